package Dcr.Shared.DcrLogger;

import java.util.concurrent.Callable;

/**
 * Interface that defines expected methods to be supported for logging purposes
 * The purpose of this interface is to provide methods that allow logging
 * throughout the DCR application.
 */
public interface IDcrLogger extends AutoCloseable {

    // <editor-fold defaultstate="collapsed" desc="methods">
    /**
     * Method to that can be used to log an informational entry
     *
     * @param format Format to use in message for replacing arguments.
     * @param args Arguments used to replace parameters in the <code>format</code>.
     */
    void info(String format, Object... args);

    /**
     * Method to that can be used to log an informational entry via a callback
     *
     * @param messageCallback Callback method used to determine the message to log
     * as an informational message.
     */
    void info(Callable<String> messageCallback);

    /**
     * Method to that can be used to log a warning entry
     *
     * @param format Format to use in message for replacing arguments.
     * @param args Arguments used to replace parameters in the <code>format</code>.
     */
    void warning(String format, Object... args);

    /**
     * Method to that can be used to log a warning entry via a callback
     *
     * @param messageCallback Callback method used to determine the message to log
     * as a warning message.
     */
    void warning(Callable<String> messageCallback);

    /**
     * Method to that can be used to log an error entry
     *
     * @param format Format to use in message for replacing arguments.
     * @param args Arguments used to replace parameters in the <code>format</code>.
     */
    void error(String format, Object... args);

    /**
     * Method to that can be used to log an error entry via a callback
     *
     * @param messageCallback Callback method used to determine the message to log
     * as an error message.
     */
    void error(Callable<String> messageCallback);

    /**
     * Method to that can be used to log an error entry based on an Exception
     *
     * @param throwableToLog The {@link Throwable} object/entity to be logged.
     */
    void error(Throwable throwableToLog);

    /**
     * Method to that can be used to log an error entry
     *
     * @param throwableToLog The {@link Throwable} object/entity to be logged.
     * @param format Format to use in message for replacing arguments.
     * @param args Arguments used to replace parameters in the <code>format</code>.
     */
    void error(Throwable throwableToLog, String format, Object... args);
    // </editor-fold>
}
