/*
 * Settings value holding a single final locale, with equality on the locale alone and a hash
 * computed once and then cached.
 */
package Shared.PersistentSettingsManager;

import Shared.HashCodeHelper;

import java.util.Locale;

public class PersistentSettingsModel {
  public PersistentSettingsModel(Locale locale) {
    this.locale = locale;
  }

  public Locale getlocale() {
    return locale;
  }

  private final Locale locale;

  /**
   * Boxed so null means not yet computed; the locale is final, so the cached value stays valid.
   */
  private Integer hashCode;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null) {
      return false;
    } else if (obj instanceof PersistentSettingsModel) {
      PersistentSettingsModel other = (PersistentSettingsModel) obj;
      // Two models whose locales are both null count as equal.
      return (locale == null && other.getlocale() == null)
          || (locale != null && locale.equals(other.getlocale()));
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    if (hashCode == null) {
      hashCode = HashCodeHelper.combine(locale);
    }
    return hashCode;
  }
}
