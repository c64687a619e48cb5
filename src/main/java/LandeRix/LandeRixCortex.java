/*
 * Adds a cached boolean event-two flag to the base cortex, which is read from and written to the
 * instrument as a 4-byte little-endian int.
 */
package LandeRix;

import BelbeTec.BelbeTecCortex;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryRequestId;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LandeRixCortex extends BelbeTecCortex
{
	/**
	 * Changed only by replies to requestEventTwo; setEventTwo leaves it as it was.
	 */
	private boolean _eventTwo;
	
	public LandeRixCortex(IMercuryInstrument instrument) {
		super(instrument);
	}
	
	public boolean getEventTwo() {
		return _eventTwo;
	}
	
	public void  requestEventTwo() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(), MercuryRequestId.GetEventTwo, new MercuryCommandCompletionAdapter() {
            @Override public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
              ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
              
              int eventTwoAsInt = bb.getInt();
              // Only exactly 1 reads as true; 0, 2 and -1 all give false.
              _eventTwo = eventTwoAsInt == 1;
            }
        });
        get.get();
	}
	
	@Override
	public void setEventTwo(boolean b) {
        MercuryGenericAction action = new MercuryGenericAction(instrument(), MercuryRequestId.SetEventTwo, new MercuryCommandCompletionAdapter());

        // true is sent as 1 and false as 0; call requestEventTwo afterwards so that getEventTwo
        // reflects the new value.
        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(b ? 1 : 0);
		action.send(bb.array());
	}
}
