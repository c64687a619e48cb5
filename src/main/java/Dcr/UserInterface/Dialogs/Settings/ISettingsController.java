/*
 * Declares the two actions the settings dialog asks its controller for; each returns a Future.
 */
package Dcr.UserInterface.Dialogs.Settings;

import Dcr.UserInterface.Dialogs.IDialogController;

import java.util.concurrent.Future;

public interface ISettingsController extends IDialogController<ISettingsDialog>
{
    public Future setLightStateAsync(final boolean isOn, final float intensity);

    public Future goToClassicModeAsync();
}
