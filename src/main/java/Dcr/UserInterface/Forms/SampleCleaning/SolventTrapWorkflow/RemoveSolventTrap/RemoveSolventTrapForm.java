/*
 * Form for the remove-solvent-trap step. The constructor accepts only an
 * IRemoveSolventTrapController and passes it, along with the resource, truncation, cursor and
 * logging helpers, to SampleCleaningFormBase. That base class supplies all of the form's
 * behaviour.
 */
package Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.RemoveSolventTrap;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Forms.SampleCleaning.Shared.SampleCleaningFormBase;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.Truncator.ITruncator;

import java.awt.Cursor;

public class RemoveSolventTrapForm extends SampleCleaningFormBase implements IRemoveSolventTrapForm {

    public RemoveSolventTrapForm(IRemoveSolventTrapController controller,
                                 IResourceManagerFactory resourceManagerFactory,
                                 ITruncator truncator,
                                 Cursor defaultCursor,
                                 IDcrLogger logger
    ) {
        super(controller, resourceManagerFactory, truncator, defaultCursor, logger);
    }
}
