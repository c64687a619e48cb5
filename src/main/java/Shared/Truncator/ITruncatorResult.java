/*
 * Reports whether text was cut, the fitted sections and any leftover text.
 */
package Shared.Truncator;

import com.google.common.collect.ImmutableList;

public interface ITruncatorResult {
    boolean getIsTruncated();
    ImmutableList<String> getTruncated();
    String getRemainder();
}
