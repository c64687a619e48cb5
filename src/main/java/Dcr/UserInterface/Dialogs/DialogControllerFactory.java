/*
 * Creates each dialog controller the user interface needs, passing it shared services and a logger
 * obtained from the logger factory for that controller's class. Setup happens in two phases: the
 * constructor takes the instrument, triosLink, navigator and logging services, and setDependencies
 * must later supply the dialog factory and exception manager. Every create method first calls
 * checkDependencies, which throws IllegalArgumentException naming whichever of those two is still
 * missing. So creating any controller before setDependencies fails, even for controllers that use
 * neither. Closing only marks the factory closed.
 */
package Dcr.UserInterface.Dialogs;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.EditSampleInfo.EditSampleInfoController;
import Dcr.UserInterface.Dialogs.EditSampleInfo.IEditSampleInfoController;
import Dcr.UserInterface.Dialogs.HighTemperatureWarning.HighTemperatureWarningController;
import Dcr.UserInterface.Dialogs.HighTemperatureWarning.IHighTemperatureWarningController;
import Dcr.UserInterface.Dialogs.HighTemperatureWarningCleaning.HighTemperatureWarningCleaningController;
import Dcr.UserInterface.Dialogs.HighTemperatureWarningCleaning.IHighTemperatureWarningCleaningController;
import Dcr.UserInterface.Dialogs.IncorrectGeometry.IIncorrectGeometryController;
import Dcr.UserInterface.Dialogs.IncorrectGeometry.IncorrectGeoemtryController;
import Dcr.UserInterface.Dialogs.MethodDetails.IMethodDetailsController;
import Dcr.UserInterface.Dialogs.MethodDetails.MethodDetailsController;
import Dcr.UserInterface.Dialogs.SelectOperator.ISelectOperatorController;
import Dcr.UserInterface.Dialogs.SelectOperator.SelectOperatorActionModel;
import Dcr.UserInterface.Dialogs.SelectOperator.SelectOperatorController;
import Dcr.UserInterface.Dialogs.SelectProject.ISelectProjectController;
import Dcr.UserInterface.Dialogs.SelectProject.SelectProjectController;
import Dcr.UserInterface.Dialogs.Settings.ISettingsController;
import Dcr.UserInterface.Dialogs.Settings.SettingsController;
import Dcr.UserInterface.Dialogs.UnRecoverableError.IUnRecoverableErrorController;
import Dcr.UserInterface.Dialogs.UnRecoverableError.UnRecoverableErrorController;
import Dcr.UserInterface.Dialogs.ViewMethodResults.IViewMethodResultsController;
import Dcr.UserInterface.Dialogs.ViewMethodResults.ViewMethodResultsController;
import Dcr.UserInterface.Dialogs.ViewSampleInfo.IViewSampleInfoController;
import Dcr.UserInterface.Dialogs.ViewSampleInfo.ViewSampleInfoController;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Date;

public final class DialogControllerFactory implements IDialogControllerFactory
{
    ///////////////////////////////////////////////////////////////////////////////
    // Fields.
    ///////////////////////////////////////////////////////////////////////////////

    private final IDcrInstrument dcrInstrument;
    private final ITriosLink triosLink;
    private final IFormNavigator formNavigator;
    private final IDcrLoggerFactory loggerFactory;
    private final IDcrLogger logger;

    /**
     * Set by setDependencies after construction and null until then, which checkDependencies
     * reports.
     */
    private IDialogFactory dialogFactory;
    private IExceptionManager exceptionManager;

    /**
     * A fixed value passed to HighTemperatureWarningCleaningController as its temperature limit.
     */
    private final static float SAFE_TEMPERATURE_LIMIT = 44.0f;

    ///////////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////////

    public DialogControllerFactory(
            IDcrInstrument dcrInstrument,
            ITriosLink triosLink,
            IFormNavigator formNavigator,
            IDcrLoggerFactory loggerFactory,
            IDcrLogger logger)
    {
        // Each argument is checked here, so the create methods use these fields without further
        // null checks.
        this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
        this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
        this.formNavigator = ArgumentHelper.throwIfNull(formNavigator, "formNavigator");
        this.loggerFactory = ArgumentHelper.throwIfNull(loggerFactory, "loggerFactory");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }

    ///////////////////////////////////////////////////////////////////////////////
    // IDialogControllerFactory implementation.
    ///////////////////////////////////////////////////////////////////////////////

    @Override
    public void setDependencies(
            IDialogFactory dialogFactory,
            IExceptionManager exceptionManager)
    {
        // dialogFactory is assigned before exceptionManager is checked, so a call with a valid
        // factory and a null manager still stores the factory while exceptionManager keeps its
        // previous value.
        this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
    }

    @Override
    public void checkDependencies()
    {
        // Lets callers verify the wiring up front; it throws the same IllegalArgumentException the
        // create methods would.
        checkDependencies(dialogFactory, exceptionManager);
    }

    @Override
    public IMethodDetailsController createMethodDetailsController(String methodName, MethodDetailsModel methodDetailsModel)
    {
        // Required even though this controller receives neither of the checked dependencies.
        checkDependencies(dialogFactory, exceptionManager);
        return new MethodDetailsController(methodName, methodDetailsModel, loggerFactory.getLogger(MethodDetailsController.class));
    }

    @Override
    public ISettingsController createSettingsController(IFooterManager footerManager)
    {
        checkDependencies(dialogFactory, exceptionManager);
        // Combines the factory's dcrInstrument with the footerManager supplied by the caller.
        return new SettingsController(dcrInstrument, footerManager, exceptionManager, loggerFactory.getLogger(SettingsController.class));
    }

    @Override
    public IHighTemperatureWarningController createHighTemperatureWarningController(IRunnableWithParameter<Boolean> acceptRiskCallback)
    {
        checkDependencies(dialogFactory, exceptionManager);
        return new HighTemperatureWarningController(acceptRiskCallback, exceptionManager, loggerFactory.getLogger(HighTemperatureWarningController.class));
    }

    @Override
    public IIncorrectGeometryController createIncorrectGeometryController(
            ITriosLink triosLink,
            IRunnableWithParameter<Boolean> newMethodCallback,
            ImmutableMap<GeometryValidationItem, String> geometryInformation,
            ImageId geometryImageId)
    {
        // The triosLink passed to this method reaches the controller, not the factory's field,
        // because the parameter shadows the field.
        checkDependencies(dialogFactory, exceptionManager);
        return new IncorrectGeoemtryController(triosLink, dcrInstrument, newMethodCallback, geometryInformation, geometryImageId, loggerFactory.getLogger(IncorrectGeoemtryController.class), exceptionManager);
    }

    @Override
    public ISelectProjectController createSelectProjectController(ImmutableList<String> projectNames, IRunnableWithParameter<String> selectedProjectCallback)
    {
        // The project names and callback go straight to the controller; the list is immutable, so
        // neither side can change it.
        checkDependencies(dialogFactory, exceptionManager);
        return new SelectProjectController(projectNames, selectedProjectCallback, exceptionManager, loggerFactory.getLogger(SelectProjectController.class));
    }

    @Override
    public ISelectOperatorController createSelectOperatorController(
            ImmutableList<String> operatorNames,
            IRunnableWithParameter<SelectOperatorActionModel> selectedOperatorCallback)
    {
        checkDependencies(dialogFactory, exceptionManager);
        // Only this controller and the edit-sample-info controller receive the dialog factory
        // itself.
        return new SelectOperatorController(operatorNames, selectedOperatorCallback, dialogFactory, exceptionManager, loggerFactory.getLogger(SelectOperatorController.class));
    }

    @Override
    public IEditSampleInfoController createEditSampleInfoController(IRunnableWithParameter<Boolean> saveEditCallback)
    {
        // saveEditCallback is passed on as given, while triosLink and dialogFactory come from this
        // factory.
        checkDependencies(dialogFactory, exceptionManager);
        return new EditSampleInfoController(saveEditCallback, triosLink, dialogFactory, exceptionManager, loggerFactory.getLogger(EditSampleInfoController.class));
    }

    @Override
    public IViewSampleInfoController createViewSampleInfoController()
    {
        checkDependencies(dialogFactory, exceptionManager);
        // Uses the factory's own triosLink, taken at construction.
        return new ViewSampleInfoController(triosLink, exceptionManager, loggerFactory.getLogger(ViewSampleInfoController.class));
    }

    @Override
    public IViewMethodResultsController createMethodResultsController(
            MethodModel methodModel,
            SampleInformationModel sampleInfo,
            MethodResultsModel methodResults,
            Date startTime,
            long elapsedMilliseconds
    )
    {
        checkDependencies(dialogFactory, exceptionManager);
        // The start time and elapsed milliseconds are passed through unchanged alongside the three
        // models.
        return new ViewMethodResultsController(
                methodModel,
                sampleInfo,
                methodResults,
                startTime,
                elapsedMilliseconds,
                exceptionManager,
                loggerFactory.getLogger(ViewMethodResultsController.class));
    }

    @Override
    public IUnRecoverableErrorController createUnRecoverableErrorController()
    {
        checkDependencies(dialogFactory, exceptionManager);
        // Needs only the navigator and a logger; exceptionManager is not passed, yet the
        // dependency check above still applies.
        return new UnRecoverableErrorController(formNavigator, loggerFactory.getLogger(UnRecoverableErrorController.class));
    }

    @Override
    public IHighTemperatureWarningCleaningController createHighTemperatureWarningCleaningController(IRunnableWithParameter<Boolean> acceptRiskCallback)
    {
        checkDependencies(dialogFactory, exceptionManager);
        // Passes the instrument and SAFE_TEMPERATURE_LIMIT, which the plain high-temperature
        // warning controller does not receive.
        return new HighTemperatureWarningCleaningController(
                acceptRiskCallback,
                dcrInstrument,
                SAFE_TEMPERATURE_LIMIT,
                exceptionManager,
                loggerFactory.getLogger(HighTemperatureWarningCleaningController.class));
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Methods.
    ///////////////////////////////////////////////////////////////////////////////

    public static void checkDependencies(IDialogFactory dialogFactory, IExceptionManager exceptionManager)
    {
        // Collects the names of null dependencies into one message, and returns normally when both
        // are set. A separator is written only when an earlier name was already appended. With
        // both null the message ends "dialogFactory, exceptionManager"; with only exceptionManager
        // null it ends "exceptionManager".
        StringBuilder stringBuilder = new StringBuilder();

        boolean missingDependency = false;

        if (dialogFactory == null)
        {
            if (missingDependency)
            {
                stringBuilder.append(", ");
            }

            missingDependency = true;
            stringBuilder.append("dialogFactory");
        }

        if (exceptionManager == null)
        {
            if (missingDependency)
            {
                stringBuilder.append(", ");
            }

            missingDependency = true;
            stringBuilder.append("exceptionManager");
        }

        if (missingDependency)
        {
            throw new IllegalArgumentException(String.format("Missing the following dependencies: %s", stringBuilder.toString()));
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Implement AutoCloseable
    /////////////////////////////////////////////////////////////////////////

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * Marks the factory closed under the synchronizer lock, and repeat calls return at once. The
     * create methods do not read these flags, and nothing is released.
     */
    @Override
    public void close() throws Exception
    {
        synchronized (synchronizer)
        {
            if (closed || isClosing)
            {
                return;
            }

            isClosing = true;
            closed = true;
            isClosing = false;
        }
    }
}
