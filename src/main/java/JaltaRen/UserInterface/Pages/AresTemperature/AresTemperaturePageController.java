/*
 * Drives a temperature page. User actions are sent to the instrument link on a shared worker pool,
 * and the page stays disabled until each one finishes: setting a standby temperature, picking a
 * cooling source, toggling control, the chiller and the oven light. Instrument events store the
 * latest temperature, cooler, running-state and firmware-health reports in atomic fields guarded
 * by one lock, then trigger a refresh. Each refresh snapshots those fields, derives the connected
 * system, cooling source and flags through static helpers, writes them back, and then picks the
 * page layout and status text. getReadyForDisplay subscribes the handlers and must run before
 * events reach the page; close unsubscribes them.
 */
package JaltaRen.UserInterface.Pages.AresTemperature;

import Dcr.Shared.AutoResetEvent;
import Dcr.Shared.EmptyCompletedFuture;

import JaltaRen.Services.AresLink.Enums.FcoLightStateEnum;
import JaltaRen.Services.AresLink.Enums.TemperatureConnectionTypeEnum;
import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.DataModels.CoolerConnectionStatus;
import JaltaRen.Services.Instrument.DataModels.FirmwareComponentStatus;
import JaltaRen.Services.Instrument.DataModels.RealtimeSignalsStatus;
import JaltaRen.Services.Instrument.DataModels.SignalObject;
import JaltaRen.Services.Instrument.DataModels.TemperatureSystemStatus;
import JaltaRen.Services.Instrument.Enums.TargetTemperatureStatusEnum;
import JaltaRen.Services.Instrument.Enums.TemperatureSystemTypeEnum;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.Services.Shared.FcoModeEnum;
import JaltaRen.Shared.Constants.Constants;
import JaltaRen.Shared.Constants.FirmwareComponentHealth;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.AtomicReferenceHelper;
import Shared.IEventHandler;
import Shared.Logger.ILogger;
import Shared.MathHelper;

import com.google.common.collect.ImmutableMap;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public class AresTemperaturePageController extends BaseController<IAresTemperaturePage> implements IAresTemperaturePageController {
    /**
     * One cached pool is shared by every instance of this controller. Each action is one task that
     * blocks on link futures and may sleep, so several tasks can run side by side instead of
     * queuing.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * "#.###" keeps at most three decimals and drops trailing zeros, so 21.23456 shows as "21.235"
     * and 25.0 as "25". The set-value handler uses it.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#.###");

    /**
     * This is the hardware the page is laid out for. APS is used when the device type is
     * PeltierCou. FCO is used when the reported FCO mode is one of the six listed in
     * determineConnectedTemperatureSystem. Any other case is None.
     */
    public enum ConnectedTemperatureSystemEnum
    {
        APS,
        FCO,
        None
    }

    /**
     * Only the four single-source selections have a connection type. None and the four
     * chilled/ambient combinations are absent, so setFcoCoolingSystemAsync rejects them with
     * IllegalArgumentException.
     */
    public static final ImmutableMap<FcoCoolingSystemsEnum, TemperatureConnectionTypeEnum> COOLING_SYSTEM_MAP =
            ImmutableMap.of(
                    FcoCoolingSystemsEnum.AmbientAir, TemperatureConnectionTypeEnum.air,
                    FcoCoolingSystemsEnum.AmbientGas, TemperatureConnectionTypeEnum.gas,
                    FcoCoolingSystemsEnum.LN2, TemperatureConnectionTypeEnum.ln2,
                    FcoCoolingSystemsEnum.ACS, TemperatureConnectionTypeEnum.chiller);


    private final ILogger logger;
    /**
     * There is one handler per instrument event. Each is an inner class instance that reaches this
     * controller's atomics, lock, view and exception manager.
     */
    private final IEventHandler<IAresInstrument, TemperatureSystemStatus> temperatureSystemStatusUpdatedHandler;
    private final IEventHandler<IAresInstrument, CoolerConnectionStatus> coolerConnectionStatusUpdatedHandler;
    private final IEventHandler<IAresInstrument, String> runningStateChangedHandler;
    private final IEventHandler<IAresInstrument, FirmwareComponentStatus> firmwareCompomnentStatusChangedEventHandler;
    private final IEventHandler<IAresInstrument, Double> temperatureSetValueChangedHandler;
    private final IEventHandler<IAresInstrument, String> temperatureSetUnitChangedHandler;
    /**
     * Held around every multi-field read or write of the atomics below, so a refresh sees one
     * consistent snapshot rather than values taken from two different events.
     */
    private final Object lockObject = new Object();
    /**
     * Holds the latest status pushed by the instrument and stays null until the first status event
     * or forced update. A refresh that finds it null ends early in safeUpdateDisplay, whose catch
     * drops the error.
     */
    private final AtomicReference<TemperatureSystemStatus> temperatureSystemStatusAtomic = new AtomicReference<>(null);

    private final AtomicReference<CoolerConnectionStatus> coolerConnectionStatusAtomic = new AtomicReference<CoolerConnectionStatus>(null);
    private final AtomicReference<String> runningStateAtomic = new AtomicReference<>(null);
    private final AtomicReference<FirmwareComponentHealth> fcoHealthAtomic = new AtomicReference<>(null);
    private final AtomicReference<FirmwareComponentHealth> phaseFireHealthAtomic = new AtomicReference<>(null);

    /**
     * Holds derived page state. safeUpdateDisplay overwrites every field from here down to
     * isLightOnAtomic on each refresh, the light flag with its own value. Values stored by the
     * actions therefore last only until the next refresh recomputes them.
     */
    private final AtomicReference<ConnectedTemperatureSystemEnum> connectedTemperatureSystemAtomic = new AtomicReference<>(ConnectedTemperatureSystemEnum.None);
    private final AtomicReference<Boolean> temperatureContolEnabledAtomic = new AtomicReference<>(false);
    private final AtomicReference<Boolean> isExperimentRunningAtomic = new AtomicReference<>(false);
    /**
     * Starts as AmbientAir, so a standby temperature sent with FCO connected before any refresh
     * uses FcoEnabledAir mode.
     */
    private final AtomicReference<FcoCoolingSystemsEnum> currentCoolingSystemAtomic = new AtomicReference<>(FcoCoolingSystemsEnum.AmbientAir);
    private final AtomicReference<FcoAttachedCoolingSystemEnum> attachedCoolingSystemAtomic = new AtomicReference<>(FcoAttachedCoolingSystemEnum.None);
    private final AtomicReference<Boolean> isAttachedCooolingSystemEnabledAtomic = new AtomicReference<>(false);
    private final AtomicReference<Boolean> isLightOnAtomic = new AtomicReference<>(false);
    /**
     * Starts true and is false while an action runs. safeUpdateDisplay returns without touching
     * the atomics or the view whenever it reads false.
     */
    private final AtomicReference<Boolean> isPageEnabledAtomic = new AtomicReference<>(true);
    /**
     * Signalled by the status handler when the FCO mode the instrument reports differs from the
     * previous report.
     */
    private final AutoResetEvent fcoModeChangedEvt = new AutoResetEvent(false);

    public AresTemperaturePageController(
            IAresLinkWrapper aresLink,
            IAresInstrument instrument,
            IExceptionManager exceptionManager,
            ILogger logger)
    {
        super(aresLink, instrument, exceptionManager);
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        // Each handler is created once and kept in a field, so close can pass the very instance
        // that getReadyForDisplay added.
        this.temperatureSystemStatusUpdatedHandler = new TemperatureSystemStatusUpdatedHandler();
        this.coolerConnectionStatusUpdatedHandler = new CoolerConnectionStatusUpdatedHandler();
        this.runningStateChangedHandler = new RunningStateChangedHandler();
        this.firmwareCompomnentStatusChangedEventHandler = new FirmwareCompomnentStatusChangedEventHandler();
        this.temperatureSetValueChangedHandler = new TemperatureSetValueChangedHandler();
        this.temperatureSetUnitChangedHandler = new TemperatureSetUnitChangedHandler();
    }

    /**
     * Disables the page on the calling thread, then sends the standby temperature on a pool thread
     * through the static overload and blocks on its future. Failures go to the exception manager.
     * An invalid value only logs a warning inside the overload. The finally always re-enables the
     * page before forcing a refresh.
     */
    @Override
    public Future setTargetTemperatureAsync(Float targetTemperature) {
        logger.info("Entering, targetTemperature: %f", targetTemperature);
        // Disabling before submitting also clears isPageEnabledAtomic. Instrument events that
        // arrive while the command is in flight then refresh nothing until the finally block runs.
        disablePage(); // NOTE: We disable the GUI here.
        return executorService.submit(new Runnable() {
            public void run() {
                // NOTE: This code runs on another thread
                try {
                    // The static overload reads the connected system, status and cooling selection
                    // under lockObject and returns a link future. get() makes this worker thread
                    // wait for the command to complete or throw.
                    AresTemperaturePageController.setTargetTemperatureAsync(
                            getAresLink(),
                            connectedTemperatureSystemAtomic,
                            temperatureSystemStatusAtomic,
                            currentCoolingSystemAtomic,
                            targetTemperature,
                            lockObject,
                            logger).get();
                } catch(Exception ex) {
                    getExceptionManager().handleException(ex, "Set standby temperature action failed");
                }
                finally
                {
                    logger.info("Setting standby temperature action completed ");
                    // This must come before forceDisplayUpdate. With the flag still false, the
                    // forced refresh would return at its page-enabled check and leave the page
                    // stale.
                    enablePage(); // NOTE: Ensure that we re-enable the GUI at the end
                    forceDisplayUpdate();
                }
            }});
    }

    /**
     * Rejects selections with no entry in COOLING_SYSTEM_MAP and records the selection. It then
     * sends a standby temperature when control is off, or a connection-type command when it is on.
     * After that it sleeps five seconds before the refresh. Example: AmbientGas with control off
     * stores AmbientGas, and with FCO connected the standby command goes out with FcoEnabledGas.
     */
    @Override
    public Future setFcoCoolingSystemAsync(FcoCoolingSystemsEnum fcoCoolingSystem, Float targetTemperature) {
        logger.info("Entering, fcoCoolingSystem: %s, targetTemperature: %f", fcoCoolingSystem, targetTemperature);
        disablePage(); // NOTE: We disable the GUI here.

        // NOTE: This code runs on another thread unlike a normal UI event handler
        return executorService.submit(new Runnable() {
            public void run() {
                try {
                    // The check runs on the worker thread. A rejected value such as
                    // ChilledAirAmbientGas therefore still disables and re-enables the page, and
                    // it reaches the exception manager instead of throwing to the caller.
                    if(!COOLING_SYSTEM_MAP.containsKey(fcoCoolingSystem))
                    {
                        throw new IllegalArgumentException(String.format("fcoCoolingSystem: %s is not a valid value for the setFcoCoolingSystemAsync() method.", fcoCoolingSystem));
                    }

                    TemperatureConnectionTypeEnum temperatureConnectionType = COOLING_SYSTEM_MAP.get(fcoCoolingSystem);
                    Boolean isTemperatureControlEnabled;
                    // The selection must be stored before the standby call. The static
                    // setTargetTemperatureAsync reads currentCoolingSystemAtomic to choose the FCO
                    // mode, so storing first makes it use this new choice rather than the previous
                    // one.
                    synchronized (lockObject)
                    {
                        // NOTE: The selected cooling system is stored right away, before the instrument reports it.
                        currentCoolingSystemAtomic.set(fcoCoolingSystem);
                        isTemperatureControlEnabled = temperatureContolEnabledAtomic.get();
                    }

                    logger.info("isTemperatureControlEnabled: %b", isTemperatureControlEnabled);
                    // When control is off, the standby command alone carries the new source
                    // through its FCO mode. When control is on, only the connection type is sent.
                    // Either way the thread then sleeps five seconds, giving the instrument time
                    // to report the change before the forced refresh.
                    if(!isTemperatureControlEnabled)
                    {
                        setTargetTemperatureAsync(
                                getAresLink(),
                                connectedTemperatureSystemAtomic,
                                temperatureSystemStatusAtomic,
                                currentCoolingSystemAtomic,
                                targetTemperature,
                                lockObject,
                            logger).get();
                    }
                    else {
                        // Only the connection type from the map is sent on this branch;
                        // targetTemperature plays no part here.
                        getAresLink().selectTemperatureConnectionActionCommandAsync(temperatureConnectionType).get();
                    }

                    // NOTE: Wait for the instrument before the display is refreshed.
                    Thread.sleep(5000);
                } catch(Exception ex) {
                    getExceptionManager().handleException(ex, "Select temperature connection type action failed");
                }  finally {
                    logger.info("Exiting");
                    enablePage(); // NOTE: Ensure that we re-enable the GUI at the end
                    forceDisplayUpdate();
                }
            }});
    }

    /**
     * Reads and flips the control flag in one locked step. It then turns the system off if it was
     * on, or sends the standby temperature if it was off, and sleeps 3.5 seconds before
     * refreshing. The flipped flag is provisional: each refresh replaces it with the answer from
     * the link's isTempOperatingCommandAsync.
     */
    @Override
    public Future toggleTemperatureSystemEnableAsync(Float targetTemperature) {
        logger.info("Entering");
        disablePage(); // NOTE: We disable the GUI here.

        // NOTE: This code runs on another thread unlike a normal UI event handler
        return executorService.submit(new Runnable() {
            public void run() {
                // NOTE: This code runs on another thread
                try
                {
                    Boolean isTemperatureControlEnabled;
                    synchronized (lockObject)
                    {
                        isTemperatureControlEnabled = temperatureContolEnabledAtomic.get();
                        // Flipping under the lock means two toggles that overlap see opposite
                        // starting values instead of both reading the same one.
                        temperatureContolEnabledAtomic.set(!isTemperatureControlEnabled);
                    }

                    if(isTemperatureControlEnabled)
                    {
                        // Blocks until the link finishes turning the system off. An exception
                        // skips the sleep and goes to the exception manager, and the finally still
                        // runs.
                        getAresLink().turnOffTempSystemActionCommandAsync().get();
                    }
                    else
                    {
                        setTargetTemperatureAsync(
                                getAresLink(),
                                connectedTemperatureSystemAtomic,
                                temperatureSystemStatusAtomic,
                                currentCoolingSystemAtomic,
                                targetTemperature,
                                lockObject,
                                logger).get();
                    }

                    // NOTE: Wait for the instrument before the display is refreshed.
                    Thread.sleep(3500);
                } catch(Exception ex) {
                    getExceptionManager().handleException(ex, "Turn off temperature system action failed.");
                }
                finally
                {
                    logger.info("Turn off temperature system action completed.");
                    enablePage(); // NOTE: Ensure that we re-enable the GUI at the end
                    forceDisplayUpdate();
                }
            }});
    }

    /**
     * Returns a completed empty future, without sending anything, when MathHelper rejects the
     * value. With FCO connected, the stored cooling selection picks the FCO mode sent with the
     * temperature. With APS or None connected, the APS standby command is sent. Example: FCO
     * connected with ChilledNitrogenAmbientAir selected sends AutoSwitchEnabledAir.
     */
    public static Future setTargetTemperatureAsync(
            IAresLinkWrapper aresLink,
            AtomicReference<ConnectedTemperatureSystemEnum> connectedTemperatureSystemAtomic,
            AtomicReference<TemperatureSystemStatus> temperatureSystemStatusAtomic,
            AtomicReference<FcoCoolingSystemsEnum> currentCoolingSystemAtomic,
            Float targetTemperature,
            Object lockObject,
            ILogger logger)
    {
        if (!MathHelper.validateFloat(targetTemperature))
        {
            logger.warning("Invalid temp value was entered, setStandbyTempActionCommand was not sent");
            return EmptyCompletedFuture.completedFuture;
        }

        ConnectedTemperatureSystemEnum connectedTemperatureSystem;
        TemperatureSystemStatus temperatureSystemStatus;
        FcoCoolingSystemsEnum currentCoolingSystem;
        // The three values are read together under the lock so the chosen mode matches one
        // moment's connection and selection.
        synchronized (lockObject)
        {
            connectedTemperatureSystem = connectedTemperatureSystemAtomic.get();
            temperatureSystemStatus = temperatureSystemStatusAtomic.get();
            currentCoolingSystem = currentCoolingSystemAtomic.get();
        }

        logger.info("connectedTemperatureSystem: %s, temperatureSystemStatus: %s", connectedTemperatureSystem, temperatureSystemStatus);
        if(connectedTemperatureSystem == ConnectedTemperatureSystemEnum.FCO)
        {
            FcoModeEnum fcoMode;
            // None falls back to the air mode, and LN2 and ACS both map to the chiller mode. Each
            // chilled pair maps by its ambient half, Air or Gas, to an auto-switch mode. Any other
            // value gives Disabled.
            switch (currentCoolingSystem)
            {
                case None:
                case AmbientAir:
                    fcoMode = FcoModeEnum.FcoEnabledAir;
                    break;
                case AmbientGas:
                    fcoMode = FcoModeEnum.FcoEnabledGas;
                    break;
                case LN2:
                case ACS:
                    fcoMode = FcoModeEnum.FcoEnabledChiller;
                    break;
                case ChilledNitrogenAmbientAir:
                case ChilledAirAmbientAir:
                    fcoMode = FcoModeEnum.AutoSwitchEnabledAir;
                    break;
                case ChilledNitrogenAmbientGas:
                case ChilledAirAmbientGas:
                    fcoMode = FcoModeEnum.AutoSwitchEnabledGas;
                    break;
                default:
                    fcoMode = FcoModeEnum.Disabled;
                    break;
            }

            return aresLink.setFcoStandbyTempActionCommandAsync(targetTemperature, fcoMode);
        }
        else
        {
            // This branch is reached for both APS and None, not only APS.
            return aresLink.setApsStandbyTempActionCommandAsync(targetTemperature);
        }
    }

    /**
     * Records the requested chiller state, sends the enable command and waits for it, then sleeps
     * 3.5 seconds before refreshing. The stored flag lasts only until the next refresh, which
     * replaces it with the fill-commanded flag from the status report.
     */
    @Override
    public Future setChillerEnableAsync(boolean chillerEnabled) {
        logger.info("Entering, chillerEnabled: %b", chillerEnabled);
        disablePage(); // NOTE: We disable the GUI here.

        // NOTE: This code runs on another thread unlike a normal UI event handler
        return executorService.submit(new Runnable() {
            public void run() {
                try
                {
                    synchronized (lockObject)
                    {
                        isAttachedCooolingSystemEnabledAtomic.set(chillerEnabled);
                    }

                    // Waits for the command to finish. A failure skips the log line and the sleep,
                    // but the finally still re-enables the page and refreshes, which overwrites
                    // the flag stored above.
                    getAresLink().setChillerEnableActionCommandAsync(chillerEnabled).get();

                    logger.info("setChillerEnableActionCommandAsync() Completed.");

                    // NOTE: Wait for the instrument before the display is refreshed.
                    Thread.sleep(3500);
                } catch(Exception ex) {
                    getExceptionManager().handleException(ex, "Setting chiller enable action failed");
                }
                finally
                {
                    logger.info("Setting chiller enable action completed ");
                    enablePage(); // NOTE: Ensure that we re-enable the GUI at the end
                    forceDisplayUpdate();
                }
            }});
    }

    /**
     * Records the light state and sends the matching light command. Unlike the other actions, it
     * neither disables the page nor forces a refresh. The stored flag is what later refreshes
     * show, because safeUpdateDisplay copies isLightOnAtomic back unchanged instead of deriving it
     * from instrument data.
     */
    @Override
    public Future setEnableFcoLightAsync(boolean fcoLightEnabled) {
        logger.info("Entering, fcoLightEnabled: %b", fcoLightEnabled);

        return executorService.submit(new Runnable() {
            public void run() {
                try
                {
                    synchronized (lockObject)
                    {
                        isLightOnAtomic.set(fcoLightEnabled);
                    }

                    // true maps to FCOLightOn, false to FCOLightOff.
                    FcoLightStateEnum fcoLightState = (fcoLightEnabled)
                            ? FcoLightStateEnum.FCOLightOn
                            : FcoLightStateEnum.FCOLightOff;

                    getAresLink().setFcoLightStateActionCommandAsync(fcoLightState).get();

                } catch(Exception ex) {
                    getExceptionManager().handleException(ex, "Setting fco light state action failed");
                }
                finally
                {
                    logger.info("Setting fco light state action completed.");
                }
            }});
    }

    /**
     * Subscribes all six handlers, then refreshes once so the page reflects current data before
     * any event arrives. The page is disabled during subscription and re-enabled before the forced
     * refresh, so that refresh is not skipped. Registration errors go to the exception manager,
     * and the refresh still runs.
     */
    @Override
    public void getReadyForDisplay() {
        logger.info("Entering");
        disablePage();
        try
        {
            synchronized (lockObject)
            {
                // All six subscriptions happen under lockObject. A handler on another thread that
                // needs the lock waits until every subscription is in place.
                getInstrument().getTemperatureSystemStatusUpdated().addEventHandler(temperatureSystemStatusUpdatedHandler);
                getInstrument().getCoolerConnectionStatusUpdated().addEventHandler(coolerConnectionStatusUpdatedHandler);
                getInstrument().getRunningStateChanged().addEventHandler(runningStateChangedHandler);
                getInstrument().getFirmwareCompomnentStatusChanged().addEventHandler(firmwareCompomnentStatusChangedEventHandler);
                getInstrument().getTemperatureSetValueChanged().addEventHandler(temperatureSetValueChangedHandler);
                getInstrument().getTemperatureSetUnitChanged().addEventHandler(temperatureSetUnitChangedHandler);
            }
        }
        catch (Exception ex){
            getExceptionManager().handleException(ex);
        }
        finally
        {
            enablePage();
            forceDisplayUpdate();
        }
    }

    /**
     * Replays each kind of report to this controller's handlers, then queries the device type and
     * operating state from the link and runs a full refresh with them. The replay and both
     * blocking link queries run while holding lockObject, so handlers on other threads that need
     * the lock wait until they finish.
     */
    private void forceDisplayUpdate()
    {
        try
        {
            TemperatureSystemTypeEnum deviceType;
            boolean isTemperatureControlEnabled;
            synchronized (lockObject)
            {
                // The handlers passed here are the same instances registered in getReadyForDisplay
                // and removed in close.
                getInstrument().forceTemperatureSystemStatusUpdate(temperatureSystemStatusUpdatedHandler);
                getInstrument().forceCoolerConnectionStatusUpdate(coolerConnectionStatusUpdatedHandler);
                getInstrument().forceRunningStateUpdate(runningStateChangedHandler);
                getInstrument().forceFirmwareComponentStatusUpdate(firmwareCompomnentStatusChangedEventHandler);
                getInstrument().forceTemperatureSetValueChanged(temperatureSetValueChangedHandler);
                getInstrument().forceTemperatureSetUnitChanged(temperatureSetUnitChangedHandler);

                // NOTE: We need to get this data before sending the atomics to the safe call
                deviceType = getAresLink().getTempDeviceTypeCommandAsync().get();
                // Both values come from the link rather than from the stored status. The refresh
                // stores this operating flag as temperatureContolEnabledAtomic.
                isTemperatureControlEnabled = getAresLink().isTempOperatingCommandAsync().get();
            }

            safeUpdateDisplay(getView(),
                    getAresLink(),
                    getInstrument(),
                    deviceType,
                    isTemperatureControlEnabled,
                    temperatureSystemStatusAtomic,
                    coolerConnectionStatusAtomic,
                    runningStateAtomic,
                    fcoHealthAtomic,
                    phaseFireHealthAtomic,
                    connectedTemperatureSystemAtomic,
                    temperatureContolEnabledAtomic,
                    isExperimentRunningAtomic,
                    currentCoolingSystemAtomic,
                    attachedCoolingSystemAtomic,
                    isAttachedCooolingSystemEnabledAtomic,
                    isLightOnAtomic,
                    isPageEnabledAtomic,
                    lockObject,
                    logger);
        }
        catch (Exception ex){
            getExceptionManager().handleException(ex);
        }
    }

    /**
     * The flag is written under lockObject, the same lock safeUpdateDisplay reads it under. The
     * view call is made after the lock is released.
     */
    private void enablePage()
    {
        synchronized (lockObject)
        {
            isPageEnabledAtomic.set(true);
        }
        getView().setPageEnabled(true);
    }

    /**
     * Mirror of enablePage. Once the flag is false, every refresh returns early until enablePage
     * runs.
     */
    private void disablePage()
    {
        synchronized (lockObject)
        {
            isPageEnabledAtomic.set(false);
        }
        getView().setPageEnabled(false);
    }

    /**
     * This method is a combination of a pure function with a couple of impure functions that manage the GUI and atomics.
     */
    public static void safeUpdateDisplay(IAresTemperaturePage temperatureView,
                                         IAresLinkWrapper aresLink,
                                         IAresInstrument instrument,
                                         TemperatureSystemTypeEnum deviceType,
                                         boolean isTemperatureControlEnabled,
                                         AtomicReference<TemperatureSystemStatus> temperatureSystemStatusAtomic,
                                         AtomicReference<CoolerConnectionStatus> coolerConnectionStatusAtomic,
                                         AtomicReference<String> runningStateAtomic,
                                         AtomicReference<FirmwareComponentHealth> fcoHealthAtomic,
                                         AtomicReference<FirmwareComponentHealth> phaseFireHealthAtomic,
                                         AtomicReference<ConnectedTemperatureSystemEnum> connectedTemperatureSystemAtomic,
                                         AtomicReference<Boolean> temperatureContolEnabledAtomic,
                                         AtomicReference<Boolean> isExperimentRunningAtomic,
                                         AtomicReference<FcoCoolingSystemsEnum> currentCoolingSystemAtomic,
                                         AtomicReference<FcoAttachedCoolingSystemEnum> attachedCoolingSystemAtomic,
                                         AtomicReference<Boolean> isAttachedCooolingSystemEnabledAtomic,
                                         AtomicReference<Boolean> isLightOnAtomic,
                                         AtomicReference<Boolean> isPageEnabledAtomic,
                                         Object lockObject,
                                         ILogger logger)
    {
        // Works in four phases. It snapshots the raw reports under the lock, computes the page
        // state from that snapshot, writes the results back under the lock, then applies the
        // layout and status text. An exception ends the refresh with nothing more shown and only
        // the exit log. Causes include a null status, a null cooler report, or both or neither
        // cooler flags set under a chiller or auto-switch mode.
        try
        {
            logger.info("Entering");
            TemperatureSystemStatus temperatureSystemStatus;
            CoolerConnectionStatus coolerConnectionStatus;
            String runningState;
            FirmwareComponentHealth fcoHealth;
            FirmwareComponentHealth phaseFireHealth;
            FcoCoolingSystemsEnum currentCurrentCoolingSystem;
            Boolean currentIsFcoLightOn;
            Boolean isPageEnabled;
            ConnectedTemperatureSystemEnum newConnectedTemperatureSystem;
            Boolean newTemperatureContolEnabled;
            Boolean newIsExperimentRunning;
            FcoCoolingSystemsEnum newCurrentCoolingSystem;
            FcoAttachedCoolingSystemEnum newAttachedCoolingSystem;
            Boolean newIsAttachedCooolingSystemEnabled;
            Boolean newIsLightOn;

            // == get all the data in a thread safe way
            synchronized (lockObject)
            {
                temperatureSystemStatus = temperatureSystemStatusAtomic.get();
                coolerConnectionStatus = coolerConnectionStatusAtomic.get();
                runningState = runningStateAtomic.get();
                fcoHealth = fcoHealthAtomic.get();
                phaseFireHealth = phaseFireHealthAtomic.get();
                currentCurrentCoolingSystem = currentCoolingSystemAtomic.get();
                currentIsFcoLightOn = isLightOnAtomic.get();
                isPageEnabled = isPageEnabledAtomic.get();
            }

            // While an action runs the page is disabled. Refreshes triggered by events during that
            // time change neither the atomics nor the view, and the action's final
            // forceDisplayUpdate brings the page up to date.
            if (!isPageEnabled)
            {
                return;
            }

            // NOTE: these are pure functions that rely on getting all the data at the beginning one time
            newConnectedTemperatureSystem = determineConnectedTemperatureSystem(deviceType, temperatureSystemStatus.getFcoMode(), logger);
            // Taken from the caller's link query rather than from
            // determineTemperatureContolEnabled on the stored status.
            newTemperatureContolEnabled = isTemperatureControlEnabled;
            newIsExperimentRunning = determinenIfExperimentRunning(runningState);
            // Depends on newConnectedTemperatureSystem from two lines above, so that order is
            // required. For non-FCO systems the selection becomes None.
            newCurrentCoolingSystem = determineFcoCoolingSystem(newConnectedTemperatureSystem, temperatureSystemStatus.getFcoMode(), coolerConnectionStatus, currentCurrentCoolingSystem, logger);
            newAttachedCoolingSystem = determineAttachedCollingSystem(coolerConnectionStatus);
            newIsAttachedCooolingSystemEnabled = determineIfAttachedCoolingSystemEnabled(temperatureSystemStatus);
            // The light flag is not derived from any report; the stored value is written back as
            // is.
            newIsLightOn = currentIsFcoLightOn;

            // NOTE: We need to push these back to the Atomic Vars now so we can call updateView()
            synchronized (lockObject)
            {
                // updateView reads these values back under the same lock. If another thread's
                // refresh writes between the two locked blocks, the layout shows that newer state.
                connectedTemperatureSystemAtomic.set(newConnectedTemperatureSystem);
                temperatureContolEnabledAtomic.set(newTemperatureContolEnabled);
                isExperimentRunningAtomic.set(newIsExperimentRunning);
                currentCoolingSystemAtomic.set(newCurrentCoolingSystem);
                attachedCoolingSystemAtomic.set(newAttachedCoolingSystem);
                isAttachedCooolingSystemEnabledAtomic.set(newIsAttachedCooolingSystemEnabled);
                isLightOnAtomic.set(newIsLightOn);
            }

            // NOTE: This function is an interface function with side effects to the GUI page layout
            updateView(temperatureView,
                    connectedTemperatureSystemAtomic,
                    temperatureContolEnabledAtomic,
                    isExperimentRunningAtomic,
                    currentCoolingSystemAtomic,
                    attachedCoolingSystemAtomic,
                    isAttachedCooolingSystemEnabledAtomic,
                    isLightOnAtomic,
                    lockObject,
                    logger);


            // The status text uses the freshly computed values directly, not the atomics.
            String temperatureSystemState = calculateTemperatureSystemState(newConnectedTemperatureSystem, temperatureSystemStatus, newTemperatureContolEnabled, logger);
            logger.info("temperatureSystemState: %s", temperatureSystemState);
            String temperatureSystemName = calculateTemperatureSystemName(newConnectedTemperatureSystem, temperatureSystemStatus, coolerConnectionStatus, newTemperatureContolEnabled, logger);
            logger.info("temperatureSystemName: %s", temperatureSystemName);
            // calculateTemperatureSystemName returns null only when the FCO mode is
            // KeepExistingMode. In that case updateTempSystemStatus is not called and the previous
            // text stays.
            if(temperatureSystemName != null) {
                temperatureView.updateTempSystemStatus(temperatureSystemName, temperatureSystemState);
            }
        }
        catch (Exception ex){
            // NOTE: Failures while updating the display are ignored.
        }
        finally
        {
            logger.info("Exiting");
        }
    }

    /**
     * Returns true when the status reports not idle. A null status throws NullPointerException.
     */
    public static Boolean determineTemperatureContolEnabled(TemperatureSystemStatus temperatureSystemStatus)
    {
        return !temperatureSystemStatus.getIsIdle();
    }

    /**
     * Makes a case-insensitive exact match: "RUN" and "Run" give true, while "running" and null
     * give false.
     */
    public static Boolean determinenIfExperimentRunning(String runningState)
    {
        return runningState != null && runningState.toLowerCase().equals("run");
    }

    /**
     * Non-FCO systems always get None. KeepExistingMode, Disabled and EnabledEnvController keep
     * the previous selection. The two single-source modes map directly, and the chiller and
     * auto-switch modes use the cooler report to choose the LN2 or ACS variant. Example:
     * AutoSwitchEnabledGas with only the chiller connected gives ChilledAirAmbientGas.
     */
    public static FcoCoolingSystemsEnum determineFcoCoolingSystem(
            ConnectedTemperatureSystemEnum connectedTemperatureSystem,
            FcoModeEnum temperatureMode,
            CoolerConnectionStatus coolerConnectionStatus,
            FcoCoolingSystemsEnum currentCurrentCoolingSystem,
            ILogger logger)
    {
        if(connectedTemperatureSystem != ConnectedTemperatureSystemEnum.FCO) {
            return FcoCoolingSystemsEnum.None;
        }
        else
        {
            switch (temperatureMode) {
                case KeepExistingMode:
                case Disabled:
                    return currentCurrentCoolingSystem;
                case FcoEnabledAir:
                    return FcoCoolingSystemsEnum.AmbientAir;
                case FcoEnabledGas:
                    return FcoCoolingSystemsEnum.AmbientGas;
                case FcoEnabledChiller:
                    return chillerChoice(coolerConnectionStatus, FcoCoolingSystemsEnum.LN2, FcoCoolingSystemsEnum.ACS, logger);
                case AutoSwitchEnabledAir:
                    return chillerChoice(coolerConnectionStatus, FcoCoolingSystemsEnum.ChilledNitrogenAmbientAir, FcoCoolingSystemsEnum.ChilledAirAmbientAir, logger);
                case AutoSwitchEnabledGas:
                    return chillerChoice(coolerConnectionStatus, FcoCoolingSystemsEnum.ChilledNitrogenAmbientGas, FcoCoolingSystemsEnum.ChilledAirAmbientGas, logger);
                case EnabledEnvController:
                    return currentCurrentCoolingSystem;
                default:
                    throw new IllegalArgumentException(String.format("temperatureMode: %s is an unknown TemperatureModeEnum", temperatureMode));
            }
        }
    }

    /**
     * Requires exactly one of the chiller and LN2 flags. Both set or both clear throws
     * IllegalArgumentException, and inside a refresh that ends the refresh silently. Otherwise it
     * returns acsChoice when the chiller is connected and ln2Choice when LN2 is. A null cooler
     * report throws at the toString in the log call.
     */
    public static FcoCoolingSystemsEnum chillerChoice(CoolerConnectionStatus coolerConnectionStatus,
                                                      FcoCoolingSystemsEnum ln2Choice,
                                                      FcoCoolingSystemsEnum acsChoice,
                                                      ILogger logger) {
        logger.info("Entering, coolerConnectionStatus: %s, ln2Choice: %s, acsChoice: %s", coolerConnectionStatus.toString(), ln2Choice, acsChoice);
        if(coolerConnectionStatus.getIsChillerConnected() && coolerConnectionStatus.getIsLN2Connected())
        {
            throw new IllegalArgumentException("Both IsChillerConnected & IsLN2Connected cannot be enabled at the same time.");
        }

        if(!coolerConnectionStatus.getIsChillerConnected() && !coolerConnectionStatus.getIsLN2Connected())
        {
            throw new IllegalArgumentException("Both IsChillerConnected & IsLN2Connected cannot be disabled at the same time.");
        }
        return coolerConnectionStatus.getIsChillerConnected() ? acsChoice : ln2Choice;
    }

    /**
     * Checks the chiller first, so it wins when both flags are set. Unlike chillerChoice, no
     * combination throws here, and neither flag gives None.
     */
    public static FcoAttachedCoolingSystemEnum determineAttachedCollingSystem(CoolerConnectionStatus coolerConnectionStatus)
    {
        if(coolerConnectionStatus.getIsChillerConnected()) {
            return FcoAttachedCoolingSystemEnum.ACS;
        }
        else if(coolerConnectionStatus.getIsLN2Connected()){
            return FcoAttachedCoolingSystemEnum.LN2;
        }
        else {
            return FcoAttachedCoolingSystemEnum.None;
        }
    }

    /**
     * Mirrors getFillCommanded. This is the value that replaces whatever setChillerEnableAsync
     * stored.
     */
    public static boolean determineIfAttachedCoolingSystemEnabled(TemperatureSystemStatus temperatureSystemStatus)
    {
        return temperatureSystemStatus.getFillCommanded();
    }

    /**
     * Prefers the instrument's running state when it is non-null and non-empty. Otherwise it scans
     * the realtime signals, skipping null entries, and returns the value of the first one named
     * "RunState". It returns null when neither source has a value, or when a call throws; in that
     * case the error is logged as a warning.
     */
    public static String getCurrentRunningState(IAresInstrument instrument, ILogger logger) {
        logger.info("Entering");
        try
        {
            String state =  instrument.getRunningState();
            if (state != null && !state.isEmpty()) {
                return state;
            } else {
                RealtimeSignalsStatus signals = instrument.getRealTimeSignals();
                if (signals != null && signals.getSignals() != null) {
                    for (SignalObject signal : signals.getSignals()) {
                        if (signal != null) {
                            if ("RunState".equals(signal.getName())) {
                                return signal.getValue();
                            }
                        }
                    }
                }
            }

            return null;
        }
        catch (Exception ex)
        {
            logger.warning("Failed to get current running state", ex);
            return null;
        }
    }

    private int refreshCount = 1;
    /**
     * Called from the event handlers on whatever thread raises the event. Unlike
     * forceDisplayUpdate, it queries the link without holding lockObject and replays no reports.
     * Errors from the two link queries go to the exception manager, while errors inside the
     * refresh itself are dropped by safeUpdateDisplay.
     */
    private void updateDisplay()
    {
        try
        {
            logger.info("Entering");
            TemperatureSystemTypeEnum deviceType;
            boolean isTemperatureControlEnabled;

            deviceType = getAresLink().getTempDeviceTypeCommandAsync().get();
            isTemperatureControlEnabled = getAresLink().isTempOperatingCommandAsync().get();

            safeUpdateDisplay(getView(), getAresLink(), getInstrument(), deviceType, isTemperatureControlEnabled,
                    temperatureSystemStatusAtomic,
                    coolerConnectionStatusAtomic,
                    runningStateAtomic,
                    fcoHealthAtomic,
                    phaseFireHealthAtomic,
                    connectedTemperatureSystemAtomic,
                    temperatureContolEnabledAtomic,
                    isExperimentRunningAtomic,
                    currentCoolingSystemAtomic,
                    attachedCoolingSystemAtomic,
                    isAttachedCooolingSystemEnabledAtomic,
                    isLightOnAtomic,
                    isPageEnabledAtomic,
                    lockObject,
                    logger);
        }
        catch (Exception ex){
            getExceptionManager().handleException(ex, "Failed to update display");
        }
    }

    /**
     * Reads the seven derived values under the lock and picks one layout. APS gets the control and
     * experiment flags. FCO also gets the cooling selection, the attached system, its enable flag
     * and the light flag. None gets the no-heater layout. A null connected value makes the switch
     * throw NullPointerException.
     */
    public static void updateView(IAresTemperaturePage view,
                                  AtomicReference<ConnectedTemperatureSystemEnum> connectdTemperatureSystemAtomic,
                                  AtomicReference<Boolean> temperatureContolEnabledAtomic,
                                  AtomicReference<Boolean> isExperimentRunningAtomic,
                                  AtomicReference<FcoCoolingSystemsEnum> currentCoolingSystemAtomic,
                                  AtomicReference<FcoAttachedCoolingSystemEnum> attachedCoolingSystemAtomic,
                                  AtomicReference<Boolean> isAttachedCooolingSystemEnabledAtomic,
                                  AtomicReference<Boolean> isLightOnAtomic,
                                  Object lockObject,
                                  ILogger logger)
    {
        ConnectedTemperatureSystemEnum connectedTemperatureSystem;
        Boolean temperatureContolEnabled;
        Boolean isExperimentRunning;
        FcoCoolingSystemsEnum currentCoolingSystem;
        FcoAttachedCoolingSystemEnum attachedCoolingSystem;
        Boolean isAttachedCooolingSystemEnabled;
        Boolean isLightOn;
        synchronized (lockObject)
        {
            connectedTemperatureSystem = connectdTemperatureSystemAtomic.get();
            temperatureContolEnabled = temperatureContolEnabledAtomic.get();
            isExperimentRunning = isExperimentRunningAtomic.get();
            currentCoolingSystem = currentCoolingSystemAtomic.get();
            attachedCoolingSystem = attachedCoolingSystemAtomic.get();
            isAttachedCooolingSystemEnabled = isAttachedCooolingSystemEnabledAtomic.get();
            isLightOn = isLightOnAtomic.get();
        }

        logger.info("Entering, connectedTemperatureSystem: %s, temperatureContolEnabled: %b, isExperimentRunning: %b, currentCoolingSystem: %s, attachedCoolingSystem: %s, isAttachedCooolingSystemEnabled: %b, isLightOn: %b",
                connectedTemperatureSystem,
                temperatureContolEnabled,
                isExperimentRunning,
                currentCoolingSystem,
                attachedCoolingSystem,
                isAttachedCooolingSystemEnabled,
                isLightOn);

        switch(connectedTemperatureSystem)
        {
            case APS:
                view.setApsLayout(temperatureContolEnabled, isExperimentRunning);
                break;
            case FCO:
                view.setFcoLayout(temperatureContolEnabled, isExperimentRunning, currentCoolingSystem, attachedCoolingSystem, isAttachedCooolingSystemEnabled, isLightOn);
                break;
            case None:
                view.setNoHeaterLayout();
                break;
            default:
                throw new IllegalArgumentException(String.format("temperatureSystemType: %s is an unknown TemperatureSystemType", connectedTemperatureSystem));
        }
    }

    /**
     * PeltierCou always means APS, whatever the mode. Otherwise FCO is reported only for Disabled,
     * the three FcoEnabled modes and the two AutoSwitch modes; any other mode, such as
     * KeepExistingMode or EnabledEnvController, gives None. Example: a non-Peltier device in
     * Disabled mode still counts as FCO, so the page shows "FCO Off".
     */
    public static ConnectedTemperatureSystemEnum determineConnectedTemperatureSystem(TemperatureSystemTypeEnum deviceType, FcoModeEnum fcoMode, ILogger logger)
    {
        logger.info("deviceType: %s, fcoMode: %s", deviceType, fcoMode);
        if(deviceType == TemperatureSystemTypeEnum.PeltierCou) {
            return ConnectedTemperatureSystemEnum.APS;
        }
        else
        {
            boolean isFcoConnected =
                    fcoMode == FcoModeEnum.Disabled ||
                            fcoMode == FcoModeEnum.FcoEnabledAir ||
                            fcoMode == FcoModeEnum.FcoEnabledGas ||
                            fcoMode == FcoModeEnum.FcoEnabledChiller ||
                            fcoMode == FcoModeEnum.AutoSwitchEnabledAir ||
                            fcoMode == FcoModeEnum.AutoSwitchEnabledGas;

            return isFcoConnected ? ConnectedTemperatureSystemEnum.FCO : ConnectedTemperatureSystemEnum.None;
        }
    }

    /**
     * Dispatches on the connected system. APS and None give fixed text, and FCO derives it from
     * the mode and the cooler report. A null system matches none of the three checks and reaches
     * the exception.
     */
    public static String calculateTemperatureSystemName(
            ConnectedTemperatureSystemEnum connectedTemperatureSystem,
            TemperatureSystemStatus temperatureSystemStatus,
            CoolerConnectionStatus coolerConnectionStatus,
            boolean isTemperatureControlEnabled,
            ILogger logger)
    {
        logger.info("Entering, connectedTemperatureSystem: %s, temperatureSystemStatus: %s, coolerConnectionStatus: %s", connectedTemperatureSystem, temperatureSystemStatus, coolerConnectionStatus);
        if(connectedTemperatureSystem == ConnectedTemperatureSystemEnum.APS) {
            return calculateApsConnectedTemperatureSystemName(logger);
        }
        else if(connectedTemperatureSystem == ConnectedTemperatureSystemEnum.FCO) {
            return calculateFcoConnectedTemperatureSystemName(temperatureSystemStatus, coolerConnectionStatus, isTemperatureControlEnabled, logger);
        }
        else if(connectedTemperatureSystem == ConnectedTemperatureSystemEnum.None){
            return calculateNoConnectedTemperatureSystemName(logger);
        }
        else {
            throw new IllegalArgumentException(String.format("connectedTemperatureSystem: %s is an unrecognized value.", connectedTemperatureSystem));
        }
    }

    public static String calculateApsConnectedTemperatureSystemName(ILogger logger)
    {
        logger.info("Entering");
        return "APS";
    }

    /**
     * The name follows the reported mode. For chiller and auto-switch modes it also follows the
     * cooler report: LN2 is checked before the chiller, and neither connected throws. Example:
     * AutoSwitchEnabledAir with LN2 connected gives "FCO LN2/Air". KeepExistingMode returns null,
     * and EnabledEnvController and any unlisted mode give "Unknown".
     */
    public static String calculateFcoConnectedTemperatureSystemName(
            TemperatureSystemStatus temperatureSystemStatus,
            CoolerConnectionStatus coolerConnectionStatus,
            boolean isTemperatureControlEnabled,
            ILogger logger)
    {
        String temperatureSystemName;

        logger.info("Entering, temperatureSystemStatus: %s, coolerConnectionStatus: %s, isTemperatureControlEnabled: %B", temperatureSystemStatus, coolerConnectionStatus, isTemperatureControlEnabled);
        switch(temperatureSystemStatus.getFcoMode())
        {
            case KeepExistingMode:
                temperatureSystemName = null;
                break;
            case Disabled:
                temperatureSystemName = "FCO Off";
                break;
            case FcoEnabledAir:
                temperatureSystemName = "FCO Air";
                break;
            case FcoEnabledGas:
                temperatureSystemName = "FCO Gas";
                break;
            case FcoEnabledChiller:
                if(coolerConnectionStatus.getIsLN2Connected())
                {
                    temperatureSystemName = "FCO LN2";
                }
                else if(coolerConnectionStatus.getIsChillerConnected()){
                    temperatureSystemName = "FCO Chiller";
                } else  {
                    throw new IllegalArgumentException(String.format("TemperatureModeEnum: %s, but an LN2 nor a Chiller are conected", temperatureSystemStatus.getFcoMode()));
                }
                break;
            case AutoSwitchEnabledAir:
                if(coolerConnectionStatus.getIsLN2Connected())
                {
                    temperatureSystemName = "FCO LN2/Air";
                }
                else if (coolerConnectionStatus.getIsChillerConnected()){
                    temperatureSystemName = "FCO ACS/Air";
                }
                else
                {
                    throw new IllegalArgumentException(String.format("TemperatureModeEnum: %s, but an LN2 nor a Chiller are conected", temperatureSystemStatus.getFcoMode()));
                }
                break;
            case AutoSwitchEnabledGas:
                if(coolerConnectionStatus.getIsLN2Connected())
                {
                    temperatureSystemName = "FCO LN2/Gas";
                }
                else if (coolerConnectionStatus.getIsChillerConnected()){
                    temperatureSystemName = "FCO ACS/Gas";
                }
                else{
                    throw new IllegalArgumentException(String.format("TemperatureModeEnum: %s, but an LN2 nor a Chiller are conected", temperatureSystemStatus.getFcoMode()));
                }
                break;
            case EnabledEnvController:
            default:
                temperatureSystemName = "Unknown";
                break;
        }

        logger.info("temperatureSystemName: %s", temperatureSystemName);
        return temperatureSystemName;
    }

    public static String calculateNoConnectedTemperatureSystemName(ILogger logger)
    {
        logger.info("Entering");
        return "No Temperature Control Connected";
    }

    /**
     * Uses the same dispatch as the name. APS and FCO derive the state from the status, None is
     * always "Temperature Off", and a null system throws.
     */
    public static String calculateTemperatureSystemState(
            ConnectedTemperatureSystemEnum connectedTemperatureSystem,
            TemperatureSystemStatus temperatureSystemStatus,
            Boolean isTemperatureControlEnabled,
            ILogger logger)
    {
        logger.info("Entering, connectedTemperatureSystem: %s, temperatureSystemStatus: %s, isTemperatureControlEnabled: %b", connectedTemperatureSystem, temperatureSystemStatus, isTemperatureControlEnabled);
        if(connectedTemperatureSystem == ConnectedTemperatureSystemEnum.APS) {
            return calculateApsConnectedTemperatureSystemState(temperatureSystemStatus, isTemperatureControlEnabled, logger);
        }
        else if(connectedTemperatureSystem == ConnectedTemperatureSystemEnum.FCO) {
            return calculateFcoConnectedTemperatureSystemState(temperatureSystemStatus, isTemperatureControlEnabled, logger);
        }
        else if(connectedTemperatureSystem == ConnectedTemperatureSystemEnum.None){
            return calculateNoConnectedTemperatureSystemState(logger);
        }
        else {
            throw new IllegalArgumentException(String.format("connectedTemperatureSystem: %s is an unrecognized value.", connectedTemperatureSystem));
        }
    }

    /**
     * The control flag decides first: when it is off the text is "Temperature Off", whatever the
     * target status says. Otherwise the target status maps to on, high or low temperature, and
     * anything else gives "Unknown". A null flag throws on unboxing.
     */
    public static String calculateApsConnectedTemperatureSystemState(
            TemperatureSystemStatus temperatureSystemStatus,
            Boolean isTemperatureControlEnabled,
            ILogger logger)
    {
        String state;
        logger.info("Entering, temperatureSystemStatus: %s, isTemperatureControlEnabled: %b", temperatureSystemStatus, isTemperatureControlEnabled);
        if(!isTemperatureControlEnabled)
        {
            state = "Temperature Off";
        }
        else if(temperatureSystemStatus.getTargetTemperatureStatus() == TargetTemperatureStatusEnum.AtTarget)
        {
            state = "On Temperature";
        }
        else if(temperatureSystemStatus.getTargetTemperatureStatus() == TargetTemperatureStatusEnum.AboveTarget)
        {
            state = "Temperature High";
        }
        else if(temperatureSystemStatus.getTargetTemperatureStatus() == TargetTemperatureStatusEnum.BelowTarget)
        {
            state = "Temperature Low";
        }
        else
        {
            state =  "Unknown";
        }

        return  state;
    }

    /**
     * Checks in priority order. The error flag beats everything, then FCO mode Disabled, then an
     * open oven, then the target status. Example: no error, FcoEnabledAir, a closed oven and
     * AtTarget give "On Temperature"; the same with the oven open gives "Oven Opened".
     */
    public static String calculateFcoConnectedTemperatureSystemState(TemperatureSystemStatus temperatureSystemStatus, Boolean isTemperatureControlEnabled, ILogger logger)
    {
        String state;
        logger.info("Entering, temperatureSystemStatus: %s, isTemperatureControlEnabled: %b", temperatureSystemStatus, isTemperatureControlEnabled);

        if(temperatureSystemStatus.getIsTempStatusError())
        {
            state = "Environmental Error";
        }
        else if(temperatureSystemStatus.getFcoMode() == FcoModeEnum.Disabled)
        {
            state = "Temperature Off";
        }
        else if(!temperatureSystemStatus.getIsOvenClosed())
        {
            state = "Oven Opened";
        }
        else if(temperatureSystemStatus.getTargetTemperatureStatus() == TargetTemperatureStatusEnum.AtTarget)
        {
            state = "On Temperature";
        }
        else if(temperatureSystemStatus.getTargetTemperatureStatus() == TargetTemperatureStatusEnum.AboveTarget)
        {
            state = "Temperature High";
        }
        else if(temperatureSystemStatus.getTargetTemperatureStatus() == TargetTemperatureStatusEnum.BelowTarget)
        {
            state = "Temperature Low";
        }
        else
        {
            state =  "Unknown";
        }

        return  state;
    }

    public static String calculateNoConnectedTemperatureSystemState(ILogger logger)
    {
        logger.info("Entering");
        return "Temperature Off";
    }

    /**
     * Stores each new status and, under the same lock, compares its FCO mode with the previous one
     * to decide whether to signal fcoModeChangedEvt. It then refreshes every time, even when the
     * status is unchanged.
     */
    private class TemperatureSystemStatusUpdatedHandler implements IEventHandler<IAresInstrument, TemperatureSystemStatus> {

        @Override
        public void handleEvent(IAresInstrument source, final TemperatureSystemStatus newTemperatureSystemStatus) {
            try
            {
                logger.info("Entering, newTemperatureSystemStatus: %s", newTemperatureSystemStatus);
                synchronized (lockObject)
                {
                    TemperatureSystemStatus oldTemperatureSystemStatus = temperatureSystemStatusAtomic.get();
                    FcoModeEnum oldFcoMode = (oldTemperatureSystemStatus == null) ? null : oldTemperatureSystemStatus.getFcoMode();
                    FcoModeEnum newFcoMode = (newTemperatureSystemStatus == null) ? null : newTemperatureSystemStatus.getFcoMode();
                    logger.info("oldFcoMode: %s, newFcoMode: %s", oldFcoMode, newFcoMode);
                    // Signals only when there was an earlier mode and it differs. A change from
                    // null to FcoEnabledAir does not signal. A change from FcoEnabledAir to
                    // Disabled does, and so does FcoEnabledAir to a null status, since
                    // equals(null) is false.
                    if (oldFcoMode != null && !oldFcoMode.equals(newFcoMode))
                    {
                        fcoModeChangedEvt.set();
                    }

                    temperatureSystemStatusAtomic.set(newTemperatureSystemStatus);
                }

                updateDisplay();
            }
            catch(Exception ex)
            {
                getExceptionManager().handleException(ex, "Figuring out temperature status failed");
            } finally {
                logger.info("Exiting");
            }
        }
    }

    /**
     * Replaces the stored cooler report and refreshes every time. chillerChoice, the
     * attached-system choice and the FCO name all read this report.
     */
    private class CoolerConnectionStatusUpdatedHandler implements IEventHandler<IAresInstrument, CoolerConnectionStatus> {

        @Override
        public void handleEvent(IAresInstrument source, final CoolerConnectionStatus newCoolerConnectionStatus) {
            try
            {
                logger.info("Entering, newCoolerConnectionStatus: %s", newCoolerConnectionStatus);
                synchronized (lockObject)
                {
                    coolerConnectionStatusAtomic.set(newCoolerConnectionStatus);
                }
                updateDisplay();
            }
            catch(Exception ex)
            {
                getExceptionManager().handleException(ex);
            } finally {
                logger.info("Exiting");
            }
        }
    }

    /**
     * Stores the new running state through AtomicReferenceHelper. When the helper returns false,
     * the handler returns before refreshing, and the finally still logs the exit.
     */
    private class RunningStateChangedHandler implements IEventHandler<IAresInstrument, String> {

        @Override
        public void handleEvent(IAresInstrument source, final String newRunningState) {
            try
            {
                logger.info("Entering, runningState: %s", newRunningState);
                synchronized (lockObject)
                {
                    if(!AtomicReferenceHelper.updateIfNotValueEquals(runningStateAtomic, newRunningState)) { return; }
                }
                updateDisplay();
            }
            catch(Exception ex)
            {
                getExceptionManager().handleException(ex);
            } finally {
                logger.info("Exiting");
            }
        }
    }

    /**
     * Tracks only two component ids: PicFcoPrtH updates fcoHealthAtomic and PicFcoPhaseFireCtrlS
     * updates phaseFireHealthAtomic. Statuses for any other id are ignored. Exceptions here are
     * only logged, not passed to the exception manager.
     */
    private class FirmwareCompomnentStatusChangedEventHandler implements IEventHandler<IAresInstrument, FirmwareComponentStatus> {

        @Override
        public void handleEvent(IAresInstrument source, final FirmwareComponentStatus firmwareComponentStatus) {
            try
            {
                logger.info("Entering, firmwareComponentStatus: %s", firmwareComponentStatus);
                if(firmwareComponentStatus.getFirmwareCompomnentId() == Constants.FirmwareComponentId.PicFcoPrtH)
                {
                    synchronized (lockObject)
                    {
                        // A false result returns at once and also skips the second id check. That
                        // check cannot match this status anyway, because it tests a different id.
                        if(!AtomicReferenceHelper.updateIfNotValueEquals(fcoHealthAtomic, firmwareComponentStatus.getHealth())) { return; }
                    }

                    updateDisplay();
                }

                if(firmwareComponentStatus.getFirmwareCompomnentId() == Constants.FirmwareComponentId.PicFcoPhaseFireCtrlS)
                {
                    synchronized (lockObject)
                    {
                        if(!AtomicReferenceHelper.updateIfNotValueEquals(phaseFireHealthAtomic, firmwareComponentStatus.getHealth())) { return; }
                    }

                    updateDisplay();
                }
            }
            catch(Exception ex)
            {
                logger.error(ex);
            } finally {
                logger.info("Exiting");
            }
        }
    }

    /**
     * Formats the value with decimalFormat, so 37.5 shows as "37.5" and 37.25 as "37.25". The
     * result is written straight to the view, bypassing the atomics and the page-enabled check. A
     * null value makes format throw IllegalArgumentException, which goes to the exception manager.
     */
    private class TemperatureSetValueChangedHandler implements IEventHandler<IAresInstrument, Double> {

        @Override
        public void handleEvent(IAresInstrument source, final Double newTemperatureSetValue) {
            try
            {
                logger.info("Entering, newTemperatureSetValue: %f", newTemperatureSetValue);
                String formattedTemperatureValue = decimalFormat.format(newTemperatureSetValue);
                getView().setTemperatureSetValue(formattedTemperatureValue);
            }
            catch(Exception ex)
            {
                getExceptionManager().handleException(ex);
            } finally {
                logger.info("Exiting");
            }
        }
    }

    /**
     * Passes the unit text straight to the view with no stored copy, so the unit updates even
     * while the page is disabled.
     */
    private class TemperatureSetUnitChangedHandler implements IEventHandler<IAresInstrument, String> {

        @Override
        public void handleEvent(IAresInstrument source, final String newTemperatureSetUnit) {
            try
            {
                logger.info("Entering, newTemperatureSetUnit: %s", newTemperatureSetUnit);
                getView().setTemperatureSetUnit(newTemperatureSetUnit);
            }
            catch(Exception ex)
            {
                getExceptionManager().handleException(ex);
            } finally {
                logger.info("Exiting");
            }
        }
    }

    /**
     * closed marks a finished close and isClosing is true only while one runs. close writes both
     * under synchronizer.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * Runs its body at most once. Any later call, on this thread or another, returns at the guard.
     * closed is set in finally, so if a removal throws, that exception leaves close and later
     * calls still return without retrying.
     */
    @Override public void close() throws Exception
    {
        synchronized (synchronizer)
        {
            if (closed || isClosing) { return; }

            isClosing = true;

            try
            {
                // Remove the event handlers
                getInstrument().getTemperatureSystemStatusUpdated().removeEventHandler(temperatureSystemStatusUpdatedHandler);
                // Removes the same handler instances that getReadyForDisplay added, in the same
                // order.
                getInstrument().getCoolerConnectionStatusUpdated().removeEventHandler(coolerConnectionStatusUpdatedHandler);
                getInstrument().getRunningStateChanged().removeEventHandler(runningStateChangedHandler);
                getInstrument().getFirmwareCompomnentStatusChanged().removeEventHandler(firmwareCompomnentStatusChangedEventHandler);
                getInstrument().getTemperatureSetValueChanged().removeEventHandler(temperatureSetValueChangedHandler);
                getInstrument().getTemperatureSetUnitChanged().removeEventHandler(temperatureSetUnitChangedHandler);
            }
            finally
            {
                closed = true;
                isClosing = false;
            }
        }
    }
}
