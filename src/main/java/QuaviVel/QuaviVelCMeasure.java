/*
 * Runs the CMeasure node and decodes its state-status messages. The constructor wires a
 * state-status message bound to CMeasureStateStatus. Each received status is decoded into six
 * floats stored on that message, and then its observers are notified. The observer registered here
 * only casts the message back to its own type.
 */
package QuaviVel;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryStatusMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.Observer;

/**
 * Node for the CMeasure role. It sets the base node's version, heartbeat and error request IDs
 * from QuaviVelRequestId.
 */
public class QuaviVelCMeasure extends MercuryNode {

    public QuaviVelCMeasure(IMercuryInstrument instrument) {

        super(instrument, MercuryNodeRoleEnum.CMeasure);

        _versionRequestId = QuaviVelRequestId.CMeasureFirmWareVersion.getValue();
        _heartbeatStatusId = QuaviVelRequestId.CMeasureHeartBeatStatus.getValue();
        _heartbeatRequestId = QuaviVelRequestId.CMeasureGetHeartbeatStatus.getValue();
        _errorsRequestId = QuaviVelRequestId.CMeasureErrors.getValue();

        MercuryCMeasureStateStatus cmeasureStateStatus = new MercuryCMeasureStateStatus(instrument);
        cmeasureStateStatus.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                MercuryCMeasureStateStatus status = (MercuryCMeasureStateStatus)o;
            }
        });
        
    }

    /**
     * Holds the most recently decoded CMeasure state. Each status message overwrites all six
     * fields together.
     */
    private class MercuryCMeasureStateStatus extends MercuryStatusMessage {

        float _current;
        float _stddev;
        float _tpcb1;
        float _tpcb2;
        float _tec1;
        float _tec2;

        public float current() { return _current; }
        public float stdDev() { return _stddev; }
        public float tpcb1() { return _tpcb1; }
        public float tpcb2() { return _tpcb2; }
        public float tec1() { return _tec1; }
        public float tec2() { return _tec2; }


        public MercuryCMeasureStateStatus(IMercuryInstrument instrument) {
            super(instrument, QuaviVelRequestId.CMeasureStateStatus.getValue());
        }

        @Override
        public void receiveStatus(int status, byte[] data, int startOffset, int dataLength) {
            // Decoding under the message's own monitor keeps the six writes as one block for any
            // code that also synchronizes on it.
            synchronized(this) {
                // The payload is six consecutive little-endian 32-bit floats (24 bytes) in field
                // order. A shorter payload makes getFloat throw BufferUnderflowException before
                // observers are notified.
                ByteBuffer bb = ByteBuffer.wrap(data, startOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                _current = bb.getFloat();
                _stddev = bb.getFloat();
                _tpcb1 = bb.getFloat();
                _tpcb2 = bb.getFloat();
                _tec1 = bb.getFloat();
                _tec2 = bb.getFloat();
            }
            // Notification happens after the synchronized block ends, so observers run without
            // holding the message's lock.
            setChanged();
            notifyObservers();
        }
    }

}
