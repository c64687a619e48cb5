/*
 * Sets up the touchscreen application by passing a page factory, an instrument and a name string
 * to the base app. It creates the top and bottom panels on first request and fills the supported
 * and default user signal lists. Signal names, units and formats come from QuaviVelSignalResource,
 * with names localized through a resource bundle when possible.
 */
package QuaviVel;

import FendaDex.MercuryGlobalSettings;
import FendaDex.FendaDexApp;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Application context of a touchscreen controller.
 *
 */
public class QuaviVelTouchscreenApp extends FendaDexApp {

	/**
	 * Construct an application object.
	 */
	public QuaviVelTouchscreenApp() {
		super(new QuaviVelPageFactory(), new QuaviVelInstrument(), "NANO");
	}

	@Override
	public JPanel topPanel() {
		// Created once on first call; every later call returns the same panel.
		if(_topPanel == null) {
			_topPanel = new QuaviVelTopPanel(this);
		}
		return _topPanel;
	}

	@Override
	public JPanel bottomPanel() {
		if(_bottomPanel == null) {
			_bottomPanel = new QuaviVelButtonBar(this);
		}
		return _bottomPanel;
	}

	@Override
	public void init() {
		super.init();

		// Signals are stored by enum ordinal, the same number the lookup methods below take.
		for(QuaviVelSignalResource.SignalId supportedSignal : QuaviVelSignalResource.supported()) {
			_supportedSignals.add(supportedSignal.ordinal());
		}
		// This model adds two more flow controllers and five more valves to the base set.
		if(instrument().app().isHPTGA750()) {
			_supportedSignals.add(QuaviVelSignalResource.SignalId.IdMA_MFC3.ordinal());
			_supportedSignals.add(QuaviVelSignalResource.SignalId.IdMA_MFC4.ordinal());
			_supportedSignals.add(QuaviVelSignalResource.SignalId.IdMA_V6.ordinal());
			_supportedSignals.add(QuaviVelSignalResource.SignalId.IdMA_V7.ordinal());
			_supportedSignals.add(QuaviVelSignalResource.SignalId.IdMA_V8.ordinal());
			_supportedSignals.add(QuaviVelSignalResource.SignalId.IdMA_V9.ordinal());
			_supportedSignals.add(QuaviVelSignalResource.SignalId.IdMA_V10.ordinal());
			// Overwrites column 1 of the shared static table for P4, so the new label holds for
			// every later reader in the process; localized lookup below keys on column 0 instead.
			QuaviVelSignalResource._contents[QuaviVelSignalResource.SignalId.IdMA_P4.ordinal()][1] = MercuryGlobalSettings.settings().getLocalizedStringForKey("Pressure Gasline 4");
		}
	}

	@Override
	public void setDefaultUserSignals() {
		super.setDefaultUserSignals();
		// Appended after the base defaults, in this order.
		userSignals().add(QuaviVelSignalResource.SignalId.IdRealTimeWeight_mg.ordinal());
		userSignals().add(QuaviVelSignalResource.SignalId.IdMA_T1.ordinal());
		userSignals().add(QuaviVelSignalResource.SignalId.IdMA_P5.ordinal());
		userSignals().add(QuaviVelSignalResource.SignalId.IdMA_P1.ordinal());
		userSignals().add(QuaviVelSignalResource.SignalId.IdMA_P2.ordinal());
		userSignals().add(QuaviVelSignalResource.SignalId.IdMA_P3.ordinal());
		userSignals().add(QuaviVelSignalResource.SignalId.IdMA_P4.ordinal());
	}
	
	@Override
	public String getLocalizedStringForSignalOrdinal(int signalOrdinal) {
		Locale currentLocale = locale();
		try {
			// The bundle is looked up on every call for the current locale; any exception,
			// including a missing bundle or key or an out-of-range ordinal, falls back to
			// signalNameFor.
			ResourceBundle rb = ResourceBundle.getBundle("QuaviVel.QuaviVelSignalResource",currentLocale);
			return rb.getString((String) QuaviVelSignalResource._contents[signalOrdinal][0]);
		} catch(Exception e) {
			return QuaviVelSignalResource.signalNameFor(signalOrdinal);
		}
	}

	@Override
	public String unitsForSignalOrdinal(int signalOrdinal) {
		// The ordinal is first mapped back to its enum constant, then to units.
		return QuaviVelSignalResource.unitsFor(QuaviVelSignalResource.signalFor(signalOrdinal));
	}

	@Override
	public String valueFormatForUnit(String unit) {
		return QuaviVelSignalResource.valueFormatFor(unit);
	}

	@Override
	public int getDefaultChartXSignalOrdinal() {
		return QuaviVelSignalResource.SignalId.IdM2_Current.ordinal();
	}
	
	/**
	 * Both chart axes default to the same signal, IdM2_Current.
	 */
	@Override
	public int getDefaultChartYSignalOrdinal() {
		return QuaviVelSignalResource.SignalId.IdM2_Current.ordinal();
	}
	
}
