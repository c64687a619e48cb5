package Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.ReinstallCup;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Forms.SampleCleaning.Shared.SampleCleaningFormBase;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.Truncator.ITruncator;

import java.awt.Cursor;

/**
 * Defines form class for the 'reinstall cup' sample cleaning step.
 * @see                    IReinstallCupForm
 */
public class ReinstallCupForm extends SampleCleaningFormBase implements IReinstallCupForm
{
    /*************************************************************************************************************/
    /*                                               Constructors                                                */
    /*************************************************************************************************************/

   /**
     * Initializes a new instance of the <c>ReinstallCupForm</c> with the
     * specified controller, resource manager factory, truncator, default cursor and logger.
     * @param controller                 A reference to associated controller.
     * @param resourceManagerFactory     A resourceManagerFactory reference.
     * @param truncator                  A truncator reference.
     * @param defaultCursor              A default cursor reference.
     * @param logger                     A logger reference.
     */
    public ReinstallCupForm(final IReinstallCupController controller, final IResourceManagerFactory resourceManagerFactory, final ITruncator truncator, final Cursor defaultCursor, final IDcrLogger logger)
    {
        // Requiring IReinstallCupController ties this form to the reinstall cup step. All display
        // and layout behaviour comes from SampleCleaningFormBase.
        super(controller, resourceManagerFactory, truncator, defaultCursor, logger);  
    }
}
