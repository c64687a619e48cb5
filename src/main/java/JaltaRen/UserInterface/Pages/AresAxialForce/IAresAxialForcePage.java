/*
 * Callbacks the controller uses to show formatted force values and unit labels.
 */
package JaltaRen.UserInterface.Pages.AresAxialForce;

import JaltaRen.UserInterface.Components.IAresControlBasePage;

public interface IAresAxialForcePage extends IAresControlBasePage<IAresAxialForcePageController> {
    void setForceValue(String value);

    void setForceUnits(String unit);

}
