/*
 * Controls an instrument's autosampler and accessories through the Mercury command layer: makeup
 * pump, heat exchanger, position calibration, and pan loading, unloading and moving. Each setter
 * builds a MercuryGenericAction with a four-byte little-endian int payload, and each reader builds
 * a MercuryGenericGet. Every response handler decodes its reply into a field and then notifies
 * this object's observers with a string key such as "MakeupPump" or "PanLoadedId". Inner
 * status-message classes parse unsolicited status packets, and observers registered in the
 * constructor turn them into follow-up reads or rebroadcasts. MercuryValue fields carry success
 * flags and "about to set" markers that a caller shares with the response handler it created.
 */
package BrineRo;

import MivaTo.IMivaTo;

import BrineRo.BrineRoRequestId.AutosamplerRequestId;
import BrineRo.BrineRoRequestId.CortexRequestId;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryFunc;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryAlert;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryCortex;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryStatusMessage;
import FendaDex.MercuryValue;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Acts as the Cortex node for the instrument and keeps the last decoded state of the pump, the
 * heat exchanger, the loaded pan and the initial weight in plain fields. The accessors return
 * these fields without asking the device again.
 */
public class BrineRoCortex extends MercuryCortex implements ISACortex {
    public BrineRoCortex(IMercuryInstrument instrument) {
        super(instrument, MercuryNodeRoleEnum.Cortex);

        // These ids are stored in base-class fields before any status object below is created.
        _versionRequestId = 0;
        _heartbeatRequestId = 13;
        _heartbeatStatusId = 131076;

        // When a pan-motion status reports MotionDone, the loaded pan id is read again. This is
        // how _panLoadedId catches up after an unload, because _unloadPan does not change it.
        _status = new PanMotionStatus(instrument);
        _status.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                final PanMotionStatus status = (PanMotionStatus) observable;
                if (status._panMotionType == PanMotionType.MotionDone) {
                    Logger.getLogger("DefaultLogger").log(Level.WARNING,
                            String.format("SA SAMPLE STATUS: received motion done for pan id %d", status.getPanId()));
                    // The read runs on its own new thread, so the status notification returns
                    // without waiting for the get to finish.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            requestLoadedPanId();
                        }
                    }).start();
                }
            }
        });

        // The observer reads nothing, so the parsed pan id and pan type stay available only
        // through _sampleStatus.
        _sampleStatus = new SampleStatus(instrument);
        _sampleStatus.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                SampleStatus status = (SampleStatus) observable;
                // Update the screen here if necessary
            }
        });
        // Refreshes _makeupPump whenever a SetMakeupPumpEnable action-status message arrives.
        MercuryMakeupPumpStatusChanged makeupPumpStatus = new MercuryMakeupPumpStatusChanged(instrument());
        makeupPumpStatus.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                // When the change came from our own setEnableMakeupPump, the re-read is skipped,
                // because the response handler already stores the value. The flag is cleared
                // afterwards either way, so only one notification is skipped per set.
                if (!_aboutToSetMakeupPump.value()) {
                    // requestMakeupPump is queued on the AWT event thread, so its "MakeupPump"
                    // notification is raised from there.
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            requestMakeupPump();
                        }
                    });
                }
                _aboutToSetMakeupPump.setValue(false);
            }
        });

        final AccessoryStatus accessoryStatus = new AccessoryStatus(instrument());
        accessoryStatus.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                // Copies the decoded accessory state and rebroadcasts it under the same key that
                // the set and get paths use. Listeners then handle every heat exchanger change in
                // one place.
                _heatExchanger = accessoryStatus.heatExchangerState();
                // Send Message
                BrineRoCortex.this.setChanged();
                BrineRoCortex.this.notifyObservers("SaHeatExchangerEnable");
            }
        });

        // Re-broadcast the base "HeatExchangerEnable" notification under the SA-specific key.
        this.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                // This observer also receives this object's own "SaHeatExchangerEnable"
                // notifications. It returns early on them, so the rebroadcast cannot loop back
                // into itself.
                if (!arg.equals("HeatExchangerEnable")) {
                    return;
                }
                // Takes the value from the base class's heatExchangerEnabled() instead of a reply
                // payload.
                _heatExchanger = heatExchangerEnabled();
                BrineRoCortex.this.setChanged();
                BrineRoCortex.this.notifyObservers("SaHeatExchangerEnable");
            }
        });
    }

    public void init() {
        super.init();
    }

    public boolean getHeatExchanger() {
        return _heatExchanger;
    }


    // ------------------------------------------------------------------------
    // Base Cortex Functions
    // ------------------------------------------------------------------------

    @Override
    public Boolean isModulatedEnabled() {
        // Always false for this cortex, whatever the device reports.
        return false;
    }

    @Override
    public int getLastStatusCode() {
        // Holds the last status code stored by the actions that were given _lastStatusCodeValue.
        // These are the heat exchanger, calibration and pan actions, but not the makeup pump
        // action.
        return _lastStatusCodeValue.value();
    }

    @Override
    public float getInitialWeight() {
        // Returns the value decoded by the most recent requestInitialWeight reply, or 0.0 before
        // any reply.
        return _initialWeight;
    }

    // ------------------------------------------------------------------------
    // IProcedure Provider functions
    // ------------------------------------------------------------------------

    // procedure get request id
    public int getProcedureRequestId() {
        return CortexRequestId.GetProcedureCommand.getValue();
    }

    public int getModifiedProcedureRequestId() {
        return CortexRequestId.GetModifyProcedureCommand.getValue();
    }

    public IMivaTo createProcedure() {
        // Each call returns a new, independent procedure object.
        return new BrineRoProcedure();
    }

    // ------------------------------------------------------------------------
    // IAutosamplerCortex Interface Functions
    // ------------------------------------------------------------------------

    @Override
    public Boolean getMakeupPump() {
        // Returns the last value accepted by the device or read back from it. It starts as false.
        return _makeupPump;
    }

    @Override
    public void setEnableMakeupPump(final boolean enabled) {
        // Raised before the send, so the status-changed observer skips its re-read for the
        // notification this set will cause.
        _aboutToSetMakeupPump.setValue(true);
        MercuryGenericAction action = new MercuryGenericAction(instrument(),
                CortexRequestId.SetMakeupPumpEnable,
                new MercuryCommandCompletionAdapter(CortexRequestId.SetMakeupPumpEnable, instrument().app(), null) {

                    // a time to analyze the actual responses
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        System.out.println("RSP");
                        // store the requested value as the class variable when the device accepts it
                        if (statusCode == 0) {
                            // On a non-zero status _makeupPump keeps its old value. No observer
                            // notification comes from this handler; it comes through the
                            // status-message observer.
                            _makeupPump = enabled;
                        }
                    }
                });

        // converting boolean to an int for transmission
        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(enabled ? 1 : 0);

        action.send(bb.array());
    }

    public boolean setHeatExchangerEnabled(final Boolean set) {
        // This flag is raised only while send runs and is lowered right after it, whatever the
        // outcome.
        _aboutToSetHeatExchanger.setValue(true);
        MercuryCommandCompletionAdapter adapter = new MercuryCommandCompletionAdapter( ){
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength){
                System.out.println("RSP BrineRoRequestId.SetHeatExchangerEnabled Status = " + (statusCode == 0? "setHeatExchangerEnabled was set successfully": "setHeatExchangerEnabled failed."));
                if(statusCode == 0)
                {
                    _heatExchanger = set;
                }
                // Observers are notified even on failure, so they can read _heatExchanger back and
                // show the unchanged state.
                setChanged();
                notifyObservers("SaHeatExchangerEnable");
            }

            @Override
            public void receiveNak(int errorCode) {
                // 501 signals that the heat exchanger test interlock was encountered
                if (errorCode == 501)
                {
                    final String message = String.format(instrument().app().getLocalizedStringForKey("HeatExchangerTestInterlockEncountered"));
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            instrument().app().alert(
                                    MercuryAlert.MercuryAlertType.OK,
                                    MercuryAlert.MercuryAlertProperty.CAUTION,
                                    instrument().app().getLocalizedStringForKey("WarningCaption"),
                                    message);
                        }
                    });
                } else // logic for handling naks generically is in the base class
                {
                    // Any error code other than 501 is handled by the base adapter.
                    super.receiveNak(errorCode);
                }
            }
        };
        MercuryGenericAction action = new MercuryGenericAction(instrument(),
                CortexRequestId.SetHeatExchangerEnable,
                _lastStatusCodeValue,
                adapter);

        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt( set? 1:0 );
        // Returns what send reports, not the device's status code; that code is stored in
        // _lastStatusCodeValue.
        boolean success = action.send(bb.array());
        _aboutToSetHeatExchanger.setValue(false);
        return success;
    }

    @Override
    public void requestAccessoryStatus() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(),
                CortexRequestId.GetAccessoryStatus,
                new MercuryCommandCompletionAdapter() {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {

                        ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                        // Only the first int of the reply is used, and only the value 1 counts as
                        // enabled. For example, 0 or 2 both give false.
                        _heatExchanger = (bb.getInt() == 1) ? true : false;
                        // Send Message
                        setChanged();
                        notifyObservers("SaHeatExchangerEnable");
                    }
                });
        get.get();
    }

    /**
     * Called only from the makeup-pump status observer, after a change that this class did not
     * start itself.
     */
    private void requestMakeupPump() {
        // command completion adapter class
        MercuryCommandCompletionAdapter completionAdapter = new MercuryCommandCompletionAdapter(CortexRequestId.GetMakeupPumpEnable, instrument().app(), null) {

            // a time to analyze the actual responses
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                int makeupPumpAsInt = bb.getInt();
                // As with the heat exchanger, only 1 means on. The stored value is then broadcast
                // as "MakeupPump".
                _makeupPump = (makeupPumpAsInt == 1) ? true : false;
                setChanged();
                notifyObservers("MakeupPump");
            }
        };
        MercuryGenericGet get = new MercuryGenericGet(instrument(), CortexRequestId.GetMakeupPumpEnable, completionAdapter);

        get.get();
    }

    /**
     * Unlike the other reads, this one is wrapped in an IMercuryFunc and passed to the base
     * class's run together with the caller's callback. What this method returns is whatever run
     * returns.
     */
    public boolean requestInitialWeight(IMercuryAction callback) {
        final MercuryCommandCompletionAdapter completion = new MercuryCommandCompletionAdapter() {
            // a time to analyze the actual responses
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                // The reply is read as a little-endian 32-bit float from the start of the payload.
                _initialWeight = bb.getFloat();
                setChanged();
                notifyObservers("InitialWeight");
            }
        };

        // The get is only built inside func, so it is not sent until run invokes it.
        IMercuryFunc<Boolean> run = new IMercuryFunc<Boolean>() {
            @Override
            public Boolean func() {
                MercuryGenericGet get = new MercuryGenericGet(instrument(), AutosamplerRequestId.GetInitialWeight, completion);
                return get.get();
            }

        };
        return run(run, callback);
    }

    @Override
    public void requestLoadedPanId() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(), AutosamplerRequestId.GetLoadPanId, new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                // A value of 0 means no pan is loaded, as getPanIsLoaded shows.
                _panLoadedId = bb.getInt();
                String debugString = "In _getLoadedPanId.receiveResponse; _panLoadedId = " + _panLoadedId;
                System.out.println(debugString);
                setChanged();
                notifyObservers("PanLoadedId");
            }
        });

        get.get();
    }

    @Override
    public boolean beginAutosamplerPositionCalibrations() {
        // The flag is reset first, so if no response sets it by the time send returns, the method
        // reports false.
        beginCalSuccess.setValue(false);
        MercuryGenericAction action = new MercuryGenericAction(instrument(), AutosamplerRequestId.SetBeginPositionCalibration, _lastStatusCodeValue, new MercuryCommandCompletionAdapter() {
            // a time to analyze the actual responses
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                beginCalSuccess.setValue(statusCode == 0);
                String status = "RSP AutosamplerRequestId.SetBeginPositionCalibration Status = " + (statusCode == 0 ? "set successfully" : "set failed.");
                Logger.getLogger("DefaultLogger").log(Level.INFO, status, "");
                System.out.println(status);
                // A successful begin marks calibration as in progress, and a rejected one clears
                // it.
                currentlyCalibrating.setValue(statusCode == 0);
                setChanged();
                notifyObservers("PositionCalibrations");
            }
        });
        action.send();
        return beginCalSuccess.value();
    }

    @Override
    public boolean endAutosamplerPositionCalibrations() {
        endCalSuccess.setValue(false);
        MercuryGenericAction action = new MercuryGenericAction(instrument(), AutosamplerRequestId.SetEndPositionCalibration, _lastStatusCodeValue, new MercuryCommandCompletionAdapter() {

            // a time to analyze the actual responses
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                endCalSuccess.setValue(statusCode == 0);
                String status = "RSP AutosamplerRequestId.SetEndPositionCalibration Status = " + (statusCode == 0 ? "set successfully" : "set failed.");
                Logger.getLogger("DefaultLogger").log(Level.INFO, status, "");
                System.out.println(status);
                // This is the inverse of begin: success clears currentlyCalibrating, and a
                // rejected end leaves it true.
                currentlyCalibrating.setValue(statusCode != 0);
                setChanged();
                notifyObservers("PositionCalibrations");
            }
        });

        action.send();
        return endCalSuccess.value();
    }

    /**
     * Selects which of the three pan commands _setPanLoadUnload sends.
     */
    private enum LoadUnloadFront {LOAD, UNLOAD, FRONT}

    @Override
    public void setPanLoadUnload(Boolean b, int panId, IMercuryAction<Boolean> callback)  {
        // b is unboxed here, so it must not be null. True selects LOAD and false selects UNLOAD.
        LoadUnloadFront choice = b? LoadUnloadFront.LOAD : LoadUnloadFront.UNLOAD;
        _setPanLoadUnload(choice,panId, callback);
    }

    @Override
    public void movePanToFront(int panID, IMercuryAction<Boolean> callback) {
        _setPanLoadUnload(LoadUnloadFront.FRONT, panID, callback);
    }

    /**
     * Routes all three pan operations through the base run with the caller's callback. The chosen
     * command's boolean result is what func hands back.
     */
    private void _setPanLoadUnload(final LoadUnloadFront load, final int panId, IMercuryAction<Boolean> callback)  {
        run(new IMercuryFunc<Boolean>() {
            @Override
            public Boolean func() {
                switch(load){
                    case LOAD:
                        return _loadPan(panId);
                    case UNLOAD:
                        // Unload takes no pan id, so panId is ignored for this choice.
                        return _unloadPan();
                    case FRONT:
                        return _movePanToFront(panId);
                    default:
                        // never hit.
                        return false;
                }
            }
        }, callback);
    }

    private boolean _loadPan(final int panID) {
        // Marks a load in progress until the response handler clears it. The flag stays true if no
        // response arrives.
        _aboutToSetLoadPan.setValue(true);
        loadSuccess.setValue(false);
        MercuryGenericAction action = new MercuryGenericAction(instrument(), AutosamplerRequestId.SetLoadSamplePan, _lastStatusCodeValue, new MercuryCommandCompletionAdapter() {

            // a time to analyze the actual responses
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
                loadSuccess.setValue(statusCode == 0);
                System.out.println("RSP BrineRoRequestId.LoadPan Status = " + (statusCode == 0 ? "Loaded pan successfully" : "Load pan failed."));
                // _panLoadedId follows the result right away. For example, loading pan 5 gives
                // getLoadedPanId() = 5 on success, or 0 with getPanIsLoaded() false on failure.
                if (statusCode != 0) {
                    _panLoadedId = 0;
                } else {
                    _panLoadedId = panID;
                }
                _aboutToSetLoadPan.setValue(false);
                setChanged();
                notifyObservers("LoadPanChanged");
            }
        });

        // The pan id goes out as a four-byte little-endian int, so pan 5 is sent as 05 00 00 00.
        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(panID);
        action.send(bb.array(), 120000); // long timeout for pan motion
        return loadSuccess.value();
    }

    private boolean _unloadPan() {
        _aboutToSetUnloadPan.setValue(true);
        unloadSuccess.setValue(false);
        MercuryGenericAction action = new MercuryGenericAction(instrument(), AutosamplerRequestId.SetUnloadSamplePan, _lastStatusCodeValue, new MercuryCommandCompletionAdapter() {

            // a time to analyze the actual responses
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                // This handler records only success and leaves _panLoadedId alone. The motion-done
                // status later re-reads it.
                super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
                unloadSuccess.setValue(statusCode == 0);
                System.out.println("RSP BrineRoRequestId.UnloadPan Status = " + (statusCode == 0 ? "Unloaded pan successfully" : "Unload pan failed."));
                _aboutToSetUnloadPan.setValue(false);
                setChanged();
                notifyObservers("LoadPanChanged");
            }
        });
        action.send(120000); // long timeout for pan motion
        return unloadSuccess.value();
    }

    /**
     * Unlike load and unload, no "about to" flag is raised and the default send timeout is used.
     * Success does not change _panLoadedId.
     */
    public boolean _movePanToFront(final int panID) {

        moveSuccess.setValue(false);
        MercuryGenericAction action = new MercuryGenericAction(instrument(), AutosamplerRequestId.SetMovePantoFront, _lastStatusCodeValue, new MercuryCommandCompletionAdapter() {

            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
                moveSuccess.setValue(statusCode == 0);
                System.out.println("RSP BrineRoRequestId.MovePanToFront Status = " + (statusCode == 0 ? "Pan moved successfully" : "Pan move failed."));
                setChanged();
                notifyObservers("PanMovedToFrontChanged");
            }
        });

        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(panID);
        action.send(bb.array());
        return moveSuccess.value();
    }


    // ------------------------------------------------------------------------
    // IAutosamplerCortex Interface Accessors
    // ------------------------------------------------------------------------

    public int getLoadedPanId() {
        return _panLoadedId;
    }

    public boolean getPanIsLoaded() {
            // Any non-zero id counts as loaded.
            return _panLoadedId != 0;
    }

    /**
     * Observes the status messages tied to the SetMakeupPumpEnable request id. The constructor
     * hooks it up to refresh the pump state.
     */
    public class MercuryMakeupPumpStatusChanged extends MercuryActionStatusMessage {
        public MercuryMakeupPumpStatusChanged(IMercuryInstrument instrument) {
            super(instrument, CortexRequestId.SetMakeupPumpEnable.getValue());
        }
    }


    /**
     * Parses the sample status: two little-endian ints, the pan id followed by the loaded pan
     * type.
     */
    public class SampleStatus extends MercuryStatusMessage {
        public SampleStatus(IMercuryInstrument instrument) {
            super(instrument, AutosamplerRequestId.StatusSample.getValue());
        }

        int _loadedPanType;
        int _panId;

        public int loadedPanType() {
            return _loadedPanType;
        }

        public int getPanId() {
            return _panId;
        }

        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
            // The fields are parsed before super.receiveStatus, so anything that base call
            // notifies sees the new values. The lock keeps a reader holding this monitor from
            // seeing a half-updated pair.
            synchronized (this) {
                ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                _panId = bb.getInt();
                _loadedPanType = bb.getInt();
                super.receiveStatus(substatus, buffer, startingOffset, dataLength);
            }
        }
    }


    /**
     * Maps the device's motion code to a type. Codes 0 to 3 match the constants in order.
     */
    public enum PanMotionType {
        NoMotion(0),
        LoadingPan(1),
        UnloadingPan(2),
        MotionDone(3);

        private final int value;

        PanMotionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * This is a linear search over the four constants. An unknown code such as 7 logs a
         * warning and falls back to NoMotion, so _panMotionType is never null after a status has
         * been parsed.
         */
        public static PanMotionType forValue(int value) {
            for (PanMotionType type : PanMotionType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            Logger.getLogger("DefaultLogger").log(Level.WARNING,
                    String.format("SAPANMOTIONSTATUS: received invalid motion status id: %d", value));

            return PanMotionType.NoMotion;
        }
    }

    /**
     * Decodes the pan-motion status: a pan id, then a motion code converted through
     * PanMotionType.forValue. The constructor's observer reacts to MotionDone.
     */
    public class PanMotionStatus extends MercuryStatusMessage {
        public PanMotionStatus(IMercuryInstrument instrument) {
            super(instrument, AutosamplerRequestId.StatusPanMotion.getValue());
        }

        PanMotionType _panMotionType;
        int _panId;

        public PanMotionType motionType() {
            return _panMotionType;
        }

        public int getPanId() {
            return _panId;
        }


        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
            synchronized (this) {
                ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                _panId = bb.getInt();
                _panMotionType = PanMotionType.forValue(bb.getInt());

                super.receiveStatus(substatus, buffer, startingOffset, dataLength);
            }
        }
    }


    /**
     * Holds three accessory states as raw ints. The accessors treat only the value 1 as on.
     */
    public class AccessoryStatus extends MercuryStatusMessage {
        int _heatExchangerStateAsInt = 0;
        int _event1StateAsInt = 0;
        int _event2StateAsInt = 0;

        public boolean heatExchangerState() {
            return _heatExchangerStateAsInt == 1;
        }

        public boolean event1State() {
            return _event1StateAsInt == 1;
        }

        public boolean event2State() {
            return _event2StateAsInt == 1;
        }


        public AccessoryStatus(IMercuryInstrument instrument) {
            super(instrument, CortexRequestId.StatusAccessory.getValue());
        }


        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
            synchronized (this) {
                // The payload must hold at least three ints in the order heat exchanger, event 1,
                // event 2, or getInt throws.
                ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                _heatExchangerStateAsInt = bb.getInt();
                _event1StateAsInt = bb.getInt();
                _event2StateAsInt = bb.getInt();
            }
            // This class notifies its own observers outside the lock instead of calling
            // super.receiveStatus, with a null argument.
            setChanged();
            notifyObservers();
        }
    }

    // ------------------------------------------------------------------------
    // Properties
    // ------------------------------------------------------------------------

    final MercuryValue<Boolean> beginCalSuccess = new MercuryValue<Boolean>(false);
    final MercuryValue<Integer> _lastStatusCodeValue = new MercuryValue<Integer>(0);
    final MercuryValue<Boolean> currentlyCalibrating = new MercuryValue<Boolean>(false);
    final MercuryValue<Boolean> endCalSuccess = new MercuryValue<Boolean>(false);
    final MercuryValue<Boolean> _undoTempCalSuccess = new MercuryValue<Boolean>(false);
    final MercuryValue<Boolean> _aboutToSetLoadPan = new MercuryValue<Boolean>(false);
    final MercuryValue<Boolean> loadSuccess = new MercuryValue<Boolean>(false);
    final MercuryValue<Boolean> _aboutToSetUnloadPan = new MercuryValue<Boolean>(false);
    final MercuryValue<Boolean> unloadSuccess = new MercuryValue<Boolean>(false);
    final MercuryValue<Boolean> moveSuccess = new MercuryValue<Boolean>(false);
    /**
     * Set by setEnableMakeupPump and cleared by the makeup-pump status observer after it has
     * skipped one refresh.
     */
    final MercuryValue<Boolean> _aboutToSetMakeupPump = new MercuryValue<Boolean>(false);
    final MercuryValue<Boolean> _aboutToSetHeatExchanger = new MercuryValue<Boolean>(false);

    final SampleStatus _sampleStatus;
    /**
     * Kept as a field so the pan-motion status and its observer stay referenced for the life of
     * this cortex.
     */
    final PanMotionStatus _status;

    /**
     * This is a boxed Boolean because getMakeupPump returns Boolean. It starts as false, never
     * null.
     */
    Boolean _makeupPump = false;
    boolean _heatExchanger = false;
    /**
     * 0 doubles as "no pan loaded". It is written by the load response and by every loaded-pan-id
     * read.
     */
    int _panLoadedId = 0;
    float _initialWeight = 0.0f;

}
