/*
 * Controller contract for the geometry-acknowledged form; it is tied to its form and navigator
 * types and must be closed after use.
 */
package Dcr.UserInterface.Forms.CorrectGeometryAcknowledged;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.UserInterface.Forms.IFormController;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;

import java.util.concurrent.Future;

public interface ICorrectGeometryAcknowledgedController extends IFormController<ICorrectGeometryAcknowledgedForm, IFormNavigator>, AutoCloseable {

    /**
     * Shows information for the given method asynchronously; the returned raw Future lets callers
     * wait for or cancel that work.
     */
    Future showMethodInfoAsync(MethodModel selectedMethod);
}
