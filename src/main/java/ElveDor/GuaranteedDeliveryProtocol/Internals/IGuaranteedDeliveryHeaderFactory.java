package ElveDor.GuaranteedDeliveryProtocol.Internals;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryStatusCodes;
import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryBufferResponse;
import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryHeader;
import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryHeaderResponse;
import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryValueResponse;

import com.google.common.collect.ImmutableList;

/**
 * The IGuaranteedDeliveryHeaderFactory interface must be implemented by header factories that are
 * used by GuaranteedDeliveryChannels for creating headers to be used when sending messages
 * across a GuaranteedDeliveryChannels.
 */
public interface IGuaranteedDeliveryHeaderFactory {
    /**
     * This function returns the size required by the header. Other classes need to know this
     * value to know how large to make their transmit/receive buffers and where to start
     * writing the data buffer.
     * @return The size of the header (in bytes) that this factory will produce.
     */
    int getHeaderSize();

    /**
     * This function calculates the number of blocks that will be needed to transmit the buffer.
     * @param buffer The buffer of data that is to be transmitted.
     * @param headerSize The size of the header (in bytes). This value is used to determine the
     *                   maximum size of the buffer that may be transmitted.
     * @param transmitBufferSize The size of the buffer that will be used for transmitting data across
     *                           the desired GuaranteedDeliveryChannel.
     * @return The return value of this function. The value will be 0 if successful, HeaderValue will
     * be set to the total number of blocks required to send the data buffer, or it will return a
     * non-zero error status code.
     */
    GuaranteedDeliveryValueResponse<Integer> calculateBlockCount(
            ImmutableList<Byte> buffer,
            int headerSize,
            int transmitBufferSize);

    /**
     * This function creates and populates a GuaranteedDeliveryHeader object from the supplied data.
     * @param messageType The message type.
     * @param buffer The data buffer for which to create the header.
     * @param blockCount The block count in the header.
     * @param blockIndex The block index in the header.
     * @param statusCode The status code in the header.
     * @return If failed, it will return a non-zero error status code. If successful, it will return
     * a fully-populated GuaranteedDeliveryHeader object.
     */
    GuaranteedDeliveryHeaderResponse create(
            GuaranteedDeliveryMessageTypes messageType,
            ImmutableList<Byte> buffer,
            int blockCount,
            int blockIndex,
            GuaranteedDeliveryStatusCodes statusCode);

    /**
     * This function deserializes a buffer and creates and populates a GuaranteedDeliveryHeader object.
     * @param buffer The buffer to deserialize.
     * @return If failed, it will return a non-zero error status code. If successful, it will return
     * a fully-populated GuaranteedDeliveryHeader object.
     */
    GuaranteedDeliveryHeaderResponse deserialize(ImmutableList<Byte> buffer);

    /**
     * This function serializes the supplied header object into a buffer.
     * @param header The header to serialize.
     * @return If failed, it will return a non-zero error status code. If successful, it will return
     * a buffer containing the serialized data.
     */
    GuaranteedDeliveryBufferResponse serialize(GuaranteedDeliveryHeader header);
}
