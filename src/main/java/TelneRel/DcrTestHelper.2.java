package TelneRel;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.ConsoleLogWriter;
import Dcr.Shared.DcrLogger.DcrFullLogger;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.ILogWriter;
import Dcr.Shared.DcrLogger.Internals.ILoggerQueue;
import Dcr.Shared.DcrLogger.Internals.QueueEntry;
import Dcr.Shared.DcrLogger.Internals.Severity;
import Dcr.Shared.ImmutableHelper;
import Dcr.UserInterface.DcrTouchscreenApp;
import Dcr.UserInterface.Shared.ResourceManager.IImageCreator;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;
import Dcr.UserInterface.Shared.ResourceManager.ImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.ResourceManager.Localizer;
import Dcr.UserInterface.Shared.ResourceManager.ResourceBundleFactory;
import Dcr.UserInterface.Shared.ResourceManager.ResourceBundleImageCreator;
import Dcr.UserInterface.Shared.ResourceManager.StyleProvider;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.Truncator.Truncator;
import Dcr.UserInterface.Shared.UiHelper;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.awt.Component;
import java.awt.EventQueue;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Future;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public final class DcrTestHelper {
    /**
     * SimpleDateFormat is not thread-safe, and this single instance is shared by every caller of
     * updateEventList.
     */
    private static final SimpleDateFormat dateFormat;
    private static final IDcrLogger testLogger;

    static {
        dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");

        // Minimal queue that writes each entry straight to the first log writer
        ImmutableList<ILogWriter> logWriters = ImmutableList.of(new ConsoleLogWriter());
        ILoggerQueue loggerQueue = new ILoggerQueue() {
            @Override
            public void start() {}

            @Override
            public Future queueLogEntryAsync(Severity severity, ImmutableList<ILogWriter> logWriters, String format, Object... args) {
                // Entries logged without a throwable are forwarded with a null throwable.
                return queueLogEntryAsync(severity, logWriters, null, format, args);
            }

            @Override
            public Future queueLogEntryAsync(Severity severity, ImmutableList<ILogWriter> logWriters,
                                             Throwable throwableToLog, String format, Object... args) {
                // The entry captures the calling thread's id and stack trace, so both describe the
                // code that logged, not a queue worker.
                QueueEntry queueEntry = new QueueEntry(-1,
                                                       -1,
                                                       -1L,
                                                       -1L,
                                                       logWriters,
                                                       new Date(),
                                                       severity,
                                                       Thread.currentThread().getId(),
                                                       Thread.currentThread().getStackTrace(),
                                                       throwableToLog,
                                                       format, args);
                // Only the first writer in the list receives the entry, and the call goes straight
                // to it instead of through a background queue.
                return logWriters.get(0).writeEntryAsync(queueEntry, 1000L);
            }

            @Override
            public void close() throws Exception {}
        };
        testLogger = new DcrFullLogger(
                loggerQueue,
                logWriters);
    }

    public static String buildUUID(char charToBuildUUID) {
        charToBuildUUID = Character.toUpperCase(charToBuildUUID);
        // Upper-casing first lets 'a' to 'f' pass the range check; buildUUID('a') returns
        // "AAAAAAAA-AAAA-AAAA-AAAA-AAAAAAAAAAAA".
        charToBuildUUID = ArgumentHelper.throwIfOutOfTwoCharacterRanges(charToBuildUUID, '0', '9', 'A', 'F', "charToBuildUUID");
        return "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx".replace('x', charToBuildUUID);
    }

    public static IDcrLogger getTestLogger() {
        return testLogger;
    }


    public static <T extends Enum<T>> ILocalizer<T> buildMockLocalizer(Class resourceClass) {
        return new Localizer<>(Locale.US, new ResourceBundleFactory(), LocalizedStringId.class);
    }

    public static IStyleProvider buildMockStyleProvider(Class resourceClass) {
        return new StyleProvider();
    }

    /**
     * On failure this shows an error dialog and returns null, so callers must handle a null
     * provider.
     */
    public static IImageProvider buildMockImageProvider(Class resourceClass) {
        try {
            ImmutableMap<IconId, ImmutableMap<IconStyleId, String>> iconMap = DcrTouchscreenApp.buildIconMap();
            ImmutableMap<ImageId, String> imageMap = DcrTouchscreenApp.buildImageMap();
            IImageCreator imageCreator = new ResourceBundleImageCreator(getTestLogger());

            return new ImageProvider(iconMap, imageMap, imageCreator, getTestLogger());
        } catch (Exception ex) {
            showError(null, ex);
            return null;
        }
    }

    public static ImmutableMap<IconStyleId, ImageIcon> buildFullButtonIconMap(String prefix, Class resourceClass) {
        return buildPartialButtonIconMap(prefix, true, resourceClass);
    }

    /**
     * The Disabled key is present only when includeDisabled is true; prefix "ok" loads
     * "/resources/dcr_ok_enabled.png" and "/resources/dcr_ok_pressed.png".
     */
    public static ImmutableMap<IconStyleId, ImageIcon> buildPartialButtonIconMap(String prefix, boolean includeDisabled, Class resourceClass) {
        ImmutableMap.Builder<IconStyleId, ImageIcon> builder = new ImmutableMap.Builder<IconStyleId, ImageIcon>();

        if (includeDisabled) {
            builder.put(IconStyleId.Disabled, new ImageIcon(resourceClass.getResource(String.format("/resources/dcr_%s_disabled.png", prefix))));
        }
        builder.put(IconStyleId.Enabled, new ImageIcon(resourceClass.getResource(String.format("/resources/dcr_%s_enabled.png", prefix))));
        builder.put(IconStyleId.Pressed, new ImageIcon(resourceClass.getResource(String.format("/resources/dcr_%s_pressed.png", prefix))));

        return builder.build();
    }

    public static void updateEventList(final JList eventList, final DefaultListModel<String> eventListModel, final Component parent, final String format, final Object... args) {
        // Produces entries such as "[14:03:07.125] connected"; the format arguments follow
        // String.format rules.
        String entry = String.format("[%s] %s", dateFormat.format(new Date()), String.format(format, args));
        // Inserting at index 0 keeps the newest entry at the top of the list.
        eventListModel.insertElementAt(entry, 0);

        // The model is changed on the caller's thread, while the list is rebound later on the
        // event dispatch thread.
        EventQueue.invokeLater(new Runnable() { public void run() {
            try {
                eventList.setModel(eventListModel);
            } catch (Exception ex) {
                showError(parent, ex);
            }
        }});
    }

    public static void showError(Component parent, Exception ex) {
        showError(parent, ex, null);
    }

    /**
     * A null format leaves out the message section; otherwise args are applied with String.format.
     */
    public static void showError(Component parent, Exception ex, String format, Object... args) {
        String stackTrace = stackTraceToString(ex.getStackTrace());
        String message = format == null
                ? String.format("Exception:\n'%s'", ex.toString())
                : String.format("Exception:\n'%s'\n\nmessage:\n'%s'", ex.toString(), String.format(format, args));
        message = String.format("%s\n\nStackTrace:\n%s",
                message,
                stackTrace);
        JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * The trace is the current thread's stack, since no exception is involved; a null format
     * leaves the message empty.
     */
    public static void showError(Component parent, String format, Object... args) {
        String stackTrace = stackTraceToString(Thread.currentThread().getStackTrace());
        String message = format == null
                ? ""
                : String.format("message:\n'%s'", String.format(format, args));
        message = String.format("%s\n\nStackTrace:\n%s",
                message,
                stackTrace);
        JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static String stackTraceToString(StackTraceElement[] stack) {
        return stackTraceToString(stack, "\n");
    }
    /**
     * The delimiter follows every element, including the last; a null or empty stack gives
     * "<empty>".
     */
    public static String stackTraceToString(StackTraceElement[] stack, String delimiter) {
        if (stack == null || stack.length == 0) {
            return "<empty>";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (StackTraceElement element : stack) {
            stringBuilder.append(String.format("%s%s", element.toString(), delimiter));
        }

        return stringBuilder.toString();
    }

    public static <T extends Enum<T>> ImmutableList<T> getNonDeprecatedEnumValues(Class<T> enumClass) {
        ImmutableList.Builder<T> builder = new ImmutableList.Builder<>();

        // getDeclaredFields also returns fields that are not constants, hence the isEnumConstant
        // filter; its order is not guaranteed to match declaration order.
        for (Field field : enumClass.getDeclaredFields()) {
            if (field.isEnumConstant() && !field.isAnnotationPresent(Deprecated.class)) {
                String name = field.getName();
                builder.add(Enum.valueOf(enumClass, name));
            }
        }

        return builder.build();
    }

    public static ITruncator getTruncator() {
        return new Truncator(testLogger);
    }

    /**
     * Null or empty input gives ""; the bytes are decoded as UTF-8, the inverse of textToBytes.
     */
    public static String bytesToText(ImmutableList<Byte> bytes) {
        if (bytes == null || bytes.size() == 0) {
            return "";
        }

        return StandardCharsets.UTF_8.decode(ImmutableHelper.toByteBuffer(bytes)).toString();
    }
    /**
     * Null or empty text gives an empty list; "é" encodes to two bytes.
     */
    public static ImmutableList<Byte> textToBytes(String text) {
        if (text == null || text.length() == 0) {
            return ImmutableList.of();
        }

        ByteBuffer byteBuffer = StandardCharsets.UTF_8.encode(text);
        return ImmutableHelper.listFromByteBuffer(byteBuffer);
    }

    public static void setTestText(JTextField messageLengthTextField, JTextArea testDataTextArea) {
        // A non-numeric length field makes parseInt throw NumberFormatException.
        int messageLength = Integer.parseInt(UiHelper.getTextFieldTextSafely(messageLengthTextField, testLogger));
        // The text is left unchanged when its length already matches, so existing test data is
        // kept.
        if (testDataTextArea.getText().length() == messageLength) {
            return;
        }

        String message = generateTestData(messageLength);
        UiHelper.setTextAreaTextSafely(testDataTextArea, message, testLogger);
    }
}
