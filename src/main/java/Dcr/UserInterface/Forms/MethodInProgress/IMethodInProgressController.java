/*
 * Contract for the controller of the method-in-progress form. It drives an IMethodInProgressForm
 * through the form navigator, and it opens method and sample details as asynchronous work that
 * returns a Future.
 */
package Dcr.UserInterface.Forms.MethodInProgress;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.UserInterface.Forms.IFormController;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;

import java.util.concurrent.Future;

public interface IMethodInProgressController extends IFormController<IMethodInProgressForm, IFormNavigator> {
    Future showMethodDetailsAsync(MethodModel selectedMethod);

    Future showSampleDetailsAsync(SampleInformationModel sampleInformation);

}
