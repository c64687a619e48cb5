/*
 * Runs the autosampler pan-utilities page. It tracks one selected tray location, lets the user
 * move that pan to the front, load it or unload the current pan, and enables the three buttons
 * from the procedure run state and the motion flags. aboutToOpen and aboutToShow register the page
 * as an observer on the instrument, cortex and autosampler, and aboutToClose and aboutToRemove
 * drop those registrations again. Cortex notifications refresh the buttons on the Swing event
 * thread, and a tray type change rebuilds the page through navigation. The labels in _all and the
 * three buttons are not filled in this class.
 */
package BrineRo;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryCortex;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryStopMotionCallbackDelegate;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToggleButton;

public abstract class BrineRoAutosamplerUtilitiesPageBase extends MercuryBasePage
{
	ArrayList<JLabel> _selected;
	ArrayList<JLabel> _failed;
	/**
	 * Indexed by location number, because locationClickedImpl turns a label's name into an index
	 * here; aboutToShow never selects index 0.
	 */
	ArrayList<JLabel> _all;
	
	final IMercuryApp _app;
	
	boolean _initialSync = true;
	final ISACortex _saCortex;
	final ISAAutosampler _saAutosampler;
	
	List<JToggleButton> _panButtons;
	
	/**
	 * The currently selected tray location, and the target for load and move-to-front commands.
	 */
	int _panId = 0;
	
	boolean _isTaring = false;
	
	protected JButton frontButton;
    protected JButton loadButton;
    protected JButton unloadButton;
	
	public BrineRoAutosamplerUtilitiesPageBase(IMercuryApp app)
	{
		super(app, MercuryPageRoleEnum.AutosamplerUtilitiesPage);
		_app = app;
		_saCortex = (ISACortex)_app.instrument().cortex();
		_saAutosampler = (ISAAutosampler)_app.instrument().autoSampler();

		_selected = new ArrayList<>();
		_failed = new ArrayList<>();
		_all = new ArrayList<>();
	}
	
	protected abstract void initialize();
	
	@Override
	public void aboutToOpen()
	{
		_app.instrument().addObserver(this);
		_saCortex.addObserver(this);
		// The reply is handled in update, where a PanLoadedId notification refreshes the buttons.
		_saCortex.requestLoadedPanId();
		
		// A position calibration still running when the page opens is ended here.
		if(_saCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBPcuPositionCalibration))
		{
			_saCortex.endAutosamplerPositionCalibrations();
		}
	}
	@Override 
	public void aboutToShow()
	{
		_saAutosampler.addObserver(this);
		
		super.aboutToShow();
		
		// Clears every location marker, so that only the selection set below shows the selected
		// icon.
		for(JLabel curILabel : _all)
		{
			curILabel.setIcon(null);
		}
		
		_panId = _saCortex.getLoadedPanId();
		
		System.out.println("_panId = _tgaCortex.getLoadedPanId() = " + _panId);
		
		// A value of -1 means the loaded pan is not recognised; the user is told, and the
		// selection still falls back to location 1 below.
		if(_panId == -1)
		{
			showUnknownPanAlert();
		}
		
		// Keeps the selection within 1 to _all.size()-1. For example, with 11 labels an id of 0,
		// -1 or 11 becomes 1. With fewer than two labels, the get below throws.
		if(_panId < 1 || _panId >= _all.size())
		{
			_panId = 1;
		}
   		
		JLabel location = _all.get(_panId);
		location.setIcon(new ImageIcon(getClass().getResource("/resources/tare_selected.png")));
		
		updateButtons();
	}
	
	@Override
	public void aboutToClose(){
		_saAutosampler.deleteObserver(this);	
	}
	
	@Override
	public void aboutToRemove()
	{
		_saCortex.deleteObserver(this);
		_app.instrument().deleteObserver(this);
	}
	
	
	private void showUnknownPanAlert(){
		_waitingForUnknownPanUnload = true;
        instrument().app().alert(MercuryAlert.MercuryAlertType.OK, 
                                 MercuryAlert.MercuryAlertProperty.ERROR,
                                 getApp().getLocalizedStringForKey("UnrecognizedPanErrorCaption"), 
                                 getApp().getLocalizedStringForKey("UnrecognizedPanErrorMsg"));
        
        // Asks for the loaded pan id again after the alert.
        _saCortex.requestLoadedPanId();
	}
	
	private boolean _waitingForUnknownPanUnload = false;
	
	@Override public void update(Observable o, Object arg)
	{
		// Cortex notifications arrive as strings; only HEARTBEAT and PanLoadedId are acted on, and
		// both just recompute the button states.
		if(o instanceof MercuryCortex)
		{
			String notification = (String)arg;
			
			if("HEARTBEAT".equals(notification))
			{
				 _saCortex.heartbeat().progressMode();
				 updateButtons();
			}
			else if ("PanLoadedId".equals(notification))
			{
                updateButtons();
			}
		}
		
		if(o instanceof ISAAutosampler)
		{
			String notification = (String)arg;
			
			// The reload runs only when this page is the one on screen, so a hidden instance
			// ignores the change.
			if(notification.equals("TRAYTYPECHANGED") && _app.currentPage().equals(this))
			{
				reloadPageForTrayTypeChange();	 	
			}
		}
	}
	
	/**
	 * The alert runs on its own thread so this method can keep going. The 200 ms sleep gives the
	 * alert time to come up before back() leaves the page. The loop then spins until the current
	 * page's role is no longer this page's role. If that lands on the tare page, it steps back
	 * once more and re-enters TarePage, so that this page is pushed on top of it again.
	 */
	private void reloadPageForTrayTypeChange(){
		System.out.println("AutosamplerUtilitiesPage PAGE CUREENT PAGE"); 
		Runnable r = new Runnable(){
			public void run(){
				_app.alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, _app.getLocalizedStringForKey("TrayTypeChangedCaption"), _app.getLocalizedStringForKey("TrayTypeChangedMessage"));
			}
		};
		
		new Thread(r).start();
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {}
		
		_app.back();
		
		while(_app.currentPage().role().equals(MercuryPageRoleEnum.AutosamplerUtilitiesPage)){
			System.out.println("Waiting for page to change");
		}
		
		if(_app.currentPage().equals(_app.find(MercuryPageRoleEnum.TarePage))){
			System.out.println("GOING BACK TWICE");
			_app.back();
			_app.next(MercuryPageRoleEnum.TarePage);
		}
		_app.next(MercuryPageRoleEnum.AutosamplerUtilitiesPage);
	}
	 
	private void updateButtons()
	{
		// Posted to the event dispatch thread because update can be called from whichever thread
		// notifies the observers, and Swing components should be changed only on that thread.
		EventQueue.invokeLater(new Runnable()
        {
			public void run()
			{
				// With no procedure status, the buttons keep their current state.
				if(_app.instrument().procedureStatus() != null && _app.instrument().procedureStatus().get() != null)
				{
					ProcedureRunState runState = _app.instrument().procedureStatus().get().runState;
	
					int loadedPan = _saCortex.getLoadedPanId();
					
					switch(runState)
					{
						case IDLE:
						{
							frontButton.setEnabled(true);
							
							// Load is only offered for a location other than the loaded one. For
							// example, with pan 3 loaded, selecting 3 disables Load and selecting
							// 5 enables it.
							loadButton.setEnabled(loadedPan != _panId);
	
							// A loaded id of 0 or -1 counts as no known pan, so Unload is
							// disabled.
							unloadButton.setEnabled(loadedPan > 0);
							
						} break;
						case PRETEST:
						case POST_TEST:
						case TEST:
						{
							frontButton.setEnabled(true);
							
							loadButton.setEnabled(false);
							unloadButton.setEnabled(false);
						}break;
	
					}
				
					// No pan commands while the autosampler or furnace is moving
					if((_saCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBPcuMotionActive) ||
					    _saCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBFurnaceMotionActive)))
					{
						frontButton.setEnabled(false);
						loadButton.setEnabled(false);
						unloadButton.setEnabled(false);
					}
				}
			}
        });
	}
	
	/**
	 * Removes the marker from the old selection before moving it. The label's name must be a
	 * decimal location number, or parseInt throws.
	 */
	protected void locationClickedImpl(MouseEvent evt){
		JLabel location = _all.get(_panId);
		location.setIcon(null);
		
		location = (JLabel)evt.getSource();
		_panId = Integer.parseInt(location.getName());
		location.setIcon(new ImageIcon(getClass().getResource("/resources/tare_selected.png")));
		
		updateButtons();
	}
	
	/**
	 * Shows the failure alert for the given localization keys, then asks for the loaded pan id
	 * again so that the buttons match the hardware.
	 */
	public void checkAutosamplerError(String captionKey, String messageKey){
		// Status code 270 is handled as an unrecognized pan
		if(_saCortex.getLastStatusCode() == 270){
			showUnknownPanAlert();
			
		}else{
			String caption = instrument().app().getLocalizedStringForKey(captionKey);
			String message = instrument().app().getLocalizedStringForKey(messageKey);
			
			getApp().alert(MercuryAlert.MercuryAlertType.OK, 
                 MercuryAlert.MercuryAlertProperty.ERROR,
                 caption, 
                 message);
			
			_saCortex.requestLoadedPanId();
		}
	}
	
	/**
	 * The busy overlay is shown after the command is issued, and the completion callback hides it,
	 * whether the command succeeded or failed.
	 */
	protected void _loadButtonActionPerformedImpl(ActionEvent evt)
	{
		IMercuryAction<Boolean> action = new IMercuryAction<Boolean>()
		{ 	@Override public void action(Boolean success)
			{
                if(success)
                {
                    System.out.println("Load Pan Done");
                }
                else
                {
                    System.out.println("Load Pan Failed.");
                    checkAutosamplerError("PanLoadFailedCaption", "PanLoadFailedMessageAutoSampler");
                    
                }
				
				instrument().app().showBusy(false, new MercuryStopMotionCallbackDelegate(instrument().app()));
			}
		};
		_saCortex.setPanLoadUnload(true, _panId, action);
		instrument().app().showBusy(true, new MercuryStopMotionCallbackDelegate(instrument().app()));
	}
	
	/**
	 * Sends the selected pan to the front and handles the busy overlay and failures the same way
	 * as loading does.
	 */
	protected void _frontButtonActionPerformedImpl(ActionEvent evt)
	{
		IMercuryAction<Boolean> action = new IMercuryAction<Boolean>()
		{ 
			@Override public void action(Boolean success)
			{
                if(success){
                    System.out.println("Pan Front Done");
                }
                else
                {
                    System.out.println("Pan Front Failed.");
                    checkAutosamplerError("PanFrontFailedCaption", "PanFrontFailedMessageAutoSampler");
                }
				instrument().app().showBusy(false, new MercuryStopMotionCallbackDelegate(instrument().app()));
			}
		};
		_saCortex.movePanToFront(_panId, action);
		instrument().app().showBusy(true, new MercuryStopMotionCallbackDelegate(instrument().app()));
	}
	
	protected void _unloadButtonActionPerformedImpl(ActionEvent evt)
	{
		IMercuryAction<Boolean> action = new IMercuryAction<Boolean>()
		{ 
			@Override public void action(Boolean success) 
			{
                if(success){
                    System.out.println("Unload Pan Done");
                }
                else
                {
                    System.out.println("Unload Pan Failed.");
                    checkAutosamplerError("PanUnloadFailedCaption", "PanUnloadFailedMessageAutoSampler");
                    _saCortex.requestLoadedPanId();
                }
                instrument().app().showBusy(false, new MercuryStopMotionCallbackDelegate(instrument().app()));
			}
		};
		// Passing false with -1 asks for an unload, which needs no target location.
		_saCortex.setPanLoadUnload(false, -1, action);
		instrument().app().showBusy(true, new MercuryStopMotionCallbackDelegate(instrument().app()));
	}
}
