/*
 * Builds a blank black page fixed at 1280 by 800 pixels with no child components, by giving the
 * base page a GroupLayout whose only content is one empty gap in each direction.
 */
package FendaDex;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.GroupLayout;

public class MercuryScreenSaverPage extends MercuryBasePage {

    /** Creates new form MercuryScreenSaverPage */
    public MercuryScreenSaverPage(IMercuryApp app) {
        super(app);
        initComponents();
    }

    private void initComponents() {

        setBackground(new Color(0, 0, 0));
        setMaximumSize(new Dimension(1280, 800));
        setMinimumSize(new Dimension(1280, 800));

        // Each gap has a minimum of 0, a preferred size of 1280 or 800 and a maximum of
        // Short.MAX_VALUE, so the layout asks for the full screen size but can still stretch or
        // shrink.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 1280, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 800, Short.MAX_VALUE)
        );
    }

}
