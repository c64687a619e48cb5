/*
 * Assembles the instrument from its nodes and, once connected, turns the realtime signals status
 * message into a float array and an instrument-wide RealTimeSignals event. The constructor builds
 * each node around this instrument and adds it to nodes(). connect creates the status listener
 * only on success, and the temperature getters look up signal values by ordinal.
 */
package SelleVia;

import FendaDex.ISelleViaInstrument;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryLnp;
import FendaDex.MercuryStatusMessage;

import java.util.Observable;
import java.util.Observer;

public class SelleViaInstrument extends MercuryInstrument implements ISelleViaInstrument {
       
    public SelleViaInstrument() {
        super();
        _cortex = new SelleViaCortex(this);
        _autosampler = new SelleViaAutosampler(this);
        _fcm = new SelleViaFcm(this);
        _fep = new SelleViaFep(this);
        _gdm = new SelleViaGdm(this);
        _lnp = new MercuryLnp(this);
        _pca = new SelleViaPca(this);
        
        nodes().add(_lnp);
        nodes().add(_cortex);
        nodes().add(_autosampler);
        nodes().add(_fcm);
        nodes().add(_fep);
        nodes().add(_gdm);
        nodes().add(_pca);
    }
    
    @Override
    public int commonTimeSignalOrdinal() {
        return SelleViaSignalResource.SignalId.IdCommonTime.ordinal();
    }
    
    @Override
    public String signalNameFor(int ordinal) {
        return SelleViaSignalResource.signalNameFor(ordinal);
    }
    
    MercuryRealtimeSignalsStatus _realtimeSignalsStatus;

    /**
     * Holds the latest realtime signals as floats decoded from one status message id. While the
     * count stays the same, the array is reused and overwritten in place, and signals() returns
     * that same array rather than a copy.
     */
    public class MercuryRealtimeSignalsStatus extends MercuryStatusMessage {
        
        private int _signalCount;
        
        private final Object _lock = new Object();
        
        private float[] _signals;
        
        public float[] signals() {
            return _signals;
        }
        
        public MercuryRealtimeSignalsStatus(IMercuryInstrument instrument) {
            super(instrument, 131074);
        }

        @Override
        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
            synchronized(this) {
                java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(buffer, startingOffset, dataLength).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                synchronized(_lock) {
                    // Each float takes four bytes and any remainder is dropped: a dataLength of 18
                    // gives 4 signals and ignores the last 2 bytes.
                    int count = dataLength/4;
                    // A new array is made only for the first message or when the count changes; a
                    // reader still holding the old array then keeps stale values.
                    if(_signals == null || _signalCount != count) {
                        _signals = new float[count];
                        _signalCount = count;
                    }
                    for(int i = 0; i < count; ++i)
                        _signals[i] = bb.getFloat();
                }
            }
            super.receiveStatus(substatus, buffer, startingOffset, dataLength);
        }
    };
    
    @Override
    public boolean connect() {
        boolean success = super.connect();
        if(success) {
            // owner is needed because this, inside the anonymous Observer, would refer to the
            // Observer rather than the instrument.
            final SelleViaInstrument owner = this;
            // A new listener is created on each successful connect; before the first one,
            // _realtimeSignalsStatus is null.
            _realtimeSignalsStatus = new MercuryRealtimeSignalsStatus(this);
            _realtimeSignalsStatus.addObserver(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    owner.setChanged();
                    // Each realtime status update is announced again to the instrument's own
                    // observers as RealTimeSignals.
                    owner.notifyObservers(MercuryEventType.RealTimeSignals);
                }
            });
        }
        return success;
        
    }

    @Override
    public float currentTemperature() {
        try {
            // Any exception while reading the value yields POSITIVE_INFINITY instead of
            // propagating.
            return realTimeSignals()[SelleViaSignalResource.SignalId.IdTemperature.ordinal()];
        } catch(Exception e) {
            return Float.POSITIVE_INFINITY;
        }        
    }

    @Override
    public float ambientTemperature() {
        try {
            // Reads the listener's array directly; before connect the field is null, and the
            // resulting exception is caught so POSITIVE_INFINITY is returned.
            return _realtimeSignalsStatus.signals()[SelleViaSignalResource.SignalId.IdT0CFilt.ordinal()];
        } catch(Exception e) {
            return Float.POSITIVE_INFINITY;
        }        
    }

    @Override
    public String instrumentStatusAsString() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public MercuryRealtimeSignalsStatus mercuryRealtimeSignalsStatus() {
        return _realtimeSignalsStatus;
    }

    @Override
    public float currentPressure() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
