/*
 * Main menu page, which cannot be removed. It fills a 2-by-3 grid with six buttons, each opening a
 * page role. The autosampler button is enabled only when the autosampler is online and enabled and
 * the cortex heartbeat shows no procedure or tare in progress. That state is recomputed when the
 * page is shown, on cortex "HEARTBEAT" notifications, and on autosampler "HEARTBEAT" or
 * "IsEnabled" notifications. aboutToOpen builds the buttons, sets the initial state and registers
 * the page with the instrument, autosampler and cortex. aboutToRemove is empty, and canRemove
 * returns false.
 */
package BrineRo;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryAutosampler;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryProgressModeEx;

import java.awt.EventQueue;
import java.util.Observable;

public class BrineRoMainPage extends MercuryMenuPage
{
    public BrineRoMainPage(IMercuryApp app)
    {
        super(app, MercuryPageRoleEnum.MainPage);
    }
    
    @Override
    public void aboutToRemove()
    {

    }    
    
    @Override
    public boolean canRemove()
    {
        // Returning false keeps this page in place, which makes the empty aboutToRemove above
        // consistent.
        return false;
    }
    
    @Override
    public void aboutToOpen()
    {
        // Six buttons fill the grid in add order; the first three put their labels North and the
        // last three South.
        setLayout(2,3);

           _infoButton = new MercuryMenuButton(getApp(),
            MercuryPageRoleEnum.InfoMenuPage, null);

            _infoButton.setLabelPosition("North");
            _infoButton.setText(getApp().getLocalizedStringForKey("SystemInfo"));
            _infoButton.setButtonIcons("/resources/info.png",
                    "/resources/info_pressed.png");
            
            addButton(_infoButton);
           
            _signalsButton = new MercuryMenuButton(getApp(),
													   MercuryPageRoleEnum.SignalsPage, null);
           _signalsButton.setLabelPosition("North");
           _signalsButton.setText(getApp().getLocalizedStringForKey("SIGNALS"));
           _signalsButton.setButtonIcons("/resources/TGA-signal.png",
               "/resources/TGA-signal-pressed.png");
           addButton(_signalsButton);
           
            _settingsButton = new MercuryMenuButton(getApp(),
                MercuryPageRoleEnum.SettingsPage, null);

		    _settingsButton.setLabelPosition("North");
            _settingsButton.setText(getApp().getLocalizedStringForKey("Settings"));
            _settingsButton.setButtonIcons("/resources/settings.png",
                "/resources/settings_pressed.png");
            addButton(_settingsButton);

            _methodsButton = new MercuryMenuButton(getApp(),
                MercuryPageRoleEnum.MethodsPage, null);

            _methodsButton.setLabelPosition("South");
            _methodsButton.setText(getApp().getLocalizedStringForKey("Methods"));
            _methodsButton.setButtonIcons("/resources/methods.png",
                "/resources/methods_pressed.png");
            addButton(_methodsButton);      

            _autosamplerButton = new MercuryMenuButton(getApp(),
                MercuryPageRoleEnum.AutosamplerPage, null);

		    _autosamplerButton.setLabelPosition("South");
            _autosamplerButton.setText(getApp().getLocalizedStringForKey("Autosampler"));
            // Only the autosampler button gets a third icon for the disabled state, and it is the
            // only button this page enables or disables.
            _autosamplerButton.setButtonIcons("/resources/autosamp.png",
                "/resources/autosamp_pressed.png",
                "/resources/autosamp_disabled.png");
            addButton(_autosamplerButton);   
            
            _utilitiesButton = new MercuryMenuButton(getApp(),
                MercuryPageRoleEnum.UtilitiesPage, null);

		    _utilitiesButton.setLabelPosition("South");
            _utilitiesButton.setText(getApp().getLocalizedStringForKey("Utilities"));
            _utilitiesButton.setButtonIcons("/resources/utilities.png",
                "/resources/utilities_pressed.png");
            addButton(_utilitiesButton);          
		
		_autosamplerButtonWasEnabled = getApp().instrument().autoSampler().isEnabled();
           
            // The initial state is set before the observers are registered below.
            setAutoSamplerButtonEnabled();
           
        // The page observes three sources; update tells them apart by the type of the notifying
        // object.
        getApp().instrument().addObserver(this);
        getApp().instrument().autoSampler().addObserver(this);
        getApp().instrument().cortex().addObserver(this);
    }
	
    @Override
    public void aboutToShow()
    {
        // Refreshed before super.aboutToShow, so the button reflects the current state when the
        // page appears.
        setAutoSamplerButtonEnabled();
        
        super.aboutToShow();
    }
    
    private void setAutoSamplerButtonEnabled()
    {
        IMercuryCortex cortex = _app.instrument().cortex();
        
        if (cortex instanceof IMercuryCortex)
        {
            IMercuryCortex hpm = cortex;

            // The button is enabled only with no procedure or tare in progress and the autosampler
            // online and enabled, as in update.
            enableAutosampler(!hpm.heartbeat().progressMode().isSet(MercuryProgressMode.kHBProcedureInProgress) &&
                              !hpm.heartbeat().progressMode().isSet(MercuryProgressMode.kHBTareInProgress) &&
                               getApp().instrument().autoSampler().isOnline() &&
                               getApp().instrument().autoSampler().isEnabled());
        }
    }    
    
     /**
      * Every enable or disable of the autosampler button goes through this method.
      */
     private void enableAutosampler(boolean b)
    {
        _autosamplerButton.setEnabled(b);
    }
    
    MercuryMenuButton _infoButton, _signalsButton, _settingsButton,
        _methodsButton, _autosamplerButton, _utilitiesButton,
        _systemHealthButton;
    
    boolean _autosamplerButtonWasEnabled = false;

    @Override
    public void update(Observable o, Object arg)
    {
        // Three separate if blocks, not else-if, so an object that implements more than one
        // interface is handled by each matching block.
        if (o instanceof IMercuryCortex) 
        {
            // Cortex notifications are cast to String; an argument of another type throws
            // ClassCastException.
            String notification = (String)arg;
            
            if (notification.equals("HEARTBEAT"))
            {                
                // Runs on the thread that delivered the notification; the autosampler branch below
                // posts its update to the event queue instead.
                setAutoSamplerButtonEnabled();
            }
        }  
        
        if (o instanceof IMercuryInstrument)
        {
            // Instrument notifications are expected to carry a MercuryEventType.
            MercuryInstrument.MercuryEventType met = (MercuryInstrument.MercuryEventType)arg;

             if (met == MercuryInstrument.MercuryEventType.NodeErrorsPresent)
             {
                 System.out.println("NODE ERRORS");
             }
        }         
        
        if (o instanceof IMercuryAutosampler)
        {          
            String s = (String)arg;

            if (s.equals("HEARTBEAT") || s.equals("IsEnabled"))
            {
                // Declared final so the Runnable below can capture it.
                final IMercuryAutosampler autosampler = (IMercuryAutosampler)o;
                
                // Deferred to the AWT event thread, where the Swing button is changed.
                EventQueue.invokeLater(new Runnable(){
                    @Override
                    public void run()
                    {
                        // Requires the cortex to implement ISACortex; any other cortex throws
                        // ClassCastException.
                        ISACortex saCortex = (ISACortex)getApp().instrument().cortex();
                        MercuryProgressModeEx mpmx = saCortex.heartbeat().progressMode();
                        
                        // Same rule as setAutoSamplerButtonEnabled, but it reads the autosampler
                        // that sent the notification.
                        enableAutosampler(
                                autosampler.isOnline() && autosampler.isEnabled() &&
                                !mpmx.isSet(MercuryProgressMode.kHBProcedureInProgress) &&
                                !mpmx.isSet(MercuryProgressMode.kHBTareInProgress));
                    }
                });
            }
        }
    }
}
