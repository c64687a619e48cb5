package Dcr.UserInterface.Panels.Footer;

import Dcr.UserInterface.IView;

import javax.swing.JPanel;

/**
 * This is the footer's view side, paired with IFooterPanelController. Enabling and showing a
 * control are separate calls, so a caller that hides or shows one must set its enabled state
 * separately. The page calls set only labels; page moves themselves go through the controller.
 * setCurrentGap takes a boxed Double, so callers can pass null, and the handling of null depends
 * on the implementation. The continue-gap getters sit beside setCanIncreaseGap and
 * setCanDecreaseGap, which are set separately.
 */
public interface IFooterPanel extends IView<JPanel, IFooterPanelController> {

    /**
     * Continues Increasing Gap boolean getter.
     *
     * @return continueIncreasingGap -- boolean
     */
    boolean getContinueIncreasingGap();

    /**
     * Continue Decreasing Gap boolean getter.
     *
     * @return continueDecreasingGap -- boolean
     */
    boolean getContinueDecreasingGap();

    /**
     * Set if can increase gap.
     *
     * @param canIncreaseGap
     */
    void setCanIncreaseGap(boolean canIncreaseGap);

    /**
     * Set if can decrease gap.
     *
     * @param canDecreaseGap
     */
    void setCanDecreaseGap(boolean canDecreaseGap);

    /**
     * Set current gap.
     *
     * @param gap
     */
    void setCurrentGap(Double gap);

    /**
     * Set mode.
     *
     * @param mode
     */
    void setMode(FooterMode mode);

    /**
     * Sets the locked mode on or off.
     *
     * @param isLocked
     */
    void setHeadLocked(boolean isLocked);

    /**
     * Set enable back.
     *
     * @param enable
     */
    void enableBack(boolean enable);

    /**
     * Sets the forward button state.
     *
     * @param enable
     */
    void enableForward(boolean enable);

    /**
     * Sets the start button state.
     *
     * @param enable
     */
    void enableStart(boolean enable);

    /**
     * Sets the home button state.
     *
     * @param enable
     */
    void enableHome(boolean enable);

    /**
     * Sets the head lock button.
     *
     * @param enable
     */
    void enableHeadLock(boolean enable);

    /**
     * Enable Head up button.
     *
     * @param enable
     */
    void enableHeadUp(boolean enable);

    /**
     * Enable Head Down button.
     *
     * @param enable
     */
    void enableHeadDown(boolean enable);

    /**
     * Enable Resume button.
     *
     * @param enable
     */
    void enableResume(boolean enable);

    /**
     * Sets the Visible Start State.
     *
     * @param visible
     */
    void visibleStart(boolean visible);

    /**
     * Sets the Visible Resume State.
     *
     * @param visible
     */
    void visibleResume(boolean visible);

    /**
     * Sets the Visible Forward button State.
     *
     * @param visible
     */
    void visibleForward(boolean visible);

    /**
     * Sets the Visible HeadLock button State.
     *
     * @param visible
     */
    void visibleHeadLock(boolean visible);

    /**
     * Sets the label of the ability to move to the previous page.
     *
     * @param canMoveToPreviousPage
     */
    void setCanMoveToPreviousPage(boolean canMoveToPreviousPage);

    /**
     * Sets the label of the ability to move to the next page.
     *
     * @param canMoveToNextPage
     */
    void setCanMoveToNextPage(boolean canMoveToNextPage);

    /**
     * Sets the label of the currently active page.
     *
     * @param pageNumber
     */
    void setCurrentPageNumber(int pageNumber);

    /**
     * Sets the label of the maximum page number there can be.
     *
     * @param pageNumber
     */
    void setMaximumPageNumber(int pageNumber);

    /**
     * Relocalizes the view.
     */
    void reLocalize();
}
