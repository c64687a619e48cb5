/*
 * Controller for the geometry calibration form; besides the base form control, it opens details
 * for a method asynchronously and returns a Future.
 */
package Dcr.UserInterface.Forms.GeometryCalibration;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.UserInterface.Forms.IFormController;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;

import java.util.concurrent.Future;

public interface IGeometryCalibrationController extends IFormController<IGeometryCalibrationForm, IFormNavigator> {
    
    public Future showMethodDetailsAsync(MethodModel method);
    
}
