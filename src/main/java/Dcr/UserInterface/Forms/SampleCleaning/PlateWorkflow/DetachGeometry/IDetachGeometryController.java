package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.DetachGeometry;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningController;

/**
 * An interface for controller for detach geometry form
 */
public interface IDetachGeometryController extends ISampleCleaningController {
}
