package Dcr.UserInterface.Dialogs.ViewMethodResults;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.UserInterface.Dialogs.IDialogView;

import java.util.Date;

/**
 * Interface for a class which shows the method result details.
 */
public interface IViewMethodResultsDialog extends IDialogView<IViewMethodResultsController>
{   
    /**
     * Sets the method details.
     * @param methodModel MethodModel.
     * @param sampleInfo SampleInformationModel.
     * @param methodResults MethodResultsModel.
     * @param startTime Method start time.
     * @param elapsedMilliseconds Time taken for the method to run.
     */
    public void setDetails(MethodModel methodModel, SampleInformationModel sampleInfo, 
        MethodResultsModel methodResults, Date startTime, long elapsedMilliseconds);
}
