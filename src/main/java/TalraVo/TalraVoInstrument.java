/*
 * Builds an instrument with a single node, the generic cortex, and answers temperature queries
 * with fixed values.
 */
package TalraVo;

import FendaDex.MercuryInstrument;

/**
 * Instrument of any model: only the cortex, which reads the model type on connect. Its signals
 * are not known, so no temperature is read from them.
 */
public class TalraVoInstrument extends MercuryInstrument {

    public TalraVoInstrument() {
        super();
        // The cortex goes into _cortex and also into nodes(). It is the only node this constructor
        // adds.
        _cortex = new TalraVoCortex(this);

        nodes().add(_cortex);
    }

    /**
     * Positive infinity, which the status bar and the screensaver show as "---".
     */
    @Override
    public float currentTemperature() {
        return Float.POSITIVE_INFINITY;
    }

    /**
     * None of its signals are known: an empty array, so the status bar shows currentTemperature().
     */
    @Override
    public float[] realTimeSignals() {
        // Returns a new empty array on each call, so callers need to check its length before
        // indexing into it.
        return new float[0];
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
