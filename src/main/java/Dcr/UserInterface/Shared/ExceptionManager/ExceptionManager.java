package Dcr.UserInterface.Shared.ExceptionManager;

import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds the page-to-landing-page maps once at construction. Each report is handled on a cached
 * thread pool that every instance shares.
 */
public class ExceptionManager implements IExceptionManager
{
    //region Member Variables

    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Holds only pages with a workflow step, so GeometryValidation has no entry here.
     */
    private final ImmutableMap<FormIdEnum, WorkflowMajorStepId> pageWorkflowMajorStepMap;
    /**
     * Keyed exactly like pageWorkflowMajorStepMap. The value is the dirty landing page for
     * SamplePreperation, Experiment and Cleaning pages, and the clean landing page for all others.
     */
    private final ImmutableMap<FormIdEnum, FormIdEnum> currentPageLandingPageMap;
    private final IFormNavigator formNavigator;
    private final IDialogFactory dialogFactory;
    private final ITriosLink triosLink;
    private final FormIdEnum communicationFailureLandingPageId;
    private final IDcrLogger logger;
    //endregion

    //region Constructor

    public ExceptionManager(IFormNavigator formNavigator,
                            IDialogFactory dialogFactory,
                            ITriosLink triosLink,
                            FormIdEnum communicationFailureLandingFormId,
                            FormIdEnum cleanInstrumentLandingFormId,
                            FormIdEnum dirtyInstrumentLandingFormId,
                            IDcrLogger dcrLogger) throws Exception
    {
        this.formNavigator = ArgumentHelper.throwIfNull(formNavigator, "formNavigator");
        this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
        this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
        this.communicationFailureLandingPageId = ArgumentHelper.throwIfNull(communicationFailureLandingFormId, "communicationFailureLandingFormId");
        // These two ids are only checked here. They are not stored as fields and live on only as
        // values in currentPageLandingPageMap.
        ArgumentHelper.throwIfNull(cleanInstrumentLandingFormId, "cleanInstrumentLandingFormId");
        ArgumentHelper.throwIfNull(dirtyInstrumentLandingFormId, "dirtyInstrumentLandingFormId");
        this.logger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        // This must run before the next step, which reads the result. It throws
        // IllegalArgumentException when a FormIdEnum constant has no case in
        // getPageWorkflowMajorStepFromPageId, so adding a form without a case makes construction
        // fail.
        pageWorkflowMajorStepMap = buildPageWorkflowMajorStepMap();

        currentPageLandingPageMap = buildCurrentPageLandingPageMap(pageWorkflowMajorStepMap,
                cleanInstrumentLandingFormId,
                dirtyInstrumentLandingFormId);
    }

    //endregion

    //region IExceptionManager Methods

    /**
     * Handles a throwable which can NOT be recovered from. Shows a non-recoverable error and then navigates to the
     * landing page for the connection state and current page. Note that this method also logs the details of the exception.
     * @param throwableToHandle The throwable to handle which cannot be recovered from.
     */
    @Override
    public void handleException(final Throwable throwableToHandle)
    {
        // The empty format string means only the throwable carries detail into the log.
        this.handleException(throwableToHandle, "");
    }

    @Override
    public void handleError(final String format, final Object... args)
    {
        // A null throwable makes logException use the message-only logger overload.
        this.handleException(null, format, args);
    }

    /**
     * Handles a throwable which can NOT be recovered from. Shows a non-recoverable error and then navigates to the
     * landing page for the connection state and current page. Note that this method also logs the details of the exception.
     * The handling is performed asynchronously on a background thread.
     * @param throwableToHandle The throwable to handle which cannot be recovered from.
     * @param format Format used to log the exception.
     * @param args Arguments used to log the exception.
     */
    @Override
    public void handleException(final Throwable throwableToHandle, final String format, final Object... args)
    {
        try
        {
            // This returns at once. Anything thrown inside the task is kept in the discarded
            // Future and never reaches the catch below. Two reports can run at the same time on
            // separate pool threads.
            executorService.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    // Connection state and current page are read when the task runs on the pool
                    // thread, not when the error was reported.
                    boolean isConnected = triosLink.getIsConnected();
                    FormIdEnum currentPageId = formNavigator.getCurrentPageId();

                    // Logging happens before the dialog is shown, so the details are recorded even
                    // if showing the dialog fails.
                    logException(logger, throwableToHandle, format, args);

                    final FormIdEnum landingPage = isConnected ? currentPageLandingPageMap.get(currentPageId) : communicationFailureLandingPageId;
                    // The callback goes to the computed landing page, or to WaitingForConnection
                    // when the current page has no entry in the landing map.
                    dialogFactory.showNonRecoverableError(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                formNavigator.gotoPage(landingPage != null ? landingPage : FormIdEnum.WaitingForConnection);
                            }
                            catch (Exception ex)
                            {
                                // A navigation failure is logged with the original throwable's
                                // description and is not rethrown.
                                logger.error(ex, formatThrowable(throwableToHandle));
                            }
                        }
                    });
                }
            });
        }
        catch (Exception ex)
        {
            // Only a failure to submit the task lands here, not failures inside it.
            logger.error(ex, formatThrowable(ex));
        }
    }

    //endregion

    //region Public Static Methods

    public static void logException(IDcrLogger dcrLogger, Throwable throwableToHandle, String format, Object... args)
    {
        // The logger overload is chosen by whether a throwable is present.
        if (throwableToHandle == null)
        {
            dcrLogger.error(format, args);
        }
        else
        {
            dcrLogger.error(throwableToHandle, format, args);
        }
    }

    /**
     * Formats a throwable into a string for output.
     *
     * @param throwableToHandle Object to format.
     * @return A description of the throwable's class and text, or "null" if no throwable is given.
     */
    public static String formatThrowable(Throwable throwableToHandle)
    {
        if(throwableToHandle == null)
        {
            return "null";
        }

        // For example, new IllegalStateException("x") gives "Exception occured while handling DCR
        // java.lang.IllegalStateException: 'java.lang.IllegalStateException: x'".
        return String.format("Exception occured while handling DCR %s: '%s'", throwableToHandle.getClass().getName(), throwableToHandle.toString());
    }

    //endregion

    //region Map Building Methods

    public static ImmutableMap<FormIdEnum, FormIdEnum> buildCurrentPageLandingPageMap(ImmutableMap<FormIdEnum, WorkflowMajorStepId> pageWorkflowStepMap,
                                                                                      FormIdEnum cleanInstrumentLandingPageId,
                                                                                      FormIdEnum dirtyInstrumentLandingPageId)
    {
        // A map which maps form ids to the landing page to perform when an exception occurs.
        ImmutableMap.Builder<FormIdEnum, FormIdEnum> builder = new ImmutableMap.Builder<FormIdEnum, FormIdEnum>();

        // For each form in the form list
        for (FormIdEnum pageId : FormIdEnum.values())
        {
            // Pages without a workflow step are skipped.
            if(pageWorkflowStepMap.containsKey(pageId))
            {
                WorkflowMajorStepId workflowMajorStepId = pageWorkflowStepMap.get(pageId);
                boolean isDirty = isInstrumentDirty(workflowMajorStepId);
                // Entries follow FormIdEnum declaration order, and each key occurs once because
                // values() has no duplicates.
                builder.put(pageId, isDirty ? dirtyInstrumentLandingPageId : cleanInstrumentLandingPageId);
            }
        }

        return builder.build();
    }


    /**
     * Returns true only for SamplePreperation, Experiment and Cleaning. Null and every other step
     * count as clean.
     */
    public static boolean isInstrumentDirty(WorkflowMajorStepId workflowMajorStepId)
    {
        if (workflowMajorStepId == WorkflowMajorStepId.SamplePreperation ||
                workflowMajorStepId == WorkflowMajorStepId.Experiment ||
                workflowMajorStepId == WorkflowMajorStepId.Cleaning)
        {
            return true;
        }
        return false;
    }


    /**
     *
     * @return A map of the current form's Id to an enum which represents what part of the workflow this form is in.
     * Forms that have no workflow step are not included in this map.
     * Note that this method throws an IllegalArgumentException if a field of the FormId enum has no case in the
     * getPageWorkflowMajorStepFromPageId method.
     */
    public static ImmutableMap<FormIdEnum, WorkflowMajorStepId> buildPageWorkflowMajorStepMap() throws IllegalArgumentException
    {
        // The output object.
        ImmutableMap.Builder<FormIdEnum, WorkflowMajorStepId> builder = new ImmutableMap.Builder<FormIdEnum, WorkflowMajorStepId>();

        // For each form in the form list
        for (FormIdEnum pageId : FormIdEnum.values())
        {
            // Will throw if there is no map value for the given page (which means that the enum needs to be updated
            // AND the map needs to be updated as well).
            WorkflowMajorStepId workflowMajorStepId = getPageWorkflowMajorStepFromPageId(pageId);
            // This skip is required because ImmutableMap.Builder rejects null values.
            if(workflowMajorStepId != null)
            {
                builder.put(pageId, workflowMajorStepId);
            }
        }

        return builder.build();
    }

    /**
     * Maps any FormIdEnum to an enum that represents what area of the workflow the form belongs to.
     * @param pageId The pageId to map from.
     * @return What area of the workflow the pageId belongs to, or null if the page belongs to none.
     */
    public static WorkflowMajorStepId getPageWorkflowMajorStepFromPageId(FormIdEnum pageId) throws IllegalArgumentException
    {
        // A null pageId throws NullPointerException from the switch. The default case throws for
        // any constant not listed.
        switch (pageId)
        {
            case WaitingForConnection:
                return WorkflowMajorStepId.WaitingForConnection;
            case GeometryValidation:
                // Returning null keeps this page out of both maps, so a lookup on it yields null.
                return null;
            case MethodSelect:
                return WorkflowMajorStepId.MethodSelection;
            case CorrectGeometryInstalled:
            case RequiredCalibrations:
            case GeometryCalibration:
                return WorkflowMajorStepId.Geometry;
            case SampleInformation:
                return WorkflowMajorStepId.SampleInformation;
            case SampleLoading:
            case TrimSample:
            case FinalSampleReview:
                return WorkflowMajorStepId.SamplePreperation;
            case ExperimentInProgress:
            case MethodResult:
                return WorkflowMajorStepId.Experiment;
            case SolventTrapCleaningWorkflowRemoveSolventTrap:
            case SolventTrapCleaningWorkflowDetachGeometry:
            case SolventTrapCleaningWorkflowCleanSample:
            case SolventTrapCleaningWorkflowReinstallGeometry:
            case PlateCleaningWorkflowRaiseHead:
            case PlateCleaningWorkflowDetachGeometry:
            case PlateCleaningWorkflowCleanSample:
            case PlateCleaningWorkflowReinstallGeometry:
            case CylinderCleaningWorkflowDetachGeometry:
            case CylinderCleaningWorkflowRemoveCup:
            case CylinderCleaningWorkflowReinstallCup:
                return WorkflowMajorStepId.Cleaning;
            default:
                String message = String.format("No map value for pageId %s", pageId.toString());
                throw new IllegalArgumentException(message);
        }
    }

    //endregion

    //region Implement AutoCloseable

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;

    // Lock object.
    private final Object synchronizer = new Object();

    /**
     * Enables this class to be closed via try-with-resources.
     */
    @Override
    public void close() throws Exception
    {
        synchronized (synchronizer)
        {
            // Close is idempotent, so the second and later calls return without effect. It only
            // changes these flags and does not shut down the shared executor.
            if (closed || isClosing)
            {
                return;
            }
            isClosing = true;

            closed = true;

            isClosing = false;
        }
    }

    //endregion
}
