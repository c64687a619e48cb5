/*
 * Builds the controller for each page and panel from one set of services given at construction.
 * Every method calls new, so each call returns a separate controller, and nothing is cached. The
 * controllers share only the injected services. Most controllers get a logger made by
 * loggerFactory for their own class, while the bottom panel, diagnostic signals and transducer
 * controllers get the single logger passed in. Only the top panel receives dialogFactory, and only
 * the top panel and module state controllers receive errorCodeManager.
 */
package JaltaRen.UserInterface.Pages;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.ErrorCodeManager.IErrorCodeManager;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Dialogs.IDialogFactory;
import JaltaRen.UserInterface.Pages.AresAxialForce.AresAxialForcePageController;
import JaltaRen.UserInterface.Pages.AresAxialForce.IAresAxialForcePageController;
import JaltaRen.UserInterface.Pages.AresDiagnosticSignals.AresDiagnosticSignalsPageController;
import JaltaRen.UserInterface.Pages.AresDiagnosticSignals.IAresDiagnosticSignalsPageController;
import JaltaRen.UserInterface.Pages.AresGap.AresGapPageController;
import JaltaRen.UserInterface.Pages.AresGap.IAresGapPageController;
import JaltaRen.UserInterface.Pages.AresGeometry.AresGeometryPageController;
import JaltaRen.UserInterface.Pages.AresGeometry.IAresGeometryPageController;
import JaltaRen.UserInterface.Pages.AresInformation.AresInformationPageController;
import JaltaRen.UserInterface.Pages.AresInformation.IAresInformationPageController;
import JaltaRen.UserInterface.Pages.AresLogEvent.AresLogEventPageController;
import JaltaRen.UserInterface.Pages.AresLogEvent.IAresLogEventPageController;
import JaltaRen.UserInterface.Pages.AresMethods.AresMethodsPageController;
import JaltaRen.UserInterface.Pages.AresMethods.IAresMethodsPageController;
import JaltaRen.UserInterface.Pages.AresModuleState.AresModuleStatePageController;
import JaltaRen.UserInterface.Pages.AresModuleState.IAresModuleStatePageController;
import JaltaRen.UserInterface.Pages.AresNetworkSettings.AresNetworkSettingsPageController;
import JaltaRen.UserInterface.Pages.AresNetworkSettings.IAresNetworkSettingsPageController;
import JaltaRen.UserInterface.Pages.AresSampleInfo.AresSampleInfoPageController;
import JaltaRen.UserInterface.Pages.AresSampleInfo.IAresSampleInfoPageController;
import JaltaRen.UserInterface.Pages.AresSettings.AresSettingsPageController;
import JaltaRen.UserInterface.Pages.AresSettings.IAresSettingsPageController;
import JaltaRen.UserInterface.Pages.AresSignals.AresSignalsPageController;
import JaltaRen.UserInterface.Pages.AresSignals.IAresSignalsPageController;
import JaltaRen.UserInterface.Pages.AresSpeed.AresSpeedPageController;
import JaltaRen.UserInterface.Pages.AresSpeed.IAresSpeedPageController;
import JaltaRen.UserInterface.Pages.AresStatusList.AresStatusListPageController;
import JaltaRen.UserInterface.Pages.AresStatusList.IAresStatusListPageController;
import JaltaRen.UserInterface.Pages.AresTartDBEdit.AresTartDBEditPageController;
import JaltaRen.UserInterface.Pages.AresTartDBEdit.IAresTartDBEditPageController;
import JaltaRen.UserInterface.Pages.AresTemperature.AresTemperaturePageController;
import JaltaRen.UserInterface.Pages.AresTemperature.IAresTemperaturePageController;
import JaltaRen.UserInterface.Pages.AresTransducer.AresTransducerPageController;
import JaltaRen.UserInterface.Pages.AresTransducer.IAresTransducerPageController;
import JaltaRen.UserInterface.Pages.AresUnRecoverableError.AresUnRecoverableErrorController;
import JaltaRen.UserInterface.Pages.AresUnRecoverableError.IAresUnRecoverableErrorController;
import JaltaRen.UserInterface.Pages.AresUtilityInfo.AresUtilityInfoPageController;
import JaltaRen.UserInterface.Pages.AresUtilityInfo.IAresUtilityInfoPageController;
import JaltaRen.UserInterface.Panels.BottomPanel.AresBottomPanelController;
import JaltaRen.UserInterface.Panels.BottomPanel.IAresBottomPanelController;
import JaltaRen.UserInterface.Panels.TopPanel.AresTopPanelController;
import JaltaRen.UserInterface.Panels.TopPanel.IAresTopPanelController;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.Logger.ILoggerFactory;

public class AresPageControllerFactory implements IAresPageControllerFactory {
    /**
     * Every controller built here receives the link wrapper and the instrument as its first two
     * constructor arguments.
     */
    private final IAresLinkWrapper aresLink;
    private final IAresInstrument instrument;
    /**
     * Read only by getAresTopPanelController.
     */
    private final IDialogFactory dialogFactory;
    /**
     * Passed only to the module state and top panel controllers.
     */
    private final IErrorCodeManager errorCodeManager;
    private final ILoggerFactory loggerFactory;
    /**
     * This is the shared logger for the three controllers that are not given a class-specific
     * logger from loggerFactory.
     */
    private final ILogger logger;
    private final IExceptionManager exceptionManager;
    
    /**
     * The parameter order puts exceptionManager before loggerFactory and logger, which differs
     * from the assignment order below. Each argument goes through ArgumentHelper.throwIfNull
     * before it is stored, so all seven are required.
     */
    public AresPageControllerFactory(IAresLinkWrapper aresLink, IAresInstrument instrument, IDialogFactory dialogFactory,
    IErrorCodeManager errorCodeManager, IExceptionManager exceptionManager, ILoggerFactory loggerFactory, ILogger logger) {
        this.aresLink = ArgumentHelper.throwIfNull(aresLink, "aresLink");
        this.instrument = ArgumentHelper.throwIfNull(instrument, "instrument");
        this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
        this.errorCodeManager = ArgumentHelper.throwIfNull(errorCodeManager, "errorCodeManager");
        this.loggerFactory = ArgumentHelper.throwIfNull(loggerFactory, "loggerFactory");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
    }
    
    @Override
    public IAresAxialForcePageController getAresAxialForcePageController() {
        // Returns a fresh controller on each call. Its logger is requested from loggerFactory for
        // AresAxialForcePageController.
        return new AresAxialForcePageController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresAxialForcePageController.class));
    }
    
    @Override
    public IAresGapPageController getAresGapPageController() {
        // This follows the axial force getter exactly: link, instrument, exceptionManager, then a
        // logger for its own class. The page getters through getAresSpeedPageController share this
        // shape, except module state.
        return new AresGapPageController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresGapPageController.class));
    }
    
    @Override
    public IAresGeometryPageController getAresGeometryPageController() {
        return new AresGeometryPageController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresGeometryPageController.class));
    }
    
    @Override
    public IAresInformationPageController getAresInformationPageController() {
        return new AresInformationPageController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresInformationPageController.class));
    }
    
    @Override
    public IAresNetworkSettingsPageController getAresNetworkSettingsPageController() {
        return new AresNetworkSettingsPageController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresNetworkSettingsPageController.class));
    }
    
    @Override
    public IAresSampleInfoPageController getAresSampleInfoPageController() {
        return new AresSampleInfoPageController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresSampleInfoPageController.class));
    }
    
    @Override
    public IAresMethodsPageController getAresMethodsPageController() {
        return new AresMethodsPageController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresMethodsPageController.class));
    }
    
    @Override
    public IAresLogEventPageController getAresLogEventPageController() {
        return new AresLogEventPageController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresLogEventPageController.class));
    }
    
    @Override
    public IAresTartDBEditPageController getAresTartDBEditPageController() {
        return new AresTartDBEditPageController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresTartDBEditPageController.class));
    }
    
    @Override
    public IAresModuleStatePageController getAresModuleStatePageController() {
        // The only page controller that takes errorCodeManager, passed as the third argument
        // between instrument and exceptionManager.
        return new AresModuleStatePageController(this.aresLink, this.instrument, this.errorCodeManager, this.exceptionManager,
            this.loggerFactory.getLogger(AresModuleStatePageController.class));
    }
    
    @Override
    public IAresUtilityInfoPageController getAresUtilityInfoPageController() {
        return new AresUtilityInfoPageController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresUtilityInfoPageController.class));
    }
    
    @Override
    public IAresStatusListPageController getAresStatusListPageController() {
        return new AresStatusListPageController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresStatusListPageController.class));
    }
    
    @Override
    public IAresSettingsPageController getAresSettingsPageController() {
        return new AresSettingsPageController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresSettingsPageController.class));
    }
    
    @Override
    public IAresSignalsPageController getAresSignalsPageController() {
        return new AresSignalsPageController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresSignalsPageController.class));
    }
    
    @Override
    public IAresTemperaturePageController getAresTemperaturePageController() {
        return new AresTemperaturePageController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresTemperaturePageController.class));
    }
    
    @Override
    public IAresSpeedPageController getAresSpeedPageController() {
        return new AresSpeedPageController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresSpeedPageController.class));
    }
    
    @Override
    public IAresTopPanelController getAresTopPanelController() {
        // This is the widest construction here. Besides link and instrument, it takes
        // dialogFactory and errorCodeManager ahead of exceptionManager and its class logger.
        return new AresTopPanelController(this.aresLink, this.instrument, this.dialogFactory, this.errorCodeManager, this.exceptionManager,
            this.loggerFactory.getLogger(AresTopPanelController.class));
    }
    
    @Override
    public IAresBottomPanelController getAresBottomPanelController() {
        // Given the factory's shared logger rather than one requested from loggerFactory.
        return new AresBottomPanelController(this.aresLink, this.instrument, this.exceptionManager, this.logger);
    }
    
    @Override
    public IAresDiagnosticSignalsPageController getAresDiagnosticSignalsPageController() {
        // Like the bottom panel, this controller gets the shared logger, not a class-specific one.
        return new AresDiagnosticSignalsPageController(this.aresLink, this.instrument, this.exceptionManager, this.logger);
    }
    
    @Override
    public IAresUnRecoverableErrorController createUnRecoverableErrorController() {
        // Named create rather than get, but built the same way as the page controllers: a new
        // instance with a logger for its own class.
        return new AresUnRecoverableErrorController(this.aresLink, this.instrument, this.exceptionManager,
            this.loggerFactory.getLogger(AresUnRecoverableErrorController.class));
    }
    
    @Override
    public IAresTransducerPageController getAresTransducerPageController() {
        // The third controller that receives the shared logger instead of one from loggerFactory.
        return new AresTransducerPageController(this.aresLink, this.instrument, this.exceptionManager, this.logger);
    }
}
