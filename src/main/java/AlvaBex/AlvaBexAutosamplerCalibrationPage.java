/*
 * Drives one autosampler calibration screen. When the screen opens, the motors are homed. For the
 * punch position, the page then waits for a Continue press. Otherwise, or after that press,
 * calibrationSetup runs a worker thread that homes the autosampler and sends an ordered chain of
 * motor commands, stopping at the first failure. The worker stores the result in _setupSuccess and
 * shows guidance with the Adjust and Accept buttons. Each motion runs behind a busy overlay whose
 * stop callback sends a stop-motion request. Leaving the page homes the motors again.
 */
package AlvaBex;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryAutosampler;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryAlert;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryAutosamplerCalibrationPage;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryStopMotionCallbackDelegate;
import FendaDex.MercuryValue;

import java.awt.event.ActionEvent;
import javax.swing.SwingUtilities;
import java.util.ArrayList;

public class AlvaBexAutosamplerCalibrationPage extends MercuryAutosamplerCalibrationPage {

	/**
	 * Casts the instrument's cortex to ITGACortex, so this page needs a cortex that implements
	 * that interface; any other cortex throws ClassCastException here.
	 */
	public AlvaBexAutosamplerCalibrationPage(IMercuryApp app, MercuryAutosamplerCalibrationEnum requestedCalibration, ArrayList<MercuryAutosamplerCalibrationEnum> supportedCalibrations) {
		super(app, requestedCalibration, supportedCalibrations);

    	_currentCalibration = requestedCalibration;
    	this._instrument = this.getApp().instrument();
    	this._tgaCortex = (ITGACortex) _instrument.cortex();
	}

    // Returns true if an error alert was shown
    public boolean checkForAutosamplerError() {
    	// Despite its name, this flag becomes true only when an error alert was actually shown,
    	// which matches the method's return value.
    	boolean success = false;
    	// Does nothing unless the last recorded setup result is a failure.
    	if(_setupSuccess.value() == false) {
    		String autosamplerErrorMessage = null;
    		// A known status code maps to a syslog key, and the message then comes from the app's
    		// error dictionary. A null key falls through to the generic motor messages below.
    		String key = _autosampler.responseStatusCodeToSyslogKey(_autosampler.lastStatusCodeValue().value());
    		if(key != null) {
    			autosamplerErrorMessage = instrument().app().errorDictionary().get(key).formattedMessage();
	    	} else if (_autosampler.lastStatusCodeValue().value() != 306) {
	    		// The loader type chooses between the AutoSampler and AutoLoader wording. The
	    		// caption below uses the same test.
	    		if(_tgaCortex.getPCULoaderType() == AlvaBexLoaderType.AutoSampler)
	    			autosamplerErrorMessage = getApp().getLocalizedStringForKey("AutoSamplerMotorsErrorMsg");
	    		else
	    			autosamplerErrorMessage = getApp().getLocalizedStringForKey("AutoLoaderMotorsErrorMsg");
	    	}
            if (autosamplerErrorMessage != null) {
            	String caption;
            	if(_tgaCortex.getPCULoaderType() == AlvaBexLoaderType.AutoSampler)
            		caption = getApp().getLocalizedStringForKey("AutoSamplerErrorCaption");
            	else
            		caption = getApp().getLocalizedStringForKey("AutoLoaderErrorCaption");
                getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, caption, autosamplerErrorMessage);
            	success = true;
            }
    	}
    	return( success);
    }
    
    /**
     * Resets the page to the requested calibration before display. It hides both buttons and sets
     * _setupSuccess to true, so a failure left from an earlier run cannot raise an alert here.
     */
    public void aboutToShow() {
		_currentCalibration = _requestedCalibration;
		_calibrationName.setText(_currentCalibration.getStringResource());
		_calibrationTextArea.setText(getApp().getLocalizedStringForKey("PreparingForCalibrationStatus"));
		_continueButton.setVisible(false);
		_adjustButton.setVisible(false);
		_setupSuccess.setValue(true);
		_waitingForPunchPan = false;
		
		// For the punch position only, the motors are homed now and the user must press Continue
		// before setup runs; postShow skips this case.
		if(_currentCalibration == MercuryAutosamplerCalibrationEnum.PUNCHPOSITION)  {
			homeCalibrationMotors(_currentCalibration, true);
			if(this.checkForAutosamplerError() == false) {
				_waitingForPunchPan = true;
				_calibrationTextArea.setText(getApp().getLocalizedStringForKey("PunchPanCalibrationInstructions"));
				_continueButton.setVisible(true);
			}
		}
		// Reapplies fonts for the app's current locale after the texts above have changed.
		changeFonts(this, _app.locale().toString());
    }
    
    /**
     * Called on a worker thread started by the Continue button. calibrationSetup returns as soon
     * as its own worker has started, so the check that follows reads _setupSuccess as it stands at
     * that moment.
     */
    private void punchPanReady() {
    	calibrationSetup(_currentCalibration);
    	this.checkForAutosamplerError();
    }
    
    public void postShow() {
    	if(_currentCalibration == MercuryAutosamplerCalibrationEnum.PUNCHPOSITION) {
    		// Wait for punch pan ready... see _continueButtonProtectedActionPerformed
    		return;
    	}
    	
		// For every calibration except the punch position, setup starts right after the page is
		// shown, with Continue hidden until the worker reveals it as Accept.
		_continueButton.setVisible(false);
    	calibrationSetup(_currentCalibration);
    	this.checkForAutosamplerError();
    }
    
    public void aboutToRemove() {
    	_calibrationTextArea.setText("");
    	_adjustButton.setVisible(false);
    	_continueButton.setVisible(false);

    	// Homes with aboutToShow false, which enables the unload-specific moves and skips the
    	// punch pan-to-front step.
    	homeCalibrationMotors(_currentCalibration, false);
    }
    
    /**
     * Starts a worker that resets the motors for the given calibration and records the outcome in
     * _setupSuccess. The FURNACECLOSE and LOADPOSITION cases send one reset each, and any other
     * calibration sends nothing.
     */
    private void homeCalibrationMotors(final MercuryAutosamplerCalibrationEnum calibration, final boolean aboutToShow) {
    	final Thread t = new Thread(new Runnable() {
            public void run() {
            	// Each later command runs only if every earlier one succeeded, so the first false
            	// ends the chain and becomes the stored result.
            	boolean success = true;
            	AlvaBexPcu pcu = (AlvaBexPcu) getApp().instrument().pcu();
            	
            	switch(calibration)
            	{
            	case FURNACECLOSE:
                	if(success == true)
            		success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET, 0);
            		break;
            	case LOADPOSITION:
            		success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET, 0);
            		break;
                case UNLOADPOSITION:
                	if (aboutToShow == false && userDidAjust() == false) {  // make sure user wasn't just there
                		success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.LOAD, 0);
	                	// Fixed 7-second wait between the FURNACEUP load move and the EXTEND
	                	// reset. An interrupt is swallowed and the sequence continues.
	                	try { Thread.sleep(7000); } catch(Exception e) { }
	                	if(success == true)
	                		success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET, 0);
                	}
                	if(success == true)
                    	success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET, 0);
                	if(success == true)
                    	success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET, 0);
                	break;
                case PUNCHPOSITION:
            		// Don't reset the punch motor if there is no motor to reset
            		if(pcu.PanPunchAvailable() && success == true)
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.PUNCH, AlvaBexPcu.MotorCommand.RESET, 0);
            		if(success == true)
                		success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET, 0);
            		if(success == true)
                		success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET, 0);

            		// Bring pan to front if about to show
                	if (aboutToShow == true && success == true)
                		success = pcu.motorCommand(IMercuryAutosampler.Motor.ALL, AlvaBexPcu.MotorCommand.PANTOFRONT, 1);
                    break;
                default:
                	break;
                }
            	// Stored so that checkForAutosamplerError and the later steps can read the outcome
            	// of homing.
            	_setupSuccess.setValue(success);
            	// Hides the overlay once the worker is done, whether the result is success or
            	// failure.
            	getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
            }
        });
        // Deferring the start to the event queue lets the showBusy(true) call below run first when
        // this method is on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                t.start();
            }
        });
        // Worker starts once the overlay is up; the worker hides it again when done.
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()) {
        	// The overlay's stop action sends the stop-motion request and hides the overlay
        	// without a callback.
        	public void action(Boolean b) {
        		stopMotion();
            	getApp().showBusy(false,null);
            }
        });    	
    }

    /**
     * Homes the autosampler, then moves the arms into the position for the calibration on a new
     * thread. Afterwards it sets the Adjust and Accept buttons and the guidance text. For
     * calibrations with no case below, it only waits one second.
     */
    protected void calibrationSetup(MercuryAutosamplerCalibrationEnum calibration) {
    	final MercuryAutosamplerCalibrationEnum fCalibration = calibration;
    	Thread t = new Thread(new Runnable() {
            public void run() {
            	// If homing fails, the switch is skipped entirely and the failure path below runs.
            	boolean success = _autosampler.home((IMercuryAction) null);
            	AlvaBexPcu pcu = (AlvaBexPcu) getApp().instrument().pcu();

            	if(success == true)
	            	switch(fCalibration)
	            	{
	            	case FURNACECLOSE:
	            		// Reset arms, then close the furnace
	            		if(success == true)
		                	success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET, 0);
	                	if(success == true)
		                	success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET, 0);
	                	if(success == true)
	                		success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.CLOSEFURNACE, 0);
                		break;
	            	case LOADPOSITION:
	            	case UNLOADPOSITION:
		            	if(success == true)
		                	success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET, 0);
	                	if(success == true)
		                	success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET, 0);

	            		if(success == true)
	                		success = pcu.motorCommand(IMercuryAutosampler.Motor.ROTATE, AlvaBexPcu.MotorCommand.LOAD, 1);
	                	if(success == true)
		            		success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.LOAD, 0);
	                	if(success == true)
		            		success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.LOAD, 0);
	            		// Only UNLOADPOSITION adds this final FURNACEUP unload move; LOADPOSITION
	            		// stops after the EXTEND load.
	            		if(success == true && fCalibration.UNLOADPOSITION == fCalibration)
	                		success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.UNLOAD, 0);

	            		// Asks the cortex for the ID of the loaded pan, but only when the whole
	            		// load or unload chain succeeded.
	            		if(success == true)
	            			_tgaCortex.requestLoadedPanId();
	                	break;
	            	case PUNCHPOSITION:
	            		// Reset motors and rotate pan to punch position
	            		if(success == true)
	                		success = pcu.motorCommand(IMercuryAutosampler.Motor.PUNCH, AlvaBexPcu.MotorCommand.RESET, 0);
	            		if(success == true)
	                		success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET, 0);
	            		if(success == true)
	                		success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET, 0);
	                	if(success == true)
	                		success = pcu.motorCommand(IMercuryAutosampler.Motor.ROTATE, AlvaBexPcu.MotorCommand.PUNCH, 1);
	            		
	            		// Move FurnaceUp arm and punch into position
	                	if(success == true)
	                		success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.PUNCH, 1);
	            		if(success == true)
	                		success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.PUNCH, 1);
		        		if(success == true)
		        			success = pcu.motorCommand(IMercuryAutosampler.Motor.PUNCH, AlvaBexPcu.MotorCommand.PUNCH, 1);
		        		break;
		        	default:
			    		try { Thread.sleep(1000); } catch(Exception e) { System.out.println("Exception: "+e); }
			    		break;
	            	}

                _setupSuccess.setValue(success);
                // On failure, an alert is shown only when a message was built; with no key and
                // status code 306 nothing is shown. After the alert, the overlay is hidden and the
                // app navigates back.
                if(success == false) {
                    String autosamplerErrorMessage = null;
                    String key = _autosampler.responseStatusCodeToSyslogKey(_autosampler.lastStatusCodeValue().value());
                    if(key != null) {
                    	autosamplerErrorMessage = instrument().app().errorDictionary().get(key).formattedMessage();
	                } else if (_autosampler.lastStatusCodeValue().value() != 306) {
	                    autosamplerErrorMessage = "An error occurred while setting up for AutoSampler calibration.";
	                } 
	                
	                if (autosamplerErrorMessage != null) {
	                    getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "AutoSampler Error", autosamplerErrorMessage);
	                	getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
	                	getApp().back();
	                }
                }
          	    // These steps run after both success and failure, so the Adjust and Accept buttons
          	    // appear even after a failed setup.
          	    _adjustButton.setVisible(true);
        		_continueButton.setText("Accept");
        		_continueButton.setBackground(_adjustButton.getBackground());
          	    _continueButton.setVisible(true);
          	    // The guidance key is the calibration's string with "Guidance" appended; for
          	    // example, a string of "X" looks up "XGuidance".
          	    _calibrationTextArea.setText(getApp().getLocalizedStringForKey(fCalibration.getString()+"Guidance"));
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
 
            }
        });
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()) {
        	public void action(Boolean b) {
        		stopMotion();
            	getApp().showBusy(false,null);
            }
        });    	
    }

    /**
     * Sends a generic action with a fixed request ID on its own thread, so the overlay callback
     * does not block. The ACK or NAK is only printed after the default handling.
     */
    private void stopMotion() {
       	Runnable r = new Runnable(){
    		public void run(){
    			// Stop motion request
    	    	MercuryGenericAction action = new MercuryGenericAction(instrument(), 50409474, null) {
    	    		
    		    	@Override
    		        public void receiveNak(int errorCode) { 
    		    		super.receiveNak(errorCode); 
    		    		System.out.println("NAK:"+errorCode);
    		    	}
    		        @Override
    		        public void receiveAck() {
    		        	super.receiveAck();
    		        	System.out.println("ACK");
    		        }
    	    	};
    	    	action.send();				
    		}							};
    		new Thread(r).start();
    }
    
    /**
     * In punch mode, the first press starts the pan move on a worker and clears the flag, so the
     * next press, now labelled Accept by setup, takes the else branch and navigates back.
     */
    protected void _continueButtonProtectedActionPerformed(ActionEvent evt) {
    	if(_waitingForPunchPan) {
    		// Show we're moving the pan and start punch pan complete
    		_calibrationTextArea.setText(getApp().getLocalizedStringForKey("GoingToCalPosition"));
    		_continueButton.setVisible(false);
            Thread t = new Thread(new Runnable() {
	            public void run() {
	            	punchPanReady();
	            }
            });
            t.start();
    		// Cleared on the UI thread right after the worker starts, so a second quick press
    		// cannot start a second punch setup.
    		_waitingForPunchPan = false;
    	} else {
    		getApp().back();
    	}
    }

    ITGACortex _tgaCortex;
    IMercuryInstrument _instrument;
    boolean _waitingForPunchPan;
    /**
     * Shared by the worker threads and the UI. It starts false, is set true in aboutToShow, and is
     * overwritten by every homing or setup worker.
     */
    protected final MercuryValue<Boolean> _setupSuccess = new MercuryValue<Boolean>(false);
}
