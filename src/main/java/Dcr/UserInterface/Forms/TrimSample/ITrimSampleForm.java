/*
 * Declares what the trim-sample view lets its controller set: the selected method and sample, an
 * image, the heading, instruction and action text, and whether the breadcrumb is enabled.
 */
package Dcr.UserInterface.Forms.TrimSample;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.UserInterface.Forms.IForm;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

public interface ITrimSampleForm extends IForm<ITrimSampleController> {
  void setMethodInformation(MethodModel methodModel);
  void setSampleInformation(SampleInformationModel sampleInformationModel);
  void setImage(ImageId imageId);
  void setText(String headingText, String instructions, String actionText);
  void setBreadCrumbEnable(boolean isEnabled);
}
