/*
 * Main menu page with four localized buttons in a 2x2 layout, each opening a page by its
 * MercuryPageRoleEnum role: methods, signals, utilities and system info. The buttons are built in
 * aboutToOpen rather than in the constructor, so they exist only once the page is about to open.
 */
package JaltaRen.UserInterface.Components;

import FendaDex.IMercuryApp;
import FendaDex.MercuryMenuButtonSm;
import FendaDex.MercuryMenuPageSm;
import FendaDex.MercuryPageRoleEnum;

public class AresMainPage extends MercuryMenuPageSm
{
    MercuryMenuButtonSm _methodButton;
    MercuryMenuButtonSm _signalsButton;
    MercuryMenuButtonSm _utilitiesButton;
    MercuryMenuButtonSm _systemInfoButton;

    /**
     * Two rows by two columns: exactly four slots for the four buttons added below.
     */
    private final Integer ROW = 2;
    private final Integer COLUMN = 2;

    public AresMainPage(IMercuryApp app)
    {
        super(app, MercuryPageRoleEnum.MainPage);
    }

    @Override
    public void aboutToOpen()
    {
        // The layout is set before any addButton call, so the grid is sized before buttons are
        // placed.
        setLayout(ROW, COLUMN);

        // The role passed here is the page this button opens; the third argument is null for all
        // four buttons.
        _methodButton = new MercuryMenuButtonSm(this.getApp(), MercuryPageRoleEnum.MethodsPage, null);
        // The first two buttons put their label North and the last two South.
        _methodButton.setLabelPosition("North");
        // Localization keys are looked up exactly as written; their case differs, e.g. "PROCEDURE"
        // versus "Utilities".
        _methodButton.setText(this.getApp().getLocalizedStringForKey("PROCEDURE"));
        _methodButton.setButtonIcons("/resources/DHR_Methods.png", "/resources/DHR_Methods_pressed.png");
        this.addButton(_methodButton);

        _signalsButton = new MercuryMenuButtonSm(this.getApp(), MercuryPageRoleEnum.SignalsPage, null);
        _signalsButton.setLabelPosition("North");
        _signalsButton.setText(this.getApp().getLocalizedStringForKey("SIGNALS"));
        _signalsButton.setButtonIcons("/resources/DHR_signal.png", "/resources/DHR_signal_pressed.png");
        this.addButton(_signalsButton);

        _utilitiesButton = new MercuryMenuButtonSm(this.getApp(), MercuryPageRoleEnum.UtilitiesMenu, null);
        _utilitiesButton.setLabelPosition("South");
        _utilitiesButton.setText(this.getApp().getLocalizedStringForKey("Utilities"));
        _utilitiesButton.setButtonIcons("/resources/utilities_sm.png", "/resources/utilities_pressed_sm.png");
        this.addButton(_utilitiesButton);

        _systemInfoButton = new MercuryMenuButtonSm(this.getApp(), MercuryPageRoleEnum.InfoPage, null);
        _systemInfoButton.setLabelPosition("South");
        _systemInfoButton.setText(this.getApp().getLocalizedStringForKey("SystemInfo"));
        _systemInfoButton.setButtonIcons("/resources/info_sm.png", "/resources/info_pressed_sm.png");
        this.addButton(_systemInfoButton);
    }
}
