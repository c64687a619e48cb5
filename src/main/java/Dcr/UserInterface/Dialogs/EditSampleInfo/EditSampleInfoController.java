/*
 * Backs the dialog for editing a sample's name, project and operator. getReadyForDisplay loads the
 * selected sample information and method from triosLink into three working text fields and the
 * view. The show methods open keyboard or picker dialogs whose callbacks update those fields and
 * the view, and saveEditAsync writes the fields back as one SampleInformationModel. The five
 * Future-returning actions run on a shared thread pool, mark the view busy before queueing and
 * clear it in a finally block, and hand failures to the exception manager instead of throwing.
 * Until getReadyForDisplay runs the fields are empty strings, so a save before it would send empty
 * values.
 */
package Dcr.UserInterface.Dialogs.EditSampleInfo;

import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.DialogControllerBase;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Dialogs.SelectOperator.SelectOperatorActionModel;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class EditSampleInfoController
   extends DialogControllerBase<IEditSampleInfoDialog>
   implements IEditSampleInfoController
{
   private final ITriosLink triosLink;
   /**
    * Static, so one cached pool serves every instance of this controller, creating threads on
    * demand and reusing idle ones. Exceptions raised in a task body go to exceptionManager, so
    * they do not surface through the returned Future.
    */
   private static final ExecutorService executorService = Executors.newCachedThreadPool();
   private final IRunnableWithParameter<Boolean> saveEditCallback;
   private final IDialogFactory dialogFactory;
   /**
    * Working copies of the three values that saveEditAsync sends. They start empty, are filled by
    * getReadyForDisplay, and are then replaced by the picker callbacks or reset to empty strings
    * by the clear methods.
    */
   private String sampleNameText = "";
   private String projectNameText = "";
   private String operatorNameText = "";
   private final IExceptionManager exceptionManager;

   public EditSampleInfoController(
      IRunnableWithParameter<Boolean> saveEditCallback,
      ITriosLink triosLink,
      IDialogFactory dialogFactory,
      IExceptionManager exceptionManager,
      IDcrLogger logger
   )
   {
      super(logger);
      this.saveEditCallback = ArgumentHelper.throwIfNull(saveEditCallback, "saveEditCallback");
      this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
      this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
      this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
   }

   @Override
   public Future saveEditAsync()
   {
      // Busy is set on the calling thread before the task is queued, so the view shows it at once;
      // the worker clears it in the finally block whatever the outcome.
      getView().setIsBusy(true);

      return executorService.submit(
         new Runnable()
         {
            @Override
            public void run()
            {
               try
               {
                  // Order matters: the values are stored in triosLink first, then the callback is
                  // told true, then the dialog closes. If the store throws, neither later step
                  // runs, the dialog stays open and the error goes to exceptionManager.
                  triosLink.setSelectedSampleInformation(
                     new SampleInformationModel(sampleNameText, projectNameText, operatorNameText));

                  saveEditCallback.run(true);

                  DialogHelper.closeDialog(getView(), logger);
               }
               catch (Exception ex)
               {
                  exceptionManager.handleException(ex);
               }
               finally
               {
                  getView().setIsBusy(false);
               }
            }
         }
      );
   }

   @Override
   public Future cancelEditAsync()
   {
      getView().setIsBusy(true);

      return executorService.submit(
         new Runnable()
         {
            @Override
            public void run()
            {
               try
               {
                  // Cancel reports false to the same callback and closes without writing anything
                  // to triosLink, so the stored sample information is left as it was.
                  saveEditCallback.run(false);
                  DialogHelper.closeDialog(getView(), logger);
               }
               catch (Exception ex)
               {
                  exceptionManager.handleException(ex);
               }
               finally
               {
                  getView().setIsBusy(false);
               }
            }
         }
      );
   }

   @Override
   public Future showAddSampleName(final String currentSampleName)
   {
      getView().setIsBusy(true);

      return executorService.submit(
         new Runnable()
         {
            @Override
            public void run()
            {
               try
               {
                  // The finally below clears busy once showKeyboard returns. Failures inside the
                  // keyboard callback are only logged and never reach exceptionManager.
                  dialogFactory.showKeyboard(
                     getView().getLocalizer().getString(LocalizedStringId.EnterOrScanSampleNameWord),
                     currentSampleName,
                     new IRunnableWithParameter<String>()
                     {
                        @Override
                        public void run(String sampleName)
                        {
                           try
                           {
                              // The name is stored as entered, without trimming, and only the
                              // readiness test trims. For example, "  " gives ready false, while "
                              // A1 " gives ready true and is saved as " A1 ". A null name fails at
                              // trim after the field and view are already set, and that failure is
                              // only logged.
                              sampleNameText = sampleName;
                              getView().setSampleName(sampleName);

                              if (sampleNameText.trim().isEmpty())
                              {
                                 getView().setIsReadyToSave(false);
                              }
                              else
                              {
                                 getView().setIsReadyToSave(true);
                              }
                           }
                           catch (Exception ex)
                           {
                              getLogger().error(ex);
                           }
                        }
                     }
                  );
               }
               catch (Exception ex)
               {
                  exceptionManager.handleException(ex);
               }
               finally
               {
                  getView().setIsBusy(false);
               }
            }
         }
      );
   }

   @Override
   public Future showAddProject(String currentProjectName)
   {
      getView().setIsBusy(true);

      return executorService.submit(
         new Runnable()
         {
            @Override
            public void run()
            {
               try
               {
                  // future.get blocks this worker thread, not the caller, until the project list
                  // arrives. If fetching fails or is interrupted, the outer catch reports it and
                  // no picker is shown.
                  Future<ImmutableList<String>> future = triosLink.getProjectsAsync();
                  ImmutableList<String> projects = future.get();
                  dialogFactory.showSelectProject(
                     projects,
                     new IRunnableWithParameter<String>()
                     {
                        @Override
                        public void run(String projectName)
                        {
                           try
                           {
                              projectNameText = projectName;
                              getView().setProjectName(projectName);
                           }
                           catch (Exception ex)
                           {
                              getLogger().error(ex);
                           }
                        }
                     }
                  );
               }
               catch (Exception ex)
               {
                  exceptionManager.handleException(ex);
               }
               finally
               {
                  getView().setIsBusy(false);
               }
            }
         }
      );
   }

   @Override
   public Future showAddOperator(String currentOperatorName)
   {
      getView().setIsBusy(true);
      // Unlike the other show methods, this one also disables the dialog's inputs while the
      // operator list is fetched and the picker is open, and re-enables them in the finally.
      getView().setInputsEnable(false);

      return executorService.submit(
         new Runnable()
         {
            @Override
            public void run()
            {
               try
               {
                  Future<ImmutableList<String>> future = triosLink.getOperatorsAsync();
                  ImmutableList<String> operators = future.get();
                  dialogFactory.showSelectOperator(
                     operators,
                     new IRunnableWithParameter<SelectOperatorActionModel>()
                     {
                        @Override
                        public void run(SelectOperatorActionModel selectAction)
                        {
                           try
                           {
                              // A name flagged as new is first sent to triosLink.addOperatorAsync.
                              // Either way the selected name becomes the working operator value
                              // and is shown in the view.
                              if (selectAction.getIsAddOperator())
                              {
                                 triosLink.addOperatorAsync(selectAction.getSelectedOperatorName());
                              }

                              operatorNameText = selectAction.getSelectedOperatorName();
                              getView().setOperatorName(selectAction.getSelectedOperatorName());
                           }
                           catch (Exception ex)
                           {
                              getLogger().error(ex);
                           }
                        }
                     });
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
   public void clearProjectName()
   {
      getView().setIsBusy(true);

      try
      {
         // Runs synchronously on the calling thread. The working value becomes an empty string
         // while the view receives null, so a save after clearing sends an empty project name.
         projectNameText = "";
         getView().setProjectName(null);
      }
      finally
      {
         getView().setIsBusy(false);
      }
   }

   @Override
   public void clearOperatorName()
   {
      getView().setIsBusy(true);

      try
      {
         // Same pattern as clearProjectName: a later save sends an empty operator name, while the
         // view is given null.
         operatorNameText = "";
         getView().setOperatorName(null);
      }
      finally
      {
         getView().setIsBusy(false);
      }
   }

   @Override
   public void getReadyForDisplay()
   {
      // Unlike the async actions, failures here are not caught: they propagate to the caller after
      // the finally clears busy and logs the exit.
      try
      {
         getLogger().info("Entering");

         getView().setIsBusy(true);

         // Each value falls back to an empty string when the model or its field is null, and is
         // trimmed otherwise. For example, a stored sample name " S1 " becomes "S1" and enables
         // saving, while a missing model leaves all three empty and saving disabled.
         SampleInformationModel sampleInformation = triosLink.getSelectedSampleInformation();

         sampleNameText =
            sampleInformation == null ? ""
               : sampleInformation.getSampleName() == null ? "" : sampleInformation.getSampleName().trim();

         projectNameText =
            sampleInformation == null ? ""
               : sampleInformation.getProjectName() == null ? "" : sampleInformation.getProjectName().trim();

         operatorNameText =
            sampleInformation == null ? ""
               : sampleInformation.getOperatorName() == null ? "" : sampleInformation.getOperatorName().trim();

         // The method name is display-only: it is not kept in a field and is not part of what
         // saveEditAsync writes.
         MethodModel methodModel = triosLink.getSelectedMethod();

         String methodName =
            methodModel == null ? ""
               : methodModel.getMethodName() == null ? "" : methodModel.getMethodName().trim();

         getView().setSampleName(sampleNameText);
         // No trim is needed because sampleNameText was trimmed above, so this gives the same
         // result as the trimmed test in the keyboard callback.
         getView().setIsReadyToSave(!sampleNameText.isEmpty());
         getView().setProjectName(projectNameText);
         getView().setOperatorName(operatorNameText);
         getView().setMethodName(methodName);
      }
      finally
      {
         getView().setIsBusy(false);
         getLogger().info("Exiting");
      }
   }

   private volatile boolean closed = false;
   private volatile boolean isClosing = false;
   private final Object synchronizer = new Object();

   @Override
   public void close()
      throws Exception
   {
      // The flags are read and set under synchronizer, so only the first call passes the guard and
      // later or concurrent calls return at once. Closing does nothing beyond setting these flags.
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
