/*
 * Declares the SDT-only queries and requests that pages can make on the instrument cortex, on top
 * of IMercuryCortex.
 */
package ZalvaRix;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryCortex;

/**
 * SDT cortex: single or dual sample mode, the hi-res option and the initial sample and
 * reference weights of the current run.
 */
public interface ISDTCortex extends IMercuryCortex
{
    ZalvaRixCortex.SampleModeEnum sampleMode();
    void requestSampleMode();
    Boolean isHiResEnabled();
    float initialWeight();
    float initialReferenceWeight();
    boolean getInitialReferenceWeight(IMercuryAction callback);
}
