package FendaDex;

import com.tainstruments.mercury.common_instrument_interface.CiiClient;
import com.tainstruments.mercury.common_instrument_interface.ReceiveStatusHandler;

import java.util.Observable;

/**
 * Registers itself for one action-status id when constructed; close() must be called to unregister
 * it, or the client keeps delivering to it.
 */
public abstract class MercuryActionStatusMessage extends Observable implements ReceiveStatusHandler {

    public static int TYPE_RANGE_MASK = 0x00FF0000;
    public static int ACTION_STATUS_RANGE_ID = 0x00040000;

    protected final CiiClient ciiClient;
    protected final int subStatus;

    public MercuryActionStatusMessage(IMercuryInstrument instrument, int subStatus) {
        this.ciiClient = instrument.ciiClient();
        // Example: 0x00031234 becomes 0x00041234; the type byte always ends up in the
        // action-status range.
        this.subStatus = (subStatus & ~MercuryActionStatusMessage.TYPE_RANGE_MASK) // Clear the type mask in case it was passed in.
                | MercuryActionStatusMessage.ACTION_STATUS_RANGE_ID;          // Set the correct type for our message.
        this.ciiClient.registerStatusHandlerEx(this.subStatus, this);
    }

    public MercuryActionStatusMessage(IMercuryInstrument instrument, MercuryRequestId requestId) {
        this.ciiClient = instrument.ciiClient();
        this.subStatus = (requestId.getValue() & ~MercuryActionStatusMessage.TYPE_RANGE_MASK) // Clear the type mask in case it was passed in.
                | MercuryActionStatusMessage.ACTION_STATUS_RANGE_ID;          // Set the correct type for our message.
        this.ciiClient.registerStatusHandlerEx(this.subStatus, this);
    }

    // Unregisters this handler from the client.
    public void close() {
        this.ciiClient.unregisterStatusHandlerEx(this.subStatus, this);
    }

    // Needs to be overridden to do anything useful with the payload.
    @Override
    public void receiveStatus(final int substatus, final byte[] buffer, final int startingOffset, final int dataLength) {
        // notify the Observers
        this.setChanged();
        // setChanged() is required, because Observable.notifyObservers() does nothing without it.
        // Observers receive no argument.
        this.notifyObservers();
    }
}
