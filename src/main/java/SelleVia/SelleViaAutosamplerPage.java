/*
 * Builds the autosampler menu page as a row of three buttons: calibration, load/unload and empty
 * waste bin. aboutToOpen creates each button, binds it to the instrument's autosampler node, gives
 * it a press action and an update action, and adds it to the page. The press actions either move
 * to another page or start autosampler homing. The update actions set each button's enabled state
 * from the autosampler's current state. aboutToRemove unbinds the nodes, so it relies on
 * aboutToOpen having filled the three button fields first.
 */
package SelleVia;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryAutosampler;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryStopMotionCallbackDelegate;

import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SelleViaAutosamplerPage extends MercuryMenuPage {

	public SelleViaAutosamplerPage(IMercuryApp app) {
		super(app, MercuryPageRoleEnum.AutosamplerPage);
	}

	IMercuryAutosampler _autosampler;
	MercuryMenuButton _autoSamplerCalibrationButton;
	MercuryMenuButton _utilitiesButton;
	MercuryMenuButton _emptyWasteBinButton;
	
	/**
	 * The buttons are rebuilt on every open, and the 1 by 3 layout matches the three addButton
	 * calls below, in that order.
	 */
	public void aboutToOpen(){
		_autosampler = getApp().instrument().autoSampler();

        setLayout(1,3);

        _autoSamplerCalibrationButton = new MercuryMenuButton();
        _autoSamplerCalibrationButton.setNode(getApp().instrument().autoSampler());
        _autoSamplerCalibrationButton.setLabelPosition("North");
        _autoSamplerCalibrationButton.setText(getApp().getLocalizedStringForKey("CALIBRATION"));
        _autoSamplerCalibrationButton.setButtonIcons("/resources/autosamp.png", "/resources/autosamp_pressed.png", "/resources/autosamp_disabled.png");
        _autoSamplerCalibrationButton.setAction(new IMercuryAction<MercuryMenuButton>() {
			@Override
			public void action(MercuryMenuButton me) {
				getApp().next(MercuryPageRoleEnum.AutosamplerCalibrationMenuPage);
				
			}
		});
        // Runs again on each update and re-reads the autosampler and procedure status each time.
        // The button is enabled only when the autosampler is present, enabled and online and the
        // run state is IDLE. For example, an online autosampler during a non-IDLE run leaves
        // calibration disabled.
        _autoSamplerCalibrationButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {
			@Override
			public void action(MercuryMenuButton me) {
				IMercuryAutosampler autosampler = getApp().instrument().autoSampler();
		        ProcedureStatusData status = getApp().instrument().procedureStatus().get();
		        
		        me.setEnabled(autosampler.isPresent() && autosampler.isEnabled() && autosampler.isOnline()
		                && status.runState == ProcedureRunState.IDLE);
			}
		});
        
        addButton(_autoSamplerCalibrationButton);

        _utilitiesButton = new MercuryMenuButton();
        _utilitiesButton.setNode(getApp().instrument().autoSampler());
        _utilitiesButton.setLabelPosition("North");
        _utilitiesButton.setText(getApp().getLocalizedStringForKey("LOAD/UNLOAD"));
        
        
               // The load/unload icon set depends on isDSCM, and only the icons change; the label
               // and action are the same in both branches.
               if (instrument().app().isDSCM()) {
                   _utilitiesButton.setButtonIcons("/resources/MultisampleCellLoadunload.png", "/resources/MultisampleCellLoadunload_pressed.png", "/resources/MultisampleCellLoadunload_disabled.png");
               } else {
                   _utilitiesButton.setButtonIcons("/resources/loadunload.png", "/resources/loadunload_pressed.png", "/resources/loadunload_disabled.png");
               }

               _utilitiesButton.setAction(new IMercuryAction<MercuryMenuButton>() {
      			@Override
      			public void action(MercuryMenuButton me) {
      				getApp().next(MercuryPageRoleEnum.AutosamplerUtilitiesPage);
      				
      			}});

               // Unlike the other two buttons, this check ignores the procedure run state, so
               // load/unload stays enabled during a run as long as the autosampler is present,
               // enabled and online.
               _utilitiesButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {
           			@Override
           			public void action(MercuryMenuButton me) {
           				
           				IMercuryAutosampler autosampler = getApp().instrument().autoSampler();

           				me.setEnabled(autosampler.isPresent() && autosampler.isEnabled() && autosampler.isOnline());
           			}});
               
        addButton(_utilitiesButton);

        // Create the waste bin button
        _emptyWasteBinButton = new MercuryMenuButton();
        _emptyWasteBinButton.setNode(getApp().instrument().autoSampler());
        _emptyWasteBinButton.setLabelPosition("North");
        _emptyWasteBinButton.setText(getApp().getLocalizedStringForKey("EMPTY_WASTE_BIN"));
        _emptyWasteBinButton.setButtonIcons("/resources/trash.png", "/resources/trash-pressed.png", "/resources/trash_disabled.png");
        _emptyWasteBinButton.setAction(new IMercuryAction<MercuryMenuButton>() {
			@Override
			public void action(MercuryMenuButton me) {
				Logger.getLogger("DefaultLogger").log(Level.INFO,"MercuryInstrument: empty waste bin pressed.");
		        // Emptying the bin is done by homing the autosampler. The callback handed to home
		        // turns the busy display off when homing reports completion.
		        getApp().instrument().autoSampler().home(new IMercuryAction() {

					public void action(Object t) {
						getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
					}});
		        // Shows the busy display, with a stop-motion delegate, once homing has been
		        // started.
		        getApp().showBusy(true, (new MercuryStopMotionCallbackDelegate(getApp())));
			}
		});
        // Uses the same enabling rule as calibration: the autosampler must be present, enabled and
        // online, and the run state must be IDLE.
        _emptyWasteBinButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {
			@Override
			public void action(MercuryMenuButton me) {
				ProcedureStatusData status = getApp().instrument().procedureStatus().get();
				IMercuryAutosampler autosampler = getApp().instrument().autoSampler();

		        me.setEnabled(autosampler.isPresent() && autosampler.isEnabled() && autosampler.isOnline()
		            && status.runState == ProcedureRunState.IDLE);
		    }});
        
        addButton(_emptyWasteBinButton);
	}
	
	/**
	 * Calls the superclass first, then clears each button's node binding. If aboutToOpen never
	 * ran, the button fields are still null at this point.
	 */
	public void aboutToRemove(){
		super.aboutToRemove();
		_autoSamplerCalibrationButton.setNode(null);
		_utilitiesButton.setNode(null);
		_emptyWasteBinButton.setNode(null);
	}

}
