/*
 * Registers the Curie role node by filling the base node's firmware-version, heartbeat-status,
 * heartbeat-request and error request IDs from the matching QuaviVelRequestId entries; it adds
 * nothing else.
 */
package QuaviVel;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;

public class QuaviVelCurie extends MercuryNode {

    public QuaviVelCurie(IMercuryInstrument instrument) {

        super(instrument, MercuryNodeRoleEnum.Curie);

        _versionRequestId = QuaviVelRequestId.CurieFirmWareVersion.getValue();
        _heartbeatStatusId = QuaviVelRequestId.CurieHeartBeatStatus.getValue();
        _heartbeatRequestId = QuaviVelRequestId.CurieGetHeartbeatStatus.getValue();
        _errorsRequestId = QuaviVelRequestId.CurieErrors.getValue();

    }
}
