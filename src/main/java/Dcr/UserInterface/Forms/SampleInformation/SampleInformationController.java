/*
 * Controller for the sample-information screen, which collects a sample name, project and operator
 * before a sample is loaded. getReadyForDisplay unlocks a locked head and registers stop, home and
 * forward handlers with the shared footer. It then turns the light on and fills the view from the
 * method and sample information already held by the link. Dialogs run on a shared thread pool and
 * write the user's choices back into three text fields; a non-empty sample name enables forward.
 * Forward fetches the method's load-sample workflow, moves the head to its gap with every control
 * locked, stores the sample information and navigates to sample loading, while stop cancels a
 * pending move and restores the controls. Navigation and caught failures unregister this
 * controller's footer handlers through releaseResources.
 */
package Dcr.UserInterface.Forms.SampleInformation;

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
import Dcr.UserInterface.Dialogs.SelectOperator.SelectOperatorActionModel;
import Dcr.UserInterface.Forms.FormControllerBase;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;

import com.google.common.collect.ImmutableList;

import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SampleInformationController  extends FormControllerBase<ISampleInformationForm, IFormNavigator> implements ISampleInformationController
{
    // Attributes.
    private final ITriosLink triosLink;
    private final IFooterManager sharedFooterManager;
    /**
     * Static, so every instance of this controller shares one cached pool; each dialog method
     * submits its work here and hands the resulting Future back to the caller.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    private final IExceptionManager exceptionManager;
    private final IDialogFactory dialogFactory;
    /**
     * User-entered text behind the view and behind the SampleInformationModel built on forward;
     * getReadyForDisplay replaces the empty defaults with the link's stored values.
     */
    private String sampleNameText  = "";
    private String projectNameText = "";
    private String operatorNameText = "";
    /**
     * Gap taken from the load-sample workflow; it stays NaN until a forward finds a gap, and a NaN
     * gap means no move.
     */
    private float gapValue = Float.NaN;
    private final IDcrInstrument dcrInstrument;
    /**
     * Pending move to the gap, started by the forward handler and read by the stop handler so it
     * can cancel it; null before the first forward.
     */
    private Future goToGapFuture;

    //  Construction.
    public SampleInformationController(final ITriosLink triosLink, 
            final IDcrInstrument dcrInstrument,
            final IFooterManager sharedFooterManager,
            final IExceptionManager exceptionManager,
            final IDialogFactory dialogFactory,
            final IFormNavigator navigator,
            final IDcrLogger logger)
    {
        super(navigator, logger);
        this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
        this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
        this.sharedFooterManager = ArgumentHelper.throwIfNull(sharedFooterManager, "sharedFooterManager");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
        this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
    }

    @Override
    public void postInitUpdate() 
    {
        this.sharedFooterManager.enableBack(false);
        // Forward and the view's ready flag both follow the trimmed sample name, so a name of only
        // spaces counts as empty and leaves them off.
        this.sharedFooterManager.enableForward(!this.sampleNameText.trim().isEmpty());
        this.getView().setIsReadyToStart(!this.sampleNameText.trim().isEmpty());
        this.sharedFooterManager.enableHome(true);
        this.sharedFooterManager.enableHeadUp(true);
        this.sharedFooterManager.enableHeadDown(true);
        this.sharedFooterManager.enableHeadLock(true);
    }

    @Override
    public void getReadyForDisplay()
    {
        try
        {
            this.getLogger().info("Entering");

            // Busy is cleared in the finally at the end of this method, whether setup succeeds or
            // fails.
            BusyManager.setIsBusy(true);

            // Blocks until the instrument reports its lock state; the unlock below is fired
            // without waiting on its Future.
            Boolean isHeadLocked = this.dcrInstrument.getHeadLockedAsync().get();
            
            if (isHeadLocked)
            {
                this.dcrInstrument.headUnLockAsync();
            }
            // Each handler is registered with this controller as owner, so releaseResources can
            // drop all three in one call.
            this.sharedFooterManager.registerStopRequestHandler(this, new IRunnableWithParameter<Object>()
            {
                @Override
                public void run(Object parameter1)
                {
                    try
                    {
                        getLogger().info("Entering");
                        
                        // Stop is sent without waiting, then the footer and view go back to the
                        // editable state, with start and forward again depending on a non-empty
                        // trimmed sample name.
                        dcrInstrument.stopAllAsync();
                        sharedFooterManager.enableBack(false);
                        sharedFooterManager.enableForward(!sampleNameText.trim().isEmpty());
                        sharedFooterManager.enableStart(!sampleNameText.trim().isEmpty());
                        sharedFooterManager.enableHome(true);
                        sharedFooterManager.enableHeadUp(true);
                        sharedFooterManager.enableHeadDown(true);
                        sharedFooterManager.enableHeadLock(true);
                        getView().setBreadCrumbEnable(true);
                        getView().setInputsEnable(true);                        
                        // A gap move that is still pending is cancelled with interruption, which
                        // makes the forward handler's blocked get() throw CancellationException;
                        // busy is also cleared here.
                        if(goToGapFuture != null && !goToGapFuture.isDone())
                        {
                            boolean isCancelled = goToGapFuture.cancel(true);
                            BusyManager.setIsBusy(false);
                            getLogger().info("Going to gap was cancelled : " + isCancelled);
                        }
                        getLogger().info("Exiting");
                        
                    }
                    catch (Exception ex)
                    { 
                        // A failure drops every handler this controller owns before reporting, so
                        // the footer stops routing events to this screen; the other catch blocks
                        // follow the same order.
                        releaseResources();
                        exceptionManager.handleException(ex); 
                    }
                }
            });

            this.sharedFooterManager.registerNavigateToHomeRequestHandler(this, new IRunnableWithParameter<Object>()
            {
                @Override
                public void run(Object parameter1)
                {
                    try 
                    { 
                        // Home leads back to method selection; goToForm unregisters the handlers
                        // before the page changes.
                        goToForm(FormIdEnum.MethodSelect); 
                    }
                    catch (Exception ex) 
                    { 
                        releaseResources();
                        exceptionManager.handleException(ex); 
                    }
                }
            });

            this.sharedFooterManager.registerNavigateForwardRequestHandler(this, new IRunnableWithParameter<Object>()
            {
                @Override
                public void run(Object parameter1)
                {
                    // Busy covers the whole forward sequence, including the blocking link call and
                    // the gap move, and is cleared in the finally below.
                    BusyManager.setIsBusy(true);
                    try
                    {
                        
                        // The selected method's id picks which workflow is fetched, and get()
                        // blocks until it arrives; a null selected method throws here and ends in
                        // the catch below.
                        Future<SampleWorkflowModel> future = triosLink.getLoadSampleWorkflowAsync(triosLink.getSelectedMethod().getMethodId());
                        SampleWorkflowModel loadSampleWorkflowModel = future.get();
                        getLogger().info("Load sample workflow model title %s gap %d", loadSampleWorkflowModel.getTitle(), loadSampleWorkflowModel.getGap());
                        // A workflow without a gap does nothing at all: no move, no stored sample
                        // information and no navigation.
                        if (loadSampleWorkflowModel.getGap() != null)
                        {
                            getLogger().info("Load sample workflow model gap value %d", loadSampleWorkflowModel.getGap());
                            // The gap is widened to float for the instrument call, for example a
                            // gap of 1000 becomes 1000.0.
                            gapValue = loadSampleWorkflowModel.getGap().floatValue();
                            getLogger().info("Load sample workflow model gap value after float conversion %f", gapValue);
                            
                            // A NaN gap skips both the move and the navigation.
                            if(!Float.isNaN(gapValue))
                            {
                                try
                                {
                                    // All footer buttons handled here, the breadcrumb and the
                                    // inputs are locked while the head travels; stop is left
                                    // untouched, and its handler is the path that unlocks them.
                                    sharedFooterManager.enableBack(false);
                                    sharedFooterManager.enableForward(false);
                                    sharedFooterManager.enableHome(false);
                                    sharedFooterManager.enableHeadUp(false);
                                    sharedFooterManager.enableHeadDown(false);
                                    sharedFooterManager.enableHeadLock(false);
                                    getView().setBreadCrumbEnable(false);
                                    getView().setInputsEnable(false);                        

                                    // The Future is stored in the field before blocking on it, so
                                    // the stop handler can find and cancel it while this handler
                                    // waits.
                                    goToGapFuture = dcrInstrument.gotoGapAsync(gapValue);
                                    goToGapFuture.get();

                                    // Sample information reaches the link only after the head
                                    // arrives at the gap; a null project or operator is stored as
                                    // an empty string.
                                    triosLink.setSelectedSampleInformation(new SampleInformationModel(
                                            sampleNameText,
                                            projectNameText == null ? "" : projectNameText,
                                            operatorNameText == null ? "" : operatorNameText));
                                    
                                    // goToForm unregisters this screen's handlers before switching
                                    // to the sample-loading page.
                                    goToForm(FormIdEnum.SampleLoading);
                                }
                                catch(CancellationException ex)
                                {
                                    // Cancellation comes from the stop handler, which has already
                                    // restored the controls, so the screen stays put and only a
                                    // log entry is written.
                                    getLogger().info("Going to gap was cancelled on sample information page. Dont worry this is expectated when stop is pressed " + ex);
                                }
                            }
                        }
                    }
                    catch (Exception ex)
                    { 
                        releaseResources();
                        exceptionManager.handleException(ex); 
                    }
                    finally
                    {
                        BusyManager.setIsBusy(false);
                    }
                }
            });

            getLogger().info("sharedFooterManager.enableBack(false)");

            // The light is switched on without waiting for the instrument to confirm.
            this.dcrInstrument.turnLightOnAsync();
            this.getView().setInputsEnable(true);

            MethodModel methodModel;
            // Without a selected method, the view gets a placeholder MethodModel with a fixed id
            // and an empty name, so setMethodInformation is never handed null.
            methodModel = triosLink.getSelectedMethod() == null ? (new MethodModel(UUID.fromString("00000000-0000-0000-0000-000000000000"), "")) : (triosLink.getSelectedMethod());
            this.getView().setMethodInformation(methodModel);

            SampleInformationModel sampleInformation = this.triosLink.getSelectedSampleInformation();

            this.getView().setBreadCrumbEnable(true);

            // A null model or a null member maps to empty; for example, a stored model whose
            // sample name is null gives an empty name, so the later trim() calls in postInitUpdate
            // and the stop handler never meet null.
            this.sampleNameText = sampleInformation == null ? "" : sampleInformation.getSampleName() == null ? "" : sampleInformation.getSampleName();
            this.projectNameText = sampleInformation == null ? "" : sampleInformation.getProjectName() == null ? "" : sampleInformation.getProjectName();
            this.operatorNameText = sampleInformation == null ? "" : sampleInformation.getOperatorName() == null ? "" : sampleInformation.getOperatorName();

            this.getView().setSampleName(this.sampleNameText);
            this.getView().setProjectName(this.projectNameText);
            this.getView().setOperatorName(this.operatorNameText);
        }
        catch (Exception ex) 
        { 
            releaseResources();
            
            exceptionManager.handleException(ex);
        }
        finally 
        { 
            // Busy is cleared and the exit is logged even when setup failed partway through.
            BusyManager.setIsBusy(false);
            this.getLogger().info("Exiting");
        }
    }
    
    @Override
    public void next()
    {        
    }

    @Override
    public void goToForm(final FormIdEnum navigateToForm)
    {
        // Handlers are dropped first, so footer events stop reaching this controller once the page
        // changes.
        releaseResources();
        this.getNavigator().gotoPage(navigateToForm);
    }
    
    @Override
    public Future showMethodDetailsAsync(final MethodModel methodModel)
    {
        // Busy is set on the calling thread before the task is queued and cleared by the task's
        // finally, so it spans the whole asynchronous lookup; the other dialog methods use the
        // same pattern.
        BusyManager.setIsBusy(true);
        return executorService.submit(new Runnable()
        {
            @Override
            public void run() 
            {
                try
                {
                    // Details are fetched by method id, and the pool thread blocks on get() until
                    // the link answers; the dialog is then titled with the method's name.
                    Future<MethodDetailsModel> future = triosLink.getMethodDetailsAsync(methodModel.getMethodId());
                    MethodDetailsModel  methodDetailsModel = future.get();
                    dialogFactory.showMethodDetails(methodModel.getMethodName(), methodDetailsModel);
                }
                catch(Exception ex)
                {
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
    
    @Override
    public Future showAddSampleName(final String currentSampleName)
    {
        BusyManager.setIsBusy(true);
        return executorService.submit(new Runnable()
        {
            @Override
            public void run() 
            {
                try
                {
                    // The keyboard opens pre-filled with the current name, and the callback below
                    // receives the entered text.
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
                                    // Null becomes empty, and surrounding whitespace is trimmed
                                    // before the length cap is applied.
                                    String sampleOptionalName = (sampleName == null) ? "" : sampleName.trim();

                                    final int MAX_CHAR_LIMIT = 100;
                                    // Longer names are cut to their first 100 characters, for
                                    // example a 130-character entry keeps characters 0 to 99;
                                    // names of 100 or fewer are kept whole.
                                    String truncatedSampleName = sampleOptionalName.length() > MAX_CHAR_LIMIT ? sampleOptionalName.substring(0, MAX_CHAR_LIMIT) : sampleOptionalName;

                                    sampleNameText = truncatedSampleName;
                                    getView().setSampleName(sampleNameText);
                                    // The same rule as postInitUpdate: an empty name turns off
                                    // both ready-to-start and forward, and any other name turns
                                    // them on.
                                    if(sampleNameText.isEmpty())
                                    {
                                        getView().setIsReadyToStart(false);
                                        sharedFooterManager.enableForward(false);
                                    }
                                    else
                                    {
                                        getView().setIsReadyToStart(true);
                                        sharedFooterManager.enableForward(true);
                                    }
                                }
                                catch(Exception ex)
                                {
                                    releaseResources();
                                    
                                    exceptionManager.handleException(ex);
                                }
                            }
                        });
                }
                catch(Exception ex)
                {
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
    
    @Override
    public Future showAddProject(final String currentProjectName)
    {
        BusyManager.setIsBusy(true);
        return executorService.submit(new Runnable()
        {
            @Override
            public void run() 
            {
                try
                {                
                    // The project list is fetched before the dialog opens, and the chosen name
                    // comes back through the callback.
                    Future<ImmutableList<String>> future = triosLink.getProjectsAsync();
                    ImmutableList<String> projects = future.get();

                    dialogFactory.showSelectProject(projects, new IRunnableWithParameter<String>()
                        {
                            @Override
                            public void run(String projectName) 
                            {
                                try
                                {
                                    // The trimmed choice replaces the stored project, and a null
                                    // choice clears it to empty.
                                    projectNameText = (projectName == null) ? "" : projectName.trim();
                                    getView().setProjectName(projectNameText);
                                }
                                catch(Exception ex)
                                {
                                    releaseResources();
                                    
                                exceptionManager.handleException(ex);
                            }
                        }                            
                    });
                }
                catch(Exception ex)
                { 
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

    @Override
    public Future showAddOperator(final String currentOperatorName)
    {
        BusyManager.setIsBusy(true);
        return executorService.submit(new Runnable()
        {
            @Override
            public void run() 
            {
                try
                {          
                    // The operator list is fetched before the dialog opens; the callback gets an
                    // action model holding the chosen name and whether it is a new operator.
                    Future<ImmutableList<String>> future = triosLink.getOperatorsAsync();
                    ImmutableList<String> operators= future.get();

                    dialogFactory.showSelectOperator(operators, new IRunnableWithParameter<SelectOperatorActionModel>()
                        {
                            @Override
                            public void run(SelectOperatorActionModel selectAction) 
                            {
                                try
                                {
                                    // A null action becomes a plain selection with an empty name,
                                    // so the checks below need no null guard on the action itself.
                                    final SelectOperatorActionModel selectActionOptional = (selectAction == null) ? new SelectOperatorActionModel(false, "") : selectAction;
                                    final String operatorName = selectActionOptional.getSelectedOperatorName();

                                    // Add the new operator.
                                    if(selectActionOptional.getIsAddOperator())
                                    {
                                        // A new operator is sent to the link without waiting, and
                                        // the same name is then selected below.
                                        triosLink.addOperatorAsync(operatorName);
                                    }


                                    // Use the selected operator.
                                    if(operatorName != null)
                                    {
                                        // Reached only when the model's name is non-null; an empty
                                        // name still overwrites the stored operator.
                                        operatorNameText = selectActionOptional.getSelectedOperatorName().trim();
                                        getView().setOperatorName(operatorNameText);
                                    }
                                }
                                catch(Exception ex)
                                {
                                    releaseResources();
                                    
                                    exceptionManager.handleException(ex);
                                }
                            }
                        });
                }
                catch(Exception ex)
                { 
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

    @Override
    public void clearProjectName()
    {
        BusyManager.setIsBusy(true);
        try
        {
            // The stored text becomes empty, so later trims and model building keep working, while
            // the view is handed null.
            projectNameText = "";
            getView().setProjectName(null);
        }
        finally 
        { 
            BusyManager.setIsBusy(false); 
        }
    }

    @Override
    public void clearOperatorName()
    {
        BusyManager.setIsBusy(true);
        try
        {
            // Same split as clearProjectName: empty text in the field, null passed to the view.
            operatorNameText = "";
            getView().setOperatorName(null);
        }
        finally 
        { 
            BusyManager.setIsBusy(false); 
        }
    }
    
    /**
     * Together with synchronizer, these flags make close run its release at most once, whether
     * calls come one after another or at the same time.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception 
    {
        synchronized (synchronizer) 
        {
            // A repeated call, or a reentrant call on the same thread during release, returns at
            // once because the monitor is reentrant but isClosing is already set.
            if (closed || isClosing) return;
            isClosing = true;
            
            try 
            {
                releaseResources();
            } 
            finally 
            { 
                // closed is set even when releaseResources throws, so a failed close is not tried
                // again.
                closed = true;
                isClosing = false;
            }
        }
    }
    
    private void releaseResources()
    {
        // Removes every footer handler registered with this controller as owner, which covers the
        // stop, home and forward handlers added in getReadyForDisplay.
        this.sharedFooterManager.unRegisterAllHandlersForOwner(this);
    }
}
