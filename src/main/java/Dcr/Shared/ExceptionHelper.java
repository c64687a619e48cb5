package Dcr.Shared;

/**
 * The Class ExceptionHelper.
 */
public final class ExceptionHelper
{
    /**
     * 
     * @param ex The exception.
     * 
     * @return The exception, formatted as a string.
     */
    public static String format(Exception ex)
    {
        // A null exception yields fixed text instead of a NullPointerException.
        if (ex == null)
        {
            return "Ex is null";
        }

        return String.format("Exception Type: '%s', Mesage: '%s', Stack Trace: '%s'",
            ex.getClass().getName(), ex.getMessage(), formatStackTrace(ex.getStackTrace(), ", "));
    }

    /**
     * Format a stack trace as a string.
     * 
     * @param stackTrace       The stack trace.
     * @param elementDelimiter The delimiter for each stack trace line.
     * 
     * @return The stack trace, formatted as a string.
     */
    public static String formatStackTrace(StackTraceElement[] stackTrace, String elementDelimiter)
    {
        StringBuilder stringBuilder = new StringBuilder();

        // Every element, including the last, is followed by the delimiter, and a null delimiter
        // adds nothing. stackTrace itself must not be null.
        for (StackTraceElement stackTraceElement : stackTrace)
        {
            String message = String.format("%s%s", formatStackTraceElement(stackTraceElement),
                elementDelimiter == null ? "" : elementDelimiter);
            stringBuilder.append(message);
        }

        return stringBuilder.toString();
    }

    /**
     * Format a stack trace item as a string.
     * 
     * @param stackTraceElement The stack trace item to format.
     * 
     * @return The stack trace element, formatted as a string.
     */
    public static String formatStackTraceElement(StackTraceElement stackTraceElement)
    {
        // A null element prints "null.null() line -1". Class names keep only their last dotted
        // part, so "Dcr.Shared.Event" becomes "Event".
        return String.format("%s.%s() line %d", stackTraceElement == null ? "null" :
            stripPath(stackTraceElement.getClassName()), stackTraceElement == null ? "null" :
            stackTraceElement.getMethodName(), stackTraceElement == null ? -1 :
            stackTraceElement.getLineNumber());
    }

    /**
     * Strip class path from class name, but only for class names starting with "Bqr", like "Bqr.App.RemoteManager".
     * Other class names are returned unchanged.
     * 
     * @param className The full class path, ie Bqr.App.RemoteManager.
     * 
     * @return The class name without paths, ie. RemoteManager.
     */
    public static String stripClassPath(String className)
    {
        // Matches any name that begins with "Bqr", whether or not a dot follows it.
        if (className.startsWith("Bqr"))
        {
            return stripPath(className);
        }
        else
        {
            return className;
        }
    }

    /**
     * Strip path and return just the tail, ie. remove "Dcr.Common."
     * 
     * @param pathItemName The path item name, ie Dcr.Common.PerformanceCounters.
     * 
     * @return The path item name without paths, ie. PerformanceCounters.
     */
    public static String stripPath(String pathItemName)
    {
        // With no dot, lastIndexOf gives -1 and the whole name is returned; a trailing dot yields
        // an empty string.
        return pathItemName.substring(pathItemName.lastIndexOf(".") + 1);
    }
}
