package Dcr.Shared.DcrLogger;

/**
 * Interface that declares the method required to get an {@link IDcrLogger} object.
 * <p>This typically will contain a set of pre-creation loggers from which an object can be
 * vend from.
 */
public interface IDcrLoggerFactory extends AutoCloseable {

    // <editor-fold defaultstate="collapsed" desc="methods">
    /**
     * Returns a vended {@link IDcrLogger} object for a given <code>klass</code>.
     * @param klass The class for which a logger is being sought.
     * @return An {@link IDcrLogger} object.
     */
    IDcrLogger getLogger(Class klass);
    // </editor-fold>

}
