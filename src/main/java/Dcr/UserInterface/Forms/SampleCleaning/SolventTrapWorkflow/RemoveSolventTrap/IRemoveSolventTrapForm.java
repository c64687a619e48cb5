/*
 * Marker type for the remove-solvent-trap form, adding nothing to ISampleCleaningForm.
 */
package Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.RemoveSolventTrap;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningForm;

public interface IRemoveSolventTrapForm extends ISampleCleaningForm {
}
