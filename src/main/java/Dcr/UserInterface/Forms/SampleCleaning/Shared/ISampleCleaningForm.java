/*
 * Declares what the sample cleaning controller can set on its view: breadcrumb context from the
 * method, sample and results, an image, title, instructions and notes text, and a warning state.
 */
package Dcr.UserInterface.Forms.SampleCleaning.Shared;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.UserInterface.Forms.IForm;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

public interface ISampleCleaningForm extends IForm<ISampleCleaningController> {
  void setBreadCrumbDetails(MethodModel methodName, SampleInformationModel sampleInformation,
                            MethodResultsModel methodResults);

  void setImage(ImageId uiResourceId);

  void setText(String title, String instructions, String notes);

  void setWarning(boolean isWarning);
}
