/*
 * Receives the language a chooser selected, given as a string.
 */
package FendaDex;

public interface IMercuryLanguageChooserDelegate {
    public abstract void SelectLanguage(String language);
}
