/*
 * Lists the temperature units that a temperature reading on the top panel can carry.
 */
package JaltaRen.UserInterface.Panels.TopPanel;

public enum TemperatureUnitEnum
{
    Kelvin,
    Celcius,
    Fahrenheit,
    Rankine;
}
