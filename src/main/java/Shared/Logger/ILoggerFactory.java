package Shared.Logger;

/**
All logger factory classes (example LoggerFactory) must implement this interface.
*/
public interface ILoggerFactory extends AutoCloseable {

    /**
     * Returns the logger configured for sourceClass, or a default otherwise.
     */
    ILogger getLogger(Class sourceClass);

}
