package Shared.Logger;

import Shared.ArgumentHelper;

import com.google.common.collect.ImmutableMap;

/**
This class is a thread safe logger factory. This factory allows the application to be configured such
that the application has the ability to adjust the log level on a class by class basis without having to update the
source code.
*/
public final class LoggerFactory implements ILoggerFactory {

    private final ImmutableMap<Class, ILogger> classLoggerMap;
    private final ILogger defaultLogger;

    /**
     * Creates a new instance of the LoggerFactory class
     */
    public LoggerFactory(
            ImmutableMap<Class, ILogger> classLoggerMap, 
            ILogger defaultLogger) {
        this.classLoggerMap = ArgumentHelper.throwIfNull(classLoggerMap, "classLoggerMap");
        this.defaultLogger = ArgumentHelper.throwIfNull(defaultLogger, "defaultLogger");
    }

    /**
     * The same lock guards both getLogger and close.
     */
    private final Object synchronizer = new Object();

    @Override // from ILoggerFactory
    public ILogger getLogger(Class sourceClass) {
        synchronized(this.synchronizer) {
            // A class without its own entry gets the default logger. A null class also falls
            // through to the default, since the map never contains null.
            if (!this.classLoggerMap.containsKey(sourceClass)) {
                return this.defaultLogger; 
            }

            return this.classLoggerMap.get(sourceClass);
        }
    }

//// Required to implement AutoCloseable (do not remove) ////////////////////////////////////////////////////////////

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;

    /**
     * Closing does not close the loggers this factory hands out. Repeat calls return at once.
     */
    @Override // from AutoCloseable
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
