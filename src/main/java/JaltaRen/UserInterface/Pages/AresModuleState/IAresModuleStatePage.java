/*
 * View contract for the health page: initialize builds the panels from a status map, then
 * setFirmwareComponentHealth updates one component's health at a time.
 */
package JaltaRen.UserInterface.Pages.AresModuleState;

import JaltaRen.Services.Instrument.DataModels.FirmwareComponentStatus;
import JaltaRen.Shared.Constants.Constants.FirmwareComponentId;
import JaltaRen.UserInterface.Components.IAresBasePage;

import com.google.common.collect.ImmutableMap;

public interface IAresModuleStatePage
    extends IAresBasePage<IAresModuleStatePageController>
{
    void initialize(ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> firmwareComponentStatuses);

    void setFirmwareComponentHealth(FirmwareComponentStatus firmwareComponentStatus);
}
