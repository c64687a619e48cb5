/*
 * Detach-geometry form of the solvent-trap workflow; it adds nothing of its own and passes its
 * controller, resource factory, truncator, default cursor and logger to the shared sample-cleaning
 * form base.
 */
package Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.DetachGeometry;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Forms.SampleCleaning.Shared.SampleCleaningFormBase;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.Truncator.ITruncator;

import java.awt.Cursor;

public class DetachGeometryForm extends SampleCleaningFormBase implements IDetachGeometryForm
{
	public DetachGeometryForm(
			IDetachGeometryController controller,
			IResourceManagerFactory resourceManagerFactory,
			ITruncator truncator,
			Cursor defaultCursor,
			IDcrLogger logger)
	{
		super(controller, resourceManagerFactory, truncator, defaultCursor, logger);
	}
}
