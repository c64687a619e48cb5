/*
 * Marker interface giving the clean-sample controller its own type for wiring.
 */
package Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.CleanSample;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningController;

public interface ICleanSampleController extends ISampleCleaningController
{
}
