/*
 * Represents the GDM node: it registers fixed request ids with its MercuryNode base, owns an
 * AlvaBexGdmStatus, and keeps a cached air-cool flag that observers read through airCool. The
 * cache changes along two paths: a status report whose air-cool state differs from it, and any
 * response to the SetAirCool command sent by setAirCool. Each path notifies observers with
 * "AirCool" only when the value actually flips. setCellPurge sends a float command with default
 * completion handling.
 */
package AlvaBex;

import FendaDex.IMercuryGdm;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryAlert;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryRequestId;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.Observer;

/**
 * GDM node for the TGA. It keeps its own copy of the air-cool flag from AlvaBexGdmStatus and
 * notifies its observers with "AirCool" only when that copy changes.
 */
public class AlvaBexGdm extends MercuryNode implements IMercuryGdm {
    /**
     * Starts false, so a first report with air cool off raises no notification.
     */
    private Boolean _airCool = false;

    AlvaBexGdmStatus _status;

    public AlvaBexGdm(IMercuryInstrument instrument) {
        super(instrument, MercuryNodeRoleEnum.Gdm);

        // These are assigned after super(...) returns, so they are not yet set while the base
        // constructor runs.
        _versionRequestId = 0x1008003;
        _heartbeatRequestId = 0x1008005;
        _heartbeatStatusId = 0x1028002;
        _errorsRequestId = 0x1008006;

        _status = new AlvaBexGdmStatus(instrument);
        _status.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object arg) {
                if (observable instanceof AlvaBexGdmStatus) {
                    AlvaBexGdmStatus status = (AlvaBexGdmStatus) observable;
                    // _airCool is a Boolean and airCoolState returns boolean, so this compares
                    // values by unboxing rather than comparing references.
                    if (_airCool != status.airCoolState()) {
                        _airCool = status.airCoolState();
                        setChanged();
                        notifyObservers("AirCool");
                    }
                }
            }
        });
    }

    public AlvaBexGdmStatus status() {
        return _status;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public Boolean airCool() {
        return _airCool;

    }

    @Override
    public void setAirCool(final Boolean airCool) {
        Boolean requestedAirCool = airCool;
        MercuryGenericAction action = new MercuryGenericAction(instrument(), MercuryRequestId.SetAirCool, new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                System.out.println("RSP");
                // Runs for any response, whatever its statusCode. The cache takes the requested
                // value, so observers see the change before a status report confirms it.
                if (!requestedAirCool.equals(AlvaBexGdm.this._airCool)) {
                    AlvaBexGdm.this._airCool = requestedAirCool;
                    AlvaBexGdm.this.setChanged();
                    AlvaBexGdm.this.notifyObservers("AirCool");
                }
            }

            // A nak with code 502 means air cool was refused (not permitted on TMA, or the test interlock
            // was encountered); a specific message is shown for it. Any other code gets the default nak handling.
            @Override
            public void receiveNak(int errorCode) {
                if (errorCode == 502) {
                    String message;
                    if (AlvaBexGdm.this.instrument().app().isTMA()) {
                        message = String.format(AlvaBexGdm.this.instrument().app().getLocalizedStringForKey("AirCoolNotPermitted"));
                    } else {
                        message = String.format(AlvaBexGdm.this.instrument().app().getLocalizedStringForKey("AirCoolTestInterlockEncountered"));
                    }
                    // The alert is posted with invokeLater so that it is shown on the Swing event
                    // thread rather than on the thread that delivered the nak.
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            AlvaBexGdm.this.instrument().app().alert(//a message box with just an Ok button.
                                    MercuryAlert.MercuryAlertType.OK,
                                    MercuryAlert.MercuryAlertProperty.CAUTION,
                                    AlvaBexGdm.this.instrument().app().getLocalizedStringForKey("InformationCaption"),
                                    message);
                        }
                    });
                } else {
                    super.receiveNak(errorCode);
                }
            }

        });
        // The payload is a 4-byte little-endian int: true sends 01 00 00 00 and false sends 00 00
        // 00 00.
        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(airCool ? 1 : 0);
        action.send(bb.array());
    }

    @Override
    public void setCellPurge(float cellPurge) {
        MercuryGenericAction action = new MercuryGenericAction(instrument(), MercuryRequestId.SetDefSampleFlowRate, new MercuryCommandCompletionAdapter());
        // The float is sent as its 4 IEEE-754 bytes in little-endian order; the plain adapter
        // gives default response and nak handling.
        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(cellPurge);
        action.send(bb.array());
    }


}
