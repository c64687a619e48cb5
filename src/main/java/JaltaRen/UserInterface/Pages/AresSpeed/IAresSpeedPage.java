/*
 * View contract the speed page controller drives: home-button label, torque and velocity readouts,
 * and motor-lock indicator.
 */
package JaltaRen.UserInterface.Pages.AresSpeed;

import JaltaRen.UserInterface.Components.IAresBasePage;

public interface IAresSpeedPage extends IAresBasePage<IAresSpeedPageController> {
    void setHomeButtonType(String type);
    void setTorqueValue(String value);
    void setTorqueUnit(String value);
    void setVelocityValue(String value);
    void setVelocityUnit(String value);
    void setMotorLock(boolean isLocked);
}
