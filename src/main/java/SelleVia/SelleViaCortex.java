/*
 * Acts as the cortex node of the instrument, caching the cooler type and the licensed heat flow
 * type, which it reads with asynchronous get requests and announces to its observers as each value
 * arrives. init starts both reads and watches status messages for the set-cooler-type request, so
 * that a cooler change made elsewhere triggers a fresh read on the AWT event thread. setCoolerType
 * and that watcher share the _aboutToSetCoolerType flag, which tells a change made here from an
 * outside one. Get messages the base class leaves unhandled can be answered with the cached cooler
 * type, and the procedure request ids and procedure objects depend on whether the app is in DSCM
 * mode.
 */
package SelleVia;

import MivaTo.IMivaTo;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryCoolerType;
import FendaDex.MercuryCortex;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MelreBexMessage;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryRequestId;
import FendaDex.MercuryValue;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.Observer;

public class SelleViaCortex extends MercuryCortex implements IDSCCortex {

    @Override
    public boolean processMessage(MelreBexMessage message) {
	    // The base class gets the first chance at every message; only messages it leaves unhandled
	    // fall through to the cooler type query below.
	    boolean processed = super.processMessage(message);

	    if (!processed) {
            switch (message.cmd) {
                case "get":
                    switch (message.id) {
                        case "0x01006002":
                            // Replies from the cache, so a query that comes before the first
                            // GetCoolerType response is answered with the InvalidCooler default.
                            instrument().publisher().publish(message.replyTo, coolerType().toString());
                            processed = true;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        return processed;
    }

    public SelleViaCortex(IMercuryInstrument instrument) {
        // Registers under the Cortex role and fills in the version and heartbeat ids inherited
        // from the base node.
        super(instrument, MercuryNodeRoleEnum.Cortex);
        _versionRequestId = 0;
        _heartbeatRequestId = 0x0000000d;
        _heartbeatStatusId = 0x00020004; // DSC
    }

    @Override
    public void init() {
        // The base init runs first, then both cached values are requested (requestOptions asks for
        // the licensed heat flow type); each value arrives later through its completion callback,
        // not before init returns.
        super.init();
        requestOptions();
        getCoolerType();

        MercuryCoolerTypeStatusChanged coolerTypeStatus = new MercuryCoolerTypeStatusChanged(instrument());
        coolerTypeStatus.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                // A false flag means this status did not follow a call to setCoolerType here, so
                // the cache is refreshed; the read is posted to the AWT event queue rather than
                // run inside the notification.
                if (!_aboutToSetCoolerType.value()) {
                    EventQueue.invokeLater(new Runnable() { public void run() { getCoolerType(); }});
                }
                // Cleared on every status, so one local set suppresses exactly one refresh.
                _aboutToSetCoolerType.setValue(false);
            }
        });
    }

    @Override
    public void requestOptions() {
        super.requestOptions();
        requestLicensedHeatflowType();
    }

    @Override
    public MercuryCoolerType coolerType() {
        return _coolerType;
    }

    @Override
    public void setCoolerType(MercuryCoolerType c) {
        // Raised before sending, so the status message this set provokes is not taken for an
        // outside change.
        _aboutToSetCoolerType.setValue(true);
        final MercuryCoolerType ct = c;
        // The cache takes the new value only when the instrument responds, so coolerType keeps
        // returning the old value until then.
        MercuryGenericAction action = new MercuryGenericAction(instrument(), MercuryRequestId.SetCoolerType, new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                System.out.println("RSP");
                // The cache changes here and observers are notified.
                _coolerType = ct;
                setChanged();
                notifyObservers("CoolerTypeChanged");
            }
        });

        // The value from ct.getValue() goes out as a four-byte little-endian int; for example 2 is
        // sent as bytes 02 00 00 00.
        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ct.getValue());
        action.send(bb.array());
    }

    private void getCoolerType() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(), MercuryRequestId.GetCoolerType, new MercuryCommandCompletionAdapter(MercuryRequestId.GetCoolerType, instrument().app(), null) {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                int coolerTypeAsInt = bb.getInt();
                // The received int indexes the enum's declaration order, so 0 selects the first
                // constant, and a value outside that range throws ArrayIndexOutOfBoundsException
                // inside the callback.
                _coolerType = MercuryCoolerType.values()[coolerTypeAsInt];
                setChanged();
                notifyObservers("CoolerTypeChanged");
            }
        });
        get.get();
    }

    private void requestLicensedHeatflowType() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(), SelleViaRequestId.GetLicensedHeatFlowType, new MercuryCommandCompletionAdapter(SelleViaRequestId.GetLicensedHeatFlowType, instrument().app(), null) {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                int licensedHeatflowTypeAsInt = bb.getInt();
                SelleViaHeatFlowType licensedHeatFlowType = SelleViaHeatFlowType.Invalid;
                // Wire codes map 1 to T1, 2 to T4 and 3 to T4P; any other value, for example 0 or
                // 5, leaves the Invalid default.
                switch (licensedHeatflowTypeAsInt) {
                    case 1:
                        licensedHeatFlowType = SelleViaHeatFlowType.T1;
                        break;
                    case 2:
                        licensedHeatFlowType = SelleViaHeatFlowType.T4;
                        break;
                    case 3:
                        licensedHeatFlowType = SelleViaHeatFlowType.T4P;
                        break;
                }
                _licensedHeatflowType = licensedHeatFlowType;
                setChanged();
                notifyObservers("LicensedHeatflowType");
            }
        });
        get.get();
    }

    @Override
    public int getProcedureRequestId() {
        // DSCM mode selects the multisample variant of each procedure request id and of the
        // procedure object that createProcedure builds.
        if(instrument().app().isDSCM()){
            return SelleViaRequestId.CortexGetMultisampleProcedure.getValue();
        }
        return SelleViaRequestId.CortexGetProcedure.getValue();
    }
    @Override
    public int getModifiedProcedureRequestId() {
        if (instrument().app().isDSCM()) {
            return SelleViaRequestId.CortexGetMultisampleModifiedProcedure.getValue();
        }
        return SelleViaRequestId.CortexGetModifiedProcedure.getValue();
    }

    @Override
    public IMivaTo createProcedure() {
        if (instrument().app().isDSCM()) {
            return new SelleViaMProcedure();
        } else {
            return new SelleViaProcedure();
        }
    }

    @Override
    public SelleViaHeatFlowType licensedHeatflowType() {
        return _licensedHeatflowType;
    }

    /**
     * Status message keyed to the SetCoolerType request id; init observes one to detect cooler
     * changes.
     */
    public class MercuryCoolerTypeStatusChanged extends MercuryActionStatusMessage {
        public MercuryCoolerTypeStatusChanged(IMercuryInstrument instrument) {
            super(instrument, MercuryRequestId.SetCoolerType.getValue());
        }
    }

    final MercuryValue<SelleViaProcedure> _procedureValue = new MercuryValue<SelleViaProcedure>(new SelleViaProcedure());

    /**
     * Stays null until the licensed heat flow response arrives.
     */
    SelleViaHeatFlowType _licensedHeatflowType;
    /**
     * Starts as InvalidCooler, so queries answered before the first read get that value rather
     * than null.
     */
    MercuryCoolerType _coolerType = MercuryCoolerType.InvalidCooler;
    final MercuryValue<Boolean> _aboutToSetCoolerType = new MercuryValue<Boolean>(false);
}
