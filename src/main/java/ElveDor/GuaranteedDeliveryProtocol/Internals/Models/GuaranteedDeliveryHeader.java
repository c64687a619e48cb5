/*
 * Holds the eight header fields as immutable values and gives them value equality, a lazily cached
 * hash code and a readable string form. No parsing or checksum work happens here: the constructor
 * stores what it is given. GuaranteedDeliveryHeaderBufferModel pairs an instance with a byte list.
 */
package ElveDor.GuaranteedDeliveryProtocol.Internals.Models;

import Dcr.Shared.FormatHelper;
import Dcr.Shared.HashCodeHelper;

public class GuaranteedDeliveryHeader {
    /**
     * Matches the sum of the field widths: three byte fields and five int fields give 3 + 5 × 4 =
     * 23.
     */
    public final static int SIZE_IN_BYTES = 23;

    /**
     * Stores the arguments with no range or checksum checks, so a header whose checksums disagree
     * with its other fields can still be built.
     */
    public GuaranteedDeliveryHeader(byte protocolVersion, byte messageType, int blockCount, int blockIndex, int bufferSize, byte statusCode, int bufferChecksum, int headerChecksum) {
        this.protocolVersion = protocolVersion;
        this.messageType = messageType;
        this.blockCount = blockCount;
        this.blockIndex = blockIndex;
        this.bufferSize = bufferSize;
        this.statusCode = statusCode;
        this.bufferChecksum = bufferChecksum;
        this.headerChecksum = headerChecksum;
    }

    public byte getProtocolVersion() {
        return protocolVersion;
    }

    public byte getMessageType() {
        return messageType;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public int getBlockIndex() {
        return blockIndex;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public byte getStatusCode() {
        return statusCode;
    }

    public int getBufferChecksum() {
        return bufferChecksum;
    }

    public int getHeaderChecksum() {
        return headerChecksum;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality covers all eight fields, both checksums included, so two headers that differ
        // only in headerChecksum are unequal; instanceof also admits subclasses.
        if (obj == this) return true;
        if (obj == null) return false;
        if (obj instanceof GuaranteedDeliveryHeader) {
            GuaranteedDeliveryHeader other = (GuaranteedDeliveryHeader)obj;
            return this.protocolVersion == other.protocolVersion &&
                    this.messageType == other.messageType &&
                    this.blockCount == other.blockCount &&
                    this.blockIndex == other.blockIndex &&
                    this.bufferSize == other.bufferSize &&
                    this.statusCode == other.statusCode &&
                    this.bufferChecksum == other.bufferChecksum &&
                    this.headerChecksum == other.headerChecksum;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Computed on the first call and reused; every field is final, so the cached value cannot
        // go stale.
        if (this.hashCode == null) {
            this.hashCode = HashCodeHelper.combine(this.protocolVersion,
                    this.messageType,
                    this.blockCount,
                    this.blockIndex,
                    this.bufferSize,
                    this.statusCode,
                    this.bufferChecksum,
                    this.headerChecksum);
        }
        return this.hashCode;
    }

    @Override
    public String toString() {
        // Fields appear in constructor order, for example "{ ProtocolVersion: 1, MessageType: 2,
        // ... HeaderChecksum: 0 }".
        return "{ " + String.format("ProtocolVersion: %s, ", protocolVersion, FormatHelper.byteDualPrint(protocolVersion)) +
                String.format("MessageType: %s, ", messageType, FormatHelper.byteDualPrint(messageType)) +
                String.format("BlockCount: %s, ", blockCount, FormatHelper.intDualPrint(blockCount)) +
                String.format("BlockIndex: %s, ", blockIndex, FormatHelper.intDualPrint(blockIndex)) +
                String.format("BufferSize: %s, ", bufferSize, FormatHelper.intDualPrint(bufferSize)) +
                String.format("StatusCode: %s, ", statusCode, FormatHelper.byteDualPrint(statusCode)) +
                String.format("BufferChecksum: %s, ", bufferChecksum, FormatHelper.intDualPrint(bufferChecksum)) +
                String.format("HeaderChecksum: %s", headerChecksum, FormatHelper.intDualPrint(headerChecksum)) +
                " }";
    }

    /**
     * Boxed and null until hashCode first runs, so a computed hash of zero is still told apart
     * from one not yet computed.
     */
    private Integer hashCode;
    private final byte protocolVersion;
    private final byte messageType;
    private final int blockCount;
    private final int blockIndex;
    private final int bufferSize;
    private final byte statusCode;
    private final int bufferChecksum;
    private final int headerChecksum;
}
