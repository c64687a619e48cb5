package JaltaRen.UserInterface.Components;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicRadioButtonUI;

/**
 * Static helpers only. The private constructor prevents instances.
 */
public final class SegmentedTransducerRadioGroup
{
    private SegmentedTransducerRadioGroup() {}

    // Selected blue gradient
    private static final Color SELECTED_BG = new Color(0x44, 0x89, 0xd4);
    private static final Color SELECTED_GRADIENT_TOP = new Color(0x1a, 0x52, 0x94);
    private static final Color SELECTED_GRADIENT_BOTTOM = new Color(0x70, 0xb6, 0xf0);

    private static final Color BORDER = new Color(156, 163, 175);

    /**
     * Apply segmented (joined) styling to the given radio buttons.
     * Order defines left-to-right segments.
     */
    public static void applyHorizontalGroup(JRadioButton... buttons)
    {
        if (buttons == null || buttons.length == 0)
            return;

        // Make sure buttons are "content area filled" and use a minimal custom UI
        // so we can fully control selected gradient painting.
        for (int i = 0; i < buttons.length; i++)
        {
            JRadioButton b = buttons[i];

            b.setUI(new FlatRadioButtonUi());

            // BasicRadio draws the circle icon; we don't want it for segmented tabs.
            b.setIcon(new EmptyIcon(0, 0));

            b.setOpaque(true);
            b.setFocusPainted(false);
            b.setBorderPainted(true);
            b.setContentAreaFilled(true);
            b.setHorizontalAlignment(SwingConstants.CENTER);
        }

        // Re-apply styling whenever selection changes.
        ItemListener itemListener = new ItemListener()
        {
            @Override public void itemStateChanged(ItemEvent e)
            {
                refresh(buttons);
            }
        };
        for (JRadioButton b : buttons)
            b.addItemListener(itemListener);

        refresh(buttons);
    }

    /**
     * Re-apply styling after any ButtonGroup changes (helpful if you rebuild groups).
     */
    public static void repaintGroup(JRadioButton... buttons)
    {
        if (buttons == null || buttons.length == 0)
            return;
        refresh(buttons);
    }

    private static void refresh(JRadioButton[] buttons)
    {
        for (int i = 0; i < buttons.length; i++)
        {
            JRadioButton b = buttons[i];

            boolean first = (i == 0);
            boolean last = (i == buttons.length - 1);

            // Disabled buttons get a grey fill whatever their selection, but keep their segment
            // border.
            if (!b.isEnabled())
            {
                b.setBackground(new Color(243, 244, 246));
                b.setForeground(new Color(107, 114, 128));
                b.setBorder(segmentBorder(first, last));
                continue;
            }

            boolean sel = b.isSelected();

            // Selected fill
            b.setBackground(sel ? SELECTED_BG : Color.WHITE);
            b.setForeground(sel ? Color.WHITE : Color.BLACK);
            b.setBorder(segmentBorder(first, last));
        }
    }

    /**
     * Inner edges are 1 pixel, so where two neighbours meet the combined line is 2 pixels,
     * matching the outer edges. With three buttons, the left/right widths are 2/1, 1/1 and 1/2. A
     * lone button is both first and last and gets 2 on every side.
     */
    private static Border segmentBorder(boolean first, boolean last)
    {
        int top = 2, bottom = 2;
        int left = (first ? 2 : 1);
        int right = (last ? 2 : 1);

        // Thicker outer edges on the first/last segments
        return BorderFactory.createMatteBorder(top, left, bottom, right, BORDER);
    }

    private static void paintSelectedGradient(Graphics g, JComponent c, boolean pressed)
    {
        // The minimum of 1 keeps the gradient's end point apart from its start before the
        // component has a size.
        int w = Math.max(1, c.getWidth());
        int h = Math.max(1, c.getHeight());

        Color top = SELECTED_GRADIENT_TOP;
        Color bottom = SELECTED_GRADIENT_BOTTOM;
        if (pressed)
        {
            top = top.darker();
            bottom = bottom.darker();
        }

        Graphics2D g2 = (Graphics2D) g.create();
        try
        {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            GradientPaint gp = new GradientPaint(0, 0, top, 0, h, bottom);
            g2.setPaint(gp);
            g2.fillRect(0, 0, w, h);
        }
        finally
        {
            g2.dispose();
        }
    }

    /**
     * Minimal RadioButtonUI that lets us paint a gradient fill for selected state
     * while keeping normal text rendering via BasicRadioButtonUI.
     */
    private static final class FlatRadioButtonUi extends BasicRadioButtonUI
    {
        @Override public void paint(Graphics g, JComponent c)
        {
            if (!(c instanceof JRadioButton))
            {
                super.paint(g, c);
                return;
            }

            JRadioButton rb = (JRadioButton) c;
            AbstractButton b = (AbstractButton) rb;

            // Paint gradient behind text if selected
            if (b.isEnabled() && rb.isSelected() && b.isContentAreaFilled())
            {
                // Armed and pressed together means the button is being held down over itself. The
                // darker shades are used only then.
                boolean pressed = b.getModel().isArmed() && b.getModel().isPressed();
                paintSelectedGradient(g, c, pressed);

                // Temporarily suppress default fill so text draws on top
                Color savedBg = b.getBackground();
                b.setBackground(new Color(0, 0, 0, 0));
                b.setContentAreaFilled(false);
                try
                {
                    super.paint(g, c);
                } finally
                {
                    b.setBackground(savedBg);
                    b.setContentAreaFilled(true);
                }
            }
            else
            {
                super.paint(g, c);
            }
        }
    }
}
