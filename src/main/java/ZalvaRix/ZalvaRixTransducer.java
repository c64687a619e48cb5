package ZalvaRix;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryTransducer;

/*
 * Class: ZalvaRixTransducer
 *
 * The software interface to the Mercury SDT Transducer
 *
 */

public class ZalvaRixTransducer extends MercuryTransducer implements IZalvaRixTransducer {

    /**
     * ZalvaRixTransducer
     *
     * Constructor for ZalvaRixTransducer.  Sets the SDT request ids used by the transducer.
     *
     * @param instrument  object to use as parent of this object
     *
     */
    public ZalvaRixTransducer(IMercuryInstrument instrument)
    {
        super(instrument);
        // These are assigned after super(instrument) returns, so the SDT request ids are the
        // values in place once construction ends. They cover version, heartbeat and error
        // requests.
        _versionRequestId     = ZalvaRixRequestId.TransducerFirmWareVersion.getValue();
        _heartbeatStatusId = ZalvaRixRequestId.TransducerHeartBeatStatus.getValue();
        _heartbeatRequestId = ZalvaRixRequestId.GetHeartbeatStatus.getValue();
        _errorsRequestId = ZalvaRixRequestId.TransducerErrors.getValue();
    }
}
