/*
 * Wraps an IFirstAres link in Future-returning instrument commands: each public method builds an
 * ICommandArguments (or passes none), and a static sender turns it into a JSON payload, hands it
 * to aresLink.action, set or get along with callbacks, and blocks a pooled thread until a reply, a
 * NAK where the path has one, or the timeout. Get-style methods add a second pooled task that
 * waits on the first future, picks the value out of the reply map by the command's own key,
 * converts it and caches it in an instance field. Two setters, for instrument info and network
 * configuration, compare their input with those cached fields and skip the device when nothing
 * changed, so what they send depends on earlier get calls. Every task runs on one static cached
 * thread pool shared by all instances, and most derived-task failures go to the IExceptionManager
 * and complete the future with null.
 */
package JaltaRen.Services.AresLink;

import FendaDex.MercuryGlobalSettings;

import JaltaRen.IFirstAres;
import JaltaRen.Services.AresLink.CommandArguments.AxialForceActionCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.FcoLightStateActionCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.GapActionCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.ICommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.InstrumentInfoSetCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.Ln2FillEnableActionCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.MotorLockActionCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.MotorSlowActionCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.NetworkInfoSetCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.PopupActionCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.SampleInfoInputPopupActionCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.SampleLoadingCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.SelectGeometryActionCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.SelectTemperatureConnectionActionCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.StandbyFcoTempActionCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.StartTestActionCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.TartValueSetCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.TouchscreenVersionSetCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.TransducerModeCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.TransducerRangeCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.TransducerTypeCommandArguments;
import JaltaRen.Services.AresLink.CommandArguments.ZeroGapActionCommandArguments;
import JaltaRen.Services.AresLink.DataModels.PromptContentModel;
import JaltaRen.Services.AresLink.DataModels.SampleInfoInputModel;
import JaltaRen.Services.AresLink.DataModels.TartDatabaseResponse;
import JaltaRen.Services.AresLink.Enums.ActionCommandEnum;
import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;
import JaltaRen.Services.AresLink.Enums.FcoLightStateEnum;
import JaltaRen.Services.AresLink.Enums.GeometryTypeEnum;
import JaltaRen.Services.AresLink.Enums.GetCommandEnum;
import JaltaRen.Services.AresLink.Enums.IAresLinkCommsEnum;
import JaltaRen.Services.AresLink.Enums.Ln2FillEnum;
import JaltaRen.Services.AresLink.Enums.NetworkConfigurationEnum;
import JaltaRen.Services.AresLink.Enums.SampleLoadingActionEnum;
import JaltaRen.Services.AresLink.Enums.SetCommandEnum;
import JaltaRen.Services.AresLink.Enums.SetCommandParameterEnum;
import JaltaRen.Services.AresLink.Enums.TemperatureConnectionTypeEnum;
import JaltaRen.Services.Instrument.DataModels.CoolerConnectionStatus;
import JaltaRen.Services.Instrument.Enums.TemperatureSystemTypeEnum;
import JaltaRen.Services.Shared.FcoModeEnum;
import JaltaRen.Shared.Constants.TorqueTransducerRange;
import JaltaRen.Shared.Constants.TransducerMode;
import JaltaRen.Shared.Constants.TransducerType;
import JaltaRen.UserInterface.Components.IExceptionManager;

import Shared.ArgumentHelper;
import Shared.EmptyCompletedFuture;
import Shared.ICallableWithParameter;
import Shared.JsonHelper.JsonHelper;
import Shared.Logger.ILogger;
import Shared.ManualResetEvent;
import Shared.TextHelper;

import com.google.common.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public class AresLinkWrapper implements IAresLinkWrapper {
    //region Constants
    public static final int MAXIMUM_INSTRUMENT_NAME_LENGTH = 31;
    public static final int MAXIMUM_INSTRUMENT_LOCATION_LENGTH = 31;
    public static final int MAXIMUM_INSTRUMENT_SERIAL_NUMBER_LENGTH = 31;
    /**
     * Sent as the GapSetback argument of every zeroGapActionCommandAsync call; callers cannot pass
     * their own setback.
     */
    public static final Float ZERO_GAP_VALUE = 1.0f;
    /**
     * Fixed MaxRate and MaxForce arguments that accompany every setGapActionCommandAsync move, so
     * a caller chooses only the target gap and never the rate or force limits.
     */
    public static final Float MAX_RATE_GAP_VALUE = 1.0f;
    public static final Float MAX_FORCE_GAP_VALUE = 2000.0f;
    /**
     * Lookup tables from display labels to device keys. The LinkedHashMap tables keep insertion
     * order, and the temperature and pressure queries walk them and fill their result maps in that
     * order, so the order of the put calls below is the order a caller sees; HEALTH_MODULES is a
     * HashMap and has no defined iteration order.
     */
    public static final Map<String, String> HEALTH_MODULES = new HashMap<>();
    public static final Map<String, String> TEMPERATURES = new LinkedHashMap<>();
    public static final Map<String, String> SERVICE_TEMPERATURES = new LinkedHashMap<>();
    public static final Map<String, String> PRESSURES = new LinkedHashMap<>();
    public static final Map<String, String> SERVICE_PRESSURES = new LinkedHashMap<>();


    static {
        // The non-service temperature view is a subset of the service view and uses the same
        // device keys; it is chosen when isService is false.
        TEMPERATURES.put("Upper PRT Temperature", "TempUpperTool");
        TEMPERATURES.put("Lower PRT Temperature", "TempLowerTool");
    }

    static {
        // Each entry here costs one separate device round trip in getTemperaturesCommmandAsync,
        // made one after another, so every added entry can lengthen that call by up to one full
        // timeout.
        SERVICE_TEMPERATURES.put("Transducer Temperature", "StatXducerPrtBdTemp");
        SERVICE_TEMPERATURES.put("Upper PRT Temperature", "TempUpperTool");
        SERVICE_TEMPERATURES.put("Furnace Upper Sensor", "TempFCOUpper");
        SERVICE_TEMPERATURES.put("Furnace Mid Sensor", "TempFCOMid");
        SERVICE_TEMPERATURES.put("Furnace Lower Sensor", "TempFCOLower");
        SERVICE_TEMPERATURES.put("Lower PRT Temperature", "TempLowerTool");
        SERVICE_TEMPERATURES.put("Motor Temperature", "StatAres3DaqMotorTemp");
        SERVICE_TEMPERATURES.put("Power Amp", "StatAres3PwrAmpTemp");
        SERVICE_TEMPERATURES.put("Power Box", "StatAres3PwrCaseTemp");
        SERVICE_TEMPERATURES.put("Power Boost Amplifier", "StatAres3BoostAmpTemp");
        SERVICE_TEMPERATURES.put("Power Boost Case", "StatAres3BoostCaseTemp");
        SERVICE_TEMPERATURES.put("DSP Chip", "StatAres3CompModDspTemp");
        SERVICE_TEMPERATURES.put("DSP Board", "StatAres3CompModIntTemp");
        SERVICE_TEMPERATURES.put("DAQ Board", "StatAres3DaqAmbientTemp");
        SERVICE_TEMPERATURES.put("FCO PRT Board", "StatFcoPrtBdTemp");
        SERVICE_TEMPERATURES.put("Phase Fire FCO Controller", "StatPhaseFireBdTemp");
        SERVICE_TEMPERATURES.put("Environmental Controller", "TempEnvLower1");
    }

    static {
        // PRESSURES and SERVICE_PRESSURES share their first six entries; the service table adds
        // the torque reading at the end, which therefore appears last in service results.
        PRESSURES.put("Main Air Inlet", "StatInletAirPressure");
        PRESSURES.put("Transducer Air Bearing", "StatXducerAirPressure");
        PRESSURES.put("Motor Air Bearing", "StatMotorAirPressure");
        PRESSURES.put("Furnace Purge Air", "StatFcoPurgeAirPressure");
        PRESSURES.put("Furnace Source Inlet", "StatOvenSrcAirPressure");
        PRESSURES.put("Furnace Heater Air", "StatOvenGunAirPressure");
    }

    static {
        SERVICE_PRESSURES.put("Main Air Inlet", "StatInletAirPressure");
        SERVICE_PRESSURES.put("Transducer Air Bearing", "StatXducerAirPressure");
        SERVICE_PRESSURES.put("Motor Air Bearing", "StatMotorAirPressure");
        SERVICE_PRESSURES.put("Furnace Purge Air", "StatFcoPurgeAirPressure");
        SERVICE_PRESSURES.put("Furnace Source Inlet", "StatOvenSrcAirPressure");
        SERVICE_PRESSURES.put("Furnace Heater Air", "StatOvenGunAirPressure");
        SERVICE_PRESSURES.put("Average FRT Torque", "StatHysteresisTorque");
    }

    static {
        // Version keys per module; unlike the other tables this one is a HashMap, so iterating it
        // does not follow the order of these put calls.
        HEALTH_MODULES.put("Main executable", "InfoVerG3Pkg");
        HEALTH_MODULES.put("Touchscreen executable", "InfoVerG3Display");
        HEALTH_MODULES.put("Personality board", "InfoVerG3Personality");
        HEALTH_MODULES.put("Power controller", "InfoVerG3Power17");
        HEALTH_MODULES.put("Motor Boost controller", "InfoVerG3Supercharger18");
        HEALTH_MODULES.put("Phase Fire FCO controller", "InfoVerG3PhaseFire19");
        HEALTH_MODULES.put("Motor PRT board", "InfoVerMotorPrt4");
        HEALTH_MODULES.put("Transducer PRT board", "InfoVerXducerPrt5");
        HEALTH_MODULES.put("Environment board", "InfoVerEnvironment7");
        HEALTH_MODULES.put("FCO PRT board", "InfoVerFcoPrt8");
        HEALTH_MODULES.put("GPIB Interface board", "InfoVerGpib9");
        HEALTH_MODULES.put("External PRT Box 0", "InfoVerExtPrt10");
        HEALTH_MODULES.put("External PRT Box 1", "InfoVerExtPrt11");
        HEALTH_MODULES.put("External PRT Box 2", "InfoVerExtPrt12");
        HEALTH_MODULES.put("External PRT Box 3", "InfoVerExtPrt13");
    }


    /**
     * Anonymous Guava TypeToken subclasses keep the full generic type at run time, so
     * JsonHelper.deserializeGenerics can rebuild a typed value from reply text. The string token
     * parses action and set replies; the map tokens parse get replies, whose JSON is an object
     * keyed by the command's value.
     */
    private static final TypeToken<String> STRING_TYPE_TOKEN = new TypeToken<String>() {
    };
    private static final TypeToken<Map<String, String>> STRING_STRING_MAP_TYPE_TOKEN = new TypeToken<Map<String, String>>() {
    };

    private static final TypeToken<Map<String, List<String>>> STRING_STRINGLIST_MAP_TYPE_TOKEN = new TypeToken<Map<String, List<String>>>() {
    };
    /**
     * One cached pool serves every instance and creates threads on demand. Each send task blocks
     * its thread until reply or timeout, and each get method adds a second task that blocks on the
     * first, so a pool with a fixed thread count could end with every thread waiting on work that
     * has no thread to run it.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    //endregion

    //region Fields
    private final IFirstAres aresLink;
    private final ILogger logger;
    /**
     * Wait limit for every device call this instance makes, passed unchanged to the static senders
     * and from there to ManualResetEvent.waitOne.
     */
    private final int defaultTimeoutMS;
    private final List<String> geometryList;
    /**
     * Caches of the last values read from or written to the device. They start as empty strings
     * rather than null because the instrument-info and network setters call equals on them to
     * detect unchanged input.
     */
    private String instrumentName = "";
    private String instrumentLocation = "";
    private String instrumentSerialNumber = "";
    private String instrumentIp = "";
    private String subnetMask = "";
    private String defaultGateway = "";
    private String sampleName = "";
    private String operatorName = "";
    /**
     * Each of these holds the last value its matching method produced; it is assigned inside that
     * method's pool task and returned from it.
     */
    private Float geometryGap;
    private final List<String> stepsList;
    /**
     * Stays null until getConfigCommandAsync or setNetworkConfigurationSetCommandAsync assigns it;
     * while null, the network setter never takes its unchanged-input shortcut.
     */
    private NetworkConfigurationEnum instrumentNetworkConfig;
    private TartDatabaseResponse dbResponse;
    private int touchscreenVersion;


    /**
     * Result maps reused across calls: each temperature or pressure query clears and refills the
     * same instance and hands that instance back, so a caller still holding an earlier result sees
     * it emptied and refilled by the next query. Insertions and the returning read take the
     * synchronizer lock.
     */
    private volatile Map<String, Float> temperatureValuesList = new LinkedHashMap<String, Float>();
    private volatile Map<String, Float> pressureValuesList = new LinkedHashMap<String, Float>();
    private MercuryGlobalSettings settings;
    private TemperatureSystemTypeEnum tempDeviceType;
    private CoolerConnectionStatus ln2Status;
    private final Object synchronizer = new Object();
    private GeometryTypeEnum geometryType;
    private Boolean isMotorLocked;
    private final IExceptionManager exceptionManager;

    //endregion

    //region Constructors
    public AresLinkWrapper(
            IFirstAres aresLink,
            ILogger aresLogger,
            IExceptionManager exceptionManager,
            int defaultTimeoutMS) {

        // ArgumentHelper checks each collaborator and the timeout as they are stored, so bad
        // constructor input shows up here rather than later inside a pool thread.
        this.aresLink = ArgumentHelper.throwIfNull(aresLink, "aresLink");
        this.logger = ArgumentHelper.throwIfNull(aresLogger, "aresLogger");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
        this.defaultTimeoutMS = ArgumentHelper.throwIfLessThan(defaultTimeoutMS, 0, "defaultTimeoutMS");
        // Created once, then cleared and refilled by getStepsCommandAsync and
        // getGeometryListCommandAsync, which return these instances directly.
        stepsList = new ArrayList<>();
        geometryList = new ArrayList<>();
    }
    //endregion

    //region Static Methods
    public static <TResponse, TCommandEnum extends Enum<TCommandEnum> & IAresLinkCommsEnum> Future<TResponse> callAresLinkAsync(
            TCommandEnum commandId,
            final TypeToken typeToken,
            ICommandArguments args,
            IFirstAres aresLink,
            ILogger logger,
            int timeoutMS) {

        // Adapts a TypeToken into a reply parser, so the raw reply string, whether response or NAK
        // text, is deserialized into TResponse before routing by command enum type. The token is
        // untyped, so the compiler does not tie it to TResponse; the caller's target type and the
        // token must agree.
        return callAresLinkAsync(commandId, args, new ICallableWithParameter<TResponse, String>() {

            @Override
            public TResponse call(String sendCommandResponse) {
                return JsonHelper.deserializeGenerics(sendCommandResponse, typeToken);
            }
        }, aresLink, logger, timeoutMS);
    }

    public static <TResponse, TCommandEnum extends Enum<TCommandEnum> & IAresLinkCommsEnum> Future<TResponse> callAresLinkAsync(TCommandEnum commandId, ICommandArguments args, ICallableWithParameter<TResponse, String> returnValueCallback, IFirstAres aresLink, ILogger logger, int timeoutMS) {

        // Routing uses the simple name of the enum class that declares the constant, so each
        // case's cast matches the class it just named; a command whose enum class has another name
        // reaches the default branch.
        Class<?> commandType = commandId.getDeclaringClass();
        logger.info("Command issued to ares link of type " +
                commandType.getSimpleName());


        switch (commandType.getSimpleName()) {
            case "ActionCommandEnum":
                return actionCommandAresLinkAsync((ActionCommandEnum) commandId, args, returnValueCallback, aresLink, logger, timeoutMS);


            case "SetCommandEnum":
                return setCommandAresLinkAsync((SetCommandEnum) commandId, args, returnValueCallback, aresLink, logger, timeoutMS);


            case "GetCommandEnum":
                // Get commands carry no arguments, so args is dropped on this path.
                return getCommandAresLinkAsync((GetCommandEnum) commandId, returnValueCallback, aresLink, logger, timeoutMS);

            default:
                logger.error("Command type not defined. Failed to send command to ares link");
                // Unknown command families never reach the device; the caller gets an already
                // completed future and the problem only appears in the error log.
                return EmptyCompletedFuture.completedFuture;
        }
    }

    /**
     * Sends one action command and blocks a pool thread for its outcome. An ACK only logs. Either
     * a NAK or a response runs returnValueCallback and releases the wait, so a NAK also completes
     * the future with a parsed value rather than failing it. Parse errors in the callback, the
     * timeout and any other exception all surface from Future.get as an ExecutionException
     * wrapping a RuntimeException that wraps the original.
     */
    public static <TResponse> Future<TResponse> actionCommandAresLinkAsync (
            final ActionCommandEnum commandId,
            ICommandArguments args,
            final ICallableWithParameter<TResponse, String> returnValueCallback,
            final IFirstAres aresLink,
            final ILogger logger,
            final int timeoutMS) {
        logger.info("Entering, commandId: %s, args: %s",
                commandId,
                args);

        // Event, result and exception holder are created per call and captured by the callbacks,
        // which run on whatever thread the link uses; the AtomicReferences carry the outcome
        // across to the waiting pool thread.
        final ManualResetEvent doneEvt = new ManualResetEvent(false);
        final AtomicReference<TResponse> resultRef = new AtomicReference<>();
        final AtomicReference<Exception> exceptionRef = new AtomicReference<>();
        return executorService.submit(new Callable<TResponse>() {
            @Override
            public TResponse call() throws TimeoutException, InterruptedException {

                try {
                    ICallback ackCallback = new ICallback() {
                        @Override
                        public void callback(String ack) {
                            logger.info("ACK: " + ack);
                        }
                    };

                    ICallback nakCallback = new ICallback() {
                        @Override
                        public void callback(String nak) {
                            logger.info("NAK: " + nak);

                            // Success and parse failure both release the waiter in finally, so a
                            // NAK body that cannot be parsed ends the wait at once instead of
                            // running on to the timeout.
                            try {
                                TResponse result = returnValueCallback.call(nak);
                                resultRef.set(result);
                            } catch (Exception e) {
                                exceptionRef.set(e);
                            } finally {
                                doneEvt.set();
                            }
                        }
                    };

                    ICallback responseCallback = new ICallback() {
                        @Override
                        public void callback(String response) {
                            logger.info("response: " + response);

                            try {
                                TResponse result = returnValueCallback.call(response);
                                resultRef.set(result);
                            } catch (Exception e) {
                                exceptionRef.set(e);
                            } finally {
                                doneEvt.set();
                            }
                        }
                    };

                    String payload = createJson(commandId, args, logger);

                    // A null or empty payload means createJson failed: nothing is sent, the wait
                    // is skipped, and the task returns the still-null result.
                    if (payload != null && !payload.isEmpty()) {
                        logger.info("payload: %s", payload);

                        aresLink.action(payload, ackCallback, nakCallback, responseCallback);

                        // waitOne returning false means neither a NAK nor a response came within
                        // timeoutMS; with timeoutMS of 5000 the task gives up after about five
                        // seconds even if the device answers later.
                        if (!doneEvt.waitOne(timeoutMS)) {
                            throw new TimeoutException("Timeout waiting for response");
                        }
                    }

                    // An exception captured on the link's callback thread is rethrown here on the
                    // pool thread, so it reaches the caller through the future instead of staying
                    // on the callback thread.
                    if (exceptionRef.get() != null) {
                        throw exceptionRef.get();
                    }

                    return resultRef.get();
                } catch (Exception e) {
                    // call() declares checked exceptions, but every failure is wrapped in
                    // RuntimeException, so a caller has to unwrap twice, first ExecutionException
                    // and then RuntimeException, to find a TimeoutException.
                    throw new RuntimeException(e);
                } finally {
                    // The event belongs to this call only, so resetting it just returns it to the
                    // unsignalled state before completion is logged.
                    doneEvt.reset();
                    logger.info("AresLink Action command was completed");
                }
            }
        });
    }

    public static <TResponse> Future<TResponse> setCommandAresLinkAsync(
            final SetCommandEnum commandId,
            ICommandArguments args,
            final ICallableWithParameter<TResponse, String> returnValueCallback,
            final IFirstAres aresLink,
            final ILogger logger,
            final int timeoutMS) {

        // Same flow as the action sender, except that the payload goes to aresLink.set; a NAK
        // again completes the future with the parsed NAK text.
        final ManualResetEvent doneEvt = new ManualResetEvent(false);
        final AtomicReference<TResponse> resultRef = new AtomicReference<>();
        final AtomicReference<Exception> exceptionRef = new AtomicReference<>();
        return executorService.submit(new Callable<TResponse>() {
            @Override
            public TResponse call() throws TimeoutException, InterruptedException {

                try {
                    ICallback ackCallback = new ICallback() {
                        @Override
                        public void callback(String ack) {
                            logger.info("ACK: " + ack);
                        }
                    };

                    ICallback nakCallback = new ICallback() {
                        @Override
                        public void callback(String nak) {
                            logger.info("NAK: " + nak);

                            try {
                                TResponse result = returnValueCallback.call(nak);
                                resultRef.set(result);
                            } catch (Exception e) {
                                exceptionRef.set(e);
                            } finally {
                                doneEvt.set();
                            }
                        }
                    };

                    ICallback responseCallback = new ICallback() {
                        @Override
                        public void callback(String response) {
                            logger.info("response: " + response);

                            try {
                                TResponse result = returnValueCallback.call(response);
                                resultRef.set(result);
                            } catch (Exception e) {
                                exceptionRef.set(e);
                            } finally {
                                doneEvt.set();
                            }
                        }
                    };

                    String payload = createJson(commandId, args, logger);

                    if (payload != null && !payload.isEmpty()) {
                        logger.info("aresLink set command payload: " + payload);
                        // The send and the timeout check sit inside the non-empty payload branch,
                        // so a failed createJson makes the task return null at once.
                        aresLink.set(payload, ackCallback, nakCallback, responseCallback);

                        if (!doneEvt.waitOne(timeoutMS)) {
                            throw new TimeoutException("Timeout waiting for response");
                        }
                    }

                    if (exceptionRef.get() != null) {
                        throw exceptionRef.get();
                    }

                    return resultRef.get();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {

                    logger.info("AresLink Set command was completed");
                }
            }
        });
    }

    public static <TResponse> Future<TResponse> getCommandAresLinkAsync(
            final GetCommandEnum commandId,
            final ICallableWithParameter<TResponse, String> returnValueCallback,
            final IFirstAres aresLink,
            final ILogger logger,
            final int timeoutMS) {

        // Get commands have no ACK or NAK path, and responseCallback is the only way to finish, so
        // a request the device never answers always ends in the timeout.
        final ManualResetEvent doneEvt = new ManualResetEvent(false);
        final AtomicReference<TResponse> resultRef = new AtomicReference<>();
        final AtomicReference<Exception> exceptionRef = new AtomicReference<>();
        return executorService.submit(new Callable<TResponse>() {
            @Override
            public TResponse call() throws TimeoutException, InterruptedException {

                try {

                    ICallback responseCallback = new ICallback() {
                        @Override
                        public void callback(String response) {
                            logger.info("response: " + response);

                            try {
                                TResponse result = returnValueCallback.call(response);
                                resultRef.set(result);
                            } catch (Exception e) {
                                exceptionRef.set(e);
                            } finally {
                                doneEvt.set();
                            }
                        }
                    };

                    // The whole request is the command key serialized as a JSON value, with no Cmd
                    // wrapper; the same key later picks the value out of the reply map.
                    String payload = JsonHelper.serializeToString(commandId.getValue());

                    logger.info("aresLink get command payload : " + payload);

                    aresLink.get(payload, responseCallback);

                    if (!doneEvt.waitOne(timeoutMS)) {
                        throw new TimeoutException("Timeout waiting for response");
                    }

                    if (exceptionRef.get() != null) {
                        throw exceptionRef.get();
                    }

                    return resultRef.get();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    doneEvt.reset();
                    logger.info("AresLink Get command was completed");
                }
            }
        });
    }

    public static <TResponse> Future<TResponse> callAresLinkWithNoCommandIdAsync(
            ICommandArguments args,
            final ICallableWithParameter<TResponse, String> returnValueCallback,
            final IFirstAres aresLink,
            final ILogger logger,
            final int timeoutMS) {

        // Sends the caller's serialized arguments as they are over aresLink.set, adding no Cmd
        // entry; writeToTartDatabaseAsync and setTouchscreenVersionCommandAsync use this path.
        final ManualResetEvent doneEvt = new ManualResetEvent(false);
        final AtomicReference<TResponse> resultRef = new AtomicReference<>();
        final AtomicReference<Exception> exceptionRef = new AtomicReference<>();
        return executorService.submit(new Callable<TResponse>() {
            @Override
            public TResponse call() throws TimeoutException, InterruptedException {

                try {
                    ICallback ackCallback = new ICallback() {
                        @Override
                        public void callback(String ack) {
                            logger.info("ACK: " + ack);
                        }
                    };

                    ICallback nakCallback = new ICallback() {
                        @Override
                        public void callback(String nak) {
                            logger.info("NAK: " + nak);

                            try {
                                TResponse result = returnValueCallback.call(nak);
                                resultRef.set(result);
                            } catch (Exception e) {
                                exceptionRef.set(e);
                            } finally {
                                doneEvt.set();
                            }
                        }
                    };

                    ICallback responseCallback = new ICallback() {
                        @Override
                        public void callback(String response) {
                            logger.info("response: " + response);

                            try {
                                TResponse result = returnValueCallback.call(response);
                                resultRef.set(result);
                            } catch (Exception e) {
                                exceptionRef.set(e);
                            } finally {
                                doneEvt.set();
                            }
                        }
                    };

                    // args must be non-null here; unlike createJson there is no null check, so
                    // null args becomes a NullPointerException wrapped like any other failure.
                    aresLink.set(JsonHelper.serializeToString(args.serialize()), ackCallback, nakCallback, responseCallback);

                    if (!doneEvt.waitOne(timeoutMS)) {
                        throw new TimeoutException("Timeout waiting for response");
                    }

                    if (exceptionRef.get() != null) {
                        throw exceptionRef.get();
                    }

                    return resultRef.get();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    doneEvt.reset();
                    logger.info("AresLink Set command was completed");
                }
            }
        });
    }

    public static <TResponse> Future<TResponse> callTartAresLinkAsync(
            String tartKey,
            TypeToken typeToken,
            IFirstAres aresLink,
            ILogger logger,
            int timeoutMS) {

        // Reads one TART key and parses the reply with the given token; the same untyped-token
        // rule as in the command overload applies.
        return callTartAresLinkAsync(tartKey, new ICallableWithParameter<TResponse, String>() {

            @Override
            public TResponse call(String sendCommandResponse) {
                return JsonHelper.deserializeGenerics(sendCommandResponse, typeToken);
            }
        }, aresLink, logger, timeoutMS);
    }

    public static <TResponse> Future<TResponse> callTartAresLinkAsync(
            final String tartKey,
            final ICallableWithParameter<TResponse, String> returnValueCallback,
            final IFirstAres aresLink,
            final ILogger logger,
            final int timeoutMS) {

        // A random id per call tags every log line of this request, so interleaved reads of the
        // same key can be told apart in the log.
        final UUID instanceId = UUID.randomUUID();

        logger.info("Enter, tartKey: %s, instanceId: %s",
                tartKey,
                instanceId);

        final ManualResetEvent doneEvt = new ManualResetEvent(false);
        final AtomicReference<TResponse> resultRef = new AtomicReference<>();
        final AtomicReference<Exception> exceptionRef = new AtomicReference<>();
        return executorService.submit(new Callable<TResponse>() {
            @Override
            public TResponse call() throws TimeoutException, InterruptedException {

                try {
                    ICallback responseCallback = new ICallback() {
                        @Override
                        public void callback(String response) {
                            logger.info("response for %s: for tartKey: %s, instanceId: %s",
                                    tartKey,
                                    response,
                                    instanceId);

                            try {
                                TResponse result = returnValueCallback.call(response);
                                resultRef.set(result);
                            } catch (Exception e) {
                                exceptionRef.set(e);
                            } finally {
                                doneEvt.set();
                            }
                        }
                    };

                    // The JSON-encoded key is the whole request; the reply is expected to be a
                    // JSON object that the token turns into a map.
                    String json = JsonHelper.serializeToString(tartKey);
                    logger.info(json);
                    aresLink.get(json, responseCallback);

                    // The key, the id and the wait length are logged before the throw, because the
                    // thrown message carries only the key.
                    if (!doneEvt.waitOne(timeoutMS)) {

                        logger.error("Timeout: %d waiting for response to tartKey: %s, instanceId: %s",
                                timeoutMS,
                                tartKey,
                                instanceId);

                        throw new TimeoutException(String.format("Timeout waiting for response for tartKey: %s", tartKey));
                    }

                    // A parse failure from the callback is logged here as well as rethrown, since
                    // the wrapping that follows hides it inside two layers.
                    if (exceptionRef.get() != null) {
                        logger.error(exceptionRef.get());
                        throw exceptionRef.get();
                    }

                    logger.info("resultRef: %s for tartKey: %s, instanceId: %s",
                            resultRef.get(),
                            tartKey,
                            instanceId);

                    return resultRef.get();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    doneEvt.reset();
                    logger.info("AresLink Tart command was completed for tartKey: %s, instanceId: %s",
                            tartKey,
                            instanceId);
                }
            }
        });
    }

    //endregion

    //region Helper Methods
    public static String createJson(
            SetCommandEnum commandType,
            ICommandArguments args,
            ILogger logger) {
        // Merges the argument map and the Cmd entry into one JSON object. Cmd is put after putAll,
        // so it replaces any Cmd the arguments serialize; null args gives a payload holding only
        // Cmd. The map is a HashMap, so key order in the JSON is not fixed. Any exception is
        // logged and turns into a null return, which the senders treat as do-not-send.
        try {
            Map<String, String> map = new HashMap<>();

            if (args != null) {
                map.putAll(args.serialize());
            }

            map.put("Cmd", commandType.getValue());
            return JsonHelper.serializeToString(map);
        } catch (Exception ex) {
            logger.error("Creating json failed while sending command", ex);
        }

        return null;
    }

    public static String createJson(
            ActionCommandEnum commandType,
            ICommandArguments args,
            ILogger logger) {
        // Same merge rule as the SetCommandEnum overload; Java picks this one when the command is
        // an ActionCommandEnum.
        try {
            Map<String, String> map = new HashMap<>();

            if (args != null) {
                map.putAll(args.serialize());
            }

            map.put("Cmd", commandType.getValue());
            return JsonHelper.serializeToString(map);
        } catch (Exception ex) {
            logger.error("Creating json failed while sending command", ex);
        }

        return null;
    }

    //endregion

    //region Public Methods
    @Override
    public Future selectTemperatureConnectionActionCommandAsync(TemperatureConnectionTypeEnum tempConnectionType) {
        // Sends TempFlag with a Flag parameter carrying the connection type;
        // setChillerEnableActionCommandAsync sends the same command and parameter name with an
        // Ln2FillEnum value instead.
        logger.info("Entering, tempConnectionType: %f", tempConnectionType);

        ICommandArguments args = new SelectTemperatureConnectionActionCommandArguments(
                ActionCommandParameterEnum.Flag,
                tempConnectionType);

        return callAresLinkAsync(
                ActionCommandEnum.TempFlag,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future setApsStandbyTempActionCommandAsync(Float temperature) {
        logger.info("Entering, temp: %f", temperature);
        // APS standby is the FCO standby command with the mode fixed to FcoEnabledAir, so it goes
        // through the same mode check.
        return setFcoStandbyTempActionCommandAsync(temperature, FcoModeEnum.FcoEnabledAir);
    }

    @Override
    public Future setFcoStandbyTempActionCommandAsync(Float temperature, FcoModeEnum fcoMode) {
        logger.info("Entering, temp: %f, fcoMode: %s", temperature, fcoMode);

        // Modes missing from the argument class's value map are rejected synchronously with
        // IllegalArgumentException, before any future exists, so callers see a thrown exception
        // rather than a failed future.
        if (!StandbyFcoTempActionCommandArguments.fcoModeValueMap.containsKey(fcoMode)) {
            throw new IllegalArgumentException(String.format("fcoMode: %s is not supported.", fcoMode));
        }

        ICommandArguments args = new StandbyFcoTempActionCommandArguments(
                ActionCommandParameterEnum.Temperature,
                ActionCommandParameterEnum.Mode,
                temperature,
                fcoMode);

        return callAresLinkAsync(
                ActionCommandEnum.TempStby,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future turnOffTempSystemActionCommandAsync() {
        logger.info("Entering");
        // Parameterless commands pass null args, and createJson turns that into a payload holding
        // only Cmd.
        ICommandArguments args = null;

        return callAresLinkAsync(
                ActionCommandEnum.TempOff,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future setChillerEnableActionCommandAsync(boolean chillerEnable) {
        logger.info("Entering, chillerEnable: %b", chillerEnable);
        // true maps to ln2FillOn and false to ln2FillOff; the value travels in the shared Flag
        // parameter of TempFlag.
        Ln2FillEnum enabled = chillerEnable ? Ln2FillEnum.ln2FillOn : Ln2FillEnum.ln2FillOff;

        ICommandArguments args = new Ln2FillEnableActionCommandArguments(
                ActionCommandParameterEnum.Flag,
                enabled);

        return callAresLinkAsync(
                ActionCommandEnum.TempFlag,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future setFcoLightStateActionCommandAsync(FcoLightStateEnum fcoLightState) {
        logger.info("Entering, fcoLightState: %s", fcoLightState);

        // Light state goes out as the AccyCmd parameter of the TempAccy action.
        ICommandArguments args = new FcoLightStateActionCommandArguments(
                ActionCommandParameterEnum.AccyCmd,
                fcoLightState);

        return callAresLinkAsync(
                ActionCommandEnum.TempAccy,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future<TemperatureSystemTypeEnum> getTempDeviceTypeCommandAsync() {
        logger.info("Entering");

        // Two-stage pattern shared by the get methods: this future does the device round trip, and
        // the task below blocks on it and interprets the value.
        final Future<Map<String, String>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.StatBitsLowerEnv,
                STRING_STRING_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<TemperatureSystemTypeEnum>() {
            @Override
            public TemperatureSystemTypeEnum call() {

                try {
                    // The reply map is keyed by the command's own value. A missing key gives null,
                    // parseInt then throws, and the catch hands that to the exception manager, so
                    // the future completes with null.
                    int type = Integer.parseInt(getResponseFuture.get().get(GetCommandEnum.StatBitsLowerEnv.getValue()));
                    logger.info("Get temp device type command in wrapper = " + type);

                    // Only 4 maps to a specific device type; 0 and every other number map to
                    // Unknown. A reply of "4" gives PeltierCou, and "3" gives Unknown.
                    switch (type) {
                        case 0:
                            tempDeviceType = TemperatureSystemTypeEnum.Unknown;
                            break;
                        case 4:
                            tempDeviceType = TemperatureSystemTypeEnum.PeltierCou;
                            break;
                        default:
                            tempDeviceType = TemperatureSystemTypeEnum.Unknown;
                            break;
                    }

                    return tempDeviceType;
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get temp device type command in wrapper failed");
                }

                return null;
            }
        });
    }

    @Override
    public Future<Boolean> isTempOperatingCommandAsync() {
        logger.info("Entering");

        final Future<Map<String, String>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.TempOp,
                STRING_STRING_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    // Any non-zero value counts as operating: "0" gives false and "2" gives true.
                    // A missing or non-numeric value gives null through the catch.
                    int tempOp = Integer.parseInt(getResponseFuture.get().get(GetCommandEnum.TempOp.getValue()));
                    return tempOp != 0;
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get temperature operaing  command in wrapper failed");
                }
                return null;
            }
        });
    }

    @Override
    public Future<CoolerConnectionStatus> getLn2StatusCommandAsync() {
        logger.info("Entering");

        final Future<Map<String, String>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.StatBitsOvenLn2,
                STRING_STRING_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<CoolerConnectionStatus>() {
            @Override
            public CoolerConnectionStatus call() {

                try {
                    int ln2StatusBit = Integer.parseInt(getResponseFuture.get().get(GetCommandEnum.StatBitsOvenLn2.getValue()));

                    // The low three bits decide enabled and chiller, and mask 96 (bits 5 and 6)
                    // decides the error flag. For 34: 34 & 7 = 2, so enabled is true and chiller
                    // false, and 34 & 96 = 32, so error is true. For 4: chiller is true, enabled
                    // false, error false.
                    int ln2State = ln2StatusBit & 7;
                    Boolean ln2Enabled = ln2State == 1 || ln2State == 2;
                    Boolean ln2ChillerEnable = ln2State == 4;
                    Boolean ln2Error = (ln2StatusBit & 96) != 0;

                    ln2Status = new CoolerConnectionStatus(ln2Enabled, ln2ChillerEnable, ln2Error);
                    logger.info("Is Ln2 Enabled? " + ln2Enabled);
                    logger.info("Is Ln2 Chiller Enabled? " + ln2ChillerEnable);
                    logger.info("Is Ln2 Error? " + ln2Error);

                    return ln2Status;
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get ln2 status command in wrapper failed");
                }
                return null;
            }
        });
    }

    @Override
    public Future setAxialForceActionCommandAsync(Float forceValue) {

        // Axial force is sent as the ForceCmd parameter of GapAutoTensCont.
        ICommandArguments args = new AxialForceActionCommandArguments(
                ActionCommandParameterEnum.ForceCmd,
                forceValue);

        return callAresLinkAsync(
                ActionCommandEnum.GapAutoTensCont,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future stopGapActionCommandAsync() {
        ICommandArguments args = null;


        return callAresLinkAsync(
                ActionCommandEnum.GapStop,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future setGapActionCommandAsync(Float gap) {
        // The caller's gap travels with the fixed rate and force limits as the GapCmd parameter of
        // GapGotoPosn.
        ICommandArguments args = new GapActionCommandArguments(
                ActionCommandParameterEnum.MaxRate,
                MAX_RATE_GAP_VALUE,
                ActionCommandParameterEnum.MaxForce,
                MAX_FORCE_GAP_VALUE,
                ActionCommandParameterEnum.GapCmd,
                gap);

        return callAresLinkAsync(
                ActionCommandEnum.GapGotoPosn,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future zeroGapActionCommandAsync() {
        ICommandArguments args = new ZeroGapActionCommandArguments(
                ActionCommandParameterEnum.GapSetback,
                ZERO_GAP_VALUE);

        return callAresLinkAsync(
                ActionCommandEnum.GapZeroFixture,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future sampleLoadingActionCommandAsync(SampleLoadingActionEnum loadingAction) {
        // The loading action is sent as the Target parameter of GapGoToGeometry.
        ICommandArguments args = new SampleLoadingCommandArguments(
                ActionCommandParameterEnum.Target,
                loadingAction);

        return callAresLinkAsync(
                ActionCommandEnum.GapGoToGeometry,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future sendToTopActionCommandAsync() {
        ICommandArguments args = null;

        return callAresLinkAsync(
                ActionCommandEnum.GapSendToTop,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future<List<String>> getGeometryListCommandAsync() {
        // The shared list is cleared in the caller's thread before the request goes out, so anyone
        // holding the previous result sees it empty at once.
        geometryList.clear();

        final Future<Map<String, List<String>>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.DispConfigGeomTxt,
                STRING_STRINGLIST_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                try {
                    Map<String, List<String>> response = getResponseFuture.get();

                    // A null or empty reply leaves the list empty. A non-empty reply without the
                    // DispConfigGeomTxt key makes addAll throw, which is reported and still leads
                    // to the same list being returned.
                    if (response != null && !response.isEmpty()) {
                        geometryList.addAll(response.get(GetCommandEnum.DispConfigGeomTxt.getValue()));
                    }
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get geometry list command in wrapper failed ");
                } finally {
                    logger.info("Get geometry list command in wrapper completed ");
                }
                // Returned on every path, failure included, so callers get a possibly empty list
                // and never null from this method.
                return geometryList;
            }
        });
    }

    @Override
    public Future selectGeometryActionCommandAsync(String geometryName) {
        ICommandArguments args = new SelectGeometryActionCommandArguments(
                ActionCommandParameterEnum.Geometry,
                geometryName);

        // The geometry name goes out as the Geometry parameter of HostSelGeom, which needs no
        // response type beyond a string.
        return callAresLinkAsync(
                ActionCommandEnum.HostSelGeom,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future<String> getInstrumentNameCommandAsync() {
        final Future<Map<String, String>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.InfoMachineId,
                STRING_STRING_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<String>() {
            @Override
            public String call() {
                try {
                    Map<String, String> response = getResponseFuture.get();

                    // Only a null reply map returns null directly; a map without the key stores
                    // and returns null through Map.get.
                    if (response == null) {
                        return null;
                    }

                    // Caching the reported name is what lets setInstrumentInfoSetCommandAsync skip
                    // a write whose values match what the device last reported.
                    instrumentName = response.get(GetCommandEnum.InfoMachineId.getValue());
                    logger.info("Instrument name is " + instrumentName);
                    return instrumentName;
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get instrument name command in wrapper failed ");
                }
                return null;
            }
        });
    }

    @Override
    public Future<String> getInstrumentLocationCommandAsync() {

        final Future<Map<String, String>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.InfoLocation,
                STRING_STRING_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<String>() {
            @Override
            public String call() {
                try {
                    Map<String, String> response = getResponseFuture.get();

                    if (response == null) {
                        return null;
                    }

                    // Same pattern as the name getter; the cached location feeds the unchanged
                    // check in setInstrumentInfoSetCommandAsync.
                    instrumentLocation = response.get(GetCommandEnum.InfoLocation.getValue());
                    logger.info("Instrument location is " + instrumentLocation);
                    return instrumentLocation;
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get instrument location command in wrapper failed ");
                }
                return null;
            }
        });
    }

    @Override
    public Future<String> getInstrumentSerialNumberCommandAsync() {

        final Future<Map<String, String>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.InfoSerialNo,
                STRING_STRING_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<String>() {
            @Override
            public String call() {
                try {

                    Map<String, String> response = getResponseFuture.get();

                    if (response == null) {
                        return null;
                    }

                    // Same pattern again; the cached serial number is the third value in that
                    // unchanged check.
                    instrumentSerialNumber = response.get(GetCommandEnum.InfoSerialNo.getValue());
                    logger.info("Instrument serial number is " + instrumentSerialNumber);
                    return instrumentSerialNumber;
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get instrument serial number command in wrapper failed ");
                }
                return null;
            }
        });
    }

    @Override
    public Future<String> getInstrumentIPCommandAsync() {

        final Future<Map<String, String>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.NetStaticAddr,
                STRING_STRING_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<String>() {
            @Override
            public String call() {
                try {

                    Map<String, String> response = getResponseFuture.get();

                    if (response == null) {
                        return null;
                    }

                    instrumentIp = response.get(GetCommandEnum.NetStaticAddr.getValue());

                    // An address failing TextHelper.isValidIPv4 is cached and returned as an empty
                    // string, the same value the network setter stores for DHCP; a valid address
                    // is kept exactly as read.
                    if (!TextHelper.isValidIPv4(instrumentIp)) {
                        logger.warning("Instrument ip is not valid : " + instrumentIp + ". Setting it to empty.");
                        instrumentIp = "";
                    }

                    logger.info("Instrument ip is " + instrumentIp);
                    return instrumentIp;
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get instrument ip command in wrapper failed ");
                }
                return null;
            }
        });
    }

    @Override
    public Future<NetworkConfigurationEnum> getConfigCommandAsync() {
        final Future<Map<String, String>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.NetStaticEnable,
                STRING_STRING_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<NetworkConfigurationEnum>() {
            @Override
            public NetworkConfigurationEnum call() {

                try {

                    Map<String, String> response = getResponseFuture.get();

                    // Unlike the string getters, a null reply is treated as an error here and goes
                    // through the exception manager; the future still completes with null.
                    if (response == null) {
                        throw new RuntimeException("callAresLinkAsync() returned null");
                    }

                    String resultValue = response.get(GetCommandEnum.NetStaticEnable.getValue());

                    // Only exactly "0" (DHCP) or "1" (STATIC) is accepted; " 1" or "2" falls
                    // through to the exception below. A missing key makes resultValue null, equals
                    // throws, and the same catch handles it.
                    if (resultValue.equals("0")) {
                        instrumentNetworkConfig = NetworkConfigurationEnum.DHCP;
                        logger.info("Network config is %s", instrumentNetworkConfig);
                        return instrumentNetworkConfig;
                    } else if (resultValue.equals("1")) {
                        instrumentNetworkConfig = NetworkConfigurationEnum.STATIC;
                        logger.info("Network config is %s", instrumentNetworkConfig);
                        return instrumentNetworkConfig;
                    }

                    throw new RuntimeException(String.format("getConfigCommandAsync() return valid is invalid: '%s', was expecting either '1' or '0'.", resultValue));
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get network config command in wrapper failed ");
                }

                return null;
            }
        });
    }

    @Override
    public Future setInstrumentInfoSetCommandAsync(String name, String location, String serialNumber) {
        // Each field is passed through TextHelper.checkText with its limit, and the checked forms
        // are what get compared, cached and sent.
        String checkedName = TextHelper.checkText(name, MAXIMUM_INSTRUMENT_NAME_LENGTH);
        String checkedLocation = TextHelper.checkText(location, MAXIMUM_INSTRUMENT_LOCATION_LENGTH);
        String checkedSerialNumber = TextHelper.checkText(serialNumber, MAXIMUM_INSTRUMENT_SERIAL_NUMBER_LENGTH);

        // When all three checked values equal the cache, no command is sent and an already
        // completed future comes back at once.
        if (instrumentSerialNumber.equals(checkedSerialNumber) &&
                instrumentName.equals(checkedName) &&
                instrumentLocation.equals(checkedLocation)) {
            return EmptyCompletedFuture.completedFuture;
        }

        // The cache is updated before the command goes out, so it holds the requested values
        // however the send ends.
        instrumentSerialNumber = checkedSerialNumber;
        instrumentName = checkedName;
        instrumentLocation = checkedLocation;


        // Parameter names come first, then the values in the same order: name, location, serial
        // number.
        ICommandArguments args = new InstrumentInfoSetCommandArguments(
                SetCommandParameterEnum.MachineId,
                SetCommandParameterEnum.Location,
                SetCommandParameterEnum.SerialNumber,
                instrumentName,
                instrumentLocation,
                instrumentSerialNumber);

        return callAresLinkAsync(
                SetCommandEnum.ConfigInstrumentInfo,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future<String> getSubnetMaskCommandAsync() {

        final Future<Map<String, String>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.NetSubnetMask,
                STRING_STRING_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<String>() {
            @Override
            public String call() {
                try {

                    Map<String, String> response = getResponseFuture.get();

                    if (response == null) {
                        return null;
                    }

                    subnetMask = response.get(GetCommandEnum.NetSubnetMask.getValue());

                    // Same normalisation as the IP getter: an invalid mask is cached and returned
                    // as empty.
                    if (!TextHelper.isValidIPv4(subnetMask)) {
                        logger.warning("Subnet mask is not valid : " + subnetMask + ". Setting it to empty.");
                        subnetMask = "";
                    }

                    logger.info("Subnet mask is " + subnetMask);
                    return subnetMask;
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get Subnet mask command in wrapper failed");
                }
                return null;
            }
        });
    }

    @Override
    public Future<String> getDefaultGatewayCommandAsync() {

        final Future<Map<String, String>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.NetDefGateway,
                STRING_STRING_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<String>() {
            @Override
            public String call() {
                try {

                    Map<String, String> response = getResponseFuture.get();

                    if (response == null) {
                        return null;
                    }

                    defaultGateway = response.get(GetCommandEnum.NetDefGateway.getValue());

                    // Same normalisation for the gateway: invalid text becomes empty before
                    // caching.
                    if (!TextHelper.isValidIPv4(defaultGateway)) {
                        logger.warning("Default gateway is not valid : " + defaultGateway + ". Setting it to empty.");
                        defaultGateway = "";
                    }

                    logger.info("Default gateway is " + defaultGateway);
                    return defaultGateway;
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get default gateway command in wrapper failed");
                }
                return null;
            }
        });
    }

    @Override
    public Future setNetworkConfigurationSetCommandAsync(NetworkConfigurationEnum config, String ipAddress, String subnetMask, String defaultGateway) {

        logger.info(String.format("Entering: config: '%s', ipAddress: '%s', subnetMask: '%s', defaultGateway: '%s'",
                config,
                ipAddress,
                subnetMask,
                defaultGateway));

        // Nulls become empty strings, so the comparisons and validation below never call a method
        // on null.
        ipAddress = ipAddress == null ? "" : ipAddress;
        subnetMask = subnetMask == null ? "" : subnetMask;
        defaultGateway = defaultGateway == null ? "" : defaultGateway;

        // The shortcut compares the raw input before DHCP blanking. With DHCP and empty fields
        // cached, a DHCP call that passes a non-empty address does not match, so it goes on, is
        // blanked below, and is sent again.
        if (instrumentNetworkConfig != null &&
                instrumentNetworkConfig.equals(config) &&
                instrumentIp.equals(ipAddress) &&
                this.subnetMask.equals(subnetMask) &&
                this.defaultGateway.equals(defaultGateway)) {

            logger.info("The value of network config has not changed, no need to send it to ares link");
            return EmptyCompletedFuture.completedFuture;
        }


        // DHCP discards any supplied addresses. STATIC needs all three to pass
        // TextHelper.isValidIPv4 and returns a completed future without sending if any fails. A
        // null or any other config is logged and sent nowhere.
        if (config == NetworkConfigurationEnum.DHCP) {
            ipAddress = "";
            subnetMask = "";
            defaultGateway = "";
        } else if (config == NetworkConfigurationEnum.STATIC) {

            if (!TextHelper.isValidIPv4(ipAddress)) {
                logger.warning("The value of ipAddress ('%s') is not valid, ares link was not called.", ipAddress);
                return EmptyCompletedFuture.completedFuture;
            }
            if (!TextHelper.isValidIPv4(subnetMask)) {
                logger.warning("The value of subnetMask ('%s') is not valid, ares link was not called.", subnetMask);
                return EmptyCompletedFuture.completedFuture;
            }
            if (!TextHelper.isValidIPv4(defaultGateway)) {
                logger.warning("The value of defaultGateway ('%s') is not valid, ares link was not called.", defaultGateway);
                return EmptyCompletedFuture.completedFuture;
            }

        } else {
            logger.warning("Unknown config type: '%s'", config);
            return EmptyCompletedFuture.completedFuture;
        }


        // The cache is written only after validation passes and before the send, so rejected input
        // never changes it.
        instrumentNetworkConfig = config;
        instrumentIp = ipAddress;
        this.subnetMask = subnetMask;
        this.defaultGateway = defaultGateway;

        // The static-enable flag is derived from config, so DHCP sends false with three empty
        // strings.
        ICommandArguments args = new NetworkInfoSetCommandArguments(
                SetCommandParameterEnum.NetStaticEnable,
                SetCommandParameterEnum.NetStaticAddr,
                SetCommandParameterEnum.NetSubnetMask,
                SetCommandParameterEnum.NetDefGateway,
                config == NetworkConfigurationEnum.STATIC,
                ipAddress,
                subnetMask,
                defaultGateway);

        return callAresLinkAsync(
                SetCommandEnum.ConfigNetworkInfo,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future<String> getSampleNameCommandAsync() {

        final Future<Map<String, String>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.InfoSample,
                STRING_STRING_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<String>() {
            @Override
            public String call() {
                try {

                    Map<String, String> response = getResponseFuture.get();

                    if (response == null) {
                        return null;
                    }

                    // The sample name is cached and returned as read, with no validation; a
                    // missing key gives null.
                    sampleName = response.get(GetCommandEnum.InfoSample.getValue());
                    logger.info("Sample name is " + sampleName);
                    return sampleName;
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get Sample name command in wrapper failed");
                }
                return null;
            }
        });
    }

    @Override
    public Future<String> getOperatorNameCommandAsync() {

        final Future<Map<String, String>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.InfoOperator,
                STRING_STRING_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<String>() {
            @Override
            public String call() {
                try {

                    Map<String, String> response = getResponseFuture.get();

                    if (response == null) {
                        return null;
                    }

                    // Operator name follows the same pattern as the sample name.
                    operatorName = response.get(GetCommandEnum.InfoOperator.getValue());
                    logger.info("Operator name is " + operatorName);
                    return operatorName;
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get Operator name command in wrapper failed ");
                }
                return null;
            }
        });
    }

    @Override
    public Future<Float> getGeometryGapCommandAsync() {
        final Future<Map<String, String>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.DispConfigGapSet,
                STRING_STRING_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<Float>() {
            @Override
            public Float call() {

                try {

                    Map<String, String> response = getResponseFuture.get();

                    if (response == null) {
                        return null;
                    }

                    // Float.valueOf throws on a missing or non-numeric value; the catch reports it
                    // and the future completes with null. "1.5" gives 1.5f.
                    geometryGap = Float.valueOf(response.get(GetCommandEnum.DispConfigGapSet.getValue()));
                    logger.info("Geometry gap is " + geometryGap);
                    return geometryGap;
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get geometry gap command in wrapper failed");
                }
                return null;
            }
        });
    }

    @Override
    public Future<List<String>> getStepsCommandAsync() {
        // Cleared in the caller's thread like the geometry list, but here a null reply makes the
        // future return null rather than the empty list.
        stepsList.clear();

        final Future<Map<String, List<String>>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.DispTestZoneTxt,
                STRING_STRINGLIST_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                try {
                    Map<String, List<String>> response = getResponseFuture.get();

                    if (response == null) {
                        return null;
                    }

                    // A reply without the DispTestZoneTxt key makes addAll throw; that failure is
                    // reported and the future completes with null.
                    stepsList.addAll(response.get(GetCommandEnum.DispTestZoneTxt.getValue()));
                    return stepsList;
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get steps list command in wrapper failed");

                }
                return null;
            }
        });
    }

    @Override
    public Future nextStepActionCommandAsync() {
        // Advancing a step needs no arguments, so the payload holds only the HostNextStep Cmd.
        ICommandArguments args = null;

        return callAresLinkAsync(
                ActionCommandEnum.HostNextStep,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future<TartDatabaseResponse> readTartDatabaseAsync(final String key) {

        // Reads one TART key; the reply map is expected to carry the value under the key itself
        // and an index under DataIndex.
        final Future<Map<String, String>> getResponseFuture = callTartAresLinkAsync(
                key,
                STRING_STRING_MAP_TYPE_TOKEN,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<TartDatabaseResponse>() {
            @Override
            public TartDatabaseResponse call() {

                try {

                    // get() is called twice on the same completed future; the second call returns
                    // the same map without another round trip.
                    String value = getResponseFuture.get().get(key);
                    String index = getResponseFuture.get().get("DataIndex");

                    // Missing entries only produce warnings; the response object is still built,
                    // with nulls for whatever was absent.
                    if (value == null) {
                        logger.warning("Tart value is null for provided key (" + key + ")");
                    }

                    if (index == null) {
                        logger.warning("Tart index is null for provided key (" + key + ")");
                    }

                    dbResponse = new TartDatabaseResponse(value, index);
                    return dbResponse;
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Read tart database command in wrapper failed ");
                }
                return null;
            }
        });
    }

    @Override
    public Future writeToTartDatabaseAsync(String tartKey, String tartValue) {
        ICommandArguments args = new TartValueSetCommandArguments(
                tartKey,
                tartValue);

        // TART writes go through the no-command-id path, so the payload is just the serialized key
        // and value arguments.
        return callAresLinkWithNoCommandIdAsync(
                args,
                new ICallableWithParameter<String, String>() {

                    @Override
                    public String call(String sendCommandResponse) {
                        // Replies on this path are parsed as a plain JSON string value.
                        return JsonHelper.deserialize(sendCommandResponse, String.class);
                    }
                },

                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future setTouchscreenVersionCommandAsync(int version) {
        // The version is cached before sending, whatever the outcome of the send.
        touchscreenVersion = version;

        ICommandArguments args = new TouchscreenVersionSetCommandArguments(SetCommandParameterEnum.InfoVerG3DisplayJar,version);


        return callAresLinkWithNoCommandIdAsync(
                args,
                new ICallableWithParameter<String, String>() {

                    @Override
                    public String call(String sendCommandResponse) {
                        return JsonHelper.deserialize(sendCommandResponse, String.class);
                    }
                },

                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future<Map<String, Float>> getTemperaturesCommmandAsync(boolean isService) {
        // Every read happens in the calling thread: each TART future is waited on in turn, so this
        // method returns only after all keys have answered, failed or timed out. The returned
        // future only hands over the map that is already filled.
        temperatureValuesList.clear();
        Map<String, String> temperatureList = isService ? SERVICE_TEMPERATURES : TEMPERATURES;

        for (Map.Entry<String, String> entry : temperatureList.entrySet()) {
            final String moduleCmd = entry.getValue();

            final Future<Map<String, String>> getResponseFuture = callTartAresLinkAsync(
                    moduleCmd,
                    STRING_STRING_MAP_TYPE_TOKEN,
                    aresLink,
                    logger,
                    defaultTimeoutMS);

            try {
                Map<String, String> response = getResponseFuture.get();
                // The first key of the reply map is taken as the reading's name. An empty reply
                // throws ArrayIndexOutOfBoundsException and a non-numeric value
                // NumberFormatException; both are reported and that label is left out. A reply
                // {"TempUpperTool":"25.3"} stores 25.3f under "Upper PRT Temperature".
                String tempCmd = (String) response.keySet().toArray()[0];
                String tempValue = response.get(tempCmd);
                float floatNum = Float.parseFloat(tempValue);
                // Results are stored under the display label from the table, not under the device
                // key.
                synchronized (synchronizer) {
                    temperatureValuesList.put(entry.getKey(), floatNum);
                }
            } catch (Exception e) {
                exceptionManager.handleException(e, "Get temperatures list command in wrapper failed ");
            }
        }

        // Returns the field instance itself, so the next query's clear() empties what this future
        // delivered.
        return executorService.submit(new Callable<Map<String, Float>>() {
            @Override
            public Map<String, Float> call() {
                try {
                    synchronized (synchronizer) {
                        return temperatureValuesList;
                    }
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get temperatures list command in wrapper failed ");
                }
                return null;
            }

        });
    }

    @Override
    public Future<Map<String, Float>> getPressuresCommmandAsync(boolean isService) {
        pressureValuesList.clear();
        // Same sequential flow as the temperature query, choosing between the pressure tables; the
        // service table adds the torque reading.
        Map<String, String> pressureList = isService ? SERVICE_PRESSURES : PRESSURES;

        for (Map.Entry<String, String> entry : pressureList.entrySet()) {
            final String moduleCmd = entry.getValue();

            final Future<Map<String, String>> getResponseFuture = callTartAresLinkAsync(
                    moduleCmd,
                    STRING_STRING_MAP_TYPE_TOKEN,
                    aresLink,
                    logger,
                    defaultTimeoutMS);

            try {
                Map<String, String> response = getResponseFuture.get();
                // As with temperatures, only the reply's first key is read, and a failed entry is
                // reported and left out of the map.
                String pressureCmd = (String) response.keySet().toArray()[0];
                String pressureValue = response.get(pressureCmd);
                float floatNum = Float.parseFloat(pressureValue);
                synchronized (synchronizer) {
                    pressureValuesList.put(entry.getKey(), floatNum);
                }
            } catch (Exception e) {
                exceptionManager.handleException(e, "Get pressures list command in wrapper failed ");
            }
        }

        // Hands back the shared pressure map instance, which the next pressure query clears and
        // refills.
        return executorService.submit(new Callable<Map<String, Float>>() {
            @Override
            public Map<String, Float> call() {
                try {
                    synchronized (synchronizer) {
                        return pressureValuesList;
                    }
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get pressures list command in wrapper failed ");
                }
                return null;
            }
        });
    }

    @Override
    public MercuryGlobalSettings getGlobalSettings() {
        try {
            // Runs synchronously on the caller's thread, unlike the other members; failures are
            // reported and give null.
            settings = MercuryGlobalSettings.settings();
            return settings;
        } catch (Exception ex) {
            exceptionManager.handleException(ex, "Get global settings in wrapper failed ");
            return null;
        }
    }

    @Override
    public Future<GeometryTypeEnum> getSelectedGeometryTypeCommandAsync() {

        final Future<Map<String, String>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.InfoGeomType,
                STRING_STRING_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<GeometryTypeEnum>() {
            @Override
            public GeometryTypeEnum call() {

                try {

                    String geometryIdResponse = getResponseFuture.get().get(GetCommandEnum.InfoGeomType.getValue());

                    logger.info("Get geometry type command value is " + geometryIdResponse);

                    int geometryId = Integer.parseInt(geometryIdResponse);
                    // fromValue may return null for an id it does not map; that null is logged as
                    // a warning and returned. A non-numeric reply fails in parseInt and also ends
                    // in null through the catch.
                    geometryType = GeometryTypeEnum.fromValue(geometryId);

                    if (geometryType == null) {
                        logger.warning("Get geometry type command value is null");
                        return geometryType;
                    }
                    logger.info("Get geometry type command value is " + geometryType);

                    return geometryType;
                } catch (Exception e) {
                    exceptionManager.handleException(e, "Get geometry type command in wrapper failed ");
                }
                return null;
            }
        });
    }

    @Override
    public Future motorLockActionCommandAsync(boolean isLock) {
        // Both locking and unlocking go through the MotorStop action, with the Lock parameter
        // carrying isLock.
        ICommandArguments args = new MotorLockActionCommandArguments(
                ActionCommandParameterEnum.Lock, isLock);

        return callAresLinkAsync(
                ActionCommandEnum.MotorStop,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future motorZeroActionCommandAsync(boolean isAlign) {
        ICommandArguments args = null;

        // isAlign picks MotorAlign; otherwise MotorZero is sent. Neither takes arguments.
        return callAresLinkAsync(
                isAlign ? ActionCommandEnum.MotorAlign : ActionCommandEnum.MotorZero,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future motorRateActionCommandAsync(Float rate) {
        // The rate goes out as the Rate parameter of SteadyRate.
        ICommandArguments args = new MotorSlowActionCommandArguments(
                ActionCommandParameterEnum.Rate, rate);

        return callAresLinkAsync(
                ActionCommandEnum.SteadyRate,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future stopActionCommandAsync() {
        ICommandArguments args = null;

        return callAresLinkAsync(
                ActionCommandEnum.Stop,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future startTestActionCommandAsync() {
        // Start always sends a SeqNum argument of 100.0f; callers cannot choose it.
        ICommandArguments args = new StartTestActionCommandArguments(
                ActionCommandParameterEnum.SeqNum, 100.0f);

        return callAresLinkAsync(
                ActionCommandEnum.Start,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future<Boolean> getMotorLockedStateCommandAsync() {
        final Future<Map<String, String>> getResponseFuture = callAresLinkAsync(
                GetCommandEnum.MotorState,
                STRING_STRING_MAP_TYPE_TOKEN,
                null,
                aresLink,
                logger,
                defaultTimeoutMS);

        return executorService.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {

                    // Only a state of exactly 1 counts as locked, and any other number gives
                    // false. Failures here are only logged, not passed to the exception manager as
                    // in the other getters, and give null.
                    int motorState = Integer.parseInt(getResponseFuture.get().get(GetCommandEnum.MotorState.getValue()));
                    isMotorLocked = motorState == 1;

                    return isMotorLocked;
                } catch (Exception e) {
                    logger.error("Get Motor locked state  command in wrapper failed ", e);
                }
                return null;
            }
        });
    }

    @Override
    public Future setReplyToPopupCommandAsync(UUID id, String buttonAction, String returnValue) {
        // The return value becomes the form content through a PromptContentModel; the value
        // parameter is sent empty and the mode as "0".
        PromptContentModel data = new PromptContentModel(returnValue);

        final ICommandArguments args = new PopupActionCommandArguments(
                ActionCommandParameterEnum.DispTriosMsgRtn,
                ActionCommandParameterEnum.DispTriosMsgValue,
                ActionCommandParameterEnum.DispTriosMsgFormContent,
                ActionCommandParameterEnum.DispTriosMsgMode,
                buttonAction,
                "",
                data,
                "0");

        logger.info("Calling aresLink with action command Popup and arguments as " + args.serialize());

        // The send is started from a separate pool task and its future is dropped, so the future
        // returned here completes once the send has been started, not when the device replies; the
        // caller never sees the device's reply or failure.
        return executorService.submit(new Runnable() {
            @Override
            public void run() {

                try {
                    AresLinkWrapper.callAresLinkAsync(
                            ActionCommandEnum.Popup,
                            STRING_TYPE_TOKEN,
                            args,
                            aresLink,
                            logger,
                            defaultTimeoutMS);
                } catch (Exception ex) {
                    logger.error(ex);
                }
            }
        });
    }

    @Override
    public Future setReplyToSampleInfoInputPopupCommandAsync(String buttonAction, String sampleName, String operator, String project, String notes) {
        SampleInfoInputModel data = new SampleInfoInputModel(sampleName, operator, project, notes);


        // Same four parameter names as the prompt reply, but the form content is a
        // SampleInfoInputModel and the returned future is the send itself, so callers can wait for
        // the device's answer.
        ICommandArguments args = new SampleInfoInputPopupActionCommandArguments(ActionCommandParameterEnum.DispTriosMsgRtn,
                ActionCommandParameterEnum.DispTriosMsgValue,
                ActionCommandParameterEnum.DispTriosMsgFormContent,
                ActionCommandParameterEnum.DispTriosMsgMode,
                buttonAction,
                "",
                data,
                "0");

        logger.info("Calling aresLink with action command Popup and arguments as %s", args.serialize());

        return callAresLinkAsync(
                ActionCommandEnum.Popup,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future torqueTransducerTareCommandAsync(boolean isTared) {
        // isTared chooses TransducerTareEnable or TransducerTareDisable, and the Transducer
        // argument picks which transducer: Torque here, Normal in the axial variant.
        ActionCommandEnum command = isTared ? ActionCommandEnum.TransducerTareEnable : ActionCommandEnum.TransducerTareDisable;
        ICommandArguments args = new TransducerTypeCommandArguments(
                ActionCommandParameterEnum.Transducer, TransducerType.Torque);

        return callAresLinkAsync(
                command,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future axialTransducerTareCommandAsync(boolean isTared) {
        ActionCommandEnum command = isTared ? ActionCommandEnum.TransducerTareEnable : ActionCommandEnum.TransducerTareDisable;

        ICommandArguments args = new TransducerTypeCommandArguments(
                ActionCommandParameterEnum.Transducer, TransducerType.Normal);

        return callAresLinkAsync(
                command,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future setTorqueTransducerRangeCommandAsync(TorqueTransducerRange torqueTransducerRange) {
        // Unknown is rejected synchronously with IllegalArgumentException, before any argument is
        // built or command sent.
        if (torqueTransducerRange == TorqueTransducerRange.Unknown) {
            throw new IllegalArgumentException("torqueTransducerRange == TransducerMode.Unknown");
        }

        ICommandArguments args = new TransducerRangeCommandArguments(
                ActionCommandParameterEnum.Range, torqueTransducerRange);

        return callAresLinkAsync(
                ActionCommandEnum.TransducerTorqueRange,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future setTorqueTransducerModeCommandAsync(TransducerMode torqueTransducerMode) {
        // The torque mode goes out as the Mode parameter of TransducerTorqueMode; Unknown is
        // rejected before that.
        if (torqueTransducerMode == TransducerMode.Unknown) {
            throw new IllegalArgumentException("torqueTransducerMode == TransducerMode.Unknown");
        }

        ICommandArguments args = new TransducerModeCommandArguments(
                ActionCommandParameterEnum.Mode, torqueTransducerMode);

        return callAresLinkAsync(
                ActionCommandEnum.TransducerTorqueMode,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public Future setNormalTransducerModeCommandAsync(TransducerMode normalTransducerMode) {
        // Same check and Mode parameter as the torque variant, but sent as TransducerNormalMode.
        if (normalTransducerMode == TransducerMode.Unknown) {
            throw new IllegalArgumentException("normalTransducerMode == TransducerMode.Unknown");
        }

        ICommandArguments args = new TransducerModeCommandArguments(
                ActionCommandParameterEnum.Mode, normalTransducerMode);

        return callAresLinkAsync(
                ActionCommandEnum.TransducerNormalMode,
                STRING_TYPE_TOKEN,
                args,
                aresLink,
                logger,
                defaultTimeoutMS);
    }

    @Override
    public int getMaximumInstrumentNameLength() {
        return MAXIMUM_INSTRUMENT_NAME_LENGTH;
    }

    @Override
    public int getMaximumInstrumentLocationLength() {
        return MAXIMUM_INSTRUMENT_LOCATION_LENGTH;
    }

    @Override
    public int getMaximumInstrumentSerialNumberLength() {
        return MAXIMUM_INSTRUMENT_SERIAL_NUMBER_LENGTH;
    }
    //endregion
}
