/*
 * Actions the select-operator view forwards to its controller; each returns a Future so the view
 * need not wait for the work.
 */
package Dcr.UserInterface.Dialogs.SelectOperator;

import Dcr.UserInterface.Dialogs.IDialogController;

import java.util.concurrent.Future;

public interface ISelectOperatorController extends IDialogController<ISelectOperatorDialog> {
    Future cancelAsync();
    Future setSelectedOperatorAsync(String operatorName);
    Future addNewOperatorAsync();
    Future moveToNextPageAsync();
    Future moveToPreviousPageAsync();
}
