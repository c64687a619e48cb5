/*
 * Marker type for the reinstall-geometry controller, adding nothing to ISampleCleaningController.
 */
package Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.ReinstallGeometry;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningController;

public interface IReinstallGeometryController extends ISampleCleaningController {
}
