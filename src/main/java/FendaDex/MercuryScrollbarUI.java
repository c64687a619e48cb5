/*
 * Restyles the basic scroll bar through its install and paint hooks. The width and minimum thumb
 * size are set after the defaults load, and the arrow buttons are replaced by zero-sized ones.
 * Track and thumb are painted flat, and the thumb is darker while dragged.
 */
package FendaDex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Wide scroll bar for touch: a grey rounded thumb on a light track, no arrow buttons.
 */
public class MercuryScrollbarUI extends BasicScrollBarUI {

    @Override
    protected void installDefaults() {
        // super must run first, because it loads the look-and-feel values that the two lines below
        // override.
        super.installDefaults();
        scrollBarWidth = 40;
        minimumThumbSize = new Dimension(40, 60);
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        return noButton();
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        return noButton();
    }

    private JButton noButton() {
        // A real button of size 0 is returned, so the basic layout still has a component to place
        // while the arrows take no room.
        JButton button = new JButton();
        button.setPreferredSize(new Dimension(0, 0));
        button.setMinimumSize(new Dimension(0, 0));
        button.setMaximumSize(new Dimension(0, 0));
        return button;
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        g.setColor(new Color(240, 240, 240));
        g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        // Nothing is drawn for an empty thumb or a disabled bar, which leaves only the track.
        if (thumbBounds.isEmpty() || !scrollbar.isEnabled()) {
            return;
        }
        // A copy of the Graphics takes the antialiasing hint and colour, so they do not reach
        // later painting.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(isDragging ? new Color(100, 100, 100) : new Color(150, 150, 150));
        // The thumb is inset 4 pixels on each side with 16-pixel rounded corners, so on a
        // 40-pixel-wide bar it is 32 wide.
        g2.fillRoundRect(thumbBounds.x + 4, thumbBounds.y + 4, thumbBounds.width - 8, thumbBounds.height - 8, 16, 16);
        g2.dispose();
    }
}
