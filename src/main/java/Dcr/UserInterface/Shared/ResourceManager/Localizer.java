/*
 * Builds a read-only map from each constant of an enum to a localized string. The strings come
 * from the resource bundle a factory supplies for one locale. Numbers are formatted with that
 * locale's separators. All loading happens in the constructor, so later lookups are plain map
 * reads.
 */
package Dcr.UserInterface.Shared.ResourceManager;

import Dcr.Shared.ArgumentHelper;

import com.google.common.collect.ImmutableMap;

import java.util.Formatter;
import java.util.Locale;
import java.util.ResourceBundle;

public class Localizer<Tenum extends Enum<Tenum>> implements ILocalizer<Tenum>
{
  protected final IResourceBundleFactory resourceBundleFactory;
  protected final ResourceBundle resourceBundle;
  protected final Object [][] contents;
  protected final ImmutableMap<Tenum, String> stringMap;
  protected final Locale locale;

  public Localizer(Locale locale, IResourceBundleFactory resourceBundleFactory, Class<Tenum> enumType)
  {
    this.locale = ArgumentHelper.throwIfNull(locale, "locale");
    this.resourceBundleFactory = ArgumentHelper.throwIfNull(resourceBundleFactory, "resourceBundleFactory");
    ArgumentHelper.throwIfNull(enumType, "enumType");

    resourceBundle = resourceBundleFactory.getResourceBundle(this.locale);
    // The bundle must implement IDcrStringResource, or this cast throws ClassCastException.
    contents = ((IDcrStringResource)resourceBundle).getContents();

    ImmutableMap.Builder<Tenum, String> stringMapBuilder = ImmutableMap.builder();
    // The entry counts must match exactly, because the loop below reads one table row per enum
    // constant.
    if(enumType.getEnumConstants().length != contents.length)
    {
      throw new UnsupportedOperationException(
          String.format("Was expecting %d entries, but found %d", enumType.getEnumConstants().length, contents.length));
    }

    for(Tenum stringId : enumType.getEnumConstants())
    {
      // Row i belongs to the constant with ordinal i, so rows must follow the enum's declaration
      // order. Only the second column is read, and it must hold a String.
      stringMapBuilder.put(stringId, (String) contents[stringId.ordinal()][1]);
    }

    stringMap = stringMapBuilder.build();
  }

  @Override
  public String getString(Tenum stringId)
  {
    return stringMap.get(stringId);
  }

  @Override
  public String formatDouble(Double value, int numberOfDecimals)
  {
    return formatDouble(value, numberOfDecimals, true);
  }

  @Override
  public String formatDouble(Double value, int numberOfDecimals, boolean includeThousandsSeparator)
  {
    // Builds the pattern. For example, separator on with 2 decimals gives "%,.2f", and -3 decimals
    // is clamped to 0, giving "%,.0f".
    String formatString =
        String.format(
            "%%%s.%df", includeThousandsSeparator ? "," : "", numberOfDecimals < 0 ? 0 : numberOfDecimals);

    Formatter formatter = new Formatter(this.locale);

    return formatter.format(formatString, value).toString();
  }

  @Override
  public Locale getLocale()
  {
    return this.locale;
  }
}
