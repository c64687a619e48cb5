/*
 * Swing page with three buttons that send auto-trim commands (off, up, down) to the instrument,
 * and a label showing a warning built from the instrument's auto-trim command and operating
 * states. aboutToOpen registers the page as an observer of the instrument and the app, and
 * aboutToRemove unregisters it. update passes instrument event types to the Swing event thread,
 * where each handled event recomputes button enablement and the warning label. Buttons are enabled
 * only while the app's real-time status is idle or offline and the accessory is connected with its
 * controller online. Up and down ask for confirmation unless ETC status is DOORS_CLOSED; off sends
 * at once.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAlert;
import FendaDex.MercuryPageRoleEnum;

import TelmeVia.DHRCommands.DHRInstSetAutoTrimCommandAction;
import TelmeVia.DHRStatus.AutoTrimCommandState;
import TelmeVia.DHRStatus.AutoTrimOperatingState;
import TelmeVia.DHRStatus.ETCStatus;

import java.awt.EventQueue;
import java.util.Observable;

public class MercuryDHRAutoTrimPage extends MercuryDHRControlBasePage {

    /**
     * Holds the last flag given to setPageEnabled, true when the app's real-time status was idle
     * or offline.
     */
    private boolean instrumentIsIdle;

    /** Creates new form MercuryDHRAutoTrimPage */
    public MercuryDHRAutoTrimPage(IMercuryApp app) {
        // The page role passed to the base class identifies this page as the auto-trim page.
        super(app, MercuryPageRoleEnum.AutoTrimPage);
        // Must run before any setAction or setText call below, because the button and label fields
        // stay null until it creates them.
        initComponents();

        setTitle(_app.getLocalizedStringForKey("AutoTrim"));

        // Off is sent without any confirmation, whatever the ETC status.
        trimmerOffControl.setAction(new Runnable() {

            @Override
            public void run() {

                // The Command enum's ordinal is the numeric code sent, so reordering the enum
                // constants would change what the instrument receives.
                DHRInstSetAutoTrimCommandAction action = new DHRInstSetAutoTrimCommandAction(getApp().instrument(),
                        DHRInstSetAutoTrimCommandAction.Command.Off.ordinal());
                action.sendAction();
            }
        });
        trimmerOffControl.setText(_app.getLocalizedStringForKey("AutoTrimOff"));
 
        // Icons are given in the order normal, pressed, disabled.
        trimmerOffControl.setButtonIcons("/resources/DHR_autotrim_off.png",
                "/resources/DHR_autotrim_off_pressed.png","/resources/DHR_autotrim_off_disabled.png");

        trimmerUpControl.setAction(new Runnable() {

            @Override
            public void run() {
                // Only the value from getETCStatus decides whether the user is warned.
                ETCStatus autotrimStatus = inst.getETCStatus();
                ETCStatus trimStatus = inst.etcStatus;
                // Any status other than DOORS_CLOSED shows a caution alert, and the command goes
                // out only if the answer is OK; dismissing the alert any other way sends nothing.
                if (autotrimStatus != ETCStatus.DOORS_CLOSED) {
                    MercuryAlert.MercuryAlertAnswer result = getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.CAUTION, "",
                            _app.getLocalizedStringForKey("AutoTrimWarnMsg"));

                    if (result == MercuryAlert.MercuryAlertAnswer.OK) {
                        sendAutoTrimCommand(DHRInstSetAutoTrimCommandAction.Command.Up.ordinal());
                    }
                } else {
                    sendAutoTrimCommand(DHRInstSetAutoTrimCommandAction.Command.Up.ordinal());
                }
            }
        });
        trimmerUpControl.setText(_app.getLocalizedStringForKey("AutoTrimUp"));
        trimmerUpControl.setButtonIcons("/resources/DHR_autotrim_up.png",
                "/resources/DHR_autotrim_up_pressed.png","/resources/DHR_autotrim_up_disabled.png" );

        trimmerDownControl.setAction(new Runnable() {
            @Override
            public void run() {
                ETCStatus autotrimStatus = inst.getETCStatus();
                ETCStatus trimStatus = inst.etcStatus;
                // Same rule as the up button with the branches swapped: DOORS_CLOSED sends
                // directly, and anything else needs an OK from the alert.
                if (autotrimStatus == ETCStatus.DOORS_CLOSED) {
                    sendAutoTrimCommand(DHRInstSetAutoTrimCommandAction.Command.Down.ordinal());
                } else {
                    MercuryAlert.MercuryAlertAnswer result = getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.CAUTION, "",
                            _app.getLocalizedStringForKey("AutoTrimWarnMsg"));

                    if (result == MercuryAlert.MercuryAlertAnswer.OK) {
                        sendAutoTrimCommand(DHRInstSetAutoTrimCommandAction.Command.Down.ordinal());
                    }
                }
            }
        });
        trimmerDownControl.setText(_app.getLocalizedStringForKey("AutoTrimDown"));
        trimmerDownControl.setButtonIcons("/resources/DHR_autotrim_down.png",
                "/resources/DHR_autotrim_down_pressed.png",
                "/resources/DHR_autotrim_down_disabled.png");

        // Fills the label from the instrument's current state before any observer is registered,
        // so it is correct on first display.
        setAutoTrimWarningLabel();
    }

    /**
     * Builds a fresh action for each call against the current instrument; the argument is a
     * Command ordinal, not a free value.
     */
    private void sendAutoTrimCommand(int AutoTrimCommand) {
        DHRInstSetAutoTrimCommandAction action = new DHRInstSetAutoTrimCommandAction(getApp().instrument(),
                AutoTrimCommand);
        action.sendAction();
    }

    @Override
    public void aboutToOpen() {
        super.aboutToOpen();
        // Must be paired with the deletes in aboutToRemove; otherwise the page keeps receiving
        // notifications after it is removed.
        inst.addObserver(this);
        dhrApp.addObserver(this);
    }

    @Override
    public void aboutToRemove() {
        super.aboutToRemove();
        inst.deleteObserver(this);
        dhrApp.deleteObserver(this);
    }

    @Override
    public void aboutToShow() {
        super.aboutToShow();
        // Example: StatusIdle gives true, so the buttons are enabled unless the accessory is not
        // connected or the controller is not online. Any other status disables all three.
        setPageEnabled(dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle
                || dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusOffline);
    }

    @Override
    public void update(Observable o, final Object arg) {
        super.update(o, arg);

        // Only instrument notifications carrying a DHRInstEventType are handled here;
        // notifications from dhrApp reach only super.update.
        if (o instanceof MercuryDHRInstrument && arg instanceof MercuryDHRInstrument.DHRInstEventType) {
            final MercuryDHRInstrument.DHRInstEventType evtType = (MercuryDHRInstrument.DHRInstEventType) arg;

            // The handlers change Swing components, so they run later on the event dispatch
            // thread, not on the notifying thread.
            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    switch (evtType) {
                        case AutoTrimCommandStateChanged:
                            onAutoTrimCommandStateChanged();
                            break;

                        case AutoTrimOperatingStateChanged:
                            onAutoTrimOperatingStateChanged();
                            break;

                        case ETCStatusChanged:
                            onETCStatusChanged();
                            break;

                        // Other event types leave the buttons and the label unchanged.
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Chooses the label text by priority: accessory not connected or controller not online gives
     * blank; an error or timeout operating state gives the error warning; command state OFF gives
     * the off warning; operating state DOWN gives the down warning; otherwise blank. Example:
     * command OFF with operating state ERRORUP shows the error warning, because errors are checked
     * first.
     */
    private void setAutoTrimWarningLabel() {
        String warning = "";
        AutoTrimCommandState autoTrimState = inst.getAutoTrimCommandState();
        AutoTrimOperatingState autoTrimOperatingState = inst.getAutoTrimOperatingState();
        AutoTrimCommandState autotimmerControl = inst.autoTrimCommandState;
        // Checked first, so an unavailable accessory never shows a warning even if its operating
        // state reports an error.
        if ((autoTrimState == AutoTrimCommandState.ACCESSORY_NOT_CONNECTED) || (autoTrimState == AutoTrimCommandState.CONTROLLER_NOT_ONLINE)) {
            autoTrimWarningMessageLabel.setText("");
        } else if (inst.getAutoTrimOperatingState() == AutoTrimOperatingState.FAILEDUPTIMEOUT ||
                inst.getAutoTrimOperatingState() == AutoTrimOperatingState.FAILEDDOWNTIMEOUT ||
                inst.getAutoTrimOperatingState() == AutoTrimOperatingState.ERRORUP ||
                inst.getAutoTrimOperatingState() == AutoTrimOperatingState.ERRORDOWN ||
                inst.getAutoTrimOperatingState() == AutoTrimOperatingState.ERRORINVALIDSWITCHSTATE ) {
            autoTrimWarningMessageLabel.setText(_app.getLocalizedStringForKey("AutoTrimErrorUpWarn"));
        } else if (inst.getAutoTrimCommandState() == AutoTrimCommandState.OFF) {
            autoTrimWarningMessageLabel.setText(_app.getLocalizedStringForKey("AutoTrimOffUpWarn"));
        } else if (inst.getAutoTrimOperatingState() == AutoTrimOperatingState.DOWN) {
            autoTrimWarningMessageLabel.setText(_app.getLocalizedStringForKey("AutoTrimDownUpWarn"));
        } else {
            autoTrimWarningMessageLabel.setText("");
        }
    }

    @Override
    public void setPageEnabled(boolean enabled) {
        instrumentIsIdle = enabled;

        if (instrumentIsIdle) {
            AutoTrimCommandState autoTrimState = inst.getAutoTrimCommandState();
            AutoTrimCommandState autotimmerControl = inst.autoTrimCommandState;
            if ((autoTrimState == AutoTrimCommandState.ACCESSORY_NOT_CONNECTED) || (autoTrimState == AutoTrimCommandState.CONTROLLER_NOT_ONLINE)) {
                ControlEnable(trimmerOffControl, false);
                ControlEnable(trimmerUpControl, false);
                ControlEnable(trimmerDownControl, false);
            } else {
                ControlEnable(trimmerOffControl, true);
                ControlEnable(trimmerUpControl, true);
                ControlEnable(trimmerDownControl, true);

            }
        } else {
            ControlEnable(trimmerUpControl, false);
            ControlEnable(trimmerDownControl, false);
            ControlEnable(trimmerOffControl, false);
        }
    }

    /**
     * Single place where button enablement is applied.
     */
    private void ControlEnable(DHRControlButton ctrlButton, boolean enabled) {
        ctrlButton.setEnabled(enabled);
    }

    private void onAutoTrimOperatingStateChanged() {
        // Reads the real-time status once. The handler then repeats the same recompute as the
        // other two handlers.
        MercuryDHRRealTimeStatus realTimeStatus = dhrApp.realTimeStatus();
        setPageEnabled(realTimeStatus == MercuryDHRRealTimeStatus.StatusIdle
                || realTimeStatus == MercuryDHRRealTimeStatus.StatusOffline);
        setAutoTrimWarningLabel();
    }

    /**
     * A change in command state can switch availability, so enablement is recomputed before the
     * label.
     */
    private void onAutoTrimCommandStateChanged() {
        setPageEnabled(dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle
                || dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusOffline);
        setAutoTrimWarningLabel();
    }

    /**
     * Recomputes the same state as the other handlers. The up and down buttons read ETC status
     * only when pressed.
     */
    private void onETCStatusChanged() {
        setPageEnabled(dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle
                || dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusOffline);
        setAutoTrimWarningLabel();
    }


    /**
     * Fixed 800x286 page with absolute layout: a 1x3 grid panel of the three buttons at (150,50)
     * sized 520x120, and the warning label at (160,190), 580 wide. A -1 in AbsoluteConstraints
     * keeps the preferred size.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        trimmerOffControl = new DHRControlButton();
        trimmerUpControl = new DHRControlButton();
        trimmerDownControl = new DHRControlButton();
        autoTrimWarningMessageLabel = new javax.swing.JLabel();

        setMaximumSize(new java.awt.Dimension(800, 286));
        setMinimumSize(new java.awt.Dimension(800, 286));
        setPreferredSize(new java.awt.Dimension(800, 286));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setMaximumSize(new java.awt.Dimension(310, 226));
        jPanel1.setMinimumSize(new java.awt.Dimension(310, 226));
        jPanel1.setName("");
        jPanel1.setPreferredSize(new java.awt.Dimension(310, 226));
        jPanel1.setVerifyInputWhenFocusTarget(false);
        // One row of three cells. The order of the add calls sets left to right: off, up, down.
        jPanel1.setLayout(new java.awt.GridLayout(1, 3));
        jPanel1.add(trimmerOffControl);
        jPanel1.add(trimmerUpControl);
        jPanel1.add(trimmerDownControl);

        add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 50, 520, 120));

        // An 18-point font for the warning text.
        autoTrimWarningMessageLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        autoTrimWarningMessageLabel.setMaximumSize(new java.awt.Dimension(200, 40));
        autoTrimWarningMessageLabel.setMinimumSize(new java.awt.Dimension(200, 40));
        autoTrimWarningMessageLabel.setPreferredSize(new java.awt.Dimension(200, 40));
        autoTrimWarningMessageLabel.setRequestFocusEnabled(false);
        add(autoTrimWarningMessageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 190, 580, -1));
    }
    // Variables declaration - do not modify
    private javax.swing.JLabel autoTrimWarningMessageLabel;
    private javax.swing.JPanel jPanel1;
    private DHRControlButton trimmerDownControl;
    private DHRControlButton trimmerOffControl;
    private DHRControlButton trimmerUpControl;
    // End of variables declaration
}
