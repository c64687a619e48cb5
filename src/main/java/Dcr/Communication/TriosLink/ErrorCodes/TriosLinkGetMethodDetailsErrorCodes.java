/*
 * Names the two method-details errors without numeric codes, so only name and ordinal (0 and 1)
 * identify them.
 */
package Dcr.Communication.TriosLink.ErrorCodes;

@Deprecated
public enum TriosLinkGetMethodDetailsErrorCodes {
    CommandProtocolError,
    Exception
}
