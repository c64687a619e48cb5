/*
 * Controller contract for the screensaver page; both operations start background work and return
 * its Future, so callers may wait on it.
 */
package JaltaRen.UserInterface.Pages.AresSettings;

import JaltaRen.UserInterface.Shared.IBaseController;

import java.util.concurrent.Future;

public interface IAresSettingsPageController extends IBaseController<IAresSettingsPage> {
    Future updateScreenSaverTimeAsync(long hour, long minute, long second);
    Future toggleScreenSaverAsync(boolean isOn);
}
