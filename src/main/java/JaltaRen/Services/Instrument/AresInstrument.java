/*
 * Turns JSON status messages pushed by the instrument link into cached readings and typed change
 * events. connect() creates the link once and registers a callback that reads each message's
 * StatusType, lowercases it and runs the matching STATUS_LISTENER_MAP entry with the whole JSON
 * string. The "Status" handler then fans each named signal out through
 * GENERAL_STATUS_LISTENER_MAP, and the "Instrument" handler fans each named state out through
 * INSTRUMENT_STATUS_HANDLER_MAP. Most handlers keep the last value in a field and raise their
 * event only when a new value differs, and the force methods replay a cached value to one
 * caller-supplied handler so a late subscriber can catch up. lockObject guards the set
 * temperature, gap, running state, transducer text and firmware map, and is shared with the two
 * signal-handler objects built in the constructor. close() unregisters the listener that connect()
 * registered, so it expects connect() to have created the link first.
 */
package JaltaRen.Services.Instrument;

import FendaDex.IMercuryActionEx;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryAutosampler;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryFcm;
import FendaDex.IMercuryFep;
import FendaDex.IMercuryGdm;
import FendaDex.IMercuryLnp;
import FendaDex.IMercuryNode;
import FendaDex.IMercuryPca;
import FendaDex.IMercuryPcu;
import FendaDex.IMercuryPublisher;
import FendaDex.IMercuryTransducer;
import FendaDex.MercurySyslogStatus;

import JaltaRen.IAresTouchscreenApp;
import JaltaRen.IFirstAres;
import JaltaRen.Services.AresLink.Enums.ConnectedStateEnum;
import JaltaRen.Services.AresLink.IAresLinkFactory;
import JaltaRen.Services.AresLink.ICallback;
import JaltaRen.Services.Instrument.DataModels.CoolerConnectionStatus;
import JaltaRen.Services.Instrument.DataModels.FirmwareComponentStatus;
import JaltaRen.Services.Instrument.DataModels.GeometryChangeStatus;
import JaltaRen.Services.Instrument.DataModels.InstrumentStateStatus;
import JaltaRen.Services.Instrument.DataModels.LogsStatus;
import JaltaRen.Services.Instrument.DataModels.RawStatus;
import JaltaRen.Services.Instrument.DataModels.RealtimeSignalsStatus;
import JaltaRen.Services.Instrument.DataModels.SignalObject;
import JaltaRen.Services.Instrument.DataModels.StateObject;
import JaltaRen.Services.Instrument.DataModels.StatusStatus;
import JaltaRen.Services.Instrument.DataModels.TemperatureSystemStatus;
import JaltaRen.Services.Instrument.DataModels.TestStatusObject;
import JaltaRen.Services.Instrument.DataModels.TestStepsObject;
import JaltaRen.Services.Instrument.SignalHandlers.TempLn2StatusSignalHandler;
import JaltaRen.Services.Instrument.SignalHandlers.TempStatusSignalHandler;
import JaltaRen.Shared.Constants.Constants.FirmwareComponentId;
import JaltaRen.Shared.Constants.FirmwareComponentHealth;
import JaltaRen.Shared.Models.FirmwareComponentVersion;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Pages.AresLogEvent.LogEntry;
import JaltaRen.UserInterface.Pages.AresLogEvent.LogTypeEnum;

import Shared.ArgumentHelper;
import Shared.CompletedFuture;
import Shared.DoubleHelper;
import Shared.EnumHelper;
import Shared.Event;
import Shared.IEvent;
import Shared.IEventHandler;
import Shared.IRunnableWithParameter;
import Shared.IntegerHelper;
import Shared.JsonHelper.JsonHelper;
import Shared.Logger.ILogger;
import Shared.LongHelper;
import Shared.TryParseResult;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.tainstruments.mercury.common_instrument_interface.CiiClient;
import com.tainstruments.mercury.common_messages.NetworkSettingsData;
import com.tainstruments.mercury.common_messages.ProcedureStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each kind of reading keeps a last-seen copy in a field, so its handler can compare the incoming
 * value and skip unchanged ones, and so the getters and force methods can answer from memory
 * without asking the instrument.
 */
public final class AresInstrument extends Observable implements IAresInstrument {

    /**
     * Lowercased in buildStatusListenerMap to form the "health" dispatch key, so it must match the
     * StatusType of health messages ignoring case.
     */
    public static final String HEALTH_STATUS_KEY = "Health";
    /**
     * Map keys read from a Temperature message by handleTemperatureStatus; the value under the
     * first key must be text that DoubleHelper.tryParse accepts, or the whole message is dropped.
     */
    public static final String SET_TEMPERATURE_VALUE_KEY = "TemperatureValue";
    public static final String SET_TEMPERATURE_UNIT_KEY = "TemperatureUnits";
    /**
     * Keyed by StateObject name with exact case, unlike STATUS_LISTENER_MAP;
     * handleInstrumentStatus skips any state whose name is not a key, so "TempStatus" is the only
     * state acted on.
     */
    public final ImmutableMap<String, IRunnableWithParameter<StateObject>> INSTRUMENT_STATUS_HANDLER_MAP;
    private final ILogger logger;
    private final IAresLinkFactory aresLinkFactory;
    private final IExceptionManager exceptionManager;
    /**
     * Filled by setApp, which casts to IAresTouchscreenApp, so passing any other IMercuryApp
     * throws ClassCastException.
     */
    private IAresTouchscreenApp _app;
    /**
     * Null until connect() succeeds in creating it; once set it is reused by every later connect()
     * call and by close().
     */
    private IFirstAres aresLink;
    /**
     * Last full temperature signal; starting at null means the first non-null signal never equals
     * it and so always raises temperatureSignalChanged.
     */
    private SignalObject temperatureSignal = null;
    private GeometryChangeStatus geometryStatus;
    private TestStepsObject testStepsStatus;
    /**
     * Grows by every log entry of every Messages batch; nothing in this class clears it, and
     * getLogsList returns this same list rather than a copy.
     */
    private final List<LogEntry> logsList = new ArrayList();
    private TestStatusObject test;
    private int currentStep;
    /**
     * Torque and velocity caches start null, so the first reading's value and units both differ
     * and raise their events; they are read and written without lockObject.
     */
    private String torqueValue;
    private String torqueUnit;
    private String velocityValue;
    private String velocityUnit;
    /**
     * Null until the first ConnectedState signal arrives, so getConnectedState returns null before
     * then and the first signal always raises an event.
     */
    private ConnectedStateEnum connectedState;
    private RealtimeSignalsStatus signals;
    private TemperatureSystemStatus tempStatus;
    private CoolerConnectionStatus ln2Status;
    /**
     * Listener id returned by aresLink.onStatus in connect(), kept only to pass to
     * removeStatusListener in close().
     */
    private long listener;
    /**
     * Last values of the GapOp, GapStatus and MotorState signals; each handler raises its event
     * only when the incoming value differs from these.
     */
    private String gapOperatingStatus = "";
    private String gapStatus = "";
    private String motorState = "";
    /**
     * Events that outside code subscribes to through the getters below; the handlers in this class
     * invoke them on the thread that delivers the link callback.
     */
    private final IEvent<IAresInstrument, SignalObject> axialForceSignalChanged;
    private final IEvent<IAresInstrument, String> axialForceUnitChanged;
    private final IEvent<IAresInstrument, SignalObject> gapSignalChanged;
    private final IEvent<IAresInstrument, String> gapValueChanged;
    private final IEvent<IAresInstrument, String> gapUnitChanged;
    private final IEvent<IAresInstrument, Double> axialForceSetValueChanged;
    private final IEvent<IAresInstrument, String> axialForceSetUnitChanged;
    private final IEvent<IAresInstrument, Double> gapSetValueChanged;
    private final IEvent<IAresInstrument, String> gapSetUnitChanged;
    private final IEvent<IAresInstrument, Double> temperatureSetValueChanged;
    private final IEvent<IAresInstrument, String> temperatureSetUnitChanged;
    private final IEvent<IAresInstrument, GeometryChangeStatus> geometryListChanged;
    private final IEvent<IAresInstrument, ConnectedStateEnum> connectedStateChanged;
    private final IEvent<IAresInstrument, TestStepsObject> testStepsChanged;
    private final IEvent<IAresInstrument, Integer> currentStepChanged;
    private final IEvent<IAresInstrument, TestStatusObject> testStatusChanged;
    private final IEvent<IAresInstrument, List<LogEntry>> logsStatusChanged;
    private final IEvent<IAresInstrument, String> torqueValueChanged;
    private final IEvent<IAresInstrument, String> torqueUnitChanged;
    private final IEvent<IAresInstrument, String> velocityValueChanged;
    private final IEvent<IAresInstrument, String> velocityUnitChanged;
    private final IEvent<IAresInstrument, RealtimeSignalsStatus> realTimeSignalsChanged;
    private final IEvent<IAresInstrument, TemperatureSystemStatus> temperatureSystemStatusUpdated;
    private final IEvent<IAresInstrument, TemperatureSystemStatus> temperatureSystemStatusChanged;
    private final IEvent<IAresInstrument, SignalObject> temperatureSignalChanged;
    private final IEvent<IAresInstrument, String> temperatureValueChanged;
    private final IEvent<IAresInstrument, String> temperatureUnitChanged;
    private final IEvent<IAresInstrument, String> runningStateChanged;
    private final IEvent<IAresInstrument, CoolerConnectionStatus> coolerConnectionStatusUpdated;
    private final IEvent<IAresInstrument, CoolerConnectionStatus> coolerConnectionStatusChanged;
    private final IEvent<IAresInstrument, String> gapOpStateChanged;
    private final IEvent<IAresInstrument, String> gapStatusChanged;
    private final IEvent<IAresInstrument, String> motorStateChanged;
    private final IEvent<IAresInstrument, FirmwareComponentStatus> firmwareCompomnentStatusChanged;
    private final IEvent<IAresInstrument, String> popupOpenRequested;
    private final IEvent<IAresInstrument, UUID> popupCloseRequested;
    private final IEvent<IAresInstrument, String> transducerStatusChanged;
    /**
     * Keys are stored lowercased so the callback in connect(), which lowercases StatusType before
     * lookup, matches types case-insensitively, e.g. "REALTIME" and "RealTime" both reach
     * handleRealTimeStatus.
     */
    private final ImmutableMap<String, IRunnableWithParameter<String>> STATUS_LISTENER_MAP;
    /**
     * Keys are matched against SignalObject.getName with exact case; a signal whose name is not a
     * key is ignored by handleStatusStatus.
     */
    private final ImmutableMap<String, IRunnableWithParameter<SignalObject>> GENERAL_STATUS_LISTENER_MAP;
    /**
     * Current temperature-system and cooler states, owned by the TempStatus and TempLn2Status
     * handler objects that receive these references; this class only reads them in getTempStatus
     * and the force methods.
     */
    private final AtomicReference<TemperatureSystemStatus> currentTemperatureSystemStatus = new AtomicReference(null);
    private final AtomicReference<CoolerConnectionStatus> currentCoolerConnectionStatus = new AtomicReference(null);
    /**
     * Shared with both signal-handler objects, so those objects and this class serialize on the
     * same monitor when they touch the shared state.
     */
    private final Object lockObject = new Object();

    /**
     * Key = FirmwareComponentId.
     * <p>
     * Value = FirmwareComponentStatus.
     */
    private ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> firmwareComponentStatuses;
    /**
     * Both stay null until their first message, so the matching force method passes null to its
     * handler before then.
     */
    private String lastTransducerStatus = null;
    private String lastRunningState = null;
    /**
     * Initial reading texts compared with equals: a first gap reading of "0.0" raises no value
     * event, while any other value such as "1.2" does.
     */
    private String gapValue = "0.0";
    private String gapUnits = "";
    private String temperatureValue = "0.0";
    private String temperatureUnits = "";
    /**
     * Starts as NaN, so getTemperatureSetValue and forceTemperatureSetValueChanged report NaN
     * until a Temperature message has been parsed.
     */
    private Double currentTemperatureSetValue = Double.NaN;
    private String currentTemperatureSetUnit = null;
    private String forceValue = "0.0";
    private String forceUnits = "";

    /**
     * Each dependency is checked by ArgumentHelper.throwIfNull, so a null argument stops
     * construction before any event or map is built.
     */
    public AresInstrument(
            ILogger logger,
            IAresLinkFactory aresLinkFactory,
            IExceptionManager exceptionManager) {
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        this.aresLinkFactory = ArgumentHelper.throwIfNull(aresLinkFactory, "aresLinkFactory");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");

        // The events are created before the maps below because TempStatusSignalHandler and
        // TempLn2StatusSignalHandler take these event fields as constructor arguments; built any
        // later, those objects would be handed null events.
        axialForceSignalChanged = new Event<>();
        axialForceUnitChanged = new Event<>();
        gapSignalChanged = new Event<>();
        gapValueChanged = new Event<>();
        gapUnitChanged = new Event<>();
        gapSetValueChanged = new Event<>();
        gapSetUnitChanged = new Event<>();
        axialForceSetValueChanged = new Event<>();
        axialForceSetUnitChanged = new Event<>();
        temperatureSetValueChanged = new Event<>();
        temperatureSetUnitChanged = new Event<>();
        geometryListChanged = new Event<>();
        connectedStateChanged = new Event<>();
        testStepsChanged = new Event<>();
        currentStepChanged = new Event<>();
        testStatusChanged = new Event<>();
        logsStatusChanged = new Event<>();
        torqueValueChanged = new Event<>();
        torqueUnitChanged = new Event<>();
        velocityValueChanged = new Event<>();
        velocityUnitChanged = new Event<>();
        realTimeSignalsChanged = new Event<>();
        temperatureSystemStatusUpdated = new Event<>();
        temperatureSystemStatusChanged = new Event<>();
        temperatureSignalChanged = new Event<>();
        temperatureValueChanged = new Event<>();
        temperatureUnitChanged = new Event<>();
        runningStateChanged = new Event<>();
        coolerConnectionStatusUpdated = new Event<>();
        coolerConnectionStatusChanged = new Event<>();
        gapOpStateChanged = new Event<>();
        gapStatusChanged = new Event<>();
        motorStateChanged = new Event<>();
        firmwareCompomnentStatusChanged = new Event<>();
        popupOpenRequested = new Event<>();
        popupCloseRequested = new Event<>();
        transducerStatusChanged = new Event<>();

        // The general map is where TempLn2StatusSignalHandler is built, so it also depends on the
        // cooler events above already existing.
        this.STATUS_LISTENER_MAP = buildStatusListenerMap();
        this.GENERAL_STATUS_LISTENER_MAP = buildGeneralStatusListenerMap();
        // Starts with every FirmwareComponentId present at Unknown health, so
        // getFirmwareComponentStatusesAsync has a full map to return before any health message
        // arrives.
        firmwareComponentStatuses = buildDefaultFirmwareComponentStatuses();
        // The handler receives this before the constructor returns, together with the same
        // AtomicReference, events and lockObject this class reads, so its updates show up in
        // getTempStatus and forceTemperatureSystemStatusUpdate.
        INSTRUMENT_STATUS_HANDLER_MAP
                = ImmutableMap.of(
                        "TempStatus",
                        new TempStatusSignalHandler(
                                this,
                                currentTemperatureSystemStatus,
                                temperatureSystemStatusUpdated,
                                temperatureSystemStatusChanged,
                                lockObject,
                                exceptionManager,
                                logger
                        )
                );
    }

    /**
     * Builds the top-level dispatch table from StatusType to handler; each handler receives the
     * whole raw JSON and deserializes it into its own type, so the outer RawStatus parse only
     * needs StatusType.
     */
    private ImmutableMap<String, IRunnableWithParameter<String>> buildStatusListenerMap() {
        ImmutableMap.Builder<String, IRunnableWithParameter<String>> builder = ImmutableMap.builder();

        // Every key is lowercased here to match the lowercasing in the connect() callback; two
        // keys that lowercase alike would make builder.build() throw IllegalArgumentException,
        // since ImmutableMap rejects duplicate keys.
        builder.put("Messages".toLowerCase(), new IRunnableWithParameter<String>() {
            @Override
            public void run(String status) {
                handleMessagesStatus(status);
            }
        });
        builder.put("Instrument".toLowerCase(), new IRunnableWithParameter<String>() {
            @Override
            public void run(String status) {
                handleInstrumentStatus(status);
            }
        });
        builder.put("Status".toLowerCase(), new IRunnableWithParameter<String>() {
            @Override
            public void run(String status) {
                handleStatusStatus(status);
            }
        });
        builder.put("RealTime".toLowerCase(), new IRunnableWithParameter<String>() {
            @Override
            public void run(String status) {
                handleRealTimeStatus(status);
            }
        });
        builder.put("Temperature".toLowerCase(), new IRunnableWithParameter<String>() {
            @Override
            public void run(String status) {
                handleTemperatureStatus(status);
            }
        });
        builder.put("ToolGap".toLowerCase(), new IRunnableWithParameter<String>() {
            @Override
            public void run(String status) {
                handleToolGapStatus(status);
            }
        });
        builder.put("AxialForce".toLowerCase(), new IRunnableWithParameter<String>() {
            @Override
            public void run(String status) {
                handleAxialforceStatus(status);
            }
        });
        builder.put("Geometry".toLowerCase(), new IRunnableWithParameter<String>() {
            @Override
            public void run(String status) {
                handleGeometryStatus(status);
            }
        });
        builder.put("TestSteps".toLowerCase(), new IRunnableWithParameter<String>() {
            @Override
            public void run(String status) {
                handleTestStepsStatus(status);
            }
        });
        builder.put(HEALTH_STATUS_KEY.toLowerCase(), new IRunnableWithParameter<String>() {
            @Override
            public void run(String status) {
                handleHealthStatus(status);
            }
        });
        builder.put("Test".toLowerCase(), new IRunnableWithParameter<String>() {
            @Override
            public void run(String status) {
                handleTestStatus(status);
            }
        });
        // Popup and Transducer use named inner classes rather than anonymous ones; both catch
        // their own exceptions and pass them to the exception manager.
        builder.put("Popup".toLowerCase(), new PopupStatusHandler());
        builder.put("Transducer".toLowerCase(), new TransducerStatusHandler());

        return builder.build();
    }

    /**
     * Builds the table from a signal's name to its handler; unlike the top-level table the keys
     * are not lowercased, so the instrument's names must match exactly.
     */
    private ImmutableMap<String, IRunnableWithParameter<SignalObject>> buildGeneralStatusListenerMap() {

        ImmutableMap.Builder<String, IRunnableWithParameter<SignalObject>> builder = ImmutableMap.builder();
        builder.put("TempData", new IRunnableWithParameter<SignalObject>() {
            @Override
            public void run(SignalObject signal) {
                handleTemperatureReadingStatus(signal);
            }
        });
        builder.put("StaticTensionZData", new IRunnableWithParameter<SignalObject>() {
            @Override
            public void run(SignalObject signal) {
                handleForceReadingStatus(signal);
            }
        });
        builder.put("GapMeasured", new IRunnableWithParameter<SignalObject>() {
            @Override
            public void run(SignalObject signal) {
                handleGapReadingStatus(signal);
            }
        });
        builder.put("ConnectedState", new IRunnableWithParameter<SignalObject>() {
            @Override
            public void run(SignalObject signal) {
                handleConnectedStateStatus(signal);
            }
        });
        builder.put("StatRTDspTorque", new IRunnableWithParameter<SignalObject>() {
            @Override
            public void run(SignalObject signal) {
                handleTorqueReadingStatus(signal);
            }
        });
        builder.put("MotorRate", new IRunnableWithParameter<SignalObject>() {
            @Override
            public void run(SignalObject signal) {
                handleVelocityReadingStatus(signal);
            }
        });
        builder.put("RunState", new IRunnableWithParameter<SignalObject>() {
            @Override
            public void run(SignalObject signal) {
                handleRunStateStatus(signal);
            }
        });
        builder.put("GapOp", new IRunnableWithParameter<SignalObject>() {
            @Override
            public void run(SignalObject signal) {
                handleGapOperatingStatus(signal);
            }
        });
        builder.put("GapStatus", new IRunnableWithParameter<SignalObject>() {
            @Override
            public void run(SignalObject signal) {
                handleGapStatus(signal);
            }
        });
        // The cooler signal is handled by a separate object holding currentCoolerConnectionStatus,
        // lockObject and both cooler events, which is why those are passed in rather than used
        // from an anonymous class.
        builder.put("TempLn2Status",
                new TempLn2StatusSignalHandler(this,
                        currentCoolerConnectionStatus,
                        coolerConnectionStatusUpdated,
                        coolerConnectionStatusChanged,
                        lockObject,
                        exceptionManager,
                        logger)
        );
        builder.put("MotorState", new IRunnableWithParameter<SignalObject>() {
            @Override
            public void run(SignalObject signal) {
                handleMotorStateStatus(signal);
            }
        });

        return builder.build();
    }

    /**
     * Makes one entry per FirmwareComponentId with Unknown health, UNKNOWN version and no error
     * codes; it serves as the initial map, so every component has an entry before the first health
     * message.
     */
    public static ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> buildDefaultFirmwareComponentStatuses() {

        ImmutableMap.Builder<FirmwareComponentId, FirmwareComponentStatus> builder = ImmutableMap.builder();

        for (FirmwareComponentId componentId : FirmwareComponentId.values()) {
            FirmwareComponentStatus status = new FirmwareComponentStatus(componentId,
                    FirmwareComponentHealth.Unknown,
                    FirmwareComponentVersion.UNKNOWN,
                    ImmutableList.of());
            builder.put(componentId, status);
        }

        return builder.build();
    }

    /**
     * Maps each message's first character to a LogTypeEnum, e.g. "W: low pressure" becomes Warning
     * and "X..." becomes None, then appends every entry to logsList and raises logsStatusChanged
     * with only this batch.
     */
    private void handleMessagesStatus(String status) {
        try {
            logger.info("Entering, status: %s", status);
            LogsStatus logStatus = JsonHelper.deserialize(status, LogsStatus.class
            );
            if (logStatus != null) {
                logger.info("Status type = Message");
                List<LogEntry> logs = new ArrayList();

                // A null message list or an empty message text throws inside the loop; the catch
                // below hands it to the exception manager, entries already appended to logsList
                // stay there, and no event is raised for the batch.
                for (String eachLog : logStatus.getMessages()) {
                    logger.info(eachLog);
                    LogTypeEnum filter;
                    char type = eachLog.charAt(0);

                    switch (type) {
                        case 'T':
                            filter = LogTypeEnum.TartDbError;
                            break;
                        case 'W':
                            filter = LogTypeEnum.Warning;
                            break;
                        case 'I':
                            filter = LogTypeEnum.Info;
                            break;
                        case 'E':
                            filter = LogTypeEnum.Error;
                            break;
                        case 'S':
                            filter = LogTypeEnum.ISETrace;
                            break;
                        default:
                            filter = LogTypeEnum.None;
                            break;
                    }
                    LogEntry log = new LogEntry(eachLog, filter);
                    logs.add(log);
                    logsList.add(log);
                }

                // The event carries a fresh list of this batch only, while logsList keeps the
                // running total across batches.
                logsStatusChanged.invoke(
                        this,
                        logs);
            }
        } catch (Exception ex
                ) {
            this.exceptionManager.handleException(ex);
        }

    }

    /**
     * Rejects null or empty text, an undeserializable body and a null or empty state list, each
     * with an error log, then passes each named StateObject to its handler in
     * INSTRUMENT_STATUS_HANDLER_MAP in list order.
     */
    private void handleInstrumentStatus(String status) {
        try {
            logger.info("Entering, status: %s", status);

            if (status == null || status.isEmpty()) {
                logger.error("status is %s", (status == null) ? "null" : "empty");
                return;
            }

            InstrumentStateStatus instrumentStateStatus = JsonHelper.deserialize(status,
                    InstrumentStateStatus.class);

            if (instrumentStateStatus == null) {
                logger.error("instrumentStateStatus is null");
                return;
            }

            if (instrumentStateStatus.getState() == null || instrumentStateStatus.getState().isEmpty()) {
                logger.error("instrumentStateStatus.getState is %s",
                        (instrumentStateStatus.getState() == null) ? "null" : "empty");
                return;
            }

            // States are handled one by one, so an exception from one handler ends the loop and
            // later states in the same message are not handled.
            for (StateObject state : instrumentStateStatus.getState()) {
                if (!INSTRUMENT_STATUS_HANDLER_MAP.containsKey(state.getName())) {
                    continue;
                }

                INSTRUMENT_STATUS_HANDLER_MAP.get(state.getName()).run(state);
            }
        } catch (Exception ex
                ) {
            this.exceptionManager.handleException(ex);
        }

    }

    /**
     * Deserializes the list of signals and runs the GENERAL_STATUS_LISTENER_MAP handler for each
     * known name; the lookup returning null is what skips unknown names.
     */
    private void handleStatusStatus(String status) {
        try {
            StatusStatus statusStatus = JsonHelper.deserialize(status, StatusStatus.class
            );
            if (statusStatus == null) {
                logger.warning("statusStatus: null");
                return;
            }

            // Several signal handlers have no try of their own, so an exception in one (for
            // example a null value) reaches the catch below and the remaining signals of the same
            // message are skipped; a null status list fails the same way.
            for (SignalObject signal : statusStatus.getStatus()) {

                if (GENERAL_STATUS_LISTENER_MAP.get(signal.getName())
                        != null) {
                    GENERAL_STATUS_LISTENER_MAP.get(signal.getName()).run(signal);
                }

            }
        } catch (Exception ex) {
            this.exceptionManager.handleException(ex);
        }

    }

    /**
     * Keeps the last realtime snapshot and raises realTimeSignalsChanged only when
     * RealtimeSignalsStatus.equals reports a difference, so identical repeated snapshots produce
     * no events.
     */
    private void handleRealTimeStatus(String status) {
        try {
            logger.info("Entering, status: %s", status);
            RealtimeSignalsStatus ss = JsonHelper.deserialize(status, RealtimeSignalsStatus.class);

            if (ss == null) {
                return;
            }
            if (signals == null || !signals.equals(ss)) {
                signals = ss;

                this.realTimeSignalsChanged.invoke(this, signals);
            }
        } catch (Exception ex) {
            this.exceptionManager.handleException(ex);
        }

    }

    /**
     * Has no try, so a failure here, such as a non-text value under one of the keys making the
     * String cast throw ClassCastException, propagates out of the link callback instead of
     * reaching the exception manager.
     */
    private void handleTemperatureStatus(String statusJson) {
        logger.info("Entering, statusJson: %s", statusJson);
        Map response = JsonHelper.deserialize(statusJson, Map.class);

        if (response == null) {
            return;
        }

        // When parsing fails the method returns before looking at the unit, so one bad value also
        // leaves the unit unprocessed for that message.
        String value = (String) response.get(SET_TEMPERATURE_VALUE_KEY);
        TryParseResult<Double> parseResult = DoubleHelper.tryParse(value);

        if (!parseResult.getOk()) {
            logger.error("Could not parse the Doubnle value '%s'.", value);
            return;
        }

        Double newSetTemperatureValue = parseResult.getValue();
        boolean raiseEvent = false;

        // Compare and store happen under lockObject so getters and force methods see a matched
        // decision; the event itself is raised after the lock is released.
        synchronized (lockObject) {
            if (currentTemperatureSetValue == Double.NaN || !currentTemperatureSetValue.equals(newSetTemperatureValue)) {
                // Cannot do currentTemperatureSetValue != newSetTemperatureValue because Double.NaN is in there.
                currentTemperatureSetValue = newSetTemperatureValue;
                raiseEvent = true;
            }
        }

        if (raiseEvent) {
            temperatureSetValueChanged.invoke(
                    this,
                    newSetTemperatureValue);
        }

        // Value and unit are decided independently: with a stored 25.0 "C", a message of 25.0 "F"
        // raises only the unit event.
        raiseEvent = false;
        String newSetTemperatureUnit = (String) response.get(SET_TEMPERATURE_UNIT_KEY);

        synchronized (lockObject) {
            // While the stored unit is null, every message raises the unit event, including one
            // whose unit key is missing and so yields null again.
            if (currentTemperatureSetUnit == null || !currentTemperatureSetUnit.equals(newSetTemperatureUnit)) {
                currentTemperatureSetUnit = newSetTemperatureUnit;
                raiseEvent = true;
            }
        }

        if (raiseEvent) {
            temperatureSetUnitChanged.invoke(
                    this,
                    newSetTemperatureUnit);
        }
    }

    /**
     * Raises both set-gap events on every message with no comparison to earlier values, value
     * before unit; Double.parseDouble throws on missing or non-numeric text, and with no try that
     * exception leaves through the link callback.
     */
    private void handleToolGapStatus(String status) {
        logger.info("Entering, status: %s", status);
        Map response = JsonHelper.deserialize(status, Map.class
        );
        if (response != null) {
            String value = (String) response.get("GapValue");
            double number = Double.parseDouble(value);
            String unit = (String) response.get("GapUnits");
            gapSetValueChanged.invoke(this, number);
            gapSetUnitChanged.invoke(this, unit);
        }
    }

    /**
     * Same shape as handleToolGapStatus for the axial force set point: both events fire on every
     * message, and a bad ForceValue throws out of the callback.
     */
    private void handleAxialforceStatus(String status) {
        logger.info("Entering, status: %s", status);
        Map response = JsonHelper.deserialize(status, Map.class
        );
        if (response != null) {
            String value = (String) response.get("ForceValue");
            double number = Double.parseDouble(value);
            String unit = (String) response.get("ForceUnits");
            axialForceSetValueChanged.invoke(this, number);
            axialForceSetUnitChanged.invoke(this, unit);
        }
    }

    /**
     * Keeps the last geometry list and, only when GeometryChangeStatus.equals finds a difference,
     * logs each geometry name and raises geometryListChanged with the new object.
     */
    private void handleGeometryStatus(String status) {
        try {
            logger.info("Entering, status: %s", status);
            GeometryChangeStatus geometryChangeStatusObject = JsonHelper.deserialize(status, GeometryChangeStatus.class
            );
            if (geometryChangeStatusObject != null) {
                if (geometryStatus == null || !geometryStatus.equals(geometryChangeStatusObject)) {

                    geometryStatus = geometryChangeStatusObject;

                    logger.info("Status type = Geometry");
                    for (String eachGeometry : geometryStatus.getGeometryList()) {
                        logger.info(eachGeometry);
                    }
                    geometryListChanged.invoke(this, geometryStatus);
                }
            }
        } catch (Exception ex) {
            this.exceptionManager.handleException(ex);
        }

    }

    /**
     * Shape of a Health message: a StatusType and one HealthDTO per reported firmware component.
     */
    public static class HealthStatusDTO {

        public String StatusType;
        public HealthDTO[] Health;
    }

    /**
     * Raw text for one component; transformFirmwareComponentStatuses converts each of the four
     * fields through its own transform method.
     */
    public static class HealthDTO {

        public String Component;
        public String Status;
        public String Version;
        public CodeDTO[] Codes;
    }

    /**
     * One error code as text, turned into an Integer by transformCodes.
     */
    public static class CodeDTO {

        public String Code;
    }

    /**
     * Converts the message into a full component map, using the current map to fill gaps, works
     * out which components differ from the current map, stores the new map under lockObject and
     * then raises one event per changed component.
     */
    private void handleHealthStatus(String status) {
        try {
            logger.info("Entering, status: %s", status);
            // A message that deserializes to null makes transformFirmwareComponentStatuses throw
            // on its null check, which lands in the catch below and leaves
            // firmwareComponentStatuses unchanged.
            HealthStatusDTO healthStatusDTO = JsonHelper.deserialize(status, HealthStatusDTO.class);

            ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> newHealthStatus
                    = transformFirmwareComponentStatuses(
                            healthStatusDTO,
                            firmwareComponentStatuses,
                            logger);

            ImmutableList<FirmwareComponentStatus> healthStatusDelta
                    = findChangedFirmwareComponentStatuses(newHealthStatus, firmwareComponentStatuses, logger);

            // Only the swap of the reference is locked; the earlier reads of
            // firmwareComponentStatuses happen outside the lock, which holds together only while
            // this method is the single writer.
            synchronized (lockObject) {
                firmwareComponentStatuses = newHealthStatus;

            }

            // The map is already replaced when this returns early with no subscribers, so a
            // handler attached later learns the current state through
            // forceFirmwareComponentStatusUpdate rather than through missed events.
            if (healthStatusDelta.isEmpty() || firmwareCompomnentStatusChanged.getEventHandlerCount() == 0) {
                return;
            }

            for (FirmwareComponentStatus changedStatus : healthStatusDelta) {
                firmwareCompomnentStatusChanged.invoke(this, changedStatus);

            }
        } catch (Exception ex) {
            this.exceptionManager.handleException(ex);
        }

    }

    /**
     * Converts the Health DTO into a map keyed by component, returning defaultValue as is for a
     * wrong StatusType or a missing Health array. A null StatusType throws NullPointerException at
     * the equalsIgnoreCase call. Components named twice in one message make builder.build() throw
     * IllegalArgumentException, because ImmutableMap rejects duplicate keys.
     */
    public static ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> transformFirmwareComponentStatuses(
            HealthStatusDTO healthStatusDTO,
            ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> defaultValue,
            ILogger logger) {

        ArgumentHelper.throwIfNull(healthStatusDTO, "healthStatusDTO");
        ArgumentHelper.throwIfNull(logger, "logger");

        // Just a small sanity check....
        if (!healthStatusDTO.StatusType.equalsIgnoreCase("Health")) {
            logger.warning("Wrong StatusType. Received '%s', but was expecting '%s'", healthStatusDTO.StatusType, "Health");
            return defaultValue;
        }

        if (healthStatusDTO.Health == null) {
            logger.warning("No health status recieved");
            return defaultValue;
        }

        // A count mismatch is only logged; processing continues, and the fill-in step below
        // decides what the result holds.
        if (healthStatusDTO.Health.length != FirmwareComponentId.values().length) {
            logger.warning("Mismatch in the number of health statuses recieved. Was expecting %d, but received %d",
                    FirmwareComponentId.values().length,
                    healthStatusDTO.Health.length);
        }

        ImmutableMap.Builder<FirmwareComponentId, FirmwareComponentStatus> builder = ImmutableMap.builder();

        // Entries whose Component text is null or not a FirmwareComponentId are dropped, while bad
        // Status, Version or Codes only degrade that entry to Unknown, UNKNOWN or fewer codes.
        for (HealthDTO healthDTO : healthStatusDTO.Health) {
            FirmwareComponentId firmwareComponentId = transformComponent(healthDTO.Component, logger);
            FirmwareComponentHealth firmwareComponentHealth = transformStatus(healthDTO.Status, logger);
            FirmwareComponentVersion firmwareComponentVersion = transformVersion(healthDTO.Version, logger);
            ImmutableList<Integer> errorCodes = transformCodes(healthDTO.Codes, logger);

            if (firmwareComponentId == null) {
                // If we cannot match the firmwareComponentId to something useful, then there is the firmware
                // component status is useless, so don't add it to the map.
                continue;
            }

            FirmwareComponentStatus firmwareComponentStatus
                    = new FirmwareComponentStatus(
                            firmwareComponentId,
                            firmwareComponentHealth,
                            firmwareComponentVersion,
                            errorCodes);

            builder.put(firmwareComponentId, firmwareComponentStatus);
        }

        // Because the keys are FirmwareComponentId constants and duplicates throw, results can
        // hold at most one entry per constant, so when the sizes differ the fill-in branch below
        // is taken.
        ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> results = builder.build();

        // Ok, that's what was parsed out of healthStatusDTO, but did we get all of them?  If not, make
        // up the missing ones.
        if (results.size() == FirmwareComponentId.values().length) {
            // Yeah, we got them all!  Go!
            return results;
        }

        logger.warning(
                "results.size(): %d, FirmwareComponentId.values().length: %d",
                results.size(),
                FirmwareComponentId.values().length);

        // Worked case: with five component ids and a message naming four of them validly, four
        // parsed entries are kept and the fifth is copied from defaultValue, which in
        // handleHealthStatus is the previous map, so the missing component keeps its last known
        // status.
        if (results.size() < FirmwareComponentId.values().length) {
            // Fill in the missing components from the default values.

            for (FirmwareComponentId firmwareComponentId : FirmwareComponentId.values()) {
                if (!results.containsKey(firmwareComponentId)) {
                    if (!defaultValue.containsKey(firmwareComponentId)) {
                        logger.warning("Neither the healthStatusDTO nor the defaultValue contain key %s", firmwareComponentId);
                        continue;
                    }

                    // Guava's builder accepts puts after an earlier build, so this second build
                    // below holds the parsed entries plus the filled ones.
                    builder.put(firmwareComponentId, defaultValue.get(firmwareComponentId));
                }
            }
        }

        return builder.build();
    }

    /**
     * Parses the text as a long and splits it into four bytes; null, unparsable or out-of-range
     * text gives FirmwareComponentVersion.UNKNOWN with a warning instead of throwing.
     */
    public static FirmwareComponentVersion transformVersion(String versionText, ILogger logger) {
        ArgumentHelper.throwIfNull(logger, "logger");

        if (versionText == null) {
            logger.warning("versionText is null");
            return FirmwareComponentVersion.UNKNOWN;
        }

        TryParseResult<Long> result = LongHelper.tryParse(versionText);

        if (!result.getOk()) {
            logger.warning("Encountered the following error while attempting to convert the text '%s' to a long: %s",
                    versionText,
                    result.getErrorMessage());

            return FirmwareComponentVersion.UNKNOWN;
        }

        long longVersion = result.getValue();

        // The current long version should be an unsigned 32 bit value that is split into four parts:
        // The Major version is stored in the most significant 8 bits.
        // The Minor version is stored in the next 8 bits.
        // The Bug version is stored in the next 8 bits.
        // The Build version is stored in the least significant 8 bits.
        if (longVersion < 0 || longVersion > 0x00000000_FFFFFFFFl) {
            logger.warning(String.format(
                    "Version string '%s' is out of range. Expected an unsigned 32 bit value between 0 (0x00000000) and 4,294,967,295 (0xFFFFFFFF), inclusive.",
                    versionText));
            return FirmwareComponentVersion.UNKNOWN;
        }

        // The mask keeps each byte in place before the shift, so every part comes out between 0
        // and 255; for example "16909060" (0x01020304) gives major 1, minor 2, bug 3, build 4.
        int major = (int) ((longVersion & 0xFF000000l) >> 24);
        int minor = (int) ((longVersion & 0x00FF0000l) >> 16);
        int bug = (int) ((longVersion & 0x0000FF00l) >> 8);
        int build = (int) (longVersion & 0x000000FFl);

        return new FirmwareComponentVersion(major, minor, bug, build);
    }

    /**
     * Matches the text against FirmwareComponentId names ignoring case and returns null for null
     * or unmatched text, which the caller uses to drop that entry.
     */
    public static FirmwareComponentId transformComponent(String componentText, ILogger logger) {
        ArgumentHelper.throwIfNull(logger, "logger");

        if (componentText == null) {
            logger.warning("componentText is null");
            return null;
        }

        TryParseResult<FirmwareComponentId> result
                = EnumHelper.tryParseIgnoreCase(FirmwareComponentId.class, componentText);

        if (!result.getOk()) {
            logger.warning("Encountered the following error while attempting to convert the text '%s' to a member of the FirmwareComponentId Enum: %s",
                    componentText,
                    result.getErrorMessage());
            return null;
        }

        return result.getValue();
    }

    /**
     * Matches the text against FirmwareComponentHealth names ignoring case, falling back to
     * Unknown for null or unmatched text.
     */
    public static FirmwareComponentHealth transformStatus(String statusText, ILogger logger) {
        ArgumentHelper.throwIfNull(logger, "logger");

        if (statusText == null) {
            logger.warning("statusText is null");
            return FirmwareComponentHealth.Unknown;
        }

        TryParseResult<FirmwareComponentHealth> result
                = EnumHelper.tryParseIgnoreCase(FirmwareComponentHealth.class, statusText);

        if (!result.getOk()) {
            logger.warning("Encountered the following error while attempting to convert the text '%s' to a member of the FirmwareComponentStatus Enum: %s",
                    statusText,
                    result.getErrorMessage());
            return FirmwareComponentHealth.Unknown;
        }

        return result.getValue();
    }

    /**
     * Parses each code with IntegerHelper.tryParse, keeping good ones in their original order and
     * logging and skipping the rest, e.g. codes "12", "x", "7" give [12, 7]; a null or empty array
     * gives an empty list.
     */
    public static ImmutableList<Integer> transformCodes(CodeDTO[] codes, ILogger logger) {
        ArgumentHelper.throwIfNull(logger, "logger");

        if (codes == null || codes.length == 0) {
            return ImmutableList.of();
        }

        ImmutableList.Builder<Integer> builder = ImmutableList.builder();

        for (CodeDTO codeDTO : codes) {
            TryParseResult<Integer> result = IntegerHelper.tryParse(codeDTO.Code);

            if (!result.getOk()) {
                logger.warning("Encountered the following error while attempting to convert the text '%s' to an integer: %s",
                        codeDTO.Code,
                        result.getErrorMessage());
            } else {
                builder.add(result.getValue());
            }
        }

        return builder.build();
    }

    /**
     * Walks only the new map, reporting each status that is missing from the old map or not equal
     * to it by FirmwareComponentStatus.equals; a component present only in the old map is never
     * reported.
     */
    public static ImmutableList<FirmwareComponentStatus> findChangedFirmwareComponentStatuses(
            ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> newHealthStatus,
            ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> oldHealthStatus,
            ILogger logger) {

        ArgumentHelper.throwIfNull(newHealthStatus, "newHealthStatus");
        ArgumentHelper.throwIfNull(oldHealthStatus, "oldHealthStatus");
        ArgumentHelper.throwIfNull(logger, "logger");

        ImmutableList.Builder<FirmwareComponentStatus> builder = ImmutableList.builder();

        for (FirmwareComponentStatus newComponentStatus : newHealthStatus.values()) {
            if (!oldHealthStatus.containsKey(newComponentStatus.getFirmwareCompomnentId())) {
                // Not a change if we are adding a new one...
                // But still worth reporting it for uniformity.
                builder.add(newComponentStatus);
                continue;
            }

            FirmwareComponentStatus oldComponentStatus
                    = oldHealthStatus.get(newComponentStatus.getFirmwareCompomnentId());

            if (!newComponentStatus.equals(oldComponentStatus)) {
                builder.add(newComponentStatus);
            }
        }

        return builder.build();
    }

    /**
     * Null text is rejected before the try; otherwise the steps are kept and, only when they
     * differ from the stored ones, each step name is logged and testStepsChanged is raised.
     */
    private void handleTestStepsStatus(String status) {
        logger.info("Entering: status: %s", (status == null) ? "null" : status);

        if (status == null) {
            return;
        }

        try {
            TestStepsObject testSteps = JsonHelper.deserialize(status, TestStepsObject.class);

            if (testSteps == null) {
                return;
            }

            if (testStepsStatus == null || !testStepsStatus.equals(testSteps)) {
                testStepsStatus = testSteps;

                logger.info("Status type = TestSteps");
                for (String eachStep : testStepsStatus.getTestList()) {
                    logger.info(eachStep);
                }

                testStepsChanged.invoke(
                        this,
                        testStepsStatus);
            }

        } catch (Exception ex) {
            this.exceptionManager.handleException(ex);
        }

    }

    /**
     * Raises testStatusChanged on every parsed message with no comparison to the previous one; a
     * null inner status makes the first log line throw, so that message raises no event.
     */
    private void handleTestStatus(String status) {
        logger.info("Entering: status: %s", (status == null) ? "null" : status);

        if (status == null) {
            return;
        }

        try {
            TestStatusObject testStatus = JsonHelper.deserialize(status, TestStatusObject.class);

            if (testStatus != null) {
                logger.info("Status type = Test");
                logger.info("Current point = " + testStatus.getTestStatus().getCurrentPoint());
                logger.info("Current step = " + testStatus.getTestStatus().getCurrentStep());
                logger.info("Current time = " + testStatus.getTestStatus().getCurrentTime());
                logger.info("Progress = " + testStatus.getTestStatus().getProgress());
                logger.info("Progress type = " + testStatus.getTestStatus().getProgressType());
                logger.info("Remaining time = " + testStatus.getTestStatus().getRemainingTime());
                logger.info("Total Points = " + testStatus.getTestStatus().getTotalPoints());
                logger.info("Total Steps = " + testStatus.getTestStatus().getTotalSteps());
                logger.info("Total Time = " + testStatus.getTestStatus().getTotalTime());

                testStatusChanged.invoke(
                        this,
                        testStatus);
            }
        } catch (Exception ex
                ) {
            this.exceptionManager.handleException(ex);
        }

    }

    /**
     * Compares the whole signal first, then value and units separately, so one reading can raise
     * up to three events; e.g. a first signal "0.0" "C" raises the signal event and the unit event
     * but not the value event, since temperatureValue starts at "0.0".
     */
    private void handleTemperatureReadingStatus(SignalObject newTemperatureSignal) {
        if (newTemperatureSignal == null) {
            logger.info("Entering: newTemperatureSignal: null");
            return;
        }

        logger.info(
                "Entering: newTemperatureSignal.getName(): %s, newTemperatureSignal.getValue(): %s, newTemperatureSignal.getUnits(): %s",
                newTemperatureSignal.getName(),
                newTemperatureSignal.getValue(),
                newTemperatureSignal.getUnits());

        if (newTemperatureSignal.equals(temperatureSignal)) {
            // Nothing has changed, so nothing to do!
            return;
        }

        temperatureSignal = newTemperatureSignal;

        temperatureSignalChanged.invoke(
                this,
                temperatureSignal
        );

        // A null value or units throws NullPointerException here; that escapes to
        // handleStatusStatus, after temperatureSignal has already been updated and its event
        // raised.
        if (!newTemperatureSignal.getValue().equals(temperatureValue)) {
            temperatureValue = newTemperatureSignal.getValue();

            temperatureValueChanged.invoke(
                    this,
                    temperatureValue
            );
        }

        if (!newTemperatureSignal.getUnits().equals(temperatureUnits)) {
            temperatureUnits = newTemperatureSignal.getUnits();

            temperatureUnitChanged.invoke(
                    this,
                    temperatureUnits
            );
        }
    }

    /**
     * Only the value is compared; the units are copied and their event raised only together with a
     * value change, so with value "1.5" unchanged and units moving from "N" to "g", nothing is
     * raised.
     */
    private void handleForceReadingStatus(SignalObject forceSignal) {
        if (forceSignal == null) {
            logger.info("Entering: forceSignal: null");
            return;
        }

        logger.info(
                "Entering: forceSignal.getName(): %s, forceSignal.getValue(): %s, forceSignal.getUnits(): %s",
                forceSignal.getName(),
                forceSignal.getValue(),
                forceSignal.getUnits());

        if (!forceSignal.getValue().equals(forceValue)) {
            forceValue = forceSignal.getValue();
            forceUnits = forceSignal.getUnits();

            axialForceSignalChanged.invoke(
                    this,
                    forceSignal
            );

            axialForceUnitChanged.invoke(
                    this,
                    forceUnits
            );
        }
    }

    /**
     * Value and units are compared and stored under lockObject, then the value event, the unit
     * event and finally the whole-signal event are raised outside it, each only when something
     * changed.
     */
    private void handleGapReadingStatus(SignalObject gapSignal) {
        if (gapSignal == null) {
            logger.info("Entering: gapSignal: null");
            return;
        }

        logger.info(
                "Entering: gapSignal.getName(): %s, gapSignal.getValue(): %s, gapSignal.getUnits(): %s",
                gapSignal.getName(),
                gapSignal.getValue(),
                gapSignal.getUnits());

        boolean raiseValueChangedEvent = false;
        boolean raiseUnitChangedEvent = false;

        synchronized (lockObject) {
            if (!gapSignal.getValue().equals(gapValue)) {
                gapValue = gapSignal.getValue();
                raiseValueChangedEvent = true;
            }

            if (!gapSignal.getUnits().equals(gapUnits)) {
                gapUnits = gapSignal.getUnits();
                raiseUnitChangedEvent = true;
            }
        }

        // Outside of the synchronized block for performance and to reduce the odds of creating a deadlock.

        if (raiseValueChangedEvent) {
            // The events carry the signal's own texts, which match the fields just stored as long
            // as no other thread changed them after the lock was released.
            gapValueChanged.invoke(
                    this,
                    gapSignal.getValue()
            );

        }

        if (raiseUnitChangedEvent) {
            gapUnitChanged.invoke(
                    this,
                    gapSignal.getUnits()
            );

        }

        if (raiseValueChangedEvent || raiseUnitChangedEvent) {
            gapSignalChanged.invoke(
                    this,
                    gapSignal
            );

        }
    }

    /**
     * Any value other than exactly "off-line" counts as online; the event fires only on a real
     * transition, e.g. "ready" while Online raises nothing, and "off-line" then raises Offline
     * once.
     */
    private void handleConnectedStateStatus(SignalObject signal) {
        if (signal == null) {
            logger.info("Entering: signal: null");
            return;
        }

        logger.info("Entering: signal.getName(): %s, signal.getValue(): %s, signal.getUnits(): %s",
                signal.getName(),
                signal.getValue(),
                signal.getUnits());

        if (signal.getValue().equals("off-line") && connectedState != ConnectedStateEnum.Offline) {
            logger.info("Connection state is offline");
            connectedState = ConnectedStateEnum.Offline;

            connectedStateChanged.invoke(
                    this,
                    connectedState
            );
        } else if (!signal.getValue().equals("off-line") && connectedState != ConnectedStateEnum.Online) {
            logger.info("Connection state is online");
            connectedState = ConnectedStateEnum.Online;
            connectedStateChanged.invoke(
                    this,
                    connectedState
            );
        }
    }

    /**
     * Value and units are compared separately against the last reading and each raises its own
     * event; both fields start null, so the first reading raises both.
     */
    private void handleTorqueReadingStatus(SignalObject signal) {
        if (signal == null) {
            logger.info("Entering: signal: null");
            return;
        }

        logger.info("Entering: signal.getName(): %s, signal.getValue(): %s, signal.getUnits(): %s",
                signal.getName(),
                signal.getValue(),
                signal.getUnits());

        if (!signal.getValue().equals(torqueValue)) {
            torqueValue = signal.getValue();

            torqueValueChanged.invoke(
                    this,
                    torqueValue
            );
        }

        if (!signal.getUnits().equals(torqueUnit)) {
            torqueUnit = signal.getUnits();

            torqueUnitChanged.invoke(
                    this,
                    torqueUnit
            );
        }
    }

    /**
     * Same rules as torque: separate value and unit comparisons, and the first reading raises both
     * events because the fields start null.
     */
    private void handleVelocityReadingStatus(SignalObject signal) {
        if (signal == null) {
            logger.info("Entering: signal: null");
            return;
        }

        logger.info("Entering: signal.getName(): %s, signal.getValue(): %s, signal.getUnits(): %s",
                signal.getName(),
                signal.getValue(),
                signal.getUnits());

        if (!signal.getValue().equals(velocityValue)) {
            velocityValue = signal.getValue();

            velocityValueChanged.invoke(
                    this,
                    velocityValue
            );
        }

        if (!signal.getUnits().equals(velocityUnit)) {
            velocityUnit = signal.getUnits();

            velocityUnitChanged.invoke(
                    this,
                    velocityUnit
            );
        }
    }

    /**
     * The change test and the store share one lockObject section, so forceRunningStateUpdate and
     * getRunningState never see a half-applied state; the event fires after the lock is released.
     */
    private void handleRunStateStatus(SignalObject signal) {
        if (signal == null) {
            logger.info("Entering: signal: null");
            return;
        }

        logger.info("Entering: signal.getName(): %s, signal.getValue(): %s, signal.getUnits(): %s",
                signal.getName(),
                signal.getValue(),
                signal.getUnits());

        boolean raiseEvent;

        synchronized (lockObject) {
            raiseEvent = lastRunningState == null || !lastRunningState.equals(signal.getValue());

            if (raiseEvent) {
                lastRunningState = signal.getValue();

                logger.info("Running state changed to %s", lastRunningState);
            }
        }

        if (raiseEvent) {
            runningStateChanged.invoke(
                    this,
                    signal.getValue()
            );
        }
    }

    /**
     * Raises gapOpStateChanged when the value differs from the last one; this field is read and
     * written without lockObject.
     */
    private void handleGapOperatingStatus(SignalObject signal) {
        if (signal == null) {
            logger.info("Entering: signal: null");
            return;
        }

        logger.info("Entering: signal.getName(): %s, signal.getValue(): %s, signal.getUnits(): %s",
                signal.getName(),
                signal.getValue(),
                signal.getUnits());

        if (gapOperatingStatus == null
                || !gapOperatingStatus.equals(signal.getValue())) {

            gapOperatingStatus = signal.getValue();

            logger.info("GapOp changed to " + gapOperatingStatus);

            gapOpStateChanged.invoke(
                    this,
                    gapOperatingStatus
            );

        }

    }

    /**
     * Same compare-then-raise pattern as GapOp, for the GapStatus signal.
     */
    private void handleGapStatus(SignalObject signal) {
        if (signal == null) {
            logger.info("Entering: signal: null");
            return;
        }

        logger.info("Entering: signal.getName(): %s, signal.getValue(): %s, signal.getUnits(): %s",
                signal.getName(),
                signal.getValue(),
                signal.getUnits());

        if (gapStatus == null
                || !gapStatus.equals(signal.getValue())) {

            gapStatus = signal.getValue();

            logger.info("GapStatus changed to " + gapStatus);

            gapStatusChanged.invoke(
                    this,
                    gapStatus
            );

        }

    }

    /**
     * Same compare-then-raise pattern, for the MotorState signal.
     */
    private void handleMotorStateStatus(SignalObject signal) {
        if (signal == null) {
            logger.info("Entering: signal: null");
            return;
        }

        logger.info("Entering: signal.getName(): %s, signal.getValue(): %s, signal.getUnits(): %s",
                signal.getName(),
                signal.getValue(),
                signal.getUnits());

        if (motorState == null
                || !motorState.equals(signal.getValue())) {

            motorState = signal.getValue();

            logger.info("MotorState changed to " + motorState);

            motorStateChanged.invoke(
                    this,
                    motorState
            );

        }

    }

    /**
     * Hands the popup JSON to the popup listeners; it stores nothing.
     */
    private class PopupStatusHandler implements IRunnableWithParameter<String> {

        @Override
        public void run(String json) {

            // Listener exceptions are caught here and passed to the exception manager, so one
            // failing popup listener does not reach the link callback.
            try {
                popupOpenRequested.invoke(
                        AresInstrument.this,
                        json);
            } catch (Exception ex) {
                AresInstrument.this.exceptionManager.handleException(ex);
            }
        }
    }

    /**
     * Replays the last transducer JSON to just the given handler, not to all subscribers; the
     * handler gets null when no transducer message has arrived, and runs after the lock is
     * released.
     */
    @Override
    public void forceTransducerStatusUpdate(IEventHandler<IAresInstrument, String> eventHandler) {
        if (eventHandler == null) {
            logger.warning("eventHandler == null");
            return;
        }

        String status;

        synchronized (lockObject) {
            status = lastTransducerStatus;
        }

        eventHandler.handleEvent(this, status);
    }

    /**
     * Replays the cached running state to the given handler only; null before the first RunState
     * signal.
     */
    @Override
    public void forceRunningStateUpdate(IEventHandler<IAresInstrument, String> eventHandler) {
        if (eventHandler == null) {
            logger.warning("eventHandler == null");
            return;
        }

        String status;

        synchronized (lockObject) {
            status = lastRunningState;
        }

        logger.info("forceRunningStateUpdate: %s", status);
        eventHandler.handleEvent(this, status);
    }

    private class TransducerStatusHandler implements IRunnableWithParameter<String> {

        @Override
        public void run(String json) {
            try {
                logger.info("json: %s", json);

                // Kept for forceTransducerStatusUpdate to replay.
                synchronized (lockObject) {
                    lastTransducerStatus = json;
                }

                // Raised after the lock is released, so listeners that call back into locked
                // getters cannot block on lockObject held by this thread.
                transducerStatusChanged.invoke(
                        AresInstrument.this,
                        json);
            } catch (Exception ex) {
                AresInstrument.this.exceptionManager.handleException(ex);
            }
        }
    }

    /**
     * Read without locking; null until the first ConnectedState signal.
     */
    @Override
    public ConnectedStateEnum getConnectedState() {
        return connectedState;
    }

    @Override
    public IEvent<IAresInstrument, SignalObject> getAxialForceSignalChanged() {
        return axialForceSignalChanged;
    }

    @Override
    public IEvent<IAresInstrument, String> getAxialForceUnitChanged() {
        return axialForceUnitChanged;
    }

    @Override
    public IEvent<IAresInstrument, SignalObject> getGapSignalChanged() {
        return gapSignalChanged;
    }

    @Override
    public IEvent<IAresInstrument, String> getGapValueChanged() {
        return gapValueChanged;
    }

    @Override
    public IEvent<IAresInstrument, String> getGapUnitChanged() {
        return gapUnitChanged;
    }

    @Override
    public IEvent<IAresInstrument, Double> getAxialForceSetValueChanged() {
        return axialForceSetValueChanged;
    }

    @Override
    public IEvent<IAresInstrument, String> getAxialForceSetUnitChanged() {
        return axialForceSetUnitChanged;
    }

    @Override
    public IEvent<IAresInstrument, Double> getGapSetValueChanged() {
        return gapSetValueChanged;
    }

    @Override
    public IEvent<IAresInstrument, String> getGapSetUnitChanged() {
        return gapSetUnitChanged;
    }

    @Override
    public IEvent<IAresInstrument, Double> getTemperatureSetValueChanged() {
        return temperatureSetValueChanged;
    }

    /**
     * There is no null check here, unlike forceTransducerStatusUpdate, so eventHandler must be
     * non-null; before any Temperature message the handler receives NaN.
     */
    @Override
    public void forceTemperatureSetValueChanged(IEventHandler<IAresInstrument, Double> eventHandler) {
        Double temperatureSetValue;

        synchronized (lockObject) {
            temperatureSetValue = currentTemperatureSetValue;
        }

        eventHandler.handleEvent(this, temperatureSetValue);
    }

    @Override
    public IEvent<IAresInstrument, String> getTemperatureSetUnitChanged() {
        return temperatureSetUnitChanged;
    }

    /**
     * Hands over null when no Temperature message has set a unit yet; eventHandler must be
     * non-null.
     */
    @Override
    public void forceTemperatureSetUnitChanged(IEventHandler<IAresInstrument, String> eventHandler) {
        String temperatureSetUnit;

        synchronized (lockObject) {
            temperatureSetUnit = currentTemperatureSetUnit;
        }

        eventHandler.handleEvent(this, temperatureSetUnit);
    }

    @Override
    public IEvent<IAresInstrument, GeometryChangeStatus> getGeometryListChanged() {
        return geometryListChanged;
    }

    @Override
    public IEvent<IAresInstrument, ConnectedStateEnum> getConnectedStateChanged() {
        return connectedStateChanged;
    }

    @Override
    public IEvent<IAresInstrument, TestStepsObject> getTestStepsChanged() {
        return testStepsChanged;
    }

    @Override
    public IEvent<IAresInstrument, List<LogEntry>> getLogsChanged() {
        return logsStatusChanged;
    }

    @Override
    public IEvent<IAresInstrument, Integer> getCurrentStepChanged() {
        return currentStepChanged;
    }

    @Override
    public IEvent<IAresInstrument, TestStatusObject> getTestStatusChanged() {
        return testStatusChanged;
    }

    @Override
    public IEvent<IAresInstrument, RealtimeSignalsStatus> getRealTimeSignalsChanged() {
        return realTimeSignalsChanged;
    }

    @Override
    public IEvent<IAresInstrument, TemperatureSystemStatus> getTemperatureSystemStatusUpdated() {
        return temperatureSystemStatusUpdated;
    }

    @Override
    public IEvent<IAresInstrument, TemperatureSystemStatus> getTemperatureSystemStatusChanged() {
        return temperatureSystemStatusChanged;
    }

    /**
     * Reads the value the TempStatus handler object stores, under the lock that object also uses;
     * null before the first TempStatus state, and eventHandler must be non-null.
     */
    @Override
    public void forceTemperatureSystemStatusUpdate(IEventHandler<IAresInstrument, TemperatureSystemStatus> eventHandler) {
        TemperatureSystemStatus temperatureSystemStatus;

        synchronized (lockObject) {
            temperatureSystemStatus = currentTemperatureSystemStatus.get();
        }

        eventHandler.handleEvent(this, temperatureSystemStatus);
    }

    @Override
    public IEvent<IAresInstrument, CoolerConnectionStatus> getCoolerConnectionStatusUpdated() {
        return coolerConnectionStatusUpdated;
    }

    @Override
    public IEvent<IAresInstrument, CoolerConnectionStatus> getCoolerConnectionStatusChanged() {
        return coolerConnectionStatusChanged;
    }

    /**
     * Reads the value the TempLn2Status handler object stores, under the shared lock; null before
     * the first cooler signal, and eventHandler must be non-null.
     */
    @Override
    public void forceCoolerConnectionStatusUpdate(IEventHandler<IAresInstrument, CoolerConnectionStatus> eventHandler) {
        CoolerConnectionStatus coolerConnectionStatus;

        synchronized (lockObject) {
            coolerConnectionStatus = currentCoolerConnectionStatus.get();
        }

        eventHandler.handleEvent(this, coolerConnectionStatus);
    }

    @Override
    public IEvent<IAresInstrument, SignalObject> getTemperatureSignalChanged() {
        return temperatureSignalChanged;
    }

    @Override
    public IEvent<IAresInstrument, String> getTemperatureUnitChanged() {
        return temperatureUnitChanged;
    }

    @Override
    public IEvent<IAresInstrument, String> getTemperatureValueChanged() {
        return temperatureValueChanged;
    }

    @Override
    public IEvent<IAresInstrument, String> getRunningStateChanged() {
        return runningStateChanged;
    }

    @Override
    public IEvent<IAresInstrument, String> getGapOpStateChanged() {
        return gapOpStateChanged;
    }

    @Override
    public IEvent<IAresInstrument, String> getGapStatusChanged() {
        return gapStatusChanged;
    }

    @Override
    public IEvent<IAresInstrument, String> getMotorStateChanged() {
        return motorStateChanged;
    }

    @Override
    public IEvent<IAresInstrument, FirmwareComponentStatus> getFirmwareCompomnentStatusChanged() {
        return firmwareCompomnentStatusChanged;
    }

    @Override
    public IEvent<IAresInstrument, String> getPopupOpenRequested() {
        return popupOpenRequested;
    }

    @Override
    public IEvent<IAresInstrument, UUID> getPopupCloseRequested() {
        return popupCloseRequested;
    }

    @Override
    public IEvent<IAresInstrument, String> getTransducerStatusChanged() {
        return transducerStatusChanged;
    }

    /**
     * Returns the live accumulating list, so callers see later batches appended and any change
     * they make affects this instance.
     */
    @Override
    public List<LogEntry> getLogsList() {
        return logsList;
    }

    @Override
    public float currentTemperature() {
        return Float.POSITIVE_INFINITY;
    }

    /**
     * Same field as getAresLink; null until connect() has created the link.
     */
    public IFirstAres ares() {
        return aresLink;
    }

    // This just creates a connection to the Ares instrument through the Ares Link and start listening for event messages
    @Override
    public boolean connect() {
        try {
            // Only the first call creates and connects the link, and later calls return true
            // without reconnecting. If creating or connecting fails, false is returned; the link is
            // kept, because the app builds its wrapper from getAresLink() right after this call.
            if (aresLink == null) {
                aresLink = this.aresLinkFactory.createAresLink();
                // The address comes from the "instrument.ip" JVM system property, read once on the
                // first connect().
                String ip = System.getProperty("instrument.ip", "");
                logger.info("Trying to connect to Ares instrument with IP: %s", ip);
                aresLink.connectTo(ip);
                logger.info("AresLink connected with given IP");

                // The callback parses the JSON once as RawStatus just to read StatusType, then
                // passes the original text to the handler, e.g. a message with StatusType
                // "RealTime" goes through key "realtime" to handleRealTimeStatus.
                listener = aresLink.onStatus(new ICallback() {
                    @Override
                    public void callback(String status) {
                        logger.info("Status received from aresLink " + status);
                        RawStatus rawStatus = JsonHelper.deserialize(status, RawStatus.class
                        );
                        if (rawStatus == null) {
                            logger.warning("rawStatus is null");
                            return;
                        }

                        if (rawStatus.StatusType == null) {
                            logger.warning("rawStatus.StatusType is null");
                            return;
                        }

                        String key = rawStatus.StatusType.toLowerCase();

                        if (!STATUS_LISTENER_MAP.containsKey(key)) {
                            logger.warning("Do not have a handler for StatusType: %s", rawStatus.StatusType);
                            return;

                        }

                        // Handlers without their own try (Temperature, ToolGap, AxialForce) let
                        // their exceptions leave this callback and go back to the link.
                        STATUS_LISTENER_MAP.get(key).run(status);

                    }
                });
            }
        } catch (UnsatisfiedLinkError e) {
            // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch.
            logger.warning("Error calling native method: " + e.getMessage());
            return false;
        } catch (Exception ex) {
            // Any failure in creation, connection or listener registration ends up here, so a
            // false result can come with aresLink already set.
            this.exceptionManager.handleException(ex, "Failed to connect to Ares instrument");
            return false;
        }

        return true;
    }

    @Override
    public String getTemperatureValue() {
        // This returns the current temperature of the instrument.
        String temperatureValue;

        synchronized (lockObject) {
            temperatureValue = this.temperatureValue;
        }

        return temperatureValue;
    }

    @Override
    public String getTemperatureUnits() {
        // This returns the units of the current temperature of the instrument.
        String temperatureUnits;

        synchronized (lockObject) {
            temperatureUnits = this.temperatureUnits;
        }

        return temperatureUnits;
    }

    /**
     * NaN until the first parsed Temperature message.
     */
    @Override
    public Double getTemperatureSetValue() {
        Double currentTemperatureSetValue;

        synchronized (lockObject) {
            currentTemperatureSetValue = this.currentTemperatureSetValue;
        }

        return currentTemperatureSetValue;
    }

    @Override
    public String getTemperatureSetUnits() {
        String currentTemperatureSetUnit;

        synchronized (lockObject) {
            currentTemperatureSetUnit = this.currentTemperatureSetUnit;
        }

        return currentTemperatureSetUnit;
    }

    /**
     * Force value and units are read without lockObject; "0.0" and "" until the first force
     * reading with a new value.
     */
    @Override
    public String getForceValue() {
        return forceValue;
    }

    @Override
    public String getGapValue() {
        String gapValue;

        synchronized (lockObject) {
            gapValue = this.gapValue;
        }

        return gapValue;
    }

    @Override
    public String getGapUnits() {
        String gapUnits;

        synchronized (lockObject) {
            gapUnits = this.gapUnits;
        }

        return gapUnits;
    }

    @Override
    public String getForceUnits() {
        return forceUnits;
    }

    /**
     * Torque and velocity getters return null until their first reading arrives.
     */
    @Override
    public String getTorqueValue() {
        return torqueValue;
    }

    @Override
    public String getTorqueUnits() {
        return torqueUnit;
    }

    @Override
    public IEvent<IAresInstrument, String> getTorqueValueChanged() {
        return torqueValueChanged;
    }

    @Override
    public IEvent<IAresInstrument, String> getTorqueUnitChanged() {
        return torqueUnitChanged;
    }

    @Override
    public String getVelocityValue() {
        return velocityValue;
    }

    @Override
    public String getVelocityUnits() {
        return velocityUnit;
    }

    @Override
    public IEvent<IAresInstrument, String> getVelocityValueChanged() {
        return velocityValueChanged;
    }

    @Override
    public IEvent<IAresInstrument, String> getVelocityUnitChanged() {
        return velocityUnitChanged;
    }

    @Override
    public String getRunningState() {
        String lastRunningState;

        synchronized (lockObject) {
            lastRunningState = this.lastRunningState;
        }

        return lastRunningState;
    }

    /**
     * Null until the first RealTime message is parsed.
     */
    @Override
    public RealtimeSignalsStatus getRealTimeSignals() {
        return signals;
    }

    /**
     * Reads the shared AtomicReference directly; null until the TempStatus handler has stored a
     * state.
     */
    @Override
    public TemperatureSystemStatus getTempStatus() {
        return currentTemperatureSystemStatus.get();
    }

    @Override
    public String signalNameFor(int ordinal) {
        return "Unknown";
    }

    @Override
    public String instrumentStatusAsString() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryApp app() {
        return _app;
    }

    @Override
    public void setApp(IMercuryApp app) {
        _app = (IAresTouchscreenApp) app;
    }

    @Override
    public ArrayList<IMercuryNode> nodes() {

        return new ArrayList();
    }

    @Override
    public MercurySyslogStatus syslogStatus() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean hasErrors() {

        return false;
    }

    @Override
    public boolean isOnline() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public float[] realTimeSignals() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProcedureStatus procedureStatus() {

        return null;
    }

    @Override
    public float ambientTemperature() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public float currentSampleWeight() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String currentSampleWeightAsFormattedString() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String instrumentName() {

        return "<INSTRUMENT NAME>";
    }

    @Override
    public String instrumentLocation() {

        return "<INSTRUMENT LOCATION>";
    }

    @Override
    public String instrumentSerialNumber() {
        return "<INSTRUMENT SERIAL NUMBER>";
    }

    @Override
    public Boolean setNetwork(IMercuryActionEx<Boolean, String> delegate, boolean isDhcp, String ip, String mask, String gate) {

        return false;
    }

    @Override
    public NetworkSettingsData getNetwork() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void getNetwork(IMercuryActionEx<Boolean, NetworkSettingsData> delegate) {
    }

    @Override
    public void setInstrumentName(String name) {
    }

    @Override
    public boolean setInstrumentLocation(String location) {

        return true;
    }

    @Override
    public void startProcedure() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void stopProcedure() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public CiiClient ciiClient() {

        return null;
    }

    @Override
    public void disconnect() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int commonTimeSignalOrdinal() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPublisher(IMercuryPublisher publisher) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryPublisher publisher() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void update(Observable o, Object arg) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryLnp lnp() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryAutosampler autoSampler() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryCortex cortex() {

        return null;
    }

    @Override
    public IMercuryFep fep() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryPcu pcu() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryFcm fcm() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryGdm gdm() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryTransducer transducer() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryPca pca() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public float currentPressure() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Null before connect(); after a failed connect() it can hold the link that was created.
     */
    @Override
    public IFirstAres getAresLink() {
        return aresLink;
    }

    /**
     * The returned future already holds the map current at the call; because health messages
     * replace the field instead of changing the map, the future's value stays fixed afterwards.
     */
    @Override
    public Future<ImmutableMap<FirmwareComponentId, FirmwareComponentStatus>> getFirmwareComponentStatusesAsync(int timeoutMS) {
        synchronized (this.lockObject) {
            // Returns the cached value rather than polling the instrument.
            return new CompletedFuture(firmwareComponentStatuses);
        }
    }

    /**
     * Sends every component's current status to the given handler only; the handler runs while
     * lockObject is held, so a concurrent handleHealthStatus swap waits until the replay ends, and
     * a null handler is ignored.
     */
    @Override
    public void forceFirmwareComponentStatusUpdate(IEventHandler<IAresInstrument, FirmwareComponentStatus> eventHandler) {
        if (eventHandler == null) {
            return;
        }

        synchronized (this.lockObject) {
            for (FirmwareComponentStatus firmwareComponentStatus : firmwareComponentStatuses.values()) {
                eventHandler.handleEvent(this, firmwareComponentStatus);
            }
        }
    }

    /**
     * Close-state flags guarded by their own monitor, separate from lockObject, so closing does
     * not wait on readers of instrument state.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * A second or concurrent call returns without doing anything. The finally block marks the
     * instance closed even when removeStatusListener throws, so the exception reaches the caller
     * and a later close() does not try again.
     */
    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }

            isClosing = true;

            try {
                aresLink.removeStatusListener(listener);

            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }
}
