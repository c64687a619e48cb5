/*
 * Keeps the latest syslog record received from the instrument, decoding each status packet into a
 * MercuryNodeError before passing the packet on to the base class.
 */
package FendaDex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MercurySyslogStatus extends MercuryStatusMessage
{
	IMercuryInstrument _instrument;
	MercuryNodeError _syslog;
	public MercuryNodeError syslog() { return _syslog; }
	
	public MercurySyslogStatus(IMercuryInstrument instrument)
	{
		super(instrument, 131072);
		_instrument = instrument;
	}

	@Override
	public void receiveStatus(int substatus, byte[] buffer,
			int startingOffset, int dataLength)
	{
		synchronized(this)
		{
			// The view starts at startingOffset and ends dataLength bytes later, and multi-byte
			// fields are read low byte first.
			ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
			_syslog = new MercuryNodeError(_instrument, bb);
		}
		super.receiveStatus(substatus, buffer, startingOffset, dataLength);
	}
}
