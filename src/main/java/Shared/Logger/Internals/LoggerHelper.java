/*
 * Static helpers that render log data as text and report the logger's own failures.
 * getOriginElement uses isTAStackTraceElement to find the first frame outside the logger's
 * classes. The two format methods render frames as 'Class.method() line N' with the package
 * removed. formatMessage expands an entry's format string and adds the exception text for Error
 * entries. The two handle methods print to standard output, and LoggerQueue falls back on them
 * when a put or a writer fails.
 */
package Shared.Logger.Internals;

import com.google.common.collect.ImmutableMap;

public final class LoggerHelper {
    /**
     * Returned when no frame qualifies; it formats as 'null.null() line -1'.
     */
    public static final StackTraceElement defaultStackTraceElement = new StackTraceElement("null", "null", "null", -1);

    public static final ImmutableMap<Severity, String> severityNameMap = ImmutableMap.of(
                Severity.Info, "INFO",
                Severity.Warning, "WARNING",
                Severity.Error, "ERROR",
                Severity.Comment, "COMMENT"
            );

    /**
     * Returns the first accepted frame in array order. For a Thread.getStackTrace array that is
     * the innermost accepted caller, as index 0 is the running frame. Null or empty input gives
     * the default element.
     */
    public static StackTraceElement getOriginElement(StackTraceElement[] stackTrace) {
        if (stackTrace == null || stackTrace.length == 0) {
            return defaultStackTraceElement;
        }

        for (StackTraceElement stackTraceElement: stackTrace) {
            if (isTAStackTraceElement(stackTraceElement)) {
                return stackTraceElement;
            }
        }

        return defaultStackTraceElement;
    }

    /**
     * Accepts class names with one of the four listed prefixes unless they also start with one of
     * the two logger prefixes, so the origin search skips the logger's own frames.
     */
    public static boolean isTAStackTraceElement(StackTraceElement stackTraceElement) {
        if (stackTraceElement == null) {
            return false;
        }
        return (
                    stackTraceElement.getClassName().startsWith("Dcr") ||
                    stackTraceElement.getClassName().startsWith("RheoGuide") ||
                    stackTraceElement.getClassName().startsWith("JaltaRen") ||
                    stackTraceElement.getClassName().startsWith("SharedDependencies")
                ) && !(
                    stackTraceElement.getClassName().startsWith("Dcr.Shared.DcrLogger") ||
                    stackTraceElement.getClassName().startsWith("SharedDependencies.Shared.Logger")
                );
    }

    public static String getSeverityName(Severity severity) {
        return severityNameMap.get(severity);
    }

    public static String formatStackTrace(StackTraceElement[] stackTrace, String elementDelimiter) {
        StringBuilder stringBuilder = new StringBuilder();

        for (StackTraceElement stackTraceElement: stackTrace) {
            String message = String.format("%s%s",
                formatStackTraceElement(stackTraceElement),
                elementDelimiter == null ? "" : elementDelimiter
            );
            stringBuilder.append(message);
        }

        return stringBuilder.toString();
    }

    public static String formatStackTraceElement(StackTraceElement stackTraceElement) {
        return String.format("%s.%s() line %d",
                        stackTraceElement == null ? "null" : stripPath(stackTraceElement.getClassName()),
                        stackTraceElement == null ? "null" : stackTraceElement.getMethodName(),
                        stackTraceElement == null ? -1 : stackTraceElement.getLineNumber()
                    );
    }

    public static String stripClassPath(String className) {
        if (className.startsWith("Bqr")) {
            return stripPath(className);
        }

        return className;
    }

    /**
     * Keeps the text after the last dot; without a dot lastIndexOf gives -1, so the whole name is
     * returned.
     */
    public static String stripPath(String pathItemName) {
        return pathItemName.substring(pathItemName.lastIndexOf(".") + 1);
    }

    /**
     * Error entries give "Exception: '<throwable or null>', Additional Message: '<text>', " with
     * the trailing comma and space; other severities give just the formatted text.
     */
    public static String formatMessage(QueueEntry queueEntry) {
        String additionalMessage = String.format(queueEntry.getFormat(), queueEntry.getArgs());
        if (queueEntry.getSeverity() == Severity.Error) {
            StringBuilder stringBuilder = new StringBuilder();
            Throwable throwableToLog = queueEntry.getThrowableToLog();
            
            stringBuilder.append("Exception: '");
            stringBuilder.append(throwableToLog == null ? "null" : throwableToLog.toString());
            stringBuilder.append("', ");
            
            stringBuilder.append("Additional Message: '");
            stringBuilder.append(additionalMessage);
            stringBuilder.append("', ");
            
            return stringBuilder.toString();
        } else {
            return additionalMessage;
        }
    }

    public static void handleLoggerException(Exception exceptionToHandle) {
        System.out.println(exceptionToHandle.toString());
    }

    public static void handleLoggerMessage(String format, Object... args) {
        System.out.println(String.format(format, args));
    }
}
