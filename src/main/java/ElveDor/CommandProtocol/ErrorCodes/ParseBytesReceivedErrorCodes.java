/*
 * Failure reasons for parsing received bytes, carried by
 * CommandProtocolParseBytesReceivedResponse.
 */
package ElveDor.CommandProtocol.ErrorCodes;

public enum ParseBytesReceivedErrorCodes {
    BufferTooShort;
}
