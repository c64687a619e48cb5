/*
 * Drives the method-selection form. getReadyForDisplay turns the instrument light off, registers
 * footer handlers for paging, refresh and settings, then loads methods on a shared pool, splits
 * them into pages sized by the view and shows page 1. Page ids are 1-based, and methodPages and
 * currentPageId are replaced by the load task while the footer handlers read them.
 * startMethodAsync fetches workflow information and checks incorrect geometry, then high
 * temperature, then calibration before navigating. goToForm, close and most error paths call
 * releaseResources, which drops every footer handler this controller registered.
 */
package Dcr.UserInterface.Forms.MethodSelect;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.GeometryInformation.GeometryInformationModel;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodWorkflowInformationModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.EmptyCompletedFuture;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Forms.FormControllerBase;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;
import Dcr.UserInterface.Shared.GeometryHelper.IGeometryHelper;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class MethodSelectController extends FormControllerBase<IMethodSelectForm, IFormNavigator> implements IMethodSelectController
{
    /**
     * Static, so all controller instances share one cached pool that creates threads on demand;
     * the blocking future.get calls below run on its threads, not the caller's.
     */
    private final static ExecutorService executorService;
    static
    {
        executorService = Executors.newCachedThreadPool();
    }

    private final ITriosLink triosLink;
    private final IDcrInstrument dcrInstrument;
    private final IFooterManager sharedFooterManager;
    private final IExceptionManager exceptionManager;
    private final IDialogFactory dialogFactory;
    private final IGeometryHelper geometryHelper;

    /**
     * Methods per page, copied from the view in setView; createPages uses it as the page size.
     */
    private int maxNumberOfMethods;
    /**
     * Never empty: it starts as one empty page and createPages returns one empty page for an empty
     * list, so the page count is at least 1.
     */
    private ImmutableList<ImmutableList<MethodModel>> methodPages;
    /**
     * 1-based id of the shown page; it stays 0 until the first load sets it to 1.
     */
    private int currentPageId;
    private final Runnable reLocalizeSharedFooterCallback;

    public MethodSelectController(ITriosLink triosLink, IDcrInstrument dcrInstrument, IFooterManager sharedFooterManager, IFormNavigator navigator,
                                  IExceptionManager exceptionManager, IDialogFactory dialogFactory, IDcrLogger logger, Runnable reLocalizeSharedFooterCallback,
                                  IGeometryHelper geometryHelper)
    {
        super(navigator, logger);

        this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
        this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
        this.sharedFooterManager = ArgumentHelper.throwIfNull(sharedFooterManager, "sharedFooterManager");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
        this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
        this.geometryHelper = ArgumentHelper.throwIfNull(geometryHelper, "geometryHelper");
        this.reLocalizeSharedFooterCallback = ArgumentHelper.throwIfNull(reLocalizeSharedFooterCallback, "reLocalizeSharedFooterCallback");

        // One empty page makes the page count 1, so the call below disables both paging buttons
        // until methods arrive.
        methodPages = ImmutableList.of(ImmutableList.of());

        setPaginationControls(this.sharedFooterManager, currentPageId, methodPages.size(), getLogger());
    }

    private void displayPreviousPage()
    {
        getLogger().info("Entering, currentPageId: %d, number of pages: %d", currentPageId, methodPages.size());

        // Page 1 has no previous page; a footer request that arrives anyway is logged and ignored.
        if (currentPageId <=1)
        {
            getLogger().warning("Gratituous call");
            return;
        }

        --currentPageId;
        updateDisplay(getView(), methodPages, currentPageId);
        setPaginationControls(sharedFooterManager, currentPageId, methodPages.size(), getLogger());

        getLogger().info("Exiting");
    }

    private void displayNextPage()
    {
        getLogger().info("Entering, currentPageId: %d, number of pages: %d", currentPageId, methodPages.size());

        // On the last page currentPageId equals the page count, so there is no next page.
        if (currentPageId >= methodPages.size())
        {
            getLogger().warning("Gratituous call");
            return;
        }

        ++currentPageId;
        updateDisplay(getView(), methodPages, currentPageId);
        setPaginationControls(sharedFooterManager, currentPageId, methodPages.size(), getLogger());

        getLogger().info("Exiting");
    }

    private static void setPaginationControls(IFooterManager footerManager, int currentPageId, int numberOfPages, IDcrLogger logger)
    {
        logger.info("Entering, footerManager: %s, numberOfPages: %d, currentPageId: %d", (footerManager == null) ? "null" : footerManager.getClass().getName(), numberOfPages, currentPageId);

        // A single page disables both arrows and returns early, leaving the page numbers and head
        // up/down controls as they were.
        if (numberOfPages == 1)
        {
            footerManager.enableMoveToPreviousPage(false);
            footerManager.enableMoveToNextPage(false);
            return;
        }

        // Example with 3 pages: on page 1 previous is off and next is on; on page 3 previous is on
        // and next is off; on page 2 both are on.
        footerManager.enableMoveToPreviousPage(currentPageId > 1);
        footerManager.enableMoveToNextPage(currentPageId < numberOfPages);
        footerManager.setCurrentPageNumber(currentPageId);
        footerManager.setMaximumPageNumber(numberOfPages);
        footerManager.enableHeadDown(true);
        footerManager.enableHeadUp(true);

        logger.info("Exiting");
    }

    @Override
    public Future showMethodInfoAsync(final MethodModel methodModel)
    {
        // Busy is set on the calling thread; it is cleared either by the task's finally or by the
        // catch below if submitting fails.
        BusyManager.setIsBusy(true);

        try
        {
            return executorService.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The task blocks its pool thread on get until the details arrive, then
                        // shows them under the method's name.
                        Future<MethodDetailsModel> future = triosLink.getMethodDetailsAsync(methodModel.getMethodId());
                        MethodDetailsModel methodDetailsModel = future.get();
                        dialogFactory.showMethodDetails(methodModel.getMethodName(), methodDetailsModel);
                    }
                    catch (Exception ex)
                    {
                        // A failure drops this controller's footer handlers before the exception
                        // manager sees it.
                        releaseResources();
                        exceptionManager.handleException(ex);
                    }
                    finally
                    {
                        BusyManager.setIsBusy(false);
                    }
                }
            });
        }
        catch (Exception ex)
        {
            // Reached only if submit itself throws, so no task will clear busy; it is cleared here
            // and an already-completed future is returned.
            BusyManager.setIsBusy(false);
            exceptionManager.handleException(ex);

            return EmptyCompletedFuture.completedFuture;
        }
    }

    @Override
    public Future startMethodAsync(final MethodModel methodModel)
    {
        BusyManager.setIsBusy(true);
        // The selection is recorded before the task is queued, so it is set even if the later
        // workflow checks fail.
        triosLink.setSelectedMethod(methodModel);

        return executorService.submit(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    triosLink.resetSelectedSampleName();
                    Future<MethodWorkflowInformationModel> future = triosLink.getMethodWorkflowInformationAsync(methodModel.getMethodId());
                    // Blocks the worker thread until the method's workflow information is
                    // returned.
                    final MethodWorkflowInformationModel firstWorkflowInformation = future.get();

                    // Geometry install -> Temperature consent -> Calibrate
                    final GeometryInformationModel geometryInformationModel = firstWorkflowInformation.getGeometry();
                    // Geometry and its image id are stored on the link before any check, so later
                    // forms and the incorrect-geometry dialog use the same values.
                    triosLink.setGeometry(geometryInformationModel.getGeometry());
                    triosLink.setGeometryImageId(geometryInformationModel.getGeometryImageId());

                    // Incorrect geometry takes precedence: in this branch neither high temperature
                    // nor calibration is checked.
                    if (!geometryInformationModel.getIsCorrect())
                    {
                        getLogger().warning("Incorrect geometry detected!");

                        dialogFactory.showIncorrectGeometry(new IRunnableWithParameter<Boolean>()
                        {
                            @Override
                            public void run(Boolean userSelectedNewMethod)
                            {
                                try
                                {
                                    // True keeps the user on this form to pick another method;
                                    // false sends them to the form that confirms the correct
                                    // geometry is installed.
                                    if (userSelectedNewMethod)
                                    {
                                        getLogger().info("End user selected new method!");
                                        return;
                                    }

                                    goToForm(FormIdEnum.CorrectGeometryInstalled);
                                }
                                catch (Exception ex)
                                {
                                    releaseResources();
                                    exceptionManager.handleException(ex);
                                }
                            }
                        }, geometryInformationModel.getGeometry(), geometryInformationModel.getGeometryImageId(), geometryHelper);

                    }
                    else if (firstWorkflowInformation.getIsHighTemperature())
                    {
                        getLogger().warning("High temperature step detected in the test!");
                        // The calibration check is deferred into this callback, so navigation
                        // happens only after the user accepts the high-temperature risk.
                        dialogFactory.showHighTemperatureWarning(new IRunnableWithParameter<Boolean>()
                        {
                            @Override
                            public void run(Boolean userAcceptedRisk)
                            {
                                try
                                {
                                    // Refusing simply returns, leaving the user on the method list
                                    // with the footer handlers still registered.
                                    if (!userAcceptedRisk)
                                    {
                                        getLogger().info("End user did not consent high temperature, going back to selecting methods!");
                                        return;
                                    }

                                    if (firstWorkflowInformation.getNeedsCalibration())
                                    {
                                        getLogger().warning("Geometry needs calibration!");
                                        goToForm(FormIdEnum.GeometryCalibration);
                                    }
                                    else
                                    {
                                        getLogger().info("Everything is ok, moving to Sample info!");
                                        goToForm(FormIdEnum.SampleInformation);
                                    }
                                }
                                catch (Exception ex)
                                {
                                    releaseResources();
                                    exceptionManager.handleException(ex);
                                }
                            }
                        });
                    }
                    else if (firstWorkflowInformation.getNeedsCalibration())
                    {
                        getLogger().warning("Geometry needs calibration!");
                        goToForm(FormIdEnum.GeometryCalibration);
                    }
                    else
                    {
                        getLogger().info("Everything is ok, moving to Sample info!");
                        goToForm(FormIdEnum.SampleInformation);
                    }
                }
                catch (Exception ex)
                {
                    // This failure path also turns the instrument light off, unlike the other
                    // error handlers in this class.
                    releaseResources();
                    dcrInstrument.turnLightOffAsync();
                    exceptionManager.handleException(ex);
                }
                finally
                {
                    // Runs when the task ends, whichever branch was taken.
                    BusyManager.setIsBusy(false);
                }
            }
        });
    }

    @Override
    public void postInitUpdate()
    {
    }

    @Override
    public void setView(IMethodSelectForm view)
    {
        super.setView(view);
        // super.setView stores the view first, so getView here returns the new form; the page size
        // used by later loads comes from it.
        maxNumberOfMethods = getView().getMaximumMethods();
    }

    @Override
    public void next()
    {
    }

    @Override
    public void getReadyForDisplay()
    {
        getLogger().info("Entering");

        try
        {
            // The load task below clears busy in its finally.
            BusyManager.setIsBusy(true);
            dcrInstrument.turnLightOffAsync();
            getLogger().info("Light is truned off");

            // Each handler is registered with this controller as owner, so releaseResources can
            // remove them all in a single call.
            sharedFooterManager.registerMoveToPreviousPageRequestHandler(this, new IRunnableWithParameter<Object>()
            {
                @Override
                public void run(Object source)
                {
                    try
                    {
                        getLogger().info("Entering");
                        displayPreviousPage();
                    }
                    catch (Exception ex)
                    {
                        releaseResources();
                        exceptionManager.handleException(ex);
                    }
                    finally
                    {
                        getLogger().info("Exiting");
                    }

                }
            });

            sharedFooterManager.registerMoveToNextPageRequestHandler(this, new IRunnableWithParameter<Object>()
            {
                @Override
                public void run(Object source)
                {
                    try
                    {
                        getLogger().info("Entering");
                        displayNextPage();
                    }
                    catch (Exception ex)
                    {
                        releaseResources();
                        exceptionManager.handleException(ex);
                    }
                    finally
                    {
                        getLogger().info("Exiting");
                    }
                }
            });

            sharedFooterManager.registerRefreshMethodsRequestHandler(this, new IRunnableWithParameter<Object>()
            {
                @Override
                public void run(Object source)
                {
                    try
                    {
                        getLogger().info("Entering");
                        // Refresh passes true so the link reloads methods; the initial load below
                        // passes false.
                        loadMethodsAsync(true);
                    }
                    catch (Exception ex)
                    {
                        releaseResources();
                        exceptionManager.handleException(ex);
                    }
                    finally
                    {
                        getLogger().info("registerRefreshMethodsRequestHandler(): Exiting");
                    }
                }
            });

            sharedFooterManager.registerNavigateToSettingsRequestHandler(this, new IRunnableWithParameter<Object>()
            {
                @Override
                public void run(Object o)
                {
                    try
                    {
                        getLogger().info("Entering");
                        dialogFactory.showSettings(reLocalizeSharedFooterCallback);
                    }
                    catch (Exception ex)
                    {
                        releaseResources();
                        exceptionManager.handleException(ex);
                    }
                    finally
                    {
                        getLogger().info("registerNavigateToSettingsRequestHandler: Exiting");
                    }
                }
            });


            // Only queues the load; the next log line is written before the methods actually
            // arrive.
            loadMethodsAsync(false);
            getLogger().info("Methods loaded");
        }
        catch (Exception ex)
        {
            releaseResources();
            exceptionManager.handleException(ex);
        }
        finally
        {
            getLogger().info("Exiting");
        }
    }

    private void loadMethodsAsync(final boolean forceReload)
    {
        getLogger().info("Entering");
        BusyManager.setIsBusy(true);

        executorService.submit(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The first argument is passed as null, and forceReload is forwarded
                    // unchanged.
                    Future<ImmutableList<MethodModel>> future = triosLink.getMethodsAsync(null, forceReload);
                    ImmutableList<MethodModel> methodModels = future.get();
                    getLogger().info("methodModels.size(): %d", methodModels.size());
                    // Example: 7 methods with a page size of 3 give pages of 3, 3 and 1 methods.
                    methodPages = createPages(methodModels, maxNumberOfMethods, getLogger());
                    getLogger().info("methodPages.size(): %d", methodPages.size());

                    // Every load, including a refresh, resets the view to page 1 before the footer
                    // is updated.
                    currentPageId = 1;
                    updateDisplay(getView(), methodPages, currentPageId);
                    setPaginationControls(sharedFooterManager, currentPageId, methodPages.size(), getLogger());
                }
                catch (Exception ex)
                {
                    // Load failures do not release the footer handlers, so refresh stays available
                    // afterwards.
                    exceptionManager.handleException(ex);
                }
                finally
                {
                    BusyManager.setIsBusy(false);
                    getLogger().info("Exiting");
                }
            }
        });
    }

    /**
     * Splits methods into consecutive pages of at most maxNumberOfMethods. The outer index i steps
     * by the page size while q runs across all pages without resetting. Trace with 7 methods and a
     * size of 3: i=0 takes q 0..2, i=3 takes q 3..5, i=6 takes q 6, and i=9 ends the loop. An
     * empty input yields a single empty page.
     */
    public static ImmutableList<ImmutableList<MethodModel>> createPages(ImmutableList<MethodModel> methodModels, int maxNumberOfMethods, IDcrLogger logger)
    {
        ArgumentHelper.throwIfNull(methodModels, "methodModels");

        logger.info("MethodSelectController.createPages(): methodModels.isEmpty(): %b", methodModels.isEmpty());
        if (methodModels.isEmpty())
            return ImmutableList.of(ImmutableList.<MethodModel>of());

        ImmutableList.Builder<ImmutableList<MethodModel>> builder = new ImmutableList.Builder<>();

        for(int i = 0, q = 0; i < methodModels.size(); i += maxNumberOfMethods)
        {
            ImmutableList.Builder<MethodModel> pageBuilder = new ImmutableList.Builder<>();
            for(int j = 0; j < maxNumberOfMethods && q < methodModels.size(); ++j, ++q)
                pageBuilder.add(methodModels.get(q));

            builder.add(pageBuilder.build());
        }

        return builder.build();
    }

    public static void updateDisplay(IMethodSelectForm form, ImmutableList<ImmutableList<MethodModel>> pages, int currentPageId)
    {
        // Converts the 1-based page id to a list index; an id of 0 or above the page count makes
        // ImmutableList.get throw IndexOutOfBoundsException.
        form.displayMethods(pages.get(currentPageId - 1));
    }

    @Override
    public void goToForm(FormIdEnum page)
    {
        // Handlers are dropped before navigating so the shared footer no longer calls into this
        // controller once another form is shown.
        this.releaseResources();

        getNavigator().gotoPage(page);
    }

    /**
     * Read outside the lock and written inside it, so both flags are volatile.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;

    private final Object synchronizer = new Object();
    @Override
    public void close() throws Exception
    {
        // The lock stops concurrent close calls from both releasing resources. Java monitors are
        // reentrant, so isClosing is what stops a nested close on the same thread.
        synchronized (synchronizer)
        {
            if (closed || isClosing)
                return;

            isClosing = true;

            try
            {
                releaseResources();
            }
            finally
            {
                // Set in finally, so a failed release still marks the controller closed and later
                // calls return at once.
                closed = true;
                isClosing = false;
            }
        }
    }

    private void releaseResources()
    {
        // Called from goToForm, close and most error paths, so it may run more than once for the
        // same owner.
        sharedFooterManager.unRegisterAllHandlersForOwner(this);
    }
}
