/*
 * Declares the Gap page controller's gap commands; each returns a Future for work run in the
 * background, letting callers wait for completion.
 */
package JaltaRen.UserInterface.Pages.AresGap;

import JaltaRen.UserInterface.Shared.IBaseController;

import java.util.concurrent.Future;

// This interface exposes the capabilities of the Gap page's controller.
public interface IAresGapPageController extends IBaseController<IAresGapPage>
{
    /**
     * The shown implementation checks this value with MathHelper.validateFloat before sending the
     * command.
     */
    public Future setGapActionAsync(Float gap);

    public Future zeroGapActionAsync();

    public Future trimGapActionAsync();

    public Future loadingGapActionAsync();

    public Future geometryGapActionAsync();

    public Future sendToTopActionAsync();

    public Future stopActionAsync();
}
