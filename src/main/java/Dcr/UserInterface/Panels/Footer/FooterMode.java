package Dcr.UserInterface.Panels.Footer;

/**
 * Display modes of the footer panel.
 */
public enum FooterMode {

    /**
     * These values are what callers pass to IFooterPanel.setMode.
     */
    Mode1,
    Mode2,
    Mode3,
    Mode4,
    Mode5,
    Mode6
}
