/*
 * Sets up the app with its page factory, instrument and the "SA" string, plus its top and bottom
 * panels. It adds signals, autosampler calibrations and default user signals on top of the base
 * app. Signal names, units, value formats and default chart axes come from BrineRoSignalResource,
 * keyed by SignalId ordinals.
 */
package BrineRo;

import BrineRo.BrineRoSignalResource.SignalId;

import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryHumidityTopPanel;
import FendaDex.FendaDexApp;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class BrineRoTouchscreenApp extends FendaDexApp {

    public BrineRoTouchscreenApp() {
        super(new BrineRoPageFactory(), new BrineRoInstrument(), "SA");
    }

    @Override
    public boolean supportsAnAutosampler() {
        return true;
    }

    @Override
    public JPanel topPanel() {
        // Created on first request and then cached, so every call returns the same panel.
        if (this._topPanel == null) {
            _topPanel = new MercuryHumidityTopPanel(this);
        }
        return _topPanel;
    }

    @Override
    public JPanel bottomPanel() {
        if (_bottomPanel == null) {
            _bottomPanel = new BrineRoButtonBar(this);
        }
        return _bottomPanel;
    }

    @Override
    public void init() {
        // super.init runs first so the base signal and calibration sets exist before they are
        // extended. Signals are stored by enum ordinal, so reordering SignalId changes the stored
        // ids.
        super.init();
        //Add BrineRo supported signals on top of the base ones.
        for (SignalId supportedSignal : BrineRoSignalResource.supported()) {
            _supportedSignals.add(supportedSignal.ordinal());
        }
        supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.LOADPOSITION);
        supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.UNLOADPOSITION);
        supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.PUNCHLOWERPOSITION);
        supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.PUNCHDRIVEPOSITION);
        supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.HUMIDITYCHAMBERCLOSE);
    }

    @Override
    public void addLicenseSignals(ArrayList<Integer> supportedSignals) {
        // Adds no signals beyond what the base app adds.
        super.addLicenseSignals(supportedSignals);
    }

    @Override
    public void setDefaultUserSignals() {
        super.setDefaultUserSignals();
        // Added after the base defaults, as ordinals in this order.
        userSignals().add(SignalId.IdCommonTime.ordinal());
        userSignals().add(SignalId.IdWeightFilteredTared_mg.ordinal());
        userSignals().add(SignalId.IdWeightChangePercent.ordinal());
        userSignals().add(SignalId.IdWeightPercentDerivative.ordinal());
        userSignals().add(SignalId.IdSaturatorTopTemperatureCalFilt_C.ordinal());
        userSignals().add(SignalId.IdHumiditySetting_PercentRH.ordinal());
    }

    @Override
    public String getLocalizedStringForSignalOrdinal(int signalOrdinal) {
        Locale currentLocale = locale();
        // The bundle is looked up for the current locale on each call. The key is column 0 of the
        // _contents row at this ordinal, so an ordinal outside _contents throws
        // ArrayIndexOutOfBoundsException, and a missing key throws MissingResourceException.
        ResourceBundle rb = ResourceBundle.getBundle("BrineRo.BrineRoSignalResource", currentLocale);
        return rb.getString((String) BrineRoSignalResource._contents[signalOrdinal][0]);
    }

    @Override
    public String unitsForSignalOrdinal(int signalOrdinal) {
        return BrineRoSignalResource.unitsFor(BrineRoSignalResource.signalFor(signalOrdinal));
    }

    @Override
    public int getDefaultChartXSignalOrdinal() {
        // By default the chart plots saturator top temperature against time.
        return SignalId.IdCommonTime.ordinal();
    }

    @Override
    public int getDefaultChartYSignalOrdinal() {
        return SignalId.IdSaturatorTopTemperatureCalFilt_C.ordinal();
    }

    @Override
    public String valueFormatForUnit(String unit) {
        return BrineRoSignalResource.valueFormatFor(unit);
    }

    @Override
    public Properties options() {
        // Returns a new empty Properties on every call.
        Properties options = new Properties();

        return options;
    }

}
