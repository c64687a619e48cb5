/*
 * An FEP node that keeps a table of 25 tare pans. init fetches the full tare status once and
 * builds the table from a little-endian response. After that, each StatusTare message is parsed by
 * the inner status listener, which notifies this node. update then merges the pans into the table
 * and notifies this node's own observers, but only when some pan field actually changed.
 * SendTareList and TarePanList send commands that select pans and start taring them. The three
 * standby methods throw UnsupportedOperationException.
 */
package BrineRo;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryFunc;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryStatusMessage;
import FendaDex.MercuryTarePan;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Observable;

/**
 * FEP node: heartbeat, version, active errors and tare handling.
 *
 */
public class BrineRoFep extends MercuryNode implements ISAFep {

    /**
     * Null until the first tare-status response arrives. Each later response replaces it with a
     * new array. Pan id n is stored at index n-1.
     */
    MercuryTarePan[] _listOfPans;
    /**
     * Both this and _remainingCycles are written by the initial response and again by every tare
     * status message.
     */
    int _tareStateStatus;
    int _remainingCycles;
    int _currentPanId;
    /**
     * The status parsing and the merge loop use a literal 25, so all of them must agree with this
     * count.
     */
    final int NumberOfPans = 25;
    MercuryTareChangeStatus _mercuryTareChangeStatus;
    boolean _fetchingTareState = false;

    @Override
    public void goToStandby() {
        throw new UnsupportedOperationException("BrineRoFep::goToStandby - Not supported yet.");
    }

    @Override
    public Float standbyTemp() {
        throw new UnsupportedOperationException("BrineRoFep::standbyTemp - Not supported yet.");
    }

    @Override
    public void setStandbyTemp(Float f) {
        throw new UnsupportedOperationException("BrineRoFep::setStandbyTemp - Not supported yet.");
    }

    // constructor
    public BrineRoFep(final IMercuryInstrument instrument) {
        super(instrument, MercuryNodeRoleEnum.Fep);
        //assign the FEP request ids.
        _versionRequestId = BrineRoRequestId.FepRequestId.GetVersion.getValue();
        _heartbeatRequestId = BrineRoRequestId.FepRequestId.GetHeartbeat.getValue();
        _heartbeatStatusId = BrineRoRequestId.FepRequestId.StatusHeartbeat.getValue();
        _errorsRequestId = BrineRoRequestId.FepRequestId.GetActiveErrors.getValue();
        // The listener is created and subscribed here, so StatusTare messages reach update from
        // construction on, even before init has filled _listOfPans.
        _mercuryTareChangeStatus = new MercuryTareChangeStatus(instrument);
        _mercuryTareChangeStatus.addObserver(this);
    }

    @Override
    public void init() {
        super.init();
        // retrieve the tare state from the FEP.
        getTareStatus(null);
    }

    private void getTareStatus(IMercuryAction callback) {
        run(new IMercuryFunc<Boolean>() {
            @Override
            public Boolean func() {
                boolean success = false;
                final MercuryGenericGet get = new MercuryGenericGet(
                        instrument(),
                        BrineRoRequestId.FepRequestId.GetTareStatus,
                        new MercuryCommandCompletionAdapter() {
                            @Override
                            public void receiveResponse(int subcommand,
                                    int statusCode,
                                    byte[] data,
                                    int startingOffset,
                                    final int dataLength) {
                                // Each pan record is 28 bytes: five 4-byte ints and one 8-byte
                                // double, in the order read below. Twenty-five pans take 700
                                // bytes, and three trailing ints follow, giving 712 bytes in all.
                                // A shorter payload makes getInt throw BufferUnderflowException.
                                ByteBuffer bb =
                                        ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                                // A new array is created on every response. Any array returned
                                // earlier by getListOfPans keeps the old pans.
                                _listOfPans = new MercuryTarePan[NumberOfPans];

                                //get list of pans
                                for (int i = 0; i < NumberOfPans; ++i) {
                                    _listOfPans[i] = new MercuryTarePan();
                                    _listOfPans[i].setIsSelectedForTare(bb.getInt());
                                    _listOfPans[i].setPanType(bb.getInt());
                                    _listOfPans[i].setPanId(bb.getInt());
                                    _listOfPans[i].setTareState(bb.getInt());
                                    _listOfPans[i].setTareValue(bb.getDouble());
                                    _listOfPans[i].setIsPanUsed(bb.getInt());
                                }
                                _currentPanId = bb.getInt();
                                _tareStateStatus = bb.getInt();
                                _remainingCycles = bb.getInt();
                            }
                        });
                // The table is filled inside receiveResponse. This line only reports whether the
                // request succeeded.
                success = get.get();

                return success;
            }
        }, callback);
    }

    @Override
    public MercuryTarePan[] getListOfPans() {
        // Returns the live array rather than a copy, so callers see the merges done by updatePans.
        // It is null before the first response.
        return _listOfPans;
    }

    @Override
    public int getTareStateStatus() {
        return _tareStateStatus;
    }

    @Override
    public boolean SendTareList(final List<Integer> tareList) {
        final MercuryGenericAction action = new MercuryGenericAction(
                instrument(),
                BrineRoRequestId.FepRequestId.SetPanListForTare,
                new MercuryCommandCompletionAdapter());

        // The payload is a count followed by each id, all as 4-byte little-endian ints. For
        // example, [3, 7] becomes 12 bytes: 2, then 3, then 7. A null element throws
        // NullPointerException when it is unboxed.
        ByteBuffer bb = ByteBuffer.allocate(4 + tareList.size() * 4).order(ByteOrder.LITTLE_ENDIAN).putInt(tareList.size());
        for (Integer i : tareList) {
            bb.putInt(i);
        }

        return action.send(bb.array());
    }

    @Override
    public Boolean TarePanList() {
        final MercuryGenericAction action = new MercuryGenericAction(
                instrument(),
                BrineRoRequestId.FepRequestId.SetTareList,
                new MercuryCommandCompletionAdapter());
        return action.send();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only tare status messages are handled; notifications from any other Observable are
        // ignored.
        if (o instanceof MercuryTareChangeStatus) {
            MercuryTareChangeStatus status = (MercuryTareChangeStatus) o;
            sendTareChangeUpdate(status);
        }
    }

    private boolean updatePans(MercuryTarePan mtp) {
        //Pan ids are 1-based; an id of 0 is skipped.
        int id = mtp.getPanId();
        boolean changed = false;
        if ( 0 == id || _listOfPans == null ) {
            return changed;
        }
        // Pan id 1 maps to slot 0 and id 25 to slot 24. An id above 25, or a negative id, throws
        // ArrayIndexOutOfBoundsException.
        MercuryTarePan pan = _listOfPans[id-1];
        // Each field is compared separately, and only the differing ones are copied. The boolean
        // getters are turned back into 1 or 0 because the setters take ints.
        if(pan.isSelectedForTare() != mtp.isSelectedForTare()){
            pan.setIsSelectedForTare(mtp.isSelectedForTare() ? 1 : 0);
            changed = true;
        }
        if (pan.getPanType().getValue() != mtp.getPanType().getValue()) {
            pan.setPanType(mtp.getPanType().getValue());
            changed = true;
        }
        if (pan.getTareState().getValue() != mtp.getTareState().getValue()) {
            pan.setTareState(mtp.getTareState().getValue());
            changed = true;
        }
        // This is an exact double comparison, so any difference at all counts as a change. A NaN
        // value never equals itself and is always flagged.
        if (pan.getTareValue() != mtp.getTareValue()) {
            pan.setTareValue(mtp.getTareValue());
            changed = true;
        }
        if (pan.isPanUsed() != mtp.isPanUsed()) {
            pan.setIsPanUsed(mtp.isPanUsed() ? 1 : 0);
            changed = true;
        }
        return changed;
    }

    private void sendTareChangeUpdate(MercuryTareChangeStatus status) {
        // These two values are copied on every message, but on their own they never trigger a
        // notification. Only a pan change does.
        _tareStateStatus = status.getTareState();
        _remainingCycles = status.getTareCyclesRemaining();

        boolean changed = false;
        // The loop does not stop at the first change, so all 25 pans are merged on every message.
        for (int i = 0; i < 25; ++i) {
            MercuryTarePan mtp = status.getUpdatedPan(i);
            if(updatePans(mtp)){
                changed = true;
            }
        }
        if(changed){
            setChanged();
            // The string argument lets observers tell a tare update apart from the node's other
            // notifications.
            notifyObservers("TareChangeStatus");
        }
    }

    private class MercuryTareChangeStatus extends MercuryStatusMessage {

        /**
         * The 25 pan objects are allocated once and overwritten in place by each message, so
         * getUpdatedPan returns the same objects every time.
         */
        private final MercuryTarePan[] _mercuryTarePan = new MercuryTarePan[25];
        private int _currentPanId;
        private int _tareState;
        private int _tareCyclesRemaining;

        public MercuryTarePan getUpdatedPan(int i) {
            return _mercuryTarePan[i];
        }

        public int getTareState() {
            return _tareState;
        }

        public int getTareCyclesRemaining() {
            return _tareCyclesRemaining;
        }

        public int getCurrentPanId() {
            return _currentPanId;
        }

        public MercuryTareChangeStatus(IMercuryInstrument instrument) {
            super(instrument, BrineRoRequestId.FepRequestId.StatusTare.getValue());
            for (int i = 0; i < 25; ++i) {
                _mercuryTarePan[i] = new MercuryTarePan();
            }
        }

        @Override
        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
            // Parsing holds this object's lock. Observers are notified only after the lock is
            // released.
            synchronized (this) {
                ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                for (int i = 0; i < 25; i++) {
                        _mercuryTarePan[i].setIsSelectedForTare(bb.getInt());
                        _mercuryTarePan[i].setPanType(bb.getInt());
                        _mercuryTarePan[i].setPanId(bb.getInt());
                        _mercuryTarePan[i].setTareState(bb.getInt());
                        _mercuryTarePan[i].setTareValue(bb.getDouble());
                        _mercuryTarePan[i].setIsPanUsed(bb.getInt());
                    }
                _currentPanId = bb.getInt();
                _tareState = bb.getInt();
                _tareCyclesRemaining = bb.getInt();
            }
            // Observable.notifyObservers does nothing unless setChanged has been called first, and
            // it clears the flag afterwards.
            setChanged();
            notifyObservers();
        }
    }
}
