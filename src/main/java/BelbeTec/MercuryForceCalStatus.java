/*
 * Holds the latest force-calibration status, parsed from a little-endian payload into public
 * fields before the base class handles the message. The fields are replaced together under the
 * object's lock. Readers that synchronize on the instance therefore see one message's values,
 * never a mix of two.
 */
package BelbeTec;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryStatusMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MercuryForceCalStatus extends MercuryStatusMessage
{
	public int _state;
	private int _messageId;
	private double _balanceForce0g, _balanceForce50g, _balanceForce100g;
	public double _slopeLow, _offsetLow;
	public double _slopeHigh, _offsetHigh;
	public int _failedStateSyslog;
	public int _weightPhase;
	public double _autoCellConstant;
	public double _slopeSpecLower, _slopeSpecUpper;
	public double _autoCellLower, _autoCellUpper;
	public float _weight0, _weight1, _weight2;


	public MercuryForceCalStatus(IMercuryInstrument instrument)
	{
		super(instrument, 100802564);
	}

	@Override
	public void receiveStatus(int subStatus, byte[] buffer, int offset, int bytes)
	{
		synchronized(this)
		{
			// The payload must hold at least 124 bytes: three ints, seven doubles, one int, five
			// doubles and three floats, read back to back with no padding. A shorter payload
			// throws BufferUnderflowException partway, and the fields read before that point stay
			// updated.
			ByteBuffer bb = ByteBuffer.wrap(buffer, offset, bytes).order(ByteOrder.LITTLE_ENDIAN);
			_state = bb.getInt();
			_weightPhase = bb.getInt();
			_messageId = bb.getInt();
			_balanceForce0g = bb.getDouble();
			_balanceForce50g = bb.getDouble();
			_balanceForce100g = bb.getDouble();
			_slopeLow = bb.getDouble();
			_offsetLow = bb.getDouble();
			_slopeHigh = bb.getDouble();
			_offsetHigh = bb.getDouble();
			_failedStateSyslog = bb.getInt();
			_autoCellConstant = bb.getDouble();
			_slopeSpecLower = bb.getDouble();
			_slopeSpecUpper = bb.getDouble();
			_autoCellLower = bb.getDouble();
			_autoCellUpper = bb.getDouble();
			_weight0 = bb.getFloat();
			_weight1 = bb.getFloat();
			_weight2 = bb.getFloat();
		}
		// Runs after the lock is released, so base-class handling does not hold this object's
		// monitor.
		super.receiveStatus(subStatus, buffer, offset, bytes);
	}
}
