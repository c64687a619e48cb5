// Stands in for what a TGA and a Nano/HP-TGA instrument (devices that can't be had) do beyond the
// table-driven InstrumentStandIn: furnace and motor motion status, the loaded pan, pan taring, the
// cortex progress bits of position calibration and tare, and the Nano furnace/VCR heartbeat bits.
// Attached to a stand-in of a TGA or Nano model with TgaBehaviour.attach(standIn, modelName).
package standin.tga;

import FendaDex.MercuryModelType;
import FendaDex.MercuryTareStateEnum;
import standin.InstrumentStandIn;
import standin.Payloads;

import static standin.Payloads.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * TGA (AlvaBex ids): moves (OpenFurnace 0x3013000 / CloseFurnace 0x3013001, MotorControlCommand
 * 0x301300b, LoadPan/UnLoadPan/MovePanToFront 0x3013012-14, ResetAllMotors 0x3013019) are answered
 * when done, about 0.3 s later, after the auto-motion status 0x3023006 that ends them (stopped, open
 * or close sensor blocked; StopMotion 0x3013002 at once); LoadPan {int id} / UnLoadPan set what GetLoadedPanId
 * 0x3003017 answers; SetPanListForTare 0x301100f selects pans of GetTareStatus 0x3001008 (25 records)
 * and TareList 0x301100a tares them one by one with TareStateChange 0x3021008 pushes; the cortex
 * heartbeat carries progress bit 0x20 between Begin/EndPCUPositionCalibrations 0x3013017/18 and 0x01
 * during a tare; GetHeatExchangerEnable 0x2000013 answers what SetHeatExchangerEnabled 0x201000e set.
 * Nano (QuaviVel ids): the TPV MFC heartbeat reports the VCR open (reserved byte 3 bit 0x01) and the
 * furnace open (0x10) after FurnaceOpenCommand 0x0301A01F until FurnaceCloseCommand 0x0301A01E (each
 * answered when the move is done);
 * StartTareProcess 0x0301A00A sets the cortex progress bit 0x01 for two seconds; GetSampleWeightB
 * 0x0100A009 answers two doubles, the second the initial sample weight.
 * Both: the loaded procedure (get 0x2000001) is a short one of the model's own segments unless a
 * value is held for it; the modified procedure (0x2000002) is naked unless a value is held; the
 * procedure's preamble file UiEndProcedure.dat names a sample and an operator.
 */
public final class TgaBehaviour {

    /** How long a furnace, pan or motor move takes before the instrument answers it. */
    static final int MOVE_MILLIS = 300;
    static final int GET_PROCEDURE = 0x02000001;
    static final int GET_MODIFIED_PROCEDURE = 0x02000002;

    private TgaBehaviour() {
    }

    /** Adds the behaviour of the model's family; other models are left as they are. */
    public static void attach(InstrumentStandIn standIn, String modelName) {
        switch (MercuryModelType.valueOf(modelName)) {
            case BcmTGA55:
            case BcmTGA550:
            case BcmTGA5500:
                new Tga(standIn);
                break;
            case BcmTGANano:
            case BcmHPTGA75:
            case BcmHPTGA7500:
                new Nano(standIn);
                break;
            default:
                break;
        }
    }

    /** The held procedure, else the given one; the held modified procedure, else a nak; the preamble. */
    static void procedures(InstrumentStandIn s, byte[] procedure) {
        s.putFile("UiEndProcedure.dat", preamble("Sample 1", "Operator 1"));
        Payloads.procedures(s, GET_PROCEDURE, GET_MODIFIED_PROCEDURE, procedure);
    }

    /**
     * The preamble file as FendaDex.MivaToPreambleFile reads it, in its plainest form: a non-zero
     * size, version 0, pan type 21 (Platinum100ul).
     */
    public static byte[] preamble(String sampleName, String operator) {
        return join(ints(1), Payloads.preamble(0, 21, sampleName, operator));
    }

    /** TGA 55/550/5500. */
    static final class Tga {
        static final int PCU_HEARTBEAT_GET = 0x03003001;
        static final int OPEN_FURNACE = 0x03013000;
        static final int CLOSE_FURNACE = 0x03013001;
        static final int STOP_MOTION = 0x03013002;
        static final int MOTOR_COMMAND = 0x0301300B;
        static final int LOAD_PAN = 0x03013012;
        static final int UNLOAD_PAN = 0x03013013;
        static final int MOVE_PAN_TO_FRONT = 0x03013014;
        static final int RESET_ALL_MOTORS = 0x03013019;
        static final int LOADED_PAN_GET = 0x03003017;
        static final int BEGIN_CALIBRATIONS = 0x03013017;
        static final int END_CALIBRATIONS = 0x03013018;
        static final int AUTO_MOTION_STATUS = 0x03023006;
        static final int TARE_STATUS_GET = 0x03001008;
        static final int SET_PAN_LIST_FOR_TARE = 0x0301100F;
        static final int TARE_LIST = 0x0301100A;
        static final int TARE_STATE_CHANGE_STATUS = 0x03021008;
        static final int SET_HEAT_EXCHANGER = 0x0201000E;
        static final int HEAT_EXCHANGER_GET = 0x02000013;
        static final int PANS = 25;

        final InstrumentStandIn s;
        final byte[] pcuHeartbeat;
        volatile boolean furnaceOpen;
        volatile int loadedPan;
        final boolean[] selected = new boolean[PANS];
        final int[] tareState = new int[PANS];
        final double[] tareValue = new double[PANS];

        Tga(InstrumentStandIn standIn) {
            s = standIn;
            pcuHeartbeat = s.value(PCU_HEARTBEAT_GET);
            s.setGetHandler(LOADED_PAN_GET, p -> ints(loadedPan));
            s.setGetHandler(TARE_STATUS_GET, p -> tareRecords());
            s.setGetHandler(HEAT_EXCHANGER_GET, p -> {
                byte[] v = s.value(SET_HEAT_EXCHANGER & ~0x00FF0000);
                return ints(v == null ? 0 : intAt(v, 0));
            });
            // The PCU asks for its heartbeat when it connects: the motion status follows it.
            s.setGetHandler(PCU_HEARTBEAT_GET, p -> {
                s.pushStatus(AUTO_MOTION_STATUS, pcuMotionStatus(furnaceOpen));
                return pcuHeartbeat.clone();
            });
            // Moves are answered when they are done, after the motion status that ends them.
            s.setActionHandler(OPEN_FURNACE, p -> furnace(true));
            s.setActionHandler(CLOSE_FURNACE, p -> furnace(false));
            s.setActionHandler(STOP_MOTION, p -> move(0));
            s.setActionHandler(MOTOR_COMMAND, p -> move(MOVE_MILLIS));
            s.setActionHandler(RESET_ALL_MOTORS, p -> move(MOVE_MILLIS));
            s.setActionHandler(MOVE_PAN_TO_FRONT, p -> move(MOVE_MILLIS));
            s.setActionHandler(LOAD_PAN, p -> {
                loadedPan = intAt(p, 0);
                return move(MOVE_MILLIS);
            });
            s.setActionHandler(UNLOAD_PAN, p -> {
                loadedPan = 0;
                return move(MOVE_MILLIS);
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
            // setup: guid, sample pan 1, pan type 21 (Platinum100ul), three more fields
            procedures(s, procedure(
                    ByteBuffer.allocate(36).order(ByteOrder.LITTLE_ENDIAN).put(new byte[16]).putInt(1).putInt(21)
                            .putInt(0).putFloat(0f).putInt(0).array(),
                    segment(0x03030005, 1, floats(4f, 1f, 50f, 800f)),     // Hi-Res ramp
                    segment(0x00030016, 2, ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                            .putInt(0).putInt(1).putFloat(5f).array()),    // abort
                    segment(0x00030006, 3, floats(600f, 20f))));         // ramp
            s.addActionListener(this::action);
        }

        int furnace(boolean open) {
            // Every furnace move takes the same fixed MOVE_MILLIS and always succeeds, with no
            // sensor that could report a stall.
            pause(MOVE_MILLIS);
            furnaceOpen = open;
            s.pushStatus(AUTO_MOTION_STATUS, pcuMotionStatus(furnaceOpen));
            return 0;
        }

        int move(int millis) {
            pause(millis);
            s.pushStatus(AUTO_MOTION_STATUS, pcuMotionStatus(furnaceOpen));
            return 0;
        }

        synchronized byte[] panRecord(int i) {
            return ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(selected[i] ? 1 : 0).putInt(0).putInt(i + 1).putInt(tareState[i])
                    .putDouble(tareValue[i]).putInt(1).array();
        }

        byte[] tareRecords() {
            ByteBuffer bb = ByteBuffer.allocate(PANS * 28).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < PANS; i++) {
                bb.put(panRecord(i));
            }
            return bb.array();
        }

        void pushTareState(int state, int cyclesLeft, int pan) {
            s.pushStatus(TARE_STATE_CHANGE_STATUS, ByteBuffer.allocate(36).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(state).putInt(cyclesLeft).put(panRecord(pan)).array());
        }

        void action(int id, byte[] payload) {
            switch (id) {
                case SET_PAN_LIST_FOR_TARE:
                    selectPans(payload);
                    break;
                case TARE_LIST:
                    tare();
                    break;
                default:
                    break;
            }
        }

        synchronized void selectPans(byte[] payload) {
            Payloads.selectPans(payload, selected);
        }

        /** Tares the selected pans one after another (runs on the stand-in's listener thread). */
        void tare() {
            cortexProgress(s, PROGRESS_TARE, true, false);
            int last = 0;
            int left = 0;
            for (boolean b : selected) {
                left += b ? 1 : 0;
            }
            for (int i = 0; i < PANS; i++) {
                if (!selected[i]) {
                    continue;
                }
                last = i;
                synchronized (this) {
                    tareState[i] = MercuryTareStateEnum.TareInProgress.ordinal();
                }
                pushTareState(1, left, i);
                pause(300);
                synchronized (this) {
                    tareState[i] = MercuryTareStateEnum.Tared.ordinal();
                    tareValue[i] = 50.0 + i;
                }
                left--;
                pushTareState(1, left, i);
            }
            cortexProgress(s, PROGRESS_TARE, false, false);
            pushTareState(0, 0, last);
        }
    }

    /** TGA Nano, HP-TGA 75 and HP-TGA 7500. */
    static final class Nano {
        static final int TPVMFC_HEARTBEAT_GET = 0x0100A005;
        static final int TPVMFC_HEARTBEAT_STATUS = 0x0102A004;
        static final int FURNACE_OPEN = 0x0301A01F;
        static final int FURNACE_CLOSE = 0x0301A01E;
        static final int START_TARE = 0x0301A00A;
        static final int SAMPLE_WEIGHT_GET = 0x0100A009;
        static final int VCR_OPEN = 0x01;
        static final int FURNACE_IS_OPEN = 0x10;

        final InstrumentStandIn s;
        volatile boolean furnaceOpen;

        Nano(InstrumentStandIn standIn) {
            s = standIn;
            tpvmfcHeartbeat();
            // two doubles, the second the initial sample weight in mg
            s.put(SAMPLE_WEIGHT_GET, ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putDouble(0).putDouble(5.25).array());
            // setup: guid, method name (44 bytes), pan type 21 (Platinum100ul)
            s.setActionHandler(FURNACE_OPEN, p -> furnace(true));
            s.setActionHandler(FURNACE_CLOSE, p -> furnace(false));
            procedures(s, procedure(
                    ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).put(new byte[60]).putInt(21).array(),
                    segment(0x0003001E, 1, ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                            .putInt(1).putFloat(100f).putFloat(2f).array()),  // gas line
                    segment(0x00030036, 2, new byte[0]),                         // vacuum
                    segment(0x00030004, 3, floats(10f))));                       // isothermal
            s.addActionListener(this::action);
        }

        /** Holds and pushes the TPV MFC heartbeat with the VCR and furnace bits in reserved byte 3. */
        void tpvmfcHeartbeat() {
            byte[] hb = s.value(TPVMFC_HEARTBEAT_GET);
            hb[10] = (byte) (VCR_OPEN | (furnaceOpen ? FURNACE_IS_OPEN : 0));
            s.put(TPVMFC_HEARTBEAT_GET, hb);
            s.pushStatus(TPVMFC_HEARTBEAT_STATUS, hb);
        }

        int furnace(boolean open) {
            pause(MOVE_MILLIS);
            furnaceOpen = open;
            tpvmfcHeartbeat();
            // the furnace and tare buttons update on the cortex heartbeat
            s.pushStatus(CORTEX_HEARTBEAT_STATUS, s.value(CORTEX_HEARTBEAT_GET));
            return 0;
        }

        void action(int id, byte[] payload) {
            if (id == START_TARE) {
                cortexProgress(s, PROGRESS_TARE, true, false);
                pause(2000);
                cortexProgress(s, PROGRESS_TARE, false, false);
            }
        }
    }
}
