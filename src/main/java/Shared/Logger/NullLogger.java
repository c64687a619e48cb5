package Shared.Logger;

import java.util.concurrent.Callable;

/**
Logger with all no-op log calls. 
*/
public class NullLogger implements ILogger {

    /**
    Logs an information message. This is a no-op with this logger.
    @param format the format string (uses SL4J style logging)
    @param args the optimal args used to format the format string. This optimization only builds the string if it will
                be written to the log.
    */
    @Override
    public void info(String format, Object... args) {

    }

    /**
    Logs an information message. This is a no-op with this logger.
    @param messageCallback a callback method used to generate and build the message. The advantage of using the callback
                           method is that the message only gets generated if it will be written to the log.
    */
    @Override
    public void info(Callable<String> messageCallback) {

    }

    /**
    Logs a warning message. This is a no-op with this logger.
    @param format the format string (uses SL4J style logging)
    @param args the optimal args used to format the format string. This optimization only builds the string if it will
                be written to the log.
    */
    @Override
    public void warning(String format, Object... args) {

    }

    /**
    Logs a warning message. This is a no-op with this logger.
    @param messageCallback a callback method used to generate and build the message. The advantage of using the callback
                           method is that the message only gets generated if it will be written to the log.
    */
    @Override
    public void warning(Callable<String> messageCallback) {
        
    }

    /**
    Logs an error message. This is a no-op with this logger.
    @param format the format string (uses SL4J style logging)
    @param args the optimal args used to format the format string. This optimization only builds the string if it will
                be written to the log.
    */
    @Override
    public void error(String format, Object... args) {
        
    }

    /**
    Logs an error message. This is a no-op with this logger.
    @param messageCallback a callback method used to generate and build the message. The advantage of using the callback
                           method is that the message only gets generated if it will be written to the log.
    */
    @Override
    public void error(Callable<String> messageCallback) {
        
    }

    /**
    Logs an error message. This is a no-op with this logger.
    @param throwableToLog the throwable that either caused the error or was generated due to the error.
    */
    @Override
    public void error(Throwable throwableToLog) {
        
    }
    /**
    Logs an error message. This is a no-op with this logger.
    @param throwableToLog the throwable that either caused the error or was generated due to the error. You may pass
                          in null if there is no throwable.
    @param format the format string (uses SL4J style logging)
    @param args the optimal args used to format the format string. This optimization only builds the string if it will
                be written to the log.
    */
    @Override
    public void error(Throwable throwableToLog, String format, Object... args) {
        
    }

    //// Required to implement AutoCloseable (do not remove) ////////////////////////////////////////////////////////////

    private volatile boolean closed = false;
    /**
     * Nothing is ever logged by this class. Callbacks are never called, args are never formatted,
     * and any throwable is dropped. It is the default logger when no configuration can be loaded.
     */
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * Holds no resources. Closing only records that close ran, and later or concurrent calls
     * return at once.
     */
    @Override  // from AutoCloseable
    public void close() throws Exception {
        synchronized(this.synchronizer) {
            if (this.closed || this.isClosing) {
                return;
            }

            this.isClosing = true;

            this.closed = true;
            this.isClosing = false;
        }
    }

}
