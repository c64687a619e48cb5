/*
 * Builds a Chinese display table for instrument signals and serves it as a ListResourceBundle
 * whose keys are the SignalId enum names. Static helpers also look up a unit string for each
 * signal, a printf pattern for each unit, and the ordered list of supported signals. The static
 * initializer fills every table in one pass, and the steps are order-dependent: rows, placeholder
 * units and name-as-label defaults are written first, then specific units and labels overwrite
 * them. All state is static and shared, so every instance and caller sees the same arrays, maps
 * and list.
 */
package QuaviVel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * Resource bundle whose rows are indexed by SignalId ordinal; reordering or inserting enum
 * constants shifts every row, so ordinals stored elsewhere would then point at different signals.
 */
public class QuaviVelSignalResource_zh extends ListResourceBundle {

    /**
     * Each constant is mapped to a display string in _unitsDictionary; note that power is shown as
     * "A" while watts is shown as "W".
     */
    public enum UnitType {
        degrees,
        current,
        voltage,
        pressure,
        power,
        watts,
        flow,
        seconds,
        weight,
        none
    }

    /**
     * Declaration order defines the ordinals used to index _contents and to resolve signalFor;
     * IdLastSignal is the fallback constant for out-of-range ordinals and receives no specific
     * unit.
     */
    public enum SignalId {
        IdCommonTime,
        IdM2_StdDev,
        IdM2_TPCB1,
        IdM2_TPCB2,
        IdM2_Tec1,
        IdM2_Tec2,
        IdM2_Current,
        IdM4_SetW,
        IdM4_GetU,
        IdM4_GetI,
        IdM4_GetT,
        IdM6_SetW,
        IdM6_GetU,
        IdM6_GetI,
        IdM6_GetT,
        IdM8_Spos,
        IdM8_Vlpo,
        IdMA_T1,
        IdMA_T1Raw,
        IdMA_T2,
        IdMA_T3,
        IdMA_T4,
        IdMA_MFC1,
        IdMA_MFC2,
        IdMA_MFC3,
        IdMA_MFC4,
        IdMA_P1,
        IdMA_P2,
        IdMA_P3,
        IdMA_P4,
        IdMA_P5,
        IdMA_MFC1Out,
        IdMA_MFC2Out,
        IdMA_MFC3Out,
        IdMA_MFC4Out,
        IdMA_HeaterOut,
        IdMA_HeaterWOut,
        IdMA_HeaterAOut,
        IdMA_HeaterVOut,
        IdMA_V1,
        IdMA_V2,
        IdMA_V3,
        IdMA_V4,
        IdMA_V5,
        IdMA_V6,
        IdMA_V7,
        IdMA_V8,
        IdMA_V9,
        IdMA_V10,
        IdMA_T1StdDev,
        IdMA_T1StdSetPoint,
        IdMA_P5StdDev,
        IdMA_P5StdSetPoint,
        IdTaredWeight_mg,
        IdRealTimeWeight_mg,
        IdLastSignal
    }

    /**
     * Unit kind to display string, used both for per-signal units and as the key source for
     * _unitsDecimals.
     */
    static final Map<UnitType, String> _unitsDictionary = new HashMap<>();
    /**
     * Insertion-ordered subset of signals; its order is the order callers of supported() receive,
     * not enum order.
     */
    static final ArrayList<SignalId> _supported = new ArrayList<>();
    static final Map<SignalId, String> _units = new HashMap<>();
    /**
     * Keyed by the unit display string rather than by UnitType, so a lookup starts from the string
     * returned by unitsFor.
     */
    static final Map<String, Integer> _unitsDecimals = new HashMap<>();
    /**
     * One row per enum constant: column 0 holds the bundle key (enum name), column 1 holds the
     * label.
     */
    static Object[][] _contents = new Object[SignalId.values().length][2];

    static {
        // i mirrors the ordinal because values() returns constants in declaration order, so row i
        // belongs to the constant whose ordinal is i.
        int i = 0;
        for (SignalId id : SignalId.values()) {
            _contents[i] = new Object[2];
            _contents[i][0] = id.name();
            // The label defaults to the enum name, so any signal not relabelled below still
            // resolves to a readable string.
            _contents[i][1] = id.name();
            // Placeholder unit that specific assignments below overwrite; IdLastSignal is the only
            // constant never reassigned, so unitsFor(IdLastSignal) returns "<units>".
            _units.put(id, "<units>");
            ++i;
        }
        _unitsDictionary.put(UnitType.degrees, "°C");
        _unitsDictionary.put(UnitType.current, "mA");
        _unitsDictionary.put(UnitType.voltage, "V");
        _unitsDictionary.put(UnitType.pressure, "bar");
        _unitsDictionary.put(UnitType.power, "A");
        _unitsDictionary.put(UnitType.watts, "W");
        _unitsDictionary.put(UnitType.flow, "mL/min");
        _unitsDictionary.put(UnitType.seconds, "sec");
        _unitsDictionary.put(UnitType.weight, "mg");
        _unitsDictionary.put(UnitType.none, "");
        // Decimal places per unit string, for example "bar" maps to 4 and "" (no unit) maps to 0;
        // valueFormatFor reads these.
        _unitsDecimals.put(_unitsDictionary.get(UnitType.degrees), 3);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.current), 6);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.voltage), 3);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.pressure), 4);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.power), 3);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.watts), 1);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.flow), 2);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.seconds), 2);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.weight), 6);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.none), 0);
        // Replaces the placeholder unit for each signal; a repeated put for the same id simply
        // stores the same value again.
        _units.put(SignalId.IdMA_P1, _unitsDictionary.get(UnitType.pressure));
        _units.put(SignalId.IdMA_P2, _unitsDictionary.get(UnitType.pressure));
        _units.put(SignalId.IdMA_P3, _unitsDictionary.get(UnitType.pressure));
        _units.put(SignalId.IdMA_P4, _unitsDictionary.get(UnitType.pressure));
        _units.put(SignalId.IdMA_P5, _unitsDictionary.get(UnitType.pressure));
        _units.put(SignalId.IdMA_T1, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdM2_StdDev, _unitsDictionary.get(UnitType.current));
        _units.put(SignalId.IdM2_TPCB1, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdM2_TPCB2, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdM2_Tec1, _unitsDictionary.get(UnitType.current));
        _units.put(SignalId.IdM2_Tec2, _unitsDictionary.get(UnitType.current));
        _units.put(SignalId.IdM2_Current, _unitsDictionary.get(UnitType.current));
        _units.put(SignalId.IdM4_SetW, _unitsDictionary.get(UnitType.watts));
        _units.put(SignalId.IdM4_GetU, _unitsDictionary.get(UnitType.voltage));
        _units.put(SignalId.IdM4_GetI, _unitsDictionary.get(UnitType.current));
        _units.put(SignalId.IdM4_GetT, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdM6_SetW, _unitsDictionary.get(UnitType.watts));
        _units.put(SignalId.IdM6_GetU, _unitsDictionary.get(UnitType.voltage));
        _units.put(SignalId.IdM6_GetI, _unitsDictionary.get(UnitType.current));
        _units.put(SignalId.IdM6_GetT, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdM8_Spos, _unitsDictionary.get(UnitType.none));
        _units.put(SignalId.IdM8_Vlpo, _unitsDictionary.get(UnitType.none));
        _units.put(SignalId.IdMA_T1, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdMA_T1Raw, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdMA_T2, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdMA_T3, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdMA_T4, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdMA_MFC1, _unitsDictionary.get(UnitType.flow));
        _units.put(SignalId.IdMA_MFC2, _unitsDictionary.get(UnitType.flow));
        _units.put(SignalId.IdMA_MFC3, _unitsDictionary.get(UnitType.flow));
        _units.put(SignalId.IdMA_MFC4, _unitsDictionary.get(UnitType.flow));
        _units.put(SignalId.IdMA_MFC1Out, _unitsDictionary.get(UnitType.power));
        _units.put(SignalId.IdMA_MFC2Out, _unitsDictionary.get(UnitType.power));
        _units.put(SignalId.IdMA_MFC3Out, _unitsDictionary.get(UnitType.power));
        _units.put(SignalId.IdMA_MFC4Out, _unitsDictionary.get(UnitType.power));
        _units.put(SignalId.IdMA_HeaterOut, _unitsDictionary.get(UnitType.watts));
        _units.put(SignalId.IdMA_HeaterWOut, _unitsDictionary.get(UnitType.watts));
        _units.put(SignalId.IdMA_HeaterAOut, _unitsDictionary.get(UnitType.power));
        _units.put(SignalId.IdMA_HeaterVOut, _unitsDictionary.get(UnitType.voltage));
        _units.put(SignalId.IdMA_V1, _unitsDictionary.get(UnitType.none));
        _units.put(SignalId.IdMA_V2, _unitsDictionary.get(UnitType.none));
        _units.put(SignalId.IdMA_V3, _unitsDictionary.get(UnitType.none));
        _units.put(SignalId.IdMA_V4, _unitsDictionary.get(UnitType.none));
        _units.put(SignalId.IdMA_V5, _unitsDictionary.get(UnitType.none));
        _units.put(SignalId.IdMA_V6, _unitsDictionary.get(UnitType.none));
        _units.put(SignalId.IdMA_V7, _unitsDictionary.get(UnitType.none));
        _units.put(SignalId.IdMA_V8, _unitsDictionary.get(UnitType.none));
        _units.put(SignalId.IdMA_V9, _unitsDictionary.get(UnitType.none));
        _units.put(SignalId.IdMA_V10, _unitsDictionary.get(UnitType.none));
        _units.put(SignalId.IdCommonTime, _unitsDictionary.get(UnitType.seconds));
        _units.put(SignalId.IdMA_T1StdDev, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdMA_T1StdSetPoint, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdMA_P5StdDev, _unitsDictionary.get(UnitType.pressure));
        _units.put(SignalId.IdMA_P5StdSetPoint, _unitsDictionary.get(UnitType.pressure));
        _units.put(SignalId.IdTaredWeight_mg, _unitsDictionary.get(UnitType.weight));
        _units.put(SignalId.IdRealTimeWeight_mg, _unitsDictionary.get(UnitType.weight));
        // Only these signals are reported as supported; for example IdM6_GetT, IdMA_MFC3,
        // IdMA_MFC4 and IdMA_V6 to IdMA_V10 have units and labels but are left out.
        _supported.add(SignalId.IdCommonTime);
        _supported.add(SignalId.IdM2_StdDev);
        _supported.add(SignalId.IdM4_GetT);
        _supported.add(SignalId.IdM6_GetI);
        _supported.add(SignalId.IdM6_GetU);
        _supported.add(SignalId.IdM6_SetW);
        _supported.add(SignalId.IdM8_Spos);
        _supported.add(SignalId.IdM8_Vlpo);
        _supported.add(SignalId.IdMA_HeaterAOut);
        _supported.add(SignalId.IdMA_HeaterOut);
        _supported.add(SignalId.IdMA_HeaterVOut);
        _supported.add(SignalId.IdMA_HeaterWOut);
        _supported.add(SignalId.IdMA_MFC1);
        _supported.add(SignalId.IdMA_MFC2);
        _supported.add(SignalId.IdMA_P1);
        _supported.add(SignalId.IdMA_P2);
        _supported.add(SignalId.IdMA_P3);
        _supported.add(SignalId.IdMA_P4);
        _supported.add(SignalId.IdMA_P5);
        _supported.add(SignalId.IdMA_T1);
        _supported.add(SignalId.IdMA_T1Raw);
        _supported.add(SignalId.IdMA_T2);
        _supported.add(SignalId.IdMA_T3);
        _supported.add(SignalId.IdMA_T4);
        _supported.add(SignalId.IdMA_V1);
        _supported.add(SignalId.IdMA_V2);
        _supported.add(SignalId.IdMA_V3);
        _supported.add(SignalId.IdMA_V4);
        _supported.add(SignalId.IdMA_V5);
        _supported.add(SignalId.IdMA_T1StdDev);
        _supported.add(SignalId.IdMA_T1StdSetPoint);
        _supported.add(SignalId.IdMA_P5StdDev);
        _supported.add(SignalId.IdMA_P5StdSetPoint);
        _supported.add(SignalId.IdTaredWeight_mg);
        _supported.add(SignalId.IdRealTimeWeight_mg);
        // Labels are written into column 1 by ordinal, leaving the key in column 0 as the enum
        // name; this must run after the row loop, which would otherwise reset them to names.
        _contents[SignalId.IdMA_P1.ordinal()][1] = "压力气体管线1";
        _contents[SignalId.IdMA_P2.ordinal()][1] = "压力气体管线2";
        _contents[SignalId.IdMA_P3.ordinal()][1] = "压力气体管线3";
        _contents[SignalId.IdMA_P4.ordinal()][1] = "增压管MFC1";
        _contents[SignalId.IdMA_P5.ordinal()][1] = "压力";
        _contents[SignalId.IdMA_T1.ordinal()][1] = "温度";
        _contents[SignalId.IdM2_StdDev.ordinal()][1] = "重量标准偏差";
        _contents[SignalId.IdM2_TPCB1.ordinal()][1] = "Cmeasure T1";
        _contents[SignalId.IdM2_TPCB2.ordinal()][1] = "Cmeasure T2";
        _contents[SignalId.IdM2_Tec1.ordinal()][1] = "Cmeasure当前TEC1";
        _contents[SignalId.IdM2_Tec2.ordinal()][1] = "Cmeasure当前TEC2";
        _contents[SignalId.IdM2_Current.ordinal()][1] = "原始重量信号";
        _contents[SignalId.IdM4_SetW.ordinal()][1] = "平衡加热器断电";
        _contents[SignalId.IdM4_GetU.ordinal()][1] = "电压CPS平衡T";
        _contents[SignalId.IdM4_GetI.ordinal()][1] = "当前CPS平衡T";
        _contents[SignalId.IdM4_GetT.ordinal()][1] = "温度平衡";
        _contents[SignalId.IdM6_SetW.ordinal()][1] = "居里线圈断电";
        _contents[SignalId.IdM6_GetU.ordinal()][1] = "居里线圈电压";
        _contents[SignalId.IdM6_GetI.ordinal()][1] = "居里线圈电流";
        _contents[SignalId.IdM6_GetT.ordinal()][1] = "未使用 - 不显示";
        _contents[SignalId.IdM8_Spos.ordinal()][1] = "位置悬浮设定值";
        _contents[SignalId.IdM8_Vlpo.ordinal()][1] = "位置悬浮信号";
        _contents[SignalId.IdMA_T1.ordinal()][1] = "温度";
        _contents[SignalId.IdMA_T1Raw.ordinal()][1] = "原始温度T1";
        _contents[SignalId.IdMA_T2.ordinal()][1] = "原始温度T2";
        _contents[SignalId.IdMA_T3.ordinal()][1] = "法兰温度T3";
        _contents[SignalId.IdMA_T4.ordinal()][1] = "冷却系统温度T4";
        _contents[SignalId.IdMA_MFC1.ordinal()][1] = "MFC1流量";
        _contents[SignalId.IdMA_MFC2.ordinal()][1] = "MFC2流量";
        _contents[SignalId.IdMA_MFC3.ordinal()][1] = "MFC3流量";
        _contents[SignalId.IdMA_MFC4.ordinal()][1] = "MFC4流量";
        _contents[SignalId.IdMA_MFC1Out.ordinal()][1] = "MFC1断电";
        _contents[SignalId.IdMA_MFC2Out.ordinal()][1] = "MFC2断电";
        _contents[SignalId.IdMA_MFC3Out.ordinal()][1] = "MFC3断电";
        _contents[SignalId.IdMA_MFC4Out.ordinal()][1] = "MFC4断电";
        _contents[SignalId.IdMA_HeaterOut.ordinal()][1] = "FCM加热器设定值";
        _contents[SignalId.IdMA_HeaterWOut.ordinal()][1] = "FCM加热器断电";
        _contents[SignalId.IdMA_HeaterAOut.ordinal()][1] = "FCM加热器电流";
        _contents[SignalId.IdMA_HeaterVOut.ordinal()][1] = "FCM加热器电压";
        _contents[SignalId.IdMA_V1.ordinal()][1] = "阀门状态V1";
        _contents[SignalId.IdMA_V2.ordinal()][1] = "阀门状态V2";
        _contents[SignalId.IdMA_V3.ordinal()][1] = "阀门状态V3";
        _contents[SignalId.IdMA_V4.ordinal()][1] = "阀门状态V4";
        _contents[SignalId.IdMA_V5.ordinal()][1] = "阀门状态V5";
        _contents[SignalId.IdMA_V6.ordinal()][1] = "阀门状态V6";
        _contents[SignalId.IdMA_V7.ordinal()][1] = "阀门状态V7";
        _contents[SignalId.IdMA_V8.ordinal()][1] = "阀门状态V8";
        _contents[SignalId.IdMA_V9.ordinal()][1] = "阀门状态V9";
        _contents[SignalId.IdMA_V10.ordinal()][1] = "阀门状态V10";
        _contents[SignalId.IdMA_T1StdDev.ordinal()][1] = "样本温度标准差";
        _contents[SignalId.IdMA_T1StdSetPoint.ordinal()][1] = "样本温度设定值标准差";
        _contents[SignalId.IdMA_P5StdDev.ordinal()][1] = "压力标准差";
        _contents[SignalId.IdMA_P5StdSetPoint.ordinal()][1] = "压力设定值标准差";
        _contents[SignalId.IdTaredWeight_mg.ordinal()][1] = "去皮";
        _contents[SignalId.IdRealTimeWeight_mg.ordinal()][1] = "重量";
        _contents[SignalId.IdCommonTime.ordinal()][1] = "Time";
    }

    @Override
    protected Object[][] getContents() {
        return _contents;
    }

    /**
     * Every non-null id has an entry, so this returns a unit string such as "bar" for IdMA_P1 or
     * "<units>" for IdLastSignal; a null id reaches HashMap.get, which returns null rather than
     * throwing.
     */
    public static String unitsFor(SignalId id) {
        try {
            return _units.get(id);
        } catch (Exception e) {
            return "<units>";
        }
    }

    /**
     * Builds a printf pattern with a space flag and the unit's decimal count, for example "bar"
     * gives "% .4f", which formats 1.5 as " 1.5000".
     */
    public static String valueFormatFor(String unit) {
        // Fallback precision kept when the unit string is not a key in _unitsDecimals.
        int decimal = 2;
        try {
            // A missing unit makes get return null, and unboxing that null into int throws
            // NullPointerException, which the empty catch absorbs; so "<units>" yields "% .2f".
            decimal = _unitsDecimals.get(unit);
        } catch (Exception e) {
        }
        // "%%" emits a literal percent sign and %d inserts the precision, so 0 decimals for ""
        // gives "% .0f".
        return String.format("%% .%df", decimal);
    }

    /**
     * Returns the live static list, so any change a caller makes to it is seen by every later
     * caller.
     */
    public static ArrayList<SignalId> supported() {
        return _supported;
    }

    /**
     * Maps an ordinal back to its constant; valid ordinals run from 0 to 55 for the 56 constants,
     * and a negative or larger ordinal throws ArrayIndexOutOfBoundsException, which is turned into
     * IdLastSignal.
     */
    public static SignalId signalFor(int ordinal) {
        try {
            return SignalId.values()[ordinal];
        } catch (Exception e) {
            return SignalId.IdLastSignal;
        }
    }

    /**
     * Returns the bundle key in column 0, which equals the enum name for an in-range ordinal; for
     * an out-of-range ordinal such as 999 the array access throws and the fallback returns
     * "IdLastSignal" via signalFor.
     */
    public static String signalNameFor(int ordinal) {
        try {
            return (String) _contents[ordinal][0];
        } catch (Exception e) {
            return signalFor(ordinal).toString();
        }
    }

}
