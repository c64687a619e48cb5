/*
 * View contract for the network settings page; its controller pushes each value it reads from the
 * instrument through these setters.
 */
package JaltaRen.UserInterface.Pages.AresNetworkSettings;

import JaltaRen.Services.AresLink.Enums.NetworkConfigurationEnum;
import JaltaRen.UserInterface.Components.IAresBasePage;

public interface IAresNetworkSettingsPage extends IAresBasePage<IAresNetworkSettingsPageController>
{
   void setNetworkConfig(NetworkConfigurationEnum config);
   void setIp(String ip);
   void setSubnetMask(String subnetMask);
   void setDefaultGateway(String defaultGateway);
}
