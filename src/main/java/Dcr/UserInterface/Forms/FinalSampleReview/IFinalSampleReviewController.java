/*
 * Defines the controller for the final-sample-review form: on top of the generic form-controller
 * contract, it adds the two asynchronous actions the form calls when a breadcrumb method or sample
 * entry is clicked.
 */
package Dcr.UserInterface.Forms.FinalSampleReview;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.UserInterface.Forms.IFormController;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;

import java.util.concurrent.Future;

public interface IFinalSampleReviewController extends IFormController<IFinalSampleReviewForm, IFormNavigator> {

    Future showMethodDetailsAsync(MethodModel method);

    Future showSampleDetailsAsync(SampleInformationModel sampleInformationModel);
    
}
