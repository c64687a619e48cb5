/*
 * Drives the select-operator dialog. It splits the operator names into pages once at construction,
 * tracks the current page, and pushes that page and the pagination state to the view. Page moves
 * run on the calling thread and return an already-completed future. Selecting, cancelling and
 * adding run on a shared cached thread pool; they report their outcome through the selection
 * callback as a SelectOperatorActionModel and then close the dialog. Exceptions from those steps
 * go to the exception manager.
 */
package Dcr.UserInterface.Dialogs.SelectOperator;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.EmptyCompletedFuture;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.DialogControllerBase;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class SelectOperatorController extends DialogControllerBase<ISelectOperatorDialog> implements ISelectOperatorController {
    /**
     * Static, so all controller instances share it. A cached pool creates threads on demand and
     * reuses idle ones, so several async actions may run at once.
     */
    private final static ExecutorService executorService = Executors.newCachedThreadPool();

    private final IRunnableWithParameter<SelectOperatorActionModel> selectedOperatorCallback;
    /**
     * A 1-based index into pages that stays between 1 and pages.size(). The move methods check the
     * bounds before changing it, and createPages never returns an empty list.
     */
    private int currentPageId;
    private final ImmutableList<ImmutableList<String>> pages;
    private final ImmutableList<String> operatorNames;
    private final IDialogFactory dialogFactory;
    private final IExceptionManager exceptionManager;

    public SelectOperatorController(ImmutableList<String> operatorNames, IRunnableWithParameter<SelectOperatorActionModel> selectedOperatorCallback, IDialogFactory dialogFactory, IExceptionManager exceptionManager, IDcrLogger logger) {
        super(logger);
        this.operatorNames = ArgumentHelper.throwIfNull(operatorNames, "operatorNames");
        this.selectedOperatorCallback = ArgumentHelper.throwIfNull(selectedOperatorCallback, "selectedOperatorCallback");
        this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
        // Page sizes come from the dialog's constants, so a page never holds more names than
        // addOperatorNames accepts for that page.
        pages = createPages(this.operatorNames, SelectOperatorDialog.MAX_OPERATORS_FIRST_PAGE, SelectOperatorDialog.MAX_OPERATORS_OTHER_PAGES, logger);
        currentPageId = 1;
    }

    @Override
    public void getReadyForDisplay() {
        try {
            getLogger().info("Entering");
            // Busy is cleared in the finally block, so an exception from the view does not leave
            // the dialog stuck busy.
            getView().setIsBusy(true);
            setPaginationControls(getView(), currentPageId, pages.size(), getLogger());
            updateDisplay(getView(), pages, currentPageId);
        } finally {
            getView().setIsBusy(false);
            getLogger().info("Exiting");
        }
    }

    /**
     * Splits names into consecutive pages, keeping their order. The first page takes up to
     * numberOfOperatorsFirstPage names and every later page up to numberOfOperatorsOtherPages. For
     * example, 12 names with sizes 5 and 6 give pages of 5, 6 and 1, and 5 names give one page of
     * 5. An empty list yields one empty page, so callers can still show page 1.
     */
    public static ImmutableList<ImmutableList<String>> createPages(ImmutableList<String> operatorNames, int numberOfOperatorsFirstPage, int numberOfOperatorsOtherPages, IDcrLogger dcrLogger) {
        ArgumentHelper.throwIfNull(operatorNames, "operatorNames");
        ArgumentHelper.throwIfLessThan(numberOfOperatorsFirstPage, 1, "numberOfOperatorsFirstPage");
        ArgumentHelper.throwIfLessThan(numberOfOperatorsOtherPages, 1, "numberOfOperatorsOtherPages");
        ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
        dcrLogger.info("operatorNames.isEmpty(): %b", operatorNames.isEmpty());
        if (operatorNames.isEmpty()) {
            return ImmutableList.of(ImmutableList.<String>of());
        }
        ImmutableList.Builder<ImmutableList<String>> builder = new ImmutableList.Builder<>();
        int index = 0;
        // Starts with the first-page size and switches to the other-page size once the first page
        // is built.
        int numberOfOperatorNames = numberOfOperatorsFirstPage;
        while (index < operatorNames.size()) {
            ImmutableList.Builder<String> pageBuilder = new ImmutableList.Builder<>();
            // The index check ends the last page early when the names run out.
            for (int j = 0; j < numberOfOperatorNames && index < operatorNames.size(); ++j, ++index) {
                pageBuilder.add(operatorNames.get(index));
            }
            numberOfOperatorNames = numberOfOperatorsOtherPages;
            builder.add(pageBuilder.build());
        }
        return builder.build();
    }

    private static void setPaginationControls(ISelectOperatorDialog dialog, int currentPageId, int numberOfPages, IDcrLogger logger) {
        logger.info("Entering, footerManager: %s, numberOfPages: %d, currentPageId: %d", dialog == null ? "null" : dialog.getClass().getName(), numberOfPages, currentPageId);
        // With one page both arrows are disabled. Otherwise previous is enabled after page 1 and
        // next before the last page, so page 2 of 3 enables both.
        if (numberOfPages == 1) {
            dialog.enableMoveToPreviousPage(false);
            dialog.enableMoveToNextPage(false);
        } else {
            dialog.enableMoveToPreviousPage(currentPageId > 1);
            dialog.enableMoveToNextPage(currentPageId < numberOfPages);
        }
        dialog.setCurrentPageNumber(currentPageId);
        dialog.setMaximumPageNumber(numberOfPages);
        logger.info("Exiting");
    }

    private static void updateDisplay(ISelectOperatorDialog dialog, ImmutableList<ImmutableList<String>> operators, int currentPageId) {
        // currentPageId is 1-based, hence the minus one. Only page 1 gets the add-new-operator
        // button, which matches its smaller capacity.
        dialog.addOperatorNames(operators.get(currentPageId - 1), currentPageId == 1);
    }

    @Override
    public Future addNewOperatorAsync() {
        // Busy is set on the calling thread before the task is queued; the task and the keyboard
        // callback clear it.
        getView().setIsBusy(true);
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The keyboard opens with empty initial text. When it returns a name, the
                    // callback is told this is an add (true) with that name, and then the
                    // selection dialog closes.
                    dialogFactory.showKeyboard(getView().getLocalizer().getString(LocalizedStringId.EnterOperatorNameWord), "", new IRunnableWithParameter<String>() {
                        @Override
                        public void run(String operatorName) {
                            try {
                                selectedOperatorCallback.run(new SelectOperatorActionModel(true, operatorName));
                                DialogHelper.closeDialog(getView(), logger);
                            } catch (Exception ex) {
                                exceptionManager.handleException(ex);
                            } finally {
                                getView().setIsBusy(false);
                            }
                        }
                    });
                } catch (Exception ex) {
                    getView().setIsBusy(false);
                    exceptionManager.handleException(ex);
                } finally {
                    getView().setIsBusy(false);
                }
            }
        });
    }

    @Override
    public Future setSelectedOperatorAsync(final String operatorName) {
        // The callback runs before the dialog closes, so if the callback throws, the dialog stays
        // open and the error goes to the exception manager.
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    selectedOperatorCallback.run(new SelectOperatorActionModel(false, operatorName));
                    DialogHelper.closeDialog(getView(), logger);
                } catch (Exception ex) {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }

    @Override
    public Future cancelAsync() {
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cancel is reported as isAddOperator false with a null name, which callers
                    // can tell apart from a real selection.
                    selectedOperatorCallback.run(new SelectOperatorActionModel(false, null));
                    DialogHelper.closeDialog(getView(), logger);
                } catch (Exception ex) {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }

    @Override
    public Future moveToNextPageAsync() {
        try {
            getLogger().info("Entering, currentPageId: %d, number of pages: %d", currentPageId, pages.size());
            getView().setIsBusy(true);
            // Already on the last page, so nothing changes; the finally block still clears busy.
            if (currentPageId >= pages.size()) {
                return EmptyCompletedFuture.completedFuture;
            }
            // The page counter is advanced before both view updates, so the names and the
            // pagination both show the new page.
            updateDisplay(getView(), pages, ++currentPageId);
            setPaginationControls(getView(), currentPageId, pages.size(), getLogger());
            return EmptyCompletedFuture.completedFuture;
        } finally {
            getView().setIsBusy(false);
            getLogger().info("Exiting");
        }
    }

    @Override
    public Future moveToPreviousPageAsync() {
        try {
            getLogger().info("Entering, currentPageId: %d, number of pages: %d", currentPageId, pages.size());
            getView().setIsBusy(true);
            // Already on page 1, so there is nothing to move back to.
            if (currentPageId <= 1) {
                return EmptyCompletedFuture.completedFuture;
            }
            updateDisplay(getView(), pages, --currentPageId);
            setPaginationControls(getView(), currentPageId, pages.size(), getLogger());
            getLogger().info("Exiting");
            return EmptyCompletedFuture.completedFuture;
        } finally {
            getView().setIsBusy(false);
            getLogger().info("Exiting");
        }
    }

    //region Dispose/Finalize methods
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // The lock and the two flags make close idempotent: a repeated or waiting call sees closed
        // and returns without doing anything.
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }
            isClosing = true;
            try {
            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }
    //endregion Dispose/Finalize methods
}
