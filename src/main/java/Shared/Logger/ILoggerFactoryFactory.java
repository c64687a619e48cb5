package Shared.Logger;

/**
All logger factory factory classes (example LoggerFactoryFactory) must implement this interface.
*/
public interface ILoggerFactoryFactory extends AutoCloseable {

    /**
     * Returns the shared logger factory, building it on first use.
     */
    ILoggerFactory getLoggerFactory();

}
