/*
 * Declares the logging calls: info, warning and error each take a format string with arguments or
 * a Callable that builds the message. Error also takes a Throwable, alone or with a format.
 * Extending AutoCloseable lets loggers be closed with try-with-resources.
 */
package Shared.Logger;

import java.util.concurrent.Callable;

/**
All logger classes (example FullLogger) must implement this interface.
*/
public interface ILogger extends AutoCloseable {

    public void info(String format, Object... args);
    public void info(Callable<String> messageCallback);
    public void warning(String format, Object... args);
    public void warning(Callable<String> messageCallback);
    public void error(String format, Object... args);
    public void error(Callable<String> messageCallback);
    public void error(Throwable throwableToLog);
    public void error(Throwable throwableToLog, String format, Object... args);

}
