/*
 * Declares the sample-info reply operation, taking a button action id plus four entered texts and
 * returning a Future for the asynchronous send.
 */
package JaltaRen.UserInterface.Dialogs.AresInputSampleInfo;

import JaltaRen.UserInterface.Dialogs.Shared.IAresBaseDialogController;

import java.util.concurrent.Future;

public interface IAresSampleInfoInputDialogController
        extends IAresBaseDialogController<IAresSampleInfoInputDialog> {
    
    Future replyToPopupCommandAsync(String buttonActionID, String sampleName, String operatorName,
            String projectName, String notes);
} //End interface
