/*
 * Backs the high-temperature warning dialog by turning the user's choice into one boolean for
 * acceptRiskCallback. okAsync reports true and cancelAsync reports false, and each then closes the
 * dialog. Both run on a shared thread pool and hand failures to the exception manager, so the
 * returned Future carries no result. There is nothing to load before display, and close only
 * records that the controller is closed.
 */
package Dcr.UserInterface.Dialogs.HighTemperatureWarning;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.DialogControllerBase;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Controller for the high heat warning dialog.
 */
public final class HighTemperatureWarningController
   extends DialogControllerBase<IHighTemperatureWarningDialog>
   implements IHighTemperatureWarningController
{
   private static final ExecutorService executorService = Executors.newCachedThreadPool();
   private final IRunnableWithParameter<Boolean> acceptRiskCallback;
   private final IExceptionManager exceptionManager;

   /**
    * Constructs the high heat warning dialog controller.
    *
    * @param acceptRiskCallback callback to accept the risk assessed by the user
    * @param exceptionManager exception manager to handle unhandled exceptions
    * @param logger logger
    */
   public HighTemperatureWarningController(
      IRunnableWithParameter<Boolean> acceptRiskCallback,
      IExceptionManager exceptionManager,
      IDcrLogger logger)
   {
      super(logger);
      this.acceptRiskCallback = ArgumentHelper.throwIfNull(acceptRiskCallback, "acceptRiskCallback");
      this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
   }

   @Override
   public void getReadyForDisplay()
   {//Nothing to get
   }

   @Override
   public Future okAsync()
   {
      return executorService.submit(
         new Runnable()
      {
         @Override
         public void run()
         {
            // Busy state and disabled inputs are set on the worker thread, not before queueing.
            // The finally restores both even if the callback or closing throws.
            getView().setIsBusy(true);
            getView().setInputsEnable(false);

            try
            {
               // The callback is told true before the dialog closes. If it throws, the dialog
               // stays open and the error goes to exceptionManager.
               acceptRiskCallback.run(true);
               DialogHelper.closeDialog(getView(), logger);
            }
            catch (Exception ex)
            {
               exceptionManager.handleException(ex);
            }
            finally
            {
               getView().setIsBusy(false);
               getView().setInputsEnable(true);
            }
         }
      });
   }

   @Override
   public Future cancelAsync()
   {
      return executorService.submit(
         new Runnable()
      {
         @Override
         public void run()
         {
            // Cancel leaves busy and input state alone; it only reports false and closes.
            try
            {
               acceptRiskCallback.run(false);
               DialogHelper.closeDialog(getView(), logger);
            }
            catch (Exception ex)
            {
               exceptionManager.handleException(ex);
            }
         }
      });
   }

   private volatile boolean closed = false;
   private volatile boolean isClosing = false;
   private final Object synchronizer = new Object();

   @Override
   public void close()
      throws Exception
   {
      // Only the first call gets past the guard, and it just marks the controller closed; later
      // calls return at once.
      synchronized (this.synchronizer)
      {
         if (this.closed || this.isClosing)
         {
            return;
         }

         this.isClosing = true;

         this.closed = true;
         this.isClosing = false;
      }
   }
}
