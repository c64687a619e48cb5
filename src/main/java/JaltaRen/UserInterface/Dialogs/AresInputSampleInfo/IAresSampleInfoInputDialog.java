/*
 * Declares the sample-info dialog view, which the controller asks to show itself without
 * arguments.
 */
package JaltaRen.UserInterface.Dialogs.AresInputSampleInfo;

import JaltaRen.UserInterface.Dialogs.Shared.IAresBaseDialog;

public interface IAresSampleInfoInputDialog
        extends IAresBaseDialog<IAresSampleInfoInputDialogController> {

    void showSampleInfoInputDialog();
    
    @Deprecated
    void closeSampleInfoInputDialog();
}
