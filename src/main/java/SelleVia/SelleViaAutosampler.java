/*
 * Drives an autosampler node by turning each operation into MercuryGenericAction or
 * MercuryGenericGet requests whose payloads are little-endian 4-byte ints, sent with a timeout and
 * returning a boolean result. Operations that take a callback hand their work to the inherited run
 * together with that callback, while the inner helpers send directly. Most requests share one
 * status-code holder, _lastStatusCodeValue, and moveThePan reads it after a send. _status and
 * _statusM supply the return locations used by the unload paths. Observers turn lid, motion and
 * enabled changes into notifications named "LIDSTATE", "INMOTION" and "IsEnabled". Loading goes
 * through load, then unload or movePan, then moveThePan, and homing always does Z before X and Y.
 */
package SelleVia;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryAutosampler;
import FendaDex.IMercuryFunc;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryAutosamplerServiceStatus;
import FendaDex.MercuryAutosamplerStatus;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryLidState;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryValue;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Lid state, motion flag and enabled flag are cached here so they can be read without a request,
 * and so observers hear about them only when they change.
 */
public class SelleViaAutosampler extends MercuryNode implements IMercuryAutosampler {

	/**
	 * Special pan locations used as the source or destination of a pan move. unload maps each of
	 * them to the tray location the pan returns to; 500 and 501 come from _status, and 519 to 522
	 * come from _statusM.
	 */
	static final int CellSampleLocation = 500;
	static final int CellReferenceLocation = 501;
	
	static final int WasteBinLocation = 518;
	
	static final int CellReferenceMLocation = 519;
	static final int CellSampleALocation = 520;
	static final int CellSampleBLocation = 521;
	static final int CellSampleCLocation = 522;

	/**
	 * Written only by the _status observer in the constructor, so these values stay null and false
	 * until the first status update arrives.
	 */
	MercuryLidState _lidState;
	MercuryAutosamplerStatus _status;
	boolean _isEnabled = false;
	boolean _isInMotion = false;
	
	/**
	 * Holder passed into nearly every action so the last response status is recorded in one place;
	 * moveThePan checks it after a failed send.
	 */
	public MercuryValue<Integer> lastStatusCodeValue() {
		return _lastStatusCodeValue;
	}
	MercuryValue<Integer>  _lastStatusCodeValue = new MercuryValue<Integer>(0);
	
	/**
	 * Static lookup from response status code to syslog key; a code with no entry returns null
	 * from responseStatusCodeToSyslogKey.
	 */
	private static HashMap<Integer, String> _responseStatusCodeToSyslogKey = new HashMap<Integer, String>();
	public String responseStatusCodeToSyslogKey(int responseStatusCode) {
		return _responseStatusCodeToSyslogKey.get(responseStatusCode);
	}
	
	// used for status code to syslog key translation
	static {
	    // A double-brace anonymous HashMap subclass replaces the map built by the field
	    // initializer; two of the codes map to the same key.
	    _responseStatusCodeToSyslogKey = new HashMap<Integer, String>() {{
			put(0x12F, "0X1103004");
			put(0x130, "0X1103004");
			put(0x131, "0X1103005");
			put(0x133, "0X1103003");
	    }};
	}	


	/**
	 * Fills the inherited request id fields and builds both status objects before any request can
	 * be sent.
	 */
	public SelleViaAutosampler(IMercuryInstrument instrument) {
		super(instrument, MercuryNodeRoleEnum.Autosampler);
		_versionRequestId = 0x01002000;
		_heartbeatRequestId = 0x01002001;
		_heartbeatStatusId = 0x01022001;
		_errorsRequestId = 0x01002002;
		_status = new MercuryAutosamplerStatus(instrument);
		// Compares the cached values with the new status and notifies only on a difference, so
		// repeated identical updates stay silent. One update can raise both events, and "LIDSTATE"
		// always goes first.
		_status.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				if (!(o instanceof MercuryAutosamplerStatus))
					return;
				MercuryAutosamplerStatus status = (MercuryAutosamplerStatus)o;
				if (_lidState != status.lidState()) {
					_lidState = status.lidState();
					setChanged();
					notifyObservers("LIDSTATE");
				}
				if (_isInMotion != status.isBusy()) {
					_isInMotion = status.isBusy();
					setChanged();
					notifyObservers("INMOTION");
				}
			}
		});
		
		// This instance can later be replaced in init when the app is in DSCM mode.
		_statusM = new SelleViaMAutosamplerStatus(instrument);
		_statusM.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				if (!(o instanceof SelleViaMAutosamplerStatus))
					return;
			}
		});
		
	}

	/**
	 * The completion adapter returns early on NAK code 4 without calling super, so that code never
	 * reaches the default NAK handling; any other code does.
	 */
	public boolean stopMotion(IMercuryAction<Boolean> callback) {
		return run(new IMercuryFunc<Boolean>() {
			public Boolean func() {
				MercuryGenericAction action = new MercuryGenericAction(instrument(),
						SelleViaRequestId.AutosamplerStopMotionCommand,
						_lastStatusCodeValue,
						new MercuryCommandCompletionAdapter() {
							public void receiveNak(int errorCode) {
								if (errorCode == 4)
									return;
								super.receiveNak(errorCode);
							}
						}
				);
				return action.send();
			}
		}, callback);
	}
	
	public MercuryAutosamplerStatus status() {
		return _status;
	}
	
	SelleViaMAutosamplerStatus _statusM;
		
	public SelleViaMAutosamplerStatus statusM() {
		return _statusM;
	}
	
	/**
	 * Stays false until a response to requestIsEnabled arrives. isRequired follows it, while
	 * isOptional is fixed at true.
	 */
	public boolean isEnabled() {
		return _isEnabled;
	}

	public boolean isRequired() {
		return isEnabled();
	}

	public boolean isOptional() {
		return true;
	}

	public MercuryLidState lidState() {
		return _lidState;
	}

	/**
	 * The payload is the enum ordinal, so reordering MercuryLidState changes the value sent. The
	 * timeout is 3*60*1000 = 180000 ms, and the result comes back directly from send.
	 */
	public boolean setLidState(MercuryLidState newState) {
		MercuryGenericAction action = new MercuryGenericAction(instrument(),
				SelleViaRequestId.AutosamplerMoveLidCommand,
				_lastStatusCodeValue);
		return action.send(ByteBuffer.allocate(Integer.SIZE/8).
				order(ByteOrder.LITTLE_ENDIAN).
				putInt(newState.ordinal()).
				array(), 3*60*1000);
	}

	/**
	 * The choice rests on the cached _lidState. Any value other than Open, including null before
	 * the first status update, leads to an Open request.
	 */
	@SuppressWarnings("rawtypes")
	public boolean toggleLidState(IMercuryAction callback) {
		return run(new IMercuryFunc<Boolean>() {
			public Boolean func() {
				boolean success;
				if (_lidState == MercuryLidState.Open)
					success = setLidState(MercuryLidState.Close);
				else
					success = setLidState(MercuryLidState.Open);
				return success;
			}
		}, callback);
	}

	/**
	 * Does nothing while the node is offline. The response must hold at least four bytes; getInt
	 * reads from startingOffset, and only the value 1 counts as enabled. "IsEnabled" is sent on
	 * every response, even when the flag did not change.
	 */
	private void requestIsEnabled() {
		if (!isOnline())
			return;
		MercuryGenericGet get = new MercuryGenericGet(instrument(),
				SelleViaRequestId.AutosamplerIsEnabled,
				_lastStatusCodeValue,
				new MercuryCommandCompletionAdapter() {
					@Override
					public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
						ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
						int isEnabledAsInt = bb.getInt();
						_isEnabled = (isEnabledAsInt == 1);
						setChanged();
						notifyObservers("IsEnabled");
					}
				});
		get.get();
	}

	/**
	 * super.init runs first, then the enabled state is queried once. After that, each
	 * AutosamplerSetIsEnabled status message triggers a new query, queued through invokeLater so
	 * it runs on the AWT event thread rather than on the thread that sent the notification.
	 */
	public void init() {
		super.init();
		requestIsEnabled();
		if (instrument().app().isDSCM())
		{
			_statusM = new SelleViaMAutosamplerStatus(instrument());
		}
		MercuryAutosamplerIsEnabledChangedStatus status = new MercuryAutosamplerIsEnabledChangedStatus(instrument());
		status.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						requestIsEnabled();
					}});
			}
		});
	}

	/**
	 * Sends no payload and waits up to 180 seconds for the move to the ship position.
	 */
	public boolean ship(IMercuryAction callback) {
		Logger.getLogger("DefaultLogger").log(Level.INFO, "ship()");
		return run(new IMercuryFunc<Boolean>() {
			public Boolean func() {
				MercuryGenericAction action = new MercuryGenericAction(instrument(), SelleViaRequestId.AutosamplerGoToShipPosition,_lastStatusCodeValue);
				return action.send(3*60*1000);
			}
		}, callback);
	}
	
	/**
	 * Homes Z, then jogs X and Y out by 25 and back by 25. move returns nothing, so the result
	 * reflects only the Z homing.
	 */
	public boolean homeJog (IMercuryAction callback) {
		Logger.getLogger("DefaultLogger").log(Level.INFO, "homeJog()");
		return run(new IMercuryFunc<Boolean>() {
			public Boolean func() {
				boolean success = home(IMercuryAutosampler.Motor.Z);
				if (success)
				{
					move(IMercuryAutosampler.Motor.X, 25);
					move(IMercuryAutosampler.Motor.X, -25);
					move(IMercuryAutosampler.Motor.Y, 25);
					move(IMercuryAutosampler.Motor.Y, -25);
				}
				return success;
			}
		}, callback);
	}
	
	/**
	 * Homes Z, then X, then Y, stopping at the first axis that fails.
	 */
	public boolean home(IMercuryAction callback) {
		Logger.getLogger("DefaultLogger").log(Level.INFO, "home() XYZ.");
		return run(new IMercuryFunc<Boolean>() {
			public Boolean func() {
				// set to Z to the home position, before x.y axis initialization
				if (home(IMercuryAutosampler.Motor.Z) == false)
					return false;
				if (home(IMercuryAutosampler.Motor.X) == false)
					return false;
				if (home(IMercuryAutosampler.Motor.Y) == false)
					return false;
				return true;
			}
		}, callback);
	}
	
	/**
	 * Homes one axis by sending its Motor ordinal as the payload, so the wire value depends on the
	 * order of the Motor enum.
	 */
	public boolean home(IMercuryAutosampler.Motor motor) {
		Logger.getLogger("DefaultLogger").log(Level.INFO, "home() motor " + motor.name());
		MercuryGenericAction action = new MercuryGenericAction(instrument(), SelleViaRequestId.AutosamplerSingleAxisHomeCommand,_lastStatusCodeValue);
		return action.send(ByteBuffer.allocate(Integer.SIZE/8).
				order(ByteOrder.LITTLE_ENDIAN).
				putInt(motor.ordinal()).
				array(), 3*60*1000);

	}

	/**
	 * Resets in a fixed order: Z, X, Y, then the pan status, then closing the lid. Each step runs
	 * only if every earlier step succeeded. The pan action is built even when it is never sent.
	 */
	public boolean reset(IMercuryAction callback) {
		Logger.getLogger("DefaultLogger").log(Level.INFO, "reset() all");
		return run(new IMercuryFunc<Boolean>() {
			public Boolean func() {
				boolean success = true;
				System.out.println("before Z:");
				success = reset(IMercuryAutosampler.Motor.Z);
				System.out.println("reset Z:" + success);
				if (success) {
					System.out.println("before X:");
					success = reset(IMercuryAutosampler.Motor.X);
					System.out.println("reset X:" + success);
				}
				if (success) {
					System.out.println("before Y:");
					success = reset(IMercuryAutosampler.Motor.Y);
					System.out.println("reset Y:" + success);
				}
				
				MercuryGenericAction action = new MercuryGenericAction(instrument(),
					SelleViaRequestId.AutosamplerResetPanStatus,
					_lastStatusCodeValue);

				if (success) {
					System.out.println("before PAN:");
					success = action.send();
					System.out.println("reset PAN:" + success);
				}				
				
		        if (success) {
		        	System.out.println("before LID:");
		        	success = setLidState(MercuryLidState.Close);
					System.out.println("reset LID:" + success);
		        }
				return success;
			}
		}, callback);
	}
		
	/**
	 * Single-axis form of reset: sends AutosamplerResetHome with the motor ordinal and a 180 s
	 * timeout.
	 */
	public boolean reset(IMercuryAutosampler.Motor motor) {
		Logger.getLogger("DefaultLogger").log(Level.INFO, "reset() motor " + motor.name());
		MercuryGenericAction action = new MercuryGenericAction(instrument(),
				SelleViaRequestId.AutosamplerResetHome,
				_lastStatusCodeValue); 

		return action.send(ByteBuffer.allocate(Integer.SIZE/8).
				order(ByteOrder.LITTLE_ENDIAN).
				putInt(motor.ordinal()).array(), 3*60*1000);
	}
	
	/**
	 * Homes Z first, then reuses one action to send (axis ordinal, tray position) for X, Y and Z
	 * in turn. For tray 7, the X payload is the ordinal of X followed by 7, eight bytes in all.
	 * Once a step fails, the later steps are skipped.
	 */
	public boolean goTo(int trayPosition, IMercuryAction callback) {
		Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("goTo() trayPosition %d", trayPosition));
		final int fTrayPosition = trayPosition;
		return run(new IMercuryFunc<Boolean>() {
			public Boolean func() {
				boolean success = home(IMercuryAutosampler.Motor.Z);
				MercuryGenericAction action = new MercuryGenericAction(instrument(), SelleViaRequestId.AutosamplerSingleAxisGoToLoc,_lastStatusCodeValue);
				ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE/8*2).
						order(ByteOrder.LITTLE_ENDIAN).
						putInt(IMercuryAutosampler.Motor.X.ordinal()).
						putInt(fTrayPosition); 
				if (success)
					success = action.send(bb.array(), 3*60*1000);
				bb = ByteBuffer.allocate(Integer.SIZE/8*2).
						order(ByteOrder.LITTLE_ENDIAN).
						putInt(IMercuryAutosampler.Motor.Y.ordinal()).
						putInt(fTrayPosition); 
				if (success)
					success = action.send(bb.array(), 3*60*1000);
				bb = ByteBuffer.allocate(Integer.SIZE/8*2).
						order(ByteOrder.LITTLE_ENDIAN).
						putInt(IMercuryAutosampler.Motor.Z.ordinal()).
						putInt(fTrayPosition); 
				if (success)
					success = action.send(bb.array(), 3*60*1000);
				return success;
			}
		}, callback);
	}

	/**
	 * Converts the named position to its int value and takes the tray-position path.
	 */
	public boolean goTo(IMercuryAutosampler.Position specialPosition, IMercuryAction callback) {
		return goTo(specialPosition.value(), callback);
	}
	
	/**
	 * Sends a raw command id with null in place of the shared status holder. The payload is twelve
	 * bytes, x then y then z, and the wait is only 5 s. The overrides call super first and then
	 * print each ACK, NAK or response.
	 */
	public boolean goTo(IMercuryAutosampler.Coordinate c, IMercuryAction callback) {
		Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("goTo() coordinate: %s", c.toString()));

		final IMercuryAutosampler.Coordinate fC = c;
		return run(new IMercuryFunc<Boolean>() {
			public Boolean func() {
		
				MercuryGenericAction action = new MercuryGenericAction(instrument(), 0x0101201D,null) {

					@Override
				    public void receiveNak(int errorCode) {
						super.receiveNak(errorCode);
						System.out.println("  NAK:"+errorCode);
				    }
				    
			    	@Override
				    public void receiveAck() {
				        super.receiveAck();
						System.out.println("  ACK");
				    }
					
				    @Override
				    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
				    	super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
						System.out.println("  receiveResponse");
				    }
				};
				
				ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE/8*3).
						order(ByteOrder.LITTLE_ENDIAN).
						putInt(fC._x).
						putInt(fC._y).
						putInt(fC._z);
				return action.send(bb.array(), 5*1000);
			}
		}, callback);
	}
	
	/**
	 * With a null callback, the move runs on the calling thread and its result is returned
	 * directly. unload and load rely on this when their callers pass null.
	 */
	public boolean movePan(int fromPosition, int toPosition, IMercuryAction callback) {
		Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("MovePan() from %d to %d", fromPosition, toPosition));
		final int fFromPosition = fromPosition;
		final int fToPosition = toPosition;
		if (callback == null)
			return moveThePan(fFromPosition, fToPosition);

		return run(new IMercuryFunc<Boolean>() {
			public Boolean func() {
				return moveThePan(fFromPosition, fToPosition);
			}
		}, callback);
	}
	
	/**
	 * A zero at either end means there is nothing to move: the method sleeps 100 ms and reports
	 * success without sending a command. The payload is (from, to, 0) as three ints, and the
	 * timeout is 10*60*1000 = 600000 ms.
	 */
	private boolean moveThePan(int fromPosition, int toPosition) {
		
		if (fromPosition == 0 || toPosition == 0) {
			try { Thread.sleep(100); } catch (Exception e1) { }
			return true;
		}
		MercuryGenericAction action = new MercuryGenericAction(instrument(), SelleViaRequestId.AutosamplerMovePan,_lastStatusCodeValue, true);
		ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE/8*3).
				order(ByteOrder.LITTLE_ENDIAN).
				putInt(fromPosition).
				putInt(toPosition).
				putInt(0); 
		boolean success = action.send(bb.array(), 10*60*1000);

		// The status check is done only when send has already reported failure.
		if (success == false && _lastStatusCodeValue.value() == 0x136) {
			// status 310 is treated as success
			success = true;
		}
		return success;		
	}

	/**
	 * Opens the gripper by driving the G axis to the given position value; the send result is
	 * discarded.
	 */
	public void openGripper(IMercuryAutosampler.Position specialPosition) {
		final IMercuryAutosampler.Position finalPosition = specialPosition;
		MercuryGenericAction action = new MercuryGenericAction(instrument(), SelleViaRequestId.AutosamplerSingleAxisGoToLoc,_lastStatusCodeValue);
        ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE/8*2).
				order(ByteOrder.LITTLE_ENDIAN).
				putInt(IMercuryAutosampler.Motor.G.ordinal()).
				putInt(finalPosition.value()); 
		action.send(bb.array(), 3*60*1000);
	}
	
	/**
	 * Closes the gripper by driving the G axis to GRIPPERCLOSE.value(); the result is discarded.
	 */
	public void closeGripper() {
		MercuryGenericAction action = new MercuryGenericAction(instrument(), SelleViaRequestId.AutosamplerSingleAxisGoToLoc,_lastStatusCodeValue);
        ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE/8*2).
				order(ByteOrder.LITTLE_ENDIAN).
				putInt(IMercuryAutosampler.Motor.G.ordinal()).
				putInt(IMercuryAutosampler.Position.GRIPPERCLOSE.value()); 
		action.send(bb.array(), 3*60*1000);
	}
	
	/**
	 * Relative single-axis move: the payload is (motor ordinal, signed distance), and the result
	 * is discarded.
	 */
	public void move(IMercuryAutosampler.Motor motor, int distance) {
		Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("move() motor %s distance %d", motor.name(), distance));
		MercuryGenericAction action = new MercuryGenericAction(instrument(), SelleViaRequestId.AutosamplerSingleAxisMoveDist,_lastStatusCodeValue);
        ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE/8*2).
				order(ByteOrder.LITTLE_ENDIAN).
				putInt(motor.ordinal()).
				putInt(distance); 
		action.send(bb.array(), 3*60*1000);
	}

	public void moveUp(int distance) {
		Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("moveUp() distance %d", distance));
		// distance - 2*distance equals -distance, so moveUp(10) sends a Z move of -10.
		move(IMercuryAutosampler.Motor.Z, distance - 2*distance);
	}	

	/**
	 * Through moveBack, these direction helpers only throw.
	 */
	public void moveDown(int distance) throws UnsupportedOperationException {
		throw new java.lang.UnsupportedOperationException("Expected to be implemented in derived class!");
	}

	public void moveRight(int distance) throws UnsupportedOperationException {
		throw new java.lang.UnsupportedOperationException("Expected to be implemented in derived class!");
	}

	public void moveLeft(int distance) throws UnsupportedOperationException {
		throw new java.lang.UnsupportedOperationException("Expected to be implemented in derived class!");
	}

	public void moveFront(int distance) throws UnsupportedOperationException {
		throw new java.lang.UnsupportedOperationException("Expected to be implemented in derived class!");
	}

	public void moveBack(int distance) throws UnsupportedOperationException {
		throw new java.lang.UnsupportedOperationException("Expected to be implemented in derived class!");
	}

	/**
	 * The three gripper cases send no payload. The four multisample cases send the enum value
	 * minus 16. Every other case sends the enum value unchanged with
	 * SetCalLocationToCurrentLocation. Send results are not returned to the caller.
	 */
	public void setActiveCalibration(MercuryAutosamplerCalibrationEnum calibration) {

		switch (calibration){
			case GRIPPERCELLOPEN:
				MercuryGenericAction action = new MercuryGenericAction(instrument(),SelleViaRequestId.AutosamplerSetGripperOpenCell,_lastStatusCodeValue);
				action.send();
				break;
			case GRIPPERTRAYOPEN:
				action = new MercuryGenericAction(instrument(),SelleViaRequestId.AutosamplerSetGripperOpenTray,_lastStatusCodeValue);
				action.send();
				break;
			case GRIPPERCLOSE:
				action = new MercuryGenericAction(instrument(),SelleViaRequestId.AutosamplerSetGripperClose,_lastStatusCodeValue);
				action.send();
				break;
			case SAMPLEA:
			case SAMPLEB:
			case SAMPLEC:
			case REFERENCEM:
				action = new MercuryGenericAction(instrument(),SelleViaRequestId.AutosamplerSetMultisamplePlatformCalLocationToCurrentLocation,_lastStatusCodeValue);
				ByteBuffer bbM = ByteBuffer.allocate(Integer.SIZE/8).
						order(ByteOrder.LITTLE_ENDIAN).
						putInt((calibration.getValue()-16));
				boolean stsSensor = action.send(bbM.array(), 3*60*1000);
				break;
			default:
				action = new MercuryGenericAction(instrument(),SelleViaRequestId.AutosamplerSetCalLocationToCurrentLocation,_lastStatusCodeValue);
				ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE/8).
						order(ByteOrder.LITTLE_ENDIAN).
						putInt((calibration.getValue()));
				boolean sts = action.send(bb.array(), 3*60*1000);
				break;
		}
	}

	/**
	 * Sends a fixed int payload with the save-to-flash command; the result is discarded.
	 */
	public void saveActiveCalibrationToFlash() {
		MercuryGenericAction action = new MercuryGenericAction(instrument(),SelleViaRequestId.SaveAutosamplerCalibrationToFlash,_lastStatusCodeValue);
		ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE/8).
				order(ByteOrder.LITTLE_ENDIAN).
				putInt(2);
		action.send(bb.array());
	}

	/**
	 * Saves first in every case. In DSCM mode, SAMPLEA or REFERENCEM also asks the instrument to
	 * recalculate the secondary platform calibration and then saves again. The argument only
	 * decides whether that extra step runs.
	 */
	public void setCalibration(MercuryAutosamplerCalibrationEnum calibration) {
		saveActiveCalibrationToFlash();
		if (instrument().app().isDSCM())
		{
			if (calibration == MercuryAutosamplerCalibrationEnum.SAMPLEA
				|| (calibration == MercuryAutosamplerCalibrationEnum.REFERENCEM))
			{
				Logger.getLogger("DefaultLogger").log(Level.INFO, "Recalculating Sensor B and C calibration positions");
				MercuryGenericAction action = new MercuryGenericAction(instrument(),SelleViaRequestId.AutosamplerRecalculateMSSecondaryPlatformCal,_lastStatusCodeValue);
				ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE/8).
					order(ByteOrder.LITTLE_ENDIAN).
					putInt(2);
					action.send(bb.array());
				saveActiveCalibrationToFlash();	
			}			
		}
	}

	/**
	 * A trayLocation of 0 means there is no tray pan to load, so the special location is unloaded
	 * instead. Otherwise the pan moves from the tray to the cell location.
	 */
	private boolean load(IMercuryAction<Boolean> delegate, int trayLocation, int specialLocation){
		
		if (trayLocation == 0) {
			return unload(delegate, specialLocation);
		}			
		return movePan(trayLocation, specialLocation, delegate);
	}
	
	/**
	 * Looks up where the pan in this cell location returns to. An unknown location leaves
	 * toPosition at 0, and so does a return location of 0. moveThePan then reports success after
	 * 100 ms without moving anything.
	 */
	private boolean unload(IMercuryAction<Boolean> callback, int specialLocation) {
	    int toPosition = 0;
	    switch (specialLocation)
	    {
	    	case CellReferenceMLocation:
	    		toPosition = _statusM.referenceMReturnLocation();
	    		break;
	    	case CellSampleALocation:
	    		toPosition = _statusM.sampleAReturnLocation();
	    		break;
	    	case CellSampleBLocation:
	    		toPosition = _statusM.sampleBReturnLocation();
	    		break;
	    	case CellSampleCLocation:
	    		toPosition = _statusM.sampleCReturnLocation();
	    		break;
	    	case CellSampleLocation:
	    		toPosition = _status.sampleReturnLocation();
	    		break;
	    	case CellReferenceLocation:
	    		toPosition = _status.referenceReturnLocation();
	    		break;
	    	default:
	    		break;
	    }
	    return movePan(specialLocation, toPosition, callback);
	}
	
	/**
	 * Inner unloads get a null callback, so they run one after another inside this single run. In
	 * non-DSCM mode the reference is unloaded only if the sample unload succeeded.
	 */
	public boolean unloadCell(IMercuryAction<Boolean> callback)
	{
		return run(new IMercuryFunc<Boolean>() {
			public Boolean func() {
	    		boolean success = false;
	    		if (instrument().app().isDSCM()) {
	    			success = unloadCellM(null);
	    		} else {
	    			success = unloadSample(null);
	    			if (success)
	    			{
		        	    success = unloadReference(null);
	    			}
	    		}
	    		return success;
			}
		}, callback);
	}		
	
    public boolean loadSample(IMercuryAction<Boolean> delegate, int trayLocation) {
		return load(delegate, trayLocation, CellSampleLocation);
	}
	
	public boolean unloadSample(IMercuryAction<Boolean> delegate) {
	    return unload(delegate, CellSampleLocation);
	}

	public boolean loadReference(IMercuryAction<Boolean> delegate, int trayLocation) {
	    return load(delegate, trayLocation, CellReferenceLocation);
	}
	
	public boolean unloadReference(IMercuryAction<Boolean> delegate) {
	    return unload(delegate, CellReferenceLocation);
	}		
    /**
     * Status message keyed to the AutosamplerSetIsEnabled id; init observes it to trigger a new
     * enabled-state query.
     */
    public class MercuryAutosamplerIsEnabledChangedStatus extends MercuryActionStatusMessage {
	    public MercuryAutosamplerIsEnabledChangedStatus(IMercuryInstrument instrument) {
	        super(instrument, SelleViaRequestId.AutosamplerSetIsEnabled.getValue());
	    }
	}
	
	public boolean loadSampleA(IMercuryAction<Boolean> delegate, int trayLocation) {
		return load(delegate, trayLocation, CellSampleALocation);
	}
	
	public boolean unloadSampleA(IMercuryAction<Boolean> delegate) {
	    return unload(delegate, CellSampleALocation);
	}

	public boolean loadSampleB(IMercuryAction<Boolean> delegate, int trayLocation){
		return load(delegate, trayLocation, CellSampleBLocation);
	}
	
	public boolean unloadSampleB(IMercuryAction<Boolean> delegate){
	    return unload(delegate, CellSampleBLocation);
	}
	
	public boolean loadSampleC(IMercuryAction<Boolean> delegate, int trayLocation){
		return load(delegate, trayLocation, CellSampleCLocation);
	}
	
	public boolean unloadSampleC(IMercuryAction<Boolean> delegate){
	    return unload(delegate, CellSampleCLocation);
	}			
	
	public boolean loadReferenceM(IMercuryAction<Boolean> delegate, int trayLocation) {
		return load(delegate, trayLocation, CellReferenceMLocation);
	}
	
	public boolean unloadReferenceM(IMercuryAction<Boolean> delegate) {
	    return unload(delegate, CellReferenceMLocation);
	}
	/**
	 * && short-circuits, so the order is ReferenceM, A, B, C, and the first failure stops the
	 * rest.
	 */
	public boolean unloadCellM(IMercuryAction<Boolean> callback)
	{
		return run(new IMercuryFunc<Boolean>() {
			public Boolean func() {
					return unloadReferenceM(null) 
							&& unloadSampleA(null) 
							&& unloadSampleB(null) 
							&& unloadSampleC(null);
			}
		}, callback);
	}
	
	/**
	 * Compares against the return locations in the order A, B, C, M, so if two are equal the first
	 * match wins. A pan that matches none of them gives false without any command.
	 */
	public boolean unloadSpecifiedPanFromCellPosition(int specifiedPan)
	{
		if (specifiedPan == _statusM.sampleAReturnLocation())
			return unloadSampleA(null);
		else if (specifiedPan == _statusM.sampleBReturnLocation())
			return unloadSampleB(null);
		else if (specifiedPan == _statusM.sampleCReturnLocation())
			return unloadSampleC(null);
		else if (specifiedPan == _statusM.referenceMReturnLocation())
			return unloadReferenceM(null);
		else
			System.out.println("The specified pan is not in the cell!");
		return false;
	}
	/**
	 * Mirrors status().isBusy() through the constructor observer.
	 */
	public boolean getIsInMotion() {
		return _isInMotion;
	}
	
	/**
	 * This initializer runs after the superclass constructor and before the constructor body, so
	 * instrument() is already available here.
	 */
	MercuryAutosamplerServiceStatus _serviceStatus =  new MercuryAutosamplerServiceStatus(instrument());
	
	/**
	 * Sends 1 for on and 0 for off. The fixed callback only prints the outcome, and the value
	 * returned by run is discarded, so the caller never sees whether the toggle worked.
	 */
	public void toggleServiceStatus(boolean onoff)
	{
		final int fOnoff = onoff? 1 : 0;
		run(new IMercuryFunc<Boolean>() {
			public Boolean func() {
				MercuryGenericAction action = new MercuryGenericAction(instrument(), SelleViaRequestId.AutosamplerServiceStatusToggle,_lastStatusCodeValue);
				ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE/8).
						order(ByteOrder.LITTLE_ENDIAN).
						putInt(fOnoff);
				return action.send(bb.array());
			}
		}, new IMercuryAction<Boolean>() {
			public void action(Boolean b) {
				if (b == false)
					System.out.println("failed to toggle autosampler service status!");
				else
					System.out.println("autosampler service status toggled successfully!");
			}});
	}
	
	public MercuryAutosamplerServiceStatus serviceStatus() {
		return _serviceStatus;	
	}
	
}
