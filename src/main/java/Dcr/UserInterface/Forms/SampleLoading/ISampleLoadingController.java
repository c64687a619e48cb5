/*
 * Controller side of the sample loading page: beyond the form controller contract, it opens the
 * method or sample details for a given model and returns a Future for that work.
 */
package Dcr.UserInterface.Forms.SampleLoading;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.UserInterface.Forms.IFormController;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;

import java.util.concurrent.Future;

public interface ISampleLoadingController extends IFormController<ISampleLoadingForm, IFormNavigator> {

    Future showMethodDetailsAsync(MethodModel methodModel);

    Future showSampleDetailsAsync(SampleInformationModel sampleInformation);
}
