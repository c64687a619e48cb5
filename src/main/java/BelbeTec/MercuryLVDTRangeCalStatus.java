/*
 * Holds the latest LVDT range calibration status, parsed from the payload under the object's lock
 * and then handed to the base class.
 */
package BelbeTec;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryStatusMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MercuryLVDTRangeCalStatus extends MercuryStatusMessage
{
	public int _state;
	public int _messageId;
	public int _failedState;
	public double _scaleFactor;
	public double _scaleFactorLower;
	public double _scaleFactorUpper;

	public MercuryLVDTRangeCalStatus(final IMercuryInstrument instrument)
	{
		super(instrument, 100802574);
	}

	@Override
	public void receiveStatus(int subStatus, byte[] buffer, int offset, int bytes)
	{
		synchronized(this)
		{
			// The layout is three ints followed by three doubles, little-endian and unpadded, 36
			// bytes in all. A shorter payload throws BufferUnderflowException and leaves the
			// fields read so far updated.
			ByteBuffer bb = ByteBuffer.wrap(buffer, offset, bytes).order(ByteOrder.LITTLE_ENDIAN);
			_state = bb.getInt();
			_messageId = bb.getInt();
			_failedState = bb.getInt();
			_scaleFactor = bb.getDouble();
			_scaleFactorLower = bb.getDouble();
			_scaleFactorUpper = bb.getDouble();
		}
		super.receiveStatus(subStatus, buffer, offset, bytes);
	}
}
