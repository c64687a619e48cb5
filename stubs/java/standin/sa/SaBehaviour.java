// Stands in for what an SA instrument (a device that can't be had) does beyond the table-driven
// InstrumentStandIn: humidity-chamber and motor motion status, the loaded pan and the pan tray type,
// pan taring, the accessory (heat exchanger, event) status, the makeup pump and the standby
// temperature and humidity, a loaded SA procedure with its preamble and initial weight.
// Attached to a stand-in of the SA model with SaBehaviour.attach(standIn, modelName).
package standin.sa;

import FendaDex.MercuryTareStateEnum;
import standin.InstrumentStandIn;
import standin.Payloads;
import standin.tga.TgaBehaviour;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import static standin.Payloads.*;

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
        s.setActionHandler(LOAD_PAN, p -> panMove(intAt(p, 0), intAt(p, 0)));
        s.setActionHandler(UNLOAD_PAN, p -> panMove(loadedPan, 0));
        s.setActionHandler(PAN_TO_FRONT, p -> panMove(intAt(p, 0), loadedPan));
        s.setActionHandler(SET_MAKEUP_PUMP, p -> {
            makeupPump = intAt(p, 0);
            return 0;
        });
        s.setActionHandler(SET_STANDBY_TEMPERATURE, p -> {
            standbyTemperature = floatAt(p, 0);
            return 0;
        });
        s.setActionHandler(SET_STANDBY_HUMIDITY, p -> {
            standbyHumidity = floatAt(p, 0);
            return 0;
        });
        s.setActionHandler(SET_HEAT_EXCHANGER, p -> {
            heatExchanger = intAt(p, 0);
            s.pushStatus(ACCESSORY_STATUS, ints(heatExchanger, eventOne, 0));
            return 0;
        });
        s.setActionHandler(SET_EVENT_ONE, p -> {
            eventOne = intAt(p, 0);
            s.pushStatus(ACCESSORY_STATUS, ints(heatExchanger, eventOne, 0));
            return 0;
        });
        // The calibration progress bit is set before the begin is answered.
        s.setActionHandler(BEGIN_CALIBRATIONS, p -> {
            cortexProgress(s, PROGRESS_POSITION_CALIBRATION, true, false);
            return 0;
        });
        s.setActionHandler(END_CALIBRATIONS, p -> {
            cortexProgress(s, PROGRESS_POSITION_CALIBRATION, false, false);
            return 0;
        });
        // setup: guid, sample pan 1, pan type 21, then the rest of the 72 bytes
        s.put(PROCEDURE_GET, procedure(
                ByteBuffer.allocate(72).order(ByteOrder.LITTLE_ENDIAN).put(new byte[16]).putInt(1).putInt(21).array(),
                segment(0x00030058, 1, floats(50f)),        // set humidity
                segment(0x00030004, 2, floats(10f))));      // isothermal
        // no modified procedure unless a value is held for it
        s.setGetHandler(MODIFIED_PROCEDURE_GET, p -> s.value(MODIFIED_PROCEDURE_GET));
        s.putFile("UiEndProcedure.dat", TgaBehaviour.preamble("Sample 1", "Operator 1"));
        s.addActionListener(this::action);
    }

    /** Adds the SA behaviour to a stand-in of the SA model; other models are left as they are. */
    public static void attach(InstrumentStandIn standIn, String modelName) {
        if ("BcmSA".equals(modelName)) {
            new SaBehaviour(standIn);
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
                .putInt(tray == null ? 25 : intAt(tray, 0))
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
        Payloads.selectPans(payload, selected);
    }

    /** Tares the selected pans one after another (runs on the stand-in's listener thread). */
    void tare() {
        cortexProgress(s, PROGRESS_TARE, true, false);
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
                // Each tared pan gets the fixed value 50.0 plus its index (pan 3, index 2, gets
                // 52.0) rather than a weighed value, and every selected pan always ends Tared.
                tareValue[i] = 50.0 + i;
            }
        }
        synchronized (this) {
            tareRunState = 0;
            Arrays.fill(selected, false);
        }
        cortexProgress(s, PROGRESS_TARE, false, false);
        s.pushStatus(TARE_STATUS, tareRecords());
    }
}
