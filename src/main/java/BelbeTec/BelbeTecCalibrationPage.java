/*
 * Calibration-role menu page that, each time it opens, lays out two menu buttons leading to the
 * force and probe calibration pages, each with a localized label above its icon.
 */
package BelbeTec;

import FendaDex.IMercuryApp;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;

public class BelbeTecCalibrationPage extends MercuryMenuPage {

	MercuryMenuButton _forceButton;
	MercuryMenuButton _probeButton;

	public BelbeTecCalibrationPage(IMercuryApp app) {
		// No buttons are made here; they are created in aboutToOpen.
		super(app,MercuryPageRoleEnum.CalibrationPage);
					
	}

	public void aboutToRemove() {

	}

	/**
	 * New buttons are built on every open, so the two fields always refer to the most recent pair,
	 * and aboutToRemove releases nothing.
	 */
	public void aboutToOpen() {

		setLayout(1,2); 

		_forceButton = new MercuryMenuButton(getApp(),MercuryPageRoleEnum.ForceCalibrationPage,null);
		_forceButton.setLabelPosition("North");		
		_forceButton.setText   (getApp().getLocalizedStringForKey("Force"));        
		_forceButton.setButtonIcons("/resources/TMA_calibration_force.png","/resources/TMA_calibration_force_pressed.png","/resources/TMA_calibration_force_disabled.png");
		
		_probeButton = new MercuryMenuButton(getApp(),MercuryPageRoleEnum.ProbeCalibrationPage,null);
		_probeButton.setLabelPosition("North");
		_probeButton.setText   (getApp().getLocalizedStringForKey("Probe"));   		
		_probeButton.setButtonIcons("/resources/TMA_calibration_probe.png","/resources/TMA_calibration_probe_pressed.png","/resources/TMA_calibration_probe_disabled.png");
		
		addButton(_forceButton);
		addButton(_probeButton);
	}

}
