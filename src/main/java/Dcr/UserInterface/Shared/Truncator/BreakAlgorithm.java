package Dcr.UserInterface.Shared.Truncator;

/**
 * The {@link Truncator} can perform one of two algorithms when breaking text into separate lines.
 */
public enum BreakAlgorithm
{
    /**
     * Each constant needs an entry in Truncator's algorithm map, or the Truncator constructor
     * throws.
     */
    BreakWords,
    PreserveWords;
}
