/*
 * Registers a node with the NanoCtrl role and replaces its four inherited request-id fields
 * (version, errors, heartbeat query, heartbeat status) with the NANOCTRL codes from
 * QuaviVelRequestId.
 */
package QuaviVel;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;

public class QuaviVelNanoCtrlNode extends MercuryNode {
    public QuaviVelNanoCtrlNode(IMercuryInstrument inst) {
        super(inst, MercuryNodeRoleEnum.NanoCtrl);
        // override the request IDs
        _versionRequestId=QuaviVelRequestId.NANOCTRLFirmWareVersion.getValue();
        _errorsRequestId=QuaviVelRequestId.NANOCTRLErrors.getValue();
        _heartbeatRequestId=QuaviVelRequestId.NANOCTRLGetHeartbeatStatus.getValue();
        _heartbeatStatusId=QuaviVelRequestId.NANOCTRLHeartBeatStatus.getValue();
    }

}
