/*
 * Decodes GDM status messages into an air-cool flag and notifies observers after each update.
 * receiveStatus reads little-endian ints, discards the first two, and stores the third under a
 * lock. airCoolState reports true only when that stored int equals 1.
 */
package FendaDex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MercuryGdmStatus extends MercuryStatusMessage
{
	int _airCoolStateAsInt;
	
	public boolean airCoolState()
	{
		return (_airCoolStateAsInt == 1);
	}
	
	public MercuryGdmStatus(IMercuryInstrument instrument)
	{
		super(instrument, 0x1028000);
	}
        
	public MercuryGdmStatus(IMercuryInstrument instrument, int subCmd)
	{
		super(instrument, subCmd);
	}
        
	@Override
	public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) 
	{
		synchronized (this) {
			ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN); 
			// skip the two leading fields
			bb.getInt();
			bb.getInt();
			_airCoolStateAsInt = bb.getInt();
		}
                                
		setChanged();
		notifyObservers();
	}
}
