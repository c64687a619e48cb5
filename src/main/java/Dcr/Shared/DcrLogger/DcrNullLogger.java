package Dcr.Shared.DcrLogger;

import java.util.concurrent.Callable;

/**
 * An {@link IDcrLogger} implementation that doesn't log any entries (i.e. a null logger). This logger can be useful
 * when initializing objects that are expected to provide a valid logger, but logs are not needed for that object in
 * that context.
 */
public class DcrNullLogger implements IDcrLogger {

    // <editor-fold defaultstate="collapsed" desc="public methods">
    public DcrNullLogger() {
    }

    @Override
    public void info(String format, Object... args) {
        // Arguments are never formatted, so logging through this logger costs nothing.
        return;
    }

    @Override
    public void info(Callable<String> messageCallback) {
        // The callback is never invoked, so any side effects it has do not happen.
        return;
    }

    @Override
    public void warning(String format, Object... args) {
        return;
    }

    @Override
    public void warning(Callable<String> messageCallback) {
        return;
    }

    @Override
    public void error(String format, Object... args) {
        return;
    }

    @Override
    public void error(Callable<String> messageCallback) {
        return;
    }

    @Override
    public void error(Throwable throwableToLog) {
        return;
    }

    @Override
    public void error(Throwable throwableToLog, String format, Object... args) {
        return;
    }
    // </editor-fold>
    //close the object only once

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // Both flags change under the same lock, so a later caller only ever sees closed set.
        // Closing does not change what the log methods do.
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
