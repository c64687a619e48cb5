/*
 * Drives the autosampler and furnace motors of a PCU node and tracks their motion from instrument
 * status messages. Commands are sent as MercuryGenericAction requests whose payloads are
 * little-endian ints. Most commands zero the shared _lastStatusCodeValue before sending and hand
 * it to the completion adapter, so callers read the latest command's status through
 * lastStatusCodeValue(). The constructor attaches an observer to the motion status decoder. That
 * observer keeps _isInMotion current and releases the _movingEvent that each motorCommand creates.
 * init sends asynchronous queries whose replies fill _panMoveStatus and _mercuryFurnaceType. Many
 * interface methods throw UnsupportedOperationException or return a fixed value without sending
 * anything.
 */
package AlvaBex;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryAutosampler;
import FendaDex.IMercuryFunc;
import FendaDex.IMercuryInstrument;
import FendaDex.IMercuryPcu;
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
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AlvaBexPcu extends MercuryNode implements IMercuryPcu, IMercuryAutosampler, ITgaAutosampler
{
    
    /**
     * Shared status slot for the most recent command. It is zeroed before stopMotion,
     * motorCommand, punchPan and both calibration setters, and given to each of their completion
     * adapters. The temporary-calibration NAK handler also writes the error code into it directly.
     */
    MercuryValue<Integer>  _lastStatusCodeValue = new MercuryValue<Integer>(0);
    
    @Override
    public void init()
    {
        // Pan move status is only queried on a AlvaBexInstrument; furnace type is always
        // queried. Both replies arrive later and notify observers.
        super.init();
        if (instrument() instanceof AlvaBexInstrument)
            _getAlvaBexPanMoveStatus();
        _getFurnaceType();
    }
    
    @Override
    public MercuryValue<Integer> lastStatusCodeValue() { return _lastStatusCodeValue; }

    /**
     * Returns null for every code, so callers must handle a missing syslog key.
     */
    @Override
    public String responseStatusCodeToSyslogKey(int responseStatusCode)
    {
        return null;
    }
    
    @Override
    public void setActiveCalibration(MercuryAutosamplerCalibrationEnum calibration)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void saveActiveCalibrationToFlash()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * The func zeroes the status slot and sends AutosamplerStopMotionCommand with no payload. Its
     * boolean send result is what run works with, together with callback.
     */
    @Override
    public boolean stopMotion(IMercuryAction<Boolean> callback)
    {
        return this.run(new IMercuryFunc<Boolean>()
        {
            @Override
            public Boolean func()
            {
                _lastStatusCodeValue.setValue(0);
                MercuryGenericAction action = new MercuryGenericAction(instrument(), AlvaBexRequestId.AutosamplerStopMotionCommand, new MercuryCommandCompletionAdapter(_lastStatusCodeValue));
                return action.send();
            }
        }, callback);
    }
    
    /**
     * Written only through setIsInMotion, which the motion status observer calls on every decoded
     * status.
     */
    private boolean _isInMotion = false;
    @Override
    public boolean getIsInMotion()
    {
        return _isInMotion;
    }
    private void setIsInMotion(boolean inMotion)
    {
        // Notifies only when the flag flips. A stream of identical statuses therefore produces one
        // "INMOTION" notification, not one per message.
        if (_isInMotion != inMotion)
        {
            _isInMotion = inMotion;
            System.out.println("notifying INMOTION");
            notifyObservers("INMOTION");
        }
    }
    
    /**
     * The value is sent as the second int of the motorCommand payload. FURNACENUDGEOPEN sends the
     * same code as NUDGECLOSE (3), and FURNACENUDGECLOSE the same as NUDGEOPEN (2). Each pair
     * reaches the device identically; only the name used at the call site differs.
     */
    public enum MotorCommand
    {
        OPEN(0), 
        CLOSEFURNACE(1), 
        NUDGEOPEN(2), 
        FURNACENUDGEOPEN(3), 
        NUDGECLOSE(3), 
        FURNACENUDGECLOSE(2), 
        STOPMOTION(4), 
        RESET(6),
        LOAD(11), 
        UNLOAD(12),
        PUNCH(13),
        PANTOFRONT(14);

        private final int _value;

        private MotorCommand(int value)
        {
            _value = value;
        }

        public int getValue()
        {
            return _value;
        }
    }
    @Override
    public MercuryLidState lidState()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public MercuryAutosamplerStatus status()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns true without sending a command or calling the callback.
     */
    @Override
    public boolean unloadCell(IMercuryAction<Boolean> callback)
    {
        return true;
    }


   /**
    * Sends one MotorControlCommand with a 12-byte payload holding motor, command and data. The
    * cast fails with ClassCastException if the instrument's cortex is not an ITGACortex. The
    * return value is the send result. NAKs are only logged, and the status code goes to the shared
    * slot.
    */
   public boolean motorCommand(final IMercuryAutosampler.Motor motor, MotorCommand command, int data)
   {
        ITGACortex _tgaCortex = (ITGACortex)(instrument().cortex());
        AlvaBexLoaderType _mercuryloadertype = _tgaCortex.getPCULoaderType();
        
        _lastStatusCodeValue.setValue(0);
        // On an AutoLoader any ROTATE request returns true with nothing sent. This also turns
        // moveLeft, moveRight and the first step of loadSample into no-ops there.
        if (motor == IMercuryAutosampler.Motor.ROTATE)
            if (_mercuryloadertype == AlvaBexLoaderType.AutoLoader)
                return true;
            
        final IMercuryAutosampler.Motor fMotor = motor;
        MercuryGenericAction action = new MercuryGenericAction(instrument(),
                AlvaBexRequestId.MotorControlCommand, new MercuryCommandCompletionAdapter(_lastStatusCodeValue)
        {
            @Override
            public void receiveNak(int errorCode)
            {
                Logger.getLogger("DefaultLogger").log(Level.WARNING, String.format("NAK(%d) MOTOR (%d)", errorCode, fMotor.getValue()));
            }

        });

        // Little-endian layout, for example MotorCommand.LOAD with data 1. Bytes 4 to 7 are 0B 00
        // 00 00 and bytes 8 to 11 are 01 00 00 00. Bytes 0 to 3 hold the motor's value.
        ByteBuffer bb = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(motor.getValue())
                .putInt(command.getValue())
                .putInt(data);

        Boolean r = false;
        // A fresh unset event replaces any previous one before sending. The motion status observer
        // sets it and clears the field on the first NotMoving status that follows.
        _movingEvent = new MercuryManualResetEvent(false);
        // The second argument, 60000, is the timeout passed to send for motor moves. The other
        // commands in this class use the send overloads without one.
        r = action.send(bb.array(), 60000);
        return r;
   }
   
    /**
     * While the type is still NotReady, each call sends another GetFurnaceType query. It then
     * returns the field as it stands; the reply handler updates the field whenever the reply is
     * processed.
     */
    @Override
    public AlvaBexFurnaceType getMercuryFurnaceType()
    {
        if (_mercuryFurnaceType == AlvaBexFurnaceType.NotReady)
            _getFurnaceType();
        return _mercuryFurnaceType;
    }

    /**
     * A later GetFurnaceType reply overwrites whatever is set here.
     */
    public void setFurnaceType(AlvaBexFurnaceType furnaceType)
    {
        _mercuryFurnaceType = furnaceType;
    }
    
    
    /**
     * Payload is the pan id as one little-endian int, for example 7 gives 07 00 00 00. A NAK is
     * only logged; the result is the send result.
     */
    @Override
    public boolean punchPan(int panId)
    {
        _lastStatusCodeValue.setValue(0);
        MercuryGenericAction action = new MercuryGenericAction(instrument(),
                AlvaBexRequestId.PunchPan, new MercuryCommandCompletionAdapter(_lastStatusCodeValue)
        {
            @Override
            public void receiveNak(int errorCode)
            {
                Logger.getLogger("DefaultLogger").log(Level.WARNING, String.format("NAK(%d)", errorCode));
            }

        });

        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                                            .putInt(panId);

        return action.send(bb.array());
    }

    /**
     * trayLocation is not used. The three moves run on a new thread, and true is returned at once
     * whatever the moves later report.
     */
    @Override
    public boolean loadSample(IMercuryAction<Boolean> delegate, int trayLocation)
    {
        final IMercuryAction<Boolean> fDelegate = delegate;
        
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Boolean success = false;
                
                 // move pan into position
                success = motorCommand(IMercuryAutosampler.Motor.ROTATE, MotorCommand.LOAD, 1);
                // move to bottom
                success = motorCommand(IMercuryAutosampler.Motor.FURNACEUP, MotorCommand.LOAD, 0) && success;
                success = motorCommand(IMercuryAutosampler.Motor.EXTEND, MotorCommand.LOAD, 0) && success;
                
                
                if (fDelegate != null)
                    fDelegate.action(success);
            }
        });
        t.start();
        return true;
    }

    @Override
    public boolean unloadSample(IMercuryAction<Boolean> callback)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean loadReference(IMercuryAction<Boolean> callback, int trayLocation)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean unloadReference(IMercuryAction<Boolean> callback)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    @Override
    public boolean toggleLidState(IMercuryAction delegate)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns true without sending any lid command.
     */
    @Override
    public boolean setLidState(MercuryLidState newState)
    {
        return true;
    }

    
    /**
     * Both home variants that take a delegate return true without moving anything. home(Motor)
     * returns false.
     */
    @Override
    public boolean home(IMercuryAction delegate)
    {
        return true;
    }

    @Override
    public boolean homeJog(IMercuryAction callback)
    {
        return true;
    }

    @Override
    public boolean home(Motor motor)
    {
        return false;
    }
    
    /**
     * Returns false without sending anything.
     */
    @Override
    public boolean ship(IMercuryAction action)
    {
        return false;
    }
    
    /**
     * resetAllMotors also goes through run with the same callback. The callback is therefore
     * handed to run at both levels.
     */
    @Override
    public boolean reset(IMercuryAction callback)
    {
        return run(new IMercuryFunc<Boolean>()
        {
            @Override
            public Boolean func()
            {
                boolean success = resetAllMotors(callback);
                return success;
            }
        }, callback);
    }

    /**
     * Sends MotorControlCommand with reset code 6, the same value as MotorCommand.RESET, and data
     * 0, for example motor, 6, 0. Unlike motorCommand, it passes no completion adapter and does
     * not touch the status slot or _movingEvent.
     */
    @Override
    public boolean reset(Motor motor)
    {
        MercuryGenericAction action = new MercuryGenericAction(this
                .instrument(), AlvaBexRequestId.MotorControlCommand, null);
        ByteBuffer bb = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(motor.getValue())
                .putInt(6) //Reset
                .putInt(0);

        return action.send(bb.array());
    }

    /**
     * Sends ResetAllMotors with no payload and no completion adapter, so the status slot is not
     * updated.
     */
    @Override
    public boolean resetAllMotors(IMercuryAction callback)
    {
        return run(new IMercuryFunc<Boolean>()
        {
            @Override
            public Boolean func()
            {
                MercuryGenericAction action = new MercuryGenericAction(instrument(), AlvaBexRequestId.ResetAllMotors);
                return action.send();
            }
        }, callback);
    }

    @Override
    public boolean goTo(int trayPosition, IMercuryAction delegate)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean goTo(Position specialPosition, IMercuryAction delegate)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean goTo(IMercuryAutosampler.Coordinate c, IMercuryAction delegate)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean movePan(int fromPosition, int toPosition,
            IMercuryAction callback)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void move(IMercuryAutosampler.Motor motor, int distance)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Each jog maps to a motorCommand call and discards its result. moveUp, moveFront and
     * movePunchDown send command code 2. moveDown, moveBack and movePunchUp send code 3. moveRight
     * sends 2 and moveLeft sends 3, both on ROTATE, so those two do nothing on an AutoLoader.
     */
    @Override
    public void moveUp(int distance)
    {
        motorCommand(IMercuryAutosampler.Motor.FURNACEUP, MotorCommand.FURNACENUDGECLOSE, distance);
    }

    @Override
    public void moveDown(int distance)
    {
        motorCommand(IMercuryAutosampler.Motor.FURNACEUP, MotorCommand.FURNACENUDGEOPEN, distance);
    }

    @Override
    public void moveLeft(int distance)
    {
        motorCommand(IMercuryAutosampler.Motor.ROTATE, MotorCommand.NUDGECLOSE, distance);
    }

    @Override
    public void moveRight(int distance)
    {
        motorCommand(IMercuryAutosampler.Motor.ROTATE, MotorCommand.NUDGEOPEN, distance);
    }

    @Override
    public void moveFront(int distance)
    {
        motorCommand(IMercuryAutosampler.Motor.EXTEND, MotorCommand.FURNACENUDGECLOSE, distance);
    }

    @Override
    public void moveBack(int distance)
    {
        motorCommand(IMercuryAutosampler.Motor.EXTEND, MotorCommand.FURNACENUDGEOPEN, distance);
    }
    @Override
    public void movePunchUp(int distance)
    {
        motorCommand(IMercuryAutosampler.Motor.PUNCH, MotorCommand.NUDGECLOSE, distance);
    }
    @Override
    public void movePunchDown(int distance)
    {
        motorCommand(IMercuryAutosampler.Motor.PUNCH, MotorCommand.NUDGEOPEN, distance);
    }

    /**
     * Stores the current motor positions for one calibration by sending SetCalibrationPosition
     * once per position. Each send is independent, so a failure does not stop the rest.
     * Calibrations without a case send nothing.
     */
    @Override
    public void setCalibration(MercuryAutosamplerCalibrationEnum calibration)
    {
        ITGACortex tgaCortex = (ITGACortex)(instrument().cortex());
        AlvaBexLoaderType mercuryloadertype = tgaCortex.getPCULoaderType();
        
        switch(calibration)
        {
            case LOADPOSITION:
                setTgaCalPosition(IMercuryAutosampler.Position.FURNACELOAD);
                setTgaCalPosition(IMercuryAutosampler.Position.EXTENDLOAD);
                // ROTATELOAD is stored only when the loader is an AutoSampler. The punch case
                // below stores all four positions whatever the loader type.
                if (mercuryloadertype == AlvaBexLoaderType.AutoSampler)
                    setTgaCalPosition(IMercuryAutosampler.Position.ROTATELOAD);
                break;
            case UNLOADPOSITION:
                setTgaCalPosition(IMercuryAutosampler.Position.FURNACEUNLOAD);
                // The unload calibration stores EXTENDLOAD, the same extend position used by the
                // load calibration.
                setTgaCalPosition(IMercuryAutosampler.Position.EXTENDLOAD);
                if (mercuryloadertype == AlvaBexLoaderType.AutoSampler)
                    setTgaCalPosition(IMercuryAutosampler.Position.ROTATELOAD);
                break;
            case FURNACECLOSE:
                setTgaCalPosition(IMercuryAutosampler.Position.FURNACECLOSE);
                break;
            case PUNCHPOSITION:
                setTgaCalPosition(IMercuryAutosampler.Position.FURNACEPUNCH);
                setTgaCalPosition(IMercuryAutosampler.Position.EXTENDPUNCH);
                setTgaCalPosition(IMercuryAutosampler.Position.ROTATEPUNCH);
                setTgaCalPosition(IMercuryAutosampler.Position.PUNCHPUNCH);
                break;
                
            // Other calibrations are ignored without throwing an exception.
        }
    }
    
    /**
     * Temporary counterpart of setCalibration that stops at the first position whose send is
     * NAKed. For example, a NAK on FURNACELOAD leaves EXTENDLOAD and ROTATELOAD unsent and returns
     * false. Unlike setCalibration, ROTATELOAD is sent regardless of loader type. The calls inside
     * resolve to the Position overload, not this one.
     */
    public boolean setTgaTempCalPosition(MercuryAutosamplerCalibrationEnum calType)
    {
        boolean success;

        switch (calType)
        {
            case LOADPOSITION:
                success = setTgaTempCalPosition(IMercuryAutosampler.Position.FURNACELOAD);
                if (success)
                    success = setTgaTempCalPosition(IMercuryAutosampler.Position.EXTENDLOAD);
                if (success)
                    success = setTgaTempCalPosition(IMercuryAutosampler.Position.ROTATELOAD);
                break;
            case UNLOADPOSITION:
                success = setTgaTempCalPosition(IMercuryAutosampler.Position.FURNACEUNLOAD);
                if (success)
                    success = setTgaTempCalPosition(IMercuryAutosampler.Position.EXTENDLOAD);
                if (success)
                    success = setTgaTempCalPosition(IMercuryAutosampler.Position.ROTATELOAD);
                break;
            case FURNACECLOSE:
                success = setTgaTempCalPosition(IMercuryAutosampler.Position.FURNACECLOSE);
                break;
            case PUNCHPOSITION:
                success = setTgaTempCalPosition(IMercuryAutosampler.Position.FURNACEPUNCH);
                if (success)
                    success = setTgaTempCalPosition(IMercuryAutosampler.Position.EXTENDPUNCH);
                if (success)
                    success = setTgaTempCalPosition(IMercuryAutosampler.Position.ROTATEPUNCH);
                if (success)
                    success = setTgaTempCalPosition(IMercuryAutosampler.Position.PUNCHPUNCH);
                break;
            // A calibration without a case prints a message and returns false without sending
            // anything.
            default:
                System.out.println("Unexpected calType in setTgaTempCalPosition(" + calType + ").");
                return false;
        }
        return success;
    }

    /**
     * Only pauses for 100 ms; an interrupt is swallowed and the method still returns normally.
     */
    @Override
    public void openGripper(Position specialPosition)
    {
        try { Thread.sleep(100); } catch (InterruptedException e) { }
    }

    @Override
    public void closeGripper()
    {
    }

    @Override
    public void toggleServiceStatus(boolean onoff) { }

    /**
     * Motion codes reported by the PCU. MercuryAutoMotionStatus decodes only 0, 10, 11 and 12;
     * every other wire value becomes Unknown (-1). The in-motion test treats values above 0 as
     * moving, so NotMoving, Unknown and Unsupported all count as stopped.
     */
    public enum AutoMotionStatus
    {
        Unsupported(-2, "Unsupported"),
        Unknown(-1, "Unknown"),
        NotMoving(0, "NotMoving"),
        Opening(10, "Opening"),
        Closing(11, "Closing"),
        Homing(12, "Homing"),
        FurnaceLoading(13, "FurnaceLoading"),
        FurnaceUnloading(14, "FurnaceUnloading"),
        FurnacePunching(15, "FurnacePunching"),
        RotateOpening(20, "kRotateOpening"),
        RotateClosing(21, "kROtaeClosing"),
        RotateHoming(22, "kRotateHoming"),
        RotateLoading(23, "kRotateLoading"),
        RotatePunching(24, "kRotatePunching"),
        ExtendOpening(30, "kExtendOpening"),
        ExtendClosing(31, "kExtendClosing"),
        ExtendHoming(32, "kExtendHoming"),
        ExtendLoading(33, "kExtendLoading"),
        ExtendPunching(34, "kExtendPunching"),
        PunchOpening(40, "kPunchOpening"),
        PunchClosing(41, "kPunchClosing"),
        PunchHoming(42, "kPunchHoming"),
        PunchPunching(43, "kPunchPunching");
        
        private final int _value;
        private final String _description;
        
        private AutoMotionStatus(int value, String description)
        {
            _value = value;
            _description = description;
        }

        public  int getValue()
        {
            return _value;
        }
        
        public String getDescription()
        {
            return _description;
        }
    }

    /**
     * Derived in MercuryAutoMotionStatus from the motion code and the two furnace sensors, not
     * read from the wire.
     */
    public enum FurnacePositionStatus
    {
        Intermediate, 
        Open, 
        Closed
    }
    
    /**
     * The sample-status decoder maps wire 0 to Closed and wire 1 to Open. getValue therefore
     * returns the opposite of the wire code for those two states.
     */
    public enum PCUFurnaceState
    {
        Unknown(-1), 
        Open(0),
        Closed(1);
        
        private final int value;
        PCUFurnaceState(int value){ this.value = value; };
        public int getValue(){ return value; };
    }
    
    /**
     * Every constant's value equals the wire code that MercuryPCUSampleStatus maps to it. A code
     * not listed decodes as Unknown.
     */
    private enum PCULoadedPanType
    {
        Unknown (-1, "Unknown"),
        None (0, "None"),
        Aluminum (5, "Aluminum"),
        Other (18, "Other"),
        Platinum100ul (21, "Platinum100ul"),
        Alumina100ul (22, "Alumina100ul"),
        Alumina250ul (23, "Alumina250ul"),
        Platinum50ul (24, "Platinum50ul"),
        PlatinumHT (25, "PlatinumHT"),
        SealedAluminum (26, "SealedAluminum"),
        Glass (27, "Glass"),
        MetalizedQuartz (28, "MetalizedQuartz");
        private final int _value;
        private final String _description;
    
        private PCULoadedPanType(int value, String _description)
        {
            _value = value;
            this._description = _description;
        }
    
        public int getValue()
        {
            return _value;
        }
         
        public String getDescription()
        {
            return _description;
        }
    }
    
    
    /**
     * Decoded by ordinal: 0 is NotBlocked and 1 is Blocked. Any other int indexes past values()
     * and throws ArrayIndexOutOfBoundsException out of receiveStatus.
     */
    public enum SensorStatus
    {
        NotBlocked, 
        Blocked;
    }
    
    /**
     * PCU status decoder created in the constructor. Its observer reassigns this field when the
     * pan move status it compares differs.
     */
    AlvaBexPcuStatus _pcuStatus;
    
    /**
     * Returns the field filled by the GetPCUPanMoveStatus reply, not anything held in _pcuStatus.
     */
    public AlvaBexPanMoveStatus getPanMoveStatus() { return _panMoveStatus; }
    
    @Override
    public boolean isEnabled()
    {
        return true;
    }

    /**
     * Non-null only between a motorCommand send and the next NotMoving status.
     */
    MercuryManualResetEvent _movingEvent = null;

    /**
     * Decoder for motion status messages. toggleFurnacePosition reads its furnace fields and
     * PanPunchAvailable reads its punch flag.
     */
    MercuryAutoMotionStatus _status;
    /**
     * Changed only when a toggle finds the furnace stopped between its end positions, so the next
     * such toggle reverses direction. It starts as NotMoving, so the first such toggle opens the
     * furnace.
     */
    AutoMotionStatus _lastMotionRequest = AutoMotionStatus.NotMoving;
    /**
     * Status id that MercuryPCUSampleStatus registers with when constructed.
     */
    private final int _sampleStatusId;
    AlvaBexPanMoveStatus _panMoveStatus = AlvaBexPanMoveStatus.None; 
    /**
     * Assigns the node's request and status ids before creating the status decoders that depend on
     * the instrument.
     */
    public AlvaBexPcu(IMercuryInstrument instrument)
    {
        super(instrument, MercuryNodeRoleEnum.Pcu);
        _versionRequestId = 0x03003000;
        _heartbeatRequestId = 0x03003001;
        _heartbeatStatusId = 0x03023005;
        _errorsRequestId = 0x03003002;
        _sampleStatusId = 0x0302300A;
        
        _status = new MercuryAutoMotionStatus(instrument);
        _status.addObserver(new Observer(){
            @Override
            public void update(Observable o, Object arg)
            {
                MercuryAutoMotionStatus status = (MercuryAutoMotionStatus)o;
                // Positive motion codes (10 to 12 after decoding) mark the node as moving. 0 and
                // the negative codes mark it stopped.
                if (status.motionStatus().getValue() > 0)
                    setIsInMotion(true);
                else
                    setIsInMotion(false);
                
                // Releases the event at most once: it is set and then cleared, so later NotMoving
                // statuses find null until the next motorCommand.
                if ((status.motionStatus() == AutoMotionStatus.NotMoving) && (_movingEvent != null))
                {
                    System.out.println("NOT MOVING SET");
                    _movingEvent.set();
                    _movingEvent = null;
                }
            }
        });
        
        _pcuStatus = new AlvaBexPcuStatus(instrument);
        _pcuStatus.addObserver(new Observer(){
            @Override
            public void update(Observable o, Object arg)
            {
                AlvaBexPcuStatus status = (AlvaBexPcuStatus)o;
                if (status.getPanMoveStatus() != _pcuStatus.getPanMoveStatus())
                {
                    _pcuStatus = status;
                }
            }
        });
    }
   
    /**
     * Works out the opposite furnace motion on a new thread and returns at once. The send result
     * is ignored, and the delegate gets true once a command has been sent. It gets false only when
     * no position has been derived yet.
     */
    @Override
    public void toggleFurnacePosition(IMercuryAction delegate)
    {
        final IMercuryAction fDelegate = delegate;

        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                int openFurnaceCommand = AlvaBexRequestId.OpenFurnaceCommand.getValue();
                int closeFurnaceCommand = AlvaBexRequestId.CloseFurnaceCommand.getValue();
                int stopFurnaceCommand = AlvaBexRequestId.AutosamplerStopMotionCommand.getValue();
                // Open is the default. An Intermediate position whose motion is Homing or Unknown
                // matches no inner case and so sends the open command without updating
                // _lastMotionRequest.
                int furnaceCommand = openFurnaceCommand;
                // Before any motion status has set a position, nothing is sent and the delegate
                // gets false.
                if (_status._furnacePositionStatus == null)
                {
                    if (fDelegate != null)
                        fDelegate.action(false);
                    return;
                }
                switch (_status._furnacePositionStatus)
                {
                    case Open:
                        furnaceCommand = closeFurnaceCommand;
                        break;
                    case Closed:
                        furnaceCommand = openFurnaceCommand;
                        break;
                    case Intermediate:
                        switch (_status._furnaceMotionStatus)
                        {
                            case Opening:
                            case Closing:
                                //rather than just do nothing, stop the furnace.
                                furnaceCommand = stopFurnaceCommand;
                                break;
                            case NotMoving:
                                // Example: stopped between end positions with _lastMotionRequest
                                // NotMoving. The toggle opens and records Opening, and the next
                                // toggle in the same state closes and records Closing.
                                if (_lastMotionRequest == AutoMotionStatus.Opening)
                                {
                                    furnaceCommand = closeFurnaceCommand;
                                    _lastMotionRequest = AutoMotionStatus.Closing;
                                }
                                else
                                {
                                    furnaceCommand = openFurnaceCommand;
                                    _lastMotionRequest = AutoMotionStatus.Opening;
                                }
                                break;
                        }
                        break;
                }
                MercuryGenericAction action = new MercuryGenericAction(instrument(), furnaceCommand, null);
                action.send();
                if (fDelegate != null)
                    fDelegate.action(true);
            }
        });
        t.start();
    }

   @Override
   public boolean PanPunchAvailable()
    {
        // Before the first motion status the field is null, which reads as false.
        return Boolean.TRUE.equals(_status.PanPunchAvailable());
    }
    
    /**
     * Decodes a PCU sample status of three little-endian ints: furnace state, pan id and loaded
     * pan type. For example, ints 1, 42, 24 give Open, pan 42 and Platinum50ul. All fields are
     * written under the lock before the base receiveStatus runs. It is an inner class because it
     * needs the enclosing node's _sampleStatusId.
     */
    public class MercuryPCUSampleStatus extends MercuryStatusMessage
    {
        PCUFurnaceState _furnaceState;
        PCULoadedPanType _loadedPanType;
        int _panID;
         
        public MercuryPCUSampleStatus(IMercuryInstrument instrument)
        {
            super(instrument, _sampleStatusId);
        }
        
        public PCUFurnaceState furnaceState(){ return _furnaceState; }
        public PCULoadedPanType loadedPanType(){ return _loadedPanType; }
        public int getPanId() { return _panID; }
 
         @Override
        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength)
        {
            synchronized(this)
            {
                // ByteBuffer.wrap sets the position to startingOffset and the limit to
                // startingOffset plus dataLength. With dataLength below 12, a getInt throws
                // BufferUnderflowException before every field is set.
                ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                
                int furnaceStateAsInt = bb.getInt();
                switch(furnaceStateAsInt)
                {
                    case 0:
                        _furnaceState = PCUFurnaceState.Closed;
                        break;
                    case 1:
                        _furnaceState = PCUFurnaceState.Open;
                        break;
                    default:
                        _furnaceState = PCUFurnaceState.Unknown;
                        break;
                }
                _panID = bb.getInt();
                
                int panTypeAsInt = bb.getInt();
                switch(panTypeAsInt)
                {
                    case 0:
                        _loadedPanType = PCULoadedPanType.None;
                        break;
                    case 5:
                        _loadedPanType = PCULoadedPanType.Aluminum;
                        break;
                    case 18:
                        _loadedPanType = PCULoadedPanType.Other;
                        break;
                    case 21:
                        _loadedPanType = PCULoadedPanType.Platinum100ul;
                        break;
                    case 22:
                        _loadedPanType = PCULoadedPanType.Alumina100ul;
                        break;
                    case 23:
                        _loadedPanType = PCULoadedPanType.Alumina250ul;
                        break;
                    case 24:
                        _loadedPanType = PCULoadedPanType.Platinum50ul;
                        break;
                    case 25:
                        _loadedPanType = PCULoadedPanType.PlatinumHT;
                        break; 
                    case 26:
                        _loadedPanType = PCULoadedPanType.SealedAluminum;
                        break; 
                    case 27:
                        _loadedPanType = PCULoadedPanType.Glass;
                        break; 
                    case 28:
                        _loadedPanType = PCULoadedPanType.MetalizedQuartz;
                        break; 
                    default:
                        _loadedPanType = PCULoadedPanType.Unknown;
                        break;
                }
             }
             super.receiveStatus(substatus, buffer, startingOffset, dataLength);
        }
    }

    /**
     * Decodes motion status 0x03023006. The layout is nine little-endian ints (motion code,
     * furnace open sensor, furnace close sensor, extend, rotate and punch home sensors,
     * autosampler flag, punch flag) followed by two floats, 44 bytes in all. It then derives the
     * furnace position from the motion code and the sensors.
     */
    public class MercuryAutoMotionStatus extends MercuryStatusMessage
    {
        AutoMotionStatus _furnaceMotionStatus;
        FurnacePositionStatus _furnacePositionStatus;
        SensorStatus _furnaceOpenSensorState;
        SensorStatus _furnaceCloseSensorState;
        SensorStatus _extendHomeSensorState;
        SensorStatus _rotateHomeSensor;
        SensorStatus _punchHomeSensor;
        Boolean _autoSamplerAvailable;
        Boolean _panPunchAvailable; //indicates presence of punch mechanisms
        float _punchSensorVoltage; // The voltage measured by the punch sensors
        float _punchSensorForce; // The force measured by the punch sensors
        
        
        public MercuryAutoMotionStatus(IMercuryInstrument instrument)
        {
            super(instrument, 0x03023006);
        }
        
        public FurnacePositionStatus positionStatus(){ return _furnacePositionStatus; }
        public AutoMotionStatus motionStatus(){ return _furnaceMotionStatus; }
        public Boolean PanPunchAvailable()
        {
            return _panPunchAvailable;
        }
        
         @Override
        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength)
        {
            synchronized(this)
            {
                ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                
                int furnaceMotionStatusAsInt = bb.getInt();
                switch(furnaceMotionStatusAsInt)
                {
                    case 0:
                        _furnaceMotionStatus = AutoMotionStatus.NotMoving;
                        break;
                    case 10:
                        _furnaceMotionStatus = AutoMotionStatus.Opening;
                        break;
                    case 11:
                        _furnaceMotionStatus = AutoMotionStatus.Closing;
                        break;
                    case 12:
                        _furnaceMotionStatus = AutoMotionStatus.Homing;
                        break;
                    default:
                        _furnaceMotionStatus = AutoMotionStatus.Unknown;
                }
                
                _furnaceOpenSensorState = SensorStatus.values()[bb.getInt()];
                _furnaceCloseSensorState = SensorStatus.values()[bb.getInt()];
                
                _extendHomeSensorState = SensorStatus.values()[bb.getInt()];
                _rotateHomeSensor = SensorStatus.values()[bb.getInt()];
                _punchHomeSensor = SensorStatus.values()[bb.getInt()];
                
                // Only the value 1 gives true; 0 and any other value give false.
                _autoSamplerAvailable = (bb.getInt()==1);
                _panPunchAvailable = (bb.getInt() == 1);
                _punchSensorVoltage  = bb.getFloat();
                _punchSensorForce = bb.getFloat();
                
                // Never null here, since the decode above falls back to Unknown. Homing and
                // Unknown match no case and leave the previous position, which is null before the
                // first positional status. Example: motion 0, open sensor 0, close sensor 1 gives
                // Closed.
                switch (_furnaceMotionStatus)
                {
                    case Opening:
                    case Closing:
                        _furnacePositionStatus = FurnacePositionStatus.Intermediate;
                        break;
                    case NotMoving:
                        if (_furnaceOpenSensorState == SensorStatus.Blocked)
                            _furnacePositionStatus = FurnacePositionStatus.Open;
                        else if (_furnaceCloseSensorState == SensorStatus.Blocked)
                            _furnacePositionStatus = FurnacePositionStatus.Closed;
                        else
                            _furnacePositionStatus = FurnacePositionStatus.Intermediate;
                        break;
                }
             }
             super.receiveStatus(substatus, buffer, startingOffset, dataLength);
        }
    }
    
    /**
     * The reply's first int is skipped and the second holds the status. Codes 0 to 4 are mapped;
     * any other code keeps the previous _panMoveStatus. Observers are notified with the key
     * AlvaBexPanMoveStatus after every reply, mapped or not.
     */
    private void _getAlvaBexPanMoveStatus()
    {
        MercuryGenericGet get = new MercuryGenericGet(instrument(), AlvaBexRequestId.GetPCUPanMoveStatus,
            new MercuryCommandCompletionAdapter()
            {
                @Override
                public void receiveResponse(int subcommand, int statusCode,
                        byte[] data, int startingOffset, int dataLength)
                {
                    ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                    int panMoveStatusAsInt;
                    bb.getInt();
                    panMoveStatusAsInt = bb.getInt();
                    
                    switch(panMoveStatusAsInt)
                    {
                        case 0:
                            _panMoveStatus = AlvaBexPanMoveStatus.None;
                            break;
                        case 1:
                            _panMoveStatus = AlvaBexPanMoveStatus.Loading;
                            break;
                        case 2:
                            _panMoveStatus = AlvaBexPanMoveStatus.Unloading;
                            break;
                        case 3:
                            _panMoveStatus = AlvaBexPanMoveStatus.Done;
                            break;
                        case 4:
                            _panMoveStatus = AlvaBexPanMoveStatus.Failed;
                            break;
                    }
                    System.out.println("In _getAlvaBexPanMoveStatus.receiveResponse; _panMoveStatus = " + _panMoveStatus.getDescription());
                    setChanged();
                    notifyObservers("AlvaBexPanMoveStatus");
                }
            });
        get.get();
    }   
    
    /**
     * NotReady until the first GetFurnaceType reply. Every reply maps to a value other than
     * NotReady, so only setFurnaceType can bring it back.
     */
    AlvaBexFurnaceType _mercuryFurnaceType = AlvaBexFurnaceType.NotReady;
    
    /**
     * Reads one little-endian int from the reply, for example 2 gives EGA. Codes 0 and anything
     * above 3 give Unknown. Observers are then notified with the key "PCUFurnaceType".
     */
    private void _getFurnaceType()
    {
        MercuryGenericGet get = new MercuryGenericGet(instrument(), AlvaBexRequestId.GetFurnaceType,
            new MercuryCommandCompletionAdapter()
            {
                @Override
                public void receiveResponse(int subcommand, int statusCode,
                        byte[] data, int startingOffset, int dataLength)
                {
                    ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                    int furnaceType = bb.getInt();
                    switch(furnaceType)
                    {
                        case 0:
                            _mercuryFurnaceType = AlvaBexFurnaceType.Unknown;
                            break;
                        case 1:
                            _mercuryFurnaceType = AlvaBexFurnaceType.STD;
                            break;
                        case 2:
                            _mercuryFurnaceType = AlvaBexFurnaceType.EGA;
                            break;
                        case 3:
                            _mercuryFurnaceType = AlvaBexFurnaceType.IR;
                            break;
                        default:
                            _mercuryFurnaceType = AlvaBexFurnaceType.Unknown;
                            break;
                    }
                    System.out.println("In _getFurnaceType.receiveResponse; _pcuLoaderType = " + _mercuryFurnaceType.getDescription());
                    setChanged();
                    notifyObservers("PCUFurnaceType");
                }
            });
        get.get();
    }   
    
    
    /**
     * success starts true and only the NAK handler sets it false. A normal response only prints a
     * line. The value is read right after send, so it is false only if receiveNak has already run
     * by then; the boolean returned by send itself is not used. The payload is the position's
     * value as one little-endian int.
     */
    protected boolean setTgaTempCalPosition(Position motorPositionId)
    {
        _lastStatusCodeValue.setValue(0);
        final MercuryValue<Boolean> success = new MercuryValue<Boolean>(true);

        MercuryGenericAction action = new MercuryGenericAction(instrument(),
                        AlvaBexRequestId.SetTempCalibrationPosition, new MercuryCommandCompletionAdapter(_lastStatusCodeValue)
        {
            @Override
            public void receiveResponse(int subcommand, int statusCode,
                    byte[] data, int startingOffset, int dataLength)
            {
                System.out.println("setTgaTempCalPosition.receiveResponse");
            }
            
            @Override
            public void receiveNak(int errorCode)
            {
                success.setValue(false);
                _lastStatusCodeValue.setValue(errorCode);
                Logger.getLogger("DefaultLogger").log(Level.WARNING, 
                        String.format("NAK(%d) MOTOR (%d) in AlvaBexPcu.setTgaTempCalPosition", errorCode, motorPositionId.value()));
            }

        });

        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                                        .putInt(motorPositionId.value());

        action.send(bb.array());
        return success.value();
   }
    
   /**
    * Same payload as the temporary variant but with SetCalibrationPosition and no result. Callers
    * can see a failure only through lastStatusCodeValue.
    */
   public void setTgaCalPosition(Position motorPositionId)
   {
        _lastStatusCodeValue.setValue(0);
        MercuryGenericAction action = new MercuryGenericAction(instrument(),
                        AlvaBexRequestId.SetCalibrationPosition, new MercuryCommandCompletionAdapter(_lastStatusCodeValue));

        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                                        .putInt(motorPositionId.value());

        action.send(bb.array());
   }

    /**
     * Throws for every call, unlike the other unsupported methods, which carry a message.
     */
    @Override
    public MercuryAutosamplerServiceStatus serviceStatus() {
        throw new UnsupportedOperationException();
    }
}
