package ElveDor.GuaranteedDeliveryProtocol.Internals;

import Dcr.Communication.Shared.IChecksum;
import Dcr.Shared.ArgumentHelper;

import com.google.common.collect.ImmutableList;

/**
 * Public class 'GuaranteedDeliveryChecksumCalculator' implements pattern 'GuaranteedDeliveryChecksumCalculator'.
 * This class implements a checksum calculator needed for the GuaranteedDeliveryProtocol Header.
 */
public class GuaranteedDeliveryChecksumCalculator implements IGuaranteedDeliveryChecksumCalculator
{
	// -- Fields ------------------------------------------------------ //

	private final IChecksum checksum;

	/**
	 * Guards the shared checksum. Each calculation resets it, feeds it and reads it, and two
	 * interleaved calls would mix their inputs.
	 */
	private final Object synchronizer;

	// -- Initialization ---------------------------------------------- //

	/**
	 * Constructs the object with the specified parameters.
	 * @param checksum -
	 *        The checksum algorithm to use for checksum calculations.
	 */
	public GuaranteedDeliveryChecksumCalculator(IChecksum checksum)
	{
		// Validate arguments:
		this.checksum = ArgumentHelper.throwIfNull(checksum, "checksum");

		// Initialize variables:
		this.synchronizer = new Object();
	}

	// -- Methods ----------------------------------------------------- //

	/**
	 * Calculates a checksum based on the field values of the Header.
	 * @param protocolVersion -
	 * 			  Internal version code, used for verifying the Header is compatible with the code receiving it.
	 * @param messageType -
	 * 			  Type of Guaranteed Delivery Header message being represented.
	 * @param blockCount -
	 * 			  The total number of blocks contained in the buffer.
	 * @param blockIndex -
	 * 			  The index into the blockCount of the current buffer.
	 * @param bufferSize -
	 * 			  The size of the buffer represented by the Header.
	 * @param statusCode -
	 * 			  This value is used to indicate the status of the Send, Respond or Acknowledge.
	 * @param bufferChecksum - 
	 * 			  Checksum of the data in the buffer.
	 * @return A checksum value used to detect differences in data stored in the Header.
	 */
	@Override
	public int calculateHeaderChecksum(byte protocolVersion, byte messageType, int blockCount, int blockIndex, int bufferSize, byte statusCode, int bufferChecksum)
	{
		synchronized (this.synchronizer)
		{
			// The field order here defines the result, so both peers must feed the same fields in
			// the same order. headerChecksum itself is left out because it is the value being
			// computed.
			this.checksum.reset();
			this.checksum.updateByte(protocolVersion);
			this.checksum.updateByte(messageType);
			this.checksum.updateInt(blockCount);
			this.checksum.updateInt(blockIndex);
			this.checksum.updateInt(bufferSize);
			this.checksum.updateByte(statusCode);
			this.checksum.updateInt(bufferChecksum);
			return this.checksum.getValue();
		}
	}

	/**
	 * Calculates a checksum based on the contents of the buffer.
	 * @param buffer -
	 * 			  The buffer of data for which a checksum should be calculated.
	 * @return A checksum value used to detect differences in the data of the buffer.
	 */
	@Override
	public int calculateBufferChecksum(ImmutableList<Byte> buffer)
	{
		synchronized (this.synchronizer)
		{
			// Reset first so a previous header or buffer calculation leaves no state behind.
			this.checksum.reset();
			this.checksum.update(buffer);
			return this.checksum.getValue();
		}
	}
}
