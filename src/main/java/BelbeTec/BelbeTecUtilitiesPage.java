/*
 * Builds the utilities menu when the page opens: a 2 by 2 grid with system health, password-gated
 * service access, diagnostics and a confirmed shutdown. Each button switches the app to another
 * page role, except shutdown. Shutdown asks the instrument's cortex to shut down, but only after a
 * yes answer. Its update action keeps it enabled only while the procedure run state is IDLE. The
 * app reference given to it is cleared when the page is removed.
 */
package BelbeTec;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.MercuryAlert;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

public class BelbeTecUtilitiesPage extends MercuryMenuPage {	
	MercuryMenuButton _shutdownButton;
	MercuryMenuButton _systemInfoButton;
	MercuryMenuButton _serviceButton;
	MercuryMenuButton _diagnosticButton;
	MercuryMenuButton _performSample;
	MercuryMenuButton _forceCalButton;	
	BelbeTecCortex _cortex;
	
	public BelbeTecUtilitiesPage(IMercuryApp app) {
		super(app,MercuryPageRoleEnum.UtilitiesPage);
	}

	/**
	 * Nothing is refreshed on show; all buttons are built once in aboutToOpen.
	 */
	@Override
	public void aboutToShow() {
	}
	
	@Override
	public void aboutToOpen() {
		// Buttons fill the grid in the order they are added: system health, service, diagnostics,
		// shutdown. The first two place labels North and the last two South.
		setLayout(2, 2);
		_systemInfoButton = new MercuryMenuButton();
		_systemInfoButton.setLabelPosition("North");
		_systemInfoButton.setText(getApp().getLocalizedStringForKey("SystemHealth"));
		_systemInfoButton.setButtonIcons("/resources/info.png", "/resources/info_pressed.png", null);
		_systemInfoButton.setAction(new IMercuryAction<MercuryMenuButton>() {
			public void action(MercuryMenuButton me) {
				getApp().next(MercuryPageRoleEnum.NodeStatus);
			}
		});
		addButton(_systemInfoButton);
			
		_serviceButton = new MercuryMenuButton();
		_serviceButton.setLabelPosition("North");
		_serviceButton.setText(getApp().getLocalizedStringForKey("Service"));
		_serviceButton.setButtonIcons("/resources/diagnostic.png", "/resources/diagnostic_pressed.png", null);
		_serviceButton.setApp(getApp());
		// Every entry in this array gets the same action below, so any of them opens the service
		// page.
		String passwords[] = {"TAService", "taeng"};		
		_serviceButton.setPasswords(passwords, false);
		for(String password : passwords) {			
			_serviceButton.setActionFor(password, new IMercuryAction<MercuryMenuButton>() {
					public void action(MercuryMenuButton b) {
						getApp().next(MercuryPageRoleEnum.ServicePage);
					}
			}, false);
		}
		addButton(_serviceButton);
			
		_diagnosticButton = new MercuryMenuButton();
		_diagnosticButton.setLabelPosition("South");
		_diagnosticButton.setText(getApp().getLocalizedStringForKey("Diagnostics"));
		_diagnosticButton.setButtonIcons("/resources/diagnostic.png", "/resources/diagnostic_pressed.png", null);
		_diagnosticButton.setAction(new IMercuryAction<MercuryMenuButton>() {
			public void action(MercuryMenuButton b) {
				getApp().next(MercuryPageRoleEnum.DiagnosticsPage);
			}
		});
		addButton(_diagnosticButton);
			
		_shutdownButton = new MercuryMenuButton();
		_shutdownButton.setApp(getApp());
		_shutdownButton.setLabelPosition("South");
		_shutdownButton.setText(getApp().getLocalizedStringForKey("Shutdown"));
		_shutdownButton.setButtonIcons("/resources/shutdown.png", "/resources/shutdown_pressed.png");
		// Shutdown runs only when the alert returns YES; any other answer leaves the instrument
		// running.
		_shutdownButton.setAction(new IMercuryAction<MercuryMenuButton>() {
			public void action(MercuryMenuButton b) {
				// ask for confirmation before shutting down
				if( getApp().alert(MercuryAlert.MercuryAlertType.YESNO, 
										MercuryAlert.MercuryAlertProperty.QUESTION, 
										getApp().getLocalizedStringForKey("ShutdownTitle"), 
										getApp().getLocalizedStringForKey("ShutdownPrompt"))
					== MercuryAlert.MercuryAlertAnswer.YES) {
					getApp().instrument().cortex().shutdown();
				}
			}
		});
		// The run state is read through instrument().cortex() each time this fires, so the enabled
		// state follows the current state, not the state at page open.
		_shutdownButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {
			public void action(MercuryMenuButton me) {
				// only enable shutdown if we are in IDLE state
				if(getApp().instrument().cortex().procedureStatus().runState() != ProcedureRunState.IDLE) {
					me.setEnabled(false);
				}
				else {
					me.setEnabled(true);
				}
			}
		});
		addButton(_shutdownButton);				
	}
		
	@Override 
	public void aboutToRemove() {
		// Drops the app reference that aboutToOpen gave the shutdown button.
		_shutdownButton.setApp(null);
	}		
}
