/*
 * Declares the setters a controller uses to push the method, sample, project and operator values,
 * save readiness and input enabling into the edit-sample-info view.
 */
package Dcr.UserInterface.Dialogs.EditSampleInfo;

import Dcr.UserInterface.Dialogs.IDialogView;

public interface IEditSampleInfoDialog
   extends IDialogView<IEditSampleInfoController>
{
   public void setMethodName(String methodName);
   public void setSampleName(String sampleName);
   public void setProjectName(String projectName);
   public void setOperatorName(String operatorName);
   public void setIsReadyToSave(boolean isReadyToSave);
   public void setInputsEnable(boolean isEnable);
}
