/*
 * Builds a one-row bar of instrument controls: start, stop, furnace, tare, an optional load/unload
 * button, back and home. Each button's action calls into the app's instrument or its page
 * navigation. Whether an autosampler is present decides the spacers and whether load/unload is a
 * real button. updateButtons recomputes enabled states on the AWT event thread from online flags,
 * the heartbeat progress mode and the latest procedure status. Some buttons also carry their own
 * update actions that check online state. The constructor calls updateButtons only after every
 * button field is assigned, because the refresh dereferences all of them.
 */
package ZalvaRix;

import AlvaBex.AlvaBexRequestId;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryButton;
import FendaDex.IMercuryCortex;
import FendaDex.MercuryButtonBar;
import FendaDex.MercuryButtonBarButton;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercurySpacerButtonBarButton;
import FendaDex.MercuryStopMotionCallbackDelegate;

import com.tainstruments.mercury.common_messages.ProcedureEndStatus;
import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.awt.EventQueue;
import java.util.UUID;

public class ZalvaRixButtonBar extends MercuryButtonBar {

	/**
	 * The buttons are kept as fields so updateButtons can change their enabled state after
	 * construction.
	 */
	MercuryButtonBarButton 			_startButton;
	MercuryButtonBarButton			_stopButton;
	MercuryButtonBarButton			_furnaceButton;
	MercuryButtonBarButton			_tareButton;
	MercuryButtonBarButton			_loadunloadButton;
	MercuryButtonBarButton			_backButton;
	MercuryButtonBarButton			_homeButton;

	public ZalvaRixButtonBar(IMercuryApp app) {
		super(app);
		
		setLayout(1, 10);
		
		_startButton	= new MercuryButtonBarButton();
		_startButton.setIcons("/resources/start.png", "/resources/start_pressed.png", "/resources/start_dis.png");
		_startButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
        		app().instrument().startProcedure();
			}
		});
		this.addButton(_startButton);
		
		_stopButton	= new MercuryButtonBarButton();
		_stopButton.setIcons("/resources/stop.png", "/resources/stop_pressed.png", "/resources/stop_dis.png");
		_stopButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
        		app().instrument().stopProcedure();
			}
		});
		this.addButton(_stopButton);

		// The same presence test picks the spacer after the load/unload slot, so both spacers
		// always use the same constructor.
		if(app.instrument().autoSampler().isPresent()==false)
			this.addButton(new MercurySpacerButtonBarButton(1.0f));
		else 
			this.addButton(new MercurySpacerButtonBarButton());
		
		_furnaceButton	= new MercuryButtonBarButton();
		_furnaceButton.setNode(this.app().instrument().pcu());
		_furnaceButton.setIcons("/resources/SDT-furnace.png", "/resources/SDT-furnace-pressed.png", "/resources/SDT-furnace-disabled.png");
		_furnaceButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
				// The toggle request carries a callback that clears the busy display; the busy
				// display is switched on right after the request is issued.
				app().instrument().pcu().toggleFurnacePosition(new IMercuryAction<Boolean>() {
					public void action(Boolean b) {
						app().showBusy(false, new MercuryStopMotionCallbackDelegate(app()));
					}
				});
				app().showBusy(true, new MercuryStopMotionCallbackDelegate(app()));
			}
		});
		// The furnace's own update action follows the instrument's online flag, while
		// updateButtons uses the pcu's online flag instead.
		_furnaceButton.setUpdateAction(new IMercuryAction<IMercuryButton>() { 
			@SuppressWarnings("synthetic-access")
			@Override
			public void action(IMercuryButton me) { _furnaceButton.setEnabled(app().instrument().isOnline());} }); 
		this.addButton(_furnaceButton);

		this._tareButton = new MercuryButtonBarButton();
		this._tareButton.setNode(this.app().instrument().pcu());
		this._tareButton.setIcons("/resources/tare.png", "/resources/tare_pressed.png", "/resources/tare_dis.png");
		this._tareButton.setAction(new IMercuryAction<IMercuryButton>() {
			@Override
			public void action(IMercuryButton b) {
				// With the autosampler enabled, taring goes through the tare page; otherwise a
				// TareList request is sent straight to the instrument with a plain completion
				// adapter.
				if(app().instrument().autoSampler().isEnabled())
					app().next(MercuryPageRoleEnum.TarePage);
				else {
					MercuryGenericAction action = new MercuryGenericAction(app().instrument(), AlvaBexRequestId.TareList, new MercuryCommandCompletionAdapter());
					action.send();
				}
			}
		});
		this._tareButton.setUpdateAction(new IMercuryAction<IMercuryButton>() { 
			@SuppressWarnings("synthetic-access")
			@Override
			public void action(IMercuryButton me) { _tareButton.setEnabled(app().instrument().isOnline());} }); 
		this.addButton(_tareButton);

		// Without an autosampler the field still gets a spacer, which is never added to the bar,
		// so updateButtons can call setEnabled on it without a null check.
		if(app.instrument().autoSampler().isPresent()==false)
			_loadunloadButton = new MercurySpacerButtonBarButton();
		else {
			this._loadunloadButton = new MercuryButtonBarButton();
			this._loadunloadButton.setNode(this.app().instrument().pcu());
			this._loadunloadButton.setIcons("/resources/SDT-loadunload.png", "/resources/SDT-loadunload-pressed.png", "/resources/SDT-loadunload-disabled.png");			
			this._loadunloadButton.setAction(new IMercuryAction<IMercuryButton>() {
				@Override
				public void action(IMercuryButton b) {
					app().next(MercuryPageRoleEnum.AutosamplerUtilitiesPage);
				}
			});
			this._loadunloadButton.setUpdateAction(new IMercuryAction<IMercuryButton>() { 
				@SuppressWarnings("synthetic-access")
				@Override
				public void action(IMercuryButton me) { me.setEnabled(app().instrument().pcu().isOnline());} }); 
			this.addButton(_loadunloadButton);
		}

		if(app.instrument().autoSampler().isPresent() == false)
			this.addButton(new MercurySpacerButtonBarButton(1.0f));
		else 
			this.addButton(new MercurySpacerButtonBarButton());
		
		_backButton	= new MercuryButtonBarButton();
		_backButton.setIcons("/resources/back.png", "/resources/back_pressed.png", "/resources/back_dis.png");
		_backButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
        		app().back();
			}
		});
		this.addButton(_backButton);

		_homeButton	= new MercuryButtonBarButton();
		_homeButton.setIcons("/resources/home.png", "/resources/home_pressed.png");
		_homeButton.setAction(new IMercuryAction<IMercuryButton>() {
			public void action(IMercuryButton b) {
        		app().home();
			}
		});
		this.addButton(_homeButton);

		this.updateButtons();
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public void updateButtons() {
		// Updates are queued on the AWT event dispatch thread, so any thread may call this, but
		// changes land only after the method has returned.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				IMercuryCortex cortex = app().instrument().cortex();

				// Tare is enabled first so that it stays usable when the early returns below skip
				// the rest.
				_tareButton.setEnabled(true);
				
				// Without procedure status data, only tare is touched, and the other buttons keep
				// their previous state.
				if(app().instrument().procedureStatus() == null) return; if(app().instrument().procedureStatus().get() == null) return;
				
				ProcedureStatusData psd = app().instrument().procedureStatus().get();
				final ProcedureEndStatus endStatus = app().instrument().procedureStatus().get().endStatus;
				final ProcedureRunState runState = app().instrument().procedureStatus().get().runState;
		        
		        // When the guid test passes, start is enabled only for endStatus NOT_RUN and only
		        // while the heartbeat reports normal operation. For example, a FINISHED end status
		        // leaves it disabled.
		        if(psd.guid.compareTo(new UUID(0,0)) != 0) {
		            _startButton.setEnabled(endStatus == ProcedureEndStatus.NOT_RUN);

		            if(!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation))
		            	_startButton.setEnabled(false);
		        }
		        else
		            _startButton.setEnabled(false);

				// This IDLE-based setting is replaced further down by the autosampler
				// online-and-enabled check.
				if(runState == ProcedureRunState.IDLE)
		        	_loadunloadButton.setEnabled(true);
		        else
		        	_loadunloadButton.setEnabled(false);

				_furnaceButton.setEnabled(app().instrument().pcu().isOnline());

				// With an autosampler, tare follows the autosampler's online state; without one,
				// tare is disabled while a critical error is active.
				if(app().instrument().autoSampler().isPresent())
					_tareButton.setEnabled(app().instrument().autoSampler().isOnline());
				else
					_tareButton.setEnabled(!app().instrument().cortex().heartbeat().IsCriticalErrorActive());
					
				_loadunloadButton.setEnabled(app().instrument().autoSampler().isOnline() && app().instrument().autoSampler().isEnabled());
				
				// Coming last, this forces furnace, tare and load/unload off outside normal
				// operation, whatever was set above; start was already handled in the guid branch.
				if(!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation))
				{
					_furnaceButton.setEnabled(false);
					_tareButton.setEnabled(false);
					_loadunloadButton.setEnabled(false);
				}
			}
		});

	}

	
}
