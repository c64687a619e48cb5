/*
 * Shows the SDT calibration list and ties PCU position calibration mode on the cortex to the
 * page's lifetime. Pressing a row opens the single-calibration page for that entry.
 */
package ZalvaRix;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAutosamplerCalibrationsPage;

import java.awt.event.MouseEvent;

/**
 * SDT list of calibration positions. The instrument is held in PCU position calibration while the
 * list is up; the base page returns to the autosampler page once the heartbeat reports normal
 * operation again.
 */
public class ZalvaRixAutosamplerCalibrationsPage extends MercuryAutosamplerCalibrationsPage {

    /**
     * Cast once in the constructor; if the app's instrument cortex is not a ZalvaRixCortex,
     * construction throws ClassCastException.
     */
    ZalvaRixCortex _cortex;

    public ZalvaRixAutosamplerCalibrationsPage(IMercuryApp app, Object supportedCalibrations) {
        super(app, supportedCalibrations);
        _cortex = (ZalvaRixCortex) app.instrument().cortex();
    }

    @Override
    public void postShow() {
        // Calibration mode starts once the page is shown and is paired with
        // endPcuPositionCalibrations in aboutToRemove.
        _cortex.beginPcuPositionCalibrations();
    }

    @Override
    public void aboutToRemove() {
        super.aboutToRemove();
        _cortex.endPcuPositionCalibrations();
    }

    @Override
    protected void _calibrationListMousePressed(MouseEvent evt) {
        // An empty list returns before any selected index is read.
        if (_calibrationList.getModel().getSize() == 0) return;
        int selected = _calibrationList.getSelectedIndex();
        // A press that leaves no row selected gives -1 and is ignored.
        if (selected < 0) return;

        // The detail page gets the chosen calibration and the full list, so the list it works on
        // matches this page's list.
        getApp().next(new ZalvaRixAutosamplerCalibrationPage(getApp(),
                _supportedCalibrations.get(selected), _supportedCalibrations));
    }
}
