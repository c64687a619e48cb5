/*
 * Registers the CPS role node by filling the base node's firmware-version, heartbeat-status,
 * heartbeat-request and error request IDs from the matching QuaviVelRequestId entries; it adds
 * nothing else.
 */
package QuaviVel;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;

public class QuaviVelCps extends MercuryNode {

    public QuaviVelCps(IMercuryInstrument instrument) {
        super(instrument, MercuryNodeRoleEnum.Cps);

        _versionRequestId = QuaviVelRequestId.CpsFirmWareVersion.getValue();
        _heartbeatStatusId = QuaviVelRequestId.CpsHeartBeatStatus.getValue();
        _heartbeatRequestId = QuaviVelRequestId.CpsGetHeartbeatStatus.getValue();
        _errorsRequestId = QuaviVelRequestId.CpsErrors.getValue();
    }
    
}
