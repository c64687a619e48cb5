/*
 * Builds two menu buttons on open, each tied to the autosampler node. One leads to the assisted
 * calibration page and the other to the list of manual calibrations. Both share one enable rule,
 * idle(), which their update actions check. aboutToRemove unties both buttons from the node again.
 */
package SelleVia;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryAutosampler;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;

import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

/**
 * Autosampler calibration menu: the assisted calibration (tray, cell, gripper) and the manual list
 * of calibration positions. The assisted page returns here when it ends.
 */
public class SelleViaAutosamplerCalibrationMenuPage extends MercuryMenuPage {

	public SelleViaAutosamplerCalibrationMenuPage(IMercuryApp app) {
		super(app, MercuryPageRoleEnum.AutosamplerCalibrationMenuPage);
	}

	/**
	 * Kept as fields because aboutToRemove has to reach them. Both are created anew on every
	 * aboutToOpen.
	 */
	MercuryMenuButton _assistedCalibrationButton;
	MercuryMenuButton _manualCalibrationButton;

	public void aboutToOpen(){
		setLayout(1,2);

		_assistedCalibrationButton = new MercuryMenuButton();
		_assistedCalibrationButton.setNode(getApp().instrument().autoSampler());
		_assistedCalibrationButton.setLabelPosition("North");
		_assistedCalibrationButton.setText(getApp().getLocalizedStringForKey("AssistedCalibration"));
		_assistedCalibrationButton.setButtonIcons("/resources/autosamp.png", "/resources/autosamp_pressed.png", "/resources/autosamp_disabled.png");
		_assistedCalibrationButton.setAction(new IMercuryAction<MercuryMenuButton>() {
			@Override
			public void action(MercuryMenuButton me) {
				getApp().next(MercuryPageRoleEnum.AutosamplerAssistedCalibrationPage);
			}
		});
		// Runs on each update of the button, so the enabled state follows the autosampler and the
		// procedure state instead of being set once at open.
		_assistedCalibrationButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {
			@Override
			public void action(MercuryMenuButton me) {
				me.setEnabled(idle());
			}
		});
		addButton(_assistedCalibrationButton);

		_manualCalibrationButton = new MercuryMenuButton();
		_manualCalibrationButton.setNode(getApp().instrument().autoSampler());
		_manualCalibrationButton.setLabelPosition("North");
		_manualCalibrationButton.setText(getApp().getLocalizedStringForKey("ManualCalibration"));
		_manualCalibrationButton.setButtonIcons("/resources/autosamp.png", "/resources/autosamp_pressed.png", "/resources/autosamp_disabled.png");
		_manualCalibrationButton.setAction(new IMercuryAction<MercuryMenuButton>() {
			@Override
			public void action(MercuryMenuButton me) {
				// Passes the supported calibrations as the target, which the page factory's
				// two-argument pageFor hands to the calibrations page.
				getApp().next(MercuryPageRoleEnum.AutosamplerCalibrationsPage, getApp().supportedAutosamplerCalibrations());
			}
		});
		_manualCalibrationButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {
			@Override
			public void action(MercuryMenuButton me) {
				me.setEnabled(idle());
			}
		});
		addButton(_manualCalibrationButton);
	}

	/**
	 * Same rule as the autosampler page's calibration button: the autosampler is present, enabled
	 * and online, and no procedure runs.
	 */
	private boolean idle() {
		// Reads the live procedure status on each call. For example, an autosampler that is
		// present, enabled and online still leaves both buttons disabled while a run is in
		// progress.
		IMercuryAutosampler autosampler = getApp().instrument().autoSampler();
		ProcedureStatusData status = getApp().instrument().procedureStatus().get();
		return autosampler.isPresent() && autosampler.isEnabled() && autosampler.isOnline()
				&& status.runState == ProcedureRunState.IDLE;
	}

	/**
	 * Relies on aboutToOpen having run, since the buttons cleared here are created there.
	 */
	public void aboutToRemove(){
		super.aboutToRemove();
		_assistedCalibrationButton.setNode(null);
		_manualCalibrationButton.setNode(null);
	}
}
