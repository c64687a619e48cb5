/*
 * Holds a Locale through setLocale and getLocale, and hands out an IResourceManager.
 */
package Dcr.UserInterface.Shared.ResourceManager;

import java.util.Locale;

public interface IResourceManagerFactory
{
    IResourceManager getResourceManager();

    void setLocale(Locale locale);

    Locale getLocale();
}
