/*
 * Builds, once at class load, the display labels, unit strings and number formats for a fixed set
 * of measured signals, and serves them through a resource bundle and static lookups. A static
 * initializer fills shared collections keyed by the SignalId enum or by unit text: a key/label
 * array indexed by enum ordinal, a signal-to-unit map, a unit-to-decimal-count map and an ordered
 * list of supported signals. getContents hands the label array to ListResourceBundle, so a bundle
 * lookup by enum name yields the label. unitsFor gives a signal's unit string, which
 * valueFormatFor turns into a printf pattern. signalFor and signalNameFor map an integer index
 * back to an enum and its name, falling back to IdLastSignal.
 */
package QuaviVel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

public class QuaviVelSignalResource extends ListResourceBundle {
    
    /**
     * Used only as a key into _unitsDictionary; power maps to "A" while current maps to "mA", so
     * the two get different decimal counts (3 and 6).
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
     * Declaration order matters: ordinal() indexes the rows of _contents and is the int index
     * accepted by signalFor and signalNameFor, so inserting or reordering constants shifts every
     * index-based caller. IdLastSignal is last (ordinal 55 of 56) and gets neither a unit nor a
     * label, so it keeps "<units>" and its own name; it is also the fallback for out-of-range
     * indexes.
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
    };
    /**
     * Unit text per UnitType; these strings are also the keys of _unitsDecimals, so changing a
     * string here changes which decimal count it finds.
     */
    static final Map<UnitType, String> _unitsDictionary = new HashMap<UnitType, String>();
    /**
     * Signals in the order added below, 35 entries; supported() returns this same list, not a
     * copy, so a caller's changes are seen everywhere.
     */
    static final ArrayList<SignalId> _supported = new ArrayList<SignalId>();
    /**
     * Every constant starts at "<units>" and is then overwritten below, leaving only IdLastSignal
     * at that placeholder.
     */
    static final Map<SignalId, String> _units = new HashMap<SignalId, String>();
    /**
     * Keyed by unit text rather than UnitType so valueFormatFor can work directly from the string
     * unitsFor returns.
     */
    static final Map<String, Integer> _unitsDecimals = new HashMap<String, Integer>();
    /**
     * One {key, label} row per enum constant, with row index equal to ordinal; sizing from
     * values() keeps it matched to the enum.
     */
    static Object _contents[][] = new Object[SignalId.values().length][2];
    static
    {
        // values() iterates in ordinal order, so row i belongs to the constant with ordinal i.
        // This loop must run before the ordinal-indexed label writes below, which overwrite only
        // column 1. Each label starts as the enum name, so a signal given no later label still
        // resolves in the bundle.
        int i = 0;
        for (SignalId sid : SignalId.values())
        {
            _contents[i] = new Object[2];
            _contents[i][0] = sid.name();
            _contents[i][1] = sid.name();
            // The placeholder ensures each signal has a non-null unit even if no specific one is
            // assigned below.
            _units.put(sid, "<units>");
            i++;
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
        
        // number of decimals shown per unit
        _unitsDecimals.put(_unitsDictionary.get(UnitType.degrees), 3);
        // Six decimals for mA: valueFormatFor("mA") returns "% .6f", so 1.5 prints as " 1.500000".
        _unitsDecimals.put(_unitsDictionary.get(UnitType.current), 6);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.voltage), 3);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.pressure), 4);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.power), 3);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.watts), 1);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.flow), 2);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.seconds), 2);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.weight), 6);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.none), 0); // whole numbers only
        
        // A later put replaces an earlier one for the same key; IdMA_T1 is put here and again
        // further down with the same value, so the result is unchanged.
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
        // Levitation positions, and the valve states below, use UnitType.none, whose empty string
        // maps to 0 decimals, so 1.0 prints as " 1".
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
        
        // Time is in seconds, formatted with 2 decimals.
        _units.put(SignalId.IdCommonTime, _unitsDictionary.get(UnitType.seconds));
        
        _units.put(SignalId.IdMA_T1StdDev, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdMA_T1StdSetPoint, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdMA_P5StdDev, _unitsDictionary.get(UnitType.pressure));
        _units.put(SignalId.IdMA_P5StdSetPoint, _unitsDictionary.get(UnitType.pressure));
        
        _units.put(SignalId.IdTaredWeight_mg, _unitsDictionary.get(UnitType.weight));
        _units.put(SignalId.IdRealTimeWeight_mg, _unitsDictionary.get(UnitType.weight));
        
        // Add order is the list order. Signals such as MFC3, MFC4, V6 to V10, the MFC outputs and
        // several M2/M4 signals are not added here, though they still have units and labels.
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

        // Labels go into column 1, the bundle value, while column 0, the key, stays the enum name,
        // so getString("IdMA_P1") returns "Pressure Gasline 1".
        _contents[SignalId.IdMA_P1.ordinal()][1] = "Pressure Gasline 1";
        _contents[SignalId.IdMA_P2.ordinal()][1] = "Pressure Gasline 2";
        _contents[SignalId.IdMA_P3.ordinal()][1] = "Pressure Gasline 3";
        _contents[SignalId.IdMA_P4.ordinal()][1] = "Pressure Inlet MFC1";
        _contents[SignalId.IdMA_P5.ordinal()][1] = "Pressure";
        _contents[SignalId.IdMA_T1.ordinal()][1] = "Temperature";
        
        _contents[SignalId.IdM2_StdDev.ordinal()][1] = "StdDev of Weight";
        _contents[SignalId.IdM2_TPCB1.ordinal()][1] = "Cmeasure T1";
        _contents[SignalId.IdM2_TPCB2.ordinal()][1] = "Cmeasure T2";
        _contents[SignalId.IdM2_Tec1.ordinal()][1] = "Cmeasure Current TEC1";
        _contents[SignalId.IdM2_Tec2.ordinal()][1] = "Cmeasure Current TEC2";
        _contents[SignalId.IdM2_Current.ordinal()][1] = "Weight signal RAW";
        
        _contents[SignalId.IdM4_SetW.ordinal()][1] = "Balance Heater Power Out";
        _contents[SignalId.IdM4_GetU.ordinal()][1] = "Voltage CPS BalanceT";
        _contents[SignalId.IdM4_GetI.ordinal()][1] = "Current CPS BalanceT";
        _contents[SignalId.IdM4_GetT.ordinal()][1] = "Temperature Balance";
        
        _contents[SignalId.IdM6_SetW.ordinal()][1] = "Curie Coil Power Out";
        _contents[SignalId.IdM6_GetU.ordinal()][1] = "Curie Coil Voltage";
        _contents[SignalId.IdM6_GetI.ordinal()][1] = "Curie Coil Current";
        _contents[SignalId.IdM6_GetT.ordinal()][1] = "Not used - do not display";
        
        _contents[SignalId.IdM8_Spos.ordinal()][1] = "Position Levitation Setpoint";
        _contents[SignalId.IdM8_Vlpo.ordinal()][1] = "Position Levitation Signal";
        
        // IdMA_T1 is written again with the same text it received above.
        _contents[SignalId.IdMA_T1.ordinal()][1] = "Temperature";
        _contents[SignalId.IdMA_T1Raw.ordinal()][1] = "Temperature T1 RAW";
        _contents[SignalId.IdMA_T2.ordinal()][1] = "Temperature T2 RAW";
        _contents[SignalId.IdMA_T3.ordinal()][1] = "Temperature T3 Flange";
        _contents[SignalId.IdMA_T4.ordinal()][1] = "Temperature T4 Cooling System";
        
        _contents[SignalId.IdMA_MFC1.ordinal()][1] = "MFC1 Flow";
        _contents[SignalId.IdMA_MFC2.ordinal()][1] = "MFC2 Flow";
        _contents[SignalId.IdMA_MFC3.ordinal()][1] = "MFC3 Flow";
        _contents[SignalId.IdMA_MFC4.ordinal()][1] = "MFC4 Flow";

        _contents[SignalId.IdMA_MFC1Out.ordinal()][1] = "MFC1 Power Out";
        _contents[SignalId.IdMA_MFC2Out.ordinal()][1] = "MFC2 Power Out";
        _contents[SignalId.IdMA_MFC3Out.ordinal()][1] = "MFC3 Power Out";
        _contents[SignalId.IdMA_MFC4Out.ordinal()][1] = "MFC4 Power Out";

        _contents[SignalId.IdMA_HeaterOut.ordinal()][1] = "FCM Heater Setpoint";
        _contents[SignalId.IdMA_HeaterWOut.ordinal()][1] = "FCM Heater Power Out";
        _contents[SignalId.IdMA_HeaterAOut.ordinal()][1] = "FCM Heater Current";
        _contents[SignalId.IdMA_HeaterVOut.ordinal()][1] = "FCM Heater Voltage";

        _contents[SignalId.IdMA_V1.ordinal()][1] = "Valve State V1";
        _contents[SignalId.IdMA_V2.ordinal()][1] = "Valve State V2";
        _contents[SignalId.IdMA_V3.ordinal()][1] = "Valve State V3";
        _contents[SignalId.IdMA_V4.ordinal()][1] = "Valve State V4";
        _contents[SignalId.IdMA_V5.ordinal()][1] = "Valve State V5";
        _contents[SignalId.IdMA_V6.ordinal()][1] = "Valve State V6";
        _contents[SignalId.IdMA_V7.ordinal()][1] = "Valve State V7";
        _contents[SignalId.IdMA_V8.ordinal()][1] = "Valve State V8";
        _contents[SignalId.IdMA_V9.ordinal()][1] = "Valve State V9";
        _contents[SignalId.IdMA_V10.ordinal()][1] = "Valve State V10";

        _contents[SignalId.IdMA_T1StdDev.ordinal()][1] = "StdDev of Temperature Sample";
        _contents[SignalId.IdMA_T1StdSetPoint.ordinal()][1] = "StdDev of Setpoint Temperature Sample";
        _contents[SignalId.IdMA_P5StdDev.ordinal()][1] = "StdDev of pressure";
        _contents[SignalId.IdMA_P5StdSetPoint.ordinal()][1] = "StdDev of Setpoint pressure";

        _contents[SignalId.IdTaredWeight_mg.ordinal()][1] = "Tare";
        _contents[SignalId.IdRealTimeWeight_mg.ordinal()][1] = "Weight";

        _contents[SignalId.IdCommonTime.ordinal()][1] = "Time";
    }
    
    /**
     * ListResourceBundle calls this to build its key lookup; returning the static array means
     * every instance shares the same rows, with enum names as keys.
     */
    @Override
    protected Object[][] getContents() {
        return _contents;
    }
    
    /**
     * Every constant is a key in _units, so a non-null sid returns its unit string, e.g. IdMA_P1
     * gives "bar". HashMap accepts a null key, so a null sid returns null without reaching the
     * catch.
     */
    public static String unitsFor(SignalId sid)
    {
        try {
            return _units.get(sid);
        } catch (Exception e) {
            return "<units>";
        }
    }
    
    /**
     * Builds a String.format pattern from the decimal count stored for the unit text. Trace: "bar"
     * gives 4, so "%% .%df" becomes "% .4f", which formats 1.23456 as " 1.2346".
     */
    public static String valueFormatFor(String units)
    {
        // Used when units is not a key: get returns null, unboxing that into int throws
        // NullPointerException, and the empty catch leaves 2. Both "<units>" and null end here,
        // giving "% .2f".
        int decimals = 2;
        try {
            decimals = _unitsDecimals.get(units);
        } catch (Exception e) {
        }
        // space flag leaves room for the sign of positive values
        return String.format("%% .%df", decimals);
    }
    
    /**
     * The list is shared static state filled once at class load; its order is the add order in the
     * initializer.
     */
    public static ArrayList<SignalId> supported()
    {
        return _supported;
    }
    
    /**
     * An index outside 0..55 throws ArrayIndexOutOfBoundsException, which the catch turns into
     * IdLastSignal. Since IdLastSignal is also the constant at index 55, the result alone does not
     * show whether the index was valid.
     */
    public static SignalId signalFor(int index)
    {
        try {
            return SignalId.values()[index];
        } catch (Exception e) {
            return SignalId.IdLastSignal;
        }
    }
    
    /**
     * Column 0 holds sid.name(), so for a valid index this equals signalFor(index).name(). An
     * out-of-range index throws here and falls through to signalFor, which returns IdLastSignal,
     * so the result is "IdLastSignal".
     */
    public static String signalNameFor(int index)
    {
        try {
            // The cast holds because column 0 is only ever set to a String in the initializer
            // loop.
            return (String)_contents[index][0];
        } catch (Exception e) {
            return signalFor(index).toString();
        }
    }
}
