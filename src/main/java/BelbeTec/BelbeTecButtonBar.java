/*
 * Builds a multi-page button bar for one instrument, covering procedure start and stop, furnace
 * and probe motion, measure and zero commands, and back and home navigation. Motion and command
 * buttons pass a completion callback that hides the busy indicator, then show the busy indicator
 * right after issuing the request. updateButtons runs on the AWT event thread and sets every
 * button's enabled state in stages: a baseline from the front end being online, then the procedure
 * run state, then heartbeat progress-mode flags, with later stages overriding earlier ones.
 * Measure and zero commands are sent from a new background thread each time.
 */
package BelbeTec;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryButton;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryButtonBar;
import FendaDex.MercuryButtonBarButton;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryHeartbeat;
import FendaDex.MercuryProgressMode;
import FendaDex.MercurySpacerButtonBarButton;
import FendaDex.MercuryStopMotionCallbackDelegate;

import com.tainstruments.mercury.common_messages.ProcedureEndStatus;
import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.awt.EventQueue;
import java.util.UUID;

public class BelbeTecButtonBar extends MercuryButtonBar {
	MercuryButtonBarButton _furnaceButton;
	MercuryButtonBarButton _probeButton;
	protected 	       MercuryButtonBarButton _zeroButton;
	protected 		       MercuryButtonBarButton _startButton; 
	protected 		       MercuryButtonBarButton _stopButton;
	protected 		       MercuryButtonBarButton _backButton;
	protected 		       MercuryButtonBarButton _homeButton;   	
	protected 		       MercuryButtonBarButton _probeDownButton;
	protected 		       MercuryButtonBarButton _probeUpButton;
	protected              MercuryButtonBarButton _measureButton;

	MercuryButtonBarButton _moreButtons;

	private boolean _visible=false;
	boolean flag=false;
	/**
	 * Taken from the instrument in the constructor and cast, so it holds the instrument's cortex
	 * as a BelbeTecCortex.
	 */
	protected BelbeTecCortex _cortex;
	
	String probeErrorMessage = null;
	boolean success = false;


	/**
	 * Both casts below throw ClassCastException if the instrument's front end is not an ITmaFEP or
	 * its cortex is not a BelbeTecCortex, so this bar only fits instruments that supply both.
	 */
	public BelbeTecButtonBar(IMercuryApp app) {
		super(app);
		setMultiPage(true);

		ITmaFEP tmafep=(ITmaFEP)app().instrument().fep();
		_cortex=(BelbeTecCortex)app().instrument().cortex();

		setLayout(1,10); 

		_startButton = new MercuryButtonBarButton();
		_startButton.setIcons("/resources/start.png","/resources/start_pressed.png","/resources/start_dis.png");
		_startButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
				app().instrument().startProcedure();	
			}
		});		
		addButton(_startButton);

		_stopButton = new MercuryButtonBarButton();
		_stopButton.setIcons("/resources/stop.png","/resources/stop_pressed.png","/resources/stop_dis.png");
		_stopButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
				app().instrument().stopProcedure();	
			}
		});		
		addButton(_stopButton);

		_furnaceButton = new MercuryButtonBarButton();
		_furnaceButton.setNode(app().instrument().fep());
		_furnaceButton.setIcons("/resources/TMA_lower_furnace.png","/resources/TMA_lower_furnace_pressed.png","/resources/TMA_lower_furnace_disabled.png");
		_furnaceButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
				// The callback hides the busy indicator once the furnace move reports back; the
				// indicator itself is shown just after the request is issued.
				tmafep.toggleFurnacePosition(new IMercuryAction<Boolean>() {
					public void action(Boolean b) {
						app().showBusy(false, new MercuryStopMotionCallbackDelegate(app()));
					}
				});				
				app().showBusy(true, new MercuryStopMotionCallbackDelegate(app()));				

			}
		});
		// Runs separately from the click action and keeps the furnace button's enabled state tied
		// to whether the instrument is online.
		_furnaceButton.setUpdateAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton me) {
				_furnaceButton.setEnabled(app().instrument().isOnline() );						
			}
		});				
		addButton(_furnaceButton);		

		_probeDownButton = new MercuryButtonBarButton();
		_probeDownButton.setIcons("/resources/TMA_probe_down.png","/resources/TMA_probe_down_pressed.png","/resources/TMA_probe_down_disabled.png");
		_probeDownButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
				tmafep.probeDown(new IMercuryAction<Boolean>() {
					public void action(Boolean b) {
						app().showBusy(false, new MercuryStopMotionCallbackDelegate(app()));
					}
				});				
				app().showBusy(true, new MercuryStopMotionCallbackDelegate(app()));				
			}
		});
		addButton(_probeDownButton);

		_probeUpButton = new MercuryButtonBarButton();
		_probeUpButton.setIcons("/resources/TMA_probe_up.png","/resources/TMA_probe_up_pressed.png","/resources/TMA_probe_up_disabled.png");
		_probeUpButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
				tmafep.probeUp(new IMercuryAction<Boolean>() {
					public void action(Boolean b) {
						app().showBusy(false, new MercuryStopMotionCallbackDelegate(app()));
					}
				});				
				app().showBusy(true, new MercuryStopMotionCallbackDelegate(app()));				

			}
		});
		addButton(_probeUpButton);

		_measureButton = new MercuryButtonBarButton();
		_measureButton.setIcons("/resources/TMA_measure.png","/resources/TMA_measure_pressed.png","/resources/TMA_measure_disabled.png");
		_measureButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
				// Unlike the motion buttons, this goes through sampleAction on this class, which
				// sends the command on its own thread and calls the callback after the send
				// returns.
				sampleAction(new IMercuryAction<Boolean>() {
					public void action(Boolean b) {
						app().showBusy(false, new MercuryStopMotionCallbackDelegate(app()));
					}
				});							
				app().showBusy(true, new MercuryStopMotionCallbackDelegate(app()));
			}
		});		
		_measureButton.setUpdateAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton me) {
				_measureButton.setEnabled(app().instrument().isOnline()  );				
			}
		});						
		addButton(_measureButton);



		_zeroButton = new MercuryButtonBarButton();
		_zeroButton.setIcons("/resources/TMA_zero_measure.png","/resources/TMA_zero_measure_pressed.png","/resources/TMA_zero_measure_disabled.png");
		_zeroButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
				zeroProbeAction(new IMercuryAction<Boolean>() {
					public void action(Boolean b) {
						app().showBusy(false, new MercuryStopMotionCallbackDelegate(app()));
					}
				});							
				app().showBusy(true, new MercuryStopMotionCallbackDelegate(app()));								
			}
		});
		_zeroButton.setUpdateAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton me) {
				_zeroButton.setEnabled(app().instrument().isOnline());				
			}
		});				
		addButton(_zeroButton);



		_backButton = new MercuryButtonBarButton();
		_backButton.setIcons("/resources/back.png","/resources/back_pressed.png","/resources/back_dis.png");
		_backButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
				app().back();								
			}
		});
		addButton(_backButton);			

		_homeButton = new MercuryButtonBarButton();
		_homeButton.setIcons("/resources/home.png","/resources/home_pressed.png","/resources/home-dis.png");
		_homeButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
				app().home();								
			}
		});
		addButton(_homeButton);	

		// Applies the page arrangement straight away, so the bar starts with the same ordering
		// that nextPageButton and prevPageButton produce.
		prevPageButton();
	}


	/**
	 * Lays out nine entries in this order: start, stop, a spacer, furnace, probe up, probe down,
	 * another spacer, back, home.
	 */
	@Override public void nextPageButton() {
		reLayout(1,10);	

		addButton(_startButton);
		addButton(_stopButton);
		addButton(new MercurySpacerButtonBarButton());
		addButton(_furnaceButton);
		addButton(_probeUpButton);
		addButton(_probeDownButton);
		addButton(new MercurySpacerButtonBarButton());
		addButton(_backButton);
		addButton(_homeButton);


	}

	@Override
	public void prevPageButton() {

		reLayout(1,10);

		addButton(_startButton);
		addButton(_stopButton);
		addButton(new MercurySpacerButtonBarButton());
		addButton(_furnaceButton);
		addButton(_probeUpButton);
		addButton(_probeDownButton);
		addButton(new MercurySpacerButtonBarButton());
		addButton(_backButton);
		addButton(_homeButton);		
	}		

	public void updateButtons() 
	{ 			
		// The work is posted to the AWT event dispatch thread, so the Swing buttons are only
		// touched there; the method itself returns at once.
		EventQueue.invokeLater(new Runnable() {
			public void run() {		
				IMercuryCortex cortex = app().instrument().cortex();		

				_startButton.setEnabled   ( false );			
				_backButton.setEnabled   ( true);
				_homeButton.setEnabled   (true);

		
					// With no procedure status, the method leaves here after disabling start and
					// enabling back and home; every other button keeps whatever state it already
					// had.
					if (app().instrument()
					.procedureStatus() == null) {
						return;
					}
				
					ProcedureStatusData psd;
					psd = app().instrument().procedureStatus().get();

					ProcedureEndStatus endStatus = app().instrument()
							.procedureStatus().get().endStatus;
					ProcedureRunState runState = app().instrument()
							.procedureStatus().get().runState;


					// Start needs a procedure guid other than new UUID(0, 0), a NOT_RUN end
					// status, an online instrument with no errors, and a heartbeat reporting ready
					// for an experiment; otherwise start stays disabled.
					if (psd.guid.compareTo(new UUID(0, 0)) != 0){
						_startButton.setEnabled( ( endStatus == ProcedureEndStatus.NOT_RUN   && app().instrument().isOnline() && !app().instrument().hasErrors() && app().instrument().fep().heartbeat().IsReadyForExperiment() ) );									
					} else {
						_startButton.setEnabled( false );				
					}
			
				// This is only a baseline from the front end's online state, which the run-state
				// block below replaces.
				_furnaceButton.setEnabled  ( app().instrument().fep().isOnline()  );				
				_probeUpButton.setEnabled  ( app().instrument().fep().isOnline() );
				_probeDownButton.setEnabled  ( app().instrument().fep().isOnline() );	
				_measureButton.setEnabled ( app().instrument().fep().isOnline() );
				_zeroButton.setEnabled ( app().instrument().fep().isOnline() );					


				// For example, with the front end offline but the run state IDLE, furnace, probe,
				// measure and zero still end up enabled. In any other run state, probe, measure
				// and zero are disabled, while the furnace keeps its online baseline.
				if (runState == ProcedureRunState.IDLE) {
					_probeUpButton.setEnabled(true);
					_furnaceButton.setEnabled(true);
					_probeDownButton.setEnabled(true);
					_backButton.setEnabled(true);
					_homeButton.setEnabled(true);			
					_measureButton.setEnabled ( true );	
					_zeroButton.setEnabled ( true );
						
				} else {					
					_probeUpButton.setEnabled(false);
					_probeDownButton.setEnabled(false);	
					_measureButton.setEnabled ( false );	
					_zeroButton.setEnabled ( false );
				}

				// The progress-mode checks come last and only ever disable buttons, so they win
				// over the run-state block. Calibration in progress also turns off the furnace;
				// leaving normal operation does not.
				if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
					// not in normal operation mode.. disable a few things
					{
						_startButton.setEnabled( false );		
						_probeUpButton.setEnabled(false);
						_probeDownButton.setEnabled(false);	
						_measureButton.setEnabled ( false );	
						_zeroButton.setEnabled ( false );
					}
				}

				if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBCalibrationInProgress)) {
					// if the calibration is in progress.. disable a few things
					{	

						_furnaceButton.setEnabled(false);
						_probeUpButton.setEnabled(false);
						_probeDownButton.setEnabled(false);	
						_measureButton.setEnabled ( false );	
						_zeroButton.setEnabled ( false );
					}
				}

				// Busy-indicator rules run in order and the last matching one wins. For example,
				// if furnace motion is active and normal operation is also set, the indicator is
				// first shown and then hidden, so it ends up hidden.
				if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBFurnaceMotionActive)) {
					app().showBusy(true, new MercuryStopMotionCallbackDelegate(app()));
				}

				// Hides the indicator when a procedure is running without any furnace motion.
				if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBFurnaceMotionActive)  && (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBProcedureInProgress))){				
					app().showBusy(false,  new MercuryStopMotionCallbackDelegate(app()));
				}
				if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBPcuMotionActive)) {
					app().showBusy(true, new MercuryStopMotionCallbackDelegate(app()));
				}

				if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
					app().showBusy(false, new MercuryStopMotionCallbackDelegate(app()));
				}	

			}
		});		

	}

	/**
	 * The only function name recognised is "homeBack", which enables or disables home and back
	 * together; any other name, including null, changes nothing.
	 */
	@Override
	public void setEnableFunction(String function,Boolean enable) {

		if ("homeBack".equals(function)) {
			_homeButton.setEnabled(enable);
			_backButton.setEnabled(enable);

		} 

	}

	/**
	 * The delegate is called with true after send returns, with no check of any result. If send
	 * throws, the thread ends before the delegate runs. A null delegate is allowed.
	 */
	public void sampleAction(IMercuryAction delegate)
	{
		final IMercuryAction fDelegate = delegate;

		Thread t = new Thread(
				new Runnable() {
					public void run() {


						// Command code handed to MercuryGenericAction; zeroProbeAction follows the
						// same pattern with the next code.
						int MeasureCmd = 0x6012017;						

						MercuryGenericAction action = new MercuryGenericAction(app().instrument(),MeasureCmd, null);
						System.out.println("Sending measure length command");
						action.send();

						if (fDelegate != null) {
							fDelegate.action(true);
						}
					}
				}
				);    	
		t.start();
	}


	/**
	 * Same thread-and-callback pattern as sampleAction, but sends the zero command instead.
	 */
	public void zeroProbeAction(IMercuryAction delegate)
	{
		final IMercuryAction fDelegate = delegate;

		Thread t = new Thread(
				new Runnable() {
					public void run() {


						int ZeroCmd = 0x6012018;						

						MercuryGenericAction action = new MercuryGenericAction(app().instrument(), ZeroCmd, null);
						System.out.println("Sending zero length command");
						action.send();

						if (fDelegate != null) {
							fDelegate.action(true);
						}
					}
				}
				);    	
		t.start();
	}


	/**
	 * Inner (non-static) class, so an instance needs an enclosing bar. Its status value is the
	 * heartbeat's furnace-motion-active progress-mode flag.
	 */
	public class MercuryFurnaceStatusChanged extends MercuryActionStatusMessage
	{
		public MercuryFurnaceStatusChanged(IMercuryInstrument instrument)
		{
			super(instrument, MercuryHeartbeat.MercuryHeartbeatProgressModeStatus.kHBFurnaceMotionActive.getValue());
		}
	}


}
