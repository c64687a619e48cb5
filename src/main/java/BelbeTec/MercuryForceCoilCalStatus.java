/*
 * Holds the latest force-coil calibration status. Three little-endian ints are parsed under the
 * object's lock, and then the message is passed to the base class.
 */
package BelbeTec;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryStatusMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MercuryForceCoilCalStatus extends MercuryStatusMessage
{
	public int _state;
	public int _messageId;
	public int _failedState;

	public MercuryForceCoilCalStatus(IMercuryInstrument instrument)
	{
		super(instrument, 100802562);
	}

	@Override
	public void receiveStatus(int subStatus, byte[] buffer, int offset, int bytes)
	{
		synchronized(this)
		{
			// Needs at least 12 bytes from the offset. With fewer, getInt throws
			// BufferUnderflowException and the base class is never reached.
			ByteBuffer bb = ByteBuffer.wrap(buffer, offset, bytes).order(ByteOrder.LITTLE_ENDIAN);
			_state = bb.getInt();
			_messageId = bb.getInt();
			_failedState = bb.getInt();
		}
		super.receiveStatus(subStatus, buffer, offset, bytes);
	}
}
