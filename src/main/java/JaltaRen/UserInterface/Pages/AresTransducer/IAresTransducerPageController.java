/*
 * User actions on the transducer page, each returning a Future. The three toggle methods take no
 * argument, so the caller never states the target state; the range and mode setters take the new
 * value.
 */
package JaltaRen.UserInterface.Pages.AresTransducer;

import JaltaRen.Shared.Constants.TorqueTransducerRange;
import JaltaRen.Shared.Constants.TransducerMode;
import JaltaRen.UserInterface.Shared.IBaseController;

import java.util.concurrent.Future;

public interface IAresTransducerPageController
    extends IBaseController<IAresTransducerPage>
{
    Future toggleMotorLockAsync();
    Future toggleTorqueTransducerTareAsync();
    Future toggleAxialTransducerTareAsync();
    Future setTorqueTransducerRangeAsync(TorqueTransducerRange range);
    Future setTorqueTransducerModeAsync(TransducerMode mode);
    Future setNormalTransducerModeAsync(TransducerMode mode);
}
