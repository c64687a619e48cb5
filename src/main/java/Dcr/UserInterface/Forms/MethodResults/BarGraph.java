/*
 * Draws a horizontal range bar that shows where one measured value falls against a min/max band,
 * with the value, its unit and the two limits as text labels. The constructor only stores sizes,
 * limits, formatting and style sources. paintComponent recomputes the whole layout from the panel
 * size on every paint. It draws in a fixed order: the red/green/red bands, a red overflow fill on
 * the side the value leaves the band, a downward triangle pointer with the value label, the min
 * and max labels under the bar, and then black tick lines. For a Canceled run it draws only thin
 * top and bottom strips, the two limit labels and ticks at both bar ends.
 */
package Dcr.UserInterface.Forms.MethodResults;

import Dcr.Communication.TriosLink.Models.MethodResults.MethodRunStatus;
import Dcr.Shared.ArgumentHelper;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.geom.GeneralPath;

import javax.swing.JPanel;

public class BarGraph extends JPanel {

    /**
     * Limits of the in-range band; currentValue may lie outside them, and paintComponent then
     * widens its scale to include it.
     */
    private final double minValue;
    private final double maxValue;
    private final double currentValue;
    /**
     * Pixel size of the bar itself, centred horizontally inside the panel rather than filling it.
     */
    private final int graphWidth;
    private final int graphHeight;
    private final int numberOfDecimals;
    private final String unit;
    private final MethodRunStatus status;
    private final Color wedgeColor;
    private final Font actualValueFont;
    private final IStyleProvider styleProvider;
    private final ILocalizer localizer;

    // Constructor for the Bar Graph.
    public BarGraph(int width, int height, double minValue, double maxValue, double currentValue, int numberOfDecimals, String unit, IResourceManagerFactory resourceManagerFactory, MethodRunStatus status, Color wedgeColor, Font actualValueFont) {
        this.graphWidth = width;
        this.graphHeight = height;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.currentValue = currentValue;
        // Caps the decimals shown at 2, so 4 becomes 2; values of 2 or less, negatives included,
        // pass through unchanged.
        this.numberOfDecimals = (numberOfDecimals > 2 ? 2 : numberOfDecimals);
        this.unit = unit;
        this.status = status;
        this.wedgeColor = wedgeColor;
        this.actualValueFont = actualValueFont;
        // A non-opaque panel lets the parent's background show through everywhere outside the bar
        // and labels.
        this.setOpaque(false);
        // A null factory fails here with a NullPointerException before either helper is reached.
        this.localizer = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getLocalizer(), "Localizer");
        this.styleProvider = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getStyleProvider(), "styleProvider");
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The component is non-opaque, so the superclass call does not fill a background under the
        // bar.
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g; // Using Graphics2D for better control.

        // The panel size, not the bar size, centres the bar and sets the span of every gradient.
        int width = getWidth();
        int height = getHeight();

        // In-range gradient
        float[] gradientStopPoints = {0.0f, 0.45f, 1.0f}; // Stops at start, middle, and end

        // Define colors for the green in-range gradient, including a true middle color for smoother transition
        Color startGreenColor = this.styleProvider.getBarGraphLinearGradientStartGreenColor();
        Color intermediateGreenColor = this.styleProvider.getBarGraphLinearGradientIntermediateGreenColor();
        Color endGreenColor = this.styleProvider.getBarGraphLinearGradientEndGreenColor();

        // These colours pair with the stops 0, 0.45 and 1, and the gradient runs from the panel's
        // top to its bottom rather than over the bar's own height, so the bar shows only the slice
        // at its y-range.
        Color[] Greencolors = {startGreenColor, intermediateGreenColor, endGreenColor};

        // Create the linear gradient paint for green
        LinearGradientPaint gradientGreenPaint = new LinearGradientPaint(0.0f, 0.0f, 0.0f, height, gradientStopPoints, Greencolors);

        // Out-of-range gradient
        // Define colors for the red out-of-range gradient, including a true middle color for smoother transition
        Color startRedColor = this.styleProvider.getBarGraphLinearGradientStartRedColor();
        Color intermediateRedColor = this.styleProvider.getBarGraphLinearGradientIntermediateRedColor();
        Color endRedColor = this.styleProvider.getBarGraphLinearGradientEndRedColor();

        Color[] redColors = {startRedColor, intermediateRedColor, endRedColor};

        // Create the linear gradient paint for red
        LinearGradientPaint gradientRedPaint = new LinearGradientPaint(0.0f, 0.0f, 0.0f, height, gradientStopPoints, redColors);

        // Grey gradient used when the run is canceled
        Color startGreyColor = this.styleProvider.getBarGraphLinearGradientStartGreyColor();
        Color endGreyColor = this.styleProvider.getBarGraphLinearGradientEndGreyColor();

        // The order is reversed, so the end grey sits at the top of the panel and the start grey
        // at the bottom.
        Color[] greyColors = {endGreyColor, startGreyColor};
        float[] greyGradientStopPoints = {0.0f, 1.0f}; // Stops at start and end
        LinearGradientPaint gradientGreyPaint = new LinearGradientPaint(0.0f, 0.0f, 0.0f, height, greyGradientStopPoints, greyColors);

        // Calculate the start position of the graph.
        int graphStartX = (width - graphWidth) / 2;
        // Taking a third of the free height leaves twice as much room below for labels, e.g. panel
        // 100 high and bar 40 give graphY 20, with 40 pixels under the bar.
        int graphY = (height - graphHeight) / 3;

        // Calculate the ranges.
        double totalRange = this.maxValue - this.minValue;
        // This starts as the band width and is widened further down to include an out-of-band
        // value.
        double adjustedRange = totalRange;

        // Calculate the fixed widths for out-of-range sections (red bars).
        int outOfBoundsWidth = (int) (0.1 * graphWidth);

        // The width of the in-bounds section (green bar).
        int inRangeWidth = graphWidth - 2 * outOfBoundsWidth;

        // Draw the left red out-of-range section of the graph.
        if (this.status == Dcr.Communication.TriosLink.Models.MethodResults.MethodRunStatus.Canceled)
        {
            // For a Canceled run this branch only sets the paint and fills nothing.
            g2d.setPaint(gradientGreyPaint);
        }
        else
        {
            g2d.setPaint(gradientRedPaint);
            // Example: graphWidth 200 gives outOfBoundsWidth 20 and inRangeWidth 160, so the fills
            // are red 20, green 160, red 20.
            g2d.fillRect(graphStartX, graphY, outOfBoundsWidth, graphHeight);

            // Draw the in-range (green) section of the graph.
            g2d.setPaint(gradientGreenPaint);
            g2d.fillRect(graphStartX + outOfBoundsWidth, graphY, inRangeWidth, graphHeight);

            // Draw the right red out-of-range section of the graph.
            g2d.setPaint(gradientRedPaint);
            g2d.fillRect(graphStartX + outOfBoundsWidth + inRangeWidth, graphY, outOfBoundsWidth, graphHeight);
        }

        // Widens the scale to reach the value, e.g. min 0, max 100 and current -25 give
        // adjustedRange 125.
        if (currentValue < minValue) {
            adjustedRange = this.maxValue - currentValue;
        }

        else if (currentValue > maxValue) {
            adjustedRange = currentValue - this.minValue;
        }

        // Equals currentValue when it is below min and min otherwise, so in the example above it
        // is -25.
        double adjustedMinValue = this.minValue - (currentValue < minValue ? this.minValue - currentValue : 0);

        if ((this.status == Dcr.Communication.TriosLink.Models.MethodResults.MethodRunStatus.Canceled))
        {
            // Canceled runs get a 2-pixel strip on the bar's top edge and a 1-pixel strip on its
            // bottom edge.
            g2d.setColor(this.styleProvider.getBarGraphEmptyBorderColor());
            g2d.fillRect(graphStartX, graphY, graphWidth, 2);
            g2d.fillRect(graphStartX, graphY + graphHeight - 2, graphWidth, 1);
        }

        // The value label is the localised number, a space and the unit, measured in the font it
        // is later drawn with.
        String formattedCurrentValue = String.format("%s %s", this.localizer.formatDouble(currentValue, this.numberOfDecimals), this.unit);
        int currentValueWidth = g2d.getFontMetrics(this.actualValueFont).stringWidth(formattedCurrentValue);

        String onlyMinValue = this.localizer.formatDouble(minValue, this.numberOfDecimals);
        int onlyMinValueWidth = g2d.getFontMetrics(this.styleProvider.getBarGraphMaxMinValueFont()).stringWidth(onlyMinValue);
        String onlyMaxValue = this.localizer.formatDouble(maxValue, this.numberOfDecimals);
        int onlyMaxValueWidth = g2d.getFontMetrics(this.styleProvider.getBarGraphMaxMinValueFont()).stringWidth(onlyMaxValue);

        // Being zero, every bufferSpace term below leaves its position unchanged.
        int bufferSpace = 0;

        // Absolute x of the bar's right edge, which every right-aligned label and tick uses.
        int graphEnd = graphStartX + graphWidth;

        //Draw the low out-of-range value.
        int outOfRangeWidth = 0;
        if (this.status == Dcr.Communication.TriosLink.Models.MethodResults.MethodRunStatus.Canceled)
        {
            g2d.setPaint(gradientGreyPaint);
        }
        else
        {
            g2d.setPaint(gradientRedPaint);
            if (currentValue < minValue)
            {
                // Example with graphStartX 50 (graphEnd 250), min 0, max 100, current -25:
                // 25/125*160+20 = 52, so red covers 52 pixels from the bar's left edge over the
                // left band and part of the green.
                outOfRangeWidth = (int)(((minValue - currentValue)/adjustedRange) * inRangeWidth + outOfBoundsWidth);
                // If the fill would pass graphEnd minus the max label width, its width is clipped
                // to graphEnd minus the larger of that label width and outOfBoundsWidth.
                if (outOfRangeWidth > graphEnd - (onlyMaxValueWidth + bufferSpace))
                {
                    if (onlyMaxValueWidth < outOfBoundsWidth)
                        g2d.fillRect(graphStartX, graphY, graphEnd - (outOfBoundsWidth + bufferSpace), graphHeight);
                    else
                        g2d.fillRect(graphStartX, graphY, graphEnd - (onlyMaxValueWidth + bufferSpace), graphHeight);
                }
                else
                    g2d.fillRect(graphStartX, graphY, outOfRangeWidth, graphHeight);
            }
            //Draw the high out-of-range value.
            else if (currentValue > maxValue)
            {
                // Mirrors the low case, e.g. current 125 gives 25/125*160+20 = 52, filled from
                // graphEnd-52 to graphEnd.
                outOfRangeWidth = (int)(((currentValue - maxValue)/adjustedRange) * inRangeWidth + outOfBoundsWidth);
                // When the fill's left edge would fall below the min label width, the fill instead
                // starts at x equal to the larger of onlyMinValueWidth and outOfBoundsWidth.
                if ((graphEnd - outOfRangeWidth) < (onlyMinValueWidth + bufferSpace))
                {
                    if (onlyMinValueWidth < outOfBoundsWidth)
                        g2d.fillRect(outOfBoundsWidth + bufferSpace, graphY, outOfRangeWidth, graphHeight);
                    else
                        g2d.fillRect(onlyMinValueWidth + bufferSpace, graphY, outOfRangeWidth, graphHeight);
                }
                else
                    g2d.fillRect(graphEnd - outOfRangeWidth, graphY, outOfRangeWidth, graphHeight);
            }

        }


        // Calculate the position of the pointer based on the current value within the adjusted range.
        double position = (currentValue - adjustedMinValue) / adjustedRange;
        // With graphStartX 50: current 50 in 0..100 gives position 0.5 and xPos 150; current -25
        // gives position 0 and xPos 70; current 125 gives position 1 and xPos 230.
        int xPos = (int) (position * inRangeWidth) + graphStartX + outOfBoundsWidth;

        if (this.status != Dcr.Communication.TriosLink.Models.MethodResults.MethodRunStatus.Canceled)
        {
            // Define the pointer triangle.
            int[] xPoints = {xPos, xPos - 8, xPos + 8};
            // The apex sits 8 pixels below the bar's top edge and the 16-pixel base lies on that
            // edge, so the triangle points down into the bar.
            int[] yPoints = {graphY + 8, graphY, graphY};

            // Start at the first point (apex of the triangle).
            GeneralPath pointer = new GeneralPath();
            pointer.moveTo(xPoints[0], yPoints[0]);

            // Iterate through the rest of the points and draw lines to them.
            for (int i = 1; i < xPoints.length; i++) {
                pointer.lineTo(xPoints[i], yPoints[i]);
            }

            // Close the triangle path by connecting the last point to the first.
            pointer.closePath();

            // Draw the triangle pointer.
            g2d.setColor(this.wedgeColor);
            g2d.fill(pointer);

            // Draw the actual value
            g2d.setFont(this.actualValueFont);
            g2d.setColor(this.styleProvider.getSampleInfoMessageFontColor());

            //check to see if it gets to much with the current value
            double maxW = graphStartX + position * graphWidth + currentValueWidth / 2;
            // These estimate the edges of a label centred at position times the full graphWidth,
            // with the width halved by integer division.
            double minW = graphStartX + position * graphWidth - currentValueWidth / 2;

            // Values above max right-align the label at graphEnd and values below min left-align
            // it at graphStartX; an in-band value is centred on the pointer unless the estimate
            // overflows an edge, e.g. width 40 at position 0.5 gives x 130.
            if ((maxW > graphEnd && currentValue <= maxValue) || (currentValue > maxValue))
                xPos = graphEnd - currentValueWidth;
            else if ((minW < graphStartX && currentValue >= minValue) || (currentValue < minValue))
                xPos = graphStartX;
            else
                xPos -= currentValueWidth / 2;

            // When min equals max and current equals them, position is 0/0, so the label is pinned
            // to x 0.
            if (Double.isNaN(position))
                xPos = 0;

            // The baseline is 4 pixels above the bar, so the text sits just over the pointer.
            g2d.drawString(formattedCurrentValue, xPos, graphY - 4);
        }

        // The widths used below for the value and min/max labels were measured with the fonts
        // they are drawn in, so label positions computed from those widths do not depend on
        // where these setFont calls sit.
        g2d.setFont(this.styleProvider.getBarGraphMaxMinValueFont());

        //draw the min and max value string
        if (this.status != Dcr.Communication.TriosLink.Models.MethodResults.MethodRunStatus.Canceled)
        {
            // Limit labels use the baseline graphY+34, under the bar; on the low side the min
            // label is right-aligned to the fill's edge when the fill is wider than the label, and
            // otherwise starts at the bar start.
            if (currentValue < minValue)
            {
                if (outOfRangeWidth > graphEnd - (onlyMaxValueWidth + bufferSpace))
                {
                    if (onlyMinValueWidth < outOfBoundsWidth)
                        g2d.drawString(onlyMinValue, (graphEnd - (onlyMaxValueWidth + onlyMinValueWidth + outOfBoundsWidth)), graphY + 34);
                    else
                        g2d.drawString(onlyMinValue, (graphEnd - (onlyMaxValueWidth + onlyMinValueWidth)), graphY + 34);
                }
                else if (outOfRangeWidth > onlyMinValueWidth)
                    g2d.drawString(onlyMinValue, graphStartX + outOfRangeWidth - onlyMinValueWidth, graphY + 34);
                else if (outOfRangeWidth > onlyMinValueWidth + onlyMaxValueWidth)
                    g2d.drawString(onlyMinValue, graphStartX + outOfRangeWidth - onlyMinValueWidth, graphY + 34);
                else if (outOfRangeWidth < onlyMinValueWidth)
                    g2d.drawString(onlyMinValue, graphStartX, graphY + 34);
                else
                    g2d.drawString(onlyMinValue, graphStartX + outOfRangeWidth, graphY + 34);

                // Both branches right-align the max label at graphEnd.
                if (outOfRangeWidth > graphEnd - (onlyMaxValueWidth + bufferSpace))
                    g2d.drawString(onlyMaxValue, graphEnd - onlyMaxValueWidth + bufferSpace, graphY + 34);
                else
                    g2d.drawString(onlyMaxValue, graphEnd - onlyMaxValueWidth + bufferSpace, graphY + 34);
            }
            else if (currentValue > maxValue)
            {
                // The min label stays at graphStartX unless the fill was clipped and the label is
                // narrower than outOfBoundsWidth; it then ends at x outOfBoundsWidth.
                if ((graphEnd - outOfRangeWidth) < (onlyMinValueWidth + bufferSpace))
                {
                    if (onlyMinValueWidth < outOfBoundsWidth)
                        g2d.drawString(onlyMinValue, outOfBoundsWidth - onlyMinValueWidth, graphY + 34);
                    else
                        g2d.drawString(onlyMinValue, graphStartX, graphY + 34);
                }
                else
                    g2d.drawString(onlyMinValue, graphStartX, graphY + 34);

                // The max label follows the fill, e.g. fill 52, label 30 and a min label that is
                // not too wide reach the last branch and sit at graphEnd-52, the fill's left edge.
                if ((graphEnd - outOfRangeWidth) < (onlyMinValueWidth + bufferSpace))
                {
                    if (onlyMinValueWidth < outOfBoundsWidth)
                        g2d.drawString(onlyMaxValue, graphStartX + outOfBoundsWidth + bufferSpace, graphY + 34);
                    else
                        g2d.drawString(onlyMaxValue, graphStartX + onlyMinValueWidth + bufferSpace, graphY + 34);
                }
                else if (outOfRangeWidth > onlyMaxValueWidth && graphWidth - outOfRangeWidth < onlyMinValueWidth + onlyMaxValueWidth)
                    g2d.drawString(onlyMaxValue, (graphEnd - onlyMaxValueWidth - (outOfRangeWidth - onlyMaxValueWidth)), graphY + 34);
                else if (outOfRangeWidth > (onlyMinValueWidth + onlyMaxValueWidth))
                    g2d.drawString(onlyMaxValue, (graphEnd - onlyMaxValueWidth), graphY + 34);
                else if (outOfRangeWidth < onlyMaxValueWidth)
                    g2d.drawString(onlyMaxValue, (graphEnd - onlyMaxValueWidth), graphY + 34);
                else
                    g2d.drawString(onlyMaxValue, (graphEnd - outOfRangeWidth), graphY + 34);
            }
            else
            {
                // For an in-band value the labels go at the bar's two ends, min left-aligned and
                // max right-aligned.
                g2d.drawString(onlyMinValue, graphStartX, graphY + 34);
                g2d.drawString(onlyMaxValue, graphEnd - onlyMaxValueWidth + bufferSpace, graphY + 34);
            }
        }
        else
        {
            // Canceled runs use the same end placement.
            g2d.drawString(onlyMinValue, graphStartX, graphY + 34);
            g2d.drawString(onlyMaxValue, graphEnd - onlyMaxValueWidth, graphY + 34);
        }

        // Draw the minimum and maximum value lines for the green range.
        g2d.setColor(this.styleProvider.getBarGraphBlackColor());

        // Each tick runs 18 pixels down from the bar's top edge.
        if (this.status != Dcr.Communication.TriosLink.Models.MethodResults.MethodRunStatus.Canceled)
        {
            if (currentValue < minValue)
            {
                // On the low side one tick marks the fill's right edge, or the clipped edge, and
                // the other the right band boundary.
                if (outOfRangeWidth > graphEnd - (onlyMaxValueWidth + bufferSpace))
                    g2d.drawLine(graphEnd - (onlyMaxValueWidth + bufferSpace), graphY, graphEnd - (onlyMaxValueWidth + bufferSpace), graphY + 18);
                else
                    g2d.drawLine(graphStartX + outOfRangeWidth, graphY, graphStartX + outOfRangeWidth, graphY + 18);

                g2d.drawLine(graphEnd - outOfBoundsWidth, graphY, graphEnd - outOfBoundsWidth, graphY + 18);
            }
            else if (currentValue > maxValue)
            {
                // On the high side one tick marks the left band boundary and the other the fill's
                // start, as placed above.
                g2d.drawLine(graphStartX + outOfBoundsWidth, graphY, graphStartX + outOfBoundsWidth, graphY + 18);

                if ((graphEnd - outOfRangeWidth) < (onlyMinValueWidth + bufferSpace))
                {
                    if (onlyMinValueWidth < outOfBoundsWidth)
                        g2d.drawLine(graphStartX + bufferSpace + outOfBoundsWidth, graphY, graphStartX + bufferSpace + outOfBoundsWidth, graphY + 18);
                    else
                        g2d.drawLine(onlyMinValueWidth + bufferSpace, graphY, onlyMinValueWidth + bufferSpace, graphY + 18);
                }
                else
                    g2d.drawLine(graphEnd - outOfRangeWidth, graphY, graphEnd - outOfRangeWidth, graphY + 18);
            }
            else
            {
                // For an in-band value the ticks mark both edges of the green band.
                g2d.drawLine(graphStartX + outOfBoundsWidth, graphY, graphStartX + outOfBoundsWidth, graphY + 18);
                g2d.drawLine(graphEnd - outOfBoundsWidth, graphY, graphEnd - outOfBoundsWidth, graphY + 18);
            }

        }
        else
        {
            // Canceled runs mark the bar's two outer ends.
            g2d.drawLine(graphStartX, graphY, graphStartX, graphY + 18);
            g2d.drawLine(graphEnd, graphY, graphEnd, graphY + 18);

        }

    }
}
