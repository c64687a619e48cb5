/*
 * Test and demo support for Swing front ends and logging: it stamps events into a list on the
 * Swing event thread and shows exceptions or messages with stack traces in error dialogs. It also
 * sizes and centres frames, supplies console-backed or no-op loggers, and lists enum constants
 * that are not deprecated. A single console logger is built once when the class loads;
 * getTestLogger and getTruncator both hand out that same instance.
 */
package Shared;

import Shared.Logger.ConsoleLogWriter;
import Shared.Logger.FullLogger;
import Shared.Logger.ILogWriter;
import Shared.Logger.ILogger;
import Shared.Logger.ILoggerFactory;
import Shared.Logger.Internals.ILoggerQueue;
import Shared.Logger.Internals.QueueEntry;
import Shared.Logger.Internals.Severity;
import Shared.Logger.NullLogger;
import Shared.Truncator.ITruncator;
import Shared.Truncator.Truncator;

import com.google.common.collect.ImmutableList;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Future;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;

public final class SharedTestHelper {
    /**
     * Gives the hour, minute, second and millisecond prefix for event list entries; this one
     * instance is shared by every call.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    private static final ILogger testLogger = getTestLoggerInternal();

    public static ILogger getTestLogger() {
        return testLogger;
    }
    
    public static void updateEventList(JList eventList, DefaultListModel<String> eventListModel, 
                                       Component parent, String format, Object... args) {
        
        // The text is built on the calling thread, so the timestamp records when the event was
        // reported, not when the list shows it.
        final String entry = String.format("[%s] %s", dateFormat.format(new Date()),                                    
                                     String.format(format, args));
        
        // The list model is changed on the Swing event thread; any error there goes to an error
        // dialog instead of escaping the runnable.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // The supplied model is attached only when the list reports no model.
                    if (eventList.getModel() == null) {
                        eventList.setModel(eventListModel);
                    }
                    
                    // Inserting at index 0 keeps the newest entry at the top.
                    eventListModel.insertElementAt(entry, 0);
                }catch (Exception ex) {
                    showError(parent, ex);
                }
            }
        });
    }
    

    /**
     * Builds a logger whose queue does not buffer anything: each entry goes straight to the first
     * writer, and start and close do nothing.
     */
    private static ILogger getTestLoggerInternal(){
        ImmutableList<ILogWriter> logWriters = ImmutableList.<ILogWriter>of(
                new ConsoleLogWriter());

		ILoggerQueue loggerQueue = new ILoggerQueue() {
			@Override
			public void start() {
			}

			@Override
			public Future queueLogEntryAsync(Severity severity, 
                                             ImmutableList<ILogWriter> logWriters,
                                             String format, Object... args) {
				// The overload without a throwable forwards with a null throwable, so both paths
				// build the same kind of entry.
				return queueLogEntryAsync(severity, logWriters, null, format, 
                                          args);
			}

			@Override
			public Future queueLogEntryAsync(Severity severity, 
                                             ImmutableList<ILogWriter> logWriters,
                                             Throwable throwableToLog, 
                                             String format, Object... args){
				// Thread id and stack trace are taken here, on the logging thread, so the entry
				// shows the caller's context.
				QueueEntry queueEntry = new QueueEntry(-1, -1, -1L, -1L, 
                            logWriters, new Date(), severity, Thread.currentThread().getId(),
                                                   Thread.currentThread().getStackTrace(),
                                                   throwableToLog, format, args);

				// Always use the first writer.
				return logWriters.get(0).writeEntryAsync(queueEntry, 1000L);
			}

			@Override
			public void close() throws Exception {
			}
		};

		// The logger gets the same single-writer list that the queue writes to.
		return new FullLogger(loggerQueue,logWriters);    
    }
    
    public static void sizeAndCenterFrame(JFrame frame, int width, int height){
        sizeAndCenterFrame(frame, frame.getClass().getSimpleName(), width, height);
    }
    
    public static void sizeAndCenterFrame(JFrame frame, String title, int width, int height){
        frame.setSize(width,height);
        
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: a 1920 by 1080 screen and an 800 by 600 frame give x 560 and y 240; a frame
        // larger than the screen would give a negative value, which the next step clamps to 0.
        int x_position = (dim.width - frame.getSize().width)/2;
        int y_position = (dim.height - frame.getSize().height)/2;

        frame.setLocation(Math.max(x_position, 0), Math.max(y_position, 0));
        
        String frameTitle;
        // A null or empty title falls back to the frame's class name, the same default as the
        // two-size overload.
        if (title == null || title.isEmpty()) {
            frameTitle = frame.getClass().getSimpleName();
        } else {
            frameTitle = title;
        }
        
        frame.setTitle(frameTitle);
    }

    public static void showError(Component parent, Exception ex) {
        showError(parent, ex, null);
    }
    
    /**
     * The dialog text is the exception string, then the formatted message if format is not null,
     * then the exception's own stack trace, with blank lines between the parts.
     */
    public static void showError(Component parent, Exception ex, String format, Object... args){
        String stackTrace = stackTraceToString(ex.getStackTrace());
        
        String message;
        if (format == null) {
            message = String.format("Exception:\n'%s'", ex.toString());
        } else {
            message = String.format("Exception:\n'%s'\n\nmessage:\n'%s'", ex.toString(), 
                                    String.format(format, args));
        }
        
        message = String.format("%s\n\nStackTrace:\n%s", message, stackTrace);
        
        JOptionPane.showMessageDialog(parent, message , "Error", 
                        JOptionPane.ERROR_MESSAGE);
    }
    
    public static void showError(Component parent, String format, Object... args){
        // With no exception, the current thread's stack is used, so the trace also includes the
        // getStackTrace and showError frames.
        String stackTrace = stackTraceToString(Thread.currentThread().getStackTrace());
        
        String message;
        if (format == null) {
            // A null format leaves the message empty, so the dialog opens with blank lines
            // followed by the stack trace.
            message = "";
        } else {
            message = String.format("message:\n'%s'", String.format(format, args));
        }
        
        message = String.format("%s\n\nStackTrace:\n%s", message, stackTrace);
        
        JOptionPane.showMessageDialog(parent, message , "Error", 
                        JOptionPane.ERROR_MESSAGE);
    }
    
    public static String stackTraceToString(StackTraceElement[] stack) {
        return stackTraceToString(stack, "\n");
    }
    
    /**
     * The delimiter is appended after every element, including the last; a null or empty stack
     * gives "<empty>".
     */
    public static String stackTraceToString(StackTraceElement[] stack, String delimiter) {
        if (stack == null || stack.length == 0) {
            return "<empty>";
        }
        
        final StringBuilder stringBuilder = new StringBuilder();

        for (StackTraceElement element : stack) {
            stringBuilder.append(String.format("%s%s", element.toString(),delimiter));
        }

        return stringBuilder.toString();
    }
    
    public static ILoggerFactory buildNullLoggerFactory() {
        ILogger nullLogger = new NullLogger(); 
        return buildLoggerFactory(nullLogger);
    }
    
    /**
     * The factory returns the same logger for every source class, and its close does nothing, so
     * closing the factory leaves the logger usable.
     */
    public static ILoggerFactory buildLoggerFactory(final ILogger logger) {
        ILoggerFactory nullLoggerFactory = new ILoggerFactory() {
            @Override
            public ILogger getLogger(Class sourceClass) {
                return logger;
            }

            @Override
            public void close() throws Exception {
            }
        };
        
        return nullLoggerFactory;
    }
    
    public static <T extends Enum<T>> ImmutableList<T> getNonDeprecatedEnumValues(
            Class<T> enumClass) {
        return getNonDeprecatedEnumValuesExcept(enumClass, null);
    }
    
    public static <T extends Enum<T>> ImmutableList<T> getNonDeprecatedEnumValuesExcept(
            Class<T> enumClass, T... exclusions) {
        
        ImmutableList.Builder<T> builder = new ImmutableList.Builder<>();
        
        boolean hasExclusions = exclusions != null && exclusions.length > 0;
        
        for(Field field : enumClass.getDeclaredFields()) {
            if (field.isEnumConstant()) {
                if (!field.isAnnotationPresent(Deprecated.class)) {
                    boolean inExclusionsList = false;
                    
                    if (hasExclusions) {
                        for(T exclusion : exclusions) {
                            try {
                                // A static field is read with a null receiver; if that read fails,
                                // the exception is ignored and the field simply counts as not
                                // excluded.
                                if (exclusion.equals(field.get(null))) {
                                    inExclusionsList = true;
                                    break;
                                }
                            }catch (Exception ex) {
                            }
                        }
                    }
                    
                    if (!inExclusionsList) {
                        String name = field.getName();
                        
                        builder.add(Enum.valueOf(enumClass, name));
                    }
                }
            }
        }
        
        return builder.build();
    }
    
    public static ITruncator getTruncator() {
        // Each call creates a new Truncator, but all of them share the single test logger.
        return new Truncator(testLogger);
    }
}
