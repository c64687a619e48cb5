/*
 * Adapts a Swing button to IControlWrapper so footer code can move, enable, show and fetch it
 * through one interface. Each change is wrapped in a Runnable and handed to UiHelper.setSafely
 * rather than applied to the button directly. Moving changes only the x coordinate; y stays at 0.
 */
package Dcr.UserInterface.Panels.Footer;

import Dcr.UserInterface.Shared.UiHelper;

import javax.swing.JButton;

final class ButtonWrapper<T extends JButton> implements IControlWrapper<T> {

    private final T button;

    public ButtonWrapper(final T button) {

        this.button = button;
    }

    @Override
    public void setPosition(final int x) {

        UiHelper.setSafely(new Runnable() {

            @Override
            public void run() {

                // The y coordinate is pinned to 0, so wrapped controls sit along one row;
                // setPosition(120) puts the button at (120, 0).
                button.setLocation(x, 0);
            }
        });
    }

    @Override
    public void setEnabled(final boolean enabled) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                button.setEnabled(enabled);
            }
        });
    }

    @Override
    public void setVisible(final boolean visible) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                button.setVisible(visible);
            }
        });
    }

    @Override
    public T getControl() {

        return this.button;
    }
}
