package Dcr.UserInterface.Components.GapControl;

import Dcr.Shared.IEvent;

/**
 * Defines a view on the view model for the gap display and editor widget. This view is self contained and can be consumed as a single composite
 * widget.
 */
public interface IGapControlView extends AutoCloseable {

    /**
     * Fired when the user presses the increase gap button.
     *
     * @return eventHandler
     */
    IEvent<IGapControlView, Object> getIncreasingGapStarted();


    /**
     * Fired when the user releases the increase gap button.
     *
     * @return eventHandler
     */
    IEvent<IGapControlView, Object> getIncreasingGapStopped();


    /**
     * Fired when the user presses the decrease gap button.
     *
     * @return eventHandler
     */
    IEvent<IGapControlView, Object> getDecreasingGapStarted();


    /**
     * Fired when the user releases the decrease gap button.
     *
     * @return eventHandler
     */
    IEvent<IGapControlView, Object> getDecreasingGapStopped();


    /**
     * Returns as true if the increase gap button is currently pressed by the user; returns as false otherwise.
     *
     * @return value
     */
    boolean getContinueIncreasingGap();


    /**
     * Returns as true if the decrease gap button is currently pressed by the user; returns as false otherwise.
     *
     * @return value
     */
    boolean getContinueDecreasingGap();


    /**
     * Sets the value that signals if the view should enable or disable the button that allows the user to request that the gap should be increased. The
     * view should enable this button if this property is set as true and gray out the button otherwise.
     *
     * @param value
     */
    void setCanIncreaseGap(boolean value);


    /**
     * Sets the value that signals if the view should enable or disable the button that allows the user to request that the gap should be decreased. The
     * view should enable this button if this property is set as true and gray out the button otherwise.
     *
     * @param value
     */
    void setCanDecreaseGap(boolean value);


    /**
     * Sets the current value for the gap, in micro-meters.
     *
     * @param value
     */
    void setCurrentGap(double value);
}
