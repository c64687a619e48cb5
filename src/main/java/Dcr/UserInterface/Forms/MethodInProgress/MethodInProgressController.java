/*
 * Controller for the screen shown while a method runs on the instrument. getReadyForDisplay starts
 * a pooled worker that pushes elapsed time to the view about once a second. It then subscribes to
 * method-results events, registers a footer stop handler that stops the instrument, and starts the
 * selected method through the link before showing the reported start time. A valid results event
 * forwards the elapsed time and results to the link and navigates to the result form. Every
 * failure path calls releaseResources, which unsubscribes, unregisters the footer handlers and
 * cancels the timer before the exception manager reports the error. One lock object guards the
 * stop, error and close flags shared across these threads.
 */
package Dcr.UserInterface.Forms.MethodInProgress;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodRunStatus;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Communication.TriosLink.Models.StartMethod.StartMethodModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrException;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.Shared.ITimeProvider;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Forms.FormControllerBase;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MethodInProgressController extends FormControllerBase<IMethodInProgressForm, IFormNavigator> implements IMethodInProgressController {
  private final ITriosLink triosLink;
  private final IFooterManager sharedFooterManager;
  private final IDialogFactory dialogFactory;
  private final IDcrInstrument dcrInstrument;
  private final IExceptionManager exceptionManager;

  /**
   * Response to the start command, kept after getReadyForDisplay; it is checked for null and for
   * getIsMethodStarted before its start time is used.
   */
  private StartMethodModel startMethodModel;

  /**
   * The worker and its Future are cleared by releaseResources, which cancels the Future with
   * interruption to end the worker's endless loop.
   */
  private UpdateViewElapsedTimeWorker updateViewElapsedTimeWorker;
  private Future updateViewElapsedTimeFuture;

  private final ITimeProvider timeProvider;
  /**
   * Written by the worker thread on each tick and read by the results handler, which passes the
   * latest value to the link.
   */
  private long elapsedTime; // in milliseconds

  /**
   * Subscribed in getReadyForDisplay and removed in releaseResources, so results are handled only
   * while this form holds the subscription.
   */
  private final IEventHandler<ITriosLink, MethodResultsModel> methodResultsChangedEventHandler;

  /**
   * isStopping drops repeated stop requests while one is in flight; isErrored lets
   * getReadyForDisplay skip its own error report after the results handler has already reported an
   * Errored run.
   */
  private volatile boolean isStopping = false;
  private volatile boolean isErrored = false;

  // <summary>
  // Creates a new instance of the <see cref="MethodInProgressController" /> class.
  // </summary>
  public MethodInProgressController(final ITriosLink triosLink,
                                    final IDcrInstrument dcrInstrument,
                                    final IFooterManager sharedFooterManager,
                                    final IExceptionManager exceptionManager,
                                    final IDialogFactory dialogFactory,
                                    final IFormNavigator navigator,
                                    final ITimeProvider timeProvider,
                                    final IDcrLogger logger) {
    super(navigator,logger);
    this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
    this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
    this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
    this.sharedFooterManager = ArgumentHelper.throwIfNull(sharedFooterManager, "sharedFooterManager");
    this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
    this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");

    this.methodResultsChangedEventHandler = new IEventHandler<ITriosLink, MethodResultsModel>() {
      @Override
      public void handleEvent(final ITriosLink source, final MethodResultsModel methodResultsModel) {
        // The busy flag stays set for the whole handling and is cleared in finally, whether
        // navigation happens or an error is reported.
        BusyManager.setIsBusy(true);

        try {
          getLogger().info("Setting elapsed time %l", elapsedTime);
          // The elapsed time is handed to the link before the response is checked, so it is
          // recorded even when the response is null.
          triosLink.setElapsedTime(elapsedTime);

          // handle notification
          if (methodResultsModel == null) {
            throw new DcrException("Trios link provided with null response for MethodResults command, MethodResultsModel is %s ", methodResultsModel);
          }

          // Results are stored on the link before status, file path and results are checked, so an
          // incomplete response is still kept.
          triosLink.setMethodResults(methodResultsModel);

          MethodRunStatus status = methodResultsModel.getStatus();

          // Any one of the three values being null rejects the response. For example, a valid
          // status with null results still goes to the catch, and no navigation happens.
          if (status == null || methodResultsModel.getResultFilePath() == null || methodResultsModel.getResults() == null) {
            throw new DcrException("Trios provided null values for any/all properties in response for MethodResults command , Status is %s, File path is %s, Results are %s. ",
                    status, methodResultsModel.getResultFilePath(), methodResultsModel.getResults());
          }

          // An Errored run sets isErrored under the lock before throwing, so a concurrent failure
          // in getReadyForDisplay returns early instead of reporting a second error.
          if (status == MethodRunStatus.Errored) {
            synchronized (synchronizer)
            {
              isErrored = true;
            }

            throw new DcrException("Method Results status is Errored");
          }

          // Only a complete, non-Errored response reaches this call; goToForm releases resources
          // first, and that also unsubscribes this handler.
          goToForm(FormIdEnum.MethodResult);
        } catch (final Exception ex) {
          releaseResources();
          exceptionManager.handleException(ex);
        } finally {
          BusyManager.setIsBusy(false);
        }
      }
    };
  }

  // <summary>
  // Loads the view data.
  // </summary>
  @Override
  public void getReadyForDisplay() {
    getLogger().info("Entering");
    BusyManager.setIsBusy(false);
    try {
      // Start stays disabled for as long as the method runs.
      sharedFooterManager.enableStart(false);

      updateViewElapsedTimeWorker = new UpdateViewElapsedTimeWorker(timeProvider);
      // The timer is submitted before the start command is sent, so it counts from when the worker
      // begins, not from the start time the link reports.
      updateViewElapsedTimeFuture = executorService.submit(updateViewElapsedTimeWorker);

      // The handler is registered before the start command, so a results event raised right after
      // the start is still handled.
      triosLink.getMethodResultsChanged().addEventHandler(methodResultsChangedEventHandler);

      sharedFooterManager.registerStopRequestHandler(this, new IRunnableWithParameter<Object>() {
        @Override
        public void run(final Object parameter1) {
          // The check and set happen under the lock, so a second stop request is ignored until the
          // first one finishes and clears the flag in finally.
          synchronized (synchronizer)
          {
            if (isStopping)
            {
              getLogger().info("Stop request ignored because stop process is already in progress");
              return;
            }
            else
            {
              isStopping = true;
            }
          }

          try {
            BusyManager.setIsBusy(true);
            getLogger().info("Entering");
            Future f = dcrInstrument.stopAllAsync();
            // Blocks the footer's calling thread until the instrument's stop-all operation
            // completes.
            f.get();
            getLogger().info("Exiting");
          } catch (final Exception ex) {
            releaseResources();
            exceptionManager.handleException(ex);
          } finally {
            synchronized (synchronizer) {
              isStopping = false;
            }
          }
        }
      });

      // start method
      SampleInformationModel sampleInformation = triosLink.getSelectedSampleInformation() == null ? new SampleInformationModel("", "", "") : triosLink.getSelectedSampleInformation();

      String sampleName = sampleInformation.getSampleName() == null ? "" : sampleInformation.getSampleName();
      String projectName = sampleInformation.getProjectName() == null ? "" : sampleInformation.getProjectName();
      String operatorName = sampleInformation.getOperatorName() == null ? "" : sampleInformation.getOperatorName();

      // With no selected method, a placeholder MethodModel with a fixed UUID is used, so
      // getMethodId below never hits null.
      MethodModel method = triosLink.getSelectedMethod() == null ? new MethodModel(UUID.fromString("00000000-0000-0000-0000-000000000000"), "") : triosLink.getSelectedMethod();

      getLogger().info("Start Method arguments %s %s %s %s", method.getMethodId().toString(), sampleName, projectName, operatorName);
      // The view shows the method and sample before the start command is sent, so they stay
      // visible even if starting then fails.
      getView().setMethodInformation(method);
      getView().setSampleInformation(sampleInformation);

      Future<StartMethodModel> f = triosLink.startMethodAsync(method.getMethodId(), sampleName, projectName, operatorName);
      // Blocks until the link answers the start command.
      startMethodModel = f.get();


      if (startMethodModel == null) {
        throw new DcrException("Trios link provided with null response for StartMethod command, StartMethodModel is %s ", startMethodModel);
      }

      getLogger().info("Start Method response  getIsMethodStarted %b getStartTime %s", startMethodModel.getIsMethodStarted(), startMethodModel.getStartTime());
      // A started run with no start time leaves the view's start time unset; a run that did not
      // start is treated as an error.
      if (startMethodModel.getIsMethodStarted()) {
        Date startTime = startMethodModel.getStartTime();

        if (startTime != null) {
          triosLink.setStartTime(startTime);
          getView().setStartTime(startTime);
        }
      } else {
        throw new DcrException("Trios failed to start method run");
      }

    } catch (final Exception ex) {
      synchronized (synchronizer)
      {
        // The error is reported only once: if the results handler already reported an Errored run,
        // this failure is neither released nor reported again.
        if (isErrored)
        {
          return;
        }
      }

      releaseResources();
      exceptionManager.handleException(ex);
    } finally {
      BusyManager.setIsBusy(false);
      getLogger().info("Exiting");
    }
  }

  @Override
  public void next() {
    // for this sub class, it doesn't make sense to proceed to next page
  }

  @Override
  public void goToForm(final FormIdEnum page) {
    // Releases the subscription, footer handlers and timer before navigating, so this form stops
    // updating the view once it is left.
    releaseResources();
    getNavigator().gotoPage(page);
  }

  private volatile boolean closed = false;
  private volatile boolean isClosing = false;
  private final Object synchronizer = new Object();

  @Override
  public void close() throws Exception {
    synchronized (synchronizer) {
      // Calls after the first one return at once and do not release again.
      if (closed || isClosing) {
        return;
      }

      isClosing = true;
      try {
        releaseResources();
      }
      finally {
        // closed is set even if releaseResources throws, so later calls do not retry a failed
        // release.
        closed = true;
        isClosing = false;
      }
    }
  }

  @Override
  public void postInitUpdate() {
    // Disables the navigation and head-movement footer buttons for the whole run; stop requests
    // reach this controller through the handler registered in getReadyForDisplay.
    sharedFooterManager.enableBack(false);
    sharedFooterManager.enableStart(false);

    sharedFooterManager.enableHome(false);
    sharedFooterManager.enableHeadUp(false);
    sharedFooterManager.enableHeadDown(false);
    sharedFooterManager.enableHeadLock(false);
  }

  /**
   * A single cached pool shared by all instances runs the timer worker and the details tasks,
   * creating threads as needed.
   */
  private static final ExecutorService executorService = Executors.newCachedThreadPool();

  @Override
  public Future showMethodDetailsAsync(final MethodModel methodModel) {
    // The busy flag is set on the caller's thread and cleared by the task's finally block.
    BusyManager.setIsBusy(true);
    return executorService.submit(new Runnable() {

      @Override
      public void run() {
        try {
          // Waits for the details response inside the task, so the caller's thread is not blocked.
          Future<MethodDetailsModel> f = triosLink.getMethodDetailsAsync(methodModel.getMethodId());
          MethodDetailsModel methodDetailsModel = f.get();
          dialogFactory.showMethodDetails(methodModel.getMethodName(), methodDetailsModel);
        } catch (final Exception ex) {
          releaseResources();
          exceptionManager.handleException(ex);
        } finally {
          BusyManager.setIsBusy(false);
        }
      }
    });
  }

  @Override
  public Future showSampleDetailsAsync(final SampleInformationModel sampleInformation) {
    BusyManager.setIsBusy(true);
    return executorService.submit(new Runnable() {

      @Override
      public void run() {
        try {
          // The callback refreshes the view from the link's current selection only when the dialog
          // reports a save; its errors are logged, not passed to the exception manager.
          dialogFactory.showEditSampleInfo(new IRunnableWithParameter<Boolean>() {

            @Override
            public void run(Boolean isSaveEdit) {
              try {
                if (isSaveEdit) {
                  getView().setSampleInformation(triosLink.getSelectedSampleInformation());
                }
              } catch (Exception ex) {
                getLogger().error(ex);
              }
            }
          });
        } catch (final Exception ex) {
          releaseResources();
          exceptionManager.handleException(ex);
        } finally {
          BusyManager.setIsBusy(false);
        }
      }
    });
  }

  /**
   * Called from every failure path as well as from goToForm and close; the null check on the
   * Future means the timer is cancelled only while a Future is held.
   */
  private void releaseResources() {
    triosLink.getMethodResultsChanged().removeEventHandler(methodResultsChangedEventHandler);

    sharedFooterManager.unRegisterAllHandlersForOwner(this);

    // stop the elapsed time worker
    updateViewElapsedTimeWorker = null;

    if (updateViewElapsedTimeFuture != null) {
      // cancel(true) interrupts the worker, normally during its sleep, which sends it to its
      // InterruptedException branch.
      updateViewElapsedTimeFuture.cancel(true);
      updateViewElapsedTimeFuture = null;
    }

    getLogger().info("Elapsed timer was closed");
  }

  // periodically updates the view with the elapsed time since the worker was started
  private class UpdateViewElapsedTimeWorker implements Runnable {
    /**
     * Interval between view updates, in milliseconds.
     */
    private static final int TIMER_RESEND_COMMANDS = 1000; // every 1 second
    private final ITimeProvider timeProvider;

    public UpdateViewElapsedTimeWorker(ITimeProvider timeProvider) {
      this.timeProvider = timeProvider;
    }

    @Override
    public void run() {
      try {
        getLogger().info("UpdateViewElapsedTimeWorker.run() is started");

        // Elapsed time is measured from this read. For example, a later read of 5000 ms after a
        // start read of 2000 ms shows 3000.
        long startTime = timeProvider.getMilliSeconds();
        do {
          elapsedTime = timeProvider.getMilliSeconds() - startTime;
          getView().setElapsedTime(elapsedTime);

          // The loop has no exit condition; it ends only through an exception, normally the
          // interrupt that cancel(true) delivers during this sleep.
          Thread.sleep(TIMER_RESEND_COMMANDS);
        } // keep running until interrupted
        while (true);
      } catch (final InterruptedException ex) {
        // Reached when the Future is cancelled; it is logged at info level rather than reported as
        // an error.
        releaseResources();

        // this exception is expected when the worker is cancelled
        getLogger().info("Interrupted exception is expected, don't freak out : %s", ex.toString());
      } catch (final Exception ex) {
        // Other failures, such as the view throwing, go through the usual release-and-report path.
        releaseResources();
        exceptionManager.handleException(ex);
      } finally {
        getLogger().info("UpdateViewElapsedTimeWorker.run() is stopped");
      }
    }
  }
}
