/*
 * Declares the controller side of the trim-sample page: on top of the shared form-controller
 * contract, it opens method details and sample details, each returning a Future for the background
 * work.
 */
package Dcr.UserInterface.Forms.TrimSample;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.UserInterface.Forms.IFormController;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;

import java.util.concurrent.Future;

public interface ITrimSampleController extends IFormController<ITrimSampleForm,IFormNavigator> {
  Future showMethodDetailsAsync(MethodModel methodModel);
  Future showSampleDetailsAsync(SampleInformationModel sampleInformation);
}
