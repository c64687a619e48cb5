package Dcr.UserInterface.Panels.Footer;

import Dcr.UserInterface.IController;

import java.util.concurrent.Future;

/**
 * Every action returns a raw Future instead of blocking. A caller can return straight away, but if
 * it needs the outcome it must wait on the Future, and there is no result type. Gap changes come
 * as started and stopped pairs, so each started job has its own stopped counterpart.
 */
public interface IFooterPanelController extends IController<IFooterPanel> {

    /**
     * Job to start increasing gap.
     *
     * @return
     */
    Future increasingGapStartedAsync();

    /**
     * Job to stop increasing gap.
     *
     * @return
     */
    Future increasingGapStoppedAsync();

    /**
     * Job to start decreaseing gap.
     *
     * @return
     */
    Future decreasingGapStartedAsync();

    /**
     * Job to stop decreasing gap.
     *
     * @return
     */
    Future decreasingGapStoppedAsync();

    /**
     * Job to lock the head.
     *
     * @return
     */
    Future lockHeadAsync();

    /**
     * Job to unlock the head.
     *
     * @return
     */
    Future unlockHeadAsync();

    /**
     * Job to stop execution.
     *
     * @return
     */
    Future stopAsync();

    /**
     * Job to go the home page.
     *
     * @return
     */
    Future homeAsync();

    /**
     * Job to go to the settings page.
     *
     * @return
     */
    Future settingsAsync();

    /**
     * Job to start the machine.
     *
     * @return
     */
    Future startAsync();

    /**
     * Job to resume execution.
     *
     * @return
     */
    Future resumeAsync();

    /**
     * Job to move back.
     *
     * @return
     */
    Future backAsync();

    /**
     * Job to move forward.
     *
     * @return
     */
    Future forwardAsync();

    /**
     * Job to refresh available methods.
     *
     * @return
     */
    Future refreshMethodsAsync();

    /**
     * Job to move to the previous page.
     *
     * @return
     */
    Future moveToPreviousPageAsync();

    /**
     * Job to move to the next page.
     *
     * @return
     */
    Future moveToNextPageAsync();
}
