/*
 * Assembles an instrument from a cortex node plus five other nodes, and answers temperature and
 * pressure queries by reading fixed positions of the real-time signal array. Signal names and the
 * common-time index come from QuaviVelSignalResource, so these indices and that resource must
 * describe the same signal order.
 */
package QuaviVel;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryInstrument;

public class QuaviVelInstrument extends MercuryInstrument implements IMercuryInstrument {

    public QuaviVelInstrument() {
        // The cortex is kept in _cortex and is also the first entry added to nodes().
        _cortex=new QuaviVelCortex(this);
        this.nodes().add(_cortex);
        
        this.nodes().add(new QuaviVelCMeasure(this));
        this.nodes().add(new QuaviVelCps(this));
        this.nodes().add(new QuaviVelCurie(this));
        this.nodes().add(new QuaviVelNanoCtrlNode(this));
        this.nodes().add(new QuaviVelTPVMFCNode(this));
    }

    @Override
    public int commonTimeSignalOrdinal() {
        return QuaviVelSignalResource.SignalId.IdCommonTime.ordinal();
    }
    
    @Override
    public String signalNameFor(int ordinal) {
        return QuaviVelSignalResource.signalNameFor(ordinal);
    }
    
    @Override
    public float currentTemperature() {
        try {
            // this makes assumptions about the order of the signals.
            return realTimeSignals()[17];
        } catch (Exception e) {
            return Float.POSITIVE_INFINITY; // larger than any possible max temp
        }
    }
    
    @Override
    public float currentPressure() {
        // this makes assumptions about the order of the signals.
        return realTimeSignals()[30];
    }

    @Override
    public float ambientTemperature() {
        // Derived from the current reading, so 25.0 gives 24.9; when currentTemperature falls back
        // to positive infinity, subtracting 0.1 still gives infinity.
        return currentTemperature()-0.1f; 
    }

    @Override
    public String instrumentStatusAsString() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public boolean connect() {
        boolean success=super.connect();
        return success;
    }
}
