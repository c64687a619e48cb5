/*
 * Static Swing helpers that move component updates and reads onto the AWT event dispatch thread.
 * They also build truncated HTML label text, style link buttons, remove listeners, and scale
 * images and read their size. Setters wrap the change in a Runnable, usually with its own
 * try/catch, and pass it to setSafely, which runs it at once on the dispatch thread or queues it
 * with invokeLater from anywhere else. Readers go through getSafely, which blocks with
 * invokeAndWait and falls back to a value the caller supplies when anything throws. Image scaling
 * relies on getImageDimensions, which waits with a timeout for image observer callbacks;
 * getImageDimensionsAsync runs that same wait on a shared cached thread pool.
 */
package Dcr.UserInterface.Shared;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.AutoResetEvent;
import Dcr.Shared.DcrException;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.MathHelper;
import Dcr.Shared.RunnableWithReturn;
import Dcr.UserInterface.Forms.IForm;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.Truncator.BreakAlgorithm;
import Dcr.UserInterface.Shared.Truncator.EllipsisPosition;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.Truncator.ITruncatorResult;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EventListener;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Holds only static members; the executor below is the single piece of mutable state shared across
 * calls.
 */
public final class UiHelper {

    /**
     * Shared by every getImageDimensionsAsync call. A cached pool starts a thread when none is
     * idle and reuses idle ones, so concurrent dimension lookups each get their own thread instead
     * of queueing behind each other.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Used by the overloads that take no timeout. getImageDimensions can wait twice, once for the
     * width and once for the height, so with this value a single call may block for about two
     * seconds.
     */
    public static final int DEFAULT_IMAGE_LOAD_TIMEOUT_MS = 1000;

    /**
     * Fire-and-forget variant: off the dispatch thread it returns before the action has run, so
     * callers must not read state the action changes right after calling it.
     */
    public static void setSafely(Runnable action) {

        // On the dispatch thread the action runs inline, which also means an exception from it
        // propagates straight to the caller.
        if (EventQueue.isDispatchThread()) {

            action.run();

        } else {

            EventQueue.invokeLater(action);

            // Only a hint to the scheduler after queueing; it gives no guarantee that the dispatch
            // thread has already run the action.
            Thread.yield();
        }
    }

    /**
     * Blocking variant: off the dispatch thread the caller waits until the action has finished.
     * Calling invokeAndWait from the dispatch thread itself throws, which is why that case runs
     * the action inline.
     */
    public static void setSafelyAndWait(Runnable action) {

        if (EventQueue.isDispatchThread()) {

            action.run();

        } else {

            try {

                EventQueue.invokeAndWait(action);

            } catch (InterruptedException ex) {

                // Interruption is logged at SEVERE and swallowed, so the caller returns normally
                // as if the action had run.
                Logger.getLogger(UiHelper.class.getName()).log(Level.SEVERE, null, ex);

            } catch (InvocationTargetException ex) {

                // InvocationTargetException wraps whatever the action threw; it is logged and
                // swallowed the same way, so failure is invisible to the caller.
                Logger.getLogger(UiHelper.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Only exceptions raised while queueing, or while running inline on the dispatch thread, reach
     * dcrLogger here. A queued action runs later on the dispatch thread, outside this try, which
     * is why most setters below also catch inside their Runnable.
     */
    public static void setSafely(
            final Runnable action,
            final IDcrLogger dcrLogger) {
        try {
            setSafely(action);
        } catch (Exception ex) {
            dcrLogger.error(ex);
        }
    }

    /**
     * Returns errorValue whenever anything throws within this method. That includes the function
     * itself when already on the dispatch thread, and an interrupted wait.
     */
    public static <T> T getSafely(
            final Callable<T> function,
            final T errorValue,
            final IDcrLogger dcrLogger) {
        try {
            if (EventQueue.isDispatchThread()) {
                return function.call();
            }
            // invokeAndWait returns nothing, so the callable is wrapped in RunnableWithReturn,
            // whose getResult is read once invokeAndWait has returned.
            RunnableWithReturn<T> runnable = new RunnableWithReturn<>(function, dcrLogger);
            // Blocks this thread until the dispatch thread has run the wrapper. It must not be
            // called while the dispatch thread is waiting on the calling thread, or both block
            // forever.
            EventQueue.invokeAndWait(runnable);
            return runnable.getResult();
        } catch (Exception ex) {
            dcrLogger.error(ex);
            return errorValue;
        }
    }

    /**
     * The inner try/catch logs failures of setEnabled itself when the runnable later runs on the
     * dispatch thread, a case the outer setSafely overload cannot catch.
     */
    public static void setButtonEnabledSafely(
            final JButton button,
            final boolean enabled,
            final IDcrLogger dcrLogger) {

        setSafely(
                new Runnable() {

                    @Override
                    public void run() {

                        try {

                            button.setEnabled(enabled);

                        } catch (Exception ex) {

                            dcrLogger.error(ex);
                        }
                    }
        }, dcrLogger);
    }

    public static void setButtonTextSafely(
            final JButton button,
            final String text,
            final IDcrLogger dcrLogger) {

        setSafely(
                new Runnable() {

                    @Override
                    public void run() {

                        try {

                            button.setText(text);

                        } catch (Exception ex) {

                            dcrLogger.error(ex);
                        }
                    }
                }, dcrLogger);
    }

    public static void setButtonVisibleSafely(
            final JButton button,
            final boolean visible,
            final IDcrLogger dcrLogger) {

        setSafely(
                new Runnable() {

                    @Override
                    public void run() {

                        try {

                            button.setVisible(visible);

                        } catch (Exception ex) {

                            dcrLogger.error(ex);
                        }
                    }
                }, dcrLogger);
    }

    /**
     * Returns a boxed Boolean that is false when the read fails, so a caller cannot tell an
     * invisible button from a failed read.
     */
    public static Boolean getButtonVisibleSafely(
            final JButton button,
            final IDcrLogger dcrLogger) {
        return getSafely(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return button.isVisible();
                    }
                }, false, dcrLogger);
    }

    /**
     * There is no catch inside the runnable. When called off the dispatch thread, an exception
     * from setForeground surfaces on the dispatch thread rather than in dcrLogger.
     */
    public static void setButtonForegroundColorSafely(
            final JButton button,
            final Color color,
            final IDcrLogger dcrLogger) {
        setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        button.setForeground(color);
                    }
                }, dcrLogger);
    }

    /**
     * Swing renders label text that starts with <html> as HTML; the truncation helpers below rely
     * on this to produce multi-line labels.
     */
    public static void setLabelTextSafely(
            final JLabel label,
            final String text,
            final IDcrLogger dcrLogger) {

        setSafely(
                new Runnable() {

                    @Override
                    public void run() {

                        try {

                            label.setText(text);

                        } catch (Exception ex) {

                            dcrLogger.error(ex);
                        }
                    }
                }, dcrLogger);
    }
    
    public static void setLabelFontSafely(
            final JLabel label,
            final Font font,
            final IDcrLogger dcrLogger) {
        
        setSafely(
                new Runnable() {
                    
                    @Override
                    public void run() {
                        
                        try {
                            
                            label.setFont(font);
                            
                        } catch (Exception ex) {
                            
                            dcrLogger.error(ex);
                        }
                    }
                }, dcrLogger);
    }

    public static void truncateAtEndAndSetLabelTextSafely(
            final JLabel actionLabel,
            final String actionKey,
            final ITruncator truncator,
            final IDcrLogger dcrLogger) {
        // Truncation and HTML building run on the calling thread; only the final setText is routed
        // to the dispatch thread.
        final String html = truncateAtEndAndBuildHtml(actionLabel, actionKey, truncator);
        setLabelTextSafely(actionLabel, html, dcrLogger);
    }

    public static String truncateAtEndAndBuildHtml(
            final JComponent component,
            final String text,
            final ITruncator truncator) {
        // Uses the two-argument truncateText overload, then joins every line from getTruncated
        // into one HTML string.
        final ITruncatorResult truncateResults = truncator.truncateText(component, text);
        final ImmutableList<String> textLines = truncateResults.getTruncated();
        return buildMultilineHtmlString(textLines);
    }

    public static void truncateAtBeginningAndSetLabelTextSafely(
            final JLabel label,
            final String text,
            final String ellipsis,
            final Character wordSeparator,
            final BreakAlgorithm wordWrapAlgorithm,
            final EllipsisPosition ellipsisPosition,
            final ITruncator truncator,
            final IDcrLogger dcrLogger) {
        final String html = truncateAtBeginningAndBuildHtml(
                label,
                text,
                ellipsis,
                wordSeparator,
                wordWrapAlgorithm,
                ellipsisPosition,
                truncator);
        setLabelTextSafely(label, html, dcrLogger);
    }

    public static String truncateAtBeginningAndBuildHtml(
            final JComponent component,
            final String text,
            final String ellipsis,
            final Character wordSeparator,
            final BreakAlgorithm wordWrapAlgorithm,
            final EllipsisPosition ellipsisPosition,
            final ITruncator truncator) {
        // Same flow as the two-argument pair above, but forwards the ellipsis, separator, break
        // algorithm and ellipsis position to the six-argument truncateText overload.
        final ITruncatorResult truncateResults = truncator.truncateText(
                component,
                text,
                ellipsis,
                wordSeparator,
                wordWrapAlgorithm,
                ellipsisPosition);
        final ImmutableList<String> textLines = truncateResults.getTruncated();
        return buildMultilineHtmlString(textLines);
    }

    /**
     * Joins the lines with <br /> inside one <html> wrapper. For example, ["Open", "file"] gives
     * "<html>Open<br />file</html>", and an empty list gives "<html></html>". Lines are inserted
     * as-is, so markup characters in them are interpreted by the HTML renderer.
     */
    public static String buildMultilineHtmlString(final ImmutableList<String> stringList) {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<html>");
        // Tracks the first line so the separator goes only between lines, never before the first
        // or after the last.
        boolean firstLine = true;
        for (final String line : stringList) {
            stringBuilder.append(firstLine ? "" : "<br />").append(line);
            firstLine = false;
        }
        stringBuilder.append("</html>");
        return stringBuilder.toString();
    }

    /**
     * Note that this method only allows truncation for the text, the dimensions
     * of the label are expected to be controlled by another factor. The
     * currently defined Maximum size of the label will be used to determine the
     * amount of truncation.
     *
     * @param actionLabel
     * @param actionKey
     * @param actionTruncator
     * @param dcrLogger
     */
    public static void setResizeableLabelTextSafely(
            final JLabel actionLabel,
            final String actionKey,
            final ITruncator actionTruncator,
            final IDcrLogger dcrLogger) {
        // Attempt to show the action first without any truncation
        actionLabel.setSize(actionLabel.getMinimumSize());
        // The first truncation check measures the label after it has been sized to its minimum.
        // Both setSize calls in this method run on the calling thread, not through setSafely.
        final ITruncatorResult actionTruncateResults
                = actionTruncator.truncateText(actionLabel, actionKey);
        if (!actionTruncateResults.getIsTruncated()) {
            // Plain-text path: the untruncated key is set as-is, without the <html> wrapper that
            // the truncated path produces.
            UiHelper.setLabelTextSafely(actionLabel, actionKey, dcrLogger);
            return;
        }
        // The display of the action requires truncation
        actionLabel.setSize(actionLabel.getMaximumSize());
        // The label is now at its maximum size and the text is truncated again from scratch, so
        // the first result is used only as the yes/no check.
        UiHelper.truncateAtEndAndSetLabelTextSafely(
                actionLabel, actionKey, actionTruncator, dcrLogger);
    }

    public static void setLabelForegroundColorSafely(
            final JLabel label,
            final Color color,
            final IDcrLogger dcrLogger) {
        setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        // Same shape as setButtonForegroundColorSafely: setForeground has no catch
                        // of its own inside the runnable.
                        label.setForeground(color);
                    }
                }, dcrLogger);
    }

    public static void setLabelVisibleSafely(
            final JLabel label,
            final boolean visible,
            final IDcrLogger dcrLogger) {

        setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reads and compares visibility on the dispatch thread, so the check
                            // and the change happen together there.
                            if (label.isVisible() != visible) {
                                label.setVisible(visible);
                            }
                        } catch (Exception ex) {
                            dcrLogger.error(ex);
                        }
                    }
                }, dcrLogger);
    }

    public static void setPanelVisibleSafely(
            final JPanel panel,
            final boolean visible,
            final IDcrLogger dcrLogger) {

        setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (panel.isVisible() != visible) {
                                panel.setVisible(visible);
                            }
                        } catch (Exception ex) {
                            dcrLogger.error(ex);
                        }
                    }
                }, dcrLogger);
    }

    // Removes every listener the component exposes through a one-argument
    // remove...Listener method; returns false if any removal failed.
    private static boolean removeListeners(
            final Component comp,
            final IDcrLogger dcrLogger) {

        boolean success = true;
        // getMethods lists public methods, including inherited ones. Every remove...Listener
        // declared anywhere up the component's class hierarchy is therefore considered, and each
        // overload is seen separately.
        final Method[] methods = comp.getClass().getMethods();
        try {
            for (final Method method : methods) {
                final String name = method.getName();
                if (name.startsWith("remove") && name.endsWith("Listener")) {
                    final Class[] params = method.getParameterTypes();
                    // Only the single-parameter form is usable, because its parameter type doubles
                    // as the listener class passed to getListeners.
                    if (params.length == 1) {
                        EventListener[] listeners;
                        try {
                            // Component.getListeners throws ClassCastException when the type is
                            // not an EventListener subtype; that case is logged as a warning and
                            // skipped without marking failure.
                            listeners = comp.getListeners(params[0]);
                        } catch (Exception ex) {
                            final String message = String.format(
                                    "Listener '%s' does not extend EventListener",
                                    params[0].toString());
                            dcrLogger.warning(message);
                            continue;
                        }
                        for (final EventListener listener : listeners) {
                            try {
                                // Each listener registered for that type is removed by
                                // reflectively invoking the same remove method. A failure is
                                // logged and remembered, but the loop continues with the rest.
                                method.invoke(comp, listener);
                            } catch (Exception ex) {
                                final String message = String.format(
                                        "Cannot invoke removeListener method '%s', received exception '%s'",
                                        method.getName(), ex.getClass().getName());
                                dcrLogger.error(message);
                                success = false;
                            }
                        }
                    } else {
                        // A remove...Listener method with zero or several parameters counts as a
                        // failure, so success becomes false even when every actual removal worked.
                        final String message = String.format(
                                "Encountered removeListener method '%s' which takes %d parameters",
                                method.getName(), params.length);
                        dcrLogger.error(message);
                        success = false;
                    }
                }
            }
        } catch (Exception ex) {
            // Anything else thrown during the scan ends it early and reports false.
            dcrLogger.error(ex);
            success = false;
        }
        return success;
    }

    public static void buttonRemoveAllMouseListeners(
            JButton button,
            IDcrLogger dcrLogger) {

        // Runs on the calling thread rather than through setSafely; a null button only logs a
        // warning and returns.
        if (null == button) {
            dcrLogger.warning("button argument was null.");
            return;
        }

        // Loops over the array returned by getListeners, so removing listeners inside the loop
        // does not change what is being iterated.
        for (MouseListener mouseListener : button.getListeners(MouseListener.class)) {

            button.removeMouseListener(mouseListener);
        }
    }

    /**
     * Takes AbstractButton, so it also accepts toggle buttons, check boxes and menu items.
     */
    public static void buttonRemoveAllActionListeners(
            AbstractButton button,
            IDcrLogger dcrLogger) {

        if (null == button) {

            dcrLogger.warning("button argument was null.");
            return;
        }

        for (ActionListener actionListener : button.getListeners(ActionListener.class)) {

            button.removeActionListener(actionListener);
        }
    }

    public static void sliderRemoveAllMouseListeners(
            JSlider slider,
            IDcrLogger dcrLogger) {

        if (null == slider) {
            dcrLogger.warning("slider argument was null.");
            return;
        }

        // getListeners returns every registered listener, including any installed by the slider's
        // UI delegate, so those are removed too.
        for (MouseListener mouseListener : slider.getListeners(MouseListener.class)) {

            slider.removeMouseListener(mouseListener);
        }

        // Motion listeners are kept in a list separate from mouse listeners, so both must be
        // cleared to stop drag handling as well as clicks.
        for (MouseMotionListener mouseMotionListener : slider.getListeners(MouseMotionListener.class)) {

            slider.removeMouseMotionListener(mouseMotionListener);
        }
    }

    public static void setLabelIconSafely(
            final JLabel label,
            final Icon icon,
            final IDcrLogger dcrLogger) {
        setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            label.setIcon(icon);
                        } catch (Exception ex) {
                            dcrLogger.error(ex);
                        }
                    }
                }, dcrLogger);
    }

    public static void setButtonImagesSafely(
            final JButton button,
            final IconId iconId,
            final IImageProvider imageProvider,
            final IDcrLogger dcrLogger) {
        setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The provider lookup runs inside the runnable, so it happens on the
                            // dispatch thread. A style missing from the ImmutableMap makes get
                            // return null, which clears that icon slot on the button.
                            ImmutableMap<IconStyleId, ImageIcon> images
                                    = imageProvider.getAllIconStyles(iconId);
                            button.setIcon(images.get(IconStyleId.Enabled));
                            button.setDisabledIcon(images.get(IconStyleId.Disabled));
                            button.setPressedIcon(images.get(IconStyleId.Pressed));
                        } catch (Exception ex) {
                            dcrLogger.error(ex);
                        }
                    }
                }, dcrLogger);
    }

    public static void setButtonIconSafely(
            final JButton button,
            final Icon icon,
            final IDcrLogger dcrLogger) {
        setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            button.setIcon(icon);
                        } catch (Exception ex) {
                            dcrLogger.error(ex);
                        }
                    }
                }, dcrLogger);
    }

    public static void setPressedButtonIconSafely(
            final JButton button,
            final Icon icon,
            final IDcrLogger dcrLogger) {
        setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            button.setPressedIcon(icon);
                        } catch (Exception ex) {
                            dcrLogger.error(ex);
                        }
                    }
                }, dcrLogger);
    }

    public static void setTextAreaTextSafely(
            final JTextArea textArea,
            final String text,
            final IDcrLogger dcrLogger) {
        setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            textArea.setText(text);
                        } catch (Exception ex) {
                            dcrLogger.error(ex);
                        }
                    }
                }, dcrLogger);
    }

    public static void setTextFieldTextSafely(
            final JTextField textField,
            final String text,
            final IDcrLogger dcrLogger) {
        setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            textField.setText(text);
                        } catch (Exception ex) {
                            dcrLogger.error(ex);
                        }
                    }
                }, dcrLogger);
    }

    public static String getTextFieldTextSafely(
            final JTextField textField,
            final IDcrLogger dcrLogger) {
        // Returns "" on failure, which callers cannot tell apart from an empty field.
        return getSafely(
                new Callable<String>() {
                    @Override
                    public String call() {
                        return textField.getText();
                    }
                }, "", dcrLogger);
    }

    public static void setFormIsBusySafely(
            final IForm form,
            final boolean isBusy,
            final IDcrLogger dcrLogger) {
        setSafely(new Runnable() {
            @Override
            public void run() {
                // Forwards isBusy to the static BusyManager, doing so on the dispatch thread.
                BusyManager.setIsBusy(isBusy);
            }
        }, dcrLogger);
    }

    public static void configureAsLinkButton(
            final JButton button,
            final IDcrLogger dcrLogger) {
        setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        // Removing the border, its painting, the content fill and the margins
                        // leaves only text and icon drawn. Together with the underlined text from
                        // setLinkButtonText, this makes the button look like a hyperlink.
                        button.setBorder(null);
                        button.setBorderPainted(false);
                        button.setContentAreaFilled(false);
                        button.setMargin(new Insets(0, 0, 0, 0));
                    }
                }, dcrLogger);
    }

    public static void configureAsLinkButton(
            final JButton button,
            final String text,
            final int paddingLeft,
            final IDcrLogger dcrLogger) {
        // Off the dispatch thread these two calls queue two separate runnables. The event queue
        // runs them in order, so the styling is applied before the text.
        configureAsLinkButton(button, dcrLogger);
        setLinkButtonText(button, text, paddingLeft, dcrLogger);
    }

    public static void configureAsLinkButton(
            final JButton button,
            final ImageIcon imageIcon,
            final String text,
            final int paddingLeft,
            final IDcrLogger dcrLogger) {
        setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        // Already on the dispatch thread here, so the nested setSafely calls run
                        // inline and finish before the icon is set.
                        UiHelper.configureAsLinkButton(button, text, paddingLeft, dcrLogger);
                        button.setIcon(imageIcon);
                    }
                }, dcrLogger);
    }

    public static void setLinkButtonText(
            final JButton button, 
            final String text,
            final IDcrLogger dcrLogger) {
        setLinkButtonText(button, text, 0, dcrLogger);
    }

    public static void setLinkButtonText(
            final JButton button, 
            final String text,
            final int leftPadding,
            final IDcrLogger dcrLogger) {
        setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        // Negative padding is clamped to zero. For example, "Help" with padding 8
                        // becomes <html><div style='padding-left:8px'><u>Help</u></div></html>.
                        // The text is inserted into the HTML unescaped.
                        button.setText(String.format(
                                "<html><div style='padding-left:%dpx'><u>%s</u></div></html>", 
                                leftPadding < 0 ? 0 : leftPadding, text));
                    }
                }, dcrLogger);
    }

    public static Point calculateCenterImageOffset(
            final int imageWidth,
            final int imageHeight,
            final int targetWidth,
            final int targetHeight) {
        
        ArgumentHelper.throwIfLessThan(imageWidth, 0, "imageWidth");
        ArgumentHelper.throwIfLessThan(imageHeight, 0, "imageHeight");
        ArgumentHelper.throwIfLessThan(targetWidth, 0, "targetWidth");
        ArgumentHelper.throwIfLessThan(targetHeight, 0, "targetHeight");
        
        // Integer division truncates toward zero, and the offset is negative on any side where the
        // image is larger than the target. For example, a 100x50 image in a 60x80 target gives
        // (-20, 15).
        return new Point((targetWidth - imageWidth) / 2, (targetHeight - imageHeight) / 2);
    }
    
    public static Image getScaledImage(
            final Image sourceImage,
            final int targetWidth,
            final int targetHeight) {
        return getScaledImage(sourceImage, targetWidth, targetHeight, Image.SCALE_DEFAULT);
    }

    /**
     * Allows for use of custom scaling algorithm (the same constants used in
     * Image.getScaledInstance)
     *
     * @param sourceImage The Image to scale
     * @param targetWidth The width of the target output
     * @param targetHeight The height of the target output
     * @param imageScalingAlgorithm The Image Scaling algorithm used by getScaledInstance
     * @return
     */
    public static Image getScaledImage(
            final Image sourceImage,
            final int targetWidth,
            final int targetHeight,
            final int imageScalingAlgorithm) {

        ArgumentHelper.throwIfNull(sourceImage, "sourceImage");
        ArgumentHelper.throwIfLessThan(targetWidth, 0, "targetWidth");
        ArgumentHelper.throwIfLessThan(targetHeight, 0, "targetHeight");

        // Blocks for the source's width and height using the default timeout, so calling this on
        // the dispatch thread can stall the UI while the image loads. A side still -1 after the
        // wait is passed to the argument checks in calculateScaledDimensions.
        final Dimension imageDimensions = UiHelper.getImageDimensions(sourceImage);
        final Dimension scaledDimensions = UiHelper.calculateScaledDimensions(
                imageDimensions.width, imageDimensions.height,
                targetWidth, targetHeight);
        // Only the fitted size is requested from getScaledInstance, so the result keeps the
        // source's aspect ratio and may fall short of the target on one side.
        return sourceImage.getScaledInstance(scaledDimensions.width, scaledDimensions.height, imageScalingAlgorithm);
    }

    public static Dimension calculateScaledDimensions(
            final int imageWidth,
            final int imageHeight,
            final int targetWidth,
            final int targetHeight) {

        ArgumentHelper.throwIfLessThan(imageWidth, 0, "imageWidth");
        ArgumentHelper.throwIfLessThan(imageHeight, 0, "imageHeight");
        ArgumentHelper.throwIfLessThan(targetWidth, 0, "targetWidth");
        ArgumentHelper.throwIfLessThan(targetHeight, 0, "targetHeight");

        // The divisions are done in double, so a zero height yields an infinite or NaN ratio
        // rather than an exception.
        final double imageAspectRatio = (double) imageWidth / (double) imageHeight;
        final double targetAspectRatio = (double) targetWidth / (double) targetHeight;
        // Whichever side is relatively larger sets the factor. For example, 400x200 (ratio 2.0)
        // into 100x100 (ratio 1.0) uses 100/400 = 0.25 and gives 100x50. Smaller images are
        // enlarged too: 50x25 into 100x100 uses 2.0 and gives 100x50.
        final double scalingFactor = imageAspectRatio > targetAspectRatio
                ? (double) (targetWidth) / (double) imageWidth
                : (double) targetHeight / (double) imageHeight;

        final double newWidth = imageWidth * scalingFactor;
        final double newHeight = imageHeight * scalingFactor;

        // The cast drops the fraction, so 100.6 becomes 100; a NaN becomes 0.
        final int roundedWidth = (int) newWidth;
        final int roundedHeight = (int) newHeight;

        // Each side goes through MathHelper.limit with bounds 0 and the matching target side,
        // which keeps floating-point overshoot from exceeding the target.
        final int checkedWidth = MathHelper.limit(roundedWidth, 0, targetWidth);
        final int checkedHeight = MathHelper.limit(roundedHeight, 0, targetHeight);

        return new Dimension(checkedWidth, checkedHeight);
    }

    public static Future<Dimension> getImageDimensionsAsync(final Image image) {
        return getImageDimensionsAsync(image, DEFAULT_IMAGE_LOAD_TIMEOUT_MS);
    }

    public static Future<Dimension> getImageDimensionsAsync(
            final Image image,
            final int timeoutMs) {
        // The wait runs on the shared pool so the caller is not blocked. A DcrException thrown by
        // getImageDimensions reaches the caller wrapped in an ExecutionException from Future.get.
        return executorService.submit(new Callable<Dimension>() {
            @Override
            public Dimension call() throws Exception {
                return getImageDimensions(image, timeoutMs);
            }
        });
    }

    public static Dimension getImageDimensions(final Image image) {
        return getImageDimensions(image, DEFAULT_IMAGE_LOAD_TIMEOUT_MS);
    }

    /*
     Reads the width and then the height; while either is still unknown (-1),
     waits up to timeoutMs for the image observer to report the dimensions.
     */
    public static Dimension getImageDimensions(
            final Image image,
            final int timeoutMs) {

        ArgumentHelper.throwIfNull(image, "image");
        ArgumentHelper.throwIfLessThan(timeoutMs, 0, "timeoutMs");

        // Set by either observer when dimension information arrives, so a waiting caller can
        // resume before the full timeout.
        final AutoResetEvent imageLoadedEvt = new AutoResetEvent(false);
        // Starts at -1, the value Image.getWidth and getHeight use for "not yet known", so a side
        // still unresolved after a timeout is returned as -1.
        final Dimension imageDimensions = new Dimension(-1, -1);
        // Guards imageDimensions, because observer callbacks arrive on another thread while this
        // thread also reads and writes it.
        final Object synchronizer = new Object();

        // getWidth returns -1 until the width is known and later reports progress to the supplied
        // observer.
        final int reportedWidth = image.getWidth(new ImageObserver() {

            @Override
            public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {

                synchronized (synchronizer) {

                    // Every callback writes both values, so a later update can overwrite a side
                    // that was already set.
                    imageDimensions.width = width;
                    imageDimensions.height = height;
                }

                imageLoadedEvt.set();
                // Returning true asks for further updates, so this observer may keep writing into
                // imageDimensions even after the method has returned it.
                return true;
            }
        });

        boolean needToWait = false;
        synchronized (synchronizer) {

            // A width reported directly replaces anything an observer wrote in the meantime; the
            // wait is needed only when neither source has produced a width.
            if (reportedWidth != -1) {
                imageDimensions.width = reportedWidth;
            }
            needToWait = (imageDimensions.width == -1);
        }

        if (needToWait) {
            try {
                // The result of the wait is ignored, so a timeout is not an error: the method
                // carries on and may return -1 for unresolved sides.
                imageLoadedEvt.waitOne(timeoutMs);
            } catch (Exception ex) {
                // DcrException must be unchecked, since this method declares no checked
                // exceptions.
                throw new DcrException(ex);
            }
        }

        // A height already reported by an observer is kept when getHeight still returns -1.
        final int reportedHeight = image.getHeight(new ImageObserver() {

            @Override
            public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {

                synchronized (synchronizer) {

                    imageDimensions.width = width;
                    imageDimensions.height = height;
                }

                imageLoadedEvt.set();
                return true;
            }
        });

        synchronized (synchronizer) {

            // Same rule for the height: a directly reported value replaces the observed one, and
            // the second wait happens only when neither source has produced a height.
            if (reportedHeight != -1) {
                imageDimensions.height = reportedHeight;
            }
            needToWait = (imageDimensions.height == -1);
        }

        if (needToWait) {
            try {
                imageLoadedEvt.waitOne(timeoutMs);
            } catch (Exception ex) {
                throw new DcrException(ex);
            }
        }

        // Returns the live object still referenced by the observers rather than a snapshot, so a
        // caller needing a stable value should copy it.
        return imageDimensions;
    }
}
