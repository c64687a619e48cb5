/*
 * Renders one geometry-calibration step as a fixed 180x134 tile. The tile shows a localized
 * caption chosen by calibration type and a background image for the current status. Once the step
 * has left the not-started state, it also shows a status icon above a shorter caption. The
 * constructor builds and stacks four labels, then calls setStatus with NotStarted. Later setStatus
 * calls swap the images, which caption is visible and the caption colour, all inside
 * UiHelper.setSafely. Background and icon images are loaded lazily and held in static per-status
 * caches that every instance shares.
 */
package Dcr.UserInterface.Forms.GeometryCalibration;

import Dcr.Communication.TriosLink.Models.GeometryCalibration.CalibrationStatusEnum;
import Dcr.Communication.TriosLink.Models.GeometryCalibration.CalibrationTypeEnum;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import com.google.common.collect.ImmutableMap;

import java.awt.Color;
import java.awt.Dimension;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CalibrationStepView extends JPanel implements ICalibrationStepView
{
    /**
     * Each calibration type maps to the localized prompt used as the caption; the constructor
     * resolves it once through the localizer.
     */
    private static final ImmutableMap<CalibrationTypeEnum, LocalizedStringId> typeCaptionMap = 
        ImmutableMap.of(CalibrationTypeEnum.Friction, LocalizedStringId.GeometryCalibrationFrictionPrompt, 
                        CalibrationTypeEnum.Inertia, LocalizedStringId.GeometryCalibrationInertiaPrompt,
                        CalibrationTypeEnum.RotationalMapping, LocalizedStringId.GeometryCalibrationRotationalMappingPrompt,
                        CalibrationTypeEnum.ZeroGap, LocalizedStringId.GeometryCalibrationZeroGapPrompt);

    private static final ImmutableMap<CalibrationStatusEnum, IconId> statusBackgroundMap = 
        ImmutableMap.of(CalibrationStatusEnum.Completed, IconId.GeometryCalibrationCompletedBackground,
                        CalibrationStatusEnum.Errored, IconId.GeometryCalibrationErroredBackground,
                        CalibrationStatusEnum.NotStarted, IconId.GeometryCalibrationNotStartedBackground,
                        CalibrationStatusEnum.Paused, IconId.GeometryCalibrationPausedBackground,
                        CalibrationStatusEnum.Processing, IconId.GeometryCalibrationProcessingBackground);

    /**
     * NotStarted has no entry here, but setStatus returns before looking up an icon for that
     * status, so the gap is never read.
     */
    private static final ImmutableMap<CalibrationStatusEnum, IconId> statusIconMap = 
        ImmutableMap.of(CalibrationStatusEnum.Completed, IconId.GeometryCalibrationCompletedIcon,
                        CalibrationStatusEnum.Errored, IconId.GeometryCalibrationErroredIcon,
                        CalibrationStatusEnum.Paused, IconId.GeometryCalibrationPausedIcon,
                        CalibrationStatusEnum.Processing, IconId.SpinnerSmall);

    /**
     * Static, so the first view to show a status fetches its image and every later view reuses the
     * same ImageIcon; an image is fetched only while its status key is absent.
     */
    private static final Map<CalibrationStatusEnum, ImageIcon> backgroundCache = new EnumMap<>(CalibrationStatusEnum.class);
    private static final Map<CalibrationStatusEnum, ImageIcon> iconCache = new EnumMap<>(CalibrationStatusEnum.class);

    /**
     * Light text for Errored and Processing, dark text for the other three statuses; only the
     * short caption uses these colours.
     */
    private final ImmutableMap<CalibrationStatusEnum, Color> statusFontColorMap;

    private final IImageProvider imageProvider;
    private final IDcrLogger logger;

    private final String captionRaw;
    private final String captionTruncatedTall;
    private final String captionTruncatedShort;

    private final JLabel iconLabel;
    private final JLabel tallPromptLabel;
    private final JLabel shortPromptLabel;
    private final IResourceManagerFactory resourceManagerFactory;
    private JLabel backgroundLabel;

    public CalibrationStepView(
        CalibrationTypeEnum calibrationType,
        IImageProvider imageProvider,
        IResourceManagerFactory resourceManagerFactory,
        IStyleProvider styleProvider,
        ITruncator truncator,
        IDcrLogger logger)
    {
        ArgumentHelper.throwIfNull(calibrationType, "calibrationType");

        this.imageProvider = ArgumentHelper.throwIfNull(imageProvider, "imageProvider");
        this.resourceManagerFactory = ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory");

        ArgumentHelper.throwIfNull(styleProvider, "styleProvider");
        ArgumentHelper.throwIfNull(truncator, "truncator");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        // Must run before anything touches backgroundLabel, which it creates and places in the
        // GroupLayout; that is also why the field cannot be final.
        initComponents();

        statusFontColorMap = ImmutableMap.of(
            CalibrationStatusEnum.Completed, styleProvider.getCalibrationStepFontColorDark(),
            CalibrationStatusEnum.Errored, styleProvider.getCalibrationStepFontColorLight(),
            CalibrationStatusEnum.NotStarted, styleProvider.getCalibrationStepFontColorDark(),
            CalibrationStatusEnum.Paused, styleProvider.getCalibrationStepFontColorDark(),
            CalibrationStatusEnum.Processing, styleProvider.getCalibrationStepFontColorLight());
        
        captionRaw = resourceManagerFactory.getResourceManager().getLocalizer().getString(typeCaptionMap.get(calibrationType));
        
        captionTruncatedTall = captionRaw;
        captionTruncatedShort = captionRaw;

        setSize(new Dimension(180, 134));

        //background
        backgroundLabel.setText(null);

        //tall prompt
        tallPromptLabel = new JLabel();
        // The tall caption covers the whole tile with 13px top and bottom and 14px side padding,
        // for the NotStarted state, where no icon is drawn.
        tallPromptLabel.setLocation(0, 0);
        tallPromptLabel.setSize(180, 134);
        tallPromptLabel.setBorder(BorderFactory.createEmptyBorder(13, 14, 13 , 14));
        
        //short prompt
        shortPromptLabel = new JLabel();
        // The short caption starts at y=52, just below the icon (13 + 40 = 53), and ends at 52 +
        // 81 = 133, inside the 134px tile.
        shortPromptLabel.setLocation(0, 52);
        shortPromptLabel.setSize(180, 81);
        shortPromptLabel.setBorder(BorderFactory.createEmptyBorder(12, 14, 13, 14));
        
        //icon
        iconLabel = new JLabel();
        // x=70 centres the 40px icon in the 180px width: 70 + 40 + 70 = 180.
        iconLabel.setLocation(70, 13);
        iconLabel.setSize(40, 40);
        add(iconLabel);

        // HTML markup lets the label wrap the caption and centre each wrapped line;
        // setHorizontalAlignment alone only centres the text block.
        tallPromptLabel.setText(String.format("<html><p style='text-align:center'>%s</p></html>", captionRaw));
        tallPromptLabel.setFont(styleProvider.getCalibrationStepFont());
        tallPromptLabel.setHorizontalAlignment(JLabel.CENTER);
        add(tallPromptLabel);

        shortPromptLabel.setText(String.format("<html><p style='text-align:center'>%s</p></html>", captionRaw));
        shortPromptLabel.setFont(styleProvider.getCalibrationStepFont());
        shortPromptLabel.setHorizontalAlignment(JLabel.CENTER);
        add(shortPromptLabel);

        // In Swing a lower z-order index paints on top, so the captions overlay the icon and the
        // background image sits beneath everything.
        setComponentZOrder(backgroundLabel, 3);
        setComponentZOrder(iconLabel, 2);
        setComponentZOrder(shortPromptLabel, 1);
        setComponentZOrder(tallPromptLabel, 0);

        // Sets the initial state: the NotStarted background, the tall caption only, and a hidden
        // icon.
        setStatus(CalibrationStatusEnum.NotStarted);

        revalidate();
        repaint();
    }

    @Override
    public void setStatus(final CalibrationStatusEnum calibrationStatus) 
    {
        // All label and cache changes run inside the Runnable handed to UiHelper.setSafely; in
        // this class, the plain EnumMap caches are read and written only from here.
        UiHelper.setSafely(new Runnable(){
            @Override
            public void run() 
            {
                // Uses containsKey rather than a null check, so a provider result is stored once
                // and reused even when it is null.
                if(!backgroundCache.containsKey(calibrationStatus))
                {
                    backgroundCache.put(calibrationStatus, 
                        imageProvider.getIcon(statusBackgroundMap.get(calibrationStatus), IconStyleId.None));
                }

                setBorder(null);
                backgroundLabel.setIcon(backgroundCache.get(calibrationStatus));

                // Exactly one caption is visible: the tall one for NotStarted, the short one for
                // every other status.
                tallPromptLabel.setVisible(calibrationStatus == CalibrationStatusEnum.NotStarted);

                shortPromptLabel.setVisible(calibrationStatus != CalibrationStatusEnum.NotStarted);
                shortPromptLabel.setForeground(statusFontColorMap.get(calibrationStatus));

                // Hiding the icon for NotStarted keeps an icon from an earlier status from staying
                // on screen after a reset to NotStarted.
                iconLabel.setVisible(calibrationStatus != CalibrationStatusEnum.NotStarted);

                if(calibrationStatus == CalibrationStatusEnum.NotStarted)
                {
                    return; //no icon
                }

                // Processing maps to the small spinner icon; Completed, Errored and Paused map to
                // their own step icons.
                if(!iconCache.containsKey(calibrationStatus))
                {
                    iconCache.put(calibrationStatus, imageProvider.getIcon(statusIconMap.get(calibrationStatus), IconStyleId.None));
                }
            
                iconLabel.setIcon(iconCache.get(calibrationStatus));
                iconLabel.setText(null);
            }
        });
    }

    private void initComponents()
    {
        //label for background image
        backgroundLabel = new JLabel();

        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(180, 134));
        setMinimumSize(new Dimension(180, 134));
        setPreferredSize(new Dimension(180, 134));

        // Placeholder text; the constructor clears it right after this method returns, so only the
        // background image shows.
        backgroundLabel.setText("background");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(backgroundLabel)
                    .addGap(297, 297, 297))
            );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(backgroundLabel)
                    .addContainerGap(106, Short.MAX_VALUE))
            );
    }
    
    /**
     * Both flags are written only under synchronizer; volatile lets other threads read them
     * without taking the lock.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception
    {
        // The lock makes the check-and-set atomic, so among repeated or concurrent calls only the
        // first changes the flags and the rest return at once.
        synchronized(synchronizer) 
        {
            if(closed || isClosing)
            {
                return;
            }

            isClosing = true;
            
            closed = true;
            isClosing = false;
        }                
    }
}
