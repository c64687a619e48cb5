/*
 * Failure reasons for sending a command and waiting for its result, carried by
 * CommandProtocolSendCommandResponse.
 */
package ElveDor.CommandProtocol.ErrorCodes;

public enum CommandProtocolSendCommandErrorCodes {
    InvalidCommandIdentifier,
    GuaranteedDeliverySendError,
    ParseBytesReceivedError,
    CommandExecutionError,
    InvalidResultsHeader,
    Timeout,  //Timeout waiting for command result
    Exception;
}
