/*
 * Contract for a breadcrumb view. Three events carry the method, sample or results model when that
 * crumb is chosen. It also exposes an enabled flag and can be closed through AutoCloseable.
 */
package Dcr.UserInterface.Components.BreadCrumb;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Shared.IEvent;

public interface IBreadCrumbView extends AutoCloseable {

	IEvent<IBreadCrumbView, MethodModel> getShowMethodDetailsEvent();

	IEvent<IBreadCrumbView, SampleInformationModel> getShowSampleInformationEvent();

	IEvent<IBreadCrumbView, MethodResultsModel> getShowResultsEvent();

	void setIsEnabled(boolean isEnabled);
	boolean getIsEnabled();
}
