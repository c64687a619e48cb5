/*
 * Produces a raw-typed ILocalizer per Locale, declaring IllegalArgumentException on failure.
 */
package Dcr.UserInterface.Shared.ResourceManager;

import java.util.Locale;

public interface ILocalizerFactory
{
    ILocalizer getLocalizer(Locale locale) throws IllegalArgumentException;
}
