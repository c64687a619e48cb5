/*
 * Builds a page showing one image resource in a fixed 1280x539 panel at the top of a BorderLayout;
 * when the resource is a GIF, ImageIcon animates it inside the label.
 */
package FendaDex;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MercuryAnimatedGifPage extends MercuryBasePage {

    public MercuryAnimatedGifPage(final IMercuryApp app, String resource) {
        super(app);
        this.setLayout(new BorderLayout());

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setPreferredSize(new Dimension(1280, 539));
        panel.setMinimumSize(new Dimension(1280, 539));
        panel.setMaximumSize(new Dimension(1280, 539));

        // getResource resolves a path with a leading slash from the classpath root and any other
        // path relative to this class's package; a missing resource returns null, and then the
        // icon cannot be built.
        ImageIcon animatedGif = new ImageIcon(getClass().getResource(resource));
        JLabel label = new JLabel(animatedGif);
        label.setLocation(0, 0);
        label.setPreferredSize(new Dimension(1280, 539));
        label.setMinimumSize(new Dimension(1280, 539));
        label.setMaximumSize(new Dimension(1280, 539));

        // NORTH in both BorderLayouts keeps the panel and label at their preferred 539-pixel
        // height instead of stretching them to fill the page.
        panel.add(label, BorderLayout.NORTH);
        this.add(panel, BorderLayout.NORTH);
    }
}
