/*
 * View contract that the controller fills while a method runs: the method and sample details, the
 * reported start time, and the running elapsed time as a millisecond count.
 */
package Dcr.UserInterface.Forms.MethodInProgress;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.UserInterface.Forms.IForm;

import java.util.Date;

public interface IMethodInProgressForm extends IForm<IMethodInProgressController> {
    void setMethodInformation(MethodModel method);

    void setSampleInformation(SampleInformationModel sampleInfo);

    void setStartTime(Date startTime);

    void setElapsedTime(long elapsedTime);
}
