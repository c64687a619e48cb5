package Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.DetachGeometry;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningController;

/**
 * Controller of the detach geometry step of the cylinder cleaning workflow.
 */
public interface IDetachGeometryController extends ISampleCleaningController  {

}
