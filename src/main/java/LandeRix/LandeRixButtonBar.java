/*
 * Builds a paged button bar for an instrument with a probe: start, stop, probe up and down,
 * measure, zero, back and home. The constructor creates these buttons with their icons and click
 * actions, then calls prevPageButton to arrange the row. Probe clicks go to the front-end
 * processor, while measure and zero go through the inherited sampleAction and zeroProbeAction.
 * Each of these shows a busy overlay that its completion callback hides again. updateButtons runs
 * on the AWT event thread and sets every button's enabled state and the overlay from procedure
 * status, online state and the cortex heartbeat's progress-mode flags.
 */
package LandeRix;

import BelbeTec.ITmaFEP;
import BelbeTec.BelbeTecButtonBar;
import BelbeTec.BelbeTecCortex;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryButton;
import FendaDex.IMercuryCortex;
import FendaDex.MercuryButtonBarButton;
import FendaDex.MercuryProgressMode;
import FendaDex.MercurySpacerButtonBarButton;
import FendaDex.MercuryStopMotionCallbackDelegate;

import com.tainstruments.mercury.common_messages.ProcedureEndStatus;
import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.awt.EventQueue;
import java.util.UUID;

public class LandeRixButtonBar extends BelbeTecButtonBar {
	public LandeRixButtonBar(IMercuryApp app)
	{
		super(app);
		setMultiPage(true);
		
		// The instrument's fep must be an ITmaFEP and its cortex a BelbeTecCortex, or
		// construction throws ClassCastException.
		final ITmaFEP tmafep = (ITmaFEP) app().instrument().fep();
		_cortex = (BelbeTecCortex) app().instrument().cortex();
		
		// single row of nine button slots
		setLayout(1, 9);
		
		_startButton = new MercuryButtonBarButton();
		_startButton.setIcons("/resources/start.png", "/resources/start_pressed.png", "/resources/start_dis.png");
		_startButton.setAction(new IMercuryAction<IMercuryButton> () {
			public void action(IMercuryButton b) {
				app().instrument().startProcedure();
			}
		});
		addButton(_startButton);
		
		_stopButton = new MercuryButtonBarButton();
		_stopButton.setIcons("/resources/stop.png", "/resources/stop_pressed.png", "/resources/stop_dis.png");
		_stopButton.setAction(new IMercuryAction<IMercuryButton> () {
			public void action(IMercuryButton b) {
				app().instrument().stopProcedure();
			}
		});
		addButton(_stopButton);
		
		_probeDownButton = new MercuryButtonBarButton();
		_probeDownButton.setIcons("/resources/TMA_probe_down.png", "/resources/TMA_probe_down_pressed.png", "/resources/TMA_probe_down_disabled.png");
		_probeDownButton.setAction(new IMercuryAction<IMercuryButton> () {
			public void action(IMercuryButton b) {
				tmafep.probeDown(new IMercuryAction<Boolean>() {
				   // The Boolean result is not looked at, so the overlay is hidden whether or not
				   // the move succeeded.
				   @Override public void action(Boolean b) {
					   app().showBusy(false, new MercuryStopMotionCallbackDelegate(app()));
				   }
				});
				app().showBusy(true, new MercuryStopMotionCallbackDelegate(app()));
			}
		});
		addButton(_probeDownButton);
		
		_probeUpButton = new MercuryButtonBarButton();
		_probeUpButton.setIcons("/resources/TMA_probe_up.png", "/resources/TMA_probe_up_pressed.png", "/resources/TMA_probe_up_disabled.png");
		_probeUpButton.setAction(new IMercuryAction<IMercuryButton> () {
			public void action(IMercuryButton b) {
				tmafep.probeUp(new IMercuryAction<Boolean>() {
				   @Override public void action(Boolean b) {
					   app().showBusy(false, new MercuryStopMotionCallbackDelegate(app()));
				   }
				});
				app().showBusy(true, new MercuryStopMotionCallbackDelegate(app()));
			}
		});
		addButton(_probeUpButton);
		
		_measureButton = new MercuryButtonBarButton();
		_measureButton.setIcons("/resources/TMA_measure.png", "/resources/TMA_measure_pressed.png", "/resources/TMA_measure_disabled.png");
		_measureButton.setAction(new IMercuryAction<IMercuryButton> () {
			public void action(IMercuryButton b) {
				sampleAction(new IMercuryAction<Boolean>() {
				   @Override public void action(Boolean b) {
					   app().showBusy(false, new MercuryStopMotionCallbackDelegate(app()));
				   }
				});
				app().showBusy(true, new MercuryStopMotionCallbackDelegate(app()));	
			}
		});
		// The update action ties the enabled state to the instrument's online flag; updateButtons
		// also sets this button, from run state and heartbeat flags.
		_measureButton.setUpdateAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton me) {
				_measureButton.setEnabled(app().instrument().isOnline());
			}
		});		
		addButton(_measureButton);
		
		_zeroButton = new MercuryButtonBarButton();
		_zeroButton.setIcons("/resources/TMA_zero_measure.png", "/resources/TMA_zero_measure_pressed.png", "/resources/TMA_zero_measure_disabled.png");
		_zeroButton.setAction(new IMercuryAction<IMercuryButton> () {
			public void action(IMercuryButton b) {
				zeroProbeAction(new IMercuryAction<Boolean>() {
				   @Override public void action(Boolean b) {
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
		_backButton.setIcons("/resources/back.png", "/resources/back_pressed.png", "/resources/back_dis.png");
		_backButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
				app().back();
			}
		});
		addButton(_backButton);
		
		_homeButton = new MercuryButtonBarButton();
		_homeButton.setIcons("/resources/home.png", "/resources/home_pressed.png", "/resources/home-dis.png");
		_homeButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
				app().home();
			}
		});
		addButton(_homeButton);
		
		// Puts the buttons into their displayed row with two spacers; measure and zero are not
		// part of that row.
		prevPageButton();        
	}

	@Override
	public final void nextPageButton() {
		// Eight entries go into the nine-slot row: start, stop, spacer, probe up, probe down,
		// spacer, back, home. The spacers are new objects on each call, while the real buttons are
		// re-added.
		reLayout(1, 9);
		addButton(_startButton);
		addButton(_stopButton);
		addButton(new MercurySpacerButtonBarButton());
		addButton(_probeUpButton);
		addButton(_probeDownButton);
		addButton(new MercurySpacerButtonBarButton());
		addButton(_backButton);
		addButton(_homeButton);
	}

	@Override
	public final void prevPageButton() {
		// Produces exactly the same row as nextPageButton, so changing page shows the same
		// buttons.
		reLayout(1, 9);
		addButton(_startButton);
		addButton(_stopButton);
		addButton(new MercurySpacerButtonBarButton());
		addButton(_probeUpButton);
		addButton(_probeDownButton);
		addButton(new MercurySpacerButtonBarButton());
		addButton(_backButton);
		addButton(_homeButton);
	}

	@Override
	public void updateButtons() {
		// All enabled-state changes run later on the AWT event thread, so calling updateButtons
		// from another thread never touches Swing components on that thread.
		EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
        		IMercuryCortex cortex = app().instrument().cortex();
        		
        		// These are the defaults: start off, back and home on. If procedure status is
        		// missing, the method returns below and the other buttons keep whatever state they
        		// had.
        		_startButton.setEnabled(false);
        		_backButton.setEnabled(true);
        		_homeButton.setEnabled(true);
        		if(app().instrument().procedureStatus() == null) return;
        		ProcedureStatusData psd = app().instrument().procedureStatus().get();
        		if(psd == null) return;
        		
                ProcedureEndStatus endStatus = app().instrument().procedureStatus().get().endStatus;
                ProcedureRunState runState = app().instrument().procedureStatus().get().runState;
                
                // In the first branch, start needs every one of these: end status NOT_RUN, an
                // online instrument without errors, and a front end that reports it is ready for
                // an experiment.
                if(psd.guid.compareTo(new UUID(0,0)) != 0)
                	_startButton.setEnabled(endStatus == ProcedureEndStatus.NOT_RUN && 
                						app().instrument().isOnline() && 
                						!app().instrument().hasErrors() &&
                						app().instrument().fep().heartbeat().IsReadyForExperiment());
                else
                	_startButton.setEnabled(false);
                	
                // The run-state branch below always assigns these four again, so the values set
                // here never survive to the end of the method.
                _probeUpButton.setEnabled(app().instrument().fep().isOnline());
                _probeDownButton.setEnabled(app().instrument().fep().isOnline());
                _measureButton.setEnabled(app().instrument().fep().isOnline());
                _zeroButton.setEnabled(app().instrument().fep().isOnline());

                // We only want to enable the probe up/down and auto-measure/auto-zero buttons if the RunState is IDLE
                if(runState == ProcedureRunState.IDLE) {
                	_probeUpButton.setEnabled(true);
                	_probeDownButton.setEnabled(true);
                	
                	_backButton.setEnabled(true);
                	_homeButton.setEnabled(true);
                	_measureButton.setEnabled(true);
                	_zeroButton.setEnabled(true);
                } else {
                	_probeUpButton.setEnabled(false);
                	_probeDownButton.setEnabled(false);
                	_measureButton.setEnabled(false);
                	_zeroButton.setEnabled(false);
                }
                
                // Heartbeat flags are applied after run state and only turn buttons off. Losing
                // normal operation also disables start, and a calibration in progress disables
                // probe, measure and zero even when the run state is IDLE.
                if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
                	_startButton.setEnabled(false);
                	_probeUpButton.setEnabled(false);
                	_probeDownButton.setEnabled(false);
                	_measureButton.setEnabled(false);
                	_zeroButton.setEnabled(false);
                }
                
				if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBCalibrationInProgress)) {
                	_probeUpButton.setEnabled(false);
                	_probeDownButton.setEnabled(false);
                	_measureButton.setEnabled(false);
                	_zeroButton.setEnabled(false);
                }

				// The overlay calls run in order and the last one wins. With PCU motion and normal
				// operation both set, the overlay is shown by the PCU check and then hidden by the
				// normal-operation check. With furnace motion and a procedure in progress, it
				// stays shown.
				if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBFurnaceMotionActive))
					app().showBusy(true, new MercuryStopMotionCallbackDelegate(app()));
				
				if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBFurnaceMotionActive) &&
						cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBProcedureInProgress))
					app().showBusy(false, new MercuryStopMotionCallbackDelegate(app()));

				if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBPcuMotionActive))
					app().showBusy(true, new MercuryStopMotionCallbackDelegate(app()));

				if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation))
					app().showBusy(false, new MercuryStopMotionCallbackDelegate(app()));
            }
		});
	}
}
