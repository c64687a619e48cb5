/*
 * Marker interface typing the detach-geometry form apart from other forms.
 */
package Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.DetachGeometry;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningForm;

public interface IDetachGeometryForm extends ISampleCleaningForm
{
}
