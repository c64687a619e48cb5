/*
 * Marker type for the reinstall-geometry form, adding nothing to ISampleCleaningForm.
 */
package Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.ReinstallGeometry;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningForm;

public interface IReinstallGeometryForm extends ISampleCleaningForm {
}
