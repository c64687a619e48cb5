package ElveDor.MultiMailboxProtocol.Internals;

import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxHeader;

import com.google.common.collect.ImmutableList;

/**
 * Multi Mailbox Validation Interface
 * <p>
 * Description:
 * This interface specifies the operations available for validating Multi Mailbox headers
 * and their corresponding buffers.
 */
public interface IMultiMailboxValidator {

    /**
     * The messageTypes and statusCodes lists hold the raw byte values accepted, and any other
     * value is rejected.
     */
    MultiMailboxErrorResponse validateHeader(MultiMailboxHeader header, int maximumMailboxCount, int maximumBufferSize, ImmutableList<Byte> messageTypes, ImmutableList<Byte> statusCodes);

    /**
     * The buffer must match the header's size exactly and its checksum.
     */
    MultiMailboxErrorResponse validateBuffer(MultiMailboxHeader header, ImmutableList<Byte> buffer);
}
