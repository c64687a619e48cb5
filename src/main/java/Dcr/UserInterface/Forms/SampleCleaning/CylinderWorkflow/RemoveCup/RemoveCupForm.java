package Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.RemoveCup;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Forms.SampleCleaning.Shared.SampleCleaningFormBase;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.Truncator.ITruncator;

import java.awt.Cursor;

/**
 * Defines form class for the 'remove cup' sample cleaning step.
 * @see                    IRemoveCupForm
 */
public class RemoveCupForm extends SampleCleaningFormBase implements IRemoveCupForm
{
    /*************************************************************************************************************/
    /*                                               Constructors                                                */
    /*************************************************************************************************************/

    /**
     * Initializes a new instance of the <c>RemoveCupForm</c> with the
     * specified controller, resource manager factory, truncator, default cursor and logger.
     * @param controller                 A reference to associated controller.
     * @param resourceManagerFactory     A resourceManagerFactory reference.
     * @param truncator                  A truncator reference.
     * @param defaultCursor              A default cursor reference.
     * @param logger                     A logger reference.
     */
    public RemoveCupForm(final IRemoveCupController controller, final IResourceManagerFactory resourceManagerFactory, final ITruncator truncator, final Cursor defaultCursor, final IDcrLogger logger)
    {
        // Only an IRemoveCupController can be passed, which ties this form to the remove cup step.
        // All display behaviour comes from SampleCleaningFormBase.
        super(controller, resourceManagerFactory, truncator, defaultCursor, logger);  
    }
}
