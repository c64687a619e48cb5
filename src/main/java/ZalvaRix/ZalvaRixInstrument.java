/*
 * Assembles the instrument from its nodes: an autosampler, the ZalvaRixCortex, an AlvaBex PCU set
 * to the STD furnace type, a GDM, a transducer and a blending GDM. Signal ordinals are mapped to
 * names through ZalvaRixSignalResource. currentTemperature reads the live sample display
 * temperature from the real-time signal array.
 */
package ZalvaRix;

import AlvaBex.AlvaBexFurnaceType;
import AlvaBex.AlvaBexGdm;
import AlvaBex.AlvaBexPcu;

import FendaDex.IZalvaRixInstrument;
import FendaDex.MercuryInstrument;

public class ZalvaRixInstrument extends MercuryInstrument implements IZalvaRixInstrument {

    public ZalvaRixInstrument() {
        _autosampler = new ZalvaRixAutosampler(this);
        _cortex = new ZalvaRixCortex(this);
        _pcu = new AlvaBexPcu(this);
        _gdm = new AlvaBexGdm(this);
        _transducer = new ZalvaRixTransducer(this);
        ((AlvaBexPcu)_pcu).setFurnaceType(AlvaBexFurnaceType.STD);
        // Nodes are added in this order once all fields are set. The blending GDM can be reached
        // only through nodes().
        nodes().add(_autosampler);
        nodes().add(_cortex);
        nodes().add(_pcu);
        nodes().add(_gdm);
        nodes().add(_transducer);
        
         nodes().add(new ZalvaRixBlendingGDM(this));
    }

    @Override
    public int commonTimeSignalOrdinal() {
        return ZalvaRixSignalResource.SignalId.IdCommonTime.ordinal();
    }

    @Override
    public String signalNameFor(int ordinal) {
        return ZalvaRixSignalResource.signalNameFor(ordinal);
    }
    
    @Override
    public float currentTemperature() {
        try {
            // Indexes realTimeSignals by the signal's ordinal. Any exception, such as a null or
            // too-short array, yields POSITIVE_INFINITY instead of a reading.
            return realTimeSignals()[ZalvaRixSignalResource.SignalId.IdSampleDisplayTemperature_C.ordinal()];
        } catch (Exception ex) {
            return Float.POSITIVE_INFINITY;
        }
    }

    @Override
    public float currentSampleWeight() {
        return -9.99f;
        
    }

    @Override
    public String currentSampleWeightAsFormattedString() {
        return "Not Implemented";
        
    }

    @Override
    public String instrumentStatusAsString() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public float currentPressure() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

   
}
