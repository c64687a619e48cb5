/*
 * Main menu page that, each time it is about to open, adds four menu buttons, each tied to a page
 * role (info menu, signals, settings, utilities) and captioned from the app's localized strings.
 * The first two buttons put their labels to the north and the last two to the south, while
 * aboutToRemove does nothing.
 */
package NorvoRa;

import FendaDex.IMercuryApp;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;

public class NatsMainPage extends MercuryMenuPage
{
            
    public NatsMainPage(IMercuryApp app)
    {
        // Registers this page under the MainPage role.
        super(app, MercuryPageRoleEnum.MainPage);
    }
    
    @Override
    public void aboutToRemove()
    {
        
    }
           
    @Override
    public void aboutToOpen()
    {    
            
        MercuryMenuButton _systemInfoButton;
        // The second argument is the page role this button is tied to; each of the four buttons
        // names a different role.
        _systemInfoButton = new MercuryMenuButton(getApp(), MercuryPageRoleEnum.InfoMenuPage, null);
        _systemInfoButton.setLabelPosition("North");
        // Keys are passed exactly as written and differ in case, "SystemInfo" here and "SIGNALS"
        // below.
        _systemInfoButton.setText(getApp().getLocalizedStringForKey("SystemInfo"));
        _systemInfoButton.setButtonIcons("/resources/info.png", "/resources/info_pressed.png");  
        this.addButton(_systemInfoButton);
        
        MercuryMenuButton _signalsButton;
        _signalsButton = new MercuryMenuButton(getApp(), MercuryPageRoleEnum.SignalsPage, null);
        _signalsButton.setLabelPosition("North");
        _signalsButton.setText(getApp().getLocalizedStringForKey("SIGNALS"));
        _signalsButton.setButtonIcons("/resources/signals.png", "/resources/signals_pressed.png");  
        this.addButton(_signalsButton);

        MercuryMenuButton _settingsButton;
        _settingsButton = new MercuryMenuButton(getApp(), MercuryPageRoleEnum.SettingsPage, null);
        // From this button on, labels sit to the south, where the first two buttons used north.
        _settingsButton.setLabelPosition("South");
        _settingsButton.setText(getApp().getLocalizedStringForKey("Settings"));
        _settingsButton.setButtonIcons("/resources/settings.png", "/resources/settings_pressed.png");  
        this.addButton(_settingsButton);
            
        MercuryMenuButton _utilitiesButton;
        _utilitiesButton = new MercuryMenuButton(getApp(), MercuryPageRoleEnum.UtilitiesPage, null);
        _utilitiesButton.setLabelPosition("South");
        _utilitiesButton.setText(getApp().getLocalizedStringForKey("Utilities"));
        _utilitiesButton.setButtonIcons("/resources/utilities.png", "/resources/utilities_pressed.png");  
        this.addButton(_utilitiesButton);
    }

}
