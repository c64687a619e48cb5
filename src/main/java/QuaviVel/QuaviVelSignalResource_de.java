/*
 * Supplies the German display labels for a fixed set of measurement signals as a
 * ListResourceBundle, along with each signal's unit symbol and a printf-style number format for
 * that unit. A static initializer builds every table once, when the class is initialized. It first
 * gives each SignalId a row whose key and label are both the enum name and a placeholder unit. It
 * then replaces the unit and label of most signals. Callers use the enum ordinal as an index into
 * the label table, so the row order must match the enum declaration order.
 */
package QuaviVel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

public class QuaviVelSignalResource_de extends ListResourceBundle {
    
    /**
     * Unit categories. Each is mapped to a display symbol in _unitsDictionary, and the number of
     * decimals is then looked up by that symbol.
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
     * Each ordinal doubles as the row index into _contents and as the index that signalFor
     * accepts. Adding or reordering constants therefore shifts those indices. IdLastSignal is
     * declared last and is what signalFor returns for an index outside the enum.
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
        IdLastSignal,
	};
     
    /**
     * Maps each UnitType to the symbol shown to users. Every constant is assigned in the static
     * block, and none maps to the empty string.
     */
    static final Map<UnitType, String>  _unitsDictionary = new HashMap<UnitType, String>();
    /**
     * Signals offered to callers, in insertion order. It is a subset of SignalId; IdM2_TPCB1, the
     * MFC3/MFC4 entries and V6 to V10, for example, are absent.
     */
    static final ArrayList<SignalId>        _supported = new ArrayList<SignalId>();
    /**
     * Unit symbol per signal. Every constant gets an entry, at least the "<units>" placeholder, so
     * lookups for any non-null SignalId find a value.
     */
    static final Map<SignalId, String>      _units = new HashMap<SignalId, String>();
    /**
     * Keyed by symbol string rather than UnitType. Two unit types that shared one symbol would
     * therefore share one decimal count, with the later put winning.
     */
    static final Map<String, Integer>       _unitsDecimals = new HashMap<String, Integer>();
  
    /**
     * One row per SignalId, sized from values(), so a new constant automatically gets a row.
     * Column 0 is the bundle key and column 1 is the German label.
     */
    static Object[][] _contents = new Object[SignalId.values().length][2];

    static {
        // Rows are filled in values() order, which is declaration order. Row i therefore belongs
        // to the constant with ordinal i, and the later ordinal()-indexed writes depend on that.
        int i = 0;
        for (SignalId signal : SignalId.values()) {
            // The label starts as the enum name. A constant that never receives a German label,
            // such as IdLastSignal, still resolves to its name rather than failing the bundle
            // lookup.
            _contents[i] = new Object[] {signal.name(), signal.name()};
            // Placeholder unit, overwritten below for every signal that has a real unit.
            // IdLastSignal keeps it.
            _units.put(signal, "<units>");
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

        // Decimals per symbol. For example, "°C" gets 3, so valueFormatFor("°C") yields "% .3f".
        // The empty symbol of none gets 0, giving "% .0f" for the valve and position signals.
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

        // These puts replace the placeholder. A signal assigned twice, such as IdMA_T1 here and
        // again further down, simply ends with the later value.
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

        // The MFC output signals and IdMA_HeaterAOut use the power category, whose symbol is "A",
        // so they are formatted with 3 decimals.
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

        // Only these signals are returned by supported(), in exactly this order.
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

        // Only column 1 is overwritten. The key in column 0 stays the enum name, so callers keep
        // looking up by name and receive the German text.
        _contents[SignalId.IdMA_P1.ordinal()][1] = "Druck Gasleitung 1";
        _contents[SignalId.IdMA_P2.ordinal()][1] = "Druck Gasleitung 2";
        _contents[SignalId.IdMA_P3.ordinal()][1] = "Druck Gasleitung 3";
        _contents[SignalId.IdMA_P4.ordinal()][1] = "Druckeingang MFC1";
        _contents[SignalId.IdMA_P5.ordinal()][1] = "Druck";

        _contents[SignalId.IdMA_T1.ordinal()][1] = "Temperatur";
        _contents[SignalId.IdM2_StdDev.ordinal()][1] = "StdAbw der Masse";
        _contents[SignalId.IdM2_TPCB1.ordinal()][1] = "CMeasure T1";
        _contents[SignalId.IdM2_TPCB2.ordinal()][1] = "CMeasure T2";
        _contents[SignalId.IdM2_Tec1.ordinal()][1] = "CMeasure Strom TEC1";
        _contents[SignalId.IdM2_Tec2.ordinal()][1] = "CMeasure Strom TEC2";
        _contents[SignalId.IdM2_Current.ordinal()][1] = "Massensignal ROH";
        _contents[SignalId.IdM4_SetW.ordinal()][1] = "Ausgleich Heizerleistung Aus";
        _contents[SignalId.IdM4_GetU.ordinal()][1] = "Spannung CPS Ausgleichst";
        _contents[SignalId.IdM4_GetI.ordinal()][1] = "Strom CPS Ausgleichst";
        _contents[SignalId.IdM4_GetT.ordinal()][1] = "Temperaturausgleich";
        _contents[SignalId.IdM6_SetW.ordinal()][1] = "Leistung Curie-Spule Aus";
        _contents[SignalId.IdM6_GetU.ordinal()][1] = "Spannung Curie-Spule";
        _contents[SignalId.IdM6_GetI.ordinal()][1] = "Strom Curie-Spule";
        _contents[SignalId.IdM6_GetT.ordinal()][1] = "Nicht verwendet – nicht anzeigen";
        _contents[SignalId.IdM8_Spos.ordinal()][1] = "Position Levitationssollwert";
        _contents[SignalId.IdM8_Vlpo.ordinal()][1] = "Position Levitationssignal";
        _contents[SignalId.IdMA_T1.ordinal()][1] = "Temperatur";
        _contents[SignalId.IdMA_T1Raw.ordinal()][1] = "Temperatur T1 ROH";
        _contents[SignalId.IdMA_T2.ordinal()][1] = "Temperatur T2 ROH";
        _contents[SignalId.IdMA_T3.ordinal()][1] = "Temperatur T3 Flansch";
        _contents[SignalId.IdMA_T4.ordinal()][1] = "Temperatur T4 Kühlsystem";
        _contents[SignalId.IdMA_MFC1.ordinal()][1] = "MFC1 Durchfluss";
        _contents[SignalId.IdMA_MFC2.ordinal()][1] = "MFC2 Durchfluss";
        _contents[SignalId.IdMA_MFC3.ordinal()][1] = "MFC3 Durchfluss";
        _contents[SignalId.IdMA_MFC4.ordinal()][1] = "MFC4 Durchfluss";
        _contents[SignalId.IdMA_MFC1Out.ordinal()][1] = "MFC1 Leistung aus";
        _contents[SignalId.IdMA_MFC2Out.ordinal()][1] = "MFC2 Leistung aus";
        _contents[SignalId.IdMA_MFC3Out.ordinal()][1] = "MFC3 Leistung aus";
        _contents[SignalId.IdMA_MFC4Out.ordinal()][1] = "MFC4 Leistung aus";
        _contents[SignalId.IdMA_HeaterOut.ordinal()][1] = "FCM Heizersollwert";
        _contents[SignalId.IdMA_HeaterWOut.ordinal()][1] = "FCM Heizerleistung Aus";
        _contents[SignalId.IdMA_HeaterAOut.ordinal()][1] = "FCM Heizerstrom";
        _contents[SignalId.IdMA_HeaterVOut.ordinal()][1] = "FCM Heizerspannung";
        _contents[SignalId.IdMA_V1.ordinal()][1] = "Ventilstatus V1";
        _contents[SignalId.IdMA_V2.ordinal()][1] = "Ventilstatus V2";
        _contents[SignalId.IdMA_V3.ordinal()][1] = "Ventilstatus V3";
        _contents[SignalId.IdMA_V4.ordinal()][1] = "Ventilstatus V4";
        _contents[SignalId.IdMA_V5.ordinal()][1] = "Ventilstatus V5";
        _contents[SignalId.IdMA_V6.ordinal()][1] = "Ventilstatus V6";
        _contents[SignalId.IdMA_V7.ordinal()][1] = "Ventilstatus V7";
        _contents[SignalId.IdMA_V8.ordinal()][1] = "Ventilstatus V8";
        _contents[SignalId.IdMA_V9.ordinal()][1] = "Ventilstatus V9";
        _contents[SignalId.IdMA_V10.ordinal()][1] = "Ventilstatus V10";
        _contents[SignalId.IdMA_T1StdDev.ordinal()][1] = "StdAbw der Temperatur Probe";
        _contents[SignalId.IdMA_T1StdSetPoint.ordinal()][1] = "StdAbw der Soll-Temperatur Probe";
        _contents[SignalId.IdMA_P5StdDev.ordinal()][1] = "StdAbw des Drucks";
        _contents[SignalId.IdMA_P5StdSetPoint.ordinal()][1] = "StdDev des Solldrucks";
        _contents[SignalId.IdTaredWeight_mg.ordinal()][1] = "Tarieren";
        _contents[SignalId.IdRealTimeWeight_mg.ordinal()][1] = "Masse";
        _contents[SignalId.IdCommonTime.ordinal()][1] = "Zeit";
    }

    /**
     * ListResourceBundle reads this array to build its key/value lookup. With it,
     * getString("IdMA_P1") returns "Druck Gasleitung 1" and getString("IdLastSignal") returns
     * "IdLastSignal". The shared static array itself is returned.
     */
    @Override
    protected Object[][] getContents() {
        return _contents;
    }

    /**
     * Returns the unit symbol assigned in the static block. A signal with no explicit unit, like
     * IdLastSignal, yields the "<units>" placeholder. The catch returns the same placeholder text
     * if the lookup throws.
     */
    static public String unitsFor(SignalId signal) {
        try {
            return _units.get(signal);
        }
        catch (Exception x) {
            return "<units>";
        }
    }

    /**
     * Builds a format string from the decimals registered for a unit symbol. It expects the
     * symbols produced by unitsFor, not UnitType names.
     */
    static public String valueFormatFor(String units) {
        // Fallback precision for symbols with no entry, such as "<units>" or null. The map then
        // returns null, unboxing it into int throws, and the catch leaves this value in place.
        int decimals = 2;
        try {
            decimals = _unitsDecimals.get(units);
        }
        catch (Exception x) {
            // unknown units keep the default precision
        }

        // The doubled percent sign yields a literal "%", and the space is the flag that reserves a
        // sign column for positive numbers. With 6 decimals for "mg", the result is "% .6f", so
        // 1.5 prints as " 1.500000" and -1.5 as "-1.500000".
        return String.format("%% .%df", decimals);
    }

    /**
     * Callers receive the shared static list itself, not a copy. Adding or removing entries
     * changes what every later caller of supported() sees.
     */
    static public ArrayList<SignalId> supported() {
        return _supported;
    }

    /**
     * Maps an index to the constant with that ordinal. values() returns 56 constants, so 0 gives
     * IdCommonTime and 55 gives IdLastSignal. An index below 0 or above 55 throws
     * ArrayIndexOutOfBoundsException, and the catch turns it into IdLastSignal.
     */
    static public SignalId signalFor(int i) {
        try {
            return  SignalId.values()[i];
        }
        catch (Exception x) {
            return SignalId.IdLastSignal;
        }
    }
    
    /**
     * Returns the bundle key (the enum name) for row i, not the German label. For example, 0 gives
     * "IdCommonTime". An out-of-range index falls back to signalFor, so -1 or 56 yields
     * "IdLastSignal".
     */
    static public String signalNameFor(int i) {
        try {
            return (String) _contents[i][0];
        }
        catch (Exception x) {
            return signalFor(i).toString();
        }
    }
    
    
}
