/*
 * Result of sending a command. On success it holds the result bytes as an immutable list; on
 * failure it holds a DetailedError with a CommandProtocolSendCommandErrorCodes value, such as
 * Timeout, and an optional message.
 */
package ElveDor.CommandProtocol.Models;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

import ElveDor.CommandProtocol.ErrorCodes.CommandProtocolSendCommandErrorCodes;

import com.google.common.collect.ImmutableList;

public class CommandProtocolSendCommandResponse extends DataResponse<ImmutableList<Byte>, DetailedError<CommandProtocolSendCommandErrorCodes, String>> {
    public CommandProtocolSendCommandResponse(ImmutableList<Byte> data) {
        super(data);
    }

    /**
     * This constructor leaves the message null; use the two-argument form to add detail.
     */
    public CommandProtocolSendCommandResponse(CommandProtocolSendCommandErrorCodes errorCode) {
        super(new DetailedError<>(errorCode, null));
    }

    public CommandProtocolSendCommandResponse(CommandProtocolSendCommandErrorCodes errorCode, String errorMessage) {
        super(new DetailedError<>(errorCode, errorMessage));
    }

    @Override
    public boolean equals(Object obj) {
        // The type is checked first, so a different response type holding equal data compares
        // unequal.
        if (obj instanceof CommandProtocolSendCommandResponse) {
            return super.equals(obj);
        }
        return false;
    }
}
