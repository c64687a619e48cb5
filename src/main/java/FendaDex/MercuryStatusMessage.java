/*
 * Turns each status the instrument client delivers for one sub-status into a plain observer
 * notification. The constructor registers the object with the client under that sub-status. close
 * unregisters it with the same number and object.
 */
package FendaDex;

import com.tainstruments.mercury.common_instrument_interface.CiiClient;
import com.tainstruments.mercury.common_instrument_interface.ReceiveStatusHandler;

public abstract class MercuryStatusMessage extends java.util.Observable implements ReceiveStatusHandler {

    IMercuryInstrument _instrument;
    protected final CiiClient ciiClient;
    protected final int subStatus;

    public IMercuryInstrument instrument() {
        return _instrument;
    }

    public MercuryStatusMessage(IMercuryInstrument instrument, MercuryRequestId requestId) {
        _instrument = instrument;
        ciiClient = instrument.ciiClient();
        // The request id's value becomes the sub-status number used for both registration and
        // close.
        subStatus = requestId.getValue();
        ciiClient.registerStatusHandlerEx(subStatus, this);
    }

    public MercuryStatusMessage(IMercuryInstrument instrument, int subStatus) {
        _instrument = instrument;
        ciiClient = instrument.ciiClient();
        this.subStatus = subStatus;
        ciiClient.registerStatusHandlerEx(subStatus, this);
    }

    public void close() {
        ciiClient.unregisterStatusHandlerEx(subStatus, this);
    }

    @Override
    public void receiveStatus(final int substatus, final byte[] buffer, final int startingOffset, final int dataLength) {
        setChanged();
        notifyObservers();
    }
}
