/*
 * Declares the calls the controller uses to push calibration data into the form: the per-step
 * list, the overall status and the selected method, which feeds the breadcrumb.
 */
package Dcr.UserInterface.Forms.GeometryCalibration;

import Dcr.Communication.TriosLink.Models.GeometryCalibration.CalibrationStatusEnum;
import Dcr.Communication.TriosLink.Models.GeometryCalibration.GeometryCalibrationModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.UserInterface.Forms.IForm;

import com.google.common.collect.ImmutableList;

public interface IGeometryCalibrationForm extends IForm<IGeometryCalibrationController> {
    
    public void setCalibrationList(ImmutableList<GeometryCalibrationModel> calibrationList);
    
    public void setCalibrationStatus(CalibrationStatusEnum status);
    
    public void setSelectedMethod(MethodModel method);
    
}
