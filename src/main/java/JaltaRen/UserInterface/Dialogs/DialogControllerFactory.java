/*
 * Builds a new controller for each dialog kind on every call, passing in the shared services
 * checked once when the factory is created. Message box, input and sample-info controllers also
 * receive the caller's popup request and dialog manager. The system-errors controller receives a
 * list of error entries instead. Each controller gets its own logger from the logger factory.
 */
package JaltaRen.UserInterface.Dialogs;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Dialogs.AresInput.AresInputDialogController;
import JaltaRen.UserInterface.Dialogs.AresInput.IAresInputDialogController;
import JaltaRen.UserInterface.Dialogs.AresInputSampleInfo.AresSampleInfoInputDialogController;
import JaltaRen.UserInterface.Dialogs.AresInputSampleInfo.IAresSampleInfoInputDialogController;
import JaltaRen.UserInterface.Dialogs.AresMessageBox.AresMessageBoxDialogController;
import JaltaRen.UserInterface.Dialogs.AresMessageBox.IAresMessageBoxDialogController;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.AresSystemErrorsDialogController;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.ErrorEntry;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.IAresSystemErrorsDialogController;
import JaltaRen.UserInterface.Dialogs.DialogManager.IDialogManager;
import JaltaRen.UserInterface.Dialogs.Shared.PopupRequest;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.Logger.ILoggerFactory;

import com.google.common.collect.ImmutableList;

public final class DialogControllerFactory implements IDialogControllerFactory {

    private final IAresLinkWrapper aresLinkWrapper;
    private final IAresInstrument aresInstrument;
    private final IExceptionManager exceptionManager;
    private final ILoggerFactory loggerFactory;
    private final ILogger logger;
    
    public DialogControllerFactory(
    		IAresLinkWrapper aresLinkWrapper, 
    		IAresInstrument aresInstrument,
    		IExceptionManager exceptionManager,
    		ILoggerFactory loggerFactory,
    		ILogger logger) {
    	
    	// throwIfNull returns its argument, so a missing dependency fails here at construction
    	// instead of later when a controller is built.
    	this.aresLinkWrapper = ArgumentHelper.throwIfNull(aresLinkWrapper, "aresLinkWrapper");
    	this.aresInstrument = ArgumentHelper.throwIfNull(aresInstrument, "aresInstrument");
    	this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
    	this.loggerFactory = ArgumentHelper.throwIfNull(loggerFactory, "loggerFactory");
    	this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }
    
    /**
     * A new controller is built on every call; nothing is cached or shared between popups.
     */
    @Override
    public IAresMessageBoxDialogController getAresMessageBoxDialogController(
    		PopupRequest popupRequest,
    		IDialogManager dialogManager) {
    	
    	return new AresMessageBoxDialogController(
    			popupRequest, 
    			aresLinkWrapper,
    			aresInstrument,
    			dialogManager,
    			exceptionManager,
    			loggerFactory.getLogger(AresMessageBoxDialogController.class));
    }
    
    @Override
    public IAresInputDialogController getAresInputDialogController(
    		PopupRequest popupRequest,
    		IDialogManager dialogManager) {
    	
    	return new AresInputDialogController(
    			popupRequest, 
    			aresLinkWrapper,
    			aresInstrument,
    			dialogManager,
    			exceptionManager,
    			loggerFactory.getLogger(AresMessageBoxDialogController.class));
    }
    
    @Override
    public IAresSampleInfoInputDialogController getAresSampleInfoInputDialogController(
    		PopupRequest popupRequest,
    		IDialogManager dialogManager) {
    	
    	return new AresSampleInfoInputDialogController(
    			popupRequest, 
    			aresLinkWrapper,
    			aresInstrument,
    			dialogManager,
    			exceptionManager,
    			loggerFactory.getLogger(AresMessageBoxDialogController.class));
    }
    
    /**
     * This kind has no popup request, and null goes in the fourth argument, the position where the
     * other controllers receive the dialog manager.
     */
    @Override
    public IAresSystemErrorsDialogController getAresSystemErrorsDialogController(ImmutableList<ErrorEntry> errorEntries) {
    	
    	return new AresSystemErrorsDialogController(
    			errorEntries,
    			aresLinkWrapper,
    			aresInstrument,
    			null,
    			exceptionManager,
    			loggerFactory.getLogger(AresSystemErrorsDialogController.class));
    }
}
