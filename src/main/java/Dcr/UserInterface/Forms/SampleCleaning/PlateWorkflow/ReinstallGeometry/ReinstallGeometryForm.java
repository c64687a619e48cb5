/*
 * View for the reinstall-geometry page; it adds no behaviour of its own and hands its controller,
 * resource manager factory, truncator, default cursor and logger to SampleCleaningFormBase. Taking
 * IReinstallGeometryController keeps the page paired with its own controller type.
 */
package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.ReinstallGeometry;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Forms.SampleCleaning.Shared.SampleCleaningFormBase;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.Truncator.ITruncator;

import java.awt.Cursor;

/**
 * Form for reinstall geometry page.
 */
public class ReinstallGeometryForm
    extends SampleCleaningFormBase
    implements IReinstallGeometryForm
{

    public ReinstallGeometryForm(
        IReinstallGeometryController controller,
        IResourceManagerFactory resourceManagerFactory,
        ITruncator truncator,
        Cursor defaultCursor,
        IDcrLogger logger)
    {
        super(controller, resourceManagerFactory, truncator, defaultCursor, logger);
    }
}
