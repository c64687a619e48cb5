/*
 * Adds nothing to IDialogController; it only fixes its view type to IMethodDetailsDialog.
 */
package Dcr.UserInterface.Dialogs.MethodDetails;

import Dcr.UserInterface.Dialogs.IDialogController;

public interface IMethodDetailsController
        extends IDialogController<IMethodDetailsDialog> {
}
