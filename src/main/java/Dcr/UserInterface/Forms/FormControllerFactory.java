/*
 * Builds the controller behind each workflow form, creating a new instance on every getter call
 * from the services captured once in the constructor. Each getter hands its controller only the
 * services that controller's constructor takes, passed by position. All controllers share one
 * logger except the waiting-for-connection controller, which gets its own logger from the logger
 * factory. The getters keep no reference to what they return, so the caller owns each controller.
 * close only records, under a private lock, that the factory is closed, and repeated or re-entrant
 * calls return at once.
 */
package Dcr.UserInterface.Forms;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;
import Dcr.Shared.IHeadStuckDetector;
import Dcr.Shared.ITimeProvider;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Forms.CorrectGeometryAcknowledged.CorrectGeometryAcknowledgedController;
import Dcr.UserInterface.Forms.CorrectGeometryAcknowledged.ICorrectGeometryAcknowledgedController;
import Dcr.UserInterface.Forms.FinalSampleReview.FinalSampleReviewController;
import Dcr.UserInterface.Forms.FinalSampleReview.IFinalSampleReviewController;
import Dcr.UserInterface.Forms.GeometryCalibration.GeometryCalibrationController;
import Dcr.UserInterface.Forms.GeometryCalibration.IGeometryCalibrationController;
import Dcr.UserInterface.Forms.MethodInProgress.IMethodInProgressController;
import Dcr.UserInterface.Forms.MethodInProgress.MethodInProgressController;
import Dcr.UserInterface.Forms.MethodResults.IMethodResultsController;
import Dcr.UserInterface.Forms.MethodResults.MethodResultsController;
import Dcr.UserInterface.Forms.MethodSelect.IMethodSelectController;
import Dcr.UserInterface.Forms.MethodSelect.MethodSelectController;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.DetachGeometry.DetachGeometryController;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.DetachGeometry.IDetachGeometryController;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.ReinstallCup.IReinstallCupController;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.ReinstallCup.ReinstallCupController;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.RemoveCup.IRemoveCupController;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.RemoveCup.RemoveCupController;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.CleanSample.CleanSampleController;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.CleanSample.ICleanSampleController;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.RaiseHead.IRaiseHeadController;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.RaiseHead.RaiseHeadController;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.ReinstallGeometry.IReinstallGeometryController;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.ReinstallGeometry.ReinstallGeometryController;
import Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.RemoveSolventTrap.IRemoveSolventTrapController;
import Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.RemoveSolventTrap.RemoveSolventTrapController;
import Dcr.UserInterface.Forms.SampleInformation.ISampleInformationController;
import Dcr.UserInterface.Forms.SampleInformation.SampleInformationController;
import Dcr.UserInterface.Forms.SampleLoading.ISampleLoadingController;
import Dcr.UserInterface.Forms.SampleLoading.SampleLoadingController;
import Dcr.UserInterface.Forms.TrimSample.ITrimSampleController;
import Dcr.UserInterface.Forms.TrimSample.TrimSampleController;
import Dcr.UserInterface.Forms.WaitingForConnection.IWaitingForConnectionController;
import Dcr.UserInterface.Forms.WaitingForConnection.WaitingForConnectionController;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;
import Dcr.UserInterface.Shared.GeometryHelper.IGeometryHelper;

/**
 * Creates the controllers for all forms of the workflow, handing each the shared services it needs.
 */
public class FormControllerFactory implements IFormControllerFactory {
    // <editor-fold desc="Private Instance Fields">

    // Finals
    private final IFormNavigator formNavigator;
    /**
     * One footer manager shared by every controller built here, so footer changes made by one form
     * remain visible to the next.
     */
    private final IFooterManager sharedFooterManager;
    private final IDialogFactory dialogFactory;
    private final ITriosLink triosLink;
    private final IDcrInstrument dcrInstrument;
    private final IExceptionManager exceptionManager;
    /**
     * Used only by getWaitingForConnectionController, to make a logger keyed to that controller's
     * class.
     */
    private final IDcrLoggerFactory loggerFactory;
    /**
     * Passed only to controllers that take a geometry helper: method select,
     * correct-geometry-acknowledged, cylinder reinstall-cup, and the clean-sample and
     * reinstall-geometry controllers of the plate and solvent-trap workflows.
     */
    private final IGeometryHelper geometryHelper;
    /**
     * Only the method-in-progress controller receives the time provider.
     */
    private final ITimeProvider timeProvider;
    /**
     * The one dependency that is not null-checked, so it can be null; it is passed on unchanged
     * and only to the waiting-for-connection controller.
     */
    private final Runnable testingForms;
    /**
     * Passed only to four controllers: plate detach-geometry, plate raise-head, solvent-trap
     * detach-geometry and solvent-trap remove-trap.
     */
    private final IHeadStuckDetector headStuckDetector;

    /**
     * The shared logger given to every controller except the waiting-for-connection one.
     */
    private final IDcrLogger logger;
    /**
     * Passed only to the method-select and waiting-for-connection controllers.
     */
    private final Runnable reLocalizeFooterCallback;

    // </editor-fold>

    // <editor-fold desc="Constructor">

    /**
     * Constructor. Initializes all final fields of an instance.
     *
     * @param formNavigator             Controller of the application; mediates "NEXT" commands between form
     * @param sharedFooterManager       "Footer" under all forms; forms might have buttons, which, if pressed, induce changes here
     * @param dialogFactory             Utility to replace basic modal MessageDialog implementation
     * @param triosLink                 Communication layer link to TSX
     * @param dcrInstrument             DCR module implementation of TSX connection communication
     * @param exceptionManager          Handles any exceptions
     * @param loggerFactory             Factory for handing out our centralized logAppEvent source for displaying/storing relevant debug information
     * @param geometryHelper            Helper class for common geometry operations
     * @param timeProvider              Helper class for acquiring time values
     * @param testingForms              Callback for testing GUI forms; may be null
     * @param headStuckDetector         Helps detect head-physically-stuck condition
     * @param reLocalizeFooterCallback  Callback that re-localizes the footer
     * @param logger                    Centralized logAppEvent source for displaying/storing relevant debug information
     */
    public FormControllerFactory(
            IFormNavigator formNavigator,
            IFooterManager sharedFooterManager,
            IDialogFactory dialogFactory,
            ITriosLink triosLink,
            IDcrInstrument dcrInstrument,
            IExceptionManager exceptionManager,
            IDcrLoggerFactory loggerFactory,
            IGeometryHelper geometryHelper,
            ITimeProvider timeProvider,
            Runnable testingForms,
            IHeadStuckDetector headStuckDetector,
            Runnable reLocalizeFooterCallback,
            IDcrLogger logger
    ) {
        // Every argument except testingForms goes through throwIfNull, so a factory is never built
        // with a null service. The checks run in this order, so when several arguments are null,
        // the one reported is the first in this sequence, not the first in the parameter list.
        this.formNavigator = ArgumentHelper.throwIfNull(formNavigator, "formNavigator");
        this.sharedFooterManager = ArgumentHelper.throwIfNull(sharedFooterManager, "sharedFooterManager");
        this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
        this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
        this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
        this.loggerFactory = ArgumentHelper.throwIfNull(loggerFactory, "loggerFactory");
        this.geometryHelper = ArgumentHelper.throwIfNull(geometryHelper, "geometryHelper");
        this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");
        // Stored without a check so that a null testing callback is accepted; whatever receives it
        // has to handle null.
        this.testingForms = testingForms;
        this.reLocalizeFooterCallback = ArgumentHelper.throwIfNull(reLocalizeFooterCallback, "reLocalizeFooterCallback");
        this.logger                      = ArgumentHelper.throwIfNull(logger, "logger");
        // Checked last, after logger, although it comes before reLocalizeFooterCallback in the
        // parameter list.
        this.headStuckDetector = ArgumentHelper.throwIfNull(headStuckDetector, "headStuckDetector");
    }

    // </editor-fold>


    // <editor-fold desc="Implementation of IFormControllerFactory">

    @Override
    public IMethodSelectController getMethodSelectController() {
        // Method select places formNavigator before exceptionManager and dialogFactory, unlike
        // most controllers here, and also takes the footer re-localize callback and the geometry
        // helper; arguments are positional, so this order must follow its constructor.
        return
            new MethodSelectController(
            this.triosLink,
            this.dcrInstrument,
            this.sharedFooterManager,
            this.formNavigator,
            this.exceptionManager,
            this.dialogFactory,
                this.logger,
                this.reLocalizeFooterCallback,
                this.geometryHelper
            );
    }

    /**
     * Every getter uses new, so two calls return two separate controllers with separate state, all
     * of them sharing the same services.
     */
    @Override
    public IGeometryCalibrationController getGeometryCalibrationController() {
        // Uses the common order: link, instrument, footer, exception manager, dialog factory,
        // navigator, logger.
        return
            new GeometryCalibrationController(
            this.triosLink,
            this.dcrInstrument,
            this.sharedFooterManager,
            this.exceptionManager,
            this.dialogFactory,
            this.formNavigator,
            this.logger
            );
    }

    /**
     * Same seven arguments in the same order as the geometry calibration controller.
     */
    @Override
    public ISampleInformationController getSampleInformationController() {
        // No geometry helper, time provider or head-stuck detector is passed here.
        return
            new SampleInformationController(
            this.triosLink,
            this.dcrInstrument,
            this.sharedFooterManager,
            this.exceptionManager,
            this.dialogFactory,
            this.formNavigator,
            this.logger
            );
    }

    /**
     * Plain seven-argument controller; it gets no extra service.
     */
    @Override
    public ISampleLoadingController getSampleLoadingController() {
        // Common order: link, instrument, footer, exception manager, dialog factory, navigator,
        // logger.
        return
            new SampleLoadingController(
            this.triosLink,
            this.dcrInstrument,
            this.sharedFooterManager,
            this.exceptionManager,
            this.dialogFactory,
            this.formNavigator,
            this.logger
            );
    }

    /**
     * Same seven-argument shape as sample loading.
     */
    @Override
    public ITrimSampleController getTrimSampleController() {
        // Shares the footer manager and navigator with every other controller built by this
        // factory.
        return
            new TrimSampleController(
            this.triosLink,
            this.dcrInstrument,
            this.sharedFooterManager,
            this.exceptionManager,
            this.dialogFactory,
            this.formNavigator,
            this.logger
            );
    }

    /**
     * Same seven-argument shape as the sample information, loading and trim controllers.
     */
    @Override
    public IFinalSampleReviewController getFinalSampleReviewController() {
        // The shared logger is passed last, as in the other seven-argument controllers.
        return
            new FinalSampleReviewController(
            this.triosLink,
            this.dcrInstrument,
            this.sharedFooterManager,
            this.exceptionManager,
            this.dialogFactory,
            this.formNavigator,
            this.logger
            );
    }

    /**
     * The getter's name uses the singular Result while it builds a MethodResultsController.
     */
    @Override
    public IMethodResultsController getMethodResultController() {
        // Common seven-argument order.
        return
            new MethodResultsController(
            this.triosLink,
            this.dcrInstrument,
            this.sharedFooterManager,
            this.exceptionManager,
            this.dialogFactory,
            this.formNavigator,
            this.logger
            );
    }

    /**
     * The only controller given the time provider, inserted between the navigator and the logger.
     */
    @Override
    public IMethodInProgressController getMethodInProgressController() {
        // Eight arguments; if the time provider is moved, every argument after it moves too.
        return
                new MethodInProgressController(
                        this.triosLink,
                        this.dcrInstrument,
                        this.sharedFooterManager,
                        this.exceptionManager,
                        this.dialogFactory,
                        this.formNavigator,
                        this.timeProvider,
                        this.logger
                );
    }


    /**
     * The only getter that asks loggerFactory for a new logger keyed to
     * WaitingForConnectionController.class; every other controller shares the one injected logger.
     */
    @Override
    public IWaitingForConnectionController getWaitingForConnectionController() {
        // The argument order differs from the others: navigator third, then dialog factory, footer
        // and exception manager, then the testing callback, which may be null, and the footer
        // re-localize callback.
        return
                new WaitingForConnectionController(
                        this.triosLink,
                        this.dcrInstrument,
                        this.formNavigator,
                        this.dialogFactory,
                        this.sharedFooterManager,
                        this.exceptionManager,
                        this.testingForms,
                        this.reLocalizeFooterCallback,
                        this.loggerFactory.getLogger(WaitingForConnectionController.class)
                );
    }

    /**
     * Same argument order as method select minus the re-localize callback: navigator before
     * exception manager, geometry helper last.
     */
    @Override
    public ICorrectGeometryAcknowledgedController getCorrectGeometryAcknowledgedController() {
        // Takes the geometry helper after the logger.
        return
                new CorrectGeometryAcknowledgedController(
                        this.triosLink,
                        this.dcrInstrument,
                        this.sharedFooterManager,
                        this.formNavigator,
                        this.exceptionManager,
                        this.dialogFactory,
                        this.logger,
                        this.geometryHelper
                );

    }

    /**
     * The imported IDetachGeometryController and DetachGeometryController resolve to the cylinder
     * workflow, which is why the plate and solvent-trap versions further down are written with
     * full package names.
     */
    @Override
    public IDetachGeometryController getCylinderCleaningWorkflowDetachGeometryController() {
        // The cylinder detach step gets no head-stuck detector, unlike the plate and solvent-trap
        // detach steps.
        return
                new DetachGeometryController(
                        this.triosLink,
                        this.dcrInstrument,
                        this.sharedFooterManager,
                        this.exceptionManager,
                        this.dialogFactory,
                        this.formNavigator,
                        this.logger
                );
    }

    /**
     * Common seven arguments plus the geometry helper.
     */
    @Override
    public IReinstallCupController getCylinderCleaningWorkflowReinstallCupController() {
        // The geometry helper goes last, after the logger.
        return
                new ReinstallCupController(
                        this.triosLink,
                        this.dcrInstrument,
                        this.sharedFooterManager,
                        this.exceptionManager,
                        this.dialogFactory,
                        this.formNavigator,
                        this.logger,
                        this.geometryHelper
                );
    }

    /**
     * Plain seven-argument controller of the cylinder workflow.
     */
    @Override
    public IRemoveCupController getCylinderCleaningWorkflowRemoveCupController() {
        // Common order: link, instrument, footer, exception manager, dialog factory, navigator,
        // logger.
        return
                new RemoveCupController(
                        this.triosLink,
                        this.dcrInstrument,
                        this.sharedFooterManager,
                        this.exceptionManager,
                        this.dialogFactory,
                        this.formNavigator,
                        this.logger
                );
    }

    /**
     * The imported CleanSample types are the plate workflow ones, so the solvent-trap clean-sample
     * getter must use full package names.
     */
    @Override
    public ICleanSampleController getPlateCleaningWorkflowCleanSampleController() {
        // Common seven arguments plus the geometry helper, which goes last.
        return
                new CleanSampleController(
                        this.triosLink,
                        this.dcrInstrument,
                        this.sharedFooterManager,
                        this.exceptionManager,
                        this.dialogFactory,
                        this.formNavigator,
                        this.logger,
                        this.geometryHelper
                );
    }

    /**
     * Written with full package names because the simple name IDetachGeometryController is already
     * taken by the cylinder import; Java cannot import two types with the same simple name into
     * one file.
     */
    @Override
    public Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.DetachGeometry.IDetachGeometryController getPlateCleaningWorkflowDetachGeometryController() {
        // Passes the head-stuck detector last.
        return
                new Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.DetachGeometry.DetachGeometryController(
                        this.triosLink,
                        this.dcrInstrument,
                        this.sharedFooterManager,
                        this.exceptionManager,
                        this.dialogFactory,
                        this.formNavigator,
                        this.logger,
                        this.headStuckDetector
                );
    }

    /**
     * The plate raise-head step also receives the head-stuck detector.
     */
    @Override
    public IRaiseHeadController getPlateCleaningWorkflowRaiseHeadController() {
        // Common seven arguments plus the head-stuck detector.
        return
                new RaiseHeadController(
                        this.triosLink,
                        this.dcrInstrument,
                        this.sharedFooterManager,
                        this.exceptionManager,
                        this.dialogFactory,
                        this.formNavigator,
                        this.logger,
                        this.headStuckDetector
                );
    }

    /**
     * The imported ReinstallGeometry types are the plate workflow ones, so the solvent-trap
     * version is written with full package names.
     */
    @Override
    public IReinstallGeometryController getPlateCleaningWorkflowReinstallGeometryController() {
        // Common seven arguments plus the geometry helper.
        return
                new ReinstallGeometryController(
                        this.triosLink,
                        this.dcrInstrument,
                        this.sharedFooterManager,
                        this.exceptionManager,
                        this.dialogFactory,
                        this.formNavigator,
                        this.logger,
                        this.geometryHelper
                );
    }

    /**
     * Written with full package names because ICleanSampleController already refers to the plate
     * workflow type.
     */
    @Override
    public Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.CleanSample.ICleanSampleController getSolventTrapCleaningWorkflowCleanSampleController() {
        // Same arguments as the plate clean-sample controller, including the geometry helper.
        return
                new Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.CleanSample.CleanSampleController(
                        this.triosLink,
                        this.dcrInstrument,
                        this.sharedFooterManager,
                        this.exceptionManager,
                        this.dialogFactory,
                        this.formNavigator,
                        this.logger,
                        this.geometryHelper
                );
    }

    /**
     * Third detach-geometry controller type; it must be written with full package names to avoid
     * the cylinder and plate ones.
     */
    @Override
    public Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.DetachGeometry.IDetachGeometryController getSolventTrapCleaningWorkflowDetachGeometryController() {
        // Passes the head-stuck detector last, as the plate detach step does.
        return
                new Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.DetachGeometry.DetachGeometryController(
                        this.triosLink,
                        this.dcrInstrument,
                        this.sharedFooterManager,
                        this.exceptionManager,
                        this.dialogFactory,
                        this.formNavigator,
                        this.logger,
                        this.headStuckDetector
                );
    }

    /**
     * Written with full package names because IReinstallGeometryController already refers to the
     * plate workflow type.
     */
    @Override
    public Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.ReinstallGeometry.IReinstallGeometryController getSolventTrapCleaningWorkflowReinstallGeometryController() {
        // Common seven arguments plus the geometry helper.
        return
                new Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.ReinstallGeometry.ReinstallGeometryController(
                        this.triosLink,
                        this.dcrInstrument,
                        this.sharedFooterManager,
                        this.exceptionManager,
                        this.dialogFactory,
                        this.formNavigator,
                        this.logger,
                        this.geometryHelper
                );
    }

    /**
     * The remove-trap step takes the head-stuck detector, like the detach steps of the plate and
     * solvent-trap workflows.
     */
    @Override
    public IRemoveSolventTrapController getSolventTrapCleaningWorkflowRemoveSolventTrapController() {
        // Common seven arguments plus the head-stuck detector.
        return
                new RemoveSolventTrapController(
                        this.triosLink,
                        this.dcrInstrument,
                        this.sharedFooterManager,
                        this.exceptionManager,
                        this.dialogFactory,
                        this.formNavigator,
                        this.logger,
                        this.headStuckDetector
                );
    }


    // </editor-fold>

    // <editor-fold desc="AutoClosable">

    private volatile boolean closed = false;
    /**
     * Java monitors are reentrant, so a call back into close from the same thread inside the lock
     * would get through; this flag makes that inner call return at once.
     */
    private volatile boolean isClosing = false;
    /**
     * Locking a private object instead of this means outside code that synchronizes on the factory
     * cannot block close.
     */
    private final Object synchronizer = new Object();
    @Override
    public void close() throws Exception {
        // Holding the lock makes the check-and-set atomic: if two threads call close, the second
        // sees closed as true and returns.
        synchronized (this.synchronizer) {
            //<editor-fold desc="Enforce not-regular-state method guard-clause">

            if(this.closed)
            { return; }
            // Closed is checked first, so any call after a completed close returns here.
            if(this.isClosing) {
                // Prevent re-entrant close
                return;
            }
            // Set before any close work so that re-entrant calls are turned away.
            this.isClosing = true;
            // </editor-fold>



            // <editor-fold desc="Return to caller">

            this.closed = true;
            // Cleared after closed is set, so later calls are stopped by the closed check instead.
            this.isClosing = false;
            // </editor-fold>
        }
    }

    // </editor-fold>
}
