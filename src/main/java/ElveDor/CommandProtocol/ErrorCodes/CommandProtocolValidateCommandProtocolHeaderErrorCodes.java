/*
 * Reasons a received command protocol header can fail validation, carried by
 * CommandProtocolValidateHeaderResponse.
 */
package ElveDor.CommandProtocol.ErrorCodes;

public enum CommandProtocolValidateCommandProtocolHeaderErrorCodes {
    UnsupportedProtocolVersion,
    UnsupportedStatusCode,
    BufferSizeMismatch,
    UnsupportedCommandId;
}
