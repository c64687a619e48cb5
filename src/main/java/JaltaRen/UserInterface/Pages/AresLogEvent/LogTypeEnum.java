package JaltaRen.UserInterface.Pages.AresLogEvent;

/**
 * Enum for log type.
 */
public enum LogTypeEnum
{
    Info,
    Error,
    Warning,
    TartDbError,
    ISETrace,
    /**
     * None has no checkbox, so None entries show only when the filter set is empty.
     */
    None
}
