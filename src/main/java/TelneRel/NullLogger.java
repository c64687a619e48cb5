/*
 * A logger whose info, warning and error overloads all discard their input without formatting
 * arguments or invoking message callbacks. It serves places that need an IDcrLogger but no output.
 * Only close has behaviour: it marks the instance closed once.
 */
package TelneRel;

import Dcr.Shared.DcrLogger.IDcrLogger;

import java.util.concurrent.Callable;

public class NullLogger implements IDcrLogger {
    @Override
    public void info(String format, Object... args) {
        // Nothing to log
    }

    @Override
    public void info(Callable<String> messageCallback) {
        // Nothing to log
    }

    @Override
    public void warning(String format, Object... args) {
        // Nothing to log
    }

    @Override
    public void warning(Callable<String> messageCallback) {
        // Nothing to log
    }

    @Override
    public void error(String format, Object... args) {
        // Nothing to log
    }

    @Override
    public void error(Callable<String> messageCallback) {
        // Nothing to log
    }

    @Override
    public void error(Throwable throwableToLog) {
        // Nothing to log
    }

    @Override
    public void error(Throwable throwableToLog, String format, Object... args) {
        // Nothing to log
    }

    /**
     * The flags are volatile so that other threads can read them without taking the lock, and they
     * change only inside close.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    
    @Override
    public void close() throws Exception {
        // The lock and the early return turn a second or concurrent close into a no-op.
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }
            isClosing = true;
            closed = true;
            isClosing = false;
        }        
    }
    
}
