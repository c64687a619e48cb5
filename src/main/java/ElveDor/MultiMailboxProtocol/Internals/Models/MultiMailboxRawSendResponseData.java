/*
 * Records both sides of one exchange so that a MultiMailboxRawSendResponse can return them,
 * including in its error constructor, which hands them back next to a DetailedError. All four
 * values are set once in the constructor; equals compares them pairwise and hashCode caches a
 * combination of the same four, which keeps the two methods consistent.
 */
package ElveDor.MultiMailboxProtocol.Internals.Models;

import Dcr.Shared.HashCodeHelper;

import com.google.common.collect.ImmutableList;

/**
 * The headers and payloads of a sent multi-mailbox message and of its response.
 */
public class MultiMailboxRawSendResponseData {
    /**
     * The constructor puts no null check on any of the four fields, and equals treats a null as
     * matching only another null.
     */
    private final MultiMailboxHeader messageHeader;
    private final ImmutableList<Byte> messagePayload;
    private final MultiMailboxHeader responseHeader;
    private final ImmutableList<Byte> responsePayload;

    private Integer hashCode;

    public MultiMailboxRawSendResponseData(MultiMailboxHeader messageHeader, ImmutableList<Byte> messagePayload,
                                           MultiMailboxHeader responseHeader, ImmutableList<Byte> responsePayload) {
        this.messageHeader = messageHeader;
        this.messagePayload = messagePayload;
        this.responseHeader = responseHeader;
        this.responsePayload = responsePayload;
    }

    public MultiMailboxHeader getMessageHeader() {
        return messageHeader;
    }

    public ImmutableList<Byte> getMessagePayload() {
        return messagePayload;
    }

    public MultiMailboxHeader getResponseHeader() {
        return responseHeader;
    }

    public ImmutableList<Byte> getResponsePayload() {
        return responsePayload;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (obj instanceof MultiMailboxRawSendResponseData) {
            final MultiMailboxRawSendResponseData other = (MultiMailboxRawSendResponseData) obj;
            // Each field pair matches when both are null or when this side's equals returns true;
            // for example, two instances with identical message parts, where one has a null
            // responsePayload and the other an empty list, are unequal because the null side fails
            // both clauses.
            return ((messageHeader == null && other.getMessageHeader() == null)
                    || (messageHeader != null && messageHeader.equals(other.getMessageHeader())))
                    && ((messagePayload == null && other.getMessagePayload() == null)
                    || (messagePayload != null && messagePayload.equals(other.getMessagePayload())))
                    && ((responseHeader == null && other.getResponseHeader() == null)
                    || (responseHeader != null && responseHeader.equals(other.getResponseHeader())))
                    && ((responsePayload == null && other.getResponsePayload() == null)
                    || (responsePayload != null && responsePayload.equals(other.getResponsePayload())));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Computed on the first call and stored; no field can change afterwards, so later calls
        // return the same value without recombining.
        if (hashCode == null) {
            hashCode = HashCodeHelper.combine(
                    messageHeader,
                    messagePayload,
                    responseHeader,
                    responsePayload);
        }

        return hashCode;
    }
}
