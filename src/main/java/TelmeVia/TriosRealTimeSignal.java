/*
 * Holds one signal reading: its name, its unit, the raw text joined with the unit, and a float
 * parsed from that text.
 */
package TelmeVia;

public class TriosRealTimeSignal 
{
    public String name;
    public String valueWithUnit;
    public float value; 
    public String unit;
    
    public TriosRealTimeSignal(String name, String value, String unit)
    {
        this.name = name;
        this.valueWithUnit = value + " " +unit;
        this.unit = unit;
        try
        {
            this.value = Float.parseFloat(value);
        }
        catch(NumberFormatException e)
        {
            // Text that is not a number, such as "N/A", still keeps valueWithUnit but gets 0.
            this.value = 0.0f;
        }
    }
}
