package Dcr.Communication.TriosLink.Models.MethodResults;

/** The Method result Status enum
 * Pass            -> Method passes without error
 * Fail            -> Method fails with one or more criterium not met
 * Canceled        -> Method was canceled
 * Errored         -> Method failed in error
 */
public enum MethodRunStatus {
    /**
     * Constants are compared by identity, and ordinal() follows this declaration order.
     */
    Pass,
    Fail,
    Completed,
    Canceled,
    Errored
}
