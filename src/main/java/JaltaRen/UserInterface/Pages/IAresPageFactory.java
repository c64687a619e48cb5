/*
 * Declares the set of pages the user interface can obtain: one getter per single page, plus tabbed
 * pages for calibrations, gap, geometry, methods and utility. It extends IMercuryPageFactory and
 * AutoCloseable, so a holder can release it with close or try-with-resources, and close may throw
 * any Exception. Each getter returns a page interface rather than a concrete class, and one
 * member, showNonRecoverableError, returns nothing at all.
 */
package JaltaRen.UserInterface.Pages;

import FendaDex.IMercuryPageFactory;

import JaltaRen.UserInterface.Pages.AresAxialForce.IAresAxialForcePage;
import JaltaRen.UserInterface.Pages.AresDiagnosticSignals.IAresDiagnosticSignalsPage;
import JaltaRen.UserInterface.Pages.AresGap.IAresGapPage;
import JaltaRen.UserInterface.Pages.AresGeometry.IAresGeometryPage;
import JaltaRen.UserInterface.Pages.AresInformation.IAresInformationPage;
import JaltaRen.UserInterface.Pages.AresLogEvent.IAresLogEventPage;
import JaltaRen.UserInterface.Pages.AresMethods.IAresMethodsPage;
import JaltaRen.UserInterface.Pages.AresModuleState.IAresModuleStatePage;
import JaltaRen.UserInterface.Pages.AresNetworkSettings.IAresNetworkSettingsPage;
import JaltaRen.UserInterface.Pages.AresSampleInfo.IAresSampleInfoPage;
import JaltaRen.UserInterface.Pages.AresSettings.IAresSettingsPage;
import JaltaRen.UserInterface.Pages.AresSignals.IAresSignalsPage;
import JaltaRen.UserInterface.Pages.AresSpeed.IAresSpeedPage;
import JaltaRen.UserInterface.Pages.AresStatusList.IAresStatusListPage;
import JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedCalibrations.IAresTabbedCalibrationsPage;
import JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedGap.IAresTabbedGapPage;
import JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedGeometry.IAresTabbedGeometryPage;
import JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedMethods.IAresTabbedMethodsPage;
import JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedUtility.IAresTabbedUtilityPage;
import JaltaRen.UserInterface.Pages.AresTartDBEdit.IAresTartDBEditPage;
import JaltaRen.UserInterface.Pages.AresTemperature.IAresTemperaturePage;
import JaltaRen.UserInterface.Pages.AresTransducer.IAresTransducerPage;
import JaltaRen.UserInterface.Pages.AresUtilityInfo.IAresUtilityInfoPage;

public interface IAresPageFactory extends IMercuryPageFactory, AutoCloseable {
    IAresAxialForcePage getAresAxialForcePage();
    IAresGapPage getAresGapPage();
    /**
     * Gap, geometry and methods each have both a plain and a tabbed getter. Calibrations appears
     * only in tabbed form, and utility has a tabbed page alongside the plain utility info page.
     */
    IAresTabbedGapPage getAresTabbedGapPage();
    IAresGeometryPage getAresGeometryPage();
    IAresTabbedGeometryPage getAresTabbedGeometryPage();
    IAresSampleInfoPage getAresSampleInfoPage();
    IAresTabbedMethodsPage getAresTabbedMethodsPage();
    IAresNetworkSettingsPage getAresNetworkSettingsPage();
    IAresInformationPage getAresInformationPage();
    IAresMethodsPage getAresMethodsPage();
    IAresLogEventPage getAresLogEventPage();
    IAresTabbedCalibrationsPage getAresTabbedCalibrationsPage();
    IAresTartDBEditPage getAresTartDBEditPage();
    IAresModuleStatePage getAresModuleStatePage();
    IAresTabbedUtilityPage getAresTabbedUtilityPage();
    IAresUtilityInfoPage getAresUtilityInfoPage();
    IAresStatusListPage getAresStatusListPage();
    IAresSettingsPage getAresSettingsPage();
    IAresSignalsPage getAresSignalsPage();
    IAresTemperaturePage getAresTemperaturePage();
    IAresSpeedPage getAresSpeedPage();
    
    /**
     * Declared apart from the main list, matching the controller factory, where the diagnostic
     * signals and transducer controllers both get the shared logger.
     */
    IAresDiagnosticSignalsPage getAresDiagnosticSignalsPage();
    
    /**
     * Unlike every getter here, this returns nothing, so the caller gets no page reference back
     * from it.
     */
    void showNonRecoverableError();
    
    IAresTransducerPage getAresTransducerPage();
}
