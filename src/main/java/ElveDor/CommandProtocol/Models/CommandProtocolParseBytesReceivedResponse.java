/*
 * Response from parsing received bytes. It holds either a ParseBytesReceivedModel with the header
 * and result bytes, or a DetailedError with a ParseBytesReceivedErrorCodes value and an optional
 * message.
 */
package ElveDor.CommandProtocol.Models;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

import ElveDor.CommandProtocol.ErrorCodes.ParseBytesReceivedErrorCodes;

public class CommandProtocolParseBytesReceivedResponse extends DataResponse<ParseBytesReceivedModel, DetailedError<ParseBytesReceivedErrorCodes, String>> {
    public CommandProtocolParseBytesReceivedResponse(ParseBytesReceivedModel data) {
        super(data);
    }

    /**
     * The single-argument error form leaves the message null.
     */
    public CommandProtocolParseBytesReceivedResponse(ParseBytesReceivedErrorCodes errorCode) {
        super(new DetailedError<>(errorCode, null));
    }

    public CommandProtocolParseBytesReceivedResponse(ParseBytesReceivedErrorCodes errorCode, String errorMessage) {
        super(new DetailedError<>(errorCode, errorMessage));
    }

    @Override
    public boolean equals(Object obj) {
        // Only this response type or a subtype can be equal; the field comparison is then
        // delegated to DataResponse.equals.
        if (obj instanceof CommandProtocolParseBytesReceivedResponse) {
            return super.equals(obj);
        }
        return false;
    }
}
