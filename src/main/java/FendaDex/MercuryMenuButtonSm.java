/*
 * Shrinks the menu button to 220 by 130 with bold 18-point Tahoma; the three-argument constructor
 * wires app, role and node like the large one.
 */
package FendaDex;

import java.awt.Dimension;
import java.awt.Font;

/**
 * Menu button for the 800x480 screens.
 */
public class MercuryMenuButtonSm extends MercuryMenuButton {

    public MercuryMenuButtonSm() {
        super(new Dimension(220, 130), new Font("Tahoma", 1, 18));
    }

    public MercuryMenuButtonSm(IMercuryApp app, MercuryPageRoleEnum role, IMercuryNode node) {
        this();
        setApp(app);
        _role = role;
        setNode(node);
    }
}
