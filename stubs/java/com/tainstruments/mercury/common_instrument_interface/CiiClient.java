// Stands in for the instrument client library's CiiClient (the maker's library, served by no registry).
// A small working replacement over a framed TCP protocol of its own (CiiFrame). The host is the
// constructor's argument; the port is the system property cii.port (default DEFAULT_PORT).
package com.tainstruments.mercury.common_instrument_interface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Connection to one instrument. Gets and actions go out with a sequence number; the ack, nak and
 * response come back to the CommandCompletion given with them: the ack on the client's receive
 * thread, the nak or response on a reply thread of their own (so a handler may make further
 * blocking requests). Statuses go, in order, to every handler registered for their id (or to the
 * unhandled-status handlers when there is none) on the client's status thread. After a dropped
 * link the client reconnects by itself and runs the disconnect, then the connect handlers again.
 */
public class CiiClient {

    public static final String PORT_PROPERTY = "cii.port";
    public static final int DEFAULT_PORT = 50600;

    /** Pause between connection attempts, in milliseconds. */
    static final int RETRY_PAUSE_MS = 1000;

    private static final Logger LOGGER = Logger.getLogger(CiiClient.class.getName());

    private final String host;
    private final int port;

    private final List<ConnectHandler> connectHandlers = new CopyOnWriteArrayList<>();
    private final List<DisconnectHandler> disconnectHandlers = new CopyOnWriteArrayList<>();
    private final List<ReceiveStatusHandler> unhandledStatusHandlers = new CopyOnWriteArrayList<>();
    private final Map<Integer, List<ReceiveStatusHandler>> statusHandlers = new ConcurrentHashMap<>();
    private final Map<Integer, CommandCompletion> commandsInProgress = new ConcurrentHashMap<>();
    private final AtomicInteger lastSequenceNumber = new AtomicInteger();
    private final ExecutorService statusThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "CiiClient-status");
        t.setDaemon(true);
        return t;
    });
    private final ExecutorService replyThreads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "CiiClient-reply");
        t.setDaemon(true);
        return t;
    });

    private final Object linkLock = new Object();
    private volatile Socket socket;
    private volatile DataOutputStream out;
    /** True from connect() until disconnect(): a dropped link is then re-established. */
    private volatile boolean wanted;

    public CiiClient(String host) {
        this.host = host;
        this.port = Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
    }

    /**
     * Tries to connect up to the given number of times, a second apart. On success the connect
     * handlers have run (on this thread) when it returns true. True at once when already connected.
     */
    public boolean connect(int attempts) {
        if (isConnected()) {
            return true;
        }
        wanted = true;
        for (int attempt = 0; attempt < Math.max(1, attempts); attempt++) {
            if (attempt > 0 && !pause()) {
                break;
            }
            if (!wanted) {
                return false;
            }
            if (open()) {
                runConnectHandlers();
                return true;
            }
        }
        wanted = false;
        return false;
    }

    public void disconnect() {
        wanted = false;
        if (close(socket)) {
            runDisconnectHandlers();
        }
    }

    public boolean isConnected() {
        return out != null;
    }

    public void registerConnectHandler(ConnectHandler handler) {
        connectHandlers.add(handler);
    }

    public void registerDisconnectHandler(DisconnectHandler handler) {
        disconnectHandlers.add(handler);
    }

    public void registerStatusHandlerEx(int subStatus, ReceiveStatusHandler handler) {
        statusHandlers.computeIfAbsent(subStatus, k -> new CopyOnWriteArrayList<>()).add(handler);
    }

    public void unregisterStatusHandlerEx(int subStatus, ReceiveStatusHandler handler) {
        List<ReceiveStatusHandler> handlers = statusHandlers.get(subStatus);
        if (handlers != null) {
            handlers.remove(handler);
        }
    }

    public void registerUnhandledStatusHandler(ReceiveStatusHandler handler) {
        unhandledStatusHandlers.add(handler);
    }

    /**
     * Sends an action. True when it went out; the replies come to completion.
     */
    public boolean sendAction(int subStatus, byte[] data, CommandCompletion completion) {
        return send(CiiFrame.ACTION, subStatus, data, completion);
    }

    /**
     * Sends a get. True when it went out; the replies come to completion.
     */
    public boolean sendGet(int subStatus, byte[] data, CommandCompletion completion) {
        return send(CiiFrame.GET, subStatus, data, completion);
    }

    /**
     * Forgets a command whose caller stopped waiting; late replies to it are dropped.
     */
    public boolean deleteCommandInProgress(int sequenceNumber) {
        return commandsInProgress.remove(sequenceNumber) != null;
    }

    private boolean send(int kind, int subStatus, byte[] data, CommandCompletion completion) {
        DataOutputStream o = out;
        if (o == null) {
            return false;
        }
        int sequenceNumber = lastSequenceNumber.incrementAndGet();
        completion.saveSequenceNumber(sequenceNumber);
        commandsInProgress.put(sequenceNumber, completion);
        try {
            new CiiFrame(kind, sequenceNumber, subStatus, 0, data).write(o);
            return true;
        } catch (IOException e) {
            commandsInProgress.remove(sequenceNumber);
            LOGGER.log(Level.WARNING, "send failed", e);
            return false;
        }
    }

    private boolean open() {
        synchronized (linkLock) {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(host, port), 5000);
                s.setTcpNoDelay(true);
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                socket = s;
                out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
                Thread reader = new Thread(() -> receive(s, in), "CiiClient-receive");
                reader.setDaemon(true);
                reader.start();
                return true;
            } catch (IOException e) {
                LOGGER.log(Level.FINE, "connect to " + host + ":" + port + " failed", e);
                try {
                    s.close();
                } catch (IOException ignored) {
                }
                return false;
            }
        }
    }

    /** Closes the given link if it is the current one; true when it was. */
    private boolean close(Socket s) {
        synchronized (linkLock) {
            if (s == null || s != socket) {
                return false;
            }
            socket = null;
            out = null;
            commandsInProgress.clear();
            try {
                s.close();
            } catch (IOException ignored) {
            }
            return true;
        }
    }

    private void receive(Socket s, DataInputStream in) {
        try {
            while (true) {
                dispatch(CiiFrame.read(in));
            }
        } catch (IOException e) {
            // link closed or dropped
        }
        if (close(s) && wanted) {
            LOGGER.log(Level.WARNING, "link to {0}:{1} dropped, reconnecting", new Object[] {host, port});
            Thread t = new Thread(this::reconnect, "CiiClient-reconnect");
            t.setDaemon(true);
            t.start();
        }
    }

    private void reconnect() {
        runDisconnectHandlers();
        while (wanted) {
            if (!pause()) {
                return;
            }
            if (wanted && open()) {
                runConnectHandlers();
                return;
            }
        }
    }

    private void dispatch(CiiFrame frame) {
        try {
            switch (frame.kind) {
                case CiiFrame.ACK: {
                    CommandCompletion c = commandsInProgress.get(frame.sequence);
                    if (c != null) {
                        c.receiveAck();
                    }
                    break;
                }
                case CiiFrame.NAK: {
                    CommandCompletion c = commandsInProgress.remove(frame.sequence);
                    if (c != null) {
                        replyThreads.execute(() -> deliver(() -> c.receiveNak(frame.code)));
                    }
                    break;
                }
                case CiiFrame.RESPONSE: {
                    CommandCompletion c = commandsInProgress.remove(frame.sequence);
                    if (c != null) {
                        replyThreads.execute(() -> deliver(
                                () -> c.receiveResponse(frame.id, frame.code, frame.payload, 0, frame.payload.length)));
                    }
                    break;
                }
                case CiiFrame.STATUS:
                    statusThread.execute(() -> deliverStatus(frame));
                    break;
                default:
                    LOGGER.log(Level.WARNING, "unexpected frame kind {0}", frame.kind);
            }
        } catch (RuntimeException e) {
            LOGGER.log(Level.SEVERE, "reply handler failed", e);
        }
    }

    private static void deliver(Runnable reply) {
        try {
            reply.run();
        } catch (RuntimeException e) {
            LOGGER.log(Level.SEVERE, "reply handler failed", e);
        }
    }

    private void deliverStatus(CiiFrame frame) {
        List<ReceiveStatusHandler> handlers = statusHandlers.get(frame.id);
        if (handlers == null || handlers.isEmpty()) {
            handlers = unhandledStatusHandlers;
        }
        for (ReceiveStatusHandler handler : handlers) {
            try {
                handler.receiveStatus(frame.id, frame.payload, 0, frame.payload.length);
            } catch (RuntimeException e) {
                LOGGER.log(Level.SEVERE, "status handler failed", e);
            }
        }
    }

    private void runConnectHandlers() {
        for (ConnectHandler handler : connectHandlers) {
            try {
                handler.connected();
            } catch (RuntimeException e) {
                LOGGER.log(Level.SEVERE, "connect handler failed", e);
            }
        }
    }

    private void runDisconnectHandlers() {
        for (DisconnectHandler handler : disconnectHandlers) {
            try {
                handler.disconnected();
            } catch (RuntimeException e) {
                LOGGER.log(Level.SEVERE, "disconnect handler failed", e);
            }
        }
    }

    private static boolean pause() {
        try {
            Thread.sleep(RETRY_PAUSE_MS);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
