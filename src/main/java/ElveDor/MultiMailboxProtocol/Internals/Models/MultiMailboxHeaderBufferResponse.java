package ElveDor.MultiMailboxProtocol.Internals.Models;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

import ElveDor.MultiMailboxProtocol.MultiMailboxStatusCodes;

import com.google.common.collect.ImmutableList;

/**
 * The response type for functions that return multi-mailbox buffers and headers.
 */
public class MultiMailboxHeaderBufferResponse extends DataResponse<MultiMailboxHeaderBufferModel, DetailedError<MultiMailboxStatusCodes, String>> {

    /**
     * Creates a multi-mailbox data response with some data.
     *
     * @param data -- Some multi-mailbox data.
     */
    public MultiMailboxHeaderBufferResponse(MultiMailboxHeaderBufferModel data) {
        super(data);
    }

    /**
     * Creates a multi-mailbox data response with an error.
     *
     * @param errorCode    -- The error code for this multi-mailbox error.
     * @param errorMessage -- A basic errorMessage describing what went wrong.
     */
    public MultiMailboxHeaderBufferResponse(MultiMailboxStatusCodes errorCode, String errorMessage) {
        super(new DetailedError<>(errorCode, errorMessage));
    }

    /**
     * Failure that still carries the received header. The buffer is an empty list rather than
     * null, so a caller reading the model never gets a null buffer.
     */
    public MultiMailboxHeaderBufferResponse(MultiMailboxHeader header, MultiMailboxStatusCodes errorCode, String errorMessage) {
        super(false, new MultiMailboxHeaderBufferModel(header, ImmutableList.of()), new DetailedError(errorCode, errorMessage),true);
    }

    /**
     * Failure that keeps both the received header and its payload alongside the error code and
     * message.
     */
    public MultiMailboxHeaderBufferResponse(MultiMailboxHeader header,ImmutableList<Byte> payload, MultiMailboxStatusCodes errorCode, String errorMessage) {
        super(false, new MultiMailboxHeaderBufferModel(header, payload), new DetailedError(errorCode, errorMessage),true);
    }

    /**
     * @param otherMultiMailboxHeaderBufferResponse -- Another {@link MultiMailboxHeaderBufferResponse} for equality checking.
     * @return -- True if MultiMailboxHeaderBufferResponse match.
     */
    public Boolean equals(MultiMailboxHeaderBufferResponse otherMultiMailboxHeaderBufferResponse) {
        // Overload, not override: used only when the argument is statically a
        // MultiMailboxHeaderBufferResponse.
        return super.equals(otherMultiMailboxHeaderBufferResponse);
    }
}
