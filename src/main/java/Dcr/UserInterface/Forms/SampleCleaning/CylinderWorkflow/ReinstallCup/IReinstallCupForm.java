package Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.ReinstallCup;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningForm;

/**
 * Interface definition for class ReinstallCupForm.
 * @see              ReinstallCupForm
 */
public interface IReinstallCupForm extends ISampleCleaningForm
{
}
