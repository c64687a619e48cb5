/*
 * Configures the touchscreen application for this instrument. It passes the page factory and
 * instrument to the base app, registers the supported signals and supplies the top and bottom
 * panels. Signal names, units and value formats are resolved through BelbeTecSignalResource.
 * Signals are passed around as enum ordinals, so the declaration order of SignalId fixes every
 * number used here.
 */
package BelbeTec;

import FendaDex.MercuryTopPanel;
import FendaDex.FendaDexApp;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class BelbeTecTouchscreenApp extends FendaDexApp {

	public BelbeTecTouchscreenApp() {
                super(new BelbeTecPageFactory(), new BelbeTecInstrument(), "TMA");
	}
	
	@Override
	public void init() {
                super.init();
		// This runs only after super.init() returns, then adds each supported signal's ordinal.
		for (BelbeTecSignalResource.SignalId id : BelbeTecSignalResource.supported()) {
			_supportedSignals.add(id.ordinal());
		}
	}

	@Override
	public JPanel topPanel() {
		// The panel is created on the first call and cached, so later calls return the same
		// instance.
		if(_topPanel==null) {
			_topPanel = new MercuryTopPanel(this);
		}
		return _topPanel;
	}	

	@Override
	public JPanel bottomPanel() {
		if( _bottomPanel==null ) {
			_bottomPanel = new BelbeTecButtonBar(this);
		}
		return _bottomPanel;
	}

	@Override
	public void setDefaultUserSignals() {
		// The base defaults go in first, then six signals are appended in the order shown.
		super.setDefaultUserSignals();
		userSignals().add(BelbeTecSignalResource.SignalId.IdCommonTime.ordinal());
		userSignals().add(BelbeTecSignalResource.SignalId.IdFepCurrentLengthAvg_um.ordinal());
		userSignals().add(BelbeTecSignalResource.SignalId.IdFepInitialLengthAvg_um.ordinal());
		userSignals().add(BelbeTecSignalResource.SignalId.IdFepForceRequested_N.ordinal());
		userSignals().add(BelbeTecSignalResource.SignalId.IdFepSampleTemperature_C.ordinal());

		userSignals().add(BelbeTecSignalResource.SignalId.IdSampleGasFlowRate_mLperMin.ordinal());
	}

	@Override
		public String getLocalizedStringForSignalOrdinal(int signalOrdinal) {
			final Locale currentLocale = locale();

			final String resourceString = "BelbeTec.BelbeTecSignalResource";
			final Object ms[][] = BelbeTecSignalResource._contents;

			try {
				// Any failure falls back to the plain name from signalNameFor, including a missing
				// bundle, a missing key or an ordinal outside _contents. For example, ordinal 3
				// uses the string in row 3, column 0 of _contents as the bundle key.
				final ResourceBundle rb = ResourceBundle.getBundle(resourceString,currentLocale);
				return rb.getString((String)ms[signalOrdinal][0]);
			} catch (Exception e) {
				return BelbeTecSignalResource.signalNameFor(signalOrdinal);
			}
	}

	@Override
		public String valueFormatForUnit(final String unit) {
			return BelbeTecSignalResource.valueFormatFor(unit);
		}

	@Override
		public String unitsForSignalOrdinal(final int signalOrdinal) {
			// Maps the ordinal back to a signal first, then asks for that signal's units.
			return BelbeTecSignalResource.unitsFor(BelbeTecSignalResource.signalFor(signalOrdinal));
		}

        @Override
           public int getDefaultChartXSignalOrdinal() {
              // The default chart plots sample temperature on X against average initial length on
              // Y.
              return BelbeTecSignalResource.SignalId.IdFepSampleTemperature_C.ordinal();
            }
           
        @Override
           public int getDefaultChartYSignalOrdinal() {
              return BelbeTecSignalResource.SignalId.IdFepInitialLengthAvg_um.ordinal();
            }
}
