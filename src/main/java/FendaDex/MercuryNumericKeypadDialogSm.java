/*
 * The number entry dialog for small screens: 20-point Tahoma and 70 by 44 keys, otherwise
 * unchanged.
 */
package FendaDex;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JFrame;

/**
 * Number entry dialog for the 800x480 screens.
 */
public class MercuryNumericKeypadDialogSm extends MercuryNumericKeypadDialog {

    public MercuryNumericKeypadDialogSm(IMercuryApp app, JFrame parent, boolean modal) {
        super(app, parent, modal, new Font("Tahoma", 0, 20), new Dimension(70, 44));
    }
}
