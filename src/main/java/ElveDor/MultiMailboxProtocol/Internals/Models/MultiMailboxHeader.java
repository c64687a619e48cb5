package ElveDor.MultiMailboxProtocol.Internals.Models;

import Dcr.Shared.FormatHelper;
import Dcr.Shared.HashCodeHelper;

/**
 * The management message header for the multi-mailbox communication protocol.
 * <p/>
 * This header is 14 bytes in total.
 * <p/>
 * Fields:
 * ProtocolVersion byte: Current protocol version.
 * MessageType byte: Type of message.
 * MailboxCount byte: The number of mailbox messages.
 * BufferSize short: Length of the message buffer.
 * StatusCode byte: The status code.
 * BufferChecksum int: 32-bit integer checksum of the buffer.
 * HeaderChecksum int: 32-bit integer checksum of this particular header.
 */
public class MultiMailboxHeader {
    /**
     * The size of the MultiMailbox header in bytes.
     */
    public static final int SIZE_IN_BYTES = 14;

    /**
     * The field widths give the 14 bytes: 1 + 1 + 1 + 2 + 1 + 4 + 4 = 14. Changing any field's
     * type means SIZE_IN_BYTES has to change to match.
     */
    private final byte protocolVersion;
    private final byte messageType;
    private final byte mailboxCount;
    /**
     * This is a signed short, so a wire length above 32767 appears negative here; bufferSize &
     * 0xFFFF gives the unsigned value, for example -1 becomes 65535.
     */
    private final short bufferSize;
    private final byte statusCode;
    private final int bufferChecksum;
    private final int headerChecksum;
    /**
     * Cached on the first hashCode call. It never goes stale because every field it covers is
     * final.
     */
    private Integer hashCode;

    /**
     * Constructor for the MultiMailbox Header Object.
     *
     * @param protocolVersion Protocol version
     * @param messageType     Message Type.
     * @param mailboxCount    The number of mailbox messages contained within this management message.
     * @param bufferSize      The size of the buffer in bytes.
     * @param statusCode      The status code byte.
     * @param bufferChecksum  The checksum of the communication buffer.
     * @param headerChecksum  The checksum of this particular header.
     */
    public MultiMailboxHeader(final byte protocolVersion, final byte messageType, final byte mailboxCount, final short bufferSize,
                              final byte statusCode, final int bufferChecksum, final int headerChecksum) {
        // Values are stored exactly as given; neither checksum is checked against the fields or
        // the buffer here.
        this.protocolVersion = protocolVersion;
        this.messageType = messageType;
        this.mailboxCount = mailboxCount;
        this.bufferSize = bufferSize;
        this.statusCode = statusCode;
        this.bufferChecksum = bufferChecksum;
        this.headerChecksum = headerChecksum;
    }

    /**
     * @return Protocol version.
     */
    public byte getProtocolVersion() {
        return protocolVersion;
    }

    /**
     * @return Message type.
     */
    public byte getMessageType() {
        return messageType;
    }

    /**
     * @return The count of mailbox messages in this management packet.
     */
    public byte getMailboxCount() {
        return mailboxCount;
    }

    /**
     * @return The size of the buffer in bytes.
     */
    public short getBufferSize() {
        return bufferSize;
    }

    /**
     * @return The status code byte.
     */
    public byte getStatusCode() {
        return statusCode;
    }

    /**
     * @return The checksum of the communication buffer.
     */
    public int getBufferChecksum() {
        return bufferChecksum;
    }

    /**
     * @return The checksum of this particular header.
     */
    public int getHeaderChecksum() {
        return headerChecksum;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (obj instanceof MultiMailboxHeader) {
            final MultiMailboxHeader other = (MultiMailboxHeader) obj;
            // All seven fields count, checksums included, so two headers that differ only in a
            // checksum are unequal.
            return protocolVersion == other.protocolVersion
                    && messageType == other.messageType
                    && mailboxCount == other.mailboxCount
                    && bufferSize == other.bufferSize
                    && statusCode == other.statusCode
                    && bufferChecksum == other.bufferChecksum
                    && headerChecksum == other.headerChecksum;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Null marks "not yet computed". The field is a boxed Integer so that a real hash of 0 is
        // still cached and not recomputed.
        if (hashCode == null) {
            hashCode = HashCodeHelper.combine(
                    protocolVersion,
                    messageType,
                    mailboxCount,
                    bufferSize,
                    statusCode,
                    bufferChecksum,
                    headerChecksum
            );
        }

        return hashCode;
    }

    @Override
    public String toString() {
        return "{ " + String.format("ProtocolVersion: %s, ", protocolVersion, FormatHelper.byteDualPrint(protocolVersion))
                + String.format("MessageType: %s, ", messageType, FormatHelper.byteDualPrint(messageType))
                + String.format("MailboxCount: %s, ", mailboxCount, FormatHelper.byteDualPrint(mailboxCount))
                + String.format("BufferSize: %s, ", bufferSize, FormatHelper.shortDualPrint(bufferSize))
                + String.format("StatusCode: %s, ", statusCode, FormatHelper.byteDualPrint(statusCode))
                + String.format("BufferChecksum: %s, ", bufferChecksum, FormatHelper.intDualPrint(bufferChecksum))
                + String.format("HeaderChecksum: %s", headerChecksum, FormatHelper.intDualPrint(headerChecksum))
                + " }";
    }
}
