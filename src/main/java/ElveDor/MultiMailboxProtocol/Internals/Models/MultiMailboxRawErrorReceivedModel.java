/*
 * Holds what a device sent back as a raw error (a message, the header and the payload bytes) and
 * is carried as the detail of MultiMailboxRawErrorReceivedError. Equality and the cached hash both
 * draw on all three fields, so two models that agree on equals also produce the same hash.
 */
package ElveDor.MultiMailboxProtocol.Internals.Models;

import Dcr.Shared.HashCodeHelper;

import com.google.common.collect.ImmutableList;

public class MultiMailboxRawErrorReceivedModel {
    private final MultiMailboxHeader header;
    private final ImmutableList<Byte> payload;
    private final String message;
    private Integer hashCode;

    /**
     * Takes the message first, unlike the field order, so callers must pass the string before the
     * header and payload.
     */
    public MultiMailboxRawErrorReceivedModel(String message, MultiMailboxHeader header, ImmutableList<Byte> payload) {
        this.header = header;
        this.payload = payload;
        this.message = message;
    }

    public MultiMailboxHeader getHeader(){
        return header;
    }

    public ImmutableList<Byte> getPayload() {
        return payload;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (obj instanceof MultiMailboxRawErrorReceivedModel) {
            final MultiMailboxRawErrorReceivedModel other = (MultiMailboxRawErrorReceivedModel) obj;
            // Each of the three fields matches only when both sides are null or when this side's
            // value equals the other's, so a null message against an empty string makes the models
            // unequal.
            return ((header == null && other.getHeader() == null)
                    || (header != null && header.equals(other.getHeader())))
                    && ((payload == null && other.getPayload() == null)
                    || (payload != null && payload.equals(other.getPayload())))
                    && ((message == null && other.getMessage() == null)
                    || (message != null && message.equals(other.getMessage())));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Computed once from header, payload and message, then reused; all three are final, so the
        // stored value stays valid.
        if (hashCode == null) {
            hashCode = HashCodeHelper.combine(
                    header,
                    payload,
                    message);
        }

        return hashCode;
    }
}
