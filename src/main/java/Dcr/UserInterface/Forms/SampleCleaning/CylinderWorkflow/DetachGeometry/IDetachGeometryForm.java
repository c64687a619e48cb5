/*
 * Marker type for the detach geometry form; it adds nothing to ISampleCleaningForm.
 */
package Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.DetachGeometry;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningForm;

public interface IDetachGeometryForm extends ISampleCleaningForm {

}
