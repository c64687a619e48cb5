/*
 * Builds a Russian-language resource bundle for a fixed set of measurement signals, plus static
 * lookups for each signal's unit string, a printf pattern for that unit, and the subset of signals
 * marked supported. One static initializer fills all the tables once, in this order: a key/label
 * row per signal, a unit string per unit kind, decimal places per unit string, a unit per signal,
 * the supported list, and then Russian labels that replace the default labels. The bundle keys are
 * the signal enum names, so a lookup by name returns the Russian text. The static helpers read
 * these shared tables, catch exceptions from their lookups and substitute default values.
 */
package QuaviVel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * A ListResourceBundle whose getContents returns the shared static table, so every instance sees
 * the same rows. The _ru suffix is the locale suffix ResourceBundle uses when it resolves a bundle
 * by base name and locale.
 */
public class QuaviVelSignalResource_ru extends ListResourceBundle {
    /**
     * Each kind is mapped to a display string in _unitsDictionary. Power maps to "A" and current
     * maps to "mA", so they stay distinct.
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
     * Ordinal order matters: row i of _contents and index i in signalFor and signalNameFor all
     * refer to the i-th constant. Inserting or reordering constants therefore shifts the integer
     * indices callers pass. IdLastSignal is the fallback for an out-of-range index, and it is the
     * only constant left with neither a Russian label nor a concrete unit.
     */
    public enum SignalId {
        IdCommonTime,
        IdM2_StdDev,
        IdM2_TPCB1, IdM2_TPCB2,
        IdM2_Tec1, IdM2_Tec2,
        IdM2_Current,
        IdM4_SetW, IdM4_GetU, IdM4_GetI, IdM4_GetT,
        IdM6_SetW, IdM6_GetU, IdM6_GetI, IdM6_GetT,
        IdM8_Spos, IdM8_Vlpo,
        IdMA_T1, IdMA_T1Raw, IdMA_T2, IdMA_T3, IdMA_T4, IdMA_MFC1, IdMA_MFC2, IdMA_MFC3, IdMA_MFC4, IdMA_P1, IdMA_P2, IdMA_P3, IdMA_P4, IdMA_P5, IdMA_MFC1Out, IdMA_MFC2Out, IdMA_MFC3Out, IdMA_MFC4Out, IdMA_HeaterOut, IdMA_HeaterWOut, IdMA_HeaterAOut, IdMA_HeaterVOut,
        IdMA_V1, IdMA_V2, IdMA_V3, IdMA_V4, IdMA_V5, IdMA_V6, IdMA_V7, IdMA_V8, IdMA_V9, IdMA_V10,
        IdMA_T1StdDev, IdMA_T1StdSetPoint,
        IdMA_P5StdDev, IdMA_P5StdSetPoint,
        IdTaredWeight_mg, IdRealTimeWeight_mg,
        IdLastSignal
    }

    /**
     * Its values also serve as the keys of _unitsDecimals, so every kind needs a distinct string,
     * or two kinds would share one decimal count.
     */
    static final Map<UnitType, String> _unitsDictionary = new HashMap<UnitType, String>();
    /**
     * Signals flagged as supported, kept in insertion order; it holds 35 of the SignalId
     * constants.
     */
    static final ArrayList<SignalId> _supported = new ArrayList<SignalId>();
    /**
     * Starts as the placeholder "<units>" for every id. It is then overwritten for every id except
     * IdLastSignal.
     */
    static final Map<SignalId, String> _units = new HashMap<SignalId, String>();
    /**
     * Keyed by the unit string, not by UnitType; for example "bar" gives 4, "mA" gives 6 and the
     * empty string gives 0.
     */
    static final Map<String, Integer> _unitsDecimals = new HashMap<String, Integer>();
    /**
     * One {key, label} row per SignalId, indexed by ordinal.
     */
    static Object[][] _contents = new Object[SignalId.values().length][2];

    static {
        // values() is in declaration order, so i equals the ordinal of id. The later writes
        // indexed by ordinal() rely on this to hit the same row.
        int i = 0;
        for (SignalId id : SignalId.values()) {
            _contents[i] = new Object[2];
            // The key and the default label are both the enum name. The label is replaced below
            // for every constant except IdLastSignal, which keeps "IdLastSignal" as its display
            // text.
            _contents[i][0] = id.name();
            _contents[i][1] = id.name();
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
        // These lookups need _unitsDictionary filled first, because the decimals map is keyed by
        // the string it returns rather than by the enum.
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

        // Assigns concrete units. An id not listed here keeps "<units>", which has no decimals
        // entry, so valueFormatFor falls back to 2 places for it.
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

        // The insertion order here is the order callers of supported() see.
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


        // Prepare dictionary
        _contents[SignalId.IdMA_P1.ordinal()][1] = "Давление в линии газа 1";
        // Overwrites the default labels with Russian text by ordinal row. A constant without a
        // line here keeps its enum name as its label.
        _contents[SignalId.IdMA_P2.ordinal()][1] = "Давление в линии газа 2";
        _contents[SignalId.IdMA_P3.ordinal()][1] = "Давление в линии газа 3";
        _contents[SignalId.IdMA_P4.ordinal()][1] = "Впуск под давлением MFC1";
        _contents[SignalId.IdMA_P5.ordinal()][1] = "Давление";
        _contents[SignalId.IdMA_T1.ordinal()][1] = "Температура";
        _contents[SignalId.IdM2_StdDev.ordinal()][1] = "Ст. откл. веса";
        _contents[SignalId.IdM2_TPCB1.ordinal()][1] = "Cmeasure T1";
        _contents[SignalId.IdM2_TPCB2.ordinal()][1] = "Cmeasure T2";
        _contents[SignalId.IdM2_Tec1.ordinal()][1] = "Cmeasure текущий TEC1";
        _contents[SignalId.IdM2_Tec2.ordinal()][1] = "Cmeasure текущий TEC2";
        _contents[SignalId.IdM2_Current.ordinal()][1] = "Сигнал веса необработанный";
        _contents[SignalId.IdM4_SetW.ordinal()][1] = "Выход питания нагревателя весов";
        _contents[SignalId.IdM4_GetU.ordinal()][1] = "Напряжение CPS BalanceT";
        _contents[SignalId.IdM4_GetI.ordinal()][1] = "Ток CPS BalanceT";
        _contents[SignalId.IdM4_GetT.ordinal()][1] = "Температура весов";
        _contents[SignalId.IdM6_SetW.ordinal()][1] = "Выход питания катушки Кюри";
        _contents[SignalId.IdM6_GetU.ordinal()][1] = "Напряжение в катушке Кюри";
        _contents[SignalId.IdM6_GetI.ordinal()][1] = "Ток катушки Кюри";
        _contents[SignalId.IdM6_GetT.ordinal()][1] = "Не используется - не отображать";
        _contents[SignalId.IdM8_Spos.ordinal()][1] = "Установка положения левитации";
        _contents[SignalId.IdM8_Vlpo.ordinal()][1] = "Сигнал положения левитации";
        _contents[SignalId.IdMA_T1.ordinal()][1] = "Температура";
        _contents[SignalId.IdMA_T1Raw.ordinal()][1] = "Измеренная температура T1";
        _contents[SignalId.IdMA_T2.ordinal()][1] = "Измеренная температура T2";
        _contents[SignalId.IdMA_T3.ordinal()][1] = "Температура T3 фланца";
        _contents[SignalId.IdMA_T4.ordinal()][1] = "Температура T4 в системе охлаждения";
        _contents[SignalId.IdMA_MFC1.ordinal()][1] = "Поток MFC1";
        _contents[SignalId.IdMA_MFC2.ordinal()][1] = "Поток MFC2";
        _contents[SignalId.IdMA_MFC3.ordinal()][1] = "Поток MFC3";
        _contents[SignalId.IdMA_MFC4.ordinal()][1] = "Поток MFC4";
        _contents[SignalId.IdMA_MFC1Out.ordinal()][1] = "Выход питания MFC1";
        _contents[SignalId.IdMA_MFC2Out.ordinal()][1] = "Выход питания MFC2";
        _contents[SignalId.IdMA_MFC3Out.ordinal()][1] = "Выход питания MFC3";
        _contents[SignalId.IdMA_MFC4Out.ordinal()][1] = "Выход питания MFC4";
        _contents[SignalId.IdMA_HeaterOut.ordinal()][1] = "Настройка нагревателя FCM";
        _contents[SignalId.IdMA_HeaterWOut.ordinal()][1] = "Выход питания нагревателя FCM";
        _contents[SignalId.IdMA_HeaterAOut.ordinal()][1] = "Ток нагревателя FCM";
        _contents[SignalId.IdMA_HeaterVOut.ordinal()][1] = "Напряжение нагревателя FCM";
        _contents[SignalId.IdMA_V1.ordinal()][1] = "Состояние вентиля V1";
        _contents[SignalId.IdMA_V2.ordinal()][1] = "Состояние вентиля V2";
        _contents[SignalId.IdMA_V3.ordinal()][1] = "Состояние вентиля V3";
        _contents[SignalId.IdMA_V4.ordinal()][1] = "Состояние вентиля V4";
        _contents[SignalId.IdMA_V5.ordinal()][1] = "Состояние вентиля V5";
        _contents[SignalId.IdMA_V6.ordinal()][1] = "Состояние вентиля V6";
        _contents[SignalId.IdMA_V7.ordinal()][1] = "Состояние вентиля V7";
        _contents[SignalId.IdMA_V8.ordinal()][1] = "Состояние вентиля V8";
        _contents[SignalId.IdMA_V9.ordinal()][1] = "Состояние вентиля V9";
        _contents[SignalId.IdMA_V10.ordinal()][1] = "Состояние вентиля V10";
        _contents[SignalId.IdMA_T1StdDev.ordinal()][1] = "Ст. откл. температуры образца";
        _contents[SignalId.IdMA_T1StdSetPoint.ordinal()][1] = "Ст. откл. заданной температуры образца";
        _contents[SignalId.IdMA_P5StdDev.ordinal()][1] = "Ст. откл. давления";
        _contents[SignalId.IdMA_P5StdSetPoint.ordinal()][1] = "Ст. откл. заданного давления";
        _contents[SignalId.IdTaredWeight_mg.ordinal()][1] = "Тарировать";
        _contents[SignalId.IdRealTimeWeight_mg.ordinal()][1] = "Вес";
        _contents[SignalId.IdCommonTime.ordinal()][1] = "Время";
    }

    /**
     * Returns the shared table. The keys are enum names, so getString("IdMA_P5") yields the
     * pressure label "Давление", and a key that matches no row throws MissingResourceException as
     * usual for ResourceBundle.
     */
    @Override
    protected Object[][] getContents() {
        return _contents;
    }

    /**
     * Reads the unit string for a signal; for example IdMA_P5 gives "bar" and IdLastSignal gives
     * "<units>". HashMap accepts a null key, so a null id returns null here rather than reaching
     * the catch.
     */
    public static String unitsFor(SignalId id)
    {
        String unit;
        try {
            unit = _units.get(id);
        } catch (Exception e) {
            unit = "<units>";
        }
        return unit;
    }

    /**
     * Builds a printf pattern from the unit's decimal count. "%%" emits a literal percent sign, so
     * for "bar" (4 places) the result is "% .4f". The space flag prints positive values with a
     * leading space so they line up with negatives, e.g. 1.5 formats as " 1.5000". For an unknown
     * or null unit, get returns null and unboxing it to int throws. The catch then uses 2 places,
     * giving "% .2f".
     */
    public static String valueFormatFor(String units)
    {
        int vd;
        try {
            vd = _unitsDecimals.get(units);
        } catch (Exception e) {
            vd = 2;
        }
        return String.format("%% .%df", vd);
    }

    /**
     * Returns the shared list itself, so any change a caller makes is seen by every other caller.
     */
    public static ArrayList<SignalId> supported()
    {
        return _supported;
    }

    /**
     * Maps an ordinal to its constant. An index below 0 or at or above values().length throws, and
     * the catch returns IdLastSignal instead; for example -1 gives IdLastSignal.
     */
    public static SignalId signalFor(int idIndex)
    {
        SignalId signal;
        try {
            signal = SignalId.values()[idIndex];
        }
        catch (Exception e) {
            signal = SignalId.IdLastSignal;
        }
        return signal;
    }

    /**
     * Returns the bundle key, which is the enum name, stored in that row; for example 0 gives
     * "IdCommonTime". An out-of-range index fails the array access, signalFor then falls back to
     * IdLastSignal, and the result is "IdLastSignal".
     */
    public static String signalNameFor(int idIndex)
    {
        String signalName;
        try {
            signalName = (String)_contents[idIndex][0];
        }
        catch (Exception e) {
            signalName = signalFor(idIndex).toString();
        }
        return signalName;
    }
}
