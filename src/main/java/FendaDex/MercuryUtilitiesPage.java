/*
 * Menu page offering System Health, Diagnostics and Shutdown buttons, plus an LNP calibration
 * button when the instrument's lnp node reports itself present. Buttons are built in aboutToOpen,
 * which must run before aboutToShow lays them out. The page observes the lnp node between open and
 * close, and each HEARTBEAT re-lays the grid so the extra button appears or disappears with the
 * node. Shutdown asks for confirmation and is enabled only while the run state is IDLE.
 */
package FendaDex;

import SelleVia.IDSCCortex;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MercuryUtilitiesPage extends MercuryMenuPage {
    IMercuryLnp _ln2pNode;
    MercuryMenuButton       _systemHealthButton;
    MercuryMenuButton       _diagnosticsButton;
    MercuryMenuButton       _shutdownButton;
    MercuryMenuButton       _lnpButton;

    public MercuryUtilitiesPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.UtilitiesPage);
        // The lnp node is fetched once here and reused both for observing and for the presence
        // check.
        _ln2pNode = app.instrument().lnp();
    }
    
    @Override
    public void aboutToOpen() {
        createButtons();
        // Observation starts only after the buttons exist, since a HEARTBEAT calls updateButtons,
        // which adds them.
        _ln2pNode.addObserver(this);
    }

    @Override
    public void aboutToShow() {
        updateButtons();
        super.aboutToShow();
    }
    
    @Override
    public void aboutToClose() {
        // Stops heartbeat-driven relayouts while the page is closed, pairing with the addObserver
        // in aboutToOpen.
        _ln2pNode.deleteObserver(this);
    }

    @Override
    public void aboutToRemove() {
        // Detaches the app from the shutdown button, the only button given one in createButtons.
        _shutdownButton.setApp(null);
    }

    @Override
    public void update(Observable o,Object arg) {
        // A HEARTBEAT string from any node triggers a relayout, and other notifications are
        // ignored. The argument is cast to String, so node notifications must be strings.
        if ( o instanceof IMercuryNode ) {
            String notification = (String)arg;
            if ( notification.equals("HEARTBEAT") ) {
                updateButtons();
            }
        }
    }


    private void createButtons() {
        _systemHealthButton = new MercuryMenuButton();
        _systemHealthButton.setLabelPosition("North");
        _systemHealthButton.setText(getApp().getLocalizedStringForKey("SystemHealth"));
        _systemHealthButton.setButtonIcons("/resources/info.png", "/resources/info_pressed.png");
        _systemHealthButton.setAction(new IMercuryAction<MercuryMenuButton>() {
            @Override
            public void action(MercuryMenuButton me) {
                getApp().next(MercuryPageRoleEnum.NodeStatus);
            }
        });


        
        _shutdownButton = new MercuryMenuButton();
        _shutdownButton.setApp(getApp());
        _shutdownButton.setLabelPosition("North");
        _shutdownButton.setText(getApp().getLocalizedStringForKey("Shutdown"));
        _shutdownButton.setButtonIcons("/resources/shutdown.png", "/resources/shutdown_pressed.png");
        _shutdownButton.setAction(new IMercuryAction<MercuryMenuButton>() {
            @Override
            public void action(MercuryMenuButton me) {
                Logger.getLogger("DefaultLogger").log(Level.INFO, "MercuryInstrument: shutdownButton pressed.");
                // Shutdown is sent to the cortex only when the YES/NO question alert returns YES;
                // any other answer does nothing.
                if ( MercuryAlert.MercuryAlertAnswer.YES == getApp().alert(MercuryAlert.MercuryAlertType.YESNO,
                                                               MercuryAlert.MercuryAlertProperty.QUESTION,
                                                               getApp().getLocalizedStringForKey("ShutdownTitle"),
                                                               getApp().getLocalizedStringForKey("ShutdownPrompt") )) {
                    getApp().instrument().cortex().shutdown();
                }
            }
        });
        // Keeps shutdown disabled whenever the cortex reports a run state other than IDLE.
        _shutdownButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {
            @Override
            public void action(MercuryMenuButton me) {
                if (getApp().instrument().cortex().procedureStatus().runState() != ProcedureRunState.IDLE) {
                    me.setEnabled(false);
                }
                else {
                    me.setEnabled(true);
                }
            }
        });



        _diagnosticsButton = new MercuryMenuButton();
        _diagnosticsButton.setLabelPosition("North");
        _diagnosticsButton.setText(getApp().getLocalizedStringForKey("Diagnostics"));
        _diagnosticsButton.setButtonIcons("/resources/diagnostic.png", "/resources/diagnostic_pressed.png");
        _diagnosticsButton.setAction(new IMercuryAction<MercuryMenuButton>() {
            @Override
            public void action(MercuryMenuButton me) {
                getApp().next(MercuryPageRoleEnum.DiagnosticsPage);
            }
        });

        _lnpButton = new MercuryMenuButton();
        _lnpButton.setLabelPosition("North");
        _lnpButton.setText(getApp().getLocalizedStringForKey("LNPCAL"));
        // The third icon is the disabled-state image.
        _lnpButton.setButtonIcons("/resources/LNCS.png", "/resources/LNCS_pressed.png", "/resources/autosamp_disabled.png");
        _lnpButton.setAction(new IMercuryAction<MercuryMenuButton>() {
            @Override
            public void action(MercuryMenuButton me) {
                getApp().next(MercuryPageRoleEnum.LnpCalibrationPage);
            }
        });

    }

    /**
     * Lays the buttons out from the lnp node's presence. If present, a 2 by 2 grid gets System
     * Health, Diagnostics, Shutdown and LNP in that order, with the last two labels moved South.
     * If absent, a 1 by 3 row omits the LNP button, and the shutdown label is reset to North in
     * case an earlier layout moved it.
     */
    private void updateButtons() {
        IDSCCortex cortex = (IDSCCortex) getApp().instrument().cortex();
        if ( _ln2pNode.isPresent() ) {
            reLayout(2,2);
            addButton(_systemHealthButton);
            addButton(_diagnosticsButton);
            _shutdownButton.setLabelPosition("South");
            _lnpButton.setLabelPosition("South");
            addButton(_shutdownButton);
            addButton(_lnpButton);
        }
        else {
            reLayout(1,3);
            _shutdownButton.setLabelPosition("North");
            addButton(_systemHealthButton);
            addButton(_diagnosticsButton);
            addButton(_shutdownButton);
        }
    }

}
