package Dcr.UserInterface.Panels.Footer;

import javax.swing.JComponent;

/**
 * Lets buttons and panels be moved and shown through one interface. In both implementations shown,
 * setPosition fixes y at 0.
 */
public interface IControlWrapper<T extends JComponent> {

    /**
     * Set position of the control.
     *
     * @param x
     */
    void setPosition(int x);

    /**
     * Enable/Disable the control.
     *
     * @param enabled
     */
    void setEnabled(boolean enabled);

    /**
     * Control Visiblity.
     *
     * @param visible
     */
    void setVisible(boolean visible);

    /**
     * Get the inner control.
     *
     * @return
     */
    T getControl();
}
