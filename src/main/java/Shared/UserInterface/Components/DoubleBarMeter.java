/*
 * Supplies the Double arithmetic for the bar meter and, on the event queue, starts it on a -100 to
 * 100 scale centred at 0.
 */
package Shared.UserInterface.Components;

import Shared.MathHelper;

import java.awt.EventQueue;

public final class DoubleBarMeter extends BarMeter<Double>
{
    public DoubleBarMeter()
    {
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                DoubleBarMeter.this.initialize(-100.0, 0.0, 100.0, "-100", "0", "100");
            }
        });
    }

    @Override
    public Double calculatePercent(Double value, Double min, Double max)
    {
        // Divides by max, not by max - min, and clamps the result to 0..1. BarMeter passes
        // midValue as min and the far bound as max.
        double percent = (value - min) / max;

        if(percent < 0.0)
        {
            return 0.0;
        }

        if(percent > 1.0)
        {
            return 1.0;
        }

        return percent;
    }

    @Override
    public int calculateX(int startX, int endX, Double minValue, Double maxValue, Double value)
    {
        Double outputRange = new Double(endX - startX);
        Double inputRange = maxValue - minValue;
        Double clippedValue = MathHelper.limit(value, minValue, maxValue);
        // Example: width 400, bounds -100 to 100 and value 0 give 400*100/200 = 200.
        Double outputValue = (outputRange * (clippedValue - minValue) / inputRange);

        int outputX = startX + outputValue.intValue();

        return MathHelper.limit(outputX, startX, endX).intValue();
    }
}
