/*
 * Lists the outcomes a switch mode handler reports to its observers for the switch request and the
 * follow-up mode check.
 */
package TelmeVia.RheoGuideSwitchMode;

public enum RheoGuideSwitchModeState {
    WaitingForAuthorization,
    Accepted,
    RequestRejected,
    FailedToSwitchMode,
    NotAuthorized,
    RequestTimeout,
    RequestUnpairedReply,
    CheckModeTimeout,
    CheckModeUnpairedReply,
    CheckModeMismatch,
    CompleteAccepted,
    CompleteRejected,
}
