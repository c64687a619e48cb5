package ElveDor.MultiMailboxProtocol.Internals.Models;

import Dcr.Communication.Shared.DetailedError;

import ElveDor.MultiMailboxProtocol.MultiMailboxStatusCodes;

/**
 * A MultiMailbox extension of a {@link DetailedError} with an extended error for the specific raw error received from a device.
 */
public class MultiMailboxRawErrorReceivedError extends DetailedError<MultiMailboxStatusCodes, MultiMailboxRawErrorReceivedModel> {
    /**
     * @param onErrorCode         -- The error code associated with this error.
     * @param detailedOnErrorData -- The on-error data.
     */
    public MultiMailboxRawErrorReceivedError(MultiMailboxStatusCodes onErrorCode, MultiMailboxRawErrorReceivedModel detailedOnErrorData) {
        // The detail is a MultiMailboxRawErrorReceivedModel rather than a String, so the device's
        // header and payload travel with the code.
        super(onErrorCode, detailedOnErrorData);
    }

    /**
     * @param otherRawErrorReceivedError -- The raw error being used for equality checking.
     * @return -- True if the DetailedError objects match.
     */
    public Boolean equals(MultiMailboxRawErrorReceivedError otherRawErrorReceivedError) {
        // Overload of equals; it delegates to DetailedError's comparison.
        return super.equals(otherRawErrorReceivedError);
    }
}
