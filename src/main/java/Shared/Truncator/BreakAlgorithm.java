package Shared.Truncator;

/**
 * Identifies the algorithm used to truncate text into multiple sections.
 */
public enum BreakAlgorithm {
    /**
     * Words will be cut (if necessary) to allow an optimal fit.
     */
    BreakWords,

    /**
     * As many words will be preserved as possible.
     */
    PreserveWords
}
