/*
 * Declares the factory that builds one controller per dialog type. Each create method takes the
 * data that dialog shows and, where the dialog reports a result, an IRunnableWithParameter typed
 * by that result. The types are Boolean for accept-style dialogs, String for a chosen project and
 * SelectOperatorActionModel for an operator choice. As an AutoCloseable it can be managed with
 * try-with-resources.
 */
package Dcr.UserInterface.Dialogs;

import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.EditSampleInfo.IEditSampleInfoController;
import Dcr.UserInterface.Dialogs.HighTemperatureWarning.IHighTemperatureWarningController;
import Dcr.UserInterface.Dialogs.HighTemperatureWarningCleaning.IHighTemperatureWarningCleaningController;
import Dcr.UserInterface.Dialogs.IncorrectGeometry.IIncorrectGeometryController;
import Dcr.UserInterface.Dialogs.MethodDetails.IMethodDetailsController;
import Dcr.UserInterface.Dialogs.SelectOperator.ISelectOperatorController;
import Dcr.UserInterface.Dialogs.SelectOperator.SelectOperatorActionModel;
import Dcr.UserInterface.Dialogs.SelectProject.ISelectProjectController;
import Dcr.UserInterface.Dialogs.Settings.ISettingsController;
import Dcr.UserInterface.Dialogs.UnRecoverableError.IUnRecoverableErrorController;
import Dcr.UserInterface.Dialogs.ViewMethodResults.IViewMethodResultsController;
import Dcr.UserInterface.Dialogs.ViewSampleInfo.IViewSampleInfoController;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Date;

public interface IDialogControllerFactory extends AutoCloseable
{
    /**
     * The dialog factory and exception manager are supplied here rather than through any create
     * method, so every controller this factory builds draws on the same pair.
     */
    void setDependencies(IDialogFactory dialogFactory, IExceptionManager exceptionManager);

    void checkDependencies();

    IMethodDetailsController createMethodDetailsController(String description, MethodDetailsModel methodDetails);

    ISettingsController createSettingsController(IFooterManager footerManager);

    IHighTemperatureWarningController createHighTemperatureWarningController(IRunnableWithParameter<Boolean> accepted);

    /**
     * Unlike IDialogFactory.showIncorrectGeometry, which takes an IGeometryHelper, the controller
     * here receives an ITriosLink directly together with the validation map and image.
     */
    IIncorrectGeometryController createIncorrectGeometryController(
            ITriosLink triosLink,
            IRunnableWithParameter<Boolean> accepted,
            ImmutableMap<GeometryValidationItem, String> geometryValidationState,
            ImageId imageId);

    /**
     * The project and operator choices arrive as ImmutableList, so the controller cannot alter the
     * caller's list.
     */
    ISelectProjectController createSelectProjectController(ImmutableList<String> projects, IRunnableWithParameter<String> projectSelected);

    ISelectOperatorController createSelectOperatorController(ImmutableList<String> operators, IRunnableWithParameter<SelectOperatorActionModel> operatorSelected);

    IEditSampleInfoController createEditSampleInfoController(IRunnableWithParameter<Boolean> sampleInfoUpdated);

    IViewSampleInfoController createViewSampleInfoController();

    /**
     * Receives the same five values as IDialogFactory.showMethodResults, in the same order, so
     * that call can pass them straight through.
     */
    IViewMethodResultsController createMethodResultsController(MethodModel method, SampleInformationModel sampleInformation, MethodResultsModel results,  Date date, long value);

    /**
     * Takes no arguments, while IDialogFactory.showNonRecoverableError receives an exit Runnable.
     */
    IUnRecoverableErrorController createUnRecoverableErrorController();

    IHighTemperatureWarningCleaningController createHighTemperatureWarningCleaningController(IRunnableWithParameter<Boolean> accepted);
}
