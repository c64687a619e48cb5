package ElveDor.MultiMailboxProtocol.Internals.Models;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

import ElveDor.MultiMailboxProtocol.MultiMailboxStatusCodes;

/**
 * The response type for functions that return multi-mailbox headers.
 */
public class MultiMailboxHeaderResponse extends DataResponse<MultiMailboxHeader, DetailedError<MultiMailboxStatusCodes, String>> {
    /**
     * Creates a multi-mailbox data response with some data.
     *
     * @param data -- Some multi-mailbox data.
     */
    public MultiMailboxHeaderResponse(MultiMailboxHeader data) {
        // Success form, built from a header alone.
        super(data);
    }

    /**
     * Creates a multi-mailbox data response with an error.
     *
     * @param errorCode    -- The error code for this multi-mailbox error.
     * @param errorMessage -- A basic errorMessage describing what went wrong.
     */
    public MultiMailboxHeaderResponse(MultiMailboxStatusCodes errorCode, String errorMessage) {
        // Failure form with a status code and message only; unlike the three-argument
        // MultiMailboxHeaderBufferResponse form, no header is kept.
        super(new DetailedError<>(errorCode, errorMessage));
    }

    /**
     * @param otherMultiMailboxHeaderResponse -- Another {@link MultiMailboxHeaderResponse} for equality checking.
     * @return -- True if MultiMailboxHeaderResponse match.
     */
    public Boolean equals(MultiMailboxHeaderResponse otherMultiMailboxHeaderResponse) {
        // Overloads equals(Object), so it is chosen only for a MultiMailboxHeaderResponse static
        // type. It delegates to DataResponse.
        return super.equals(otherMultiMailboxHeaderResponse);
    }
}
