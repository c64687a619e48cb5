/*
 * Result of registering a request handler. The no-argument constructor passes no error; the other
 * constructors wrap a CommandProtocolRegisterRequestHandlerErrorCodes value and an optional
 * message in a DetailedError.
 */
package ElveDor.CommandProtocol.Models;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Communication.Shared.ErrorResponse;

import ElveDor.CommandProtocol.ErrorCodes.CommandProtocolRegisterRequestHandlerErrorCodes;

public class CommandProtocolRegisterRequestHandlerResponse extends ErrorResponse<DetailedError<CommandProtocolRegisterRequestHandlerErrorCodes, String>> {

    public CommandProtocolRegisterRequestHandlerResponse() {
        super();
    }

    public CommandProtocolRegisterRequestHandlerResponse(CommandProtocolRegisterRequestHandlerErrorCodes errorCode) {
        super(new DetailedError<>(errorCode, null));
    }

    public CommandProtocolRegisterRequestHandlerResponse(CommandProtocolRegisterRequestHandlerErrorCodes errorCode, String errorMessage) {
        super(new DetailedError<>(errorCode, errorMessage));
    }

    @Override
    public boolean equals(Object obj) {
        // Restricts equality to this response type before ErrorResponse compares the error, so an
        // unrelated ErrorResponse subclass with the same error is not equal.
        if (obj instanceof CommandProtocolRegisterRequestHandlerResponse) {
            return super.equals(obj);
        }
        return false;
    }
}
