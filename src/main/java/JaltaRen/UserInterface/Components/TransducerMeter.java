/*
 * Builds a Swing panel that pairs a DoubleBarMeter with a header row showing a caption, a numeric
 * value, units, a bracketed percentage and a status icon. Range, caption, background and tick
 * properties are forwarded straight to the bar meter, and setValueAsString updates both the
 * readout label and the bar position from one parsed string. setOverloadStatus picks the bar
 * gradient and the icon for a status from the color fields and from an icon map built in the
 * constructor. The panel starts in a BorderLayout; applyTouchscreenReadoutStyle switches it to a
 * vertical stack, and applyTouchscreenLayoutDimensions then fixes the sizes and schedules a bar
 * repaint once layout has run.
 */
package JaltaRen.UserInterface.Components;

import JaltaRen.Shared.Constants.TransducerOverloadStatus;

import Shared.DoubleHelper;
import Shared.TryParseResult;
import Shared.UiHelper;
import Shared.UserInterface.Components.DoubleBarMeter;

import com.google.common.collect.ImmutableMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A combined double-bar graph and value readout panel. Also indicates the transducer overload status by
 * changing the bar colors and the status icon.
 */
public class TransducerMeter extends JPanel {
    /**
     * Height of the header's value row in touchscreen mode; it sets the value panel height and,
     * with the bottom inset, the header height.
     */
    public static final int TOUCHSCREEN_VALUE_ROW_HEIGHT = 42;
    /**
     * Same value as the empty bottom border on headerPanel, so the header height used for sizing
     * includes that gap.
     */
    public static final int TOUCHSCREEN_HEADER_BOTTOM_INSET = 4;
    public static final int TOUCHSCREEN_BAR_HEIGHT = 26;
    public static final int TOUCHSCREEN_METER_STACK_GAP = 12;
    /** Header plus interior gap plus bar — no extra outer margins (matches visible content height). */
    public static int getTouchscreenMeterBlockHeight() {
        // The sum is 72, the current values of TOUCHSCREEN_VALUE_ROW_HEIGHT (42),
        // TOUCHSCREEN_HEADER_BOTTOM_INSET (4) and TOUCHSCREEN_BAR_HEIGHT (26).
        return TOUCHSCREEN_VALUE_ROW_HEIGHT + TOUCHSCREEN_HEADER_BOTTOM_INSET + TOUCHSCREEN_BAR_HEIGHT;
    }
    public static final int TOUCHSCREEN_METER_HEIGHT = 76;
    /**
     * Edge length in pixels shared by all three default icons, including the empty one.
     */
    public static final int ICON_SIZE_PIXELS = 18;

    public static final Color DEFAULT_BACKGROUND_START_COLOR = new Color(212, 212, 212);

    public static final Color DEFAULT_BACKGROUND_END_COLOR = new Color(122, 122, 122);

    public static final Color DEFAULT_OK_BAR_START_COLOR = new Color(204, 247, 148);

    public static final Color DEFAULT_OK_BAR_END_COLOR = new Color(83, 120, 35);

    public static final Color DEFAULT_WARNING_BAR_START_COLOR = new Color(252, 244, 3);

    public static final Color DEFAULT_WARNING_BAR_END_COLOR = new Color(186, 180, 9);

    public static final Color DEFAULT_ERROR_BAR_START_COLOR = new Color(255, 128, 12);

    public static final Color DEFAULT_ERROR_BAR_END_COLOR = new Color(170, 0, 0);

    public static final Color DEFAULT_TICK_COLOR = Color.BLACK;

    public static final int DEFAULT_TICK_HEIGHT = 10;

    public static final int DEFAULT_TICK_WIDTH = 2;

    /**
     * An empty icon of the same 18x18 size keeps the icon slot the same width whether or not a
     * status icon is shown.
     */
    public static final Icon DEFAULT_OK_ICON = new EmptyIcon(ICON_SIZE_PIXELS, ICON_SIZE_PIXELS);

    /**
     * Loaded once when the class initializes; if the resource cannot be read, getScaledIcon yields
     * an empty icon of the same size instead.
     */
    public static final Icon DEFAULT_WARNING_ICON = getScaledIcon("/resources/35-x-35-alert-caut1.png", ICON_SIZE_PIXELS, ICON_SIZE_PIXELS);

    public static final Icon DEFAULT_ERROR_ICON = getScaledIcon("/resources/transducer_overload_error.png", ICON_SIZE_PIXELS,ICON_SIZE_PIXELS);

    /**
     * The OK, warning and error bar colors are read only inside setOverloadStatus, so changing
     * them takes effect on the next status change.
     */
    private Color okBarStartColor;

    private Color okBarEndColor;

    private Color warningBarStartColor;

    private Color warningBarEndColor;

    private Color errorBarStartColor;

    private Color errorBarEndColor;

    private Icon okIcon;

    private Icon warningIcon;

    private Icon errorIcon;

    /**
     * Null until the first setOverloadStatus call, so that first call with a non-null status
     * always goes past the no-change check.
     */
    private TransducerOverloadStatus overloadStatus;

    /**
     * Built once in the constructor from the icon fields as they are at that moment.
     */
    private final ImmutableMap<TransducerOverloadStatus, Icon> overloadStatusIconMap;

    /**
     * Mirrors percentageLabel visibility and starts true, matching a JLabel's default visible
     * state.
     */
    private boolean displayPercent = true;

    private boolean displayLimitLabels = true;

    /**
     * Stays at -1 until applyTouchscreenLayoutDimensions records a width.
     */
    private int touchscreenLayoutWidth = -1;

    private int touchscreenLayoutHeight = -1;

    public TransducerMeter() {
        // Must run first, since it creates barMeter and the panels and labels used by every line
        // below.
        initComponents();

        // Ensure system-default (generally white) background does not overlap the DoubleBarMeter
        this.setOpaque(false);
        this.headerPanel.setOpaque(false);
        // The bar meter alone is opaque with the light gray background, so its area is filled
        // while the surrounding panels let the parent show through.
        barMeter.setOpaque(true);
        barMeter.setBackground(DEFAULT_BACKGROUND_START_COLOR);
        this.valuePanel.setOpaque(false);

        // Keep the icon label free of text so only the status icon is shown
        iconLabel.setText("");

        this.okIcon = DEFAULT_OK_ICON;
        this.warningIcon = DEFAULT_WARNING_ICON;
        this.errorIcon = DEFAULT_ERROR_ICON;

        this.okBarStartColor = DEFAULT_OK_BAR_START_COLOR;
        this.okBarEndColor = DEFAULT_OK_BAR_END_COLOR;

        this.warningBarStartColor = DEFAULT_WARNING_BAR_START_COLOR;
        this.warningBarEndColor = DEFAULT_WARNING_BAR_END_COLOR;

        this.errorBarStartColor = DEFAULT_ERROR_BAR_START_COLOR;
        this.errorBarEndColor = DEFAULT_ERROR_BAR_END_COLOR;

        // Initialize colors in case they're used before first change of warning status
        barMeter.setBackgroundStartColor(DEFAULT_BACKGROUND_START_COLOR);
        barMeter.setBackgroundEndColor(DEFAULT_BACKGROUND_END_COLOR);
        // Both the lesser and the greater bar start with the OK gradient, the same pairing
        // setOverloadStatus later applies for each status.
        barMeter.setLesserBarStartColor(DEFAULT_OK_BAR_START_COLOR);
        barMeter.setLesserBarEndColor(DEFAULT_OK_BAR_END_COLOR);
        barMeter.setGreaterBarStartColor(DEFAULT_OK_BAR_START_COLOR);
        barMeter.setGreaterBarEndColor(DEFAULT_OK_BAR_END_COLOR);

        // Unknown shares the OK icon, so an unknown status shows the empty icon just like OK.
        overloadStatusIconMap = ImmutableMap.of(
                TransducerOverloadStatus.Unknown, this.okIcon,
                TransducerOverloadStatus.Ok, this.okIcon,
                TransducerOverloadStatus.Warn, this.warningIcon,
                TransducerOverloadStatus.Error, this.errorIcon);
    }

    public Double getMinValue() {
        return barMeter.getMinValue();
    }

    public void setMinValue(Double minValue) {
        barMeter.setMinValue(minValue);
    }

    public Double getMidValue() {
        return barMeter.getMidValue();
    }

    public void setMidValue(Double midValue) {
        barMeter.setMidValue(midValue);
    }

    public Double getMaxValue() {
        return barMeter.getMaxValue();
    }

    public void setMaxValue(Double maxValue) {
        barMeter.setMaxValue(maxValue);
    }

    public Double getValue() {
        return barMeter.getValue();
    }

    public String getMinValueCaption() {
        return barMeter.getMinValueCaption();
    }

    public void setMinValueCaption(String minValueCaption) {
        barMeter.setMinValueCaption(minValueCaption);
    }

    public String getMidValueCaption() {
        return barMeter.getMidValueCaption();
    }

    public void setMidValueCaption(String midValueCaption) {
        barMeter.setMidValueCaption(midValueCaption);
    }

    public String getMaxValueCaption() {
        return barMeter.getMaxValueCaption();
    }

    public void setMaxValueCaption(String maxValueCaption) {
        barMeter.setMaxValueCaption(maxValueCaption);
    }

    public Color getBackgroundStartColor() {
        return barMeter.getBackgroundStartColor();
    }

    public void setBackgroundStartColor(Color backgroundStartColor) {
        barMeter.setBackgroundStartColor(backgroundStartColor);
    }

    public Color getBackgroundEndColor() {
        return barMeter.getBackgroundEndColor();
    }

    public void setBackgroundEndColor(Color backgroundEndColor) {
        barMeter.setBackgroundEndColor(backgroundEndColor);
    }

    public Color getOkBarStartColor() {
        return okBarStartColor;
    }

    public void setOkBarStartColor(Color okBarStartColor) {
        this.okBarStartColor = okBarStartColor;
    }

    public Color getOkBarEndColor() {
        return okBarEndColor;
    }

    public void setOkBarEndColor(Color okBarEndColor) {
        this.okBarEndColor = okBarEndColor;
    }

    public Color getWarningBarStartColor() {
        return warningBarStartColor;
    }

    public void setWarningBarStartColor(Color warningBarStartColor) {
        this.warningBarStartColor = warningBarStartColor;
    }

    public Color getWarningBarEndColor() {
        return warningBarEndColor;
    }

    public void setWarningBarEndColor(Color warningBarEndColor) {
        this.warningBarEndColor = warningBarEndColor;
    }

    public Color getErrorBarStartColor() {
        return errorBarStartColor;
    }

    public void setErrorBarStartColor(Color errorBarStartColor) {
        this.errorBarStartColor = errorBarStartColor;
    }

    public Color getErrorBarEndColor() {
        return errorBarEndColor;
    }

    public void setErrorBarEndColor(Color errorBarEndColor) {
        this.errorBarEndColor = errorBarEndColor;
    }

    public int getTickHeight() {
        return barMeter.getTickHeight();
    }

    public void setTickHeight(int tickHeight) {
        barMeter.setTickHeight(tickHeight);
    }

    public int getTickWidth() {
        return barMeter.getTickWidth();
    }

    public void setTickWidth(int tickWidth) {
        barMeter.setTickWidth(tickWidth);
    }

    public Color getTickColor() {
        return barMeter.getTickColor();
    }

    public void setTickColor(Color tickColor) {
        barMeter.setTickColor(tickColor);
    }

    public Icon getOkIcon() {
        return okIcon;
    }

    public void setOkIcon(Icon okIcon) {
        this.okIcon = okIcon;
    }

    public Icon getWarningIcon() {
        return warningIcon;
    }

    public void setWarningIcon(Icon warningIcon) {
        this.warningIcon = warningIcon;
    }

    public Icon getErrorIcon() {
        return errorIcon;
    }

    public void setErrorIcon(Icon errorIcon) {
        this.errorIcon = errorIcon;
    }

    public String getValueCaption() {
        return valueCaptionLabel.getText();
    }

    /**
     * A null caption becomes an empty label; anything else is trimmed and gets a trailing colon,
     * e.g. " Torque " becomes "Torque:" while "Force:" stays "Force:".
     */
    public void setValueCaption(String valueCaption) {
        String text;
        if (valueCaption == null) {
            text = "";
        } else {
            text = valueCaption.trim();

            // Ensure the value is postfixed with ':'
            if (!text.endsWith(":")) {
                text = String.format("%s:", text);
            }
        }

        valueCaptionLabel.setText(text);
    }

    public String getValueAsString() {
        return valueLabel.getText();
    }

    /**
     * Null or empty input leaves both the label and the bar unchanged.
     */
    public void setValueAsString(String valueString) {
        if (valueString == null || valueString.isEmpty()) {
            // Ignore null and empty values
            return;
        }

        String text = valueString.trim();

        // Guarantees a 1-digit space before the decimal point of a non-negative number (e.g. " 0.0000")
        // such that the magnitude of the alignment with a negative number (e.g. "-1.0000") is in agreement
        if (!text.startsWith("-")) {
            text = " " + text;
        }

        // The padded text is what gets parsed; if parsing fails, neither the label nor the bar
        // value is updated.
        TryParseResult<Double> parseResult = DoubleHelper.tryParse(text);

        if (parseResult.getOk()) {
            valueLabel.setText(text);
            barMeter.setValue(parseResult.getValue());
        }
    }

    public String getUnits() {
        return unitsLabel.getText();
    }

    public void setUnits(String units) {
        String text = (units == null) ? "" : units.trim();

        unitsLabel.setText(text);
    }

    public String getPercentageAsString() {
        String text = percentageLabel.getText();

        // Strip the leading "(" and the trailing "%)" (typically "(xx.x%)"); shorter text is returned as is
        if (text.length() < 4)
            return text;

        // For "(24.6%)" (length 7) this returns substring(1, 5), which is "24.6".
        return text.substring(1, text.length() - 2);
    }

    /**
     * Normalizes to "(...%)": "24.6" becomes "(24.6%)", "(24.6%)" is rebuilt unchanged, "12)"
     * becomes "(12%)", and null or blank becomes "(%)".
     */
    public void setPercentageAsString(String units) {
        StringBuilder stringBuilder = new StringBuilder();

        String text = (units == null) ? "" : units.trim();

        // Ensure the generated percentage text contains parentheses and trailing '%' sign
        if (!text.startsWith("("))
            stringBuilder.append("(");

        // A trailing ")" is removed first so the "%" check looks at the real last character of the
        // number text.
        String body = text.endsWith(")") ? text.substring(0, text.length() - 1) : text;

        stringBuilder.append(body);

        if (!body.endsWith("%"))
            stringBuilder.append("%");

        stringBuilder.append(")");

        percentageLabel.setText(stringBuilder.toString());
    }

    public TransducerOverloadStatus getOverloadStatus() {
        return overloadStatus;
    }

    public void setOverloadStatus(TransducerOverloadStatus overloadStatus) {
        // Repeating the current status skips the icon lookup and the UI update entirely.
        if (this.overloadStatus == overloadStatus) {
            // No change so just return
            return;
        }

        this.overloadStatus = overloadStatus;
        final Icon icon = overloadStatusIconMap.get(overloadStatus);

        // Starting from the current greater-bar gradient means a status with no case below, such
        // as Unknown, keeps whatever colors are already shown.
        AtomicReference<Color> startColorAtomic = new AtomicReference<>(barMeter.getGreaterBarStartColor());
        AtomicReference<Color> endColorAtomic = new AtomicReference<>(barMeter.getGreaterBarEndColor());

        switch (overloadStatus) {
            case Ok:
                startColorAtomic.set(okBarStartColor);
                endColorAtomic.set(okBarEndColor);
                break;
            case Warn:
                startColorAtomic.set(warningBarStartColor);
                endColorAtomic.set(warningBarEndColor);
                break;
            case Error:
                startColorAtomic.set(errorBarStartColor);
                endColorAtomic.set(errorBarEndColor);
                break;
            default:
                break;
        }

        // The AtomicReference holders let the switch assign colors while the anonymous Runnable
        // captures only final references; the same gradient is given to the greater and the lesser
        // bar.
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                iconLabel.setIcon(icon);

                Color startColor = startColorAtomic.get();
                Color endColor = endColorAtomic.get();

                barMeter.setGreaterBarStartColor(startColor);
                barMeter.setGreaterBarEndColor(endColor);

                barMeter.setLesserBarStartColor(startColor);
                barMeter.setLesserBarEndColor(endColor);
            }
        });
    }

    public boolean getDisplayPercent() { return this.displayPercent; }

    /**
     * Only a real change stores the flag and hands the label visibility update to
     * UiHelper.setSafely.
     */
    public void setDisplayPercent(boolean displayPercent) {
        if (this.displayPercent == displayPercent) {
            // No change so just return
            return;
        }

        this.displayPercent = displayPercent;

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                percentageLabel.setVisible(displayPercent);
            }
        });
    }

    public boolean getDisplayLimitLabels() { return this.displayLimitLabels; }

    /**
     * All three limit captions are toggled together, then handleResizeEvent lets the bar meter
     * recompute its layout for the changed caption space.
     */
    public void setDisplayLimitLabels(boolean displayLimitLabels) {
        if (this.displayLimitLabels == displayLimitLabels) {
            // No change so just return
            return;
        }

        this.displayLimitLabels = displayLimitLabels;

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                barMeter.setDisplayMinValueCaptionLabel(displayLimitLabels);
                barMeter.setDisplayMidValueCaptionLabel(displayLimitLabels);
                barMeter.setDisplayMaxValueCaptionLabel(displayLimitLabels);
                barMeter.handleResizeEvent();
            }
        });
    }

    /**
     * Apply the touchscreen readout fonts and switch to the stacked touchscreen layout.
     */
    public void applyTouchscreenReadoutStyle() {
        // Fixed Tahoma fonts: 13 for the bar's limit labels, 20 for the caption, bold 24 for value
        // and units, 18 for the percentage.
        final Font graphLabelFont = new Font("Tahoma", Font.PLAIN, 13);
        final Font captionFont = new Font("Tahoma", Font.PLAIN, 20);
        final Font primaryValueFont = new Font("Tahoma", Font.BOLD, 24);
        final Font secondaryValueFont = new Font("Tahoma", Font.PLAIN, 18);

        barMeter.setFont(graphLabelFont);
        valueCaptionLabel.setFont(captionFont);
        valueLabel.setFont(primaryValueFont);
        unitsLabel.setFont(primaryValueFont);
        percentageLabel.setFont(secondaryValueFont);
        // Replaces the shorter designer sizes of the value panel with the full 42-pixel
        // touchscreen row height.
        valuePanel.setMinimumSize(new Dimension(159, TOUCHSCREEN_VALUE_ROW_HEIGHT));
        valuePanel.setPreferredSize(new Dimension(280, TOUCHSCREEN_VALUE_ROW_HEIGHT));
        // Swapping layouts changes the component tree, so revalidate is needed for Swing to lay
        // the panel out again.
        configureTouchscreenContentLayout();
        revalidate();
    }

    private void configureTouchscreenContentLayout() {
        // Already stacked with its two children means a repeat call leaves the tree as is.
        if (getLayout() instanceof BoxLayout && getComponentCount() == 2) {
            return;
        }

        // Removing everything drops the BorderLayout constraints; the header and bar are then
        // added top to bottom.
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // BoxLayout lines children up by alignmentX, so both get the left edge.
        headerPanel.setAlignmentX(LEFT_ALIGNMENT);
        barMeter.setAlignmentX(LEFT_ALIGNMENT);
        add(headerPanel);
        add(barMeter);
    }

    /**
     * Size the header, the bar and the whole meter to the given width; the height is at least the meter block height.
     */
    public void applyTouchscreenLayoutDimensions(int meterWidth, int meterHeight) {
        // A non-positive width leaves every size and the recorded dimensions unchanged.
        if (meterWidth <= 0) {
            return;
        }

        touchscreenLayoutWidth = meterWidth;
        // The height never drops below the 72-pixel block, e.g. a requested 50 becomes 72 while 90
        // stays 90.
        int adjustedHeight = Math.max(meterHeight, getTouchscreenMeterBlockHeight());
        touchscreenLayoutHeight = adjustedHeight;

        alignTouchscreenValuePanelToMeterWidth(meterWidth);

        // The header gets 42 + 4 = 46 pixels and the bar 26, together the 72-pixel block; equal
        // minimum, preferred and maximum sizes stop BoxLayout from stretching either one.
        Dimension headerSize = new Dimension(
                meterWidth, TOUCHSCREEN_VALUE_ROW_HEIGHT + TOUCHSCREEN_HEADER_BOTTOM_INSET);
        headerPanel.setMinimumSize(headerSize);
        headerPanel.setPreferredSize(headerSize);
        headerPanel.setMaximumSize(headerSize);

        Dimension barSize = new Dimension(meterWidth, TOUCHSCREEN_BAR_HEIGHT);
        barMeter.setMinimumSize(barSize);
        barMeter.setPreferredSize(barSize);
        barMeter.setMaximumSize(barSize);

        Dimension meterSize = new Dimension(meterWidth, adjustedHeight);
        setMinimumSize(meterSize);
        setPreferredSize(meterSize);
        setMaximumSize(meterSize);

        revalidate();
        // The repaint is deferred because the bar only gets its new size after the revalidated
        // layout has run.
        scheduleTouchscreenBarPaint();
    }

    private void scheduleTouchscreenBarPaint() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                paintTouchscreenBar();
            }
        });
    }

    private void paintTouchscreenBar() {
        // Before layout the bar can still be zero-sized, in which case the resize and repaint are
        // skipped.
        if (barMeter.getWidth() <= 0 || barMeter.getHeight() <= 0) {
            return;
        }

        barMeter.handleResizeEvent();
        barMeter.repaint();
    }

    /**
     * Returns the fixed block height, whatever height applyTouchscreenLayoutDimensions stored.
     */
    public int resolveTouchscreenMeterHeight() {
        return getTouchscreenMeterBlockHeight();
    }

    /**
     * Align the fixed-size value row to the same horizontal band as the bar meter.
     */
    public void alignTouchscreenValuePanelToMeterWidth(int meterWidth) {
        if (meterWidth <= 0) {
            return;
        }

        // The 8 extra pixels match the caption's right inset in the header grid; e.g. a 72-pixel
        // caption in a 400-pixel meter leaves 400 - 80 = 320 for the readout.
        int captionWidth = valueCaptionLabel.getPreferredSize().width + 8;
        // The readout never drops below 159 pixels, so a narrow 200-pixel meter still gets 159.
        int readoutWidth = Math.max(159, meterWidth - captionWidth);
        valuePanel.setMinimumSize(new Dimension(Math.min(159, readoutWidth), TOUCHSCREEN_VALUE_ROW_HEIGHT));
        valuePanel.setPreferredSize(new Dimension(readoutWidth, TOUCHSCREEN_VALUE_ROW_HEIGHT));
        revalidate();
    }

    public static Icon getScaledIcon(String relativeImageFileName, int width, int height)
    {
        try {
            // Any exception, including a missing resource or an unreadable image, falls through to
            // an EmptyIcon of the requested width and height.
            Image image = ImageIO.read(TransducerMeter.class.getResource(relativeImageFileName));
            Image scaledImage = UiHelper.getScaledImage(image, width, height, Image.SCALE_SMOOTH);

            return new ImageIcon(scaledImage);
        }
        catch (Exception ex) {
            return new EmptyIcon(width, height);
        }
    }

    public void initialize(Double minValue, Double midValue, Double maxValue,
                           String minValueCaption, String midValueCaption, String maxValueCaption) {
        // The range and captions go to the bar meter first, so the resize event below works from
        // the new limits.
        barMeter.initialize(minValue, midValue, maxValue, minValueCaption, midValueCaption, maxValueCaption);

        // handleResizeEvent makes the bar meter recompute its drawing for the new values.
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                barMeter.handleResizeEvent();
            }
        });
    }

    /**
     * Builds the default BorderLayout arrangement: header on top, bar meter below; the initial
     * label texts stay until the setters replace them.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        barMeter = new DoubleBarMeter();
        headerPanel = new JPanel();
        valuePanel = new JPanel();
        valueCaptionLabel = new JLabel();
        valueLabel = new JLabel();
        unitsLabel = new JLabel();
        percentageLabel = new JLabel();
        iconLabel = new JLabel();

        //======== this ========
        setLayout(new BorderLayout(0, 0));

        //======== headerPanel ========
        headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, TOUCHSCREEN_HEADER_BOTTOM_INSET, 0));
        headerPanel.setLayout(new GridBagLayout());

        //---- valueCaptionLabel ----
        valueCaptionLabel.setText("Torque:");

        //======== valuePanel ========
        {
            // Initial value panel sizes are 24 and 28 pixels high; applyTouchscreenReadoutStyle
            // later raises both to 42.
            valuePanel.setMinimumSize(new Dimension(159, TOUCHSCREEN_VALUE_ROW_HEIGHT - 18));
            valuePanel.setPreferredSize(new Dimension(200, TOUCHSCREEN_VALUE_ROW_HEIGHT - 14));
            // Trailing alignment with 6-pixel gaps, aligned on baseline, keeps value, units,
            // percentage and icon right-aligned on one text line despite different fonts.
            FlowLayout valuePanelLayout = new FlowLayout(FlowLayout.TRAILING, 6, 0);
            valuePanelLayout.setAlignOnBaseline(true);
            valuePanel.setLayout(valuePanelLayout);

            //---- valueLabel ----
            valueLabel.setText("24.5678");
            valuePanel.add(valueLabel);

            //---- unitsLabel ----
            unitsLabel.setText("g-cm");
            valuePanel.add(unitsLabel);

            //---- percentageLabel ----
            percentageLabel.setText("(24.6%)");
            valuePanel.add(percentageLabel);

            //---- iconLabel ----
            iconLabel.setText("");
            valuePanel.add(iconLabel);
        }

        // The caption column has no horizontal weight and an 8-pixel right gap.
        headerPanel.add(valueCaptionLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.BASELINE_LEADING, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 8), 0, 0));
        // The value panel column takes all extra width (weight 1, horizontal fill), pushing the
        // readout to the right edge.
        headerPanel.add(valuePanel, new GridBagConstraints(1, 0, 1, 1, 1, 0,
            GridBagConstraints.BASELINE_TRAILING, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        // BorderLayout keeps header and bar at their preferred heights until the touchscreen
        // layout replaces this arrangement.
        add(headerPanel, BorderLayout.NORTH);
        add(barMeter, BorderLayout.SOUTH);
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private DoubleBarMeter barMeter;
    private JPanel headerPanel;
    private JPanel valuePanel;
    private JLabel valueCaptionLabel;
    private JLabel valueLabel;
    private JLabel unitsLabel;
    private JLabel percentageLabel;
    private JLabel iconLabel;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
