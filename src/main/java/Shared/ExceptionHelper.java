/*
 * Formats an exception as one line holding its class name, its message and each stack frame
 * written as Class.method() line N. format calls formatStackTrace, which calls
 * formatStackTraceElement, which uses stripPath to drop package names.
 */
package Shared;

public final class ExceptionHelper {
    public static String format(final Exception ex) {
        if (ex == null) {
            return "Ex is null";
        }
        return String.format(
                "Exception Type: '%s', Mesage: '%s', Stack Trace: '%s'",
                ex.getClass().getName(),
                ex.getMessage(),
                formatStackTrace(ex.getStackTrace(), ", "));
    }

    public static String formatStackTrace(final StackTraceElement[] stackTrace, final String elementDelimiter) {
        StringBuilder stringBuilder = new StringBuilder();
        // The delimiter is appended after every element, the last one included, and a null
        // delimiter appends nothing.
        for (StackTraceElement stackTraceElement : stackTrace) {
            String message = String.format(
                    "%s%s",
                    formatStackTraceElement(stackTraceElement),
                    (elementDelimiter == null) ? "" : elementDelimiter);
            stringBuilder.append(message);
        }
        return stringBuilder.toString();
    }

    public static String formatStackTraceElement(final StackTraceElement stackTraceElement) {
        return String.format(
                "%s.%s() line %d",
                stackTraceElement == null ? "null" : stripPath(stackTraceElement.getClassName()),
                stackTraceElement == null ? "null" : stackTraceElement.getMethodName(),
                stackTraceElement == null ? -1 : stackTraceElement.getLineNumber());
    }

    public static String stripClassPath(final String className) {
        if (className.startsWith("Bqr")) {
            return stripPath(className);
        }
        return className;
    }

    public static String stripPath(final String pathItemName) {
        // lastIndexOf gives -1 when there is no dot, so adding 1 starts at 0 and keeps the whole
        // name; "a.b.C" gives "C".
        return pathItemName.substring(pathItemName.lastIndexOf(".") + 1);
    }
}
