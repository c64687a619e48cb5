package LandeRix;

import LandeRix.LandeRixSignalResource.SignalId;
import FendaDex.MercuryHumidityTopPanel;
import FendaDex.FendaDexApp;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JPanel;

// {** CLASS LandeRixTouchscreenApp ==============
/**
 * application window of the Mercury TMA RH Touchscreen
 * 
 *
 */
public class LandeRixTouchscreenApp extends FendaDexApp {


	// {** constructor ===============
	/**
	 * LandeRixTouchscreenApp constructor
	 * 
	 *
	 */
	public LandeRixTouchscreenApp() {

		// The page factory and instrument fix which pages and device this app drives.
		super(new LandeRixPageFactory(), new LandeRixInstrument(), "TMARH");
		
	}


	// {** init ===============
	/**
	 * 
	 * initialization for LandeRixTouchscreenApp
	 * 
	 *
	 */

	// Overrides
	@Override
	public void init() {

		// call super class init first
		super.init();
	
		// Set supported signals
		for (SignalId supportedSignal : LandeRixSignalResource.supported())
			_supportedSignals.add(supportedSignal.ordinal());

	}


	// {** TOP PANEL & BOTTOM PANEL ===============
	//
	//  Provide the top and bottom panels used in the Mercury touchscreen
	//
	@Override
	public JPanel topPanel() {

		// Created on first request and reused after that, so every call returns the same panel.
		if (_topPanel == null)
			_topPanel = new MercuryHumidityTopPanel(this);

		return _topPanel;
	}


	@Override
	public JPanel bottomPanel() {

		// Created on first request and reused after that, so every call returns the same panel.
		if (_bottomPanel == null)
			_bottomPanel = new LandeRixButtonBar(this);

		return _bottomPanel;
	}

	// {** setDefaultUserSignals  ==============
	/**
	 * override default user signals
	 * 
	 *
	 *
	 */
	@Override
	public void setDefaultUserSignals() {

		// call default to set all the list
		super.setDefaultUserSignals();

		// Appended after the superclass defaults, so these come after any signals it added.
		userSignals().add(SignalId.IdDimensionChange_um.ordinal());
		userSignals().add(SignalId.IdFepCurrentLengthAvg_um.ordinal());
		userSignals().add(SignalId.IdFepInitialLengthAvg_um.ordinal());
		userSignals().add(SignalId.IdFepForceRequested_N.ordinal());
		userSignals().add(SignalId.IdChamberTemperatureAvg_C.ordinal());
		userSignals().add(SignalId.IdChamberHumiditySetPoint_RH.ordinal());

	}


	// {** getLocalizedStringForSignalOrdinal ===============
	/**
	 * getLocalizedStringForSignalOrdinal
	 * 
	 * Override to provide localized signal names
	 *
	 * @param signalOrdinal    SignalId ordinal
	 *
	 * @return localized string
	 */
	@Override
	public String getLocalizedStringForSignalOrdinal(int signalOrdinal) {

		// The locale chooses the bundle variant; a Chinese locale picks the _zh bundle when it
		// exists.
		Locale currentLocale = locale();
		String resourceString = LandeRixSignalResource.class.getCanonicalName();
		Object[][] contents = LandeRixSignalResource._contents;

		try {
			ResourceBundle rb = ResourceBundle.getBundle(resourceString, currentLocale);
			// The key is the enum name held in column 0 of the row for this ordinal.
			return rb.getString((String)contents[signalOrdinal][0]);
		} catch (Exception e) {
			// A missing bundle, a missing key or an out-of-range ordinal all fall back to the
			// plain signal name.
			return LandeRixSignalResource.signalNameFor(signalOrdinal);
		}

	}


	// {** valueFormatForUnit ===============
	/**
	 * valueFormatForUnit
	 * 
	 * Override to provide formats unique to each unit
	 *
	 * @param unit    Unit to get format for
	 *
	 * @return value format for this unit
	 */
	@Override
	public  String valueFormatForUnit(String unit) {
		return LandeRixSignalResource.valueFormatFor(unit);
	}


	// {** unitsForSignalOrdinal ===============
	/**
	 * unitsForSignalOrdinal
	 * 
	 * Override to provide units unique to each signal.
	 *
	 * @param signalOrdinal    SignalId ordinal
	 *
	 * @return unit string for the signal
	 */
	@Override
	public  String unitsForSignalOrdinal(int signalOrdinal) {
		// An out-of-range ordinal becomes IdLastSignal, so the result is that signal's units.
		return LandeRixSignalResource.unitsFor(LandeRixSignalResource.signalFor(signalOrdinal));
	}


	// {** getDefaultChartXSignalOrdinal ===============
	/**
	 * Override to provide xAxis default signal
	 *
	 * @return xAxis default signal
	 */
	@Override
	public int getDefaultChartXSignalOrdinal() {
		// The ordinal gives the chart's default x-axis signal.
		return SignalId.IdChamberTemperatureAvg_C.ordinal();
	}

	// {** getDefaultChartYSignalOrdinal ===============
	/**
	 * Override to provide yAxis default signal
	 *
	 * @return yAxis default signal
	 */
	@Override
	public int getDefaultChartYSignalOrdinal() {
		// The ordinal gives the chart's default y-axis signal.
		return SignalId.IdFepInitialLengthAvg_um.ordinal();
	}
}
