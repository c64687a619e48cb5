/*
 * Fixes the two gradient colors, white and grey 220, and leaves all painting to GradientPanel.
 */
package FendaDex;

import Shared.UserInterface.Components.GradientPanel;

import java.awt.Color;

/**
 * Panel with a white to light grey vertical gradient behind its components.
 */
public class MercuryGradientPanel extends GradientPanel {

    public MercuryGradientPanel() {
        super(Color.white, new Color(220, 220, 220));
    }
}
