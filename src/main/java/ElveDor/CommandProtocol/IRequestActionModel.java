/*
 * Contract for the data a request action returns, serialized to an immutable byte list.
 */
package ElveDor.CommandProtocol;

import com.google.common.collect.ImmutableList;

public interface IRequestActionModel {
    public ImmutableList<Byte> serialize();
}
