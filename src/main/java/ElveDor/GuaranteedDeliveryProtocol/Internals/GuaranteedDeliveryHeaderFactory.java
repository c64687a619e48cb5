package ElveDor.GuaranteedDeliveryProtocol.Internals;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.ByteBufferHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.ExceptionHelper;
import Dcr.Shared.ImmutableHelper;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryStatusCodes;
import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryBufferResponse;
import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryHeader;
import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryHeaderResponse;
import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryValueResponse;

import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;

/**
 * Public class 'GuaranteedDeliveryHeaderFactory' implements pattern 'GuaranteedDeliveryHeaderFactory'.
 * This class implements a header factory needed for the GuaranteedDeliveryProtocol.
 */
public class GuaranteedDeliveryHeaderFactory implements IGuaranteedDeliveryHeaderFactory 
{
	// -- Fields ------------------------------------------------------ //

	// Serialized header: 3 bytes and 5 ints.
	private static final int HEADER_SIZE = 23;

	private final IGuaranteedDeliveryChecksumCalculator checksumCalculator;

	private final IDcrLogger dcrLogger;

	// -- Initialization ---------------------------------------------- //

	/**
	 * Constructs the object with the specified parameters.
	 * @param checksumCalculator -
	 *        Class used for calculating checksum values for the GuaranteedDeliveryHeader.
	 * @param dcrLogger -
	 *        A class used for writing logs messages.
	 */
	public GuaranteedDeliveryHeaderFactory(IGuaranteedDeliveryChecksumCalculator checksumCalculator, IDcrLogger dcrLogger)
	{
		this.checksumCalculator = ArgumentHelper.throwIfNull(checksumCalculator, "checksumCalculator");
		this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
	}

	// -- Properties -------------------------------------------------- //

	/**
	 * Gets the size (in bytes) of the GuaranteedDeliveryBuffer header.
	 * @return The size (in bytes) of the GuaranteedDeliveryBuffer header.
	 */
	@Override
	public int getHeaderSize()
	{
		return HEADER_SIZE;
	}

	// -- Methods ----------------------------------------------------- //

	/**
	 * Gets number of blocks that will be required to send the data contained in the specified buffer.
	 * @param buffer - Buffer used to determine the block count.
	 * @param headerSize - The size (in bytes) of the GuaranteedDeliveryBuffer header.
	 * @param maxMessageSize - Maximum size (in bytes) of a message in the provide messaging interface.
	 * @return A value response with the result of the operation.
	 */
	@Override
	public GuaranteedDeliveryValueResponse<Integer> calculateBlockCount(ImmutableList<Byte> buffer, int headerSize, int maxMessageSize)
	{
		// Validate arguments:
		ArgumentHelper.throwIfNull(buffer, "buffer");
		ArgumentHelper.throwIfLessThan(headerSize, 1, "headerSize");
		ArgumentHelper.throwIfLessThan(maxMessageSize, 1, "maxMessageSize");

		try
		{
			// Integer ceiling division. Example: 100 bytes with maxMessageSize 50 gives 50 - 23 =
			// 27 payload bytes per block, and 100 / 27 = 3 remainder 19, so 4 blocks.
			long longBufferSize = buffer.size();
			// The payload per block is maxMessageSize minus HEADER_SIZE. When they are equal the
			// divisor is 0 and the division throws; the catch below turns that into an Exception
			// status.
			long effectiveMessageSize = maxMessageSize - this.getHeaderSize();
			long longBlockCount = (longBufferSize / effectiveMessageSize) + ((longBufferSize % effectiveMessageSize == 0) ? 0 : 1);
			// An empty buffer still needs one block, so a count of 0 becomes 1.
			longBlockCount = longBlockCount == 0 ? 1 : longBlockCount;

			if (longBlockCount > Integer.MAX_VALUE)
			{
				GuaranteedDeliveryValueResponse<Integer> errorResponse = new GuaranteedDeliveryValueResponse<Integer>(
					GuaranteedDeliveryStatusCodes.MailboxCountTooBig,
					String.format("The calculated number of blocks is %d, but must be less than or equal to %d.", longBlockCount, Byte.MAX_VALUE));
				this.dcrLogger.error(errorResponse.toString());
				return errorResponse;
			}
			int blockCount = (int) longBlockCount;
			return new GuaranteedDeliveryValueResponse<Integer>(blockCount);
		}
		catch (Exception ex)
		{
			// Any exception is logged and returned as an Exception status with the formatted
			// exception as detail, never thrown to the caller.
			GuaranteedDeliveryValueResponse<Integer> errorResponse = new GuaranteedDeliveryValueResponse<Integer>(
				GuaranteedDeliveryStatusCodes.Exception,
				ExceptionHelper.format(ex));
			this.dcrLogger.error(errorResponse.toString());
			return errorResponse;
		}
	}

	/**
	 * Creates a new header with the provided arguments.
	 * @param messageType -
	 * 			  Type of Guaranteed Delivery Header message being represented.
	 * @param buffer -
	 * 			  The buffer used to calculate the bufferChecksum.
	 * @param blockCount -
	 * 			  The total number of blocks contained in the buffer.
	 * @param blockIndex -
	 * 			  The index into the blockCount of the current buffer.
	 * @param statusCode -
	 * 			  This value is used to indicate the status of the Send, Respond or Acknowledge.
	 * @return A response indicating the result of this operation.
	 */
	@Override
	public GuaranteedDeliveryHeaderResponse create(GuaranteedDeliveryMessageTypes messageType, ImmutableList<Byte> buffer, int blockCount, int blockIndex, GuaranteedDeliveryStatusCodes statusCode)
	{
		// Validate arguments:
		ArgumentHelper.throwIfNull(messageType, "messageType");
		ArgumentHelper.throwIfNull(buffer, "buffer");
		// blockIndex is only checked to be non-negative; it is not compared with blockCount here.
		ArgumentHelper.throwIfLessThan(blockCount, 1, "blockCount");
		ArgumentHelper.throwIfLessThan(blockIndex, 0, "blockIndex");
		ArgumentHelper.throwIfNull(statusCode, "statusCode");

		// Initialize variables:
		Byte protocolVersion = 1;
		long longBufferSize = buffer.size();
		if (longBufferSize > Integer.MAX_VALUE)
		{
			GuaranteedDeliveryHeaderResponse errorResponse = new GuaranteedDeliveryHeaderResponse(
				GuaranteedDeliveryStatusCodes.BufferTooLong,
				String.format("The calculated buffer size, including a %d byte header, is %d, but must be less than or equal to %d.", HEADER_SIZE, longBufferSize, Integer.MAX_VALUE));
			this.dcrLogger.error(errorResponse.toString());
			return errorResponse;
		}
		int bufferSize = (int) longBufferSize;

		// The buffer checksum is computed first because the header checksum covers it.
		int bufferChecksum = this.checksumCalculator.calculateBufferChecksum(buffer);
		// The header checksum covers every field except itself. The same values then go into the
		// header, so a receiver can recompute the checksum and compare.
		int headerChecksum = this.checksumCalculator.calculateHeaderChecksum(protocolVersion, messageType.getValue(), blockCount, blockIndex, bufferSize, statusCode.getValue(), bufferChecksum);
		GuaranteedDeliveryHeader header = new GuaranteedDeliveryHeader(protocolVersion, messageType.getValue(), blockCount, blockIndex, bufferSize, statusCode.getValue(), bufferChecksum, headerChecksum);
		return new GuaranteedDeliveryHeaderResponse(header);
	}

	/**
	 * Deserializes the provided buffer into a GuaranteedDeliveryHeader.
	 * @param buffer - The buffer representation of the header.
	 * @return The representation of the header as an object.
	 */
	@Override
	public GuaranteedDeliveryHeaderResponse deserialize(ImmutableList<Byte> buffer)
	{
		// Validate arguments:
		ArgumentHelper.throwIfNull(buffer, "buffer");

		// Ensure the buffer holds a full header:
		if (buffer.size() < HEADER_SIZE)
		{
			GuaranteedDeliveryHeaderResponse errorResponse = new GuaranteedDeliveryHeaderResponse(
				GuaranteedDeliveryStatusCodes.BufferTooShort,
				String.format("The specified buffer size is %d bytes, but must be at least %d bytes.", buffer.size(), HEADER_SIZE));
			this.dcrLogger.error(errorResponse.toString());
			return errorResponse;
		}

		// Fields are read in the order serialize writes them: byte, byte, three ints, byte, two
		// ints. Only the first 23 bytes are consumed; anything after the header is left unread.
		ByteBuffer byteBuffer = ImmutableHelper.toByteBuffer(buffer);

		// Read each field from the buffer:
		Byte protocolVersion = byteBuffer.get();
		Byte messageType = byteBuffer.get();
		int blockCount = byteBuffer.getInt();
		int blockIndex = byteBuffer.getInt();
		int bufferSize = byteBuffer.getInt();
		Byte statusCode = byteBuffer.get();
		int bufferChecksum = byteBuffer.getInt();
		// Values are taken as read. Neither checksum is verified and no field is range-checked
		// here.
		int headerChecksum = byteBuffer.getInt();

		// Create the header:
		GuaranteedDeliveryHeader header = new GuaranteedDeliveryHeader(protocolVersion, messageType, blockCount, blockIndex, bufferSize, statusCode, bufferChecksum, headerChecksum);

		// Return the header:
		return new GuaranteedDeliveryHeaderResponse(header);
	}

	/**
	 * Serializes the provided GuaranteedDeliveryHeader into a buffer.
	 * @param header - The representation of the header as an object.
	 * @return The buffer representation of the header.
	 */
	@Override
	public GuaranteedDeliveryBufferResponse serialize(GuaranteedDeliveryHeader header)
	{
		// Validate arguments:
		ArgumentHelper.throwIfNull(header, "header");

		// Write each field to the buffer:
		ByteBuffer byteBuffer = ByteBufferHelper.create(HEADER_SIZE)
			.put(header.getProtocolVersion())
			.put(header.getMessageType())
			.putInt(header.getBlockCount())
			.putInt(header.getBlockIndex())
			.putInt(header.getBufferSize())
			.put(header.getStatusCode())
			.putInt(header.getBufferChecksum())
			.putInt(header.getHeaderChecksum());
		// The write order above must match deserialize and the checksum calculator. Three bytes
		// plus five four-byte ints fill exactly the 23 bytes allocated.
		ImmutableList<Byte> serializedHeader = ImmutableHelper.listFromByteBuffer(byteBuffer);

		// Return the serialized header:
		return new GuaranteedDeliveryBufferResponse(serializedHeader);
	}
}
