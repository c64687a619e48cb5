/*
 * Presentation for the detach geometry step of the cylinder cleaning workflow. It declares no
 * members beyond its constructor, so its behaviour comes from SampleCleaningFormBase.
 */
package Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.DetachGeometry;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Forms.SampleCleaning.Shared.SampleCleaningFormBase;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.Truncator.ITruncator;

import java.awt.Cursor;

/**
 * DCR Sample Cleaning Presentation.
 */

public class DetachGeometryForm extends SampleCleaningFormBase implements IDetachGeometryForm {

    //#region ctors...

    public DetachGeometryForm(
            final IDetachGeometryController controller,
            final IResourceManagerFactory resourceManagerFactory,
            ITruncator truncator,
            Cursor defaultCursor,
            IDcrLogger logger
    ) {
        // Taking IDetachGeometryController rather than a general controller means only this step's
        // controller can be wired into this form.
        super(controller, resourceManagerFactory, truncator, defaultCursor, logger);
    }

    //#endregion ctors...

}
