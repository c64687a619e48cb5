/*
 * Maps a locale's three-letter language code to a new instance of the matching string resource
 * bundle class.
 */
package Dcr.UserInterface.Shared.ResourceManager;

import Dcr.DcrStringResource_de;
import Dcr.DcrStringResource_en;
import Dcr.DcrStringResource_jp;
import Dcr.DcrStringResource_zh;
import Dcr.Shared.ArgumentHelper;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceBundleFactory implements IResourceBundleFactory
{
  @Override
  public ResourceBundle getResourceBundle(Locale locale)
  {
    ArgumentHelper.throwIfNull(locale, "locale");
    // These cases must list the same codes as LocalizerFactory.supportedISO3Languages. A new
    // bundle is created on each call and nothing is cached.
    switch(locale.getISO3Language())
    {
      case "eng":
        return new DcrStringResource_en();
      case "zho":
        return new DcrStringResource_zh();
      case "deu":
        return new DcrStringResource_de();
      case "jpn":
        return new DcrStringResource_jp();
      default:
        String message =
            String.format("Language code '%s' is not supported at this time.", locale.getISO3Language());
        throw new IllegalArgumentException(message);
    }
  }
}
