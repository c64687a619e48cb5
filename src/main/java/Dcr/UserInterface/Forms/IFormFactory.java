/*
 * Factory contract with one getter for each form the UI can navigate to, plus the IViewFactory
 * lookup keyed by FormIdEnum and close from AutoCloseable. The three sample-cleaning workflows
 * (cylinder, plate and solvent trap) each have forms with the same simple names in different
 * packages. Only one of each name can be imported, so the other workflows' return types are
 * written fully qualified.
 */
package Dcr.UserInterface.Forms;

import Dcr.UserInterface.Forms.CorrectGeometryAcknowledged.ICorrectGeometryAcknowledgedForm;
import Dcr.UserInterface.Forms.FinalSampleReview.IFinalSampleReviewForm;
import Dcr.UserInterface.Forms.GeometryCalibration.IGeometryCalibrationForm;
import Dcr.UserInterface.Forms.MethodInProgress.IMethodInProgressForm;
import Dcr.UserInterface.Forms.MethodResults.IMethodResultsForm;
import Dcr.UserInterface.Forms.MethodSelect.IMethodSelectForm;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.DetachGeometry.IDetachGeometryForm;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.ReinstallCup.IReinstallCupForm;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.RemoveCup.IRemoveCupForm;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.CleanSample.ICleanSampleForm;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.RaiseHead.IRaiseHeadForm;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.ReinstallGeometry.IReinstallGeometryForm;
import Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.RemoveSolventTrap.IRemoveSolventTrapForm;
import Dcr.UserInterface.Forms.SampleInformation.ISampleInformationForm;
import Dcr.UserInterface.Forms.SampleLoading.ISampleLoadingForm;
import Dcr.UserInterface.Forms.TrimSample.ITrimSampleForm;
import Dcr.UserInterface.Forms.WaitingForConnection.IWaitingForConnectionForm;
import Dcr.UserInterface.IViewFactory;

/**
 * Extending AutoCloseable lets an owner close the factory with try-with-resources or an explicit
 * close.
 */
public interface IFormFactory extends IViewFactory<FormIdEnum>, AutoCloseable {
    IMethodSelectForm getMethodSelectForm();
    IGeometryCalibrationForm getGeometryCalibrationForm();
    ISampleInformationForm getSampleInformationForm();
    ISampleLoadingForm getSampleLoadingForm();
    ITrimSampleForm getTrimSampleForm();
    IFinalSampleReviewForm getFinalSampleReviewForm();
    IMethodResultsForm getMethodResultForm();
    IMethodInProgressForm getMethodInProgressForm();
    IWaitingForConnectionForm getWaitingForConnectionForm();
    /**
     * Returns the form whose interface CorrectGeometryAcknowledgedForm implements.
     */
    ICorrectGeometryAcknowledgedForm getCorrectGeometryAcknowledgedForm();
    /**
     * The imported IDetachGeometryForm is the cylinder workflow's, so only this getter uses the
     * short name.
     */
    IDetachGeometryForm getCylinderCleaningWorkflowDetachGeometryForm();
    IReinstallCupForm getCylinderCleaningWorkflowReinstallCupForm();
    IRemoveCupForm getCylinderCleaningWorkflowRemoveCupForm();
    ICleanSampleForm getPlateCleaningWorkflowCleanSampleForm();
    /**
     * Fully qualified because the short name IDetachGeometryForm already refers to the cylinder
     * workflow's type.
     */
    Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.DetachGeometry.IDetachGeometryForm getPlateCleaningWorkflowDetachGeometryForm();
    IRaiseHeadForm getPlateCleaningWorkflowRaiseHeadForm();
    IReinstallGeometryForm getPlateCleaningWorkflowReinstallGeometryForm();
    /**
     * Fully qualified because the imported ICleanSampleForm is the plate workflow's.
     */
    Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.CleanSample.ICleanSampleForm getSolventTrapCleaningWorkflowCleanSampleForm();
    Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.DetachGeometry.IDetachGeometryForm getSolventTrapCleaningWorkflowDetachGeometryForm();
    /**
     * Fully qualified because the imported IReinstallGeometryForm is the plate workflow's.
     */
    Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.ReinstallGeometry.IReinstallGeometryForm getSolventTrapCleaningWorkflowReinstallGeometryForm(); 
    IRemoveSolventTrapForm getSolventTrapCleaningWorkflowRemoveSolventTrapForm();
}
