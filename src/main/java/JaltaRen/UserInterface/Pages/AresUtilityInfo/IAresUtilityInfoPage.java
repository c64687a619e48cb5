package JaltaRen.UserInterface.Pages.AresUtilityInfo;

import JaltaRen.Services.Instrument.DataModels.FirmwareComponentStatus;
import JaltaRen.Shared.Constants.Constants;
import JaltaRen.UserInterface.Components.IAresBasePage;

import com.google.common.collect.ImmutableMap;

/**
 * View half of the firmware versions page, driven by IAresUtilityInfoPageController.
 */
public interface IAresUtilityInfoPage extends IAresBasePage<IAresUtilityInfoPageController>{
  /**
   * Initializes the control with current firmware versions.
   */
  public void initialize(ImmutableMap<Constants.FirmwareComponentId, FirmwareComponentStatus> firmwareComponentStatuses);

  /**
   * Updates the control with the indicated firmware component status.
   */
  public void updateFirmwareComponentStatus(FirmwareComponentStatus firmwareComponentStatus);
}
