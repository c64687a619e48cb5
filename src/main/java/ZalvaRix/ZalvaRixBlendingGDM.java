/*
 * Gives the blending gas delivery module node its identity: the BlendingGdm role plus the four
 * request ids for version, heartbeat status, heartbeat request and errors. All other node
 * behaviour is inherited from MercuryNode.
 */
package ZalvaRix;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;

/*
 * Class: ZalvaRixBlendingGDM
 *
 * The software interface to the blending gas delivery module of SDT and TGA instruments
 *
 */

public class ZalvaRixBlendingGDM extends MercuryNode {

    /**
     * ZalvaRixBlendingGDM
     *
     * Constructor for ZalvaRixBlendingGDM.  Sets the request ids used by the blending GDM.
     *
     * @param instrument  object to use as parent of this object
     *
     */
    public ZalvaRixBlendingGDM(IMercuryInstrument instrument)
    {
        super(instrument, MercuryNodeRoleEnum.BlendingGdm);
        // These fields are assigned after super returns, so the base constructor runs before they
        // hold the SDT values.
        _versionRequestId     = ZalvaRixRequestId.BlendingGdmFirmWareVersion.getValue();
        _heartbeatStatusId = ZalvaRixRequestId.BlendingGdmHeartBeatStatus.getValue();
        _heartbeatRequestId = ZalvaRixRequestId.BlendingGdmGetHeartbeatStatus.getValue();
        _errorsRequestId = ZalvaRixRequestId.BlendingGdmErrors.getValue();
    }
}
