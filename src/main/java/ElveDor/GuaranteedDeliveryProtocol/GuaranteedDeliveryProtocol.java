package ElveDor.GuaranteedDeliveryProtocol;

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
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.ITimeoutHelper;
import Dcr.Shared.ITimeoutHelperFactory;

import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryErrorResponse;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryChannel;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Supports a communication channel over an IGuaranteedDeliveryChannel. Relies on timeouts.
 */
public class GuaranteedDeliveryProtocol implements IGuaranteedDeliveryProtocolPOC {

    /**
     * A pool of threads for performing asynchronous work.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * The maximum number of incoming events to queue for processing.
     */
    public static final int INCOMING_EVENT_QUEUE_SIZE = 1024;

    /**
     * The timeout for virtual connection ping messages.
     */
    private static final int PING_TIMEOUT_MS = 10000;

    /**
     * The ping refresh rate used when the connection is not established.
     */
    private static final int PING_FAST_REFRESH_RATE_MS = 5000;

    /**
     * The ping refresh rate used when the connection is established.
     */
    private static final int PING_SLOW_REFRESH_RATE_MS = Integer.MAX_VALUE;

    /**
     * The bytesReceived event, raised by eventProcessingWorker
     */
    private final IEvent<IGuaranteedDeliveryProtocolPOC, ImmutableList<Byte>> bytesReceived;

    /**
     * The connected event, invoked when the channel and the virtual connection are both established.
     */
    private final IEvent<IGuaranteedDeliveryProtocolPOC, Object> connected;

    /**
     * The disconnected event, invoked when either the channel or the virtual connection is lost.
     */
    private final IEvent<IGuaranteedDeliveryProtocolPOC, Object> disconnected;

    /**
     * The isConnectedChanged event, invoked when either the channel or the virtual connection changes.
     */
    private final IEvent<IGuaranteedDeliveryProtocolPOC, Boolean> isConnectedChanged;

    /**
     * The channel used for sending messages using send and respond calls.
     * When sending, a guarantee is made that exactly one dataReceived event will be raised in response.
     */
    private final IGuaranteedDeliveryChannel outgoingChannel;

    /**
     * The channel used for receiving messages that will be processed using the respond method.
     * All received messages raise the dataReceived event.
     */
    private final IGuaranteedDeliveryChannel incomingChannel;

    /**
     * A function used to get the current time in milliseconds.
     */
    private final ITimeProvider timeProvider;

    /**
     * A factory used to create new ITimeoutHelper instances.
     */
    private final ITimeoutHelperFactory timeoutHelperFactory;

    /**
     * A dcrLogger instance for logging.
     */
    private final IDcrLogger dcrLogger;

    /**
     * A background worker that periodically pings to validate that the virtual connection is open.
     */
    private final VirtualConnectionMonitor virtualConnectionManager;

    /**
     * Used to prevent multiple calls from attempting to send at the same time.
     * Used as a shared resource by the send* method family.
     */
    private final Semaphore sendSemaphore;

    /**
     * Used to prevent multiple calls from attempting to respond at the same time.
     * Used as a shared resource by the respond* method family.
     */
    private final Semaphore respondSemaphore;

    /**
     * The amount of time to wait in between virtual connection pings.
     */
    private volatile int pingRefreshRate;

    /**
     * Synchronization object for pingRefreshRate.
     */
    private final Object pingRefreshRateLock;

    /**
     * Indicates whether or not the connection is established.
     */
    private volatile boolean isConnected;

    /**
     * Synchronization object for isConnected.
     */
    private final Object isConnectedLock;

    /**
     * The time that the last message was successfully sent or received using the channels.
     */
    private volatile long lastSendTimeMS;

    /**
     * Synchronization object for lastSendTimeMS.
     */
    private final Object lastSendTimeMSLock;

    /**
     * Incoming dataReceived results are added to this queue, which is processed
     * by eventProcessingWorker in the background.
     */
    private final ArrayBlockingQueue<ImmutableList<Byte>> incomingEventQueue;

    /**
     * A fresh random value per instance. It appears in the constructor and monitor log lines,
     * which tells instances sharing one log apart.
     */
    private final UUID instanceId = UUID.randomUUID();

    /**
     * Initializes a new guaranteed delivery protocol.
     * Do not instantiate multiple instances for the same channel.
     * @param outgoingChannel The channel used for making outgoing calls, which guarantees that exactly one dataReceived event will be raised in response.
     * @param incomingChannel The channel used for receiving unsolicited communications that will be answered by this instance.
     * @param timeProvider A function used to determine the current time in milliseconds.
     * @param timeoutHelperFactory A factory used to create new ITimeoutHelper instances.
     * @throws IllegalArgumentException Thrown if outgoingChannel, incomingChannel, timeProvider, timeoutHelperFactory, or dcrLogger are null.
     */
    public GuaranteedDeliveryProtocol(final IGuaranteedDeliveryChannel outgoingChannel, final IGuaranteedDeliveryChannel incomingChannel, final ITimeProvider timeProvider, final ITimeoutHelperFactory timeoutHelperFactory, final IDcrLogger dcrLogger) {
        // throwIfNull returns its argument, so each check also does the assignment.
        this.outgoingChannel = ArgumentHelper.throwIfNull(outgoingChannel, "outgoingChannel");
        this.incomingChannel = ArgumentHelper.throwIfNull(incomingChannel, "incomingChannel");
        this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");
        this.timeoutHelperFactory = ArgumentHelper.throwIfNull(timeoutHelperFactory, "timeoutHelperFactory");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
        dcrLogger.info(new Callable<String>() {
            @Override
            public String call() {
                return String.format("ctor, instanceId: %s", instanceId);
            }
        });

        // Instantiate objects.
        this.bytesReceived = new Event<IGuaranteedDeliveryProtocolPOC, ImmutableList<Byte>>();
        this.connected = new Event<IGuaranteedDeliveryProtocolPOC, Object>();
        this.disconnected = new Event<IGuaranteedDeliveryProtocolPOC, Object>();
        this.isConnectedChanged = new Event<IGuaranteedDeliveryProtocolPOC, Boolean>();
        // Bounded, so a full queue makes the incoming handler's add fail instead of blocking the
        // channel's callback.
        this.incomingEventQueue = new ArrayBlockingQueue<ImmutableList<Byte>>(INCOMING_EVENT_QUEUE_SIZE);
        // One permit with fairness on, so at most one send runs at a time and waiting senders
        // acquire in arrival order. Respond has its own semaphore, so a send and a respond can run
        // at the same time.
        this.sendSemaphore = new Semaphore(1, true);
        this.respondSemaphore = new Semaphore(1, true);

        //region Incoming channel wiring.

        // Indicate that we are ready to respond to unsolicited messages by queuing them for asynchronous processing.
        this.incomingChannel.registerDataReceivedHandler(new IRunnableWithParameter<ImmutableList<Byte>>() {
            @Override
            public void run(final ImmutableList<Byte> buffer) {
                // Incoming data is only queued here. bytesReceived subscribers run later on the
                // EventProcessingWorker thread, one buffer at a time in arrival order. Receiving
                // also refreshes lastSendTimeMS, so incoming traffic counts as channel activity
                // just like a successful send.
                try {
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("Entering, buffer: %s", FormatHelper.bytesToHex(buffer));
                        }
                    });

                    // Record the time of the last channel activity.
                    setLastSendTimeMS(timeProvider.getMilliSeconds());

                    // Add the event to the queue processed by the event processing worker.
                    incomingEventQueue.add(buffer);
                } catch (final Exception ex) {
                    // Once INCOMING_EVENT_QUEUE_SIZE (1024) buffers are waiting, add throws
                    // IllegalStateException instead of blocking. It lands here, is logged, and
                    // that buffer is dropped without raising bytesReceived.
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

        //endregion

        //region Outgoing channel wiring.

        // Update the connection status when the channel connects.
        this.outgoingChannel.getConnected().addEventHandler(new IEventHandler<IGuaranteedDeliveryChannel, Object>() {
            @Override
            public void handleEvent(final IGuaranteedDeliveryChannel source, final Object args) {
                // The virtual connection is consulted as well. setIsConnected raises connected
                // only when the combined state changes, so subscribers receive it once.
                updateConnectionStatus(source, virtualConnectionManager);
            }
        });

        // Update the connection status when the channel disconnects.
        this.outgoingChannel.getDisconnected().addEventHandler(new IEventHandler<IGuaranteedDeliveryChannel, Object>() {
            @Override
            public void handleEvent(final IGuaranteedDeliveryChannel source, final Object args) {
                updateConnectionStatus(source, virtualConnectionManager);
            }
        });

        // Update the connection status when the channel connects or disconnects.
        this.outgoingChannel.getIsConnectedChanged().addEventHandler(new IEventHandler<IGuaranteedDeliveryChannel, Boolean>() {
            @Override
            public void handleEvent(final IGuaranteedDeliveryChannel source, final Boolean isConnected) {
                // The combined state is raised by setIsConnected, so it always matches
                // getIsConnected().
                updateConnectionStatus(source, virtualConnectionManager);
            }
        });

        //endregion

        //region Background event processing worker.

        // Start the incomingEventProcessing loop.
        executorService.submit(new EventProcessingWorker(this.incomingEventQueue, this.bytesReceived, this.dcrLogger));

        //endregion

        //region Virtual connection monitor.

        // Begin doing virtual connection pings.
        this.pingRefreshRate = PING_FAST_REFRESH_RATE_MS;
        this.pingRefreshRateLock = new Object();
        this.isConnected = false;
        this.isConnectedLock = new Object();
        this.lastSendTimeMS = 0;
        this.lastSendTimeMSLock = new Object();
        // Instantiate a callback to get the ping refresh rate and last send time from this instance.
        Callable<Integer> getPingRefreshRate = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Uses the same lock as setPingRefreshRate.
                synchronized (pingRefreshRateLock) {
                    return pingRefreshRate;
                }
            }
        };
        Callable<Long> getLastSendTimeMS = new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                synchronized (lastSendTimeMSLock) {
                    return lastSendTimeMS;
                }
            }
        };
        // Instantiate the virtual connection monitor.
        this.virtualConnectionManager = new VirtualConnectionMonitor(this.outgoingChannel, getPingRefreshRate, getLastSendTimeMS, this.timeProvider, PING_TIMEOUT_MS, this.dcrLogger);
        // Update the connection status when the virtual connection manager's isConnectedChanged event is raised.
        this.virtualConnectionManager.getIsConnectedChanged().addEventHandler(new IEventHandler<VirtualConnectionMonitor, Boolean>() {
            @Override
            public void handleEvent(VirtualConnectionMonitor source, Boolean isConnected) {
                // Both handlers re-read the current state of both sources instead of using the
                // event argument. Whichever source changes, isConnected ends up as the AND of the
                // two.
                updateConnectionStatus(outgoingChannel, source);
            }
        });
        // Make sure that isConnected reflects outgoingChannel's status, and not just the virtual connection manager's status.
        this.outgoingChannel.getIsConnectedChanged().addEventHandler(new IEventHandler<IGuaranteedDeliveryChannel, Boolean>() {
            @Override
            public void handleEvent(IGuaranteedDeliveryChannel source, Boolean isConnected) {
                // A change in the channel alone updates isConnected here, without waiting for the
                // next ping.
                updateConnectionStatus(source, virtualConnectionManager);
            }
        });
        // Submitted after both handlers are wired, so the first ping result already reaches
        // updateConnectionStatus.
        executorService.submit(this.virtualConnectionManager);

        //endregion
    }

    /**
     * Called for both incoming data and successful sends, so the value is the time of the last
     * channel activity in either direction.
     */
    private void setLastSendTimeMS(final long lastSendTimeMS) {
        synchronized (lastSendTimeMSLock) {
            this.lastSendTimeMS = lastSendTimeMS;
        }
    }

    private long getLastSendTimeMS() {
        synchronized (lastSendTimeMSLock) {
            return lastSendTimeMS;
        }
    }

    /**
     * Updates the isConnected flag from the channel and virtual connection states.
     */
    private void updateConnectionStatus(final IGuaranteedDeliveryChannel outgoingChannel, final VirtualConnectionMonitor virtualConnectionMonitor) {
        // The protocol counts as connected only when both sources agree. For example, a channel
        // reporting connected after a failed last ping gives false. The monitor starts
        // disconnected and sleeps before its first ping, so isConnected stays false for at least
        // PING_FAST_REFRESH_RATE_MS (5000 ms) after construction.
        boolean mercuryCommsConnectionStatus = outgoingChannel.getIsConnected();
        boolean virtualConnectionStatus = virtualConnectionMonitor.getIsConnected();
        setIsConnected(mercuryCommsConnectionStatus && virtualConnectionStatus);
    }

    /**
     * Gets whether or not the connection is established.
     */
    @Override
    public boolean getIsConnected() {
        synchronized (this.isConnectedLock) {
            return this.isConnected;
        }
    }

    /**
     * Sets whether or not the connection is established, and changes the ping interval.
     * @param isConnected Indicates whether or not the connection is established.
     */
    private void setIsConnected(boolean isConnected) {
        // Only update the values if the value has changed.
        synchronized (this.isConnectedLock) {
            // Repeated calls with the same value return here without raising events, so steady
            // ping results raise nothing.
            if (isConnected == this.isConnected) {
                return;
            }
            // The flag changes under the lock, but the events below are raised after the lock is
            // released, so subscribers never run while isConnectedLock is held.
            this.isConnected = isConnected;
        }

        // Update related states.
        if (isConnected) {
            // Reduce the pingRefreshRate when connected so as not to interfere with normal traffic.
            setPingRefreshRate(PING_SLOW_REFRESH_RATE_MS);

            // Non-symmetric invoking of connected.
            connected.invoke(this, null);
        } else {
            // Ping frequently while disconnected.
            setPingRefreshRate(PING_FAST_REFRESH_RATE_MS);

            // Non-symmetric invoking of disconnected.
            disconnected.invoke(this, null);
        }

        // Symmetric invoking of isConnectedChanged.
        isConnectedChanged.invoke(this, isConnected);
    }

    private void setPingRefreshRate(int pingRefreshRate) {
        synchronized (this.pingRefreshRateLock) {
            this.pingRefreshRate = pingRefreshRate;
        }
    }

    /**
     * A background process responsible for keeping the virtual connection open
     * for periods of no communication.
     */
    private class VirtualConnectionMonitor implements Runnable {

        /**
         * The maximum number of milliseconds to allow a connection to remain open before we take action to prevent it from being closed.
         */
        private static final long MAX_MS_FROM_LAST_SEND_MAX = 60000;

        /**
         * The isConnectedChanged event, raised when the connection is established or lost.
         */
        private final IEvent<VirtualConnectionMonitor, Boolean> isConnectedChanged;

        /**
         * The connection used to send messages.
         */
        private final IGuaranteedDeliveryChannel outgoingChannel;

        /**
         * A function that gets the number of milliseconds to wait between pings.
         */
        private final Callable<Integer> getRefreshRate;

        /**
         * A function that gets the last time that a message was sent using the
         * outgoing channel, in milliseconds.
         */
        private final Callable<Long> getLastSendTimeMS;

        /**
         * A function that gets the time in milliseconds.
         */
        private final ITimeProvider timeProvider;

        /**
         * The timeout in milliseconds to wait for a ping response.
         */
        private final int pingTimeoutMS;

        private final IDcrLogger dcrLogger;

        /**
         * Indicates that the background thread should keep running.
         * This is used to synchronize the stoppage of the thread.
         */
        private volatile boolean keepRunning;

        private final Object keepRunningLock;

        /**
         * Indicates whether or not the connection is currently on or off.
         */
        private volatile boolean isConnected;

        /**
         * Synchronization object for isConnected.
         */
        private final Object isConnectedLock;

        /**
         * Initializes the VirtualConnectionMonitor.
         * @param outgoingChannel The channel that is used for sending messages.
         * @param getRefreshRate A function that gets the amount of time to wait
         *                       between virtual connection pings, in milliseconds.
         * @param getLastSendTimeMS A function that gets the time that the last message
         *                          was successfully sent, in system milliseconds.
         * @param timeProvider A function that gets the time in milliseconds.
         * @param pingTimeoutMS The timeout for the ping response.
         */
        public VirtualConnectionMonitor(final IGuaranteedDeliveryChannel outgoingChannel, final Callable<Integer> getRefreshRate, final Callable<Long> getLastSendTimeMS, final ITimeProvider timeProvider, final int pingTimeoutMS, final IDcrLogger dcrLogger) {
            // Store arguments and validate their values.
            this.outgoingChannel = ArgumentHelper.throwIfNull(outgoingChannel, "outgoingChannel");
            this.getRefreshRate = ArgumentHelper.throwIfNull(getRefreshRate, "getRefreshRate");
            this.getLastSendTimeMS = ArgumentHelper.throwIfNull(getLastSendTimeMS, "getLastSendTimeMS");
            this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");
            // throwIfLessThan returns the value, so pingTimeoutMS is at least 1.
            this.pingTimeoutMS = ArgumentHelper.throwIfLessThan(pingTimeoutMS, 1, "pingTimeoutMS");
            this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

            // Instantiate member objects that have no arguments.
            this.keepRunning = true;
            this.keepRunningLock = new Object();
            this.isConnected = false;
            this.isConnectedLock = new Object();
            this.isConnectedChanged = new Event<VirtualConnectionMonitor, Boolean>();
        }

        /**
         * Indicates whenever isConnected transitions from true to false or vice-versa.
         */
        public IEvent<VirtualConnectionMonitor, Boolean> getIsConnectedChanged() {
            return this.isConnectedChanged;
        }

        /**
         * A background process that periodically pings the outgoing channel to check the connection.
         */
        @Override
        public void run() {
            // The outer catch only sees exceptions raised outside the per-cycle try, such as from
            // the entry log. The finally logs the exit in every case.
            try {
                dcrLogger.info(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("Entering, instanceId: %s", instanceId);
                    }
                });

                // keepRunning is read once per cycle, so after stop() the thread exits only when
                // the current sleep and ping finish. The refresh rate is likewise read only when a
                // sleep starts. A sleep never exceeds MAX_MS_FROM_LAST_SEND_MAX, so a later switch
                // back to the fast rate waits at most that long.
                while (getKeepRunning()) {
                    try {
                        // Pause until it is time to run again.
                        final int refreshRate = getRefreshRate.call();
                        Thread.sleep(Math.min(refreshRate, MAX_MS_FROM_LAST_SEND_MAX));

                        // Skips the ping when stop() was called during the sleep. continue
                        // rechecks the loop condition, which then ends the loop.
                        if (!getKeepRunning()) {
                            continue;
                        }

                        // At the slow rate, ping only once the channel has been idle for
                        // MAX_MS_FROM_LAST_SEND_MAX.
                        if (refreshRate > MAX_MS_FROM_LAST_SEND_MAX
                                && timeProvider.getMilliSeconds() - getLastSendTimeMS.call() < MAX_MS_FROM_LAST_SEND_MAX) {
                            continue;
                        }

                        // Launch the ping.
                        final GuaranteedDeliveryErrorResponse pingResponse
                                = outgoingChannel.pingAsync(pingTimeoutMS).get();

                        // The ping's get() above has no timeout of its own, so how long it blocks
                        // depends on the future the channel returns for pingTimeoutMS.
                        dcrLogger.info(new Callable<String>() {
                            @Override
                            public String call() {
                                return String.format("pingResponse: %s", pingResponse);
                            }
                        });

                        // Invoke the appropriate events.
                        setIsConnected(pingResponse.getOk());
                    } catch (final Exception ex) {
                        // Any failure in a cycle, including an InterruptedException from the sleep
                        // or a failed ping, is logged here. The loop then continues and the
                        // monitor's isConnected is left unchanged. An interrupt does not end the
                        // loop; only stop() does.
                        dcrLogger.error(new Callable<String>() {
                            @Override
                            public String call() {
                                return String.format("ex: %s", ExceptionHelper.format(ex));
                            }
                        });
                    }
                }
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

        /**
         * Gets whether or not the connection is established.
         */
        public boolean getIsConnected() {
            // Reflects only the last ping result. updateConnectionStatus combines it with the
            // outgoing channel's own state.
            synchronized (this.isConnectedLock) {
                return this.isConnected;
            }
        }

        /**
         * Sets whether or not the connection is established, and raises
         * the appropriate events.
         * @param isConnected Indicates whether or not the connection is established.
         */
        private void setIsConnected(final boolean isConnected) {
            // Only update the values if the value has changed.
            synchronized (this.isConnectedLock) {
                // Returns without raising anything when the ping result is unchanged. Each real
                // change raises isConnectedChanged once, outside the lock.
                if (isConnected == this.isConnected) {
                    return;
                }
                this.isConnected = isConnected;
            }

            // Invoke the isConnectedChanged event.
            isConnectedChanged.invoke(this, isConnected);
        }

        /**
         * Gets the synchronized keepRunning value.
         * @return Whether the background thread should keep running.
         */
        private boolean getKeepRunning() {
            synchronized (this.keepRunningLock) {
                return this.keepRunning;
            }
        }

        /**
         * Sets the synchronized keepRunning value.
         * @param keepRunning The value to assign to keepRunning.
         */
        private void setKeepRunning(final boolean keepRunning) {
            synchronized (this.keepRunningLock) {
                this.keepRunning = keepRunning;
            }
        }

        /**
         * Safely stops the virtual connection monitor from running.
         */
        public void stop() {
            // Only clears keepRunning and sends no interrupt. The thread notices after its current
            // sleep and ping.
            setKeepRunning(false);
        }
    }

    /**
     * Gets the event raised when bytes are received on the incoming channel.
     */
    @Override
    public IEvent<IGuaranteedDeliveryProtocolPOC, ImmutableList<Byte>> getBytesReceived() {
        return this.bytesReceived;
    }

    /**
     * Invoked when the underlying connection is established.
     */
    @Override
    public IEvent<IGuaranteedDeliveryProtocolPOC, Object> getConnected() {
        return this.connected;
    }

    /**
     * Invoked when the underlying connection is lost.
     */
    @Override
    public IEvent<IGuaranteedDeliveryProtocolPOC, Object> getDisconnected() {
        return this.disconnected;
    }

    /**
     * Gets an event that is invoked when the connection status changes.
     * Takes into consideration the underlying channel status as well as
     * the virtual connection state.
     */
    @Override
    public IEvent<IGuaranteedDeliveryProtocolPOC, Boolean> getIsConnectedChanged() {
        return this.isConnectedChanged;
    }

    /**
     * Asynchronously sends the specified buffer on the specified channel having locked resources, validated values, and guaranteed exactly one response.
     * @param buffer The buffer to send.
     * @param timeoutMS The timeout for the request.
     * @return A future of the GuaranteedDeliveryProtocolSendResponse that indicates whether the message was successfully sent, and a response was successfully received.
     */
    @Override
    public Future<GuaranteedDeliveryProtocolSendResponse> sendAsync(final ImmutableList<Byte> buffer, final int timeoutMS){
        dcrLogger.info(new Callable<String>() {
            @Override
            public String call() {
                return String.format("Entering, timeoutMS: %d, buffer: %s", timeoutMS, FormatHelper.bytesToHex(buffer));
            }
        });

        // The stored isConnected is checked before any thread is used. When it is false, the
        // caller gets an already completed NotConnected future.
        if (!getIsConnected()){
            final GuaranteedDeliveryProtocolSendResponse errorResponse = new GuaranteedDeliveryProtocolSendResponse(GuaranteedDeliverySendAsyncErrorCodes.NotConnected);
            dcrLogger.error(new Callable<String>() {
                @Override
                public String call() {
                    return String.format("errorResponse: %s", errorResponse);
                }
            });
            return new CompletedFuture<GuaranteedDeliveryProtocolSendResponse>(errorResponse);
        }

        // All instances share this pool. sendSemaphore inside send keeps concurrent calls on one
        // instance to one at a time.
        return executorService.submit(new Callable<GuaranteedDeliveryProtocolSendResponse>() {
            @Override
            public GuaranteedDeliveryProtocolSendResponse call(){
                try {
                    try {
                        final GuaranteedDeliveryProtocolSendResponse sendResponse = send(outgoingChannel, timeoutHelperFactory, sendSemaphore, buffer, dcrLogger, timeoutMS);

                        dcrLogger.info(new Callable<String>() {
                            @Override
                            public String call() {
                                return String.format("sendResponse: %s", sendResponse);
                            }
                        });

                        // Record the send.
                        if (sendResponse.getOk()) {
                            // Only successful sends count as activity. A failed or timed-out send
                            // leaves lastSendTimeMS unchanged.
                            setLastSendTimeMS(timeProvider.getMilliSeconds());
                        }

                        // Return the sendResponse buffer.
                        return sendResponse;
                    } catch (final Exception ex) {
                        // This is reached only by exceptions thrown outside send's own try, such
                        // as its argument checks, because send turns every other failure into an
                        // error response.
                        final GuaranteedDeliveryProtocolSendResponse errorResponse = new GuaranteedDeliveryProtocolSendResponse(GuaranteedDeliverySendAsyncErrorCodes.Exception, ExceptionHelper.format(ex));

                        dcrLogger.error(new Callable<String>() {
                            @Override
                            public String call() {
                                return String.format("errorResponse: %s", errorResponse);
                            }
                        });

                        return errorResponse;
                    }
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
    }

    /**
     * Sends a buffer on the specified channel.
     * @param sendSemaphore The semaphore used to guarantee thread-safety for this method call.
     * @param buffer The buffer to send.
     * @param timeoutMS The timeout for the method call.
     * @return The GuaranteedDeliveryProtocolSendResponse holding the response or the error.
     */
    public static GuaranteedDeliveryProtocolSendResponse send(final IGuaranteedDeliveryChannel outgoingChannel, final ITimeoutHelperFactory timeoutHelperFactory, final Semaphore sendSemaphore, final ImmutableList<Byte> buffer, final IDcrLogger dcrLogger, final int timeoutMS){
        // These checks run outside the try, so bad arguments throw IllegalArgumentException
        // instead of returning an error response. timeoutMS must be at least 1.
        ArgumentHelper.throwIfNull(outgoingChannel, "outgoingChannel");
        ArgumentHelper.throwIfNull(timeoutHelperFactory, "timeoutHelperFactory");
        ArgumentHelper.throwIfNull(sendSemaphore, "sendSemaphore");
        ArgumentHelper.throwIfNull(buffer, "buffer");
        ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
        ArgumentHelper.throwIfLessThan(timeoutMS, 1, "timeoutMS");

        try {
            dcrLogger.info(new Callable<String>() {
                @Override
                public String call() {
                    return String.format("Entering, timeoutMS: %d, buffer: %s", timeoutMS, FormatHelper.bytesToHex(buffer));
                }
            });

            // Instantiate the ITimeoutHelper for controlling send timeout behavior.
            final ITimeoutHelper timeoutHelper = timeoutHelperFactory.createNew(timeoutMS);

            // Acquire the semaphore for this channel.  This prevents concurrent calls to send*, which could result in the wrong response being attributed to a request.
            dcrLogger.info(new Callable<String>() {
                @Override
                public String call() {
                    return String.format("Attempting to acquire sendSemaphore, available permits: %d", sendSemaphore.availablePermits());
                }
            });
            // The single timeoutMS budget covers the semaphore wait, the channel send and the wait
            // for the response, and each step gets only what the earlier ones left. For example,
            // with timeoutMS 5000, a 1200 ms wait here leaves about 3800 ms for the send, and if
            // the send takes 800 ms, about 3000 ms remain for the response.
            if (sendSemaphore.tryAcquire(timeoutHelper.getRemainingTime(), TimeUnit.MILLISECONDS)) {
                // The try sits inside the if, so release runs only when the permit was actually
                // acquired.
                try {
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("Acquired sendSemaphore, available permits: %d", sendSemaphore.availablePermits());
                        }
                    });

                    // Prepare for retrieving the result of the call.

                    // Event to notify when the response has been received.
                    final AutoResetEvent responseReceivedEvt = new AutoResetEvent(false);

                    // List to store the bytes received.
                    final ArrayList<ImmutableList<Byte>> responseBytes = new ArrayList<ImmutableList<Byte>>();

                    // Register for GD callback.
                    outgoingChannel.registerDataReceivedHandler(new IRunnableWithParameter<ImmutableList<Byte>>() {
                        @Override
                        public void run(final ImmutableList<Byte> receivedData) {
                            dcrLogger.info(new Callable<String>() {
                                @Override
                                public String call() {
                                    return String.format("Entering, receivedData: %s", FormatHelper.bytesToHex(receivedData));
                                }
                            });

                            try {
                                // Store the response data.
                                responseBytes.add(receivedData);

                                // Signal that the respond packet has been received and is ready for processing.
                                responseReceivedEvt.set();
                            } catch (final Exception ex) {
                                dcrLogger.error(new Callable<String>() {
                                    @Override
                                    public String call() {
                                        return ExceptionHelper.format(ex);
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

                    // The data handler is registered before sendAsync is called, so a response
                    // that arrives while the send is still completing is still captured. Only the
                    // first buffer in responseBytes is returned, and any later deliveries during
                    // this call are ignored.
                    try {
                        // Get the amount of time left to wait for the send to execute.
                        final int sendTimeoutMS = timeoutHelper.getRemainingTime();

                        // sendTimeoutMS bounds both the channel call and the get below. If get
                        // times out, the TimeoutException unwinds through both finally blocks to
                        // the outer catch, so it is reported with the Exception code, not Timeout.
                        dcrLogger.info(new Callable<String>() {
                            @Override
                            public String call() {
                                return String.format("sendTimeoutMS: %d", sendTimeoutMS);
                            }
                        });

                        // Send the buffer.
                        final GuaranteedDeliveryErrorResponse sendResponse = outgoingChannel.sendAsync(buffer, sendTimeoutMS).get(sendTimeoutMS, TimeUnit.MILLISECONDS);

                        dcrLogger.info(new Callable<String>() {
                            @Override
                            public String call() {
                                return String.format("sendResponse: %s", sendResponse);
                            }
                        });

                        // Check if there was an error during the send, and return an error if so.
                        if (!sendResponse.getOk()) {
                            // A failed send maps to the Channel code. When getError() is null,
                            // both the code and the detail read n/a.
                            final GuaranteedDeliveryProtocolSendResponse errorResponse = new GuaranteedDeliveryProtocolSendResponse(
                                GuaranteedDeliverySendAsyncErrorCodes.Channel,
                                String.format("Code: %s, Detail: '%s'",
                                    sendResponse.getError() == null ? "n/a" : sendResponse.getError().getCode().toString(),
                                    sendResponse.getError() == null ? "n/a" : sendResponse.getError().getDetail()
                                )
                            );

                            dcrLogger.error(errorResponse.toString());
                            return errorResponse;
                        }

                        // Get the amount of time left to wait for the result to be received.
                        final int waitForResponseTimeoutMS = timeoutHelper.getRemainingTime();

                        dcrLogger.info(new Callable<String>() {
                            @Override
                            public String call() {
                                return String.format("waitForResponseTimeoutMS: %d", waitForResponseTimeoutMS);
                            }
                        });

                        // Wait for the response to come back or time out.
                        responseReceivedEvt.waitOne(waitForResponseTimeoutMS);

                        // The result of waitOne is not checked. If no response arrived in time,
                        // responseBytes is empty and get(0) throws IndexOutOfBoundsException. The
                        // caller then gets an Exception error from the outer catch, not a Timeout
                        // error.
                        dcrLogger.info(new Callable<String>() {
                            @Override
                            public String call() {
                                return String.format("response received, buffer: %s", FormatHelper.bytesToHex(responseBytes.get(0)));
                            }
                        });

                        // Return the received response.
                        return new GuaranteedDeliveryProtocolSendResponse(responseBytes.get(0));
                    } finally {
                        // Make sure we clean up the delegate.
                        outgoingChannel.registerDataReceivedHandler(null);
                        // This inner finally runs before the outer one releases sendSemaphore. The
                        // handler is therefore cleared before another send can take the permit and
                        // register its own.
                        dcrLogger.info(new Callable<String>() {
                            @Override
                            public String call() {
                                return "Deregistered outgoingChannel.registerDataReceivedHandler";
                            }
                        });
                    }
                } finally {
                    // Release the semaphore.
                    sendSemaphore.release();
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("Released sendSemaphore, available permits: %d", sendSemaphore.availablePermits());
                        }
                    });
                }
            } else {
                // Return an error.
                final GuaranteedDeliveryProtocolSendResponse errorResponse = new GuaranteedDeliveryProtocolSendResponse(
                    GuaranteedDeliverySendAsyncErrorCodes.Timeout,
                    String.format("Could not acquire the sendSemaphore in %d milliseconds.", timeoutMS)
                );

                // The message reports the full timeoutMS, although the wait used the remaining
                // time from a helper created just before.
                dcrLogger.error(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("errorResponse: %s", errorResponse);
                    }
                });

                return errorResponse;
            }
        } catch (Exception ex) {
            // Return an error.
            final GuaranteedDeliveryProtocolSendResponse errorResponse = new GuaranteedDeliveryProtocolSendResponse(GuaranteedDeliverySendAsyncErrorCodes.Exception, ExceptionHelper.format(ex));

            // Collects failures raised inside the try, such as an interrupted semaphore wait, a
            // send timeout, a failed future or an empty response list, and reports them with the
            // Exception code. When the permit was acquired, the finally above has already released
            // it.
            dcrLogger.error(new Callable<String>() {
                @Override
                public String call() {
                    return String.format("errorResponse: %s", errorResponse);
                }
            });

            return errorResponse;
        } finally {
            dcrLogger.info(new Callable<String>() {
                @Override
                public String call() {
                    return "Exiting";
                }
            });
        }
    }

    /**
     * Asynchronously responds to an unsolicited communication having locked resources, validated values, and guaranteed a response.
     * @param buffer The buffer to send.
     * @param timeoutMS The timeout for the request.
     * @return A future of the GuaranteedDeliveryProtocolSendResponse that indicates whether the response was successfully sent.
     */
    @Override
    public Future<GuaranteedDeliveryProtocolSendResponse> respondAsync(final ImmutableList<Byte> buffer, final int timeoutMS){
        dcrLogger.info(new Callable<String>() {
            @Override
            public String call() {
                return String.format("Entering, timeoutMS: %d, buffer: %s", timeoutMS, FormatHelper.bytesToHex(buffer));
            }
        });

        // Return a future that indicates there was an error if the communication is not established.
        if (!getIsConnected()){
            // Respond is gated on the same isConnected as send, which follows the outgoing channel
            // and the pings, not the incoming channel.
            final GuaranteedDeliveryProtocolSendResponse errorResponse = new GuaranteedDeliveryProtocolSendResponse(GuaranteedDeliverySendAsyncErrorCodes.NotConnected);
            dcrLogger.error(new Callable<String>() {
                @Override
                public String call() {
                    return String.format("errorResponse: %s", errorResponse);
                }
            });
            return new CompletedFuture<GuaranteedDeliveryProtocolSendResponse>(errorResponse);
        }

        return executorService.submit(new Callable<GuaranteedDeliveryProtocolSendResponse>() {
            @Override
            public GuaranteedDeliveryProtocolSendResponse call(){
                try {
                    // Unlike sendAsync, a successful respond does not update lastSendTimeMS.
                    final GuaranteedDeliveryProtocolSendResponse respondResponse = respond(incomingChannel, timeoutHelperFactory, respondSemaphore, buffer, dcrLogger, timeoutMS);

                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("respondResponse: %s", respondResponse);
                        }
                    });

                    return respondResponse;
                } catch (final Exception ex) {
                    // Formats the exception with toString, while the other error paths use
                    // ExceptionHelper.format.
                    final GuaranteedDeliveryProtocolSendResponse errorResponse = new GuaranteedDeliveryProtocolSendResponse(GuaranteedDeliverySendAsyncErrorCodes.Exception, ex.toString());

                    dcrLogger.error(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("errorResponse: %s", errorResponse);
                        }
                    });

                    return errorResponse;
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
    }

    /**
     * Sends a respond buffer on the specified channel.
     * @param responseBuffer The buffer to send.
     * @param timeoutMS The timeout for the method call.
     * @return A GuaranteedDeliveryProtocolSendResponse indicating success or the error.
     */
    public static GuaranteedDeliveryProtocolSendResponse respond(final IGuaranteedDeliveryChannel incomingChannel, final ITimeoutHelperFactory timeoutHelperFactory, final Semaphore respondSemaphore, final ImmutableList<Byte> responseBuffer, final IDcrLogger dcrLogger, final int timeoutMS){
        // Unlike send, respond checks none of its arguments. A null timeoutHelperFactory throws
        // NullPointerException at createNew, which sits outside the try, so the exception leaves
        // respond. When called from respondAsync, that exception comes back as an Exception error.
        dcrLogger.info(new Callable<String>() {
            @Override
            public String call() {
                return String.format("Entering, timeoutMS: %d, responseBuffer: %s", timeoutMS, FormatHelper.bytesToHex(responseBuffer));
            }
        });

        // Instantiate the ITimeoutHelper for controlling respond behavior.
        final ITimeoutHelper timeoutHelper = timeoutHelperFactory.createNew(timeoutMS);

        try {
            // Acquire the semaphore for this channel.  This prevents concurrent calls to respond*.
            dcrLogger.info(new Callable<String>() {
                @Override
                public String call() {
                    return String.format("Attempting to acquire respondSemaphore, available permits: %d", respondSemaphore.availablePermits());
                }
            });
            // Same budget rule as send: the semaphore wait and the channel respond share
            // timeoutMS.
            if (respondSemaphore.tryAcquire(timeoutHelper.getRemainingTime(), TimeUnit.MILLISECONDS)) {
                try {
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("Acquired respondSemaphore, available permits: %d", respondSemaphore.availablePermits());
                        }
                    });

                    // Get the amount of time left to wait for the respond to execute.
                    final int respondTimeoutMS = timeoutHelper.getRemainingTime();

                    // The 100 ms pause below comes after respondTimeoutMS is taken, so it is not
                    // deducted from the channel's timeout. With timeoutMS 2000 and an immediate
                    // acquire, the whole call can take about 2100 ms.
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("respondTimeoutMS: %d", respondTimeoutMS);
                        }
                    });

                    // Short pause before sending the response.
                    Thread.sleep(100);

                    // Send the respond buffer.
                    final GuaranteedDeliveryErrorResponse respondResponse = incomingChannel.respondAsync(responseBuffer, respondTimeoutMS).get(respondTimeoutMS, TimeUnit.MILLISECONDS);

                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("respondResponse: %s", respondResponse);
                        }
                    });

                    // Check if there was an error during the respond, and return an error if so.
                    if (!respondResponse.getOk()) {
                        final GuaranteedDeliveryProtocolSendResponse errorResponse = new GuaranteedDeliveryProtocolSendResponse(
                                GuaranteedDeliverySendAsyncErrorCodes.Channel,
                                String.format("Code: %s, Detail: '%s'",
                                        respondResponse.getError() == null ? "n/a" : respondResponse.getError().getCode().toString(),
                                        respondResponse.getError() == null ? "n/a" : respondResponse.getError().getDetail()
                                )
                        );

                        dcrLogger.error(new Callable<String>() {
                            @Override
                            public String call() {
                                return String.format("errorResponse: %s", errorResponse);
                            }
                        });

                        return errorResponse;
                    }

                    // Just return a blank response, signifying success.
                    return new GuaranteedDeliveryProtocolSendResponse(ImmutableList.<Byte>of());
                } finally {
                    // Release the semaphore.
                    respondSemaphore.release();

                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return "Releassed respondSemaphore";
                        }
                    });
                }
            } else {
                // Return an error.
                final GuaranteedDeliveryProtocolSendResponse errorResponse = new GuaranteedDeliveryProtocolSendResponse(GuaranteedDeliverySendAsyncErrorCodes.Timeout, String.format("Could not acquire the respondSemaphore in %d milliseconds.", timeoutMS));

                dcrLogger.error(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("errorResponse: %s", errorResponse);
                    }
                });

                return errorResponse;
            }
        } catch (Exception ex) {
            // Return an error.
            final GuaranteedDeliveryProtocolSendResponse errorResponse = new GuaranteedDeliveryProtocolSendResponse(GuaranteedDeliverySendAsyncErrorCodes.Exception, ExceptionHelper.format(ex));

            dcrLogger.error(new Callable<String>() {
                @Override
                public String call() {
                    return String.format("errorResponse: %s", errorResponse);
                }
            });

            return errorResponse;
        }
    }

    /**
     * A background worker that processes events from the incoming event queue.
     */
    private class EventProcessingWorker implements Runnable {

        /**
         * Incoming events are added to this queue, which is processed
         * by this instance in the background.
         */
        private final ArrayBlockingQueue<ImmutableList<Byte>> incomingEventQueue;

        /**
         * The event that is raised in this class.
         */
        private final IEvent<IGuaranteedDeliveryProtocolPOC, ImmutableList<Byte>> bytesReceivedEvent;

        private final IDcrLogger dcrLogger;

        /**
         * Initializes the instance.
         * @param incomingEventQueue The queue from which events are dequeued and processed.
         * @param bytesReceivedEvent The event that is raised in this class.
         */
        public EventProcessingWorker(final ArrayBlockingQueue<ImmutableList<Byte>> incomingEventQueue, final IEvent<IGuaranteedDeliveryProtocolPOC, ImmutableList<Byte>> bytesReceivedEvent, final IDcrLogger dcrLogger) {
            // No null checks here. The constructor passes fields it has already validated or
            // created.
            this.incomingEventQueue = incomingEventQueue;
            this.bytesReceivedEvent = bytesReceivedEvent;
            this.dcrLogger = dcrLogger;
        }

        /**
         * Keeps a loop going that processes events from the queue.
         */
        @Override
        public void run() {
            // The loop has no exit condition. An InterruptedException from take lands in the catch
            // and the loop goes on, so this worker never returns.
            while (true) {
                try {
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return "Waiting for bytesReceived";
                        }
                    });

                    // Take the next event off the queue.
                    final ImmutableList<Byte> bytesReceived = incomingEventQueue.take();

                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return "Received bytesReceived";
                        }
                    });

                    // Raise the bytesReceived event with the provided bytes.
                    bytesReceivedEvent.invoke(GuaranteedDeliveryProtocol.this, bytesReceived);
                } catch (final Exception ex) {
                    // An exception from a bytesReceived subscriber is logged here and the next
                    // buffer is processed, so one failing handler does not stop delivery.
                    dcrLogger.error(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("ex: %s", ExceptionHelper.format(ex));
                        }
                    });
                }
            }
        }
    }
}
