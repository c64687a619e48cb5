/*
 * Enumerates the outcomes a request action can report: None, an argument mismatch, or an
 * exception.
 */
package ElveDor.CommandProtocol.ErrorCodes;

public enum RequestActionErrorCodes {
    None,
    ArgumentDoesNotMatch,
    Exception;
}
