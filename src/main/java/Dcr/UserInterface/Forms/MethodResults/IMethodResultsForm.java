package Dcr.UserInterface.Forms.MethodResults;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.UserInterface.Forms.IForm;

import java.util.Date;

/**
 * A form used to communicate information about an executed method.
 */
public interface IMethodResultsForm extends IForm<IMethodResultsController> {

    /**
     * Set information about the method to display.
     * @param info Information about the method to display.
     */
    void setMethodInformation(final MethodModel info);

    /**
     * Set information about the sample to display.
     * @param info Information about the sample to display.
     */
    void setSampleInformation(final SampleInformationModel info);

    /**
     * Set information about the method results to display.
     * @param info Information about the method results to display.
     */
    void setMethodResultsInformation(final MethodResultsModel info);

    /**
     * Set the start time to display for sample identification.
     * @param startTime The sample start time to display.
     */
    void setStartTime(final Date startTime);

    /**
     * Set the elapsed method time to display.
     * @param elapsedMethodTime The elapsed method time.
     */
    void setElapsedTime(final long elapsedMethodTime);
}
