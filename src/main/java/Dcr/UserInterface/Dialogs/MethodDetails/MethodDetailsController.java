/*
 * Supplies a method-details view with its content. The constructor rejects a null or empty method
 * name and a null model. getReadyForDisplay then pushes the name, plus the model's description,
 * geometry, procedure and geometry image id, into the view with one setDetails call while the view
 * is marked busy.
 */
package Dcr.UserInterface.Dialogs.MethodDetails;

import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Dialogs.DialogControllerBase;

public final class MethodDetailsController extends DialogControllerBase<IMethodDetailsDialog> implements
        IMethodDetailsController {

    private final MethodDetailsModel methodDetailsModel;
    private final String methodName;

    public MethodDetailsController(String methodName, MethodDetailsModel methodDetailsModel, IDcrLogger logger) {
        super(logger);

        this.methodName = ArgumentHelper.throwIfNullOrEmpty(methodName, "methodName");
        this.methodDetailsModel = ArgumentHelper.throwIfNull(methodDetailsModel, "methodDetailsModel");
    }

    @Override
    public void getReadyForDisplay() {
        try {
            getLogger().info("Entering");

            // Busy is cleared in the finally block, so the view leaves the busy state and the exit
            // is logged even when setDetails throws.
            getView().setIsBusy(true);

            getView().setDetails(methodName, methodDetailsModel.getDescription(), methodDetailsModel.getGeometry(),
                    methodDetailsModel.getProcedure(), methodDetailsModel.getGeometryImageId());
        } finally {
            getView().setIsBusy(false);
            getLogger().info("Exiting");
        }
    }

    // Closeable

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // The lock plus both flags make a repeated or concurrent call return at once, and closed
        // is set in finally so it stays set.
        synchronized (synchronizer) {
            if ((closed || isClosing)) {
                return;
            }

            isClosing = true;

            try {

            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }
}
