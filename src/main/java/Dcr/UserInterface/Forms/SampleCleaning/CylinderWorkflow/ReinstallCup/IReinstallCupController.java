package Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.ReinstallCup;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningController;

/**
 * Interface definition for class ReinstallCupController.
 * @see              ReinstallCupController
 */
public interface IReinstallCupController extends ISampleCleaningController
{
}
