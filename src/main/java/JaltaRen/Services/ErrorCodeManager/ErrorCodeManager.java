/*
 * Maps integer error codes to localized message templates loaded through an IErrorCodeDataSource,
 * and formats them on request. setLocaleAsync runs the load on a shared background pool. It swaps
 * in the new map and locale only after the data source's Future completes. The getters read that
 * state under the same lock, so they wait while a load holds it. Until a load succeeds the map is
 * null, every code counts as unknown, and getLocale returns null.
 */
package JaltaRen.Services.ErrorCodeManager;

import Dcr.Shared.ArgumentHelper;

import Shared.ITimeoutHelper;
import Shared.ITimeoutHelperFactory;
import Shared.Logger.ILogger;

import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ErrorCodeManager implements IErrorCodeManager
{

    public static final Locale DEFAULT_LOCALE = Locale.ENGLISH;

    /**
     * Static, so one cached pool serves every instance; each setLocaleAsync call occupies one pool
     * thread until its load ends.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    private volatile Locale locale;

    private final IErrorCodeDataSource errorCodeDataSource;
    private final ITimeoutHelperFactory timeoutHelperFactory;
    private final ILogger logger;
    /**
     * Guards errorCodeMap and locale together so a reader never pairs a map from one load with the
     * locale of another.
     */
    private final Object lockObject = new Object();
    private ImmutableMap<Integer, String> errorCodeMap;

    public ErrorCodeManager(final IErrorCodeDataSource errorCodeDataSource,
                            final ITimeoutHelperFactory timeoutHelperFactory,
                            final ILogger logger)
    {
        ArgumentHelper.throwIfNull(errorCodeDataSource, "errorCodeDataSource");
        ArgumentHelper.throwIfNull(timeoutHelperFactory, "timeoutHelperFactory");
        ArgumentHelper.throwIfNull(logger, "logger");

        this.errorCodeDataSource = errorCodeDataSource;
        this.timeoutHelperFactory = timeoutHelperFactory;
        this.logger = logger;
    }

    @Override
    public Future<Boolean> setLocaleAsync(final Locale locale,
                                          final int timeoutMS)
    {
        // Created on the calling thread before submission, so the budget also covers time spent
        // queued and waiting for the lock.
        final ITimeoutHelper timeoutHelper = this.timeoutHelperFactory.createNew(timeoutMS);

        return executorService.submit(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                try
                {
                    synchronized (lockObject)
                    {
                        // Already loaded for this locale
                        if (ErrorCodeManager.this.locale == locale)
                        {
                            return true;
                        }

                        // The lock is held across this blocking get(), so other loads and all
                        // getters wait for it. If get() throws, neither field is assigned and the
                        // previous map and locale stay in force.
                        ErrorCodeManager.this.errorCodeMap = errorCodeDataSource.getErrorCodeDataAsync(
                                locale, timeoutHelper.getRemainingTime()).get();
                        // Assigned only after the map, so the check above treats a locale as
                        // loaded only once its map is in place.
                        ErrorCodeManager.this.locale = locale;

                        return true;
                    }
                }
                catch (Exception ex)
                {
                    // Any exception from the load is reported as false rather than as a failed
                    // Future.
                    logger.error(ex);
                    return false;
                }
            }
        });
    }

    @Override
    public Locale getLocale()
    {
        synchronized (lockObject)
        {
            return this.locale;
        }
    }

    @Override
    public String getErrorText(int errorCode,
                               Object ... args)
    {
        String errorMessage;
        synchronized (lockObject)
        {
            // containsErrorCode takes the same lock again; Java monitors are reentrant, so this
            // nesting does not deadlock.
            if (!containsErrorCode(errorCode))
            {
                // Example: with no map loaded, code 42 yields "42 is an unknown error code." and
                // args are ignored.
                return String.format("%d is an unknown error code.", errorCode);
            }
            errorMessage = this.errorCodeMap.get(errorCode);
        }

        // Runs outside the lock; the stored message is a format template, so "Motor %s stalled"
        // with args {"2"} gives "Motor 2 stalled".
        return String.format(errorMessage, args);
    }

    @Override
    public boolean containsErrorCode(int errorCode)
    {
        synchronized (lockObject)
        {
            if (this.errorCodeMap == null)
            {
                return false;
            }
            return this.errorCodeMap.containsKey(errorCode);
        }
    }

}
