/*
 * Checks that a locale's three-letter language code is in a fixed supported list. It then creates
 * a Localizer over the LocalizedStringId enum, with bundles from the injected factory.
 */
package Dcr.UserInterface.Shared.ResourceManager;

import Dcr.Shared.ArgumentHelper;

import com.google.common.collect.ImmutableList;

import java.util.Locale;

public class LocalizerFactory implements ILocalizerFactory
{
  /**
   * Hard code languages here, and register them in getResourceBundle().
   */
  public static final ImmutableList supportedISO3Languages = ImmutableList.of("eng", "zho", "deu", "jpn");

  private final IResourceBundleFactory resourceBundleFactory;

  public LocalizerFactory(IResourceBundleFactory resourceBundleFactory)
      throws IllegalArgumentException
  {
    this.resourceBundleFactory = ArgumentHelper.throwIfNull(resourceBundleFactory, "resourceBundleFactory");
  }

  @Override
  public ILocalizer getLocalizer(Locale locale)
  {
    ArgumentHelper.throwIfNull(locale, "locale");
    // A language outside the list, such as "fra" for French, is rejected here before any bundle is
    // requested, while "eng" for English passes.
    if(!supportedISO3Languages.contains(locale.getISO3Language()))
    {
      String message =
          String.format("Language code '%s' is not supported at this time.", locale.getISO3Language());
      throw new IllegalArgumentException(message);
    }
    return new Localizer<>(locale, this.resourceBundleFactory, LocalizedStringId.class);
  }
}
