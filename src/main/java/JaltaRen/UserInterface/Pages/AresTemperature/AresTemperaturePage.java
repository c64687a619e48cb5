/*
 * A Swing settings page for temperature control. The user can set a target temperature and turn
 * the temperature system on or off. In FCO mode the user can also pick a cooling gas, switch a
 * light, and toggle an attached LN2 or chiller fill. Outside callers push state in through the
 * layout methods and setPageEnabled; each layout call first shows or hides widgets, then derives
 * every enabled flag from the mode, the experiment flag and the attached and selected cooling
 * systems. The last inputs are cached under lockObject, so setPageEnabled can recompute the flags
 * with a new page-wide switch while layout calls keep the last one. User actions flow the other
 * way: button, checkbox and radio handlers read the typed target and call the controller. Widget
 * updates go through Runnables handed to UiHelper.setSafely, and close() shuts the page and its
 * controller down once.
 */
package JaltaRen.UserInterface.Pages.AresTemperature;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.MercuryNumericKeypadPanelSm;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercurySetValuePanelSm;

import JaltaRen.UserInterface.Components.AresControlBasePage;
import JaltaRen.UserInterface.Components.AresControlButton;
import JaltaRen.UserInterface.Components.IExceptionManager;

import Shared.ArgumentHelper;
import Shared.FloatHelper;
import Shared.Logger.ILogger;
import Shared.TryParseResult;
import Shared.UiHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * The controller type given to AresControlBasePage is the one handed to the base constructor; the
 * event handlers and aboutToOpen reach it through the inherited controller member.
 */
public class AresTemperaturePage extends AresControlBasePage<IAresTemperaturePageController> implements IAresTemperaturePage
{
    //<editor-fold desc="Statics">
    public static enum DisplayMode { None, FCO, Chiller, APS, Test };

    /**
     * Icons are loaded once, at class initialisation. setEnableDisableButtonState shows this
     * ACTIVE set together with the caption Enable, when the temperature system is off.
     */
    public static final Icon ACTIVE_TEMPERATURE_ICON = new ImageIcon(AresTemperaturePage.class.getResource("/resources/DHR_temp_active.png"));
    public static final Icon ACTIVE_TEMPERATURE_PRESSED_ICON = new ImageIcon(AresTemperaturePage.class.getResource("/resources/DHR_temp_active_pressed.png"));
    public static final Icon ACTIVE_TEMPERATURE_DISABLED_ICON = new ImageIcon(AresTemperaturePage.class.getResource("/resources/DHR_temp_active_disabled.png"));

    /**
     * The INACTIVE set goes with the caption Disable and is shown while the temperature system is
     * on. The caption and the icons are always switched together in one Runnable.
     */
    public static final Icon INACTIVE_TEMPERATURE_ICON = new ImageIcon(AresTemperaturePage.class.getResource("/resources/DHR_temp_idle.png"));
    public static final Icon INACTIVE_TEMPERATURE_PRESSED_ICON = new ImageIcon(AresTemperaturePage.class.getResource("/resources/DHR_temp_idle_pressed.png"));
    public static final Icon INACTIVE_TEMPERATURE_DISABLED_ICON = new ImageIcon(AresTemperaturePage.class.getResource("/resources/DHR_temp_idle_disabled.png"));

    //</editor-fold>

    //<editor-fold desc="Private Members">
    private final Object lockObject = new Object();
    /**
     * These fields hold the last inputs given to the six-argument enableDisableControls, guarded
     * by lockObject. enableDisableAllControls rebuilds the enabled states from them. If
     * setPageEnabled runs before any layout call, the initial values None, false, false, None,
     * None and true are what it uses.
     */
    private DisplayMode cachedDisplayMode = DisplayMode.None;
    private Boolean cachedIsTemperatureControlEnabled = Boolean.valueOf(false);
    private Boolean cachedIsExperimentRunning = Boolean.valueOf(false);
    /**
     * The cooling-gas radio handlers also write this field when the user picks a gas. A later
     * setPageEnabled therefore computes the fill switches from the user's choice, not only from
     * the value last pushed in by setFcoLayout.
     */
    private FcoCoolingSystemsEnum cachedCurrentCoolingSystem = FcoCoolingSystemsEnum.None;
    private FcoAttachedCoolingSystemEnum cachedAttachedCoolingSystem = FcoAttachedCoolingSystemEnum.None;
    /**
     * This is the page-wide switch. The five-argument enableDisableControls reuses it, so a layout
     * update does not re-enable a page that setPageEnabled turned off.
     */
    private Boolean cachedIsPageEnabled = Boolean.valueOf(true);

    private final ILogger logger;


    /**
     * Widgets are built by initComponents. The four visible gas radios and
     * noFcoCoolingGasRadioButton share fcoCoolingGasButtonGroup, so selecting any one of them
     * clears the others.
     */
    private JRadioButton airRadioButton;
    private JCheckBox chillerFillEnable;
    private JLabel chillerFillLabel;
    private JRadioButton chillerRadioButton;
    private JPanel controlButtonPanel;
    private ButtonGroup fcoCoolingGasButtonGroup;
    private JLabel fcoLightBulb;
    private JCheckBox fcoLightOn;
    private JRadioButton gasRadioButton;
    private JSeparator jSeparator1;
    private MercuryNumericKeypadPanelSm keypad;
    private JCheckBox ln2FillEnable;
    private JLabel ln2FillLabel;
    private JRadioButton ln2RadioButton;
    /**
     * This placeholder radio is never shown, because showHideControls hides it on every call.
     * setFcoButtonsState selects it for the chilled cooling systems so that the button group
     * clears all four visible gas radios.
     */
    private JRadioButton noFcoCoolingGasRadioButton;
    private MercurySetValuePanelSm setTemperatureControl;
    private JLabel tempSysLabel;
    private AresControlButton temperatureSystemEnableButton;
    /**
     * Hidden right after construction and made visible only by setTestLayout.
     */
    private JLabel testLabel;
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public AresTemperaturePage(IMercuryApp app, IAresTemperaturePageController controller, IExceptionManager exceptionManager, ILogger logger)
    {
        // The base class is set up first, and initComponents must run before any widget field is
        // touched, since every widget field used below is null until it has run.
        super(app, MercuryPageRoleEnum.SettingsPage, controller, exceptionManager);
        initComponents();
        this.testLabel.setVisible(false);

        // The logger is assigned after initComponents, which does not log. It must be set before
        // setEnableDisableButtonState at the end of the constructor, because that method logs on
        // entry.
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        setTitle(_app.getLocalizedStringForKey("Environmental"));

        // The lambda is the panel's apply action. It receives the entered target temperature from
        // the set-value panel and forwards it to the controller.
        setTemperatureControl.setFields(
                getApp().getLocalizedStringForKey("Temperature"), 0.0F, "°C",
                getApp(),
                (targetTemperature) -> 
                {
                    try
                    {
                        // get() waits until the asynchronous set finishes, so a failure inside
                        // that work surfaces here. It is then reported through the exception
                        // manager instead of being lost.
                        controller.setTargetTemperatureAsync(targetTemperature).get();
                    }
                    catch (Exception ex)
                    {
                        exceptionManager.handleException(ex, "Set target temperature action failed");
                    }
                }, 
                -150.0f, 600.0f, 2);

        // The keypad becomes the input source of the set-value panel. Whether it accepts input is
        // driven later by setPanelEnabled in enableDisableControls, starting from false as set in
        // initComponents.
        keypad.setEnabled(true);
        setTemperatureControl.setAndLinkKeypadPanel(keypad);
        // The enable button sends the currently typed target along with the toggle request. Unlike
        // the apply action, it does not call get() on the result, so only a parse failure or an
        // exception thrown by the call itself reaches this catch.
        temperatureSystemEnableButton.setAction((value) -> 
        {
            try
            {
                Float currentTargetTemperature = getCurrentTargetTemperature();
                controller.toggleTemperatureSystemEnableAsync(currentTargetTemperature);
            }
            catch (Exception ex)
            {
                exceptionManager.handleException(ex, "Toggling temperature system action failed");
            }
        });
    
        // The button starts with the caption Disable and the INACTIVE icons, and keeps them until
        // a layout call reports the real state.
        setEnableDisableButtonState(true);
    }


    //</editor-fold>

    //<editor-fold desc="Private Methods">
    private Float getCurrentTargetTemperature()
    {
        // Reads the panel's current text and parses it with FloatHelper. Text that does not parse
        // raises IllegalArgumentException quoting the text. The enable-button action catches it;
        // the gas radio handlers do not, so there it leaves the handler before any controller
        // call.
        String textValue = setTemperatureControl.getValue();
        TryParseResult<Float> tryParseResult = FloatHelper.tryParse(textValue);
        if (!tryParseResult.getOk())
        {
            throw new IllegalArgumentException(String.format("textValue: %s is not a valid floating point number", textValue));
        }

        return tryParseResult.getValue();
    }    
    //</editor-fold>

    //<editor-fold desc="Public Methods">

    @Override
    public void setApsLayout(Boolean isApsEnabled, Boolean isExperimentRunning)
    {
        // APS mode hides every FCO widget, because showHideControls shows them only in FCO mode.
        // It still lets the user enter a temperature and use the enable button whenever the page
        // is enabled and no experiment runs. The Boolean arguments are unboxed further on, so they
        // must not be null.
        logger.info("Entering, isApsEnabled: %b, isExperimentRunning: %b", isApsEnabled, isExperimentRunning);

        showHideControls(DisplayMode.APS, FcoAttachedCoolingSystemEnum.None);
        enableDisableControls(DisplayMode.APS, isApsEnabled, isExperimentRunning, FcoCoolingSystemsEnum.None, FcoAttachedCoolingSystemEnum.None);
        // The caption follows the flag: true shows Disable, false shows Enable.
        setEnableDisableButtonState(isApsEnabled);
    }

    /**
     * Three separate passes run in order. showHideControls picks the LN2 or chiller widgets from
     * attachedCoolingSystem, enableDisableControls sets what is usable, and setFcoButtonsState
     * marks the current gas, the light and the attached fill switch as selected.
     */
    @Override
    public void setFcoLayout(Boolean isFcoEnabled, Boolean isExperimentRunning, FcoCoolingSystemsEnum currentCoolingSystem, FcoAttachedCoolingSystemEnum attachedCoolingSystem, Boolean isAttachedCooolingSystemEnabled, Boolean isLightOn)
    {
        logger.info("Entering, isFcoEnabled: %b, isExperimentRunning: %b, currentCoolingSystem: %s, attachedCoolingSystem: %s, isAttachedCooolingSystemEnabled: %b, isLightOn: %b",
            isFcoEnabled, isExperimentRunning, currentCoolingSystem, attachedCoolingSystem, isAttachedCooolingSystemEnabled, isLightOn);

        showHideControls(DisplayMode.FCO, attachedCoolingSystem);
        enableDisableControls(DisplayMode.FCO, isFcoEnabled, isExperimentRunning, currentCoolingSystem, attachedCoolingSystem);
        setEnableDisableButtonState(isFcoEnabled);

        // Selection is applied last. Calling setSelected on the radios and checkboxes does not
        // fire their ActionListeners, so pushing state here does not echo back to the controller.
        setFcoButtonsState(currentCoolingSystem, attachedCoolingSystem, isAttachedCooolingSystemEnabled, isLightOn);
    }

    /**
     * Mode None hides every FCO widget. Because hasTemperatureControlSystem is then false, it also
     * disables the keypad, the set-value panel and the enable button. The true and false passed
     * here only fill the cached flags, and the enable button keeps its current caption and icons.
     */
    @Override
    public void setNoHeaterLayout()
    {
        logger.info("Entering");
        showHideControls(DisplayMode.None, FcoAttachedCoolingSystemEnum.None);
        enableDisableControls(DisplayMode.None, true, false, FcoCoolingSystemsEnum.None, FcoAttachedCoolingSystemEnum.None);
    }

    /**
     * The no-heater layout hides the radio and light rows. The label then appears in their place,
     * since initComponents gives testLabel the bounds 220,110,380,190, which cover those rows.
     */
    @Override
    public void setTestLayout(String text)
    {
        UiHelper.setSafely(() -> 
        {
            setNoHeaterLayout();
            this.testLabel.setVisible(true);
            this.testLabel.setText(text);
        });
    }

    /**
     * Keeps the cached mode and inputs and recomputes every enabled flag with the new page-wide
     * switch; visibility and selection are left as they are. For example, after setFcoLayout with
     * LN2 attached, setPageEnabled(false) disables every FCO widget, and setPageEnabled(true)
     * restores the LN2 radio and fill states from the cache.
     */
    @Override
    public void setPageEnabled(boolean enabled)
    {
        logger.info("Entering, enabled: %b", enabled);
        enableDisableAllControls(enabled);
    }

    

    /**
     * Visibility depends only on the mode and the attached system. Outside FCO every widget
     * handled here is hidden. In FCO the air and gas radios and the light show, plus the LN2
     * radio, label and fill switch when LN2 is attached, or the chiller ones when ACS is attached,
     * never both. Each pair shares screen coordinates in initComponents.
     */
    private void showHideControls(DisplayMode displayMode, FcoAttachedCoolingSystemEnum attachedCoolingSystem)
    {
        logger.info("Entering, displayMode: %s, attachedCoolingSystem:%s", displayMode, attachedCoolingSystem);

        boolean isInFcoMode = displayMode == DisplayMode.FCO;
        boolean isLn2Visible = isInFcoMode && attachedCoolingSystem == FcoAttachedCoolingSystemEnum.LN2;
        boolean isAcsVisible = isInFcoMode && attachedCoolingSystem == FcoAttachedCoolingSystemEnum.ACS;
        boolean isAirRadioButtonVisible = isInFcoMode;
        boolean isGasRadioButtonVisible = isInFcoMode;
        boolean isLn2RadioButtonVisible = isLn2Visible;
        boolean isChillerRadioButtonVisible = isAcsVisible;
        boolean isFcoLightIconVisible = isInFcoMode;
        boolean isFcoLightButtonVisible = isInFcoMode;
        boolean isLn2FillLabelVisible = isLn2Visible;
        boolean isLn2FillButtonVisible = isLn2Visible;
        boolean isChillerFillLabelVisible = isAcsVisible;
        boolean isChillerFillButtonVisible = isAcsVisible;

        // The flags are computed before the Runnable so that it captures final local values. An
        // exception from any widget call goes to the exception manager instead of escaping the
        // Runnable.
        UiHelper.setSafely(new Runnable() 
        {
            @Override
            public void run()
            {
                try
                {
                    airRadioButton.setVisible(isAirRadioButtonVisible);
                    gasRadioButton.setVisible(isGasRadioButtonVisible);
                    ln2RadioButton.setVisible(isLn2RadioButtonVisible);
                    chillerRadioButton.setVisible(isChillerRadioButtonVisible);
                    // The placeholder radio stays hidden in every mode.
                    noFcoCoolingGasRadioButton.setVisible(false);

                    fcoLightBulb.setVisible(isFcoLightIconVisible);
                    fcoLightOn.setVisible(isFcoLightButtonVisible);

                    ln2FillLabel.setVisible(isLn2FillLabelVisible);
                    ln2FillEnable.setVisible(isLn2FillButtonVisible);
                    chillerFillEnable.setVisible(isChillerFillLabelVisible);
                    chillerFillLabel.setVisible(isChillerFillButtonVisible);
                }
                catch (Exception ex) {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }

    /**
     * Snapshots the five cached inputs under the lock, then passes them with the new enableAll to
     * the six-argument overload. That overload writes them back and stores enableAll as the cached
     * page switch.
     */
    private void enableDisableAllControls(boolean enableAll)
    {
        DisplayMode displayMode;
        Boolean isTemperatureControlEnabled;
        Boolean isExperimentRunning;
        FcoCoolingSystemsEnum currentCoolingSystem;
        FcoAttachedCoolingSystemEnum attachedCoolingSystem;

        synchronized (lockObject)
        {
            displayMode = cachedDisplayMode;
            isTemperatureControlEnabled = cachedIsTemperatureControlEnabled;
            isExperimentRunning = cachedIsExperimentRunning;
            currentCoolingSystem = cachedCurrentCoolingSystem;
            attachedCoolingSystem = cachedAttachedCoolingSystem;
        }

        logger.info("Entering, displayMode: %s, isTemperatureControlEnabled: %b, isExperimentRunning: %b, currentCoolingSystem: %s"
                + "attachedCoolingSystem: %s, enableAll: %b", 
                displayMode, isTemperatureControlEnabled, isExperimentRunning, currentCoolingSystem, attachedCoolingSystem, enableAll);

        enableDisableControls(displayMode, isTemperatureControlEnabled, isExperimentRunning, currentCoolingSystem, attachedCoolingSystem, enableAll);
    }

    /**
     * Layout methods call this overload. It takes a fresh mode and fresh inputs but reuses the
     * cached page-wide switch, which is read under the lock.
     */
    private void enableDisableControls(DisplayMode displayMode, Boolean isTemperatureControlEnabled, Boolean isExperimentRunning, FcoCoolingSystemsEnum currentCoolingSystem, FcoAttachedCoolingSystemEnum attachedCoolingSystem)
    {
        boolean isPageEnabled;
        synchronized (lockObject)
        {
            isPageEnabled = cachedIsPageEnabled;
        }

        logger.info("Entering, displayMode: %s, isTemperatureControlEnabled: %b, isExperimentRunning: %b, currentCoolingSystem: %s"
                + "attachedCoolingSystem: %s, enableAll: %b", 
                displayMode, isTemperatureControlEnabled, isExperimentRunning, currentCoolingSystem, attachedCoolingSystem, isPageEnabled);

        enableDisableControls(displayMode, isTemperatureControlEnabled, isExperimentRunning, currentCoolingSystem, attachedCoolingSystem, isPageEnabled);
    }


    /**
     * Stores all six inputs as the new cache, then derives each enabled flag. The Boolean
     * arguments are unboxed, so they must not be null.
     */
    private void enableDisableControls(DisplayMode displayMode, Boolean isTemperatureControlEnabled, Boolean isExperimentRunning, FcoCoolingSystemsEnum currentCoolingSystem, FcoAttachedCoolingSystemEnum attachedCoolingSystem, boolean isPageEnabled)
    {
        logger.info("Entering, displayMode: %s, isTemperatureControlEnabled: %b, isExperimentRunning: %b, currentCoolingSystem: %s"
                + "attachedCoolingSystem: %s, enableAll: %b", 
                displayMode, isTemperatureControlEnabled, isExperimentRunning, currentCoolingSystem, attachedCoolingSystem, isPageEnabled);

        synchronized (lockObject)
        {
            cachedDisplayMode = displayMode;
            cachedIsTemperatureControlEnabled = isTemperatureControlEnabled;
            cachedIsExperimentRunning = isExperimentRunning;
            cachedCurrentCoolingSystem = currentCoolingSystem;
            cachedAttachedCoolingSystem = attachedCoolingSystem;
            cachedIsPageEnabled = isPageEnabled;
        }

        boolean isInFcoMode = displayMode == DisplayMode.FCO;
        boolean hasTemperatureControlSystem = displayMode != DisplayMode.None;
        boolean isTemperatureControlActive = isTemperatureControlEnabled && !isExperimentRunning;
        boolean isLn2Connected = attachedCoolingSystem == FcoAttachedCoolingSystemEnum.LN2;
        boolean isChillerConnected = attachedCoolingSystem == FcoAttachedCoolingSystemEnum.ACS;
        boolean isLn2Selected = currentCoolingSystem == FcoCoolingSystemsEnum.LN2;
        boolean isChillerSelected = currentCoolingSystem == FcoCoolingSystemsEnum.ACS;

        // The keypad, the set-value panel and the enable button need the page enabled, no
        // experiment running and a mode other than None. APS and FCO both qualify.
        boolean userCanEnterTemperature = isPageEnabled && !isExperimentRunning && hasTemperatureControlSystem;
        boolean isKeypadEnabled = userCanEnterTemperature;
        boolean isSetTemperatureValueEnabled = userCanEnterTemperature;
        boolean isSetTemperatureApplyButtonEnabled = userCanEnterTemperature;


        // The gas radios also need FCO mode. The LN2 and chiller radios further need their own
        // system attached.
        boolean isAirRadioButtonEnabled = isPageEnabled && !isExperimentRunning && isInFcoMode;
        boolean isGasRadioButtonEnabled = isPageEnabled && !isExperimentRunning && isInFcoMode;
        boolean isLn2RadioButtonEnabled = isPageEnabled && !isExperimentRunning && isInFcoMode && isLn2Connected;
        boolean isChillerRadioButtonEnabled = isPageEnabled && !isExperimentRunning && isInFcoMode && isChillerConnected;

        // The light switch ignores the experiment flag, so it stays usable during a run while the
        // page is enabled in FCO mode.
        boolean isFcoLightButtonEnabled = isPageEnabled && isInFcoMode;
        
        // A fill switch needs its system attached and not currently selected. For example, with
        // FCO, page enabled, no experiment and LN2 both attached and selected: air, gas and LN2
        // radios are enabled, the chiller radio is disabled, and the LN2 fill is disabled because
        // LN2 is already the selected system. With an experiment running, only the light switch
        // stays enabled.
        boolean isLn2FillButtonEnabled = isPageEnabled && !isExperimentRunning && isInFcoMode && isLn2Connected && !isLn2Selected;
        boolean isChillerFillButtonEnabled = isPageEnabled && !isExperimentRunning && isInFcoMode && isChillerConnected && !isChillerSelected;

        boolean isTemperatureContolEnableButtonEnabled = isPageEnabled && !isExperimentRunning && hasTemperatureControlSystem;



        // Applies the captured flags to the widgets through UiHelper.setSafely. Exceptions go to
        // the exception manager.
        UiHelper.setSafely(new Runnable() 
        {
            @Override
            public void run()
            {
                try
                {
                    setTemperatureControl.setDisabled(!isSetTemperatureValueEnabled);
                    keypad.setPanelEnabled(isKeypadEnabled);

                    airRadioButton.setEnabled(isAirRadioButtonEnabled);
                    gasRadioButton.setEnabled(isGasRadioButtonEnabled);
                    ln2RadioButton.setEnabled(isLn2RadioButtonEnabled);
                    chillerRadioButton.setEnabled(isChillerRadioButtonEnabled);

                    fcoLightOn.setEnabled(isFcoLightButtonEnabled);

                    ln2FillEnable.setEnabled(isLn2FillButtonEnabled);
                    chillerFillEnable.setEnabled(isChillerFillButtonEnabled);

                    setTemperatureControl.setDisabled(!isSetTemperatureApplyButtonEnabled);
                    fcoLightOn.setEnabled(isFcoLightButtonEnabled);
                    temperatureSystemEnableButton.setEnabled(isTemperatureContolEnableButtonEnabled);
                }
                catch (Exception ex) {
                    exceptionManager.handleException(ex);
                }
            }
        });        
    }    



    /**
     * The caption and icons name the action the next click performs. For example, true gives the
     * caption Disable with the INACTIVE icons; false gives Enable with the ACTIVE icons. All three
     * icon states are swapped so that the pressed and disabled looks match the caption.
     */
    private void setEnableDisableButtonState(boolean isTemperatureControlEnabled)
    {
        logger.info("Entering, isTemperatureControlEnabled: %b", isTemperatureControlEnabled);

        final String caption = isTemperatureControlEnabled ? "Disable" : "Enable";
        final Icon icon = isTemperatureControlEnabled ? INACTIVE_TEMPERATURE_ICON : ACTIVE_TEMPERATURE_ICON;
        final Icon iconPressed = isTemperatureControlEnabled ? INACTIVE_TEMPERATURE_PRESSED_ICON : ACTIVE_TEMPERATURE_PRESSED_ICON;
        final Icon iconDisabled = isTemperatureControlEnabled ? INACTIVE_TEMPERATURE_DISABLED_ICON : ACTIVE_TEMPERATURE_DISABLED_ICON;

        UiHelper.setSafely(new Runnable() 
        {
            @Override
            public void run()
            {
                try
                {
                    temperatureSystemEnableButton.setText(caption);
                    temperatureSystemEnableButton.setButtonIcons(icon, iconPressed, iconDisabled);
                }
                catch (Exception ex)
                {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }

    /**
     * Maps the current cooling system to a radio. AmbientAir, AmbientGas, LN2 and ACS each map to
     * their own radio. The four chilled combinations map to the hidden placeholder, which clears
     * the visible radios through the group. Any other value maps to null, which leaves the
     * existing selection unchanged. Both enum arguments must be non-null, since a switch on a null
     * enum throws NullPointerException.
     */
    private void setFcoButtonsState(FcoCoolingSystemsEnum currentCoolingSystem, 
            FcoAttachedCoolingSystemEnum attachedCoolingSystem, 
            Boolean isAttachedCooolingSystemEnabled, 
            Boolean isLightOn)
    { 
        logger.info("currentCoolingSystem: %s, attachedCoolingSystem: %s, isAttachedCooolingSystemEnabled: %b, isLightOn: %b", 
                currentCoolingSystem, attachedCoolingSystem, isAttachedCooolingSystemEnabled, isLightOn);

        final JRadioButton selectedGasRadioButton;
        switch (currentCoolingSystem)
        {
            case AmbientAir:
                logger.info("selectedGasRadioButton: airRadioButton");
                selectedGasRadioButton = airRadioButton;
                break;

            case AmbientGas:
                logger.info("selectedGasRadioButton: gasRadioButton");
                selectedGasRadioButton = gasRadioButton;
                break;

            case LN2:
                logger.info("selectedGasRadioButton: ln2RadioButton");
                selectedGasRadioButton = ln2RadioButton;
                break;

            case ACS:
                logger.info("selectedGasRadioButton: chillerRadioButton");
                selectedGasRadioButton = chillerRadioButton;
                break;

            case ChilledNitrogenAmbientAir:
            case ChilledNitrogenAmbientGas:
            case ChilledAirAmbientAir:
            case ChilledAirAmbientGas:
                logger.info("selectedGasRadioButton: noFcoCoolingGasRadioButton");
                selectedGasRadioButton = noFcoCoolingGasRadioButton;
                break;

            default:
                logger.info("selectedGasRadioButton: null");
                selectedGasRadioButton = null;
                break;
        }

        final JCheckBox externalCoolerEnableCheckBox;
        // Only LN2 and ACS have a fill switch. For any other attached system no fill checkbox is
        // touched.
        switch (attachedCoolingSystem)
        {            
            case LN2:
                logger.info("externalCoolerEnableCheckBox: ln2FillEnable");
                externalCoolerEnableCheckBox = ln2FillEnable;
                break;
            case ACS:
                logger.info("externalCoolerEnableCheckBox: chillerFillEnable");
                externalCoolerEnableCheckBox = chillerFillEnable;
                break;
            default:
                logger.info("externalCoolerEnableCheckBox: null");
                externalCoolerEnableCheckBox = null;
                break;        
        }

        logger.info("selectedGasRadioButton: %s, externalCoolerEnableCheckBox: %s, isLightOn: %b", 
                selectedGasRadioButton == null ? "null" : selectedGasRadioButton.getText(),
                externalCoolerEnableCheckBox == null ? "null" : externalCoolerEnableCheckBox.getText(),
                isLightOn);

        // The light switch is always set from isLightOn, which is unboxed and so must not be null.
        // The fill switch is set only when one was chosen above.
        UiHelper.setSafely(new Runnable() 
        {
            @Override
            public void run()
            {
                try
                {
                    if (selectedGasRadioButton != null)
                    {
                        selectedGasRadioButton.setSelected(true);
                    }

                    fcoLightOn.setSelected(isLightOn);

                    if (externalCoolerEnableCheckBox != null)
                    {
                        externalCoolerEnableCheckBox.setSelected(isAttachedCooolingSystemEnabled);
                    }
                }
                catch (Exception ex)
                {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }

    /**
     * Builds the status line from the two parts. For example, system "FCO" with state null or ""
     * shows "FCO", and with state "Heating" shows "FCO : Heating".
     */
    @Override
    public void updateTempSystemStatus(final String system, final String state)
    {
        logger.info("Entering, system: %s, state: %s", system, state);
        UiHelper.setSafely(new Runnable() 
        {
            @Override
            public void run()
            {
                String tempSys = (state == null || state.isEmpty()) ? system : 
                                             String.format("%s : %s", system, state);

                tempSysLabel.setText(tempSys);
            }
        });
    }

    /**
     * Replaces the text that getCurrentTargetTemperature later parses. A value pushed here is what
     * the next enable toggle or gas change sends to the controller.
     */
    @Override
    public void setTemperatureSetValue(final String temperatureSetValue)
    {
        logger.info("Entering, temperatureSetValue: %s", temperatureSetValue);
        UiHelper.setSafely(new Runnable() 
        {
            @Override
            public void run()
            {
                setTemperatureControl.setValue(temperatureSetValue);
            }
        });
    }

    /**
     * Updates the unit shown by the set-value panel; the constructor starts it at °C.
     */
    @Override
    public void setTemperatureSetUnit(final String temperatureSetUnit)
    {
        logger.info("Entering, temperatureSetUnit: %s", temperatureSetUnit);
        UiHelper.setSafely(new Runnable() 
        {
            @Override
            public void run()
            {
                setTemperatureControl.setUnits(temperatureSetUnit);
            }
        });
    }

    /**
     * Sets the LN2 fill switch without firing its ActionListener, so the controller is not called
     * back.
     */
    @Override
    public void enableLn2Fill(boolean isEnable)
    {
        logger.info("Entering, isEnable: %b", isEnable);
        UiHelper.setSafely(new Runnable() 
        { @Override
            public void run() { ln2FillEnable.setSelected(isEnable); }
        });
    }

    /**
     * Sets the chiller fill switch the same way, again without triggering
     * chillerFillEnableActionPerformed.
     */
    @Override
    public void enableChillerFill(boolean isEnable)
    {
        logger.info("Entering, isEnable: %b", isEnable);
        UiHelper.setSafely(new Runnable() 
        {
            @Override
            public void run() { chillerFillEnable.setSelected(isEnable); }
        });
    }


    //</editor-fold>

    //<editor-fold desc="Overriden Event Handlers">
    @Override
    public void aboutToOpen()
    {
        // The base class's opening work runs first. Only then is the controller asked to prepare
        // the page, inside a setSafely Runnable.
        logger.info("Entering");
        super.aboutToOpen();

        UiHelper.setSafely(new Runnable() 
        {
            @Override
            public void run() 
            {
                controller.getReadyForDisplay();
            }
        });
    }

    @Override
    public void aboutToRemove()
    {
        // Any failure from close() is logged and not rethrown, so removal carries on.
        logger.info("Entering");
        super.aboutToRemove();

        try
        {
            close();
        }
        catch (Exception ex)
        {
            logger.error(ex);
        }
    }
    //</editor-fold>

    //<editor-fold desc="AutoGenerated Event Handlers">
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // Every widget is created here, before any is configured. Each later line, including the
        // button-group additions, refers to already-built objects.
        fcoCoolingGasButtonGroup = new ButtonGroup();
        tempSysLabel = new JLabel();
        keypad = new MercuryNumericKeypadPanelSm();
        jSeparator1 = new JSeparator();
        ln2FillEnable = new JCheckBox();
        setTemperatureControl = new MercurySetValuePanelSm();
        controlButtonPanel = new JPanel();
        temperatureSystemEnableButton = new AresControlButton();
        airRadioButton = new JRadioButton();
        gasRadioButton = new JRadioButton();
        ln2RadioButton = new JRadioButton();
        ln2FillLabel = new JLabel();
        fcoLightOn = new JCheckBox();
        fcoLightBulb = new JLabel();
        chillerFillEnable = new JCheckBox();
        chillerFillLabel = new JLabel();
        chillerRadioButton = new JRadioButton();
        testLabel = new JLabel();
        noFcoCoolingGasRadioButton = new JRadioButton();

        // The page has a fixed 800 by 336 size on an absolute layout, so every widget below is
        // placed at fixed pixel coordinates. The LN2 and chiller widgets share coordinates: radios
        // at 530,130, labels at 430,220 and switches at 520,220. showHideControls shows only one
        // of each pair.
        setMaximumSize(new Dimension(800, 336));
        setMinimumSize(new Dimension(800, 336));
        setPreferredSize(new Dimension(800, 336));
        setLayout(new AbsoluteLayout());

        tempSysLabel.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        tempSysLabel.setText("<html><div style=\"width:500px;lineheight:20px\">:</div><html>");
        tempSysLabel.setMaximumSize(new Dimension(580, 45));
        tempSysLabel.setMinimumSize(new Dimension(580, 45));
        tempSysLabel.setPreferredSize(new Dimension(580, 45));
        add(tempSysLabel, new AbsoluteConstraints(210, 5, 550, -1));

        // The keypad starts disabled; enableDisableControls turns it on once a layout call allows
        // temperature entry.
        keypad.setPanelEnabled(false);
        add(keypad, new AbsoluteConstraints(10, 5, -1, -1));
        add(jSeparator1, new AbsoluteConstraints(210, 40, 580, 10));

        ln2FillEnable.setActionCommand("ln2Fill");
        ln2FillEnable.setIcon(new ImageIcon(getClass().getResource("/resources/off_new_sm.png"))); // NOI18N
        ln2FillEnable.setPreferredSize(new Dimension(29, 29));
        ln2FillEnable.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on_new_sm.png"))); // NOI18N
        // Each fill switch, the light switch and the four visible gas radios route their clicks to
        // the handlers below, which call the controller.
        ln2FillEnable.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                ln2FillEnableActionPerformed(evt);
            }
        });
        add(ln2FillEnable, new AbsoluteConstraints(520, 220, 100, -1));

        setTemperatureControl.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        setTemperatureControl.setPreferredSize(new Dimension(580, 45));
        add(setTemperatureControl, new AbsoluteConstraints(210, 50, 580, -1));

        controlButtonPanel.setMaximumSize(new Dimension(155, 300));
        controlButtonPanel.setPreferredSize(new Dimension(155, 113));
        controlButtonPanel.setLayout(new GridLayout(1, 0));
        controlButtonPanel.add(temperatureSystemEnableButton);

        add(controlButtonPanel, new AbsoluteConstraints(620, 163, -1, -1));

        // Each gas radio joins the shared group, so clicking one deselects the previously selected
        // gas.
        fcoCoolingGasButtonGroup.add(airRadioButton);
        airRadioButton.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        airRadioButton.setText("Air");
        airRadioButton.setDoubleBuffered(true);
        airRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                airRadioButtonActionPerformed(evt);
            }
        });
        add(airRadioButton, new AbsoluteConstraints(230, 130, -1, -1));

        fcoCoolingGasButtonGroup.add(gasRadioButton);
        gasRadioButton.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        gasRadioButton.setText("Gas");
        gasRadioButton.setDoubleBuffered(true);
        gasRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                gasRadioButtonActionPerformed(evt);
            }
        });
        add(gasRadioButton, new AbsoluteConstraints(380, 130, -1, -1));

        fcoCoolingGasButtonGroup.add(ln2RadioButton);
        ln2RadioButton.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        ln2RadioButton.setText("LN2");
        ln2RadioButton.setDoubleBuffered(true);
        ln2RadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                ln2RadioButtonActionPerformed(evt);
            }
        });
        add(ln2RadioButton, new AbsoluteConstraints(530, 130, -1, -1));

        ln2FillLabel.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        ln2FillLabel.setText("LN2 Fill");
        ln2FillLabel.setDoubleBuffered(true);
        add(ln2FillLabel, new AbsoluteConstraints(430, 220, -1, -1));

        fcoLightOn.setActionCommand("lightsOn");
        fcoLightOn.setIcon(new ImageIcon(getClass().getResource("/resources/off_new_sm.png"))); // NOI18N
        fcoLightOn.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on_new_sm.png"))); // NOI18N
        fcoLightOn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                fcoLightOnActionPerformed(evt);
            }
        });
        add(fcoLightOn, new AbsoluteConstraints(280, 220, 100, -1));

        fcoLightOn.getAccessibleContext().setAccessibleDescription("");

        fcoLightBulb.setIcon(new ImageIcon(getClass().getResource("/resources/bulb.png"))); // NOI18N
        add(fcoLightBulb, new AbsoluteConstraints(230, 210, -1, -1));

        chillerFillEnable.setActionCommand("ln2Fill");
        chillerFillEnable.setIcon(new ImageIcon(getClass().getResource("/resources/off_new_sm.png"))); // NOI18N
        chillerFillEnable.setPreferredSize(new Dimension(29, 29));
        chillerFillEnable.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on_new_sm.png"))); // NOI18N
        chillerFillEnable.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                chillerFillEnableActionPerformed(evt);
            }
        });
        add(chillerFillEnable, new AbsoluteConstraints(520, 220, 100, -1));

        chillerFillLabel.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        chillerFillLabel.setText("Chiller");
        add(chillerFillLabel, new AbsoluteConstraints(430, 220, -1, -1));

        fcoCoolingGasButtonGroup.add(chillerRadioButton);
        chillerRadioButton.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        chillerRadioButton.setText("Chiller");
        chillerRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                chillerRadioButtonActionPerformed(evt);
            }
        });
        add(chillerRadioButton, new AbsoluteConstraints(530, 130, -1, -1));

        testLabel.setFont(new Font("Courier New", 0, 12)); // NOI18N
        testLabel.setText("jLabel1");
        testLabel.setVerticalAlignment(SwingConstants.TOP);
        testLabel.setAutoscrolls(true);
        testLabel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // The test label occupies the area of the radio and light rows and is hidden in the
        // constructor.
        add(testLabel, new AbsoluteConstraints(220, 110, 380, 190));

        // The placeholder joins the same group but gets no listener, so selecting it only clears
        // the visible radios.
        fcoCoolingGasButtonGroup.add(noFcoCoolingGasRadioButton);
        noFcoCoolingGasRadioButton.setText("jRadioButton1");
        noFcoCoolingGasRadioButton.setDoubleBuffered(true);
        add(noFcoCoolingGasRadioButton, new AbsoluteConstraints(640, 120, -1, -1));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reads the switch's state after Swing has toggled it and sends that value to
     * controller.setChillerEnableAsync. The chiller fill handler below makes the same call.
     */
    private void ln2FillEnableActionPerformed(ActionEvent evt)//GEN-FIRST:event_ln2FillEnableActionPerformed
    {//GEN-HEADEREND:event_ln2FillEnableActionPerformed
        logger.info("Entering, ln2FillEnable.isSelected(): %b", ln2FillEnable.isSelected());
        controller.setChillerEnableAsync(ln2FillEnable.isSelected());
    }//GEN-LAST:event_ln2FillEnableActionPerformed

    /**
     * Sends the toggled light state to the controller. This runs only on user clicks, not when
     * fcoLightOn.setSelected is called from code.
     */
    private void fcoLightOnActionPerformed(ActionEvent evt)//GEN-FIRST:event_fcoLightOnActionPerformed
    {//GEN-HEADEREND:event_fcoLightOnActionPerformed
        logger.info("Entering, fcoLightOn.isSelected(): %b", fcoLightOn.isSelected());
        controller.setEnableFcoLightAsync(fcoLightOn.isSelected());
    }//GEN-LAST:event_fcoLightOnActionPerformed

    private void chillerFillEnableActionPerformed(ActionEvent evt)//GEN-FIRST:event_chillerFillEnableActionPerformed
    {//GEN-HEADEREND:event_chillerFillEnableActionPerformed
        logger.info("Entering, chillerFillEnable.isSelected(): %b", chillerFillEnable.isSelected());
        controller.setChillerEnableAsync(chillerFillEnable.isSelected());
    }//GEN-LAST:event_chillerFillEnableActionPerformed

    /**
     * Acts only when the click leaves the radio selected. The cache is updated first, so a later
     * setPageEnabled computes the fill switches from this choice. Then the typed target is parsed,
     * and a parse failure leaves the handler before the controller is called.
     */
    private void airRadioButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_airRadioButtonActionPerformed
    {//GEN-HEADEREND:event_airRadioButtonActionPerformed
        logger.info("Entering, airRadioButton.isSelected(): %b", airRadioButton.isSelected());
        if (airRadioButton.isSelected())
        {
            synchronized (lockObject)
            {
                cachedCurrentCoolingSystem = FcoCoolingSystemsEnum.AmbientAir;
            }

            Float targetTemperature = getCurrentTargetTemperature();

            controller.setFcoCoolingSystemAsync(FcoCoolingSystemsEnum.AmbientAir, targetTemperature);
        }
    }//GEN-LAST:event_airRadioButtonActionPerformed

    /**
     * Follows the same order as the air handler, with AmbientGas.
     */
    private void gasRadioButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_gasRadioButtonActionPerformed
    {//GEN-HEADEREND:event_gasRadioButtonActionPerformed
        logger.info("Entering, gasRadioButton.isSelected(): %b", gasRadioButton.isSelected());
        if (gasRadioButton.isSelected())
        {
            synchronized (lockObject)
            {
                cachedCurrentCoolingSystem = FcoCoolingSystemsEnum.AmbientGas;
            }

            Float targetTemperature = getCurrentTargetTemperature();
            controller.setFcoCoolingSystemAsync(FcoCoolingSystemsEnum.AmbientGas, targetTemperature);
        }
    }//GEN-LAST:event_gasRadioButtonActionPerformed

    /**
     * After this choice, a later recompute disables the LN2 fill switch, because LN2 is then the
     * selected system.
     */
    private void ln2RadioButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_ln2RadioButtonActionPerformed
    {//GEN-HEADEREND:event_ln2RadioButtonActionPerformed
        logger.info("Entering, ln2RadioButton.isSelected(): %b", ln2RadioButton.isSelected());
        if (ln2RadioButton.isSelected())
        {
            synchronized (lockObject)
            {
                cachedCurrentCoolingSystem = FcoCoolingSystemsEnum.LN2;
            }

            Float targetTemperature = getCurrentTargetTemperature();
            controller.setFcoCoolingSystemAsync(FcoCoolingSystemsEnum.LN2, targetTemperature);
        }
    }//GEN-LAST:event_ln2RadioButtonActionPerformed

    /**
     * After this choice, a later recompute disables the chiller fill switch, because ACS is then
     * the selected system.
     */
    private void chillerRadioButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_chillerRadioButtonActionPerformed
    {//GEN-HEADEREND:event_chillerRadioButtonActionPerformed
        logger.info("Entering, chillerRadioButton.isSelected(): %b", chillerRadioButton.isSelected());
        if (chillerRadioButton.isSelected())
        {
            synchronized (lockObject)
            {
                cachedCurrentCoolingSystem = FcoCoolingSystemsEnum.ACS;
            }

            Float targetTemperature = getCurrentTargetTemperature();
            controller.setFcoCoolingSystemAsync(FcoCoolingSystemsEnum.ACS, targetTemperature);
        }
    }//GEN-LAST:event_chillerRadioButtonActionPerformed

    /**
     * closed marks a finished close. Because the whole body of close() holds synchronizer,
     * isClosing can only be seen as true by a re-entrant call from the thread already inside
     * close().
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception
    {
        // The body runs at most once, since later calls and re-entrant calls return immediately.
        // The finally block marks the page closed even if clearing a widget or closing the
        // controller throws. A failed close is therefore not retried, and its exception still
        // reaches the caller; aboutToRemove logs it.
        synchronized (synchronizer)
        {
            if (closed || isClosing)
            {
                return;
            }

            isClosing = true;
            try
            {
                // Removes the child components of the set-value panel and the enable button, then
                // closes the controller.
                setTemperatureControl.removeAll();
                temperatureSystemEnableButton.removeAll();
                controller.close();
            }
            finally
            {
                closed = true;
                isClosing = false;
            }
        }
    }

    //</editor-fold>
}
