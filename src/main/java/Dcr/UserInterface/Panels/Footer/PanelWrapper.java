/*
 * Adapts a Swing panel to IControlWrapper in the same way as ButtonWrapper, so panels and buttons
 * can be positioned and shown through one interface. Position and visibility changes are wrapped
 * in Runnables and passed to UiHelper.setSafely, while setEnabled does nothing at all.
 */
package Dcr.UserInterface.Panels.Footer;

import Dcr.UserInterface.Shared.UiHelper;

import javax.swing.JPanel;

public class PanelWrapper<T extends JPanel> implements IControlWrapper<T> {

    private final T panel;

    /**
     * Ctor
     *
     * @param panel
     */
    public PanelWrapper(final T panel) {

        this.panel = panel;
    }

    @Override
    public void setPosition(final int x) {

        UiHelper.setSafely(new Runnable() {

            @Override
            public void run() {

                // Only x is taken from the caller; y is fixed at 0, so setPosition(40) places the
                // panel at (40, 0).
                panel.setLocation(x, 0);
            }
        });
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Panels ignore the enabled state.
    }

    @Override
    public void setVisible(final boolean visible) {

        UiHelper.setSafely(new Runnable() {

            @Override
            public void run() {

                panel.setVisible(visible);
            }
        });
    }

    @Override
    public T getControl() {

        return this.panel;
    }
}
