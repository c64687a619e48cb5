/*
 * View contract for the incorrect-geometry dialog, through which the controller pushes the current
 * head gap in millimetres.
 */
package Dcr.UserInterface.Dialogs.IncorrectGeometry;

import Dcr.UserInterface.Dialogs.IDialogView;

public interface IIncorrectGeometryDialog extends IDialogView<IIncorrectGeometryController> {

    void setCurrentGap(double gapInMm);
}
