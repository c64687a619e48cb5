/*
 * Marker interface giving the raise-head page the shared sample-cleaning form contract.
 */
package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.RaiseHead;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningForm;

public interface IRaiseHeadForm
    extends ISampleCleaningForm
{
}
