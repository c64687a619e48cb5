package ElveDor.GuaranteedDeliveryProtocol.Internals;

import com.google.common.collect.ImmutableList;

/**
 * The IGuaranteedDeliveryChecksumCalculator interface must be implemented by all classes that
 * will calculate the checksum of the buffer and the header object
 */
public interface IGuaranteedDeliveryChecksumCalculator {
    /**
     * This function calculates the checksum of all fields in the header object besides the
     * HeaderChecksum field itself.
     * @param protocolVersion The version number of the protocol that is being used.
     * @param messageType The type of message that is being sent.
     * @param blockCount The total number of blocks in this buffer. If the buffer completely fits into
     *                   this block, this parameter will be 1.
     * @param blockIndex The block number of this block (starting from zero). If the buffer completely
     *                   fits into this block, then this parameter will be 0.
     * @param bufferSize The total number of bytes in the buffer.
     * @param statusCode The status code associated with this message.
     * @param bufferChecksum The checksum value of the buffer that is being sent in this block.
     * @return The checksum value.
     */
    int calculateHeaderChecksum(
            byte protocolVersion,
            byte messageType,
            int blockCount,
            int blockIndex,
            int bufferSize,
            byte statusCode,
            int bufferChecksum);

    /**
     * This function calculates the checksum of the buffer that is being transmitted.
     * @param buffer The buffer for which to calculate the checksum. Cannot be null.
     * @return The checksum value.
     */
    int calculateBufferChecksum(ImmutableList<Byte> buffer);
}
