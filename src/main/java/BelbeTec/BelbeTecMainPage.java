/*
 * Top-level menu page: a 2 by 3 grid of six menu buttons, each tied to a page role (info, signals,
 * settings, methods, calibration, utilities). The buttons are created when the page is about to
 * open, not in the constructor. canRemove returns false, so the page reports that it may not be
 * removed, and its aboutToRemove has nothing to release.
 */
package BelbeTec;

import FendaDex.IMercuryApp;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;

public class BelbeTecMainPage extends MercuryMenuPage
{

    /**
     * These button fields stay null until aboutToOpen creates them.
     */
    MercuryMenuButton _systemInfoButton;
    MercuryMenuButton _signalsButton;
    MercuryMenuButton _methodButton;
    MercuryMenuButton _calibrationButton;
    MercuryMenuButton _settingButton;
    MercuryMenuButton _utilsButton;

    /**
     * Creates a new instance of BelbeTecMainPage
     */
    public BelbeTecMainPage(IMercuryApp app)
    {
        super(app, MercuryPageRoleEnum.MainPage);
    }

    public void aboutToRemove()
    {
    }

    public boolean canRemove()
    {
        return false;
    }

    public void aboutToOpen()
    {
        // Two rows of three give 2 x 3 = 6 cells, matching the six addButton calls below.
        setLayout(2, 3);

        // Each button takes the app, the page role it stands for, and null as a third argument.
        // Its label comes from a localized string key, and its icons are classpath resource paths.
        _systemInfoButton = new MercuryMenuButton(getApp(), MercuryPageRoleEnum.InfoMenuPage, null);
        _systemInfoButton.setLabelPosition("North");
        _systemInfoButton.setText(getApp().getLocalizedStringForKey("SystemInfo"));
        _systemInfoButton.setButtonIcons("/resources/info.png" , "/resources/info_pressed.png");
        addButton(_systemInfoButton);

        _signalsButton = new MercuryMenuButton(getApp(), MercuryPageRoleEnum.SignalsPage, null);
        _signalsButton.setLabelPosition("North");
        _signalsButton.setText(getApp().getLocalizedStringForKey("SIGNALS"));
        // Signals and calibration also pass a disabled-state icon as a third image, while the
        // other four buttons supply only normal and pressed images.
        _signalsButton.setButtonIcons("/resources/TMA_signals.png" , "/resources/TMA_signals_pressed.png", "/resources/TMA_signals_disabled.png");
        addButton(_signalsButton);
        
        _settingButton = new MercuryMenuButton(getApp(), MercuryPageRoleEnum.SettingsPage, null);
        _settingButton.setLabelPosition("North");
        _settingButton.setText(getApp().getLocalizedStringForKey("Settings"));
        _settingButton.setButtonIcons("/resources/settings.png" , "/resources/settings_pressed.png");
        addButton(_settingButton);

        _methodButton = new MercuryMenuButton(getApp(), MercuryPageRoleEnum.MethodsPage, null);
        // From here on the labels sit South, whereas the first three buttons put them North.
        _methodButton.setLabelPosition("South");
        _methodButton.setText(getApp().getLocalizedStringForKey("TmaMethods"));
        _methodButton.setButtonIcons("/resources/methods.png" , "/resources/methods_pressed.png");
        addButton(_methodButton);

        _calibrationButton = new MercuryMenuButton(getApp(), MercuryPageRoleEnum.CalibrationPage, null);
        _calibrationButton.setLabelPosition("South");
        _calibrationButton.setText(getApp().getLocalizedStringForKey("CALIBRATION"));
        _calibrationButton.setButtonIcons("/resources/TMA_calibration.png" , "/resources/TMA_calibration_pressed.png", "/resources/TMA_calibration_disabled.png");
        addButton(_calibrationButton);
        
        _utilsButton = new MercuryMenuButton(getApp(), MercuryPageRoleEnum.UtilitiesPage, null);
        _utilsButton.setLabelPosition("South");
        _utilsButton.setText(getApp().getLocalizedStringForKey("Utilities"));
        _utilsButton.setButtonIcons("/resources/utilities.png" , "/resources/utilities_pressed.png");
        addButton(_utilsButton);
    }
}
