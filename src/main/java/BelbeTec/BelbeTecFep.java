/*
 * Drives one device role: it sets the node's request ids, decodes the device's binary status and
 * response payloads into fields, and sends probe, furnace and force commands. The constructor
 * creates the motion and force-calibration status objects. init() registers six action-status
 * listeners. Each listener, when fired, queues a matching GET on the AWT event thread. That GET's
 * completion callback parses a little-endian payload into a field, then notifies this object's
 * observers with a string tag such as "STANDBY". Motion commands run on their own worker threads
 * and report to an optional delegate, while stopMotion goes through the inherited run helper.
 */
package BelbeTec;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryFunc;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryAlert;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryStatusMessage;
import FendaDex.MercuryValue;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

public class BelbeTecFep extends MercuryNode implements ITmaFEP {
	/**
	 * Returned unchanged by getLastStatusCode.
	 */
	int _getStatusCode = 0;
	/**
	 * One status-code holder shared by stopMotion, probeDown and probeUp, which all pass it into
	 * their actions; lastStatusCodeValue hands out this same object.
	 */
	MercuryValue<Integer> _lastStatusCodeValue = new MercuryValue<Integer>(0);
    
	public BelbeTecFep(IMercuryInstrument instrument) {
		super(instrument, MercuryNodeRoleEnum.Fep);
		
		// Device-specific ids stored in inherited fields, set in the constructor so they are
		// already in place when init runs; the values are kept exactly as given.
		_versionRequestId = 100671494;
		_heartbeatRequestId = 100671495;
		_heartbeatStatusId = 100802561;
		_errorsRequestId = 100671496;
		
		// Defaults that stay in force until getStartProbeCal and getStandByTemp overwrite them
		// from device responses.
		gaugeBlockLength = 5.0;
		standbyTemp = 0.0f;

		// _status must exist before toggleFurnacePosition runs, because that method reads the
		// decoded furnace fields straight from it.
		_status = new MercuryFepMotionStatus(instrument);
		_forceCalStatus = new MercuryForceCalStatus(instrument);
		// Nothing is pushed from motion status; toggleFurnacePosition reads the latest decoded
		// fields on demand instead.
		_status.addObserver(new Observer() {
        	@Override
            public void update(Observable o, Object arg) {
        	}
        });
		// Prints each force-calibration state change to standard output.
		_forceCalStatus.addObserver(new Observer() {
        	@Override
            public void update(Observable o, Object arg) {
        		System.out.println("Force Cal Status: " + _forceCalStatus._state);
        	}
        });
	}
	
	@Override
	public void init() {
		// Base initialisation runs first; the probe-type query and listener objects below follow
		// it.
		super.init();
		
		// Load the probe type at startup
		getProbeTypePage();
		
		// All six listeners follow one pattern: when the device reports the action status for one
		// request id, the observer posts the matching GET with EventQueue.invokeLater. The request
		// and its observer notifications therefore start on the AWT event thread rather than on
		// the thread that delivered the status.
		MercuryProbeTypeStatusChanged _probeTypeActionStatus = new MercuryProbeTypeStatusChanged(instrument());
		_probeTypeActionStatus.addObserver(new Observer() {
        	@Override
            public void update(Observable o, Object arg) {
				EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        getProbeTypePage();
                    }
                });
        	}
        });
		
		// A preload-force action status triggers getPreload, which refreshes preLoadForce and tags
		// its notification "PRELOAD_FORCE".
		MercuryPreloadForceStatusChanged _preloadForceActionStatus = new MercuryPreloadForceStatusChanged(instrument());
		_preloadForceActionStatus.addObserver(new Observer() {
        	@Override
            public void update(Observable o, Object arg) {
				EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        getPreload();
                    }
                });
        	}
        });
		
		// A measure-sample action status triggers getInitialLength, which refreshes initialLength
		// and tags its notification "INITIAL_LENGTH".
		MercuryMeasureSampleStatusChanged _measureSampleActionStatus = new MercuryMeasureSampleStatusChanged(instrument());
		_measureSampleActionStatus.addObserver(new Observer() {
        	@Override
            public void update(Observable o, Object arg) {
				EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        getInitialLength();
                    }
                });
        	}
        });
		
		// A standby-temperature action status triggers getStandByTemp, which refreshes standbyTemp
		// with tag "STANDBY".
		MercuryStandbyStatusChanged _standbyActionStatus = new MercuryStandbyStatusChanged(instrument());
		_standbyActionStatus.addObserver(new Observer() {
        	@Override
            public void update(Observable o, Object arg) {
				EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        getStandByTemp();
                    }
                });
        	}
        });
		
		// A probe-calibration action status triggers getStartProbeCal, which refreshes probe,
		// gaugeBlockLength and autoOffset with tag "START_PROBECAL".
		MercuryStartProbeCalStatusChanged _probeCalActionStatus = new MercuryStartProbeCalStatusChanged(instrument());
		_probeCalActionStatus.addObserver(new Observer() {
        	@Override
            public void update(Observable o, Object arg) {
				EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        getStartProbeCal();
                    }
                });
        	}
        });
		
		// A go-to-standby action status triggers getGoToStandByTemp, which refreshes goToStandby
		// with tag "GOTO_STANDBY".
		MercuryGoToStandbyStatusChanged _goToStandbyActionStatus = new MercuryGoToStandbyStatusChanged(instrument());
		_goToStandbyActionStatus.addObserver(new Observer() {
        	@Override
            public void update(Observable o, Object arg) {
				EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        getGoToStandByTemp();
                    }
                });
        	}
        });
	}
	
    /**
     * Shared with toggleFurnacePosition, which reads _furnaceMotionStatus and writes
     * _prevFurnaceMotionStatus from its worker thread.
     */
    MercuryFepMotionStatus _status;
    final MercuryValue<Boolean> _aboutToSetProbeType = new MercuryValue<Boolean>(false);
    MercuryForceCalStatus _forceCalStatus;
	/**
	 * Written by two callbacks: getProbeTypePage reads it from the first int of its payload, and
	 * getStartProbeCal reads it from the int at byte 24. Whichever response is handled last sets
	 * the value.
	 */
	public int probe;
	/**
	 * Written only by getCoolerType's completion callback and returned by getCoolerType.
	 */
	int coolerType;
	float preLoadForce;
	float initialLength;
	float standbyTemp;
	int goToStandby;
	UUID uuid = UUID.randomUUID();
	double gaugeBlock;
	
	// MARK: - ITmaFEP
	@Override
	public void goToStandby() {
	}
	
	@Override
	public Float standbyTemp() {
		float x = 0;
        return x;
	}
	
	@Override
	public void setStandbyTemp(Float f) {
	}
    
    /**
     * Maps a response status code to a syslog key. Only code 300 is stored, and 300 is also the
     * NAK code that probeDown and probeUp turn into an alert.
     */
    private static HashMap<Integer, String> _responseStatusCodeToSyslogKey = new HashMap<Integer, String>();
    
    static {
        _responseStatusCodeToSyslogKey.put(300, "0x2602008");
    }
    
    @Override
    public String responseStatusCodeToSyslogKey(int responseStatusCode) {
        // HashMap.get gives null for an absent key, so 300 yields the stored key while 301, 0 or
        // any other code yields null.
        return _responseStatusCodeToSyslogKey.get(responseStatusCode);
    }
    
    @Override
    public int getLastStatusCode() {
        return _getStatusCode;
    }
    
    @Override
    public MercuryValue<Integer> lastStatusCodeValue() {
        return _lastStatusCodeValue;
    }
    
	/**
	 * Read from the probe-calibration response as the int that follows the gauge block length.
	 */
	public int autoOffset;
	
	/**
	 * Starts at 5.0; getStartProbeCal replaces it with the device's double divided by 1000.
	 */
	public double gaugeBlockLength;
	
	/**
	 * Only 0 yields "No Cooler"; every other value, negatives included, yields the second label.
	 */
	@Override
	public String getStringResource(int coolerType) {
		if(coolerType == 0)
			return "No Cooler";
		
		return "MCA70";
	}
	
	/**
	 * Declaration order is part of the wire format, because receiveStatus indexes values() with
	 * the raw byte: 0 is Idle, 2 is Opening and 6 is Error. Reordering the constants changes
	 * decoding. A byte outside 0..6, negatives included since ByteBuffer.get is signed, throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public enum FurnaceMotionStatus
	{
		Idle,
		Open,
		Opening,
		Close,
		Closing,
		Stop,
		Error
	}
	
	/**
	 * An inner class, so it needs an enclosing BelbeTecFep instance. Its payload is 13 bytes: six
	 * single bytes, then a 4-byte int at bytes 6 to 9, then three more single bytes.
	 */
	public class MercuryFepMotionStatus extends MercuryStatusMessage
	{
		public MercuryFepMotionStatus(IMercuryInstrument instrument) {
            super(instrument, 100802573);
        }
		
		char _interLockState;
		char _zeroCrossState;
		FurnaceMotionStatus _prevFurnaceMotionStatus;
		FurnaceMotionStatus _furnaceMotionStatus;
		char _furnaceUpLimitSwitch;
		char _furnaceDownLimitSwitch;
		int _stageStepperCount;
		char _stageUpLimitSwitch;
		char _stageDownLimitSwitch;
		char _stageStepperHighCurrentMode;
		public FurnaceMotionStatus motionStatus() {
            return _furnaceMotionStatus;
        }
		
		@Override
		public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
            synchronized (this) {
            	// The buffer's position starts at startingOffset and reads run in sequence. A
            	// payload shorter than 13 bytes throws BufferUnderflowException part way through,
            	// leaving earlier fields updated and skipping the base-class call below.
            	ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                _interLockState = (char)bb.get();
                _zeroCrossState = (char)bb.get();
                // The current state is at byte 2 and the previous state at byte 3. Both are
                // replaced on every status, which discards the previous-state value
                // toggleFurnacePosition may have written.
                _furnaceMotionStatus = FurnaceMotionStatus.values()[bb.get()];
                _prevFurnaceMotionStatus = FurnaceMotionStatus.values()[bb.get()];
                _furnaceUpLimitSwitch = (char)bb.get();
                _furnaceDownLimitSwitch = (char)bb.get();
                _stageStepperCount = bb.getInt();
                _stageUpLimitSwitch = (char)bb.get();
                _stageDownLimitSwitch = (char)bb.get();
                _stageStepperHighCurrentMode = (char)bb.get();
            }
            // Every field is written under the lock before the base-class handling runs.
            super.receiveStatus(substatus, buffer, startingOffset, dataLength);
        }
	}
	
	/**
	 * Decoded by ordinal from a 4-byte int, so 0 is IDLE and 8 is MAX; any value of 9 or more
	 * throws during decoding.
	 */
	public enum ProbeControlState
	{
		PROBE_CONTROL_STATE_IDLE,
		PROBE_CONTROL_STATE_PROBE_DOWN,
		PROBE_CONTROL_STATE_PROBE_UP,
		PROBE_CONTROL_STATE_MEASURE,
		PROBE_CONTROL_STATE_ZERO,
		PROBE_CONTROL_STATE_STOP,
		PROBE_CONTROL_STATE_PROBE_CAL,
		PROBE_CONTROL_STATE_OPEN,
		PROBE_CONTROL_STATE_MAX,
	}
	
	/**
	 * Ordinals 0 to 5, matched against the int the device sends.
	 */
	public enum ProbePositionState
	{
		PROBE_POSITION_STATE_DOWN,
		PROBE_POSITION_STATE_UP,
		PROBE_POSITION_STATE_FORCE_UP,
		PROBE_POSITION_STATE_FORCE_DOWN,
		PROBE_POSITION_STATE_MOVING,
		PROBE_POSITION_STATE_ABORTED,
	}
	
	/**
	 * Ordinals 0 to 10; the five MOVE states sit at 5 through 9.
	 */
	public enum ProbeCalibrationState
	{
		PROBE_CAL_STATE_IDLE,
		PROBE_CAL_STATE_INIT_HIGH_FORCE,
		PROBE_CAL_STATE_HIGH_FORCE,
		PROBE_CAL_STATE_INIT_LOW_FORCE,
		PROBE_CAL_STATE_LOW_FORCE,
		PROBE_CAL_STATE_MOVE,
		PROBE_CAL_STATE_MOVE_1,
		PROBE_CAL_STATE_MOVE_2,
		PROBE_CAL_STATE_MOVE_3,
		PROBE_CAL_STATE_MOVE_4,
		PROBE_CAL_STATE_CALIBRATE,
	}
	
	/**
	 * Ordinals 0 to 7, in the order the device reports them.
	 */
	public enum CloseProbeState
	{
		PROBE_CLOSE_STATE_SET_FORCE,
		PROBE_CLOSE_STATE_FORCE_SETTLE,
		PROBE_CLOSE_STATE_MOTOR_DOWN,
		PROBE_CLOSE_STATE_START_ZERO_SEARCH,
		PROBE_CLOSE_STATE_FIND_ZERO_SEARCH,
		PROBE_CLOSE_STATE_CHECK_ZERO,
		PROBE_CLOSE_STATE_MEASURE,
		PROBE_CLOSE_STATE_FINALIZE,
	}
	
	/**
	 * Ordinals 0 to 2.
	 */
	public enum OpenProbeState
	{
		PROBE_OPEN_STATE_START,
		PROBE_OPEN_STATE_OPEN_WAIT,
		PROBE_OPEN_STATE_HYSTERESIS,
	}

	/**
	 * Its payload is seven little-endian ints, 28 bytes in all. The first five map to enum
	 * constants by ordinal and the last two are kept as raw ints.
	 */
	public class MercuryFepProbeStatus extends MercuryStatusMessage
	{
		public MercuryFepProbeStatus(IMercuryInstrument instrument) {
            super(instrument, 100802566);
        }
		
		ProbeControlState _probeControlState;
		ProbePositionState _probePositionState;
		ProbeCalibrationState _probeCalibrationState;
		CloseProbeState _closeProbeState;
		OpenProbeState _openProbeState;
		int _probeZeroed;
		int _sampleMeasured;
		
		@Override
		public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
			synchronized (this) {
            	ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                // For example, an int of 6 gives PROBE_CONTROL_STATE_PROBE_CAL, while 9 throws
                // ArrayIndexOutOfBoundsException before any later field is read.
                _probeControlState = ProbeControlState.values()[bb.getInt()];
                _probePositionState = ProbePositionState.values()[bb.getInt()];
                _probeCalibrationState = ProbeCalibrationState.values()[bb.getInt()];
                _closeProbeState = CloseProbeState.values()[bb.getInt()];
                _openProbeState = OpenProbeState.values()[bb.getInt()];
                _probeZeroed = bb.getInt();
                _sampleMeasured = bb.getInt();
            }
            super.receiveStatus(substatus, buffer, startingOffset, dataLength);
		}
	}
	
	
	/**
	 * Builds a GET whose completion callback reads the first little-endian int into probe. get()
	 * sends the request, and its boolean result is ignored here.
	 */
	public void getProbeTypePage() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(), BelbeTecRequestId.GetProbeType, new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
            	ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
				probe = bb.getInt();
				System.out.println(" Probe: " + probe);
				
				// Observable.notifyObservers does nothing unless setChanged was called first. The
				// outer instance is qualified because this code runs inside the anonymous adapter.
				BelbeTecFep.this.setChanged();
				BelbeTecFep.this.notifyObservers("PROBE_CHANGED");
            }
        });
        get.get();
    }
	
	/**
	 * Returns whatever coolerType holds when get() returns, since only the completion callback
	 * updates the field. Unlike the other getters, it notifies no observers.
	 */
	@Override
	public int getCoolerType() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(), BelbeTecRequestId.GetCoolerType, new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                coolerType = bb.getInt();
                System.out.println(" Cooler Type: " + coolerType);
            }
        });
        get.get();
        return coolerType;
    }
	
	/**
	 * Reads the first four payload bytes as a little-endian float into standbyTemp, then notifies
	 * "STANDBY".
	 */
	public void getStandByTemp() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(), BelbeTecRequestId.GetStandByTemp, new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                standbyTemp = bb.getFloat();
                System.out.println(" standbyTemp: " + standbyTemp);
                
                BelbeTecFep.this.setChanged();
                BelbeTecFep.this.notifyObservers("STANDBY");
            }
        });
        get.get();
    }
	
	/**
	 * Sends the GoToStandby request id as a GET, reads one int into goToStandby, then notifies
	 * "GOTO_STANDBY".
	 */
	public void getGoToStandByTemp() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(), BelbeTecRequestId.GoToStandby, new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                goToStandby = bb.getInt();
                System.out.println(" goToStandby: " + goToStandby);
                
                BelbeTecFep.this.setChanged();
                BelbeTecFep.this.notifyObservers("GOTO_STANDBY");
            }
        });
        get.get();
    }
	
	/**
	 * Expects a payload of at least 40 bytes. Bytes 24 to 27 hold probe, bytes 28 to 35 hold the
	 * gauge length as a double, and bytes 36 to 39 hold autoOffset.
	 */
	public void getStartProbeCal() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(), BelbeTecRequestId.GetStartProbeCal, new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                // Skip the three leading 64-bit values
                bb.getLong();
                bb.getLong();
                bb.getLong();
                probe = bb.getInt();
                // For example, a device value of 25000.0 is stored as 25.0.
                gaugeBlockLength = bb.getDouble() / 1000.0;
                autoOffset = bb.getInt();
                System.out.println(" autoOffset: " + autoOffset);
                
                BelbeTecFep.this.setChanged();
                BelbeTecFep.this.notifyObservers("START_PROBECAL");
            }
        });
        get.get();
    }
	
	
	/**
	 * Private and called only from init's preload listener; it prints get()'s boolean result after
	 * sending.
	 */
	private void getPreload() 
    {
		MercuryGenericGet get = new MercuryGenericGet(instrument(), BelbeTecRequestId.GetPreload, new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                 
            	ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
            	preLoadForce = bb.getFloat();
				System.out.println(" PreLoad Force: " + preLoadForce);
				
				BelbeTecFep.this.setChanged();
				BelbeTecFep.this.notifyObservers("PRELOAD_FORCE");
            }
        });
		boolean flag = get.get();
		System.out.println(flag);
    }
	
	/**
	 * Reads a 4-byte float from the GetInitialLength response. This differs from
	 * MercuryInitialLengthStatus, which decodes an 8-byte double into its own field.
	 */
	private void getInitialLength() 
    {
		MercuryGenericGet get = new MercuryGenericGet(instrument(), BelbeTecRequestId.GetInitialLength, new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                 
            	ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
				initialLength = bb.getFloat();
				System.out.println(" Initial Length: " + initialLength);
				
				BelbeTecFep.this.setChanged();
				BelbeTecFep.this.notifyObservers("INITIAL_LENGTH");
            }
        });
		boolean flag = get.get();
		System.out.println(flag);
    }
	
	/**
	 * Sends SetForceCmd on a new thread so the caller returns at once. The delegate, if given, is
	 * called with true once send() returns, and the send result is not passed on.
	 */
	@Override
	 public void setForceAction(IMercuryAction delegate) {
        final IMercuryAction fDelegate = delegate;
		Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
		        BelbeTecRequestId setForceCmd = BelbeTecRequestId.SetForceCmd;
                MercuryGenericAction action = new MercuryGenericAction(
	                instrument(), 
	                setForceCmd,
	                null
                );
                System.out.println("Sending furnace command:  " + setForceCmd);
		        action.send();
		        if (fDelegate != null) {
		            fDelegate.action(true);
		        }
	        }
		});
		t.start();
    }
	
	/**
	 * Picks a command from the last decoded motion state. Open or Opening sends close, and Close
	 * or Closing sends open. Idle sends close only if the previous state was Opening, otherwise
	 * open. Stop and Error fall to the stop command.
	 */
	@Override
	public void  toggleFurnacePosition(IMercuryAction delegate) {
	    final IMercuryAction fDelegate = delegate;
	    Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int openFurnaceCommand = 100737033;
                int closeFurnaceCommand = 100737034;
                int stopFurnaceCommand = 65543;
                int furnaceCommand = openFurnaceCommand;
                // Before any motion status has arrived, _furnaceMotionStatus is null and switching
                // on it throws NullPointerException on the worker thread, so no command is sent
                // and the delegate is not called.
                switch (_status._furnaceMotionStatus) {
                case Open:
                    furnaceCommand = closeFurnaceCommand;
                    break;
                case Close:
                    furnaceCommand = openFurnaceCommand;
                    break;
                case Opening:
                    furnaceCommand = closeFurnaceCommand;
                    break;
                case Closing:
                    furnaceCommand = openFurnaceCommand;
                    break;
                case Idle:
                    // Example: a status with byte 2 = 0 (Idle) and byte 3 = 2 (Opening) leads to
                    // the close command.
                    if (_status._prevFurnaceMotionStatus == FurnaceMotionStatus.Opening) {
                        furnaceCommand = closeFurnaceCommand;
                    }
                    else {
                        furnaceCommand = openFurnaceCommand;
                    }
                    break;
                default:
                    furnaceCommand = stopFurnaceCommand;
                    break;
                }
                
                // This write lasts only until the next receiveStatus, which sets both fields from
                // the payload again.
                _status._prevFurnaceMotionStatus = _status._furnaceMotionStatus;
                MercuryGenericAction action = new MercuryGenericAction(
                    instrument(), 
                    furnaceCommand,
                    null
                );
                System.out.println("Sending furnace command:  " + furnaceCommand);
                action.send();
                if (fDelegate != null) {
                    fDelegate.action(true);
                }
            }
	    });
	    t.start();
	}
	
	/**
	 * Runs the send through the inherited run helper with the caller's callback, and returns
	 * whatever run returns.
	 */
	@Override
	public boolean stopMotion(IMercuryAction<Boolean> callback) {
		return run(new IMercuryFunc<Boolean>() {
	        @Override
	        public Boolean func() {
	        	// Clears the shared holder before sending; the completion adapter below receives
	        	// the same holder.
	        	_lastStatusCodeValue.setValue(0);
	        	MercuryGenericAction action = new MercuryGenericAction(instrument(), 
	                BelbeTecRequestId.StopProbeMotionCmd, 
	            	new MercuryCommandCompletionAdapter(_lastStatusCodeValue)
	            );
	            return action.send();
	        }
	    }, callback);
	}
	
	/**
	 * Runs on a new thread and sends with a 120000 timeout argument. The delegate receives
	 * send()'s boolean result.
	 */
	@Override
	public void probeDown(IMercuryAction delegate) {
	    final IMercuryAction fDelegate = delegate;
	    Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                MercuryGenericAction action = new MercuryGenericAction(
                    instrument(),  
                    BelbeTecRequestId.MoveProbeDownCmd, 
                    _lastStatusCodeValue,
                    new MercuryCommandCompletionAdapter() {
                        @Override
                        public void receiveNak(int errorCode) {
                        	System.out.println(errorCode);
                            // NAK 300 becomes a caution alert asking the user to zero the probe,
                            // while every other code gets the adapter's default handling.
                            if (errorCode == 300) {
                                final String message = "Probe motion request failed. Zero the probe and try again.";
                                // The alert is posted to the AWT event queue rather than shown
                                // from the callback's thread.
                                EventQueue.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        BelbeTecFep.this.instrument().app().alert(MercuryAlert.MercuryAlertType.OK, 
                                        		MercuryAlert.MercuryAlertProperty.CAUTION, 
                                            BelbeTecFep.this.instrument().app().getLocalizedStringForKey("WarningCaption"), 
                                            message
                                        );
                                    }
                                });
                            }
                            else {
                                super.receiveNak(errorCode);
                            }
                        }
                    }
                );
                boolean b = action.send(120000);
                if (fDelegate != null) {
	                fDelegate.action(b);
	            }
            }
	    });
	    t.start();
	}
	
	/**
	 * Mirrors probeDown, using MoveProbeUpCmd, the same NAK 300 alert, the same timeout and the
	 * same delegate reporting.
	 */
	@Override
	public void probeUp(IMercuryAction delegate) {
	    final IMercuryAction fDelegate = delegate;
	    Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                MercuryGenericAction action = new MercuryGenericAction(
                    instrument(),  
                    BelbeTecRequestId.MoveProbeUpCmd, 
                    _lastStatusCodeValue,
                    new MercuryCommandCompletionAdapter() {
                        @Override
                        public void receiveNak(int errorCode) {
                        	System.out.println(errorCode);
                            if (errorCode == 300) {
                                final String message = "Probe motion request failed. Zero the probe and try again.";
                                EventQueue.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        BelbeTecFep.this.instrument().app().alert(MercuryAlert.MercuryAlertType.OK, 
                                        		MercuryAlert.MercuryAlertProperty.CAUTION, 
                                            BelbeTecFep.this.instrument().app().getLocalizedStringForKey("WarningCaption"), 
                                            message
                                        );
                                    }
                                });
                            }
                            else {
                                super.receiveNak(errorCode);
                            }
                        }
                    }
                );
                System.out.println("Sending probe up command");
                boolean b = action.send(120000);
                if (fDelegate != null) {
	                fDelegate.action(b);
	            }
            }
	    });
	    t.start();
	}
	
	/**
	 * Each of these subclasses ties an action-status message to one request id's numeric value.
	 * init creates one instance each for the six status-changed classes.
	 */
	public class MercuryProbeTypeStatusChanged extends MercuryActionStatusMessage {
        public MercuryProbeTypeStatusChanged(IMercuryInstrument instrument) {
            super(instrument, BelbeTecRequestId.ProbeTypeCmd.getValue());
        }
    }
	
	public class MercuryPreloadForceStatusChanged extends MercuryActionStatusMessage {
        public MercuryPreloadForceStatusChanged(IMercuryInstrument instrument) {
            super(instrument, BelbeTecRequestId.PreLoad.getValue());
        }
    }
	
	public class MercuryMeasureSampleStatusChanged extends MercuryActionStatusMessage {
        public MercuryMeasureSampleStatusChanged(IMercuryInstrument instrument) {
            super(instrument, BelbeTecRequestId.MeasureSampleLengthCmd.getValue());
        }
    }
	
	public class MercuryStandbyStatusChanged extends MercuryActionStatusMessage {
        public MercuryStandbyStatusChanged(IMercuryInstrument instrument) {
            super(instrument, BelbeTecRequestId.SetStandByTemp.getValue());
        }
    }
	
	public class MercuryStartProbeCalStatusChanged extends MercuryActionStatusMessage {
        public MercuryStartProbeCalStatusChanged(IMercuryInstrument instrument) {
            super(instrument, BelbeTecRequestId.ProbeCalibration.getValue());
        }
    }
	
	public class MercuryGoToStandbyStatusChanged extends MercuryActionStatusMessage {
        public MercuryGoToStandbyStatusChanged(IMercuryInstrument instrument) {
            super(instrument, BelbeTecRequestId.SetGoToStandby.getValue());
        }
    }
	
	/**
	 * An inner class, so it needs an enclosing instance, unlike the static class that follows it.
	 */
	public class MercurySetForceCalAction extends MercuryActionStatusMessage {
		public MercurySetForceCalAction(IMercuryInstrument instrument) {
            super(instrument, BelbeTecRequestId.SetForceCalCmd.getValue());
        }
	}
	
	public static class MercuryZeroProbeLengthAction extends MercuryActionStatusMessage {
		public MercuryZeroProbeLengthAction(IMercuryInstrument instrument) {
            super(instrument, BelbeTecRequestId.ZeroProbeLengthCmd.getValue());
        }
	}
	
	/**
	 * Its payload must hold at least 8 bytes. The value goes into this object's own
	 * _initialLength, not into the outer initialLength field.
	 */
	public static class MercuryInitialLengthStatus extends MercuryStatusMessage {
		public MercuryInitialLengthStatus(IMercuryInstrument instrument) {
            super(instrument, 100802580);
        }
		double _initialLength;
		
		@Override
		public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
            synchronized (this) {
            	ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                // One 8-byte little-endian double. As a static nested class this status needs no
                // enclosing BelbeTecFep.
                _initialLength = bb.getDouble();
            }
            super.receiveStatus(substatus, buffer, startingOffset, dataLength);
        }
	}
	

}
