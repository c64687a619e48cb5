package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.DetachGeometry;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Forms.SampleCleaning.Shared.SampleCleaningFormBase;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.Truncator.ITruncator;

import java.awt.Cursor;

/**
 * Implements a form to host detach geometry page.
 */
public class DetachGeometryForm extends SampleCleaningFormBase implements IDetachGeometryForm {
    /**
     * Initializes a new instance of the {@link DetachGeometryForm} class.
     *
     * @param controller A controller for detach geometry page
     * @param resourceManagerFactory {@link IResourceManagerFactory} to be used
     * @param truncator A truncator
     * @param defaultCursor Default cursor to be used
     * @param logger A logger for the page
     */
    public DetachGeometryForm(
        IDetachGeometryController controller,
        IResourceManagerFactory resourceManagerFactory,
        ITruncator truncator,
        Cursor defaultCursor,
        IDcrLogger logger) {
        
        // All behaviour lives in the base form. The constructor only narrows the controller type
        // so this form can be built with a detach geometry controller only.
        super(controller, resourceManagerFactory, truncator, defaultCursor, logger);
    }
}
