/*
 * Lets the user pick one manual calibration from the list and opens the calibration page for it,
 * handing along the whole supported list as well.
 */
package SelleVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAutosamplerCalibrationPage;
import FendaDex.MercuryAutosamplerCalibrationsPage;

import java.awt.event.MouseEvent;

/**
 * DSC list of manual calibration positions. A tap opens the calibration page for that entry.
 */
public class SelleViaAutosamplerCalibrationsPage extends MercuryAutosamplerCalibrationsPage {

    public SelleViaAutosamplerCalibrationsPage(IMercuryApp app, Object supportedCalibrations) {
        super(app, supportedCalibrations);
    }

    @Override
    protected void _calibrationListMousePressed(MouseEvent evt) {
        // An empty list returns before any selected index is read.
        if (_calibrationList.getModel().getSize() == 0) return;
        int selected = _calibrationList.getSelectedIndex();
        // With nothing selected the index is -1, which is not a valid position in the supported
        // list.
        if (selected < 0) return;

        getApp().next(new MercuryAutosamplerCalibrationPage(getApp(),
                _supportedCalibrations.get(selected), _supportedCalibrations));
    }
}
