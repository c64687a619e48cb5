/*
 * A thin subclass of MercuryAutosamplerCalibrationPage whose only job is to make sure the base
 * page never receives an empty calibration list.
 */
package ZalvaRix;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryAutosamplerCalibrationPage;

import java.util.ArrayList;

/**
 * SDT calibration page: drives the autosampler or, for FURNACECLOSE, the PCU to one calibration
 * position; Adjust opens the SDT adjust page for it.
 */
public class ZalvaRixAutosamplerCalibrationPage extends MercuryAutosamplerCalibrationPage {

    /**
     * The service menus open one calibration with an empty list; the page then works on a list
     * holding just that calibration.
     */
    public ZalvaRixAutosamplerCalibrationPage(IMercuryApp app, MercuryAutosamplerCalibrationEnum requestedCalibration, ArrayList<MercuryAutosamplerCalibrationEnum> supportedCalibrations) {
        // The check runs inside the super call, so the helper must be static. A requested X with
        // an empty list becomes [X]; a non-empty list passes through unchanged, even when it does
        // not hold X.
        super(app, requestedCalibration, supportedCalibrations.isEmpty() ? singleCalibration(requestedCalibration) : supportedCalibrations);
    }

    /**
     * Builds a new, mutable one-element list on every call.
     */
    private static ArrayList<MercuryAutosamplerCalibrationEnum> singleCalibration(MercuryAutosamplerCalibrationEnum calibration) {
        ArrayList<MercuryAutosamplerCalibrationEnum> list = new ArrayList<MercuryAutosamplerCalibrationEnum>();
        list.add(calibration);
        return list;
    }
}
