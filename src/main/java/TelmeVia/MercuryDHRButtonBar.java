package TelmeVia;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryButton;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryButtonBarButton;
import FendaDex.MercuryButtonBarSm;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercurySpacerButtonBarButton;

import java.awt.EventQueue;
import java.util.Observable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Touchscreen button bar for the DHR app: start and stop, three setup-page buttons, then back and
 * home, separated by half-width spacers. Buttons appear in the order they are added.
 */
public class MercuryDHRButtonBar extends MercuryButtonBarSm {
    
    MercuryButtonBarButton _backButton;
    MercuryButtonBarButton _homeButton;
    MercuryButtonBarButton _homeButton2;
    MercuryButtonBarButton _startButton;
    MercuryButtonBarButton _stopButton;
    MercuryButtonBarButton _temperatureButton;
    MercuryButtonBarButton _gapButton;
    MercuryButtonBarButton _velocityButton;
       
    // connect/disconnect button icons
    Icon connectedIcon = new ImageIcon(getClass().getResource("/resources/master_connected.png"));
    Icon disconnectedIcon = new ImageIcon(getClass().getResource("/resources/master_disconnected.png"));
    
    public MercuryDHRButtonBar(IMercuryApp app)    {
        super(app);
        setLayout(1, 10);
        
        // this button bar does not show a version number
        setVersionLabelVisibility(false);
        
        // Create buttons for the button bar
        // Start button
        _startButton = new MercuryButtonBarButton(78);
        _startButton.setIcons("/resources/start_sm.png",
                "/resources/start_pressed_sm.png",
                "/resources/start_dis_sm.png");
        // Start only delegates to the instrument. Whether it can be pressed is decided in
        // updateButtons.
        _startButton.setAction(new IMercuryAction<IMercuryButton>() 
        {
            @Override
            public void action(IMercuryButton b)
            {
                app().instrument().startProcedure();
            }
        });
        
        _startButton.setUpdateAction(new IMercuryAction<IMercuryButton>() {
            @Override
            public void action(IMercuryButton b)
            {
            }
        });
        addButton(_startButton);
        
        // Stop button
        _stopButton = new MercuryButtonBarButton(78);
        _stopButton.setIcons("/resources/stop_sm.png",
                "/resources/stop_pressed_sm.png",
                "/resources/stop_dis_sm.png");
        _stopButton.setAction(new IMercuryAction<IMercuryButton>() 
        {
            @Override
            public void action(IMercuryButton b)
            {
                // The cast assumes the app's instrument is a MercuryDHRInstrument. A null
                // instrument turns the press into a no-op.
                MercuryDHRInstrument inst = (MercuryDHRInstrument)app().instrument();
                if (inst != null)
                {
                    inst.stopAll();
                }
            }
        });
        addButton(_stopButton);
        
        // Add a spacer so there is a gap between the stop button and the setup buttons
        addButton(new MercurySpacerButtonBarButton(0.5f));
                
        // Temperature set up page
        _temperatureButton = new MercuryButtonBarButton(78);
        _temperatureButton.setIcons("/resources/temp_control_sm.png",
                "/resources/temp_control_pressed_sm.png", null);
        _temperatureButton.setAction(new IMercuryAction<IMercuryButton>() 
        {
            @Override
            public void action(IMercuryButton b)
            {
                app().next(MercuryPageRoleEnum.SettingsPage);
            }
        });
        addButton(_temperatureButton);
                          
        // Gap set up page
        _gapButton = new MercuryButtonBarButton(78);
        _gapButton.setIcons("/resources/gap_control_sm.png",
                "/resources/gap_control_pressed_sm.png", null);
        _gapButton.setAction(new IMercuryAction<IMercuryButton>() 
        {
            @Override
            public void action(IMercuryButton b)
            {
                app().next(MercuryPageRoleEnum.GapPage);
            }
        });
        addButton(_gapButton);
        
        // Speed set up page
        _velocityButton = new MercuryButtonBarButton(78);
        _velocityButton.setIcons("/resources/DHR3_TRIOS_motor_control_sm.png",
                "/resources/DHR3_TRIOS_motor_control_pressed_sm.png", null);
        _velocityButton.setAction(new IMercuryAction<IMercuryButton>() 
        {
            @Override
            public void action(IMercuryButton b)
            {
                app().next(MercuryPageRoleEnum.SpeedPage);
                
            }
        });
        addButton(_velocityButton);
         
        // Add a spacer so there is a gap between the setup buttons and the page navigation buttons
        addButton(new MercurySpacerButtonBarButton(0.5f));
        
        // Back button
        _backButton = new MercuryButtonBarButton(78);
        _backButton.setIcons("/resources/back_sm.png",
                "/resources/back_pressed_sm.png", "/resources/back_dis_sm.png");
        _backButton.setAction(new IMercuryAction<IMercuryButton>() 
        {
            @Override
            public void action(IMercuryButton b)
            {
                app().back();
            }
        });
        addButton(_backButton);
        
        // Home button
        _homeButton = new MercuryButtonBarButton(78);
        _homeButton.setIcons("/resources/home_sm.png",
                "/resources/home_pressed_sm.png");
        _homeButton.setAction(new IMercuryAction<IMercuryButton>() 
        {
            @Override
            public void action(IMercuryButton b)
            {
                app().home();
            }
        });
        addButton(_homeButton);

        // register this as an observer of the Touchscreen Application
        // (to receive status updates from the application)
        ((MercuryDHRTouchscreenApp)app).addObserver(this);
        
    }
    
    
    @Override
    public void update(Observable o, Object arg)
    {
        // Base class handling runs first, so this override only adds button refreshes on top of
        // it.
        super.update(o, arg);
        
        if(o instanceof IMercuryInstrument)
        {
            // String arguments from the instrument are ignored. Only an IsOnlineChanged event
            // refreshes the buttons.
            if(arg instanceof String)
            {
                return;
            }
            //Event type
            else if (arg instanceof MercuryInstrument.MercuryEventType)
            {
                MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType)arg;
                
                if (et == MercuryInstrument.MercuryEventType.IsOnlineChanged)
                {
                    updateButtons();
                }
                        
            }
        }
        else if (o instanceof MercuryDHRTouchscreenApp)
        {
            if (arg instanceof String)
            {
                String argStr = (String)arg;
                if(arg.equals("RealTimeStatusChanged"))
                {
                    updateButtons();
                }
            }
            
        }
    }
    /**
     * Enables and disables the buttons on the event queue. When the master is
     * not connected, the start button is disabled. Otherwise the start button
     * is enabled only while the real time status is idle, and the stop button
     * is enabled.
     */
    @Override
    public void updateButtons() 
    {
        
        // Observer callbacks run on whichever thread notified, so button state is changed on the
        // Swing event thread instead.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                                
                // Disable the Start button if the master is not connected
                // and return early.
                MercuryDHRInstrument instrument = (MercuryDHRInstrument)app().instrument();
                // When the master is disconnected only Start is disabled. Stop keeps whatever
                // state it had before.
                if (!instrument.masterConnected()) 
                {                     
                    _startButton.setEnabled(false);
                    return;
                }

                // With the master connected, Start is enabled only while the real time status is
                // StatusIdle, and Stop is always enabled.
                MercuryDHRTouchscreenApp app = (MercuryDHRTouchscreenApp)app();          
                            
                // Start
                _startButton.setEnabled(app.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle);
                
                _stopButton.setEnabled(true);
                
            }// end run() for Runnable
        }); // end of Runnable
    } // end updateButtons
}
