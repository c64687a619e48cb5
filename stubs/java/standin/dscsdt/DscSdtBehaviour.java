// Stands in for what a DSC and an SDT instrument (devices that can't be had) do beyond the
// table-driven InstrumentStandIn: the gripper autosampler's pan, lid, encoder and assisted
// calibration statuses, the DSC LNP, PCA shutter and air-cool statuses, the SDT furnace motion,
// position-calibration and tare statuses, a loaded procedure and run preamble, and signal values
// inside the ranges the pages check. Attached with DscSdtBehaviour.attach(standIn, modelName).
package standin.dscsdt;

import FendaDex.MercuryModelType;
import FendaDex.MercuryTarePan;
import FendaDex.MercuryTareStateEnum;
import standin.InstrumentStandIn;
import standin.Payloads;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static standin.Payloads.*;

/**
 * Moves (autosampler home/goTo/move/pan/lid/reset/ship, SDT furnace and motor commands) are
 * answered 300 ms after they are asked for, as a moving instrument answers when the move ends.
 * Autosampler (DSC and SDT, SelleViaRequestId ids): MovePan 0x1012005 {from, to, 0} and the lid
 * 0x1012006 {MercuryLidState ordinal} change the autosampler status 0x1022000 (and, for the
 * multi-sample cells 519-522, 0x1022003), pushed after each change and with every autosampler
 * heartbeat get; the service toggle 0x1012015 {1} starts ~1/s service statuses 0x1022002 (gripper
 * encoder reading 500), {0} stops them; 0x1012019/0x101201A set/clear the cortex progress bit 0x20
 * and assisted calibration start 0x101201B / continue 0x101201C push the status 0x1022004 (running,
 * then complete 300 ms after the continue, when its move ends). DSC: SetAirCool 0x1018000 pushes
 * the GDM status 0x1028000, the LNP status 0x102A001 follows the pump, fill and autofill sets,
 * PcaToggleShutter 0x101C000 flips what 0x100C005 answers.
 * SDT (AlvaBex PCU ids): furnace open/close/stop and motor commands push the auto-motion status
 * 0x3023006; Begin/EndPCUPositionCalibrations 0x3013017/18 set/clear the progress bit 0x20; the
 * pan list 0x3011007 selects pans of the 30 records 0x3001004 and TareList 0x301100A tares them
 * (statuses 0x3021004 and 0x3021003, progress bit 0x01 meanwhile).
 */
public final class DscSdtBehaviour {

    /** How long a move takes before the instrument answers it. */
    static final int MOVE_MILLIS = 300;

    static final int AUTOSAMPLER_HEARTBEAT_GET = 0x01002001;
    static final int AUTOSAMPLER_STATUS = 0x01022000;
    static final int AUTOSAMPLER_M_STATUS = 0x01022003;
    static final int MOVE_PAN = 0x01012005;
    static final int MOVE_LID = 0x01012006;
    static final int SERVICE_TOGGLE = 0x01012015;
    static final int SERVICE_STATUS = 0x01022002;
    static final int ENTER_POSITION_CALIBRATION = 0x01012019;
    static final int EXIT_POSITION_CALIBRATION = 0x0101201A;
    static final int START_ASSISTED_CALIBRATION = 0x0101201B;
    static final int CONTINUE_ASSISTED_CALIBRATION = 0x0101201C;
    static final int ASSISTED_CALIBRATION_STATUS = 0x01022004;
    static final int LID_CLOSE = 1;             // MercuryLidState.Close

    static final String PREAMBLE_FILE = "UiEndProcedure.dat";

    private DscSdtBehaviour() {
    }

    /** Adds the behaviour of a DSC or SDT model; other models are left as they are. */
    public static void attach(InstrumentStandIn standIn, String modelName) {
        switch (MercuryModelType.valueOf(modelName)) {
            case BcmDSC25:
            case BcmDSC250:
            case BcmDSC2500:
            case BcmDSC25JPN:
            case BcmDSC25L:
            case BcmDSC25P:
            case COINCELLDSC:
            case BcmDSC25M:
            case BcmDSC250M:
            case BcmDSC2500M:
                new Dsc(standIn);
                break;
            case BcmSDT65:
            case BcmSDT650:
            case BcmSDT650LT:
                new Sdt(standIn);
                break;
            default:
                break;
        }
    }

    /** A move, answered when it ends. */
    static int move(byte[] payload) {
        pause(MOVE_MILLIS);
        return 0;
    }

    /**
     * A procedure with no segments: its setup section puts sample pan 3, reference pan 4 and pan
     * type 0 where the DSC and SDT procedures read them, and pans 5 and 6 where the multi-sample
     * one reads its B and C pans.
     */
    static byte[] procedure() {
        ByteBuffer setup = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        setup.put(0, (byte) 1);
        setup.putInt(52, 3).putInt(56, 4).putInt(60, 0).putInt(92, 5).putInt(96, 6);
        return ByteBuffer.allocate(4 + 128 + 8).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(128).put(setup.array()).putInt(0).putInt(0).array();
    }

    /** The run preamble in the layout FendaDex.MivaToPreambleFile reads (no path, no standard, test version 0), sized. */
    static byte[] preamble(String sampleName, String operator) {
        return sized(Payloads.preamble(1, 0, sampleName, operator));
    }

    /** Signals all at 25 (an ambient temperature: the lid and assisted calibration checks pass). */
    static void ambientSignals(InstrumentStandIn s, int count) {
        float[] v = new float[count];
        Arrays.fill(v, 25f);
        byte[] signals = floats(v);
        s.setSignalsSupplier(() -> signals);
    }

    /** The gripper autosampler of the DSC and the SDT. */
    static class Autosampler {
        final InstrumentStandIn s;
        final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-dscsdt");
            t.setDaemon(true);
            return t;
        });
        int currentPan;
        int sampleReturn;
        int referenceReturn;
        int lid = LID_CLOSE;
        final int[] multiReturn = new int[4];   // reference M, sample A, B, C (cells 519-522)
        volatile boolean service;
        int assistedScript;

        Autosampler(InstrumentStandIn standIn) {
            s = standIn;
            s.setGetHandler(AUTOSAMPLER_HEARTBEAT_GET, p -> {
                pushAutosamplerStatus();
                return s.value(AUTOSAMPLER_HEARTBEAT_GET);
            });
            // a move is answered when it ends, some time after it was asked for
            for (int id : new int[] {0x01012000, 0x01012001, 0x01012002, 0x01012005, 0x01012006, 0x01012007,
                    0x0101200F, 0x01012014}) {
                s.setActionHandler(id, DscSdtBehaviour::move);
            }
            s.setGetHandler(0x01002005, p -> new byte[256]);
            s.setGetHandler(0x01002006, p -> new byte[256]);
            s.putFile(PREAMBLE_FILE, preamble("Sample 1", "Operator 1"));
            s.addActionListener(this::action);
            timer.scheduleAtFixedRate(() -> {
                if (service) {
                    s.pushStatus(SERVICE_STATUS, ByteBuffer.allocate(228).order(ByteOrder.LITTLE_ENDIAN).putInt(208, 500).array());
                }
            }, 1, 1, TimeUnit.SECONDS);
        }

        synchronized void pushAutosamplerStatus() {
            s.pushStatus(AUTOSAMPLER_STATUS, ints(currentPan, sampleReturn, referenceReturn, lid, 0));
            s.pushStatus(AUTOSAMPLER_M_STATUS, ints(multiReturn[0], 0, multiReturn[1], 0, multiReturn[2], 0, multiReturn[3]));
        }

        /** A pan moved to a cell remembers where it came from; moved out of a cell, the cell is empty. */
        synchronized void movePan(int from, int to) {
            setCell(to, from);
            setCell(from, 0);
            currentPan = to >= 500 ? from : 0;
        }

        void setCell(int cell, int returnLocation) {
            if (cell == 500) {
                sampleReturn = returnLocation;
            } else if (cell == 501) {
                referenceReturn = returnLocation;
            } else if (cell >= 519 && cell <= 522) {
                multiReturn[cell - 519] = returnLocation;
            }
        }

        void action(int id, byte[] payload) {
            switch (id) {
                case MOVE_PAN:
                    movePan(intAt(payload, 0), intAt(payload, 1));
                    pushAutosamplerStatus();
                    break;
                case MOVE_LID:
                    synchronized (this) {
                        lid = intAt(payload, 0);
                    }
                    pushAutosamplerStatus();
                    break;
                case SERVICE_TOGGLE:
                    service = intAt(payload, 0) == 1;
                    break;
                case ENTER_POSITION_CALIBRATION:
                case EXIT_POSITION_CALIBRATION:
                    cortexProgress(s, PROGRESS_POSITION_CALIBRATION, id == ENTER_POSITION_CALIBRATION, true);
                    break;
                case START_ASSISTED_CALIBRATION:
                    // tray 0, cell 1, gripper 2 are scripts 1, 2, 3; the run waits for Continue
                    assistedScript = intAt(payload, 1) + 1;
                    s.pushStatus(ASSISTED_CALIBRATION_STATUS, ints(assistedScript, 1, 1, 10, 3, 0, 0, 0, 1, 2));
                    break;
                case CONTINUE_ASSISTED_CALIBRATION:
                    timer.schedule(() -> s.pushStatus(ASSISTED_CALIBRATION_STATUS, ints(0, 0, 0, 0, 0, 0, 0, 0, 2, 2)),
                            MOVE_MILLIS, TimeUnit.MILLISECONDS);
                    break;
                default:
                    break;
            }
        }
    }

    /** DSC: autosampler plus LNP, PCA and GDM air cool. */
    static final class Dsc extends Autosampler {
        static final int SET_AIR_COOL = 0x01018000;
        static final int GDM_STATUS = 0x01028000;
        static final int LNP_STATUS = 0x0102A001;
        static final int SET_AUTO_FILL = 0x0101A000;
        static final int SET_PUMP = 0x0101A003;
        static final int SET_FILL = 0x0101A004;
        static final int PCA_ENABLED_GET = 0x0100C000;
        static final int PCA_SHUTTER_GET = 0x0100C005;
        static final int PCA_THIRD_PARTY_GET = 0x0100C006;
        static final int PCA_TOGGLE_SHUTTER = 0x0101C000;

        volatile boolean pump;
        volatile boolean fill;
        volatile boolean autofill = true;
        volatile float autofillLevel = 40f;
        volatile boolean shutterOpen;

        Dsc(InstrumentStandIn standIn) {
            super(standIn);
            ambientSignals(s, 591);
            s.put(0x01000000, procedure());
            s.put(0x0100000C, procedure());
            s.put(0x01000015, procedure());
            s.put(0x01000016, procedure());
            s.put(PCA_ENABLED_GET, ints(1));
            s.put(PCA_THIRD_PARTY_GET, ints(0));
            s.setGetHandler(PCA_SHUTTER_GET, p -> ints(shutterOpen ? 1 : 0));
            s.setActionHandler(PCA_TOGGLE_SHUTTER, p -> {
                shutterOpen = !shutterOpen;
                return 0;
            });
            s.putFile("preambleJson.dat", sized("{\"SampleAName\":\"Sample A\",\"SampleBName\":\"Sample B\","
                    + "\"SampleCName\":\"Sample C\",\"Operator\":\"Operator 1\"}"));
            timer.scheduleAtFixedRate(this::pushLnpStatus, 1, 2, TimeUnit.SECONDS);
        }

        /** State word (bit 4 pump, 5 fill, 7 autofill), then tank level at 60 and autofill level at 64. */
        void pushLnpStatus() {
            int state = (pump ? 0x10 : 0) | (fill ? 0x20 : 0) | (autofill ? 0x80 : 0);
            s.pushStatus(LNP_STATUS, ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(0, state).putFloat(60, 60f).putFloat(64, autofillLevel).array());
        }

        @Override
        void action(int id, byte[] payload) {
            switch (id) {
                case SET_AIR_COOL:
                    s.pushStatus(GDM_STATUS, ints(0, 0, intAt(payload, 0)));
                    break;
                case SET_AUTO_FILL:
                    autofill = intAt(payload, 0) == 1;
                    autofillLevel = floatAt(payload, 1);
                    pushLnpStatus();
                    break;
                case SET_PUMP:
                    pump = intAt(payload, 0) == 1;
                    pushLnpStatus();
                    break;
                case SET_FILL:
                    fill = intAt(payload, 0) == 1;
                    pushLnpStatus();
                    break;
                default:
                    super.action(id, payload);
                    break;
            }
        }
    }

    /** SDT: autosampler plus the TGA furnace (PCU), position calibration, sample weights and tare. */
    static final class Sdt extends Autosampler {
        static final int PCU_HEARTBEAT_GET = 0x03003001;
        static final int OPEN_FURNACE = 0x03013000;
        static final int CLOSE_FURNACE = 0x03013001;
        static final int STOP_MOTION = 0x03013002;
        static final int MOTOR_COMMAND = 0x0301300B;
        static final int AUTO_MOTION_STATUS = 0x03023006;
        static final int BEGIN_CALIBRATIONS = 0x03013017;
        static final int END_CALIBRATIONS = 0x03013018;
        static final int TARE_RECORDS_GET = 0x03001004;
        static final int TARE_PROCEDURE_GET = 0x03001005;
        static final int SELECT_PANS = 0x03011007;
        static final int TARE_LIST = 0x0301100A;
        static final int TARE_CHANGE_STATUS = 0x03021003;
        static final int TARE_STATE_STATUS = 0x03021004;
        static final int PANS = 30;

        volatile boolean furnaceOpen;
        final boolean[] selected = new boolean[PANS];
        final boolean[] tared = new boolean[PANS];

        Sdt(InstrumentStandIn standIn) {
            super(standIn);
            ambientSignals(s, 171);
            s.put(0x03000000, procedure());
            s.put(0x03000001, procedure());
            s.put(0x0200000A, floats(12.5f));          // initial sample weight
            s.put(0x0300000F, floats(11.25f));         // initial reference weight
            s.setGetHandler(PCU_HEARTBEAT_GET, p -> {
                s.pushStatus(AUTO_MOTION_STATUS, pcuMotionStatus(furnaceOpen));
                return s.value(PCU_HEARTBEAT_GET);
            });
            for (int id : new int[] {OPEN_FURNACE, CLOSE_FURNACE, STOP_MOTION, MOTOR_COMMAND}) {
                s.setActionHandler(id, DscSdtBehaviour::move);
            }
            s.setGetHandler(TARE_RECORDS_GET, p -> tareRecords());
            s.setGetHandler(TARE_PROCEDURE_GET, p -> ints(0, 0, 0));
        }

        /** The wire code that MercuryTarePan.setTareState decodes to the given state. */
        static int code(MercuryTareStateEnum state) {
            for (int i = 0; i < 32; i++) {
                MercuryTarePan pan = new MercuryTarePan();
                pan.setTareState(i);
                if (pan.getTareState() == state) {
                    return i;
                }
            }
            return 0;
        }

        /** 30 records of 32 bytes: selected, pan type, tare type, pan id, tare state, tare value, used. */
        synchronized byte[] tareRecords() {
            ByteBuffer bb = ByteBuffer.allocate(PANS * 32).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < PANS; i++) {
                bb.putInt(selected[i] ? 1 : 0).putInt(0).putInt(0).putInt(i + 1)
                        .putInt(code(tared[i] ? MercuryTareStateEnum.Tared : MercuryTareStateEnum.Untared))
                        .putDouble(tared[i] ? 0.0125 : 0.0).putInt(1);
            }
            return bb.array();
        }

        synchronized void selectPans(byte[] payload) {
            Payloads.selectPans(payload, selected);
        }

        /** Tares the selected pans in about two seconds, with the statuses the tare page listens to. */
        void tare() {
            cortexProgress(s, PROGRESS_TARE, true, true);
            s.pushStatus(TARE_STATE_STATUS, ints(1, 1, 0, 0));
            timer.schedule(() -> {
                synchronized (this) {
                    for (int i = 0; i < PANS; i++) {
                        tared[i] |= selected[i];
                    }
                }
                s.pushStatus(TARE_CHANGE_STATUS, tareRecords());
                s.pushStatus(TARE_STATE_STATUS, ints(0, 0, 0, 0));
                cortexProgress(s, PROGRESS_TARE, false, true);
            }, 2, TimeUnit.SECONDS);
        }

        @Override
        void action(int id, byte[] payload) {
            switch (id) {
                case OPEN_FURNACE:
                case CLOSE_FURNACE:
                    furnaceOpen = (id == OPEN_FURNACE);
                    s.pushStatus(AUTO_MOTION_STATUS, pcuMotionStatus(furnaceOpen));
                    break;
                case STOP_MOTION:
                case MOTOR_COMMAND:
                    s.pushStatus(AUTO_MOTION_STATUS, pcuMotionStatus(furnaceOpen));
                    break;
                case BEGIN_CALIBRATIONS:
                case END_CALIBRATIONS:
                    cortexProgress(s, PROGRESS_POSITION_CALIBRATION, id == BEGIN_CALIBRATIONS, true);
                    break;
                case SELECT_PANS:
                    selectPans(payload);
                    break;
                case TARE_LIST:
                    tare();
                    break;
                default:
                    super.action(id, payload);
                    break;
            }
        }
    }
}
