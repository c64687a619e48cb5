/*
 * Implements a guaranteed-delivery layer over a multi-mailbox link: outgoing buffers are split
 * into header-prefixed blocks that fit the mailbox size and are sent one after another, and the
 * sender then waits for an Acknowledge message carrying a status code. Incoming raw buffers travel
 * from the mailbox callback into incomingEventQueue. EventProcessingWorker then files each buffer
 * under its block index in receivedBlockMap, and MulitMailboxMonitorWorker reassembles complete
 * messages through getGuaranteedDeliveryMessage and dispatches them by message type. Send and Ping
 * messages are answered with an ACK or NAK, while incoming Acknowledge messages are queued on
 * acknowledgementMessageQueue for the thread blocked in sendAndWait. Three single-permit
 * semaphores coordinate the threads: interfaceSemaphore allows one outgoing exchange at a time,
 * sendSemaphore keeps one message's blocks from interleaving with another's, and receiveSemaphore
 * guards the block map between filing and assembly.
 */
package ElveDor.GuaranteedDeliveryProtocol.Internals;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.AutoResetEvent;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.Event;
import Dcr.Shared.ExceptionHelper;
import Dcr.Shared.FormatHelper;
import Dcr.Shared.IEvent;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.Shared.ITimeoutHelper;
import Dcr.Shared.ITimeoutHelperFactory;
import Dcr.Shared.ImmutableHelper;
import Dcr.Shared.JsonHelper.JsonHelper;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryStatusCodes;
import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryBufferResponse;
import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryHeader;
import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryHeaderBufferModel;
import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryHeaderBufferResponse;
import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryHeaderResponse;
import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryValueResponse;
import ElveDor.MultiMailboxProtocol.IMultiMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxErrorResponse;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Each instance owns its own queues, block map and semaphores. Constructing an instance starts two
 * worker loops that have no exit path, so each instance holds two threads of the shared pool from
 * then on.
 */
public class GuaranteedDeliveryChannel implements IGuaranteedDeliveryChannel
{

    /**
     * Shared by every instance. It runs each instance's two worker loops, every sendAsync,
     * respondAsync and pingAsync body, and each ping-handler call. A cached pool adds a thread
     * whenever none is idle, so the endless workers do not keep the per-call tasks from running.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Passed to every incoming-message processor as its time budget. Each ACK or NAK a processor
     * sends gets up to 10 s for the send lock and the mailbox writes, and ProcessIncomingPing
     * waits up to 10 s for the registered ping handler.
     */
    private static final int WAIT_FOR_MAILBOXES_TIMEOUT_MS = 10000;
    private static final int PROCESS_INCOMING_SEND_TIMEOUT_MS = 10000;
    private static final int PROCESS_INCOMING_PING_TIMEOUT_MS = 10000;
    /**
     * Used by the monitor worker inside getGuaranteedDeliveryMessage in two ways. It is the limit
     * for acquiring receiveSemaphore, and it is the longest gap allowed between arriving blocks of
     * a multi-block message before the partial message is discarded.
     */
    private static final int RECEIVE_HANDLER_TIMEOUT_MS = 10000;

    /**
     * Capacity of both acknowledgementMessageQueue and incomingEventQueue. Both queues are filled
     * with add, which throws IllegalStateException when the queue is full. The callers catch and
     * log that exception, so the 1025th pending item is dropped rather than blocking the producing
     * thread.
     */
    private static final int MAX_ACKNOWLEDGE_QUEUE_SIZE = 1024;

    /**
     * Byte values of every GuaranteedDeliveryMessageTypes and GuaranteedDeliveryStatusCodes
     * constant. They are handed to validateHeader, so a received header is checked against the
     * wire values of the two enums.
     */
    private static final ImmutableList<Byte> validMessageTypes;
    private static final ImmutableList<Byte> validStatusCodes;
    /**
     * Builds both lists in enum declaration order, once per class load. A constant added to either
     * enum is accepted by header validation without further changes here.
     */
    static
    {
        ImmutableList.Builder<Byte> validStatusCodeBuilder = new ImmutableList.Builder<Byte>();
        for (GuaranteedDeliveryStatusCodes statusCode : GuaranteedDeliveryStatusCodes.values())
        {
            validStatusCodeBuilder.add(statusCode.getValue());
        }
        validStatusCodes = validStatusCodeBuilder.build();

        ImmutableList.Builder<Byte> validMessageTypeBuilder = new ImmutableList.Builder<Byte>();
        for (GuaranteedDeliveryMessageTypes messageType : GuaranteedDeliveryMessageTypes.values())
        {
            validMessageTypeBuilder.add(messageType.getValue());
        }
        validMessageTypes = validMessageTypeBuilder.build();
    }

    /**
     * Re-raised from the matching multiMailboxProtocol events with this channel as the source.
     * Subscribers therefore receive the guaranteed-delivery object as sender, and the mailbox's
     * argument is passed through unchanged.
     */
    private final IEvent<IGuaranteedDeliveryChannel, Object> connected;
    private final IEvent<IGuaranteedDeliveryChannel, Object> disconnected;
    private final IEvent<IGuaranteedDeliveryChannel, Boolean> isConnectedChanged;
    private final IMultiMailboxProtocol multiMailboxProtocol;
    private final IGuaranteedDeliveryHeaderFactory guaranteedDeliveryHeaderFactory;
    private final IGuaranteedDeliveryValidator guaranteedDeliveryValidator;
    private final ITimeoutHelperFactory timeoutHelperFactory;
    private final IDcrLogger dcrLogger;
    private final Channel channel;

    /**
     * Set by registerDataReceivedHandler and read each time notifyListeners runs, so a handler
     * registered after construction still receives later messages. While it is null, Send messages
     * are still acknowledged with Ok, but their payload is passed nowhere.
     */
    private IRunnableWithParameter<ImmutableList<Byte>> dataReceivedHandler;
    /**
     * Set by registerPingHandler and fetched through the getPingHandler callable at the moment a
     * Ping arrives. When it is null, every valid incoming ping is answered with an Ok ACK without
     * calling anything.
     */
    private Callable<GuaranteedDeliveryErrorResponse> pingHandler;

    /**
     * Held by sendOnly across its whole block loop. ACK/NAK replies from the monitor thread and
     * outgoing Send or Ping messages therefore never interleave their blocks on the mailbox, and a
     * reply may wait behind a long outgoing message.
     */
    private final Semaphore sendSemaphore;
    /**
     * Guards compound operations on receivedBlockMap. These are the put by EventProcessingWorker
     * and, in getGuaranteedDeliveryMessage, the presence checks, the clear after five misses, the
     * clear on timeout, and assembly together with its clear.
     */
    private final Semaphore receiveSemaphore;
    /**
     * Allows one sendAsync, respondAsync or pingAsync exchange at a time, so only one sendAndWait
     * clears and polls acknowledgementMessageQueue at once. The permit is released by the
     * submitted task, not by the method that acquired it.
     */
    private final Semaphore interfaceSemaphore;

    /**
     * Received blocks keyed by the blockIndex from each block's own header, each value still
     * including its header bytes. EventProcessingWorker fills it, and getGuaranteedDeliveryMessage
     * empties it after assembly, after five wake-ups without block 0, or when the wait for further
     * blocks times out.
     */
    private final ConcurrentHashMap<Integer, ImmutableList<Byte>> receivedBlockMap;
    /**
     * Set after every put into receivedBlockMap. getGuaranteedDeliveryMessage waits on it instead
     * of polling, and re-checks the map after every wake-up rather than assuming the block it
     * needs has arrived.
     */
    private final AutoResetEvent entryAddedToReceivedBlockMap;
    /**
     * Incoming Acknowledge messages, and failed responses whose header still says Acknowldege, are
     * added here. sendAndWait clears the queue before sending and then takes one entry as the
     * reply to its message.
     */
    private final ArrayBlockingQueue<GuaranteedDeliveryHeaderBufferResponse> acknowledgementMessageQueue;
    /**
     * Raw mailbox buffers in arrival order. They are handed from the mailbox callback thread to
     * EventProcessingWorker, so the callback only enqueues and never parses a header itself.
     */
    private final ArrayBlockingQueue<ImmutableList<Byte>> incomingEventQueue;

    /**
     * Future of the MulitMailboxMonitorWorker submitted at the end of the constructor.
     */
    private final Future receiveIcomingMessagesWorkerFuture;

    /**
     * Mirror of the mailbox channel, chosen at construction. Within this class the value only
     * labels log messages.
     */
    public enum Channel
    {
        Channel1 ,
        Channel2
    }

    /**
     * Random per instance; within this class it only appears in the constructor's log line.
     */
    private final UUID instanceId = UUID.randomUUID();

    /**
     * Validates the dependencies, creates the shared state, subscribes to the mailbox and starts
     * the two workers. Order matters: the queues exist before the mailbox data handler is
     * registered, because that handler may fire at once and calls incomingEventQueue.add. The
     * processor map is built after acknowledgementMessageQueue exists, because buildProcessorMap
     * reads that field. A message type without a processor makes buildProcessorMap throw, so
     * construction fails before any worker is submitted.
     */
    public GuaranteedDeliveryChannel(IMultiMailboxProtocol multiMailboxProtocol, IGuaranteedDeliveryValidator guaranteedDeliveryValidator, IGuaranteedDeliveryHeaderFactory guaranteedDeliveryHeaderFactory, ITimeoutHelperFactory timeoutHelperFactory, IDcrLogger dcrLogger)
    {
        this.multiMailboxProtocol = ArgumentHelper.throwIfNull(multiMailboxProtocol, "multiMailboxProtocol");
        this.guaranteedDeliveryValidator = ArgumentHelper.throwIfNull(guaranteedDeliveryValidator, "guaranteedDeliveryValidator");
        this.guaranteedDeliveryHeaderFactory = ArgumentHelper.throwIfNull(guaranteedDeliveryHeaderFactory, "guaranteedDeliveryHeaderFactory");
        this.timeoutHelperFactory = ArgumentHelper.throwIfNull(timeoutHelperFactory, "timeoutHelperFactory");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        dcrLogger.info(new Callable<String>()
        {
            @Override
            public String call() throws Exception
            {
                return String.format("ctor, instanceId: %s", instanceId);
            }
        });

        // Any mailbox channel other than Channel1 becomes Channel2.
        this.channel = (this.multiMailboxProtocol.getChannel() == MultiMailboxChannel.Channel1) ? Channel.Channel1 : Channel.Channel2;

        this.receivedBlockMap = new ConcurrentHashMap<Integer, ImmutableList<Byte>>();
        this.entryAddedToReceivedBlockMap = new AutoResetEvent(false);

        this.sendSemaphore = new Semaphore(1, true);
        this.receiveSemaphore = new Semaphore(1, true);
        this.interfaceSemaphore = new Semaphore(1, true);

        this.acknowledgementMessageQueue = new ArrayBlockingQueue<GuaranteedDeliveryHeaderBufferResponse>(MAX_ACKNOWLEDGE_QUEUE_SIZE);
        this.incomingEventQueue = new ArrayBlockingQueue<ImmutableList<Byte>>(MAX_ACKNOWLEDGE_QUEUE_SIZE);

        // Runs on whatever thread the mailbox delivers on and only enqueues the buffer. A full
        // queue makes add throw; the exception is logged in the catch below and that buffer is
        // lost.
        this.multiMailboxProtocol.registerDataReceivedHandler(new IRunnableWithParameter<ImmutableList<Byte>>()
        {
            @Override
            public void run(final ImmutableList<Byte> buffer)
            {
                try
                {
                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("Entering buffer: %s, channel: %s", FormatHelper.bytesToHex(buffer), channel);
                        }
                    });

                    incomingEventQueue.add(buffer);
                }
                catch (final Exception ex)
                {
                    dcrLogger.error(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("ex: %s, , channel: %s", ExceptionHelper.format(ex), channel);
                        }
                    });
                }
                finally
                {
                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("Exiting, , channel: %s", channel);
                        }
                    });
                }
            }
        });

        // Adapter that the Send processor calls with a reassembled payload. It runs
        // dataReceivedHandler on the monitor worker thread, so a slow handler holds up the
        // handling of every later incoming message. Any exception the handler throws is logged and
        // swallowed here.
        final IRunnableWithParameter<ImmutableList<Byte>> notifyListeners = new IRunnableWithParameter<ImmutableList<Byte>>()
        {
            @Override
            public void run(final ImmutableList<Byte> buffer)
            {
                try
                {
                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("Entering buffer: %s, dataReceivedHandler: %s, channel: %s", FormatHelper.bytesToHex(buffer), FormatHelper.isNull(dataReceivedHandler), channel);
                        }
                    });

                    if (dataReceivedHandler != null)
                    {
                        dataReceivedHandler.run(buffer);
                    }
                }
                catch (final Exception ex)
                {
                    dcrLogger.error(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("ex: %s, channel: %s", ExceptionHelper.format(ex), channel);
                        }
                    });
                }
                finally
                {
                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("Exiting, channel: %s", channel);
                        }
                    });
                }
            }
        };

        // Created before the mailbox subscriptions below, so a forwarded mailbox event always
        // finds these fields assigned.
        this.connected = new Event<IGuaranteedDeliveryChannel, Object>();
        this.disconnected = new Event<IGuaranteedDeliveryChannel, Object>();
        this.isConnectedChanged = new Event<IGuaranteedDeliveryChannel, Boolean>();

        this.multiMailboxProtocol.getConnected().addEventHandler(new IEventHandler<IMultiMailboxProtocol, Object>()
        {
            @Override
            public void handleEvent(IMultiMailboxProtocol source, Object args)
            {
                GuaranteedDeliveryChannel.this.connected.invoke(GuaranteedDeliveryChannel.this, args);
            }
        });

        this.multiMailboxProtocol.getDisconnected().addEventHandler(new IEventHandler<IMultiMailboxProtocol, Object>()
        {
            @Override
            public void handleEvent(IMultiMailboxProtocol source, Object args)
            {
                GuaranteedDeliveryChannel.this.disconnected.invoke(GuaranteedDeliveryChannel.this, args);
            }
        });

        this.multiMailboxProtocol.getIsConnectedChanged().addEventHandler(new IEventHandler<IMultiMailboxProtocol, Boolean>()
        {
            @Override
            public void handleEvent(IMultiMailboxProtocol source, Boolean isConnected)
            {
                GuaranteedDeliveryChannel.this.isConnectedChanged.invoke(GuaranteedDeliveryChannel.this, isConnected);
            }
        });

        // Reads the pingHandler field at call time, so ProcessIncomingPing sees the latest
        // registration. At construction the field is still null.
        Callable<Callable<GuaranteedDeliveryErrorResponse>> getPingHandler = new Callable<Callable<GuaranteedDeliveryErrorResponse>>()
        {
            @Override
            public Callable<GuaranteedDeliveryErrorResponse> call() throws Exception
            {
                return pingHandler;
            }
        };

        // Handles every response that getGuaranteedDeliveryMessage marks as failed. It is kept
        // outside processorMap because a failed response may carry no header to read a message
        // type from.
        IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse> processIncomingError = new ProcessIncomingError(acknowledgementMessageQueue, channel, dcrLogger, WAIT_FOR_MAILBOXES_TIMEOUT_MS);
        // The processors get WAIT_FOR_MAILBOXES_TIMEOUT_MS as their reply budget. The monitor
        // worker instead gets RECEIVE_HANDLER_TIMEOUT_MS for its waits on the receive side.
        ImmutableMap<GuaranteedDeliveryMessageTypes, IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse>> processorMap = buildProcessorMap(notifyListeners, getPingHandler, channel, this.dcrLogger, WAIT_FOR_MAILBOXES_TIMEOUT_MS);
        // Both workers share receivedBlockMap, receiveSemaphore and entryAddedToReceivedBlockMap
        // by reference. The monitor is submitted first, but it finds the map empty and blocks on
        // the event until the event worker files a block, so the start order between the two does
        // not matter.
        this.receiveIcomingMessagesWorkerFuture = executorService.submit(new MulitMailboxMonitorWorker(this.guaranteedDeliveryValidator, this.guaranteedDeliveryHeaderFactory, this.receivedBlockMap, this.receiveSemaphore, this.entryAddedToReceivedBlockMap, validMessageTypes, validStatusCodes, processorMap, processIncomingError, channel, this.dcrLogger, RECEIVE_HANDLER_TIMEOUT_MS));

        executorService.submit(new EventProcessingWorker(this.incomingEventQueue, channel, this.dcrLogger));
    }

    /**
     * Builds the type-to-processor table and verifies that it is complete: its size must equal the
     * number of enum constants, and every constant must be a key. Adding a
     * GuaranteedDeliveryMessageTypes constant without a matching put makes the constructor throw
     * IllegalArgumentException. A duplicate put already fails inside ImmutableMap.Builder.build.
     * The Acknowldege processor shares acknowledgementMessageQueue with ProcessIncomingError, so
     * both feed the same waiting sender.
     */
    private ImmutableMap<GuaranteedDeliveryMessageTypes, IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse>> buildProcessorMap(final IRunnableWithParameter<ImmutableList<Byte>> notifyListeners, Callable<Callable<GuaranteedDeliveryErrorResponse>> getPingHandler, final Channel channel, IDcrLogger dcrLogger, final int timeoutMS)
    {
        ImmutableMap.Builder<GuaranteedDeliveryMessageTypes, IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse>> builder = new ImmutableMap.Builder<GuaranteedDeliveryMessageTypes, IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse>>();
        builder.put(GuaranteedDeliveryMessageTypes.Unknown, new ProcessIncomingUnknown(channel, dcrLogger, timeoutMS));
        builder.put(GuaranteedDeliveryMessageTypes.Send, new ProcessIncomingSend(notifyListeners, channel, dcrLogger, timeoutMS));
        builder.put(GuaranteedDeliveryMessageTypes.Ping, new ProcessIncomingPing(getPingHandler, channel, dcrLogger, timeoutMS));
        builder.put(GuaranteedDeliveryMessageTypes.Acknowldege, new ProcessIncomingAcknowledge(acknowledgementMessageQueue, channel, dcrLogger, timeoutMS));
        builder.put(GuaranteedDeliveryMessageTypes.Reset, new ProcessIncomingReset(channel, dcrLogger, timeoutMS));

        ImmutableMap<GuaranteedDeliveryMessageTypes, IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse>> processorMap = builder.build();
        GuaranteedDeliveryMessageTypes[] enumValues = GuaranteedDeliveryMessageTypes.values();
        // With five constants and five puts this check passes. A sixth constant without a put
        // gives sizes 6 against 5 and throws here, before the per-key check runs.
        if (enumValues.length != processorMap.size())
        {
            throw new IllegalArgumentException(String.format("Count mismatch between GuaranteedDeliveryMessageTypes %d entries) and processorMap (%d entries)", enumValues.length, processorMap.size()));
        }

        for (GuaranteedDeliveryMessageTypes enumValue : enumValues)
        {
            if (!processorMap.containsKey(enumValue))
            {
                throw new IllegalArgumentException(String.format("Could not find enum value %s in processorMap", enumValue));
            }
        }

        return processorMap;
    }

    /**
     * Delegates straight to the mailbox; this class keeps no connection state of its own.
     */
    @Override
    public boolean getIsConnected()
    {
        return this.multiMailboxProtocol.getIsConnected();
    }

    @Override
    public IEvent<IGuaranteedDeliveryChannel, Object> getConnected()
    {
        return this.connected;
    }

    @Override
    public IEvent<IGuaranteedDeliveryChannel, Object> getDisconnected()
    {
        return this.disconnected;
    }

    @Override
    public IEvent<IGuaranteedDeliveryChannel, Boolean> getIsConnectedChanged()
    {
        return this.isConnectedChanged;
    }

    /**
     * Answers a message whose type has no entry in processorMap with a NAK. The NAK carries
     * InvalidMessageType and the whole response serialized as JSON, which sendAcknowledgement
     * encodes as UTF-8 payload. A failed NAK is only logged, and the message itself is dropped.
     */
    private class ProcessIncomingUnknown implements IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse>
    {
        private final Channel channel;
        private final IDcrLogger dcrLogger;
        private final int timeoutMS;

        public ProcessIncomingUnknown(Channel channelValue, IDcrLogger dcrLogger, final int timeoutMS)
        {
            this.channel = channelValue;
            this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
            this.timeoutMS = timeoutMS;
        }

        @Override
        public void run(final GuaranteedDeliveryHeaderBufferResponse response)
        {
            try
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Entering response: %s, channel: %s", response, channel);
                    }
                });

                GuaranteedDeliveryStatusCodes statusCode = GuaranteedDeliveryStatusCodes.InvalidMessageType;
                String errorMessage = JsonHelper.serializeToString(response);

                // Uses the outer instance's multiMailboxProtocol, header factory, timeout factory
                // and sendSemaphore. This reply therefore competes with outgoing sends for the
                // same send lock, within the 10 s budget passed in.
                final GuaranteedDeliveryErrorResponse sendNakResponse = GuaranteedDeliveryChannel.sendAcknowledgement(statusCode, errorMessage, multiMailboxProtocol, guaranteedDeliveryHeaderFactory, timeoutHelperFactory, sendSemaphore, channel, dcrLogger, timeoutMS);

                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("sendNakResponse: %s, channel: %s", sendNakResponse, channel);
                    }
                });

                if (!sendNakResponse.getOk())
                {
                    dcrLogger.error(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("sendNakResponse: %s, channel: %s", sendNakResponse, channel);
                        }
                    });
                }
            }
            catch (final Exception ex)
            {
                dcrLogger.error(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("ex: %s, channel: %s", ExceptionHelper.format(ex), channel);
                    }
                });
            }
            finally
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Exiting, channel: %s", channel);
                    }
                });
            }
        }
    }

    /**
     * Replies to a received Send and delivers its payload. For a valid message it first sends an
     * Ok ACK and passes the buffer to the listener only if that ACK went out, so a payload whose
     * ACK failed is dropped here. A response that is not ok would instead be answered with a NAK
     * carrying its own error code and detail.
     */
    private class ProcessIncomingSend implements IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse>
    {
        private final IRunnableWithParameter<ImmutableList<Byte>> notifyListener;
        private final Channel channel;
        private final IDcrLogger dcrLogger;
        private final int timeoutMS;

        public ProcessIncomingSend(IRunnableWithParameter<ImmutableList<Byte>> notifyListener, Channel channelValue, IDcrLogger dcrLogger, final int timeoutMS)
        {
            this.notifyListener = ArgumentHelper.throwIfNull(notifyListener, "notifyListener");
            this.channel = channelValue;
            this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
            this.timeoutMS = timeoutMS;
        }

        @Override
        public void run(final GuaranteedDeliveryHeaderBufferResponse response)
        {
            try
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Entering response: %s, channel: %s", response, channel);
                    }
                });

                if (response.getOk())
                {
                    GuaranteedDeliveryErrorResponse sendAckResponse = GuaranteedDeliveryChannel.sendAcknowledgement(GuaranteedDeliveryStatusCodes.Ok, "", multiMailboxProtocol, guaranteedDeliveryHeaderFactory, timeoutHelperFactory, sendSemaphore, channel, dcrLogger, timeoutMS);

                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("sendAckResponse: %s, channel: %s", sendAckResponse, channel);
                        }
                    });

                    if (!sendAckResponse.getOk())
                    {
                        dcrLogger.error(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("sendAckResponse: %s, channel: %s", sendAckResponse, channel);
                            }
                        });

                        return;
                    }

                    // Runs on the monitor worker thread after the ACK has been written. The peer's
                    // sendAndWait may already have returned success by the time the listener sees
                    // the data.
                    notifyListener.run(response.getData().getBuffer());
                }
                else
                {
                    GuaranteedDeliveryErrorResponse sendNakResponse = GuaranteedDeliveryChannel.sendAcknowledgement(response.getError().getCode(), response.getError().getDetail(), multiMailboxProtocol, guaranteedDeliveryHeaderFactory, timeoutHelperFactory, sendSemaphore, channel, dcrLogger, timeoutMS);

                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("sendNakResponse: %s, channel: %s", sendNakResponse, channel);
                        }
                    });

                    if (!sendNakResponse.getOk())
                    {
                        dcrLogger.error(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("sendNakResponse: %s, channel: %s", sendNakResponse, channel);
                            }
                        });
                    }
                }
            }
            catch (final Exception ex)
            {
                dcrLogger.error(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("ex: %s, channel: %s", ExceptionHelper.format(ex), channel);
                    }
                });
            }
            finally
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Exiting, channel: %s", channel);
                    }
                });
            }
        }
    }

    /**
     * Answers a Ping, letting the registered ping handler decide the reply. An error from the
     * handler becomes a NAK carrying its code and detail; otherwise an Ok ACK is sent. With no
     * handler registered, every valid ping gets an Ok ACK.
     */
    private class ProcessIncomingPing implements IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse>
    {
        private final Callable<Callable<GuaranteedDeliveryErrorResponse>> getPingHandler;
        private final Channel channel;
        private final IDcrLogger dcrLogger;
        private final int timeoutMS;

        public ProcessIncomingPing(Callable<Callable<GuaranteedDeliveryErrorResponse>> getPingHandler, Channel channelValue, IDcrLogger dcrLogger, final int timeoutMS)
        {
            this.getPingHandler = ArgumentHelper.throwIfNull(getPingHandler, "getPingHandler");
            this.channel = channelValue;
            this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
            this.timeoutMS = timeoutMS;
        }

        @Override
        public void run(final GuaranteedDeliveryHeaderBufferResponse response)
        {
            try
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Entering response: %s, channel: %s", response, channel);
                    }
                });

                // Called before the ok check. callPingHandler itself returns SUCCESS for a failed
                // response, so the handler runs only for valid pings.
                final GuaranteedDeliveryErrorResponse pingHandlerResponse = callPingHandler(response, getPingHandler, timeoutMS);

                if (!response.getOk() || !pingHandlerResponse.getOk())
                {
                    // The incoming failure takes precedence over the handler's result. A valid
                    // ping whose handler returns code X with detail D yields a NAK with X and D. A
                    // failed response is reported with its own code, since the handler was skipped
                    // for it.
                    GuaranteedDeliveryStatusCodes errorCode = (!response.getOk()) ? response.getError().getCode() : pingHandlerResponse.getError().getCode();
                    String errorMessage = (!response.getOk()) ? response.getError().getDetail() : pingHandlerResponse.getError().getDetail();

                    GuaranteedDeliveryErrorResponse sendNakResponse = GuaranteedDeliveryChannel.sendAcknowledgement(errorCode, errorMessage, multiMailboxProtocol, guaranteedDeliveryHeaderFactory, timeoutHelperFactory, sendSemaphore, channel, dcrLogger, timeoutMS);

                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("sendNakResponse: %s, channel: %s", sendNakResponse, channel);
                        }
                    });

                    if (!sendNakResponse.getOk())
                    {
                        dcrLogger.error(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("sendNakResponse: %s, channel: %s", sendNakResponse, channel);
                            }
                        });
                    }

                    return;
                }

                GuaranteedDeliveryErrorResponse sendAckResponse = GuaranteedDeliveryChannel.sendAcknowledgement(GuaranteedDeliveryStatusCodes.Ok, "", multiMailboxProtocol, guaranteedDeliveryHeaderFactory, timeoutHelperFactory, sendSemaphore, channel, dcrLogger, timeoutMS);

                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("sendAckResponse: %s, channel: %s", sendAckResponse, channel);
                    }
                });

                if (!sendAckResponse.getOk())
                {
                    dcrLogger.error(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("sendAckResponse: %s, channel: %s", sendAckResponse, channel);
                        }
                    });
                }
            }
            catch (final Exception ex)
            {
                dcrLogger.error(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("ex: %s, channel: %s", ExceptionHelper.format(ex), channel);
                    }
                });
            }
            finally
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Exiting, channel: %s", channel);
                    }
                });
            }
        }

        /**
         * Runs the handler on the shared pool and waits at most timeoutMS for it. A handler that
         * throws, or that is still running when the wait ends, reaches the catch as an
         * ExecutionException or TimeoutException. That becomes an Exception status, so the peer
         * receives a NAK rather than no reply.
         */
        private GuaranteedDeliveryErrorResponse callPingHandler(GuaranteedDeliveryHeaderBufferResponse response, Callable<Callable<GuaranteedDeliveryErrorResponse>> getPingHandler, final int timeoutMS)
        {
            try
            {
                final Callable<GuaranteedDeliveryErrorResponse> pingHandler = getPingHandler.call();
                if (!response.getOk() || (pingHandler == null))
                {
                    return GuaranteedDeliveryErrorResponse.SUCCESS;
                }

                final Future<GuaranteedDeliveryErrorResponse> pingHandlerFuture = executorService.submit(new Callable<GuaranteedDeliveryErrorResponse>()
                {
                    @Override
                    public GuaranteedDeliveryErrorResponse call() throws Exception
                    {
                        return pingHandler.call();
                    }
                });
                return pingHandlerFuture.get(timeoutMS, TimeUnit.MILLISECONDS);
            }
            catch (Exception ex)
            {
                return new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.Exception, ExceptionHelper.format(ex));
            }
        }
    }

    /**
     * Handles responses that failed decoding or validation. If the failure still carries a header
     * whose type is Acknowldege, the response is queued on acknowledgementMessageQueue, so the
     * waiting sendAndWait returns this error instead of timing out. Every other failure is
     * answered with a NAK, and the NAK's result is logged at info level only.
     */
    private class ProcessIncomingError implements IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse>
    {
        private final ArrayBlockingQueue<GuaranteedDeliveryHeaderBufferResponse> acknowledgementMessageQueue;
        private final Channel channel;
        private final IDcrLogger dcrLogger;
        private final int timeoutMS;

        public ProcessIncomingError(ArrayBlockingQueue<GuaranteedDeliveryHeaderBufferResponse> acknowledgementMessageQueue, Channel channelValue, IDcrLogger dcrLogger, final int timeoutMS)
        {
            this.acknowledgementMessageQueue = acknowledgementMessageQueue;
            this.channel = channelValue;
            this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
            this.timeoutMS = timeoutMS;
        }

        @Override
        public void run(final GuaranteedDeliveryHeaderBufferResponse response)
        {
            try
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Entering response: %s, channel: %s", response, channel);
                    }
                });

                // A missing data model or a missing header yields -1 here, so such failures take
                // the NAK path below.
                byte messageType = (response.getData() == null) ? -1 : (response.getData().getHeader() == null) ? -1 : response.getData().getHeader().getMessageType();
                if (messageType == GuaranteedDeliveryMessageTypes.Acknowldege.getValue())
                {
                    this.acknowledgementMessageQueue.add(response);
                    return;
                }

                // A failure without an error object is reported as InvalidStatusCode with an empty
                // detail. sendAcknowledgement then sends no payload for it.
                GuaranteedDeliveryStatusCodes statusCode = (response.getError() == null) ? GuaranteedDeliveryStatusCodes.InvalidStatusCode : response.getError().getCode();
                String errorMessage = (response.getError() == null) ? "" : response.getError().getDetail();

                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Sending NAK, channel: %s", channel);
                    }
                });

                GuaranteedDeliveryErrorResponse sendNakResponse = GuaranteedDeliveryChannel.sendAcknowledgement(statusCode, errorMessage, multiMailboxProtocol, guaranteedDeliveryHeaderFactory, timeoutHelperFactory, sendSemaphore, channel, this.dcrLogger, timeoutMS);

                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("sendNakResponse: %s, channel: %s", sendNakResponse, channel);
                    }
                });
            }
            catch (final Exception ex)
            {
                dcrLogger.error(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("ex: %s, channel: %s", ExceptionHelper.format(ex), channel);
                    }
                });
            }
            finally
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Exiting, channel: %s", channel);
                    }
                });
            }
        }
    }

    /**
     * Registered for Reset so that buildProcessorMap's completeness check passes. Its run writes
     * one log line; it sends no reply and does not touch the block map.
     */
    class ProcessIncomingReset implements IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse>
    {
        final Channel channel;
        private final IDcrLogger dcrLogger;
        private final int timeoutMS;

        public ProcessIncomingReset(Channel channelValue, IDcrLogger dcrLogger, final int timeoutMS)
        {
            this.channel = channelValue;
            this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
            this.timeoutMS = timeoutMS;
        }

        @Override
        public void run(final GuaranteedDeliveryHeaderBufferResponse response)
        {
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Exiting, channel: %s", channel);
                }
            });
        }
    }

    /**
     * Queues a received ACK or NAK for the thread waiting in sendAndWait and sends nothing back.
     * If no sender is waiting, the entry stays until the next sendAndWait clears the queue. Once
     * 1024 entries are pending, add throws and the new entry is logged and dropped.
     */
    private class ProcessIncomingAcknowledge implements IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse>
    {
        private final ArrayBlockingQueue<GuaranteedDeliveryHeaderBufferResponse> acknowledgementMessageQueue;
        private final Channel channel;
        private final IDcrLogger dcrLogger;
        private final int timeoutMS;

        public ProcessIncomingAcknowledge(ArrayBlockingQueue<GuaranteedDeliveryHeaderBufferResponse> acknowledgementMessageQueue, Channel channelValue, IDcrLogger dcrLogger, final int timeoutMS)
        {
            this.acknowledgementMessageQueue = ArgumentHelper.throwIfNull(acknowledgementMessageQueue, "acknowledgementMessageQueue");
            this.channel = channelValue;
            this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
            this.timeoutMS = timeoutMS;
        }

        @Override
        public void run(final GuaranteedDeliveryHeaderBufferResponse response)
        {
            try
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Entering response: %s, channel: %s", response, channel);
                    }
                });

                this.acknowledgementMessageQueue.add(response);
            }
            catch (final Exception ex)
            {
                dcrLogger.error(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("ex: %s, channel: %s", ExceptionHelper.format(ex), channel);
                    }
                });
            }
            finally
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Exiting, channel: %s", channel);
                    }
                });
            }
        }
    }

    /**
     * Replaces any earlier handler. Passing null stops delivery, although Send messages are still
     * acknowledged with Ok.
     */
    @Override
    public void registerDataReceivedHandler(IRunnableWithParameter<ImmutableList<Byte>> handler)
    {
        this.dataReceivedHandler = handler;
    }

    /**
     * Replaces any earlier handler. The handler must return within WAIT_FOR_MAILBOXES_TIMEOUT_MS
     * (10 s), or the ping is answered with an Exception NAK.
     */
    @Override
    public void registerPingHandler(Callable<GuaranteedDeliveryErrorResponse> handler)
    {
        this.pingHandler = handler;
    }

    /**
     * Moves raw blocks from incomingEventQueue into receivedBlockMap one at a time on its own pool
     * thread. It decodes only the header, to learn the block index, and stores the whole buffer
     * including the header, because assembly strips headers later. Blocks with an undecodable
     * header or a negative index are logged and skipped, and any exception is logged before the
     * loop continues.
     */
    private class EventProcessingWorker implements Runnable
    {
        private final ArrayBlockingQueue<ImmutableList<Byte>> incomingEventQueue;
        private final Channel channel;
        private final IDcrLogger dcrLogger;

        public EventProcessingWorker(ArrayBlockingQueue<ImmutableList<Byte>> incomingEventQueue, Channel channelValue, IDcrLogger dcrLogger)
        {
            this.incomingEventQueue = incomingEventQueue;
            this.channel = channelValue;
            this.dcrLogger = dcrLogger;
        }

        @Override
        public void run()
        {
            while (true)
            {
                try
                {
                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("Waiting for bytesReceived, channel: %s", channel);
                        }
                    });

                    // Blocks until a buffer arrives. An InterruptedException is caught below like
                    // any other exception, and the loop goes on taking.
                    final ImmutableList<Byte> bytesReceived = this.incomingEventQueue.take();

                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("Received bytesReceived, channel: %s", channel);
                        }
                    });

                    // Every block carries its own header, so each one is decoded here to find
                    // where it belongs, not only block 0.
                    GuaranteedDeliveryHeaderResponse response = guaranteedDeliveryHeaderFactory.deserialize(bytesReceived);
                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("response: %s, channel: %s", response, channel);
                        }
                    });

                    // A block whose header will not decode is logged and dropped; no NAK is sent
                    // from this worker.
                    if (!response.getOk())
                    {
                        dcrLogger.error(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("response: %s, channel: %s", response, channel);
                            }
                        });
                        continue;
                    }

                    final int blockIndex = response.getData().getBlockIndex();
                    if (blockIndex < 0)
                    {
                        dcrLogger.error(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("blockIndex must be >= 0, was %d, channel: %s", blockIndex, channel);
                            }
                        });
                        continue;
                    }

                    // A repeated index replaces the earlier block. The index is not checked
                    // against the block count; getGuaranteedDeliveryMessage reads only indexes
                    // below that count. This put takes receiveSemaphore, so it waits for any
                    // assembly or clear in progress.
                    receiveSemaphore.acquire();
                    try
                    {
                        receivedBlockMap.put(blockIndex, bytesReceived);
                    }
                    finally
                    {
                        receiveSemaphore.release();
                    }
                    // Signalled after the semaphore is released, so the woken monitor can acquire
                    // receiveSemaphore at once to re-check the map.
                    GuaranteedDeliveryChannel.this.entryAddedToReceivedBlockMap.set();

                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("block added to receivedBlockMap, channel: %s", channel);
                        }
                    });
                }
                catch (final Exception ex)
                {
                    dcrLogger.error(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("ex: %s, channel: %s", ExceptionHelper.format(ex), channel);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends one Send message and completes with the peer's verdict. The whole timeoutMS budget
     * covers both the wait for interfaceSemaphore and the send-and-acknowledge round trip. For
     * example, with 5000 ms and 1200 ms spent waiting for the permit, sendAndWait gets about 3800
     * ms. Failures before the task starts come back as an already-completed future rather than as
     * a thrown exception.
     */
    @Override
    public Future<GuaranteedDeliveryErrorResponse> sendAsync(final ImmutableList<Byte> buffer, final int timeoutMS)
    {
        try
        {
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Entering, timeoutMS: %d, buffer: %s, channel: %s", timeoutMS, FormatHelper.bytesToHex(buffer), channel);
                }
            });

            ITimeoutHelper timeoutHelper = timeoutHelperFactory.createNew(timeoutMS);

            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Attempting to acquire interfaceSemaphore, available permits: %d, channel: %s", GuaranteedDeliveryChannel.this.interfaceSemaphore.availablePermits(), channel);
                }
            });

            // The permit wait uses the remaining budget, which right after createNew is about all
            // of timeoutMS. On failure the returned future is already complete with Timeout, and
            // no task is submitted.
            if (!interfaceSemaphore.tryAcquire(timeoutHelper.getRemainingTime(), TimeUnit.MILLISECONDS))
            {
                String errorMessage = String.format("Could not acquire the interfaceSemaphore in %d milliseconds.", timeoutMS);
                final GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.Timeout, errorMessage);

                dcrLogger.error(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                    }
                });

                return new CompletedFuture<GuaranteedDeliveryErrorResponse>(errorResponse);
            }

            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Acquired interfaceSemaphore, available permits: %d, channel: %s", GuaranteedDeliveryChannel.this.interfaceSemaphore.availablePermits(), channel);
                }
            });

            // The permit taken above passes to this task and is released in its finally block,
            // including when sendAndWait returns an error.
            return executorService.submit(new Callable<GuaranteedDeliveryErrorResponse>()
            {
                @Override
                public GuaranteedDeliveryErrorResponse call() throws Exception
                {
                    try
                    {
                        // getRemainingTime is read when the task starts, so time spent queued in
                        // the pool also counts against the budget. If the budget is already used
                        // up, the exception from getRemainingTime surfaces through the returned
                        // future as an ExecutionException.
                        final GuaranteedDeliveryErrorResponse sendAndWaitResponse = sendAndWait(buffer, GuaranteedDeliveryMessageTypes.Send, multiMailboxProtocol, guaranteedDeliveryHeaderFactory, timeoutHelperFactory, sendSemaphore, acknowledgementMessageQueue, channel, dcrLogger, timeoutHelper.getRemainingTime());

                        dcrLogger.info(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("sendAndWaitResponse: %s, channel: %s", sendAndWaitResponse, channel);
                            }
                        });

                        return sendAndWaitResponse;
                    }
                    finally
                    {
                        interfaceSemaphore.release();
                        dcrLogger.info(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("Released interfaceSemaphore, available permits: %d, channel: %s", interfaceSemaphore.availablePermits(), channel);
                            }
                        });

                        dcrLogger.info(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("Exiting, channel: %s", channel);
                            }
                        });
                    }
                }
            });
        }
        catch (final Exception ex)
        {
            // An exception before the task is submitted, such as an interrupt while waiting for
            // the permit, is returned as a completed Exception future rather than thrown to the
            // caller.
            final GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.Exception, ExceptionHelper.format(ex));

            dcrLogger.error(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("errorResponse: %s", errorResponse, channel);
                }
            });

            return new CompletedFuture<GuaranteedDeliveryErrorResponse>(errorResponse);
        }
    }

    /**
     * Sends a reply exactly like sendAsync: as a Send message, under the same interfaceSemaphore,
     * with the same timeout handling. Only the log lines around the call differ.
     */
    @Override
    public Future<GuaranteedDeliveryErrorResponse> respondAsync(final ImmutableList<Byte> buffer, final int timeoutMS)
    {
        dcrLogger.info(new Callable<String>()
        {
            @Override
            public String call() throws Exception
            {
                return String.format("Entering, timeoutMS: %d, buffer: %s, channel: %s", timeoutMS, FormatHelper.bytesToHex(buffer), channel);
            }
        });

        try
        {
            return sendAsync(buffer, timeoutMS);
        }
        finally
        {
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Exiting, channel: %s", channel);
                }
            });
        }
    }

    /**
     * Sends one message and blocks for its ACK/NAK, turning every outcome into a
     * GuaranteedDeliveryErrorResponse. A send error is returned as sendOnly gave it, and no ACK in
     * time becomes Timeout. A failed ACK response comes back as its own error, and an ACK with a
     * non-Ok status becomes that code with the UTF-8 payload as detail. It takes no lock of its
     * own; callers in this class hold interfaceSemaphore, so one exchange at a time uses
     * acknowledgementMessageQueue.
     */
    static public GuaranteedDeliveryErrorResponse sendAndWait(final ImmutableList<Byte> buffer, final GuaranteedDeliveryMessageTypes messageType, final IMultiMailboxProtocol multiMailboxProtocol, final IGuaranteedDeliveryHeaderFactory guaranteedDeliveryHeaderFactory, final ITimeoutHelperFactory timeoutHelperFactory, final Semaphore sendSemaphore, final ArrayBlockingQueue<GuaranteedDeliveryHeaderBufferResponse> acknowledgementMessageQueue, final Channel channel, final IDcrLogger dcrLogger, final int timeoutMS)
    {
        dcrLogger.info(new Callable<String>()
        {
            @Override
            public String call() throws Exception
            {
                return String.format("Entering, timeoutMS: %d, buffer: %s, channel: %s", timeoutMS, FormatHelper.bytesToHex(buffer), channel);
            }
        });


        // Separate from sendOnly's timer. sendOnly also receives the full timeoutMS, and the ACK
        // wait gets whatever this timer has left once sending finishes.
        ITimeoutHelper timeoutHelper = timeoutHelperFactory.createNew(timeoutMS);

        try
        {
            // Discards stale entries, such as an ACK that arrived after an earlier call had
            // already timed out, so the next entry polled belongs to this message.
            acknowledgementMessageQueue.clear();

            final GuaranteedDeliveryErrorResponse sendOnlyResponse = sendOnly(buffer, messageType, GuaranteedDeliveryStatusCodes.Ok, multiMailboxProtocol, guaranteedDeliveryHeaderFactory, timeoutHelperFactory, sendSemaphore, channel, dcrLogger, timeoutMS);

            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("sendOnlyResponse: %s, channel: %s", sendOnlyResponse, channel);
                }
            });

            // A send failure is returned unchanged, and no ACK is awaited.
            if (!sendOnlyResponse.getOk())
            {
                dcrLogger.error(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("sendOnlyResponse: %s, channel: %s", sendOnlyResponse, channel);
                    }
                });

                return sendOnlyResponse;
            }

            // With timeoutMS 10000 and sending taking 2500 ms, the ACK wait gets about 7500 ms. If
            // sending used the entire budget, getRemainingTime throws and the catch reports an
            // Exception status.
            final int responseRemainingTime = timeoutHelper.getRemainingTime();
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("responseRemainingTime: %d, channel: %s", responseRemainingTime, channel);
                }
            });

            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Waiting for ACK/NAK, channel: %s", channel);
                }
            });

            GuaranteedDeliveryHeaderBufferResponse acknowledgeResponse = safePoll(acknowledgementMessageQueue, responseRemainingTime);

            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("acknowledgeResponse: %s, channel: %s", acknowledgeResponse, channel);
                }
            });

            // A null entry means the poll ended with nothing queued. The error detail carries the
            // current stack trace, joined with commas.
            if (acknowledgeResponse == null)
            {
                final GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.Timeout, String.format("Timeout waiting for acknowledge message. responseRemainingTime: %d ms, Stack Trace: '%s'", responseRemainingTime, ExceptionHelper.formatStackTrace(Thread.currentThread().getStackTrace(), ", ")));

                dcrLogger.error(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                    }
                });

                return errorResponse;
            }

            // Entries queued by ProcessIncomingError arrive here with ok false, so a peer ACK that
            // failed decoding or validation is returned as its own error.
            if (!acknowledgeResponse.getOk())
            {
                final GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(acknowledgeResponse.getError().getCode(), acknowledgeResponse.getError().getDetail());

                dcrLogger.error(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                    }
                });

                return errorResponse;
            }

            if (acknowledgeResponse.getData().getHeader().getMessageType() != GuaranteedDeliveryMessageTypes.Acknowldege.getValue())
            {
            }

            // Validate the status code
            if (acknowledgeResponse.getData().getHeader().getStatusCode() != GuaranteedDeliveryStatusCodes.Ok.getValue())
            {
                // The peer's status byte is mapped back through valueOf, and the payload, if any,
                // is the detail that the peer's sendAcknowledgement encoded as UTF-8. For example,
                // a NAK from ProcessIncomingUnknown carries InvalidMessageType, and its detail is
                // the JSON of the rejected response.
                GuaranteedDeliveryStatusCodes errorCode = GuaranteedDeliveryStatusCodes.valueOf(acknowledgeResponse.getData().getHeader().getStatusCode());

                String message = "";
                ImmutableList<Byte> errorBuffer = acknowledgeResponse.getData().getBuffer();
                if ((errorBuffer != null) && (errorBuffer.size() > 0))
                {
                    ByteBuffer byteBuffer = ImmutableHelper.toByteBuffer(errorBuffer);
                    message = StandardCharsets.UTF_8.decode(byteBuffer).toString();
                }

                final GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(errorCode, message);

                dcrLogger.error(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                    }
                });

                return errorResponse;
            }

            return GuaranteedDeliveryErrorResponse.SUCCESS;
        }
        catch (final Exception ex)
        {
            final GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.Exception, ExceptionHelper.format(ex));

            dcrLogger.error(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                }
            });

            return errorResponse;
        }
        finally
        {
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Exiting, channel: %s", channel);
                }
            });
        }
    }

    /**
     * Builds an ACK or NAK and sends it as an Acknowldege message whose header carries statusCode.
     * Ok replies, and errors with a null or empty detail, carry no payload. Other errors carry the
     * detail as UTF-8 bytes, which sendOnly splits over as many blocks as calculateBlockCount
     * reports. Exceptions, including an interrupt during the pause, are returned as an Exception
     * status rather than thrown.
     */
    static public GuaranteedDeliveryErrorResponse sendAcknowledgement(final GuaranteedDeliveryStatusCodes statusCode, String errorDetail, final IMultiMailboxProtocol multiMailboxProtocol, final IGuaranteedDeliveryHeaderFactory guaranteedDeliveryHeaderFactory, final ITimeoutHelperFactory timeoutHelperFactory, final Semaphore sendSemaphore, final Channel channel, final IDcrLogger dcrLogger, final int timeoutMS)
    {
        dcrLogger.info(new Callable<String>()
        {
            @Override
            public String call() throws Exception
            {
                return String.format("Entering, timeoutMS: %d, statusCode: %s, errorDetail: %s, channel: %s", timeoutMS, statusCode, errorDetail, channel);
            }
        });

        try
        {
            ImmutableList<Byte> buffer;
            // Ok with detail "x" still sends an empty payload, because an Ok status never carries
            // text.
            if ((statusCode == GuaranteedDeliveryStatusCodes.Ok) || (errorDetail == null) || (errorDetail.isEmpty()))
            {
                buffer = ImmutableList.of();
            }
            else
            {
                buffer = ImmutableHelper.listFromByteBuffer(StandardCharsets.UTF_8.encode(errorDetail));
            }

            // Short pause before sending the ACK/NAK
            Thread.sleep(100);

            // Every reply competes with outgoing messages for sendSemaphore. A long outgoing send
            // can delay it until timeoutMS runs out, and the reply then fails with Timeout.
            return sendOnly(buffer, GuaranteedDeliveryMessageTypes.Acknowldege, statusCode, multiMailboxProtocol, guaranteedDeliveryHeaderFactory, timeoutHelperFactory, sendSemaphore, channel, dcrLogger, timeoutMS);
        }
        catch (final Exception ex)
        {
            final GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.Exception, ExceptionHelper.format(ex));

            dcrLogger.error(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                }
            });

            return errorResponse;
        }
        finally
        {
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Exiting, channel: %s", channel);
                }
            });
        }
    }

    /**
     * Splits buffer into blocks and writes them in order under sendSemaphore, without waiting for
     * any reply. Each block is a freshly serialized header followed by the next slice of payload,
     * sized so the block never exceeds the mailbox's maximum buffer size. The semaphore is
     * released in finally on every path after it was acquired. Any failure aborts the remaining
     * blocks and returns an error, while blocks already written stay written.
     */
    static public GuaranteedDeliveryErrorResponse sendOnly(final ImmutableList<Byte> buffer, final GuaranteedDeliveryMessageTypes messageType, final GuaranteedDeliveryStatusCodes statusCode, final IMultiMailboxProtocol multiMailboxProtocol, final IGuaranteedDeliveryHeaderFactory guaranteedDeliveryHeaderFactory, final ITimeoutHelperFactory timeoutHelperFactory, final Semaphore sendSemaphore, final Channel channel, final IDcrLogger dcrLogger, final int timeoutMS)
    {
        try
        {
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Entering, messageType: %s, statusCode: %s, timeoutMS: %d, buffer: %s, channel: %s", messageType, statusCode, timeoutMS, FormatHelper.bytesToHex(buffer), channel);
                }
            });

            // One timer spans lock acquisition and all the blocks, so a message of many blocks
            // must finish inside timeoutMS in total, not per block.
            final ITimeoutHelper timeoutHelper = timeoutHelperFactory.createNew(timeoutMS);

            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Attempting to acquire sendSemaphore, available permits: %d, channel: %s", sendSemaphore.availablePermits(), channel);
                }
            });

            // The semaphore is fair, so waiting senders and repliers get the lock in arrival
            // order. If the wait runs out, nothing has been sent and Timeout is returned; no
            // release is needed because the inner try has not been entered.
            if (!sendSemaphore.tryAcquire(timeoutHelper.getRemainingTime(), TimeUnit.MILLISECONDS))
            {
                String errorMessage = String.format("Could not acquire the sendSemaphore in %d milliseconds.", timeoutMS);
                final GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.Timeout, errorMessage);

                dcrLogger.error(new Callable<String>()
                {
                    @Override
                    public  String call() throws Exception
                    {
                        return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                    }
                });

                return errorResponse;
            }

            try
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Acquired sendSemaphore, available permits: %d, channel: %s", sendSemaphore.availablePermits(), channel);
                    }
                });

                // The loop below runs exactly blockCount times, so this count alone decides how
                // many blocks go out.
                GuaranteedDeliveryValueResponse<Integer> blockCountResponse = guaranteedDeliveryHeaderFactory.calculateBlockCount(buffer, GuaranteedDeliveryHeader.SIZE_IN_BYTES, multiMailboxProtocol.getMaxBufferSize());
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("blockCountResponse: %s, channel: %s", blockCountResponse, channel);
                    }
                });

                // A count the factory rejects ends the send before any block is written.
                if (!blockCountResponse.getOk())
                {
                    final GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(blockCountResponse.getError().getCode(), blockCountResponse.getError().getDetail());

                    dcrLogger.error(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                        }
                    });

                    return errorResponse;
                }

                final int blockCount = blockCountResponse.getData();
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("blockCount: %d, channel: %s", blockCount, channel);

                    }
                });

                int index = 0;
                int remainingBytes = buffer.size();
                for (int blockIndex = 0; blockIndex < blockCount; ++blockIndex)
                {
                    // The full buffer, not the current slice, is passed for every block, together
                    // with the block count and this block's index.
                    GuaranteedDeliveryHeaderResponse headerResponse = guaranteedDeliveryHeaderFactory.create(messageType, buffer, blockCount, blockIndex, statusCode);

                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("headerResponse: %s, channel: %s", headerResponse, channel);
                        }
                    });

                    // A header failure part-way through stops the loop, and earlier blocks have
                    // already been written to the mailbox.
                    if (!headerResponse.getOk())
                    {
                        final GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(headerResponse.getError().getCode(), headerResponse.getError().getDetail());

                        dcrLogger.error(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                            }
                        });

                        return errorResponse;
                    }

                    final GuaranteedDeliveryHeader header = headerResponse.getData();
                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("header: %s, channel: %s", header, channel);
                        }
                    });

                    GuaranteedDeliveryBufferResponse serializeHeaderResponse = guaranteedDeliveryHeaderFactory.serialize(header);
                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("serializeHeaderResponse: %s, channel: %s", serializeHeaderResponse, channel);
                        }
                    });

                    if (!serializeHeaderResponse.getOk())
                    {
                        final GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(serializeHeaderResponse.getError().getCode(), serializeHeaderResponse.getError().getDetail());

                        dcrLogger.error(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                            }
                        });

                        return errorResponse;
                    }

                    final ImmutableList<Byte> serializedHeader = serializeHeaderResponse.getData();
                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("serializedHeader: %s, channel: %s", FormatHelper.bytesToHex(serializedHeader), channel);
                        }
                    });

                    // Joins the header to everything not yet sent and then cuts the result to
                    // length, so the payload slice starts at index. If the header were 10 bytes,
                    // the maximum 64 and calculateBlockCount reported 3 for a 130-byte buffer, the
                    // lengths would be 64, 64 and 32, carrying payload bytes 0-53, 54-107 and
                    // 108-129.
                    ImmutableList<Byte> bytesToSend = ImmutableHelper.combine(serializedHeader, buffer.subList(index, buffer.size()));
                    // length is the smaller of the mailbox maximum and the header plus all
                    // remaining payload, so only the last block can be shorter than the maximum.
                    // An empty buffer gives a block holding just the header.
                    int length = (remainingBytes + GuaranteedDeliveryHeader.SIZE_IN_BYTES) > multiMailboxProtocol.getMaxBufferSize() ? multiMailboxProtocol.getMaxBufferSize() : remainingBytes + GuaranteedDeliveryHeader.SIZE_IN_BYTES;
                    ImmutableList<Byte> blockBuffer = bytesToSend.subList(0, length);

                    int remainingTimeMS = timeoutHelper.getRemainingTime();
                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("remainingTimeMS: %d, channel: %s", remainingTimeMS, channel);
                        }
                    });

                    // The mailbox send and the wait on its future get the same remaining time. A
                    // future still pending when that wait ends throws TimeoutException, which the
                    // outer catch reports as Exception, not Timeout.
                    Future<MultiMailboxErrorResponse> multiMailboxErrorResponseFuture = multiMailboxProtocol.sendAsync(blockBuffer, remainingTimeMS);

                    MultiMailboxErrorResponse sendResponse = multiMailboxErrorResponseFuture.get(remainingTimeMS, TimeUnit.MILLISECONDS);
                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("sendResponse: %s, channel: %s", sendResponse, channel);
                        }
                    });

                    if (!sendResponse.getOk())
                    {
                        final GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.MultiMailboxProtocolError, String.format("MultiMailboxProtocol.sendAsync() returned error code: '%s', detail: '%s'", sendResponse.getError().getCode().toString(), ((DetailedError) sendResponse.getError()).getDetail()));

                        dcrLogger.error(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                            }
                        });

                        return errorResponse;
                    }

                    // Advances by the payload bytes just sent, which is length minus the header
                    // size. In the example above index goes 0, 54, 108 and remainingBytes goes
                    // 130, 76, 22.
                    index += (length - GuaranteedDeliveryHeader.SIZE_IN_BYTES);
                    remainingBytes -= (length - GuaranteedDeliveryHeader.SIZE_IN_BYTES);
                }

                return GuaranteedDeliveryErrorResponse.SUCCESS;
            }
            finally
            {
            	sendSemaphore.release();
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Released sendSemaphore, available permits: %d, channel: %s", sendSemaphore.availablePermits(), channel);
                    }
                });
            }
        }
        catch (final Exception ex)
        {
            final GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.Exception, ExceptionHelper.format(ex));

            dcrLogger.error(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                }
            });

            return errorResponse;
        }
        finally
        {
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Exiting, channel: %s", channel);
                }
            });
        }
    }

    /**
     * Blocks until one complete message is in receivedBlockMap, then returns it as header plus
     * reassembled payload, or returns a failed response. It waits for block 0 with no overall
     * limit, then decodes and validates block 0's header. Next it waits for the remaining blocks,
     * allowing timeoutMS between arrivals, then concatenates the payloads and clears the map under
     * receiveSemaphore. Last, it validates the assembled buffer. In this class only the monitor
     * worker calls it, while EventProcessingWorker may keep adding blocks the whole time.
     */
    static public GuaranteedDeliveryHeaderBufferResponse getGuaranteedDeliveryMessage(IGuaranteedDeliveryValidator guaranteedDeliveryValidator, IGuaranteedDeliveryHeaderFactory guaranteedDeliveryHeaderFactory, ConcurrentHashMap<Integer, ImmutableList<Byte>> receivedBlockMap, Semaphore receiveSemaphore, AutoResetEvent entryAddedToReceivedBlockMap, ImmutableList<Byte> validMessageTypes, ImmutableList<Byte> validStatusCodes, Channel channel, IDcrLogger dcrLogger, int timeoutMS)
    {
        dcrLogger.info(new Callable<String>()
        {
            @Override
            public String call() throws Exception
            {
                return String.format("Entering, timeoutMS: %d, channel: %s", timeoutMS, channel);
            }
        });

        // Counts wake-ups in which block 0 is still missing. After 5 in a row the map is cleared
        // and the count restarts. For example, if blocks 1 to 5 of a message whose block 0 was
        // lost arrive one at a time, the fifth wake-up still finds no block 0 and discards all
        // five.
        int tries = 5;
        try
        {
            // isResponseValidSafe takes receiveSemaphore itself. Failing to get it within
            // timeoutMS throws TimeoutException, which the outer catch returns as an Exception
            // status.
            while (!isResponseValidSafe(receivedBlockMap, 1, receiveSemaphore, channel, dcrLogger, timeoutMS))
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Waiting for entryAddedToReceivedBlockMap, channel: %s", channel);
                    }
                });

                // Wait for an entry to be added to the Received Block Map
                entryAddedToReceivedBlockMap.waitOneNoException(Integer.MAX_VALUE);

                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Received entryAddedToReceivedBlockMap, channel: %s", channel);
                    }
                });

                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Attempting to acquire receiveSemaphore, available permits: %d, channel: %s", receiveSemaphore.availablePermits(), channel);
                    }
                });

                // The re-check and the clear on the fifth miss happen under one hold of the lock,
                // so a block 0 stored between the check and the clear cannot be discarded unseen.
                if (!receiveSemaphore.tryAcquire(timeoutMS, TimeUnit.MILLISECONDS))
                {
                    final GuaranteedDeliveryHeaderBufferResponse errorResponse = new GuaranteedDeliveryHeaderBufferResponse(GuaranteedDeliveryStatusCodes.Timeout, String.format("Could not acquire the receiveSemaphore in %d milliseconds.", timeoutMS));

                    dcrLogger.error(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                        }
                    });

                    return errorResponse;
                }

                try
                {
                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("Acquired receiveSemaphore, available permits: %d, channel: %s", receiveSemaphore.availablePermits(), channel);
                        }
                    });

                    final boolean isValid = isResponseValidUnsafe(receivedBlockMap, 1);
                    final int finalTries = tries;
                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("isValid: %b, tries: %d, channel: %s", isValid, finalTries, channel);
                        }
                    });

                    if (isValid)
                    {
                        break;
                    }

                    --tries;
                    if (tries < 1)
                    {
                        // Out of tries: discard the received blocks and start over
                        receivedBlockMap.clear();
                        tries = 5;
                    }
                }
                finally
                {
                    receiveSemaphore.release();
                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("Released receiveSemaphore, available permits: %d, channel: %s", receiveSemaphore.availablePermits(), channel);
                        }
                    });
                }
            }

            // Block 0's header describes the whole message, and its block count decides how many
            // more blocks to wait for.
            GuaranteedDeliveryHeaderResponse deserializeResponse = guaranteedDeliveryHeaderFactory.deserialize(receivedBlockMap.get(0));
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("deserializeResponse: %s, channel: %s", deserializeResponse, channel);
                }
            });

            if (!deserializeResponse.getOk())
            {
                final GuaranteedDeliveryHeaderBufferResponse errorResponse = new GuaranteedDeliveryHeaderBufferResponse(deserializeResponse.getError().getCode(), deserializeResponse.getError().getDetail());

                dcrLogger.error(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                    }
                });

                return errorResponse;
            }

            GuaranteedDeliveryHeader header = deserializeResponse.getData();
            // Checks the header against the two enum byte lists. On failure the error response
            // keeps the header, which lets ProcessIncomingError read its message type.
            final GuaranteedDeliveryErrorResponse headerValidationResponse = guaranteedDeliveryValidator.validateHeader(header, validMessageTypes, validStatusCodes);
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("headerValidationResponse: %s, channel: %s", headerValidationResponse, channel);
                }
            });

            if (!headerValidationResponse.getOk())
            {
                final GuaranteedDeliveryHeaderBufferResponse errorResponse = new GuaranteedDeliveryHeaderBufferResponse(header, headerValidationResponse.getError().getCode(), headerValidationResponse.getError().getDetail());

                dcrLogger.error(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                    }
                });

                return errorResponse;
            }

            // A single-block message goes straight to assembly. For more blocks, each wait gets a
            // fresh timeoutMS, so the limit applies to the gap between arrivals rather than to the
            // whole message. With timeoutMS 10000 and a block count of 3, blocks arriving 8 s
            // apart still complete. A 10 s silence while block 2 is missing clears the map and
            // returns Timeout with the header.
            if (header.getBlockCount() > 1)
            {
                while (!isResponseValidSafe(receivedBlockMap, header.getBlockCount(), receiveSemaphore, channel, dcrLogger, timeoutMS))
                {
                    if (!entryAddedToReceivedBlockMap.waitOneNoException(timeoutMS))
                    {
                        // Clearing under the lock drops every stored block, whatever message it
                        // belongs to.
                        GuaranteedDeliveryErrorResponse exclusiveExecuteResponse = exclusiveExecute(receiveSemaphore, channel, dcrLogger, timeoutMS,
                                new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                receivedBlockMap.clear();
                            }
                        });

                        dcrLogger.info(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("exclusiveExecuteResponse: %s, channel: %s", exclusiveExecuteResponse, channel);
                            }
                        });

                        final GuaranteedDeliveryHeaderBufferResponse errorResponse = new GuaranteedDeliveryHeaderBufferResponse(header, GuaranteedDeliveryStatusCodes.Timeout, "Timed out waiting for additional mailboxes");

                        dcrLogger.error(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                            }
                        });

                        return errorResponse;
                    }

                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("entryAddedToReceivedBlockMap was set, channel: %s", channel);
                        }
                    });
                }
            }

            // Reading all blocks and clearing the map happen under one hold of receiveSemaphore,
            // so EventProcessingWorker cannot change the map between the two. Blocks with an index
            // at or above the block count are never read, but the clear removes them.
            ImmutableList.Builder<Byte> builder = new ImmutableList.Builder<Byte>();
            GuaranteedDeliveryErrorResponse exclusiveExecuteResponse = exclusiveExecute(receiveSemaphore, channel, dcrLogger, timeoutMS, new Runnable()
            {
                @Override
                public void run()
                {
                    for (int i = 0; i < header.getBlockCount(); ++i)
                    {
                        // Strip the header out of every block and build the complete buffer
                        ImmutableList<Byte> bufferOnly = receivedBlockMap.get(i).subList(GuaranteedDeliveryHeader.SIZE_IN_BYTES, receivedBlockMap.get(i).size());
                        builder.addAll(bufferOnly);
                    }

                    receivedBlockMap.clear();
                }
            });

            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("exclusiveExecuteResponse: %s, channel: %s", exclusiveExecuteResponse, channel);
                }
            });

            if (!exclusiveExecuteResponse.getOk())
            {
                final GuaranteedDeliveryHeaderBufferResponse errorResponse = new GuaranteedDeliveryHeaderBufferResponse(GuaranteedDeliveryStatusCodes.Timeout, "Timed out waiting for additional mailboxes");

                dcrLogger.error(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                    }
                });

                receivedBlockMap.clear();

                return errorResponse;
            }

            ImmutableList<Byte> buffer = builder.build();
            // The payload is checked against the header only after reassembly. A failure keeps
            // both header and buffer in the error response, and by then the map has already been
            // cleared.
            GuaranteedDeliveryErrorResponse bufferValidationResponse = guaranteedDeliveryValidator.validateBuffer(header, buffer);
            if (!bufferValidationResponse.getOk())
            {
                final GuaranteedDeliveryHeaderBufferResponse errorResponse = new GuaranteedDeliveryHeaderBufferResponse(header, buffer, bufferValidationResponse.getError().getCode(), bufferValidationResponse.getError().getDetail());

                dcrLogger.error(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                    }
                });

                return errorResponse;
            }

            // Success path: the header from block 0 and the concatenated payload of all blocks,
            // with the map already empty.
            return new GuaranteedDeliveryHeaderBufferResponse(new GuaranteedDeliveryHeaderBufferModel(header, buffer));
        }
        catch (final Exception ex)
        {
            final GuaranteedDeliveryHeaderBufferResponse errorResponse = new GuaranteedDeliveryHeaderBufferResponse(GuaranteedDeliveryStatusCodes.Exception, ExceptionHelper.format(ex));

            dcrLogger.error(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("errorResponse: %s, channel: %s", errorResponse, channel);
                }
            });

            return errorResponse;
        }
        finally
        {
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Exiting, channel: %s", channel);
                }
            });
        }
    }

    /**
     * Formats a name and value as "name: value" when called, matching the Callable<String> that
     * the dcrLogger methods take.
     */
    public class LogValue<T> implements Callable<String>
    {
        final private String name;
        final private T value;

        public LogValue(String name, T value)
        {
            this.name = name;
            this.value = value;
        }

        @Override
        public String call() throws Exception
        {
            return String.format("%s: %s", name, value);
        }
    }

    /**
     * Locking wrapper around isResponseValidUnsafe that holds receiveSemaphore only for the check
     * and releases it in finally. A lock not acquired within timeoutMS throws TimeoutException
     * rather than yielding false.
     */
    static public Boolean isResponseValidSafe(final ConcurrentHashMap<Integer, ImmutableList<Byte>> receivedBlockMap, final int expectedBlockCount, final Semaphore receiveSemaphore, final Channel channel, final IDcrLogger dcrLogger, final int timeoutMS) throws InterruptedException, TimeoutException
    {
        dcrLogger.info(new Callable<String>()
        {
            @Override
            public String call() throws Exception
            {
                return String.format("Entering, timeoutMS: %d, expectedResponseCount: %d, receivedBlockMap.size(): %d, channel: %s", timeoutMS, expectedBlockCount, receivedBlockMap.size(), channel);
            }
        });

        try
        {
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Attempting to acquire receiveSemaphore, available permits: %d, channel: %s", receiveSemaphore.availablePermits(), channel);
                }
            });

            if (!receiveSemaphore.tryAcquire(timeoutMS, TimeUnit.MILLISECONDS))
            {
                throw new TimeoutException(String.format("Could not acquire the receiveSemaphore in %d milliseconds.", timeoutMS));
            }

            try
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Acquired receiveSemaphore, available permits: %d, channel: %s", receiveSemaphore.availablePermits(), channel);
                    }
                });

                return isResponseValidUnsafe(receivedBlockMap, expectedBlockCount);
            }
            finally
            {
                receiveSemaphore.release();
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Released receiveSemaphore, available permits: %d, channel: %s", receiveSemaphore.availablePermits(), channel);
                    }
                });

            }
        }
        finally
        {
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Exiting, channel: %s", channel, channel);
                }
            });
        }
    }

    /**
     * Reports whether keys 0 through expectedBlockCount-1 are all present, ignoring any extra
     * keys. With expectedBlockCount 3, keys {0, 2, 5} return false at index 1, while {0, 1, 2, 7}
     * return true. It does no locking itself; callers in this class hold receiveSemaphore around
     * it.
     */
    static public Boolean isResponseValidUnsafe(final ConcurrentHashMap<Integer, ImmutableList<Byte>> receivedBlockMap, final int expectedBlockCount)
    {
        ArgumentHelper.throwIfLessThan(expectedBlockCount, 1, "expectedResponseCount");

        // An empty or null map is not ready for any count.
        if ((receivedBlockMap == null) || receivedBlockMap.isEmpty())
        {
            return false;
        }

        for (int i = 0; i < expectedBlockCount; ++i)
        {
            if (!receivedBlockMap.containsKey(i))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Endless loop that pulls one complete message at a time from getGuaranteedDeliveryMessage and
     * hands it to a processor on this same thread. The next message is not assembled until that
     * processor returns, including any ACK/NAK send and the data listener. Any exception is logged
     * and the loop continues.
     */
    private class MulitMailboxMonitorWorker implements Runnable
    {
        private final IGuaranteedDeliveryValidator multiMailboxValidator;
        private final IGuaranteedDeliveryHeaderFactory multiMailboxHeaderFactory;
        private final ConcurrentHashMap<Integer, ImmutableList<Byte>> receivedBlockMap;
        private final Semaphore receiveSemaphore;
        private final AutoResetEvent entryAddedToReceivedBlockMap;
        private final ImmutableList<Byte> validMessageTypes;
        private final ImmutableList<Byte> validStatusCodes;
        private final ImmutableMap<GuaranteedDeliveryMessageTypes, IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse>> processorMap;
        private final IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse> processIncomingError;
        private final Channel channel;
        private final IDcrLogger dcrLogger;
        private final int timeoutMS;

        public MulitMailboxMonitorWorker(IGuaranteedDeliveryValidator guaranteedDeliveryValidator, IGuaranteedDeliveryHeaderFactory guaranteedDeliveryHeaderFactory, ConcurrentHashMap<Integer, ImmutableList<Byte>> receivedBlockMap, Semaphore receiveSemaphore, AutoResetEvent entryAddedToReceivedBlockMap, ImmutableList<Byte> validMessageTypes, ImmutableList<Byte> validStatusCodes, ImmutableMap<GuaranteedDeliveryMessageTypes, IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse>> processorMap, IRunnableWithParameter<GuaranteedDeliveryHeaderBufferResponse> processIncomingError, final Channel channel, final IDcrLogger dcrLogger, final int timeoutMS)
        {
            this.multiMailboxValidator = ArgumentHelper.throwIfNull(guaranteedDeliveryValidator, "multiMailboxValidator");
            this.multiMailboxHeaderFactory = ArgumentHelper.throwIfNull(guaranteedDeliveryHeaderFactory, "multiMailboxHeaderFactory");
            this.receivedBlockMap = ArgumentHelper.throwIfNull(receivedBlockMap, "receivedBlockMap");
            this.receiveSemaphore = ArgumentHelper.throwIfNull(receiveSemaphore, "receiveSemaphore");
            this.entryAddedToReceivedBlockMap = ArgumentHelper.throwIfNull(entryAddedToReceivedBlockMap, "entryAddedToReceivedBlockMap");
            this.validMessageTypes = ArgumentHelper.throwIfNull(validMessageTypes, "validMessageTypes");
            this.validStatusCodes = ArgumentHelper.throwIfNull(validStatusCodes, "validStatusCodes");
            this.processorMap = ArgumentHelper.throwIfNull(processorMap, "processorMap");
            this.processIncomingError = ArgumentHelper.throwIfNull(processIncomingError, "processIncomingError");
            this.channel = channel;
            this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
            this.timeoutMS = timeoutMS;
        }

        @Override
        public void run()
        {
            while (true)
            {
                try
                {
                    final GuaranteedDeliveryHeaderBufferResponse response = getGuaranteedDeliveryMessage(this.multiMailboxValidator, this.multiMailboxHeaderFactory, this.receivedBlockMap, this.receiveSemaphore, this.entryAddedToReceivedBlockMap, this.validMessageTypes, this.validStatusCodes, this.channel, this.dcrLogger, timeoutMS);
                    dcrLogger.info(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("response: %s, channel: %s", response, MulitMailboxMonitorWorker.this.channel);
                        }
                    });

                    // Failed responses never reach processorMap, so each processor there sees only
                    // messages that decoded and passed both validations.
                    if (!response.getOk())
                    {
                        processIncomingError.run(response);
                    }
                    else
                    {
                        // If valueOf yields a type the map lacks, including null, which
                        // ImmutableMap.containsKey reports as absent, the Unknown processor
                        // answers the message.
                        GuaranteedDeliveryMessageTypes messageType = GuaranteedDeliveryMessageTypes.valueOf(response.getData().getHeader().getMessageType());
                        messageType = processorMap.containsKey(messageType) ? messageType : GuaranteedDeliveryMessageTypes.Unknown;
                        processorMap.get(messageType).run(response);
                    }

                }
                catch (final Exception ex)
                {
                    dcrLogger.error(new Callable<String>()
                    {
                        @Override
                        public String call() throws Exception
                        {
                            return String.format("ex: %s, channel: %s", ExceptionHelper.format(ex), MulitMailboxMonitorWorker.this.channel);
                        }
                    });
                }
            }
        }

    }

    /**
     * A remaining time below 1 ms is TimeoutHelper.FOREVER (0) and waits Integer.MAX_VALUE ms. An
     * exhausted budget never gets here: getRemainingTime throws TimeoutException instead.
     */
    static public <T> T safePoll(BlockingQueue<T> queue, int remainingTimeMS) throws InterruptedException
    {
        return queue.poll(remainingTimeMS < 1 ? Integer.MAX_VALUE : remainingTimeMS, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs callable while holding semaphore and returns its result. A lock not acquired within
     * timeoutMS gives Timeout, and anything the callable throws gives Exception. The permit is
     * released in finally only after it was acquired, so a timed-out attempt leaves the permit
     * count untouched.
     */
    static public GuaranteedDeliveryErrorResponse exclusiveExecute(Semaphore semaphore, final Channel channel, final IDcrLogger dcrLogger, final int timeoutMS, Callable<GuaranteedDeliveryErrorResponse> callable)
    {
        try
        {
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Attempting to acquire semaphore, available permits: %d, channel: %s", semaphore.availablePermits(), channel);
                }
            });

            if (!semaphore.tryAcquire(timeoutMS, TimeUnit.MILLISECONDS))
            {
                return new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.Timeout, String.format("Could not acquire the semaphore in %d milliseconds.", timeoutMS));
            }

            try
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Acquired semaphore, available permits: %d, channel: %s", semaphore.availablePermits(), channel);
                    }
                });

                return callable.call();
            }
            finally
            {
                semaphore.release();
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Released semaphore, available permits: %d, channel: %s", semaphore.availablePermits(), channel);
                    }
                });
            }
        }
        catch (Exception ex)
        {
            return new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.Exception, ExceptionHelper.format(ex));
        }
    }

    /**
     * Same locking as the Callable overload, for work with no result of its own: it returns
     * SUCCESS once runnable finishes. getGuaranteedDeliveryMessage uses it to clear
     * receivedBlockMap, and to assemble and clear it in one step.
     */
    static public GuaranteedDeliveryErrorResponse exclusiveExecute(Semaphore semaphore, final Channel channel, final IDcrLogger dcrLogger, final int timeoutMS, Runnable runnable)
    {
        try
        {
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Attempting to acquire semaphore, available permits: %d, channel: %s", semaphore.availablePermits(), channel);
                }
            });

            if (!semaphore.tryAcquire(timeoutMS, TimeUnit.MILLISECONDS))
            {
                return new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.Timeout, String.format("Could not acquire the semaphore in %d milliseconds.", timeoutMS));
            }

            try
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Acquired semaphore, available permits: %d, channel: %s", semaphore.availablePermits(), channel);
                    }
                });

                runnable.run();
                return GuaranteedDeliveryErrorResponse.SUCCESS;
            }
            finally
            {
                semaphore.release();
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Released semaphore, available permits: %d, channel: %s", semaphore.availablePermits(), channel);
                    }
                });
            }
        }
        catch (Exception ex)
        {
            return new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.Exception, ExceptionHelper.format(ex));
        }
    }

    /**
     * Checks the link with an empty Ping and completes with the peer's ACK or NAK. Unlike
     * sendAsync it never waits for interfaceSemaphore. Because no time goes to waiting for the
     * permit, sendAndWait receives the full timeoutMS and starts its own timer when the pooled
     * task runs.
     */
    @Override
    public Future<GuaranteedDeliveryErrorResponse> pingAsync(final int timeoutMS)
    {
        try
        {
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("Entering, timeoutMS: %d, channel: %s", timeoutMS, channel);
                }
            });

            // A zero wait: the permit is either taken at once or the attempt fails at once.
            if (!interfaceSemaphore.tryAcquire(0, TimeUnit.MILLISECONDS))
            {
                dcrLogger.info(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        return String.format("Exiting, channel: %s", channel);
                    }
                });

                // Interface already in use: skip the ping and report success
                return new CompletedFuture<GuaranteedDeliveryErrorResponse>(GuaranteedDeliveryErrorResponse.SUCCESS);
            }

            return executorService.submit(new Callable<GuaranteedDeliveryErrorResponse>()
            {
                @Override
                public GuaranteedDeliveryErrorResponse call() throws Exception
                {
                    try
                    {
                        // With an empty payload the block is header-only when calculateBlockCount
                        // reports one block. The peer's ProcessIncomingPing answers with an
                        // Acknowledge message, which this call then polls for.
                        final GuaranteedDeliveryErrorResponse sendAndWaitResponse = sendAndWait(ImmutableList.<Byte>of(), GuaranteedDeliveryMessageTypes.Ping, multiMailboxProtocol, guaranteedDeliveryHeaderFactory, timeoutHelperFactory, sendSemaphore, acknowledgementMessageQueue, channel, dcrLogger, timeoutMS);

                        dcrLogger.info(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("sendAndWaitResponse: %s, channel: %s", sendAndWaitResponse, channel);
                            }
                        });

                        return sendAndWaitResponse;
                    }
                    finally
                    {
                        interfaceSemaphore.release();
                        dcrLogger.info(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("Released interfaceSemaphore, available permits: %d, channel: %s", interfaceSemaphore.availablePermits(), channel);
                            }
                        });

                        dcrLogger.info(new Callable<String>()
                        {
                            @Override
                            public String call() throws Exception
                            {
                                return String.format("Exiting, channel: %s", channel);
                            }
                        });
                    }
                }
            });
        }
        catch (Exception ex)
        {
            // An exception before the task is submitted is returned as a completed Exception
            // future, and no permit is held at that point unless tryAcquire had already succeeded.
            final GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.Exception, ExceptionHelper.format(ex));

            dcrLogger.error(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return String.format("errorResponse: %s", errorResponse, channel);
                }
            });

            return new CompletedFuture<GuaranteedDeliveryErrorResponse>(errorResponse);
        }
    }
}
