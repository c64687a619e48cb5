package JaltaRen.UserInterface.Dialogs.AresSystemErrors;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Dialogs.DialogManager.IDialogManager;
import JaltaRen.UserInterface.Dialogs.Shared.AresBaseDialogController;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Controller for the system errors dialog. It holds the entries to show and closes the view when
 * the user presses Ok.
 */
public class AresSystemErrorsDialogController extends AresBaseDialogController<IAresSystemErrorsDialog> implements IAresSystemErrorsDialogController {
    
    // **********************************************************************
    // **********************************************************************
    //                                PRIVATE STATIC FIELDS:
    // **********************************************************************
    // **********************************************************************
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    
    
    
    
    
    // **********************************************************************
    // **********************************************************************
    //                            PRIVATE FIELDS:
    // **********************************************************************
    // **********************************************************************
    private final ImmutableList<ErrorEntry> errorEntries;
    
    
    
    
    // **********************************************************************
    // **********************************************************************
    //                              CONSTRUCTORS: 
    // **********************************************************************
    // **********************************************************************
    
    
    
    /**
     * Creates a new instance of the AresSystemErrorsDialogController class.
     * 
     * @param errorEntries A non-null ImmutableList instance containing all the errors that needs to be displayed to the user.
     * @param aresLink A non-null reference to the IAresLinkWrapper instance that is managing the connection to the ARES instrument.
     * @param instrument A non-null reference to the IAresInstrument instance that represents the ARES instrument state.
     * @param dialogManager A non-null reference to the manager that will display this dialog.
     * @param exceptionManager A non-null reference to the IExceptionManager instance where uncaught exceptions can be reported.
     * @param logger A non-null reference to the ILogger instance where events will be logged.
     */
    public AresSystemErrorsDialogController(ImmutableList<ErrorEntry> errorEntries, IAresLinkWrapper aresLink, IAresInstrument instrument, IDialogManager dialogManager, IExceptionManager exceptionManager, ILogger logger) {
        super(aresLink, instrument, dialogManager, exceptionManager, logger);
        // The same list is passed to the view on every getReadyForDisplay call.
        this.errorEntries = ArgumentHelper.throwIfNull(errorEntries, "errorEntries");
    }
    
    
    
    
    // **********************************************************************
    // **********************************************************************
    //                          PUBLIC METHODS: 
    // **********************************************************************
    // **********************************************************************
    
    /**
     * Prepares the controller and its view so they can be displayed to the user.
     */
    @Override
    public void getReadyForDisplay() {
        // Failures while showing are logged and swallowed, so the caller never sees them. With a
        // modal view, this call may not return until the dialog closes.
        try { this.getView().showDialog(this.errorEntries); }
        catch (Exception ex) { this.getLogger().error(ex); }
    }
    
    
    /**
     * Instructs the controller to close this dialog as user has pressed the ok button.
     * 
     * @return A Future instance that can either be used via get() to block until completion or that can be ignored to let the call finish asynchronously.
     */
    @Override
    public Future userHasDismissedErrorsAsync() {
         // Any exception from closeDialog is handed to the exception manager inside the task.
         // get() on the returned Future therefore completes normally even when closing failed.
         return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Tell the view to close the dialog:
                    getView().closeDialog();
                }
                catch (Exception ex) { getExceptionManager().handleException(ex); }
            }
        });
    }
    
    
    
    
    
    // **********************************************************************
    // **********************************************************************
    //                   IDISPOSABLE INTERFACE METHODS: 
    // **********************************************************************
    // **********************************************************************
    
    private volatile boolean closed = false;
    /**
     * isClosing is only true inside the synchronized block below, so other callers never see it
     * set.
     */
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    
    /**
     * Marks this controller as closed.
     */
    @Override
    public void close() throws Exception {
        // closed only ever moves from false to true. A second or later call returns at once. This
        // does not dispose the view.
        synchronized (this.synchronizer) {
            
            // If the object is already closed:
            if (this.closed || this.isClosing) { return; }
            
            // Instruct the object is closing:
            this.isClosing = true;
            
            this.closed = true; // Set the object as closed at this point. Can't be reversed.
            
            this.isClosing = false;
        }
    }
    
}
