package BelbeTec;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryStatusMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Probe control status: seven consecutive little-endian int32 fields, 28 bytes in all.
 */
public class BelbeTecProbeControlStatus extends MercuryStatusMessage
{
	//=========
	// Lifecycle
	//=========

	public BelbeTecProbeControlStatus(IMercuryInstrument instrument)
	{
		super(instrument,100802566);
	}

	//================
	// IMercuryStatus
	//================

	@Override
	public void receiveStatus(int subid, byte[] rawData, int start, int length)
	{
		synchronized(this)
		{
			// Field order below must match the payload layout exactly. A payload under 28 bytes
			// throws before any waiters are released.
			ByteBuffer byteBuffer = ByteBuffer.wrap(rawData, start, length).order(ByteOrder.LITTLE_ENDIAN);

			// Status message received, parse it ...
			_controlState = byteBuffer.getInt();
			_positionState = byteBuffer.getInt();
			_calibrationState = byteBuffer.getInt();
			_closeState = byteBuffer.getInt();
			_openState = byteBuffer.getInt();
			_probeZeroed = byteBuffer.getInt();
			_sampleMeasured = byteBuffer.getInt();
		}

		// It has completed setup for this status message, so call super to deal with any queued wait blocks, etc post processing
		super.receiveStatus(subid, rawData, start, length);
	}

	//======
	// Data
	//======

	public int 	_controlState;
	public int 	_positionState;
	public int 	_calibrationState;
	public int 	_closeState;
	public int 	_openState;
	public int 	_probeZeroed;
	public int 	_sampleMeasured;
}
