// Stands in for what an SA instrument (a device that can't be had) does beyond the table-driven
// InstrumentStandIn: humidity-chamber and motor motion status, the loaded pan and the pan tray type,
// pan taring, the accessory (heat exchanger, event) status, the makeup pump and the standby
// temperature and humidity, a loaded SA procedure with its preamble and initial weight.
// Attached to a stand-in of the SA model with SaBehaviour.attach(standIn, modelName).
package standin.sa;

import FendaDex.MercuryTareStateEnum;
import standin.InstrumentStandIn;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * SA (BrineRo ids): humidity chamber OpenFurnace 0x04012012 / CloseFurnace 0x04012013 / StopMotion
 * 0x03013002, motor moves SetMotorMotion 0x04012005 and rehome 0x03013019 are answered when done,
 * about 0.3 s later, after the auto-motion status 0x04022002 (40 bytes: motion, five sensors, punch,
 * tray type, two floats) that ends them; the tray type (get 0x0400200B) is 25 unless a value is put
 * there (10 for the 10-pan tray). LoadSamplePan 0x03013012 {int id} / UnloadSamplePan 0x03013013 /
 * MovePanToFront 0x03013014 end with a pan-motion status 0x04022006 {pan id, 3 = done} and set what
 * GetLoadPanId 0x04002008 answers. SetPanListForTare 0x0301101F selects pans of GetTareStatus
 * 0x04006007 (25 records of 28 bytes, then current pan, tare state, cycles left) and SetTareList
 * 0x0301100A tares them one by one with StatusTare 0x04026005 pushes of the same layout.
 * SetHeatExchangerEnable 0x0201000E and SetEvent1State 0x02010017 are reported by GetAccessoryStatus
 * 0x04000003 and the accessory status 0x04020001; the cortex heartbeat carries progress bit 0x20
 * between Begin/EndPositionCalibration 0x03013017/18 and 0x01 during a tare; SetMakeupPumpEnable 0x04010003 by 0x04000004;
 * SetStandbyTemperature 0x04014005 by 0x04004007; SetStandbyHumidity 0x0401800E by 0x04008010.
 */
public final class SaBehaviour {

    static final int MOVE_MILLIS = 300;
    static final int PANS = 25;

    static final int OPEN_FURNACE = 0x04012012;
    static final int CLOSE_FURNACE = 0x04012013;
    static final int STOP_MOTION = 0x03013002;
    static final int MOTOR_MOTION = 0x04012005;
    static final int REHOME_ALL = 0x03013019;
    static final int LOAD_PAN = 0x03013012;
    static final int UNLOAD_PAN = 0x03013013;
    static final int PAN_TO_FRONT = 0x03013014;
    static final int AUTOSAMPLER_HEARTBEAT_GET = 0x04002003;
    static final int MOTION_STATUS = 0x04022002;
    static final int PAN_MOTION_STATUS = 0x04022006;
    static final int LOADED_PAN_GET = 0x04002008;
    static final int TRAY_TYPE_GET = 0x0400200B;
    static final int TARE_STATUS_GET = 0x04006007;
    static final int SET_PAN_LIST_FOR_TARE = 0x0301101F;
    static final int TARE_LIST = 0x0301100A;
    static final int TARE_STATUS = 0x04026005;
    static final int SET_HEAT_EXCHANGER = 0x0201000E;
    static final int SET_EVENT_ONE = 0x02010017;
    static final int ACCESSORY_GET = 0x04000003;
    static final int ACCESSORY_STATUS = 0x04020001;
    static final int SET_MAKEUP_PUMP = 0x04010003;
    static final int MAKEUP_PUMP_GET = 0x04000004;
    static final int SET_STANDBY_TEMPERATURE = 0x04014005;
    static final int STANDBY_TEMPERATURE_GET = 0x04004007;
    static final int SET_STANDBY_HUMIDITY = 0x0401800E;
    static final int STANDBY_HUMIDITY_GET = 0x04008010;
    static final int PROCEDURE_GET = 0x04000001;
    static final int MODIFIED_PROCEDURE_GET = 0x04000002;
    static final int INITIAL_WEIGHT_GET = 0x0400600D;
    static final int BEGIN_CALIBRATIONS = 0x03013017;
    static final int END_CALIBRATIONS = 0x03013018;
    static final int CORTEX_HEARTBEAT_GET = 0xD;
    static final int CORTEX_HEARTBEAT_STATUS = 0x20004;
    static final int PROGRESS_TARE = 0x01;
    static final int PROGRESS_POSITION_CALIBRATION = 0x20;

    final InstrumentStandIn s;
    volatile boolean furnaceOpen;
    volatile int loadedPan;
    volatile int heatExchanger;
    volatile int eventOne;
    volatile int makeupPump;
    volatile float standbyTemperature = 25f;
    volatile float standbyHumidity = 0f;
    final boolean[] selected = new boolean[PANS];
    final int[] tareState = new int[PANS];
    final double[] tareValue = new double[PANS];
    int tareRunState;

    private SaBehaviour(InstrumentStandIn standIn) {
        s = standIn;
        final byte[] autosamplerHeartbeat = s.value(AUTOSAMPLER_HEARTBEAT_GET);
        s.put(TRAY_TYPE_GET, ints(25));
        s.put(INITIAL_WEIGHT_GET, floats(10.5f));
        // The autosampler asks for its heartbeat when it connects: the motion status follows it.
        s.setGetHandler(AUTOSAMPLER_HEARTBEAT_GET, p -> {
            s.pushStatus(MOTION_STATUS, motionStatus(0));
            return autosamplerHeartbeat.clone();
        });
        s.setGetHandler(LOADED_PAN_GET, p -> ints(loadedPan));
        s.setGetHandler(TARE_STATUS_GET, p -> tareRecords());
        s.setGetHandler(ACCESSORY_GET, p -> ints(heatExchanger, eventOne, 0));
        s.setGetHandler(MAKEUP_PUMP_GET, p -> ints(makeupPump));
        s.setGetHandler(STANDBY_TEMPERATURE_GET, p -> floats(standbyTemperature));
        s.setGetHandler(STANDBY_HUMIDITY_GET, p -> floats(standbyHumidity));

        // Moves are answered when they are done, after the motion status that ends them.
        s.setActionHandler(OPEN_FURNACE, p -> furnace(true));
        s.setActionHandler(CLOSE_FURNACE, p -> furnace(false));
        s.setActionHandler(STOP_MOTION, p -> move(0));
        s.setActionHandler(MOTOR_MOTION, p -> move(MOVE_MILLIS));
        s.setActionHandler(REHOME_ALL, p -> move(MOVE_MILLIS));
        s.setActionHandler(LOAD_PAN, p -> panMove(firstInt(p), firstInt(p)));
        s.setActionHandler(UNLOAD_PAN, p -> panMove(loadedPan, 0));
        s.setActionHandler(PAN_TO_FRONT, p -> panMove(firstInt(p), loadedPan));
        s.setActionHandler(SET_MAKEUP_PUMP, p -> {
            makeupPump = firstInt(p);
            return 0;
        });
        s.setActionHandler(SET_STANDBY_TEMPERATURE, p -> {
            standbyTemperature = firstFloat(p);
            return 0;
        });
        s.setActionHandler(SET_STANDBY_HUMIDITY, p -> {
            standbyHumidity = firstFloat(p);
            return 0;
        });
        s.setActionHandler(SET_HEAT_EXCHANGER, p -> {
            heatExchanger = firstInt(p);
            s.pushStatus(ACCESSORY_STATUS, ints(heatExchanger, eventOne, 0));
            return 0;
        });
        s.setActionHandler(SET_EVENT_ONE, p -> {
            eventOne = firstInt(p);
            s.pushStatus(ACCESSORY_STATUS, ints(heatExchanger, eventOne, 0));
            return 0;
        });
        // The calibration progress bit is set before the begin is answered.
        s.setActionHandler(BEGIN_CALIBRATIONS, p -> {
            cortexProgress(PROGRESS_POSITION_CALIBRATION, true);
            return 0;
        });
        s.setActionHandler(END_CALIBRATIONS, p -> {
            cortexProgress(PROGRESS_POSITION_CALIBRATION, false);
            return 0;
        });
        // setup: guid, sample pan 1, pan type 21, then the rest of the 72 bytes
        s.put(PROCEDURE_GET, procedure(
                ByteBuffer.allocate(72).order(ByteOrder.LITTLE_ENDIAN).put(new byte[16]).putInt(1).putInt(21).array(),
                segment(0x00030058, 1, floats(50f)),        // set humidity
                segment(0x00030004, 2, floats(10f))));      // isothermal
        // no modified procedure unless a value is held for it
        s.setGetHandler(MODIFIED_PROCEDURE_GET, p -> s.value(MODIFIED_PROCEDURE_GET));
        s.putFile("UiEndProcedure.dat", preamble("Sample 1", "Operator 1"));
        s.addActionListener(this::action);
    }

    /** Adds the SA behaviour to a stand-in of the SA model; other models are left as they are. */
    public static void attach(InstrumentStandIn standIn, String modelName) {
        if ("BcmSA".equals(modelName)) {
            new SaBehaviour(standIn);
        }
    }

    /**
     * Sets or clears progress bits in the held cortex heartbeat (reserved bytes 1-2). A set is
     * pushed at once; a clear goes out with the next regular heartbeat, as the instrument's would.
     */
    synchronized void cortexProgress(int bits, boolean on) {
        byte[] hb = s.value(CORTEX_HEARTBEAT_GET);
        int progress = (hb[8] & 0xFF) | ((hb[9] & 0xFF) << 8);
        progress = on ? (progress | bits) : (progress & ~bits);
        hb[8] = (byte) progress;
        hb[9] = (byte) (progress >> 8);
        s.put(CORTEX_HEARTBEAT_GET, hb);
        if (on) {
            s.pushStatus(CORTEX_HEARTBEAT_STATUS, hb);
        }
    }

    int furnace(boolean open) {
        pause(MOVE_MILLIS);
        furnaceOpen = open;
        s.pushStatus(MOTION_STATUS, motionStatus(0));
        return 0;
    }

    int move(int millis) {
        pause(millis);
        s.pushStatus(MOTION_STATUS, motionStatus(0));
        return 0;
    }

    int panMove(int panId, int loadedAfter) {
        pause(MOVE_MILLIS);
        loadedPan = loadedAfter;
        s.pushStatus(PAN_MOTION_STATUS, ints(panId, 3));
        return 0;
    }

    byte[] motionStatus(int motion) {
        byte[] tray = s.value(TRAY_TYPE_GET);
        return ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(motion)
                .putInt(furnaceOpen ? 1 : 0)            // open sensor
                .putInt(furnaceOpen ? 0 : 1)            // close sensor
                .putInt(1).putInt(1).putInt(1)          // left-right, rotate, up-down home
                .putInt(0)                              // no pan punch
                .putInt(tray == null ? 25 : firstInt(tray))
                .putFloat(0f).putFloat(0f).array();
    }

    synchronized byte[] tareRecords() {
        return tareRecords(0);
    }

    synchronized byte[] tareRecords(int currentPan) {
        ByteBuffer bb = ByteBuffer.allocate(PANS * 28 + 12).order(ByteOrder.LITTLE_ENDIAN);
        int left = 0;
        for (int i = 0; i < PANS; i++) {
            bb.putInt(selected[i] ? 1 : 0).putInt(0).putInt(i + 1).putInt(tareState[i])
                    .putDouble(tareValue[i]).putInt(1);
            left += selected[i] && tareState[i] != MercuryTareStateEnum.Tared.getValue() ? 1 : 0;
        }
        return bb.putInt(currentPan).putInt(tareRunState).putInt(left).array();
    }

    void action(int id, byte[] payload) {
        if (id == SET_PAN_LIST_FOR_TARE) {
            selectPans(payload);
            s.pushStatus(TARE_STATUS, tareRecords());
        } else if (id == TARE_LIST) {
            tare();
        }
    }

    synchronized void selectPans(byte[] payload) {
        ByteBuffer bb = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        Arrays.fill(selected, false);
        int n = bb.remaining() >= 4 ? bb.getInt() : 0;
        for (int k = 0; k < n && bb.remaining() >= 4; k++) {
            int pan = bb.getInt();
            if (pan >= 1 && pan <= PANS) {
                selected[pan - 1] = true;
            }
        }
    }

    /** Tares the selected pans one after another (runs on the stand-in's listener thread). */
    void tare() {
        cortexProgress(PROGRESS_TARE, true);
        synchronized (this) {
            tareRunState = 1;
        }
        for (int i = 0; i < PANS; i++) {
            if (!selected[i]) {
                continue;
            }
            synchronized (this) {
                tareState[i] = MercuryTareStateEnum.TareInProgress.getValue();
            }
            s.pushStatus(TARE_STATUS, tareRecords(i + 1));
            pause(MOVE_MILLIS);
            synchronized (this) {
                tareState[i] = MercuryTareStateEnum.Tared.getValue();
                tareValue[i] = 50.0 + i;
            }
        }
        synchronized (this) {
            tareRunState = 0;
            Arrays.fill(selected, false);
        }
        cortexProgress(PROGRESS_TARE, false);
        s.pushStatus(TARE_STATUS, tareRecords());
    }

    /** A procedure as BrineRoProcedure reads it: setup, signal section (empty), count, segments. */
    static byte[] procedure(byte[] setup, byte[]... segments) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ints(setup.length));
        out.writeBytes(setup);
        out.writeBytes(ints(0, segments.length));
        for (byte[] seg : segments) {
            out.writeBytes(seg);
        }
        return out.toByteArray();
    }

    /** A segment: 4-byte tag, int segment id, int unique tag, then the body. */
    static byte[] segment(int id, int uniqueTag, byte[] body) {
        return ByteBuffer.allocate(12 + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .put("SEGM".getBytes(StandardCharsets.US_ASCII)).putInt(id).putInt(uniqueTag).put(body).array();
    }

    /**
     * The preamble file as FendaDex.MivaToPreambleFile reads it, in its plainest form (the same
     * layout standin.tga writes for the TGA).
     */
    static byte[] preamble(String sampleName, String operator) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ByteBuffer.allocate(36).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(1).putInt(0).putInt(0).putInt(0).putInt(0).putFloat(0f).putFloat(0f)
                .put((byte) 0).put((byte) 0).put((byte) 0).putInt(0).put((byte) 0).array());
        out.writeBytes(ints(21));
        for (String t : new String[] {"Test", sampleName, "Procedure"}) {
            out.writeBytes(text(t));
        }
        out.writeBytes(ints(0, 0, 0));
        out.writeBytes(new byte[4]);
        for (String t : new String[] {sampleName, operator, "", "", ""}) {
            out.writeBytes(text(t));
        }
        return out.toByteArray();
    }

    /** A string as MercuryBinaryReader.readString reads it: 7-bit length, then UTF-8. */
    static byte[] text(String t) {
        byte[] b = t.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = b.length;
        do {
            int x = n & 0x7F;
            n >>>= 7;
            out.write(n != 0 ? x | 0x80 : x);
        } while (n != 0);
        out.writeBytes(b);
        return out.toByteArray();
    }

    static byte[] ints(int... values) {
        ByteBuffer bb = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) {
            bb.putInt(v);
        }
        return bb.array();
    }

    static byte[] floats(float... values) {
        ByteBuffer bb = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (float v : values) {
            bb.putFloat(v);
        }
        return bb.array();
    }

    static int firstInt(byte[] p) {
        return p == null || p.length < 4 ? 0 : ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    static float firstFloat(byte[] p) {
        return p == null || p.length < 4 ? 0f : ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
