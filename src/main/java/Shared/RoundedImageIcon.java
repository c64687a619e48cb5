package Shared;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;

import javax.swing.ImageIcon;

public class RoundedImageIcon extends ImageIcon
{
	/** Radius of rounded corners */
	private final int cornerRadius;

	public RoundedImageIcon(Image image, int cornerRadius)
	{
		super(image);
		this.cornerRadius = cornerRadius;
	}

	/**
	 * The work is done on a copy of the graphics context, so the clip and hint do not leak to the
	 * caller.
	 */
	@Override
	public void paintIcon(final Component c, final Graphics g, final int x, final int y)
	{
		// Copy the graphics context instance for isolated processing
		final Graphics2D g2d = (Graphics2D)g.create();

		// Add on anti aliasing
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Build a path with rounded top-right and bottom-right corners
		final Path2D path = new Path2D.Double();
		// Left corners stay square. Each right corner is a quadratic curve whose control point is
		// the icon corner, cornerRadius away on each side.
		path.moveTo(x, y);
		path.lineTo(x + getIconWidth() - cornerRadius, y);
		path.quadTo(x + getIconWidth(), y, x + getIconWidth(), y + cornerRadius);
		path.lineTo(x + getIconWidth(), y + getIconHeight() - cornerRadius);
		path.quadTo(x + getIconWidth(), y + getIconHeight(), x + getIconWidth() - cornerRadius, y + getIconHeight());
		path.lineTo(x, y + getIconHeight());
		path.closePath();

		// Clip the graphics context to the path
		g2d.setClip(path);

		// Paint the icon in the clipped boundary
		super.paintIcon(c, g2d, x, y);

		// Release the graphics context copy
		g2d.dispose();
	}
}
