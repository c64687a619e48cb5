/*
 * Keeps a client-side picture of one instrument. It decodes the status messages the device pushes,
 * stores the values, and sends commands back as generic actions and gets. The constructor creates
 * three status listeners (master connection, real-time signals, power-off request) and hooks each
 * one so that its notification is raised again on this instrument with an event-type argument. The
 * real-time status is the main path: one buffer fills _signals and drives the setters, most of
 * which notify only on change, and a module ERROR state starts a thread that fetches runtime and
 * POST codes. Callback and helper threads write the values, and getters read them without locks.
 */
package TelmeVia;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryConstants;
import FendaDex.MercuryCortex;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryModelType;
import FendaDex.MercuryStatusMessage;

import TelmeVia.DHRCommands.DHRClearMessageBoxAction;
import TelmeVia.DHRCommands.DHRInstGetValue;
import TelmeVia.DHRCommands.DHRInstSetValueAction;
import TelmeVia.DHRCommands.DHRRequestId;
import TelmeVia.DHRCommands.DHRRunTestAction;
import TelmeVia.DHRModuleErrorSupport.DHRModuleState;
import TelmeVia.DHRStatus.AutoTrimCommandState;
import TelmeVia.DHRStatus.AutoTrimOperatingState;
import TelmeVia.DHRStatus.ERConnectionStatus;
import TelmeVia.DHRStatus.ERStatus;
import TelmeVia.DHRStatus.ETCCameraStatus;
import TelmeVia.DHRStatus.ETCStatus;
import TelmeVia.DHRStatus.GapMonitorStatus;
import TelmeVia.DHRStatus.GapZeroStatus;
import TelmeVia.DHRStatus.MRConnectionStatus;
import TelmeVia.DHRStatus.MRStatus;
import TelmeVia.DHRStatus.MappingStatus;
import TelmeVia.DHRStatus.ModuleState;
import TelmeVia.DHRStatus.OSPAccessoryStatus;
import TelmeVia.DHRStatus.RunErrors;
import TelmeVia.DHRStatus.TemperatureSystem;
import TelmeVia.DHRStatus.TemperatureSystemStatus;
import TelmeVia.DHRStatus.UTSStatus;
import TelmeVia.DHRStatus.UVStatus;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

/**
 * Observers of this instrument get either a MercuryEventType or a DHRInstEventType as the
 * notifyObservers argument, so they must check the argument's type before comparing it.
 */
public class MercuryDHRInstrument extends MercuryInstrument implements IMercuryInstrument {

    //region MercuryDHRInstrument: definitions
    private volatile boolean _masterConnected;
    private final MasterConnectionStatus _masterConnectionStatus;
    private final DHRSignalsStatus _signalStatus;
    private final RunErrors _runErrors;
    private final MercuryDHRNode _cortex;
    /**
     * Sizes _modulesErrors and both code arrays. Each runtime or POST reply is parsed as exactly
     * this many little-endian ints, so it must carry at least 12 × 4 = 48 bytes or getInt throws
     * BufferUnderflowException.
     */
    private final int _moduleCount = 12;
    /**
     * These constants are indices into _modulesErrors and the code arrays, and 0..11 covers every
     * one of the 12 slots.
     */
    public static final int MAIN_SYSTEM_MODULE = 0;
    public static final int SYSTEM_CONTROLLER_MODULE = 1;
    public static final int POWER_SUPPLY_MODULE = 2;
    public static final int HEATER_MODULE = 3;
    public static final int MOTOR_MODULE = 4;
    public static final int COLUMN_MODULE = 5;
    public static final int RELAY_MODULE = 6;
    public static final int GAP_MODULE = 7;
    public static final int BEARING_SENSOR_MODULE = 8;
    public static final int HEAD_OPTIONS_MODULE = 9;
    public static final int KEYPAD_MODULE = 10;
    public static final int HEAD_INTERFACE_MODULE = 11;
    /**
     * The list for models other than BcmDCR has 11 entries and leaves out HEAD_INTERFACE_MODULE;
     * getModulesStates picks between this list and the next one.
     */
    private final int[] _hrModuleNumbers = new int[] {MAIN_SYSTEM_MODULE, SYSTEM_CONTROLLER_MODULE, POWER_SUPPLY_MODULE,
            HEATER_MODULE, MOTOR_MODULE, COLUMN_MODULE, RELAY_MODULE, GAP_MODULE,
            BEARING_SENSOR_MODULE, HEAD_OPTIONS_MODULE, KEYPAD_MODULE};
    /**
     * The BcmDCR list has 7 entries. It skips the column, relay, bearing sensor, head options and
     * keypad modules but includes HEAD_INTERFACE_MODULE.
     */
    private final int[] _dcrModuleNumbers = new int[] {MAIN_SYSTEM_MODULE, SYSTEM_CONTROLLER_MODULE, POWER_SUPPLY_MODULE,
            HEATER_MODULE, MOTOR_MODULE,  GAP_MODULE, HEAD_INTERFACE_MODULE};
    private final DHRPowerOffRequest _powerOffRequest;
    /**
     * The array is replaced whole when codes change rather than edited in place, so
     * setModuleRuntimeCode can compare a new reply against the last stored snapshot. It starts as
     * all zeros.
     */
    private volatile int[] _moduleRuntimeCode = new int[_moduleCount];
    private volatile int[] _modulePostCode = new int[_moduleCount];
    /**
     * Because the state starts as NO_ERROR, a first NO_ERROR status counts as no change and does
     * not reset the codes, which are still all zeros at that point.
     */
    private volatile ModuleState _modulesState = ModuleState.NO_ERROR;
    /**
     * The constructor fills one DHRModuleState per module index, and the code never replaces them.
     * The code setters update these objects in place, and getModulesStates hands out these same
     * objects.
     */
    private final DHRModuleState[] _modulesErrors;

    //endregion

    //region MercuryDHRInstrument: constructors
    public MercuryDHRInstrument() {
        // cortex() returns this node, and it is also registered in nodes() below.
        _cortex = new MercuryDHRNode(this);
        _modulesErrors = new DHRModuleState[_moduleCount];
        for(int i=0; i < _moduleCount; i++) _modulesErrors[i] = new DHRModuleState(i);
        nodes().add(_cortex);
        _masterConnectionStatus = new MasterConnectionStatus(this);
        // The master-IP listener notifies its own observers with no argument. This observer raises
        // the change again on the instrument as IsOnlineChanged.
        _masterConnectionStatus.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                MercuryDHRInstrument.this.setChanged();
                MercuryDHRInstrument.this.notifyObservers(MercuryEventType.IsOnlineChanged);  //refresh listening objects of Master status
            }
        });
        _signalStatus = new DHRSignalsStatus(this);
        // Fires once per real-time status, after receiveStatus has already applied every field.
        _signalStatus.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // A new thread per status keeps updateMotorState off the delivery thread, because
                // that method uses the return value of DHRInstGetValue.getValue directly.
                // RealTimeSignals therefore reaches observers after the field-level events raised
                // during decoding.
                new Thread() {
                    @Override
                    public void run() {
                        updateMotorState();
                        setChanged();
                        notifyObservers(MercuryEventType.RealTimeSignals);
                    }
                }.start();
            }
        });
        _powerOffRequest = new DHRPowerOffRequest(this);
        // Forwards each power-off status from the device as PowerOffRequestReceived on the
        // instrument.
        _powerOffRequest.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                setChanged();
                notifyObservers(DHRInstEventType.PowerOffRequestReceived);
            }
        });
        // Holds the run-error bits that setRunErrors passes in from each real-time status.
        _runErrors = new RunErrors();
    }
    //endregion

    //region MercuryDHRInstrument: Head Up/Down/Stop
    public void headUp() {
        // headUp, headDown and headStop all send DHRSetKeypadOptionsCommand and differ only in the
        // int payload: 1 for up, 2 for down, 0 for stop. ACK and NAK results are printed to
        // standard output after the base handling.
        MercuryGenericAction action = new MercuryGenericAction(this, DHRRequestId.DHRSetKeypadOptionsCommand.getValue(), null) {
            @Override
            public void receiveAck() {
                super.receiveAck();
                System.out.println("Head Up command ACK");
            }

            @Override
            public void receiveNak(int errorCode) {
                super.receiveNak(errorCode);
                System.out.println("Head Up command NAK:" + errorCode);
            }
        };

        // The payload is a 4-byte little-endian int, so putInt(1) gives the bytes 01 00 00 00.
        action.send(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(1).array(), 100, true, true);
    }

    public void headDown() {
        MercuryGenericAction action = new MercuryGenericAction(this, DHRRequestId.DHRSetKeypadOptionsCommand.getValue(), null) {
            @Override
            public void receiveAck() {
                super.receiveAck();
                System.out.println("Head Down command ACK");
            }

            @Override
            public void receiveNak(int errorCode) {
                super.receiveNak(errorCode);
                System.out.println("Head Down command NAK:" + errorCode);
            }
        };

        // Same command with payload 2, sent as the bytes 02 00 00 00.
        action.send(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(2).array(), 100, true, true);

    }

    public void headStop() {
        MercuryGenericAction action = new MercuryGenericAction(this, DHRRequestId.DHRSetKeypadOptionsCommand.getValue(), null) {
            @Override
            public void receiveAck() {
                super.receiveAck();
                System.out.println("Head Stop command ACK");
            }

            @Override
            public void receiveNak(int errorCode) {
                super.receiveNak(errorCode);
                System.out.println("Head Stop command NAK:" + errorCode);
            }
        };

        // Same command with payload 0, sent as four zero bytes.
        action.send(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(0).array(), 100, true, true);
    }
    //endregion

    //region MercuryDHRInstrument: instrument info
    @Override
    public float currentTemperature() {
        // Returns slot 0 of _signals, which receiveStatus fills from the first float of each
        // status. _signals starts non-null, so the infinity fallback applies only if the field is
        // set to null.
        if(_signals != null) return _signals[0];
        return Float.POSITIVE_INFINITY;
    }

    @Override
    public float currentPressure() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String signalNameFor(int ordinal) {
        return "Unknown";
    }

    @Override
    public String instrumentStatusAsString() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public MercuryCortex cortex() {
        // Returns the node built in the constructor, never a new one.
        return _cortex;
    }

    public boolean masterConnected() {
        return _masterConnected;
    }
    //endregion

    public void updateMasterConnectionStatus() {
        // Asks the device for the master flag on demand. The reply is handled like the pushed
        // master status, where a non-zero first int means connected, but this path does not clear
        // the message boxes.
        MercuryGenericGet get = new MercuryGenericGet(this, DHRRequestId.DHRGetMasterIpCommand.getValue(),
            new MercuryCommandCompletionAdapter(app(), DHRRequestId.DHRGetMasterIpCommand.getDescription())) {
            @Override
            public void receiveResponse(final int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
                // Wrapping with startingOffset puts the buffer's position at the start of the
                // payload, so the first getInt reads the flag. The buffer is final so the thread
                // below can use it.
                final ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                // The flag is stored and the notification raised on a separate thread, not on the
                // thread that delivers the response.
                new Thread() {
                    @Override
                    public void run() {
                        int value = bb.getInt();
                        _masterConnected = (value != 0);
                        MercuryDHRInstrument.this.setChanged();
                        MercuryDHRInstrument.this.notifyObservers(MercuryEventType.IsOnlineChanged);
                        }
                }.start();
            }
            @Override
            public void receiveAck() {
                System.out.println("ack");
            }
            @Override
            public void receiveNak(int error) {
                super.receiveNak(error);
                System.out.println(String.format("DHRGetMasterIp error encountered:%d", error));
            }
        };
        get.get();
    }

    //region MercuryDHRInstrument: Real Time Signals
    float[] _signals = {7.77f, 8, 9, 1, 2, 3, 5, 0, 0};

    @Override
    public float[] realTimeSignals() {
        // Returns the live array rather than a copy, so callers see later statuses overwrite it in
        // place.
        return _signals;
    }

    float setTemperature;

    public float getSetTemperature() {
        return setTemperature;
    }

    /**
     * Each set-value setter notifies with its own event only when the value differs. With float
     * !=, a NaN never equals itself, so a NaN set value raises the event again on every status.
     */
    private void setSetTemperature(float newValue) {
        if (newValue != setTemperature) {
            setTemperature = newValue;
            setChanged();
            notifyObservers(DHRInstEventType.SetTempChanged);
        }
    }

    float setTorque;

    public float getSetTorque() {
        return setTorque;
    }

    private void setSetTorque(float newValue) {
        if (newValue != setTorque) {
            setTorque = newValue;
            setChanged();
            notifyObservers(DHRInstEventType.SetTorqueChanged);
        }
    }

    private float setSpeed;

    public float getSetSpeed() {
        return setSpeed;
    }

    private void setSetSpeed(float newValue) {
        if (newValue != setSpeed) {
            setSpeed = newValue;
            setChanged();
            notifyObservers(DHRInstEventType.SetSpeedChanged);
        }
    }

    private float setGap;

    public float getSetGap() {
        return setGap;
    }

    private void setSetGap(float newValue) {
        if (newValue != setGap) {
            setGap = newValue;
            setChanged();
            notifyObservers(DHRInstEventType.SetGapChanged);
        }
    }

    private float setHumidity;

    public float getSetHumidity() {
        return setHumidity;
    }

    private void setSetHumidity(float newValue) {
        if (newValue != setHumidity) {
            setHumidity = newValue;
            setChanged();
            notifyObservers(DHRInstEventType.SetHumidityChanged);
        }
    }

    private float lastAxialForce;

    public float getLastAxialForce() {
        return lastAxialForce;
    }


    private void setLastAxialForce(float newValue) {
        if (newValue != lastAxialForce) {
            lastAxialForce = newValue;
            setChanged();
            notifyObservers(DHRInstEventType.LastAxialForceChanged);
        }
    }

    //RunErrors
    private void setRunErrors(int errorCode) {
        // Passes the whole int from each status straight to RunErrors, with no change check and no
        // notification here.
        _runErrors.setErrors(errorCode);
    }

    public RunErrors getRunErrors()
    {
        return _runErrors;
    }

    public boolean getRunErr(RunErrors.RunError error)
    {
        // Reads one flag out of the bits last passed to setRunErrors.
        return _runErrors.getError(error);
    }

    //TemperatureSystem
    TemperatureSystem tempSys = TemperatureSystem.NONE;

    public TemperatureSystem getTempSys() {
        return tempSys;
    }

    private void setTempSys(TemperatureSystem newTempSys) {
        if (newTempSys != tempSys) {
            tempSys = newTempSys;
            setChanged();
            notifyObservers(DHRInstEventType.TempSysChanged);
        }
    }

    //MappingStatus
    MappingStatus mappingStatus = MappingStatus.Idle;

    public MappingStatus getMappingStatus() {
        return mappingStatus;
    }

    private void setMappingStatus(MappingStatus status) {
        if (mappingStatus != status) {
            mappingStatus = status;
            setChanged();
            notifyObservers(DHRInstEventType.MappingStatusChanged);
        }
    }

    //MappingProgress
    int mappingProgress = 0;

    public int getMappingProgress() {
        return mappingProgress;
    }

    /**
     * Progress is compared as an int, so repeated identical percentages raise no event.
     */
    private void setMappingProgress(int progress) {
        if (mappingProgress != progress) {
            mappingProgress = progress;
            setChanged();
            notifyObservers(DHRInstEventType.MappingProgressChanged);
        }
    }

    //GapZeroStatus
    GapZeroStatus gapZeroStatus = GapZeroStatus.IDLE;

    public GapZeroStatus getGapZeroStatus() {
        return gapZeroStatus;
    }

    private void setGapZeroStatus(GapZeroStatus status) {
        if (gapZeroStatus != status) {
            gapZeroStatus = status;
            setChanged();
            notifyObservers(DHRInstEventType.GapZeroStatusChanged);
        }
    }

    //GapMonitorStatus
    GapMonitorStatus gapMonitorStatus = GapMonitorStatus.IDLE;

    public GapMonitorStatus getGapMonitorStatus() {
        return gapMonitorStatus;
    }

    private void setGapMonitorStatus(GapMonitorStatus status) {
        if (gapMonitorStatus != status) {
            gapMonitorStatus = status;
            setChanged();
            notifyObservers(DHRInstEventType.GapMonitorStatusChanged);
        }
    }

    //ETCStatus
    ETCStatus etcStatus = ETCStatus.CHAMBER_NOT_FITTED;

    public ETCStatus getETCStatus() {
        return etcStatus;
    }

    private void setETCStatus(ETCStatus status) {
        if (etcStatus != status) {
            etcStatus = status;
            setChanged();
            notifyObservers(DHRInstEventType.ETCStatusChanged);
        }
    }

    //UTSStatus
    UTSStatus utsStatus = UTSStatus.NOT_FITTED;

    public UTSStatus getUTSStatus() {
        return utsStatus;
    }

    private void setUTSStatus(UTSStatus status) {
        if (utsStatus != status) {
            utsStatus = status;
            setChanged();
            notifyObservers(DHRInstEventType.UTSStatusChanged);
        }
    }

    //UVStatus
    UVStatus uvStatus = UVStatus.NOT_FITTED;

    public UVStatus getUVStatus() {
        return uvStatus;
    }

    private void setUVStatus(UVStatus status) {
        if (uvStatus != status) {
            uvStatus = status;
            setChanged();
            notifyObservers(DHRInstEventType.UVStatusChanged);
        }
    }

    //ETCCameraStatus
    ETCCameraStatus etcCameraStatus = ETCCameraStatus.NOT_FITTED;

    public ETCCameraStatus getETCCameraStatus() {
        return etcCameraStatus;
    }

    private void setETCCameraStatus(ETCCameraStatus status) {
        if (etcCameraStatus != status) {
            etcCameraStatus = status;
            setChanged();
            notifyObservers(DHRInstEventType.ETCCamStatusChanged);
        }
    }

    //MRConnectionStatus
    MRConnectionStatus mrConnectionStatus = MRConnectionStatus.NOT_FITTED;

    public MRConnectionStatus getMRConnectionStatus() {
        return mrConnectionStatus;
    }

    private void setMRConnectionStatus(MRConnectionStatus status) {
        if (mrConnectionStatus != status) {
            mrConnectionStatus = status;
            setChanged();
            notifyObservers(DHRInstEventType.MRConnStatusChanged);
        }
    }

    //MRStatus
    MRStatus mrStatus = MRStatus.NOT_READY;

    public MRStatus getMRStatus() {
        return mrStatus;
    }

    private void setMRStatus(MRStatus status) {
        if (mrStatus != status) {
            mrStatus = status;
            setChanged();
            notifyObservers(DHRInstEventType.MRStatusChanged);
        }
    }

    //ERConnectionStatus
    ERConnectionStatus erConnectionStatus = ERConnectionStatus.NOT_FITTED;

    public ERConnectionStatus getERConnectionStatus() {
        return erConnectionStatus;
    }

    private void setERConnectionStatus(ERConnectionStatus status) {
        if (erConnectionStatus != status) {
            erConnectionStatus = status;
            setChanged();
            notifyObservers(DHRInstEventType.ERConnStatusChanged);
        }
    }

    //ERStatus
    ERStatus erStatus = ERStatus.NOT_READY;

    public ERStatus getERStatus() {
        return erStatus;
    }

    private void setERStatus(ERStatus status) {
        if (erStatus != status) {
            erStatus = status;
            setChanged();
            notifyObservers(DHRInstEventType.ERStatusChanged);
        }
    }

    //TemperatureSystemStatus
    TemperatureSystemStatus tempSysStatus = TemperatureSystemStatus.NotActive;

    public TemperatureSystemStatus getTempSysStatus() {
        return tempSysStatus;
    }

    private void setTempSysStatus(TemperatureSystemStatus status) {
        if (tempSysStatus != status) {
            tempSysStatus = status;
            setChanged();
            notifyObservers(DHRInstEventType.TempSysStatusChanged);
        }
    }

    OSPAccessoryStatus ospStatus = OSPAccessoryStatus.NotConnected;

    public OSPAccessoryStatus getOspSysStatus() {
        return ospStatus;
    }

    private void setOspStatus(OSPAccessoryStatus status) {
        if (ospStatus != status) {
            ospStatus = status;
            setChanged();
            notifyObservers(DHRInstEventType.OSPStatusChanged);
        }
    }

    AutoTrimCommandState autoTrimCommandState = AutoTrimCommandState.ACCESSORY_NOT_CONNECTED;

    public AutoTrimCommandState getAutoTrimCommandState() {
        return autoTrimCommandState;
    }

    private void setAutoTrimCommandState(AutoTrimCommandState state) {
        if (autoTrimCommandState != state) {
            autoTrimCommandState = state;
            setChanged();
            notifyObservers(DHRInstEventType.AutoTrimCommandStateChanged);
        }
    }

    AutoTrimOperatingState autoTrimOperatingState = AutoTrimOperatingState.INDETERMINATE;

    public AutoTrimOperatingState getAutoTrimOperatingState() {
        return autoTrimOperatingState;
    }

    private void setAutoTrimOperatingState(AutoTrimOperatingState state) {
        if (autoTrimOperatingState != state) {
            autoTrimOperatingState = state;
            setChanged();
            notifyObservers(DHRInstEventType.AutoTrimOperatingStateChanged);
        }
    }

    /**
     * Compares contents with Arrays.equals, not references. On a change it stores the new array,
     * pushes each element into the matching DHRModuleState, and raises NodeErrorsPresent. value
     * must have at least _moduleCount elements.
     */
    private void setModuleRuntimeCode(int[]value) {
        if(!Arrays.equals(value, _moduleRuntimeCode)) {
            _moduleRuntimeCode = value;
            for(int i=0; i<_moduleCount; i++) _modulesErrors[i].setRuntimeCode(value[i]);
            setChanged();
            notifyObservers(MercuryInstrument.MercuryEventType.NodeErrorsPresent);
        }
    }

    /**
     * Same flow as setModuleRuntimeCode, applied to the POST codes and setPOSTCode.
     */
    private void setModulePostCode(int[]value) {
        if(!Arrays.equals(value, _modulePostCode)) {
            _modulePostCode = value;
            for(int i=0; i<_moduleCount; i++) _modulesErrors[i].setPOSTCode(value[i]);
            setChanged();
            notifyObservers(MercuryInstrument.MercuryEventType.NodeErrorsPresent);
        }
    }

    /**
     * stateChanged is checked only in the NO_ERROR branch. For the status sequence ERROR, ERROR,
     * NO_ERROR, NO_ERROR, each ERROR starts a fetch thread and the first NO_ERROR resets both code
     * arrays to zeros. The second NO_ERROR does nothing. Any other state is just stored.
     */
    private void setModulesErrors(ModuleState state) {
        boolean stateChanged = state != _modulesState || state == ModuleState.ERROR;  //while the state is ERROR, the errors are requested on every update
        _modulesState = state;
        if(_modulesState == ModuleState.NO_ERROR && stateChanged) {
            // Zeroed arrays raise NodeErrorsPresent only if earlier codes were non-zero, because
            // the setters compare contents.
            setModulePostCode(new int[_moduleCount]);
            setModuleRuntimeCode(new int[_moduleCount]);
        }
        else if(_modulesState == ModuleState.ERROR) {
            //need to read the errors: POST Code and Runtime code
            Thread t = new Thread() {
                @Override
                public void run() {
                    requestModulesErrors();
                }
            };
            t.start();
        }
    }

    /**
     * Issues the runtime-code get first and then the POST-code get. Each reply is parsed and
     * applied on its own, so NodeErrorsPresent can fire once per array and in either order.
     */
    private void requestModulesErrors() {
        MercuryGenericGet getRuntimeCode = new MercuryGenericGet(this,
                DHRRequestId.DHRGetModuleRuntimeCode.getValue(),
                new MercuryCommandCompletionAdapter(app(), DHRRequestId.DHRGetModuleRuntimeCode.getDescription())) {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                int[] value = new int[_moduleCount];
                // Reads 12 ints in module-index order, so value[i] belongs to the module whose
                // constant equals i.
                for(int i=0; i<_moduleCount; i++) value[i] = bb.getInt();
                setModuleRuntimeCode(value);
            }
        };
        getRuntimeCode.get();
        MercuryGenericGet getPOSTCode = new MercuryGenericGet(this,
                DHRRequestId.DHRGetModulePOSTCode.getValue(),
                new MercuryCommandCompletionAdapter(app(), DHRRequestId.DHRGetModulePOSTCode.getDescription())) {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                int[] value = new int[_moduleCount];
                for(int i=0; i<_moduleCount; i++) value[i] = bb.getInt();
                setModulePostCode(value);
            }
        };
        getPOSTCode.get();
    }

    @Override
    public boolean hasErrors() {
        // Reflects only the last module state byte, not the stored codes.
        return _modulesState == ModuleState.ERROR;
    }

    public DHRModuleState[] getModulesStates() {
        // Picks the module list by model type. For BcmDCR the result has 7 entries, for modules 0,
        // 1, 2, 3, 4, 7 and 11. The returned array is new on each call, but its elements are the
        // shared DHRModuleState objects.
        int[] thisModuleNumbers = (_cortex.modelType() == MercuryModelType.BcmDCR) ? _dcrModuleNumbers : _hrModuleNumbers;
        int count = thisModuleNumbers.length;
        DHRModuleState[] moduleStates = new DHRModuleState[count];
        for(int i=0; i<count; i++) moduleStates[i] = _modulesErrors[thisModuleNumbers[i]];
        return moduleStates;
    }

    private boolean gapUnreferenced = false;

    public boolean getGapUnreferenced() {
        return gapUnreferenced;
    }

    private void setGapUnreferenced(boolean newValue) {
        if (newValue != gapUnreferenced) {
            gapUnreferenced = newValue;
            setChanged();
            notifyObservers(DHRInstEventType.GapUnreferencedChanged);
        }
    }

    @Override
    public void stopProcedure() {
        // stopProcedure, startProcedure and gotoNextStep send the same DHRRunTestAction with
        // argument 0, 1 and 2 respectively.
        DHRRunTestAction action = new DHRRunTestAction(this, 0);
        action.sendAction();
    }

    @Override
    public void startProcedure() {
        DHRRunTestAction action = new DHRRunTestAction(this, 1);
        action.sendAction();
    }

    @Override
    public int commonTimeSignalOrdinal() {
        // Matches the trailing float that receiveStatus stores in _signals[8].
        return 8;
    }

    public void gotoNextStep() {
        DHRRunTestAction action = new DHRRunTestAction(this, 2);
        action.sendAction();
    }

    public void stopAll() {
        MercuryGenericAction action = new MercuryGenericAction(this, DHRRequestId.DHRSetStopCommand.getValue(),
            new MercuryCommandCompletionAdapter(app(), DHRRequestId.DHRSetStopCommand.getDescription())) {
            @Override
            public void receiveAck() {
                super.receiveAck();
                System.out.println("DHRSetStop ACK");
            }

            @Override
            public void receiveNak(int errorCode) {
                super.receiveNak(errorCode);
                System.out.println("DHRSetStop NAK:" + errorCode);
            }
        };

        // Sends DHRSetStopCommand with no payload. The completion adapter handles the result
        // before the ACK/NAK lines are printed.
        action.send();
    }

    /**
     * Builds four clear actions on the calling thread and queues only their sendAction calls on
     * the AWT event thread. invokeLater runs them in queue order: geometry, sample, method, then
     * master info.
     */
    private void clearMessageBoxes() {
        DHRClearMessageBoxAction clearGeomInfo = new DHRClearMessageBoxAction(this, DHRRequestId.DHRSetGeometryInfoCommand);
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                clearGeomInfo.sendAction();
            }
        });
        DHRClearMessageBoxAction clearSampleInfo = new DHRClearMessageBoxAction(this, DHRRequestId.DHRSetSampleInfoCommand);
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                clearSampleInfo.sendAction();
            }
        });
        DHRClearMessageBoxAction clearMethodInfo = new DHRClearMessageBoxAction(this, DHRRequestId.DHRSetMethodCommand);
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                clearMethodInfo.sendAction();
            }
        });
        DHRClearMessageBoxAction clearMasterInfo = new DHRClearMessageBoxAction(this, DHRRequestId.DHRSetMasterInfoCommand);
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                clearMasterInfo.sendAction();
            }
        });
    }

    //region Nested Classes
    private class MasterConnectionStatus extends MercuryStatusMessage {
        public MasterConnectionStatus(IMercuryInstrument instrument) {
            // Listens for DHRStatusMasterIp statuses and notifies its own observers with no
            // argument. The constructor's observer turns that into IsOnlineChanged.
            super(instrument, DHRRequestId.DHRStatusMasterIp.getValue());
        }
        @Override
        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
            ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
            // The first little-endian int of the payload is the flag, and any non-zero value means
            // connected.
            int value = bb.getInt();
            _masterConnected = (value != 0);
            if(!_masterConnected) {
                // The boxes are cleared on every status reporting a disconnect, not only on the
                // change from connected.
                clearMessageBoxes();
            }
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Set during real-time decoding from the size of the gap change between two statuses.
     */
    private boolean headMoving = false;

    public boolean getHeadMoving() {
        return headMoving;
    }

    private void setHeadMoving(boolean newValue) {
        if (newValue != headMoving) {
            headMoving = newValue;
            setChanged();
            notifyObservers(DHRInstEventType.HeadMovingStatusChanged);
        }
    }

    /**
     * A public gate. While it is false, updateMotorState returns at once and no motor-state query
     * is made per status.
     */
    public boolean updateMotorStateRequired = false;

    private int _motorState;

    public int getMotorState() {
        return _motorState;
    }

    private void setMotorState(int value) {
        if (value != _motorState) {
            _motorState = value;
            setChanged();
            notifyObservers(DHRInstEventType.MotorStateChanged);
        }
    }

    private void updateMotorState() {
        if(!updateMotorStateRequired) return;
        // The value is cast to int and passed to setMotorState, which notifies only if it differs
        // from the stored state.
        int motorState = (int) DHRInstGetValue.getValue(this, DHRInstSetValueAction.ValueGroup.SYS_CTRL, DHRInstSetValueAction.MotorState);
        setMotorState(motorState);
    }

    private class DHRSignalsStatus extends MercuryStatusMessage {
        public DHRSignalsStatus(IMercuryInstrument instrument) {
            // Fixed layout, 80 bytes from startingOffset: signal floats at 0–28, set values at
            // 32–48, the run-error int at 52, status bytes at 56–72, three skipped bytes at 73–75,
            // and a float at 76. A shorter payload throws partway, after the earlier fields have
            // already been applied.
            super(instrument, 0x080200C9);
        }
        @Override
        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
            ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
            int size = bb.array().length;
            _signals[0] = bb.getFloat();
            _signals[1] = bb.getFloat();
            _signals[2] = bb.getFloat();
            _signals[3] = bb.getFloat();
            _signals[4] = bb.getFloat();
            _signals[5] = bb.getFloat();
            final float newGap = bb.getFloat();
            // The previous gap in slot 6 is compared before it is overwritten, with a threshold of
            // 0.5. A change from 1000.0 to 1000.8 marks the head as moving, and 1000.0 to 1000.3
            // does not. If either value is NaN the difference is NaN, the comparison is false, and
            // the head counts as not moving.
            setHeadMoving(Math.abs(_signals[6]-newGap) > 0.5);
            _signals[6] = newGap;
            _signals[7] = bb.getFloat();

            // the gap is reported as SM_FLT_NAN while it is unreferenced
            setGapUnreferenced(_signals[6] == MercuryConstants.SM_FLT_NAN);

            // From here the setters raise their events on the instrument as each field is decoded,
            // before the final notification at the end.
            setSetTemperature(bb.getFloat());
            setSetTorque(bb.getFloat());
            setSetSpeed(bb.getFloat());
            setSetGap(bb.getFloat());
            setSetHumidity(bb.getFloat());
            int value = bb.getInt();
            setRunErrors(value);
            byte byteValue = bb.get();
            setTempSys(TemperatureSystem.getEnumValue(byteValue));
            byteValue = bb.get();
            setMappingStatus(MappingStatus.getEnumValue(byteValue));
            byteValue = bb.get();
            // The cast keeps the byte's sign, so the stored progress lies in -128..127.
            setMappingProgress((int)byteValue);
            byteValue = bb.get();
            setGapZeroStatus(GapZeroStatus.getEnumValue(byteValue));
            byteValue = bb.get();
            setGapMonitorStatus(GapMonitorStatus.getEnumValue(byteValue));
            byteValue = bb.get();
            setETCStatus(ETCStatus.getEnumValue(byteValue));
            byteValue = bb.get();
            setUTSStatus(UTSStatus.getEnumValue(byteValue));
            byteValue = bb.get();
            setUVStatus(UVStatus.getEnumValue(byteValue));
            byteValue = bb.get();
            setETCCameraStatus(ETCCameraStatus.getEnumValue(byteValue));
            byteValue = bb.get();
            setMRConnectionStatus(MRConnectionStatus.getEnumValue(byteValue));
            byteValue = bb.get();
            setMRStatus(MRStatus.getEnumValue(byteValue));
            byteValue = bb.get();
            setERConnectionStatus(ERConnectionStatus.getEnumValue(byteValue));
            byteValue = bb.get();
            setERStatus(ERStatus.getEnumValue(byteValue));
            byteValue = bb.get();
            setTempSysStatus(TemperatureSystemStatus.getEnumValue(byteValue));
            byteValue = bb.get();
            // Feeds setModulesErrors, which can start the module-code fetch thread from inside
            // this decode.
            setModulesErrors(ModuleState.getEnumValue(byteValue));
            byteValue = bb.get();
            setOspStatus(OSPAccessoryStatus.getEnumValue(byteValue));
            // low nibble: auto trim command state, high nibble: auto trim operating state
            byteValue = bb.get();
            // byteValue is promoted to int before masking, so a byte of 0x32 gives command state 2
            // and operating state 3, and 0xF2 gives 2 and 15 without sign bits leaking into the
            // high nibble.
            setAutoTrimCommandState(AutoTrimCommandState.getEnumValue(byteValue & 0xF));
            setAutoTrimOperatingState(AutoTrimOperatingState.getEnumValue((byteValue & 0xF0) >> 4));
            // three bytes skipped
            byteValue = bb.get();
            byteValue = bb.get();
            byteValue = bb.get();

            // Slot 8 is filled last, after the padding.
            _signals[8] = bb.getFloat();

            setChanged();
            // This notifies the status message's own observers, which is the constructor's
            // listener. That listener ignores the argument and raises RealTimeSignals on the
            // instrument from a new thread.
            notifyObservers(DHRInstEventType.RealTimeStatusReceived);
        }
    }

    private class DHRPowerOffRequest extends MercuryStatusMessage {
        /**
         * Carries no payload that is read; the arrival of the status is the whole signal.
         */
        public DHRPowerOffRequest(IMercuryInstrument instrument) {
            super(instrument, DHRRequestId.DHRStatusPowerOffRequest.getValue());
        }
        @Override
        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
            // Notifies this message's observers with no argument. The constructor's listener
            // raises PowerOffRequestReceived on the instrument.
            setChanged();
            notifyObservers();
        }
    }
    //endregion

    //region Nested Enums
    public enum DHRInstEventType {
        /**
         * The setters pass these values as the notifyObservers argument on the instrument, one
         * value per field, so observers can tell which field changed.
         */
        SetTempChanged,
        SetTorqueChanged,
        SetSpeedChanged,
        SetGapChanged,
        SetHumidityChanged,
        RunErrChanged,
        TempSysChanged,
        MappingStatusChanged,
        MappingProgressChanged,
        GapZeroStatusChanged,
        GapMonitorStatusChanged,
        ETCStatusChanged,
        UTSStatusChanged,
        UVStatusChanged,
        ETCCamStatusChanged,
        MRConnStatusChanged,
        MRStatusChanged,
        ERConnStatusChanged,
        ERStatusChanged,
        RealTimeStatusReceived,
        GapUnreferencedChanged,
        LastAxialForceChanged,
        TempSysStatusChanged,
        HeadMovingStatusChanged,
        ModuleStateChanged,
        PowerOffRequestReceived,
        MotorStateChanged,
        OSPStatusChanged,
        AutoTrimCommandStateChanged,
        AutoTrimOperatingStateChanged
    }
    //endregion

}
