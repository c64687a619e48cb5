/*
 * Swing page that shows a torque meter and an axial force meter, with motor-lock and tare buttons
 * on the left and radio groups on the right for the torque range and for the torque and normal
 * transducer modes. Data flows two ways. The controller pushes state in through the
 * IAresTransducerPage setters, which look up the target meter, button or button model in immutable
 * maps keyed by TransducerType, TorqueTransducerRange and TransducerMode. User clicks flow out
 * through the radio handlers and three Runnables that call the controller's async methods. Every
 * click handler first checks the isEnabled flag, which setPageEnabled writes under lockObject
 * before it updates the widgets. The constructor must run initComponents before touching any
 * component, and aboutToShow repeats the sizing passes because their widths depend on the laid-out
 * page.
 */
package JaltaRen.UserInterface.Pages.AresTransducer;

import FendaDex.IMercuryApp;
import FendaDex.MercuryPageRoleEnum;

import JaltaRen.Shared.Constants.TorqueTransducerRange;
import JaltaRen.Shared.Constants.TransducerMode;
import JaltaRen.Shared.Constants.TransducerOverloadStatus;
import JaltaRen.Shared.Constants.TransducerType;
import JaltaRen.UserInterface.Components.AresControlBasePage;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Components.IndicatorButton;
import JaltaRen.UserInterface.Components.SegmentedTransducerRadioGroup;
import JaltaRen.UserInterface.Components.TransducerMeter;

import TelmeVia.DHRControlButton;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import com.google.common.collect.ImmutableMap;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * The base page is typed by the controller interface, so the inherited controller used by the
 * handlers and runnables is an IAresTransducerPageController.
 */
public class AresTransducerPage extends AresControlBasePage<IAresTransducerPageController> implements IAresTransducerPage {

    /**
     * Default start and end colors for four states: background, ok, warning and error. The
     * constructor copies each one into the matching instance field, and the public accessors below
     * can then read and replace it per page.
     */
    public static final Color DEFAULT_BACKGROUND_START_COLOR = new Color(212, 212, 212);
    public static final Color DEFAULT_BACKGROUND_END_COLOR = new Color(122, 122, 122);

    public static final Color DEFAULT_OK_START_COLOR = new Color(204, 247, 148);
    public static final Color DEFAULT_OK_END_COLOR = new Color(83, 120, 35);

    public static final Color DEFAULT_WARNING_START_COLOR = new Color(252, 244, 3);
    public static final Color DEFAULT_WARNING_END_COLOR = new Color(186, 180, 9);

    public static final Color DEFAULT_ERROR_START_COLOR = new Color(255, 128, 12);
    public static final Color DEFAULT_ERROR_END_COLOR = new Color(170, 0, 0);
    
    /**
     * Per-instance colors, initialized from the DEFAULT_ constants in the constructor. They are
     * changed only through their setters.
     */
    private Color backgroundStartColor;
    private Color backgroundEndColor;

    private Color okStartColor;
    private Color okEndColor;

    private Color warningStartColor;
    private Color warningEndColor;

    private Color errorStartColor;
    private Color errorEndColor;

    /**
     * Stored after a null check in the constructor. It is passed to each UiHelper.setSafely call
     * that takes a logger, is used by setTransducerRange for its warning and error, and is used by
     * aboutToRemove to record a failed close.
     */
    private final ILogger logger;
    /**
     * Guards isEnabled. The write in setPageEnabled and the read in safeGetIsEnabled both
     * synchronize on it, on top of the volatile declaration.
     */
    private final Object lockObject = new Object();

    /**
     * Starts true, so the controls reach the controller before any setPageEnabled call. Every
     * click handler and action runnable reads it before calling the controller.
     */
    private volatile boolean isEnabled = true;

    /**
     * Localized motor-lock labels, fetched once in the constructor. setMotorLocked swaps between
     * them.
     */
    private final String lockPhrase;
    private final String unlockPhrase;

    /**
     * Each group makes its radio buttons mutually exclusive. Adding a button also attaches the
     * group to that button's model, so selecting through a ButtonModel from the maps below still
     * clears the other radios in the group.
     */
    private final ButtonGroup torqueTransducerRangeButtonGroup;
    private final ButtonGroup torqueTransducerModeButtonGroup;
    private final ButtonGroup normalTransducerModeButtonGroup;

    /**
     * Lookup tables that route a type, range or mode from the controller to the widget it drives.
     * They are built once in the constructor and only read afterwards. A key with no entry makes
     * get return null, so the call chained on it throws a NullPointerException inside the
     * runnable.
     */
    private final ImmutableMap<TransducerType, TransducerMeter> transducerToMeterMap;
    private final ImmutableMap<TransducerType, IndicatorButton> transducerToButtonMap;
    /**
     * Holds button models rather than buttons, so the setters select a radio through its model.
     * Only the torque transducer has range entries.
     */
    private final ImmutableMap<TorqueTransducerRange, ButtonModel> transducerRangeToButtonMap;
    private final ImmutableMap<TransducerType, ImmutableMap<TransducerMode, ButtonModel>> transducerToModeToButtonMap;
    
    public AresTransducerPage(
        IMercuryApp app,
        IAresTransducerPageController controller,
        IExceptionManager exceptionManager,
        ILogger logger)
    {
        // The base page gets the app, page role, controller and exception manager before any local
        // setup. Everything below that calls getApp() or uses controller relies on this step
        // having run.
        super(app, MercuryPageRoleEnum.Transducer, controller, exceptionManager);

        // Must come before every later step, because each component field stays null until
        // initComponents assigns it and the rest of the constructor dereferences them.
        initComponents();

        // Validated through ArgumentHelper.throwIfNull and stored. initComponents runs before this
        // line and does not use the logger.
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        this.setTitle(getApp().getLocalizedStringForKey("TRANSDUCER"));

        motorLockButton.setButtonIcons(
                "/resources/DHR_lock_motor.png",
                "/resources/DHR_lock_motor_pressed.png",
                "/resources/DHR_lock_motor_disabled.png");

        // Grouping has to follow initComponents, which creates the radio buttons. From here on,
        // selecting one radio in a group clears the others in that group.
        torqueTransducerRangeButtonGroup = new ButtonGroup();
        torqueTransducerRangeButtonGroup.add(torqueTransducerRangeLowRadioButton);
        torqueTransducerRangeButtonGroup.add(torqueTransducerRangeMidRadioButton);
        torqueTransducerRangeButtonGroup.add(torqueTransducerRangeHighRadioButton);

        torqueTransducerModeButtonGroup = new ButtonGroup();
        torqueTransducerModeButtonGroup.add(torqueTransducerModeSpringRadioButton);
        torqueTransducerModeButtonGroup.add(torqueTransducerModeFrtRadioButton);

        normalTransducerModeButtonGroup = new ButtonGroup();
        normalTransducerModeButtonGroup.add(normalTransducerModeSpringRadioButton);
        normalTransducerModeButtonGroup.add(normalTransducerModeFrtRadioButton);

        // Both phrases are resolved once. The initial text is the lock phrase, which is the same
        // text setMotorLocked(false) would show.
        lockPhrase = getApp().getLocalizedStringForKey("ARES_TRANSDUCER_MOTOR_LOCK");
        unlockPhrase = getApp().getLocalizedStringForKey("ARES_TRANSDUCER_MOTOR_UNLOCK");

        // Localized labels replace the English text set in initComponents. This has to happen
        // before configureTouchscreenSizing, because the button-row sizing reads each button's
        // preferred size, and that size depends on its text.
        motorLockButton.setText(lockPhrase);
        torqueTareButton.setText(getApp().getLocalizedStringForKey("TORQUE_TARE"));
        axialTareButton.setText(getApp().getLocalizedStringForKey("AXIAL_TARE"));

        backgroundStartColor = DEFAULT_BACKGROUND_START_COLOR;
        backgroundEndColor = DEFAULT_BACKGROUND_END_COLOR;

        okStartColor = DEFAULT_OK_START_COLOR;
        okEndColor = DEFAULT_OK_END_COLOR;

        warningStartColor = DEFAULT_WARNING_START_COLOR;
        warningEndColor = DEFAULT_WARNING_END_COLOR;

        errorStartColor = DEFAULT_ERROR_START_COLOR;
        errorEndColor = DEFAULT_ERROR_END_COLOR;

        // Each runnable reads isEnabled when it runs, so a press while the page is disabled does
        // not reach the controller.
        motorLockButton.setAction(new MotorLockRunnable());
        torqueTareButton.setAction(new TorqueTareRunnable());
        axialTareButton.setAction(new AxialTareRunnable());

        // Normal maps to the axial force meter and the axial tare button. Torque maps to the
        // torque meter and the torque tare button.
        transducerToMeterMap = ImmutableMap.<TransducerType, TransducerMeter>of(
                TransducerType.Normal, axialForceMeter,
                TransducerType.Torque, torqueMeter);

        transducerToButtonMap = ImmutableMap.<TransducerType, IndicatorButton>of(
                TransducerType.Normal, axialTareButton,
                TransducerType.Torque, torqueTareButton);

        // Only the torque transducer has a selectable range, so this map has one entry per
        // TorqueTransducerRange and no TransducerType key.
        transducerRangeToButtonMap = ImmutableMap.<TorqueTransducerRange, ButtonModel>of(
                TorqueTransducerRange.High, torqueTransducerRangeHighRadioButton.getModel(),
                TorqueTransducerRange.Mid, torqueTransducerRangeMidRadioButton.getModel(),
                TorqueTransducerRange.Low, torqueTransducerRangeLowRadioButton.getModel());
        
        // Nested map, keyed first by TransducerType and then by TransducerMode. For example,
        // Normal then FRT reaches normalTransducerModeFrtRadioButton's model in two lookups.
        transducerToModeToButtonMap = ImmutableMap.<TransducerType, ImmutableMap<TransducerMode, ButtonModel>>of(
                TransducerType.Normal,
                ImmutableMap.<TransducerMode, ButtonModel>of(
                    TransducerMode.FRT, normalTransducerModeFrtRadioButton.getModel(),
                    TransducerMode.Spring, normalTransducerModeSpringRadioButton.getModel()),
                TransducerType.Torque,
                ImmutableMap.<TransducerMode, ButtonModel>of(
                    TransducerMode.FRT, torqueTransducerModeFrtRadioButton.getModel(),
                    TransducerMode.Spring, torqueTransducerModeSpringRadioButton.getModel()));
        
        // Both meters are set to hide their limit labels and percent display, even though
        // setTransducerValueAndPercentageAsString still hands each meter a percentage string.
        torqueMeter.setDisplayLimitLabels(false);
        torqueMeter.setDisplayPercent(false);
        axialForceMeter.setDisplayLimitLabels(false);
        axialForceMeter.setDisplayPercent(false);

        // Each group's buttons are passed in the same left-to-right order in which initComponents
        // added them to their grid rows: Low, Mid, High, then Spring, FRT.
        SegmentedTransducerRadioGroup.applyHorizontalGroup(
                torqueTransducerRangeLowRadioButton,
                torqueTransducerRangeMidRadioButton,
                torqueTransducerRangeHighRadioButton);
        SegmentedTransducerRadioGroup.applyHorizontalGroup(
                torqueTransducerModeSpringRadioButton,
                torqueTransducerModeFrtRadioButton);
        SegmentedTransducerRadioGroup.applyHorizontalGroup(
                normalTransducerModeSpringRadioButton,
                normalTransducerModeFrtRadioButton);

        // Readout styling is applied after the meters' display flags are set.
        torqueMeter.applyTouchscreenReadoutStyle();
        axialForceMeter.applyTouchscreenReadoutStyle();

        // Runs last so it measures the final texts, fonts and styles. At this point the page
        // usually has no real width, so the meter width comes from the preferred size, and
        // aboutToShow later repeats the sizing.
        configureTouchscreenSizing();
    }

    private void configureTouchscreenSizing() {
        // rightTotal widens the right column from the 338 set in initComponents to 356. After its
        // 12-pixel left border, 344 pixels remain for content, which fits the 340-wide radio rows.
        // rowH is the height of every radio row and radio button.
        int rightTotal = 356;
        int rowH = 54;

        // Repeats the button panel's minimum and preferred sizes from initComponents and adds an
        // empty border of 12 pixels at the bottom and 16 pixels at the right.
        buttonPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 12, 16));
        buttonPanel.setMinimumSize(new java.awt.Dimension(340, 130));
        buttonPanel.setPreferredSize(new java.awt.Dimension(381, 130));

        rightColumnPanel.setPreferredSize(new java.awt.Dimension(rightTotal, 288));

        // Caption fonts grow from the 16-point bold set in initComponents to 18-point bold.
        torqueTransducerRangeCaptionLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
        torqueTransducerModeCaptionLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
        normalTransducerModeCaptionLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));

        // All three radio rows share width 340 and height rowH, so the three sections line up in
        // the right column.
        torqueTransducerRadioButtonsPanel.setPreferredSize(new java.awt.Dimension(340, rowH));
        torqueTransducerModeRadioRow.setPreferredSize(new java.awt.Dimension(340, rowH));
        normalTransducerModeRadioRow.setPreferredSize(new java.awt.Dimension(340, rowH));

        // Three range buttons at 112 pixels use 336 of the 340-pixel row, and two mode buttons at
        // 170 pixels fill their row exactly.
        torqueTransducerRangeLowRadioButton.setPreferredSize(new java.awt.Dimension(112, rowH));
        torqueTransducerRangeMidRadioButton.setPreferredSize(new java.awt.Dimension(112, rowH));
        torqueTransducerRangeHighRadioButton.setPreferredSize(new java.awt.Dimension(112, rowH));

        torqueTransducerModeSpringRadioButton.setPreferredSize(new java.awt.Dimension(170, rowH));
        torqueTransducerModeFrtRadioButton.setPreferredSize(new java.awt.Dimension(170, rowH));
        normalTransducerModeSpringRadioButton.setPreferredSize(new java.awt.Dimension(170, rowH));
        normalTransducerModeFrtRadioButton.setPreferredSize(new java.awt.Dimension(170, rowH));

        // configureMeterColumnLayout rebuilds the meter column before
        // applyTransducerMeterTouchscreenSizing sets the meters' dimensions and the column's size.
        applyTransducerButtonRowSizingForBoxLayout();
        configureMeterColumnLayout();
        applyTransducerMeterTouchscreenSizing();

        // Picks up the changed sizes, fonts, borders and meter-column layout in one pass.
        revalidate();
        repaint();
    }

    /**
     * Lower bound for the common width of the motor lock and tare buttons.
     */
    private static final int TORQUE_TRANSDUCER_BUTTON_UNIFORM_WIDTH = 120;

    /**
     * Floor for the meter column width. METER_COLUMN_GAP equals the 8-pixel horizontal gap of the
     * page's BorderLayout between the left and right columns.
     */
    private static final int METER_COLUMN_MIN_WIDTH = 340;
    private static final int METER_COLUMN_GAP = 8;

    /**
     * Replaces the meter column's contents with a BorderLayout: the torque meter at the top, the
     * axial meter at the bottom, a 12-pixel vertical gap, and glue in the centre to take spare
     * height. removeAll first drops the BoxLayout glue and meterSpacerPanel added by
     * initComponents, and keeps repeat calls from aboutToShow from adding the meters twice.
     */
    private void configureMeterColumnLayout() {
        meterColumnPanel.removeAll();
        meterColumnPanel.setLayout(new BorderLayout(0, 12));
        meterColumnPanel.add(torqueMeter, BorderLayout.NORTH);
        meterColumnPanel.add(axialForceMeter, BorderLayout.SOUTH);
        meterColumnPanel.add(Box.createVerticalGlue(), BorderLayout.CENTER);
    }

    /**
     * Estimates the width left for the centre column: the page width minus horizontal insets, the
     * gap and the right column's preferred width, but never below METER_COLUMN_MIN_WIDTH. Before
     * layout, getWidth() is 0, so the preferred width is used. Example at the preferred 800
     * pixels, with the 8+8 border from initComponents and a 356-pixel right column: 800 - 16 - 8 -
     * 356 = 420.
     */
    private int getTransducerMeterColumnWidth() {
        java.awt.Dimension pagePref = getPreferredSize();
        int pageWidth = getWidth() > 0 ? getWidth() : pagePref.width;
        java.awt.Insets insets = getInsets();
        int horizontalInsets = insets.left + insets.right;
        int rightWidth = rightColumnPanel.getPreferredSize().width;
        return Math.max(METER_COLUMN_MIN_WIDTH, pageWidth - horizontalInsets - METER_COLUMN_GAP - rightWidth);
    }

    /**
     * Takes the largest of three values: the column estimate, the left column's actual width once
     * it has one, and the button panel's preferred width. With the example above before layout,
     * the result is max(420, 381) = 420. If layout later gives the left column 440 pixels, the
     * result becomes 440.
     */
    private int resolveTransducerMeterWidth() {
        int width = getTransducerMeterColumnWidth();
        if (leftColumnPanel.getWidth() > 0) {
            width = Math.max(width, leftColumnPanel.getWidth());
        }
        width = Math.max(width, buttonPanel.getPreferredSize().width);
        return width;
    }

    /**
     * Gives both meters the same width and the block height defined by TransducerMeter, so the two
     * readouts match. The column's preferred height is two blocks plus 12 pixels, the vertical gap
     * of the BorderLayout from configureMeterColumnLayout. Its minimum height of 0 lets the column
     * shrink vertically while keeping the meter width.
     */
    private void applyTransducerMeterTouchscreenSizing() {
        int meterWidth = resolveTransducerMeterWidth();
        int meterHeight = TransducerMeter.getTouchscreenMeterBlockHeight();

        torqueMeter.applyTouchscreenLayoutDimensions(meterWidth, meterHeight);
        axialForceMeter.applyTouchscreenLayoutDimensions(meterWidth, meterHeight);
        meterColumnPanel.setMinimumSize(new java.awt.Dimension(meterWidth, 0));
        meterColumnPanel.setPreferredSize(new java.awt.Dimension(meterWidth, meterHeight * 2 + 12));
        meterColumnPanel.revalidate();
    }

    /**
     * Gives the motor lock button and both tare buttons one common width: the widest preferred
     * width, but at least 120. For example, preferred widths of 110, 131 and 126 give 131. On
     * repeat calls the preferred widths read back are the values set by the previous call, so the
     * width does not grow on its own.
     */
    private void applyTransducerButtonRowSizingForBoxLayout() {
        java.awt.Dimension motorPref = motorLockButton.getPreferredSize();
        java.awt.Dimension torquePref = torqueTareButton.getPreferredSize();
        java.awt.Dimension axialPref = axialTareButton.getPreferredSize();

        int unifiedW = Math.max(
                TORQUE_TRANSDUCER_BUTTON_UNIFORM_WIDTH,
                Math.max(motorPref.width, Math.max(torquePref.width, axialPref.width)));

        // The motor lock button is at least 98 pixels high. Equal minimum, preferred and maximum
        // sizes pin it in the row's BoxLayout.
        int motorH = Math.max(motorPref.height, 98);
        motorLockButton.setMinimumSize(new java.awt.Dimension(unifiedW, motorH));
        motorLockButton.setPreferredSize(new java.awt.Dimension(unifiedW, motorH));
        motorLockButton.setMaximumSize(new java.awt.Dimension(unifiedW, motorH));

        // The tare buttons keep their own preferred height, but their maximum height is
        // Short.MAX_VALUE, so the row's BoxLayout may stretch them vertically while their width
        // stays fixed.
        torqueTareButton.setMinimumSize(new java.awt.Dimension(unifiedW, torquePref.height));
        torqueTareButton.setPreferredSize(new java.awt.Dimension(unifiedW, torquePref.height));
        torqueTareButton.setMaximumSize(new java.awt.Dimension(unifiedW, Short.MAX_VALUE));
        axialTareButton.setMinimumSize(new java.awt.Dimension(unifiedW, axialPref.height));
        axialTareButton.setPreferredSize(new java.awt.Dimension(unifiedW, axialPref.height));
        axialTareButton.setMaximumSize(new java.awt.Dimension(unifiedW, Short.MAX_VALUE));
    }

    /**
     * The label names the action a press would take next: when isLocked is true the button shows
     * the unlock phrase, otherwise the lock phrase.
     */
    @Override
    public void setMotorLocked(final boolean isLocked) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                motorLockButton.setText(isLocked ? unlockPhrase : lockPhrase);
            }
        }, logger);
    }

    /**
     * Switches the indicator on the tare button for the given type. Normal drives the axial tare
     * button and Torque drives the torque tare button.
     */
    @Override
    public void setTransducerIsInTareMode(final TransducerType transducerType, final boolean isInTareMode) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                transducerToButtonMap.get(transducerType).setIsIndicatorActive(isInTareMode);
            }
        }, logger);
    }

    /**
     * Only Torque has ranges. Its radio is selected through the button model, and the ButtonGroup
     * then clears the other two. Normal is logged as a warning and changes nothing, and any other
     * type is logged as an error. Selecting through the model fires no ActionEvent, so the range
     * handlers do not send the value back to the controller.
     */
    @Override
    public void setTransducerRange(
        final TransducerType transducerType,
        final TorqueTransducerRange torqueTransducerRange)
    {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                if (transducerType == TransducerType.Torque) {
                    transducerRangeToButtonMap.get(torqueTransducerRange).setSelected(true);
                }
                else if (transducerType == TransducerType.Normal) {
                    logger.warning("Attempted to set the range of the Normal transducer");
                }
                else {
                    logger.error("Unknown transducerType: %s", transducerType);
                }
            }
        }, logger);
    }

    /**
     * Two lookups pick the radio; for example, Torque and Spring selects
     * torqueTransducerModeSpringRadioButton's model. As with the range, model selection fires no
     * ActionEvent, so the mode handlers do not echo the change to the controller.
     */
    @Override
    public void setTransducerMode(final TransducerType transducerType, final TransducerMode transducerMode) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                transducerToModeToButtonMap.get(transducerType).get(transducerMode).setSelected(true);
            }
        }, logger);
    }

    /**
     * Replaces the caption text of the type's meter. The axial meter starts with the caption set
     * in initComponents, and the torque meter starts without one.
     */
    @Override
    public void setTransducerValueCaption(final TransducerType transducerType, final String valueCaption) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                transducerToMeterMap.get(transducerType).setValueCaption(valueCaption);
            }
        }, logger);
    }

    /**
     * Passes the three scale values and their captions to the meter's initialize unchanged and in
     * the same order. The boxed Doubles go through as received.
     */
    @Override
    public void setTransducerRangesAndCaptions(
        final TransducerType transducerType,
        final Double minValue,
        final Double midValue,
        final Double maxValue,
        final String minValueCaption,
        final String midValueCaption,
        final String maxValueCaption)
    {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                transducerToMeterMap.get(transducerType).initialize(
                        minValue,
                        midValue,
                        maxValue,
                        minValueCaption,
                        midValueCaption,
                        maxValueCaption);
            }
        }, logger);
    }

    /**
     * Sets the units text on the meter for the given type.
     */
    @Override
    public void setTransducerUnits(final TransducerType transducerType, final String units) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                transducerToMeterMap.get(transducerType).setUnits(units);
            }
        }, logger);
    }
    
    /**
     * The value and the percentage are applied in that order inside one runnable, so they run
     * together. Both lookups return the same meter.
     */
    @Override
    public void setTransducerValueAndPercentageAsString(
        final TransducerType transducerType,
        final String value,
        final String percentage)
    {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                transducerToMeterMap.get(transducerType).setValueAsString(value);
                transducerToMeterMap.get(transducerType).setPercentageAsString(percentage);
            }
        }, logger);
    }

    /**
     * Hands the overload status to the meter for the given type. This page keeps no status of its
     * own.
     */
    @Override
    public void setTransducerOverloadStatus(final TransducerType transducerType, final TransducerOverloadStatus overloadStatus) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                transducerToMeterMap.get(transducerType).setOverloadStatus(overloadStatus);
            }
        }, logger);
    }

    /**
     * Plain accessors for the color fields. A setter only stores the value and triggers no
     * repaint.
     */
    public Color getBackgroundStartColor() {
        return backgroundStartColor;
    }

    public void setBackgroundStartColor(Color backgroundStartColor) {
        this.backgroundStartColor = backgroundStartColor;
    }

    public Color getBackgroundEndColor() {
        return backgroundEndColor;
    }

    public void setBackgroundEndColor(Color backgroundEndColor) {
        this.backgroundEndColor = backgroundEndColor;
    }

    public Color getOkStartColor() {
        return okStartColor;
    }

    public void setOkStartColor(Color okStartColor) {
        this.okStartColor = okStartColor;
    }

    public Color getOkEndColor() {
        return okEndColor;
    }

    public void setOkEndColor(Color okEndColor) {
        this.okEndColor = okEndColor;
    }

    public Color getWarningStartColor() {
        return warningStartColor;
    }

    public void setWarningStartColor(Color warningStartColor) {
        this.warningStartColor = warningStartColor;
    }

    public Color getWarningEndColor() {
        return warningEndColor;
    }

    public void setWarningEndColor(Color warningEndColor) {
        this.warningEndColor = warningEndColor;
    }

    public Color getErrorStartColor() {
        return errorStartColor;
    }

    public void setErrorStartColor(Color errorStartColor) {
        this.errorStartColor = errorStartColor;
    }

    public Color getErrorEndColor() {
        return errorEndColor;
    }

    public void setErrorEndColor(Color errorEndColor) {
        this.errorEndColor = errorEndColor;
    }
    
    /**
     * The flag is written right away on the calling thread, before the widget update is handed to
     * UiHelper, so the click handlers stop reaching the controller even before the buttons look
     * disabled.
     */
    @Override
    public void setPageEnabled(final boolean isPageEnabled) {
        synchronized (lockObject) {
            this.isEnabled = isPageEnabled;
        }

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                // The runnable changes all three buttons and all seven radios, then repaints each
                // segmented group so its drawing follows the new enabled state.
                motorLockButton.setEnabled(isPageEnabled);
                torqueTareButton.setEnabled(isPageEnabled);
                axialTareButton.setEnabled(isPageEnabled);
                torqueTransducerRangeLowRadioButton.setEnabled(isPageEnabled);
                torqueTransducerRangeMidRadioButton.setEnabled(isPageEnabled);
                torqueTransducerRangeHighRadioButton.setEnabled(isPageEnabled);
                torqueTransducerModeSpringRadioButton.setEnabled(isPageEnabled);
                torqueTransducerModeFrtRadioButton.setEnabled(isPageEnabled);
                normalTransducerModeSpringRadioButton.setEnabled(isPageEnabled);
                normalTransducerModeFrtRadioButton.setEnabled(isPageEnabled);
                SegmentedTransducerRadioGroup.repaintGroup(torqueTransducerRangeLowRadioButton,
                        torqueTransducerRangeMidRadioButton, torqueTransducerRangeHighRadioButton);
                SegmentedTransducerRadioGroup.repaintGroup(torqueTransducerModeSpringRadioButton,
                        torqueTransducerModeFrtRadioButton);
                SegmentedTransducerRadioGroup.repaintGroup(normalTransducerModeSpringRadioButton,
                        normalTransducerModeFrtRadioButton);
            }
        }, logger);
    }

    /**
     * After the base step, asks the controller to get ready for display. This call to setSafely
     * uses the overload without the logger.
     */
    @Override
    public void aboutToOpen() {
        super.aboutToOpen();
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                controller.getReadyForDisplay();
            }
        });
    }

    /**
     * Repeats the button, column and meter sizing each time the page is shown, since by now the
     * page and left column may have real widths.
     */
    @Override
    public void aboutToShow() {
        super.aboutToShow();
        applyTransducerButtonRowSizingForBoxLayout();
        configureMeterColumnLayout();
        applyTransducerMeterTouchscreenSizing();
        // Runs the meter sizing once more after events already queued, so it can use widths
        // assigned by a layout pass that runs first. revalidate and repaint then apply the result.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                applyTransducerMeterTouchscreenSizing();
                revalidate();
                repaint();
            }
        });
    }

    /**
     * Closes the page when it is removed. Any exception from close is logged and not rethrown, so
     * removal carries on.
     */
    @Override
    public void aboutToRemove() {
        super.aboutToRemove();
        try {
            close(); 
        }
        catch (Exception ex) {
            logger.error(ex);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Creates every component before any is configured, so the lines below can nest and add
        // them in any order.
        leftColumnPanel = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        motorLockButton = new DHRControlButton();
        torqueTareButton = new IndicatorButton();
        axialTareButton = new IndicatorButton();
        meterColumnPanel = new javax.swing.JPanel();
        torqueMeter = new TransducerMeter();
        meterSpacerPanel = new javax.swing.JPanel();
        axialForceMeter = new TransducerMeter();
        rightColumnPanel = new javax.swing.JPanel();
        torqueTransducerRangePanel = new javax.swing.JPanel();
        torqueTransducerRangeCaptionPanel = new javax.swing.JPanel();
        torqueTransducerRangeCaptionLabel = new javax.swing.JLabel();
        spacerAfterRangeCaption = new javax.swing.JPanel();
        torqueTransducerRadioButtonsPanel = new javax.swing.JPanel();
        torqueTransducerRangeLowRadioButton = new javax.swing.JRadioButton();
        torqueTransducerRangeMidRadioButton = new javax.swing.JRadioButton();
        torqueTransducerRangeHighRadioButton = new javax.swing.JRadioButton();
        spacerAfterRangeSection = new javax.swing.JPanel();
        torqueTransducerModePanel = new javax.swing.JPanel();
        torqueTransducerModeCaptionPanel = new javax.swing.JPanel();
        torqueTransducerModeCaptionLabel = new javax.swing.JLabel();
        spacerAfterTorqueModeCaption = new javax.swing.JPanel();
        torqueTransducerModeRadioRow = new javax.swing.JPanel();
        torqueTransducerModeSpringRadioButton = new javax.swing.JRadioButton();
        torqueTransducerModeFrtRadioButton = new javax.swing.JRadioButton();
        spacerAfterTorqueModeSection = new javax.swing.JPanel();
        normalTransducerModePanel = new javax.swing.JPanel();
        normalTransducerModeCaptionPanel = new javax.swing.JPanel();
        normalTransducerModeCaptionLabel = new javax.swing.JLabel();
        spacerAfterNormalCaption = new javax.swing.JPanel();
        normalTransducerModeRadioRow = new javax.swing.JPanel();
        normalTransducerModeSpringRadioButton = new javax.swing.JRadioButton();
        normalTransducerModeFrtRadioButton = new javax.swing.JRadioButton();

        // The page is fixed at 800 by 312 pixels, with equal minimum, preferred and maximum sizes.
        // The 8-pixel left and right border sets the insets that getTransducerMeterColumnWidth
        // subtracts.
        setBackground(new java.awt.Color(255, 255, 255));
        setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 8, 4, 8));
        setMaximumSize(new java.awt.Dimension(800, 312));
        setMinimumSize(new java.awt.Dimension(800, 312));
        setPreferredSize(new java.awt.Dimension(800, 312));
        // The page's BorderLayout puts the left column in CENTER and the right column in EAST,
        // with the 8-pixel gap that METER_COLUMN_GAP mirrors.
        setLayout(new java.awt.BorderLayout(8, 0));

        leftColumnPanel.setOpaque(false);
        // The left column stacks the button row (NORTH) over the meter column (CENTER), with 10
        // pixels between them.
        leftColumnPanel.setLayout(new java.awt.BorderLayout(0, 10));
        add(leftColumnPanel, java.awt.BorderLayout.CENTER);

        buttonPanel.setMinimumSize(new java.awt.Dimension(340, 130));
        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new java.awt.Dimension(381, 130));
        // The row runs: glue, motor lock, 24-pixel strut, torque tare, 24-pixel strut, axial tare,
        // glue. The glue at both ends centres the three buttons horizontally.
        buttonPanel.setLayout(new javax.swing.BoxLayout(buttonPanel, javax.swing.BoxLayout.LINE_AXIS));

        // The initial 120 by 98 matches the width floor and minimum height that
        // applyTransducerButtonRowSizingForBoxLayout enforces later. The text here is replaced by
        // the localized phrase in the constructor.
        motorLockButton.setMinimumSize(new java.awt.Dimension(120, 98));
        motorLockButton.setPreferredSize(new java.awt.Dimension(120, 98));
        motorLockButton.setMaximumSize(new java.awt.Dimension(120, 98));
        motorLockButton.setText("Motor Lock");
        motorLockButton.setAlignmentY(0.5F);
        buttonPanel.add(javax.swing.Box.createHorizontalGlue());
        buttonPanel.add(motorLockButton);
        buttonPanel.add(javax.swing.Box.createHorizontalStrut(24));

        // Both tare buttons load the same three images, for the disabled, normal and pressed
        // states.
        torqueTareButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/ares_g3_tare_disabled.png"))); // NOI18N
        torqueTareButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/ares_g3_tare_unpressed.png"))); // NOI18N
        torqueTareButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/ares_g3_tare_pressed.png"))); // NOI18N
        torqueTareButton.setText("Torque Tare");
        torqueTareButton.setAlignmentY(0.5F);
        buttonPanel.add(torqueTareButton);
        buttonPanel.add(javax.swing.Box.createHorizontalStrut(24));

        axialTareButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/ares_g3_tare_disabled.png"))); // NOI18N
        axialTareButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/ares_g3_tare_unpressed.png"))); // NOI18N
        axialTareButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/ares_g3_tare_pressed.png"))); // NOI18N
        axialTareButton.setText("Axial Tare");
        axialTareButton.setAlignmentY(0.5F);
        buttonPanel.add(axialTareButton);
        buttonPanel.add(javax.swing.Box.createHorizontalGlue());

        leftColumnPanel.add(buttonPanel, java.awt.BorderLayout.NORTH);

        // This vertical BoxLayout, with its glue and 10-pixel spacer, holds only until the
        // constructor calls configureMeterColumnLayout, which removes all of it.
        meterColumnPanel.setOpaque(false);
        meterColumnPanel.setLayout(new javax.swing.BoxLayout(meterColumnPanel, javax.swing.BoxLayout.Y_AXIS));
        meterColumnPanel.add(javax.swing.Box.createVerticalGlue());

        // Alignment 0 left-aligns each meter within the BoxLayout column.
        torqueMeter.setAlignmentX(0.0F);
        meterColumnPanel.add(torqueMeter);

        meterSpacerPanel.setMaximumSize(new java.awt.Dimension(32767, 10));
        meterSpacerPanel.setMinimumSize(new java.awt.Dimension(0, 10));
        meterSpacerPanel.setOpaque(false);
        meterSpacerPanel.setPreferredSize(new java.awt.Dimension(0, 10));
        meterSpacerPanel.setLayout(new java.awt.FlowLayout());
        meterColumnPanel.add(meterSpacerPanel);

        axialForceMeter.setAlignmentX(0.0F);
        // Initial caption for the axial meter. setTransducerValueCaption can replace it later.
        axialForceMeter.setValueCaption("Axial Force:");
        meterColumnPanel.add(axialForceMeter);

        meterColumnPanel.add(javax.swing.Box.createVerticalGlue());

        leftColumnPanel.add(meterColumnPanel, java.awt.BorderLayout.CENTER);

        // The right column stacks three sections with a vertical BoxLayout: torque range, torque
        // mode and normal mode, separated by 14-pixel spacers. The 12-pixel left border is
        // subtracted from the width that configureTouchscreenSizing gives this column.
        rightColumnPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 12, 0, 0));
        rightColumnPanel.setOpaque(false);
        rightColumnPanel.setPreferredSize(new java.awt.Dimension(338, 280));
        rightColumnPanel.setLayout(new javax.swing.BoxLayout(rightColumnPanel, javax.swing.BoxLayout.Y_AXIS));
        add(rightColumnPanel, java.awt.BorderLayout.EAST);

        // Each of the three sections gets alignment 0, so their left edges line up in the column's
        // BoxLayout. Each section holds a caption, a 6-pixel spacer and a radio row.
        torqueTransducerRangePanel.setAlignmentX(0.0F);
        torqueTransducerRangePanel.setOpaque(false);
        torqueTransducerRangePanel.setLayout(new javax.swing.BoxLayout(torqueTransducerRangePanel, javax.swing.BoxLayout.Y_AXIS));

        torqueTransducerRangeCaptionPanel.setOpaque(false);
        torqueTransducerRangeCaptionPanel.setLayout(new java.awt.BorderLayout());

        torqueTransducerRangeCaptionLabel.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        torqueTransducerRangeCaptionLabel.setText("Torque Transducer Range");
        torqueTransducerRangeCaptionPanel.add(torqueTransducerRangeCaptionLabel, java.awt.BorderLayout.CENTER);

        torqueTransducerRangePanel.add(torqueTransducerRangeCaptionPanel);

        // Equal minimum and preferred heights plus a matching maximum pin this spacer at 6 pixels
        // high, while its width can stretch to the column.
        spacerAfterRangeCaption.setMaximumSize(new java.awt.Dimension(32767, 6));
        spacerAfterRangeCaption.setMinimumSize(new java.awt.Dimension(0, 6));
        spacerAfterRangeCaption.setOpaque(false);
        spacerAfterRangeCaption.setPreferredSize(new java.awt.Dimension(0, 6));
        spacerAfterRangeCaption.setLayout(new java.awt.FlowLayout());
        torqueTransducerRangePanel.add(spacerAfterRangeCaption);

        torqueTransducerRadioButtonsPanel.setOpaque(false);
        // One row of three equal cells, so Low, Mid and High get the same width whatever their
        // text.
        torqueTransducerRadioButtonsPanel.setLayout(new java.awt.GridLayout(1, 3, 0, 0));

        torqueTransducerRangeLowRadioButton.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        torqueTransducerRangeLowRadioButton.setText("Low");
        torqueTransducerRangeLowRadioButton.setOpaque(false);
        // Each radio forwards its click to a handler that calls the controller only while
        // isEnabled is true.
        torqueTransducerRangeLowRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                torqueTransducerRangeLowRadioButtonActionPerformed(evt);
            }
        });
        torqueTransducerRadioButtonsPanel.add(torqueTransducerRangeLowRadioButton);

        torqueTransducerRangeMidRadioButton.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        torqueTransducerRangeMidRadioButton.setText("Mid");
        torqueTransducerRangeMidRadioButton.setOpaque(false);
        torqueTransducerRangeMidRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                torqueTransducerRangeMidRadioButtonActionPerformed(evt);
            }
        });
        torqueTransducerRadioButtonsPanel.add(torqueTransducerRangeMidRadioButton);

        torqueTransducerRangeHighRadioButton.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        torqueTransducerRangeHighRadioButton.setText("High");
        torqueTransducerRangeHighRadioButton.setOpaque(false);
        torqueTransducerRangeHighRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                torqueTransducerRangeHighRadioButtonActionPerformed(evt);
            }
        });
        torqueTransducerRadioButtonsPanel.add(torqueTransducerRangeHighRadioButton);

        torqueTransducerRangePanel.add(torqueTransducerRadioButtonsPanel);

        rightColumnPanel.add(torqueTransducerRangePanel);

        // A 14-pixel spacer separates the range section from the torque mode section.
        spacerAfterRangeSection.setMaximumSize(new java.awt.Dimension(32767, 14));
        spacerAfterRangeSection.setMinimumSize(new java.awt.Dimension(0, 14));
        spacerAfterRangeSection.setOpaque(false);
        spacerAfterRangeSection.setPreferredSize(new java.awt.Dimension(0, 14));
        spacerAfterRangeSection.setLayout(new java.awt.FlowLayout());
        rightColumnPanel.add(spacerAfterRangeSection);

        torqueTransducerModePanel.setAlignmentX(0.0F);
        torqueTransducerModePanel.setOpaque(false);
        torqueTransducerModePanel.setLayout(new javax.swing.BoxLayout(torqueTransducerModePanel, javax.swing.BoxLayout.Y_AXIS));

        torqueTransducerModeCaptionPanel.setOpaque(false);
        torqueTransducerModeCaptionPanel.setLayout(new java.awt.BorderLayout());

        torqueTransducerModeCaptionLabel.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        torqueTransducerModeCaptionLabel.setText("Torque Transducer");
        torqueTransducerModeCaptionPanel.add(torqueTransducerModeCaptionLabel, java.awt.BorderLayout.CENTER);

        torqueTransducerModePanel.add(torqueTransducerModeCaptionPanel);

        spacerAfterTorqueModeCaption.setMaximumSize(new java.awt.Dimension(32767, 6));
        spacerAfterTorqueModeCaption.setMinimumSize(new java.awt.Dimension(0, 6));
        spacerAfterTorqueModeCaption.setOpaque(false);
        spacerAfterTorqueModeCaption.setPreferredSize(new java.awt.Dimension(0, 6));
        spacerAfterTorqueModeCaption.setLayout(new java.awt.FlowLayout());
        torqueTransducerModePanel.add(spacerAfterTorqueModeCaption);

        torqueTransducerModeRadioRow.setOpaque(false);
        // One row of two equal cells: Spring on the left, FRT on the right.
        torqueTransducerModeRadioRow.setLayout(new java.awt.GridLayout(1, 2, 0, 0));

        torqueTransducerModeSpringRadioButton.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        torqueTransducerModeSpringRadioButton.setText("Spring");
        torqueTransducerModeSpringRadioButton.setOpaque(false);
        torqueTransducerModeSpringRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                torqueTransducerModeSpringRadioButtonActionPerformed(evt);
            }
        });
        torqueTransducerModeRadioRow.add(torqueTransducerModeSpringRadioButton);

        torqueTransducerModeFrtRadioButton.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        torqueTransducerModeFrtRadioButton.setText("FRT");
        torqueTransducerModeFrtRadioButton.setOpaque(false);
        torqueTransducerModeFrtRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                torqueTransducerModeFrtRadioButtonActionPerformed(evt);
            }
        });
        torqueTransducerModeRadioRow.add(torqueTransducerModeFrtRadioButton);

        torqueTransducerModePanel.add(torqueTransducerModeRadioRow);

        rightColumnPanel.add(torqueTransducerModePanel);

        spacerAfterTorqueModeSection.setMaximumSize(new java.awt.Dimension(32767, 14));
        spacerAfterTorqueModeSection.setMinimumSize(new java.awt.Dimension(0, 14));
        spacerAfterTorqueModeSection.setOpaque(false);
        spacerAfterTorqueModeSection.setPreferredSize(new java.awt.Dimension(0, 14));
        spacerAfterTorqueModeSection.setLayout(new java.awt.FlowLayout());
        rightColumnPanel.add(spacerAfterTorqueModeSection);

        normalTransducerModePanel.setAlignmentX(0.0F);
        normalTransducerModePanel.setOpaque(false);
        normalTransducerModePanel.setLayout(new javax.swing.BoxLayout(normalTransducerModePanel, javax.swing.BoxLayout.Y_AXIS));

        normalTransducerModeCaptionPanel.setOpaque(false);
        normalTransducerModeCaptionPanel.setLayout(new java.awt.BorderLayout());

        normalTransducerModeCaptionLabel.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        normalTransducerModeCaptionLabel.setText("Normal Transducer");
        normalTransducerModeCaptionPanel.add(normalTransducerModeCaptionLabel, java.awt.BorderLayout.CENTER);

        normalTransducerModePanel.add(normalTransducerModeCaptionPanel);

        spacerAfterNormalCaption.setMaximumSize(new java.awt.Dimension(32767, 6));
        spacerAfterNormalCaption.setMinimumSize(new java.awt.Dimension(0, 6));
        spacerAfterNormalCaption.setOpaque(false);
        spacerAfterNormalCaption.setPreferredSize(new java.awt.Dimension(0, 6));
        spacerAfterNormalCaption.setLayout(new java.awt.FlowLayout());
        normalTransducerModePanel.add(spacerAfterNormalCaption);

        normalTransducerModeRadioRow.setOpaque(false);
        // The same two-cell layout as the torque mode row, so the two mode rows line up.
        normalTransducerModeRadioRow.setLayout(new java.awt.GridLayout(1, 2, 0, 0));

        normalTransducerModeSpringRadioButton.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        normalTransducerModeSpringRadioButton.setText("Spring");
        normalTransducerModeSpringRadioButton.setOpaque(false);
        normalTransducerModeSpringRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                normalTransducerModeSpringRadioButtonActionPerformed(evt);
            }
        });
        normalTransducerModeRadioRow.add(normalTransducerModeSpringRadioButton);

        normalTransducerModeFrtRadioButton.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        normalTransducerModeFrtRadioButton.setText("FRT");
        normalTransducerModeFrtRadioButton.setOpaque(false);
        normalTransducerModeFrtRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                normalTransducerModeFrtRadioButtonActionPerformed(evt);
            }
        });
        normalTransducerModeRadioRow.add(normalTransducerModeFrtRadioButton);

        normalTransducerModePanel.add(normalTransducerModeRadioRow);

        rightColumnPanel.add(normalTransducerModePanel);
    }

    /**
     * Reads the flag under the same lock that setPageEnabled uses to write it.
     */
    private boolean safeGetIsEnabled() {
        synchronized (lockObject) {
            return this.isEnabled;
        }
    }
    
    /**
     * Each range handler sends one fixed TorqueTransducerRange to the controller. The radio's
     * selection has already been changed by Swing before the handler runs.
     */
    private void torqueTransducerRangeLowRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (safeGetIsEnabled()) {
            controller.setTorqueTransducerRangeAsync(TorqueTransducerRange.Low);
        }
    }

    private void torqueTransducerRangeMidRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (safeGetIsEnabled()) {
            controller.setTorqueTransducerRangeAsync(TorqueTransducerRange.Mid);
        }
    }

    private void torqueTransducerRangeHighRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (safeGetIsEnabled()) {
            controller.setTorqueTransducerRangeAsync(TorqueTransducerRange.High);
        }
    }

    /**
     * Torque mode handlers call setTorqueTransducerModeAsync, with Spring or FRT fixed per radio.
     */
    private void torqueTransducerModeSpringRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (safeGetIsEnabled()) {
            controller.setTorqueTransducerModeAsync(TransducerMode.Spring);
        }
    }

    private void torqueTransducerModeFrtRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (safeGetIsEnabled()) {
            controller.setTorqueTransducerModeAsync(TransducerMode.FRT);
        }
    }

    /**
     * Normal mode handlers call setNormalTransducerModeAsync, with Spring or FRT fixed per radio.
     */
    private void normalTransducerModeSpringRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (safeGetIsEnabled()) {
            controller.setNormalTransducerModeAsync(TransducerMode.Spring);
        }
    }

    private void normalTransducerModeFrtRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (safeGetIsEnabled()) {
            controller.setNormalTransducerModeAsync(TransducerMode.FRT);
        }
    }

    /**
     * Component fields, each assigned in initComponents. They are null until the constructor calls
     * it.
     */
    private TransducerMeter axialForceMeter;
    private IndicatorButton axialTareButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel leftColumnPanel;
    private javax.swing.JPanel meterColumnPanel;
    private javax.swing.JPanel meterSpacerPanel;
    private DHRControlButton motorLockButton;
    private javax.swing.JLabel normalTransducerModeCaptionLabel;
    private javax.swing.JPanel normalTransducerModeCaptionPanel;
    private javax.swing.JRadioButton normalTransducerModeFrtRadioButton;
    private javax.swing.JPanel normalTransducerModePanel;
    private javax.swing.JPanel normalTransducerModeRadioRow;
    private javax.swing.JRadioButton normalTransducerModeSpringRadioButton;
    private javax.swing.JPanel rightColumnPanel;
    private javax.swing.JPanel spacerAfterNormalCaption;
    private javax.swing.JPanel spacerAfterRangeCaption;
    private javax.swing.JPanel spacerAfterRangeSection;
    private javax.swing.JPanel spacerAfterTorqueModeCaption;
    private javax.swing.JPanel spacerAfterTorqueModeSection;
    private TransducerMeter torqueMeter;
    private IndicatorButton torqueTareButton;
    private javax.swing.JLabel torqueTransducerModeCaptionLabel;
    private javax.swing.JPanel torqueTransducerModeCaptionPanel;
    private javax.swing.JRadioButton torqueTransducerModeFrtRadioButton;
    private javax.swing.JPanel torqueTransducerModePanel;
    private javax.swing.JPanel torqueTransducerModeRadioRow;
    private javax.swing.JRadioButton torqueTransducerModeSpringRadioButton;
    private javax.swing.JPanel torqueTransducerRadioButtonsPanel;
    private javax.swing.JLabel torqueTransducerRangeCaptionLabel;
    private javax.swing.JPanel torqueTransducerRangeCaptionPanel;
    private javax.swing.JRadioButton torqueTransducerRangeHighRadioButton;
    private javax.swing.JRadioButton torqueTransducerRangeLowRadioButton;
    private javax.swing.JRadioButton torqueTransducerRangeMidRadioButton;
    private javax.swing.JPanel torqueTransducerRangePanel;

    /**
     * Installed as the motor lock button's action in the constructor. The button label is updated
     * separately, through setMotorLocked, not here.
     */
    private class MotorLockRunnable implements Runnable {
        @Override
        public void run() {
            if (safeGetIsEnabled()) {
                controller.toggleMotorLockAsync();
            }
        }
    }

    /**
     * Installed as the torque tare button's action. Its indicator is switched separately, through
     * setTransducerIsInTareMode with Torque.
     */
    private class TorqueTareRunnable implements Runnable {
        @Override
        public void run() {
            if (safeGetIsEnabled()) {
                controller.toggleTorqueTransducerTareAsync();
            }
        }
    }
   
    /**
     * Installed as the axial tare button's action. Its indicator follows setTransducerIsInTareMode
     * with Normal.
     */
    private class AxialTareRunnable implements Runnable {
        @Override
        public void run() {
            if (safeGetIsEnabled()) {
                controller.toggleAxialTransducerTareAsync();
            }
        }
    }

    /**
     * Close state, guarded by synchronizer rather than lockObject, so closing never waits on the
     * enable flag.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * The first call marks the page closed while holding the synchronizer lock. Later or
     * concurrent calls find closed or isClosing set and return without further work. Within this
     * class, aboutToRemove is the caller.
     */
    @Override
    public void close() throws Exception {

        synchronized (synchronizer) {

            // ensure object cannot be closed more than once
            if (closed || isClosing) {
                return;
            }

            isClosing = true;
            
            closed = true;
            isClosing = false;
        }
    }
}
