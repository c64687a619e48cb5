package Dcr.UserInterface.Forms.MethodResults;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.UserInterface.Forms.IFormController;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;

import java.util.concurrent.Future;

/**
 * Exposes controls for displaying information about method results.
 */
public interface IMethodResultsController extends IFormController<IMethodResultsForm, IFormNavigator> {

    /**
     * Display information about a specified method.
     * @param details Method details to display.
     * @return A messaging object used to communicate with the form.
     */
    Future showMethodDetailsAsync(MethodModel details);

    /**
     * Display information about a specified sample.
     * @param details Sample details to display.
     * @return A messaging object used to communicate with the form.
     */
    Future showSampleDetailsAsync(SampleInformationModel details);

    /**
     * Show details for a method result.
     * @param method Method details to display.
     * @param sample Sample details to display.
     * @param results Method result details to display.
     * @return A messaging object used to communicate with the form.
     */
    Future showResultDetailsAsync(MethodModel method, SampleInformationModel sample, MethodResultsModel results);
}
