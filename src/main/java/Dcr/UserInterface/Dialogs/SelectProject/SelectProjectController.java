/*
 * Splits a list of project names into pages, shows one page at a time on the dialog, and reports
 * the user's choice through a callback. The constructor builds every page once. getReadyForDisplay
 * and the page-move methods push the current page and the navigation state to the view, tracked by
 * the one-based currentPageId. Selecting, clearing and cancelling run on a shared cached thread
 * pool, which invokes the callback and then closes the dialog, passing any exception to the
 * exception manager. Page moves run on the caller's thread and return an already completed future.
 */
package Dcr.UserInterface.Dialogs.SelectProject;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.EmptyCompletedFuture;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.DialogControllerBase;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class SelectProjectController extends DialogControllerBase<ISelectProjectDialog> implements ISelectProjectController
{
    /**
     * Shared by all controller instances; selection and cancel tasks run here, so the callback and
     * the dialog closing happen on a pool thread rather than the caller's.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    private final ImmutableList<String> projectNames;
    /**
     * Never empty: an empty name list still yields a single empty page, so pages.size() is at
     * least 1 and page 1 always exists.
     */
    private final ImmutableList<ImmutableList<String>> pages;
    private final IRunnableWithParameter<String> selectedProjectCallback;
    /**
     * One-based index into pages; it stays within 1..pages.size() because both move methods check
     * the bounds before changing it.
     */
    private int currentPageId;
    private final IExceptionManager exceptionManager;

    public SelectProjectController(
            ImmutableList<String> projectNames,
            IRunnableWithParameter<String> selectedProjectCallback,
            IExceptionManager exceptionManager,
            IDcrLogger dcrLogger)
    {
        super(dcrLogger);

        this.projectNames = ArgumentHelper.throwIfNull(projectNames, "projectNames");
        this.selectedProjectCallback = ArgumentHelper.throwIfNull(selectedProjectCallback, "selectedProjectCallback");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");

        // Create project name pagination...
        pages = createPages(this.projectNames, SelectProjectDialog.MAX_PROJECTS_FIRST_PAGE, SelectProjectDialog.MAX_PROJECTS_OTHER_PAGES, dcrLogger);
        // Starts on the first page, the only page that shows the none option.
        currentPageId = 1;
    }


    @Override
    public void getReadyForDisplay()
    {
        try
        {
            getLogger().info("Entering");

            // Marks the view busy while it is filled; the finally block clears the flag even if an
            // update throws.
            getView().setIsBusy(true);

            // Pagination controls must be set before updateDisplay() is called.
            setPaginationControls(getView(), currentPageId, pages.size(), getLogger());
            updateDisplay(getView(), pages, currentPageId);
        }
        finally
        {
            getView().setIsBusy(false);

            getLogger().info("Exiting");
        }
    }

    @Override
    public Future clearSelectedProjectAsync()
    {
        // setSelectedProjectAsync turns this null into an empty string, so the callback receives
        // "" for the none choice but null for a cancel.
        return setSelectedProjectAsync(null);
    }

    @Override
    public Future setSelectedProjectAsync(final String projectName)
    {
        return executorService.submit(new Runnable() {
            @Override public void run() {
                try
                {
                    String name = (projectName == null) ? "" : projectName; // blank or empty means no project selected
                    selectedProjectCallback.run(name);
                    // Closes only after the callback has returned; if the callback throws, the
                    // dialog stays open and the exception goes to the exception manager instead.
                    DialogHelper.closeDialog(getView(), logger);
                }
                catch(Exception ex)
                {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }

    @Override
    public Future cancelAsync()
    {
        return executorService.submit(new Runnable() {
            @Override public void run() {
                try
                {
                    // Passes null, unlike the empty string sent for the none choice, so the
                    // callback can tell a cancel apart from clearing the selection.
                    selectedProjectCallback.run(null);
                    DialogHelper.closeDialog(getView(), logger);
                }
                catch(Exception ex)
                {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }

    @Override
    public Future moveToNextPageAsync()
    {
        // Runs on the calling thread and returns an already completed future, so a caller waiting
        // on it never blocks.
        try
        {
            getView().setIsBusy(true);

            getLogger().info("Entering, currentPageId: %d, number of pages: %d", currentPageId, pages.size());

            // On the last page nothing changes, although the finally block still logs and clears
            // the busy flag.
            if(currentPageId >= pages.size())
            {
                // Already on last page...
                return EmptyCompletedFuture.completedFuture;
            }

            // Pre-increments so the view shows the new page; for example, moving from page 1 of 3
            // shows page 2 (list index 1), after which the previous and next controls are both
            // enabled.
            updateDisplay(getView(), pages, ++currentPageId);
            setPaginationControls(getView(), currentPageId, pages.size(), getLogger());

            return EmptyCompletedFuture.completedFuture;
        }
        finally
        {
            getLogger().info("Exiting");

            getView().setIsBusy(false);
        }
    }

    @Override
    public Future moveToPreviousPageAsync()
    {
        try
        {
            getView().setIsBusy(true);

            getLogger().info("Entering, currentPageId: %d, number of pages: %d", currentPageId, pages.size());

            // On page 1 nothing changes; the finally block still runs.
            if(currentPageId <= 1)
            {
                // Already on first page...
                return EmptyCompletedFuture.completedFuture;
            }

            // Pre-decrements; from page 2 of 2 this shows page 1 with its none option, then
            // disables previous and enables next.
            updateDisplay(getView(), pages, --currentPageId);
            setPaginationControls(getView(), currentPageId, pages.size(), getLogger());

            return EmptyCompletedFuture.completedFuture;
        }
        finally
        {
            getLogger().info("Exiting");

            getView().setIsBusy(false);
        }
    }

    /**
     * Splits the names into consecutive pages in input order: the first holds at most
     * numberOfProjectsFirstPage names and each later page at most numberOfProjectsOtherPages. For
     * example, 12 names with sizes 5 and 6 give pages of 5, 6 and 1. An empty list gives one empty
     * page, so the dialog still has a first page for the none option. Throws if the names or the
     * logger is null, or if either size is below 1.
     */
    public static ImmutableList<ImmutableList<String>> createPages(ImmutableList<String> projectNames, int numberOfProjectsFirstPage, int numberOfProjectsOtherPages, IDcrLogger dcrLogger)
    {
        ArgumentHelper.throwIfNull(projectNames, "projectNames");
        ArgumentHelper.throwIfLessThan(numberOfProjectsFirstPage, 1, "numberOfProjectsFirstPage");
        ArgumentHelper.throwIfLessThan(numberOfProjectsOtherPages, 1, "numberOfProjectsOtherPages");
        ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        dcrLogger.info("projectNames.isEmpty(): %b", projectNames.isEmpty());

        if(projectNames.isEmpty())
        {
            return ImmutableList.of(ImmutableList.<String>of());
        }

        ImmutableList.Builder<ImmutableList<String>> builder = new ImmutableList.Builder<ImmutableList<String>>();

        int index = 0;
        // The first pass of the loop uses the first-page size; every later pass uses the
        // other-pages size, which is set at the end of each pass.
        int numberOfProjectNames = numberOfProjectsFirstPage;
        while(index < projectNames.size())
        {
            ImmutableList.Builder<String> pageBuilder = new ImmutableList.Builder<String>();
            // Stops when the page is full or the names run out, so only the final page can be
            // short.
            for(int j = 0; j < numberOfProjectNames && index < projectNames.size(); ++j, ++index)
            {
                pageBuilder.add(projectNames.get(index));
            }

            numberOfProjectNames = numberOfProjectsOtherPages; // all pages after the first have max number projects for other pages...
            builder.add(pageBuilder.build());
        }

        return builder.build();
    }

    /**
     * Enables previous only past page 1 and next only before the last page, and disables both when
     * there is a single page; then writes the current and maximum page numbers to the view.
     */
    private static void setPaginationControls(ISelectProjectDialog dialog, int currentPageId, int numberOfPages, IDcrLogger logger)
    {
        logger.info("Entering, footerManager: %s, numberOfPages: %d, currentPageId: %d", (dialog == null) ? "null" : dialog.getClass().getName(), numberOfPages, currentPageId);

        if(numberOfPages == 1)
        {
            dialog.enableMoveToPreviousPage(false);
            dialog.enableMoveToNextPage(false);
        }
        else
        {
            dialog.enableMoveToPreviousPage(currentPageId > 1);
            dialog.enableMoveToNextPage(currentPageId < numberOfPages);
        }

        dialog.setCurrentPageNumber(currentPageId);
        dialog.setMaximumPageNumber(numberOfPages);

        logger.info("Exiting");
    }

    /**
     * Converts the one-based page id to a zero-based list index, so page 1 maps to pages.get(0);
     * an id outside 1..pages.size() would make get throw.
     */
    private static void updateDisplay(ISelectProjectDialog dialog, ImmutableList<ImmutableList<String>> pages, int currentPageId)
    {
        dialog.addProjectNames(pages.get(currentPageId - 1), (currentPageId == 1)); // first page presents "none" option, all other pages do not.
    }



    /**
     * Together with isClosing, lets close change state only on its first call; later calls return
     * at once.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception
    {
        // The lock makes checking and setting the flags atomic, so concurrent callers cannot both
        // pass the checks.
        synchronized(synchronizer)
        {
            if(closed)
                return;

            if (isClosing) {
                return;
            }

            isClosing = true;

            closed = true;
            isClosing = false;
        }
    }
}
