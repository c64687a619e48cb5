package Dcr.Shared.DcrLogger;

import Dcr.Shared.ArgumentHelper;

import com.google.common.collect.ImmutableMap;

/**
 * A factory that hands out the logger configured for a class.
 */
public final class DcrLoggerFactory implements IDcrLoggerFactory
{
    private final ImmutableMap<Class, IDcrLogger> classLoggerMap;
    private final IDcrLogger defaultLogger;

    /** Construct DcrLogger factory with the specified loggers.
     * @param classLoggerMap The class to logger map.
     * @param defaultLogger The default logger.  Can't be null.
     */
    public DcrLoggerFactory (ImmutableMap<Class, IDcrLogger> classLoggerMap, IDcrLogger defaultLogger)
    {
        this.classLoggerMap = ArgumentHelper.throwIfNull(classLoggerMap, "classLoggerMap");
        this.defaultLogger = ArgumentHelper.throwIfNull(defaultLogger, "defaultLogger");
    }
       
    /** Gets a logger for a particular class. If not defined, the code will return the default logger.
     * @param sourceClass The source class.
     * @return The corresponding  logger.
     */
    @Override
    public IDcrLogger getLogger (Class sourceClass)
    {
        // The map is immutable, so the lock is the one shared with close. getLogger keeps working
        // after close.
        synchronized(synchronizer)
        {
            // Classes missing from the map get the default logger. A null class also gets it,
            // because Guava's ImmutableMap reports false for a null key.
            if(classLoggerMap.containsKey(sourceClass) == false)
            {
                return defaultLogger;
            }

            return classLoggerMap.get(sourceClass);
        }
    }
    
    /**
     * Synchronization construct to prevent multiple closes.
     */
    private volatile boolean closed = false;
    
    /**
     * Synchronization construct to prevent multiple closes occurring at a single time.
     */    
    private volatile boolean isClosing = false;
    
    /**
     * Synchronization construct to prevent multiple closes.
     */
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception
    {
        // Only the first close records the state. Nothing is released, and the map stays usable.
        synchronized(synchronizer)
        {
            if(closed || isClosing)
            {
                return;
            }
            
            isClosing = true;
            
            closed = true;
            
            isClosing = false;
        }
    }

    
}
