/*
 * Builds the utilities menu page, whose buttons and grid depend on whether an LNP node and an
 * autosampler are present. Buttons are created when the page is about to open. updateButtons lays
 * them out each time the page is shown and again on every "HEARTBEAT" notification from an
 * observed node. The page observes the LNP node only between aboutToOpen and aboutToClose. Every
 * button navigates to another page role except shutdown, which asks a yes/no question and shuts
 * down the cortex on YES.
 */
package SelleVia;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryLnp;
import FendaDex.IMercuryNode;
import FendaDex.MercuryAlert;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SelleViaUtilitiesPage extends MercuryMenuPage
{
	/**
	 * Captured once in the constructor. Its isPresent result decides which layout updateButtons
	 * uses.
	 */
	IMercuryLnp	_ln2pNode;
	MercuryMenuButton _systemHealthButton;
	MercuryMenuButton _diagnosticsButton;
	MercuryMenuButton _shutdownButton;
	MercuryMenuButton _serviceButton;
	MercuryMenuButton _lnpButton;

	public SelleViaUtilitiesPage(IMercuryApp app)
	{
		super(app, MercuryPageRoleEnum.UtilitiesPage);
		_ln2pNode = app.instrument().lnp();
	}

	/**
	 * Must run before aboutToShow or update, because the button fields stay null until
	 * createButtons has run. The observer added here is removed in aboutToClose.
	 */
	public void aboutToOpen()
	{
		createButtons();
		_ln2pNode.addObserver(this);
	}

	public void aboutToShow()
	{
		updateButtons();
		super.aboutToShow();
	}

	public void aboutToClose()
	{
		_ln2pNode.deleteObserver(this);
	}

	public void aboutToRemove()
	{
		// Release the shutdown button's reference to the app
		_shutdownButton.setApp(null);
	}

	/**
	 * Handles only notifications from IMercuryNode observables. The arg is cast to String, so a
	 * non-String arg from such a node throws ClassCastException. Only "HEARTBEAT" triggers a
	 * relayout.
	 */
	public void update(Observable o, Object arg)
	{
		if (o instanceof IMercuryNode)
		{
			String notification = (String) arg;
			if (notification.equals("HEARTBEAT"))
				updateButtons();
		}
	}

	private void createButtons()
	{
		_systemHealthButton = new MercuryMenuButton();
		_systemHealthButton.setLabelPosition("North");
		_systemHealthButton.setText(getApp().getLocalizedStringForKey("SystemHealth"));
		_systemHealthButton.setButtonIcons("/resources/info.png", "/resources/info_pressed.png");
		_systemHealthButton.setAction(new IMercuryAction<MercuryMenuButton>()
		{
			public void action(MercuryMenuButton me)
			{
				getApp().next(MercuryPageRoleEnum.NodeStatus);
			}
		});

		// Unlike the other navigation buttons, the service button is given the app and a password
		// before its action is attached.
		_serviceButton = new MercuryMenuButton();
		_serviceButton.setLabelPosition("North");
		_serviceButton.setText(getApp().getLocalizedStringForKey("Service"));
		_serviceButton.setButtonIcons("/resources/diagnostic.png","/resources/diagnostic_pressed.png", null);
		_serviceButton.setApp(getApp());
		_serviceButton.setPassword("<service-password>", false);
		_serviceButton.setAction(new IMercuryAction<MercuryMenuButton>()
		{
			public void action(MercuryMenuButton b)
			{
				getApp().next(MercuryPageRoleEnum.ServicePage);			}
		});

		_shutdownButton = new MercuryMenuButton();
		_shutdownButton.setApp(getApp());
		_shutdownButton.setLabelPosition("South");
		_shutdownButton.setText(getApp().getLocalizedStringForKey("Shutdown"));
		_shutdownButton.setButtonIcons("/resources/shutdown.png", "/resources/shutdown_pressed.png");
		// The shutdown request reaches the cortex only when the alert returns YES. Any other
		// answer just closes the prompt after the press is logged.
		_shutdownButton.setAction(new IMercuryAction<MercuryMenuButton>()
		{
			public void action(MercuryMenuButton me)
			{
				Logger.getLogger("DefaultLogger").log(Level.INFO, "MercuryInstrument: shutdownButton pressed.");
				if (getApp().alert(MercuryAlert.MercuryAlertType.YESNO,
						MercuryAlert.MercuryAlertProperty.QUESTION,
						getApp().getLocalizedStringForKey("ShutdownTitle"),
						getApp().getLocalizedStringForKey("ShutdownPrompt")) == MercuryAlert.MercuryAlertAnswer.YES)
						getApp().instrument().cortex().shutdown();
			}
		});

		// Enables shutdown only while the procedure run state is IDLE, so it stays disabled during
		// a run.
		_shutdownButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>()
		{
			public void action(MercuryMenuButton me)
			{
				if (getApp().instrument().cortex().procedureStatus().runState() != ProcedureRunState.IDLE)
					me.setEnabled(false); 
				else
					me.setEnabled(true);
			}
		});

		_diagnosticsButton = new MercuryMenuButton();
		_diagnosticsButton.setLabelPosition("South");
		_diagnosticsButton.setText(getApp().getLocalizedStringForKey("Diagnostics"));
		_diagnosticsButton.setButtonIcons("/resources/diagnostic.png", "/resources/diagnostic_pressed.png");
		_diagnosticsButton.setAction( new IMercuryAction<MercuryMenuButton>()
		{
			public void action(MercuryMenuButton me)
			{
				getApp().next(MercuryPageRoleEnum.DiagnosticsPage);

			}
		});

		_lnpButton = new MercuryMenuButton();
		_lnpButton.setLabelPosition("North");
		_lnpButton.setText(getApp().getLocalizedStringForKey("LNPCAL"));
		_lnpButton.setButtonIcons("/resources/LNCS.png", "/resources/LNCS_pressed.png", "/resources/autosamp_disabled.png");
		_lnpButton.setAction(new IMercuryAction<MercuryMenuButton>()
		{
			public void action(MercuryMenuButton me)
			{
				getApp().next(MercuryPageRoleEnum.LnpCalibrationPage);
			}
		});

	}

	/**
	 * With an LNP, a 2x3 grid holds health, service (only with an autosampler), diagnostics,
	 * shutdown and LNP calibration. Without an LNP, an autosampler gives a 2x2 grid of health,
	 * service, diagnostics and shutdown. Otherwise the page shows a 1x3 row of health, diagnostics
	 * and shutdown.
	 */
	private void updateButtons()
	{
		IDSCCortex cortex = (IDSCCortex)getApp().instrument().cortex();
		if (_ln2pNode.isPresent())
		{
			reLayout(2, 3);
			addButton(_systemHealthButton);
			if (getApp().instrument().autoSampler().isPresent())
				addButton(_serviceButton);
			addButton(_diagnosticsButton);
			// Labels are set again here because the single-row branch moves them to North. A
			// heartbeat can switch layouts while the same button instances are reused.
			_diagnosticsButton.setLabelPosition("North");
			_shutdownButton.setLabelPosition("South");
			_lnpButton.setLabelPosition("South");
			addButton(_shutdownButton);
			addButton(_lnpButton);
		}
		else {
			addButton(_systemHealthButton);
			if (getApp().instrument().autoSampler().isPresent())
			{
				reLayout(2, 2);
				addButton(_systemHealthButton);
				addButton(_serviceButton);
				addButton(_diagnosticsButton);
				addButton(_shutdownButton);
			}
			else
			{
			// In a single row every label goes North, so the three buttons line up evenly.
			reLayout(1, 3);
			_systemHealthButton.setLabelPosition("North");
			_diagnosticsButton.setLabelPosition("North");
			_shutdownButton.setLabelPosition("North");
			addButton(_systemHealthButton);
			addButton(_diagnosticsButton);
			addButton(_shutdownButton);
			}
		}
	}

}
