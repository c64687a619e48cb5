/*
 * Error codes reported when registering a request handler for a received command fails.
 */
package ElveDor.CommandProtocol.ErrorCodes;

public enum CommandProtocolRegisterRequestHandlerErrorCodes {
    InvalidCommandIdentifier,
    InvalidCommandHandler,
    AlreadyRegistered;
}
