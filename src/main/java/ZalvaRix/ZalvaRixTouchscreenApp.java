package ZalvaRix;

import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryTopPanel;
import FendaDex.FendaDexApp;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * 
 * Defines ZalvaRix-specific touchscreen behaviour
 *
 */
public class ZalvaRixTouchscreenApp extends FendaDexApp {
  /**
   * 
   * Create a new ZalvaRixTouchscreenApp object.
   * 
   */
  public ZalvaRixTouchscreenApp() {
    super(new ZalvaRixPageFactory(), new ZalvaRixInstrument(), "SDT");
  }

  @Override
  public boolean supportsAnAutosampler() {
    return true;
  }

  /**
   * 
   * Return the top panel, creating a MercuryTopPanel on first use.
   * 
   */
  @Override
  public JPanel topPanel() {
    // Built on the first call and reused afterwards.
    if (_topPanel == null) {
      _topPanel = new MercuryTopPanel(this);
    }
    return _topPanel;
  }

  /**
   * 
   * Return a ZalvaRixButtonBar so we can add SDT-specific behaviour.
   * 
   */
  @Override
  public JPanel bottomPanel() {
    if (_bottomPanel == null) {
      _bottomPanel = new ZalvaRixButtonBar(this);
    }
    return _bottomPanel;
  }

  /**
   * 
   * Add any SDT-specific behaviour to the app initialization routine.
   * 
   */
  @Override
  public void init() {
    // Base initialization runs before the SDT additions below.
    super.init();

    // Hook up update for switch between single and dual sample mode
    instrument().cortex().addObserver(new Observer() {

      @Override
      public void update(Observable o, Object arg) {
        // Assumes every notification is a String. Any other type throws ClassCastException, and a
        // null argument throws NullPointerException at equals.
        String notification = (String) arg;

        if (notification .equals("SampleMode")) {
          setDefaultUserSignals();
        }
      }
    });

    // init supported signals list
    for (ZalvaRixSignalResource.SignalId supportedSignal : ZalvaRixSignalResource.supported()) {
      _supportedSignals.add(supportedSignal.ordinal());
    }

    // set supported autosampler calibration items
    supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.TRAY1);
    supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.SAMPLE);
    supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.REFERENCE);
    supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.PARK);
    supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.GRIPPERCELLOPEN);
    supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.GRIPPERTRAYOPEN);
    supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.GRIPPERCLOSE);
    supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.FURNACECLOSE);
    supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.ALL);
  }

  /**
   * 
   * Add SDT-specific dynamic signals.
   * 
   */
  @Override
  public void addDynamicSignals(ArrayList<Integer> supportedSignals) {
    super.addDynamicSignals(supportedSignals);
    ISDTCortex cortex = (ISDTCortex) instrument().cortex();

    // Any mode other than Single gets the dual set. Single adds 5 ordinals and dual adds 6, both
    // after the ones the base class adds.
    if (cortex.sampleMode() == ZalvaRixCortex.SampleModeEnum.Single) {
      supportedSignals.add(ZalvaRixSignalResource.SignalId.IdBaselineDeltaTAvg_C.ordinal());
      supportedSignals.add(ZalvaRixSignalResource.SignalId.IdSampleDisplayWeight_mg.ordinal());
      supportedSignals.add(ZalvaRixSignalResource.SignalId.IdHeatFlowSampleAvg_WperGram.ordinal());
      supportedSignals.add(ZalvaRixSignalResource.SignalId.IdSampleWeightChangePercent.ordinal());
      supportedSignals.add(ZalvaRixSignalResource.SignalId.IdBaselineDeltaTAvg_uV.ordinal());
    } else {
      supportedSignals.add(ZalvaRixSignalResource.SignalId.IdDualSampleDeltaTAvg_C.ordinal());
      supportedSignals.add(ZalvaRixSignalResource.SignalId.IdDualReferenceDeltaTAvg_C.ordinal());
      supportedSignals.add(ZalvaRixSignalResource.SignalId.IdDualSampleWeightAverage_mg.ordinal());
      supportedSignals.add(ZalvaRixSignalResource.SignalId.IdDualSampleWeightPercent.ordinal());
      supportedSignals.add(ZalvaRixSignalResource.SignalId.IdDualReferenceWeightAverage_mg.ordinal());
      supportedSignals.add(ZalvaRixSignalResource.SignalId.IdDualReferenceWeightPercent.ordinal());
    }
  }

  /**
   * 
   * Add SDT-specific items to the overall Options list.
   * 
   */
  @Override
  public Properties options() {
    Properties options = super.options();

    ISDTCortex cortex = (ISDTCortex) instrument().cortex();

    // Read whatever the connection state, but reported only when online; offline reports
    // "unknown".
    Boolean isHiResEnabled = cortex.isHiResEnabled();

    if (instrument().cortex().isOnline()) {
      options.setProperty("HiRes Enabled", isHiResEnabled ? "Yes" : "No");
    } else {
      options.setProperty("HiRes Enabled", "unknown");
    }

    return options;
  }

  /**
   * 
   * Set the set of user signals by default considering SDT-specific operational modes.
   * 
   */
  @Override
  public void setDefaultUserSignals() {
    super.setDefaultUserSignals();

    ISDTCortex cortex = (ISDTCortex) instrument().cortex();

    // Appended after the base defaults. Single adds 6 signals including the set point, while dual
    // adds 6 A/B signals and no set point.
    if (cortex.sampleMode() == ZalvaRixCortex.SampleModeEnum.Single) {
      userSignals().add(ZalvaRixSignalResource.SignalId.IdBaselineDeltaTAvg_C.ordinal());
      userSignals().add(ZalvaRixSignalResource.SignalId.IdSampleDisplayWeight_mg.ordinal());
      userSignals().add(ZalvaRixSignalResource.SignalId.IdHeatFlowSampleAvg_WperGram.ordinal());
      userSignals().add(ZalvaRixSignalResource.SignalId.IdSampleWeightChangePercent.ordinal());
      userSignals().add(ZalvaRixSignalResource.SignalId.IdSetPointTemperature_C.ordinal());
      userSignals().add(ZalvaRixSignalResource.SignalId.IdBaselineDeltaTAvg_uV.ordinal());
    } else {
      userSignals().add(ZalvaRixSignalResource.SignalId.IdDualSampleDeltaTAvg_C.ordinal());
      userSignals().add(ZalvaRixSignalResource.SignalId.IdDualReferenceDeltaTAvg_C.ordinal());
      userSignals().add(ZalvaRixSignalResource.SignalId.IdDualSampleWeightAverage_mg.ordinal());
      userSignals().add(ZalvaRixSignalResource.SignalId.IdDualSampleWeightPercent.ordinal());
      userSignals().add(ZalvaRixSignalResource.SignalId.IdDualReferenceWeightAverage_mg.ordinal());
      userSignals().add(ZalvaRixSignalResource.SignalId.IdDualReferenceWeightPercent.ordinal());
    }
  }

  /**
   * 
   * Get the localized string for a given signal ordinal. Knowing the index (ordinal)
   * for a given signal is sufficient for other parts of the app.
   * 
   */
  @Override
  public String getLocalizedStringForSignalOrdinal(int signalOrdinal) {
    Locale currentLocale = locale();
    // Standard bundle lookup resolves this name to the _zh bundle for a Chinese locale, falling
    // back to the base bundle otherwise.
    ResourceBundle rb = ResourceBundle.getBundle("ZalvaRix.ZalvaRixSignalResource", currentLocale);
    // The key is column 0 of this ordinal's row. An ordinal outside the array throws
    // ArrayIndexOutOfBoundsException, and a key missing from the chosen bundle throws
    // MissingResourceException.
    return rb.getString((String) ZalvaRixSignalResource._contents[signalOrdinal][0]);
  }

  /**
   * 
   * Get the units for a given signal ordinal. Knowing the index (ordinal) for a given
   * signal is sufficient for other parts of the app.
   * 
   */
  @Override
  public String unitsForSignalOrdinal(int signalOrdinal) {
    // Units ignore locale(), so every language sees the same unit text.
    return ZalvaRixSignalResource.unitsFor(ZalvaRixSignalResource.signalFor(signalOrdinal));
  }

  /**
   * 
   * Declare the default x-axis value for charts that display this data. In SDT, the default value is
   * sample display temperature.
   * 
   */  
  @Override
  public int getDefaultChartXSignalOrdinal() {
    return ZalvaRixSignalResource.SignalId.IdSampleDisplayTemperature_C.ordinal();
  }

  /**
   * 
   * Declare the default y-axis value for charts that display this data. In SDT, the default value is
   * power delivered.
   * 
   */  
  @Override
  public int getDefaultChartYSignalOrdinal() {
    return ZalvaRixSignalResource.SignalId.IdPowerDelivered_W.ordinal();
  }
}
