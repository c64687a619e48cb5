/*
 * A Swing panel shown while a method runs. It draws a background image holding a spinner with a
 * status caption, start-time and elapsed-time rows, and a breadcrumb across the top. The
 * constructor lays every child out at fixed pixel positions, and getLocalizationReady fills the
 * caption labels from the localizer. setMethodInformation and setSampleInformation store their
 * models and rebuild the breadcrumb, replacing the earlier one. setStartTime and setElapsedTime
 * format their values into the value labels, and close only sets a flag under a lock.
 */
package Dcr.UserInterface.Forms.MethodInProgress;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Components.BreadCrumb.BreadCrumbView;
import Dcr.UserInterface.Forms.FormBase;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteLayout;

public class MethodInProgressForm extends FormBase<IMethodInProgressController> implements IMethodInProgressForm
{
    private final ITruncator truncator;
    private final IImageProvider imageProvider;
    private final IStyleProvider styleProvider;

    /**
     * A JLabel used as a container: its icon paints the background, and the status, caption and
     * value components are added to it at absolute positions.
     */
    private final JLabel mainPanel;
    private final JLabel startTimelbl;
    /**
     * The "lbl" fields show values (formatted times), while the matching "Label" fields show the
     * localized captions.
     */
    private final JLabel elapsedTimelbl;
    private final JLabel experimentInProgressText;
    private final JLabel startTimeLabel;
    private final JLabel elapsedTimeLabel;

    /**
     * Holds the breadcrumb currently on the form so updateBcv can remove it before adding its
     * replacement; null until the first update.
     */
    private BreadCrumbView currentBreadCrumbView;
    private MethodModel methodModel;
    private SampleInformationModel sampleInformation;

    private static final long ELAPSED_TIME_TO_SECOND_FACTOR = 1000L;
    /**
     * Threshold in seconds, equal to one hour: below it the elapsed time is shown without an hours
     * field.
     */
    private static final long ELAPSED_TIME_TOLERANCE = 3600L;
    private static final long ELAPSED_TIME_TO_MINUTE_FACTOR = 60L;
    private static final long ELAPSED_TIME_TO_HOUR_FACTOR = 3600L;
    private static final long ELAPSED_TIME_TO_SECOND_MODULO = 60L;

    public MethodInProgressForm(IMethodInProgressController controller, IResourceManagerFactory resourceManagerFactory, ITruncator truncator, Cursor defaultCursor, IDcrLogger logger)
    {
        super(controller, resourceManagerFactory, defaultCursor, logger);

        // Runs before the explicit setup; the AbsoluteLayout and white background it sets are
        // replaced at the end of this constructor by a null layout and the page background color,
        // and the size becomes 800x345.
        initComponents();

        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
        // Both providers come from the factory's resource manager and are rejected if null, like
        // the truncator.
        this.imageProvider = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getImageProvider(), "imageProvider");
        this.styleProvider = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getStyleProvider(), "styleProvider");

        mainPanel = new JLabel();
        mainPanel.setSize(752, 245);
        mainPanel.setLocation(24, 76);
        mainPanel.setIcon(imageProvider.getIcon(IconId.BlackBlackInsetBackground, IconStyleId.None));
        mainPanel.setOpaque(false);

        ImageIcon spinner = imageProvider.getIcon(IconId.SpinnerSmall, IconStyleId.None);
        JLabel spinnerImage = new JLabel(spinner);
        spinnerImage.setBounds(0, 0, spinner.getIconWidth(), spinner.getIconHeight());

        experimentInProgressText = new JLabel();
        experimentInProgressText.setFont(styleProvider.getExperimentInProgressFont());
        experimentInProgressText.setForeground(styleProvider.getExperimentInProgressFontColor());
        // The text starts 8 pixels past the spinner's width so the two never overlap on the
        // 40-pixel-high status row.
        experimentInProgressText.setBounds(spinner.getIconWidth() + 8, 0, 600, 40);

        JPanel statusPanel = new JPanel();
        // A null layout makes the setBounds coordinates of the spinner and text take effect.
        statusPanel.setLayout(null);
        statusPanel.setOpaque(false);
        statusPanel.setBounds(40, 75, 600, 40);
        statusPanel.add(spinnerImage);
        statusPanel.add(experimentInProgressText);
        mainPanel.add(statusPanel);

        startTimeLabel = new JLabel();
        startTimeLabel.setFont(styleProvider.getExperimentStartTimeText());
        startTimeLabel.setForeground(styleProvider.getExperimentInProgressFontColor());
        startTimeLabel.setSize(600, 40);
        startTimeLabel.setLocation(40, 127);
        mainPanel.add(startTimeLabel);

        startTimelbl = new JLabel();
        startTimelbl.setSize(300, 40);
        // Value labels share the caption rows (y 127 and 155) but start further right (x 138 and
        // 180), so each value appears after its caption text.
        startTimelbl.setLocation(138, 127);
        startTimelbl.setFont(styleProvider.getExperimentStartTimeText());
        startTimelbl.setForeground(styleProvider.getExperimentInProgressFontColor());
        mainPanel.add(startTimelbl);

        elapsedTimeLabel = new JLabel();
        elapsedTimeLabel.setFont(styleProvider.getExperimentStartTimeText());
        elapsedTimeLabel.setForeground(styleProvider.getExperimentInProgressFontColor());
        elapsedTimeLabel.setSize(600, 40);
        elapsedTimeLabel.setLocation(40, 155);
        mainPanel.add(elapsedTimeLabel);

        elapsedTimelbl = new JLabel();
        elapsedTimelbl.setSize(300, 40);
        elapsedTimelbl.setLocation(180, 155);
        elapsedTimelbl.setFont(styleProvider.getExperimentStartTimeText());
        elapsedTimelbl.setForeground(styleProvider.getExperimentInProgressFontColor());
        mainPanel.add(elapsedTimelbl);

        this.setBackground(styleProvider.getPageBackgroundColor());
        this.setLayout(null);
        this.setSize(800, 345);
        add(mainPanel);
    }

    // This method is called from within the constructor to
    // initialize the form.
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {
        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(800, 370));
        setMinimumSize(new Dimension(800, 370));
        setPreferredSize(new Dimension(800, 370));
        setLayout(new AbsoluteLayout());
    }// </editor-fold>

    @Override
    public void resetContents()
    {
        // Not used
        // Except to satisfy the interface
    }

    @Override
    protected void prepareView()
    {
        // Delegates to resetContents, which does nothing, so preparing the view has no effect.
        resetContents();
    }

    @Override
    protected void getLocalizationReady()
    {
        // Only the three caption labels are localized; the value labels get their text from
        // setStartTime and setElapsedTime.
        ILocalizer localizer = getResourceManagerFactory().getResourceManager().getLocalizer();
        UiHelper.setLabelTextSafely(experimentInProgressText, localizer.getString(LocalizedStringId.ExperimentInProgressWord), getLogger());
        UiHelper.setLabelTextSafely(startTimeLabel, localizer.getString(LocalizedStringId.StartTimeWord), getLogger());
        UiHelper.setLabelTextSafely(elapsedTimeLabel, localizer.getString(LocalizedStringId.ElapsedTimeWord), getLogger());
    }

    @Override
    public void setMethodInformation(MethodModel methodModel)
    {
        // A null argument is replaced by a default MethodModel, so BreadCrumbView never receives a
        // null method model from this setter.
        MethodModel methodModelOptional = methodModel == null
                ? new MethodModel(UUID.fromString("00000000-0000-0000-0000-000000000000"), "")
                : methodModel;
        this.methodModel = methodModelOptional;
        updateBcv();
    }

    @Override
    public void setSampleInformation(SampleInformationModel sampleInformation)
    {
        // After this setter runs, sampleInformation is never null again, so the boolean-based
        // breadcrumb in updateBcv is built only when setMethodInformation is called before any
        // call to this method.
        SampleInformationModel sampleInformationOptional = sampleInformation == null
                ? new SampleInformationModel("", "", "")
                : sampleInformation;
        this.sampleInformation = sampleInformationOptional;
        updateBcv();
    }

    private void updateBcv()
    {
        // The runnable reads methodModel and sampleInformation when it runs, so it uses whichever
        // models are current at that moment, and it goes through UiHelper.setSafely with the
        // logger.
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                // Removing the previous breadcrumb keeps a single one on the form; without this
                // each update would stack another view on top.
                if (currentBreadCrumbView != null)
                {
                    remove(currentBreadCrumbView);
                }

                BreadCrumbView bcv;
                if (sampleInformation != null)
                {
                    bcv = new BreadCrumbView(methodModel, sampleInformation, getResourceManagerFactory().getResourceManager(), truncator, getLogger());
                } else
                {
                    // Uses the BreadCrumbView constructor that takes a boolean in place of sample
                    // data.
                    bcv = new BreadCrumbView(methodModel, false, getResourceManagerFactory().getResourceManager(), truncator, getLogger());
                }

                bcv.setSize(752, 28);
                bcv.setLocation(24, 24);
                bcv.setIsEnabled(false);

                add(bcv);
                currentBreadCrumbView = bcv;

                // The component tree has changed under a null layout, so revalidate and repaint
                // are needed for the new breadcrumb to show.
                revalidate();
                repaint();
            }
        }, getLogger());
    }

    // <editor-fold defaultstate="collapsed" desc="Closeable">
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception
    {
        // All flag reads and writes happen inside this lock, so a repeated call returns early
        // after logging "Entering" without logging "Exiting"; no resources are released here, only
        // the closed flag is set.
        synchronized (synchronizer)
        {
            getLogger().info("Entering");

            if (closed)
            {
                return;
            }

            if (isClosing)
            {
                return;
            }

            isClosing = true;

            closed = true;

            isClosing = false;

            getLogger().info("Exiting");
        }
    }

    // </editor-fold>
    
    @Override
    public void setStartTime(Date startTime)
    {
    
        // A new formatter is built per call, which avoids sharing a SimpleDateFormat across calls,
        // and it uses the JVM default time zone with a 24-hour clock: a start at 2:05 PM local
        // time shows as "14:05".
        SimpleDateFormat localDateFormat = new SimpleDateFormat("HH:mm");
        localDateFormat.setTimeZone(TimeZone.getDefault());
       
        String formattedTime = localDateFormat.format(startTime);
        
        // The logger takes a printf-style pattern; %s is filled with the formatted local time.
        getLogger().info("In progress page start time in local timezone %s", formattedTime);
        
        UiHelper.setLabelTextSafely(startTimelbl, formattedTime, getLogger());
        revalidate();
        repaint();
    }
    
    @Override
    public void setElapsedTime(long elapsedMilliseconds)
    {      
        // Integer division drops the leftover milliseconds: 125999 ms becomes 125 s.
        long elapsedSeconds = elapsedMilliseconds / ELAPSED_TIME_TO_SECOND_FACTOR;
        String formattedTime;
        
        // Under an hour the value is mm:ss; for example 125 s gives 2 minutes and 5 seconds, shown
        // as "02:05", and 3599 s shows as "59:59".
        if (elapsedSeconds < ELAPSED_TIME_TOLERANCE)
        {
            long minutes = elapsedSeconds / ELAPSED_TIME_TO_MINUTE_FACTOR;
            long seconds = elapsedSeconds % ELAPSED_TIME_TO_SECOND_MODULO;
            formattedTime = String.format("%02d:%02d", minutes, seconds);
        }
        else
        {
            // From an hour up the value is hh:mm:ss; for example 3725 s gives 1 hour, 125 s left
            // gives 2 minutes, and 5 seconds, shown as "01:02:05". %02d only sets a minimum width,
            // so hours of 100 or more print with three or more digits.
            long hours = elapsedSeconds / ELAPSED_TIME_TO_HOUR_FACTOR;
            long minutes = (elapsedSeconds % ELAPSED_TIME_TO_HOUR_FACTOR) / ELAPSED_TIME_TO_MINUTE_FACTOR;
            long seconds = elapsedSeconds % ELAPSED_TIME_TO_SECOND_MODULO;
            formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        
        // Revalidate and repaint follow the text change, matching setStartTime.
        UiHelper.setLabelTextSafely(elapsedTimelbl, formattedTime, getLogger());
        revalidate();
        repaint();
    }
}
