/*
 * Overrides only the determinate painting of the basic progress bar UI, so indeterminate bars keep
 * the basic look. It paints inside the insets, in order: the background, then the filled part,
 * then the optional text over both.
 */
package JaltaRen.UserInterface.Shared;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Progress bar look of the top panel: the done part is filled with a gradient from the bar's
 * foreground colour to a lighter shade of it, over a flat background.
 */
public class GradientPalletProgressBarUI extends BasicProgressBarUI {

    @Override
    protected void paintDeterminate(Graphics g, JComponent c) {
        Insets b = progressBar.getInsets();
        int barWidth = progressBar.getWidth() - b.left - b.right;
        int barHeight = progressBar.getHeight() - b.top - b.bottom;

        // Nothing is painted when the insets leave no room.
        if (barWidth <= 0 || barHeight <= 0) {
            return;
        }

        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setColor(progressBar.getBackground());
            g2.fillRect(b.left, b.top, barWidth, barHeight);

            // getAmountFull scales the model value to the bar; 40 percent of a 200-pixel-wide bar
            // fills 80 pixels from the left edge.
            int amountFull = getAmountFull(b, barWidth, barHeight);
            Color start = progressBar.getForeground();
            // The gradient runs from top to bottom, from the foreground colour to its brighter()
            // shade.
            g2.setPaint(new GradientPaint(b.left, b.top, start, b.left, b.top + barHeight, start.brighter()));
            g2.fillRect(b.left, b.top, amountFull, barHeight);

            if (progressBar.isStringPainted()) {
                paintString(g2, b.left, b.top, barWidth, barHeight, amountFull, b);
            }
        } finally {
            // Disposing the copy in finally frees it even if painting throws.
            g2.dispose();
        }
    }
}
