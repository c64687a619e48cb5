package Shared.UserInterface.Components;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * A class used to show a JPanel with a gradient backdrop.
 *
 */
public class GradientPanel extends JPanel
{
    /**
     * The default start color of the gradient.
     */
    public static final Color DEFAULT_START_COLOR = Color.YELLOW;

    /**
     * The default end color of the gradient.
     */
    public static final Color DEFAULT_END_COLOR = Color.BLUE;

    private final Object lockObject = new Object();

    /**
     * Compared by reference in the setters, so an equal but distinct Color still counts as a
     * change and triggers a redraw.
     */
    private Color backgroundStartColor;
    private Color backgroundEndColor;

    /**
     * Constructs a GradientPanel.
     */
    public GradientPanel()
    {
        this(DEFAULT_START_COLOR, DEFAULT_END_COLOR);
    }

    /**
     * Constructs a GradientPanel.
     * @param backgroundStartColor The start color of the gradient.
     * @param backgroundEndColor The end color of the gradient.
     */
    public GradientPanel(Color backgroundStartColor, Color backgroundEndColor)
    {
        this.backgroundStartColor = backgroundStartColor;
        this.backgroundEndColor = backgroundEndColor;

        // Not opaque, so the inherited paintComponent leaves the background unfilled and only the
        // gradient is drawn.
        setOpaque(false);
    }

    /**
     * Used to set the start and end colors of the gradient background.
     *
     * @param backgroundStartColor
     * @param backgroundEndColor
     */
    public void setBackgroundColors(Color backgroundStartColor, Color backgroundEndColor)
    {
        boolean repaint = false;

        if(this.backgroundStartColor != backgroundStartColor)
        {
            this.backgroundStartColor = backgroundStartColor;

            repaint = true;
        }

        if(this.backgroundEndColor != backgroundEndColor)
        {
            this.backgroundEndColor = backgroundEndColor;

            repaint = true;
        }

        // Redraws only when a colour actually changed and the panel is visible, and does so later
        // on the event queue.
        if(repaint && isVisible())
        {
            // Method should be called from EDT
            EventQueue.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // A normal repaint paints the children over the gradient.
                    repaint();
                }
            });
        }
    }

    /**
     * Returns the start color of the gradient background.
     */
    public Color getBackgroundStartColor()
    {
        return this.backgroundStartColor;
    }

    /**
     * Used to set the start color of the gradient background.
     *
     * @param backgroundStartColor
     */
    public void setBackgroundStartColor(Color backgroundStartColor)
    {
        boolean repaint = false;

        if(this.backgroundStartColor != backgroundStartColor)
        {
            this.backgroundStartColor = backgroundStartColor;

            repaint = true;
        }

        // Same rule as setBackgroundColors: a redraw happens only on a reference change while the
        // panel is visible.
        if(repaint && isVisible())
        {
            // Method should be called from EDT
            EventQueue.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    repaint();
                }
            });
        }
    }

    /**
     * Returns the end color of the gradient background.
     */
    public Color getBackgroundEndColor()
    {
        return this.backgroundEndColor;
    }

    /**
     * Used to set the end color of the gradient background.
     *
     * @param backgroundEndColor
     */
    public void setBackgroundEndColor(Color backgroundEndColor)
    {
        boolean repaint = false;

        if(this.backgroundEndColor != backgroundEndColor)
        {
            this.backgroundEndColor = backgroundEndColor;

            repaint = true;
        }

        if(repaint && isVisible())
        {
            // Method should be called from EDT
            EventQueue.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    repaint();
                }
            });
        }
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // Guards the direct calls made with getGraphics, which returns null before the panel is
        // displayable.
        if(g == null)
        {
            return;
        }

        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D)g.create();

        int w = getWidth();
        int h = getHeight();

        // Vertical gradient: start colour at the top edge, end colour at the bottom, constant
        // across the width.
        GradientPaint gp = new GradientPaint(0, 0, this.backgroundStartColor,
                0, h, this.backgroundEndColor);

        g2.setPaint(gp);
        g2.fillRect(0, 0, w, h);

        g2.dispose();
    }

    private void initComponents()
    {
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 300, Short.MAX_VALUE)
        );
    }
}
