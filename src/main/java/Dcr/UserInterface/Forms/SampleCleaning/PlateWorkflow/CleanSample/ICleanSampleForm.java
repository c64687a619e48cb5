package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.CleanSample;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningForm;

/**
 * An interface for clean sample form
 */
public interface ICleanSampleForm extends ISampleCleaningForm{
}
