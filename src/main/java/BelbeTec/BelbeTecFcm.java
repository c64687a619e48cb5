/*
 * Fcm-role node whose constructor, after super, assigns fixed version, heartbeat and errors
 * request ids and a heartbeat status id.
 */
package BelbeTec;

import FendaDex.IMercuryFcm;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;

public class BelbeTecFcm extends MercuryNode implements IMercuryFcm {
	public BelbeTecFcm(IMercuryInstrument instrument){ 
		super(instrument, MercuryNodeRoleEnum.Fcm);

		_versionRequestId      = 0x06_00_40_00;
		_heartbeatRequestId    = 0x06_00_40_01;
		_heartbeatStatusId     = 0x06_02_40_04;
		_errorsRequestId       = 0x06_00_40_02;
	}
}
