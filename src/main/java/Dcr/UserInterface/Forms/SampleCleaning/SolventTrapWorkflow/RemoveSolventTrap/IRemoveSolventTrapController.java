/*
 * Marker type for the remove-solvent-trap controller, adding nothing to ISampleCleaningController.
 */
package Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.RemoveSolventTrap;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningController;

public interface IRemoveSolventTrapController extends ISampleCleaningController {
}
