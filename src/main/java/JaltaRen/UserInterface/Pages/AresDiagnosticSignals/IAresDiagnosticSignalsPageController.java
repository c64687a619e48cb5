/*
 * Binds the base controller contract to this page, adding no members.
 */
package JaltaRen.UserInterface.Pages.AresDiagnosticSignals;

import JaltaRen.UserInterface.Shared.IBaseController;

public interface IAresDiagnosticSignalsPageController extends IBaseController<IAresDiagnosticSignalsPage> {
}
