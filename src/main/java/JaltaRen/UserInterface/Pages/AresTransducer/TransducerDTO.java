/*
 * Holds one transducer's readings as public strings: a limits array, mode, overload, percent, unit
 * and value, with no checks of their own.
 */
package JaltaRen.UserInterface.Pages.AresTransducer;

public class TransducerDTO
{
    public String[] Limits;
    public String Mode;
    public String Overload;
    public String Percent;
    public String Unit;
    public String Value;
}
