package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.CleanSample;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Forms.SampleCleaning.Shared.SampleCleaningFormBase;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.Truncator.ITruncator;

import java.awt.Cursor;

/**
 * Implements a form to host clean sample page.
 */
public class CleanSampleForm extends SampleCleaningFormBase implements ICleanSampleForm {
    /**
     * Initializes a new instance of the {@link CleanSampleForm} class.
     *
     * @param controller A controller for clean sample page
     * @param resourceManagerFactory {@link IResourceManagerFactory} to be used
     * @param truncator A truncator
     * @param defaultCursor Default cursor to be used
     * @param logger A logger for the page
     */
    public CleanSampleForm(
        ICleanSampleController controller,
        IResourceManagerFactory resourceManagerFactory,
        ITruncator truncator,
        Cursor defaultCursor,
        IDcrLogger logger) {
        
        // All behaviour lives in the base form. The constructor only narrows the controller type
        // so this form can be built with a clean sample controller only.
        super(controller, resourceManagerFactory, truncator, defaultCursor, logger);
    }
}
