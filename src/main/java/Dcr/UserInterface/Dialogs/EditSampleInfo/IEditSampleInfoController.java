/*
 * Declares what the edit-sample-info dialog can ask of its controller: five actions that run in
 * the background and return a Future, and two clears that run at once.
 */
package Dcr.UserInterface.Dialogs.EditSampleInfo;

import Dcr.UserInterface.Dialogs.IDialogController;

import java.util.concurrent.Future;

public interface IEditSampleInfoController
   extends IDialogController<IEditSampleInfoDialog>
{
   public Future saveEditAsync();
   public Future cancelEditAsync();
   public Future showAddSampleName(String currentSampleName);
   public Future showAddProject(String currentProjectName);
   public Future showAddOperator(String currentOperatorName);
   public void clearProjectName();
   public void clearOperatorName();
}
