package TelneRel;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Static helpers that report errors in a modal dialog together with a stack trace.
 */
public class TestHelper {

    /**
     * Displays an exception to the user in a popup notice
     * @param parent Parent GUI component that displays the notice
     * @param ex Exception object to display to the user
     */
    public static void showError(Component parent, Exception ex) {
        // A null message selects the form without the message section. args is then empty.
        TestHelper.showError(parent, ex, null);
    }

    /**
     * Same as above, but also prints an additional text message.
     * @param message format string of the additional message, or null for none
     * @param args arguments for the format string
     */
    public static void showError(Component parent, Exception ex, String message, Object... args) {
        // ex must not be null; it is dereferenced here before anything is shown.
        String stackTrace = TestHelper.stackTraceToString(ex.getStackTrace());
        String newMessage = (message == null)
                ? String.format("Exception:\n'%s'", ex.toString())
                : String.format("Exception:\n'%s'\n\nmessage:\n'%s'", ex.toString(), String.format(message, args));
        newMessage = String.format("%s\n\nStackTrace:\n%s", newMessage, stackTrace);

        JOptionPane.showMessageDialog(parent, newMessage, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Same as above, but skips exception metadata and prints the stack trace
     * of the current thread.
     */
    public static void showError(Component parent, String message, Object... args) {
        // This trace is of the calling thread, so its top entries are the frames of getStackTrace
        // and of this method.
        StackTraceElement[] stackTraceSrc = Thread.currentThread().getStackTrace();
        String stackTrace = TestHelper.stackTraceToString(stackTraceSrc);
        // A null message leaves this empty, and the dialog then opens with two blank lines.
        String newMessage = (message == null) ? "" : String.format("message:\n'%s'", String.format(message, args));
        newMessage = String.format("%s\n\nStackTrace:\n%s", newMessage, stackTrace);

        JOptionPane.showMessageDialog(parent, newMessage, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static String stackTraceToString(StackTraceElement[] stack) {
        return stackTraceToString(stack, "\n");
    }

    public static String stackTraceToString(StackTraceElement[] stack, String delim) {
        // A null or empty stack gives "<empty>". Otherwise every frame is followed by delim, the
        // last one included: two frames give "a\nb\n".
        if (stack == null || stack.length == 0) return "<empty>";

        StringBuilder aString = new StringBuilder();

        for (StackTraceElement el : stack) {
            aString.append(String.format("%s%s", el.toString(), delim));
        }

        return aString.toString();
    }
}
