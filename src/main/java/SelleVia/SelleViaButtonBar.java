/*
 * Builds a button bar with start, stop, lid open/close, autosampler reset, back and home buttons,
 * separated by two spacers, and keeps the enabled and visible state of these buttons in step with
 * instrument status. Start, stop, back and home hand off directly to the instrument or app. The
 * lid and reset actions first check ambient temperature or whether a procedure is running, and may
 * ask a yes/no question before acting. Each lid or reset request shows a busy indicator right
 * after it is issued and hides it from the request's completion callback. The private update
 * method recomputes enablement; it runs from the lid and reset buttons' update actions and from an
 * observer on an autosampler status object created at the end of the constructor.
 */
package SelleVia;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryButton;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryAlert;
import FendaDex.MercuryAutosamplerStatus;
import FendaDex.MercuryButtonBar;
import FendaDex.MercuryButtonBarButton;
import FendaDex.MercuryLidState;
import FendaDex.MercuryProgressMode;
import FendaDex.MercurySpacerButtonBarButton;
import FendaDex.MercuryStopMotionCallbackDelegate;

import com.tainstruments.mercury.common_messages.ProcedureEndStatus;
import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

@SuppressWarnings("serial")
public class SelleViaButtonBar extends MercuryButtonBar {
	/**
	 * Held as fields so update and setAutosamplerOpenReset can change enablement and visibility
	 * after construction.
	 */
	MercuryButtonBarButton _startButton;
	MercuryButtonBarButton _stopButton;
	MercuryButtonBarButton _lidButton;
	MercuryButtonBarButton _resetButton;
	MercuryButtonBarButton _backButton;
	MercuryButtonBarButton _homeButton;
	/**
	 * Both are set once in the constructor. The lid and reset actions and update read the
	 * instrument both through _instrument and again through _app.instrument().
	 */
	IMercuryApp _app = null;
	IMercuryInstrument _instrument = null;
	/**
	 * Observed autosampler status. While isBusy is true, lid and reset stay disabled, and each
	 * change notification re-runs update.
	 */
	MercuryAutosamplerStatus _asStatus;
	
	public SelleViaButtonBar(IMercuryApp app) {
		super(app);
		_app = app;
		_instrument = app.instrument();
		setMultiPage(true);
		
		setLayout(1,10);
		
		
		_startButton = new MercuryButtonBarButton();
		_startButton.setIcons("/resources/start.png", "/resources/start_pressed.png", "/resources/start_dis.png");
		_startButton.setAction(new IMercuryAction<IMercuryButton>() {
			@Override
			public void action(IMercuryButton b) {
				// Start and stop go through the inherited app() accessor rather than the cached
				// fields.
				app().instrument().startProcedure();
			}
			
		});
		addButton(_startButton);
		
		
		_stopButton = new MercuryButtonBarButton();
		_stopButton.setIcons("/resources/stop.png", "/resources/stop_pressed.png", "/resources/stop_dis.png");
		_stopButton.setAction(new IMercuryAction<IMercuryButton>() {
			@Override
			public void action(IMercuryButton b) {
				app().instrument().stopProcedure();
			}
			
		}); 
		addButton(_stopButton);
		
		
		addButton(new MercurySpacerButtonBarButton());
		
		
		_lidButton = new MercuryButtonBarButton();
		_lidButton.setIcons("/resources/open_close.png", "/resources/open_close_pressed.png", "/resources/open_close_dis.png");
		_lidButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
				// Read before the branches are chosen, but only the third branch uses its run
				// state.
				ProcedureStatusData status = _instrument.procedureStatus().get();
				

				// The branches are tested in order: ambient below 15, then ambient at or above
				// 400, then a procedure that is not idle. The first match decides which warning,
				// if any, can appear. For example, ambient 420 with a running procedure gives the
				// above-400 warning, not the test-in-progress one.
				if (_instrument.ambientTemperature()<15)
				{	
                    // A question is asked only when the lid is currently Close, so the toggle
                    // would open it. An open lid is toggled without a prompt.
                    if (_instrument.autoSampler().lidState() == MercuryLidState.Close)
                    {
		        		// Any answer other than YES leaves the lid alone and shows no busy
		        		// indicator.
		        		if(_app.alert(MercuryAlert.MercuryAlertType.YESNO, MercuryAlert.MercuryAlertProperty.QUESTION,_app.getLocalizedStringForKey("TempBelowAmbient"), _app.getLocalizedStringForKey("LidOpenWarningAmbient")) == MercuryAlert.MercuryAlertAnswer.YES) 
                           {
                        	// The completion callback hides the busy indicator. The same
                        	// callback-and-busy pair is repeated in every branch below.
                        	_app.instrument().autoSampler().toggleLidState(new IMercuryAction<Boolean>() {
								@Override
								public void action(java.lang.Boolean b) {
									_app.showBusy(false,new MercuryStopMotionCallbackDelegate(_app));
								}});
          			        _app.showBusy(true,new MercuryStopMotionCallbackDelegate(_app));                           
                           }
                     }
                     else
                      {
			        	_app.instrument().autoSampler().toggleLidState(new IMercuryAction<Boolean>() {
							@Override
							public void action(java.lang.Boolean b) {
								_app.showBusy(false,new MercuryStopMotionCallbackDelegate(_app));
							}});
    			        _app.showBusy(true,new MercuryStopMotionCallbackDelegate(_app));                           
                      }			       
				}
				
				else if(_instrument.ambientTemperature()>=400) {
                    if (_instrument.autoSampler().lidState() == MercuryLidState.Close)
                    {
		        		if(_app.alert(MercuryAlert.MercuryAlertType.YESNO, MercuryAlert.MercuryAlertProperty.QUESTION,_app.getLocalizedStringForKey("TempAbove400"), _app.getLocalizedStringForKey("LidOpenWarningAbove400")) == MercuryAlert.MercuryAlertAnswer.YES) 
                           {
                        	_app.instrument().autoSampler().toggleLidState(new IMercuryAction<Boolean>() {
								@Override
								public void action(java.lang.Boolean b) {
									_app.showBusy(false,new MercuryStopMotionCallbackDelegate(_app));
								}});
       			        	_app.showBusy(true,new MercuryStopMotionCallbackDelegate(_app));                           
                           }
                     }
                     else
                      {
			        	_app.instrument().autoSampler().toggleLidState(new IMercuryAction<Boolean>() {
							@Override
							public void action(java.lang.Boolean b) {
								_app.showBusy(false,new MercuryStopMotionCallbackDelegate(_app));
							}});
  			        	_app.showBusy(true,new MercuryStopMotionCallbackDelegate(_app));                           
                      }			       
				}
				
				else if(status.runState!=ProcedureRunState.IDLE) {
                    if (_instrument.autoSampler().lidState()==MercuryLidState.Close) {
			        	if(_app.alert(MercuryAlert.MercuryAlertType.YESNO, MercuryAlert.MercuryAlertProperty.QUESTION,_app.getLocalizedStringForKey("TestInProgress"), _app.getLocalizedStringForKey("LidOpenWarning")) == MercuryAlert.MercuryAlertAnswer.YES) {
                                  _app.instrument().autoSampler().toggleLidState(new IMercuryAction<Boolean>() {
										@Override
										public void action(java.lang.Boolean b) {
											_app.showBusy(false,new MercuryStopMotionCallbackDelegate(_app));
										}});
            			        _app.showBusy(true,new MercuryStopMotionCallbackDelegate(_app));                           
                        }
                       }
                    else {
			        	_app.instrument().autoSampler().toggleLidState(new IMercuryAction<Boolean>() {
							@Override
							public void action(java.lang.Boolean b) {
								_app.showBusy(false,new MercuryStopMotionCallbackDelegate(_app));
							}});

       			        _app.showBusy(true,new MercuryStopMotionCallbackDelegate(_app));                           
                      }			       
					}
				
				else {
		        	_app.instrument().autoSampler().toggleLidState(new IMercuryAction<Boolean>() {
						@Override
						public void action(java.lang.Boolean b) {
							_app.showBusy(false,new MercuryStopMotionCallbackDelegate(_app));
						}});
			        _app.showBusy(true,new MercuryStopMotionCallbackDelegate(_app));                           
				}
			}
		});
		// Pressing-state refreshes for this button run the shared update, which also recomputes
		// the start and reset buttons.
		_lidButton.setUpdateAction(new IMercuryAction<IMercuryButton>() {

			@Override
			public void action(IMercuryButton me) {
				update();
			}
		});
		
		addButton(_lidButton);
		
		
		_resetButton = new MercuryButtonBarButton();
		_resetButton.setNode(app().instrument().cortex());
		_resetButton.setIcons("/resources/reset_auto.png", "/resources/reset_auto_pressed.png", "/resources/reset_auto_dis.png");
		_resetButton.setAction(new IMercuryAction<IMercuryButton>() {
			@Override
			public void action(IMercuryButton b){
				ProcedureStatusData  status =  _instrument.procedureStatus().get();
				IMercuryApp app = _app;
									
				// A reset while a procedure runs needs a YES to the reset warning; any other
				// answer does nothing.
				if (status.runState!=ProcedureRunState.IDLE)
				{
					if(_app.alert(MercuryAlert.MercuryAlertType.YESNO, MercuryAlert.MercuryAlertProperty.QUESTION,_app.getLocalizedStringForKey("TestInProgress"), _app.getLocalizedStringForKey("ResetWarning")) == MercuryAlert.MercuryAlertAnswer.YES) {
						_app.instrument().autoSampler().reset(new IMercuryAction<Boolean>() {
							@Override
							public void action(java.lang.Boolean b) {
						    	_app.showBusy(false,new MercuryStopMotionCallbackDelegate(_app));
							}});
				    	_app.showBusy(true,new MercuryStopMotionCallbackDelegate(_app));
					}
				}

                
                else
				{
                   _app.instrument().autoSampler().reset(new IMercuryAction<Boolean>() {
						@Override
						public void action(java.lang.Boolean b) {
					    	_app.showBusy(false,new MercuryStopMotionCallbackDelegate(_app));
					    	// Only for a reset started while idle, a nonzero last autosampler
					    	// status code (cast to int for the test) is printed to standard output
					    	// after completion.
					    	if(((int)_app.instrument().autoSampler().lastStatusCodeValue().value()) != 0)
					    	{
					    		System.out.println("status:"+_app.instrument().autoSampler().lastStatusCodeValue().value());
					    	}
						}
					});  
                   _app.showBusy(true,new MercuryStopMotionCallbackDelegate(_app));
				}
			}		
		});
		// Same shared refresh as the lid button.
		_resetButton.setUpdateAction(new IMercuryAction<IMercuryButton>() {

			@Override
			public void action(IMercuryButton me) {
				update();
			}
		});
		
		addButton(_resetButton);
		
		
		addButton(new MercurySpacerButtonBarButton());
		
		
		_backButton = new MercuryButtonBarButton();
		_backButton.setIcons("/resources/back.png", "/resources/back_pressed.png", "/resources/back_dis.png");
		_backButton.setAction(new IMercuryAction<IMercuryButton>() {
			@Override
			public void action(IMercuryButton b) {
				app().back();
			}
		});
		addButton(_backButton);
		
		
		_homeButton = new MercuryButtonBarButton();
		_homeButton.setIcons("/resources/home.png", "/resources/home_pressed.png");
		_homeButton.setAction(new IMercuryAction<IMercuryButton>() {
			@Override
			public void action(IMercuryButton b) {
			
				app().home();
			}
		});
		
		addButton(_homeButton);
		
		// Lets the anonymous Observer reach this bar's private update, because inside the Observer
		// the bare name update means its own method.
		final SelleViaButtonBar fThis = this;
		
		_asStatus = new MercuryAutosamplerStatus(_app.instrument());
		
		// Registered after every button field is assigned, so a notification from here never finds
		// an unassigned button.
		_asStatus.addObserver(new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				fThis.update();
			}
		});
	}
		
	/**
	 * Returns with no change while there is no procedure status. Start is enabled only for a
	 * status whose guid differs from new UUID(0,0), with end status NOT_RUN, an online instrument
	 * and no errors. Any other case disables it.
	 */
	private void update() {
		if ((_instrument.procedureStatus() == null) || (_instrument.procedureStatus().get() == null)) {
			return;
		}

		ProcedureStatusData psd = _app.instrument().procedureStatus().get();
		ProcedureEndStatus endStatus = _app.instrument().procedureStatus().get().endStatus;
		ProcedureRunState runState = _app.instrument().procedureStatus().get().runState;
		
		if (psd.guid.compareTo(new UUID(0,0)) != 0) {
			_startButton.setEnabled(endStatus == ProcedureEndStatus.NOT_RUN &&
			_instrument.isOnline() && !_instrument.hasErrors());
		}
		else {
			_startButton.setEnabled(false);
		}
		
		// Lid and reset are then recomputed from the same run state.
		this.setAutosamplerOpenReset(runState);
	}
	
	/**
	 * While the position-calibration progress flag is set, both autosampler buttons are disabled
	 * and the visibility update below is skipped.
	 */
	private void setAutosamplerOpenReset(ProcedureRunState runState) {
		if (_instrument.cortex().heartbeat().progressMode().isSet(
				MercuryProgressMode.kHBPcuPositionCalibration)) {
			_lidButton.setEnabled(false);
			_resetButton.setEnabled(false);
			return;
		}
		
		_lidButton.setVisible(_app.supportsAnAutosampler());
		_resetButton.setVisible(_app.supportsAnAutosampler());

		// Reset needs a supported, enabled and online autosampler and an IDLE procedure. Open
		// needs only a supported and enabled autosampler, so the lid stays usable during a run,
		// where the lid action asks first.
		boolean resetEnable = _app.supportsAnAutosampler() && _app.instrument().autoSampler().isEnabled() && _app.instrument().autoSampler().isOnline() && runState==ProcedureRunState.IDLE;

		boolean openEnable = _app.supportsAnAutosampler() && _app.instrument().autoSampler().isEnabled();

		// A busy autosampler overrides both computed flags.
		if (_asStatus.isBusy()) {
			_lidButton.setEnabled(false);
			_resetButton.setEnabled(false);
		} else {
			_lidButton.setEnabled(openEnable);
			_resetButton.setEnabled(resetEnable);
		}
	}
	
	/**
	 * Only the AutosamplerButtons function is handled; other names change nothing. Enabling
	 * recomputes lid and reset from the current run state instead of forcing them on, and does
	 * nothing when no procedure status exists. Disabling forces both off.
	 */
	@Override
	public void setEnableFunction(String function, Boolean enable) {
		switch (function) {
			case "AutosamplerButtons":
				if (enable) {
					if ((_instrument.procedureStatus() != null) && (_instrument.procedureStatus().get() != null)) {
						setAutosamplerOpenReset(_app.instrument().procedureStatus().get().runState);
					}
				} else {
					_lidButton.setEnabled(false);
					_resetButton.setEnabled(false);
				}
				break;
		}
	}
}
