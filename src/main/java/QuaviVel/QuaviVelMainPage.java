/*
 * Builds the main menu page from five buttons, each opening a different page role when pressed,
 * with an icon pair and a localized label. The buttons are only created when aboutToOpen runs,
 * which sets a 2-by-3 layout and adds them in a fixed order. localeChanged re-reads the same five
 * localization keys into the existing buttons, so it depends on aboutToOpen having run first.
 */
package QuaviVel;

import FendaDex.IMercuryApp;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;

public class QuaviVelMainPage extends MercuryMenuPage {
    /**
     * All five button fields stay null until aboutToOpen assigns them, and localeChanged
     * dereferences every one of them.
     */
    MercuryMenuButton _systemInfoButton;
    MercuryMenuButton _signalsButton;
    MercuryMenuButton _methodButton;
    MercuryMenuButton _utilitiesButton;
    MercuryMenuButton _settingsButton;

    public QuaviVelMainPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.MainPage);
    }

    @Override
    public void aboutToRemove() {
    }

    @Override
    public void aboutToOpen() {
        // Six cells hold the five buttons added below.
        this.setLayout(2, 3);
        _systemInfoButton=new MercuryMenuButton(this.getApp(), MercuryPageRoleEnum.InfoMenuPage, null);
        _systemInfoButton.setLabelPosition("North");
        _systemInfoButton.setText(this.getApp().getLocalizedStringForKey("SystemInfo"));
        _systemInfoButton.setButtonIcons("/resources/info.png", "/resources/info_pressed.png");
        // Buttons are added in this order: system info, signals, settings, methods, utilities; the
        // first three put their label "North", the last two "South".
        this.addButton(_systemInfoButton);

        _signalsButton=new MercuryMenuButton(this.getApp(), MercuryPageRoleEnum.SignalsPage, null);
        _signalsButton.setLabelPosition("North");
        _signalsButton.setText(this.getApp().getLocalizedStringForKey("SIGNALS"));
        _signalsButton.setButtonIcons("/resources/signals.png", "/resources/signals_pressed.png");
        this.addButton(_signalsButton);

        _settingsButton=new MercuryMenuButton(this.getApp(), MercuryPageRoleEnum.SettingsPage, null);
        _settingsButton.setLabelPosition("North");
        _settingsButton.setText(this.getApp().getLocalizedStringForKey("Settings"));
        _settingsButton.setButtonIcons("/resources/settings.png", "/resources/settings_pressed.png");
        this.addButton(_settingsButton);

        _methodButton=new MercuryMenuButton(this.getApp(), MercuryPageRoleEnum.MethodsPage, null);
        _methodButton.setLabelPosition("South");
        _methodButton.setText(this.getApp().getLocalizedStringForKey("Methods"));
        _methodButton.setButtonIcons("/resources/methods.png", "/resources/methods_pressed.png");
        this.addButton(_methodButton);

        _utilitiesButton=new MercuryMenuButton(this.getApp(), MercuryPageRoleEnum.UtilitiesPage, null);
        _utilitiesButton.setLabelPosition("South");
        _utilitiesButton.setText(this.getApp().getLocalizedStringForKey("Utilities"));
        _utilitiesButton.setButtonIcons("/resources/utilities.png", "/resources/utilities_pressed.png");
        this.addButton(_utilitiesButton);
    }

    @Override
    public void localeChanged() {
        // The keys here must stay identical to those used in aboutToOpen, or a language switch
        // would show different labels than the first opening did.
        _systemInfoButton.setText(this.getApp().getLocalizedStringForKey("SystemInfo"));
        _signalsButton.setText(this.getApp().getLocalizedStringForKey("SIGNALS"));
        _settingsButton.setText(this.getApp().getLocalizedStringForKey("Settings"));
        _methodButton.setText(this.getApp().getLocalizedStringForKey("Methods"));
        _utilitiesButton.setText(this.getApp().getLocalizedStringForKey("Utilities"));
    }
}
