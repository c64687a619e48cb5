/*
 * Connects the generic instrument, the MelreBex page factory and the MelreBex button bar to the
 * FendaDex app, creating both panels on first request. Its signal answers are fixed placeholders,
 * since the instrument reports no signals.
 */
package TalraVo;

import FendaDex.FendaDexApp;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryTopPanel;
import MelreBex.MelreBexButtonBar;
import MelreBex.MelreBexPageFactory;

import java.util.Observable;

import javax.swing.JPanel;

/**
 * Touchscreen program for an instrument of any model. FendaDexApp.main builds it first to read
 * the model type from the instrument (the cortex reads it while connecting, so isDSC() and the
 * other model checks work right after construction), and again as the app for a model that no
 * package claims: a main page with System Info (info, network, about), back and home.
 */
public class TalraVoTouchscreenApp extends FendaDexApp {

    public TalraVoTouchscreenApp() {
        super(
            new MelreBexPageFactory(),
            new TalraVoInstrument(),
            "ANY");
    }

    @Override
    public JPanel topPanel() {
        // Built on the first call and reused afterwards, so the single update below happens only
        // when the panel is created.
        if (_topPanel == null) {
            _topPanel = new MercuryTopPanel(this);
            // No real-time signals come to replace the panel's design-time temperature: show ours once.
            ((MercuryTopPanel) _topPanel).update((Observable) instrument(), MercuryInstrument.MercuryEventType.RealTimeSignals);
        }
        return _topPanel;
    }

    @Override
    public JPanel bottomPanel() {
        if (_bottomPanel == null) {
            _bottomPanel = new MelreBexButtonBar(this);
        }
        return _bottomPanel;
    }

    @Override
    public String getLocalizedStringForSignalOrdinal(int signalOrdinal) {
        // Every ordinal gets the same label, and unitsForSignalOrdinal likewise returns the same
        // units text for every ordinal.
        return "None";
    }

    @Override
    public String unitsForSignalOrdinal(int signalOrdinal) {
        return "<units>";
    }

    @Override
    public int getDefaultChartXSignalOrdinal() {
        // Both chart axes default to ordinal 0.
        return 0;
    }

    @Override
    public int getDefaultChartYSignalOrdinal() {
        return 0;
    }
}
