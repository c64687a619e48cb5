/*
 * Marker interface giving the reinstall-geometry controller the shared sample-cleaning controller
 * contract.
 */
package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.ReinstallGeometry;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningController;

public interface IReinstallGeometryController
    extends ISampleCleaningController
{
}
