/*
 * Extends IMercuryCortex for the DSC: the cooler type can be read and replaced, while the licensed
 * heat-flow type can only be read.
 */
package SelleVia;

import FendaDex.IMercuryCortex;
import FendaDex.MercuryCoolerType;

/**
 * DSC cortex: the cooler type fitted to the cell and the licensed heat-flow type.
 */
public interface IDSCCortex extends IMercuryCortex
{
    MercuryCoolerType coolerType();
    void setCoolerType(MercuryCoolerType coolerType);
    SelleViaHeatFlowType licensedHeatflowType();
}
