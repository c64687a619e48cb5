/*
 * Joins the base view and page contracts and adds no members of its own.
 */
package JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedCalibrations;

import FendaDex.IMercuryPage;

import JaltaRen.UserInterface.Shared.IBaseView;

public interface IAresTabbedCalibrationsPage extends IBaseView, IMercuryPage {
}
