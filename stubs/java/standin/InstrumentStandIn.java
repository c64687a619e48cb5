// Stands in for the instrument (a device that can't be had): a plain server speaking the framed
// protocol of the replacement client library (com.tainstruments.mercury.common_instrument_interface.CiiFrame).
// Started as: java -cp <classes> standin.InstrumentStandIn <model> <port>
//   model = a constant of FendaDex.MercuryModelType (e.g. BcmTGA55, BcmDSC25, BcmHR20), port = TCP port to listen on.
package standin;

import FendaDex.MercuryModelType;
import com.tainstruments.mercury.common_instrument_interface.CiiFrame;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.function.Supplier;

import static standin.Payloads.floats;
import static standin.Payloads.ints;

/**
 * A plain, table-driven instrument. It holds a value per get id: a get answers the value held (64
 * zero bytes for an id nothing has set; no data for the DHR family), a set or action stores its
 * payload where the matching get (same id with type byte 0x00, or SET_TO_GET; not NOT_STORED)
 * reads it and is answered with an ack and a response with status 0.
 * Start/stop/next-segment/clear change the procedure status it reports and push it (0x20003).
 * Every action is echoed to the clients as its action status (type byte 0x04), except writes of
 * the RheoGuide mailboxes. It pushes the cortex and node heartbeats of its model every 2 s and the
 * model's real-time signals every second. It grants no licence or keyed option: SetLicensedOptions
 * is answered with status 1 and changes nothing.
 *
 * <p>In-process use (e.g. by the PC-master stand-in of the DHR RheoGuide): see {@link #writeMailbox},
 * {@link #readMailbox}, {@link #addMailboxListener}, {@link #pushStatus}, {@link #put}.
 */
public class InstrumentStandIn implements Closeable {

    // ---- ids of the cortex (FendaDex.MercuryRequestId, MercuryCortex, FendaDexApp) ----
    static final int GET_CORTEX_VERSION = 0x0;
    static final int GET_SYSTEM_TIME = 0x1;
    static final int GET_SERIAL = 0x2;
    static final int GET_NAME = 0x3;
    static final int GET_LOCATION = 0x4;
    static final int GET_NETWORK = 0x5;
    static final int GET_READ_FILE = 0x7;
    static final int GET_PROCEDURE_STATUS = 0x9;
    static final int GET_FILE_SIZE = 0xB;
    static final int GET_CORTEX_HEARTBEAT = 0xD;
    static final int GET_CORTEX_ERRORS = 0xE;
    static final int GET_MODEL_TYPE = 0x13;
    static final int GET_COMBINED_TIME = 0x1E;
    static final int SET_NETWORK = 0x10005;
    static final int START_PROCEDURE = 0x10006;
    static final int STOP_PROCEDURE = 0x10007;
    static final int NEXT_SEGMENT = 0x10008;
    static final int SET_LICENSED_OPTIONS = 0x10016;
    static final int CLEAR_PROCEDURE = 0x10019;
    static final int SET_TIME = 0x10023;
    static final int STATUS_SIGNALS = 0x20002;
    static final int STATUS_PROCEDURE = 0x20003;
    static final int STATUS_CORTEX_HEARTBEAT = 0x20004;
    static final int STATUS_DHR_SIGNALS = 0x080200C9;

    /** RheoGuide mailboxes 331..340 of the DHR instrument (ElveDor MailboxProtocol). */
    public static final int MAILBOX_COUNT = 10;
    public static final int MAILBOX_SET_BASE = 0x0801014B;
    static final int MAILBOX_VERSION = 5;
    /** Sender number of writes from this side; the touchscreen writes as sender 1. */
    static final int MAILBOX_SENDER_MASTER = 2;

    static final int TYPE_MASK = 0x00FF0000;
    static final int TYPE_ACTION = 0x00010000;
    static final int TYPE_ACTION_STATUS = 0x00040000;
    static final int UNKNOWN_GET_LENGTH = 64;
    static final int NAK_NOT_FOUND = 2;
    static final int STATUS_REFUSED = 1;

    /** Set ids whose get is not the same id with type byte 0x00 (FendaDex.MercuryRequestId). */
    static final Map<Integer, Integer> SET_TO_GET = Map.of(
            0x10017, 0x15,              // SetEventOne -> GetEventOne
            0x10018, 0x16,              // SetEventTwo -> GetEventTwo
            0x1001B, 0x19,              // AutosamplerSetIsEnabled -> AutosamplerIsEnabled
            0x01018000, 0x01028000);    // SetAirCool -> GetAirCool

    /** Cortex actions that set nothing a get reads: touchscreen version, shutdown, restart, NTP sync. */
    static final Set<Integer> NOT_STORED = Set.of(0x10013, 0x10015, 0x1001C, 0x10024);

    /** A node: its version get, heartbeat get, heartbeat status and errors get (the model packages' node classes). */
    static int[] node(int version, int heartbeat, int heartbeatStatus, int errors) {
        return new int[] {version, heartbeat, heartbeatStatus, errors};
    }

    static final int[] CORTEX = node(GET_CORTEX_VERSION, GET_CORTEX_HEARTBEAT, STATUS_CORTEX_HEARTBEAT, GET_CORTEX_ERRORS);
    static final int[] ALVABEX_PCU = node(0x03003000, 0x03003001, 0x03023005, 0x03003002);
    static final int[] ALVABEX_GDM = node(0x01008003, 0x01008005, 0x01028002, 0x01008006);
    static final int[] TRANSDUCER = node(0x03001000, 0x03001001, 0x03021002, 0x03001002);
    static final int[] BLENDING_GDM = node(0x03007006, 0x03007007, 0x03027002, 0x03007008);
    static final int[] BELBETEC_FEP = node(0x06002006, 0x06002007, 0x06022001, 0x06002008);
    static final int[] BELBETEC_FCM = node(0x06004000, 0x06004001, 0x06024004, 0x06004002);

    /**
     * Family of each model: its nodes (cortex first), its number of real-time signals and their
     * status id, the length of the zero answer to a get nothing has set, and the values its gets
     * start with.
     */
    static final class Family {
        final int[][] nodes;
        final int signalCount;
        final int signalStatus;
        final int unknownGetLength;
        final Map<Integer, byte[]> defaults = new HashMap<>();

        Family(int signalCount, int signalStatus, int unknownGetLength, int[]... nodes) {
            this.nodes = nodes;
            this.signalCount = signalCount;
            this.signalStatus = signalStatus;
            this.unknownGetLength = unknownGetLength;
        }

        Family with(int getId, byte[] value) {
            defaults.put(getId, value);
            return this;
        }
    }

    static final int[] DSC_AUTOSAMPLER = node(0x01002000, 0x01002001, 0x01022001, 0x01002002);

    static final Family SELLEVIA = new Family(591, STATUS_SIGNALS, UNKNOWN_GET_LENGTH, CORTEX,
            DSC_AUTOSAMPLER,
            node(0x01004000, 0x01004001, 0x01024004, 0x01004002),   // FCM
            node(0x01006004, 0x01006005, 0x01026004, 0x01006006),   // FEP
            node(0x01008003, 0x01008005, 0x01028002, 0x01008006),   // GDM
            node(0x0100A001, 0x0100A002, 0x0102A002, 0x0100A003),   // LNP
            node(0x0100C001, 0x0100C002, 0x0102C001, 0x0100C003))   // PCA
            .with(0x19, ints(1))                        // autosampler enabled
            .with(0x01006001, floats(40f))              // standby temperature
            .with(0x01006002, ints(1));                 // cooler type
    static final Family ZALVARIX = new Family(171, STATUS_SIGNALS, UNKNOWN_GET_LENGTH, CORTEX, DSC_AUTOSAMPLER,
            ALVABEX_PCU, ALVABEX_GDM, TRANSDUCER, BLENDING_GDM)
            .with(0x19, ints(1))                        // autosampler enabled
            .with(0x02000011, ints(1));                 // hi-res
    static final Family ALVABEX = new Family(135, STATUS_SIGNALS, UNKNOWN_GET_LENGTH, CORTEX, ALVABEX_PCU, ALVABEX_GDM,
            TRANSDUCER, BLENDING_GDM)
            .with(0x03003012, ints(1))                  // furnace type
            .with(0x02000011, ints(1))                  // hi-res
            .with(0x0200000A, floats(12.5f));           // initial weight
    static final Family BELBETEC = new Family(183, STATUS_SIGNALS, UNKNOWN_GET_LENGTH, CORTEX, BELBETEC_FEP, ALVABEX_GDM,
            BELBETEC_FCM);
    static final Family LANDERIX = new Family(134, STATUS_SIGNALS, UNKNOWN_GET_LENGTH, CORTEX, BELBETEC_FEP,
            node(0x0600A002, 0x0600A000, 0x0602A001, 0x0600A001));  // humidity accessory
    static final Family QUAVIVEL = new Family(56, STATUS_SIGNALS, UNKNOWN_GET_LENGTH, CORTEX,
            node(0x01002004, 0x01002005, 0x01022004, 0x01002006),   // CMeasure
            node(0x01004004, 0x01004005, 0x01024004, 0x01004006),   // CPS
            node(0x01006004, 0x01006005, 0x01026004, 0x01006006),   // Curie
            node(0x01008004, 0x01008005, 0x01028004, 0x01008006),   // nano controller
            node(0x0100A004, 0x0100A005, 0x0102A004, 0x0100A006))   // TPV MFC
            .with(0x0100A009, floats(5.25f));           // sample weight
    static final Family BRINERO = new Family(95, STATUS_SIGNALS, UNKNOWN_GET_LENGTH, CORTEX,
            node(0x04002001, 0x04002003, 0x04022001, 0x04002004),   // autosampler
            node(0x04006001, 0x04006002, 0x04026003, 0x04006003),   // FEP
            node(0x04008001, 0x04008003, 0x04028001, 0x04008004),   // GDM
            node(0x04004003, 0x04004005, 0x04024005, 0x04004006));  // humidity
    /**
     * DHR/DCR: the cortex and the DHR signals status (TelmeVia MercuryDHRInstrument.DHRSignalsStatus,
     * 80 bytes); a get nothing has set answers no data.
     */
    static final Family DHR = new Family(20, STATUS_DHR_SIGNALS, 0, CORTEX);
    static final Family ANY = new Family(0, STATUS_SIGNALS, UNKNOWN_GET_LENGTH, CORTEX);

    static final Map<String, Family> FAMILIES = new HashMap<>();

    static {
        for (String m : new String[] {"BcmDSC25", "BcmDSC250", "BcmDSC2500", "BcmDSC25JPN", "BcmDSC25L", "BcmDSC25P",
                "BcmDSC25M", "BcmDSC250M", "BcmDSC2500M", "COINCELLDSC"}) {
            FAMILIES.put(m, SELLEVIA);
        }
        for (String m : new String[] {"BcmSDT65", "BcmSDT650", "BcmSDT650LT"}) {
            FAMILIES.put(m, ZALVARIX);
        }
        for (String m : new String[] {"BcmTGA55", "BcmTGA550", "BcmTGA5500"}) {
            FAMILIES.put(m, ALVABEX);
        }
        for (String m : new String[] {"BcmTGANano", "BcmHPTGA75", "BcmHPTGA7500"}) {
            FAMILIES.put(m, QUAVIVEL);
        }
        for (String m : new String[] {"BcmTMA450", "BcmTMA450EM", "BcmTMA4500"}) {
            FAMILIES.put(m, BELBETEC);
        }
        FAMILIES.put("BcmTMARH", LANDERIX);
        FAMILIES.put("BcmSA", BRINERO);
        for (String m : new String[] {"BcmDCR", "BcmHR10", "BcmHR20", "BcmHR30"}) {
            FAMILIES.put(m, DHR);
        }
    }

    /**
     * Told of each mailbox write from a client: the mailbox index (0-9) and the data after the
     * 8-byte header. Called in order on one thread of the stand-in, after the write is held and answered.
     */
    public interface MailboxListener {
        void mailboxWritten(int mailboxIndex, byte[] data);
    }

    /**
     * Told of each set or action from a client (any id): called in order on one thread of the
     * stand-in, after it is held and answered.
     */
    public interface ActionListener {
        void actionReceived(int id, byte[] payload);
    }

    private final MercuryModelType model;
    private final Family family;
    private final ServerSocket server;
    private final Map<Integer, byte[]> values = new ConcurrentHashMap<>();
    private final Map<Integer, int[]> heartbeatGets = new HashMap<>();
    private final Map<Integer, int[]> versionGets = new HashMap<>();
    private final Map<Integer, int[]> errorGets = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final List<MailboxListener> mailboxListeners = new CopyOnWriteArrayList<>();
    private final List<ActionListener> actionListeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, Function<byte[], byte[]>> getHandlers = new ConcurrentHashMap<>();
    private final Map<Integer, ToIntFunction<byte[]>> actionHandlers = new ConcurrentHashMap<>();
    private final ExecutorService actionThreads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-action");
        t.setDaemon(true);
        return t;
    });
    private final Map<Integer, byte[]> lastActions = new HashMap<>();
    private volatile Supplier<byte[]> signalsSupplier;
    private final ScheduledExecutorService pusher;
    private final ExecutorService listenerThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "standin-listeners");
        t.setDaemon(true);
        return t;
    });
    private final long startMillis = System.currentTimeMillis();

    private int runState;                       // ProcedureRunState ordinal
    private int endStatus = 4;                  // ProcedureEndStatus ordinal, 4 = NOT_RUN
    private int segment;
    private UUID guid;
    private long clockOffsetMillis;
    private String timeZone = "UTC";
    private volatile boolean closed;

    /**
     * Command line: model port [--value ID=@FILE]... [--file NAME=@FILE]...
     * --value holds the file's bytes for the get ID (decimal or 0x hex), --file holds an instrument
     * file (e.g. UiEndProcedure.dat) for the file-size and read-file gets.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        if (args.length < 2 || args.length % 2 != 0) {
            System.err.println("usage: standin.InstrumentStandIn <model (FendaDex.MercuryModelType)> <port>"
                    + " [--value ID=@FILE]... [--file NAME=@FILE]...");
            System.exit(2);
        }
        InstrumentStandIn standIn = new InstrumentStandIn(args[0], Integer.parseInt(args[1]));
        for (int i = 2; i < args.length; i += 2) {
            String[] kv = args[i + 1].split("=@", 2);
            byte[] content = Files.readAllBytes(Paths.get(kv[1]));
            if (args[i].equals("--value")) {
                standIn.put(Integer.decode(kv[0]), content);
            } else if (args[i].equals("--file")) {
                standIn.putFile(kv[0], content);
            } else {
                throw new IllegalArgumentException(args[i]);
            }
        }
        System.out.println("instrument stand-in " + args[0] + " listening on port " + standIn.port());
        // serve until the process is ended
        Thread.currentThread().join();
    }

    /**
     * Starts listening on the loopback and any other interface at the given port (0 = a free one).
     */
    public InstrumentStandIn(String modelName, int port) throws IOException {
        model = MercuryModelType.valueOf(modelName);
        family = FAMILIES.getOrDefault(modelName, ANY);
        for (int[] n : family.nodes) {
            versionGets.put(n[0], n);
            heartbeatGets.put(n[1], n);
            errorGets.put(n[3], n);
        }
        for (Map.Entry<Integer, byte[]> e : family.defaults.entrySet()) {
            values.put(e.getKey(), e.getValue().clone());
        }
        for (int[] n : family.nodes) {
            values.put(n[1], ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(1).put((byte) 0).put((byte) 0x02).array());
        }
        // a procedure is loaded and has not run
        guid = UUID.nameUUIDFromBytes(modelName.getBytes(StandardCharsets.UTF_8));
        values.put(GET_MODEL_TYPE, ints(model.ordinal()));
        // The serial number is made up from the model's ordinal and 1, where an instrument reports
        // the serial number it was given.
        values.put(GET_SERIAL, text(String.format("%04d-%04d", model.ordinal(), 1)));
        values.put(GET_NAME, text(model.getDescription()));
        values.put(GET_LOCATION, text(""));
        values.put(GET_NETWORK, ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN).putInt(0)
                .put(new byte[] {127, 0, 0, 1}).put(new byte[] {(byte) 255, 0, 0, 0}).put(new byte[4])
                .put(new byte[] {2, 0, 0, 0, 0, 1}).array());

        server = new ServerSocket(port, 50, InetAddress.getByName("0.0.0.0"));
        Thread acceptor = new Thread(this::accept, "standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        pusher = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-push");
            t.setDaemon(true);
            return t;
        });
        pusher.scheduleAtFixedRate(this::pushHeartbeats, 2, 2, TimeUnit.SECONDS);
        pusher.scheduleAtFixedRate(this::pushSignals, 1, 1, TimeUnit.SECONDS);

        // behaviours of single models, each in its own subpackage
        standin.tga.TgaBehaviour.attach(this, modelName);
        standin.tma.TmaBehaviour.attach(this, modelName);
        standin.dscsdt.DscSdtBehaviour.attach(this, modelName);
        standin.sa.SaBehaviour.attach(this, modelName);
        if (family == DHR) {
            standin.dhr.DhrStandIn.attach(this, modelName);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public void close() {
        closed = true;
        pusher.shutdownNow();
        listenerThread.shutdownNow();
        actionThreads.shutdownNow();
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Connection c : connections) {
            c.close();
        }
    }

    /** Drops every client link (they reconnect by themselves); the server keeps listening. */
    public void dropConnections() {
        for (Connection c : connections) {
            c.close();
        }
    }

    // ---------------- in-process API ----------------

    /** The value held for a get id, or null. */
    public byte[] value(int getId) {
        byte[] v = values.get(getId);
        return v == null ? null : v.clone();
    }

    /** Holds a value for a get id (for a node's heartbeat get: the 12-byte heartbeat it reports and pushes). */
    public void put(int getId, byte[] value) {
        values.put(getId, value.clone());
    }

    /** Same as {@link #put}. */
    public void setValue(int getId, byte[] value) {
        put(getId, value);
    }

    /**
     * Answers gets of that id with the handler's result for the request payload (may be empty);
     * a null result is answered with a nak.
     */
    public void setGetHandler(int getId, Function<byte[], byte[]> handler) {
        getHandlers.put(getId, handler);
    }

    /**
     * Carries out actions of that id with the handler instead of storing them: the action is
     * acked at once, the handler runs on a thread of its own (it may take time, e.g. for a move)
     * with the action's payload, and its result is the status of the response sent after it.
     */
    public void setActionHandler(int actionId, ToIntFunction<byte[]> handler) {
        actionHandlers.put(actionId, handler);
    }

    /** The real-time signals push (every second) sends the supplier's bytes instead of the built-in ones. */
    public void setSignalsSupplier(Supplier<byte[]> supplier) {
        signalsSupplier = supplier;
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    /** The payload of the last set or action of that id, or null. */
    public synchronized byte[] lastAction(int id) {
        byte[] p = lastActions.get(id);
        return p == null ? null : p.clone();
    }

    /** Waits until a set or action of that id has arrived; its last payload, or null after the time. */
    public synchronized byte[] waitForAction(int id, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!lastActions.containsKey(id)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
        return lastActions.get(id).clone();
    }

    /** Same as {@link #close}. */
    public void stop() {
        close();
    }

    /** Holds a file for the file-size and read-file gets. */
    public void putFile(String name, byte[] content) {
        files.put(name, content.clone());
    }

    /** Pushes a status to every client. */
    public void pushStatus(int statusId, byte[] payload) {
        for (Connection c : connections) {
            c.send(new CiiFrame(CiiFrame.STATUS, 0, statusId, 0, payload));
        }
    }

    public void addMailboxListener(MailboxListener listener) {
        mailboxListeners.add(listener);
    }

    public void removeMailboxListener(MailboxListener listener) {
        mailboxListeners.remove(listener);
    }

    /**
     * Writes a mailbox as the PC master: the data is held behind the 8-byte header (version 5,
     * sender 2) where the touchscreen's get reads it, and the mailbox's action status is pushed.
     */
    public void writeMailbox(int mailboxIndex, byte[] data) {
        int setId = MAILBOX_SET_BASE + checkMailbox(mailboxIndex);
        values.put(setId & ~TYPE_MASK, ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(MAILBOX_VERSION).putInt(MAILBOX_SENDER_MASTER).put(data).array());
        pushStatus((setId & ~TYPE_MASK) | TYPE_ACTION_STATUS, new byte[0]);
    }

    /** What the mailbox holds after its 8-byte header (last write of either side), or null. */
    public byte[] readMailbox(int mailboxIndex) {
        byte[] v = values.get((MAILBOX_SET_BASE + checkMailbox(mailboxIndex)) & ~TYPE_MASK);
        return v == null || v.length < 8 ? null : Arrays.copyOfRange(v, 8, v.length);
    }

    private static int checkMailbox(int mailboxIndex) {
        if (mailboxIndex < 0 || mailboxIndex >= MAILBOX_COUNT) {
            throw new IllegalArgumentException("mailbox index " + mailboxIndex);
        }
        return mailboxIndex;
    }

    // ---------------- requests ----------------

    private void accept() {
        while (!closed) {
            try {
                Socket s = server.accept();
                Connection c = new Connection(s);
                connections.add(c);
                Thread t = new Thread(c::run, "standin-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers one get or action: the reply frames, in order. */
    synchronized List<CiiFrame> answer(CiiFrame request) {
        List<CiiFrame> replies = new ArrayList<>();
        int seq = request.sequence;
        int id = request.id;
        if (request.kind == CiiFrame.GET) {
            byte[] data = get(id, request.payload);
            if (data == null) {
                replies.add(new CiiFrame(CiiFrame.NAK, seq, id, NAK_NOT_FOUND, null));
            } else {
                replies.add(new CiiFrame(CiiFrame.ACK, seq, id, 0, null));
                replies.add(new CiiFrame(CiiFrame.RESPONSE, seq, id, 0, data));
            }
        } else if (request.kind == CiiFrame.ACTION) {
            int status = action(id, request.payload);
            replies.add(new CiiFrame(CiiFrame.ACK, seq, id, 0, null));
            replies.add(new CiiFrame(CiiFrame.RESPONSE, seq, id, status, null));
        }
        return replies;
    }

    private byte[] get(int id, byte[] payload) {
        Function<byte[], byte[]> handler = getHandlers.get(id);
        if (handler != null) {
            return handler.apply(payload.clone());
        }
        switch (id) {
            case GET_PROCEDURE_STATUS:
                return procedureStatus();
            case GET_SYSTEM_TIME:
                return time(false);
            case GET_COMBINED_TIME:
                return time(true);
            case GET_FILE_SIZE: {
                byte[] file = files.get(fileName(payload, 0));
                return file == null ? null : ints(file.length);
            }
            case GET_READ_FILE: {
                byte[] file = files.get(fileName(payload, 12));
                return file == null ? null : file.clone();
            }
            default:
        }
        if (heartbeatGets.containsKey(id)) {
            return heartbeat(heartbeatGets.get(id));
        }
        byte[] held = values.get(id);
        if (held != null) {
            return held.clone();
        }
        if (versionGets.containsKey(id)) {
            return ints(1, 0, 0, 0);
        }
        if (errorGets.containsKey(id)) {
            return new byte[0];
        }
        return new byte[family.unknownGetLength];
    }

    /** Records an action carried out by its handler and echoes it when it succeeded. */
    private synchronized void handled(int id, byte[] payload, int status) {
        lastActions.put(id, payload.clone());
        notifyAll();
        if (status == 0 && !isMailbox(id)) {
            pushStatus((id & ~TYPE_MASK) | TYPE_ACTION_STATUS, payload);
        }
    }

    /** Carries out an action; returns the response status. */
    private int action(int id, byte[] payload) {
        lastActions.put(id, payload.clone());
        notifyAll();
        int status = 0;
        switch (id) {
            case START_PROCEDURE:
                // A started procedure stays in TEST until a stop action. It never passes through
                // PRETEST or POST_TEST and never ends as COMPLETED, where an instrument runs the
                // procedure and ends it by itself.
                runState = 2;           // TEST
                endStatus = 4;          // NOT_RUN
                segment = 0;
                pushProcedureStatus();
                break;
            case STOP_PROCEDURE:
                if (runState != 0) {
                    runState = 0;       // IDLE
                    endStatus = 1;      // STOPPED_BY_USER
                    pushProcedureStatus();
                }
                break;
            case NEXT_SEGMENT:
                if (runState != 0) {
                    segment++;
                    pushProcedureStatus();
                }
                break;
            case CLEAR_PROCEDURE:
                endStatus = 4;
                segment = 0;
                pushProcedureStatus();
                break;
            case SET_LICENSED_OPTIONS:
                status = STATUS_REFUSED;
                break;
            case SET_TIME:
                setTime(payload);
                break;
            case SET_NETWORK: {
                // Set network settings are only held for the network get, which keeps the held
                // MAC. The server keeps listening where it was, whereas an instrument takes the
                // new address.
                byte[] held = values.get(GET_NETWORK);
                byte[] network = Arrays.copyOf(payload, 22);
                System.arraycopy(held, 16, network, 16, 6);
                values.put(GET_NETWORK, network);
                break;
            }
            default:
                // The shutdown and restart actions in NOT_STORED end up here: they are acked and
                // echoed, but the server keeps running, unlike an instrument, which goes off line.
                int getId = SET_TO_GET.getOrDefault(id, id & ~TYPE_MASK);
                // commands (not sets) and ids of the nodes' own gets hold nothing
                if (!NOT_STORED.contains(id) && !heartbeatGets.containsKey(getId)
                        && !versionGets.containsKey(getId) && !errorGets.containsKey(getId)) {
                    values.put(getId, payload.clone());
                }
                if (isMailbox(id)) {
                    return status;
                }
        }
        if (status == 0) {
            pushStatus((id & ~TYPE_MASK) | TYPE_ACTION_STATUS, payload);
        }
        return status;
    }

    private static boolean isMailbox(int id) {
        return id >= MAILBOX_SET_BASE && id < MAILBOX_SET_BASE + MAILBOX_COUNT;
    }

    /** Tells the listeners of a set or action that has been answered. */
    private void told(CiiFrame request) {
        if (request.kind != CiiFrame.ACTION) {
            return;
        }
        listenerThread.execute(() -> {
            for (ActionListener l : actionListeners) {
                l.actionReceived(request.id, request.payload.clone());
            }
            if (isMailbox(request.id)) {
                byte[] p = request.payload;
                byte[] data = p.length < 8 ? new byte[0] : Arrays.copyOfRange(p, 8, p.length);
                for (MailboxListener l : mailboxListeners) {
                    l.mailboxWritten(request.id - MAILBOX_SET_BASE, data);
                }
            }
        });
    }

    private byte[] procedureStatus() {
        return ByteBuffer.allocate(ProcedureStatusData.SIZE).order(ByteOrder.LITTLE_ENDIAN).putInt(runState).putInt(endStatus).putInt(segment)
                .putLong(guid.getMostSignificantBits()).putLong(guid.getLeastSignificantBits()).array();
    }

    private void pushProcedureStatus() {
        pushStatus(STATUS_PROCEDURE, procedureStatus());
    }

    /**
     * The node's held 12-byte heartbeat (FendaDex.MercuryHeartbeat: int online, boot, mode,
     * message, 5 reserved with the progress bits in reserved 1-2); while a procedure runs, mode
     * has "experiment active" and the cortex's progress "procedure in progress".
     */
    private synchronized byte[] heartbeat(int[] node) {
        byte[] hb = values.get(node[1]).clone();
        if (runState != 0 && hb.length >= 10) {
            hb[5] |= 0x08;
            if (node == CORTEX) {
                hb[8] |= 0x10;
            }
        }
        return hb;
    }

    private byte[] time(boolean combined) {
        ZonedDateTime t = ZonedDateTime.now(ZoneId.of("UTC")).plusNanos(clockOffsetMillis * 1_000_000L);
        byte[] zone = (timeZone + "\0").getBytes(StandardCharsets.UTF_8);
        ByteBuffer bb = ByteBuffer.allocate(16 + (combined ? 4 + zone.length : 0)).order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort((short) t.getYear()).putShort((short) t.getMonthValue()).putShort((short) (t.getDayOfWeek().getValue() % 7))
                .putShort((short) t.getDayOfMonth()).putShort((short) t.getHour()).putShort((short) t.getMinute())
                .putShort((short) t.getSecond()).putShort((short) (t.getNano() / 1_000_000));
        if (combined) {
            bb.putInt(zone.length).put(zone);
        }
        return bb.array();
    }

    /** Set time (FendaDexApp.setCombinedSystemTime): eight shorts, int zone length, zone bytes. */
    private void setTime(byte[] payload) {
        ByteBuffer bb = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        if (bb.remaining() < 16) {
            return;
        }
        int year = bb.getShort();
        int month = bb.getShort();
        bb.getShort();
        int day = bb.getShort();
        int hour = bb.getShort();
        int minute = bb.getShort();
        int second = bb.getShort();
        int milli = bb.getShort();
        try {
            ZonedDateTime set = ZonedDateTime.of(year, month, day, hour, minute, second, milli * 1_000_000, ZoneId.of("UTC"));
            clockOffsetMillis = set.toInstant().toEpochMilli() - System.currentTimeMillis();
        } catch (RuntimeException e) {
            return;
        }
        if (bb.remaining() >= 4) {
            int length = Math.min(bb.getInt(), bb.remaining());
            byte[] zone = new byte[Math.max(0, length)];
            bb.get(zone);
            timeZone = new String(zone, StandardCharsets.UTF_8).replace("\0", "");
        }
    }

    /** A UTF-16LE, NUL-terminated file name starting at the given offset of a file request. */
    private static String fileName(byte[] payload, int offset) {
        if (payload.length <= offset) {
            return "";
        }
        String s = new String(payload, offset, payload.length - offset, StandardCharsets.UTF_16LE);
        int nul = s.indexOf('\0');
        return nul < 0 ? s : s.substring(0, nul);
    }

    // ---------------- pushes ----------------

    private void pushHeartbeats() {
        for (int[] n : family.nodes) {
            pushStatus(n[2], heartbeat(n));
        }
    }

    /** The model's signals: signal 0 (time) in seconds since the stand-in started, the others 0. */
    private void pushSignals() {
        Supplier<byte[]> supplier = signalsSupplier;
        if (supplier != null) {
            pushStatus(family.signalStatus, supplier.get());
            return;
        }
        if (family.signalCount == 0) {
            return;
        }
        ByteBuffer bb = ByteBuffer.allocate(family.signalCount * 4).order(ByteOrder.LITTLE_ENDIAN);
        if (family.signalStatus == STATUS_SIGNALS) {
            bb.putFloat(0, (System.currentTimeMillis() - startMillis) / 1000f);
        }
        pushStatus(family.signalStatus, bb.array());
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** One client link. */
    private final class Connection {
        private final Socket socket;
        private final DataOutputStream out;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            socket.setTcpNoDelay(true);
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        void run() {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
                while (true) {
                    CiiFrame request = CiiFrame.read(in);
                    ToIntFunction<byte[]> handler = request.kind == CiiFrame.ACTION ? actionHandlers.get(request.id) : null;
                    if (handler != null) {
                        send(new CiiFrame(CiiFrame.ACK, request.sequence, request.id, 0, null));
                        actionThreads.execute(() -> handle(request, handler));
                        continue;
                    }
                    for (CiiFrame reply : answer(request)) {
                        send(reply);
                    }
                    told(request);
                }
            } catch (IOException e) {
                // client gone
            } finally {
                close();
            }
        }

        private void handle(CiiFrame request, ToIntFunction<byte[]> handler) {
            int status;
            try {
                status = handler.applyAsInt(request.payload.clone());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = STATUS_REFUSED;
            }
            handled(request.id, request.payload, status);
            send(new CiiFrame(CiiFrame.RESPONSE, request.sequence, request.id, status, null));
            told(request);
        }

        void send(CiiFrame frame) {
            try {
                frame.write(out);
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
