/*
 * Looks up strings by an enum key of type Tenum and formats Double values with a decimal limit for
 * one Locale.
 */
package Dcr.UserInterface.Shared.ResourceManager;

import java.util.Locale;

/**
 * Localizer resources
 * 
 */
public interface ILocalizer<Tenum extends Enum<Tenum>>
{
    String getString(Tenum key);    

    String formatDouble(Double value, int maxDecimalCount);
    
    String formatDouble(Double value, int maxDecimalCount, boolean alwaysDisplayAllDecimals);

    Locale getLocale();
}
