/*
 * Drives an instrument's cortex node by sending request IDs through MercuryGenericGet and
 * MercuryGenericAction and caching each reply in fields that callers and observers read. Each
 * response handler reads the payload as little-endian, updates a cached field or a MercuryValue
 * flag, then calls setChanged and notifyObservers with a string key such as "LoadPanChanged" so
 * listeners know which value moved. init and requestOptions issue the startup queries. Load,
 * unload and move-to-front all go through _setPanLoadUnload, which hands the work to run together
 * with the caller's callback. Action methods reset a success flag before sending and return
 * whatever the response handler has left in it.
 */
package AlvaBex;

import MivaTo.IMivaTo;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryFunc;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryAlert;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryCortex;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryValue;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AlvaBexCortex extends MercuryCortex implements ITGACortex {

	/**
	 * Cached instrument options, filled in from int replies where only 1 counts as true; they stay
	 * false until a reply arrives.
	 */
	Boolean _isHiResEnabled = false;
	Boolean _isHeatExchangerEnabled = false;
	Boolean _isPanLoadUnloadEnabled = false;
	Boolean _isDtaEnabled = false;

	@SuppressWarnings("unused")
	float _initialWeight = 0;

	/**
	 * Zero means no pan is loaded, as getPanIsLoaded checks; it is set from GetLoadedPanId replies
	 * and from load and unload responses.
	 */
	int _panLoadedId = 0;
	/**
	 * Stays Unknown unless the loader-type reply is 0 or 1; any other code keeps the previous
	 * value.
	 */
	AlvaBexLoaderType _pcuLoaderType = AlvaBexLoaderType.Unknown;
	public int getLastStatusCode() { return _lastStatusCodeValue.value(); }
	/**
	 * Passed to every MercuryGenericAction here, so getLastStatusCode reports the status stored by
	 * whichever of those actions updated it most recently.
	 */
	MercuryValue<Integer> _lastStatusCodeValue = new MercuryValue<Integer>(0);
	MercuryValue<Boolean> _checkCalibrationRunning = new MercuryValue<Boolean>(false); //default to false

	/**
	 * Created in the constructor, with this cortex registered as its observer.
	 */
	AlvaBexPcuStatus _alvaBexPcuStatus;

	/**
	 * Adds the hi-res and DTA option queries on top of the base options request; each reply fires
	 * its own notification key.
	 */
	public void requestOptions() {
		super.requestOptions();

		requestIsHiResEnabled();

		requestIsDtaEnabled();
	}

	/**
	 * Wraps the initial-weight query in run so the callback receives get's Boolean result; the
	 * reply's first four bytes are read as a little-endian float into _initialWeight before
	 * observers are told "InitialWeight".
	 */
	public boolean getInitialWeight(final IMercuryAction callback) {
		return run(new IMercuryFunc<Boolean>() { public Boolean func() {
			MercuryGenericGet get = new MercuryGenericGet(instrument(), AlvaBexRequestId.CortexGetInitialWeight,
					new MercuryCommandCompletionAdapter() {
						@Override
						public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset,
																				int dataLength) {
							ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
							_initialWeight = bb.getFloat();
							setChanged();
							notifyObservers("InitialWeight");
						}});
			return get.get();}
		},

				callback);
	}

	/**
	 * Public entry point for the heat-exchanger query; the answer lands in _isHeatExchangerEnabled
	 * and is announced as "IsHeatExchangerEnabled".
	 */
	public void getHeatExchangerEnabled() {
		 _getHeatExchangerEnabled();
	}

	private void _getHeatExchangerEnabled() {
		MercuryGenericGet get = new MercuryGenericGet(instrument(), AlvaBexRequestId.IsHeatExchangerEnabled,
				new MercuryCommandCompletionAdapter() {
					@Override
					public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset,
																			int dataLength) {
						ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
						int isHeatExchangerEnabledAsInt = bb.getInt();
						// Any value other than 1, such as 0 or 2, counts as disabled.
						_isHeatExchangerEnabled = (isHeatExchangerEnabledAsInt == 1);
						System.out.println("In _getIsHeatExchangerEnabled.receiveResponse; _isHeatExchangerEnabled = " + _isHeatExchangerEnabled);
						setChanged();
						notifyObservers("IsHeatExchangerEnabled");
					}});
		get.get();
	}

	private void requestIsHiResEnabled() {
		MercuryGenericGet get = new MercuryGenericGet(instrument(), AlvaBexRequestId.IsHighResEnabled,
				new MercuryCommandCompletionAdapter() {
					@Override
					public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset,
																			int dataLength) {
						ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
						int isHiResEnabled = bb.getInt();
						_isHiResEnabled = (isHiResEnabled == 1);
						setChanged();
						notifyObservers("IsHiResEnabled");
					}});
		get.get();
	}

	private void requestIsDtaEnabled() {
		MercuryGenericGet get = new MercuryGenericGet(instrument(), AlvaBexRequestId.IsDtaEnabled,
				new MercuryCommandCompletionAdapter() {
					@Override
					public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset,
																			int dataLength) {
						ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
						int isDtaEnabled = bb.getInt();
						_isDtaEnabled = (isDtaEnabled == 1);
						setChanged();
						notifyObservers("IsDtaEnabled");
					}});
		get.get();
	}

	private void _getPCULoaderType() {
		MercuryGenericGet get = new MercuryGenericGet(instrument(), AlvaBexRequestId.GetPCULoaderType,
				new MercuryCommandCompletionAdapter() {
					@Override
					public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset,
																			int dataLength) {
						ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
						int loaderTypeAsInt = bb.getInt();
						// Maps wire code 0 to AutoLoader and 1 to AutoSampler; a reply of 2 falls
						// to default and leaves _pcuLoaderType as it was, which is Unknown at
						// startup.
						switch (loaderTypeAsInt)
						{
						case 0:
							_pcuLoaderType = AlvaBexLoaderType.AutoLoader;
							break;
						case 1:
							_pcuLoaderType = AlvaBexLoaderType.AutoSampler;
							break;
						default:
							break;
						}
						System.out.println("In _getPCULoaderType.receiveResponse; _pcuLoaderType = " + _pcuLoaderType.getDescription());
						setChanged();
						notifyObservers("PCULoaderType");
					}});
		get.get();
	}


	/**
	 * Refreshes the cached pan ID; its notification key "PanLoadedId" differs from the
	 * "LoadPanChanged" key used after load and unload.
	 */
	public void requestLoadedPanId() {
		MercuryGenericGet get = new MercuryGenericGet(instrument(), AlvaBexRequestId.GetLoadedPanId,
				new MercuryCommandCompletionAdapter() {
					@Override
					public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset,
																			int dataLength) {
						ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
						_panLoadedId = bb.getInt();
						String debugString = "In _getLoadedPanId.receiveResponse; _panLoadedId = " + _panLoadedId;
						System.out.println(debugString);
						setChanged();
						notifyObservers("PanLoadedId");
					}});
		get.get();
	}

	/**
	 * After the base init, queries loader type, loaded pan, hi-res and heat exchanger, then
	 * re-reads the initial weight each time the instrument reports ProcedureStatusChanged.
	 */
	public void init() {
		super.init();

		_getPCULoaderType();
		requestLoadedPanId();
		requestIsHiResEnabled();
		_getHeatExchangerEnabled();

		instrument().addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				if (o instanceof IMercuryInstrument) {
					// Instrument notifications must pass a MercuryEventType as arg; any other type
					// here would throw ClassCastException.
					MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType)arg;
					if (et == MercuryInstrument.MercuryEventType.ProcedureStatusChanged) {
						// The callback is empty; only the "InitialWeight" notification raised by
						// the reply matters here.
						getInitialWeight(new IMercuryAction<Boolean>() {public void action(Boolean t) {}});
					}
				}
			}
		});
	}

    /**
     * Sets the request and status IDs the base class uses for version and heartbeat before
     * building the PCU status helper.
     */
    public AlvaBexCortex (IMercuryInstrument instrument) {
    	super (instrument, MercuryNodeRoleEnum.Cortex);

    	_versionRequestId = 0;
    	_heartbeatRequestId = 13;
    	_heartbeatStatusId = 131076;

        _alvaBexPcuStatus = new AlvaBexPcuStatus(instrument); 
        _alvaBexPcuStatus.addObserver(this);
    }

	/**
	 * Supplies AlvaBexRequestId values so the base class can fetch the current and the modified
	 * procedure.
	 */
	public int getProcedureRequestId() { return AlvaBexRequestId.CortexGetProcedure.getValue(); }
	public int getModifiedProcedureRequestId() { return AlvaBexRequestId.CortexGetModifiedProcedure.getValue(); }

	/**
	 * Procedures created through the base class are AlvaBexProcedure instances.
	 */
	public IMivaTo createProcedure() { return new AlvaBexProcedure(); }

	/**
	 * Selects which pan operation _setPanLoadUnload performs.
	 */
	private enum LoadUnloadFront { LOAD, UNLOAD, FRONT };

	/**
	 * Runs the chosen pan operation inside run and hands its Boolean to callback; every enum value
	 * has a case, so success stays false only when the operation itself returns false.
	 */
	private void _setPanLoadUnload(final LoadUnloadFront load, final int panId, final IMercuryAction<Boolean> callback) {
		run(new IMercuryFunc<Boolean>() { public Boolean func() {
			boolean success = false;
			switch (load) {
			case LOAD:
				success = _loadPan(panId);
				break;
			case UNLOAD:
				success = _unloadPan();
				break;
			case FRONT:
				success = _movePanToFront(panId);
				break;
			}
			return success;
		}},

				callback);
	}

	/**
	 * _aboutToSetLoadPan is true from the start of a load until its response arrives; loadSuccess
	 * holds that response's outcome.
	 */
	final MercuryValue<Boolean> _aboutToSetLoadPan = new MercuryValue<Boolean>(false);
	final MercuryValue<Boolean> loadSuccess = new MercuryValue<Boolean>(false);

	/**
	 * Sends the pan ID as a 4-byte little-endian int with a 60000 timeout; pan 3 goes out as bytes
	 * 03 00 00 00. A failed status sets _panLoadedId to 0 and status 0 stores panID, so a failed
	 * load also forgets any earlier pan.
	 */
	private boolean _loadPan(final int panID) {
		_aboutToSetLoadPan.setValue(true);
		loadSuccess.setValue(false);

		MercuryGenericAction action = new MercuryGenericAction(instrument(), AlvaBexRequestId.LoadPan,
				_lastStatusCodeValue, new MercuryCommandCompletionAdapter() {
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data,
																	int startingOffset, int dataLength) {
				// Lets the adapter's own response handling run before this override acts on the
				// status.
				super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
				loadSuccess.setValue(statusCode == 0);
				System.out.println("RSP AlvaBexRequestId.LoadPan Status = " + (statusCode == 0 ? "Loaded pan successfully" : "Load pan failed."));
				if (statusCode != 0){
					_panLoadedId = 0;
				} else {
					_panLoadedId = panID;
				}
				_aboutToSetLoadPan.setValue(false);
				setChanged();
				notifyObservers("LoadPanChanged");
			}
		});

		ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(panID);
		action.send(bb.array(), 60000);

		// Because loadSuccess was reset above, this is false unless the response handler has
		// already stored status 0.
		return loadSuccess.value();
	}

	/**
	 * Set by the begin and end calibration responses and read through currentlyCalibrating().
	 */
	final MercuryValue<Boolean> currentlyCalibrating = new MercuryValue<Boolean>(false);

	final MercuryValue<Boolean> _aboutToSetUnloadPan = new MercuryValue<Boolean>(false);
	final MercuryValue<Boolean> unloadSuccess = new MercuryValue<Boolean>(false);

	final MercuryValue<Boolean> heatExchangerEnabled = new MercuryValue<Boolean>(false);
	final MercuryValue<Boolean> beginCalSuccess = new MercuryValue<Boolean>(false);
	final MercuryValue<Boolean> endCalSuccess = new MercuryValue<Boolean>(false);

	/**
	 * Starts PCU position calibration; status 0 both marks success and sets currentlyCalibrating
	 * true, and observers are told "PositionCalibrations".
	 */
	public boolean beginPcuPositionCalibrations() {
			beginCalSuccess.setValue(false);
			MercuryGenericAction action = new MercuryGenericAction(instrument(), AlvaBexRequestId.BeginPCUPositionCalibrations, _lastStatusCodeValue, new MercuryCommandCompletionAdapter()
			{
				@Override
				public void receiveResponse(int subcommand, int statusCode, byte[] data,
																		int startingOffset, int dataLength) {
					beginCalSuccess.setValue(statusCode == 0);
					String status = "RSP AlvaBexRequestId.BeginPCUPositionCalibrations Status = " + (statusCode == 0 ? "set successfully" : "set failed.");
					Logger.getLogger("DefaultLogger").log(Level.INFO,
							status,
							"");
					System.out.println(status);
					currentlyCalibrating.setValue(statusCode == 0);
					setChanged();
					notifyObservers("PositionCalibrations");
				}
			});
			action.send();

		return beginCalSuccess.value();
	}

	public boolean endPcuPositionCalibrations() {
		endCalSuccess.setValue(false);
		MercuryGenericAction action = new MercuryGenericAction(instrument(), AlvaBexRequestId.EndPCUPositionCalibrations, _lastStatusCodeValue, new MercuryCommandCompletionAdapter()
		{
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data,
																	int startingOffset, int dataLength) {
				endCalSuccess.setValue(statusCode == 0);
				String status = "RSP AlvaBexRequestId.EndPCUPositionCalibrations Status = " + (statusCode == 0 ? "set successfully" : "set failed.");
				Logger.getLogger("DefaultLogger").log(Level.INFO,
						status,
						"");
				System.out.println(status);

				// A failed end leaves currentlyCalibrating true, while status 0 clears it.
				currentlyCalibrating.setValue(statusCode != 0);
				setChanged();
				notifyObservers("PositionCalibrations");
			}
		});
		action.send();

		return endCalSuccess.value();
	}

	public boolean currentlyCalibrating() { 
		return currentlyCalibrating.value(); 
	}

	/**
	 * Sends no payload and uses a 60000 timeout; only status 0 clears _panLoadedId, so a failed
	 * unload keeps the cached pan. Observers get the same "LoadPanChanged" key that a load sends.
	 */
	private boolean _unloadPan() {
		_aboutToSetUnloadPan.setValue(true);
		unloadSuccess.setValue(false);
		MercuryGenericAction action = new MercuryGenericAction(instrument(), AlvaBexRequestId.UnLoadPan, _lastStatusCodeValue, new MercuryCommandCompletionAdapter()
		{
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data,
																	int startingOffset, int dataLength) {
				unloadSuccess.setValue(statusCode == 0);
				System.out.println("RSP AlvaBexRequestId.UnloadPan Status = " + (statusCode == 0 ? "Unloaded pan successfully" : "Unload pan failed."));
				if (statusCode == 0) {
					_panLoadedId = 0;
				}

				_aboutToSetUnloadPan.setValue(false);
				setChanged();
				notifyObservers("LoadPanChanged");
			}
		});

		action.send(60000);
		return unloadSuccess.value();
	}

	final MercuryValue<Boolean> moveSuccess = new MercuryValue<Boolean>(false);
	
	/**
	 * Sends the pan ID as a little-endian int with no timeout argument; the response changes only
	 * moveSuccess and raises "PanMovedToFrontChanged", leaving _panLoadedId untouched.
	 */
	public boolean _movePanToFront(final int panID) {
		moveSuccess.setValue(false);
		MercuryGenericAction action = new MercuryGenericAction(instrument(), AlvaBexRequestId.MovePanToFront, _lastStatusCodeValue, new MercuryCommandCompletionAdapter()
		{
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data,
																	int startingOffset, int dataLength) {
				moveSuccess.setValue(statusCode == 0);
				System.out.println("RSP AlvaBexRequestId.MovePanToFront Status = " + (statusCode == 0 ? "Pan moved successfully" : "Pan move failed."));

				setChanged();
				notifyObservers("PanMovedToFrontChanged");
			}
		});

		ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(panID);
		action.send(bb.array());
		return moveSuccess.value();
	}

		/**
		 * True only while _setHeatExchangerEnabled runs; it is cleared after send returns.
		 */
		final MercuryValue<Boolean> _aboutToSetHeatExchangerEnabled = new MercuryValue<Boolean>(false);

		/**
		 * Sends 1 or 0 for the requested state; the cached flag changes only on status 0, and the
		 * method returns send's own result rather than the response status.
		 */
		public boolean _setHeatExchangerEnabled(final Boolean b) {

		_aboutToSetHeatExchangerEnabled.setValue(true);
		MercuryGenericAction action = new MercuryGenericAction(instrument(),
				AlvaBexRequestId.SetHeatExchangerEnabled,
				_lastStatusCodeValue, new MercuryCommandCompletionAdapter() {
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data,
																	int startingOffset, int dataLength) {
				// heatExchangerEnabled records whether the set succeeded, not which state was
				// requested.
				heatExchangerEnabled.setValue(statusCode == 0);
				System.out.println("RSP AlvaBexRequestId.SetHeatExchangerEnabled Status = " + (statusCode == 0 ? "setHeatExchangerEnabled was set successfully" : "setHeatExchangerEnabled failed."));
				if (statusCode == 0){
					_isHeatExchangerEnabled = b;
				}
				setChanged();
				notifyObservers("IsHeatExchangerEnabled");
			}
			@Override
			public void receiveNak(int errorCode) {
				// 501: heat exchanger test interlock asserted
				if (errorCode == 501) {
					final String message = String.format(instrument().app().getLocalizedStringForKey("HeatExchangerTestInterlockEncountered"));
					// The alert is posted with invokeLater so the dialog is built on the AWT event
					// dispatch thread.
					EventQueue.invokeLater(new Runnable() {
						public void run() { instrument().app().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.CAUTION, instrument().app().getLocalizedStringForKey("WarningCaption"), message);}
					});
				} else {
					super.receiveNak(errorCode);
				}
			}});

		ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
				.putInt((b.booleanValue() ? 1 : 0));
		boolean success = action.send(bb.array());

		_aboutToSetHeatExchangerEnabled.setValue(false);

		return success;
	}

	final MercuryValue<Boolean> _undoTempCalSuccess = new MercuryValue<Boolean>(false);
	/**
	 * Reverts temporary calibration positions; success notifies "TempCalPositionReset", while
	 * failure only logs a warning and sends no notification.
	 */
	public boolean undoTempCalibrationPosition() {
		_undoTempCalSuccess.setValue(false);
		MercuryGenericAction action = new MercuryGenericAction(instrument(), AlvaBexRequestId.UndoTempCalibrationPosition, _lastStatusCodeValue, new MercuryCommandCompletionAdapter()
		{
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data,
																	int startingOffset, int dataLength) {
				_undoTempCalSuccess.setValue(statusCode == 0);
				System.out.println("RSP AlvaBexRequestId.UndoTempCalibrationPosition Status = " + (statusCode == 0 ? "TempCalibrationPosition was reset successfully" : "TempCalibrationPosition reset failed."));
				if (statusCode == 0) {
					setChanged();
					notifyObservers("TempCalPositionReset");
				} else {
					Logger.getLogger("DefaultLogger").log(Level.WARNING,
							"Failed to undo temporary calibration modifications. Instrument may not be calibrated correctly.");
				}
			}
		});
		action.send();
		return _undoTempCalSuccess.value();
	}

	public Boolean isHiResEnabled() { return _isHiResEnabled; }
	public Boolean isDtaEnabled() { return _isDtaEnabled; }

	public Boolean isHeatExchangerEnabled() { return _isHeatExchangerEnabled; }
	public boolean setHeatExchangerEnabled(final Boolean b) {return _setHeatExchangerEnabled(b);}
	public AlvaBexLoaderType getPCULoaderType() { return _pcuLoaderType; }
	public int getLoadedPanId() { return _panLoadedId; }
	/**
	 * A pan counts as loaded for any nonzero ID.
	 */
	public Boolean getPanIsLoaded() { return (_panLoadedId != 0); }
	/**
	 * true loads panId, while false unloads and panId is not used.
	 */
	public void setPanLoadUnload(Boolean b, int panId, IMercuryAction<Boolean> callback) {
		LoadUnloadFront choice = b ? LoadUnloadFront.LOAD : LoadUnloadFront.UNLOAD;
		_setPanLoadUnload(choice, panId, callback);
	}

	/**
	 * Shares the run-and-callback path with load and unload.
	 */
	public void movePanToFront(int panID, IMercuryAction<Boolean> callback) {
		_setPanLoadUnload(LoadUnloadFront.FRONT, panID, callback);
	}
}
