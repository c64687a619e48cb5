/*
 * Records one little-endian int from each probe calibration status message, then forwards the
 * message to the base class.
 */
package BelbeTec;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryStatusMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MercuryProbeCalibrationStatus extends MercuryStatusMessage
{
	public int _done;

	public MercuryProbeCalibrationStatus(IMercuryInstrument instrument)
	{
		super(instrument, 100802572);
	}

	@Override
	public void receiveStatus(int subStatus, byte[] buffer, int offset, int bytes)
	{
		synchronized(this)
		{
			ByteBuffer bb = ByteBuffer.wrap(buffer, offset, bytes).order(ByteOrder.LITTLE_ENDIAN);
			// Only the first four bytes after the offset are read, and any further payload bytes
			// are ignored here.
			_done = bb.getInt();
		}
		super.receiveStatus(subStatus, buffer, offset, bytes);
	}
}
