/*
 * Supplies the java.util.ResourceBundle that holds resources for a requested Locale.
 */
package Dcr.UserInterface.Shared.ResourceManager;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource Bundle Factory
 *
 */
public interface IResourceBundleFactory
{
    ResourceBundle getResourceBundle(Locale locale);
}
