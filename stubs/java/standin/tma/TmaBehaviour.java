// Stands in for what a TMA and a TMA-RH instrument (devices that can't be had) do beyond the
// table-driven InstrumentStandIn: furnace motion status, probe moves that answer when done, the
// sets whose get has another id, the calibration statuses the service pages wait for, a loaded TMA
// procedure with its sample preamble, and a few live signal values.
// Attached to a stand-in of a TMA model with TmaBehaviour.attach(standIn, modelName).
package standin.tma;

import FendaDex.MercuryModelType;
import standin.InstrumentStandIn;
import standin.Payloads;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static standin.Payloads.*;

/**
 * TMA (BelbeTec ids) and TMA-RH (plus the humidity accessory's):
 * <ul>
 * <li>the FEP asks for its heartbeat 0x6002007 when it connects: the furnace motion status 0x602200D
 * (closed) follows it; FurnaceOpen 0x6012009 / FurnaceClose 0x601200A are answered when the move is
 * done, after the motion status that ends them (Open / Close);</li>
 * <li>probe up/down 0x6012015/14, measure 0x6012017 and zero 0x6012018 are answered when done; a
 * measure holds the initial length (get 0x6002014) and pushes status 0x6022014;</li>
 * <li>sets whose get has another id: PreLoad 0x601201E → 0x6002011, ProbeType 0x601201B → 0x600200D,
 * SetStandByTemp 0x601200D → 0x6002004, SetGoToStandby 0x601201C → 0x600200F, HA standby
 * temperature 0x601A004 → 0x600A005 and humidity 0x601A008 → 0x600A007;</li>
 * <li>calibrations: force 0x6012004/05 → status 0x6022004 (three weights, then done), suspension
 * 0x6012001/02 → 0x6022002, range 0x6012020/21 → 0x602200E, stage motor 0x6012025/26 →
 * 0x6022010 (one step waiting for the user, then complete), probe 0x6012019 / continue 0x6012027
 * → 0x602200C (done, success);</li>
 * <li>procedure get 0x6000001: a short TMA procedure (RH aborts on the TMA-RH); the modified one
 * 0x6000002 is naked unless a value is held; preambleJson.dat names a sample, operator and project
 * (UiEndProcedure.dat, whose size the cortex asks first, holds the same bytes);</li>
 * <li>signals: sample temperature, force and dimension change (TMA-RH: chamber temperature and RH).</li>
 * </ul>
 */
public final class TmaBehaviour {

    static final int MOVE_MILLIS = 300;

    static final int FEP_HEARTBEAT_GET = 0x06002007;
    static final int FURNACE_MOTION_STATUS = 0x0602200D;
    static final int FURNACE_OPEN = 0x06012009;
    static final int FURNACE_CLOSE = 0x0601200A;
    static final int PROBE_DOWN = 0x06012014;
    static final int PROBE_UP = 0x06012015;
    static final int MEASURE = 0x06012017;
    static final int ZERO = 0x06012018;
    static final int INITIAL_LENGTH_GET = 0x06002014;
    static final int INITIAL_LENGTH_STATUS = 0x06022014;
    static final int FORCE_CAL_START = 0x06012004;
    static final int FORCE_CAL_CONTINUE = 0x06012005;
    static final int FORCE_CAL_STATUS = 0x06022004;
    static final int FORCE_COIL_START = 0x06012001;
    static final int FORCE_COIL_CONTINUE = 0x06012002;
    static final int FORCE_COIL_STATUS = 0x06022002;
    static final int RANGE_START = 0x06012020;
    static final int RANGE_CONTINUE = 0x06012021;
    static final int RANGE_STATUS = 0x0602200E;
    static final int STAGE_START = 0x06012025;
    static final int STAGE_CONTINUE = 0x06012026;
    static final int STAGE_STATUS = 0x06022010;
    static final int PROBE_CAL = 0x06012019;
    static final int PROBE_CAL_CONTINUE = 0x06012027;
    static final int PROBE_CAL_STATUS = 0x0602200C;
    /** GetStartProbeCal answers the last probe calibration start (its id pairs with the probe motor command). */
    static final int GET_START_PROBE_CAL = 0x06002022;
    static final int GET_PROCEDURE = 0x06000001;
    static final int GET_MODIFIED_PROCEDURE = 0x06000002;

    /** The signal an RH abort watches, as the segments store it (chamber temperature ordinal + 1). */
    static final int RH_SIGNAL = 116;

    /** Furnace motion (BelbeTecFep.FurnaceMotionStatus ordinals). */
    static final int OPEN = 1;
    static final int CLOSE = 3;

    final InstrumentStandIn s;
    final boolean rh;
    volatile int furnace = CLOSE;
    volatile int forceCalPhase;

    private TmaBehaviour(InstrumentStandIn standIn, boolean rh) {
        s = standIn;
        this.rh = rh;
        s.put(0x0600200D, ints(1));                 // probe type: expansion
        s.put(0x06002011, floats(0.1f));            // preload force N
        s.put(INITIAL_LENGTH_GET, floats(0f));
        s.put(0x06002004, floats(35f));             // standby temperature
        s.put(0x0600200F, ints(1));                 // go to standby when idle
        s.put(0x0600200E, ints(1));                 // cooler type
        s.put(0x0600A005, floats(30f));             // HA standby temperature
        s.put(0x0600A007, floats(40f));             // HA standby humidity

        s.setGetHandler(FEP_HEARTBEAT_GET, p -> {
            pushMotion();
            return heartbeat();
        });
        s.setActionHandler(FURNACE_OPEN, p -> furnace(OPEN));
        s.setActionHandler(FURNACE_CLOSE, p -> furnace(CLOSE));
        s.setActionHandler(PROBE_UP, p -> move());
        s.setActionHandler(PROBE_DOWN, p -> move());
        s.setActionHandler(ZERO, p -> move());
        s.setActionHandler(MEASURE, p -> {
            move();
            // A measure always yields the fixed length 2540 instead of reading the probe position,
            // so every sample appears to have the same initial length.
            s.put(INITIAL_LENGTH_GET, floats(2540f));
            s.pushStatus(INITIAL_LENGTH_STATUS, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(2540.0).array());
            return 0;
        });
        storeAt(0x0601201E, 0x06002011);
        storeAt(0x0601201B, 0x0600200D);
        storeAt(0x0601200D, 0x06002004);
        storeAt(0x0601201C, 0x0600200F);
        storeAt(0x0601A004, 0x0600A005);
        storeAt(0x0601A008, 0x0600A007);

        s.setActionHandler(FORCE_CAL_START, p -> {
            forceCalPhase = 0;
            return pushLater(FORCE_CAL_STATUS, forceCalStatus(1, 0));
        });
        s.setActionHandler(FORCE_CAL_CONTINUE, p -> {
            int phase = ++forceCalPhase;
            return pushLater(FORCE_CAL_STATUS, phase < 3 ? forceCalStatus(1, phase) : forceCalStatus(0, 0));
        });
        // state, message id, failed state (+ results): waiting for the user, then complete
        s.setActionHandler(FORCE_COIL_START, p -> pushLater(FORCE_COIL_STATUS, ints(8, 11, 0)));
        s.setActionHandler(FORCE_COIL_CONTINUE, p -> pushLater(FORCE_COIL_STATUS, ints(16, 0, 0)));
        s.setActionHandler(RANGE_START, p -> pushLater(RANGE_STATUS, calStatus(5, 1, 3, 0.0, 0.9, 1.1)));
        s.setActionHandler(RANGE_CONTINUE, p -> pushLater(RANGE_STATUS, calStatus(8, 2, 3, 1.002, 0.9, 1.1)));
        s.setActionHandler(STAGE_START, p -> pushLater(STAGE_STATUS, calStatus(10, 1, 2, 0.0, 0.0)));
        s.setActionHandler(STAGE_CONTINUE, p -> pushLater(STAGE_STATUS, calStatus(14, 5, 2, 1.25, 0.5)));
        s.setActionHandler(PROBE_CAL, p -> {
            s.put(GET_START_PROBE_CAL, p);
            return pushLater(PROBE_CAL_STATUS, ints(0));
        });
        s.setActionHandler(PROBE_CAL_CONTINUE, p -> pushLater(PROBE_CAL_STATUS, ints(0)));

        byte[] procedure = rh ? procedure(
                segment(0x00030006, 1, floats(60f, 5f)),                                    // ramp 5 °C/min to 60 °C
                segment(0x0003003A, 2, ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                        .putInt(RH_SIGNAL).putFloat(2.5f).putFloat(10f).array()),           // RH abort
                segment(0x00030083, 3, ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
                        .putFloat(10f).putFloat(30f).putFloat(80f).putFloat(1.5f).putFloat(5f).putInt(RH_SIGNAL).array()))
                : procedure(
                segment(0x00030042, 1, floats(0.05f)),                                      // force
                segment(0x00030006, 2, floats(300f, 5f)),                                   // ramp 5 °C/min to 300 °C
                segment(0x00030039, 3, new byte[0]));                                       // open furnace
        procedures(s, GET_PROCEDURE, GET_MODIFIED_PROCEDURE, procedure);
        // the preamble as BelbeTecPreambleJsonFile reads it: int length, then the JSON text;
        // the cortex asks the size of UiEndProcedure.dat before it reads any preamble file
        byte[] preamble = sized("{\"SampleName\":\"Sample 1\",\"Operator\":\"Operator 1\",\"Project\":\"Project 1\"}");
        s.putFile("preambleJson.dat", preamble);
        s.putFile("UiEndProcedure.dat", preamble);

        int count = rh ? 134 : 183;
        s.setSignalsSupplier(() -> signals(count));
    }

    /** Adds the behaviour of the TMA family; other models are left as they are. */
    public static void attach(InstrumentStandIn standIn, String modelName) {
        switch (MercuryModelType.valueOf(modelName)) {
            case BcmTMA450:
            case BcmTMA450EM:
            case BcmTMA4500:
                new TmaBehaviour(standIn, false);
                break;
            case BcmTMARH:
                new TmaBehaviour(standIn, true);
                break;
            default:
                break;
        }
    }

    byte[] heartbeat() {
        return ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(1).put((byte) 0).put((byte) 0x02).array();
    }

    /** A set whose get has another id: held there (before its action status is echoed). */
    void storeAt(int setId, int getId) {
        s.setActionHandler(setId, p -> {
            s.put(getId, p);
            return 0;
        });
    }

    int move() {
        pause(MOVE_MILLIS);
        return 0;
    }

    int furnace(int state) {
        pause(MOVE_MILLIS);
        furnace = state;
        pushMotion();
        return 0;
    }

    /** 13 bytes: interlock, zero cross, motion, previous motion, up/down limits, stepper count, stage limits, current mode. */
    void pushMotion() {
        s.pushStatus(FURNACE_MOTION_STATUS, ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 0).put((byte) 0).put((byte) furnace).put((byte) 0)
                .put((byte) (furnace == OPEN ? 1 : 0)).put((byte) (furnace == CLOSE ? 1 : 0))
                .putInt(0).put((byte) 0).put((byte) 0).put((byte) 0).array());
    }

    /** Pushes a calibration status shortly after the command is answered, as the instrument's state machine would. */
    int pushLater(int statusId, byte[] status) {
        new Thread(() -> {
            pause(100);
            s.pushStatus(statusId, status);
        }, "tma-status").start();
        return 0;
    }

    /** MercuryForceCalStatus: state, weight phase, message id, 7 doubles, failed state, 5 doubles, 3 weights (g). */
    static byte[] forceCalStatus(int state, int phase) {
        ByteBuffer bb = ByteBuffer.allocate(124).order(ByteOrder.LITTLE_ENDIAN).putInt(state).putInt(phase).putInt(0);
        double[] results = state == 0 ? new double[] {0, 0.49, 0.98, 1.0021, -0.0012, 0.9987, 0.0008} : new double[7];
        for (double d : results) {
            bb.putDouble(d);
        }
        bb.putInt(0);
        for (int i = 0; i < 5; i++) {
            bb.putDouble(0);
        }
        return bb.putFloat(0f).putFloat(50f).putFloat(100f).array();
    }

    /** state, message id, failed state, then the doubles of the result. */
    static byte[] calStatus(int state, int message, int doubles, double... values) {
        ByteBuffer bb = ByteBuffer.allocate(12 + 8 * doubles).order(ByteOrder.LITTLE_ENDIAN).putInt(state).putInt(message).putInt(0);
        for (int i = 0; i < doubles; i++) {
            bb.putDouble(i < values.length ? values[i] : 0);
        }
        return bb.array();
    }

    byte[] signals(int count) {
        ByteBuffer bb = ByteBuffer.allocate(count * 4).order(ByteOrder.LITTLE_ENDIAN);
        // The first signal counts up with the wall clock and wraps every 100 seconds, while the
        // few set below hold fixed values and every other signal stays 0.
        bb.putFloat(0, (System.currentTimeMillis() % 100000) / 1000f);
        if (rh) {
            bb.putFloat(4 * 115, 28.5f);                               // chamber temperature
            bb.putFloat(4 * 95, 45.5f);                                // chamber RH
            bb.putFloat(4 * 12, 0.05f);                                // force
            bb.putFloat(4 * 80, 12.5f);                                // dimension change
        } else {
            bb.putFloat(4 * 6, 31.5f);                                 // sample temperature
            bb.putFloat(4 * 37, 0.05f);                                // force
            bb.putFloat(4 * 173, 12.5f);                               // dimension change
        }
        return bb.array();
    }

    /**
     * A procedure as BelbeTecProcedure reads it: int length + setup (guid, 19 values: sample shape
     * 1, size 5 x 5 x 2 mm, ... preload 0.1 N), int length + signal section (empty), int segment
     * count, then the segments.
     */
    static byte[] procedure(byte[]... segments) {
        ByteBuffer setup = ByteBuffer.allocate(92).order(ByteOrder.LITTLE_ENDIAN).put(new byte[16])
                .putInt(1).putFloat(5f).putFloat(5f).putFloat(2f);
        setup.position(16 + 17 * 4);
        setup.putFloat(0.1f);
        return Payloads.procedure(setup.array(), segments);
    }
}
