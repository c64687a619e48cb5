/*
 * Static helpers for Swing code. Most methods move a read or write of a component onto the event
 * dispatch thread and send failures to the supplied ILogger. Setters queue their change and return
 * without waiting, while getters block until the dispatch thread has produced a value. The
 * truncation helpers measure and truncate text on the calling thread, join the lines into HTML,
 * and only then marshal the setText call. The rest covers removing listeners, styling buttons as
 * links, centering and scaling images, reading image sizes within a timeout (optionally on a
 * shared cached thread pool) and building an interleaved index order.
 */
package Shared;

import Shared.Logger.ILogger;
import Shared.Truncator.BreakAlgorithm;
import Shared.Truncator.EllipsisPosition;
import Shared.Truncator.ITruncator;
import Shared.Truncator.ITruncatorResult;

import com.google.common.collect.ImmutableList;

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

public final class UiHelper
{
    /**
     * Cached pool shared by every getImageDimensionsAsync call; it creates threads on demand and
     * reuses idle ones, so concurrent size lookups do not wait in line behind each other.
     */
    private static final ExecutorService executorService =Executors.newCachedThreadPool();
    /**
     * Used by the overloads without a timeout; getImageDimensions may wait this long once for the
     * width and once more for the height, so up to about two seconds in all.
     */
    public static final int DEFAULT_IMAGE_LOAD_TIMEOUT_MS = 1000;

    /**
     * Runs the action inline on the dispatch thread, otherwise queues it and returns without
     * waiting; off the dispatch thread the caller sees neither the action's effect nor any
     * exception it throws, which surfaces later on the dispatch thread.
     */
    public static void setSafely(Runnable action)
    {
        if(java.awt.EventQueue.isDispatchThread())
        {
            action.run();
        }
        else
        {
            java.awt.EventQueue.invokeLater(action);
            // Only a hint to the scheduler to let other threads run; it does not make the queued
            // action finish before this method returns.
            java.lang.Thread.yield();
        }
    }

    /**
     * Like setSafely but blocks until the action has run; the dispatch-thread case must run inline
     * because invokeAndWait throws an Error when called from the dispatch thread itself.
     */
    public static void setSafelyAndWait(Runnable action)
    {
        if(java.awt.EventQueue.isDispatchThread())
        {
            action.run();
        }
        else
        {
            try
            {
            EventQueue.invokeAndWait(action);
            } 
            catch (InterruptedException ex)
            {
            // An interrupt while waiting is logged and not rethrown, so the caller returns
            // normally whether or not the action ran.
            Logger.getLogger(UiHelper.class.getName()).log(Level.SEVERE, null, ex);
            } 
            catch (InvocationTargetException ex)
            {
            // An exception thrown by the action arrives wrapped in InvocationTargetException; it
            // is logged here and not passed on.
            Logger.getLogger(UiHelper.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Catches only what escapes synchronously: on the dispatch thread that includes the action's
     * own failures, but off it only a failure to queue the action, since the action runs later;
     * that is why the setters below also wrap their bodies in their own try/catch.
     */
    public static void setSafely(Runnable action, final ILogger logger)
    {
        try
        {
            setSafely(action);
        }
        catch(Exception ex)
        {
            logger.error(ex);
        }
    }

    /**
     * Returns the callable's value computed on the dispatch thread, waiting for it when called
     * from elsewhere; any exception thrown on this path is logged and replaced by errorValue, e.g.
     * getTextFieldTextSafely passes "" so a failed read looks like empty text.
     */
    public static <T> T getSafely(Callable<T> function, T errorValue, final ILogger dcrLogger)
    {
        try
        {
            if(java.awt.EventQueue.isDispatchThread())
            {
                return function.call();
            }
            else
            {
                // Off the dispatch thread the callable is wrapped so its value can be collected
                // after invokeAndWait returns; the logger is handed to the wrapper as well.
                RunnableWithReturn<T> runnable = new RunnableWithReturn<T>(function, dcrLogger);
                java.awt.EventQueue.invokeAndWait(runnable);
                // Read only after invokeAndWait has returned, so the wrapper has already run.
                return runnable.getResult();
            }
        }
        catch(Exception ex)
        {
            dcrLogger.error(ex);
            return errorValue;
        }
    }

    /**
     * Queues the change; the inner try/catch logs a failure that happens on the dispatch thread
     * after this method has already returned, which the outer logger wrapper cannot catch. The
     * other setters below follow the same pattern.
     */
    public static void setButtonEnabledSafely(final JButton button, final boolean enabled, final ILogger dcrLogger)
    {
        setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    button.setEnabled(enabled);
                }
                catch (Exception ex)
                {
                    dcrLogger.error(ex);
                }
            }
        }, dcrLogger);
    }

    public static void setButtonTextSafely(final JButton button, final String text, final ILogger dcrLogger)
    {
        setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    button.setText(text);
                }
                catch (Exception ex)
                {
                    dcrLogger.error(ex);
                }
            }
        }, dcrLogger);
    }

    public static void setButtonVisibleSafely(final JButton button, final boolean visible, final ILogger dcrLogger)
    {
        setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    button.setVisible(visible);
                }
                catch (Exception ex)
                {
                    dcrLogger.error(ex);
                }
            }
        }, dcrLogger);
    }

    /**
     * Blocks until the dispatch thread has read the flag; a false result means either that the
     * button is hidden or that the read failed.
     */
    public static Boolean getButtonVisibleSafely(
        final JButton button,
        final ILogger dcrLogger)
    {
        return getSafely(new Callable<Boolean>()
            {
                @Override
                public Boolean call()
                {
                    return button.isVisible();
                }
            },
            false,
            dcrLogger);
    }

    public static void setButtonForegroundColorSafely(final JButton button, final Color color, final ILogger dcrLogger)
    {
        setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                button.setForeground(color);
            }
        }, dcrLogger);
    }

    public static void setLabelTextSafely(final JLabel label, final String text, final ILogger dcrLogger)
    {
        setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    label.setText(text);
                }
                catch (Exception ex)
                {
                    dcrLogger.error(ex);
                }
            }
        }, dcrLogger);
    }

    public static void setLabelFontSafely(final JLabel label, final Font font, final ILogger dcrLogger)
    {
        setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    label.setFont(font);
                }
                catch (Exception ex)
                {
                    dcrLogger.error(ex);
                }
            }
        }, dcrLogger);
    }

    /**
     * Truncation runs on the calling thread against the label as it is now; only the final setText
     * is moved to the dispatch thread.
     */
    public static void truncateAtEndAndSetLabelTextSafely(
        final JLabel label,
        final String text,
        final ITruncator truncator,
        final ILogger dcrLogger)
    {
        String html = truncateAtEndAndBuildHtml(label, text, truncator);
        setLabelTextSafely(label, html, dcrLogger);
    }

    /**
     * The truncator fits the text using the component passed in, and its lines are joined into one
     * HTML string whose <br /> tags make a Swing label show them on separate lines.
     */
    public static String truncateAtEndAndBuildHtml(
        final JComponent component,
        final String text,
        final ITruncator truncator)
    {
        ITruncatorResult truncateResults = truncator.truncateText(component, text);
        ImmutableList<String> textLines = truncateResults.getTruncated();
        return buildMultilineHtmlString(textLines);
    }

    /**
     * Same flow as truncateAtEndAndSetLabelTextSafely, but through the truncator overload that
     * also takes the ellipsis, separator, break algorithm and ellipsis position.
     */
    public static void truncateAtBeginningAndSetLabelTextSafely(
        final JLabel label,
        final String text,
        final String ellipsis,
        final Character wordSeparator,
        final BreakAlgorithm wordWrapAlgorithm,
        final EllipsisPosition ellipsisPosition,
        final ITruncator truncator,
        final ILogger dcrLogger)
    {
        String html = truncateAtBeginningAndBuildHtml(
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
        final ITruncator truncator)
    {
        ITruncatorResult truncateResults = truncator.truncateText(
            component,
            text,
            ellipsis,
            wordSeparator,
            wordWrapAlgorithm, 
            ellipsisPosition);
        ImmutableList<String> textLines = truncateResults.getTruncated();
        return buildMultilineHtmlString(textLines);
    }

    /**
     * Puts <br /> only between consecutive lines, never before the first or after the last.
     * Example: ["Hello", "world"] gives "<html>Hello<br />world</html>", and an empty list gives
     * "<html></html>". Lines are appended as they are, so a character such as < in them is read as
     * markup.
     */
    public static String buildMultilineHtmlString(ImmutableList<String> stringList)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<html>");
        boolean firstLine = true;
        for(String line: stringList)
        {
            stringBuilder.append(firstLine ? "" : "<br />").append(line);
            firstLine = false;
        }
        stringBuilder.append("</html>");
        return stringBuilder.toString();
    }

    /*
     * Tries the text at the label's minimum size first; only if it does not
     * fit there is the label grown to its maximum size and the text truncated.
     */
    public static void setResizeableLabelTextSafely(
        final JLabel label,
        final String text,
        final ITruncator truncator,
        final ILogger dcrLogger)
    {
        // The size is changed directly on the calling thread before anything is marshalled, so the
        // truncator is handed the label at its minimum size.
        label.setSize(label.getMinimumSize());
        ITruncatorResult actionTruncateResults = truncator.truncateText(label, text);
        if(!actionTruncateResults.getIsTruncated())
        {
            // Text that fits is set as plain text, without the HTML wrapper the truncated path
            // produces.
            setLabelTextSafely(label, text, dcrLogger);
            return;
        }
        // Only the truncated path grows the label; the text is truncated again at the maximum size
        // and set as multi-line HTML.
        label.setSize(label.getMaximumSize());
        truncateAtEndAndSetLabelTextSafely(label, text, truncator, dcrLogger);
    }

    public static void setLabelForegroundColorSafely(
        final JLabel label,
        final Color color,
        final ILogger dcrLogger
        )
    {
        setSafely(
            new Runnable(){
                @Override
                public void run()
                {
                    label.setForeground(color);
                }
            },
            dcrLogger);
    }

    /**
     * setVisible is only called when the state would change, so repeating the same value leaves
     * the label untouched.
     */
    public static void setLabelVisibleSafely(final JLabel label, final boolean visible, final ILogger dcrLogger)
    {
        setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if(label.isVisible() != visible)
                    {
                        label.setVisible(visible);
                    }
                }
                catch (Exception ex)
                {
                    dcrLogger.error(ex);
                }
            }
        }, dcrLogger);
    }

    public static void setPanelVisibleSafely(final JPanel panel, final boolean visible, final ILogger dcrLogger)
    {
        setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if(panel.isVisible() != visible)
                    {
                        panel.setVisible(visible);
                    }
                }
                catch (Exception ex)
                {
                    dcrLogger.error(ex);
                }
            }
        }, dcrLogger);
    }

    /**
     * Uses reflection to find each public method on the component's runtime class whose name
     * starts with remove and ends with Listener, and for each one with a single parameter removes
     * every listener that getListeners reports for that parameter type. Returns false if any
     * removal or inspected method failed, but keeps going through the rest.
     */
    private static boolean removeListeners(Component comp, ILogger dcrLogger)
    {
        boolean success = true;
        Method[] methods = comp.getClass().getMethods();
        try
        {
            for (int i = 0; i < methods.length; i++)
            {
                Method method = methods[i];
                String name = method.getName();
                if (name.startsWith("remove") && name.endsWith("Listener"))
                {
                    Class[] params = method.getParameterTypes();
                    if (params.length == 1)
                    {
                        EventListener[] listeners = null;
                        try
                        {
                            // Component.getListeners throws ClassCastException when the type does
                            // not extend EventListener; such a method is skipped with a warning
                            // and does not count as failure.
                            listeners = comp.getListeners(params[0]);
                        }
                        catch(Exception ex)
                        {
                            String message = String.format(
                                "Listener '%s' does not extend EventListener",
                                params[0].toString());
                            dcrLogger.warning(message);
                            continue;
                        }
                        // One invocation per registered listener; a failed removal marks the
                        // result false and the loop moves on to the next listener.
                        for(int j = 0; j < listeners.length; j++)
                        {
                            try
                            {
                                method.invoke(comp, listeners[j]);
                            }
                            catch(Exception ex)
                            {
                                String message = String.format(
                                    "Cannot invoke removeListener method '%s', received exception '%s'",
                                    method.getName(),
                                    ex.getClass().getName());
                                dcrLogger.error(message);
                                success = false;
                            }
                        }
                    }
                    else
                    {
                        // A method with zero or several parameters cannot be given a single
                        // listener, so it is reported and counts as failure.
                        String message = String.format(
                            "Encountered removeListener method '%s' which takes %d parameters",
                            method.getName(), params.length);
                        dcrLogger.error(message);
                        success= false;
                    }
                }
            }
        }
            catch(Exception ex) {
        dcrLogger.error(ex);
        success = false;
        }
        return success;
    }

    /**
     * A null button only logs a warning. The loop walks the array returned by getListeners rather
     * than the live registration, so removing inside the loop does not disturb it; every
     * registered MouseListener goes, whoever added it.
     */
    public static void buttonRemoveAllMouseListeners(JButton button, ILogger dcrLogger)
    {
        if(null == button)
        {
            dcrLogger.warning("button argument was null.");
            return;
        }
        for(MouseListener listener : button.getListeners(MouseListener.class))
        {
            button.removeMouseListener(listener);
        }
    }

    /**
     * Same as buttonRemoveAllMouseListeners but for ActionListeners, and it accepts any
     * AbstractButton.
     */
    public static void buttonRemoveAllActionListeners(AbstractButton button, ILogger dcrLogger)
    {
        if(null == button)
        {
            dcrLogger.warning("button argument was null.");
            return;
        }
        for(ActionListener listener : button.getListeners(ActionListener.class))
        {
            button.removeActionListener(listener);
        }
    }

    /**
     * Clears both listener types, since mouse movement and drags arrive through
     * MouseMotionListener rather than MouseListener.
     */
    public static void sliderRemoveAllMouseListeners(JSlider slider, ILogger dcrLogger)
    {
        if(null == slider)
        {
            dcrLogger.warning("slider argument was null.");
            return;
        }
        for(MouseListener listener : slider.getListeners(MouseListener.class))
        {
            slider.removeMouseListener(listener);
        }
        for(MouseMotionListener listener : slider.getListeners(MouseMotionListener.class))
        {
            slider.removeMouseMotionListener(listener);
        }
    }

    public static void setLabelIconSafely(final JLabel label, final Icon icon, final ILogger dcrLogger)
    {
        setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    label.setIcon(icon);
                }
                catch (Exception ex)
                {
                    dcrLogger.error(ex);
                }
            }
        }, dcrLogger);
    }

    public static void setButtonIconSafely(final JButton button, final Icon icon, final ILogger dcrLogger)
    {
        setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    button.setIcon(icon);
                }
                catch (Exception ex)
                {
                    dcrLogger.error(ex);
                }
            }
        }, dcrLogger);
    }

    public static void setPressedButtonIconSafely(final JButton button, final Icon icon, final ILogger dcrLogger)
    {
        setSafely(
            new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        button.setPressedIcon(icon);
                    }
                    catch (Exception ex)
                    {
                        dcrLogger.error(ex);
                    }
                }
            },
            dcrLogger);
    }

    public static void setTextAreaTextSafely(final JTextArea textArea, final String text, final ILogger dcrLogger)
    {
        setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    textArea.setText(text);
                }
                catch (Exception ex)
                {
                    dcrLogger.error(ex);
                }
            }
        }, dcrLogger);
    }

    public static void setTextFieldTextSafely(final JTextField textField, final String text, final ILogger dcrLogger)
    {
        setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    textField.setText(text);
                }
                catch (Exception ex)
                {
                    dcrLogger.error(ex);
                }
            }
        }, dcrLogger);
    }

    public static String getTextFieldTextSafely(final JTextField textField, final ILogger dcrLogger)
    {
        return getSafely(
            new Callable<String>()
            {
                @Override
                public String call()
                {
                    return textField.getText();
                }
            }, "", dcrLogger);
    }

    /**
     * Removes the border, background fill and margin so that only the text or icon is drawn.
     */
    public static void configureAsLinkButton(final JButton button, final ILogger dcrLogger)
    {
        setSafely(
            new Runnable()
            {
                @Override
                public void run()
                {
                    button.setBorder(null);
                    button.setBorderPainted(false);
                    button.setContentAreaFilled(false);
                    button.setMargin(new Insets(0,0,0,0));
                }
            },
            dcrLogger);
    }

    /**
     * Each of the two calls queues its own action; off the dispatch thread invokeLater runs them
     * in the order queued, so the styling is applied before the text.
     */
    public static void configureAsLinkButton(
        final JButton button,
        String text,
        int paddingLeft,
        final ILogger dcrLogger)
    {
        configureAsLinkButton(button, dcrLogger);
        setLinkButtonText(button, text, paddingLeft, dcrLogger);
    }

    public static void configureAsLinkButton(
        final JButton button,
        final ImageIcon imageIcon,
        final String text,
        final int paddingLeft,
        final ILogger dcrLogger)
    {
        // Everything runs in one action; inside it the code is already on the dispatch thread, so
        // the nested setSafely calls run inline and the icon is set after the styling and text.
        setSafely(
            new Runnable()
            {
                @Override
                public void run()
                {
                    configureAsLinkButton(button, text, paddingLeft, dcrLogger);
                    button.setIcon(imageIcon);
                }
            },
            dcrLogger);
    }

    public static void setLinkButtonText(
        final JButton button,
        final String text,
        final ILogger dcrLogger)
    {
        setLinkButtonText(button, text, 0, dcrLogger);
    }

    /**
     * Negative padding becomes 0. Example: leftPadding -5 and "Help" give "<html><div
     * style='padding-left:0px'><u>Help</u></div></html>". The text is inserted unescaped.
     */
    public static void setLinkButtonText(
        final JButton button,
        final String text,
        final int leftPadding,
        final ILogger dcrLogger)
    {
        setSafely(
            new Runnable()
            {
                @Override
                public void run()
                {
                    button.setText(
                        String.format("<html><div style='padding-left:%dpx'><u>%s</u></div></html>", leftPadding < 0 ? 0 : leftPadding, text));
                }
            },
            dcrLogger);
    }

    /**
     * Offset that centers the image in the target. Example: a 40x20 image in 100x50 gives (30,
     * 15). Integer division truncates toward zero, and an image larger than the target gives a
     * negative offset: width 15 in 10 gives (10-15)/2 = -2.
     */
    public static Point calculateCenterImageOffset(
        final int imageWidth, 
        final int imageHeight, 
        final int targetWidth, 
        final int targetHeight)
    {
        ArgumentHelper.throwIfLessThan(imageWidth, 0, "imageWidth");
        ArgumentHelper.throwIfLessThan(imageHeight, 0, "imageHeight");
        ArgumentHelper.throwIfLessThan(targetWidth, 0, "targetWidth");
        ArgumentHelper.throwIfLessThan(targetHeight, 0, "targetHeight");
        return new Point(((targetWidth - imageWidth) / 2), ((targetHeight - imageHeight) / 2));
    }

    public static Image getScaledImage(
        final Image sourceImage, 
        final int targetWidth, 
        final int targetHeight)
    {
        return getScaledImage(sourceImage, targetWidth, targetHeight, java.awt.Image.SCALE_DEFAULT);
    }

    /**
     * Reads the source size synchronously, which may block up to the default timeout per side,
     * then fits it inside the target keeping its aspect ratio; smaller images are enlarged as well
     * as larger ones reduced.
     */
    public static Image getScaledImage(
        final Image sourceImage, 
        final int targetWidth, 
        final int targetHeight, 
        final int imageScalingAlgorithm)
    {
        ArgumentHelper.throwIfNull(sourceImage, "sourceImage");
        ArgumentHelper.throwIfLessThan(targetWidth, 0, "targetWidth");
        ArgumentHelper.throwIfLessThan(targetHeight, 0, "targetHeight");
        // If loading did not finish in time, a side of -1 is passed to calculateScaledDimensions
        // as it is.
        java.awt.Dimension imageDimensions = getImageDimensions(sourceImage);
        java.awt.Dimension scaledDimensions = calculateScaledDimensions(
            imageDimensions.width,
            imageDimensions.height,
            targetWidth,
            targetHeight);
        return sourceImage.getScaledInstance(scaledDimensions.width, scaledDimensions.height, imageScalingAlgorithm);
    }

    public static java.awt.Dimension calculateScaledDimensions(
        final int imageWidth, 
        final int imageHeight, 
        final int targetWidth, 
        final int targetHeight)
    {
        ArgumentHelper.throwIfLessThan(imageWidth, 0, "imageWidth");
        ArgumentHelper.throwIfLessThan(imageHeight, 0, "imageHeight");
        ArgumentHelper.throwIfLessThan(targetWidth, 0, "targetWidth");
        ArgumentHelper.throwIfLessThan(targetHeight, 0, "targetHeight");
        // Comparing ratios picks the side that limits the fit. Example: image 400x200 (2.0) in
        // target 100x100 (1.0) is wider, so the factor is 100/400 = 0.25 and the result is 100x50;
        // image 50x25 in the same target gives 100/50 = 2 and 100x50. Zero sizes do not throw
        // here, because double division yields Infinity or NaN instead.
        double imageAspectRatio = ((double)imageWidth) / imageHeight;
        double targetAspectRatio = ((double)targetWidth) / targetHeight;
        double scalingFactor = imageAspectRatio > targetAspectRatio ? 
            ((double)targetWidth) / imageWidth :
            ((double)targetHeight) / imageHeight;
        double newWidth = imageWidth * scalingFactor;
        double newHeight = imageHeight * scalingFactor;
        // The casts drop the fraction, turn NaN into 0 and turn Infinity into Integer.MAX_VALUE;
        // the results then go through MathHelper.limit with 0 and the target size as bounds.
        int roundedWidth = (int)newWidth;
        int roundedHeight = (int)newHeight;
        int checkedWidth = MathHelper.<Integer>limit(roundedWidth, 0, targetWidth);
        int checkedHeight = MathHelper.<Integer>limit(roundedHeight, 0, targetHeight);
        return new java.awt.Dimension(checkedWidth, checkedHeight);
    }

    public static java.util.concurrent.Future<java.awt.Dimension> getImageDimensionsAsync(final Image image)
    {
        return getImageDimensionsAsync(image, DEFAULT_IMAGE_LOAD_TIMEOUT_MS);
    }

    /**
     * Runs getImageDimensions on the shared pool so the caller is not blocked; a failure inside it
     * reaches the caller from Future.get wrapped in ExecutionException.
     */
    public static java.util.concurrent.Future<java.awt.Dimension> getImageDimensionsAsync(final Image image, final int timeoutMs)
    {
        return executorService.submit(
            new Callable<java.awt.Dimension>(){
                @Override
                public java.awt.Dimension call() throws Exception
                {
                    return getImageDimensions(image, timeoutMs);
                }
            });
    }

    public static java.awt.Dimension getImageDimensions(final Image image)
    {
        return getImageDimensions(image, DEFAULT_IMAGE_LOAD_TIMEOUT_MS);
    }

    /**
     * Blocks the calling thread until each side is known, a load error or abort is reported, or
     * the timeout passes for that side; any side still unknown is returned as -1.
     */
    public static java.awt.Dimension getImageDimensions(final Image image, final int timeoutMs)
 {
        ArgumentHelper.throwIfNull(image, "image");
        ArgumentHelper.throwIfLessThan(timeoutMs, 0, "timeoutMs");
        // Signalled by the observers each time they record a size or report an error, so the
        // waiting thread sleeps instead of polling.
        final AutoResetEvent imageLoadedEvt = new AutoResetEvent(false);
        // -1 means unknown, as in Image.getWidth and getHeight before loading; this one object is
        // filled in by the observers and returned.
        final java.awt.Dimension imageDimensions = new java.awt.Dimension(-1, -1);
        // Guards imageDimensions, which observers write from an image-loading thread while this
        // thread reads it.
        final Object synchronizer = new Object();
        // getWidth returns -1 while the width is not yet known and reports later through the
        // observer. The observer fills in the fields it reports as known, which may also settle
        // the height before it is asked for.
        int reportedWidth = image.getWidth(new java.awt.image.ImageObserver(){
            @Override
            public boolean imageUpdate(java.awt.Image img, int infoflags, int x, int y, int width, int height){
                // Updates carrying none of these flags, such as pixel progress, are ignored
                // without waking the waiting thread.
                if((infoflags & (ImageObserver.WIDTH | ImageObserver.HEIGHT | ImageObserver.ERROR | ImageObserver.ABORT)) == 0)
                {
                    return true;
                }
                synchronized (synchronizer)
                {
                    if((infoflags & ImageObserver.WIDTH) != 0)
                    {
                        imageDimensions.width = width;
                    }
                    if((infoflags & ImageObserver.HEIGHT) != 0)
                    {
                        imageDimensions.height = height;
                    }
                }
                // An ERROR or ABORT update also reaches this point without storing a size, which
                // ends the wait early with -1 left in place.
                imageLoadedEvt.set();
                // Returning true asks for further updates; under the ImageObserver contract, false
                // would stop them.
                return true;
            }
        });
        boolean needToWait;
        synchronized (synchronizer)
        {
            // A width returned directly means it was already available; checking under the lock
            // also picks up a width an observer may have stored in the meantime.
            if(reportedWidth != -1)
            {
                imageDimensions.width = reportedWidth;
            }
            needToWait = imageDimensions.width == -1;
        }
        if(needToWait)
        {   
            try
            {
                // The result of the wait is not checked: after a timeout the width simply stays
                // -1. An exception from the wait is rethrown wrapped in TaiException.
                imageLoadedEvt.waitOne(timeoutMs);
            }
            catch (Exception ex)
            {
                throw new TaiException(ex);
            }
        }
        // Same steps for the height; if the first observer already stored it, the wait below is
        // skipped.
        int reportedHeight = image.getHeight(new java.awt.image.ImageObserver(){
            @Override
            public boolean imageUpdate(java.awt.Image img, int infoflags, int x, int y, int width, int height){
                if((infoflags & (ImageObserver.WIDTH | ImageObserver.HEIGHT | ImageObserver.ERROR | ImageObserver.ABORT)) == 0)
                {
                    return true;
                }
                synchronized (synchronizer)
                {
                    if((infoflags & ImageObserver.WIDTH) != 0)
                    {
                        imageDimensions.width = width;
                    }
                    if((infoflags & ImageObserver.HEIGHT) != 0)
                    {
                        imageDimensions.height = height;
                    }
                }
                imageLoadedEvt.set();
                return true;
            }
        });
        synchronized (synchronizer)
        {
            if(reportedHeight != -1)
            {
                imageDimensions.height = reportedHeight;
            }
            needToWait = imageDimensions.height == -1;
        }
        if(needToWait)
        {
            try
            {
                imageLoadedEvt.waitOne(timeoutMs);
            }
            catch (Exception ex)
            {
                throw new TaiException(ex);
            }
        }
        // Either side can still be -1 after a failure or timeout, and callers such as
        // getScaledImage receive it as it is.
        return imageDimensions;
    } 

    /**
     * Returns each index from 0 to itemCount-1 exactly once, alternating between the first and
     * second halves. Example: 4 gives [0, 2, 1, 3]; 5 gives [0, 3, 1, 4, 2]; 1 gives [0]; 0 gives
     * an empty array.
     */
    public static int[] buildPivotIndices(int itemCount)
    {
        ArgumentHelper.throwIfLessThan(itemCount, 0, "count");
        if(itemCount == 0)
        {
            return new int[0];
        }
        int[] sortedIndecies = new int[itemCount];
        boolean odd = (itemCount % 2) != 0;
        int half = itemCount / 2;
        for(int i = 0; i < half; ++i)
        {
            int j = 2 * i;
            sortedIndecies[j++] = i;
            // With an odd count the second half starts one further on, skipping the middle index,
            // which is placed last below.
            sortedIndecies[j] = half + i + (odd ? 1 : 0);
        }
        if(odd)
        {
            // For 5 items half is 2, so index 2 fills the last slot.
            sortedIndecies[itemCount - 1] = half;
        }
        return sortedIndecies;
    }
}
