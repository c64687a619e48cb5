package BelbeTec.ProbeCalibration;

import BelbeTec.BelbeTecProbeCalibrationPage;

import FendaDex.IMercuryApp;
import FendaDex.MercuryPageRoleEnum;

/**
 * Page for calibrating the macroexpansion probe: the expansion probe's page, started with the
 * macroexpansion probe type.
 */
public class MacroExpansionProbeCalibrationPage extends ExpansionProbeCalibrationPage {

    public MacroExpansionProbeCalibrationPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.MacroExpansionProbePage, BelbeTecProbeCalibrationPage.ProbeTypeEnum.Macroexpansion.ordinal());
    }
}
