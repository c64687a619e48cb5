package Dcr.Shared;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;

import javax.swing.ImageIcon;

/** An ImageIcon that is drawn with rounded right-hand corners. */
public class RoundedImageIcon extends ImageIcon
{
    /**
     * Corner radius in pixels, applied to the top-right and bottom-right corners only; the left
     * side stays square.
     */
    private final int cornerRadius;
    
    /**
     * Construct a rounded image icon.
     * @param image The image to render in the icon.
     * @param cornerRadius The corner radius to draw the rounded edges for.
     */
    public RoundedImageIcon(Image image, int cornerRadius)
    {
        super(image);
        
        this.cornerRadius = cornerRadius;
    }

    /**
     * Drawing goes through a copy of the graphics context so the clip and the antialiasing hint
     * never leak into the caller's Graphics. The copy is disposed afterwards.
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // Create a copy of the graphics context
        Graphics2D g2d = (Graphics2D) g.create();

        // Enable antialiasing for smoother edges
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Create a clipping area with rounded right-hand corners
        Path2D path = new Path2D.Double();
        path.moveTo(x, y); // top left corner
        path.lineTo(x + getIconWidth() - cornerRadius, y); // top edge
        // Each corner is a quadratic curve whose control point is the square corner itself,
        // cutting cornerRadius pixels from each edge. For a 40x20 icon with radius 5, the top edge
        // ends at x+35.
        path.quadTo(x + getIconWidth(), y, x + getIconWidth(), y + cornerRadius); // top right corner
        path.lineTo(x + getIconWidth(), y + getIconHeight() - cornerRadius); // right edge
        path.quadTo(x + getIconWidth(), y + getIconHeight(), x + getIconWidth() - cornerRadius, y + getIconHeight()); // bottom right corner
        path.lineTo(x, y + getIconHeight()); // bottom edge
        path.closePath();

        // Set the clipping area
        g2d.setClip(path);

        // Paint the image icon with the rounded clipping area
        super.paintIcon(c, g2d, x, y);

        // Dispose of the graphics context
        g2d.dispose();
    }
    
    
}
