/*
 * Calls the controller makes on the select-operator view: showing one page of operator names,
 * optionally with an add-new button, and updating the pagination controls.
 */
package Dcr.UserInterface.Dialogs.SelectOperator;

import Dcr.UserInterface.Dialogs.IDialogView;

import com.google.common.collect.ImmutableList;

public interface ISelectOperatorDialog extends IDialogView<ISelectOperatorController> {
    void addOperatorNames(ImmutableList<String> operatorNames, boolean showAddNewOperatorButton);
    void enableMoveToPreviousPage(boolean enable);
    void enableMoveToNextPage(boolean enable);
    void setCurrentPageNumber(int currentPageNumber);
    void setMaximumPageNumber(int maximumPageNumber);
}
