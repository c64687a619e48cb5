/*
 * Builds the bottom bar of start, stop, furnace toggle, tare, utilities, back and home buttons,
 * and keeps their enabled states in step with the procedure status, the Cortex heartbeat and the
 * online flags. The constructor creates and wires each button, then registers the bar as an
 * observer of the Cortex, the autosampler and the instrument. update routes their notifications
 * into updateButtons, which recomputes the start, open, tare and utilities states on the Swing
 * event thread. The autosampler going offline is handled directly, by disabling the open and
 * utilities buttons at once.
 */
package BrineRo;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryAutosampler;
import FendaDex.IMercuryButton;
import FendaDex.IMercuryInstrument;
import FendaDex.IMercuryNode;
import FendaDex.MercuryButtonBar;
import FendaDex.MercuryButtonBarButton;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercurySpacerButtonBarButton;
import FendaDex.MercuryStopMotionCallbackDelegate;

import com.tainstruments.mercury.common_messages.ProcedureEndStatus;
import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.UUID;

public class BrineRoButtonBar extends MercuryButtonBar {

	/**
	 * This observer expects events from the Cortex, the Autosampler and the instrument
	 */
	
	MercuryButtonBarButton _startButton;
	/**
	 * Nothing in this class changes the stop button's enabled state, so it keeps whatever state
	 * MercuryButtonBarButton gives it.
	 */
	MercuryButtonBarButton _stopButton;
	
	MercuryButtonBarButton _openButton;
	MercuryButtonBarButton _tareButton;
	MercuryButtonBarButton _utilitiesButton;
	MercuryButtonBarButton _backButton;
	MercuryButtonBarButton _homeButton;

	IMercuryApp _app;
	ISACortex _saCortex;
	ISAAutosampler _saAutosampler;
	
	IMercuryInstrument _instrument;
	
	public BrineRoButtonBar(IMercuryApp app) {
		
		super(app);
		
		_app = app;
		_instrument = app.instrument();
		
		// Get the autosampler 
		_saAutosampler = (ISAAutosampler)_instrument.autoSampler();
		_saCortex = (ISACortex)_instrument.cortex();

		// Set the multipage flag
		setMultiPage(true);

		// Set the number of rows/columns
		this.setLayout(1, 10);
	
		// Add the start button
		_startButton = new MercuryButtonBarButton();
		_startButton.setIcons("/resources/start.png", "/resources/start_pressed.png", "/resources/start_dis.png");
		_startButton.setAction(new IMercuryAction<IMercuryButton>() {

			@Override
			public void action(IMercuryButton b) {
				app().instrument().startProcedure();		
			}
			
		});
		
		addButton(_startButton);
		
		// Add the stop button
		_stopButton = new MercuryButtonBarButton();
		_stopButton.setIcons("/resources/stop.png", "/resources/stop_pressed.png", "/resources/stop_dis.png");
		_stopButton.setAction(new IMercuryAction<IMercuryButton>() {

			@Override
			public void action(IMercuryButton b) {
				app().instrument().stopProcedure();	
			}
			
		});
		
		addButton(_stopButton);
		
		// SPACER
		MercurySpacerButtonBarButton spacerButton = new MercurySpacerButtonBarButton();
		addButton(spacerButton);

		// Add the open button
		_openButton = new MercuryButtonBarButton();
		_openButton.setIcons("/resources/TGA-furnace.png", "/resources/TGA-furnace-pressed.png", "/resources/TGA-furnace-disabled.png");
		_openButton.setAction(new IMercuryAction<IMercuryButton>() {

			@Override
			public void action(IMercuryButton b) {
				
				// Switch the toggle state. This will move between sample loading and injecting a sample into the oven.
				_saAutosampler.toggleFurnacePosition(new IMercuryAction<Boolean>() {

					@Override
					public void action(Boolean b) {
						_app.showBusy(false, new MercuryStopMotionCallbackDelegate(_app));		
					}
					
				});
			
				_app.showBusy(true, new MercuryStopMotionCallbackDelegate(_app));			
			}
			
		});
		addButton(_openButton);
		
		// Add the tare button
		_tareButton = new MercuryButtonBarButton();
		_tareButton.setIcons("/resources/tare.png", "/resources/tare_pressed.png", "/resources/tare_dis.png");
		_tareButton.setAction(new IMercuryAction<IMercuryButton>() {

			@Override
			public void action(IMercuryButton b) {
				_app.next(MercuryPageRoleEnum.TarePage);				
			}
			
		});	
		addButton(_tareButton);
		
		// Add the utilities button
		_utilitiesButton = new MercuryButtonBarButton();
		_utilitiesButton.setIcons("/resources/TGA-lower-load.png", "/resources/TGA-lower-load-pressed.png", "/resources/TGA-lower-load-pressed-dis.png");
		_utilitiesButton.setAction(new IMercuryAction<IMercuryButton>() {

			@Override
			public void action(IMercuryButton b) {
				_app.next(MercuryPageRoleEnum.AutosamplerUtilitiesPage);			
			}
			
		});	
		addButton(_utilitiesButton);

		// SPACER
		spacerButton = new MercurySpacerButtonBarButton();
		addButton(spacerButton);
		
		// Add the back button
		_backButton = new MercuryButtonBarButton();
		_backButton.setIcons("/resources/back.png", "/resources/back_pressed.png", "/resources/back_dis.png");
		_backButton.setAction(new IMercuryAction<IMercuryButton>(){

			@Override
			public void action(IMercuryButton b) {
				app().back();								
			}
			
		});	
		addButton(_backButton);
		
		// Add the home button
		_homeButton = new MercuryButtonBarButton();
		_homeButton.setIcons("/resources/home.png", "/resources/home_pressed.png");
		_homeButton.setAction(new IMercuryAction<IMercuryButton>(){

			@Override
			public void action(IMercuryButton b) {
				app().home();								
			}
			
		});	
		addButton(_homeButton);

		// Disable the start button
		_startButton.setEnabled(false);
		
		// Update all the button states
		updateButtons();
		
		// Observe these 3 objects
		_saCortex.addObserver(this);
		_saAutosampler.addObserver(this);
		_instrument.addObserver(this);
	}

	@Override
	public void setEnableFunction(String function, Boolean enable) { }

	@Override
	public final void updateButtons() {

		// The work is posted with invokeLater, so the Swing buttons are touched only on the event
		// dispatch thread, whichever thread calls this. Callers return before any state changes.
		EventQueue.invokeLater(new Runnable(){

			@Override
			public void run() {

				// If nothing is in the container, just return
				if (_app.instrument().procedureStatus() == null)
					return;
								
				if (_app.instrument().procedureStatus().get() == null)
					return;
				
				// The procedure status object has two pieces of information - End status (did it complete or not?)
				// and the run status..what the state machine is currently doing.
				ProcedureStatusData psd = _app.instrument().procedureStatus().get();
				
				ProcedureEndStatus endStatus = _app.instrument().procedureStatus().get().endStatus;
				ProcedureRunState runState = _app.instrument().procedureStatus().get().runState;
				
				// Start is enabled only when the status guid differs from UUID(0,0), the end
				// status is NOT_RUN and the heartbeat has kHBNormalOperation set. For example, a
				// NOT_RUN status while the heartbeat lacks that flag is first enabled and then
				// turned off by the check below.
				if(psd.guid.compareTo(new UUID(0,0)) != 0)
				{
					_startButton.setEnabled(endStatus == ProcedureEndStatus.NOT_RUN); 
					
					if(!_saCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation))
					{
						_startButton.setEnabled(false);
					}
				}
				else
				{
					_startButton.setEnabled(false);
				}
				
				System.out.println("SA Cortex progressMode: " + _saCortex.heartbeat().progressModeRaw() + ":" + runState);
				boolean autosamplerOnline = ((IMercuryNode)_saAutosampler).isOnline();
				// Open and utilities need an IDLE run state, a normal-operation heartbeat and an
				// online autosampler; tare replaces the autosampler check with the fep node being
				// online. Example: IDLE, normal operation, autosampler offline and fep online
				// gives open off, utilities off and tare on.
				_openButton.setEnabled(runState == ProcedureRunState.IDLE && _saCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation) && autosamplerOnline);
				_tareButton.setEnabled(runState == ProcedureRunState.IDLE && _saCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation) && _app.instrument().fep().isOnline()); 
				_utilitiesButton.setEnabled(runState == ProcedureRunState.IDLE  && _saCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation) && autosamplerOnline); 
				
				// These overrides run after the base rules, so they win. Tare stays enabled while
				// a tare is in progress even when not IDLE, and utilities stays enabled during a
				// procedure while the autosampler is online.
				if (_saCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBTareInProgress))
		        {
					_tareButton.setEnabled(true); 
		        }
				
				if (_saCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBProcedureInProgress) && autosamplerOnline)
		        {
					_utilitiesButton.setEnabled(true); 
		        }
			}
			
		});
	}

	@Override
	public void update(Observable observable, Object eventArg) {
				
		if(observable instanceof IMercuryInstrument){
			MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType)eventArg;
			
			// If the online status changed...
			if(et == MercuryInstrument.MercuryEventType.IsOnlineChanged){
				updateButtons();
			}
			
			if(et == MercuryInstrument.MercuryEventType.RealTimeSignals){
				
			}
			
			// A refresh happens only when a status exists and has a non-null run state; the get()
			// null check stops evaluation before runState is read.
			if(et == MercuryInstrument.MercuryEventType.ProcedureStatusChanged
					&& _app.instrument().procedureStatus().get() != null){
				
				ProcedureRunState runState = _app.instrument().procedureStatus().get().runState;
				if(runState != null){		
					System.out.println("ProcedureStatusChanged: " + runState.toString());
					updateButtons();
				}
			}
		}
		
		if(observable instanceof ISACortex){
			// Cortex notifications carry a String tag, and only HEARTBEAT triggers a refresh.
			String s = (String)eventArg;
			if(s.equals("HEARTBEAT")){
				updateButtons();
			}
		}
				
		// Going offline disables open and utilities at once on the notifying thread rather than
		// through updateButtons, so they react even when no procedure status exists. Coming online
		// recomputes everything.
		if(observable instanceof IMercuryAutosampler){
			IMercuryNode n = (IMercuryNode)observable;
			if(!n.isOnline())
			{
				_openButton.setEnabled(false);
				_utilitiesButton.setEnabled(false);			
			}
			else
			{
				updateButtons();
			}
		}
	}
}
