/*
 * Main menu page that, each time it is about to open, creates one system-info button pointing to
 * the info menu page role, with a localized label above its normal and pressed icons.
 */
package MelreBex;

import FendaDex.IMercuryApp;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;

public class MelreBexMainPage extends MercuryMenuPage
{
    MercuryMenuButton _systemInfoButton;

    public MelreBexMainPage(IMercuryApp app)
    {
        super(app, MercuryPageRoleEnum.MainPage);
    }

    public void aboutToRemove()
    {

    }

    public void aboutToOpen()
    {
        _systemInfoButton = new MercuryMenuButton(getApp(), MercuryPageRoleEnum.InfoMenuPage, null);
        _systemInfoButton.setLabelPosition("North");
        _systemInfoButton.setText(getApp().getLocalizedStringForKey("SystemInfo"));
        _systemInfoButton.setButtonIcons("/resources/info.png", "/resources/info_pressed.png");

        addButton(_systemInfoButton);
    }

}
