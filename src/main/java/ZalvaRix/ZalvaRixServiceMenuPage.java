/*
 * Shows a service menu with two buttons. One opens the autosampler calibration page for the
 * furnace close position, and the other opens the gripper encoder calibration page. The buttons
 * are built in aboutToOpen. aboutToShow starts PCU position calibrations on the cortex and
 * aboutToRemove ends them, each after its base-class call.
 */
package ZalvaRix;

import SelleVia.SelleViaGripperEncoderCalibrationPage;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercurySpacerMenuButton;

import java.util.ArrayList;

/**
 * 
 * Service menu with the furnace close position and encoder calibration buttons
 */
public class ZalvaRixServiceMenuPage extends MercuryMenuPage {

	MercuryMenuButton _furnaceCalibrationButton = null;
	MercuryMenuButton _encoderCalibrationButton = null;
	/**
	 * Field initializers run after the superclass constructor, so getApp() already works here. The
	 * cortex must be a ZalvaRixCortex, or building the page throws ClassCastException.
	 */
	ZalvaRixCortex _cortex = (ZalvaRixCortex)getApp().instrument().cortex();

	/**
	 * Constructor for the service menu page.
	 * 
	 * @param app  the app object for this App
	 */
	public ZalvaRixServiceMenuPage(IMercuryApp app) {
		super(app, MercuryPageRoleEnum.ServicePage);
	}

	/**
	 * Builds the menu buttons when the page is opened.
	 */
	@Override
	public void aboutToOpen() {
		
		// Three buttons are added in this method: the furnace button, a spacer, then the encoder
		// button.
		this.setLayout(1,3);

		_furnaceCalibrationButton = new MercuryMenuButton();
		_furnaceCalibrationButton.setLabelPosition("North");
		_furnaceCalibrationButton.setText(getApp().getLocalizedStringForKey("FURNACECLOSEPOSITION"));
		_furnaceCalibrationButton.setButtonIcons("/resources/furnace_menu.png",
		                            "/resources/furnace_menu_pressed.png",
		                            "/resources/furnace_menu_disabled.png");
		_furnaceCalibrationButton.setAction(new IMercuryAction<MercuryMenuButton>() {
			public void action(MercuryMenuButton me) {
				// Each press builds a new calibration page for the furnace close position with an
				// empty list and passes it to the app's next().
				getApp().next(new ZalvaRixAutosamplerCalibrationPage(getApp(), MercuryAutosamplerCalibrationEnum.FURNACECLOSE, new ArrayList<>()));
			}
		});
		// Both buttons get an update action that does nothing, so updates leave their state
		// unchanged.
		_furnaceCalibrationButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {
			public void action(MercuryMenuButton me) {
			}
		});
		_furnaceCalibrationButton.setApp(getApp());
		addButton(_furnaceCalibrationButton);
		addButton(new MercurySpacerMenuButton());

		_encoderCalibrationButton = new MercuryMenuButton();
		_encoderCalibrationButton.setLabelPosition("North");
		_encoderCalibrationButton.setText(getApp().getLocalizedStringForKey("EncoderCalibration"));
		_encoderCalibrationButton.setButtonIcons("/resources/autosamp.png",
		                            "/resources/autosamp_pressed.png",
		                            "/resources/autosamp_disabled.png");
		_encoderCalibrationButton.setAction(new IMercuryAction<MercuryMenuButton>() {
			public void action(MercuryMenuButton me) {
				getApp().next(new SelleViaGripperEncoderCalibrationPage(getApp()));
			}
		});
		_encoderCalibrationButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {
			public void action(MercuryMenuButton me) {
			}
		});
		_encoderCalibrationButton.setApp(getApp());
		addButton(_encoderCalibrationButton);
	}

	@Override
	public void aboutToShow() {
		super.aboutToShow();
		// Calibration on the cortex begins after the base class has prepared the page, on every
		// show, and is ended in aboutToRemove.
		_cortex.beginPcuPositionCalibrations();
	}

	
	@Override
	public void aboutToRemove() {
		super.aboutToRemove();
		// The base-class removal runs first, then the calibration begun in aboutToShow is ended.
		_cortex.endPcuPositionCalibrations();
	}
	

}
