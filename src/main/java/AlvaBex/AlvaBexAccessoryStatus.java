/*
 * Decodes an accessory status reply into four integer states and exposes each one as a boolean
 * that is true only when its value is exactly 1. The fields are written under the object's lock,
 * and observers are then notified with a fixed tag string.
 */
package AlvaBex;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryStatusMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AlvaBexAccessoryStatus extends MercuryStatusMessage {
	
	@Override
	public void receiveStatus(final int substatus, final byte[] data, final int offset, final int len) {
		synchronized (this) {
			// Reads four consecutive little-endian 32-bit ints (16 bytes) in the order heat
			// exchanger, air cool, event 1, event 2. The substatus argument is not used.
			final ByteBuffer bb = ByteBuffer.wrap(data, offset, len).order(ByteOrder.LITTLE_ENDIAN);
			this._heatExchangerStateAsInt = bb.getInt();
			this._airCoolStateAsInt = bb.getInt();
			this._event1StateAsInt = bb.getInt();
			this._event2StateAsInt = bb.getInt();
		}
		setChanged();
		notifyObservers( "TgaAccessoryStatus" );
	}
	
	int _heatExchangerStateAsInt = 0;
	int _airCoolStateAsInt = 0;
	int _event1StateAsInt = 0;
	int _event2StateAsInt = 0;
	public boolean airCoolState()   { return( this._airCoolStateAsInt == 1);   }
	public boolean heatExchangerState()   { return( this._heatExchangerStateAsInt == 1);   }
	
	public boolean event1State()   { return( this._event1StateAsInt == 1);   }
	public boolean event2State()   { return( this._event2StateAsInt == 1);   }
	
	public AlvaBexAccessoryStatus(IMercuryInstrument instrument) {
		super(instrument, AlvaBexRequestId.GetAccessoryStatus.getValue());
	}
}
