/*
 * Supplies Japanese display labels, unit symbols and number formats for a fixed set of measured
 * signals, as a ListResourceBundle. A single static initializer fills four shared static tables:
 * one row per SignalId in _contents, a unit symbol per signal, a decimal count per unit symbol,
 * and an ordered list of supported signals. Lookups chain through these tables: unitsFor gives a
 * signal's symbol, and valueFormatFor turns that symbol into a String.format pattern. Index-based
 * lookups fall back to IdLastSignal when the index is out of range.
 */
package QuaviVel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * Bundle keys are the SignalId constant names, so getString(signal.name()) on this bundle yields
 * the label; the _ja suffix follows the ResourceBundle naming convention for Japanese-locale
 * lookup.
 */
public class QuaviVelSignalResource_ja extends ListResourceBundle {
	//=====================================================================
	// Units and formatting
	//=====================================================================
	public static enum UnitType {
		/**
		 * Each constant selects one symbol in _unitsDictionary; none maps to the empty string and
		 * is used for IdMA_V1 to IdMA_V10 and the two M8 signals.
		 */
		degrees, current, voltage, pressure, power, watts, flow, seconds, weight, none
	};

	/**
	 * Ordinals double as row indices into _contents, and signalFor maps an index back through
	 * values(). IdLastSignal is the only constant given no specific unit and no translated label,
	 * so it keeps the "<units>" placeholder and its own name as label.
	 */
	public static enum SignalId {
		/** element 0 */
		IdCommonTime,
		// M2 signals
		/** element 1 */
		IdM2_StdDev,
		/** element 2 */
		IdM2_TPCB1, // Cmeasure temperature of PCB
		/** element 3 */
		IdM2_TPCB2,
		/** element 4 */
		IdM2_Tec1,
		/** element 5 */
		IdM2_Tec2,
		/** element 6 */
		IdM2_Current,

		// M4 signals
		/** element 7 */
		IdM4_SetW,
		/** element 8 */
		IdM4_GetU,
		/** element 9 */
		IdM4_GetI,
		/** element 10 */
		IdM4_GetT,
		/** element 11 */
		// M6 signals
		IdM6_SetW,
		/** element 12 */
		IdM6_GetU,
		/** element 13 */
		IdM6_GetI,
		/** element 14 */
		IdM6_GetT,

		// M8 signals
		/** element 15 */
		IdM8_Spos,
		/** element 16 */
		IdM8_Vlpo,
		/** element 17 */
		IdMA_T1,
		/** element 18 */
		IdMA_T1Raw,
		/** element 19 */
		IdMA_T2,
		/** element 20 */
		IdMA_T3,
		/** element 21 */
		IdMA_T4,
		/** element 22 */
		IdMA_MFC1,
		/** element 23 */
		IdMA_MFC2,
		/** element 24 */
		IdMA_MFC3,
		/** element 25 */
		IdMA_MFC4,
		/** element 26 */
		IdMA_P1,
		/** element 27 */
		IdMA_P2,
		/** element 28 */
		IdMA_P3,
		/** element 29 */
		IdMA_P4,
		/** element 30 */
		IdMA_P5,
		/** element 31 */
		IdMA_MFC1Out,
		/** element 32 */
		IdMA_MFC2Out,
		/** element 33 */
		IdMA_MFC3Out,
		/** element 34 */
		IdMA_MFC4Out,
		/** element 35 */
		IdMA_HeaterOut,
		/** element 36 */
		IdMA_HeaterWOut,
		/** element 37 */
		IdMA_HeaterAOut,
		/** element 38 */
		IdMA_HeaterVOut,
		/** element 39 */
		IdMA_V1,
		/** element 40 */
		IdMA_V2,
		/** element 41 */
		IdMA_V3,
		/** element 42 */
		IdMA_V4,
		/** element 43 */
		IdMA_V5,
		/** element 44 */
		IdMA_V6,
		/** element 45 */
		IdMA_V7,
		/** element 46 */
		IdMA_V8,
		/** element 47 */
		IdMA_V9,
		/** element 48 */
		IdMA_V10,
		/** element 49 */
		IdMA_T1StdDev,// temp std dev
		/** element 50 */
		IdMA_T1StdSetPoint,
		/** element 51 */
		IdMA_P5StdDev,
		/** element 52 */
		IdMA_P5StdSetPoint,
		/** element 53 */
		IdTaredWeight_mg,// for weight taring display
		/** element 54 */
		IdRealTimeWeight_mg,// for weight taring real-time display
		/** element 55 */
		IdLastSignal,
	}

	/**
	 * Maps each UnitType to its display symbol; the symbol string, not the enum, is what _units
	 * stores and _unitsDecimals uses as key.
	 */
	final static Map<UnitType, String> _unitsDictionary = new HashMap<UnitType, String>();
	/**
	 * Holds 35 signals in insertion order, which differs from enum order.
	 */
	final static ArrayList<SignalId> _supported = new ArrayList<SignalId>();
	/**
	 * Seeded with "<units>" for every constant before the specific assignments overwrite all but
	 * IdLastSignal.
	 */
	final static Map<SignalId, String> _units = new HashMap<SignalId, String>();
	/**
	 * Keyed by symbol string, so two UnitTypes sharing a symbol would share one decimal count; the
	 * ten symbols registered here are all distinct.
	 */
	final static Map<String, Integer> _unitsDecimals = new HashMap<String, Integer>();

	//=====================================================================
	// Resources
	//=====================================================================

	@Override
	protected Object[][] getContents() {
		// Returns the shared array itself; ListResourceBundle builds its key lookup from these key
		// and label rows.
		return _contents;
	}

	/**
	 * Must stay declared above the static block, since static initializers run in textual order
	 * and the block writes into this array. Its length equals the number of constants, so row i
	 * belongs to the constant with ordinal i.
	 */
	static Object[][] _contents = new Object[SignalId.values().length][2];

	static {
		// Rows are filled in values() order, which is ordinal order, so
		// _contents[signal.ordinal()] later addresses this same row. Both columns start as the
		// constant name.
		int i = 0;
		for(SignalId signal : SignalId.values()) {
			_contents[i] = new Object[2];
			_contents[i][0] = signal.name();
			_contents[i][1] = signal.name();
			_units.put(signal,"<units>");
			i++;
		}

		// Unit symbols and their display decimals
		_unitsDictionary.put(UnitType.degrees,"\u00b0C");
		_unitsDictionary.put(UnitType.current,"mA");
		_unitsDictionary.put(UnitType.voltage,"V");
		_unitsDictionary.put(UnitType.pressure,"bar");
		_unitsDictionary.put(UnitType.power,"A");
		_unitsDictionary.put(UnitType.watts,"W");
		_unitsDictionary.put(UnitType.flow,"mL/min");
		_unitsDictionary.put(UnitType.seconds,"sec");
		_unitsDictionary.put(UnitType.weight,"mg");
		_unitsDictionary.put(UnitType.none,"");
		// Decimals must be registered after the symbols, because each key is read back from
		// _unitsDictionary; for example pressure yields "bar" and then 4 decimals.
		_unitsDecimals.put(_unitsDictionary.get(UnitType.degrees),3);
		_unitsDecimals.put(_unitsDictionary.get(UnitType.current),6);
		_unitsDecimals.put(_unitsDictionary.get(UnitType.voltage),3);
		_unitsDecimals.put(_unitsDictionary.get(UnitType.pressure),4);
		_unitsDecimals.put(_unitsDictionary.get(UnitType.power),3);
		_unitsDecimals.put(_unitsDictionary.get(UnitType.watts),1);
		_unitsDecimals.put(_unitsDictionary.get(UnitType.flow),2);
		_unitsDecimals.put(_unitsDictionary.get(UnitType.seconds),2);
		_unitsDecimals.put(_unitsDictionary.get(UnitType.weight),6);
		_unitsDecimals.put(_unitsDictionary.get(UnitType.none),0);

		// Units per signal
		_units.put(SignalId.IdMA_P1, _unitsDictionary.get(UnitType.pressure));
		_units.put(SignalId.IdMA_P2, _unitsDictionary.get(UnitType.pressure));
		_units.put(SignalId.IdMA_P3, _unitsDictionary.get(UnitType.pressure));
		_units.put(SignalId.IdMA_P4, _unitsDictionary.get(UnitType.pressure));
		_units.put(SignalId.IdMA_P5, _unitsDictionary.get(UnitType.pressure));
		_units.put(SignalId.IdMA_T1, _unitsDictionary.get(UnitType.degrees));

		// Shared with M2
		_units.put(SignalId.IdM2_StdDev,_unitsDictionary.get(UnitType.current));
		_units.put(SignalId.IdM2_TPCB1,_unitsDictionary.get(UnitType.degrees));
		_units.put(SignalId.IdM2_TPCB2,_unitsDictionary.get(UnitType.degrees));
		_units.put(SignalId.IdM2_Tec1,_unitsDictionary.get(UnitType.current));
		_units.put(SignalId.IdM2_Tec2,_unitsDictionary.get(UnitType.current));
		_units.put(SignalId.IdM2_Current,_unitsDictionary.get(UnitType.current));

		// Shared with M4
		_units.put(SignalId.IdM4_SetW,_unitsDictionary.get(UnitType.watts));
		_units.put(SignalId.IdM4_GetU,_unitsDictionary.get(UnitType.voltage));
		_units.put(SignalId.IdM4_GetI,_unitsDictionary.get(UnitType.current));
		_units.put(SignalId.IdM4_GetT,_unitsDictionary.get(UnitType.degrees));

		// Shared with M6
		_units.put(SignalId.IdM6_SetW, _unitsDictionary.get(UnitType.watts));
		_units.put(SignalId.IdM6_GetU, _unitsDictionary.get(UnitType.voltage));
		_units.put(SignalId.IdM6_GetI, _unitsDictionary.get(UnitType.current));
		_units.put(SignalId.IdM6_GetT, _unitsDictionary.get(UnitType.degrees));

		// Shared with M8
		_units.put(SignalId.IdM8_Spos, _unitsDictionary.get(UnitType.none));
		_units.put(SignalId.IdM8_Vlpo, _unitsDictionary.get(UnitType.none));

		_units.put(SignalId.IdMA_T1,_unitsDictionary.get(UnitType.degrees)); 
		_units.put(SignalId.IdMA_T1Raw,_unitsDictionary.get(UnitType.degrees));
		_units.put(SignalId.IdMA_T2,_unitsDictionary.get(UnitType.degrees));
		_units.put(SignalId.IdMA_T3,_unitsDictionary.get(UnitType.degrees));
		_units.put(SignalId.IdMA_T4,_unitsDictionary.get(UnitType.degrees));
		_units.put(SignalId.IdMA_MFC1,_unitsDictionary.get(UnitType.flow));
		_units.put(SignalId.IdMA_MFC2,_unitsDictionary.get(UnitType.flow));
		_units.put(SignalId.IdMA_MFC3,_unitsDictionary.get(UnitType.flow));
		_units.put(SignalId.IdMA_MFC4,_unitsDictionary.get(UnitType.flow));
		// The power type has the symbol "A" with 3 decimals, distinct from current ("mA", 6
		// decimals), so these outputs format with "% .3f".
		_units.put(SignalId.IdMA_MFC1Out,_unitsDictionary.get(UnitType.power));
		_units.put(SignalId.IdMA_MFC2Out,_unitsDictionary.get(UnitType.power));
		_units.put(SignalId.IdMA_MFC3Out,_unitsDictionary.get(UnitType.power));
		_units.put(SignalId.IdMA_MFC4Out,_unitsDictionary.get(UnitType.power));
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
		// Time uses "sec", which formats with 2 decimals.
		_units.put(SignalId.IdCommonTime, _unitsDictionary.get(UnitType.seconds));
		_units.put(SignalId.IdMA_T1StdDev,_unitsDictionary.get(UnitType.degrees));
		_units.put(SignalId.IdMA_T1StdSetPoint,_unitsDictionary.get(UnitType.degrees));
		_units.put(SignalId.IdMA_P5StdDev, _unitsDictionary.get(UnitType.pressure));
		_units.put(SignalId.IdMA_P5StdSetPoint, _unitsDictionary.get(UnitType.pressure));
		_units.put(SignalId.IdTaredWeight_mg, _unitsDictionary.get(UnitType.weight)); // for weight in tared mode
		_units.put(SignalId.IdRealTimeWeight_mg, _unitsDictionary.get(UnitType.weight)); // for weight in real time display

		// Only these signals are listed as supported; M2_TPCB1, M2_TPCB2, M2_Tec1, M2_Tec2,
		// M2_Current, M4_SetW, M4_GetU, M4_GetI, M6_GetT, MFC3, MFC4, the four MFC outputs, V6 to
		// V10 and IdLastSignal have rows and units but are left out, 21 in all.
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

		// Translate into Japanese
		_contents[SignalId.IdMA_P1.ordinal()][1] = "圧力ガスライン1";
		_contents[SignalId.IdMA_P2.ordinal()][1] = "圧力ガスライン2";
		_contents[SignalId.IdMA_P3.ordinal()][1] = "圧力ガスライン3";
		_contents[SignalId.IdMA_P4.ordinal()][1] = "圧力入力MFC 1";
		_contents[SignalId.IdMA_P5.ordinal()][1] = "圧力";
		_contents[SignalId.IdMA_T1.ordinal()][1] = "温度";
		// Shared with M2
		_contents[SignalId.IdM2_StdDev.ordinal()][1] = "重量の標準偏差";
		_contents[SignalId.IdM2_TPCB1.ordinal()][1] = "Cmeasure T1";
		_contents[SignalId.IdM2_TPCB2.ordinal()][1] = "Cmeasure T2";
		_contents[SignalId.IdM2_Tec1.ordinal()][1] = "Cmeasure電流TEC1";
		_contents[SignalId.IdM2_Tec2.ordinal()][1] = "Cmeasure電流TEC2";
		_contents[SignalId.IdM2_Current.ordinal()][1] = "重量シグナルRAW";

		// Shared with M4
		_contents[SignalId.IdM4_SetW.ordinal()][1] = "バランスヒーター出力電力";
		_contents[SignalId.IdM4_GetU.ordinal()][1] = "電圧CPSバランスT";
		_contents[SignalId.IdM4_GetI.ordinal()][1] = "電流CPSバランスT";
		_contents[SignalId.IdM4_GetT.ordinal()][1] = "温度バランス";

		// Shared with M6
		_contents[SignalId.IdM6_SetW.ordinal()][1] = "キュリーコイル電力出力";
		_contents[SignalId.IdM6_GetU.ordinal()][1] = "キュリーコイル電圧";
		_contents[SignalId.IdM6_GetI.ordinal()][1] = "キュリーコイル電流";
		_contents[SignalId.IdM6_GetT.ordinal()][1] = "未使用 - 非表示";

		// Shared with M8
		_contents[SignalId.IdM8_Spos.ordinal()][1] = "位置浮上セットポイント";
		_contents[SignalId.IdM8_Vlpo.ordinal()][1] = "位置浮上シグナル"; 

		_contents[SignalId.IdMA_T1.ordinal()][1] = "温度"; 
		_contents[SignalId.IdMA_T1Raw.ordinal()][1] = "温度T1 RAW"; 
		_contents[SignalId.IdMA_T2.ordinal()][1] = "温度T2 RAW";
		_contents[SignalId.IdMA_T3.ordinal()][1] = "温度T3フランジ";
		_contents[SignalId.IdMA_T4.ordinal()][1] = "温度T4冷却システム";
		_contents[SignalId.IdMA_MFC1.ordinal()][1] = "MFC1フロー";
		_contents[SignalId.IdMA_MFC2.ordinal()][1] = "MFC2フロー";
		_contents[SignalId.IdMA_MFC3.ordinal()][1] = "MFC3フロー";
		_contents[SignalId.IdMA_MFC4.ordinal()][1] = "MFC4フロー"; 
		_contents[SignalId.IdMA_MFC1Out.ordinal()][1] = "MFC1電力出力"; 
		_contents[SignalId.IdMA_MFC2Out.ordinal()][1] = "MFC2電力出力"; 
		_contents[SignalId.IdMA_MFC3Out.ordinal()][1] = "MFC3電力出力"; 
		_contents[SignalId.IdMA_MFC4Out.ordinal()][1] = "MFC4電力出力"; 
		_contents[SignalId.IdMA_HeaterOut.ordinal()][1] = "FCMヒーターセットポイント"; 
		_contents[SignalId.IdMA_HeaterWOut.ordinal()][1] = "FCMヒーター電力出力";
		_contents[SignalId.IdMA_HeaterAOut.ordinal()][1] = "FCMヒーター電流"; 
		_contents[SignalId.IdMA_HeaterVOut.ordinal()][1] = "FCMヒーター電圧";
		_contents[SignalId.IdMA_V1.ordinal()][1] = "バルブ状態V1";
		_contents[SignalId.IdMA_V2.ordinal()][1] = "バルブ状態V2";
		_contents[SignalId.IdMA_V3.ordinal()][1] = "バルブ状態V3";
		_contents[SignalId.IdMA_V4.ordinal()][1] = "バルブ状態V4";
		_contents[SignalId.IdMA_V5.ordinal()][1] = "バルブ状態V5";
		_contents[SignalId.IdMA_V6.ordinal()][1] = "バルブ状態V6";
		_contents[SignalId.IdMA_V7.ordinal()][1] = "バルブ状態V7";
		_contents[SignalId.IdMA_V8.ordinal()][1] = "バルブ状態V8";
		_contents[SignalId.IdMA_V9.ordinal()][1] = "バルブ状態V9";
		_contents[SignalId.IdMA_V10.ordinal()][1] = "バルブ状態V10";
		_contents[SignalId.IdMA_T1StdDev.ordinal()][1] = "温度サンプルの標準偏差";
		_contents[SignalId.IdMA_T1StdSetPoint.ordinal()][1] = "セットポイント温度サンプルの標準偏差";
		_contents[SignalId.IdMA_P5StdDev.ordinal()][1] = "圧力の標準偏差";
		_contents[SignalId.IdMA_P5StdSetPoint.ordinal()][1] = "セットポイント圧力の標準偏差";
		_contents[SignalId.IdTaredWeight_mg.ordinal()][1] = "テア"; // for display weight in tared mode
		_contents[SignalId.IdRealTimeWeight_mg.ordinal()][1] = "重量"; // for display weight in real time mode
		_contents[SignalId.IdCommonTime.ordinal()][1] = "時間";

	}

	/**
	 * After static init each constant has an entry, so this returns a real symbol for all but
	 * IdLastSignal, which gets the seeded "<units>". HashMap accepts a null key and returns null
	 * for it, so a null signal reaches the caller as null rather than through the catch.
	 */
	public static String unitsFor(SignalId signal) {
		try {
			return  _units.get(signal);
		} catch(Exception e) {
			return "<units>";
		}
	}

	/**
	 * Builds a String.format pattern: "%%" emits a literal percent sign, so "bar" with 4 decimals
	 * gives "% .4f", whose space flag puts a leading space before positive numbers. For an
	 * unregistered symbol such as "<units>" or null, get returns null, unboxing it throws
	 * NullPointerException, and the catch keeps the default of 2, giving "% .2f".
	 */
	public static String valueFormatFor(String unit) {
		int decimal = 2;
		try {
			decimal = _unitsDecimals.get(unit);
		} catch (Exception e) {
		}
		return String.format("%% .%df", decimal);
	}

	/**
	 * Returns the shared static list itself, not a copy, so a caller that changes it changes it
	 * for every later caller.
	 */
	public static ArrayList<SignalId> supported() {
		return _supported;
	}

	/**
	 * Any index outside 0 to 55, including negatives, throws ArrayIndexOutOfBoundsException inside
	 * the try and yields IdLastSignal; index 55 returns IdLastSignal directly.
	 */
	public static SignalId signalFor(int index) {
		try {
			return SignalId.values()[index];
		} catch(Exception e) {
			return SignalId.IdLastSignal;
		}
	}
	/**
	 * _contents has one row per constant, so an in-range index returns the constant name from
	 * column 0, not the Japanese label. An out-of-range index such as 99 or -1 fails here, falls
	 * through to signalFor, and returns "IdLastSignal", since the enum does not override toString.
	 */
	public static String signalNameFor(int index) {
		try {
			return (String) _contents[index][0];
		} catch(Exception e) {
			return signalFor(index).toString();
		}
	}

}
