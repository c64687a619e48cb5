/*
 * Drives an autosampler node by packing little-endian request payloads and sending them through
 * MercuryGenericAction or MercuryGenericGet, and by decoding motion status messages into furnace,
 * sensor and tray state. Outgoing commands reset the shared _lastStatusCodeValue to 0 and hand it
 * to a completion adapter that records the reply. Most motor moves go through one private
 * motorCommand, which creates a fresh _movingEvent before sending; the status observer set up in
 * the constructor sets and clears that event once a NotMoving status arrives. The same observer
 * turns decoded status into "INMOTION" and "TRAYTYPECHANGED" notifications for this node's own
 * observers. init must run for the tray type to be requested before any status message reports it.
 */
package BrineRo;

import BrineRo.BrineRoMotorTypes.SAMotor;
import BrineRo.BrineRoMotorTypes.SaMotionType;
import BrineRo.BrineRoMotorTypes.SaMotorCommand;
import FendaDex.IMercuryAction;
import FendaDex.IMercuryAutosampler;
import FendaDex.IMercuryFunc;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryAutosamplerServiceStatus;
import FendaDex.MercuryAutosamplerStatus;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryLidState;
import FendaDex.MercuryManualResetEvent;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryStatusMessage;
import FendaDex.MercuryValue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BrineRoAutosampler extends MercuryNode implements ISAAutosampler
{
    /**
     * Replaced by motorCommand before each send and set, then nulled, by the status observer when
     * the furnace motion status reads NotMoving.
     */
    MercuryManualResetEvent _movingEvent = null;
    
    /* max time to wait for a motor command
     */
    final int MAX_MOTOR_CMD_DELAY = 60000;

    /**
     * Decoded motion status message; the constructor registers an observer on it, and
     * toggleFurnacePosition reads its furnace fields.
     */
    MercuryAutoMotionStatus _status;
    boolean _isEnabled = false;
    boolean _isInMotion = false;
    /**
     * Random per instance; its two halves go into the 24-byte calibration payload built by
     * setSaCalPosition().
     */
    UUID _uuid = UUID.randomUUID();

    /**
     * Shared by every command built here: each method sets it to 0 just before creating its
     * action, and the completion adapter receives this same object.
     */
    MercuryValue<Integer> _lastStatusCodeValue = new MercuryValue<>(0);
    /**
     * Only toggleFurnacePosition reads and writes this, to pick the opposite direction when a
     * stopped furnace sits between its sensors.
     */
    AutoMotionStatus _lastMotionRequest = AutoMotionStatus.NotMoving;
    /**
     * Cached tray type; both requestTrayType and the status observer compare against it, so
     * "TRAYTYPECHANGED" fires only on a real change and not on every status message.
     */
    PanTrayType _trayType = PanTrayType.Unknown;
    
    @Override
    public boolean setSaCalPosition() {
        
        // Cleared first so the value seen afterwards belongs to this request, not an earlier one.
        _lastStatusCodeValue.setValue(0);
        
        // The anonymous adapter only adds a warning log on NAK; the status code itself is still
        // handled by the adapter built around _lastStatusCodeValue.
        MercuryGenericAction action = new MercuryGenericAction(instrument(), BrineRoRequestId.AutosamplerRequestId.SetMotorPositionCalibration, new MercuryCommandCompletionAdapter(_lastStatusCodeValue) {
            @Override
            public void receiveNak(int errorCode) {
                 Logger.getLogger("DefaultLogger").log(Level.WARNING, "NAK setSaCalPosition");
                
            }
        }) ;
        // Payload is 24 bytes, three little-endian longs in order: UUID most significant bits,
        // UUID least significant bits, then the application's current time ticks.
        ByteBuffer bb = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).
        putLong(_uuid.getMostSignificantBits()).
        putLong(_uuid.getLeastSignificantBits()).
        putLong(instrument().app().getCurrentTimeTicks());
        
        // Returns whatever send reports; unlike the private overload, the caller sees the outcome.
        return(action.send(bb.array()));
    }

    @Override
    public void setCalibration(MercuryAutosamplerCalibrationEnum calibration) {
        // Each case sends one SetMotorPositionCalibration request per named position, in the
        // listed order; HUMIDITYCHAMBERCLOSE sends one, PUNCHPOSITION sends four, and unlisted
        // values send nothing.
        switch(calibration) {
            case LOADPOSITION:
                setSaCalPosition(IMercuryAutosampler.Position.FURNACELOAD);
                setSaCalPosition(IMercuryAutosampler.Position.EXTENDLOAD);
                setSaCalPosition(IMercuryAutosampler.Position.ROTATELOAD);
                break;
            case UNLOADPOSITION:
                setSaCalPosition(IMercuryAutosampler.Position.FURNACEUNLOAD);
                setSaCalPosition(IMercuryAutosampler.Position.EXTENDLOAD);
                setSaCalPosition(IMercuryAutosampler.Position.ROTATELOAD);
                break;
            case HUMIDITYCHAMBERCLOSE:
                setSaCalPosition(IMercuryAutosampler.Position.FURNACECLOSE);
                break;
            case PUNCHPOSITION:
                setSaCalPosition(IMercuryAutosampler.Position.FURNACEPUNCH);
                setSaCalPosition(IMercuryAutosampler.Position.EXTENDPUNCH);
                setSaCalPosition(IMercuryAutosampler.Position.ROTATEPUNCH);
                setSaCalPosition(IMercuryAutosampler.Position.PUNCHPUNCH);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a single SetMotorPositionCalibration request whose payload is only the position id,
     * unlike the public no-argument overload that sends the UUID and time.
     */
    private void setSaCalPosition(IMercuryAutosampler.Position motorPositionId) {
        
        _lastStatusCodeValue.setValue(0);
        
        // Plain adapter here, so a NAK is not logged for these per-position requests.
        MercuryGenericAction action = new MercuryGenericAction(instrument(), BrineRoRequestId.AutosamplerRequestId.SetMotorPositionCalibration, new MercuryCommandCompletionAdapter(_lastStatusCodeValue));
        // Four-byte little-endian payload holding motorPositionId.value().
        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).
        putInt(motorPositionId.value());
        
        // The send result is discarded, so setCalibration cannot tell whether any individual
        // position was accepted.
        action.send(bb.array());
    }
    
    /**
     * Sends SetRestorePositionCalibration with no payload and returns the send result; a NAK is
     * logged as a warning.
     */
    @Override
    public boolean setRestoreCalPosition() {
        
        _lastStatusCodeValue.setValue(0);
        
        MercuryGenericAction action = new MercuryGenericAction(instrument(), BrineRoRequestId.AutosamplerRequestId.SetRestorePositionCalibration, new MercuryCommandCompletionAdapter(_lastStatusCodeValue) {
            @Override
            public void receiveNak(int errorCode) {
                 Logger.getLogger("DefaultLogger").log(Level.WARNING, "NAK setRestoreCalPosition");
                
            }
        }) ;

        return( action.send());
    }    
    
    /**
     * Chooses open, close or stop from the last decoded furnace state and sends it on a new
     * thread, so the caller never blocks on the send; the delegate, if given, is called with true
     * after the send whatever it returned.
     */
    @Override
    public void toggleFurnacePosition(IMercuryAction delegate) {
        final IMercuryAction fDelegate = delegate;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int openFurnaceCommand = BrineRoRequestId.AutosamplerRequestId.SetOpenFurnace.getValue();
                int closeFurnaceCommand = BrineRoRequestId.AutosamplerRequestId.SetCloseFurnace.getValue();
                int stopFurnaceCommand = BrineRoRequestId.AutosamplerRequestId.SetStopMotion.getValue();
                // Open is the default, used when no status has been decoded yet (position null) or
                // the motion state is not one the inner switch handles.
                int furnaceCommand = openFurnaceCommand;
                if(_status._furnacePositionStatus != null)
                switch(_status._furnacePositionStatus)
                {
                    case Open:
                        furnaceCommand = closeFurnaceCommand;
                    break;
                    case Closed:
                        furnaceCommand = openFurnaceCommand;
                        break;
                    // Between sensors: a moving furnace is stopped; a stopped one is driven
                    // opposite to the last request made here. Example: last request FurnaceOpening
                    // and motion NotMoving, so close is sent and FurnaceClosing recorded; pressing
                    // again while still Intermediate then sends open.
                    case Intermediate:
                        switch(_status._furnaceMotionStatus) {
                            case FurnaceOpening:
                            case FurnaceClosing:
                                furnaceCommand = stopFurnaceCommand;
                                break;
                            case NotMoving:
                                if(_lastMotionRequest == BrineRoAutosampler.AutoMotionStatus.FurnaceOpening) {
                                    furnaceCommand = closeFurnaceCommand;
                                    _lastMotionRequest = AutoMotionStatus.FurnaceClosing;
                                }
                                else {
                                    furnaceCommand = openFurnaceCommand;
                                    _lastMotionRequest = AutoMotionStatus.FurnaceOpening;
                                }
                                break;
                        }                        
                        break;
                }
                
                // Null completion adapter, so this request does not touch _lastStatusCodeValue and
                // a NAK is not logged.
                MercuryGenericAction action = new MercuryGenericAction(instrument(), furnaceCommand, null) ;
                action.send();
                if(fDelegate != null) {
                    fDelegate.action(true);
                }
            }
        });
        t.start();
    }

    @Override
    public void setActiveCalibration(MercuryAutosamplerCalibrationEnum calibration) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void saveActiveCalibrationToFlash() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public boolean unloadCell(IMercuryAction<Boolean> callback) {
        throw new UnsupportedOperationException("Not supported yet.");
    };
    
    @Override
    public boolean loadSample(IMercuryAction<Boolean> callback, int trayLocation) {
        throw new UnsupportedOperationException("Not supported yet.");
    };
      
    @Override
    public boolean unloadSample(IMercuryAction<Boolean> callback) {
        throw new UnsupportedOperationException("Not supported yet.");
    };
    
    @Override
    public boolean loadReference(IMercuryAction<Boolean> callback, int trayLocation) {
        throw new UnsupportedOperationException("Not supported yet.");
    };
    @Override
    public boolean unloadReference(IMercuryAction<Boolean> callback) {
        throw new UnsupportedOperationException("Not supported yet.");
    };
    @Override
    public boolean setLidState(MercuryLidState newState) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
            
    @Override
    public boolean toggleLidState(IMercuryAction delegate) {
        throw new UnsupportedOperationException("Not supported yet.");
    };
    
    /**
     * The status reset and the SetStopMotion send happen inside the function passed to run
     * together with the caller's callback, not directly on the calling thread.
     */
    @Override
    public boolean stopMotion(IMercuryAction<Boolean> callback) {
        return(run(new IMercuryFunc<Boolean>() {
                @Override
                public Boolean func() {
                    _lastStatusCodeValue.setValue(0);

                    MercuryGenericAction action = new MercuryGenericAction(instrument(), BrineRoRequestId.AutosamplerRequestId.SetStopMotion, new MercuryCommandCompletionAdapter(_lastStatusCodeValue)) ;

                    return action.send();
                }
            }, callback));

    }
    
    /**
     * Sends SetRehomeAllMotors with no payload inside a function passed to run, allowing up to
     * MAX_MOTOR_CMD_DELAY for the send.
     */
    @Override
    public boolean resetAllMotors(IMercuryAction callback) {
        IMercuryFunc<Boolean> action = new IMercuryFunc<Boolean>() {

            @Override
            public Boolean func() {
                MercuryGenericAction action = new MercuryGenericAction(instrument(), BrineRoRequestId.AutosamplerRequestId.SetRehomeAllMotors);
                return action.send(MAX_MOTOR_CMD_DELAY);
            }
        };

        return run(action, callback);
    }

    public boolean setPunchForceCalibration(IMercuryAction<Boolean> callback) {
        return(false);
    }
    @Override
    public boolean homeJog(IMercuryAction callback) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    @Override
    public boolean home(IMercuryAction callback) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    @Override
    public boolean home(IMercuryAutosampler.Motor motor) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    @Override
    public boolean ship(IMercuryAction callback) { 
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public boolean reset(IMercuryAction delegate) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    @Override
    public boolean reset(IMercuryAutosampler.Motor motor) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public boolean goTo(int trayLocation, IMercuryAction callback) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public boolean goTo(IMercuryAutosampler.Position specialPosition, IMercuryAction callback) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean goTo(IMercuryAutosampler.Coordinate c, IMercuryAction callback) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    @Override
    public boolean punchPan(int slot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean PanPunchAvailable() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean movePan(int rotation, int translation, IMercuryAction callback) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void move(IMercuryAutosampler.Motor motor, int positionIncrement) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void openGripper(IMercuryAutosampler.Position specialPosition) { throw new UnsupportedOperationException("Not supported yet."); }
    @Override
    public void closeGripper() { throw new UnsupportedOperationException("Not supported yet."); }

    /**
     * Tray moves map direction to nudge command per motor: up and left use NUDGEOPEN, down and
     * right use NUDGECLOSE; positionIncrement is sent as the command's data word.
     */
    @Override
    public void moveUp(int positionIncrement) {
        this.motorCommand(BrineRoMotorTypes.SAMotor.TrayUpDownMotor, BrineRoMotorTypes.SaMotorCommand.NUDGEOPEN, positionIncrement);
    }

    @Override
    public void moveDown(int positionIncrement) {
        this.motorCommand(BrineRoMotorTypes.SAMotor.TrayUpDownMotor, BrineRoMotorTypes.SaMotorCommand.NUDGECLOSE, positionIncrement);
    }
    
    @Override
    public void moveLeft(int positionIncrement) {
        this.motorCommand(BrineRoMotorTypes.SAMotor.TrayRotateMotor, BrineRoMotorTypes.SaMotorCommand.NUDGEOPEN, positionIncrement);
    }

    @Override
    public void moveRight(int positionIncrement) {
        this.motorCommand(BrineRoMotorTypes.SAMotor.TrayRotateMotor, BrineRoMotorTypes.SaMotorCommand.NUDGECLOSE, positionIncrement);
    }
    
    /**
     * The furnace lift is mapped the other way from the tray up/down motor: raising the furnace
     * sends NUDGECLOSE and lowering it sends NUDGEOPEN.
     */
    @Override
    public void moveFurnaceUp(int positionIncrement) {
        this.motorCommand(BrineRoMotorTypes.SAMotor.FurnaceLiftMotor, BrineRoMotorTypes.SaMotorCommand.NUDGECLOSE, positionIncrement);
    }

    @Override
    public void moveFurnaceDown(int positionIncrement) {
        this.motorCommand(BrineRoMotorTypes.SAMotor.FurnaceLiftMotor, BrineRoMotorTypes.SaMotorCommand.NUDGEOPEN, positionIncrement);
    }

    /**
     * Front sends NUDGECLOSE and back sends NUDGEOPEN on the left/right tray motor.
     */
    @Override
    public void moveFront(int positionIncrement) {
        this.motorCommand(BrineRoMotorTypes.SAMotor.TrayLeftRightMotor, BrineRoMotorTypes.SaMotorCommand.NUDGECLOSE, positionIncrement);
    }

    @Override
    public void moveBack(int positionIncrement) {
        this.motorCommand(BrineRoMotorTypes.SAMotor.TrayLeftRightMotor, BrineRoMotorTypes.SaMotorCommand.NUDGEOPEN, positionIncrement);
    }

    @Override
    public void movePunchUp(int positionIncrement) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void movePunchDown(int positionIncrement) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public MercuryLidState lidState() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public MercuryAutosamplerServiceStatus serviceStatus() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void toggleServiceStatus(boolean onoff) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public MercuryAutosamplerStatus status() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Exposes the same shared value every command resets to 0 before sending, so a reader sees the
     * outcome of the most recently started request.
     */
    @Override
    public MercuryValue<Integer> lastStatusCodeValue() {
        return(_lastStatusCodeValue);
    }

    private static final HashMap<Integer, String> _responseStatusCodeToSyslogKey = new HashMap<Integer, String>() {
    };    
    @Override
    public String responseStatusCodeToSyslogKey(int responseStatusCode) {
        return(null);
    }

    /**
     * Sets the request ids the base node uses for version, heartbeat and active-error traffic,
     * then builds the motion status message and attaches the observer that derives motion and tray
     * notifications.
     */
    public BrineRoAutosampler(IMercuryInstrument instrument) {
        super(instrument, MercuryNodeRoleEnum.Autosampler);
        _versionRequestId = BrineRoRequestId.AutosamplerRequestId.GetVersion.getValue();
        _heartbeatRequestId =  BrineRoRequestId.AutosamplerRequestId.GetHeartbeat.getValue();
        _heartbeatStatusId =  BrineRoRequestId.AutosamplerRequestId.StatusHeartbeat.getValue();
        _errorsRequestId =  BrineRoRequestId.AutosamplerRequestId.GetActiveErrors.getValue();
        
        _status = new MercuryAutoMotionStatus(instrument);
        _status.addObserver(new Observer() {
            
            @Override
            public void update(Observable o, Object arg) {
                if (o instanceof MercuryAutoMotionStatus) {
                    MercuryAutoMotionStatus status = (MercuryAutoMotionStatus) o;
                    
                    // Only values above 0 count as motion: NotMoving (0) and Unknown (-1) both
                    // clear it. Example: a raw motion code of 20 decodes as Unknown, so getValue
                    // is -1 and the node reports not in motion.
                    if(status.motionStatus().getValue() > 0) {
                        setIsInMotion(true);
                    }
                    else {
                        setIsInMotion(false);
                    }
                    
                    // Releases whoever holds the event from the latest motorCommand and drops the
                    // reference, so a later NotMoving status does not set it twice.
                    if((status.motionStatus()== AutoMotionStatus.NotMoving) && (_movingEvent != null)) {
                        System.out.println("NOT MOVING SET");
                        _movingEvent.set();
                        _movingEvent = null;
                    }
                    
                    // If the tray type has changed, tell observers.
                    PanTrayType trayType = status._panTrayType;
                    // Same change test as requestTrayType, so whichever source reports a new tray
                    // type first triggers the single notification.
                    if(trayType != _trayType) {
                        _trayType = trayType;
                        setChanged();
                        notifyObservers("TRAYTYPECHANGED");
                    }
                }
            }
        });        
    }

    /**
     * The base init runs first, then the tray type is fetched once instead of waiting for the
     * first motion status message.
     */
    @Override
    public void init() {
        super.init();
        requestTrayType();
    }

    /**
     * Asks for the pan tray type; the reply's first little-endian int maps through
     * PanTrayType.valueFor, and observers get "TRAYTYPECHANGED" only when it differs from the
     * cached _trayType.
     */
    @Override
    public void requestTrayType() {
        MercuryCommandCompletionAdapter completionAdapter = new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                // Create a little endian bytebuffer wrapper around the returned data
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                // Any code other than 10 or 25 becomes Unknown, so a bad reply after a known type
                // still counts as a change.
                PanTrayType trayType = PanTrayType.valueFor(bb.getInt());
                String debugString = "In requestLoadedPanId.receiveResponse; trayType = " + trayType;
                System.out.println(debugString);
                if(trayType != _trayType) {
                    _trayType = trayType;
                    setChanged();
                    notifyObservers("TRAYTYPECHANGED");
                }
            }
        };
        MercuryGenericGet get = new MercuryGenericGet(this.instrument(), BrineRoRequestId.AutosamplerRequestId.GetPanTrayType, completionAdapter);
        get.get();
    }

    @Override
    public PanTrayType getTrayType() {
        return _trayType;
    }

    /**
     * Numeric codes grouped by axis in tens; receiveStatus only produces NotMoving,
     * FurnaceOpening, FurnaceClosing or Unknown from the wire value.
     */
    public enum AutoMotionStatus { 
        
        Unsupported(-2,             "Unsupported"),
        Unknown(-1,                "Unknown"),
        NotMoving(0,               "kNotMoving"),
        FurnaceOpening(10,         "kFurnaceOpening"),
        FurnaceClosing(11,         "kFurnaceClosing"),
        
        LeftRightLoading(20,        "kLeftRightLoading"),
        LeftRightUnloading(21,      "kLeftRightUnloading"),
        LeftRightPunching(22,       "kLeftRightPunching"),
        
        RotateLoading(30,           "kRotateLoading"),
        RotateUnloading(31,         "kRotateUnloading"),
        RotateToFront(32,           "kRotateToFront"),
        RotatePunching(33,          "kRotatePunching"),
        
        UpDownLoading(40,           "kUpDownLoading"),
        UpDownUnloading(41,         "kUpDownUnloading"),
        UpDownPunching(42,          "kUpDownPunching"),
        
        Delaying(43,                "kDelaying"); 

        private final int _value;
        private final String _description;
        
        private AutoMotionStatus(int value, String description)
        {
            this._value = value;
            this._description = description;
        }
        
        public int getValue() {
            return _value;
        }
        
        public String getDescription() {
            return _description;
        }  
    }
    
    /**
     * Derived in receiveStatus from motion plus the two furnace sensors, not read directly from
     * the message.
     */
    public enum FurnacePositionStatus {
        Intermediate,
        Open,
        Closed
    }
    
    public enum SensorStatus {
        NotBlocked,
        Blocked
    }
    
    /**
     * Wire codes are the tray sizes themselves; valueFor maps 10 to Ten, 25 to TwentyFive, and
     * anything else, including -1, to Unknown.
     */
    public enum PanTrayType {
        TwentyFive(25),
        Ten(10),
        Unknown(-1);
        
        private final int _value;
        private PanTrayType(int value) {
            this._value = value;
        }
        public int getValue() {
            return(_value);
        }
        public static PanTrayType valueFor(int value)
        {
            switch(value)
            {
                case 10:
                {
                    return(PanTrayType.Ten);
                }
                case 25:
                {
                    return(PanTrayType.TwentyFive);
                }
                default:
                {
                    return(PanTrayType.Unknown);
                }
            }
        }               
        
    }
    /**
     * Decodes the StatusMotion message; it is the Observable the constructor's observer watches.
     */
    public class MercuryAutoMotionStatus extends MercuryStatusMessage {        
        /**
         * Despite the type, holds only NotMoving, FurnaceOpening, FurnaceClosing or Unknown, as
         * set by receiveStatus.
         */
        AutoMotionStatus _furnaceMotionStatus;
        /**
         * Stays null until the first status arrives, which toggleFurnacePosition checks before its
         * switch.
         */
        FurnacePositionStatus _furnacePositionStatus;
        SensorStatus _furnaceOpenSensorState;
        SensorStatus _furnaceCloseSensorState;
        SensorStatus _leftRightHomeSensorState;
        SensorStatus _rotateHomeSensor;
        SensorStatus _upDownHomeSensor;
        Boolean _panPunchAvailable;
        PanTrayType _panTrayType;
        float _punchSensorVoltage;
        float _punchSensorForce;
        
        public MercuryAutoMotionStatus(IMercuryInstrument instrument) {
            super(instrument, BrineRoRequestId.AutosamplerRequestId.StatusMotion.getValue());
        }
        
        public FurnacePositionStatus positionStatus() {
            return(_furnacePositionStatus);
        }
        
        public AutoMotionStatus motionStatus() {
            return(_furnaceMotionStatus);
        }
        
        public Boolean PanPunchAvailable() {
            return(_panPunchAvailable);
        }
        
        /**
         * Expects 40 bytes from startingOffset: eight little-endian ints (motion code, five sensor
         * states, punch-available flag, tray type) followed by two floats (punch sensor voltage,
         * then force).
         */
        @Override
        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
            // Fields are filled under the object's lock so the decode finishes as one step before
            // the base handler runs.
            synchronized(this) {
                // Create a little endian bytebuffer wrapper around the returned data
                ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                // Read all of the data!
                int furnaceMotionStatusAsInt = bb.getInt();
                // Only 0, 10 and 11 are recognised; every other code, including axis codes such as
                // 30, is stored as Unknown.
                switch(furnaceMotionStatusAsInt) {
                    case 0:
                        _furnaceMotionStatus = AutoMotionStatus.NotMoving;
                        break;
                    case 10:
                        _furnaceMotionStatus = AutoMotionStatus.FurnaceOpening;
                        break;
                    case 11:
                        _furnaceMotionStatus = AutoMotionStatus.FurnaceClosing;
                        break;
                    default:
                        _furnaceMotionStatus = AutoMotionStatus.Unknown;
                }
                // Sensor ints index SensorStatus.values(): 0 is NotBlocked and 1 is Blocked; any
                // other value throws ArrayIndexOutOfBoundsException and leaves the rest of the
                // message undecoded.
                _furnaceOpenSensorState = SensorStatus.values()[bb.getInt()];
                _furnaceCloseSensorState = SensorStatus.values()[bb.getInt()];
                _leftRightHomeSensorState = SensorStatus.values()[bb.getInt()];
                _rotateHomeSensor = SensorStatus.values()[bb.getInt()];
                _upDownHomeSensor = SensorStatus.values()[bb.getInt()];
                // True only for exactly 1; 0, 2 or any other value reads as false.
                _panPunchAvailable = (bb.getInt() == 1);
                _panTrayType = PanTrayType.valueFor(bb.getInt());
                _punchSensorVoltage = bb.getFloat();
                _punchSensorForce = bb.getFloat();
                
                // Interpret the batch for usability..
                switch(_furnaceMotionStatus) {
                    // While the furnace is moving it is between sensors whatever they report; an
                    // Unknown motion code matches no case and keeps the previous position.
                    case FurnaceOpening:
                    case FurnaceClosing:
                        _furnacePositionStatus = FurnacePositionStatus.Intermediate;
                        break;
                    // At rest, the open sensor is checked first, so if both read Blocked the
                    // furnace counts as Open; neither blocked means Intermediate.
                    case NotMoving:
                        if(_furnaceOpenSensorState == SensorStatus.Blocked) {
                            _furnacePositionStatus = FurnacePositionStatus.Open;
                        }
                        else if(_furnaceCloseSensorState == SensorStatus.Blocked) {
                            _furnacePositionStatus = FurnacePositionStatus.Closed;
                        }
                        else {
                            // Not sure where the furnace is...
                            _furnacePositionStatus = FurnacePositionStatus.Intermediate;
                        }
                        break;
                }
            }
            // Called after the lock is released, with every field already decoded.
            super.receiveStatus(substatus, buffer, startingOffset, dataLength);
        }
    }

    /**
     * Common path for motor moves: one SetMotorMotion request with a 12-byte little-endian payload
     * of motor number, command and data, each as an int. Example: motor 2, command 5, data 100
     * gives three 4-byte words in that order.
     */
    private boolean motorCommand(int motorNum, int motorCommand, int data) {
        _lastStatusCodeValue.setValue(0);

        // The NAK log includes the error code and all three payload values so a rejected move can
        // be traced to its arguments.
        MercuryGenericAction action = new MercuryGenericAction(instrument(), BrineRoRequestId.AutosamplerRequestId.SetMotorMotion, new MercuryCommandCompletionAdapter(_lastStatusCodeValue) {
            @Override
            public void receiveNak(int errorCode) {
                Logger.getLogger("DefaultLogger").log(Level.WARNING, String.format("NAK(%d) MOTOR (%d) COMMAND (%d) DATA (%d)", errorCode, motorNum, motorCommand, data));
            }
        });

        // Create a little endian bytebuffer wrapper around the outgoing data, then copy the data to it.
        ByteBuffer bb = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).
                putInt(motorNum).
                putInt(motorCommand).
                putInt(data);

        Boolean r = false;
        // Created unset just before sending, replacing any earlier event; the status observer sets
        // it when motion reports NotMoving.
        _movingEvent = new MercuryManualResetEvent(false);
        // The send may take up to MAX_MOTOR_CMD_DELAY; its result is returned unchanged.
        r = action.send(bb.array(), MAX_MOTOR_CMD_DELAY);
         
        return (r);        
    }
   
    /**
     * Overloads only convert enum arguments to their int values; the two-argument form sends 0 as
     * data.
     */
    private boolean motorCommand(SAMotor motorNum, SaMotorCommand motorCommand, SaMotionType data) {
        return(motorCommand(motorNum.getValue(), motorCommand.getValue(), data.getValue()));        
    }
    private boolean motorCommand(SAMotor motorNum, SaMotorCommand motorCommand, int id) {
        return (motorCommand(motorNum.getValue(), motorCommand.getValue(), id));
    }
    private boolean motorCommand(SAMotor motorNum, SaMotorCommand motorCommand) {
        return(motorCommand(motorNum.getValue(), motorCommand.getValue(), 0));        
    }
  
       
    /**
     * The following commands are only to send the instruction to Pan Transport.  The pan transport must respond
     * with a motion status update to indicate the completion of the operation.
     */
    @Override
    public boolean motorOpenFurnace()
    {
        return(motorCommand(SAMotor.FurnaceLiftMotor, SaMotorCommand.OPEN));
    }
    
    @Override
    public boolean motorCloseFurnace()
    {
        return(motorCommand(SAMotor.FurnaceLiftMotor, SaMotorCommand.CLOSE));
    }

    /**
     * Furnace lift nudges take a motion type whose value becomes the data word, unlike the move
     * methods, which send a raw increment.
     */
    public boolean motorNudgeOpen(SaMotionType motionType)
    {
        return(motorCommand(SAMotor.FurnaceLiftMotor, SaMotorCommand.NUDGEOPEN, motionType));
    }
    
    public boolean motorNudgeClose(SaMotionType motionType)
    {
        return(motorCommand(SAMotor.FurnaceLiftMotor, SaMotorCommand.NUDGECLOSE, motionType));
    }

    /**
     * Goes through the motor-motion path with AllMotors, unlike stopMotion, which sends the
     * separate SetStopMotion request.
     */
    public boolean motorStopMotion()
    {
        return(motorCommand(SAMotor.AllMotors, SaMotorCommand.STOP));
    }
    @Override
    public boolean motorCycle(SAMotor motor) {
        return(motorCommand(motor, SaMotorCommand.CYCLE));        
    }
    
    @Override
    public boolean motorReset(SAMotor motor) { return(motorCommand(motor, SaMotorCommand.RESET)); }

    /**
     * Load, unload and pan-to-front address AllMotors and pass the pan id as the data word.
     */
    @Override
    public boolean motorLoad(int panId) {
        return(motorCommand(SAMotor.AllMotors, SaMotorCommand.LOAD, panId));
    }
    
    @Override
    public boolean motorUnload(int panId) {
        return(motorCommand(SAMotor.AllMotors, SaMotorCommand.UNLOAD, panId));               
    }
    
    public boolean motorPunch(int panId) {
        return(false);
    }    

    @Override
    public boolean motorPanToFront(int panId) {
        return(motorCommand(SAMotor.AllMotors, SaMotorCommand.PANTOFRONT, panId));
    }

    @Override
    public boolean motorToPunch(SAMotor motor, int sampleId) {
       return(motorCommand(motor, SaMotorCommand.PUNCH, sampleId)); 
    }

    @Override
    public boolean motorToLoad(SAMotor motor, int sampleId) {
        return(motorCommand(motor, SaMotorCommand.LOAD, sampleId));
    }

    @Override
    public boolean motorToUnload(SAMotor motor, int sampleId) {
        return(motorCommand(motor, SaMotorCommand.UNLOAD, sampleId));
    }

    /**
     * The calibration command goes out as given, addressed to AllMotors with data 0.
     */
    @Override
    public boolean motorToCal(SaMotorCommand command) { return(motorCommand(SAMotor.AllMotors, command)); }

    @Override
    public boolean getIsInMotion() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Notifies "INMOTION" only on a transition, so repeated status messages with the same motion
     * state raise no further notifications.
     */
    private void setIsInMotion(boolean inMotion) {
        if(_isInMotion != inMotion) {
            _isInMotion = inMotion;
            System.out.println("notifying INMOTION");
            this.setChanged();
            this.notifyObservers("INMOTION");
        }
    }
}
