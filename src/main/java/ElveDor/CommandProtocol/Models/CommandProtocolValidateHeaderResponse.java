/*
 * Result of validating a received command protocol header. The no-argument constructor passes no
 * error; the others wrap a CommandProtocolValidateCommandProtocolHeaderErrorCodes value and an
 * optional message.
 */
package ElveDor.CommandProtocol.Models;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Communication.Shared.ErrorResponse;

import ElveDor.CommandProtocol.ErrorCodes.CommandProtocolValidateCommandProtocolHeaderErrorCodes;

public class CommandProtocolValidateHeaderResponse extends ErrorResponse<DetailedError<CommandProtocolValidateCommandProtocolHeaderErrorCodes, String>> {

    public CommandProtocolValidateHeaderResponse() {
        super();
    }

    /**
     * Leaves the message null.
     */
    public CommandProtocolValidateHeaderResponse(CommandProtocolValidateCommandProtocolHeaderErrorCodes errorCode) {
        super(new DetailedError<>(errorCode, null));
    }

    public CommandProtocolValidateHeaderResponse(CommandProtocolValidateCommandProtocolHeaderErrorCodes errorCode, String errorMessage) {
        super(new DetailedError<>(errorCode, errorMessage));
    }

    @Override
    public boolean equals(Object obj) {
        // Equality requires this response type or a subtype, then defers to ErrorResponse.equals.
        if (obj instanceof CommandProtocolValidateHeaderResponse) {
            return super.equals(obj);
        }
        return false;
    }
}
