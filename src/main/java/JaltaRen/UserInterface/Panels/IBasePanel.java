package JaltaRen.UserInterface.Panels;

import JaltaRen.UserInterface.Shared.IBaseController;

/**
 * Panels are AutoCloseable so their owner can close them and, through them, their controllers.
 */
public interface IBasePanel<TController extends IBaseController> extends AutoCloseable {

    /**
     * Sets a Panel's enable/disable state and the enable/disabled state of its UI controls.
     * @param instrumentIsIdle - whether or not the instrument is currently idle
     */
    void setPanelEnabled(boolean instrumentIsIdle);
}
