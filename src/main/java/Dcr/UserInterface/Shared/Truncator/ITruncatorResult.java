package Dcr.UserInterface.Shared.Truncator;

import com.google.common.collect.ImmutableList;

/**
 * This represents the results of a truncation operation.
 */
public interface ITruncatorResult
{
    /**
     * <i>True</i> if a truncation occurred; otherwise, <i>False</i>.
     *
     * @return
     * <i>True</i> if a truncation occurred; otherwise, <i>False</i>.
     */
    boolean getIsTruncated();

    /**
     * This is the collection of {@link String}s that contain the truncated text.
     *
     * @return
     * This is the collection of {@link String}s that contain the truncated text.
     */
    ImmutableList<String> getTruncated();

    /**
     * The portion of the original text that was not displayed. The remaining portion will differ based on the
     * {@link BreakAlgorithm} being used (e.g. <b>BreakWords</b> vs. <b>PreserveWords</b>).
     *
     * @return
     * The portion of the original text that was not displayed. The remaining portion will differ based on the
     * {@link BreakAlgorithm} being used (e.g. <b>BreakWords</b> vs. <b>PreserveWords</b>).
     */
    String getRemainder();
}
