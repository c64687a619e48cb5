/*
 * Carries variable-length byte messages over the fixed, equal-sized mailboxes of an
 * IMailboxProtocol. The mailboxes are split into two halves and each channel uses one half. To
 * send, sendAsync puts a header in front of the payload, writes the result across consecutive
 * mailboxes through sendOnly, and then waits in sendAndWait for an ACK or NAK taken from
 * acknowledgementMessageQueue. To receive, a handler queues raw mailbox events;
 * EventProcessingWorker keeps those for this channel's half in responseBufferMap, and
 * MailboxMonitorWorker reassembles them through getMultiMailboxMessage and dispatches each message
 * by type. sendSemaphore serializes every outgoing write, while receiveSemaphore is held around
 * multi-step checks, assembly and clearing of the shared map.
 */
package ElveDor.MultiMailboxProtocol;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.AutoResetEvent;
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

import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MailboxProtocol.MailboxDataReceivedEventArgs;
import ElveDor.MailboxProtocol.MailboxSendResponse;
import ElveDor.MultiMailboxProtocol.Internals.IMultiMailboxHeaderFactory;
import ElveDor.MultiMailboxProtocol.Internals.IMultiMailboxValidator;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxBufferResponse;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxHeader;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxHeaderBufferModel;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxHeaderBufferResponse;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxHeaderResponse;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxErrorResponse;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxMessageTypes;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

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
 * Both background workers are started from the constructor and loop forever on the shared pool, so
 * each instance keeps two pool threads busy for as long as the pool runs them.
 */
public class MultiMailboxProtocol implements IMultiMailboxProtocol
{
	/**
	 * Shared by all instances: it runs each instance's two endless workers and every sendAsync
	 * task. A cached pool creates a new thread whenever none is idle, so the workers never block
	 * the send tasks.
	 */
	private static final ExecutorService executorService = Executors.newCachedThreadPool();

	/**
	 * Public constant. sendAsync checks payloads against the per-instance maxBufferSize computed
	 * in the constructor instead.
	 */
	public static final int MAX_BUFFER_SIZE = 4946;

    private static final int WAIT_FOR_MAILBOXES_TIMEOUT_MS = 60 * 1000;

    /**
     * Serves as the timeout for both workers and for every acknowledgement the incoming-message
     * processors send. It bounds each semaphore wait and each mailbox write they perform.
     */
    private static final int PROCESS_INCOMING_SEND_TIMEOUT_MS = 60 * 1000;

    /**
     * Only written into the receive handler's log line; no wait in this class uses it.
     */
    private static final int RECEIVE_HANDLER_TIMEOUT_MS = 60 * 1000;

	/**
	 * Capacity of both bounded queues. ArrayBlockingQueue.add throws IllegalStateException when
	 * the queue is full, and every caller here catches and logs it, so an item arriving at a full
	 * queue is lost.
	 */
	private static final int MAX_ACKNOWLEDGE_QUEUE_SIZE = 1024;

    // Static Constructor
    private static final ImmutableList<Byte> validMessageTypes;
    private static final ImmutableList<Byte> validStatusCodes;
    /**
     * Collects the byte value of every status code and every message type once per class.
     * MailboxMonitorWorker hands both lists to validateHeader, so header fields can be checked
     * against the enums.
     */
    static
    {
        ImmutableList.Builder<Byte> validStatusCodeBuilder = new ImmutableList.Builder<Byte>();
        for (MultiMailboxStatusCodes statusCode : MultiMailboxStatusCodes.values())
        {
            validStatusCodeBuilder.add(statusCode.getValue());
        }
        validStatusCodes = validStatusCodeBuilder.build();

        ImmutableList.Builder<Byte> validMessageTypeBuilder = new ImmutableList.Builder<Byte>();
        for (MultiMailboxMessageTypes messageType : MultiMailboxMessageTypes.values())
        {
            validMessageTypeBuilder.add(messageType.getValue());
        }
        validMessageTypes = validMessageTypeBuilder.build();
    }


    /**
     * These three are raised again from the matching mailboxProtocol events with this instance as
     * the source, so listeners see the multi-mailbox object rather than the underlying protocol.
     */
    private final IEvent<IMultiMailboxProtocol, Object> connected;
    private final IEvent<IMultiMailboxProtocol, Object> disconnected;
    private final IEvent<IMultiMailboxProtocol, Boolean> isConnectedChanged;

    private final IMailboxProtocol mailboxProtocol;
	private final IMultiMailboxHeaderFactory multiMailboxHeaderFactory;
    private final IMultiMailboxValidator multiMailboxValidator;
    private final MultiMailboxChannel multiMailboxChannel;
    private final ITimeoutHelperFactory timeoutHelperFactory;
    private final IDcrLogger dcrLogger;

	/**
	 * Largest payload sendAsync accepts: the bytes of this channel's mailboxes minus one header.
	 */
	private final int maxBufferSize;
	/**
	 * Mailboxes per channel, which is half of the underlying protocol's total.
	 */
	private final int mailboxCount;
	/**
	 * Absolute index of this channel's first mailbox: 0 for Channel1 and mailboxCount for the
	 * other channel.
	 */
	private final int baseMailboxIndex;

	/**
	 * Set at most once by registerDataReceivedHandler. notifyListeners reads it at delivery time,
	 * so a payload that arrives before registration goes to no one.
	 */
	private IRunnableWithParameter<ImmutableList<Byte>> dataReceivedHandler;

    /**
     * One fair permit. Whoever holds it writes every mailbox of one message, so the chunks of a
     * data message and of an acknowledgement from this instance never interleave.
     */
    private final Semaphore sendSemaphore;
    /**
     * One fair permit held by the receive side while it checks, reads or clears responseBufferMap
     * in more than one step.
     */
    private final Semaphore receiveSemaphore;
    /**
     * Bytes of each received mailbox, keyed by index relative to baseMailboxIndex (0 to
     * mailboxCount - 1); key 0 holds the header. A newer event for the same key replaces the older
     * bytes.
     */
    private final ConcurrentHashMap<Integer, ImmutableList<Byte>> responseBufferMap;
	/**
	 * Set after each entry is stored, which wakes getMultiMailboxMessage to check the map again.
	 */
	private final AutoResetEvent entryAddedToResponseBufferMap;

	/**
	 * ACK and NAK results for the sender blocked in sendAndWait. ProcessIncomingAcknowledge fills
	 * it with good acknowledgements and ProcessIncomingError with failed ones.
	 */
	private final ArrayBlockingQueue<MultiMailboxHeaderBufferResponse> acknowledgementMessageQueue;
	/**
	 * Separates the mailbox callback from map updates: the handler only enqueues, and
	 * EventProcessingWorker does the filtering and storing.
	 */
	private final ArrayBlockingQueue<MailboxDataReceivedEventArgs> incomingEventQueue;

    /**
     * Future of MailboxMonitorWorker; the future of EventProcessingWorker is not kept.
     */
    private final Future receiveIcomingMessagesWorkerFuture;

    /**
     * Random id for each instance, written only to the constructor log to tell instances apart.
     */
    private final UUID instanceId = UUID.randomUUID();

    /**
     * The order of steps matters. Both queues must exist before the receive handler is registered
     * and before buildProcessorMap, whose acknowledgement processor passes its queue to
     * throwIfNull. The workers are submitted last, so they start with every field already set.
     */
    public MultiMailboxProtocol(
            final IMailboxProtocol mailboxProtocol,
			final IMultiMailboxValidator multiMailboxValidator,
			final IMultiMailboxHeaderFactory multiMailboxHeaderFactory,
            final MultiMailboxChannel multiMailboxChannel,
            final ITimeoutHelperFactory timeoutHelperFactory,
            final IDcrLogger dcrLogger)
    {
        this.mailboxProtocol = ArgumentHelper.throwIfNull(mailboxProtocol, "mailboxProtocol");
		this.multiMailboxValidator = ArgumentHelper.throwIfNull(multiMailboxValidator, "multiMailboxValidator");
		this.multiMailboxHeaderFactory = ArgumentHelper.throwIfNull(multiMailboxHeaderFactory, "multiMailboxHeaderFactory");
        this.multiMailboxChannel = ArgumentHelper.throwIfNull(multiMailboxChannel, "multiMailboxChannel");
        this.timeoutHelperFactory = ArgumentHelper.throwIfNull(timeoutHelperFactory, "timeoutHelperFactory");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        dcrLogger.info(new Callable<String>() {
            @Override
            public String call() {
                return String.format("ctor, multiMailboxChannel: %s, instanceId: %s", multiMailboxChannel, instanceId);
            }
        });

        ArgumentHelper.throwIfLessThan(this.mailboxProtocol.getMailboxCount(), 2, "mailboxProtocol.getMailboxCount()");
        // An odd total is rejected so that both channels get the same number of mailboxes.
        if (this.mailboxProtocol.getMailboxCount() % 2 != 0)
        {
            throw new IllegalArgumentException(String.format("mailboxProtocol.getMailboxCount() (%d) must be an even number.", this.mailboxProtocol.getMailboxCount()));
        }

        // Example: 6 mailboxes give mailboxCount 3; Channel1 then uses absolute indexes 0 to 2 and
        // the other channel uses 3 to 5.
        this.mailboxCount = this.mailboxProtocol.getMailboxCount() / 2;
        this.baseMailboxIndex = (multiMailboxChannel == MultiMailboxChannel.Channel1) ? 0 : this.mailboxCount;

        // Example: with 2 mailboxes of 100 bytes per channel and a 12-byte header, maxBufferSize
        // is 200 - 12 = 188. If not even one header fits, the result is below 1 and construction
        // fails.
        this.maxBufferSize = (this.mailboxProtocol.getMailboxSize() * this.mailboxCount) - multiMailboxHeaderFactory.getHeaderSize();
        ArgumentHelper.throwIfLessThan(this.maxBufferSize, 1, "maxBufferSize");

        responseBufferMap = new ConcurrentHashMap<Integer, ImmutableList<Byte>>();
        entryAddedToResponseBufferMap = new AutoResetEvent(false);

        // Both semaphores are fair, so waiting threads acquire them in arrival order.
        sendSemaphore = new Semaphore(1, true);
        receiveSemaphore = new Semaphore(1, true);

        acknowledgementMessageQueue = new ArrayBlockingQueue<MultiMailboxHeaderBufferResponse>(MAX_ACKNOWLEDGE_QUEUE_SIZE);
		incomingEventQueue = new ArrayBlockingQueue<MailboxDataReceivedEventArgs>(MAX_ACKNOWLEDGE_QUEUE_SIZE);

		// Runs on the underlying protocol's callback thread. It only logs and enqueues, so that
		// thread is never held up by reassembly. Events for every index are queued; the filtering
		// to this channel happens in EventProcessingWorker. If the queue is full, add throws and
		// the event is lost after the error is logged.
		this.mailboxProtocol.getMailboxReceived().addEventHandler(new IEventHandler<IMailboxProtocol, MailboxDataReceivedEventArgs>() {
			@Override
			public void handleEvent(final IMailboxProtocol source, final MailboxDataReceivedEventArgs args) {
				try {
					dcrLogger.info(new Callable<String>() {
						@Override
						public String call() {
							return String.format("Entering baseMailboxIndex: %d, mailboxCount: %d, RECEIVE_HANDLER_TIMEOUT_MS: %d, args: %s, multiMailboxChannel: %s",
									MultiMailboxProtocol.this.baseMailboxIndex,
									MultiMailboxProtocol.this.mailboxCount,
									MultiMailboxProtocol.RECEIVE_HANDLER_TIMEOUT_MS,
									args,
									multiMailboxChannel);
						}
					});
					incomingEventQueue.add(args);
				} catch (final Exception ex) {
					dcrLogger.error(new Callable<String>() {
						@Override
						public String call() {
							return String.format("%s, multiMailboxChannel: %s", ExceptionHelper.format(ex), multiMailboxChannel);
						}
					});
				} finally {
					dcrLogger.info(new Callable<String>() {
						@Override
						public String call() {
							return String.format("Exiting, multiMailboxChannel: %s", multiMailboxChannel);
						}
					});
				}
			}
		});

        // Delivers a reassembled payload to the registered handler. Exceptions from the handler
        // are logged and swallowed, so they never reach MailboxMonitorWorker. With no handler
        // registered, the payload is discarded.
        final IRunnableWithParameter<ImmutableList<Byte>> notifyListeners = new IRunnableWithParameter<ImmutableList<Byte>>() {
            @Override
            public void run(final ImmutableList<Byte> buffer) {
                try {
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("Entering buffer: %s, dataReceivedHandler: %s, multiMailboxChannel: %s", FormatHelper.bytesToHex(buffer), FormatHelper.isNull(dataReceivedHandler), multiMailboxChannel);
                        }
                    });
                    if (dataReceivedHandler != null) {
                        dataReceivedHandler.run(buffer);
                    }
                } catch (final Exception ex) {
                    dcrLogger.error(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("%s, multiMailboxChannel: %s", ExceptionHelper.format(ex), multiMailboxChannel);
                        }
                    });
                } finally {
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("Exiting, multiMailboxChannel: %s", multiMailboxChannel);
                        }
                    });
                }
            }
        };

        connected = new Event<>();
        disconnected = new Event<>();
        isConnectedChanged = new Event<>();

        this.mailboxProtocol.getConnected().addEventHandler(new IEventHandler<IMailboxProtocol, Object>() {
            @Override
            public void handleEvent(IMailboxProtocol source, Object args) {
                connected.invoke(MultiMailboxProtocol.this, args);
            }
        });
        this.mailboxProtocol.getDisconnected().addEventHandler(new IEventHandler<IMailboxProtocol, Object>() {
            @Override
            public void handleEvent(IMailboxProtocol source, Object args) {
                disconnected.invoke(MultiMailboxProtocol.this, args);
            }
        });
        this.mailboxProtocol.getIsConnectedChanged().addEventHandler(new IEventHandler<IMailboxProtocol, Boolean>() {
            @Override
            public void handleEvent(IMailboxProtocol source, Boolean isConnected) {
                isConnectedChanged.invoke(MultiMailboxProtocol.this, isConnected);
            }
        });

		// Handles every response that getMultiMailboxMessage reports as failed. It shares
		// acknowledgementMessageQueue, so a failed acknowledgement still wakes the waiting sender.
		final ProcessIncomingError processIncomingError = new ProcessIncomingError(acknowledgementMessageQueue, this.multiMailboxChannel, dcrLogger, PROCESS_INCOMING_SEND_TIMEOUT_MS);

		final ImmutableMap<MultiMailboxMessageTypes, IRunnableWithParameter<MultiMailboxHeaderBufferResponse>> processorMap = buildProcessorMap(
                notifyListeners,
                multiMailboxChannel,
                dcrLogger,
                PROCESS_INCOMING_SEND_TIMEOUT_MS);

        // Reassembles and dispatches messages forever. It consumes the responseBufferMap entries
        // that EventProcessingWorker produces, and the two coordinate through
        // entryAddedToResponseBufferMap.
        receiveIcomingMessagesWorkerFuture = executorService.submit(new MailboxMonitorWorker(
                this.multiMailboxValidator,
				this.multiMailboxHeaderFactory,
				responseBufferMap,
				receiveSemaphore,
				entryAddedToResponseBufferMap,
                mailboxCount,
                maxBufferSize,
                validMessageTypes,
                validStatusCodes,
                processorMap,
                processIncomingError,
                multiMailboxChannel,
                dcrLogger,
                PROCESS_INCOMING_SEND_TIMEOUT_MS));

		// Moves queued mailbox events into responseBufferMap. It is started after
		// MailboxMonitorWorker, which simply waits on the event until entries arrive.
		executorService.submit(new EventProcessingWorker(
				incomingEventQueue,
				baseMailboxIndex,
				mailboxCount,
				dcrLogger));
    }

    /**
     * Builds the dispatch table that MailboxMonitorWorker uses and checks that it covers every
     * MultiMailboxMessageTypes value exactly once. Adding an enum value without a processor
     * therefore makes construction throw.
     */
    private ImmutableMap<MultiMailboxMessageTypes, IRunnableWithParameter<MultiMailboxHeaderBufferResponse>> buildProcessorMap(
            final IRunnableWithParameter<ImmutableList<Byte>> notifyListeners,
            final MultiMailboxChannel multiMailboxChannel,
            final IDcrLogger dcrLogger,
            final int timeoutMS)
    {
        // ImmutableMap.Builder.build throws IllegalArgumentException on a duplicate key, so each
        // message type may be put only once.
        ImmutableMap.Builder<MultiMailboxMessageTypes, IRunnableWithParameter<MultiMailboxHeaderBufferResponse>> builder = new ImmutableMap.Builder<MultiMailboxMessageTypes, IRunnableWithParameter<MultiMailboxHeaderBufferResponse>>();

        builder.put(
                MultiMailboxMessageTypes.Unknown,
                new ProcessIncomingUnknown(multiMailboxChannel, dcrLogger, timeoutMS));

        builder.put(
                MultiMailboxMessageTypes.Send,
                new ProcessIncomingSend(notifyListeners, multiMailboxChannel, dcrLogger, timeoutMS));

        // Incoming acknowledgements are handed to the sender waiting in sendAndWait
        builder.put(
                MultiMailboxMessageTypes.Acknowldege,
                new ProcessIncomingAcknowledge(acknowledgementMessageQueue, multiMailboxChannel, dcrLogger, timeoutMS));

        final ImmutableMap<MultiMailboxMessageTypes, IRunnableWithParameter<MultiMailboxHeaderBufferResponse>> processorMap = builder.build();

        final MultiMailboxMessageTypes[] enumValues = MultiMailboxMessageTypes.values();
        // The count check and the per-value lookup below together prove a one-to-one match: the
        // same number of entries, and every enum value present.
        if (enumValues.length != processorMap.size())
        {
            throw new IllegalArgumentException(String.format("Count mismatch between GuaranteedDeliveryMessageTypes %d entries) and processorMap (%d entries)", enumValues.length, processorMap.size()));
        }

        for (final MultiMailboxMessageTypes enumValue : enumValues)
        {
            if (!processorMap.containsKey(enumValue))
            {
                throw new IllegalArgumentException(String.format("Could not find enum value %s in processorMap", enumValue));
            }
        }

        return processorMap;
    }

    @Override
    public MultiMailboxChannel getChannel() {
        return multiMailboxChannel;
    }

	/**
	 * Absolute index of this channel's first mailbox in the underlying protocol.
	 */
	@Override
	public int getBaseMailboxIndex() {
		return baseMailboxIndex;
	}

    /**
     * Connection state comes from the underlying protocol; this class keeps none of its own.
     */
    @Override
    public boolean getIsConnected() {
        return mailboxProtocol.getIsConnected();
    }

    @Override
    public IEvent<IMultiMailboxProtocol, Object> getConnected() {
        return connected;
    }

    @Override
    public IEvent<IMultiMailboxProtocol, Object> getDisconnected() {
        return disconnected;
    }

    @Override
    public IEvent<IMultiMailboxProtocol, Boolean> getIsConnectedChanged() {
        return isConnectedChanged;
    }

    /**
     * Processor for messages whose type has no dedicated handler. It answers with a NAK that
     * carries status InvalidMessageType and, as detail, the JSON form of the received response.
     */
    private class ProcessIncomingUnknown implements IRunnableWithParameter<MultiMailboxHeaderBufferResponse> {

        private final MultiMailboxChannel multiMailboxChannel;
        private final IDcrLogger dcrLogger;
        /**
         * Bound passed to sendAcknowledgement for the semaphore wait and the mailbox writes of the
         * NAK.
         */
        private final int timeoutMS;

        public ProcessIncomingUnknown(final MultiMailboxChannel multiMailboxChannel, final IDcrLogger dcrLogger, final int timeoutMS) {
            this.multiMailboxChannel = multiMailboxChannel;
            this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
            this.timeoutMS = timeoutMS;
        }

        @Override
        public void run(final MultiMailboxHeaderBufferResponse response) {
            try {
                dcrLogger.info(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("Entering response: %s, multiMailboxChannel: %s", response, multiMailboxChannel);
                    }
                });
                final MultiMailboxStatusCodes statusCode = MultiMailboxStatusCodes.InvalidMessageType;
                // Because the status is not Ok and this string is not empty, sendAcknowledgement
                // sends it, encoded as UTF-8, as the NAK payload.
                final String errorMessage = JsonHelper.serializeToString(response);
                final MultiMailboxErrorResponse sendNakResponse = sendAcknowledgement(statusCode, errorMessage, mailboxProtocol, multiMailboxHeaderFactory, timeoutHelperFactory, sendSemaphore, mailboxCount, baseMailboxIndex, multiMailboxChannel, dcrLogger, timeoutMS);
                dcrLogger.info(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("sendNakResponse: %s, multiMailboxChannel: %s", sendNakResponse, multiMailboxChannel);
                    }
                });
                // A failed NAK is only logged; nothing is retried.
                if (!sendNakResponse.getOk()) {
                    dcrLogger.error(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("sendNakResponse: %s, multiMailboxChannel: %s", sendNakResponse, multiMailboxChannel);
                        }
                    });
                }
            } catch (final Exception ex) {
                dcrLogger.error(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("ex: %s, multiMailboxChannel: %s", ExceptionHelper.format(ex), multiMailboxChannel);
                    }
                });
            } finally {
                dcrLogger.info(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("Exiting, multiMailboxChannel: %s", multiMailboxChannel);
                    }
                });
            }
        }
    }

    /**
     * Processor for data messages. It acknowledges first and hands the payload to notifyListener
     * only after the ACK was written, so a payload whose ACK could not be sent is never delivered.
     */
    private class ProcessIncomingSend implements IRunnableWithParameter<MultiMailboxHeaderBufferResponse>
    {
        private final IRunnableWithParameter<ImmutableList<Byte>> notifyListener;
        private final MultiMailboxChannel multiMailboxChannel;
        private final IDcrLogger dcrLogger;
        private final int timeoutMS;

        public ProcessIncomingSend(
                final IRunnableWithParameter<ImmutableList<Byte>> notifyListener,
                final MultiMailboxChannel multiMailboxChannel,
                final IDcrLogger dcrLogger,
                final int timeoutMS)
        {
            this.notifyListener = ArgumentHelper.throwIfNull(notifyListener, "notifyListener");
            this.multiMailboxChannel = multiMailboxChannel;
            this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
            this.timeoutMS = timeoutMS;
        }

        @Override
        public void run(final MultiMailboxHeaderBufferResponse response)
        {
            try
            {
                dcrLogger.info(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("Entering response: %s, multiMailboxChannel: %s", response, multiMailboxChannel);
                    }
                });
                // An Ok response gets an empty ACK with status Ok. A failed one is answered with a
                // NAK that repeats its own error code and detail.
                if (response.getOk())
                {
					final MultiMailboxErrorResponse sendAckResponse = sendAcknowledgement(MultiMailboxStatusCodes.Ok, "", mailboxProtocol, multiMailboxHeaderFactory, timeoutHelperFactory, sendSemaphore, mailboxCount, baseMailboxIndex, multiMailboxChannel, dcrLogger, timeoutMS);
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("sendAckResponse: %s, multiMailboxChannel: %s", sendAckResponse, multiMailboxChannel);
                        }
                    });
                    if (!sendAckResponse.getOk())
                    {
                        dcrLogger.error(new Callable<String>() {
                            @Override
                            public String call() {
                                return String.format("sendAckResponse: %s, multiMailboxChannel: %s", sendAckResponse, multiMailboxChannel);
                            }
                        });
                    }
                    else
                    {
                        // Runs on MailboxMonitorWorker's thread, so the next message is not
                        // reassembled until the listener returns. EventProcessingWorker keeps
                        // storing mailbox events in the meantime.
                        notifyListener.run(response.getData().getBuffer());
                    }
                }
                else
                {
					final MultiMailboxErrorResponse sendNakResponse = sendAcknowledgement(response.getError().getCode(), response.getError().getDetail(), mailboxProtocol, multiMailboxHeaderFactory, timeoutHelperFactory, sendSemaphore, mailboxCount, baseMailboxIndex, multiMailboxChannel, dcrLogger, timeoutMS);
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("sendNakResponse: %s, multiMailboxChannel: %s", sendNakResponse, multiMailboxChannel);
                        }
                    });
                    if (!sendNakResponse.getOk())
                    {
                        dcrLogger.error(new Callable<String>() {
                            @Override
                            public String call() {
                                return String.format("sendNakResponse: %s, multiMailboxChannel: %s", sendNakResponse, multiMailboxChannel);
                            }
                        });
                    }
                }
            }
            catch (final Exception ex)
            {
                dcrLogger.error(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("%s, multiMailboxChannel: %s", ExceptionHelper.format(ex), multiMailboxChannel);
                    }
                });
            }
            finally
            {
                dcrLogger.info(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("Exiting, multiMailboxChannel: %s", multiMailboxChannel);
                    }
                });
            }
        }
    }

    /**
     * Processor for responses that failed to deserialize, validate or arrive in time. A failed
     * acknowledgement is handed to the waiting sender instead of being answered; anything else is
     * answered with a NAK.
     */
    private class ProcessIncomingError implements IRunnableWithParameter<MultiMailboxHeaderBufferResponse>
    {
        public ProcessIncomingError(
                final ArrayBlockingQueue<MultiMailboxHeaderBufferResponse> acknowledgementMessageQueue,
                final MultiMailboxChannel multiMailboxChannel,
                final IDcrLogger dcrLogger,
                final int timeoutMS)
        {
            this.acknowledgementMessageQueue = acknowledgementMessageQueue;
            this.multiMailboxChannel = multiMailboxChannel;
            this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
            this.timeoutMS = timeoutMS;
        }

        private final ArrayBlockingQueue<MultiMailboxHeaderBufferResponse> acknowledgementMessageQueue;
        private final MultiMailboxChannel multiMailboxChannel;
        private final IDcrLogger dcrLogger;
        private final int timeoutMS;

        @Override
        public void run(final MultiMailboxHeaderBufferResponse response)
        {
            try
            {
                dcrLogger.info(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("Entering response: %s, multiMailboxChannel: %s", response, multiMailboxChannel);
                    }
                });

                // When the response carries no data or no header, the type is taken as -1 instead
                // of being read from a header.
                final byte messageType = (response.getData() == null)
                        ? -1
                        : (response.getData().getHeader() == null)
                            ? -1
                            : response.getData().getHeader().getMessageType();

                if (messageType == MultiMailboxMessageTypes.Acknowldege.getValue())
                {
                    // Queue the error for the waiting sender, but don't answer an acknowledgement with a NAK.
                    acknowledgementMessageQueue.add(response);
                }
                else
                {
                    // Without an error object, the NAK reports InvalidStatusCode with an empty
                    // detail, and sendAcknowledgement then sends it with no payload.
                    final MultiMailboxStatusCodes statusCode = (response.getError() == null) ?
                            MultiMailboxStatusCodes.InvalidStatusCode :
                            response.getError().getCode();
                    final String errorMessage = (response.getError() == null) ? "" : response.getError().getDetail();

                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("Sending NAK, multiMailboxChannel: %s", multiMailboxChannel);
                        }
                    });
					final MultiMailboxErrorResponse sendNakResponse = sendAcknowledgement(statusCode, errorMessage, mailboxProtocol, multiMailboxHeaderFactory, timeoutHelperFactory, sendSemaphore, mailboxCount, baseMailboxIndex, multiMailboxChannel, dcrLogger, timeoutMS);
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("sendNakResponse: %s, multiMailboxChannel: %s", sendNakResponse, multiMailboxChannel);
                        }
                    });
                }
            }
            catch (final Exception ex)
            {
                dcrLogger.error(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("ex: %s, multiMailboxChannel: %s", ExceptionHelper.format(ex), multiMailboxChannel);
                    }
                });
            }
            finally
            {
                dcrLogger.info(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("Exiting, multiMailboxChannel: %s", multiMailboxChannel);
                    }
                });
            }
        }
    }

    /**
     * Processor for well-formed acknowledgements; it only queues them for sendAndWait. If no
     * sender is waiting, the entry stays until the next sendAndWait clears the queue. When the
     * queue is full, add throws and the entry is logged and dropped.
     */
    private class ProcessIncomingAcknowledge implements IRunnableWithParameter<MultiMailboxHeaderBufferResponse>
    {
        private final ArrayBlockingQueue<MultiMailboxHeaderBufferResponse> acknowledgementMessageQueue;
        private final MultiMailboxChannel multiMailboxChannel;
        private final IDcrLogger dcrLogger;
        private final int timeoutMS;

        public ProcessIncomingAcknowledge(
                final ArrayBlockingQueue<MultiMailboxHeaderBufferResponse> acknowledgementMessageQueue,
                final MultiMailboxChannel multiMailboxChannel,
                final IDcrLogger dcrLogger,
                final int timeoutMS)
        {
            this.acknowledgementMessageQueue = ArgumentHelper.throwIfNull(acknowledgementMessageQueue, "acknowledgementMessageQueue");
            this.multiMailboxChannel = multiMailboxChannel;
            this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
            this.timeoutMS = timeoutMS;
        }

        @Override
        public void run(final MultiMailboxHeaderBufferResponse response)
        {
            try
            {
                dcrLogger.info(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("Entering response: %s, multiMailboxChannel: %s", response, multiMailboxChannel);
                    }
                });
                acknowledgementMessageQueue.add(response);
            }
            catch (final Exception ex)
            {
                dcrLogger.error(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("ex: %s, multiMailboxChannel: %s", ExceptionHelper.format(ex), multiMailboxChannel);
                    }
                });
            }
            finally
            {
                dcrLogger.info(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("Exiting, multiMailboxChannel: %s", multiMailboxChannel);
                    }
                });
            }
        }
    }

    /**
     * Allows exactly one handler per instance: a second call throws. The null check happens before
     * the assignment, so a rejected null leaves the field unset.
     */
    @Override
    public void registerDataReceivedHandler(final IRunnableWithParameter<ImmutableList<Byte>> handler)
    {
        if (dataReceivedHandler != null)
        {
            throw new IllegalArgumentException("Cannot register more than one DataReceivedHandler.");
        }

        dataReceivedHandler = ArgumentHelper.throwIfNull(handler, "handler");
    }

    /**
     * sendAsync answers PayloadTooBig for any buffer longer than this.
     */
    @Override
    public int getMaxBufferSize()
    {
        return maxBufferSize;
    }

	/**
	 * Keeps only the mailbox events that belong to this channel's half. It stores each one in
	 * responseBufferMap under its relative index and signals the reassembly side after every
	 * store.
	 */
	private class EventProcessingWorker implements Runnable
	{
		private final ArrayBlockingQueue<MailboxDataReceivedEventArgs> incomingEventQueue;
		private final int minMailboxIndex;
		private final int maxMailboxIndex;
		private final IDcrLogger dcrLogger;

		public EventProcessingWorker(
				final ArrayBlockingQueue<MailboxDataReceivedEventArgs> incomingEventQueue,
				final int baseMailboxIndex,
				final int mailboxCount,
				final IDcrLogger dcrLogger)
		{
			this.incomingEventQueue = incomingEventQueue;
			this.minMailboxIndex = baseMailboxIndex;
			// Inclusive upper bound. Example: base 3 and mailboxCount 3 give the range 3 to 5.
			this.maxMailboxIndex = baseMailboxIndex + mailboxCount - 1;
			this.dcrLogger = dcrLogger;
		}

		@Override
		public void run()
		{
			try
			{
				dcrLogger.info(new Callable<String>() {
					@Override
					public String call() {
						return String.format("Entering, baseMailboxIndex: %d, mailboxCount: %d, minMailboxIndex: %d, maxMailboxIndex: %d, multiMailboxChannel: %s",
								MultiMailboxProtocol.this.baseMailboxIndex,
								MultiMailboxProtocol.this.mailboxCount,
								minMailboxIndex,
								maxMailboxIndex,
								multiMailboxChannel);
					}
				});

				while (true)
				{
					try
					{

						dcrLogger.info(new Callable<String>() {
							@Override
							public String call() {
								return String.format("Waiting for nextEvent, multiMailboxChannel: %s", multiMailboxChannel);
							}
						});

						// Blocks until the receive handler enqueues an event.
						final MailboxDataReceivedEventArgs nextEvent = incomingEventQueue.take();

						dcrLogger.info(new Callable<String>() {
							@Override
							public String call() {
								return String.format("Received nextEvent: %s, multiMailboxChannel: %s", nextEvent, multiMailboxChannel);
							}
						});

						final int mailboxIndex = nextEvent.getMailboxIndex();
						final ImmutableList<Byte> bytesReceived = nextEvent.getBytes();

						dcrLogger.info(new Callable<String>() {
							@Override
							public String call() {
								return String.format("mailboxIndex: %d, minMailboxIndex: %d, maxMailboxIndex: %d, bytesReceived: %s, multiMailboxChannel: %s", mailboxIndex, minMailboxIndex, maxMailboxIndex, FormatHelper.bytesToHex(bytesReceived), multiMailboxChannel);
							}
						});

						// Example: with range 3 to 5, index 4 is stored under key 1, while index 1
						// belongs to the other channel and is dropped.
						if (mailboxIndex >= minMailboxIndex && mailboxIndex <= maxMailboxIndex)
						{
							final int mailboxKey = mailboxIndex - minMailboxIndex;

							// put replaces any earlier bytes under the same key, so only the
							// latest write to a mailbox is kept until the map is cleared.
							responseBufferMap.put(mailboxKey, nextEvent.getBytes());

							dcrLogger.info(new Callable<String>() {
								@Override
								public String call() {
									return String.format("nextEvent added to responseBufferMap with mailboxKey: %d, multiMailboxChannel: %s", mailboxKey, multiMailboxChannel);
								}
							});

							// The event is set after the put, so a woken waiter finds the new
							// entry when it checks again.
							entryAddedToResponseBufferMap.set();
						}
						else
						{
							dcrLogger.info(new Callable<String>() {
								@Override
								public String call() {
									return String.format("Rejecting event, index is out of range, multiMailboxChannel: %s", multiMailboxChannel);
								}
							});
						}
					}
					catch (final Exception ex)
					{
						// A failure while handling one event is logged, and the loop goes on with
						// the next event.
						dcrLogger.error(new Callable<String>() {
							@Override
							public String call() {
								return String.format("ex: %s", ExceptionHelper.format(ex));
							}
						});
					}
				}
			} catch (final Exception ex) {
				dcrLogger.info(new Callable<String>() {
					@Override
					public String call() {
						return String.format("ex: %s, multiMailboxChannel: %s", ExceptionHelper.format(ex), multiMailboxChannel);
					}
				});
			}
			finally
			{
				dcrLogger.info(new Callable<String>() {
					@Override
					public String call() {
						return String.format("Exiting");
					}
				});
			}
		}
	}

	/**
	 * Returns a future at once while the work runs on the shared pool. Any Exception thrown inside
	 * the task ends up as an error response in the future rather than as a failed future.
	 */
	@Override
	public Future<MultiMailboxErrorResponse> sendAsync(final ImmutableList<Byte> buffer, final int timeoutMS)
	{
		dcrLogger.info(new Callable<String>() {
			@Override
			public String call() {
				return String.format("Entering, timeoutMS: %d, buffer: %s, multiMailboxChannel: %s", timeoutMS, FormatHelper.bytesToHex(buffer), multiMailboxChannel);
			}
		});

		// The timer starts here, before submit, so time spent waiting for a pool thread counts
		// against timeoutMS.
		final ITimeoutHelper timeoutHelper = timeoutHelperFactory.createNew(timeoutMS);

		return executorService.submit(new Callable<MultiMailboxErrorResponse>() {
			@Override
			public MultiMailboxErrorResponse call() throws Exception {
				try
				{
					// Example: with maxBufferSize 188 and a 200-byte buffer, the detail reads "was
					// 200, 12 too many" and nothing is written.
					if (buffer.size() > maxBufferSize)
					{
						final MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(
								MultiMailboxStatusCodes.PayloadTooBig,
								String.format("Argument buffer cannot be longer than %d, was %d, %d too many.", maxBufferSize, buffer.size(), buffer.size() - maxBufferSize));
						dcrLogger.error(new Callable<String>() {
							@Override
							public String call() {
								return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
							}
						});
						return errorResponse;
					}

					final MultiMailboxHeaderResponse createHeaderResponse = multiMailboxHeaderFactory.create(
							MultiMailboxMessageTypes.Send,
							buffer,
							MultiMailboxHeader.SIZE_IN_BYTES,
							mailboxProtocol.getMailboxSize(),
							MultiMailboxStatusCodes.Ok);

					dcrLogger.info(new Callable<String>() {
						@Override
						public String call() {
							return String.format("createHeaderResponse: %s, multiMailboxChannel: %s", createHeaderResponse, multiMailboxChannel);
						}
					});

					// A failed header creation is returned as the send result with the factory's
					// own code and detail.
					if (!createHeaderResponse.getOk())
					{
						final MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(createHeaderResponse.getError().getCode(), createHeaderResponse.getError().getDetail());

						dcrLogger.error(new Callable<String>() {
							@Override
							public String call() {
								return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
							}
						});

						return errorResponse;
					}

					final MultiMailboxHeader header = createHeaderResponse.getData();
					// Only the time left of sendAsync's budget goes into sendAndWait.
					// One send-and-wait at a time per instance, so each sender clears and takes only
					// its own acknowledgement.
					final MultiMailboxErrorResponse sendAndWaitResponse;
					synchronized (acknowledgementMessageQueue)
					{
						// getRemainingTime is read after the lock is taken, so time spent waiting
						// behind another send-and-wait comes out of this call's budget.
						sendAndWaitResponse = sendAndWait(header, buffer, mailboxProtocol, multiMailboxHeaderFactory, timeoutHelperFactory, sendSemaphore, mailboxCount, baseMailboxIndex, acknowledgementMessageQueue, multiMailboxChannel, dcrLogger, timeoutHelper.getRemainingTime());
					}

					dcrLogger.info(new Callable<String>() {
						@Override
						public String call() {
							return String.format("sendAndWaitResponse: %s, multiMailboxChannel: %s", sendAndWaitResponse, multiMailboxChannel);
						}
					});

					return sendAndWaitResponse;
				}
				catch (final Exception ex)
				{
					// An exception anywhere in the task becomes an Exception status that carries
					// the formatted exception.
					final MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(MultiMailboxStatusCodes.Exception, ExceptionHelper.format(ex));

					dcrLogger.error(new Callable<String>() {
						@Override
						public String call() {
							return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
						}
					});

					return errorResponse;
				}
				finally
				{
					dcrLogger.info(new Callable<String>() {
						@Override
						public String call() {
							return String.format("Exiting, multiMailboxChannel: %s", multiMailboxChannel);
						}
					});
				}
			}
		});
	}

	/**
	 * Sends one framed message and waits for an acknowledgement; sendAsync calls it while holding
	 * the lock on acknowledgementMessageQueue. The write and the wait draw on the same timeoutMS:
	 * sendOnly gets the full budget, and the wait gets whatever this method's timer has left.
	 */
	public static MultiMailboxErrorResponse sendAndWait(
			final MultiMailboxHeader header,
			final ImmutableList<Byte> buffer,
			final IMailboxProtocol mailboxProtocol,
			final IMultiMailboxHeaderFactory multiMailboxHeaderFactory,
			final ITimeoutHelperFactory timeoutHelperFactory,
			final Semaphore sendSemaphore,
			final int mailboxCount,
			final int baseMailboxIndex,
			final ArrayBlockingQueue<MultiMailboxHeaderBufferResponse> acknowledgementMessageQueue,
			final MultiMailboxChannel multiMailboxChannel,
			final IDcrLogger dcrLogger,
			final int timeoutMS)
	{
		dcrLogger.info(new Callable<String>() {
			@Override
			public String call() {
				return String.format("Entering, timeoutMS: %d, header: %s, buffer: %s, multiMailboxChannel: %s", timeoutMS, header, FormatHelper.bytesToHex(buffer), multiMailboxChannel);
			}
		});

		final ITimeoutHelper timeoutHelper = timeoutHelperFactory.createNew(timeoutMS);

		try
		{
			// Drop stale acknowledgements so only the answer to this send is awaited.
			acknowledgementMessageQueue.clear();

			// sendOnly is given the full timeoutMS rather than the time left, but it runs right
			// after the timer starts.
			final MultiMailboxErrorResponse sendOnlyResponse = sendOnly(header, buffer, mailboxProtocol, multiMailboxHeaderFactory, timeoutHelperFactory, sendSemaphore, mailboxCount, baseMailboxIndex, multiMailboxChannel, dcrLogger, timeoutMS);

			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("sendOnlyResponse: %s, multiMailboxChannel: %s", sendOnlyResponse, multiMailboxChannel);
				}
			});

			// A failed write is returned as is, and no acknowledgement is awaited.
			if (!sendOnlyResponse.getOk())
			{
				return sendOnlyResponse;
			}

			// Example: with timeoutMS 60000 and a write that took 1500 ms, up to 58500 ms remain
			// for the acknowledgement. If the write used the whole budget, the value is 0 or less
			// and safePoll turns it into Integer.MAX_VALUE.
			final int responseRemainingTime = timeoutHelper.getRemainingTime();

			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("responseRemainingTime: %d, multiMailboxChannel: %s", responseRemainingTime, multiMailboxChannel);
				}
			});

			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("Waiting for ACK/NAK, multiMailboxChannel: %s", multiMailboxChannel);
				}
			});

			// Whatever acknowledgement is taken here is treated as the answer to this send; its
			// header is not compared with the one that was sent.
			final MultiMailboxHeaderBufferResponse acknowledgeResponse = safePoll(acknowledgementMessageQueue, responseRemainingTime);

			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("acknowledgeResponse: %s, multiMailboxChannel: %s", acknowledgeResponse, multiMailboxChannel);
				}
			});

			// null means the poll timed out. The detail records the remaining time and the current
			// stack.
			if (acknowledgeResponse == null)
			{
				final MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(
						MultiMailboxStatusCodes.Timeout,
						String.format("Timeout waiting for acknowledge message. responseRemainingTime: %d ms, Stack Trace: '%s'", responseRemainingTime, ExceptionHelper.formatStackTrace(Thread.currentThread().getStackTrace(), ", ")));

				dcrLogger.error(new Callable<String>() {
					@Override
					public String call() {
						return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
					}
				});

				return errorResponse;
			}

			// A NAK is reported with the status code and detail it carried.
			if (!acknowledgeResponse.getOk())
			{
				final MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(acknowledgeResponse.getError().getCode(), acknowledgeResponse.getError().getDetail());

				dcrLogger.error(new Callable<String>() {
					@Override
					public String call() {
						return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
					}
				});

				return errorResponse;
			}

			return MultiMailboxErrorResponse.SUCCESS;
		}
		catch (final Exception ex)
		{
			final MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(MultiMailboxStatusCodes.Exception, ExceptionHelper.format(ex));

			dcrLogger.error(new Callable<String>() {
				@Override
				public String call() {
					return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
				}
			});

			return errorResponse;
		}
		finally
		{
			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("Exiting, multiMailboxChannel: %s", multiMailboxChannel);
				}
			});
		}
	}

	/**
	 * Writes an ACK or a NAK: a header of type Acknowldege carrying statusCode. The UTF-8 bytes of
	 * errorDetail follow when the status is not Ok and the detail is not empty; otherwise there is
	 * no payload. The write goes through sendOnly, so it waits behind any data message this
	 * instance is writing.
	 */
	public static MultiMailboxErrorResponse sendAcknowledgement(
			final MultiMailboxStatusCodes statusCode,
			final String errorDetail,
			final IMailboxProtocol mailboxProtocol,
			final IMultiMailboxHeaderFactory multiMailboxHeaderFactory,
			final ITimeoutHelperFactory timeoutHelperFactory,
			final Semaphore sendSemaphore,
			final int mailboxCount,
			final int baseMailboxIndex,
			final MultiMailboxChannel multiMailboxChannel,
			final IDcrLogger dcrLogger,
			final int timeoutMS) {
		dcrLogger.info(new Callable<String>() {
			@Override
			public String call() {
				return String.format("Entering, timeoutMS: %d, statusCode: %s, errorDetail: %s, multiMailboxChannel: %s", timeoutMS, statusCode, errorDetail, multiMailboxChannel);
			}
		});

		try
		{
			ImmutableList<Byte> buffer;
			// Example: status Ok with detail "x" still sends an empty payload, and a NAK with a
			// null or empty detail sends only the header.
			if (statusCode != MultiMailboxStatusCodes.Ok && errorDetail != null && !errorDetail.isEmpty())
			{
				buffer = ImmutableHelper.listFromByteBuffer(StandardCharsets.UTF_8.encode(errorDetail));
			} else {
				buffer = ImmutableList.of();
			}

			final MultiMailboxHeaderResponse headerResponse = multiMailboxHeaderFactory.create(MultiMailboxMessageTypes.Acknowldege, buffer,MultiMailboxHeader.SIZE_IN_BYTES, mailboxProtocol.getMailboxSize(), statusCode);

			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("headerResponse: %s, multiMailboxChannel: %s", headerResponse, multiMailboxChannel);
				}
			});

			if (!headerResponse.getOk())
			{
				final MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(headerResponse.getError().getCode(), headerResponse.getError().getDetail());

				dcrLogger.error(new Callable<String>() {
					@Override
					public String call() {
						return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
					}
				});

				return errorResponse;
			}

			// Short pause before the acknowledgement goes out.
			Thread.sleep(100);

			// An interrupt during the sleep above skips this write, and the catch below reports it
			// as an Exception status.
			final MultiMailboxErrorResponse sendOnlyResponse = sendOnly(headerResponse.getData(), buffer, mailboxProtocol, multiMailboxHeaderFactory, timeoutHelperFactory, sendSemaphore, mailboxCount, baseMailboxIndex, multiMailboxChannel, dcrLogger, timeoutMS);

			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("sendOnlyResponse: %s, multiMailboxChannel: %s", sendOnlyResponse, multiMailboxChannel);
				}
			});

			return sendOnlyResponse;
		}
		catch (final Exception ex)
		{
			final MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(MultiMailboxStatusCodes.Exception, ExceptionHelper.format(ex));

			dcrLogger.error(new Callable<String>() {
				@Override
				public String call() {
					return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
				}
			});

			return errorResponse;
		}
		finally
		{
			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("Exiting, multiMailboxChannel: %s", multiMailboxChannel);
				}
			});
		}
	}

	/**
	 * Writes the header and then the payload into this channel's mailboxes in order, holding
	 * sendSemaphore for the whole message. The semaphore wait and every mailbox write share one
	 * timeoutMS budget. If the semaphore is not obtained in time the result is Timeout; a failed
	 * mailbox write gives MailboxProtocolError and stops the loop; an exception gives Exception.
	 */
	public static MultiMailboxErrorResponse sendOnly(
			final MultiMailboxHeader header,
			final ImmutableList<Byte> buffer,
			final IMailboxProtocol mailboxProtocol,
			final IMultiMailboxHeaderFactory multiMailboxHeaderFactory,
			final ITimeoutHelperFactory timeoutHelperFactory,
			final Semaphore sendSemaphore,
			final int mailboxCount,
			final int baseMailboxIndex,
			final MultiMailboxChannel multiMailboxChannel,
			final IDcrLogger dcrLogger,
			final int timeoutMS)
	{
		dcrLogger.info(new Callable<String>() {
			@Override
			public String call() {
				return String.format("Entering, timeoutMS: %d, header: %s, buffer: %s, multiMailboxChannel: %s", timeoutMS, header, FormatHelper.bytesToHex(buffer), multiMailboxChannel);
			}
		});
		final ITimeoutHelper timeoutHelper = timeoutHelperFactory.createNew(timeoutMS);

		try
		{
			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("Attempting to acquire sendSemaphore, available permits: %d, multiMailboxChannel: %s", sendSemaphore.availablePermits(), multiMailboxChannel);
				}
			});

			// With a remaining time of 0 or less, tryAcquire does not wait and succeeds only if
			// the permit is free.
			if (sendSemaphore.tryAcquire(timeoutHelper.getRemainingTime(), TimeUnit.MILLISECONDS))
			{
				try
				{
					dcrLogger.info(new Callable<String>() {
						@Override
						public String call() {
							return String.format("Acquired sendSemaphore, available permits: %d, multiMailboxChannel: %s", sendSemaphore.availablePermits(), multiMailboxChannel);
						}
					});

					final MultiMailboxBufferResponse serializeHeaderResponse = multiMailboxHeaderFactory.serialize(header);

					dcrLogger.info(new Callable<String>() {
						@Override
						public String call() {
							return String.format("serializeHeaderResponse: %s, multiMailboxChannel: %s", serializeHeaderResponse, multiMailboxChannel);
						}
					});

					if (!serializeHeaderResponse.getOk())
					{
						final MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(serializeHeaderResponse.getError().getCode(), serializeHeaderResponse.getError().getDetail());

						dcrLogger.error(new Callable<String>() {
							@Override
							public String call() {
								return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
							}
						});

						return errorResponse;
					}

					final ImmutableList<Byte> serializedHeader = serializeHeaderResponse.getData();

					// The header is prepended to the payload and the result is split across consecutive mailboxes.
					final ImmutableList<Byte> bytesToSend = ImmutableHelper.combine(serializedHeader, buffer);

					// Example: mailbox size 100, mailboxCount 3 and 250 bytes to send give writes
					// of 100, 100 and 50 bytes to mailboxes base+0, base+1 and base+2. 30 bytes
					// would need only base+0.
					int bufferIndex = 0;
					int remainingBytesToSend = bytesToSend.size();

					// The loop writes at most mailboxCount mailboxes; sendAsync's maxBufferSize
					// check keeps data messages within that space.
					for (int mailboxIndex = 0; mailboxIndex < mailboxCount && remainingBytesToSend > 0; ++mailboxIndex)
					{
						final int bytesToWrite = remainingBytesToSend > mailboxProtocol.getMailboxSize() ? mailboxProtocol.getMailboxSize() : remainingBytesToSend;
						// subList is a view of bytesToSend covering [bufferIndex, bufferIndex +
						// bytesToWrite).
						final ImmutableList<Byte> mailboxBuffer = bytesToSend.subList(bufferIndex, bufferIndex + bytesToWrite);

						// Each write gets whatever is left of the budget, so slow earlier writes
						// shorten the later ones.
						final int remainingTime = timeoutHelper.getRemainingTime();

						dcrLogger.info(new Callable<String>() {
							@Override
							public String call() {
								return String.format("remainingTime: %d, multiMailboxChannel: %s", remainingTime, multiMailboxChannel);
							}
						});

						final Future<MailboxSendResponse> sendFuture = mailboxProtocol.sendAsync(
								mailboxIndex + baseMailboxIndex,
								mailboxBuffer,
								remainingTime);

						// The same remaining time bounds the wait on the future. If it runs out,
						// get throws TimeoutException, which the outer catch turns into an
						// Exception status.
						final MailboxSendResponse sendResponse = sendFuture.get(remainingTime, TimeUnit.MILLISECONDS);

						dcrLogger.info(new Callable<String>() {
							@Override
							public String call() {
								return String.format("sendResponse: %s, multiMailboxChannel: %s", sendResponse, multiMailboxChannel);
							}
						});

						if (!sendResponse.getOk())
						{
							final MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(
									MultiMailboxStatusCodes.MailboxProtocolError,
									String.format("MailboxProtocol.sendAsync() returned error code: '%s', detail: '%s'", sendResponse.getError().getCode().toString(), ((DetailedError) sendResponse.getError()).getDetail()));

							dcrLogger.error(new Callable<String>() {
								@Override
								public String call() {
									return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
								}
							});

							return errorResponse;
						}

						bufferIndex += bytesToWrite;
						remainingBytesToSend -= bytesToWrite;
					}

					return MultiMailboxErrorResponse.SUCCESS;
				}
				finally
				{
					// Runs on every path once the permit was acquired, including the early error
					// returns inside the loop.
					sendSemaphore.release();
					dcrLogger.info(new Callable<String>() {
						@Override
						public String call() {
							return String.format("Released sendSemaphore, available permits: %d, multiMailboxChannel: %s", sendSemaphore.availablePermits(), multiMailboxChannel);
						}
					});
				}
			}

			// The message reports the full timeoutMS, although the wait only used the time that
			// was left.
			final String errorMessage = String.format("Could not acquire the sendSemaphore in %d milliseconds.", timeoutMS);
			final MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(MultiMailboxStatusCodes.Timeout, errorMessage);

			dcrLogger.error(new Callable<String>() {
				@Override
				public String call() {
					return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
				}
			});

			return errorResponse;
		}
		catch (final Exception ex)
		{
			final MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(MultiMailboxStatusCodes.Exception, ExceptionHelper.format(ex));

			dcrLogger.error(new Callable<String>() {
				@Override
				public String call() {
					return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
				}
			});

			return errorResponse;
		}
		finally
		{
			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("Exiting, multiMailboxChannel: %s", multiMailboxChannel);
				}
			});
		}
	}

	/**
	 * Blocks until one complete message is in responseBufferMap, then returns its header and
	 * payload, or an error response. The steps are: wait for key 0, deserialize and validate the
	 * header, wait for keys 0 to header.getMailboxCount() - 1, join them in key order, strip the
	 * header bytes and validate the payload. Each validation or timeout failure clears the map, so
	 * the next call starts with fresh mailboxes.
	 */
	public static MultiMailboxHeaderBufferResponse getMultiMailboxMessage(
			final IMultiMailboxValidator multiMailboxValidator,
			final IMultiMailboxHeaderFactory multiMailboxHeaderFactory,
			final ConcurrentHashMap<Integer, ImmutableList<Byte>> responseBufferMap,
			final Semaphore receiveSemaphore,
          	final AutoResetEvent entryAddedToResponseBufferMap,
            final int mailboxCount,
            final int maxBufferSize,
            final ImmutableList<Byte> validMessageTypes,
            final ImmutableList<Byte> validStatusCodes,
            final MultiMailboxChannel multiMailboxChannel,
            final IDcrLogger dcrLogger,
            final int timeoutMS)
	{
        dcrLogger.info(new Callable<String>() {
            @Override
            public String call() {
                return String.format("Entering, timeoutMS: %d, multiMailboxChannel: %s", timeoutMS, multiMailboxChannel);
            }
        });

		// Counts wakeups that still find no header entry; after mailboxCount of them the map is
		// cleared, so entries for other keys without a key 0 do not pile up.
		int tries = mailboxCount;

		try
		{
			// Wait until the mailbox holding the header (key 0) has arrived
			while (!isResponseValidSafe(responseBufferMap, 1, receiveSemaphore, multiMailboxChannel, dcrLogger, timeoutMS))
			{
				dcrLogger.info(new Callable<String>() {
					@Override
					public String call() {
						return String.format("Waiting for entryAddedToResponseBufferMap, multiMailboxChannel: %s", multiMailboxChannel);
					}
				});
				// The wait is effectively unbounded, so on a channel with no traffic this worker
				// stays parked here.
				entryAddedToResponseBufferMap.waitOneNoException(Integer.MAX_VALUE);
				// There is a race between signaling and the validity check, so the loop rechecks until valid
                dcrLogger.info(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("Received entryAddedToResponseBufferMap, multiMailboxChannel: %s", multiMailboxChannel);
                    }
                });

                dcrLogger.info(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("Attempting to acquire receiveSemaphore, available permits: %d, multiMailboxChannel: %s", receiveSemaphore.availablePermits(), multiMailboxChannel);
                    }
                });

				// If the lock is not obtained within timeoutMS, this call ends with Timeout, and
				// MailboxMonitorWorker then passes the result to the error processor.
				if (!receiveSemaphore.tryAcquire(timeoutMS, TimeUnit.MILLISECONDS))
				{
					final MultiMailboxHeaderBufferResponse errorResponse = new MultiMailboxHeaderBufferResponse(
							MultiMailboxStatusCodes.Timeout,
							String.format("Could not acquire the receiveSemaphore in %d milliseconds.", timeoutMS));

                    dcrLogger.error(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
                        }
                    });
					return errorResponse;
				}

				try
				{
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("Acquired receiveSemaphore, available permits: %d, multiMailboxChannel: %s", receiveSemaphore.availablePermits(), multiMailboxChannel);
                        }
                    });

					final boolean isValid = isResponseValidUnsafe(responseBufferMap, 1);
					final int finalTries = tries;
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("isValid: %b, tries: %d, multiMailboxChannel: %s", isValid, finalTries, multiMailboxChannel);
                        }
                    });

					if (isValid)
					{
						// The header entry was found; keep it and just unlock.
						break;
					}

					// Out of tries: discard what has arrived and start over.
					if (--tries < 1)
					{
						// Reached on the mailboxCount-th wakeup without key 0, for example the
						// third when mailboxCount is 3; the count then starts again.
						responseBufferMap.clear();
						tries = mailboxCount;
					}
				}
				finally
				{
					receiveSemaphore.release();
					dcrLogger.info(new Callable<String>() {
						@Override
						public String call() {
							return String.format("Released receiveSemaphore, available permits: %d, multiMailboxChannel: %s", receiveSemaphore.availablePermits(), multiMailboxChannel);
						}
					});
				}
			}

			// Key 0 holds the first mailbox, which begins with the header as sendOnly writes it.
			final MultiMailboxHeaderResponse deserializeResponse = multiMailboxHeaderFactory.deserialize(responseBufferMap.get(0));
			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("deserializeResponse: %s, multiMailboxChannel: %s", deserializeResponse, multiMailboxChannel);
				}
			});

			if (!deserializeResponse.getOk())
			{
				final MultiMailboxHeaderBufferResponse errorResponse = new MultiMailboxHeaderBufferResponse(
						deserializeResponse.getError().getCode(),
						deserializeResponse.getError().getDetail());
				dcrLogger.error(new Callable<String>() {
					@Override
					public String call() {
						return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
					}
				});
				responseBufferMap.clear();
				return errorResponse;
			}

			final MultiMailboxHeader header = deserializeResponse.getData();

			// The header is checked against this channel's mailboxCount and maxBufferSize and
			// against the enum value lists before its own mailbox count is used for the wait
			// below.
			final MultiMailboxErrorResponse headerValidationResponse = multiMailboxValidator.validateHeader(
					header,
                     mailboxCount,
                     maxBufferSize,
					validMessageTypes,
					validStatusCodes);
			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("headerValidationResponse: %s, multiMailboxChannel: %s", headerValidationResponse, multiMailboxChannel);
				}
			});

			if (!headerValidationResponse.getOk())
			{
				final MultiMailboxHeaderBufferResponse errorResponse = new MultiMailboxHeaderBufferResponse(
						headerValidationResponse.getError().getCode(),
						headerValidationResponse.getError().getDetail());
				dcrLogger.error(new Callable<String>() {
					@Override
					public String call() {
						return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
					}
				});
				responseBufferMap.clear();
				return errorResponse;
			}

			// A one-mailbox message is already complete once key 0 is present.
			if (header.getMailboxCount() > 1)
			{
				// Each wait allows timeoutMS for the next entry, so the limit applies to each
				// arriving mailbox, not to the whole message.
				while (!isResponseValidSafe(responseBufferMap, header.getMailboxCount(), receiveSemaphore, multiMailboxChannel, dcrLogger, timeoutMS))
				{
					// On timeout the partial message is discarded before Timeout is returned.
					if (!entryAddedToResponseBufferMap.waitOneNoException(timeoutMS))
					{
						final MultiMailboxErrorResponse exclusiveExecuteResponse = exclusiveExecute(
								receiveSemaphore,
								multiMailboxChannel,
								dcrLogger,
								timeoutMS,
								new Runnable() {
									@Override
									public void run() {
										responseBufferMap.clear();
									}
								});
						dcrLogger.info(new Callable<String>() {
							@Override
							public String call() {
								return String.format("exclusiveExecuteResponse: %s, multiMailboxChannel: %s", exclusiveExecuteResponse, multiMailboxChannel);
							}
						});

						final MultiMailboxHeaderBufferResponse errorResponse = new MultiMailboxHeaderBufferResponse(MultiMailboxStatusCodes.Timeout, "Timed out waiting for additional mailboxes");
						dcrLogger.error(new Callable<String>() {
							@Override
							public String call() {
								return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
							}
						});
						responseBufferMap.clear();
						return errorResponse;
					}
				}
			}

			final ImmutableList.Builder<Byte> builder = new ImmutableList.Builder<Byte>();

			// Joins keys 0 to header.getMailboxCount() - 1 and clears the map in a single step
			// under receiveSemaphore.
			final MultiMailboxErrorResponse exclusiveExecuteResponse = exclusiveExecute(
					receiveSemaphore,
					multiMailboxChannel,
					dcrLogger,
					timeoutMS,
					new Runnable()
					{
						@Override
						public void run() {

							for (int mailboxKey = 0; mailboxKey < header.getMailboxCount(); ++mailboxKey)
							{
								final ImmutableList<Byte> mailboxBuffer = responseBufferMap.get(mailboxKey);
								builder.addAll(mailboxBuffer);
							}
							responseBufferMap.clear();
						}
					});
			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("exclusiveExecuteResponse: %s, multiMailboxChannel: %s", exclusiveExecuteResponse, multiMailboxChannel);
				}
			});

			// Any failure of that step, including an exception raised inside it, is reported here
			// as Timeout.
			if (!exclusiveExecuteResponse.getOk()) {
				final MultiMailboxHeaderBufferResponse errorResponse = new MultiMailboxHeaderBufferResponse(MultiMailboxStatusCodes.Timeout, "Timed out waiting for additional mailboxes");
				dcrLogger.error(new Callable<String>() {
					@Override
					public String call() {
						return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
					}
				});
				responseBufferMap.clear();
				return errorResponse;
			}

			final ImmutableList<Byte> completeBuffer = builder.build();

			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("completeBuffer: %s, multiMailboxChannel: %s", FormatHelper.bytesToHex(completeBuffer), multiMailboxChannel);
				}
			});

			// Drops the leading header bytes; validateBuffer then checks the rest against the
			// header.
			final ImmutableList<Byte> buffer = completeBuffer.subList(
					MultiMailboxHeader.SIZE_IN_BYTES,
					completeBuffer.size());

			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("buffer: %s, multiMailboxChannel: %s", FormatHelper.bytesToHex(buffer), multiMailboxChannel);
				}
			});

			final MultiMailboxErrorResponse bufferValidationResponse = multiMailboxValidator.validateBuffer(header, buffer);
			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("bufferValidationResponse: %s, multiMailboxChannel: %s", bufferValidationResponse, multiMailboxChannel);
				}
			});

			if (!bufferValidationResponse.getOk())
			{
				final MultiMailboxHeaderBufferResponse errorResponse = new MultiMailboxHeaderBufferResponse(
						bufferValidationResponse.getError().getCode(),
						bufferValidationResponse.getError().getDetail());

				dcrLogger.error(new Callable<String>() {
					@Override
					public String call() {
						return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
					}
				});
				responseBufferMap.clear();
				return errorResponse;
			}

			// On success the map was already cleared inside the assembly step.
			return new MultiMailboxHeaderBufferResponse(new MultiMailboxHeaderBufferModel(header, buffer));
		}
		catch (final Exception ex)
		{
			final MultiMailboxHeaderBufferResponse errorResponse = new MultiMailboxHeaderBufferResponse(MultiMailboxStatusCodes.Exception, ExceptionHelper.format(ex));
			dcrLogger.error(new Callable<String>() {
				@Override
				public String call() {
					return String.format("errorResponse: %s, multiMailboxChannel: %s", errorResponse, multiMailboxChannel);
				}
			});

			return errorResponse;
		}
		finally
		{
			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("Exiting, multiMailboxChannel: %s", multiMailboxChannel);
				}
			});
		}
	}

	/**
	 * Takes receiveSemaphore for at most timeoutMS to check the map. Unlike the other helpers, it
	 * throws TimeoutException instead of returning an error, and getMultiMailboxMessage's catch
	 * turns that into an Exception status.
	 */
	public static Boolean isResponseValidSafe(
			final ConcurrentHashMap<Integer, ImmutableList<Byte>> responseBufferMap,
			final int expectedResponseCount,
			final Semaphore receiveSemaphore,
			final MultiMailboxChannel multiMailboxChannel,
            final IDcrLogger dcrLogger,
			final int timeoutMS) throws InterruptedException, TimeoutException {
        dcrLogger.info(new Callable<String>() {
            @Override
            public String call() {
                return String.format("Entering, timeoutMS: %d, expectedResponseCount: %d, responseBufferMap.size(): %d, multiMailboxChannel: %s", timeoutMS, expectedResponseCount, responseBufferMap.size(), multiMailboxChannel);
            }
        });

		try {
            dcrLogger.info(new Callable<String>() {
                @Override
                public String call() {
                    return String.format("Attempting to acquire receiveSemaphore, available permits: %d, multiMailboxChannel: %s", receiveSemaphore.availablePermits(), multiMailboxChannel);
                }
            });

			if (!receiveSemaphore.tryAcquire(timeoutMS, TimeUnit.MILLISECONDS)) {
                throw new TimeoutException(String.format("Could not acquire the receiveSemaphore in %d milliseconds.", timeoutMS));
            }

			try {
                dcrLogger.info(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("Acquired receiveSemaphore, available permits: %d, multiMailboxChannel: %s", receiveSemaphore.availablePermits(), multiMailboxChannel);
                    }
                });
				return isResponseValidUnsafe(responseBufferMap, expectedResponseCount);
			} finally {
				receiveSemaphore.release();
                dcrLogger.info(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("Released receiveSemaphore, available permits: %d, multiMailboxChannel: %s", receiveSemaphore.availablePermits(), multiMailboxChannel);
                    }
                });
			}
		} finally {
            dcrLogger.info(new Callable<String>() {
                @Override
                public String call() {
                    return String.format("Exiting, multiMailboxChannel: %s", multiMailboxChannel);
                }
            });
        }
	}

	/**
	 * Takes no lock itself; both callers in this class hold receiveSemaphore when they call it.
	 * Returns true only when every key from 0 to expectedResponseCount - 1 is present; extra keys
	 * do not matter. Example: keys {0, 2} with an expected count of 3 fail at key 1.
	 */
	public static Boolean isResponseValidUnsafe(
			final ConcurrentHashMap<Integer, ImmutableList<Byte>> responseBufferMap,
			final int expectedResponseCount)
	{
		// An expected count below 1 is treated as an argument error rather than as trivially true.
		ArgumentHelper.throwIfLessThan(expectedResponseCount, 1, "expectedResponseCount");

		if (responseBufferMap == null || responseBufferMap.isEmpty())
		{
			return false;
		}

		for (int mailboxIndex = 0; mailboxIndex < expectedResponseCount; ++mailboxIndex)
		{
			if (!responseBufferMap.containsKey(mailboxIndex))
			{
				return false;
			}
		}

		return true;
	}

    /**
     * Runs reassembly and dispatch forever on one pool thread. Processors run inline, so a slow
     * processor delays the next message but not the storing of mailbox events.
     */
    private class MailboxMonitorWorker implements Runnable
	{
		private final IMultiMailboxValidator multiMailboxValidator;
		private final IMultiMailboxHeaderFactory multiMailboxHeaderFactory;
		private final ConcurrentHashMap<Integer, ImmutableList<Byte>> responseBufferMap;
		private final Semaphore receiveSemaphore;
		private final AutoResetEvent entryAddedToResponseBufferMap;

		private final int mailboxCount;
        private final int maxBufferSize;
		private final ImmutableList<Byte> validMessageTypes;
		private final ImmutableList<Byte> validStatusCodes;
		private final ImmutableMap<MultiMailboxMessageTypes, IRunnableWithParameter<MultiMailboxHeaderBufferResponse>> processorMap;
		private final IRunnableWithParameter<MultiMailboxHeaderBufferResponse> processIncomingError;
		private final MultiMailboxChannel multiMailboxChannel;
		private final IDcrLogger dcrLogger;
		private final int timeoutMS;

		public MailboxMonitorWorker(
				final IMultiMailboxValidator multiMailboxValidator,
				final IMultiMailboxHeaderFactory multiMailboxHeaderFactory,
				final ConcurrentHashMap<Integer, ImmutableList<Byte>> responseBufferMap,
				final Semaphore receiveSemaphore,
				final AutoResetEvent entryAddedToResponseBufferMap,
                final int mailboxCount,
                final int maxBufferSize,
                final ImmutableList<Byte> validMessageTypes,
                final ImmutableList<Byte> validStatusCodes,
                final ImmutableMap<MultiMailboxMessageTypes, IRunnableWithParameter<MultiMailboxHeaderBufferResponse>> processorMap,
				final IRunnableWithParameter<MultiMailboxHeaderBufferResponse> processIncomingError,
                final MultiMailboxChannel multiMailboxChannel,
                final IDcrLogger dcrLogger,
                final int timeoutMS)
		{
			this.multiMailboxValidator = ArgumentHelper.throwIfNull(multiMailboxValidator, "multiMailboxValidator");
			this.multiMailboxHeaderFactory = ArgumentHelper.throwIfNull(multiMailboxHeaderFactory, "multiMailboxHeaderFactory");
			this.responseBufferMap = ArgumentHelper.throwIfNull(responseBufferMap, "responseBufferMap");
			this.receiveSemaphore = ArgumentHelper.throwIfNull(receiveSemaphore, "receiveSemaphore");
			this.entryAddedToResponseBufferMap = ArgumentHelper.throwIfNull(entryAddedToResponseBufferMap, "entryAddedToResponseBufferMap");

            this.mailboxCount = mailboxCount;
            this.maxBufferSize = maxBufferSize;
            this.validMessageTypes = ArgumentHelper.throwIfNull(validMessageTypes, "validMessageTypes");
            this.validStatusCodes = ArgumentHelper.throwIfNull(validStatusCodes, "validStatusCodes");
            this.processorMap = ArgumentHelper.throwIfNull(processorMap, "processorMap");
            this.processIncomingError = ArgumentHelper.throwIfNull(processIncomingError, "processIncomingError");
            this.multiMailboxChannel = multiMailboxChannel;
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
					final MultiMailboxHeaderBufferResponse response = MultiMailboxProtocol.getMultiMailboxMessage(
							multiMailboxValidator,
							multiMailboxHeaderFactory,
							responseBufferMap,

                            receiveSemaphore,
							entryAddedToResponseBufferMap,
							mailboxCount,
                            maxBufferSize,
							validMessageTypes,
							validStatusCodes,
                            multiMailboxChannel,
                            dcrLogger,
							timeoutMS);

                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("response: %s, multiMailboxChannel: %s", response, multiMailboxChannel);
                        }
                    });

					// Failed responses go to processIncomingError; the type-based processors only
					// ever see responses whose getOk() is true.
					if (response.getOk())
					{
						// Unmapped message types are handled by the Unknown processor
						MultiMailboxMessageTypes messageType = MultiMailboxMessageTypes.valueOf(response.getData().getHeader().getMessageType());
						// buildProcessorMap ensures every enum value has a processor, so only a
						// null from valueOf reaches the Unknown fallback; ImmutableMap.containsKey
						// returns false for null.
						messageType = processorMap.containsKey(messageType) ? messageType : MultiMailboxMessageTypes.Unknown;
						processorMap.get(messageType).run(response);
					}
					else
					{
						processIncomingError.run(response);
					}
				}
				catch (final Exception ex)
				{
					// An exception here loses the current message after it is logged; the loop
					// goes on to the next one.
					dcrLogger.error(new Callable<String>() {
						@Override
						public String call() {
							return String.format("%s, multiMailboxChannel: %s", ExceptionHelper.format(ex), multiMailboxChannel);
						}
					});
				}
			}
		}
	}

	/**
	 * InterruptedException reaches the caller; sendAndWait's catch turns it into an Exception
	 * status.
	 */
	public static <T> T safePoll(final BlockingQueue<T> queue, final int remainingTimeMS) throws InterruptedException
	{
		// Returns null on timeout; a non-positive remaining time waits as long as possible
		return queue.poll(remainingTimeMS < 1 ? Integer.MAX_VALUE : remainingTimeMS, TimeUnit.MILLISECONDS);
	}

	/**
	 * Runs callable while holding the semaphore and returns its result. It returns Timeout if the
	 * permit is not obtained within timeoutMS and Exception if anything throws. Here timeoutMS
	 * comes before dcrLogger, the reverse of the Runnable overload.
	 */
	public static MultiMailboxErrorResponse exclusiveExecute(
			final Semaphore semaphore,
			final MultiMailboxChannel multiMailboxChannel,
			final int timeoutMS,
			final IDcrLogger dcrLogger,
			final Callable<MultiMailboxErrorResponse> callable)
	{
		try
		{
			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("Attempting to acquire semaphore in %d ms, available permits: %d, multiMailboxChannel: %s", timeoutMS, semaphore.availablePermits(), multiMailboxChannel);
				}
			});

			if (semaphore.tryAcquire(timeoutMS, TimeUnit.MILLISECONDS))
			{
				try
				{
					dcrLogger.info(new Callable<String>() {
						@Override
						public String call() {
							return String.format("Acquired semaphore, available permits: %d, multiMailboxChannel: %s", semaphore.availablePermits(), multiMailboxChannel);
						}
					});
					return callable.call();
				}
				finally
				{
					semaphore.release();
					dcrLogger.info(new Callable<String>() {
						@Override
						public String call() {
							return String.format("Released semaphore, available permits: %d, multiMailboxChannel: %s", semaphore.availablePermits(), multiMailboxChannel);
						}
					});
				}
			}

			return new MultiMailboxErrorResponse(MultiMailboxStatusCodes.Timeout, String.format("Could not acquire semaphore in %d milliseconds.", timeoutMS));
		}
		catch (final Exception ex)
		{
			return new MultiMailboxErrorResponse(MultiMailboxStatusCodes.Exception, ExceptionHelper.format(ex));
		}
	}

	/**
	 * Same locking as the Callable overload but for a Runnable, returning SUCCESS once it has run.
	 * getMultiMailboxMessage uses this form to clear and assemble responseBufferMap.
	 */
	public static MultiMailboxErrorResponse exclusiveExecute(
			final Semaphore semaphore,
			final MultiMailboxChannel multiMailboxChannel,
			final IDcrLogger dcrLogger,
			final int timeoutMS,
			final Runnable runnable)
	{
		try
		{
			dcrLogger.info(new Callable<String>() {
				@Override
				public String call() {
					return String.format("Attempting to acquire semaphore in %d ms, available permits: %d, multiMailboxChannel: %s", timeoutMS, semaphore.availablePermits(), multiMailboxChannel);
				}
			});

			if (semaphore.tryAcquire(timeoutMS, TimeUnit.MILLISECONDS))
			{
				try
				{
					dcrLogger.info(new Callable<String>() {
						@Override
						public String call() {
							return String.format("Acquired semaphore, available permits: %d, multiMailboxChannel: %s", semaphore.availablePermits(), multiMailboxChannel);
						}
					});
					// An exception from runnable skips the SUCCESS return; the finally still
					// releases the permit and the catch turns the exception into an Exception
					// status.
					runnable.run();
					return MultiMailboxErrorResponse.SUCCESS;
				}
				finally
				{
					semaphore.release();
					dcrLogger.info(new Callable<String>() {
						@Override
						public String call() {
							return String.format("Released semaphore, available permits: %d, multiMailboxChannel: %s", semaphore.availablePermits(), multiMailboxChannel);
						}
					});
				}
			}

			return new MultiMailboxErrorResponse(MultiMailboxStatusCodes.Timeout, String.format("Could not acquire semaphore in %d milliseconds.", timeoutMS));
		}
		catch (final Exception ex)
		{
			return new MultiMailboxErrorResponse(MultiMailboxStatusCodes.Exception, ExceptionHelper.format(ex));
		}
	}
}
