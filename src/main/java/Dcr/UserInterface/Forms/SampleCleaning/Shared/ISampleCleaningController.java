/*
 * Declares the actions a sample cleaning form can ask its controller for: each one opens a details
 * view for a method, a sample or a set of results, and returns a Future for that work.
 */
package Dcr.UserInterface.Forms.SampleCleaning.Shared;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.UserInterface.Forms.IFormController;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;

import java.util.concurrent.Future;

public interface ISampleCleaningController extends IFormController<ISampleCleaningForm, IFormNavigator>
{

  Future showMethodDetailsAsync(MethodModel method);

  Future showSampleDetailsAsync(SampleInformationModel sampleInformation);

  Future showResultDetailsAsync(MethodModel method, SampleInformationModel sampleInformation,
                                MethodResultsModel methodResults);

}
