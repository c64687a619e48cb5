package ElveDor.MultiMailboxProtocol.Internals.Models;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

import ElveDor.MultiMailboxProtocol.MultiMailboxStatusCodes;

import com.google.common.collect.ImmutableList;

/**
 * The response type for functions that return multi-mailbox buffers.
 */
public class MultiMailboxBufferResponse extends DataResponse<ImmutableList<Byte>, DetailedError<MultiMailboxStatusCodes, String>> {

    /**
     * Creates a multi-mailbox data response with some data.
     *
     * @param data -- Some multi-mailbox data.
     */
    public MultiMailboxBufferResponse(ImmutableList<Byte> data) {
        // Success form, built from the buffer bytes alone.
        super(data);
    }

    /**
     * Creates a multi-mailbox data response with an error.
     *
     * @param errorCode    -- The error code for this multi-mailbox error.
     * @param errorMessage -- A basic errorMessage describing what went wrong.
     */
    public MultiMailboxBufferResponse(MultiMailboxStatusCodes errorCode, String errorMessage) {
        // Failure form: only a status code and message are kept, and no buffer goes with them.
        super(new DetailedError<>(errorCode, errorMessage));
    }

    /**
     * @param otherRhoGuidePinResponse -- Another {@link MultiMailboxBufferResponse} for equality checking.
     * @return -- True if the MultiMailboxBufferResponses match.
     */
    public Boolean equals(MultiMailboxBufferResponse otherRhoGuidePinResponse) {
        return super.equals(otherRhoGuidePinResponse);
    }
}
