/*
 * Draws a horizontal meter whose bar grows left or right from a middle value, with optional min,
 * mid and max captions and tick marks below it. A subclass supplies calculateX, which places the
 * middle value along the width, and calculatePercent, which sizes the filled bar. initialize
 * stores the three bounds and lays everything out through handleResizeEvent. Later setValue calls
 * go through valueChanged, which resizes one of two gradient panels starting at the cached midX.
 * handleResizeEvent must run with the bounds set and a displayable label before any bar is placed,
 * and it re-applies the current value after each layout.
 */
package Shared.UserInterface.Components;

import Shared.UiHelper;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class BarMeter<T extends Comparable> extends JPanel
{
    public static final Color DEFAULT_BACKGROUND_START_COLOR = Color.LIGHT_GRAY;

    public static final Color DEFAULT_BACKGROUND_END_COLOR = Color.DARK_GRAY;

    public static final Color DEFAULT_LESSER_BAR_START_COLOR = new Color(0, 255, 0);

    public static final Color DEFAULT_LESSER_BAR_END_COLOR = new Color(0, 64, 0);

    public static final Color DEFAULT_GREATER_BAR_START_COLOR = new Color(0, 255, 0);

    public static final Color DEFAULT_GREATER_BAR_END_COLOR = new Color(0,64, 0);

    public static final Color DEFAULT_TICK_COLOR = Color.BLACK;

    public static final int DEFAULT_TICK_HEIGHT = 10;

    public static final int DEFAULT_TICK_WIDTH = 2;

    /**
     * Bounds of the scale; handleResizeEvent does nothing while any of them is null.
     */
    private T minValue = null;
    private T midValue = null;
    private T maxValue = null;
    /**
     * Last value shown. It is written under lockObject in valueChanged, and getValue and
     * handleResizeEvent read it without the lock.
     */
    private volatile T value = null;

    private String minValueCaption = null;
    private String midValueCaption = null;
    private String maxValueCaption = null;

    /**
     * Child panels: the full-width background, the bar below midValue and the bar above it. At
     * most one of the two bars is left visible after valueChanged.
     */
    private final GradientPanel barBackground;
    private final GradientPanel lesserBar;
    private final GradientPanel greaterBar;

    /**
     * All three labels span the full width on the same row; only their horizontal alignment
     * separates the left, centre and right captions.
     */
    private final JLabel minValueCaptionLabel;
    private final JLabel midValueCaptionLabel;
    private final JLabel maxValueCaptionLabel;

    private int tickHeight;
    private int tickWidth;
    private Color tickColor = null;

    /**
     * Pixel x of midValue, taken from calculateX, and the background height left after captions
     * and ticks; handleResizeEvent sets both.
     */
    private int midX = 0;
    private int barHeight = 0;

    /**
     * Guards the compare-and-set of value in valueChanged and the reset in handleResizeEvent.
     */
    private final Object lockObject = new Object();

    /**
     * Each flag decides whether its tick is painted. If all three are false, the caption row and
     * tick height are dropped from the layout.
     */
    private boolean displayMinValueCaptionLabel = true;
    private boolean displayMidValueCaptionLabel = true;
    private boolean displayMaxValueCaptionLabel = true;

    // ***************************************************************

    public BarMeter()
    {
        // Sets the layout and opacity before any child is added.
        initComponents();

        this.barBackground = new GradientPanel(DEFAULT_BACKGROUND_START_COLOR, DEFAULT_BACKGROUND_END_COLOR);
        this.lesserBar = new GradientPanel(DEFAULT_LESSER_BAR_START_COLOR, DEFAULT_LESSER_BAR_END_COLOR);
        this.greaterBar = new GradientPanel(DEFAULT_GREATER_BAR_START_COLOR, DEFAULT_GREATER_BAR_END_COLOR);

        this.minValueCaptionLabel = new JLabel();
        this.midValueCaptionLabel = new JLabel();
        this.maxValueCaptionLabel = new JLabel();

        minValueCaptionLabel.setHorizontalAlignment(SwingConstants.LEADING);
        midValueCaptionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        maxValueCaptionLabel.setHorizontalAlignment(SwingConstants.TRAILING);

        this.add(barBackground);
        this.add(lesserBar);
        this.add(greaterBar);
        // Lower z-order indexes paint on top, so both bars sit above the background, which ends up
        // at index 2.
        this.setComponentZOrder(lesserBar, 0);
        this.setComponentZOrder(greaterBar, 1);
        this.add(minValueCaptionLabel);
        this.add(midValueCaptionLabel);
        this.add(maxValueCaptionLabel);

        this.tickHeight = DEFAULT_TICK_HEIGHT;
        this.tickWidth = DEFAULT_TICK_WIDTH;
        this.tickColor = DEFAULT_TICK_COLOR;

        // Every resize recomputes midX, the bar height and the caption positions.
        this.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent componentEventArgs)
            {
                if(componentEventArgs.getID() == ComponentEvent.COMPONENT_RESIZED)
                    handleResizeEvent();
            }
        });

        this.addPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(final PropertyChangeEvent evt)
            {
                // Only a font change is acted on, and it is handled later on the event queue so
                // the labels and layout update on the event dispatch thread.
                final String propertyName = evt.getPropertyName().toLowerCase();

                EventQueue.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        switch(propertyName)
                        {
                            case "font":
                                fontChangeHandler(evt);
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    // ***************************************************************

    private void valueChanged(T newValue)
    {
        // Skips the work when an equal value is already shown. handleResizeEvent clears value
        // first to force a redraw.
        synchronized(this.lockObject)
        {
            if(this.value != null && this.value.equals(newValue))
            {
                return;
            }

            this.value = newValue;
        }

        // Bars take the background's height, so they never cover the tick and caption band.
        int height = barBackground.getHeight();

        // The sign of compareTo against midValue picks which bar is used.
        int comareToResults = newValue.compareTo(this.midValue);

        if(comareToResults > 0)
        {
            // Greater than midValue

            lesserBar.setVisible(false);
            greaterBar.setVisible(true);

            // The percent is measured from midValue toward maxValue. Example with DoubleBarMeter
            // at width 400: value 50 gives (50-0)/100 = 0.5, width floor(400*0.5*0.5) = 100, so
            // the bar covers x 200 to 300.
            Double percent = calculatePercent(newValue, this.midValue, this.maxValue);
            // Half the full width is the most one side can fill, wherever midX lies.
            int width = (int)Math.floor(getWidth() * percent * .5);

            greaterBar.setLocation(this.midX, 0);
            greaterBar.setSize(width, height);

            return;
        }
        else if(comareToResults < 0)
        {
            // Less Than midValue

            lesserBar.setVisible(true);
            greaterBar.setVisible(false);

            // minValue goes in the maxValue slot, so the percent runs from midValue down to
            // minValue. With DoubleBarMeter, -50 gives (-50-0)/-100 = 0.5.
            Double percent = calculatePercent(newValue, this.midValue, this.minValue);
            int width = (int)Math.floor(getWidth() * percent * .5);

            // The lesser bar grows leftward, so its left edge is midX minus its width.
            lesserBar.setLocation(this.midX - width, 0);
            lesserBar.setSize(width, height);

            return;
        }

        // Equals the midValue

        greaterBar.setLocation(this.midX, 0);
        greaterBar.setSize(0, height);
        greaterBar.setVisible(false);

        lesserBar.setLocation(this.midX, 0);
        lesserBar.setSize(0, height);
        lesserBar.setVisible(false);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        if(g == null)
        {
            return;
        }

        super.paintComponent(g);

        // Ticks are drawn on a copy so the colour change stays off the caller's Graphics.
        Graphics2D graphics2D = (Graphics2D)g.create();

        int overallWidth = getWidth();
        int overallHeight = getHeight();

        // The min and max ticks run from the top, through the bar and tickHeight pixels below it;
        // the mid tick sits only in the band under the bar.
        int barWidth = barBackground.getWidth();
        int barHeight = barBackground.getHeight();

        if(this.displayMinValueCaptionLabel)
        {
            graphics2D.setColor(this.tickColor);
            graphics2D.fillRect(0, 0, this.tickWidth, barHeight + this.tickHeight);
        }

        if(this.displayMidValueCaptionLabel)
        {
            int xOffset = this.tickWidth / 2;

            // Centres the mid tick on midX. A width of 2 gives offset 0, so the tick covers midX
            // and midX+1; a width of 4 gives offset 1.
            xOffset = xOffset > 0 ? xOffset - 1 : xOffset;

            graphics2D.setColor(this.tickColor);
            graphics2D.fillRect(this.midX - xOffset, barHeight, this.tickWidth, this.tickHeight);
        }

        if(this.displayMaxValueCaptionLabel)
        {
            graphics2D.setColor(this.tickColor);
            graphics2D.fillRect(overallWidth - this.tickWidth, 0, this.tickWidth, barHeight + this.tickHeight);
        }

        graphics2D.dispose();

        // The child panels are painted again straight onto g after the ticks.
        this.barBackground.paintComponent(g);

        this.lesserBar.paintComponent(g);

        this.greaterBar.paintComponent(g);
    }

    // ***************************************************************

    public void initialize(T minValue, T midValue, T maxValue, String minValueCaption, String midValueCaption, String maxValueCaption)
    {
        this.minValue = minValue;
        this.midValue = midValue;
        this.maxValue = maxValue;

        this.minValueCaption = minValueCaption;
        this.midValueCaption = midValueCaption;
        this.maxValueCaption = maxValueCaption;

        // Labels show the new captions now; their positions wait for handleResizeEvent below.
        minValueCaptionLabel.setText(minValueCaption);
        midValueCaptionLabel.setText(midValueCaption);
        maxValueCaptionLabel.setText(maxValueCaption);

        // Shows the bars again in case an earlier value at midValue hid them; valueChanged hides
        // the unused one.
        barBackground.setVisible(true);
        lesserBar.setVisible(true);
        greaterBar.setVisible(true);

        // Lays out the labels, midX and background, and re-applies any value already set.
        handleResizeEvent();
    }

    /**
     * Used to initialize graphics, sizing, and layout of the progress panel.
     * This is also used when the properties of this user control change and
     * need to be re-initialized.
     */
    public void handleResizeEvent()
    {
        int overallWidth = getWidth();
        int overallHeight = getHeight();

        // Layout needs a real size and all three bounds. Until then the call does nothing, and a
        // later resize or initialize does the work.
        if(overallWidth <= 0 || overallHeight <= 0 || this.minValue == null || this.midValue == null || this.maxValue == null)
        {
            return;
        }

        int fontHeight = 0;
        int effectiveTickHeight = 0;

        boolean layoutLimitCaptions = (this.displayMinValueCaptionLabel || this.displayMidValueCaptionLabel || this.displayMaxValueCaptionLabel);

        if(layoutLimitCaptions)
        {
            // The label's Graphics is null until it is displayable, so layout is skipped before
            // the panel is shown.
            Graphics graphics = this.minValueCaptionLabel.getGraphics();

            if(graphics == null)
            {
                return;
            }

            // Caption height comes from the panel's font and the min caption text; the other
            // captions share that row height.
            FontMetrics fontMetrics = graphics.getFontMetrics(this.getFont());
            Rectangle2D stringBounds = fontMetrics.getStringBounds(this.minValueCaptionLabel.getText(), graphics);

            fontHeight = (int)Math.ceil(stringBounds.getHeight());
            effectiveTickHeight = this.tickHeight;

            // Captions sit on the bottom row, and the tick band lies between them and the bar.
            int labelYPosition = overallHeight - fontHeight;

            this.minValueCaptionLabel.setLocation(0, labelYPosition);
            this.minValueCaptionLabel.setSize(overallWidth, fontHeight);

            this.midValueCaptionLabel.setLocation(0, labelYPosition);
            this.midValueCaptionLabel.setSize(overallWidth, fontHeight);

            this.maxValueCaptionLabel.setLocation(0, labelYPosition);
            this.maxValueCaptionLabel.setSize(overallWidth, fontHeight);
        }
        else
        {
            // With no captions, fontHeight and effectiveTickHeight stay 0 and the bar fills the
            // full height.
            this.minValueCaptionLabel.setSize(0, 0);
            this.midValueCaptionLabel.setSize(0, 0);
            this.maxValueCaptionLabel.setSize(0, 0);
        }

        // Example: a width of 400 with bounds -100, 0, 100 in DoubleBarMeter gives midX 200.
        this.midX = calculateX(0, overallWidth, this.minValue, this.maxValue, this.midValue);

        // Never below 1 pixel, so a small panel still gets a bar. Example: height 43, font height
        // 16 and tick 10 give 17.
        this.barHeight = Math.max(1, overallHeight - fontHeight - effectiveTickHeight);

        this.barBackground.setLocation(0, 0);
        this.barBackground.setSize(overallWidth, this.barHeight);

        // Lays the bars out again for the current value against the new midX and width.
        T currentValue = this.value;

        if(currentValue != null)
        {
            // Clearing value defeats the equality check in valueChanged, so the bars are laid out
            // again against the new midX and width. It is left alone if another thread has already
            // stored a different value.
            synchronized(this.lockObject)
            {
                if(this.value == currentValue)
                {
                    this.value = null;
                }
            }

            valueChanged(currentValue);
        }
    }

    private void fontChangeHandler(PropertyChangeEvent evt)
    {
        // The new font is copied to all three labels before layout, so the measured caption height
        // matches.
        Font newFont = (Font)evt.getNewValue();

        this.minValueCaptionLabel.setFont(newFont);
        this.midValueCaptionLabel.setFont(newFont);
        this.maxValueCaptionLabel.setFont(newFont);

        handleResizeEvent();
    }

    /**
     * This function is meant to be overriden, use it to
     * translate an input value onto a position when determining
     * the location of inner-boundary lines and such.
     */
    public abstract int calculateX(int startX, int endX, T minValue, T maxValue, T value);

    /**
     * This function is meant to be overriden, use it to
     * translate an input value into a percent when determining
     * the width of an internal bar.
     */
    public abstract Double calculatePercent(T value, T minValue, T maxValue);

    // ***************************************************************
    // Properties
    // ***************************************************************

    public T getMinValue()
    {
        return minValue;
    }

    /**
     * Bound setters only store the field; midX and the bars change at the next handleResizeEvent
     * or initialize.
     */
    public void setMinValue(T minValue)
    {
        this.minValue = minValue;
    }

    public T getMidValue()
    {
        return midValue;
    }

    public void setMidValue(T midValue)
    {
        this.midValue = midValue;
    }

    public T getMaxValue()
    {
        return maxValue;
    }

    public void setMaxValue(T maxValue)
    {
        this.maxValue = maxValue;
    }

    public T getValue()
    {
        return this.value;
    }

    /**
     * Runs valueChanged directly on the caller's thread, so with midValue set the bar is resized
     * at once.
     */
    public void setValue(T value)
    {
        valueChanged(value);
    }

    public String getMinValueCaption()
    {
        return this.minValueCaption;
    }

    public void setMinValueCaption(String minValueCaption)
    {
        this.minValueCaption = minValueCaption;
        minValueCaptionLabel.setText(minValueCaption);
    }

    public String getMidValueCaption()
    {
        return this.midValueCaption;
    }

    public void setMidValueCaption(String midValueCaption)
    {
        this.midValueCaption = midValueCaption;
        midValueCaptionLabel.setText(midValueCaption);
    }

    public String getMaxValueCaption()
    {
        return this.maxValueCaption;
    }

    public void setMaxValueCaption(String maxValueCaption)
    {
        this.maxValueCaption = maxValueCaption;
        maxValueCaptionLabel.setText(maxValueCaption);
    }

    public Color getBackgroundStartColor()
    {
        return this.barBackground.getBackgroundStartColor();
    }

    /**
     * The background colour setters also repaint both bars, which lie over the background.
     */
    public void setBackgroundStartColor(final Color backgroundStartColor)
    {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                barBackground.setBackgroundStartColor(backgroundStartColor);
                lesserBar.repaint();
                greaterBar.repaint();
            }
        });
    }

    public Color getBackgroundEndColor()
    {
        return this.barBackground.getBackgroundEndColor();
    }

    public void setBackgroundEndColor(final Color backgroundEndColor)
    {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                barBackground.setBackgroundEndColor(backgroundEndColor);
                lesserBar.repaint();
                greaterBar.repaint();
            }
        });
    }

    public Color getLesserBarStartColor()
    {
        return this.lesserBar.getBackgroundStartColor();
    }

    public void setLesserBarStartColor(final Color lesserBarStartColor)
    {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                lesserBar.setBackgroundStartColor(lesserBarStartColor);
            }
        });
    }

    public Color getLesserBarEndColor()
    {
        return this.lesserBar.getBackgroundEndColor();
    }

    public void setLesserBarEndColor(final Color lesserBarEndColor)
    {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                lesserBar.setBackgroundEndColor(lesserBarEndColor);
            }
        });
    }

    public Color getGreaterBarStartColor()
    {
        return this.greaterBar.getBackgroundStartColor();
    }

    public void setGreaterBarStartColor(final Color greaterBarStartColor)
    {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                greaterBar.setBackgroundStartColor(greaterBarStartColor);
            }
        });
    }

    public Color getGreaterBarEndColor()
    {
        return this.greaterBar.getBackgroundEndColor();
    }

    public void setGreaterBarEndColor(final Color greaterBarEndColor)
    {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                greaterBar.setBackgroundEndColor(greaterBarEndColor);
            }
        });
    }

    public int getTickHeight()
    {
        return this.tickHeight;
    }

    /**
     * Tick setters only store the value. The bar height uses tickHeight at the next
     * handleResizeEvent, and the ticks use it at the next paint.
     */
    public void setTickHeight(int tickHeight)
    {
        this.tickHeight = tickHeight;
    }

    public int getTickWidth()
    {
        return this.tickWidth;
    }

    public void setTickWidth(int tickWidth)
    {
        this.tickWidth = tickWidth;
    }

    public Color getTickColor()
    {
        return this.tickColor;
    }

    public void setTickColor(Color tickColor)
    {
        this.tickColor = tickColor;
    }

    public boolean getDisplayMinValueCaptionLabel()
    {
        return this.displayMinValueCaptionLabel;
    }

    public void setDisplayMinValueCaptionLabel(final boolean displayMinValueCaptionLabel)
    {
        // The flag changes at once on the calling thread, while the label's visibility and repaint
        // go through UiHelper.setSafely. The caption row's space is recomputed only by
        // handleResizeEvent.
        if(this.displayMinValueCaptionLabel != displayMinValueCaptionLabel)
        {
            this.displayMinValueCaptionLabel = displayMinValueCaptionLabel;

            UiHelper.setSafely(new Runnable()
            {
                @Override
                public void run()
                {
                    minValueCaptionLabel.setVisible(displayMinValueCaptionLabel);
                    invalidate();
                    repaint();
                }
            });
        }
    }

    public boolean getDisplayMidValueCaptionLabel()
    {
        return this.displayMidValueCaptionLabel;
    }

    public void setDisplayMidValueCaptionLabel(final boolean displayMidValueCaptionLabel)
    {
        if(this.displayMidValueCaptionLabel != displayMidValueCaptionLabel)
        {
            this.displayMidValueCaptionLabel = displayMidValueCaptionLabel;

            UiHelper.setSafely(new Runnable()
            {
                @Override
                public void run()
                {
                    midValueCaptionLabel.setVisible(displayMidValueCaptionLabel);
                    invalidate();
                    repaint();
                }
            });
        }
    }

    public boolean getDisplayMaxValueCaptionLabel()
    {
        return this.displayMaxValueCaptionLabel;
    }

    public void setDisplayMaxValueCaptionLabel(final boolean displayMaxValueCaptionLabel)
    {
        if(this.displayMaxValueCaptionLabel != displayMaxValueCaptionLabel)
        {
            this.displayMaxValueCaptionLabel = displayMaxValueCaptionLabel;

            UiHelper.setSafely(new Runnable()
            {
                @Override
                public void run()
                {
                    maxValueCaptionLabel.setVisible(displayMaxValueCaptionLabel);
                    invalidate();
                    repaint();
                }
            });
        }
    }

    /**
     * The GroupLayout gaps give the panel a preferred size of 400 by 43, stretchable up to
     * Short.MAX_VALUE.
     */
    private void initComponents()
    {
        setBackground(DEFAULT_BACKGROUND_START_COLOR);
        setOpaque(false);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 43, Short.MAX_VALUE)
        );
    }
}
