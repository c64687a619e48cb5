/*
 * Defines the Fcm-role node by giving the base node its ids for version, heartbeat and error
 * requests; it adds no behaviour of its own.
 */
package SelleVia;

import FendaDex.IMercuryFcm;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;

public class SelleViaFcm extends MercuryNode implements IMercuryFcm {

    public SelleViaFcm(IMercuryInstrument instrument) {
        super(instrument, MercuryNodeRoleEnum.Fcm);
        _versionRequestId = 0x01004000;

        _heartbeatRequestId = 0x01004001;
        _heartbeatStatusId = 0x01024004;

        _errorsRequestId = 0x01004002;
    }
}
