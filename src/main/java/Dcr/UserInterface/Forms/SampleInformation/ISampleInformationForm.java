/*
 * View contract the controller drives to show the sample, project, operator and method values, and
 * to switch start readiness, input fields and breadcrumb on or off.
 */
package Dcr.UserInterface.Forms.SampleInformation;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.UserInterface.Forms.IForm;

public interface ISampleInformationForm extends  IForm<ISampleInformationController>
{
    void setIsReadyToStart(boolean isReadyToStart);
    void setSampleName(String sampleName);
    void setInputsEnable(boolean isEnabled);
    void setProjectName(String projectName);
    void setOperatorName(String operatorName);
    void setMethodInformation(MethodModel methodModel);
    void setBreadCrumbEnable(boolean isEnabled);
}
