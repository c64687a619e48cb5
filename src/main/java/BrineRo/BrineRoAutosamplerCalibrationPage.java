/*
 * Runs one autosampler position calibration on a page. When the page is shown it resets its state.
 * For the two punch calibrations it homes the motors and brings a pan to the front, then waits for
 * the operator's continue press; every other calibration starts its calibration move at once in
 * postShow. Motor work runs on new threads while a busy overlay is shown, and the overlay's stop
 * action sends a stop command to the instrument. The shared _setupSuccess flag carries each
 * background step's outcome to later checks, and on removal the motors are homed again unless an
 * error is reported.
 */
package BrineRo;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAlert;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryAutosamplerCalibrationPage;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryStopMotionCallbackDelegate;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class BrineRoAutosamplerCalibrationPage extends MercuryAutosamplerCalibrationPage
{

	/**
	 * Keeps requestedCalibration as the current one and caches the instrument; the casts throw
	 * ClassCastException if its cortex or autosampler does not implement the SA interfaces.
	 */
	public BrineRoAutosamplerCalibrationPage(IMercuryApp app, MercuryAutosamplerCalibrationEnum requestedCalibration, ArrayList<MercuryAutosamplerCalibrationEnum> supportedCalibrations) {
		super(app, requestedCalibration, supportedCalibrations);
		_currentCalibration = requestedCalibration;
		_instrument = getApp().instrument();
		_saCortex = ((ISACortex)this._instrument.cortex());
		_saAutosampler = (ISAAutosampler)this._instrument.autoSampler();
    }
	
	/**
	 * Reports only after a failed setup. The last status code is mapped to a syslog key whose
	 * error-dictionary message is used. Without a key, code 306 gives the user-stopped text and
	 * any other code gives the motors error text. The method shows an OK error alert and returns
	 * true, or returns false when setup succeeded or no message was found.
	 */
	public boolean checkForAutosamplerError()
	{
		if(!_setupSuccess.value())
		{
			String autosamplerErrorMessage = null;
			String key = this._autosampler.responseStatusCodeToSyslogKey(this._autosampler.lastStatusCodeValue().value());
			if(key != null){
				autosamplerErrorMessage = this.instrument().app().errorDictionary().get(key).formattedMessage();
			}
			else
			{
				if(_autosampler.lastStatusCodeValue().value() == 306) // user stop
					autosamplerErrorMessage  = getApp().getLocalizedStringForKey("UserStoppedMsg");
				else
					autosamplerErrorMessage = getApp().getLocalizedStringForKey("AutoSamplerMotorsErrorMsg");
			}
			if (autosamplerErrorMessage != null)
			{
				String caption = getApp().getLocalizedStringForKey("AutoSamplerErrorCaption");
				getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, caption, autosamplerErrorMessage);
				return true;
			}
		}
		return false;
	}
		  
	public void aboutToShow()
	{
		_currentCalibration = _requestedCalibration;
		_calibrationName.setText(_currentCalibration.getStringResource());
		_calibrationTextArea.setText(getApp().getLocalizedStringForKey("PreparingForCalibrationStatus"));
		_continueButton.setVisible(false);
		_adjustButton.setVisible(false);
		// Setup success starts as true, so a failure from an earlier showing does not raise an
		// alert when the page is removed.
		_setupSuccess.setValue(true);	
		_waitingForPunchPan = false;
		// Punch calibrations need the pan at the front first, so the motors are homed with
		// aboutToShow set to true, which ends with motorPanToFront, and the page then waits for
		// continue.
		if (_currentCalibration == MercuryAutosamplerCalibrationEnum.PUNCHLOWERPOSITION || _currentCalibration == MercuryAutosamplerCalibrationEnum.PUNCHDRIVEPOSITION)
		{
			homeCalibrationMotors(_currentCalibration, true);
			if (_setupSuccess.value())
			{
				_waitingForPunchPan = true;
				// The key is built from the calibration, for example PUNCHDRIVEPOSITION gives
				// "PunchPanDriveCalibrationInstructions" and PUNCHLOWERPOSITION gives
				// "PunchPanLowerCalibrationInstructions".
				_calibrationTextArea.setText(getApp().getLocalizedStringForKey(String.format("PunchPan%sCalibrationInstructions", _currentCalibration == MercuryAutosamplerCalibrationEnum.PUNCHDRIVEPOSITION ? "Drive" : "Lower")));
				_continueButton.setVisible(true);
			}
		}
		changeFonts(this, _app.locale().toString());
	}
	
	/**
	 * Called from the thread started by the continue button once the operator confirms the pan is
	 * in place.
	 */
	private void punchPanReady()
	{
		calibrationSetup(_currentCalibration);
	}
	
	public void postShow()
	{

		// Non-punch calibrations start their setup as soon as the page is shown; punch
		// calibrations start it only from the continue button.
		if (!(_currentCalibration == MercuryAutosamplerCalibrationEnum.PUNCHLOWERPOSITION || _currentCalibration == MercuryAutosamplerCalibrationEnum.PUNCHDRIVEPOSITION))
		{
			_continueButton.setVisible(false);
			calibrationSetup(_currentCalibration);
		}
	}
	
	public void aboutToRemove()
	{
		_calibrationTextArea.setText("");
		_adjustButton.setVisible(false);
		_continueButton.setVisible(false);
		// The motors are homed on leaving only when no error is reported, so after a failed setup
		// the user gets the alert instead of another motor sequence.
		if (!checkForAutosamplerError())
			homeCalibrationMotors(_currentCalibration, false);
	}
	
	/**
	 * Runs a calibration-specific homing sequence on a new thread. The && chain stops at the first
	 * step that returns false, so for example a failed TrayLeftRightMotor reset means the UpDown
	 * and Rotate resets are never sent. The result goes into _setupSuccess and the busy overlay is
	 * hidden; calibrations without a case count as success.
	 */
	private void homeCalibrationMotors(final MercuryAutosamplerCalibrationEnum calibration, final boolean aboutToShow)
	{
		Runnable runHomeMotors = new Runnable()
		{
			@Override
			public void run()
			{
				boolean success = true;
					switch (calibration)
					{
						case LOADPOSITION:
						case UNLOADPOSITION:
							success = success &&
									_saAutosampler.motorToLoad(BrineRoMotorTypes.SAMotor.TrayUpDownMotor, 1) &&
									_saAutosampler.motorReset(BrineRoMotorTypes.SAMotor.TrayLeftRightMotor) &&
									_saAutosampler.motorReset(BrineRoMotorTypes.SAMotor.TrayUpDownMotor) &&
									_saAutosampler.motorReset(BrineRoMotorTypes.SAMotor.TrayRotateMotor);
							break;
						case HUMIDITYCHAMBERCLOSE:
							success = success && _saAutosampler.motorOpenFurnace();
							break;
						case PUNCHLOWERPOSITION:
						case PUNCHDRIVEPOSITION:
							success = success && 
									_saAutosampler.motorReset(BrineRoMotorTypes.SAMotor.TrayUpDownMotor) &&
									_saAutosampler.motorReset(BrineRoMotorTypes.SAMotor.TrayLeftRightMotor);
							// When showing, the punch sequence ends by bringing pan 1 to the
							// front; when leaving, it resets the rotate motor instead.
							if (aboutToShow)
								success = success && _saAutosampler.motorPanToFront(1);
							else
								success = success && 
										_saAutosampler.motorReset(BrineRoMotorTypes.SAMotor.TrayRotateMotor);
							break;
						default:
							break;
					}
					
				_setupSuccess.setValue(success);
				getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
			}
		};
		new Thread(runHomeMotors).start();
		// The busy overlay covers the worker thread; pressing its stop action sends the stop
		// command and hides the overlay.
		getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp())
		{
			@Override
			public void action(Boolean param)
			{
				stopMotion();
				getApp().showBusy(false, null);
			}
		});
	}
		
	/**
	 * Sends, on a new thread, the motorToCal command matching the calibration. For load and
	 * unload, a successful move also asks the cortex to refresh the loaded pan id, and any other
	 * calibration just waits one second and counts as success.
	 */
	protected void calibrationSetup(final MercuryAutosamplerCalibrationEnum calibration)
	{
		Runnable runCalSetup = new Runnable()
		{
			@Override
			public void run()
			{
				boolean success = true;
				if (success)
				{					
					switch (calibration)
					{
						case LOADPOSITION:
						{
							success = _saAutosampler.motorToCal(BrineRoMotorTypes.SaMotorCommand.LOADCAL);
							if (success)
								_saCortex.requestLoadedPanId();
						}
						break;
						case UNLOADPOSITION:
						{
							success = _saAutosampler.motorToCal(BrineRoMotorTypes.SaMotorCommand.UNLOADCAL);
							if (success)
								_saCortex.requestLoadedPanId();
						}
						break;
						case HUMIDITYCHAMBERCLOSE:
						{
							success = _saAutosampler.motorToCal(BrineRoMotorTypes.SaMotorCommand.CLOSECAL);
						}
						break;
						case PUNCHLOWERPOSITION:
						{
							success = _saAutosampler.motorToCal(BrineRoMotorTypes.SaMotorCommand.PUNCHLOWERCAL);
						}
						break;
						case PUNCHDRIVEPOSITION:
						{
							success = _saAutosampler.motorToCal(BrineRoMotorTypes.SaMotorCommand.PUNCHDRIVECAL);
						}
						break;
						default:
						{
							try
							{
								Thread.sleep(1000);
								
							}
							catch (Exception ex)
							{
								System.out.println("Exception: " + ex);
							}
						}
						break;
					}
				}
			
				System.out.println("Done motor commands");
				_setupSuccess.setValue(success);
				// On failure the page goes back. On success the continue button becomes Accept,
				// coloured like the adjust button, and guidance text is shown.
				if (!success)
				{
					getApp().back();
				}
				else
				{
					_adjustButton.setVisible(true);
					_continueButton.setText("Accept");
					_continueButton.setBackground(_adjustButton.getBackground());
					_continueButton.setVisible(true);
					// Both punch calibrations share "PunchPositionGuidance"; the others use the
					// calibration's string followed by "Guidance".
					String key = _currentCalibration == MercuryAutosamplerCalibrationEnum.PUNCHDRIVEPOSITION || _currentCalibration == MercuryAutosamplerCalibrationEnum.PUNCHLOWERPOSITION ? "PunchPosition" : calibration.getString();
					_calibrationTextArea.setText(getApp().getLocalizedStringForKey(key + "Guidance"));
				}
				getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
				
				System.out.println("Done cal setup");
			}
		};	
		new Thread(runCalSetup).start();
		getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp())
		{
			@Override
			public void action(Boolean param)
			{
				stopMotion();
				getApp().showBusy(false, null);
			}
		});
	}

	/**
	 * Sends a generic action with a fixed address from its own thread; an ACK or a NAK with its
	 * status is printed after the base handling.
	 */
	private void stopMotion()
	{
		Runnable r = new Runnable()
		{
			@Override
			public void run() 
			{
				// stop button pressed address
				MercuryGenericAction action = new MercuryGenericAction(instrument(), 50409474, null)
				{
					@Override
					public void receiveNak(int status)
					{
						super.receiveNak(status);
						System.out.println("NAK:" + status);
					}
					
					
					@Override
					public void receiveAck()
					{
						super.receiveAck();
						System.out.println("ACK");
					}
				};
				action.send();
			}
		};
		new Thread(r).start();
	}

	/**
	 * The button has two roles. While a punch calibration waits for its pan, a press starts the
	 * move to the calibration position on a new thread; any other press, including Accept, goes
	 * back.
	 */
	protected void _continueButtonProtectedActionPerformed(ActionEvent evt)
	{
		if (_waitingForPunchPan)
		{
			_calibrationTextArea.setText(getApp().getLocalizedStringForKey("GoingToCalPosition"));
			_continueButton.setVisible(false);
			Thread t = new Thread(new Runnable(){

				@Override
				public void run() {
					punchPanReady();
				}});
			t.start();
			// Clearing the flag makes the next press, Accept, leave the page instead of running
			// setup again.
			_waitingForPunchPan = false;
		}
		else
		{
			getApp().back();
		}
	}
	
	/**
	 * Set only after a punch calibration has brought its pan to the front, and cleared when
	 * continue is pressed or the page is shown again.
	 */
	boolean _waitingForPunchPan;
	ISACortex _saCortex;
	ISAAutosampler _saAutosampler;
}
