/*
 * Fixes the preferred size of the card area at 800 by 400 pixels for the frame's layout.
 */
package TelneRel;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * The card area of MainFrame: the 800x480 frame less the restart strip along the bottom.
 */
public class ContentPanel extends JPanel {
    public ContentPanel() {
        setPreferredSize(new Dimension(800, 400));
    }
}
