/*
 * Shows a utilities menu with a system health button that opens the node status page and a
 * shutdown button. Shutdown asks a yes/no question and only then tells the instrument's cortex to
 * shut down. Its update action keeps the button enabled only while the procedure run state is
 * IDLE. Buttons are rebuilt each time the page is about to open, and aboutToRemove clears the
 * shutdown button's app link.
 */
package QuaviVel;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.MercuryAlert;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

public class QuaviVelUtilitiesPage extends MercuryMenuPage {

	MercuryMenuButton _shutdownButton;
	MercuryMenuButton _systemInfoButton;
	public QuaviVelUtilitiesPage(IMercuryApp app) {
		super(app, MercuryPageRoleEnum.UtilitiesPage);
	}
	
	@Override
	public void aboutToOpen() {

		setLayout(1,2);
		
		_systemInfoButton = new MercuryMenuButton();
		_systemInfoButton.setLabelPosition("North");
		_systemInfoButton.setText(getApp().getLocalizedStringForKey("SystemHealth"));
		_systemInfoButton.setButtonIcons("/resources/info.png", "/resources/info_pressed.png", null);
		_systemInfoButton.setAction(new IMercuryAction<MercuryMenuButton>() {
			@Override
			public void action(MercuryMenuButton me) {
				getApp().next(MercuryPageRoleEnum.NodeStatus);
			}
		});
		addButton(_systemInfoButton);
		
		_shutdownButton = new MercuryMenuButton();
		// Only the shutdown button gets an app reference, which aboutToRemove clears again.
		_shutdownButton.setApp(getApp());
		_shutdownButton.setLabelPosition("North");
		_shutdownButton.setText(getApp().getLocalizedStringForKey("Shutdown"));
		_shutdownButton.setButtonIcons("/resources/shutdown.png", "/resources/shutdown_pressed.png", null);
		_shutdownButton.setAction(new IMercuryAction<MercuryMenuButton>() {
			@Override
			public void action(MercuryMenuButton b) {
				// Only a YES answer shuts down; any other answer leaves the instrument running.
				if(getApp().alert(MercuryAlert.MercuryAlertType.YESNO, MercuryAlert.MercuryAlertProperty.QUESTION, getApp().getLocalizedStringForKey("ShutdownTitle"), getApp().getLocalizedStringForKey("ShutdownPrompt")) == MercuryAlert.MercuryAlertAnswer.YES) {
					getApp().instrument().cortex().shutdown();
				}
			}
		});
		_shutdownButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {
			@Override
			public void action(MercuryMenuButton me) {
				// Any state other than IDLE, such as a running procedure, disables shutdown.
				if(getApp().instrument().cortex().procedureStatus().runState() != ProcedureRunState.IDLE) {
					me.setEnabled(false);
				} else {
					me.setEnabled(true);
				}
			}
		});
		addButton(_shutdownButton);

	}

	@Override
	public void aboutToRemove() {
		// Relies on aboutToOpen having run first; otherwise _shutdownButton is still null here.
		_shutdownButton.setApp(null);
	}
	
}
