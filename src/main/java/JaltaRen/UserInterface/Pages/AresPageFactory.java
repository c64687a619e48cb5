/*
 * Builds the application's Swing pages on request and closes them together when the factory is
 * closed. pageFor maps a MercuryPageRoleEnum value to a page. It either constructs the main page
 * or the utilities menu directly, or delegates to one of the typed getters. Each getter builds a
 * new page from app(), the shared logger and either a controller from the injected controller
 * factory plus the exception manager, or this factory itself, and stores that page in a field.
 * close() later walks those fields and closes each non-null view while holding the synchronizer
 * lock. showNonRecoverableError uses the same lock to keep at most one error dialog reference,
 * which the dialog's close callback clears.
 */
package JaltaRen.UserInterface.Pages;

import FendaDex.IMercuryPage;
import FendaDex.MercuryPageFactory;
import FendaDex.MercuryPageRoleEnum;

import JaltaRen.UserInterface.Components.AresMainPage;
import JaltaRen.UserInterface.Components.AresUtilitiesMenu;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Dialogs.Shared.IAresBaseDialog;
import JaltaRen.UserInterface.Pages.AresAxialForce.AresAxialForcePage;
import JaltaRen.UserInterface.Pages.AresAxialForce.IAresAxialForcePage;
import JaltaRen.UserInterface.Pages.AresDiagnosticSignals.AresDiagnosticSignalsPage;
import JaltaRen.UserInterface.Pages.AresDiagnosticSignals.IAresDiagnosticSignalsPage;
import JaltaRen.UserInterface.Pages.AresGap.AresGapPage;
import JaltaRen.UserInterface.Pages.AresGap.IAresGapPage;
import JaltaRen.UserInterface.Pages.AresGeometry.AresGeometryPage;
import JaltaRen.UserInterface.Pages.AresGeometry.IAresGeometryPage;
import JaltaRen.UserInterface.Pages.AresInformation.AresInformationPage;
import JaltaRen.UserInterface.Pages.AresInformation.IAresInformationPage;
import JaltaRen.UserInterface.Pages.AresLogEvent.AresLogEventPage;
import JaltaRen.UserInterface.Pages.AresLogEvent.IAresLogEventPage;
import JaltaRen.UserInterface.Pages.AresMethods.AresMethodsPage;
import JaltaRen.UserInterface.Pages.AresMethods.IAresMethodsPage;
import JaltaRen.UserInterface.Pages.AresModuleState.AresModuleStatePage;
import JaltaRen.UserInterface.Pages.AresModuleState.IAresModuleStatePage;
import JaltaRen.UserInterface.Pages.AresNetworkSettings.AresNetworkSettingsPage;
import JaltaRen.UserInterface.Pages.AresNetworkSettings.IAresNetworkSettingsPage;
import JaltaRen.UserInterface.Pages.AresSampleInfo.AresSampleInfoPage;
import JaltaRen.UserInterface.Pages.AresSampleInfo.IAresSampleInfoPage;
import JaltaRen.UserInterface.Pages.AresSettings.AresSettingsPage;
import JaltaRen.UserInterface.Pages.AresSettings.IAresSettingsPage;
import JaltaRen.UserInterface.Pages.AresSignals.AresSignalsPage;
import JaltaRen.UserInterface.Pages.AresSignals.IAresSignalsPage;
import JaltaRen.UserInterface.Pages.AresSpeed.AresSpeedPage;
import JaltaRen.UserInterface.Pages.AresSpeed.IAresSpeedPage;
import JaltaRen.UserInterface.Pages.AresStatusList.AresStatusListPage;
import JaltaRen.UserInterface.Pages.AresStatusList.IAresStatusListPage;
import JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedCalibrations.AresTabbedCalibrationsPage;
import JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedCalibrations.IAresTabbedCalibrationsPage;
import JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedGap.AresTabbedGapPage;
import JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedGap.IAresTabbedGapPage;
import JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedGeometry.AresTabbedGeometriesPage;
import JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedGeometry.IAresTabbedGeometryPage;
import JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedMethods.AresTabbedMethodsPage;
import JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedMethods.IAresTabbedMethodsPage;
import JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedUtility.AresTabbedUtilityPage;
import JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedUtility.IAresTabbedUtilityPage;
import JaltaRen.UserInterface.Pages.AresTartDBEdit.AresTartDBEditPage;
import JaltaRen.UserInterface.Pages.AresTartDBEdit.IAresTartDBEditPage;
import JaltaRen.UserInterface.Pages.AresTemperature.AresTemperaturePage;
import JaltaRen.UserInterface.Pages.AresTemperature.IAresTemperaturePage;
import JaltaRen.UserInterface.Pages.AresTransducer.AresTransducerPage;
import JaltaRen.UserInterface.Pages.AresTransducer.IAresTransducerPage;
import JaltaRen.UserInterface.Pages.AresUnRecoverableError.AresUnRecoverableErrorDialog;
import JaltaRen.UserInterface.Pages.AresUnRecoverableError.IAresUnRecoverableErrorDialog;
import JaltaRen.UserInterface.Pages.AresUtilityInfo.AresUtilityInfoPage;
import JaltaRen.UserInterface.Pages.AresUtilityInfo.IAresUtilityInfoPage;
import JaltaRen.UserInterface.Shared.IBaseView;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * Gets app() through inheritance rather than defining it, and every page and menu constructor here
 * receives that value as its first argument. The typed getters are overrides, so other code
 * holding an IAresPageFactory can build pages without going through pageFor. An instance closes
 * its pages at most once, because the closed and isClosing flags make every later close() call
 * return early.
 */
public class AresPageFactory extends MercuryPageFactory implements IAresPageFactory
{
    /**
     * Supplies one controller per controller-backed page and the controller for the unrecoverable
     * error dialog. It is fetched anew on every getter call, so each page gets whatever that
     * controller factory method returns at that moment.
     */
    private final IAresPageControllerFactory controllerFactory;
    /**
     * Shared by the factory, every page it builds and the error dialog, so all Entering and
     * Exiting lines land in one log. The static helpers take a logger as a parameter, and this one
     * is passed to them.
     */
    private final ILogger logger;
    /**
     * Holds the page built most recently by its getter. Each page field from here through
     * aresTransducerPage starts as null and is assigned only in its own getter, so close() skips
     * pages that were never requested. A later getter call replaces the stored page, which leaves
     * close() able to reach only the last one built.
     */
    private IAresAxialForcePage aresAxialForcePage;
    private IAresGapPage aresGapPage;
    private IAresTabbedGapPage aresTabbedGapPage;
    private IAresGeometryPage aresGeometryPage;
    private IAresTabbedGeometryPage aresTabbedGeometryPage;
    private IAresTabbedMethodsPage aresTabbedMethodsPage;
    private IAresSampleInfoPage aresSampleInfoPage;
    private IAresNetworkSettingsPage aresNetworkSettingsPage;
    private IAresInformationPage aresInformationPage;
    private IAresMethodsPage aresMethodsPage;
    private IAresLogEventPage aresLogEventPage;
    private IAresTabbedCalibrationsPage aresTabbedCalibrationsPage;
    private IAresTartDBEditPage aresTartDBEditPage;
    private IAresModuleStatePage aresModuleStatePage;
    private IAresTabbedUtilityPage aresTabbedUtilityPage;
    private IAresUtilityInfoPage aresUtilityInfoPage;
    private IAresStatusListPage aresStatusListPage;
    private IAresSettingsPage aresSettingsPage;
    private IAresSignalsPage aresSignalsPage;
    private IAresTemperaturePage aresTemperaturePage;
    private IAresSpeedPage aresSpeedPage;
    private IAresDiagnosticSignalsPage aresDiagnosticSignalsPage;
    private IAresTransducerPage aresTransducerPage;
    /**
     * Holds the open unrecoverable error dialog, or null when there is none. The null check and
     * the reset from the close callback both run under synchronizer. close() does not include this
     * field in its sweep.
     */
    private IAresUnRecoverableErrorDialog unrecoverableErrorDialog;
    /**
     * Passed to every controller-backed page. The tabbed pages are not given it and receive the
     * factory instead.
     */
    private final IExceptionManager exceptionManager;

    /**
     * Each collaborator is stored only after going through ArgumentHelper.throwIfNull.
     * Constructing the factory creates no UI, because all page fields stay null until a getter or
     * pageFor asks for a page.
     */
    public AresPageFactory(IAresPageControllerFactory controllerFactory, IExceptionManager exceptionManager, ILogger logger)
    {
        this.controllerFactory = ArgumentHelper.throwIfNull(controllerFactory, "controllerFactory");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
    }

    /**
     * Resolves a navigation role to a page, building a new instance on every call and never
     * returning a cached one. Every branch either calls new directly or calls a getter that
     * constructs, so navigating to the same role twice yields two distinct pages. A role without a
     * case falls through the switch, leaving page null, and the caller receives that null.
     */
    @Override
    public IMercuryPage pageFor(MercuryPageRoleEnum role)
    {
        try
        {
            // Logs the role before the switch so that a failing role is still recorded. A null
            // role makes the enum switch throw NullPointerException, which the catch below logs
            // and rethrows.
            this.logger.info("Entering, role: %s", role);

            IMercuryPage page = null;

            // Only twelve roles have cases: MainPage, SignalsPage, GapPage, GeometryPage,
            // SpeedPage, SettingsPage, UtilitiesPage, UtilitiesMenu, CalibrationsMenu, InfoPage,
            // NetworkSettingsPage and MethodsPage. There is no default branch.
            switch (role)
            {
                case MainPage:
                    Logger.getLogger("DefaultLogger").log(Level.INFO, "AresPageFactory: MainPage, pageFor role: " + role.toString(),"");
                    // The main page and the utilities menu are built here and not stored in any
                    // field, so close() never reaches them. Whoever receives these pages owns
                    // their lifetime.
                    page = new AresMainPage(this.app());
                    break;

                case SignalsPage:
                    Logger.getLogger("DefaultLogger").log(Level.INFO, "AresPageFactory: SignalsPage, pageFor role: " + role.toString(),"");
                    page = this.getAresSignalsPage();
                    break;

                case GapPage:
                    Logger.getLogger("DefaultLogger").log(Level.INFO, "AresPageFactory: GapPage, pageFor role: " + role.toString(),"");
                    // GapPage, GeometryPage, MethodsPage, UtilitiesPage and CalibrationsMenu
                    // resolve to tabbed pages. The single-view getters, such as getAresGapPage or
                    // getAresGeometryPage, are not called from this method.
                    page = this.getAresTabbedGapPage();
                    break;

                case GeometryPage:
                    Logger.getLogger("DefaultLogger").log(Level.INFO, "AresPageFactory: GeometryPage, pageFor role: " + role.toString(),"");
                    page = this.getAresTabbedGeometryPage();
                    break;

                case SpeedPage:
                    Logger.getLogger("DefaultLogger").log(Level.INFO, "AresPageFactory: SpeedPage, pageFor role: " + role.toString(),"");
                    page = this.getAresSpeedPage();
                    break;

                case SettingsPage:
                    Logger.getLogger("DefaultLogger").log(Level.INFO, "AresPageFactory: SettingsPage, pageFor role: " + role.toString(),"");
                    // The SettingsPage role is served by the temperature page getter.
                    // getAresSettingsPage is not called anywhere in pageFor.
                    page = this.getAresTemperaturePage();
                    break;

                case UtilitiesPage:
                    Logger.getLogger("DefaultLogger").log(Level.INFO, "AresPageFactory: UtilitiesPage, pageFor role: " + role.toString(),"");
                    page = this.getAresTabbedUtilityPage();
                    break;

                case UtilitiesMenu:
                    Logger.getLogger("DefaultLogger").log(Level.INFO, "AresPageFactory: UtilitiesMenu, pageFor role: " + role.toString(),"");
                    // Built directly like the main page and returned without being stored, unlike
                    // the tabbed utility page that serves the UtilitiesPage role.
                    page = new AresUtilitiesMenu(this.app());
                    break;

                case CalibrationsMenu:
                    Logger.getLogger("DefaultLogger").log(Level.INFO, "AresPageFactory: CalibrationsMenu, pageFor role: " + role.toString(),"");
                    page = this.getAresTabbedCalibrationsPage();
                    break;

                case InfoPage:
                    Logger.getLogger("DefaultLogger").log(Level.INFO, "AresPageFactory: InfoPage, pageFor role: " + role.toString(),"");
                    page = this.getAresInformationPage();
                    break;

                case NetworkSettingsPage:
                    Logger.getLogger("DefaultLogger").log(Level.INFO, "AresPageFactory: NetworkSettingsPage, pageFor role: " + role.toString(),"");
                    page = this.getAresNetworkSettingsPage();
                    break;

                case MethodsPage:
                    Logger.getLogger("DefaultLogger").log(Level.INFO, "AresPageFactory: MethodsPage, pageFor role: " + role.toString(),"");
                    page = this.getAresTabbedMethodsPage();
                    break;

            }

            // Reached for every role outside the twelve cases, which are logged through the
            // java.util.logging DefaultLogger. The null is then returned, so callers must handle a
            // missing page.
            if( page == null )
            {                
                Logger.getLogger("DefaultLogger").log(Level.INFO, "AresPageFactory: pageFor did not find a page for role:" + role.toString(),"");
            }
                        
            return page;
        }
        catch (Exception ex)
        {
            // Logs the failure through the injected logger, then rethrows the same exception
            // object so callers see the original type and stack. Java's precise rethrow allows
            // this without a throws clause, because the try block can throw no checked exception.
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            // Runs on both return and throw, so every Entering line written by this method is
            // paired with an Exiting line.
            this.logger.info("Exiting");
        }
    }

    @Override
    public IMercuryPage pageFor(MercuryPageRoleEnum role, Object o)
    {
        try
        {
            this.logger.info("Entering");

            IMercuryPage page = null;

            if( page == null )
            {                
                Logger.getLogger("DefaultLogger").log(Level.INFO, "AresPageFactory: pageFor did not find a page for role:" + role.toString(),"");
            }
            
            return page;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IMercuryPage helpFor(MercuryPageRoleEnum role)
    {
        try
        {
            this.logger.info("Entering");
            return null;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IMercuryPage helpFor(MercuryPageRoleEnum role, Object o)
    {
        try
        {
            this.logger.info("Entering");
            return null;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    /**
     * Builds a new axial force page on every call and stores it, replacing any earlier page. The
     * controller-backed getters below follow the same pattern: log, construct with app,
     * controller, exceptionManager and logger in that order, store, return. pageFor never calls
     * this getter, so its page exists only if some other caller asks for it.
     */
    @Override
    public IAresAxialForcePage getAresAxialForcePage()
    {
        try
        {
            this.logger.info("Entering");
            // The controller lookup runs before the assignment. If that lookup or the page
            // constructor throws, the field keeps its previous value and the exception is logged
            // and rethrown.
            this.aresAxialForcePage = new AresAxialForcePage(this.app(), this.controllerFactory.getAresAxialForcePageController(), this.exceptionManager, this.logger);
            return this.aresAxialForcePage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresGapPage getAresGapPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresGapPage = new AresGapPage(this.app(), this.controllerFactory.getAresGapPageController(), this.exceptionManager, this.logger);
            return this.aresGapPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    /**
     * The tabbed pages receive this factory in place of a controller and exception manager, with
     * the logger as the third argument. The same shape is used for the tabbed geometry, methods,
     * calibrations and utility pages.
     */
    @Override
    public IAresTabbedGapPage getAresTabbedGapPage()
    {
        try
        {
            this.logger.info("Entering");
            // Passing this here is safe to rely on only because the constructor has already
            // finished. The new page therefore sees controllerFactory, logger and exceptionManager
            // fully assigned.
            this.aresTabbedGapPage = new AresTabbedGapPage(this.app(), this, this.logger);
            return this.aresTabbedGapPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresGeometryPage getAresGeometryPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresGeometryPage = new AresGeometryPage(this.app(), this.controllerFactory.getAresGeometryPageController(), this.exceptionManager, this.logger);
            return this.aresGeometryPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    /**
     * Serves the GeometryPage role in pageFor. The concrete class built is
     * AresTabbedGeometriesPage, stored under the IAresTabbedGeometryPage interface type.
     */
    @Override
    public IAresTabbedGeometryPage getAresTabbedGeometryPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresTabbedGeometryPage = new AresTabbedGeometriesPage(this.app(), this, this.logger);
            return this.aresTabbedGeometryPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresSampleInfoPage getAresSampleInfoPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresSampleInfoPage = new AresSampleInfoPage(this.app(), this.controllerFactory.getAresSampleInfoPageController(), this.exceptionManager, this.logger);
            return this.aresSampleInfoPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    /**
     * Serves the MethodsPage role in pageFor. Like the other tabbed getters, it replaces the
     * stored tabbed methods page on each call.
     */
    @Override
    public IAresTabbedMethodsPage getAresTabbedMethodsPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresTabbedMethodsPage = new AresTabbedMethodsPage(this.app(), this, this.logger);
            return this.aresTabbedMethodsPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresNetworkSettingsPage getAresNetworkSettingsPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresNetworkSettingsPage = new AresNetworkSettingsPage(this.app(), this.controllerFactory.getAresNetworkSettingsPageController(), this.exceptionManager, this.logger);
            return this.aresNetworkSettingsPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresInformationPage getAresInformationPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresInformationPage = new AresInformationPage(this.app(), this.controllerFactory.getAresInformationPageController(), this.exceptionManager, this.logger);
            return this.aresInformationPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresMethodsPage getAresMethodsPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresMethodsPage = new AresMethodsPage(this.app(), this.controllerFactory.getAresMethodsPageController(), this.exceptionManager, this.logger);
            return this.aresMethodsPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresLogEventPage getAresLogEventPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresLogEventPage = new AresLogEventPage(this.app(), this.controllerFactory.getAresLogEventPageController(), this.exceptionManager, this.logger);
            return this.aresLogEventPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    /**
     * Serves the CalibrationsMenu role in pageFor, which is the only place in this class that
     * requests this page.
     */
    @Override
    public IAresTabbedCalibrationsPage getAresTabbedCalibrationsPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresTabbedCalibrationsPage = new AresTabbedCalibrationsPage(this.app(), this, this.logger);
            return this.aresTabbedCalibrationsPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresTartDBEditPage getAresTartDBEditPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresTartDBEditPage = new AresTartDBEditPage(this.app(), this.controllerFactory.getAresTartDBEditPageController(), this.exceptionManager, this.logger);
            return this.aresTartDBEditPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresModuleStatePage getAresModuleStatePage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresModuleStatePage = new AresModuleStatePage(this.app(), this.controllerFactory.getAresModuleStatePageController(), this.exceptionManager, this.logger);
            return this.aresModuleStatePage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    /**
     * Serves the UtilitiesPage role. This is the tabbed page stored for close(), unlike the menu
     * built for the UtilitiesMenu role.
     */
    @Override
    public IAresTabbedUtilityPage getAresTabbedUtilityPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresTabbedUtilityPage = new AresTabbedUtilityPage(this.app(), this, this.logger);
            return this.aresTabbedUtilityPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresUtilityInfoPage getAresUtilityInfoPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresUtilityInfoPage = new AresUtilityInfoPage(this.app(), this.controllerFactory.getAresUtilityInfoPageController(), this.exceptionManager, this.logger);
            return this.aresUtilityInfoPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresStatusListPage getAresStatusListPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresStatusListPage = new AresStatusListPage(this.app(), this.controllerFactory.getAresStatusListPageController(), this.exceptionManager, this.logger);
            return this.aresStatusListPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresSettingsPage getAresSettingsPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresSettingsPage = new AresSettingsPage(this.app(), this.controllerFactory.getAresSettingsPageController(), this.exceptionManager, this.logger);
            return this.aresSettingsPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresSignalsPage getAresSignalsPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresSignalsPage = new AresSignalsPage(this.app(), this.controllerFactory.getAresSignalsPageController(), this.exceptionManager, this.logger);
            return this.aresSignalsPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    /**
     * Reached from pageFor through the SettingsPage role, as well as through direct calls on the
     * interface.
     */
    @Override
    public IAresTemperaturePage getAresTemperaturePage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresTemperaturePage = new AresTemperaturePage(this.app(), this.controllerFactory.getAresTemperaturePageController(), this.exceptionManager, this.logger);
            return this.aresTemperaturePage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresSpeedPage getAresSpeedPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresSpeedPage = new AresSpeedPage(this.app(), this.controllerFactory.getAresSpeedPageController(), this.exceptionManager, this.logger);
            return this.aresSpeedPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresDiagnosticSignalsPage getAresDiagnosticSignalsPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresDiagnosticSignalsPage = new AresDiagnosticSignalsPage(this.app(), this.controllerFactory.getAresDiagnosticSignalsPageController(), this.exceptionManager, this.logger);
            return this.aresDiagnosticSignalsPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    @Override
    public IAresTransducerPage getAresTransducerPage()
    {
        try
        {
            this.logger.info("Entering");
            this.aresTransducerPage = new AresTransducerPage(this.app(), this.controllerFactory.getAresTransducerPageController(), this.exceptionManager, this.logger);
            return this.aresTransducerPage;
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
            throw ex;
        }
        finally
        {
            this.logger.info("Exiting");
        }
    }

    /**
     * Opens the full-frame unrecoverable error dialog unless one is already referenced. All the
     * work runs inside a Runnable handed to UiHelper.setSafely together with the logger. The
     * dialog is then displayed through showDialog, which wraps the Swing calls in a second
     * setSafely Runnable.
     */
    @Override
    public void showNonRecoverableError()
    {
        // Any exception inside the Runnable is logged and rethrown to whatever executes it, not to
        // the caller of showNonRecoverableError.
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    AresPageFactory.this.logger.info("Entering");

                    // Only one unrecoverable error dialog is shown at a time; the close callback clears the reference.
                    synchronized (AresPageFactory.this.synchronizer)
                    {
                        // A second request while a dialog is referenced only logs and returns. In
                        // that case it builds neither a dialog nor a new controller, so repeated
                        // error reports do not stack windows over the main frame.
                        if (AresPageFactory.this.unrecoverableErrorDialog != null)
                        {
                            AresPageFactory.this.logger.info("Unrecoverable error dialog already exists");
                            return;
                        }
                    }

                    // The dialog is owned by the main frame and receives, in order, a close
                    // callback, a freshly created unrecoverable error controller and the shared
                    // logger. The controller is created only on the path that actually builds a
                    // dialog.
                    AresPageFactory.this.unrecoverableErrorDialog = new AresUnRecoverableErrorDialog(AresPageFactory.this.app().mainFrame(), new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Takes the same lock as the existence check above and as close(), so
                            // clearing the reference cannot interleave with either block.
                            synchronized (AresPageFactory.this.synchronizer)
                            {
                                AresPageFactory.this.logger.info("Closing unrecoverable error dialog, assigning null to its reference");
                                // After this reset the next showNonRecoverableError call builds a
                                // fresh dialog and a fresh controller.
                                AresPageFactory.this.unrecoverableErrorDialog = null;
                            }
                        }
                    }, AresPageFactory.this.controllerFactory.createUnRecoverableErrorController(), AresPageFactory.this.logger);
                    // Reads the field just assigned and lets showDialog size and position the
                    // dialog to cover the main frame.
                    AresPageFactory.showDialog(AresPageFactory.this.unrecoverableErrorDialog, AresPageFactory.this.app().mainFrame(), AresPageFactory.this.logger);
                }
                catch (Exception ex)
                {
                    AresPageFactory.this.logger.error(ex);
                    throw ex;
                }
                finally
                {
                    AresPageFactory.this.logger.info("Exiting");
                }
            }
        }, this.logger);
    }

    /**
     * Becomes true once close() has finished its sweep, even if a view threw partway through.
     * Being volatile, it lets threads that do not hold synchronizer read its current value.
     */
    private volatile boolean closed = false;
    /**
     * True only while close() is running through the views. Together with closed, it makes a
     * nested close() call return early.
     */
    private volatile boolean isClosing = false;
    /**
     * The single lock for close() and for the error dialog reference. Although it is declared
     * below the methods that use it, as an instance field initializer it is assigned before the
     * constructor body runs, so it is never null when those methods execute.
     */
    private final Object synchronizer = new Object();

    /**
     * Closes every stored page once. The first call sets isClosing, closes each field through
     * closeForm in a fixed order and then marks the factory closed. Every later call logs both
     * flags and returns without touching any view.
     */
    @Override
    public void close() throws Exception
    {
        synchronized (this.synchronizer)
        {
            try
            {
                this.logger.info("Entering");
                this.logger.info("closed: %s, isClosing: %s", this.closed, this.isClosing);
                // Java monitors are re-entrant. A view whose close() calls back into this method
                // on the same thread therefore gets past the synchronized block, and this flag
                // check is what stops it.
                if (this.closed || this.isClosing)
                {
                    return;
                }
                // Set before any view is closed, so a nested call made from inside a view's
                // close() already sees it.
                this.isClosing = true;
                // The inner finally guarantees that the flags end as closed=true and
                // isClosing=false even when a view throws. A failed close is therefore never
                // retried by a second close() call.
                try
                {
                    // The 23 fields are closed in this order. closeForm rethrows, so an exception
                    // from one view leaves every view after it unclosed. For example, if the gap
                    // page throws, the remaining 21 are skipped and closed still becomes true.
                    closeForm(this.aresAxialForcePage, this.logger);
                    closeForm(this.aresGapPage, this.logger);
                    closeForm(this.aresTabbedGapPage, this.logger);
                    closeForm(this.aresGeometryPage, this.logger);
                    closeForm(this.aresTabbedGeometryPage, this.logger);
                    closeForm(this.aresTabbedMethodsPage, this.logger);
                    closeForm(this.aresSampleInfoPage, this.logger);
                    closeForm(this.aresNetworkSettingsPage, this.logger);
                    closeForm(this.aresInformationPage, this.logger);
                    closeForm(this.aresMethodsPage, this.logger);
                    closeForm(this.aresLogEventPage, this.logger);
                    closeForm(this.aresTabbedCalibrationsPage, this.logger);
                    closeForm(this.aresTartDBEditPage, this.logger);
                    closeForm(this.aresModuleStatePage, this.logger);
                    closeForm(this.aresUtilityInfoPage, this.logger);
                    closeForm(this.aresStatusListPage, this.logger);
                    closeForm(this.aresSettingsPage, this.logger);
                    closeForm(this.aresSignalsPage, this.logger);
                    closeForm(this.aresTemperaturePage, this.logger);
                    closeForm(this.aresTabbedUtilityPage, this.logger);
                    closeForm(this.aresSpeedPage, this.logger);
                    closeForm(this.aresDiagnosticSignalsPage, this.logger);
                    closeForm(this.aresTransducerPage, this.logger);
                }
                finally
                {
                    // Clearing isClosing after setting closed keeps at least one flag true from
                    // the start of the sweep onward.
                    this.closed = true;
                    this.isClosing = false;
                }
            }
            catch (Exception ex)
            {
                // Logs the first view failure and passes it on to the caller of close(). The outer
                // finally still writes the Exiting line.
                this.logger.error(ex);
                throw ex;
            }
            finally
            {
                this.logger.info("Exiting");
            }
        }

    }

    /**
     * Closes a single view if one is present. A null view, such as a page whose getter was never
     * called, is skipped without error. Any failure from view.close() is logged with the given
     * logger and rethrown unchanged. The method is static and uses only its arguments, so it does
     * not depend on factory state.
     */
    public static void closeForm(IBaseView view, ILogger logger) throws Exception
    {
        try
        {
            logger.info("Entering");
            // This null check is what lets close() pass every field, including those of
            // never-requested pages.
            if (view != null)
            {
                view.close();
            }
        }
        catch (Exception ex)
        {

            // Logs before rethrowing so that the failure is recorded even if the caller does not
            // log it.
            logger.error(ex);
            throw ex;
        }
        finally
        {
            logger.info("Exiting");
        }
    }

    /**
     * Displays a dialog over the parent frame with the frame's size and position, and keeps it
     * always on top so it covers the main window. The Swing calls run inside a Runnable given to
     * UiHelper.setSafely, so the parent's size and location are read when that Runnable runs, not
     * when showDialog is called.
     */
    public static void showDialog(final IAresBaseDialog dialog, final JFrame parent, final ILogger logger)
    {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    logger.info("Entering");
                    // Copies the parent's current bounds. For example, a 1024x768 frame at
                    // (100,50) produces a 1024x768 dialog placed at (100,50).
                    dialog.setSize(parent.getWidth(), parent.getHeight());
                    // Keeps the dialog above the main frame even if focus moves back to the frame.
                    dialog.setAlwaysOnTop(true);
                    dialog.setLocation(parent.getX(), parent.getY());
                    // Made visible only after size, always-on-top and location are set, so it
                    // appears already in place.
                    dialog.setVisible(true);
                }
                catch (Exception ex)
                {
                    logger.error(ex);
                    throw ex;
                }
                finally
                {
                    logger.info("Exiting");
                }
            }
        }, logger);
    }
}
