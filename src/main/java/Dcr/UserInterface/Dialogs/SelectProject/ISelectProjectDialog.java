/*
 * Declares what the project selection controller drives on its view: filling one page of project
 * buttons, with or without a none choice, and updating the page navigation controls.
 */
package Dcr.UserInterface.Dialogs.SelectProject;

import Dcr.UserInterface.Dialogs.IDialogView;

import com.google.common.collect.ImmutableList;

public interface ISelectProjectDialog extends IDialogView<ISelectProjectController>
{
    void addProjectNames(ImmutableList<String> projectNames, boolean showNoneButton);

    void enableMoveToPreviousPage(boolean enable);
    void enableMoveToNextPage(boolean enable);
    void setCurrentPageNumber(int currentPageNumber);
    void setMaximumPageNumber(int maximumPageNumber);
}
