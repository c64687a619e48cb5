/*
 * Declares the operations the project selection view calls on its controller; each returns a
 * Future for work that may finish later.
 */
package Dcr.UserInterface.Dialogs.SelectProject;

import Dcr.UserInterface.Dialogs.IDialogController;

import java.util.concurrent.Future;

public interface ISelectProjectController extends IDialogController<ISelectProjectDialog>
{
    Future cancelAsync();
    Future setSelectedProjectAsync(String projectName);
    Future clearSelectedProjectAsync();

    Future moveToNextPageAsync();
    Future moveToPreviousPageAsync();
}
