/*
 * Adds no behaviour: the constructor only forwards the instrument to SelleViaAutosampler, so the
 * SDT gets the DSC autosampler's handling under its own type.
 */
package ZalvaRix;

import SelleVia.SelleViaAutosampler;

import FendaDex.IMercuryInstrument;

/**
 * SDT autosampler. It is the same gripper autosampler as the DSC one, with the same requests (the
 * shared calibration adjust pages and the encoder page send those requests on the SDT too); the
 * SDT tray has 30 positions, which only the load/unload page needs to know.
 */
public class ZalvaRixAutosampler extends SelleViaAutosampler {

    public ZalvaRixAutosampler(IMercuryInstrument instrument) {
        super(instrument);
    }
}
