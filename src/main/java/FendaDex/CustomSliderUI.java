/*
 * Replaces BasicSliderUI's painting. The track becomes a 6-pixel bar in the given colour along the
 * centre of trackRect, the thumb becomes a filled 40 by 40 circle, and no focus mark is drawn.
 */
package FendaDex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Slider look for touch: a thin track and a large round thumb, both in the given colour.
 */
public class CustomSliderUI extends BasicSliderUI {

    private final Color _color;

    public CustomSliderUI(JSlider slider, Color color) {
        super(slider);
        _color = color;
    }

    @Override
    protected Dimension getThumbSize() {
        return new Dimension(40, 40);
    }

    @Override
    public void paintTrack(Graphics g) {
        Rectangle t = trackRect;
        g.setColor(_color);
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            // With a track 20 high at y 10, the bar runs from y 17 to y 23.
            g.fillRect(t.x, t.y + t.height / 2 - 3, t.width, 6);
        } else {
            g.fillRect(t.x + t.width / 2 - 3, t.y, 6, t.height);
        }
    }

    @Override
    public void paintThumb(Graphics g) {
        // A copy of the graphics keeps antialiasing from staying on for later painting; width and
        // height less 1 keep the circle's edge inside the thumb.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(_color);
        g2.fillOval(thumbRect.x, thumbRect.y, thumbRect.width - 1, thumbRect.height - 1);
        g2.dispose();
    }

    @Override
    public void paintFocus(Graphics g) {
    }
}
