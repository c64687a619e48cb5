/*
 * Configures the shared touchscreen application for this instrument. The constructor hands the
 * framework this package's page factory and instrument, and the overrides fill in what the base
 * leaves open. init and addLicenseSignals decide which signals and autosampler calibrations are
 * offered, some only when the PCU or cortex reports a feature. setDefaultUserSignals and the chart
 * defaults choose what is shown first. Signals travel as SignalId ordinals, which
 * AlvaBexSignalResource turns back into localized names and units.
 */
package AlvaBex;

import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryTopPanel;
import FendaDex.FendaDexApp;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Touchscreen Program for Mercury TGA instruments
 *
 * By convention, all TGA instrument specific things go in the TGA package
 */
public class AlvaBexTouchscreenApp extends FendaDexApp {
    
    /**
     * Creates instance
     */
    public AlvaBexTouchscreenApp() {
        // The third argument is the instrument type name handed to the base application.
        super(
            new AlvaBexPageFactory(),
            new AlvaBexInstrument(),
            "TGA");
    }    
    
    @Override
    public boolean supportsAnAutosampler()
    {
        // Always true, regardless of instrument state.
        return true;
    }
    
        @Override
    public JPanel topPanel() {

        // Built on the first request; later calls return the same panel.
        if (_topPanel == null) {
            _topPanel = new MercuryTopPanel(this);
        }

        MercuryTopPanel p = (MercuryTopPanel) _topPanel;

        return _topPanel;
    }

    @Override
    public JPanel bottomPanel() {
        
        if (_bottomPanel == null) {
            // Built on the first request; later calls return the same panel.
            _bottomPanel = new AlvaBexBottomPanel(this);
        }

        return _bottomPanel;
    }
    
    /**
     * Performs relatively simple 
     * initialization of the public methods.
     */
    @Override
    public void init() {
        
        // Base initialisation runs first, so the additions below come after whatever it registers.
        super.init();
        
        // Signals are kept as SignalId ordinals. Those ordinals also index
        // AlvaBexSignalResource._contents, so enum order and row order must match.
        for (AlvaBexSignalResource.SignalId id : AlvaBexSignalResource.supported())
        {
            _supportedSignals.add(id.ordinal());
        }
        
        // Calibrations are listed in the order load, unload, punch when available, then furnace
        // close. Punch needs a PCU that is present and that reports pan punch.
        supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.LOADPOSITION);
        supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.UNLOADPOSITION);
        AlvaBexPcu pcu = (AlvaBexPcu)instrument().pcu();
        if(pcu.isPresent() && pcu.PanPunchAvailable())
        {
            supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.PUNCHPOSITION);            
        }
        supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.FURNACECLOSE);    
    }
    
    @Override
    public void addLicenseSignals(ArrayList<Integer> supportedSignals) {
        
        super.addLicenseSignals(supportedSignals);
        
        ITGACortex cortex = ((ITGACortex)(instrument().cortex()));
        Boolean isHiResEnabled = cortex.isHiResEnabled();
        
        // The three modulated signals are offered only when the cortex reports the modulated
        // feature, and they are appended after the base license signals.
        if (cortex.isModulatedEnabled())
        {   
            supportedSignals.add(AlvaBexSignalResource.SignalId.IdMTGAWeightActivationEnergyKJ.ordinal());
            supportedSignals.add(AlvaBexSignalResource.SignalId.IdMTGAWeightLogRateRatio.ordinal());
            supportedSignals.add(AlvaBexSignalResource.SignalId.IdMTGAPreExponential.ordinal());
        }        
    }      
    
    /**
     * TGA starts from the base default signals
     * and adds its own.
     */
    @Override
    public void setDefaultUserSignals() {
        
        super.setDefaultUserSignals();            
        
        // These six are added after the base defaults, in this order.
        userSignals().add(AlvaBexSignalResource.SignalId.IdSampleDisplayTemperature_C.ordinal());
        userSignals().add(AlvaBexSignalResource.SignalId.IdCommonTime.ordinal());
        userSignals().add(AlvaBexSignalResource.SignalId.IdSampleDisplayWeight_mg.ordinal());
        userSignals().add(AlvaBexSignalResource.SignalId.IdSampleGasFlowRate_mLperMin.ordinal());
        userSignals().add(AlvaBexSignalResource.SignalId.IdBasePurgeFlowRate_mLperMin.ordinal());
        userSignals().add(AlvaBexSignalResource.SignalId.IdSetPointTemperature_C.ordinal());
    }
    
    @Override
    public String getLocalizedStringForSignalOrdinal(int signalOrdinal) {
     
        // find the current application locale
        Locale currentLocale = locale();

        // The bundle is looked up on each call with the app's current locale, so a locale change
        // applies from the next call. Column 0 of row signalOrdinal holds the key. An out-of-range
        // ordinal throws ArrayIndexOutOfBoundsException, and a missing key throws
        // MissingResourceException.
        ResourceBundle rb = ResourceBundle.getBundle("AlvaBex.AlvaBexSignalResource", currentLocale);

        // access field containing string ID as stored in resource file
        return rb.getString((String) AlvaBexSignalResource._contents[signalOrdinal][0]);
    }

    @Override
    public String unitsForSignalOrdinal(int signalOrdinal) {
        // Converts the ordinal back to its signal before asking for its units.
        return AlvaBexSignalResource.unitsFor(AlvaBexSignalResource.signalFor(signalOrdinal));
    }
    
    /**
     * @return the default X signal for charts
     */
    @Override
    public int getDefaultChartXSignalOrdinal() {
        return AlvaBexSignalResource.SignalId.IdCommonTime.ordinal();
    }
    
    @Override
    public int getDefaultChartYSignalOrdinal() {
        // Together with the default X signal, charts default to temperature against time.
        return AlvaBexSignalResource.SignalId.IdSampleDisplayTemperature_C.ordinal();
    }    
    
    @Override
    public Properties options() {
        
        Properties options = super.options();

        ITGACortex cortex = ((ITGACortex)(instrument().cortex()));
        Boolean isHiResEnabled = cortex.isHiResEnabled();
        
        // Online, HiRes reports the cortex flag, and DTA is Yes only when both HiRes and modulated
        // are enabled.
        if (instrument().cortex().isOnline())
        {
            options.setProperty("HiRes Enabled", isHiResEnabled ? "Yes" : "No");
            options.setProperty("DTA Enabled", (isHiResEnabled && cortex.isModulatedEnabled()) ? "Yes" : "No"); 
        }
        else
        {
            // Offline, both options are set to unknown.
            options.setProperty("HiRes Enabled", "unknown");
            options.setProperty("DTA Enabled", "unknown");
        }

        return options;
    }    
}
