/*
 * Shows a fixed autosampler picture in a white-backed 1280 by 539 panel that has no child widgets.
 */
package FendaDex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

public class MercuryImagePanel extends javax.swing.JPanel {

    /**
     * Creates new form MercuryImagePanel
     */
    public MercuryImagePanel() {
        initComponents();
        setBackground(Color.white);
        
    }

    /**
     * The image is reloaded on each repaint and drawn unscaled at the origin after
     * super.paintComponent fills the white background. Any area the image leaves uncovered stays
     * white.
     */
    @Override
    protected void paintComponent(Graphics g) {
        Image image = new ImageIcon(getClass().getResource("/resources/SDTautosampler.png")).getImage();
        super.paintComponent(g);
        g.drawImage(image, 0, 0, this);
    }

    /**
     * The empty layout's gaps give a preferred size of 1280 by 539, which the minimum and maximum
     * sizes match.
     */
    private void initComponents() {

        this.setMaximumSize(new java.awt.Dimension(1280, 539));
        this.setMinimumSize(new java.awt.Dimension(1280, 539));
        this.setRequestFocusEnabled(false);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1280, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 539, Short.MAX_VALUE)
        );
    }
}
