/*
 * Lists the updates a settings dialog view accepts from its controller: page moves, identity
 * strings for the instrument, the light switch and its intensity, and one health status for each
 * of twelve instrument modules. The controller pushes every value; the view does not fetch any of
 * them.
 */
package Dcr.UserInterface.Dialogs.Settings;

import Dcr.Communication.Instrument.HealthStatusEnum;
import Dcr.UserInterface.Dialogs.IDialogView;

public interface ISettingsDialog extends IDialogView<ISettingsController>
{
    /**
     * Called by the controller when the footer's next and previous page buttons fire.
     */
    public void showNextPage();

    public void showPreviousPage();

    public void setSerialNumber(String serialNumber);

    public void setTouchscreenVersion(String touchscreenVersion);

    public void setInstrumentIP(String instrumentIP);

    public void setFirmwareVersion(String firmwareVersion);

    public void setIsLightOn(boolean isOn);

    public void setLightIntensity(float intensity);

    /**
     * The controller calls all twelve health setters together, each time a health model arrives.
     */
    public void setMainSystemHealth(HealthStatusEnum healthStatus);

    public void setPowerSupplyHealth(HealthStatusEnum healthStatus);

    public void setMotorHealth(HealthStatusEnum healthStatus);

    public void setRelayHealth(HealthStatusEnum healthStatus);

    public void setBearingSensorHealth(HealthStatusEnum healthStatus);

    public void setSystemControllerHealth(HealthStatusEnum healthStatus);

    public void setHeaterHealth(HealthStatusEnum healthStatus);

    public void setColumnHealth(HealthStatusEnum healthStatus);

    public void setGapHealth(HealthStatusEnum healthStatus);

    public void setHeadOptionsHealth(HealthStatusEnum healthStatus);

    public void setKeypadHealth(HealthStatusEnum healthStatus);

    public void setHeadInterfaceHealth(HealthStatusEnum healthStatus);
}
