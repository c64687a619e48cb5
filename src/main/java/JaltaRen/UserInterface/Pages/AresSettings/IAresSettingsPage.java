/*
 * View contract through which the controller pushes the loaded screensaver on/off state and
 * interval.
 */
package JaltaRen.UserInterface.Pages.AresSettings;

import JaltaRen.UserInterface.Components.IAresBasePage;

public interface IAresSettingsPage extends IAresBasePage<IAresSettingsPageController> {
    void setScreenSaverTime(long hour, long minute, long second);
    void setScreenSaverEnableFromSettings(boolean isEnable);
}
