/*
 * Declares a closable step view whose displayed calibration status can be set.
 */
package Dcr.UserInterface.Forms.GeometryCalibration;

import Dcr.Communication.TriosLink.Models.GeometryCalibration.CalibrationStatusEnum;

public interface ICalibrationStepView extends AutoCloseable {
    
    public void setStatus(CalibrationStatusEnum status);
    
}
