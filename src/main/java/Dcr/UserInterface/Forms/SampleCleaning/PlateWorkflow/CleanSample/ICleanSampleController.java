package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.CleanSample;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningController;

/**
 * An interface for controller for clean sample form
 */
public interface ICleanSampleController extends ISampleCleaningController {
}
