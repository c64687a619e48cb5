/*
 * Reuses the expansion probe page and sets only its role, title and probe type.
 */
package BelbeTec.ProbeCalibration;

import BelbeTec.BelbeTecProbeCalibrationPage;

import FendaDex.IMercuryApp;
import FendaDex.MercuryPageRoleEnum;

/**
 * Page for calibrating the macroexpansion probe: the expansion probe's page, titled for the
 * macroexpansion probe and started with its probe type.
 */
public class MacroExpansionProbeCalibrationPage extends ExpansionProbeCalibrationPage {

    public MacroExpansionProbeCalibrationPage(IMercuryApp app) {
        // The probe type is passed as the ordinal of ProbeTypeEnum.Macroexpansion, so reordering
        // that enum changes the number passed.
        super(app, MercuryPageRoleEnum.MacroExpansionProbePage, BelbeTecProbeCalibrationPage.ProbeTypeEnum.Macroexpansion.ordinal(),
                "Macro Expansion");
    }
}
