/*
 * Supplies the code-to-message map for one locale asynchronously, within the caller's time budget
 * in milliseconds.
 */
package JaltaRen.Services.ErrorCodeManager;

import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.concurrent.Future;

public interface IErrorCodeDataSource
{

    Future<ImmutableMap<Integer, String>> getErrorCodeDataAsync(Locale locale,
                                                                int timeoutMS);

}
