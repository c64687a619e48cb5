/*
 * Declares what can be pushed into the final-sample-review form: method and sample models for the
 * breadcrumb, a picture, title, instruction and action text, and whether the breadcrumb is
 * enabled.
 */
package Dcr.UserInterface.Forms.FinalSampleReview;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.UserInterface.Forms.IForm;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

public interface IFinalSampleReviewForm extends IForm<IFinalSampleReviewController> {

    public void setMethodInformation(MethodModel methodModel);

    public void setSampleInformation(SampleInformationModel sampleInformation);
    
    public void setImage(ImageId image);
    
    public void setText(String title, String instructions, String action);
    
    public void setBreadCrumbEnable(boolean isEnable);
}
