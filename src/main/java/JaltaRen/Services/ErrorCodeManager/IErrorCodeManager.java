package JaltaRen.Services.ErrorCodeManager;

import java.util.Locale;
import java.util.concurrent.Future;

public interface IErrorCodeManager
{

    /**
     * Null until a locale has been loaded successfully.
     */
    Locale getLocale();

    /**
     * Sets the locale.
     *
     * @param locale The new locale.
     * @return A Future<Boolean>, which returns true if successful, false otherwise.
     */
    Future<Boolean> setLocaleAsync(Locale locale,
                                   int timeoutMS);

    /**
     * The stored message is used as a format string, and formatArgs fill its placeholders.
     */
    String getErrorText(int errorCode,
                        Object ... formatArgs);

    /**
     * False for every code until a locale's map has been loaded.
     */
    boolean containsErrorCode(int errorCode);
}
