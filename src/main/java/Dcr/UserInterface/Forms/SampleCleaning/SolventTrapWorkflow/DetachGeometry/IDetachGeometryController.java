/*
 * Marker interface giving the detach-geometry controller its own type for wiring.
 */
package Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.DetachGeometry;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningController;

public interface IDetachGeometryController extends ISampleCleaningController
{
}
