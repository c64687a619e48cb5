/*
 * Declares the factory the UI uses to get one controller per workflow form, one getter per form.
 * Return types are the per-form controller interfaces, so callers do not depend on concrete
 * classes. The cylinder, plate and solvent-trap cleaning workflows each get their own getters
 * because their steps are different types. FormControllerFactory implements it from services given
 * at construction.
 */
package Dcr.UserInterface.Forms;

import Dcr.UserInterface.Forms.CorrectGeometryAcknowledged.ICorrectGeometryAcknowledgedController;
import Dcr.UserInterface.Forms.FinalSampleReview.IFinalSampleReviewController;
import Dcr.UserInterface.Forms.GeometryCalibration.IGeometryCalibrationController;
import Dcr.UserInterface.Forms.MethodInProgress.IMethodInProgressController;
import Dcr.UserInterface.Forms.MethodResults.IMethodResultsController;
import Dcr.UserInterface.Forms.MethodSelect.IMethodSelectController;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.DetachGeometry.IDetachGeometryController;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.ReinstallCup.IReinstallCupController;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.RemoveCup.IRemoveCupController;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.CleanSample.ICleanSampleController;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.RaiseHead.IRaiseHeadController;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.ReinstallGeometry.IReinstallGeometryController;
import Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.RemoveSolventTrap.IRemoveSolventTrapController;
import Dcr.UserInterface.Forms.SampleInformation.ISampleInformationController;
import Dcr.UserInterface.Forms.SampleLoading.ISampleLoadingController;
import Dcr.UserInterface.Forms.TrimSample.ITrimSampleController;
import Dcr.UserInterface.Forms.WaitingForConnection.IWaitingForConnectionController;

/**
 * Extending AutoCloseable lets an owner use the factory in try-with-resources; close may throw a
 * checked Exception, so callers must handle or declare it.
 */
public interface IFormControllerFactory extends AutoCloseable {
    IMethodSelectController              getMethodSelectController();
    IGeometryCalibrationController        getGeometryCalibrationController();
    ISampleInformationController          getSampleInformationController();
    ISampleLoadingController              getSampleLoadingController();
    ITrimSampleController                 getTrimSampleController();
    IFinalSampleReviewController          getFinalSampleReviewController();
    /**
     * The name uses the singular Result although it returns IMethodResultsController.
     */
    IMethodResultsController              getMethodResultController();
    IMethodInProgressController           getMethodInProgressController();
    IWaitingForConnectionController       getWaitingForConnectionController();
    ICorrectGeometryAcknowledgedController getCorrectGeometryAcknowledgedController();
    /**
     * The simple names here resolve to the cylinder workflow types through the imports.
     */
    IDetachGeometryController               getCylinderCleaningWorkflowDetachGeometryController();
    IReinstallCupController                getCylinderCleaningWorkflowReinstallCupController();
    IRemoveCupController                   getCylinderCleaningWorkflowRemoveCupController();
    /**
     * The simple name ICleanSampleController is the plate workflow type; the solvent-trap one
     * appears below with its full package name.
     */
    ICleanSampleController                getPlateCleaningWorkflowCleanSampleController();
    /**
     * Needs its full package name because the simple name IDetachGeometryController is already
     * imported for the cylinder workflow.
     */
    Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.DetachGeometry.IDetachGeometryController getPlateCleaningWorkflowDetachGeometryController();
    IRaiseHeadController                  getPlateCleaningWorkflowRaiseHeadController();
    IReinstallGeometryController          getPlateCleaningWorkflowReinstallGeometryController();
    Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.CleanSample.ICleanSampleController getSolventTrapCleaningWorkflowCleanSampleController();
    /**
     * The third detach-geometry interface, written with its full package name to avoid both the
     * cylinder and plate types.
     */
    Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.DetachGeometry.IDetachGeometryController getSolventTrapCleaningWorkflowDetachGeometryController();
    Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.ReinstallGeometry.IReinstallGeometryController getSolventTrapCleaningWorkflowReinstallGeometryController();
    /**
     * RemoveSolventTrap has no counterpart in the other workflows, so its simple name is imported
     * without a clash.
     */
    IRemoveSolventTrapController             getSolventTrapCleaningWorkflowRemoveSolventTrapController();
}
