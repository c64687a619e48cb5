/*
 * Declares one factory method per page controller and per panel controller, so callers obtain
 * controllers without supplying the services each one needs. AresPageControllerFactory implements
 * it by constructing a new controller on every call, so calling a getter twice yields two distinct
 * controllers. The return types are controller interfaces, which keeps the concrete classes and
 * their constructor arguments out of callers.
 */
package JaltaRen.UserInterface.Pages;

import JaltaRen.UserInterface.Pages.AresAxialForce.IAresAxialForcePageController;
import JaltaRen.UserInterface.Pages.AresDiagnosticSignals.IAresDiagnosticSignalsPageController;
import JaltaRen.UserInterface.Pages.AresGap.IAresGapPageController;
import JaltaRen.UserInterface.Pages.AresGeometry.IAresGeometryPageController;
import JaltaRen.UserInterface.Pages.AresInformation.IAresInformationPageController;
import JaltaRen.UserInterface.Pages.AresLogEvent.IAresLogEventPageController;
import JaltaRen.UserInterface.Pages.AresMethods.IAresMethodsPageController;
import JaltaRen.UserInterface.Pages.AresModuleState.IAresModuleStatePageController;
import JaltaRen.UserInterface.Pages.AresNetworkSettings.IAresNetworkSettingsPageController;
import JaltaRen.UserInterface.Pages.AresSampleInfo.IAresSampleInfoPageController;
import JaltaRen.UserInterface.Pages.AresSettings.IAresSettingsPageController;
import JaltaRen.UserInterface.Pages.AresSignals.IAresSignalsPageController;
import JaltaRen.UserInterface.Pages.AresSpeed.IAresSpeedPageController;
import JaltaRen.UserInterface.Pages.AresStatusList.IAresStatusListPageController;
import JaltaRen.UserInterface.Pages.AresTartDBEdit.IAresTartDBEditPageController;
import JaltaRen.UserInterface.Pages.AresTemperature.IAresTemperaturePageController;
import JaltaRen.UserInterface.Pages.AresTransducer.IAresTransducerPageController;
import JaltaRen.UserInterface.Pages.AresUnRecoverableError.IAresUnRecoverableErrorController;
import JaltaRen.UserInterface.Pages.AresUtilityInfo.IAresUtilityInfoPageController;
import JaltaRen.UserInterface.Panels.BottomPanel.IAresBottomPanelController;
import JaltaRen.UserInterface.Panels.TopPanel.IAresTopPanelController;

public interface IAresPageControllerFactory {
    /**
     * Despite the get prefix, AresPageControllerFactory returns a newly built controller here, not
     * a stored one.
     */
    IAresAxialForcePageController getAresAxialForcePageController();
    IAresGapPageController getAresGapPageController();
    IAresGeometryPageController getAresGeometryPageController();
    IAresInformationPageController getAresInformationPageController();
    IAresNetworkSettingsPageController getAresNetworkSettingsPageController();
    IAresSampleInfoPageController getAresSampleInfoPageController();
    IAresMethodsPageController getAresMethodsPageController();
    IAresLogEventPageController getAresLogEventPageController();
    IAresTartDBEditPageController getAresTartDBEditPageController();
    IAresModuleStatePageController getAresModuleStatePageController();
    IAresUtilityInfoPageController getAresUtilityInfoPageController();
    IAresStatusListPageController getAresStatusListPageController();
    IAresSettingsPageController getAresSettingsPageController();
    IAresSignalsPageController getAresSignalsPageController();
    IAresTemperaturePageController getAresTemperaturePageController();
    IAresSpeedPageController getAresSpeedPageController();
    
    /**
     * The panel controllers are grouped apart from the page getters. In AresPageControllerFactory,
     * the top panel controller is the only one given the dialog factory.
     */
    IAresTopPanelController getAresTopPanelController();
    IAresBottomPanelController getAresBottomPanelController();
    /**
     * Diagnostic signals is listed with the panels. In AresPageControllerFactory, it is built like
     * the bottom panel, with the shared logger.
     */
    IAresDiagnosticSignalsPageController getAresDiagnosticSignalsPageController();
    
    /**
     * Despite the create prefix, AresPageControllerFactory builds this one the same way as the get
     * methods: a new instance on each call.
     */
    IAresUnRecoverableErrorController createUnRecoverableErrorController();
    IAresTransducerPageController getAresTransducerPageController();
}
