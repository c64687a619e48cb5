/*
 * Controller contract for the sample-information screen: four dialog actions (method details,
 * sample name, project, operator) that each return a Future, plus synchronous clearing of the
 * project and operator names.
 */
package Dcr.UserInterface.Forms.SampleInformation;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.UserInterface.Forms.IFormController;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;

import java.util.concurrent.Future;

public interface ISampleInformationController extends IFormController<ISampleInformationForm, IFormNavigator> 
{
    Future showMethodDetailsAsync(MethodModel method);
    Future showAddSampleName(String currentSampleName);
    Future showAddProject(String currentProjectName);
    Future showAddOperator(String currentOperatorName);
    void clearProjectName();
    void clearOperatorName();
}
