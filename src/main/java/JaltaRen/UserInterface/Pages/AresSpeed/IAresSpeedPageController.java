/*
 * Motor lock, zero and rate commands for the speed page, each started asynchronously and returned
 * as a Future.
 */
package JaltaRen.UserInterface.Pages.AresSpeed;

import JaltaRen.UserInterface.Shared.IBaseController;

import java.util.concurrent.Future;

public interface IAresSpeedPageController extends IBaseController<IAresSpeedPage> {
    Future motorLockActionAsync(boolean isLock);
    Future motorZeroActionAsync(boolean isAlign);
    Future motorRateActionAsync(Float rate);
}
