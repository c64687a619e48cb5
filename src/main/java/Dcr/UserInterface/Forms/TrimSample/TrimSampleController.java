/*
 * Drives the trim-sample page: getReadyForDisplay wires the stop, back, forward and home footer
 * buttons to handlers and fills the view from the selected method, sample and trim workflow, while
 * postInitUpdate sets the footer and checks the head lock. Back and forward each fetch a workflow,
 * move the instrument to its gap, wait for the move and then navigate. Stop halts the instrument,
 * relocks the head, restores the footer and cancels a pending gap move. The handlers share the gap
 * future and gap value, and synchronizer guards the stopping and closing flags.
 */
package Dcr.UserInterface.Forms.TrimSample;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Communication.TriosLink.Models.SampleWorkflowModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Forms.FormControllerBase;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TrimSampleController extends FormControllerBase<ITrimSampleForm,IFormNavigator> implements ITrimSampleController {
  private final ITriosLink triosLink;
  private final IFooterManager sharedFooterManager;
  /**
   * Static, so one cached pool is shared by every controller instance; it runs the method-details
   * and sample-details tasks, adding threads on demand.
   */
  private static final ExecutorService executorService = Executors.newCachedThreadPool();
  private final IExceptionManager exceptionManager;
  private final IDialogFactory dialogFactory;
  private final IDcrInstrument dcrInstrument;
  /**
   * Gap from the last workflow fetched by back or forward, NaN until then; it is passed to
   * gotoGapAsync, so a workflow gap of 1.25 becomes 1.25f.
   */
  private float gapValue =  Float.NaN;
  /**
   * Gap move started by back or forward; the stop handler cancels it while unfinished, which makes
   * the waiting get() in that handler throw.
   */
  private Future goToGapFuture;
  /**
   * True while a stop is being processed; it is set and cleared under synchronizer, so a second
   * stop press during processing is dropped instead of issuing another stop.
   */
  private volatile boolean isStopping = false;

  public TrimSampleController(final ITriosLink triosLink,
                              final IDcrInstrument dcrInstrument,
                              final IFooterManager sharedFooterManager,
                              final IExceptionManager exceptionManager,
                              final IDialogFactory dialogFactory,
                              final IFormNavigator navigator,
                              final IDcrLogger logger) {
    super(navigator, logger);
    // Each dependency is checked here, so a null fails at construction instead of later inside a
    // button handler.
    this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
    this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
    this.sharedFooterManager = ArgumentHelper.throwIfNull(sharedFooterManager, "sharedFooterManager");
    this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
    this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
  }

  @Override
  public void getReadyForDisplay() {
    try {
      getLogger().info("Entering");

      // Busy stays on while handlers are registered and the trim workflow is fetched; the finally
      // clears it even on failure.
      BusyManager.setIsBusy(true);

      this.sharedFooterManager.registerStopRequestHandler(this, new IRunnableWithParameter<Object>() {
        @Override
        public void run(Object parameter) {
          // Check-and-set under the lock lets only the first of overlapping stop presses proceed;
          // the finally resets the flag so a later stop works again.
          synchronized (synchronizer){
            if(isStopping)
            {
              getLogger().info("Stop request ignored because stop process is already in progress");
              return;
            }

            isStopping = true;
          }

          try {
            BusyManager.setIsBusy(true);
            getLogger().info("Entering");
            // Blocks until the stop-and-lock call completes, before the footer is re-enabled.
            dcrInstrument.stopAllAsyncAndLockHead().get();

            sharedFooterManager.enableBack(true);
            sharedFooterManager.enableForward(true);
            sharedFooterManager.enableStart(false);
            sharedFooterManager.enableHome(true);
            sharedFooterManager.enableHeadUp(false);
            sharedFooterManager.enableHeadDown(false);
            sharedFooterManager.enableHeadLock(true);

             // check the instrument actual lock state and the locking head if required.
            final Boolean isHeadLocked = dcrInstrument.getHeadLockedAsync().get();

            getLogger().info("Head lock state on trim sample review page after stop was clicked" + isHeadLocked);

            // The lock state is read back after the stop; if it is still unlocked, another lock is
            // requested and its future is not waited on.
            if(!isHeadLocked){
              dcrInstrument.headLockAsync();
            }

            getView().setBreadCrumbEnable(true);

            // Cancelling with interruption makes goToGapFuture.get() in the back or forward
            // handler throw, which that handler logs, and it then skips navigation.
            if(goToGapFuture != null && !goToGapFuture.isDone()){
               boolean isCancelled = goToGapFuture.cancel(true);
               getLogger().info("Going to gap was cancelled : " + isCancelled);
            }

            getLogger().info("Exiting");

          } catch (Exception ex) {
            // Unregistering all footer handlers on failure means footer buttons no longer reach
            // this controller after an error.
            releaseResources();
            exceptionManager.handleException(ex);
          } finally {
            synchronized (synchronizer) {
              isStopping = false;
            }
            BusyManager.setIsBusy(false);
          }
        }
      });

      // Back reads the load-sample workflow of the selected method; with a null gap nothing
      // happens and the page stays, otherwise the instrument moves to the gap and SampleLoading
      // opens only after the move completes.
      this.sharedFooterManager.registerNavigateBackRequestHandler(this, new IRunnableWithParameter<Object>() {
        @Override
        public void run(Object parameter) {
          BusyManager.setIsBusy(true);
          try {

            final Future<SampleWorkflowModel> future = triosLink.getLoadSampleWorkflowAsync(triosLink.getSelectedMethod().getMethodId());
            SampleWorkflowModel loadSampleWorkflowModel = future.get();

            if (loadSampleWorkflowModel.getGap() != null) {
              TrimSampleController.this.gapValue = loadSampleWorkflowModel.getGap().floatValue();

              // A NaN gap skips both motion and navigation; for a gap of 2.0 the footer and
              // breadcrumb are locked, gotoGapAsync(2.0f) is awaited, then SampleLoading opens.
              if (!Float.isNaN(TrimSampleController.this.gapValue)){
                try{
                  // Navigation and head controls are disabled during the move so no other page
                  // change can start; stop is not disabled here, and the stop handler re-enables
                  // them.
                  TrimSampleController.this.sharedFooterManager.enableBack(false);
                  TrimSampleController.this.sharedFooterManager.enableForward(false);
                  TrimSampleController.this.sharedFooterManager.enableHome(false);
                  TrimSampleController.this.sharedFooterManager.enableHeadUp(false);
                  TrimSampleController.this.sharedFooterManager.enableHeadDown(false);
                  TrimSampleController.this.sharedFooterManager.enableHeadLock(false);

                  TrimSampleController.this.getView().setBreadCrumbEnable(false);

                  TrimSampleController.this.goToGapFuture = dcrInstrument.gotoGapAsync(TrimSampleController.this.gapValue);
                  TrimSampleController.this.goToGapFuture.get();
                  TrimSampleController.this.goToForm(FormIdEnum.SampleLoading);
                }catch (java.util.concurrent.CancellationException ex){
                  getLogger().info("Going to gap was cancelled on Trim sample page. Dont worry this is expectated when stop is pressed " + ex);
                }
                catch (InterruptedException ex){
                  getLogger().info("Going to gap was interrupted on Trim sample page. Dont worry this is expectated when stop is pressed " + ex);
                }
              } else {
                TrimSampleController.this.gapValue = Float.NaN;
              }
            }
          }
          catch (Exception ex){
            releaseResources();
            exceptionManager.handleException(ex);
          }
          finally {
            BusyManager.setIsBusy(false);
          }
        }
      });

      // Home goes straight to MethodSelect without moving the instrument.
      this.sharedFooterManager.registerNavigateToHomeRequestHandler(this, new IRunnableWithParameter<Object>() {
        @Override
        public void run(Object parameter) {
          try {
            goToForm(FormIdEnum.MethodSelect);
          }catch (Exception ex){
            releaseResources();
            exceptionManager.handleException(ex);
          }
        }
      });

      // Forward follows the same steps as back, but uses the final-sample-review workflow and
      // lands on FinalSampleReview.
      this.sharedFooterManager.registerNavigateForwardRequestHandler(this, new IRunnableWithParameter<Object>() {
        @Override
        public void run(Object parameter) {

          try{
            BusyManager.setIsBusy(true);

            final Future<SampleWorkflowModel> future = triosLink.getFinalSampleReviewWorkflowAsync(triosLink.getSelectedMethod().getMethodId());
            SampleWorkflowModel finalSampleReviewWorkflowModel = future.get();
            if(finalSampleReviewWorkflowModel.getGap() != null) {

              TrimSampleController.this.gapValue = finalSampleReviewWorkflowModel.getGap().floatValue();

              if (!Float.isNaN(TrimSampleController.this.gapValue)){
                try{

                  TrimSampleController.this.sharedFooterManager.enableBack(false);
                  TrimSampleController.this.sharedFooterManager.enableForward(false);
                  TrimSampleController.this.sharedFooterManager.enableHome(false);
                  TrimSampleController.this.sharedFooterManager.enableHeadUp(false);
                  TrimSampleController.this.sharedFooterManager.enableHeadDown(false);
                  TrimSampleController.this.sharedFooterManager.enableHeadLock(false);

                  TrimSampleController.this.getView().setBreadCrumbEnable(false);

                  TrimSampleController.this.goToGapFuture = dcrInstrument.gotoGapAsync(TrimSampleController.this.gapValue);
                  TrimSampleController.this.goToGapFuture.get();
                  TrimSampleController.this.goToForm(FormIdEnum.FinalSampleReview);
                }catch (java.util.concurrent.CancellationException ex){
                  getLogger().info("Going to gap was cancelled on Trim sample page. Dont worry this is expectated when stop is pressed " + ex);
                }catch (InterruptedException ex){
                  getLogger().info("Going to gap was interrupted on Trim sample page. Dont worry this is expectated when stop is pressed " + ex);
                }
              } else {
                TrimSampleController.this.gapValue = Float.NaN;
              }
            }
          }catch (Exception ex){
            releaseResources();
            exceptionManager.handleException(ex);
          }finally {
            BusyManager.setIsBusy(false);
          }
        }
      });

      // The view is filled from the selections held by triosLink; then the trim workflow of the
      // selected method supplies the heading, instructions, action text and image.
      getView().setMethodInformation(triosLink.getSelectedMethod());
      getView().setSampleInformation(triosLink.getSelectedSampleInformation());
      getView().setBreadCrumbEnable(true);

      final Future<SampleWorkflowModel> future = this.triosLink.getTrimSampleWorkflowAsync(this.triosLink.getSelectedMethod().getMethodId());
      final SampleWorkflowModel trimSampleWorkflowModel = future.get();

      getView().setText(trimSampleWorkflowModel.getTitle(),trimSampleWorkflowModel.getInstructions(),trimSampleWorkflowModel.getAction());
      getView().setImage(trimSampleWorkflowModel.getImage());

    } catch (Exception ex) {
      releaseResources();
      exceptionManager.handleException(ex);
    } finally {
      BusyManager.setIsBusy(false);
      getLogger().info("Exiting");
    }
  }

  @Override
  public void next() {//Navigation is Back-> Sample Loading and Forward -> Final Sample Review
  }

  @Override
  public void goToForm(FormIdEnum page) {
    // Handlers are unregistered before the navigator switches pages, so footer presses after this
    // no longer reach this controller.
    releaseResources();
    getNavigator().gotoPage(page);
  }


  private volatile boolean closed = false;
  private volatile boolean isClosing = false;
  private final Object synchronizer = new Object();

  @Override
  public void close() throws Exception {
    // Close runs at most once: closed and isClosing, checked under synchronizer, turn repeated or
    // concurrent calls into no-ops, and closed is set even if releaseResources throws.
    synchronized (synchronizer){
      if(closed || isClosing){
        return;
      }

      isClosing = true;

      try{
        releaseResources();
      }finally{
        this.closed = true;
        isClosing = false;
      }
    }
  }

  @Override
  public void postInitUpdate() {
    BusyManager.setIsBusy(true); //Need to do this as we use getHeadLockedAsync method
    try{
      // The footer starts with navigation and head lock enabled and head up and down disabled.
      sharedFooterManager.enableBack(true);
      sharedFooterManager.enableForward(true);
      sharedFooterManager.enableHome(true);
      sharedFooterManager.enableHeadUp(false);
      sharedFooterManager.enableHeadDown(false);
      sharedFooterManager.enableHeadLock(true);

      // check the instrument actual lock state and the locking head if required.
      final Boolean isHeadLocked = dcrInstrument.getHeadLockedAsync().get();

      getLogger().info("Head lock state on trim sample review page when when entering the page" + isHeadLocked);

      // If the head is unlocked, a lock is requested without awaiting it; only when it is already
      // locked is the head-lock control made visible.
      if(!isHeadLocked){
        dcrInstrument.headLockAsync();
      }else{
        sharedFooterManager.visibleHeadLock(true);
      }
    }catch (Exception ex){
      releaseResources();
      exceptionManager.handleException(ex);
    }finally{
      BusyManager.setIsBusy(false);
    }
  }

  @Override
  public Future showMethodDetailsAsync(final MethodModel methodModel) {

    // Busy is raised on the caller's thread and cleared in the task's finally on a pool thread, so
    // it stays on until the dialog call returns or fails.
    BusyManager.setIsBusy(true);

    return executorService.submit(new Runnable() {
      @Override
      public void run() {

            try {

                // Details are looked up by the method's id and then shown under the method's name.
                final Future<MethodDetailsModel> future = triosLink.getMethodDetailsAsync(methodModel.getMethodId());
                //Wait for method details to be downloaded.
                final MethodDetailsModel methodDetailsModel = future.get();//Synchronously
                dialogFactory.showMethodDetails(methodModel.getMethodName(), methodDetailsModel);

          } catch (Exception ex) {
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
    // Busy is raised here and cleared on the pool thread once showEditSampleInfo returns or
    // throws.
    BusyManager.setIsBusy(true);

    return executorService.submit(new Runnable() {
      @Override
      public void run() {
          try {
            dialogFactory.showEditSampleInfo(new IRunnableWithParameter<Boolean>() {
              @Override
              public void run(Boolean parameter) {
                try {
                  // The callback receives true when the user saved; only then is the sample
                  // information read again from triosLink and shown.
                  if (parameter) { //User has saved the changes then get the new sample information from DCR and display.
                    getView().setSampleInformation(triosLink.getSelectedSampleInformation());
                  }
                } catch (Exception ex) {
                  // Callback errors are only logged; they neither unregister handlers nor reach
                  // the exception manager.
                  getLogger().error(ex);
                }
                return;
              }
            });
          } catch (Exception ex) {
            releaseResources();
            exceptionManager.handleException(ex);
          } finally {
            BusyManager.setIsBusy(false);
          }
      }
    });
  }

  /**
   * Removes every footer handler registered with this controller as owner; it is called before
   * navigation, on close and after exceptions in the handlers and in page setup.
   */
  private void releaseResources() {
    this.sharedFooterManager.unRegisterAllHandlersForOwner(this);
  }
}
