package Shared.Communication.Shared;

/**
 * The Class Error.
 */
public class Error {

    /**
     * Instantiates a new error.
     */
    public Error() {

    }
}
