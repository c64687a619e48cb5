// Stands in for what a DHR/DCR rheometer (a device that can't be had) and the PC master software
// beside it do over the instrument's mailboxes: the DHR request ids, the 80-byte DHR status block
// driven by the commands it gets, the master connection and power-off statuses, the master's
// mailbox pop-ups and its answers to the touchscreen's mode-switch requests. It runs on top of the
// plain instrument stand-in (standin.InstrumentStandIn).
// Started as: java -cp <classes> standin.dhr.DhrStandIn <BcmHR10|BcmHR20|BcmHR30|BcmDCR> <port>
// then one command a line on standard input ("help" lists them). In a test: DhrStandIn.start(model, 0).
package standin.dhr;

import standin.InstrumentStandIn;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static standin.Payloads.*;

/**
 * The DHR side of the instrument stand-in. Ids are TelmeVia.DHRCommands.DHRRequestId's; payloads
 * are little-endian. Mailbox contents written as the master carry the header int version 5, int
 * sender 2.
 */
public class DhrStandIn implements Closeable {

    // mailbox low ids (set = 0x08010000 | id, get = 0x08000000 | id, action status = 0x08040000 | id)
    public static final int MB_WARNING = 0x012D;
    public static final int MB_MASTER_SIGNALS = 0x012E;
    public static final int MB_REAL_TIME_STATUS = 0x012F;
    public static final int MB_RUN_TEST = 0x0130;
    public static final int MB_METHOD = 0x0131;
    public static final int MB_MESSAGE_BOX = 0x0132;
    public static final int MB_NOTIFICATION = 0x0133;
    public static final int MB_GAP_STATUS = 0x0134;
    public static final int MB_YES_NO = 0x0135;
    public static final int MB_INPUT = 0x0136;
    public static final int MB_GEOMETRY = 0x0137;
    public static final int MB_SAMPLE = 0x0138;
    public static final int MB_MASTER_INFO = 0x0139;
    public static final int MB_CALIBRATION = 0x013A;
    public static final int MB_CALIBRATION_REPLY = 0x013B;
    public static final int MB_VALUE_SET_BY_SENDER = 0x013C;
    public static final int MB_BUTTON_PAIR = 0x013D;
    public static final int MB_SAMPLE_INPUT = 0x013E;
    public static final int MB_ACTION_REQUIRED = 0x013F;
    public static final int MB_LOAD_PAGE_REPLY = 0x0140;
    public static final int MB_LOAD_PAGE = 0x0141;
    public static final int MB_APP_VERSION = 0x0142;
    public static final int MB_CTRL_CMD = 0x0143;
    public static final int MB_SWITCH_INITIATOR = 0x0144;
    public static final int MB_SWITCH_REPLIER = 0x0145;
    public static final int MB_KEYED_OPTIONS = 0x0155;

    public static final int SET_SPEED = 0x08010001;
    public static final int SET_TORQUE = 0x08010002;
    public static final int SET_TEMPERATURE = 0x08010003;
    public static final int SET_GAP = 0x08010004;
    public static final int SET_HUMIDITY = 0x08010005;
    public static final int SET_GAP_ZERO = 0x080102C0;
    public static final int SET_GAP_GEOMETRY = 0x080102C1;
    public static final int SET_GAP_TRIM = 0x080102C2;
    public static final int SET_GAP_LOADING = 0x080102C3;
    public static final int SET_TEMP_IDLE = 0x080102C4;
    public static final int SET_STOP = 0x080102C5;
    public static final int SET_GAP_STOP = 0x080102C6;
    public static final int SET_AXIAL_FORCE = 0x0801025A;
    public static final int SET_VALUE = 0x0801025B;
    public static final int SET_SAMPLE_LIGHT = 0x0801025C;
    public static final int SET_INST_STATE = 0x0801025D;
    public static final int SET_AUTO_TRIM = 0x08010262;
    public static final int SET_KEYPAD = 0x08010191;
    public static final int SET_CYLINDER_OFFSET = 0x08010321;
    public static final int GET_MASTER_CONNECTED = 0x080000D3;
    public static final int GET_LAST_AXIAL_FORCE = 0x0800025A;
    public static final int GET_VALUE = 0x0800025B;
    public static final int GET_SAMPLE_LIGHT = 0x0800025C;
    public static final int GET_MODULE_RUNTIME = 0x0800025E;
    public static final int GET_MODULE_POST = 0x0800025F;
    public static final int GET_CYLINDER_OFFSET = 0x08000321;
    public static final int STATUS_BLOCK = 0x080200C9;
    public static final int STATUS_POWER_OFF = 0x080200CD;
    public static final int STATUS_MASTER = 0x080200D3;
    public static final int SHUTDOWN = 0x10015;

    static final int MAILBOX = 0x08000000;
    static final int SET = 0x00010000;
    static final int ACTION_STATUS = 0x00040000;
    static final int VERSION = 5;
    static final int SENDER_MASTER = 2;
    static final int SENDER_TOUCHSCREEN = 1;

    // status block bytes (TelmeVia MercuryDHRInstrument.DHRSignalsStatus reads them in this order)
    static final int B_TEMP_SYS = 0, B_GAP_ZERO = 3, B_GAP_MONITOR = 4, B_ETC = 5, B_ETC_CAMERA = 8,
            B_TEMP_SYS_STATUS = 13, B_MODULE_STATE = 14, B_AUTO_TRIM = 16;
    static final int BEARING_LOCKED = 1 << 1;   // TelmeVia.DHRStatus.MotorState

    private final InstrumentStandIn base;
    private final boolean dcr;
    private final ScheduledExecutorService clock;
    private final Map<Integer, byte[]> lastSets = new ConcurrentHashMap<>();
    private final Map<Long, Float> instValues = new ConcurrentHashMap<>();
    private final long startMillis = System.currentTimeMillis();

    // live signals: temperature, torque, speed, displacement, normal force, viscosity, gap, humidity
    private final float[] signals = {25f, 0f, 0f, 0f, 0.1f, 0f, 1000f, 0f};
    // set points: temperature, torque, speed, gap, humidity
    private final float[] setPoints = {25f, 0f, 0f, 1000f, 0f};
    private final byte[] states = new byte[17];
    private volatile int headDirection;            // 1 up, 2 down, 0 stopped
    private volatile int realTimeStatus = 4;        // TelmeVia.MercuryDHRRealTimeStatus ordinal: 4 Idle
    private volatile int runningStep;
    private volatile int switchReply = 1;           // SwitchModeRespondEnum: 1 accepted, 2 rejected
    private volatile int masterMode = 1;            // SwitchModeEnum: 1 classic, 2 rheoguide
    private volatile boolean masterConnected = true;
    private Float heldGap;                          // a move stops at this gap (the head sticks), or null
    private int ticks;
    private final UUID[] steps = {new UUID(1, 1), new UUID(1, 2), new UUID(1, 3)};

    private static final Map<InstrumentStandIn, DhrStandIn> ATTACHED = new ConcurrentHashMap<>();

    /** Adds the DHR behaviour to a stand-in of a DHR/DCR model (once; later calls return the same one). */
    public static DhrStandIn attach(InstrumentStandIn base, String model) {
        return ATTACHED.computeIfAbsent(base, b -> new DhrStandIn(b, model));
    }

    /** The DHR behaviour attached to this stand-in, or null. */
    public static DhrStandIn of(InstrumentStandIn base) {
        return ATTACHED.get(base);
    }

    /** A stand-in of this DHR/DCR model on this port (0 = a free one) with the DHR behaviour. */
    public static DhrStandIn start(String model, int port) throws IOException {
        return attach(new InstrumentStandIn(model, port), model);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: standin.dhr.DhrStandIn <BcmHR10|BcmHR20|BcmHR30|BcmDCR> <port>");
            System.exit(2);
        }
        DhrStandIn standIn = start(args[0], Integer.parseInt(args[1]));
        System.out.println("DHR stand-in " + args[0] + " listening on port " + standIn.port() + " (type help)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                System.out.println(standIn.command(line.trim()));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    private DhrStandIn(InstrumentStandIn base, String model) {
        this.base = base;
        dcr = model.equals("BcmDCR");
        states[B_TEMP_SYS] = (byte) (dcr ? 9 : 1);       // Peltier concentric cylinder / Peltier plate
        states[1] = 1;                                     // mapping idle
        states[B_GAP_MONITOR] = 1;                         // gap value
        states[B_ETC] = -1;                                // chamber not fitted
        states[7] = -1;                                    // UV not fitted
        states[9] = -1;                                    // MR not fitted
        states[11] = -1;                                   // ER not fitted
        states[B_TEMP_SYS_STATUS] = 1;                     // controlling
        states[B_AUTO_TRIM] = (byte) (dcr ? 0 : 2 | (1 << 4));   // off, operating up

        base.put(GET_MASTER_CONNECTED, ints(1));
        base.put(GET_LAST_AXIAL_FORCE, floats(0f));
        base.put(GET_SAMPLE_LIGHT, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putFloat(0.5f).array());
        base.put(GET_CYLINDER_OFFSET, floats(0f));
        base.put(GET_MODULE_RUNTIME, new byte[48]);
        base.put(GET_MODULE_POST, new byte[48]);
        // every DHR mailbox starts empty (the touchscreen ignores a reply shorter than 8 bytes); the
        // RheoGuide mailboxes 0x014B-0x0154 are left to their own stand-in
        for (int id = 0x012D; id <= 0x0155; id++) {
            if (id < 0x014B || id > 0x0154) {
                base.put(MAILBOX | id, new byte[0]);
            }
        }
        base.setGetHandler(GET_VALUE, this::getValue);
        masterMailboxes(false);
        master(MB_MASTER_SIGNALS, masterSignals(), false);
        master(MB_KEYED_OPTIONS, ints(0), false);                        // no keyed option is granted

        base.addActionListener(this::actionReceived);
        base.setSignalsSupplier(this::statusBlock);
        clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "dhr-standin-clock");
            t.setDaemon(true);
            return t;
        });
        clock.scheduleAtFixedRate(this::tick, 200, 200, TimeUnit.MILLISECONDS);
    }

    public int port() {
        return base.port();
    }

    public InstrumentStandIn base() {
        return base;
    }

    @Override
    public void close() {
        clock.shutdownNow();
        ATTACHED.remove(base);
        base.close();
    }

    // ---------------- what the touchscreen sends ----------------

    private void actionReceived(int id, byte[] payload) {
        lastSets.put(id, payload == null ? new byte[0] : payload.clone());
        synchronized (lastSets) {
            lastSets.notifyAll();
        }
        ByteBuffer bb = ByteBuffer.wrap(payload == null ? new byte[0] : payload).order(ByteOrder.LITTLE_ENDIAN);
        synchronized (this) {
            switch (id) {
                case SET_SPEED: setPoints[2] = bb.getFloat(); break;
                case SET_TORQUE: setPoints[1] = bb.getFloat(); break;
                case SET_TEMPERATURE: setPoints[0] = bb.getFloat(); states[B_TEMP_SYS_STATUS] = 1; break;
                case SET_HUMIDITY: setPoints[4] = bb.getFloat(); break;
                case SET_GAP: setPoints[3] = bb.getFloat(); headDirection = 0; break;
                case SET_KEYPAD: headDirection = bb.getInt(); break;
                case SET_GAP_STOP: headDirection = 0; setPoints[3] = signals[6]; break;
                case SET_GAP_ZERO: signals[6] = 0f; setPoints[3] = 0f; break;
                case SET_TEMP_IDLE: states[B_TEMP_SYS_STATUS] = 0; break;
                case SET_STOP:
                    setPoints[2] = 0f;
                    setPoints[1] = 0f;
                    headDirection = 0;
                    if (realTimeStatus != 4) {
                        realTimeStatus = 4;         // the master ends the test: Idle
                        writeRealTimeStatus(true);
                    }
                    break;
                case SET_VALUE: instValues.put(key(bb.getShort(), bb.getShort()), bb.getFloat()); break;
                case SET_INST_STATE: {
                    int state = bb.getInt();                    // 0 BearingLock, 1 BearingHome
                    float motor = instValues.getOrDefault(key((short) 10, (short) 0), 0f);
                    instValues.put(key((short) 10, (short) 0), (float) (state == 0 ? ((int) motor | BEARING_LOCKED) : 0));
                    break;
                }
                case SET_AUTO_TRIM: {
                    int command = bb.getInt();                  // 0 Off, 1 Up, 2 Down
                    int operating = command == 2 ? 2 : 1;
                    states[B_AUTO_TRIM] = (byte) ((2 + command) | (operating << 4));
                    break;
                }
                case SET | MAILBOX | MB_RUN_TEST: runTest(bb); break;
                case SET | MAILBOX | MB_SWITCH_INITIATOR: switchRequest(bb); break;
                default: break;
            }
        }
    }

    private void runTest(ByteBuffer bb) {
        if (bb.remaining() < 12 || header(bb) == SENDER_MASTER) {
            return;
        }
        int command = bb.getInt();              // 0 stop, 1 start, 2 next step
        if (command == 1) {
            realTimeStatus = 2;                 // Running
            runningStep = 0;
        } else if (command == 2) {
            runningStep = Math.min(runningStep + 1, steps.length - 1);
        } else {
            realTimeStatus = 4;                 // Idle
            setPoints[2] = 0f;
        }
        writeRealTimeStatus(true);
        master(MB_METHOD, method(), true);
    }

    private void switchRequest(ByteBuffer bb) {
        if (bb.remaining() < 32 || header(bb) == SENDER_MASTER) {
            return;
        }
        int commandType = bb.getInt();
        long msb = bb.getLong();
        long lsb = bb.getLong();
        int mode = bb.getInt();
        int respond = 0;                        // notUsed: the answer to a current-mode check
        if (commandType == 1) {
            respond = switchReply;
            if (respond == 1) {
                masterMode = mode;
            }
        }
        int answerMode = commandType == 1 ? mode : masterMode;
        master(MB_SWITCH_REPLIER, ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN).putInt(commandType)
                .putLong(msb).putLong(lsb).putInt(answerMode).putInt(respond).array(), true);
    }

    private byte[] getValue(byte[] request) {
        ByteBuffer bb = ByteBuffer.wrap(request == null ? new byte[4] : request).order(ByteOrder.LITTLE_ENDIAN);
        short group = bb.getShort();
        short item = bb.getShort();
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putShort(group).putShort(item)
                .putFloat(instValues.getOrDefault(key(group, item), 0f)).array();
    }

    private static long key(short group, short item) {
        return ((long) group << 16) | (item & 0xFFFF);
    }

    private static int header(ByteBuffer bb) {
        bb.getInt();                            // version
        return bb.getInt();                     // sender
    }

    // ---------------- the instrument's own state ----------------

    private synchronized void tick() {
        float step = 0.2f;
        if (++ticks % 5 == 0 && masterConnected) {
            master(MB_MASTER_SIGNALS, masterSignals(), true);      // the master sends its signals every second
        }
        signals[0] += (setPoints[0] - signals[0]) * 0.3f;
        signals[2] = setPoints[2];
        signals[1] = setPoints[2] == 0f ? setPoints[1] : setPoints[2] * 2.5e-6f;
        signals[3] += signals[2] * step;
        signals[5] = setPoints[2] == 0f ? 0f : 12.0f;
        signals[7] += (setPoints[4] - signals[7]) * 0.3f;
        float gap = signals[6];
        if (headDirection == 1) {
            signals[6] += 500f;
        } else if (headDirection == 2) {
            signals[6] = Math.max(0f, signals[6] - 500f);
        } else {
            signals[6] += (setPoints[3] - signals[6]) * 0.5f;
        }
        if (heldGap != null && (gap - heldGap) * (signals[6] - heldGap) <= 0f) {
            signals[6] = heldGap;
        }
        setPoints[3] = headDirection == 0 ? setPoints[3] : signals[6];
    }

    /** The 80-byte status block 0x080200C9. */
    public synchronized byte[] statusBlock() {
        ByteBuffer bb = ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN);
        for (float f : signals) {
            bb.putFloat(f);
        }
        for (float f : setPoints) {
            bb.putFloat(f);
        }
        bb.putInt(0);                           // run errors
        bb.put(states);
        bb.put(new byte[3]);
        bb.putFloat((System.currentTimeMillis() - startMillis) / 1000f);
        return bb.array();
    }

    private void writeRealTimeStatus(boolean push) {
        master(MB_REAL_TIME_STATUS, ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(realTimeStatus)
                .putFloat(-40f).putFloat(200f).putInt(0).array(), push);
    }

    /** What the master writes when it connects: status, master info, method, sample and geometry. */
    private void masterMailboxes(boolean push) {
        writeRealTimeStatus(push);
        master(MB_MASTER_INFO, ints(1, 0, 5, 0, 0, 0), push);             // Trios 5.0.0.0, no options
        master(MB_METHOD, method(), push);
        master(MB_SAMPLE, join(sized("Sample A"), sized("Operator 1")), push);
        master(MB_GEOMETRY, ByteBuffer.allocate(24 + 14).order(ByteOrder.LITTLE_ENDIAN).putDouble(0.001)
                .putDouble(0.045).putInt(0).putInt(0).put("40 mm parallel".getBytes(StandardCharsets.UTF_8)).array(), push);
    }

    private byte[] masterSignals() {
        return String.format("Torque\n%.2f\nµN.m&Velocity\n%.3f\nrad/s&Temperature\n%.1f\n°C&Step time\n%.0f\ns",
                signals[1] * 1e6f, signals[2], signals[0], (System.currentTimeMillis() - startMillis) / 1000f)
                .getBytes(StandardCharsets.UTF_8);
    }

    private byte[] method() {
        String[] summaries = {"Conditioning: 25 °C, soak 60 s", "Frequency sweep: 0.1 to 100 rad/s", "Flow ramp: 1 to 100 1/s"};
        ByteBuffer bb = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN).putInt(steps.length).put((byte) 1).putInt(0)
                .putLong(steps[runningStep].getMostSignificantBits()).putLong(steps[runningStep].getLeastSignificantBits());
        for (int i = 0; i < steps.length; i++) {
            bb.putLong(steps[i].getMostSignificantBits()).putLong(steps[i].getLeastSignificantBits()).put(sized(summaries[i]));
        }
        byte[] out = new byte[bb.position()];
        bb.flip();
        bb.get(out);
        return out;
    }

    // ---------------- what the master and the instrument raise ----------------

    /** Writes a mailbox as the master (version 5, sender 2) and, if asked, pushes its action status. */
    public void master(int mailbox, byte[] body, boolean push) {
        base.put(MAILBOX | mailbox, ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(VERSION).putInt(SENDER_MASTER).put(body).array());
        if (push) {
            base.pushStatus(MAILBOX | ACTION_STATUS | mailbox, new byte[0]);
        }
    }

    public void masterConnected(boolean connected) {
        masterConnected = connected;
        base.put(GET_MASTER_CONNECTED, ints(connected ? 1 : 0));
        base.pushStatus(STATUS_MASTER, ints(connected ? 1 : 0));
        if (connected) {
            masterMailboxes(true);
        }
    }

    public void powerOffRequest() {
        base.pushStatus(STATUS_POWER_OFF, ints(1));
    }

    /** Reports a module error (runtime code bit 0 of the motor module) or clears it. */
    public synchronized void moduleError(boolean error) {
        byte[] codes = new byte[48];
        if (error) {
            ByteBuffer.wrap(codes).order(ByteOrder.LITTLE_ENDIAN).putInt(4 * 4, 1);
        }
        base.put(GET_MODULE_RUNTIME, codes);
        states[B_MODULE_STATE] = (byte) (error ? 1 : 0);
    }

    /** Reports this normal force (N) instead of the resting 0.1 N. */
    public synchronized void normalForce(float newtons) {
        signals[4] = newtons;
    }

    /** Stops the gap at this value (µm) when a move reaches it; null lets it go. */
    public synchronized void holdGap(Float micrometres) {
        heldGap = micrometres;
    }

    /** Sets one of the 17 status bytes of the block (0 temperature system … 16 auto trim). */
    public synchronized void status(int index, int value) {
        states[index] = (byte) value;
    }

    public void warning(boolean show) {
        master(MB_WARNING, new byte[] {(byte) (show ? 1 : 0), 0, 0, 0}, true);
    }

    public void messageBox(String title, String message) {
        master(MB_MESSAGE_BOX, join(ints(-1, 1), sized(title), sized(message), sized("")), true);   // OKCANCEL
    }

    public void notification(String title, String message) {
        master(MB_NOTIFICATION, join(ints(0, 0), sized(title), sized(message)), true);        // add, INFO
    }

    public void gapStatus(boolean show) {
        master(MB_GAP_STATUS, ints(show ? 0 : 1), true);
    }

    public void yesNo(String title, String message) {
        master(MB_YES_NO, join(ints(0), new byte[] {0}, sized(title), sized(message)), true);
    }

    /** calType 2 axial mapping position, 3 calibration, 4 ongoing; geomType 0..6 (CalibrationGeomType). */
    public void calibration(int calType, int geomType, int calTimeSeconds) {
        master(MB_CALIBRATION, ints(calType, geomType, calTimeSeconds), true);
    }

    public void input(String title, String prompt, String current) {
        master(MB_INPUT, join(ints(0), sized(current), ints(0), sized(title), sized(prompt)), true);
    }

    public void buttonPair(String title, String prompt, String button1, String button2) {
        master(MB_BUTTON_PAIR, join(ints(0, 0), sized(title), sized(prompt), sized(button1), sized(button2)), true);
    }

    public void actionRequired(String title, String message) {
        master(MB_ACTION_REQUIRED, join(ints(0), sized(title), sized(message)), true);
    }

    public void sampleInput() {
        master(MB_SAMPLE_INPUT, join(ints(0), sized(""), sized(""), sized(""), sized("")), true);
    }

    public void loadPage(String title, String text, double temperature) {
        master(MB_LOAD_PAGE, join(sized(title), sized(text), new byte[] {1, 1, 1, 0, 1, 1, 1, 0, 1},
                ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(temperature).array()), true);
    }

    /** The master asks the touchscreen to switch mode: commandType 1 switch, 3 force; mode 1 classic, 2 rheoguide. */
    public UUID switchModeRequest(int commandType, int mode) {
        UUID id = UUID.randomUUID();
        master(MB_SWITCH_INITIATOR, ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).putInt(commandType)
                .putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).putInt(mode).array(), true);
        return id;
    }

    /** How the master answers the touchscreen's switch requests: 1 accepted, 2 rejected. */
    public void switchReply(int respond) {
        switchReply = respond;
    }

    // ---------------- for tests ----------------

    /** The last payload of a set or action id the touchscreen sent, or null. */
    public byte[] lastSet(int id) {
        byte[] v = lastSets.get(id);
        return v == null ? null : v.clone();
    }

    /** Waits up to ms for a set or action of this id sent after the last clear(id). */
    public byte[] waitForSet(int id, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        synchronized (lastSets) {
            while (!lastSets.containsKey(id) && System.currentTimeMillis() < end) {
                lastSets.wait(Math.max(1, end - System.currentTimeMillis()));
            }
        }
        return lastSet(id);
    }

    public void clear(int id) {
        lastSets.remove(id);
    }

    /** The body (after the 8-byte header) of a mailbox's last write, or null. */
    public byte[] mailbox(int mailbox) {
        byte[] v = base.value(MAILBOX | mailbox);
        if (v == null || v.length < 8) {
            return null;
        }
        byte[] body = new byte[v.length - 8];
        System.arraycopy(v, 8, body, 0, body.length);
        return body;
    }

    public synchronized float[] signals() {
        return signals.clone();
    }

    public synchronized float[] setPoints() {
        return setPoints.clone();
    }

    // ---------------- command line ----------------

    public String command(String line) {
        String[] w = line.split("\\s+", 2);
        String arg = w.length > 1 ? w[1] : "";
        String[] p = arg.split("\\|");
        switch (w[0]) {
            case "warning": warning(!arg.equals("off")); break;
            case "message": messageBox(p[0], p.length > 1 ? p[1] : ""); break;
            case "notification": notification(p[0], p.length > 1 ? p[1] : ""); break;
            case "gapstatus": gapStatus(!arg.equals("off")); break;
            case "yesno": yesNo(p[0], p.length > 1 ? p[1] : ""); break;
            case "calibration": calibration(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])); break;
            case "input": input(p[0], p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : ""); break;
            case "buttons": buttonPair(p[0], p[1], p[2], p[3]); break;
            case "action": actionRequired(p[0], p.length > 1 ? p[1] : ""); break;
            case "sampleinfo": sampleInput(); break;
            case "loadpage": loadPage(p[0], p[1], Double.parseDouble(p[2])); break;
            case "switch": switchModeRequest(Integer.parseInt(p[0]), Integer.parseInt(p[1])); break;
            case "switchreply": switchReply(Integer.parseInt(arg)); break;
            case "master": masterConnected(!arg.equals("off")); break;
            case "poweroff": powerOffRequest(); break;
            case "moduleerror": moduleError(!arg.equals("off")); break;
            case "normalforce": normalForce(arg.equals("off") ? 0.1f : Float.parseFloat(arg)); break;
            case "holdgap": holdGap(arg.equals("off") ? null : Float.valueOf(arg)); break;
            case "status": status(Integer.parseInt(p[0]), Integer.parseInt(p[1])); break;
            case "show": {
                int id = Integer.decode(arg);
                byte[] v = lastSet(id);
                return v == null ? "nothing" : hex(v);
            }
            case "signals": return java.util.Arrays.toString(signals()) + " set " + java.util.Arrays.toString(setPoints());
            case "help":
                return "warning [off] | message T|M | notification T|M | gapstatus [off] | yesno T|M | calibration type|geom|secs"
                        + " | input T|P|current | buttons T|P|B1|B2 | action T|M | sampleinfo | loadpage T|text|temp"
                        + " | switch cmd|mode | switchreply 1|2 | master [off] | poweroff | moduleerror [off] | normalforce N|off"
                        + " | holdgap um|off | status byte|value | show <id> | signals";
            default: return "unknown command (help)";
        }
        return "ok";
    }

    // ---------------- payload helpers ----------------

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x ", x));
        }
        return sb.toString().trim();
    }
}
