/*
 * Creates the cortex node with the generic request ids, so any instrument can be asked for its
 * version and heartbeat.
 */
package TalraVo;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCortex;
import FendaDex.MercuryNodeRoleEnum;

/**
 * Cortex of an instrument of any model. It uses the version and heartbeat ids every model's
 * cortex shares, so the model type can be read before the model is known.
 */
public class TalraVoCortex extends MercuryCortex {

    public TalraVoCortex(IMercuryInstrument instrument) {
        super(instrument, MercuryNodeRoleEnum.Cortex);

        _versionRequestId = 0;
        _heartbeatRequestId = 0xd;
        _heartbeatStatusId = 0x02_00_04;
    }
}
