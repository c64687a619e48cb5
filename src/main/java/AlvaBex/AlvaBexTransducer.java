/*
 * Keeps a local table of tare pans for a transducer and keeps it current from instrument status
 * messages. init asks for the full table with a GetTareStatus request and decodes 25 little-endian
 * pan records into _listOfPans. The two inner status classes decode pushed TareChangeStatus and
 * TareStateChangeStatus messages and notify this transducer. It then copies the received pan into
 * the matching table entry and notifies its own observers with a string key. A tare state of 0
 * triggers a fresh full fetch. TarePanList and SendTareList only send commands and do not touch
 * the table.
 */
package AlvaBex;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryFunc;
import FendaDex.IMercuryInstrument;
import FendaDex.IMercuryTransducer;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryStatusMessage;
import FendaDex.MercuryTarePan;
import FendaDex.MercuryTransducer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AlvaBexTransducer extends MercuryTransducer implements IMercuryTransducer, Observer {
    ArrayList<MercuryTarePan> _listOfPans;
    int _tareStateStatus;
    int _remainingCycles;
    /**
     * Each record is 4+4+4+4+8+4 = 28 bytes, so a full table response needs 25 × 28 = 700 bytes. A
     * shorter buffer makes the ByteBuffer reads throw BufferUnderflowException.
     */
    final int NumberOfPans = 25;
    MercuryTareChangeStatus _mercuryTareChangeStatus;
    MercuryTareStateChangeStatus _mercuryTareStateChangeStatus;

    public AlvaBexTransducer(IMercuryInstrument instrument) {
        super(instrument);
        _versionRequestId = AlvaBexRequestId.TransducerFirmWareVersion.getValue();
        _heartbeatStatusId = AlvaBexRequestId.TransducerHeartBeatStatus.getValue();
        _heartbeatRequestId = AlvaBexRequestId.GetHeartbeatStatus.getValue();
        _errorsRequestId = AlvaBexRequestId.TransducerErrors.getValue();
        _mercuryTareChangeStatus = new MercuryTareChangeStatus(instrument);
        _mercuryTareChangeStatus.addObserver(this);
        _mercuryTareStateChangeStatus = new MercuryTareStateChangeStatus(instrument);
        _mercuryTareStateChangeStatus.addObserver(this);
    }

    public MercuryTarePan getTarePanById(int id){
        // The field is read once into a local, so the loop walks one list even if a fetch response
        // replaces _listOfPans meanwhile.
        ArrayList<MercuryTarePan> pans = _listOfPans;
        // The field is null until the first GetTareStatus response has been decoded.
        if(pans == null){
            return null;
        }
        for(MercuryTarePan me : pans){
            if(me.getPanId() == id){
                return me;
            }
        }
        return null;
    }

    public Boolean TarePanList(){
        MercuryGenericAction action = new MercuryGenericAction(instrument(), AlvaBexRequestId.TareList, new MercuryCommandCompletionAdapter());
        return action.send();
    }

    public boolean SendTareList(List<Integer> tareList){
        MercuryGenericAction action = new MercuryGenericAction(instrument(), AlvaBexRequestId.SetPanListForTare, new MercuryCommandCompletionAdapter());
        // The payload is the count followed by each id, all as little-endian ints. For example,
        // [3, 7] is allocated 4 + 4 × 2 = 12 bytes holding 2, 3, 7.
        ByteBuffer bb = ByteBuffer.allocate(4 + 4 * tareList.size()).order(ByteOrder.LITTLE_ENDIAN).putInt(tareList.size());
        for(Integer i : tareList){
            bb.putInt(i);
        }
        return action.send(bb.array());
    }

    public ArrayList<MercuryTarePan> getListOfPans() {
        return _listOfPans;
    }

    public int getTareStateStatus() {
        return _tareStateStatus;
    }

    public int getRemainingCycles() {
        return _remainingCycles;
    }

    private void getTareStatus(IMercuryAction callback){
        // The request is handed to run together with the callback. init passes a null callback,
        // while sendTareStateChangeUpdate passes one that notifies observers once the fetch is
        // done.
        run(new IMercuryFunc<Boolean>() {
            @Override
            public Boolean func() {
                boolean success = false;
                MercuryGenericGet get = new MercuryGenericGet(instrument(), AlvaBexRequestId.GetTareStatus, new MercuryCommandCompletionAdapter(){
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength){
                        ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                        // Every response builds a new list instead of clearing the old one, so a
                        // caller holding the previous reference keeps the earlier contents intact.
                        _listOfPans = new ArrayList<MercuryTarePan>(NumberOfPans);
                        // Each pan record: selected, type, id, tare state (ints), tare value (double), used (int)
                        for (int i = 0; i < NumberOfPans; i++){
                            MercuryTarePan mtp = new MercuryTarePan();
                            mtp.setIsSelectedForTare(bb.getInt());
                            mtp.setPanType(bb.getInt());
                            mtp.setPanId(bb.getInt());
                            mtp.setTareState(bb.getInt());
                            mtp.setTareValue(bb.getDouble());
                            mtp.setIsPanUsed(bb.getInt());
                            _listOfPans.add(mtp);
                        }
                    }
                });
                return get.get();
            }
        }, callback);

    }

    @Override
    public void init(){
        super.init();
        getTareStatus(null);

    }

    /**
     * Copies every field of a received pan into the stored entry with the same id. It returns
     * false when the id is 0, when no table is loaded yet, or when no id matches, and callers then
     * send no notification. The boolean getters are turned back into 1/0 because the setters take
     * ints.
     */
    private boolean updatePans(MercuryTarePan mtp){
        int id = mtp.getPanId();
        boolean success = false;
        ArrayList<MercuryTarePan> pans = _listOfPans;
        if(id != 0 && pans != null) {
            for (MercuryTarePan me : pans) {
                if (me.getPanId() == id) {
                    me.setIsSelectedForTare(mtp.isSelectedForTare() ? 1 : 0);
                    me.setPanType(mtp.getPanType().getValue());
                    me.setTareState(mtp.getTareState().getValue());
                    me.setTareValue(mtp.getTareValue());
                    me.setIsPanUsed(mtp.isPanUsed() ? 1 : 0);
                    success = true;
                    break;
                }
            }
        }
        return success;
    }
    private void sendTareChangeUpdate(MercuryTareChangeStatus status) {
        MercuryTarePan mtp = status.getUpdatedPan();

        // Observers receive the key "TareChangeStatus" followed by the pan id, so pan 5 yields
        // "TareChangeStatus5".
        if(updatePans(mtp)) {
            setChanged();
            notifyObservers("TareChangeStatus" + mtp.getPanId());
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Dispatches on which of the two status objects fired. Both are registered in the
        // constructor, and any other Observable is ignored.
        if(o instanceof MercuryTareChangeStatus){
            MercuryTareChangeStatus status = (MercuryTareChangeStatus) o;
            sendTareChangeUpdate(status);
        }
        else if(o instanceof MercuryTareStateChangeStatus){
            MercuryTareStateChangeStatus status = (MercuryTareStateChangeStatus) o;
            sendTareStateChangeUpdate(status);
        }
    }

    /**
     * This flag stops repeated state-0 messages from starting overlapping fetches. It is cleared
     * only inside the fetch callback.
     */
    boolean _fetchingTareState = false;
    private void sendTareStateChangeUpdate(MercuryTareStateChangeStatus status) {
        MercuryTarePan mtp = status.getUpdatedPan();
        _tareStateStatus =  status.getTareState();
        _remainingCycles = status.getTareCyclesRemaining();
        // A tare state of 0 reloads the whole table. When the reload finishes, observers get
        // "TareChangeStateStatus" with no pan id.
        if(_tareStateStatus == 0 && !_fetchingTareState) {
            _fetchingTareState = true;
            getTareStatus(new IMercuryAction() {
                @Override
                public void action(Object o) {
                    setChanged();
                    notifyObservers("TareChangeStateStatus");
                    _fetchingTareState = false;
                }
            });
        }
        // The single-pan update runs even while a reload is pending. It notifies with the state
        // key plus the id, so pan 12 yields "TareChangeStateStatus12".
        if(updatePans(mtp)) {
            setChanged();
            notifyObservers("TareChangeStateStatus" + mtp.getPanId());
        }
    }

    /**
     * Decodes one 28-byte pan record into a single reused pan object. getUpdatedPan therefore
     * always returns the latest message's values, not a snapshot.
     */
    private class MercuryTareChangeStatus extends MercuryStatusMessage {

        private MercuryTarePan _mercuryTarePan = new MercuryTarePan();

        public MercuryTarePan getUpdatedPan() {
            return _mercuryTarePan;
        }

        public MercuryTareChangeStatus(IMercuryInstrument instrument){
            super(instrument, AlvaBexRequestId.TareChangeStatus.getValue());
        }

        @Override
        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
            // The fields are filled under the message object's lock, while notification happens
            // after the lock is released.
            synchronized (this) {
                final ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                _mercuryTarePan.setIsSelectedForTare(bb.getInt());
                _mercuryTarePan.setPanType(bb.getInt());
                _mercuryTarePan.setPanId(bb.getInt());
                _mercuryTarePan.setTareState(bb.getInt());
                _mercuryTarePan.setTareValue(bb.getDouble());
                _mercuryTarePan.setIsPanUsed(bb.getInt());
            }
            setChanged();
            notifyObservers();
        }
    }

    /**
     * This message carries two leading ints (tare state, cycles remaining) before the same 28-byte
     * pan record, for 36 bytes in all.
     */
    private class MercuryTareStateChangeStatus extends MercuryStatusMessage {

        private MercuryTarePan _mercuryTarePan = new MercuryTarePan();
        private int _tareState;
        private int _tareCyclesRemaining;
        public MercuryTarePan getUpdatedPan() {
            return _mercuryTarePan;
        }
        public int getTareState(){
            return _tareState;
        }
        public int getTareCyclesRemaining(){
            return _tareCyclesRemaining;
        }

        public MercuryTareStateChangeStatus(IMercuryInstrument instrument){
            super(instrument, AlvaBexRequestId.TareStateChangeStatus.getValue());
        }

        @Override
        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
            synchronized (this) {
                final ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                _tareState = bb.getInt();
                _tareCyclesRemaining = bb.getInt();
                _mercuryTarePan.setIsSelectedForTare(bb.getInt());
                _mercuryTarePan.setPanType(bb.getInt());
                _mercuryTarePan.setPanId(bb.getInt());
                _mercuryTarePan.setTareState(bb.getInt());
                _mercuryTarePan.setTareValue(bb.getDouble());
                _mercuryTarePan.setIsPanUsed(bb.getInt());
            }
            setChanged();
            notifyObservers();
        }
    }
}
