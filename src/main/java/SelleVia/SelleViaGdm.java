/*
 * Represents the GDM node of the instrument: it sends cell purge and air cool commands and keeps a
 * cached air cool flag. The flag is updated from two sources, the status messages observed through
 * MercuryGdmStatus and the response to a setAirCool command. Either path notifies this node's
 * observers with "AirCool" only when the flag actually changes.
 */
package SelleVia;

import FendaDex.IMercuryGdm;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGdmStatus;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryModelType;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryRequestId;
import FendaDex.MercuryValue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.Observer;

public class SelleViaGdm extends MercuryNode implements IMercuryGdm {

    private boolean _airCool = false;
    
    public SelleViaGdm(IMercuryInstrument instrument) {
        super(instrument, MercuryNodeRoleEnum.Gdm);
        _versionRequestId = 16809987;
        _heartbeatRequestId = 16809989;
        _heartbeatStatusId = 16941058;
        _errorsRequestId = 16809990;
        _status = new MercuryGdmStatus(instrument);
        _status.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if(o instanceof MercuryGdmStatus) {
                    MercuryGdmStatus status = (MercuryGdmStatus)o;
                    // Comparing with the cache first suppresses repeated notifications when
                    // successive status messages report the same state.
                    if(_airCool != status.airCoolState()) {
                        _airCool = status.airCoolState();
                        setChanged();
                        notifyObservers("AirCool");
                    }
                }
            }
        });

    }

    @Override
    public boolean isOptional() {
        // Only a cortex model type of BcmDSC25P makes this node optional.
        return instrument().cortex().modelType() == MercuryModelType.BcmDSC25P;
    }

    MercuryGdmStatus _status;
    public MercuryGdmStatus status() {
        return _status;
    }

    @Override
    public Boolean airCool() {
        return _airCool;
    }

    final MercuryValue<Boolean> _aboutToSetAirCool = new MercuryValue<Boolean>(false);
    final MercuryValue<Boolean> _aboutToSetCellPurge = new MercuryValue<Boolean>(false);

    @Override
    public void setCellPurge(float f) {
        _aboutToSetCellPurge.setValue(true);
        MercuryGenericAction action = new MercuryGenericAction(instrument(),
                                    MercuryRequestId.SetDefSampleFlowRate,
                                    new MercuryCommandCompletionAdapter());
        // The payload is the float as four little-endian bytes; 50.0f becomes 00 00 48 42. The
        // plain completion adapter attaches no response handling of its own.
        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(f);
        action.send(bb.array());
    }

    @Override
    public void setAirCool(Boolean b) {
        _aboutToSetAirCool.setValue(true);
        final Boolean airCoolValue = b;
        MercuryGenericAction action = new MercuryGenericAction(instrument(),
                                    MercuryRequestId.SetAirCool,
                                    new MercuryCommandCompletionAdapter() {
                                        @Override
                                        public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                                            System.out.println("RSP");
                                            // Once the command is answered, the cache takes the
                                            // requested value, and observers hear "AirCool" only
                                            // if that value differed from the cache.
                                            if (_airCool != airCoolValue) {
                                                _airCool = airCoolValue;
                                                SelleViaGdm.this.setChanged();
                                                SelleViaGdm.this.notifyObservers("AirCool");
                                            }
                                        }
                                    });
        // true is sent as the little-endian int 1 (bytes 01 00 00 00), and false as 0.
        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(b ? 1 : 0);
        action.send(bb.array());
    }
}
