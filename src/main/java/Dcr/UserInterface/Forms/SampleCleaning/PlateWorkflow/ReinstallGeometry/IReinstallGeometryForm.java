/*
 * Marker interface giving the reinstall-geometry page the shared sample-cleaning form contract.
 */
package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.ReinstallGeometry;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningForm;

public interface IReinstallGeometryForm
    extends ISampleCleaningForm
{
}
