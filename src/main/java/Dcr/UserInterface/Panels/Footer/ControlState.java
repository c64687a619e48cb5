/*
 * Immutable value holding one control's horizontal position and its visible, setState and enabled
 * flags, fixed at construction and read back through getters with no setters.
 */
package Dcr.UserInterface.Panels.Footer;

final class ControlState {

    /**
     * Read back by getPosition; the getters below are plain reads of these final fields, so one
     * instance never changes after the constructor returns.
     */
    private final int position;
    private final boolean isVisible;
    private final boolean setState;
    private final boolean isEnabled;

    /**
     * Ctor
     *
     * @param position
     * @param isVisible
     * @param setState
     * @param isEnabled
     */
    public ControlState(int position, boolean isVisible, boolean setState, boolean isEnabled) {

        this.position = position;
        this.isVisible = isVisible;
        this.setState = setState;
        this.isEnabled = isEnabled;
    }

    public int getPosition() {
        return this.position;
    }

    public boolean getIsVisible() {

        return this.isVisible;
    }

    public boolean getSetState() {

        return this.setState;
    }

    public boolean getIsEnabled() {

        return this.isEnabled;
    }
}
