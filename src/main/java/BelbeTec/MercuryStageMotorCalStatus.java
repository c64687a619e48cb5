/*
 * Holds the latest stage-motor calibration status: a state, a message id and a failed state, then
 * a slope and offset pair.
 */
package BelbeTec;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryStatusMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MercuryStageMotorCalStatus extends MercuryStatusMessage
{
	public int _state;
	public int _messageId;
	public int _failedState;
	public double _slope;
	public double _offset;

	public MercuryStageMotorCalStatus(IMercuryInstrument instrument)
	{
		super(instrument, 100802576);
	}

	@Override
	public void receiveStatus(int subStatus, byte[] buffer, int offset, int bytes)
	{
		synchronized(this)
		{
			// Expects 28 little-endian bytes, three ints and two doubles. The fields are written
			// under the lock, so synchronized readers see one message's values together.
			ByteBuffer bb = ByteBuffer.wrap(buffer, offset, bytes).order(ByteOrder.LITTLE_ENDIAN);
			_state = bb.getInt();
			_messageId = bb.getInt();
			_failedState = bb.getInt();
			_slope = bb.getDouble();
			_offset = bb.getDouble();
		}
		super.receiveStatus(subStatus, buffer, offset, bytes);
	}
}
