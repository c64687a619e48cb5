/*
 * Creates the dialog windows, each with its parent frame, the shared modality, the shared cursor
 * and its own logger. setParentFrame must be called before any get method, because each of them
 * rejects a null frame. Message box, input and sample-info dialogs take a controller the caller
 * has already made. The system-errors dialog asks the controller factory for its controller from
 * the error entries. Every call returns a new window.
 */
package JaltaRen.UserInterface.Dialogs;

import JaltaRen.UserInterface.Dialogs.AresInput.AresInputDialog;
import JaltaRen.UserInterface.Dialogs.AresInput.IAresInputDialog;
import JaltaRen.UserInterface.Dialogs.AresInput.IAresInputDialogController;
import JaltaRen.UserInterface.Dialogs.AresInputSampleInfo.AresSampleInfoInputDialog;
import JaltaRen.UserInterface.Dialogs.AresInputSampleInfo.IAresSampleInfoInputDialog;
import JaltaRen.UserInterface.Dialogs.AresInputSampleInfo.IAresSampleInfoInputDialogController;
import JaltaRen.UserInterface.Dialogs.AresMessageBox.AresMessageBoxDialog;
import JaltaRen.UserInterface.Dialogs.AresMessageBox.IAresMessageBoxDialog;
import JaltaRen.UserInterface.Dialogs.AresMessageBox.IAresMessageBoxDialogController;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.AresSystemErrorsDialog;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.ErrorEntry;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.IAresSystemErrorsDialog;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.IAresSystemErrorsDialogController;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.Logger.ILoggerFactory;

import com.google.common.collect.ImmutableList;

import java.awt.Cursor;
import java.awt.Dialog;

import javax.swing.JFrame;

public final class DialogFactory implements IDialogFactory {

    /**
     * Stored as given and used for every dialog this factory creates; the shorter constructor uses
     * APPLICATION_MODAL.
     */
    private final Dialog.ModalityType modalityType;
    private final IDialogControllerFactory dialogControllerFactory;
    private final Cursor cursor;
    private final ILoggerFactory loggerFactory;
    private final ILogger logger;
    /**
     * Null until setParentFrame runs; it is the only field that can change after construction.
     */
    private JFrame parentFrame;
    
    public DialogFactory(IDialogControllerFactory dialogControllerFactory,
    		Cursor cursor,
    		ILoggerFactory loggerFactory,
    		ILogger logger) {
    	
    	this(Dialog.ModalityType.APPLICATION_MODAL, dialogControllerFactory, cursor, loggerFactory, logger);
    }
    
    public DialogFactory(Dialog.ModalityType modalityType,
    		IDialogControllerFactory dialogControllerFactory,
    		Cursor cursor,
    		ILoggerFactory loggerFactory,
    		ILogger logger) {
    	
    	this.modalityType = modalityType;
    	this.dialogControllerFactory = ArgumentHelper.throwIfNull(dialogControllerFactory, "dialogControllerFactory");
    	this.cursor = ArgumentHelper.throwIfNull(cursor, "cursor");
    	this.loggerFactory = ArgumentHelper.throwIfNull(loggerFactory, "loggerFactory");
    	this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }
    
    @Override
    public void setParentFrame(JFrame parentFrame) {
    	
    	// Rejects null, and a later call replaces the frame for dialogs created after it.
    	this.parentFrame = ArgumentHelper.throwIfNull(parentFrame, "parentFrame");
    }
    
    @Override
    public IAresMessageBoxDialog getAresMessageBoxDialog(IAresMessageBoxDialogController controller) {
    	
    	ArgumentHelper.throwIfNull(controller, "controller");
    	// The frame is checked at each call rather than at construction, because it is supplied
    	// later through setParentFrame.
    	ArgumentHelper.throwIfNull(parentFrame, "parentFrame");
        
        IAresMessageBoxDialog dialog = new AresMessageBoxDialog(
        		parentFrame,
        		modalityType,
        		controller,
        		loggerFactory.getLogger(AresMessageBoxDialog.class));
        
        // Every dialog gets the cursor given at construction.
        dialog.setCursor(cursor);

        return dialog;
    }
    
    @Override
    public IAresInputDialog getAresInputDialog(IAresInputDialogController controller) {
    	
    	ArgumentHelper.throwIfNull(controller, "controller");
    	ArgumentHelper.throwIfNull(parentFrame, "parentFrame");
        
        // The input dialog stays hidden after construction; the caller must call showInputDialog
        // to display it.
        IAresInputDialog dialog = new AresInputDialog(
                parentFrame,
                modalityType,
                controller,
                loggerFactory.getLogger(AresInputDialog.class));
        
        dialog.setCursor(cursor);

        return dialog;
    }
    
    @Override
    public IAresSampleInfoInputDialog getAresSampleInfoInputDialog(IAresSampleInfoInputDialogController controller) {
    	
    	ArgumentHelper.throwIfNull(controller, "controller");
    	ArgumentHelper.throwIfNull(parentFrame, "parentFrame");
        
        IAresSampleInfoInputDialog dialog = new AresSampleInfoInputDialog(
                parentFrame,
                modalityType,
                controller,
                loggerFactory.getLogger(AresSampleInfoInputDialog.class));
        
        dialog.setCursor(cursor);

        return dialog;
    }
    
    @Override
    public IAresSystemErrorsDialog getAresSystemErrorsDialog(ImmutableList<ErrorEntry> errorEntries) {
    	
    	ArgumentHelper.throwIfNull(errorEntries, "errorEntries");
    	ArgumentHelper.throwIfNull(parentFrame, "parentFrame");
        
    	// Unlike the other get methods, this one builds its own controller, so the caller supplies
    	// only the entries.
    	IAresSystemErrorsDialogController controller = dialogControllerFactory.getAresSystemErrorsDialogController(errorEntries);
    	
        IAresSystemErrorsDialog dialog = new AresSystemErrorsDialog(
                parentFrame,
                modalityType,
                controller,
                loggerFactory.getLogger(AresSampleInfoInputDialog.class));
        
        dialog.setCursor(cursor);

        return dialog;
    }
}
