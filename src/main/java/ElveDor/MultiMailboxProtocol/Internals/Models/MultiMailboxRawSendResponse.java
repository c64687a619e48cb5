package ElveDor.MultiMailboxProtocol.Internals.Models;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

import ElveDor.MultiMailboxProtocol.MultiMailboxStatusCodes;

/**
 * The response type for functions that return multi-mailbox communication sends.
 */
public class MultiMailboxRawSendResponse extends DataResponse<MultiMailboxRawSendResponseData, DetailedError<MultiMailboxStatusCodes, String>> {
    /**
     * Creates a multi-mailbox data response with some data.
     *
     * @param data -- Some multi-mailbox data.
     */
    public MultiMailboxRawSendResponse(MultiMailboxRawSendResponseData data) {
        // Success form, holding both sides of the exchange.
        super(data);
    }

    /**
     * Creates a faulty multi-mailbox data response with an error.
     *
     * @param errorCode    -- The error code for this multi-mailbox error.
     * @param errorMessage -- A basic errorMessage describing what went wrong.
     * @param data         -- Some multi-mailbox data.
     */
    public MultiMailboxRawSendResponse(MultiMailboxStatusCodes errorCode, String errorMessage, MultiMailboxRawSendResponseData data) {
        // Failure that still keeps the send data, so the sent and any received headers and
        // payloads stay available together with the error.
        super(false, data, new DetailedError(errorCode, errorMessage));
    }

    /**
     * @param otherRawSendResponse -- Another {@link MultiMailboxRawSendResponse} for equality checking.
     * @return -- True if the MultiMailboxRawSendResponses match.
     */
    public Boolean equals(MultiMailboxRawSendResponse otherRawSendResponse) {
        // Overloads equals(Object), so it is used only when the argument is statically a
        // MultiMailboxRawSendResponse.
        return super.equals(otherRawSendResponse);
    }
}
