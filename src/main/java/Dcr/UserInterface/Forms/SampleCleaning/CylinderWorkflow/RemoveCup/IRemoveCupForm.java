package Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.RemoveCup;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningForm;

/**
 * Interface definition for class RemoveCupForm.
 * @see              RemoveCupForm
 */
public interface IRemoveCupForm extends ISampleCleaningForm
{
        
}
