/*
 * Marker interface typing the clean-sample form apart from other forms.
 */
package Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.CleanSample;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningForm;

public interface ICleanSampleForm extends ISampleCleaningForm
{
}
