/*
 * Loads the error messages for a locale from a UTF-16 text file in local storage and parses them
 * into an immutable code-to-message map. getErrorCodeDataAsync builds the path from the locale's
 * language and reads the whole file through the storage provider on a shared background pool. It
 * then passes the text to transformRawText, which splits it into lines and keeps every entry that
 * processLine returns. The static helpers use no instance state.
 */
package JaltaRen.Services.ErrorCodeManager;

import Shared.ArgumentHelper;
import Shared.IntegerHelper;
import Shared.Logger.ILogger;
import Shared.StorageProvider.IStorageProvider;
import Shared.StorageProvider.StorageProviderReadAllTextAsyncResponse;
import Shared.TimeoutHelper;
import Shared.TryParseResult;

import com.google.common.collect.ImmutableMap;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LocalFileErrorCodeDataSource implements IErrorCodeDataSource
{
    
    /**
     * The single %s receives the upper-cased language code from buildFilePath.
     */
    public static final String FILE_NAME_BASE = "/home/pi/FendaDex/ARES_%s.STR";
    
    /**
     * Static and shared by every instance; each load holds one thread while it waits on the
     * storage read.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    
    private final IStorageProvider storageProvider;
    private final ILogger logger;
    
    public LocalFileErrorCodeDataSource(final IStorageProvider storageProvider,
                                        final ILogger logger)
    {
        ArgumentHelper.throwIfNull(storageProvider, "storageProvider");
        ArgumentHelper.throwIfNull(logger, "logger");
        
        this.storageProvider = storageProvider;
        this.logger = logger;
    }
    
    @Override
    public Future<ImmutableMap<Integer, String>> getErrorCodeDataAsync(final Locale locale,
                                                                       final int timeoutMS)
    {
        // Checked on the caller's thread, so bad arguments throw at once instead of failing the
        // returned Future.
        ArgumentHelper.throwIfNull(locale, "locale");
        TimeoutHelper.throwIfInvalid(timeoutMS, "timeoutMS");
        Callable<ImmutableMap<Integer, String>> call = new Callable<ImmutableMap<Integer, String>>()
        {
            @Override
            public ImmutableMap<Integer, String> call() throws Exception
            {
                final String filePath = buildFilePath(FILE_NAME_BASE, locale, logger);
                Future<StorageProviderReadAllTextAsyncResponse> future = storageProvider.
                        readAllTextAsync(filePath, StandardCharsets.UTF_16, timeoutMS);
                // The read gets timeoutMS, but this get() itself waits with no limit of its own.
                StorageProviderReadAllTextAsyncResponse response = future.get();
                // A failed read throws, so the Future fails and the previous locale is kept.
                if (!response.getOk())
                {
                    // Logged before throwing so the provider's error code and detail are kept; the
                    // exception carries only the path.
                    logger.error("response { Ok): %b, Code: %s, Message: %s }",
                                 response.getOk(), response.getError().getCode(),
                                 response.getError().getDetail());
                    throw new IllegalStateException(String.format(
                            "Could not read the error code file '%s'", filePath));
                }
                
                final String rawText = response.getData();
                
                // Parsing runs on this pool thread, so an exception from it, such as one for
                // duplicate codes, also fails the Future.
                return transformRawText(rawText, logger);
            }
        };
        return executorService.submit(call);
    }
    
    /**
     * Transforms the raw STR file data into a map of error codes to messages.
     *
     * @param rawText The rawText.
     * @return The map of error codes to messages.
     */
    public static ImmutableMap<Integer, String> transformRawText(final String rawText,
                                                                final ILogger logger)
    {
        ArgumentHelper.throwIfNull(logger, "logger");
        
        // Null or empty text gives an empty map rather than an error, so the load succeeds and
        // every code then reads as unknown.
        if (rawText == null || rawText.isEmpty())
        {
            return ImmutableMap.of();
        }
        
        ImmutableMap.Builder<Integer, String> builder = ImmutableMap.<Integer, String>builder();
        final String[] lines;
        try
        {
            // Handles both LF and CRLF endings; a lone CR does not end a line.
            lines = rawText.split("\\r?\\n");
        }
        catch (Exception ex)
        {
            logger.error(ex);
            return ImmutableMap.of();
        }
        
        for (String line : lines)
        {
            MapEntry mapEntry = processLine(line);
            if (mapEntry != null)
            {
                // ImmutableMap.Builder rejects duplicate keys when build() runs, so a code listed
                // twice makes the whole load throw.
                builder.put(mapEntry);
            }
        }
        
        return builder.build();
    }
    
    /**
     * Processes a line from the STR file.
     *
     * @param line The line.
     * @return The map entry, or null if the line holds no error code.
     */
    public static MapEntry processLine(final String line)
    {
        if (line == null || line.isEmpty())
        {
            return null;
        }
        
        if (line.startsWith("//")
            || line.startsWith("/*"))
        {
            return null;
        }
        
        if (line.trim().isEmpty())
        {
            return null;
        }
        
        // Limit 2 splits only at the first run of whitespace, so "1001 Motor %s  failed" gives
        // "1001" and "Motor %s  failed", keeping the inner spacing.
        String[] tokens = line.split("\\s+", 2);
        if (tokens.length != 1 && tokens.length != 2)
        {
            return null;
        }
        
        // A first token that does not parse as an integer drops the line.
        TryParseResult<Integer> parseResult = IntegerHelper.tryParse(tokens[0]);
        if (!parseResult.getOk())
        {
            return null;
        }
        
        // A bare code such as "1002" maps to an empty message.
        String message = "";
        if (tokens.length == 2)
        {
            message = tokens[1];
        }
        
        // Drops trailing CR or LF characters; a line that ended in \r\r\n still has one \r after
        // the split, and this removes it.
        while (message != null
               && !message.isEmpty()
               && (message.endsWith("\r")
                   || message.endsWith("\n")))
        {
            message = message.substring(0, message.length() - 1);
        }
        
        if (message == null)
        {
            message = "";
        }
        
        return new MapEntry(parseResult.getValue(), message);
    }
    
    /**
     * Builds the file path using the base file name and locale.
     *
     * @param fileNameBase The file name base.
     * @param locale       The locale.
     * @return The file path.
     */
    public static String buildFilePath(final String fileNameBase,
                                       final Locale locale,
                                       final ILogger logger)
    {
        ArgumentHelper.throwIfNull(fileNameBase, "fileNameBase");
        ArgumentHelper.throwIfNull(locale, "locale");
        ArgumentHelper.throwIfNull(logger, "logger");
        
        // Checked first because String.format ignores surplus arguments, so without %s every
        // locale would read the same file.
        if (!fileNameBase.contains("%s"))
        {
            throw new IllegalArgumentException(String.format(
                    "The fileNameBase ('%s') does not contain the required placeholder %%s",
                    fileNameBase));
        }
        
        // Only the language is used, so Locale.ENGLISH and Locale.US both give "EN"; the country
        // never selects a file.
        String languageCode = locale.getLanguage().toUpperCase();
        
        return String.format(fileNameBase, languageCode);
    }
    
    /**
     * Read-only key/value pair fed to ImmutableMap.Builder; setValue always throws.
     */
    public static class MapEntry implements Map.Entry<Integer, String>
    {
        
        private final Integer key;
        private final String value;
        
        public MapEntry(Integer key,
                        String value)
        {
            this.key = key;
            this.value = value;
        }
        
        @Override
        public Integer getKey()
        {
            return key;
        }
        
        @Override
        public String getValue()
        {
            return value;
        }
        
        @Override
        public String setValue(String value)
        {
            throw new UnsupportedOperationException("Not supported yet.");
        }
        
    }
    
}
