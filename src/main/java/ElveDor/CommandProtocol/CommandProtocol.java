/*
 * Frames commands and replies over a guaranteed-delivery transport, in both directions.
 * sendCommandAsync maps a Tsend constant to its short wire id and puts a header in front of the
 * serialized arguments. It then waits for the reply, validates it and returns the payload or an
 * error, one command at a time per instance. The transport's event only queues incoming buffers. A
 * worker per instance takes them in order, validates the header, dispatches to the IRequestHandler
 * registered for the Treceive constant and responds with header plus result. Worker failures
 * before the reply is built are answered with command id 0xffff, status 1 and UTF-8 error text.
 */
package ElveDor.CommandProtocol;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.Event;
import Dcr.Shared.ExceptionHelper;
import Dcr.Shared.FormatHelper;
import Dcr.Shared.IEvent;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.ITimeoutHelper;
import Dcr.Shared.ITimeoutHelperFactory;
import Dcr.Shared.ITransmittableEnum;
import Dcr.Shared.ImmutableHelper;
import Dcr.Shared.TimeoutHelper;

import ElveDor.CommandProtocol.ErrorCodes.CommandProtocolRegisterRequestHandlerErrorCodes;
import ElveDor.CommandProtocol.ErrorCodes.CommandProtocolSendCommandErrorCodes;
import ElveDor.CommandProtocol.ErrorCodes.CommandProtocolValidateCommandProtocolHeaderErrorCodes;
import ElveDor.CommandProtocol.ErrorCodes.ParseBytesReceivedErrorCodes;
import ElveDor.CommandProtocol.Models.CommandProtocolHeader;
import ElveDor.CommandProtocol.Models.CommandProtocolParseBytesReceivedResponse;
import ElveDor.CommandProtocol.Models.CommandProtocolRegisterRequestHandlerResponse;
import ElveDor.CommandProtocol.Models.CommandProtocolSendCommandResponse;
import ElveDor.CommandProtocol.Models.CommandProtocolValidateHeaderResponse;
import ElveDor.CommandProtocol.Models.ParseBytesReceivedModel;
import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocolSendResponse;
import ElveDor.GuaranteedDeliveryProtocol.IGuaranteedDeliveryProtocolPOC;

import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Tsend lists the commands this side issues and Treceive the commands it serves; both are enums
 * whose getValue gives the short id used on the wire.
 */
public final class CommandProtocol<Tsend extends Enum<Tsend> & ITransmittableEnum<Tsend>, Treceive extends Enum<Treceive> & ITransmittableEnum<Treceive>>
        implements ICommandProtocol<Tsend, Treceive> {
    /**
     * Shared by every instance: it runs each instance's EventProcessingWorker, whose loop holds
     * its thread for as long as it runs, and each sendCommandAsync task body. A cached pool adds
     * threads as needed, so sends do not wait behind a worker that is blocked on a handler.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Capacity of the incoming buffer queue; once 1024 buffers wait unprocessed, the
     * bytes-received handler's add throws and that buffer is logged and dropped.
     */
    public static final int INCOMING_EVENT_QUEUE_SIZE = 1024;

    /**
     * Re-raised from the transport's connection event with this instance as the source.
     */
    private final IEvent<ICommandProtocol, Boolean> isConnectedChanged;
    /**
     * Only version 1 is written, and only version 1 passes either header validator.
     */
    private final byte PROTOCOL_VERSION = 0x1;
    /**
     * Status 0 marks a normal command or reply; incoming requests must carry it.
     */
    private final byte STATUS_CODE_OK = 0x0;
    /**
     * Status 1 is put on every failure reply the worker sends.
     */
    private final byte STATUS_CODE_FAILURE = 0x1;
    /**
     * Command id carried by worker failure replies, since the failing request's id may not be
     * known; validateResultsHeader accepts it only together with a nonzero status.
     */
    private final short UNKNOWN_COMMAND = (short) 0xffff;
    /**
     * Treceive constant to its handler; written by registerRequestHandler and read by the worker
     * thread for each request.
     */
    private final HashMap<Treceive, IRequestHandler> commandHandlers;
    private final IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol;
    private final ITimeoutHelperFactory timeoutHelperFactory;
    private final IDcrLogger dcrLogger;
    /**
     * Wire id to Treceive constant, built from getValue of every constant; if two constants share
     * a value, put keeps the one declared later.
     */
    private final HashMap<Short, Treceive> receiveEnumMap;
    /**
     * Tsend constant to its wire id, built in the constructor from every constant.
     */
    private final HashMap<Tsend, Short> sendEnumMap;
    private final Class<Tsend> sendEnumType;
    private final Class<Treceive> receiveEnumType;
    /**
     * Hands buffers from the transport's event thread to the worker, keeping arrival order.
     */
    private final ArrayBlockingQueue<ImmutableList<Byte>> incomingEventQueue;
    /**
     * One fair permit: only one sendCommandAsync task sends and waits for its reply at a time, and
     * waiting tasks get the permit in arrival order.
     */
    private final Semaphore sendSemaphore;

    public CommandProtocol(
            Class<Tsend> sendEnumType,
            Class<Treceive> receiveEnumType,
            IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol,
            ITimeoutHelperFactory timeoutHelperFactory,
            IDcrLogger dcrLogger) {
        // Null arguments throw through ArgumentHelper here, before the worker is started or any
        // transport handler attached.
        this.sendEnumType = ArgumentHelper.throwIfNull(sendEnumType, "sendEnumType");
        this.receiveEnumType = ArgumentHelper.throwIfNull(receiveEnumType, "receiveEnumType");
        this.guaranteedDeliveryProtocol = ArgumentHelper.throwIfNull(guaranteedDeliveryProtocol, "guaranteedDeliveryProtocol");
        this.timeoutHelperFactory = ArgumentHelper.throwIfNull(timeoutHelperFactory, "timeoutHelperFactory");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
        this.receiveEnumMap = new HashMap<Short, Treceive>();
        this.sendEnumMap = new HashMap<Tsend, Short>();
        this.commandHandlers = new HashMap<Treceive, IRequestHandler>();
        this.incomingEventQueue = new ArrayBlockingQueue<ImmutableList<Byte>>(INCOMING_EVENT_QUEUE_SIZE);
        this.sendSemaphore = new Semaphore(1, true);
        // Starts this instance's worker at once; it blocks on the empty queue until the first
        // buffer arrives. It is handed the same queue and map objects this instance holds, so
        // handlers added later by registerRequestHandler go into the map it reads.
        executorService.submit(
                new EventProcessingWorker(
                        this.incomingEventQueue,
                        this.guaranteedDeliveryProtocol,
                        this.receiveEnumMap,
                        this.receiveEnumType,
                        this.commandHandlers,
                        this.timeoutHelperFactory,
                        this.dcrLogger));
        // Runs on whatever thread the transport raises the event on; it does no parsing and only
        // enqueues, so request handling never runs on the transport's thread.
        this.guaranteedDeliveryProtocol.getBytesReceived().addEventHandler(new IEventHandler<IGuaranteedDeliveryProtocolPOC, ImmutableList<Byte>>() {
            @Override
            public void handleEvent(final IGuaranteedDeliveryProtocolPOC source, final ImmutableList<Byte> buffer) {
                try {
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("Entering, buffer: %s", FormatHelper.bytesToHex(buffer));
                        }
                    });
                    // add does not block: on a full queue it throws IllegalStateException, which
                    // the catch below logs, and the buffer is lost.
                    incomingEventQueue.add(buffer);
                } catch (final Exception ex) {
                    dcrLogger.error(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("ex: %s", ExceptionHelper.format(ex));
                        }
                    });
                } finally {
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return "Exiting";
                        }
                    });
                }
            }
        });

        // Fills the wire-id lookup from every Treceive constant's getValue.
        for (Treceive receiveEumValue : receiveEnumType.getEnumConstants()) {

            receiveEnumMap.put(receiveEumValue.getValue(), receiveEumValue);
        }

        for (Tsend sendEumValue : sendEnumType.getEnumConstants()) {

            sendEnumMap.put(sendEumValue, sendEumValue.getValue());
        }
        this.isConnectedChanged = new Event<ICommandProtocol, Boolean>();
        // Forwards connection changes unchanged, replacing the source with this instance.
        this.guaranteedDeliveryProtocol.getIsConnectedChanged().addEventHandler(new IEventHandler<IGuaranteedDeliveryProtocolPOC, Boolean>() {
            @Override
            public void handleEvent(final IGuaranteedDeliveryProtocolPOC source, final Boolean data) {
                CommandProtocol.this.isConnectedChanged.invoke(CommandProtocol.this, data);
            }
        });
    }

    /**
     * Drains incomingEventQueue one buffer at a time. Each request is parsed, checked, handled and
     * answered before the next is taken, because the action and the reply send are both awaited
     * with get.
     */
    public class EventProcessingWorker implements Runnable {
        private final ArrayBlockingQueue<ImmutableList<Byte>> incomingEventQueue;
        private final IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol;
        private final HashMap<Short, Treceive> receiveEnumMap;
        private final Class<Treceive> receiveEnumType;
        private final HashMap<Treceive, IRequestHandler> commandHandlers;
        private final ITimeoutHelperFactory timeoutHelperFactory;
        private final IDcrLogger dcrLogger;

        public EventProcessingWorker(
                ArrayBlockingQueue<ImmutableList<Byte>> incomingEventQueue,
                IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol,
                HashMap<Short, Treceive> receiveEnumMap,
                Class<Treceive> receiveEnumType,
                HashMap<Treceive, IRequestHandler> commandHandlers,
                ITimeoutHelperFactory timeoutHelperFactory,
                IDcrLogger dcrLogger) {
            this.incomingEventQueue = ArgumentHelper.throwIfNull(incomingEventQueue, "incomingEventQueue");
            this.guaranteedDeliveryProtocol = ArgumentHelper.throwIfNull(guaranteedDeliveryProtocol, "guaranteedDeliveryProtocol");
            this.receiveEnumMap = ArgumentHelper.throwIfNull(receiveEnumMap, "receiveEnumMap");
            this.receiveEnumType = ArgumentHelper.throwIfNull(receiveEnumType, "receiveEnumType");
            this.commandHandlers = ArgumentHelper.throwIfNull(commandHandlers, "commandHandlers");
            this.timeoutHelperFactory = ArgumentHelper.throwIfNull(timeoutHelperFactory, "timeoutHelperFactory");
            this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
        }

        @Override
        public void run() {
            try {
                while (true) {
                    try {
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return "Waiting for bytesReceived";
                            }
                        });
                        // take blocks until a buffer is present; an interrupt here lands in the
                        // inner catch, which sends a failure reply and keeps looping.
                        final ImmutableList<Byte> bytesReceived = incomingEventQueue.take();
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return "Received bytesReceived";
                            }
                        });
                        // Fails only when the buffer is shorter than a header; then no command id
                        // is known, so the reply uses UNKNOWN_COMMAND.
                        final CommandProtocolParseBytesReceivedResponse parseBytesReceivedResults = parseBytesReceived(bytesReceived);
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format("parseBytesReceivedResults: %s", parseBytesReceivedResults);
                            }
                        });
                        if (!parseBytesReceivedResults.getOk()) {
                            // TimeoutHelper.FOREVER is the reply timeout, and the call waits for
                            // the send to finish before the loop takes the next buffer.
                            processRequestFailureAsync(
                                    PROTOCOL_VERSION,
                                    UNKNOWN_COMMAND,
                                    STATUS_CODE_FAILURE,
                                    parseBytesReceivedResults.getError().getCode().toString(),
                                    parseBytesReceivedResults.getError().getDetail(),
                                    guaranteedDeliveryProtocol,
                                    dcrLogger, TimeoutHelper.FOREVER);
                            continue;
                        }
                        final CommandProtocolHeader header = parseBytesReceivedResults.getData().getHeader();
                        final ImmutableList<Byte> argumentBytes = parseBytesReceivedResults.getData().getResultBytes();
                        // Checks version 1, status 0, the declared size against
                        // bytesReceived.size() minus the header length, and that the id is in
                        // receiveEnumMap, returning the first failure.
                        CommandProtocolValidateHeaderResponse validateHeaderResponse = validateBytesReceivedHeader(header, bytesReceived.size(), receiveEnumMap);
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format("validateHeaderResponse: %s", validateHeaderResponse);
                            }
                        });
                        if (!validateHeaderResponse.getOk()) {
                            processRequestFailureAsync(
                                    PROTOCOL_VERSION,
                                    UNKNOWN_COMMAND,
                                    STATUS_CODE_FAILURE,
                                    validateHeaderResponse.getError().getCode().toString(),
                                    validateHeaderResponse.getError().getDetail(),
                                    guaranteedDeliveryProtocol,
                                    dcrLogger, TimeoutHelper.FOREVER);
                            continue;
                        }
                        if (!receiveEnumMap.containsKey(header.getCommandId())) {
                            processRequestFailureAsync(
                                    PROTOCOL_VERSION,
                                    UNKNOWN_COMMAND,
                                    STATUS_CODE_FAILURE,
                                    "FailedToMap",
                                    "Could not map CommandId " + header.getCommandId() + " to a valid enum value for the enum " + receiveEnumType.getName() + ".",
                                    guaranteedDeliveryProtocol,
                                    dcrLogger, TimeoutHelper.FOREVER);
                            continue;
                        }
                        // Maps the wire id to the Treceive constant that keys commandHandlers.
                        final Treceive commandId = receiveEnumMap.get(header.getCommandId());
                        // A known id with no registered handler still gets a failure reply rather
                        // than being dropped silently.
                        if (!commandHandlers.containsKey(commandId)) {
                            processRequestFailureAsync(
                                    PROTOCOL_VERSION,
                                    UNKNOWN_COMMAND,
                                    STATUS_CODE_FAILURE,
                                    "FailedToFind",
                                    "No RequestHandler is registered for commandId " + commandId,
                                    guaranteedDeliveryProtocol,
                                    dcrLogger, TimeoutHelper.FOREVER);
                            continue;
                        }
                        final IRequestHandler requestHandler = commandHandlers.get(commandId);

                        // The handler's own timeout starts here, so deserialization, the action
                        // and the reply send all draw on the same budget.
                        ITimeoutHelper timeoutHelper = timeoutHelperFactory.createNew(requestHandler.getTimeoutMs());

                        // Argument bytes are everything after the header, possibly an empty list.
                        final IDeserializeRequestArgumentResponse deserializeArgumentsResponse = requestHandler.deserializeArguments(argumentBytes);
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format(
                                        "deserializeArgumentsResponse: { Ok: %s, Arguments: TBD, ErrorMessage: %s }",
                                        deserializeArgumentsResponse.getOk(),
                                        deserializeArgumentsResponse.getErrorMessage());
                            }
                        });
                        if (!deserializeArgumentsResponse.getOk()) {

                            processRequestFailureAsync(
                                    PROTOCOL_VERSION,
                                    UNKNOWN_COMMAND,
                                    STATUS_CODE_FAILURE,
                                    "<none>",
                                    deserializeArgumentsResponse.getErrorMessage(),
                                    guaranteedDeliveryProtocol,
                                    dcrLogger, TimeoutHelper.FOREVER);
                            continue;
                        }
                        // The action gets the time left on the handler's budget; get then waits
                        // with no limit of its own, so the worker stays blocked until the future
                        // completes.
                        final Future<IRequestActionResponse> actionAsyncFuture = requestHandler.actionAsync(deserializeArgumentsResponse.getArguments(), timeoutHelper.getRemainingTime(Thread.currentThread().getStackTrace()[0]));
                        final IRequestActionResponse requestActionResponse = actionAsyncFuture.get();
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format(
                                        "requestActionResponse: { Ok: %s, Data: TBD, Error: TBD }",
                                        requestActionResponse.getOk());
                            }
                        });
                        if (!requestActionResponse.getOk()) {

                            processRequestFailureAsync(
                                    PROTOCOL_VERSION,
                                    UNKNOWN_COMMAND,
                                    STATUS_CODE_FAILURE,
                                    Integer.toString(requestActionResponse.getError().getErrorCode()),
                                    requestActionResponse.getError().getErrorMessage(),
                                    guaranteedDeliveryProtocol,
                                    dcrLogger, TimeoutHelper.FOREVER);

                            continue;
                        }
                        final ImmutableList<Byte> actionResultData;
                        // A successful action with null data is answered with a header and an
                        // empty payload, BufferSize 0.
                        if (requestActionResponse.getData() != null) {
                            actionResultData = requestActionResponse.getData().serialize();
                        } else {
                            actionResultData = ImmutableList.of();
                        }

                        // The reply echoes the request's wire id with status 0, which is what
                        // validateResultsHeader and the status check in sendCommandAsync look for.
                        final ImmutableList<Byte> replyBytes = serializeResponse(PROTOCOL_VERSION, header.getCommandId(), STATUS_CODE_OK, actionResultData);
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format(
                                        "replyBytes: %s",
                                        FormatHelper.bytesToHex(replyBytes));
                            }
                        });
                        // Replies go out through respondAsync with whatever is left of the
                        // handler's budget.
                        final Future<GuaranteedDeliveryProtocolSendResponse> sendFuture = guaranteedDeliveryProtocol.respondAsync(
                                replyBytes,
                                timeoutHelper.getRemainingTime(Thread.currentThread().getStackTrace()[0]));
                        final GuaranteedDeliveryProtocolSendResponse sendResponse = sendFuture.get();
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format(
                                        "sendResponse: %s",
                                        sendResponse);
                            }
                        });
                        // A failed reply send is only logged; no failure reply follows it.
                        if (!sendResponse.getOk()) {
                            dcrLogger.error(new Callable<String>() {
                                public String call() {
                                    return String.format(
                                            "sendResponse: %s",
                                            sendResponse);
                                }
                            });
                            continue;
                        }

                    } catch (final Exception ex) {
                        // Any exception in the steps above, including from a get, is logged and
                        // answered with a failure reply whose error code is the text Exception;
                        // the loop then takes the next buffer.
                        dcrLogger.error(new Callable<String>() {
                            public String call() {
                                return String.format("ex: %s", ExceptionHelper.format(ex));
                            }
                        });
                        processRequestFailureAsync(
                                PROTOCOL_VERSION, UNKNOWN_COMMAND,
                                STATUS_CODE_FAILURE,
                                "Exception", ex.toString(),
                                guaranteedDeliveryProtocol,
                                dcrLogger, TimeoutHelper.FOREVER);
                        continue;
                    }
                }
            } catch (final Exception e) {
                // Reached only when something inside the inner catch throws; the worker then ends
                // and this instance processes no further incoming buffers.
                return;
            }
        }
    }

    @Override
    public IEvent<ICommandProtocol, Boolean> getIsConnectedChanged() {
        return isConnectedChanged;
    }

    @Override
    public Boolean getIsConnected() {
        // Delegates to the transport; this class keeps no connection state of its own.
        return this.guaranteedDeliveryProtocol.getIsConnected();
    }

    /**
     * Returns at once with a future from the shared pool; the send, the wait for the reply and all
     * parsing run inside the submitted task. Errors come back as codes in the response, but an
     * interrupt while waiting for the semaphore is not caught inside the task and completes the
     * future exceptionally.
     */
    @Override
    public Future<CommandProtocolSendCommandResponse> sendCommandAsync(final Tsend commandIdentifier, final ICommandArguments arguments, final int timeoutMS) {
        try {
            dcrLogger.info(new Callable<String>() {
                public String call() {
                    return String.format("Entering, commandIdentifier: %s, arguments: %s, timeoutMS: %d", commandIdentifier, logCommandArguments(arguments), timeoutMS);
                }
            });
            // Created before submission, so time spent waiting for a pool thread and for the
            // semaphore counts against timeoutMS.
            final ITimeoutHelper timeoutHelper = timeoutHelperFactory.createNew(timeoutMS);
            return executorService.submit(new Callable<CommandProtocolSendCommandResponse>() {
                @Override
                public CommandProtocolSendCommandResponse call() throws Exception {
                    dcrLogger.info(new Callable<String>() {
                        public String call() {
                            return String.format(
                                    "Attempting to acquire sendSemaphore, available permits: %d",
                                    sendSemaphore.availablePermits());
                        }
                    });
                    // On failure this returns before the try below, so the finally never releases
                    // a permit this task does not hold.
                    if (!sendSemaphore.tryAcquire(timeoutHelper.getRemainingTime(), TimeUnit.MILLISECONDS)) {
                        CommandProtocolSendCommandResponse errorResponse =
                                new CommandProtocolSendCommandResponse(
                                        CommandProtocolSendCommandErrorCodes.Timeout,
                                        String.format("Could not acquire the sendSemaphore in %d milliseconds.", timeoutMS));
                        dcrLogger.error(new Callable<String>() {
                            public String call() {
                                return String.format(
                                        "errorResponse: %s, commandIdentifier: %s",
                                        errorResponse,
                                        commandIdentifier);                            }
                        });
                        return errorResponse;
                    }

                    try {
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format(
                                        "Acquired sendSemaphore, available permits: %d",
                                        sendSemaphore.availablePermits());
                            }
                        });
                        final ImmutableList<Byte> payload;

                        // No arguments means an empty payload and a header BufferSize of 0.
                        if (arguments == null) {

                            payload = ImmutableList.of();
                        } else {

                            payload = arguments.serialize();

                        }

                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format("Argument bytes: %s for command: %s ", FormatHelper.bytesToHex(payload), commandIdentifier);
                            }
                        });
                        if (!sendEnumMap.containsKey(commandIdentifier)) {
                            final String commandName = commandIdentifier.toString();
                            return processSendCommandFailure(
                                    commandName,
                                    CommandProtocolSendCommandErrorCodes.InvalidCommandIdentifier,
                                    String.format("Could not map commandIdentifier %s to a valid short value for the enum.", commandName),
                                    dcrLogger);
                        }
                        final String commandName = commandIdentifier.toString();
                        // shortValue unboxes the wire id that goes into the header.
                        final short commandId = sendEnumMap.get(commandIdentifier).shortValue();
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format(
                                        "commandId: %d, commandName: %s",
                                        commandId,
                                        commandName);
                            }
                        });
                        // The outgoing header declares the payload length and status 0; a
                        // receiving worker of this class rejects any other status.
                        final CommandProtocolHeader header = new CommandProtocolHeader(PROTOCOL_VERSION, commandId, payload.size(), STATUS_CODE_OK);
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format("header: %s", header);
                            }
                        });
                        final ImmutableList<Byte> headerBytes = header.serialize();


                        // The frame is the header bytes followed directly by the payload, with
                        // nothing between them.
                        final ByteBuffer byteBuffer = ByteBuffer.allocate(headerBytes.size() + payload.size());
                        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        byteBuffer.put(ImmutableHelper.toArray(headerBytes));
                        byteBuffer.put(ImmutableHelper.toArray(payload));
                        final ImmutableList<Byte> sendBytes = ImmutableHelper.listFromByteBuffer(byteBuffer);
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format("sendBytes: %s, commandIdentifier: %s ", FormatHelper.bytesToHex(sendBytes),commandIdentifier);

                            }
                        });
                        final Future<GuaranteedDeliveryProtocolSendResponse> sendFuture = guaranteedDeliveryProtocol.sendAsync(sendBytes, timeoutMS);

                        // get blocks this pool thread, still holding the permit, until the
                        // transport's future completes; the response's data is then parsed as the
                        // reply frame.
                        final GuaranteedDeliveryProtocolSendResponse sendResponse = sendFuture.get();
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format("sendResponse: %s, commandIdentifier: %s " ,sendResponse,commandIdentifier);
                            }
                        });
                        if (!sendResponse.getOk()) {
                            final StringBuilder message = new StringBuilder();
                            message.append("{");
                            // The transport error is cast to DetailedError to read its code, and
                            // the code and detail are wrapped as JSON-like text.
                            message.append("\"Code\": \"").append(((DetailedError) sendResponse.getError()).getCode()).append("\",");
                            message.append("\"Detail\": \"").append(sendResponse.getError().getDetail()).append("\"");
                            message.append("}");
                            return processSendCommandFailure(
                                    commandName,
                                    CommandProtocolSendCommandErrorCodes.GuaranteedDeliverySendError,
                                    message.toString(),
                                    dcrLogger);
                        }

                        // Raw reply frame: a header followed by the result payload.
                        final ImmutableList<Byte> rawResult = sendResponse.getData();
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format("rawResult: %s, commandIdentifier: %s ",FormatHelper.bytesToHex(rawResult),commandIdentifier);

                            }
                        });
                        final CommandProtocolParseBytesReceivedResponse parseResponse = parseBytesReceived(rawResult);
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format("parseResponse: %s, commandIdentifier: %s ", parseResponse,commandIdentifier);
                            }
                        });
                        if (!parseResponse.getOk()) {
                            // Returned when the reply is shorter than a header.
                            return new CommandProtocolSendCommandResponse(CommandProtocolSendCommandErrorCodes.ParseBytesReceivedError,
                                    String.format("Code: '%s', Message: '%s'", ((DetailedError) parseResponse.getError()).getCode(), ((DetailedError) parseResponse.getError()).getDetail()));
                        }

                        final CommandProtocolHeader resultsHeader = parseResponse.getData().getHeader();
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format("resultsHeader: %s, commandIdentifier: %s ", resultsHeader,commandIdentifier);

                            }
                        });

                        final ImmutableList<Byte> executionResultBytes = parseResponse.getData().getResultBytes();
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format("executionResultBytes: %s, commandIdentifier: %s ",FormatHelper.bytesToHex(executionResultBytes),commandIdentifier);
                            }
                        });
                        // Unlike the incoming check, the reply's status need not be 0, so failure
                        // replies get through to the status test below.
                        final CommandProtocolValidateHeaderResponse validateResultHeaderResponse = validateResultsHeader(resultsHeader, rawResult.size(), sendEnumMap);
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format("validateResultHeaderResponse: %s, commandIdentifier: %s", validateResultHeaderResponse, commandIdentifier);
                            }
                        });
                        if (!validateResultHeaderResponse.getOk()) {

                            return new CommandProtocolSendCommandResponse(
                                    CommandProtocolSendCommandErrorCodes.InvalidResultsHeader,
                                    String.format("Code: '%s', Message: '%s'", ((DetailedError) validateResultHeaderResponse.getError()).getCode(), ((DetailedError) validateResultHeaderResponse.getError()).getDetail()));

                        }

                        // A nonzero status means the peer reported a failure; failure replies
                        // built by createFailureResponse carry UTF-8 text, which
                        // processCommandExecutionFailure decodes into the message.
                        if (resultsHeader.getStatusCode() != STATUS_CODE_OK) {
                            return new CommandProtocolSendCommandResponse(
                                    CommandProtocolSendCommandErrorCodes.CommandExecutionError,
                                    processCommandExecutionFailure(commandName, resultsHeader, executionResultBytes));
                        }

                        // On success only the payload after the reply header is returned.
                        return new CommandProtocolSendCommandResponse(executionResultBytes);
                    }
                    catch (Exception ex)
                    {
                        // Any exception after the permit was acquired becomes an Exception-coded
                        // response; the finally still releases the permit.
                        return processSendCommandFailure(
                                commandIdentifier.toString(),
                                CommandProtocolSendCommandErrorCodes.Exception,
                                ex.toString(),
                                dcrLogger
                                );
                    }
                    finally {
                        // Pairs with the successful tryAcquire above, letting the next waiting
                        // sender proceed.
                        sendSemaphore.release();
                        dcrLogger.info(new Callable<String>() {
                            public String call() {
                                return String.format(
                                        "Released sendSemaphore, available permits: %d, commandIdentifier: %s",
                                        sendSemaphore.availablePermits(),
                                        commandIdentifier
                                       );
                            }
                        });
                    }

                }
            });
        }  catch (final Exception ex) {
            // Covers failures before or during submission, such as the pool rejecting the task;
            // the caller still gets a future, already completed with an Exception-coded response.
            final CommandProtocolSendCommandResponse errorResponse =
                    new CommandProtocolSendCommandResponse(
                            CommandProtocolSendCommandErrorCodes.Exception,
                            ExceptionHelper.format(ex));
            dcrLogger.error(new Callable<String>() {
                public String call() {
                    return String.format("errorResponse: %s, commandIdentifier: %s", errorResponse, commandIdentifier);                            }
            });
            return new CompletedFuture<CommandProtocolSendCommandResponse> (errorResponse);
        }
        finally {
            dcrLogger.info(new Callable<String>() {
                public String call() {
                    return String.format("Exiting, commandIdentifier: %s", commandIdentifier);
                }
            });
        }
    }

    /**
     * Logs only the argument object's simple class name in quotes, never its serialized bytes;
     * null gives <null>.
     */
    public static String logCommandArguments(ICommandArguments commandArguments) {
        if(commandArguments == null)
        {
           return "<null>";
        }
        return String.format("'%s'", commandArguments.getClass().getSimpleName());
    }

    /**
     * Rejects null inputs and a second handler for the same constant with error codes instead of
     * exceptions; the first registration stays and there is no removal. The worker looks the
     * handler up per request, so a handler registered after construction is used for later
     * requests.
     */
    @Override
    public CommandProtocolRegisterRequestHandlerResponse registerRequestHandler(Treceive commandIdentifier,  IRequestHandler commandHandler) {
        if (commandIdentifier == null){
            return new CommandProtocolRegisterRequestHandlerResponse(
                    CommandProtocolRegisterRequestHandlerErrorCodes.InvalidCommandIdentifier,
                    String.format("Argument commandIdentifier is null."));
        }
        if (commandHandler == null) {
            return new CommandProtocolRegisterRequestHandlerResponse(
                    CommandProtocolRegisterRequestHandlerErrorCodes.InvalidCommandHandler,
                    String.format("The command handler supplied for commandIdentifier %s is null.", commandIdentifier));
        }
        if (commandHandlers.containsKey(commandIdentifier)) {
            return new CommandProtocolRegisterRequestHandlerResponse(
                    CommandProtocolRegisterRequestHandlerErrorCodes.AlreadyRegistered,
                    String.format("A handler for commandIdentifier %s has already been registered.", commandIdentifier));
        }
        commandHandlers.put(commandIdentifier, commandHandler);
        return new CommandProtocolRegisterRequestHandlerResponse();
    }

    /**
     * Splits a frame into header and trailing bytes without checking header fields; callers
     * validate next. A frame exactly SIZE_IN_BYTES long yields an empty result list, and one N
     * bytes longer yields its last N bytes.
     */
    public static CommandProtocolParseBytesReceivedResponse parseBytesReceived(ImmutableList<Byte> bytesReceived){
        // Checked first because deserialize reads a full header from the start of the list.
        if (bytesReceived.size() < CommandProtocolHeader.SIZE_IN_BYTES){
            return new CommandProtocolParseBytesReceivedResponse(
                    ParseBytesReceivedErrorCodes.BufferTooShort,
                    String.format("bytesReceived must be at least %d bytes long, but was %d bytes long.",  CommandProtocolHeader.SIZE_IN_BYTES, bytesReceived.size()));
        }
        final CommandProtocolHeader header = CommandProtocolHeader.deserialize(bytesReceived);
        final ImmutableList<Byte> resultBytes = bytesReceived.size() > CommandProtocolHeader.SIZE_IN_BYTES ?  bytesReceived.subList(CommandProtocolHeader.SIZE_IN_BYTES, bytesReceived.size()) : ImmutableList.<Byte> of();
        return new CommandProtocolParseBytesReceivedResponse(new ParseBytesReceivedModel(header, resultBytes));
    }

    /**
     * Validates a request header in fixed order and returns the first failure: version, status,
     * size, then command id. Short and Treceive here are the method's own type parameters, so any
     * map fits and the id is looked up through containsKey on its boxed value.
     */
    public static<Short, Treceive>  CommandProtocolValidateHeaderResponse validateBytesReceivedHeader(CommandProtocolHeader header, int totalBytesReceived, HashMap<Short, Treceive> receiveEnumMap)
    {
        if(header.getProtocolVersion() !=0x01)
        {
            return new CommandProtocolValidateHeaderResponse(
                    CommandProtocolValidateCommandProtocolHeaderErrorCodes.UnsupportedProtocolVersion,
                    String.format("Received ProtocolVersion value of %d, currently only the value of 1 is supported.", header.getProtocolVersion()));
        }
        // Requests must carry status 0; only replies use a nonzero status.
        if(header.getStatusCode() != 0x0)
        {
            return new CommandProtocolValidateHeaderResponse(
                    CommandProtocolValidateCommandProtocolHeaderErrorCodes.UnsupportedStatusCode,
                    String.format("Received StatusCode value of %d, currently only the value of 0 is supported.", header.getStatusCode()));
        }
        // The declared payload length must equal what actually followed the header; if
        // SIZE_IN_BYTES were 8, a 20-byte buffer would have to declare BufferSize 12.
        if(header.getBufferSize() != totalBytesReceived - CommandProtocolHeader.SIZE_IN_BYTES)
        {
            return new CommandProtocolValidateHeaderResponse(
                    CommandProtocolValidateCommandProtocolHeaderErrorCodes.BufferSizeMismatch,
                    String.format("Received BufferSize value of %d, however the buffer is %d bytes long.", header.getBufferSize(), totalBytesReceived - CommandProtocolHeader.SIZE_IN_BYTES));
        }
        if(!receiveEnumMap.containsKey(header.getCommandId()))
        {
            return new CommandProtocolValidateHeaderResponse(
                    CommandProtocolValidateCommandProtocolHeaderErrorCodes.UnsupportedCommandId,
                    String.format("Received unsupported CommandId value of %d.", header.getCommandId()));
        }
        return new CommandProtocolValidateHeaderResponse();
    }

    /**
     * Validates a reply header: version, command id, then size. The status is left unchecked so
     * sendCommandAsync can turn failure replies into CommandExecutionError.
     */
    public static<Short, Tsend> CommandProtocolValidateHeaderResponse validateResultsHeader(CommandProtocolHeader header, int totalBytesReceived, HashMap<Short, Tsend> sendEnumMap)
    {
        if(header.getProtocolVersion() !=0x01)
        {
            return new CommandProtocolValidateHeaderResponse(
                    CommandProtocolValidateCommandProtocolHeaderErrorCodes.UnsupportedProtocolVersion,
                    String.format("Received ProtocolVersion value of %d, currently only the value of 1 is supported.", header.getProtocolVersion()));
        }

        // Any command id known to the send enum passes, not only the id of the command just sent,
        // and so does the unknown-command id of a failure reply.
        // containsValue scans every entry of the map.
        if(!sendEnumMap.containsValue(header.getCommandId())
                && !(header.getStatusCode() != 0x0 && header.getCommandId() == (short) 0xffff))
        {
            return new CommandProtocolValidateHeaderResponse(
                    CommandProtocolValidateCommandProtocolHeaderErrorCodes.UnsupportedCommandId,
                    String.format("Received unsupported CommandId value of %d.", header.getCommandId()));
        }
        // Same size rule as for requests: BufferSize must equal the total length minus the header
        // length.
        if(header.getBufferSize() != totalBytesReceived - CommandProtocolHeader.SIZE_IN_BYTES)
        {
            return new CommandProtocolValidateHeaderResponse(
                    CommandProtocolValidateCommandProtocolHeaderErrorCodes.BufferSizeMismatch,
                    String.format("Received BufferSize value of %d, however the buffer is %d bytes long.", header.getBufferSize(), totalBytesReceived - CommandProtocolHeader.SIZE_IN_BYTES));
        }

        return new CommandProtocolValidateHeaderResponse();
    }

    /**
     * Encodes the message as UTF-8 and frames it as a reply payload; a 5-character ASCII message
     * gives a 5-byte payload and BufferSize 5.
     */
    public static ImmutableList<Byte> createFailureResponse(byte protocolVersion, short commandId, byte statusCode, String message){

        final ByteBuffer  utf8Bytes = StandardCharsets.UTF_8.encode(message);
        return serializeResponse(protocolVersion, commandId, statusCode, ImmutableHelper.listFromByteBuffer(utf8Bytes));
    }

    /**
     * Builds header plus payload, taking BufferSize from buffer.size(); an empty buffer gives a
     * header-only frame with BufferSize 0.
     */
    public static ImmutableList<Byte> serializeResponse(byte protocolVersion, short commandId, byte statusCode, ImmutableList<Byte> buffer){
        final int bufferSize = buffer.size();

        final CommandProtocolHeader header = new CommandProtocolHeader(protocolVersion, commandId, bufferSize, statusCode);
        final ImmutableList<Byte> headerBytes = header.serialize();
        final ByteBuffer byteBuffer = ByteBuffer.allocate(headerBytes.size() + bufferSize);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(ImmutableHelper.toArray(headerBytes));
        byteBuffer.put(ImmutableHelper.toArray(buffer));
        return ImmutableHelper.listFromByteBuffer(byteBuffer);
    }

    /**
     * Logs the error as JSON-like text, then sends that same text, UTF-8 encoded, as the payload
     * of a failure reply through respondAsync and waits for the send. Any exception is logged and
     * swallowed, so the worker loop calling it keeps running.
     */
    public static void processRequestFailureAsync(byte protoclVersion, short commandId, byte statusCode, String errorCode, String errorMessage, IGuaranteedDeliveryProtocolPOC guaranteedDelivery, IDcrLogger dcrLogger, int timeoutMs){
        try {
            StringBuilder message = new StringBuilder();
            message.append("{");
            message.append("\"commandId\": \"").append(commandId).append("\",");
            message.append("\"statusCode\": \"").append(statusCode).append("\",");
            message.append("\"errorCode\": \"").append(errorCode).append("\",");
            message.append("\"errorMessage\": \"").append(errorMessage).append("\",");
            message.append("\"timeoutMs\": \"").append(timeoutMs).append("\"");
            message.append("}");
            dcrLogger.error(message.toString());
            ImmutableList<Byte> failureResponse = createFailureResponse(protoclVersion, commandId, statusCode, message.toString());
            Future<GuaranteedDeliveryProtocolSendResponse> sendFuture = guaranteedDelivery.respondAsync(failureResponse, timeoutMs);
            // get only waits for completion; the send response itself is discarded.
            sendFuture.get();
        } catch (Exception ex) {
            dcrLogger.error(ex);
        }
    }

    /**
     * Logs the failure with the command name, then returns a response holding only errorCode and
     * errorMessage, not the logged JSON-like text.
     */
    public static CommandProtocolSendCommandResponse processSendCommandFailure(String commandName, CommandProtocolSendCommandErrorCodes errorCode, String errorMessage, IDcrLogger dcrLogger)
    {

        final StringBuilder message = new StringBuilder();
        message.append("{");
        message.append("\"commandIdentifier\": \"").append(commandName).append("\",");
        message.append("\"errorCode\": \"").append(errorCode).append("\",");
        message.append("\"errorMessage\": \"").append(errorMessage).append("\"");
        message.append("}");
        dcrLogger.error(message.toString());
        return new CommandProtocolSendCommandResponse(errorCode, errorMessage);
    }

    /**
     * Builds a readable description of a failed reply: the payload decoded as UTF-8, the header
     * fields and the payload in hex. Each of the three steps has its own catch, so a failure in
     * one is described in the result instead of thrown.
     */
    public static String processCommandExecutionFailure(String commandName,CommandProtocolHeader receiveHeader, ImmutableList<Byte> resultBytes)
    {
        String errorMessage;
        try
        {
            // A null payload gets a fixed text here; the hex step below then relies on its own
            // catch.
            if (resultBytes == null)
            {
                errorMessage = "Error Message is null";
            }
            else
            {
               errorMessage = StandardCharsets.UTF_8.decode(ImmutableHelper.toByteBuffer(resultBytes)).toString();
            }
        }
        catch (Exception ex)
        {
            errorMessage = String.format("Error decoding message bytes: %s", ex.toString());
        }
        String payload;
        try
        {
            payload = ImmutableHelper.toHexaDecimalString(resultBytes);
        }
        catch (Exception ex)
        {
            payload = String.format("Error converting payload bytes to hexadecimal string: %s", ex.toString());
        }
        String message;
        try
        {
            message = String.format("The following error message was returned attempting to execute command '%s' on TRIOS: '%s'. Header Returned { CommandId: %d, StatusCode: %d, ProtocolVersion: %d, BufferSize: %d }. Payload Bytes: %s", commandName, errorMessage, receiveHeader.getCommandId(), receiveHeader.getStatusCode(), receiveHeader.getProtocolVersion(), receiveHeader.getBufferSize(), payload);
        }
        catch (Exception ex)
        {
            message = String.format("Error building message: %s", ex.toString());
        }
        return message;
    }
}
