package JaltaRen.UserInterface.Pages.AresLogEvent;

/**
 *
 * This class represents a log entry, which includes a message and a type.
 */
public class LogEntry
{
     // Immutable fields to store the log message and type.

    private final String message;
    /**
     * Neither field is checked for null. A null type never matches a filter set with entries, so
     * such an entry shows only when the filter is empty.
     */
    private final LogTypeEnum type;
       
    /**
     * Constructor to initialize the log entry with a message and type.
     *
     * @param message The log message.
     * @param type The log type (Info, Error, Warning, etc.).
     */
    public LogEntry(String message, LogTypeEnum type)
    {
        this.message = message;
        this.type = type;
    }
    
    /**
     * Getter for the log message.
     *
     * @return The log message.
     */
    public String getMessage()
    {
        return message;
    }
   
    /**
     * Getter for the log type.
     *
     * @return The log type.
     */
    public LogTypeEnum getType()
    {
        return type;
    }
}
