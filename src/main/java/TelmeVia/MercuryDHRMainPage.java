/*
 * Builds the small-screen main menu each time it opens. It adds four navigation buttons, each tied
 * to the page role it leads to, with its label fetched by localization key and a pair of normal
 * and pressed icons.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryMenuButtonSm;
import FendaDex.MercuryMenuPageSm;
import FendaDex.MercuryPageRoleEnum;

/**
 *
 * Main menu for Simpler Touchscreen (small)
 */
public class MercuryDHRMainPage extends MercuryMenuPageSm {
    
    /**
     * Create Menu page
     * @param app Reference to Touchscreen application, passed through to parent
     */
    
    public MercuryDHRMainPage(IMercuryApp app ) {
        super(app, MercuryPageRoleEnum.MainPage);
    }

    /**
     * Nothing is released on removal, because the buttons hold no subscriptions here.
     */
    @Override
    public void aboutToRemove() {
        
    }
    
    @Override
    /**
     * Initializes the menu with its buttons
     */
    public void aboutToOpen() {
        
        // After this call the buttons are added in the order procedure, signals, utilities, system
        // info; the first two place their text to the north and the last two to the south.
        setLayout(2,2);
        
        // Each button is given the role of the page it leads to; the third constructor argument is
        // null for all four buttons.
        _methodButton = new MercuryMenuButtonSm(getApp(), MercuryPageRoleEnum.MethodsPage, null);
        _methodButton.setLabelPosition("North");
        _methodButton.setText(getApp().getLocalizedStringForKey("PROCEDURE")); 
        _methodButton.setButtonIcons("/resources/DHR_Methods.png", "/resources/DHR_Methods_pressed.png");
        addButton(_methodButton);

        _signalsButton = new MercuryMenuButtonSm(getApp(), MercuryPageRoleEnum.SignalsPage, null);
        _signalsButton.setLabelPosition("North");
        _signalsButton.setText(getApp().getLocalizedStringForKey("SIGNALS")); 
        _signalsButton.setButtonIcons("/resources/DHR_signal.png", "/resources/DHR_signal_pressed.png");
        addButton(_signalsButton);

        _utilitiesButton = new MercuryMenuButtonSm(getApp(), MercuryPageRoleEnum.UtilitiesPage, null);
        _utilitiesButton.setLabelPosition("South");
        _utilitiesButton.setText(getApp().getLocalizedStringForKey("Utilities")); 
        _utilitiesButton.setButtonIcons("/resources/utilities_sm.png", "/resources/utilities_pressed_sm.png");
        addButton(_utilitiesButton);

        _systemInfoButton = new MercuryMenuButtonSm(getApp(), MercuryPageRoleEnum.InfoPage, null);
        _systemInfoButton.setLabelPosition("South");
        _systemInfoButton.setText(getApp().getLocalizedStringForKey("SystemInfo")); 
        _systemInfoButton.setButtonIcons("/resources/info_sm.png", "/resources/info_pressed_sm.png");
        addButton(_systemInfoButton);
        

    }
    
    /**
     * These fields are package-visible and are assigned only in aboutToOpen, so they stay null
     * until the page first opens.
     */
    MercuryMenuButtonSm _methodButton;
    
    MercuryMenuButtonSm _signalsButton;
    
    MercuryMenuButtonSm _utilitiesButton;
    
    MercuryMenuButtonSm _systemInfoButton;

}
