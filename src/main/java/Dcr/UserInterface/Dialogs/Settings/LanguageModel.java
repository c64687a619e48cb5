/*
 * Pairs a display name with a Locale and gives value equality over both, so instances compare and
 * hash by content.
 */
package Dcr.UserInterface.Dialogs.Settings;

import Dcr.Shared.HashCodeHelper;

import java.util.Locale;

public class LanguageModel {
    /**
     * Cached hash; both fields are final, so the first computed value stays valid for the object's
     * life.
     */
    private Integer hashCode;

    private final String languageName;
    public String getlanguageName() {
        return languageName;
    }

    private final Locale locale;
    public Locale getlocale() {
        return locale;
    }

    public LanguageModel(final String languageName, final Locale locale)
    {
        this.languageName = languageName;
        this.locale = locale;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (obj instanceof LanguageModel) {
            LanguageModel other = (LanguageModel)obj;
            // Two null names or two null locales count as equal; a null on only one side makes the
            // models differ.
            return ((((languageName == null) && (other.getlanguageName() == null)) || ((languageName != null) && languageName.equals(other.getlanguageName()))) &&
                    (((locale == null) && (other.getlocale() == null)) || ((locale != null) && locale.equals(other.getlocale()))));
        } else
            return false;
    }

    @Override
    public int	hashCode()
    {
        // Computed on the first call from the same two fields that equals compares, so equal
        // models get equal hashes.
        if (hashCode == null)
            hashCode = HashCodeHelper.combine(languageName, locale);
        return hashCode;
    }
}
