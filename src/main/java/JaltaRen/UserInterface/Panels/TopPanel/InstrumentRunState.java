/*
 * Lists the run states an instrument can report, passed to the top panel through setRunState.
 */
package JaltaRen.UserInterface.Panels.TopPanel;

public enum InstrumentRunState
{
    Unknown,
    Initializing,
    Offline,
    Idle,
    Run,
    Calibrating,
    Zeroing,
    Updating,
    Error,
    End,
    Pause,
    Timeout;
}
