/*
 * Two deprecated error kinds with no integer code, identified only by name or ordinal.
 */
package ElveDor.TriosLink.ErrorCodes;

@Deprecated
public enum TriosLinkGetMethodDetailsErrorCodes {
    CommandProtocolError,
    Exception;

    TriosLinkGetMethodDetailsErrorCodes() {
    }
}
