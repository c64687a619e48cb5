/*
 * Assembles an instrument from its nodes and maps generic signal queries onto
 * AlvaBexSignalResource ids. The constructor creates each node and registers it in nodes(), and
 * the signal accessors read from realTimeSignals() by ordinal.
 */
package AlvaBex;

import ZalvaRix.ZalvaRixBlendingGDM;

import FendaDex.IMercuryAutosampler;
import FendaDex.IAlvaBexInstrument;
import FendaDex.MercuryInstrument;

public class AlvaBexInstrument extends MercuryInstrument implements IAlvaBexInstrument {
    public AlvaBexInstrument() {
        super();
        // The PCU object also serves as the autosampler, so both fields reference one node.
        _cortex = new AlvaBexCortex(this);
        _pcu = new AlvaBexPcu(this);
        _autosampler = (IMercuryAutosampler)_pcu;
        _gdm = new AlvaBexGdm(this);
        _transducer = new AlvaBexTransducer(this);

        nodes().add(_cortex);
        nodes().add(_pcu);
        nodes().add(_gdm);
        nodes().add(_transducer);
        // This blending GDM is registered as a node but is kept in no field.
        nodes().add(new ZalvaRixBlendingGDM(this));
    }

    @Override
    public int commonTimeSignalOrdinal() {
        return AlvaBexSignalResource.SignalId.IdCommonTime.ordinal();
    }
    @Override
    public String signalNameFor(int ordinal) {
        return AlvaBexSignalResource.signalNameFor(ordinal);
    }

    @Override
    public boolean isOnline() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public float currentTemperature() {
        // Any exception while reading the signal, such as a short or missing array, yields
        // positive infinity instead of propagating.
        try {
            return realTimeSignals()[36];
        } catch (Exception e) {
            return Float.POSITIVE_INFINITY;
        }
    }

    @Override
    public float currentSampleWeight() {
        int signalIndex = AlvaBexSignalResource.SignalId.IdSampleDisplayWeight_mg.ordinal();
        // There is no guard here, unlike currentTemperature, so an out-of-range index throws to
        // the caller.
        return realTimeSignals()[signalIndex];
    }

    @Override
    public String currentSampleWeightAsFormattedString() {
        float weight = currentSampleWeight();
        // Zero or negative weights print a "#.## " placeholder; otherwise 3.14159 formats as "3.14
        // " followed by the units.
        if( weight <= 0f )
            return "#.## " + AlvaBexSignalResource.unitsFor(AlvaBexSignalResource.SignalId.IdSampleDisplayWeight_mg);
        return String.format("%.2f ", weight) + AlvaBexSignalResource.unitsFor(AlvaBexSignalResource.SignalId.IdSampleDisplayWeight_mg);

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
