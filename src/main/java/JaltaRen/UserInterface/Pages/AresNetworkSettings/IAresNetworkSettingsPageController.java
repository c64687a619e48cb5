/*
 * Controller contract that adds one operation: submitting new network settings, with a Future that
 * completes when the set command ends.
 */
package JaltaRen.UserInterface.Pages.AresNetworkSettings;

import JaltaRen.Services.AresLink.Enums.NetworkConfigurationEnum;
import JaltaRen.UserInterface.Shared.IBaseController;

import java.util.concurrent.Future;

public interface IAresNetworkSettingsPageController extends IBaseController<IAresNetworkSettingsPage> 
{
    
  Future updateNetworkConfigAsync(NetworkConfigurationEnum config, String ip, String subnetMask, String defaultGateway);
}
