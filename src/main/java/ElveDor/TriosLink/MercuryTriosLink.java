/*
 * Adapts a command protocol to the link interface the rest of the program uses. Each ...Async call
 * turns a command id, optional arguments and a result type into a call to callTrios, which runs
 * the request and reply on a shared thread pool and turns the JSON reply into the result. A
 * RheoGuide DTO bundle, loaded when getMethodsAsync finds no cache, holds methods, projects and
 * per-method bundles. Method details, projects and the sample, trim, review, cleaning and
 * reinstall screens come from that cache when it has them and from the remote side otherwise.
 * Geometry gap, trim gap and backoff distance are copied from the method workflow information
 * reply and filled into cached screens that ask for them. start, which the constructor calls,
 * clears the caches and subscribes to the protocol's connection event; stop clears them and
 * unsubscribes.
 */
package ElveDor.TriosLink;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.GeometryCalibration.GeometryCalibrationStatusModel;
import Dcr.Communication.TriosLink.Models.GeometryInformation.GeometryInformationModel;
import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Communication.TriosLink.Models.MethodDtoBundleModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.MethodSelect.MethodFilterModel;
import Dcr.Communication.TriosLink.Models.MethodWorkflowInformationModel;
import Dcr.Communication.TriosLink.Models.RheoGuideDtoBundleModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Communication.TriosLink.Models.SampleWorkflowModel;
import Dcr.Communication.TriosLink.Models.StartMethod.StartMethodModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.DcrException;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.Event;
import Dcr.Shared.ICallableWithParameter;
import Dcr.Shared.IEvent;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.Shared.JsonHelper.JsonHelper;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

import ElveDor.CommandProtocol.ICommandArguments;
import ElveDor.CommandProtocol.ICommandProtocol;
import ElveDor.CommandProtocol.Models.CommandProtocolSendCommandResponse;
import ElveDor.TriosLink.Models.CalibrationStatus.GeometryCalibrationStatusCommandArguments;
import ElveDor.TriosLink.Models.CalibrationStatus.ICalibrationStatusRequestHandler;
import ElveDor.TriosLink.Models.GeometryInformation.IGeometryChangedRequestHandler;
import ElveDor.TriosLink.Models.MethodIdArgs;
import ElveDor.TriosLink.Models.MethodResults.IMethodResultStatusRequestHandler;
import ElveDor.TriosLink.Models.NameArgs;
import ElveDor.TriosLink.Models.StartMethod.StartMethodArgs;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Holds UI selection state in fields that are each read and written under one lock, and sends each
 * request to the remote side on a background thread, returning a Future for it.
 */
public class MercuryTriosLink implements IMercuryTriosLink {

    /**
     * One cached pool is shared by every instance, so each callTrios request gets its own pooled
     * thread, and a blocking wait in one request does not hold up the others.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Wait time used by the public non-instrumented calls for the reply to a sent command; the
     * constructor checks it against 0 before storing it.
     */
    private final int defaultTimeoutMS;
    /**
     * Every command sent and every request handler registered passes through this protocol; its
     * connection event is re-raised through isConnectedChanged while the link is started.
     */
    private final ICommandProtocol<SendCommandsEnum, RequestCommandsEnum> commandProtocol;
    private final IDcrLogger logger;

    /**
     * Events exposed to listeners through the getters below; in this class only isConnectedChanged
     * is raised, by connectionChangedEventHandler.
     */
    private final IEvent<ITriosLink, GeometryCalibrationStatusModel> calibrationStatusChanged;
    private final IEvent<ITriosLink, MethodResultsModel> methodResultChanged;
    private final IEvent<ITriosLink, Boolean> isConnectedChanged;
    private final IEvent<ITriosLink, Object> geometryChanged;

    /**
     * Kept in a field so that stop can remove the same handler instance that start added.
     */
    private final IEventHandler<ICommandProtocol, Boolean> connectionChangedEventHandler;

    /**
     * Lock object for the selection setters and getters, resetSelectedSampleName, start and stop.
     */
    private final Object synchronizer;

    /**
     * Selection and run state set and read by callers; this class stores these values and does not
     * act on them.
     */
    private volatile MethodModel selectedMethod;
    private volatile SampleInformationModel sampleInformationModel;
    private volatile MethodResultsModel methodResults;
    private volatile Date startTime;
    private volatile long elapsedTime;
    private volatile ImmutableMap<GeometryValidationItem, String> geometry;
    private volatile ImageId geometryImageId;
    private volatile boolean isGeometryRemoved;

    /**
     * Cache filled by ensureRemoteDataLoaded from the DTO bundle, keyed by method id; start and
     * stop set it back to null so the next getMethodsAsync reloads it.
     */
    private volatile ImmutableMap<UUID, MethodDtoBundleModel> methodDtoBundles;
    private volatile ImmutableList<MethodModel> methods;

    /**
     * Set as a side effect of getMethodWorkflowInformationAsync and read by getCachedWorkflow when
     * a cached screen asks for a geometry value.
     */
    private volatile double installedGeometryGap;
    private volatile double installedGeometryTrimGap;
    private volatile double installedGeometryBackoffDistance;

    /**
     * Project names from the same bundle; start and stop do not clear this field, so
     * getProjectsAsync can return the list from before a restart.
     */
    private volatile ImmutableList<String> projects;

    /**
     * Field initializers run before this body, so stopped is already true when the start call at
     * the end runs, and that call subscribes to the protocol and marks the link started.
     */
    public MercuryTriosLink(int defaultTimeoutMS, ICommandProtocol<SendCommandsEnum, RequestCommandsEnum> commandProtocol, IDcrLogger logger) {
        this.defaultTimeoutMS = ArgumentHelper.throwIfLessThan(defaultTimeoutMS, 0, "defaultTimeoutMS");
        this.commandProtocol = ArgumentHelper.throwIfNull(commandProtocol, "commandProtocol");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        this.calibrationStatusChanged = new Event<>();
        this.methodResultChanged = new Event<>();
        this.isConnectedChanged = new Event<>();
        this.synchronizer = new Object();

        this.geometryChanged = new Event<>();

        //initialize to NaN until geometry information is received
        this.installedGeometryTrimGap = Double.NaN;
        this.installedGeometryGap = Double.NaN;
        this.installedGeometryBackoffDistance = Double.NaN;

        // Re-raises the protocol's connection change with this link as the source, so listeners
        // see the link rather than the protocol.
        this.connectionChangedEventHandler = new IEventHandler<ICommandProtocol, Boolean>() {
            @Override
            public void handleEvent(ICommandProtocol source, Boolean isConnected) {
                isConnectedChanged.invoke(MercuryTriosLink.this, isConnected);
            }
        };

        // Called here so a new link is subscribed to connection changes without a separate start
        // call.
        start();
    }

    @Override
    public IEvent<ITriosLink, Boolean> getIsConnectedChanged() {
        return isConnectedChanged;
    }

    @Override
    public final IEvent<ITriosLink, GeometryCalibrationStatusModel> getCalibrationStatusChanged() {
        return calibrationStatusChanged;
    }

    @Override
    public IEvent<ITriosLink, MethodResultsModel> getMethodResultsChanged() {
        return methodResultChanged;
    }

    @Override
    public IEvent<ITriosLink, Object> getGeometryChanged(){
        return geometryChanged;
    }

    /**
     * Reads the protocol's state on each call; nothing is cached here.
     */
    @Override
    public Boolean getIsConnected() {
        return commandProtocol.getIsConnected();
    }

    @Override
    public void setSelectedMethod(MethodModel methodModel) {
        synchronized (synchronizer) {
            this.selectedMethod = methodModel;
        }
    }

    /**
     * Copies the field under the lock and returns the copy; the getters below for geometry, image
     * id, sample information, results, start time, elapsed time and the removed flag work the same
     * way.
     */
    @Override
    public MethodModel getSelectedMethod() {
        MethodModel selectedMethod;
        synchronized (synchronizer) {
            selectedMethod = this.selectedMethod;
        }
        return selectedMethod;
    }

    @Override
    public void setGeometry(ImmutableMap<GeometryValidationItem, String> geometry) {
        synchronized (synchronizer) {
            this.geometry = geometry;
        }
    }

    @Override
    public ImmutableMap<GeometryValidationItem, String> getGeometry() {
        ImmutableMap<GeometryValidationItem, String> geometry;
        synchronized (synchronizer) {
            geometry = this.geometry;
        }
        return geometry;
    }

    @Override
    public void setGeometryImageId(ImageId geometryImageId) {
        synchronized (synchronizer) {
            this.geometryImageId = geometryImageId;
        }
    }

    @Override
    public ImageId getGeometryImageId() {
        ImageId geometryImageId;
        synchronized (synchronizer) {
            geometryImageId = this.geometryImageId;
        }
        return geometryImageId;
    }

    @Override
    public void setSelectedSampleInformation(SampleInformationModel sampleInformationModel) {
        synchronized (synchronizer) {
            this.sampleInformationModel = sampleInformationModel;
        }
    }

    @Override
    public SampleInformationModel getSelectedSampleInformation() {
        SampleInformationModel sampleInformationModel;
        synchronized (synchronizer) {
            sampleInformationModel = this.sampleInformationModel;
        }
        return sampleInformationModel;
    }

    /**
     * Keeps project and operator and blanks only the sample name, by building a new model with an
     * empty name. Read and replace happen under one lock, so a concurrent
     * setSelectedSampleInformation cannot land between them. A null model is left as it is.
     */
    @Override
    public void resetSelectedSampleName() {
        synchronized (synchronizer) {
            if (sampleInformationModel != null) {
                sampleInformationModel = new SampleInformationModel("", sampleInformationModel.getProjectName(), sampleInformationModel.getOperatorName());
            }
        }
    }

    @Override
    public void setMethodResults(MethodResultsModel methodResults) {
        synchronized (synchronizer) {
            this.methodResults = methodResults;
        }
    }

    @Override
    public MethodResultsModel getMethodResults() {
        MethodResultsModel methodResults;
        synchronized (synchronizer) {
            methodResults = this.methodResults;
        }
        return methodResults;
    }

    @Override
    public void setStartTime(Date startTime) {
        synchronized (synchronizer) {
            this.startTime = startTime;
        }
    }

    @Override
    public Date getStartTime() {
        Date startTime;
        synchronized (synchronizer) {
            startTime = this.startTime;
        }
        return startTime;
    }

    /**
     * The lock keeps a concurrent getElapsedTime from seeing a partly written long.
     */
    @Override
    public void setElapsedTime(long elapsedTime) {
        synchronized (synchronizer) {
            this.elapsedTime = elapsedTime;
        }
    }

    @Override
    public long getElapsedTime() {
        long elapsedTime;
        synchronized (synchronizer) {
            elapsedTime = this.elapsedTime;
        }
        return elapsedTime;
    }

    @Override
    public void setIsGeometryRemoved(boolean isGeometryRemoved) {
        synchronized (synchronizer) {
            this.isGeometryRemoved = isGeometryRemoved;
        }
    }

    @Override
    public boolean getIsGeometryRemoved() {
        boolean isGeometryRemoved;
        synchronized (synchronizer) {
            isGeometryRemoved = this.isGeometryRemoved;
        }
        return isGeometryRemoved;
    }

    /**
     * Same as passing false for forceReload, so a cache that is already loaded is reused.
     */
    @Override
    public Future<ImmutableList<MethodModel>> getMethodsAsync(MethodFilterModel filterModel) {
        return getMethodsAsync(filterModel, false);
    }

    /**
     * Blocks the calling thread until the bundle is loaded, when a load is needed, and only then
     * wraps the cached list in an already completed Future. If methods is still null it yields an
     * empty list instead of null. A failed load throws DcrException on the calling thread instead
     * of through the Future.
     */
    @Override
    public Future<ImmutableList<MethodModel>> getMethodsAsync(MethodFilterModel filterModel, boolean forceReload) {
        ensureRemoteDataLoaded(filterModel, forceReload);
        return new CompletedFuture<>(methods != null ? methods : ImmutableList.<MethodModel>of());
    }

    /**
     * Sends GetMethods with no arguments on the call path with a 60 second send timeout and
     * timeoutMS for the reply; the two callbacks let a caller see the protocol response and the
     * raw reply bytes.
     */
    public Future<ImmutableList<MethodModel>> instrumentedGetMethodsAsync(final MethodFilterModel filterModel, int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ICommandArguments arguments = null;
        return callTrios("instrumentedGetMethodsAsync",
                SendCommandsEnum.GetMethods,
                arguments,
                commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                timeoutMS,
                commandProtocol,
                new TypeToken<ImmutableList<MethodModel>>() {
                },
                logger);
    }

    /**
     * A method present in the bundle cache is answered at once from its cached details; otherwise
     * the details are requested remotely with the default timeout and no callbacks.
     */
    @Override
    public Future<MethodDetailsModel> getMethodDetailsAsync(UUID methodId) {
        return methodDtoBundles != null && methodDtoBundles.containsKey(methodId)
                ? new CompletedFuture<>(methodDtoBundles.get(methodId).getMethodDetails())
                : instrumentedGetMethodDetailsAsync(methodId, defaultTimeoutMS, null, null);
    }

    /**
     * methodId must not be null; it is sent as MethodIdArgs and the reply is read as a
     * MethodDetailsModel.
     */
    public Future<MethodDetailsModel> instrumentedGetMethodDetailsAsync(UUID methodId, int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ArgumentHelper.throwIfNull(methodId, "methodId");
        ICommandArguments arguments = new MethodIdArgs(methodId);
        return callTrios("instrumentedGetMethodDetailsAsync",
                SendCommandsEnum.GetMethodDetails,
                arguments,
                commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                timeoutMS,
                commandProtocol,
                new TypeToken<MethodDetailsModel>() {
                },
                logger);
    }

    /**
     * Never uses the cache, so each call fetches the workflow information again and refreshes the
     * installed geometry values.
     */
    @Override
    public Future<MethodWorkflowInformationModel> getMethodWorkflowInformationAsync(UUID methodId) {
        return instrumentedGetMethodWorkflowInformationAsync(methodId, defaultTimeoutMS, null, null);
    }

    /**
     * Uses the ten-argument callTrios directly, with a 60000 ms send timeout and timeoutMS as the
     * wait for the reply, so it can run code on the reply before returning it.
     */
    public Future<MethodWorkflowInformationModel> instrumentedGetMethodWorkflowInformationAsync(UUID methodId, int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {

        ArgumentHelper.throwIfNull(methodId, "methodId");
        ICommandArguments arguments = new MethodIdArgs(methodId);
        final TypeToken<MethodWorkflowInformationModel> typeToken = new TypeToken<MethodWorkflowInformationModel>() {
        };
        return callTrios("instrumentedGetMethodWorkflowInformationAsync",
                SendCommandsEnum.GetMethodWorkflowInformation,
                arguments,
                commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                60000,
                timeoutMS,
                commandProtocol,
                logger,
                new ICallableWithParameter<MethodWorkflowInformationModel, CommandProtocolSendCommandResponse>() {
                    @Override
                    public MethodWorkflowInformationModel call(CommandProtocolSendCommandResponse sendCommandResponse) {
                        // Runs on the pool thread. Besides returning the workflow information, it
                        // stores the geometry gap, trim gap and backoff distance that
                        // getCachedWorkflow later fills into cached screens; until this has run
                        // once, those values stay NaN.
                        MethodWorkflowInformationModel workflowInformation = JsonHelper.<MethodWorkflowInformationModel>deserializeGenerics(sendCommandResponse.getData(), typeToken);
                        GeometryInformationModel geometryInformation = workflowInformation.getGeometry();
                        MercuryTriosLink.this.installedGeometryGap = geometryInformation.getGeometryGap();
                        MercuryTriosLink.this.installedGeometryTrimGap = geometryInformation.getTrimGap();
                        MercuryTriosLink.this.installedGeometryBackoffDistance = geometryInformation.getBackoffDistance();
                        return workflowInformation;
                    }
                });
    }

    /**
     * Asks the remote side which geometry calibrations are required, with no arguments and the
     * default timeout.
     */
    @Override
    public Future<GeometryCalibrationStatusModel> getRequiredGeometryCalibrationsAsync() {
        return instrumentedGetRequiredGeometryCalibrationsAsync(defaultTimeoutMS, null, null);
    }

    public Future<GeometryCalibrationStatusModel> instrumentedGetRequiredGeometryCalibrationsAsync(int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ICommandArguments arguments = null;
        return callTrios("instrumentedGetRequiredGeometryCalibrationsAsync",
                SendCommandsEnum.GetRequiredCalibration,
                arguments, commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                timeoutMS,
                commandProtocol,
                new TypeToken<GeometryCalibrationStatusModel>() {
                },
                logger);
    }

    /**
     * Sends StartCalibration for the given method id; the Future holds the Boolean parsed from the
     * reply.
     */
    @Override
    public Future<Boolean> startCalibrationAsync(UUID methodId) {
        return instrumentedStartCalibrationAsync(methodId, defaultTimeoutMS, null, null);
    }

    /**
     * No null check on methodId here, unlike the workflow and details methods.
     */
    public Future<Boolean> instrumentedStartCalibrationAsync(UUID methodId, int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ICommandArguments arguments = new MethodIdArgs(methodId);
        return callTrios("instrumentedStartCalibrationAsync",
                SendCommandsEnum.StartCalibration,
                arguments,
                commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                timeoutMS,
                commandProtocol,
                new TypeToken<Boolean>() {
                },
                logger);
    }

    /**
     * Sends PauseCalibration with no arguments and the default timeout.
     */
    @Override
    public Future<Boolean> pauseCalibrationAsync() {
        return instrumentedPauseCalibrationAsync(defaultTimeoutMS, null, null);
    }

    public Future<Boolean> instrumentedPauseCalibrationAsync(int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ICommandArguments arguments = null;
        return callTrios("instrumentedPauseCalibrationAsync",
                SendCommandsEnum.PauseCalibration,
                arguments,
                commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                timeoutMS,
                commandProtocol,
                new TypeToken<GeometryCalibrationStatusModel>() {
                },
                logger);
    }

    /**
     * Sends the given calibration status back with ResumeCalibration; the reply is read as a
     * Boolean.
     */
    @Override
    public Future<Boolean> resumeCalibrationAsync(GeometryCalibrationStatusModel geometryCalibrationStatus) {
        return instrumentedResumeCalibrationAsync(geometryCalibrationStatus, defaultTimeoutMS, null, null);
    }

    public Future<Boolean> instrumentedResumeCalibrationAsync(GeometryCalibrationStatusModel geometryCalibrationStatus, int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        // The status must not be null; it is wrapped in GeometryCalibrationStatusCommandArguments
        // as the command's payload.
        ArgumentHelper.throwIfNull(geometryCalibrationStatus, "geometryCalibrationStatus");
        ICommandArguments arguments = new GeometryCalibrationStatusCommandArguments(geometryCalibrationStatus);
        return callTrios("instrumentedResumeCalibrationAsync",
                SendCommandsEnum.ResumeCalibration,
                arguments,
                commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                timeoutMS,
                commandProtocol,
                new TypeToken<Boolean>() {
                },
                logger);
    }

    /**
     * Serves the cached project list from the last bundle load when there is one; a remote fetch
     * does not store its result in projects, so the next call without a loaded bundle asks again.
     */
    @Override
    public Future<ImmutableList<String>> getProjectsAsync() {
        return projects != null
                ? new CompletedFuture<>(projects)
                : instrumentedGetProjectsAsync(defaultTimeoutMS, null, null);
    }

    /**
     * Sends GetProjects with no arguments and reads the reply as a list of strings.
     */
    public Future<ImmutableList<String>> instrumentedGetProjectsAsync(int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ICommandArguments arguments = null;
        return callTrios("instrumentedGetProjectsAsync", SendCommandsEnum.GetProjects, arguments, commandProtocolSendCommandResponseCallback, rawBytesReturnedCallback, timeoutMS, commandProtocol, new TypeToken<ImmutableList<String>>() {
        }, logger);
    }

    /**
     * Never cached; each call fetches the operator list with the default timeout.
     */
    @Override
    public Future<ImmutableList<String>> getOperatorsAsync() {
        return instrumentedGetOperatorsAsync(defaultTimeoutMS, null, null);
    }

    public Future<ImmutableList<String>> instrumentedGetOperatorsAsync(int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ICommandArguments arguments = null;
        return callTrios("instrumentedGetOperatorsAsync", SendCommandsEnum.GetOperators, arguments, commandProtocolSendCommandResponseCallback, rawBytesReturnedCallback, timeoutMS, commandProtocol, new TypeToken<ImmutableList<String>>() {
        }, logger);
    }

    @Override
    public Future<Boolean> addOperatorAsync(String operatorName) {
        return instrumentedAddOperatorAsync(operatorName, defaultTimeoutMS, null, null);
    }

    /**
     * The operator name is sent as NameArgs, and the reply is read as a Boolean.
     */
    public Future<Boolean> instrumentedAddOperatorAsync(String operatorName, int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ICommandArguments arguments = new NameArgs(operatorName);
        return callTrios("instrumentedAddOperatorAsync", SendCommandsEnum.AddOperator, arguments, commandProtocolSendCommandResponseCallback, rawBytesReturnedCallback, timeoutMS, commandProtocol, new TypeToken<Boolean>() {
                }, logger
        );
    }

    /**
     * Entry point using the default timeout and no callbacks; see the instrumented variant for the
     * cache lookup.
     */
    @Override
    public Future<SampleWorkflowModel> getLoadSampleWorkflowAsync(UUID methodId) {
        return instrumentedGetLoadSampleWorkflowAsync(methodId, defaultTimeoutMS, null, null);
    }

    /**
     * methodId must not be null. A method present in the bundle cache is answered from its load
     * screen, with backoff distance filled in when the screen asks for a geometry value; otherwise
     * GetLoadSampleWorkflow is sent.
     */
    public Future<SampleWorkflowModel> instrumentedGetLoadSampleWorkflowAsync(UUID methodId, int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ArgumentHelper.throwIfNull(methodId, "methodId");
        // A null result means the method is not in the cache, which is the only case that goes on
        // to the remote call.
        Future<SampleWorkflowModel> result = getCachedWorkflow(methodId, SendCommandsEnum.GetLoadSampleWorkflow);
        if (result != null) {
            return result;
        }
        ICommandArguments arguments = new MethodIdArgs(methodId);
        return callTrios(
                "instrumentedGetLoadSampleWorkflowAsync",
                SendCommandsEnum.GetLoadSampleWorkflow,
                arguments,
                commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                timeoutMS,
                commandProtocol,
                new TypeToken<SampleWorkflowModel>() {
                },
                logger
        );
    }

    /**
     * Entry point using the default timeout and no callbacks.
     */
    @Override
    public Future<SampleWorkflowModel> getTrimSampleWorkflowAsync(UUID methodId) {
        return instrumentedGetTrimSampleWorkflowAsync(methodId, defaultTimeoutMS, null, null);
    }

    /**
     * Same cache-first pattern as the load screen, but the cached trim screen takes the installed
     * trim gap rather than the backoff distance.
     */
    public Future<SampleWorkflowModel> instrumentedGetTrimSampleWorkflowAsync(UUID methodId, int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ArgumentHelper.throwIfNull(methodId, "methodId");
        Future<SampleWorkflowModel> result = getCachedWorkflow(methodId, SendCommandsEnum.GetTrimSampleWorkflow);
        if (result != null) {
            return result;
        }
        ICommandArguments arguments = new MethodIdArgs(methodId);
        return callTrios("instrumentedGetTrimSampleWorkflowAsync",
                SendCommandsEnum.GetTrimSampleWorkflow,
                arguments,
                commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                timeoutMS,
                commandProtocol,
                new TypeToken<SampleWorkflowModel>() {
                },
                logger);
    }

    /**
     * Entry point using the default timeout and no callbacks.
     */
    @Override
    public Future<SampleWorkflowModel> getFinalSampleReviewWorkflowAsync(UUID methodId) {
        return instrumentedGetFinalSampleReviewWorkflowAsync(methodId, defaultTimeoutMS, null, null);
    }

    /**
     * Cache-first as above; the cached verify screen takes the installed geometry gap, the only
     * screen that does.
     */
    public Future<SampleWorkflowModel> instrumentedGetFinalSampleReviewWorkflowAsync(UUID methodId, int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ArgumentHelper.throwIfNull(methodId, "methodId");
        Future<SampleWorkflowModel> result = getCachedWorkflow(methodId, SendCommandsEnum.GetFinalSampleReviewWorkflow);
        if (result != null) {
            return result;
        }
        ICommandArguments arguments = new MethodIdArgs(methodId);
        return callTrios("instrumentedGetFinalSampleReviewWorkflowAsync",
                SendCommandsEnum.GetFinalSampleReviewWorkflow,
                arguments,
                commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                timeoutMS,
                commandProtocol,
                new TypeToken<SampleWorkflowModel>() {
                },
                logger);
    }

    /**
     * Forwards all four values with the default timeout; none of them is checked for null here.
     */
    @Override
    public Future<StartMethodModel> startMethodAsync(UUID methodId, String sampleName, String projectName, String operatorName) {
        return instrumentedStartMethodAsync(methodId, sampleName, projectName, operatorName, defaultTimeoutMS, null, null);
    }

    /**
     * The method id and the sample, project and operator names go into one StartMethodArgs
     * payload, and the reply is read as a StartMethodModel.
     */
    public Future<StartMethodModel> instrumentedStartMethodAsync(UUID methodId, String sampleName, String projectName, String operatorName, int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ICommandArguments arguments = new StartMethodArgs( methodId, sampleName, projectName, operatorName);
        return callTrios("instrumentedStartMethodAsync",
                SendCommandsEnum.StartMethod,
                arguments,
                commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                timeoutMS,
                commandProtocol,
                new TypeToken<StartMethodModel>() {
                },
                logger);
    }

    /**
     * Entry point using the default timeout and no callbacks.
     */
    @Override
    public Future<SampleWorkflowModel> getClean1WorkflowAsync(UUID methodId) {

        return instrumentedGetClean1WorkflowAsync(methodId, defaultTimeoutMS, null, null);
    }

    /**
     * Cache-first; the cached first cleaning screen takes the backoff distance, as do the other
     * cleaning screens and the reinstall screen.
     */
    public Future<SampleWorkflowModel> instrumentedGetClean1WorkflowAsync(UUID methodId, int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ArgumentHelper.throwIfNull(methodId, "methodId");
        Future<SampleWorkflowModel> result = getCachedWorkflow(methodId, SendCommandsEnum.GetClean1Workflow);
        if (result != null) {
            return result;
        }
        ICommandArguments arguments = new MethodIdArgs(methodId);
        return callTrios("instrumentedGetClean1WorkflowAsync",
                SendCommandsEnum.GetClean1Workflow,
                arguments,
                commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                timeoutMS,
                commandProtocol,
                new TypeToken<SampleWorkflowModel>() {
                },
                logger);
    }

    /**
     * Entry point using the default timeout and no callbacks.
     */
    @Override
    public Future<SampleWorkflowModel> getClean2WorkflowAsync(UUID methodId) {
        return instrumentedGetClean2WorkflowAsync(methodId, defaultTimeoutMS, null, null);
    }

    /**
     * Cache-first; on a cache miss GetClean2Workflow is sent with the method id.
     */
    public Future<SampleWorkflowModel> instrumentedGetClean2WorkflowAsync(UUID methodId, int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ArgumentHelper.throwIfNull(methodId, "methodId");
        Future<SampleWorkflowModel> result = getCachedWorkflow(methodId, SendCommandsEnum.GetClean2Workflow);
        if (result != null) {
            return result;
        }
        ICommandArguments arguments = new MethodIdArgs(methodId);
        return callTrios("instrumentedGetClean2WorkflowAsync",
                SendCommandsEnum.GetClean2Workflow,
                arguments,
                commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                timeoutMS,
                commandProtocol,
                new TypeToken<SampleWorkflowModel>() {
                },
                logger);
    }

    /**
     * Entry point using the default timeout and no callbacks.
     */
    @Override
    public Future<SampleWorkflowModel> getClean3WorkflowAsync(UUID methodId) {
        return instrumentedGetClean3WorkflowAsync(methodId, defaultTimeoutMS, null, null);
    }

    /**
     * Cache-first; on a cache miss GetClean3Workflow is sent with the method id.
     */
    public Future<SampleWorkflowModel> instrumentedGetClean3WorkflowAsync(UUID methodId, int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ArgumentHelper.throwIfNull(methodId, "methodId");
        Future<SampleWorkflowModel> result = getCachedWorkflow(methodId, SendCommandsEnum.GetClean3Workflow);
        if (result != null) {
            return result;
        }
        ICommandArguments arguments = new MethodIdArgs(methodId);
        return callTrios("instrumentedGetClean3WorkflowAsync",
                SendCommandsEnum.GetClean3Workflow,
                arguments,
                commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                timeoutMS,
                commandProtocol,
                new TypeToken<SampleWorkflowModel>() {
                },
                logger);
    }

    /**
     * Entry point using the default timeout and no callbacks.
     */
    @Override
    public Future<SampleWorkflowModel> getClean4WorkflowAsync(UUID methodId) {
        return instrumentedGetClean4WorkflowAsync(methodId, defaultTimeoutMS, null, null);
    }

    /**
     * Cache-first; on a cache miss GetClean4Workflow is sent with the method id.
     */
    public Future<SampleWorkflowModel> instrumentedGetClean4WorkflowAsync(UUID methodId, int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ArgumentHelper.throwIfNull(methodId, "methodId");
        Future<SampleWorkflowModel> result = getCachedWorkflow(methodId, SendCommandsEnum.GetClean4Workflow);
        if (result != null) {
            return result;
        }
        ICommandArguments arguments = new MethodIdArgs(methodId);
        return callTrios("instrumentedGetClean4WorkflowAsync",
                SendCommandsEnum.GetClean4Workflow,
                arguments,
                commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                timeoutMS,
                commandProtocol,
                new TypeToken<SampleWorkflowModel>() {
                },
                logger);
    }

    /**
     * Entry point using the default timeout and no callbacks.
     */
    @Override
    public Future<SampleWorkflowModel> getReinstallGeometryWorkflowAsync(UUID methodId) {
        return instrumentedGetReinstallGeometryWorkflowAsync(methodId, defaultTimeoutMS, null, null);
    }

    /**
     * Cache-first; on a cache miss GetReinstallGeometryWorkflow is sent with the method id, and a
     * cached screen takes the backoff distance.
     */
    public Future<SampleWorkflowModel> instrumentedGetReinstallGeometryWorkflowAsync(UUID methodId, int timeoutMS, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ArgumentHelper.throwIfNull(methodId, "methodId");
        Future<SampleWorkflowModel> result = getCachedWorkflow(methodId, SendCommandsEnum.GetReinstallGeometryWorkflow);
        if (result != null) {
            return result;
        }
        ICommandArguments arguments = new MethodIdArgs(methodId);
        return callTrios("instrumentedGetReinstallGeometryWorkflowAsync",
                SendCommandsEnum.GetReinstallGeometryWorkflow,
                arguments,
                commandProtocolSendCommandResponseCallback,
                rawBytesReturnedCallback,
                timeoutMS,
                commandProtocol,
                new TypeToken<SampleWorkflowModel>() {
                },
                logger);
    }

    /**
     * Result of a bundle load, read by ensureRemoteDataLoaded, which calls each of the three
     * getters once.
     */
    private interface IRheoGuideBundle {
        ImmutableMap<UUID, MethodDtoBundleModel> getBundle();

        ImmutableList<String> getProjects();

        ImmutableList<MethodModel> getMethods();
    }

    /**
     * Loads when a reload is forced or when either of the two caches is null, for example after
     * start or stop cleared them. The three fields are assigned one after another without the
     * lock, so a concurrent reader may briefly see a new bundle map next to the old method list.
     */
    private void ensureRemoteDataLoaded(MethodFilterModel filterModel, boolean forceReload) {
        try {
            if (forceReload || methods == null || methodDtoBundles == null) {
                // Blocks until the reply arrives or its receive timeout of 240000 ms passes,
                // because the callers return a completed Future built from the cache.
                IRheoGuideBundle bundle = instrumentedGetRheoGuideDtoBundleAsync(filterModel, null, null).get();
                methodDtoBundles = bundle.getBundle();
                projects = bundle.getProjects();
                methods = bundle.getMethods();
            }
        } catch (Exception ex) {
            // Interruptions, timeouts and remote error replies all reach the caller as
            // DcrException wrapping the cause.
            throw new DcrException(ex);
        }
    }

    /**
     * Sends GetRheoGuideDtoBundle with no arguments; filterModel does not go into the command.
     * Send and receive timeouts are fixed at 120000 and 240000 ms rather than defaultTimeoutMS,
     * because the bundle carries every method at once.
     */
    private Future<IRheoGuideBundle> instrumentedGetRheoGuideDtoBundleAsync(
            final MethodFilterModel filterModel, IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback, IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback) {
        ICommandArguments arguments = null;
        final TypeToken typeToken = new TypeToken<RheoGuideDtoBundleModel>() {
        };
        // The reply is parsed on the pool thread into a list in bundle order and a map keyed by
        // each method's id.
        return callTrios("instrumentedGetRheoGuideDtoBundleAsync", SendCommandsEnum.GetRheoGuideDtoBundle, arguments, commandProtocolSendCommandResponseCallback, rawBytesReturnedCallback, 120000, 240000, commandProtocol, logger, new ICallableWithParameter<IRheoGuideBundle, CommandProtocolSendCommandResponse>() {
            @Override
            public IRheoGuideBundle call(CommandProtocolSendCommandResponse sendCommandResponse) {
                final RheoGuideDtoBundleModel localResult = JsonHelper.<RheoGuideDtoBundleModel>deserializeGenerics(sendCommandResponse.getData(), typeToken);
                List<MethodModel> localMethods = new ArrayList<>();
                final Map<UUID, MethodDtoBundleModel> localMap = new HashMap<>();
                // For a bundle with methods A and B, the list becomes [A, B] and the map {idA:
                // bundleA, idB: bundleB}; a repeated method id keeps one list entry per
                // occurrence, but the map holds only the last bundle for it.
                for (MethodDtoBundleModel model : localResult.getMethodDtoBundles()) {
                    MethodModel method = model.getMethod();
                    localMethods.add(method);
                    localMap.put(method.getMethodId(), model);
                }
                // Each builder is created once for this reply and filled on the first call to its
                // getter, matching ensureRemoteDataLoaded's single use of each getter.
                final ImmutableList.Builder<MethodModel> listBuilder = ImmutableList.builder();
                final ImmutableMap.Builder<UUID, MethodDtoBundleModel> mapBuilder = ImmutableMap.builder();
                return new IRheoGuideBundle() {
                    @Override
                    public ImmutableMap<UUID, MethodDtoBundleModel> getBundle() {
                        return mapBuilder.putAll(localMap).build();
                    }

                    @Override
                    public ImmutableList<String> getProjects() {
                        return localResult.getProjects();
                    }

                    @Override
                    public ImmutableList<MethodModel> getMethods() {
                        return listBuilder.addAll(localMethods).build();
                    }
                };
            }
        });
    }

    /**
     * The protocol sends MethodResults requests from the remote side to this handler; the handler
     * registered last is the one that answers, if the protocol replaces earlier ones.
     */
    @Override
    public void registerGetMethodResultStatusHandler(IMethodResultStatusRequestHandler handler) {
        commandProtocol.registerRequestHandler(RequestCommandsEnum.MethodResults, handler);
    }

    /**
     * Sends CalibrationStatus requests from the remote side to the given handler.
     */
    @Override
    public void registerGetCalibrationStatusHandler(ICalibrationStatusRequestHandler handler) {
        commandProtocol.registerRequestHandler(RequestCommandsEnum.CalibrationStatus, handler);
    }

    /**
     * Sends GeometryChangedEvent requests from the remote side to the given handler.
     */
    @Override
    public void registerGetGeometryChangedHandler(IGeometryChangedRequestHandler handler){
        commandProtocol.registerRequestHandler(RequestCommandsEnum.GeometryChangedEvent, handler);
    }

    /**
     * Runs an optional instrumentation callback: a null callback is skipped, and an exception it
     * throws is logged and swallowed, so a faulty callback cannot fail the command it observes.
     */
    public static <Tdata> void callback(IRunnableWithParameter<Tdata> callback, Tdata data, IDcrLogger logger) {
        try {
            if (callback == null) {
                return;
            }
            callback.run(data);
        } catch (Exception ex) {
            logger.error(ex);
        }
    }

    /**
     * Always throws; the error in the response is read as a DetailedError to put its code and
     * detail into the DcrException message, with callersName naming the method that failed.
     */
    public static void throwException(String callersName, CommandProtocolSendCommandResponse commandSendResponse) {
        throw new DcrException(String.format(
                "TriosLink.%s() received command protocol send error response, errorCode: %s, errorDetail: '%s'",
                callersName, ((DetailedError) commandSendResponse.getError()).getCode(),
                ((DetailedError) commandSendResponse.getError()).getDetail()
        ));
    }

    /**
     * Convenience form that fixes the send timeout at 60000 ms, uses timeoutMS as the wait for the
     * reply, and turns the reply data into T using typeToken.
     */
    public static <T> Future<T> callTrios(final String callersName,
                                          final SendCommandsEnum commandId,
                                          ICommandArguments arguments,
                                          IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback,
                                          IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback,
                                          int timeoutMS,
                                          ICommandProtocol<SendCommandsEnum, RequestCommandsEnum> commandProtocol,
                                          final TypeToken typeToken,
                                          IDcrLogger logger) {
        // The raw TypeToken lets one helper serve every result type; nothing checks that T matches
        // the token, so the caller's declared Future type must agree with the token it passes.
        return callTrios(callersName, commandId, arguments, commandProtocolSendCommandResponseCallback, rawBytesReturnedCallback, 60000, timeoutMS, commandProtocol, logger, new ICallableWithParameter<T, CommandProtocolSendCommandResponse>() {
            @Override
            public T call(CommandProtocolSendCommandResponse sendCommandResponse) {
                return JsonHelper.<T>deserializeGenerics(sendCommandResponse.getData(), typeToken);
            }
        });
    }

    /**
     * Core request and reply: the returned Future completes once the command is sent, a reply
     * arrives, instrumentation has seen it and returnValueCallback has built the result. Any
     * exception thrown inside reaches the caller through Future.get as an ExecutionException.
     */
    private static <T> Future<T> callTrios(final String callersName,
                                           final SendCommandsEnum commandId,
                                           ICommandArguments arguments,
                                           final IRunnableWithParameter<CommandProtocolSendCommandResponse> commandProtocolSendCommandResponseCallback,
                                           final IRunnableWithParameter<ImmutableList<Byte>> rawBytesReturnedCallback,
                                           final int sendTimeoutMS,
                                           final int receiveTimeoutMS,
                                           final ICommandProtocol<SendCommandsEnum, RequestCommandsEnum> commandProtocol,
                                           final IDcrLogger logger,
                                           final ICallableWithParameter<T, CommandProtocolSendCommandResponse> returnValueCallback) {
        return executorService.submit(new Callable<T>() {
            @Override
            public T call() {
                // A new id per call ties the entry, response and exit log lines of one request
                // together when several run at once.
                UUID instanceId = UUID.randomUUID();
                try {
                    logger.info("Entering, callersName: %s, commandId: %s, instanceId: %s, timeoutMS: %d", callersName,
                            commandId, instanceId, sendTimeoutMS);
                    // sendTimeoutMS goes to the protocol, while receiveTimeoutMS below bounds how
                    // long this thread waits for the whole exchange.
                    Future<CommandProtocolSendCommandResponse> sendFuture
                            = commandProtocol.sendCommandAsync(commandId, arguments, sendTimeoutMS);
                    CommandProtocolSendCommandResponse sendCommandResponse;
                    try {
                        sendCommandResponse = sendFuture.get(receiveTimeoutMS, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException | ExecutionException | TimeoutException ex) {
                        // A timeout, an interrupt or a protocol failure are all rethrown as
                        // DcrException; the interrupt is not restored on the pool thread.
                        throw new DcrException(ex);
                    }

                    // Runs before the ok check, so instrumentation also sees error responses.
                    callback(commandProtocolSendCommandResponseCallback, sendCommandResponse, logger);
                    logger.info(
                            "sendCommandResponse.getOk(): %b, commandId: %s, instanceId: %s",
                            sendCommandResponse.getOk(), commandId, instanceId);
                    // An error response stops here; the raw bytes callback and the result
                    // conversion then never run for it.
                    if (!sendCommandResponse.getOk()) {
                        throwException(callersName, sendCommandResponse);
                    }
                    callback(rawBytesReturnedCallback, sendCommandResponse.getData(), logger);
                    // Turns the reply into the result on the pool thread, for example JSON
                    // deserialization or caching geometry values; an exception here fails the
                    // Future.
                    return returnValueCallback.call(sendCommandResponse);
                } finally {
                    // Logs the exit for success and for failure alike, under the same instanceId
                    // as the entry line.
                    logger.info("Exiting for %s, commandId: %s, instanceId: %s", callersName, commandId, instanceId);
                }
            }
        });
    }

    // Returns the workflow from the cached bundle, or null when the method isn't cached.
    private Future<SampleWorkflowModel> getCachedWorkflow(UUID methodId, SendCommandsEnum workflowCommand) {
        // A miss returns null so the caller falls through to a remote request; a hit returns an
        // already completed Future, so no command is sent.
        if (methodDtoBundles != null && methodDtoBundles.containsKey(methodId)) {
            MethodDtoBundleModel dtoBundle = methodDtoBundles.get(methodId);
            SampleWorkflowModel workflow = null;
            // Each command maps to one cached screen. When that screen asks for a geometry value,
            // a copy is built with the installed value in the first position and the other screen
            // fields unchanged. For example, a trim screen with the flag set and an installed trim
            // gap of 0.5 becomes a copy carrying 0.5, while a screen without the flag is returned
            // as cached.
            switch (workflowCommand) {
                case GetLoadSampleWorkflow:
                    SampleWorkflowModel screen = dtoBundle.getLoadScreen();
                    // Load screens take the backoff distance, which is NaN until workflow
                    // information has been fetched once.
                    workflow = screen != null && screen.getApplyGeometryGapValue()
                            ? new SampleWorkflowModel(installedGeometryBackoffDistance, screen.getTitle(), screen.getInstructions(), screen.getImage(), screen.getAction(), screen.getApplyGeometryGapValue()) : screen;
                    break;
                case GetTrimSampleWorkflow:
                    screen = dtoBundle.getTrimScreen();
                    // Trim screens take the trim gap instead of the backoff distance.
                    workflow = screen != null && screen.getApplyGeometryGapValue()
                            ? new SampleWorkflowModel(installedGeometryTrimGap, screen.getTitle(), screen.getInstructions(), screen.getImage(), screen.getAction(), screen.getApplyGeometryGapValue()) : screen;
                    break;
                case GetFinalSampleReviewWorkflow:
                    screen = dtoBundle.getVerifyScreen();
                    // The verify screen takes the geometry gap.
                    workflow = screen != null && screen.getApplyGeometryGapValue()
                            ? new SampleWorkflowModel(installedGeometryGap, screen.getTitle(), screen.getInstructions(), screen.getImage(), screen.getAction(), screen.getApplyGeometryGapValue()) : screen;
                    break;
                case GetClean1Workflow:
                    screen = dtoBundle.getClean1Screen();
                    // Each of the four cleaning screens and the reinstall screen takes the backoff
                    // distance, like the load screen.
                    workflow = screen != null && screen.getApplyGeometryGapValue()
                            ? new SampleWorkflowModel(installedGeometryBackoffDistance, screen.getTitle(), screen.getInstructions(), screen.getImage(), screen.getAction(), screen.getApplyGeometryGapValue()) : screen;
                    break;
                case GetClean2Workflow:
                    screen = dtoBundle.getClean2Screen();
                    workflow = screen != null && screen.getApplyGeometryGapValue()
                            ? new SampleWorkflowModel(installedGeometryBackoffDistance, screen.getTitle(), screen.getInstructions(), screen.getImage(), screen.getAction(), screen.getApplyGeometryGapValue()) : screen;
                    break;
                case GetClean3Workflow:
                    screen = dtoBundle.getClean3Screen();
                    workflow = screen != null && screen.getApplyGeometryGapValue()
                            ? new SampleWorkflowModel(installedGeometryBackoffDistance, screen.getTitle(), screen.getInstructions(), screen.getImage(), screen.getAction(), screen.getApplyGeometryGapValue()) : screen;
                    break;
                case GetClean4Workflow:
                    screen = dtoBundle.getClean4Screen();
                    workflow = screen != null && screen.getApplyGeometryGapValue()
                            ? new SampleWorkflowModel(installedGeometryBackoffDistance, screen.getTitle(), screen.getInstructions(), screen.getImage(), screen.getAction(), screen.getApplyGeometryGapValue()) : screen;
                    break;
                case GetReinstallGeometryWorkflow:
                    screen = dtoBundle.getReinstallScreen();
                    workflow = screen != null && screen.getApplyGeometryGapValue()
                            ? new SampleWorkflowModel(installedGeometryBackoffDistance, screen.getTitle(), screen.getInstructions(), screen.getImage(), screen.getAction(), screen.getApplyGeometryGapValue()) : screen;
                    break;
                // Commands that are not workflow screens are treated as a miss.
                default:
                    return null;
            }

            // A method in the cache without the requested screen gets an empty placeholder screen
            // with no value and the flag false, instead of a remote request.
            return new CompletedFuture<>(workflow != null ? workflow : new SampleWorkflowModel(null, "", "", null, "", false));
        }
        return null;
    }

    /**
     * stopped starts true so the constructor's start call goes ahead. isStopping and isStarting
     * matter only for a call made again on the same thread while it still holds the lock, since
     * Java locks can be entered again by their owner; another thread simply waits for the lock.
     */
    private volatile boolean stopped = true;
    private volatile boolean isStopping = false;
    private volatile boolean isStarting = false;

    /**
     * A no-op when the link is already stopped or is stopping; otherwise clears the two caches and
     * unsubscribes from connection changes.
     */
    @Override
    public void stop() {
        synchronized (synchronizer) {
            if (stopped || isStopping) {
                return;
            }
            isStopping = true;
            try {
                // Clearing the caches makes the next getMethodsAsync after a restart load a fresh
                // bundle.
                methods = null;
                methodDtoBundles = null;
                commandProtocol.getIsConnectedChanged().removeEventHandler(connectionChangedEventHandler);
            }
            finally {
                // Set in finally, so the link counts as stopped even if removing the handler
                // throws.
                stopped = true;
                isStopping = false;
            }
        }
    }

    /**
     * A no-op when the link is already started or is starting; otherwise clears the caches and
     * subscribes to connection changes.
     */
    @Override
    public void start() {
        synchronized (synchronizer) {
            if (!stopped || isStarting) {
                return;
            }
            isStarting = true;
            try {
                methods = null;
                methodDtoBundles = null;
                commandProtocol.getIsConnectedChanged().addEventHandler(connectionChangedEventHandler);
                // Set only after the handler has been added, so if adding it throws, the link
                // stays stopped and a later start can try again.
                stopped = false;
            }
            finally {
                // Reset in finally so that a failed start does not block later start calls.
                isStarting = false;
            }
        }
    }
}
