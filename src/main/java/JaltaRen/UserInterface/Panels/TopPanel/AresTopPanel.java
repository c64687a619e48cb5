/*
 * Builds the fixed 800x54 Swing top bar that shows force, temperature and gap readings with unit
 * symbols and status icons, the instrument run state or a step progress bar, and a system error
 * button. The controller pushes values in through the IAresTopPanel setters. Each setter formats
 * its BigDecimal on the calling thread, fixing the decimals and then capping the precision, and
 * hands the component updates to UiHelper in a Runnable. The constructor must run initComponents
 * before touching any component, then seeds placeholder values and submits the controller's
 * getReadyForDisplay to a shared cached thread pool. The progress area is a CardLayout that
 * switches between a run-state label card and a progress bar card.
 */
package JaltaRen.UserInterface.Panels.TopPanel;

import FendaDex.IMercuryApp;

import JaltaRen.UserInterface.Panels.AresBasePanel;
import JaltaRen.UserInterface.Shared.GradientPalletProgressBarUI;

import Shared.ArgumentHelper;
import Shared.BigDecimalHelper;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import com.google.common.collect.ImmutableMap;

import java.awt.CardLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public final class AresTopPanel extends AresBasePanel<IAresTopPanelController> implements IAresTopPanel {
    
    /**
     * Constants
     */
    public static final int GAP_MAX_PRECISION = 7;
    /**
     * setGap passes these to BigDecimalHelper, first to change the decimal count and then to cap
     * the precision; force and temperature use their own pairs below.
     */
    public static final int GAP_MAX_DECIMALS = 2;
    public static final int FORCE_MAX_PRECISION = 7;
    public static final int FORCE_MAX_DECIMALS = 2;
    /**
     * Compared against constrainedValue.precision() in setForce: 1234.50 dyne has precision 6,
     * which is more than 5, so it uses SMALL_FONT, while 123.45 dyne has precision 5 and keeps
     * STANDARD_FONT.
     */
    public static final int FORCE_LARGE_FONT_MAX_PRECISION = 5; //Dyne values with more digits than this use the smaller font
    /**
     * Size handed to getScaledIcon for the three force status icons; temperature icons are used at
     * their file size.
     */
    public static final int FORCE_ICON_WIDTH = 24;
    public static final int FORCE_ICON_HEIGHT = 32;
    public static final int TEMPERATURE_MAX_PRECISION = 4;
    public static final int TEMPERATURE_MAX_DECIMALS = 2;

    /**
     * Loaded while the class initializes; if getIcon cannot read a file it throws
     * IllegalStateException, and the class fails to initialize.
     */
    public static final ImmutableMap<RangeStatus, Icon> TEMPERATURE_STATUS_ICON_MAP = ImmutableMap.of(
            RangeStatus.High, getIcon("DHR_High_Temp.png"),
            RangeStatus.InRange, getIcon("temp_icon_sm.png"),
            RangeStatus.Low, getIcon("DHR_Low_Temp.png")
    );

    public static final ImmutableMap<RangeStatus, Icon> FORCE_STATUS_ICON_MAP = ImmutableMap.of(
            RangeStatus.High, getScaledIcon("dhr_axial_force_high.png", FORCE_ICON_WIDTH, FORCE_ICON_HEIGHT),
            RangeStatus.InRange,  getScaledIcon("dhr_axial_force_ok.png", FORCE_ICON_WIDTH, FORCE_ICON_HEIGHT),
            RangeStatus.Low,  getScaledIcon("dhr_axial_force_low.png", FORCE_ICON_WIDTH, FORCE_ICON_HEIGHT)
    );
    
    /**
     * A unit missing from this map makes get return null, which String.format's %s renders as the
     * text "null" in the label; Kelvin is the only unit shown here without a degree sign.
     */
    public static final ImmutableMap<TemperatureUnitEnum, String> TEMPERATURE_UNIT_SYMBOL_MAP = ImmutableMap.of(
            TemperatureUnitEnum.Celcius, "\u00B0" + "C",
            TemperatureUnitEnum.Fahrenheit, "\u00B0" + "F",
            TemperatureUnitEnum.Kelvin, "K",
            TemperatureUnitEnum.Rankine, "\u00B0" + "R"
    );
    
    /**
     * Only Dyne triggers the smaller-font check in setForce; the other units always render in
     * STANDARD_FONT.
     */
    public static final ImmutableMap<ForceUnitEnum, String> FORCE_UNIT_SYMBOL_MAP = ImmutableMap.of(
            ForceUnitEnum.Dyne, "dyne",
            ForceUnitEnum.GramForce, "g",
            ForceUnitEnum.Newton, "N"
    );
    
    /**
     * The gap label has no status icon, so gap needs only its unit symbol.
     */
    public static final ImmutableMap<GapUnitEnum, String> GAP_UNIT_SYMBOL_MAP = ImmutableMap.of(
            GapUnitEnum.Micrometer, "\u00B5m",
            GapUnitEnum.Millimeter, "mm"
    );
    
    /**
     * Runs background work so the UI thread isn't blocked.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    
    /**
     * Shown in place of the number whenever a setter receives a null value, as the constructor
     * does to seed each label.
     */
    public static final String NO_VALUE_TEXT = "---";
    //Font used by field labels when the field display value fits within the maximum label width
    public final Font STANDARD_FONT = new Font("Tahoma", 1, 17);
    //Font for when the field display value is longer than the space allocated
    public final Font SMALL_FONT = new Font("Tahoma", 1, 16);
    
    //Card names used in the progress panel's CardLayout
    public static final String PROGRESS_CARD = "ProgressBarCard";
    /**
     * These strings must equal the constraint names used in initComponents, because
     * CardLayout.show finds cards by name; a mismatch leaves the current card showing.
     */
    public static final String RUN_STATUS_CARD = "RunningStatusCard";

    /**
     * Display text for each run state, set on runningStatusLB unlocalized, unlike the localized
     * initial text in initComponents.
     */
    public static final ImmutableMap<InstrumentRunState, String>  RUN_STATE_TO_TEXT_MAP; 
    static {
        // ImmutableMap.Builder throws at build() if a key is put twice, so each state must appear
        // exactly once below.
        ImmutableMap.Builder<InstrumentRunState, String> runStateBuilder = ImmutableMap.builder();
        
        // Unknown and Initializing deliberately share the same text.
        runStateBuilder.put(InstrumentRunState.Unknown, "Initializing");
        runStateBuilder.put(InstrumentRunState.Initializing, "Initializing");
        runStateBuilder.put(InstrumentRunState.Offline, "Offline");
        runStateBuilder.put(InstrumentRunState.Idle, "Idle");
        runStateBuilder.put(InstrumentRunState.Run, "Run");
        runStateBuilder.put(InstrumentRunState.Calibrating, "Calibrating");
        runStateBuilder.put(InstrumentRunState.Zeroing, "Zeroing");
        runStateBuilder.put(InstrumentRunState.Updating, "Updating");
        runStateBuilder.put(InstrumentRunState.Error, "Error");
        // End is shown to the user as "Processing".
        runStateBuilder.put(InstrumentRunState.End, "Processing");
        runStateBuilder.put(InstrumentRunState.Pause, "Pause");
        runStateBuilder.put(InstrumentRunState.Timeout, "Timeout");
        
        RUN_STATE_TO_TEXT_MAP = runStateBuilder.build();
    }
       
    /**
     * Decoded once per class and drawn by paintComponent at the origin of every instance.
     */
    public static final java.awt.Image BACKGROUND_IMAGE =
            new javax.swing.ImageIcon(AresTopPanel.class.getResource("/resources/top_bar_sm.png")).getImage();
    
    /**
     * Assigned after initComponents but before the first setter call; setRunState logs through it,
     * so it must be set first.
     */
    private final ILogger logger;
    
    public AresTopPanel(IMercuryApp app, IAresTopPanelController controller, ILogger logger) {
        super(app, controller);
        
        // Must come first: every component field is null until this runs, and the lines below
        // dereference them.
        initComponents();

        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        progressBar.setUI(new GradientPalletProgressBarUI());
        // The cast holds only because initComponents gives progressPanel a CardLayout.
        progressLayout = (CardLayout) progressPanel.getLayout();
        // Swaps in the app's required font family while keeping the style and size that
        // initComponents set.
        runningStatusLB.setFont(new Font(getApp().fontRequired(), runningStatusLB.getFont().getStyle(), runningStatusLB.getFont().getSize()));
        // Replaces the placeholder red-X icon that initComponents puts on badgeLabel.
        updateBadge();
        //Set all our TextFields so that they aren't blank
        progressLayout.show(progressPanel, AresTopPanel.RUN_STATUS_CARD);
        // Null values render "--- N", "--- °C" and "--- mm", with the in-range icons.
        setForce(null, ForceUnitEnum.Newton, RangeStatus.InRange);
        setTemperature(null, TemperatureUnitEnum.Celcius, RangeStatus.InRange);
        setGap(null, GapUnitEnum.Millimeter);
        // With currentStep -1 and totalSteps 0, the bar text becomes "Step 0/0".
        setProgressBar(0, -1, 0);
        setRunState(InstrumentRunState.Initializing);
        showRunState();
        // The error button starts hidden and disabled until showErrorButton is called.
        hideErrorButton();
        
        //Prepare the display data on a background thread.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a pool thread after the constructor has returned; any exception is
                    // logged and dropped, so a failure never reaches the caller or the UI.
                    AresTopPanel.this.getController().getReadyForDisplay();
                } catch(Exception ex) {
                    logger.error(ex);
                }
            }
        });

    }

    @Override
    public void setForce(BigDecimal value, ForceUnitEnum unit, RangeStatus rangeStatus) {
        String textForceValue;
        Font font;
        // A null value still uses unit and rangeStatus, so the symbol and icon update while the
        // number shows the placeholder.
        if (value == null) {
            textForceValue = NO_VALUE_TEXT;
            font = STANDARD_FONT;
        } else {
            //Make number of decimal places in value match our desired format, then check precision to limit string length
            BigDecimal fixedDecimalValue = BigDecimalHelper.changeDecimals(value, FORCE_MAX_DECIMALS);
            BigDecimal constrainedValue = BigDecimalHelper.maxPrecision(fixedDecimalValue, FORCE_MAX_PRECISION);
            // toPlainString keeps the text free of exponent notation such as 1.2E+3, which
            // toString can produce for some scales.
            textForceValue = constrainedValue.toPlainString();

            // The threshold uses the constrained value, so it measures the digits actually
            // displayed, not the raw input.
            boolean useSmallerFont = unit.equals(ForceUnitEnum.Dyne) && constrainedValue.precision() > FORCE_LARGE_FONT_MAX_PRECISION;
            font = useSmallerFont ? SMALL_FONT : STANDARD_FONT;            
        }
        
        // Locals read inside the anonymous Runnable must be final or effectively final, which is
        // why the text and font are computed before it.
        final String unitSymbol = FORCE_UNIT_SYMBOL_MAP.get(unit);

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                // Formats as "value symbol", for example "12.50 N".
                setLabelTextNoEllipsis(normalForceLB, "%s %s", textForceValue, unitSymbol);
                normalForceLB.setFont(font);
                axialForceIcon.setIcon(FORCE_STATUS_ICON_MAP.get(rangeStatus));
            }
        });

    }

    @Override
    public void setTemperature(BigDecimal temperatureValue, TemperatureUnitEnum unit, RangeStatus temperatureStatus) {
        String textTemperatureValue;
        if (temperatureValue == null) {
            textTemperatureValue = NO_VALUE_TEXT;
        } else {
            //Make number of decimal places in value match our desired format, then check precision to limit string length
            BigDecimal fixedDecimalValue = BigDecimalHelper.changeDecimals(temperatureValue, TEMPERATURE_MAX_DECIMALS);
            BigDecimal constrainedValue = BigDecimalHelper.maxPrecision(fixedDecimalValue, TEMPERATURE_MAX_PRECISION);
            textTemperatureValue = constrainedValue.toPlainString();
        }
        final String unitSymbol = TEMPERATURE_UNIT_SYMBOL_MAP.get(unit);

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                setLabelTextNoEllipsis(temperatureLB, "%s %s",
                        textTemperatureValue, unitSymbol);

                temperatureIcon.setIcon(TEMPERATURE_STATUS_ICON_MAP.get(temperatureStatus));

            }
        });
    }

    @Override
    public void setGap(BigDecimal gapValue, GapUnitEnum unit) {
        String textGapValue;
        if (gapValue == null) {
            textGapValue = NO_VALUE_TEXT;
        } else {
            //Make number of decimal places in value match our desired format, then check precision to limit string length
            BigDecimal fixedDecimalValue = BigDecimalHelper.changeDecimals(gapValue, GAP_MAX_DECIMALS);
            BigDecimal constrainedValue = BigDecimalHelper.maxPrecision(fixedDecimalValue, GAP_MAX_PRECISION);
            textGapValue = constrainedValue.toPlainString();
        }

        final String unitSymbol = GAP_UNIT_SYMBOL_MAP.get(unit);

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                setLabelTextNoEllipsis(gapLB, "%s %s",
                        textGapValue, unitSymbol);
            }
        });
    }

    @Override
    public void setProgressBar(final int progress, final int currentStep, final int totalSteps) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                progressBar.setValue(progress);

                progressBar.setString(String.format("Step %d/%d", currentStep + 1, totalSteps));
            }
        });
    }

    @Override
    public void setRunState(InstrumentRunState runState) {
        // Logs every state change before the lookup, so an unmapped state leaves both the info
        // line and the error from getRunStateText.
        logger.info("Entering, runState: %s", runState);
        // The lookup runs on the calling thread; only the label update goes through UiHelper.
        String text = getRunStateText(runState, logger);
        UiHelper.setLabelTextSafely(runningStatusLB, text, logger);
    }
    
    public static String getRunStateText(InstrumentRunState runState, ILogger logger) {
        // Guava's containsKey returns false for null, so a null runState also takes this branch
        // and yields an empty label.
        if (!RUN_STATE_TO_TEXT_MAP.containsKey(runState)) {
            logger.error("Could not find text for runState: %s", runState);
            return "";
        }
        return RUN_STATE_TO_TEXT_MAP.get(runState);
    }

    @Override
    public void showProgressBar() {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                progressLayout.show(progressPanel, PROGRESS_CARD);
            }
        });
    }

    @Override
    public void showRunState() {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                progressLayout.show(progressPanel, RUN_STATUS_CARD);

            }
        });
    }
    
    private void updateBadge() {
        // The resource name contains spaces and is resolved by the app, not by getResource as in
        // initComponents.
        UiHelper.setLabelIconSafely(badgeLabel, getApp().getImageIconFromResources("ARES G3 logo.png"), logger);
    }

    /**
     * The layout is built with absolute positions across the 800-pixel bar, left to right: badge
     * at x=80, progress cards at 150, error button at 290, force icon and label at 340 and 369,
     * gap icon and label at 520 and 545, temperature icon and label at 680 and 700.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        badgeLabel = new javax.swing.JLabel();
        temperatureLB = new javax.swing.JLabel();
        temperatureIcon = new javax.swing.JLabel();
        gapIcon = new javax.swing.JLabel();
        gapLB = new javax.swing.JLabel();
        normalForceLB = new javax.swing.JLabel();
        axialForceIcon = new javax.swing.JLabel();
        progressPanel = new javax.swing.JPanel();
        runningStatusLB = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();
        sysErrorButton = new javax.swing.JButton();

        // Equal minimum, preferred and maximum sizes pin the bar at 800x54.
        setMaximumSize(new java.awt.Dimension(800, 54));
        setMinimumSize(new java.awt.Dimension(800, 54));
        setPreferredSize(new java.awt.Dimension(800, 54));
        // AbsoluteConstraints(x, y, width, height) place each child directly, so the bounds below
        // decide where it sits.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        badgeLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/70-x-70-alert-redX.png"))); // NOI18N
        badgeLabel.setMaximumSize(new java.awt.Dimension(80, 30));
        badgeLabel.setMinimumSize(new java.awt.Dimension(80, 30));
        badgeLabel.setPreferredSize(new java.awt.Dimension(80, 30));
        add(badgeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, -2, 90, 43));

        temperatureLB.setFont(new java.awt.Font("Tahoma", 1, 17));
        temperatureLB.setText("---- \u00b0 C");
        temperatureLB.setMaximumSize(new java.awt.Dimension(100, 22));
        temperatureLB.setMinimumSize(new java.awt.Dimension(100, 22));
        temperatureLB.setPreferredSize(new java.awt.Dimension(100, 22));
        add(temperatureLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(700, 10, 100, 22));

        temperatureIcon.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        temperatureIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/temp_icon_sm.png"))); // NOI18N
        temperatureIcon.setName(""); // NOI18N
        add(temperatureIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 4, 20, 40));

        gapIcon.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        gapIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gap_signal_icon.png"))); // NOI18N
        gapIcon.setName(""); // NOI18N
        add(gapIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 0, 20, 40));

        gapLB.setFont(new java.awt.Font("Tahoma", 1, 17));
        gapLB.setText("---- mm");
        gapLB.setMaximumSize(new java.awt.Dimension(120, 22));
        gapLB.setMinimumSize(new java.awt.Dimension(120, 22));
        gapLB.setPreferredSize(new java.awt.Dimension(120, 22));
        add(gapLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(545, 10, 125, 22));

        normalForceLB.setFont(new java.awt.Font("Tahoma", 1, 17));
        normalForceLB.setText("---- N");
        normalForceLB.setMaximumSize(new java.awt.Dimension(120, 22));
        normalForceLB.setMinimumSize(new java.awt.Dimension(120, 22));
        normalForceLB.setPreferredSize(new java.awt.Dimension(120, 22));
        add(normalForceLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(369, 10, 141, 22));

        axialForceIcon.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        axialForceIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/axial_force_icon_sm.png"))); // NOI18N
        axialForceIcon.setName(""); // NOI18N
        add(axialForceIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 2, 24, 40));

        progressPanel.setMaximumSize(new java.awt.Dimension(170, 40));
        progressPanel.setMinimumSize(new java.awt.Dimension(170, 40));
        progressPanel.setOpaque(false);
        progressPanel.setPreferredSize(new java.awt.Dimension(170, 40));
        progressPanel.setLayout(new java.awt.CardLayout());

        runningStatusLB.setFont(new java.awt.Font("Tahoma", 1, 18));
        runningStatusLB.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // This localized text is replaced once setRunState(Initializing) runs in the constructor.
        runningStatusLB.setText(getApp().getLocalizedStringForKey("Initializing"));
        runningStatusLB.setMaximumSize(new java.awt.Dimension(170, 40));
        runningStatusLB.setMinimumSize(new java.awt.Dimension(170, 40));
        runningStatusLB.setPreferredSize(new java.awt.Dimension(170, 40));
        // Same literal as RUN_STATUS_CARD; both must change together.
        progressPanel.add(runningStatusLB, "RunningStatusCard");

        progressBar.setFont(new java.awt.Font("Tahoma", 1, 17));
        progressBar.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        progressBar.setMaximumSize(new java.awt.Dimension(130, 30));
        progressBar.setMinimumSize(new java.awt.Dimension(130, 30));
        progressBar.setName("ProgressBarCard"); // NOI18N
        progressBar.setPreferredSize(new java.awt.Dimension(130, 30));
        progressBar.setString("");
        // Without string painting, the "Step n/m" text set by setProgressBar would not appear.
        progressBar.setStringPainted(true);
        // Same literal as PROGRESS_CARD.
        progressPanel.add(progressBar, "ProgressBarCard");

        // The panel is placed at 130x30, smaller than its own 170x40 size settings.
        add(progressPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 7, 130, 30));

        sysErrorButton.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        sysErrorButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/red-!sm.png"))); // NOI18N
        sysErrorButton.setDefaultCapable(false);
        sysErrorButton.setMaximumSize(new java.awt.Dimension(146, 70));
        sysErrorButton.setMinimumSize(new java.awt.Dimension(146, 70));
        sysErrorButton.setPreferredSize(new java.awt.Dimension(146, 70));
        sysErrorButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sysErrorButtonActionPerformed(evt);
            }
        });
        add(sysErrorButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 2, 40, 40));
    }// </editor-fold>//GEN-END:initComponents

    private void sysErrorButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sysErrorButtonActionPerformed
        // Only delegates to the controller; the asynchronous call's result is not used here.
        getController().showSystemErrorsAsync();
    }//GEN-LAST:event_sysErrorButtonActionPerformed

    @Override
    public void showErrorButton() {

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                AresTopPanel.this.sysErrorButton.setVisible(true);
                AresTopPanel.this.sysErrorButton.setEnabled(true);
            }
        });

    }

    @Override
    public void hideErrorButton() {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                AresTopPanel.this.sysErrorButton.setVisible(false);
                AresTopPanel.this.sysErrorButton.setEnabled(false);
            }
        });
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(BACKGROUND_IMAGE, 0, 0, this);
    }

    private javax.swing.JLabel axialForceIcon;
    private javax.swing.JLabel badgeLabel;
    private javax.swing.JLabel gapIcon;
    private javax.swing.JLabel gapLB;
    private javax.swing.JLabel normalForceLB;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JPanel progressPanel;
    private javax.swing.JLabel runningStatusLB;
    private javax.swing.JButton sysErrorButton;
    private javax.swing.JLabel temperatureIcon;
    private javax.swing.JLabel temperatureLB;
    /**
     * Cached in the constructor from progressPanel's layout and used by both showProgressBar and
     * showRunState.
     */
    private CardLayout progressLayout;

    /*
     Version of JLabel.setText(text) that always prevents any ellipses from appearing when the JLabel is truncated.
     */
    public static void setLabelTextNoEllipsis(JLabel label, String format, Object... args) {

        // The nowrap HTML body makes JLabel clip overlong text instead of adding an ellipsis;
        // arguments are inserted unescaped, so any markup in them is rendered as HTML.
        String formattedText = String.format("<html><body style=\"white-space:nowrap\">%s</body></html>",
                String.format(format, args));
        label.setText(formattedText);
    }

    /**
     * Decodes the image immediately via ImageIO and wraps any failure, including a missing
     * resource, in IllegalStateException; the static icon maps call it.
     */
    public static ImageIcon getIcon(String iconName) {

        try {
            Image rawImage = ImageIO.read(AresTopPanel.class.getResource(String.format("/resources/%s", iconName)));
            return new ImageIcon(rawImage);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }

    }

    /**
     * Like getIcon, but scales the image to the requested size with Image.SCALE_SMOOTH through
     * UiHelper before wrapping it.
     */
    public static ImageIcon getScaledIcon(String iconName, int newWidth, int newHeight) {
        try {
            Image rawImage = ImageIO.read(AresTopPanel.class.getResource(String.format("/resources/%s", iconName)));
            Image scaledImage = UiHelper.getScaledImage(rawImage, newWidth, newHeight, Image.SCALE_SMOOTH);
            return new ImageIcon(scaledImage);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }

    }
}
