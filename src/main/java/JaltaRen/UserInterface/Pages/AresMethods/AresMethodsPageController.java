/*
 * Controller behind the methods page: it loads the instrument's step list into the view, keeps the
 * view in step with instrument events and runs the next-step command. getReadyForDisplay fetches
 * steps, subscribes four handlers and pushes the current running state; close removes those
 * handlers once. Each handler turns its event into one view call. nextStepActionAsync disables the
 * page, runs the command on a shared thread pool and enables the page again when it ends, whatever
 * the result.
 */
package JaltaRen.UserInterface.Pages.AresMethods;

import JaltaRen.Services.AresLink.Enums.ConnectedStateEnum;
import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.DataModels.TestStatusObject;
import JaltaRen.Services.Instrument.DataModels.TestStepsObject;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.IEventHandler;
import Shared.Logger.ILogger;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class AresMethodsPageController extends BaseController<IAresMethodsPage> implements IAresMethodsPageController {

  private final ILogger logger;
  private final IEventHandler<IAresInstrument, ConnectedStateEnum> connectedStateChangedHandler;
  private final IEventHandler<IAresInstrument, TestStepsObject> testStepsChangedHandler;
  private final IEventHandler<IAresInstrument, TestStatusObject> testStatusChangedHandler;
  private final IEventHandler<IAresInstrument, String> runningStateChangedHandler;

  /**
   * Static, so every controller instance shares one cached pool that creates threads on demand for
   * next-step tasks.
   */
  private static final ExecutorService executorService = Executors.newCachedThreadPool();

  public AresMethodsPageController(IAresLinkWrapper aresLink,
          IAresInstrument instrument,
          IExceptionManager exceptionManager,
          ILogger logger) {

    super(aresLink, instrument, exceptionManager);
    this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    connectedStateChangedHandler = new IEventHandler<IAresInstrument, ConnectedStateEnum>() {
      @Override
      public void handleEvent(IAresInstrument source, ConnectedStateEnum newConnectedState) {
        // Any state other than Offline enables next-step selection.
        getView().isNextStepSelectionActive(newConnectedState != ConnectedStateEnum.Offline);
      }

    };

    testStepsChangedHandler = new IEventHandler<IAresInstrument, TestStepsObject>() {
      @Override
      public void handleEvent(IAresInstrument source, TestStepsObject stepsList) {
        getView().setStepsList(stepsList.getTestList());
      }
    };

    testStatusChangedHandler = new IEventHandler<IAresInstrument, TestStatusObject>() {
      @Override
      public void handleEvent(IAresInstrument source, TestStatusObject testStatus) {
        // Only the current step id is passed on to the view.
        getView().setRunningStep(testStatus.getTestStatus().getCurrentStep());
      }
    };

    runningStateChangedHandler = new IEventHandler<IAresInstrument, String>() {
      @Override
      public void handleEvent(IAresInstrument source, String runningState) {
        // Null or exactly "Idle" counts as not running and hides the button; any other text shows
        // it.
        boolean isRunning = (runningState != null) && !(runningState.equals("Idle"));
        getView().setNextStepButtonVisible(isRunning);
      }
    };
  }

  @Override
  public void getReadyForDisplay() {

    try {
      // Disabled while the blocking fetch and the subscriptions run; the finally block enables it
      // again even when they fail.
      this.getView().setPageEnabled(false);

      // Blocks until the steps command finishes; its result is cast to the list of step texts the
      // view expects.
      this.getView().setStepsList((List) this.getAresLink().getStepsCommandAsync().get());

      // Subscribed only after the initial list is set, so steps events raised during the fetch are
      // not received.
      getInstrument().getTestStatusChanged().addEventHandler(testStatusChangedHandler);
      getInstrument().getConnectedStateChanged().addEventHandler(connectedStateChangedHandler);
      getInstrument().getTestStepsChanged().addEventHandler(testStepsChangedHandler);
      getInstrument().getRunningStateChanged().addEventHandler(runningStateChangedHandler);

      // Shown from the current running state, so a page opened during a test offers next step.
      getInstrument().forceRunningStateUpdate(runningStateChangedHandler);
      
    } catch (Exception ex) {
      this.getExceptionManager().handleException(ex);
    } finally {
      this.getView().setPageEnabled(true);
    }
  }

  private volatile boolean closed = false;
  private volatile boolean isClosing = false;
  private final Object synchronizer = new Object();

  @Override
  public void close() throws Exception {
    synchronized (synchronizer) {
      if (closed || isClosing) {
        return;
      }
      isClosing = true;
      try {
        // Removes the same handler objects added in getReadyForDisplay; as in the page's close, a
        // second call returns at once.
        getInstrument().getConnectedStateChanged().removeEventHandler(connectedStateChangedHandler);
        getInstrument().getTestStatusChanged().removeEventHandler(testStatusChangedHandler);
        getInstrument().getTestStepsChanged().removeEventHandler(testStepsChangedHandler);
        getInstrument().getRunningStateChanged().removeEventHandler(runningStateChangedHandler);

      } finally {
        // Set in finally, so a removal that throws still counts as closed.
        closed = true;
        isClosing = false;
      }
    }

  }

  @Override
  public Future nextStepActionAsync() {
    // Disabled before the task is queued; the task itself enables the page again when it ends.
    this.getView().setPageEnabled(false);

    return executorService.submit(new Runnable() {
      @Override
      public void run() {

        try {
          // Waits for the command on the pool thread, keeping the caller free.
          getAresLink().nextStepActionCommandAsync().get();
        } catch (Exception ex) {
          getExceptionManager().handleException(ex,"Next step action failed");
        } finally {
          logger.info("Next Step action completed ");
          // Runs on success and failure alike, so the page never stays disabled after a next-step
          // attempt.
          getView().setPageEnabled(true);
        }
      }
    });
  }
}
