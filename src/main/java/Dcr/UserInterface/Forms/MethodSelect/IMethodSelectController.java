/*
 * Declares the controller contract for the method-selection form: it starts a chosen method or
 * shows its details asynchronously, works with an IFormNavigator and can be closed.
 */
package Dcr.UserInterface.Forms.MethodSelect;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.UserInterface.Forms.IFormController;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;

import java.util.concurrent.Future;

public interface IMethodSelectController extends IFormController<IMethodSelectForm, IFormNavigator>, AutoCloseable
{
    public Future startMethodAsync(MethodModel methodModel);
    public Future showMethodInfoAsync(MethodModel methodModel);
}
