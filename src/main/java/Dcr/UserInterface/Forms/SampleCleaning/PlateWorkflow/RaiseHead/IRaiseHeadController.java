/*
 * Marker interface giving the raise-head controller the shared sample-cleaning controller
 * contract.
 */
package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.RaiseHead;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningController;

public interface IRaiseHeadController
    extends ISampleCleaningController
{
}
