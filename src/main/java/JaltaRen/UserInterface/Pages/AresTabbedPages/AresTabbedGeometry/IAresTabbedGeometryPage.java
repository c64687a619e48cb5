/*
 * Joins the base-view and page contracts into one type, adding no members.
 */
package JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedGeometry;

import FendaDex.IMercuryPage;

import JaltaRen.UserInterface.Shared.IBaseView;

public interface IAresTabbedGeometryPage extends IBaseView, IMercuryPage {
}
