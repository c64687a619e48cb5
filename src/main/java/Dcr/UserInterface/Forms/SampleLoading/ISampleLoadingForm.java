/*
 * View side of the sample loading page that its controller fills: method and sample details, an
 * image, the title, subtitle and note text, and whether the breadcrumb is enabled.
 */
package Dcr.UserInterface.Forms.SampleLoading;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.UserInterface.Forms.IForm;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

public interface ISampleLoadingForm extends IForm<ISampleLoadingController> {

    void setMethodInformation(MethodModel methodModel);

    void setSampleInformation(SampleInformationModel sampleInformationModel);

    void setImage(ImageId imageId);

    void setText(String title, String subTitle, String note);

    void setBreadCrumbEnable(boolean enable);

}
