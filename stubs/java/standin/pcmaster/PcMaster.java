// Stands in for the PC master of DHR RheoGuide (a host program that can't be had): it sits at the far end of
// the instrument's mailboxes 331-340 and runs the project's own ElveDor stack mirrored (multi-mailbox channel 1
// is its outgoing side, channel 2 its incoming side; commands in are SendCommandsEnum, requests out are
// RequestCommandsEnum). It answers every TriosLink command from a small data file (methods, geometries,
// workflows, projects, operators), keeps what it is sent (added operators; an empty name is refused), and sends
// calibration status and method results while the runs it is asked for go on, and a geometry-changed request when
// a geometry is installed.
package standin.pcmaster;

import Dcr.Communication.Shared.ChecksumCrc32;
import Dcr.Communication.TriosLink.Models.GeometryCalibration.CalibrationStatusEnum;
import Dcr.Communication.TriosLink.Models.GeometryCalibration.CalibrationTypeEnum;
import Dcr.Communication.TriosLink.Models.GeometryCalibration.GeometryCalibrationModel;
import Dcr.Communication.TriosLink.Models.GeometryCalibration.GeometryCalibrationStatusModel;
import Dcr.Communication.TriosLink.Models.GeometryInformation.GeometryInformationModel;
import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Communication.TriosLink.Models.MethodDtoBundleModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodRunStatus;
import Dcr.Communication.TriosLink.Models.MethodResults.ResultModel;
import Dcr.Communication.TriosLink.Models.MethodWorkflowInformationModel;
import Dcr.Communication.TriosLink.Models.RheoGuideDtoBundleModel;
import Dcr.Communication.TriosLink.Models.SampleWorkflowModel;
import Dcr.Communication.TriosLink.Models.StartMethod.StartMethodModel;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.DcrLogger.DcrNullLogger;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.ITimeoutHelperFactory;
import Dcr.Shared.ImmutableHelper;
import Dcr.Shared.JsonHelper.JsonHelper;
import Dcr.Shared.TimeProvider;
import Dcr.Shared.TimeoutHelperFactory;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

import ElveDor.CommandProtocol.CommandProtocol;
import ElveDor.CommandProtocol.ICommandArguments;
import ElveDor.CommandProtocol.IDeserializeRequestArgumentResponse;
import ElveDor.CommandProtocol.IRequestActionModel;
import ElveDor.CommandProtocol.IRequestActionResponse;
import ElveDor.CommandProtocol.IRequestHandler;
import ElveDor.CommandProtocol.Models.CommandProtocolSendCommandResponse;
import ElveDor.CommandProtocol.Models.DeserializeRequestArgumentResponse;
import ElveDor.CommandProtocol.Models.RequestActionError;
import ElveDor.CommandProtocol.Models.RequestActionResponse;
import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocol;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryChannel;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryChecksumCalculator;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryHeaderFactory;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryValidator;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryChannel;
import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MultiMailboxProtocol.IMultiMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChecksumCalculator;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxHeaderFactory;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxValidator;
import ElveDor.MultiMailboxProtocol.MultiMailboxProtocol;
import ElveDor.TriosLink.Models.CalibrationStatus.GeometryCalibrationStatusCommandArguments;
import ElveDor.TriosLink.Models.MethodIdArgs;
import ElveDor.TriosLink.Models.MethodResults.MethodResultsCommandArguments;
import ElveDor.TriosLink.Models.NameArgs;
import ElveDor.TriosLink.Models.StartMethod.StartMethodArgs;
import ElveDor.TriosLink.RequestCommandsEnum;
import ElveDor.TriosLink.SendCommandsEnum;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Function;

/**
 * The constructor stacks two multi-mailbox channels, each wrapped in a guaranteed-delivery
 * channel, under one CommandProtocol, then maps each SendCommandsEnum to a parser and an answer
 * whose value is sent back as JSON with UTC dates; an answer that throws becomes error 1.
 * Operators, calibrated geometries and the current calibration are shared under one lock by
 * handler threads and the daemon run pool. GetRequiredCalibration only works after
 * GetMethodWorkflowInformation has set the current method. Each calibration run sleeps
 * calibrationStepSeconds per unfinished item, sends a status before and after each item, and stops
 * at a pause until ResumeCalibration resubmits it.
 */
public class PcMaster implements AutoCloseable {

    /** Timeout of the requests the master sends (calibration status, results, geometry changed). */
    static final int REQUEST_TIMEOUT_MS = 60000;

    // ---------------- the data file (JSON, read with plain Gson) ----------------

    /** One workflow screen as the data file holds it (gap in micrometres, image an ImageId name). */
    public static class Screen {
        public Double gap;
        public String title;
        public String instructions;
        public String image;
        public String action;
        public boolean applyGeometryGapValue;
    }

    /** A geometry: its GeometryValidationItem entries, picture, and gaps in micrometres (the instrument's gap signal). */
    public static class Geometry {
        public Map<String, String> items;
        public String image;
        public double gap;
        public double trimGap;
        public double backoffDistance;
    }

    public static class Result {
        public String name;
        public double minimum;
        public double maximum;
        public double actual;
        public int decimals;
        public String unit;
    }

    public static class Method {
        public String id;
        public String name;
        public String description;
        public String geometry;
        public List<String> procedure;
        public List<String> calibrations;
        public boolean highTemperature;
        public Map<String, Screen> screens;
        public List<Result> results;
        public String runStatus;
        public boolean cleaningTemperatureWarning;
        public int runSeconds;
    }

    public static class Data {
        public String installedGeometry;
        public int calibrationStepSeconds;
        public Map<String, Geometry> geometries;
        public List<Method> methods;
        public List<String> projects;
        public List<String> operators;
    }

    public static Data readData(Path file) throws IOException {
        return new Gson().fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Data.class);
    }

    // ---------------- state ----------------

    private final Data data;
    private final IDcrLogger logger;
    private final CommandProtocol<RequestCommandsEnum, SendCommandsEnum> commandProtocol;
    private final List<AutoCloseable> parts = new ArrayList<>();
    private final ExecutorService runs = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "pcmaster-run");
        t.setDaemon(true);
        return t;
    });
    private final Object lock = new Object();
    private final List<String> operators;
    private final Map<String, Boolean> calibratedGeometries = new LinkedHashMap<>();
    private volatile String installedGeometry;
    private volatile UUID currentMethodId;
    /** The calibration that runs or ran last; its items change as it goes on. */
    private GeometryCalibrationStatusModel calibration;
    private volatile boolean calibrationPaused;
    private volatile StartMethodArgs lastStart;

    /**
     * Builds the master's side of the stack over the given mailboxes. Channel 1 carries the master's outgoing
     * requests and channel 2 the touchscreen's commands, the mirror of TriosLinkFactory.
     */
    public PcMaster(IMailboxProtocol mailboxes, Data data) {
        this.data = data;
        this.logger = new DcrNullLogger();
        this.operators = new ArrayList<>(data.operators);
        this.installedGeometry = data.installedGeometry;

        TimeProvider timeProvider = new TimeProvider();
        ITimeoutHelperFactory timeoutHelperFactory = new TimeoutHelperFactory(timeProvider);
        IMultiMailboxProtocol outgoingMultiMailbox = multiMailbox(mailboxes, MultiMailboxChannel.Channel1, timeoutHelperFactory);
        IMultiMailboxProtocol incomingMultiMailbox = multiMailbox(mailboxes, MultiMailboxChannel.Channel2, timeoutHelperFactory);
        GuaranteedDeliveryProtocol guaranteedDelivery = new GuaranteedDeliveryProtocol(
                channel(outgoingMultiMailbox, timeoutHelperFactory),
                channel(incomingMultiMailbox, timeoutHelperFactory),
                timeProvider, timeoutHelperFactory, logger);
        commandProtocol = new CommandProtocol<>(RequestCommandsEnum.class, SendCommandsEnum.class, guaranteedDelivery,
                timeoutHelperFactory, logger);
        registerHandlers();
    }

    private IMultiMailboxProtocol multiMailbox(IMailboxProtocol mailboxes, MultiMailboxChannel channel,
            ITimeoutHelperFactory timeoutHelperFactory) {
        MultiMailboxChecksumCalculator checksum = new MultiMailboxChecksumCalculator(new ChecksumCrc32());
        return new MultiMailboxProtocol(mailboxes, new MultiMailboxValidator(checksum, logger),
                new MultiMailboxHeaderFactory(checksum, logger), channel, timeoutHelperFactory, logger);
    }

    private IGuaranteedDeliveryChannel channel(IMultiMailboxProtocol multiMailbox, ITimeoutHelperFactory timeoutHelperFactory) {
        GuaranteedDeliveryChecksumCalculator checksum = new GuaranteedDeliveryChecksumCalculator(new ChecksumCrc32());
        return new GuaranteedDeliveryChannel(multiMailbox, new GuaranteedDeliveryValidator(checksum, logger),
                new GuaranteedDeliveryHeaderFactory(checksum, logger), timeoutHelperFactory, logger);
    }

    @Override
    public void close() {
        runs.shutdownNow();
    }

    public boolean isConnected() {
        return Boolean.TRUE.equals(commandProtocol.getIsConnected());
    }

    public List<String> getOperators() {
        synchronized (lock) {
            return new ArrayList<>(operators);
        }
    }

    /** The arguments of the last StartMethod command, or null. */
    public StartMethodArgs getLastStart() {
        return lastStart;
    }

    /** Installs a geometry of the data file and tells the touchscreen its geometry changed. */
    public Future<CommandProtocolSendCommandResponse> installGeometry(String geometryKey) {
        if (!data.geometries.containsKey(geometryKey)) {
            throw new IllegalArgumentException("unknown geometry " + geometryKey);
        }
        installedGeometry = geometryKey;
        return commandProtocol.sendCommandAsync(RequestCommandsEnum.GeometryChangedEvent, null, REQUEST_TIMEOUT_MS);
    }

    // ---------------- answers ----------------

    /** JSON of a reply: the project's serializer, with dates in the form its deserializer reads. */
    static final Gson GSON = JsonHelper.createSerializer().newBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return new JsonPrimitive(format.format(date));
            })
            .create();

    static IRequestActionModel reply(Object value) {
        return () -> ImmutableHelper.listFromBytes(GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private Method method(UUID id) {
        for (Method m : data.methods) {
            if (UUID.fromString(m.id).equals(id)) {
                return m;
            }
        }
        throw new IllegalArgumentException("unknown method " + id);
    }

    private static ImmutableMap<GeometryValidationItem, String> items(Geometry geometry) {
        ImmutableMap.Builder<GeometryValidationItem, String> builder = ImmutableMap.builder();
        for (Map.Entry<String, String> e : geometry.items.entrySet()) {
            builder.put(GeometryValidationItem.valueOf(e.getKey()), e.getValue());
        }
        return builder.build();
    }

    private static ImageId image(String name) {
        return name == null ? null : ImageId.valueOf(name);
    }

    private static SampleWorkflowModel screen(Method method, String name) {
        Screen s = method.screens == null ? null : method.screens.get(name);
        return s == null ? null : new SampleWorkflowModel(s.gap, s.title, s.instructions, image(s.image), s.action,
                s.applyGeometryGapValue);
    }

    private MethodModel methodModel(Method m) {
        return new MethodModel(UUID.fromString(m.id), m.name);
    }

    private MethodDetailsModel details(Method m) {
        Geometry g = data.geometries.get(m.geometry);
        return new MethodDetailsModel(m.description, items(g), ImmutableList.copyOf(m.procedure), image(g.image));
    }

    private boolean needsCalibration(Method m) {
        synchronized (lock) {
            return m.calibrations != null && !m.calibrations.isEmpty()
                    && !calibratedGeometries.getOrDefault(m.geometry, false);
        }
    }

    private MethodWorkflowInformationModel workflowInformation(Method m) {
        // The geometry the method needs, and whether it is the one installed.
        Geometry g = data.geometries.get(m.geometry);
        return new MethodWorkflowInformationModel(
                new GeometryInformationModel(m.geometry.equals(installedGeometry), items(g), image(g.image), g.gap,
                        g.trimGap, g.backoffDistance),
                needsCalibration(m), m.highTemperature);
    }

    private RheoGuideDtoBundleModel bundle() {
        ImmutableList.Builder<MethodDtoBundleModel> bundles = ImmutableList.builder();
        for (Method m : data.methods) {
            bundles.add(new MethodDtoBundleModel(methodModel(m), details(m), screen(m, "load"), screen(m, "trim"),
                    screen(m, "verify"), screen(m, "clean1"), screen(m, "clean2"), screen(m, "clean3"),
                    screen(m, "clean4"), screen(m, "reinstall")));
        }
        return new RheoGuideDtoBundleModel(bundles.build(), ImmutableList.copyOf(data.projects));
    }

    private GeometryCalibrationStatusModel notStartedCalibration(Method m) {
        ImmutableList.Builder<GeometryCalibrationModel> list = ImmutableList.builder();
        if (needsCalibration(m)) {
            for (String type : m.calibrations) {
                list.add(new GeometryCalibrationModel(CalibrationTypeEnum.valueOf(type), CalibrationStatusEnum.NotStarted, ""));
            }
        }
        return new GeometryCalibrationStatusModel(UUID.fromString(m.id), CalibrationStatusEnum.NotStarted, list.build());
    }

    // ---------------- handlers ----------------

    private void register(SendCommandsEnum command, Function<ImmutableList<Byte>, ICommandArguments> parse,
            Function<ICommandArguments, Object> answer) {
        commandProtocol.registerRequestHandler(command, new IRequestHandler() {
            @Override
            public int getTimeoutMs() {
                return REQUEST_TIMEOUT_MS;
            }

            @Override
            public Future<IRequestActionResponse> actionAsync(ICommandArguments args, int timeoutMs) {
                try {
                    return new CompletedFuture<>(new RequestActionResponse(reply(answer.apply(args))));
                } catch (Exception ex) {
                    return new CompletedFuture<>(new RequestActionResponse(new RequestActionError(1, ex.toString())));
                }
            }

            @Override
            public IDeserializeRequestArgumentResponse deserializeArguments(ImmutableList<Byte> bytes) {
                try {
                    return new DeserializeRequestArgumentResponse(bytes.isEmpty() ? (ICommandArguments) null : parse.apply(bytes));
                } catch (Exception ex) {
                    return new DeserializeRequestArgumentResponse(ex.toString());
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    private static UUID id(ICommandArguments args) {
        return ((MethodIdArgs) args).getMethodId();
    }

    private void registerHandlers() {
        Function<ImmutableList<Byte>, ICommandArguments> none = b -> null;
        Function<ImmutableList<Byte>, ICommandArguments> methodId = b -> JsonHelper.deserialize(b, MethodIdArgs.class);

        register(SendCommandsEnum.GetRheoGuideDtoBundle, none, a -> bundle());
        register(SendCommandsEnum.GetMethods, none, a -> {
            List<MethodModel> list = new ArrayList<>();
            for (Method m : data.methods) {
                list.add(methodModel(m));
            }
            return list;
        });
        register(SendCommandsEnum.GetMethodDetails, methodId, a -> details(method(id(a))));
        register(SendCommandsEnum.GetMethodWorkflowInformation, methodId, a -> {
            currentMethodId = id(a);
            return workflowInformation(method(currentMethodId));
        });
        register(SendCommandsEnum.GetProjects, none, a -> data.projects);
        register(SendCommandsEnum.GetOperators, none, a -> getOperators());
        register(SendCommandsEnum.AddOperator, b -> JsonHelper.deserialize(b, NameArgs.class), a -> {
            String name = ((NameArgs) a).getOperatorName();
            if (name.isEmpty()) {
                throw new IllegalArgumentException("empty operator name");
            }
            synchronized (lock) {
                if (!operators.contains(name)) {
                    operators.add(name);
                }
            }
            return true;
        });
        String[] screens = {"load", "trim", "verify", "clean1", "clean2", "clean3", "clean4", "reinstall"};
        SendCommandsEnum[] screenCommands = {SendCommandsEnum.GetLoadSampleWorkflow, SendCommandsEnum.GetTrimSampleWorkflow,
                SendCommandsEnum.GetFinalSampleReviewWorkflow, SendCommandsEnum.GetClean1Workflow,
                SendCommandsEnum.GetClean2Workflow, SendCommandsEnum.GetClean3Workflow, SendCommandsEnum.GetClean4Workflow,
                SendCommandsEnum.GetReinstallGeometryWorkflow};
        for (int i = 0; i < screens.length; i++) {
            final String name = screens[i];
            register(screenCommands[i], methodId, a -> {
                SampleWorkflowModel s = screen(method(id(a)), name);
                return s != null ? s : new SampleWorkflowModel(null, "", "", null, "", false);
            });
        }
        register(SendCommandsEnum.GetRequiredCalibration, none, a -> {
            synchronized (lock) {
                Method m = method(currentMethodId);
                if (calibration == null || !calibration.getMethodId().equals(currentMethodId)) {
                    calibration = notStartedCalibration(m);
                }
                return calibration;
            }
        });
        register(SendCommandsEnum.StartCalibration, methodId, a -> {
            synchronized (lock) {
                calibration = notStartedCalibration(method(id(a)));
                calibrationPaused = false;
            }
            runs.submit(this::runCalibration);
            return true;
        });
        register(SendCommandsEnum.PauseCalibration, none, a -> {
            calibrationPaused = true;
            synchronized (lock) {
                return calibration;
            }
        });
        register(SendCommandsEnum.ResumeCalibration, b -> GeometryCalibrationStatusCommandArguments.deserialize(b), a -> {
            calibrationPaused = false;
            runs.submit(this::runCalibration);
            return true;
        });
        register(SendCommandsEnum.StartMethod, b -> JsonHelper.deserialize(b, StartMethodArgs.class), a -> {
            StartMethodArgs start = (StartMethodArgs) a;
            lastStart = start;
            Method m = method(start.getMethodId());
            runs.submit(() -> runMethod(m));
            return new StartMethodModel(true, new Date());
        });
    }

    // ---------------- runs ----------------

    private void sendCalibrationStatus(CalibrationStatusEnum overall, int index, CalibrationStatusEnum itemStatus) {
        GeometryCalibrationStatusCommandArguments status;
        synchronized (lock) {
            ImmutableList.Builder<GeometryCalibrationModel> list = ImmutableList.builder();
            ImmutableList<GeometryCalibrationModel> items = calibration.getGeometryCalibrationList();
            for (int i = 0; i < items.size(); i++) {
                GeometryCalibrationModel item = items.get(i);
                list.add(i == index ? new GeometryCalibrationModel(item.getType(), itemStatus, item.getFooter()) : item);
            }
            calibration = new GeometryCalibrationStatusCommandArguments(calibration.getMethodId(), overall, list.build());
            status = (GeometryCalibrationStatusCommandArguments) calibration;
        }
        try {
            commandProtocol.sendCommandAsync(RequestCommandsEnum.CalibrationStatus, status, REQUEST_TIMEOUT_MS).get();
        } catch (Exception ex) {
            System.err.println("pc master: calibration status not delivered: " + ex);
        }
    }

    /** Runs the calibration items not completed yet, one step each, until done or paused. */
    private void runCalibration() {
        try {
            int count;
            synchronized (lock) {
                count = calibration.getGeometryCalibrationList().size();
            }
            for (int i = 0; i < count; i++) {
                CalibrationStatusEnum itemStatus;
                synchronized (lock) {
                    itemStatus = calibration.getGeometryCalibrationList().get(i).getStatus();
                }
                if (itemStatus == CalibrationStatusEnum.Completed) {
                    continue;
                }
                sendCalibrationStatus(CalibrationStatusEnum.Processing, i, CalibrationStatusEnum.Processing);
                Thread.sleep(data.calibrationStepSeconds * 1000L);
                if (calibrationPaused) {
                    sendCalibrationStatus(CalibrationStatusEnum.Paused, i, CalibrationStatusEnum.Paused);
                    return;
                }
                sendCalibrationStatus(CalibrationStatusEnum.Processing, i, CalibrationStatusEnum.Completed);
            }
            String geometry;
            synchronized (lock) {
                geometry = method(calibration.getMethodId()).geometry;
                calibratedGeometries.put(geometry, true);
            }
            sendCalibrationStatus(CalibrationStatusEnum.Completed, -1, null);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    private void runMethod(Method m) {
        try {
            Thread.sleep(m.runSeconds * 1000L);
            ImmutableList.Builder<ResultModel> results = ImmutableList.builder();
            for (Result r : m.results) {
                results.add(new ResultModel(r.name, r.actual >= r.minimum && r.actual <= r.maximum, r.minimum, r.maximum,
                        r.actual, r.decimals, r.unit));
            }
            MethodResultsCommandArguments args = new MethodResultsCommandArguments(MethodRunStatus.valueOf(m.runStatus),
                    "C:\\Data\\RheoGuide\\" + m.name + ".tri", results.build(), m.cleaningTemperatureWarning);
            commandProtocol.sendCommandAsync(RequestCommandsEnum.MethodResults, args, REQUEST_TIMEOUT_MS).get();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        } catch (Exception ex) {
            System.err.println("pc master: method results not delivered: " + ex);
        }
    }
}
