/*
 * Declares the entry points that show each dialog, mostly mirroring the create methods of
 * IDialogControllerFactory. Callers pass data plus Runnable or IRunnableWithParameter callbacks to
 * receive results. A parent JFrame, panel factory and exception manager are injected through
 * setDependencies, alongside a checkDependencies hook. showQuitExperiment and showKeyboard have no
 * matching controller factory method.
 */
package Dcr.UserInterface.Dialogs;

import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.SelectOperator.SelectOperatorActionModel;
import Dcr.UserInterface.Panels.IPanelFactory;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.GeometryHelper.IGeometryHelper;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Date;

import javax.swing.JFrame;

public interface IDialogFactory extends AutoCloseable
{
    void setDependencies(JFrame parent, IPanelFactory panelFactory, IExceptionManager exceptionManager);

    void checkDependencies();

    /**
     * Takes a Runnable for reloading settings, whereas the controller factory's settings method
     * takes an IFooterManager instead.
     */
    void showSettings(Runnable reloadSettingsFromService);

    void showMethodDetails(String description, MethodDetailsModel methodDetails);

    void showHighTemperatureWarning(IRunnableWithParameter<Boolean> accepted);

    void showNonRecoverableError(Runnable exit);

    void showQuitExperiment(IRunnableWithParameter<Boolean> withResults);

    /**
     * The IGeometryHelper passed here stands where the controller factory expects an ITriosLink.
     */
    void showIncorrectGeometry(IRunnableWithParameter<Boolean> accepted, ImmutableMap<GeometryValidationItem, String> geometryValidationState, ImageId imageId, IGeometryHelper geometryHelper);

    void showSelectProject(ImmutableList<String> projects, IRunnableWithParameter<String> projectSelected);

    void showSelectOperator(ImmutableList<String> operators, IRunnableWithParameter<SelectOperatorActionModel> operatorSelected);

    /**
     * The keyboard returns the typed text through the String callback, starting from defaultText.
     */
    void showKeyboard(String title, String defaultText, IRunnableWithParameter<String> accepted);

    void showEditSampleInfo(IRunnableWithParameter<Boolean> result);

    void showViewSampleInfo();

    void showMethodResults(MethodModel method, SampleInformationModel sampleInformation, MethodResultsModel results, Date date, long value);

    void showHighTemperatureWarningCleaning(IRunnableWithParameter<Boolean> accepted);
}
