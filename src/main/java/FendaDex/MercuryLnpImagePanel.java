/*
 * Draws a background image with a tank gauge over it. The gauge has a blue fill up to the level
 * set by setPercentFull, grey above it, and an 8-pixel marker labelled AFL at the level set by
 * setAutoFillLevel. Both setters take 0 to 100 percentages, store them as fractions and repaint.
 */
package FendaDex;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class MercuryLnpImagePanel extends JPanel {

    // Pixel coordinates of the tank drawn over the image.
    int x_offset = 242;
    int y_offset = 136;
    int tankWidth = 100;
    int tankHeight = 280;
    int bottomOfTank = 30;

    int fillLevel = bottomOfTank + tankHeight;
    float percentFull;
    float refillLevelPrecent;

    public void setAutoFillLevel(float level) {
        refillLevelPrecent = level / 100f;
        repaint();
    }

    public void setPercentFull(float level) {
        // Negative levels draw as an empty tank.
        if (level >= 0)
            percentFull = level / 100f;
        else
            percentFull = 0;
        repaint();
    }

    public MercuryLnpImagePanel(URL imageURL) {

        try {
            _image = ImageIO.read(imageURL);
        } catch (IOException ignored) {
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(_image, 0, 0, null);

        g.setColor(Color.BLACK);

        // Draw the outline of the tank
        g.drawRect(x_offset, y_offset, tankWidth, tankHeight);

        g.setColor(new Color(107, 200, 255));

        // Set the fill amount
        int fillCount = (int) (percentFull * tankHeight);

        if (fillCount > 0)
            fillCount--;

        g.fillRect(x_offset + 1, y_offset + (tankHeight - fillCount), tankWidth - 1, fillCount);
        if (tankHeight - fillCount - 1 > 0) {
            g.setColor(new Color(231, 231, 231));
            g.fillRect(x_offset + 1, y_offset + 1, tankWidth - 1, tankHeight - fillCount - 1);
        }

        // Example: an AFL of 25 gives 69, so the 8-pixel marker starts at y_offset+211.
        int refillLevelCount = (int) (refillLevelPrecent * tankHeight) - 1;

        Color tankDrawingColor = new Color(111, 126, 173);
        g.setColor(tankDrawingColor);

        g.fillRect(x_offset + 1, y_offset + (tankHeight - refillLevelCount), tankWidth - 1, 8);

        Font f = new Font("Lucida Sans", Font.PLAIN, 36);
        // Metrics are taken before setFont, so fontHeight belongs to the previous font, not this
        // 36-point one.
        FontMetrics fm = g.getFontMetrics();
        int fontHeight = fm.getHeight();

        g.setFont(f);
        g.drawString("AFL", x_offset + 1 + tankWidth, y_offset + (tankHeight - refillLevelCount) + 8 + fontHeight / 2);

    }

    private BufferedImage _image;
}
