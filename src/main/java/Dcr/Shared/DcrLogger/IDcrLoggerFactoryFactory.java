package Dcr.Shared.DcrLogger;

/**
 * Interface for a singleton that vends {@link IDcrLoggerFactory} objects.
 */
public interface IDcrLoggerFactoryFactory extends AutoCloseable {

    // <editor-fold defaultstate="collapsed" desc="methods">
    /**
     * Method to vend an {@link IDcrLoggerFactory} object.
     * @return An IDcrLoggerFactory object.
     */
    IDcrLoggerFactory getDcrLoggerFactory();
    // </editor-fold>
}
