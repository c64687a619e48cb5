/*
 * View for the raise-head page; it adds no behaviour of its own and passes its controller,
 * resource manager factory, truncator, default cursor and logger to SampleCleaningFormBase. Taking
 * IRaiseHeadController keeps the page paired with its own controller type.
 */
package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.RaiseHead;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Forms.SampleCleaning.Shared.SampleCleaningFormBase;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.Truncator.ITruncator;

import java.awt.Cursor;

/**
 * Form for raise head page.
 */
public class RaiseHeadForm
    extends SampleCleaningFormBase
    implements IRaiseHeadForm
{

    public RaiseHeadForm(
        IRaiseHeadController controller,
        IResourceManagerFactory resourceManagerFactory,
        ITruncator truncator,
        Cursor defaultCursor,
        IDcrLogger logger)
    {
        super(controller, resourceManagerFactory, truncator, defaultCursor, logger);
    }
}
