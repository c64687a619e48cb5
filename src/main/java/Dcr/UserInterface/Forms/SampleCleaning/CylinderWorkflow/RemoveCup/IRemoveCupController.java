package Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.RemoveCup;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningController;

/**
 * Interface definition for class RemoveCupController.
 * @see              RemoveCupController
 */
public interface IRemoveCupController extends ISampleCleaningController
{

}
