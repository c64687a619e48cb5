/*
 * Controller contract for the sample information dialog view.
 */
package Dcr.UserInterface.Dialogs.ViewSampleInfo;

import Dcr.UserInterface.Dialogs.IDialogController;

import java.util.concurrent.Future;

public interface IViewSampleInfoController
        extends IDialogController<IViewSampleInfoDialog> {

    /**
     * The shown implementation closes the dialog on a pooled thread.
     */
    Future cancelAsync();
}
