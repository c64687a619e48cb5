/*
 * View contract through which the controller fills the sample information dialog.
 */
package Dcr.UserInterface.Dialogs.ViewSampleInfo;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.UserInterface.Dialogs.IDialogView;

public interface IViewSampleInfoDialog
        extends IDialogView<IViewSampleInfoController> {

    /**
     * The controller calls this during getReadyForDisplay with the selected method and sample.
     */
    void setInformation(MethodModel method, SampleInformationModel sampleInformation);
}
