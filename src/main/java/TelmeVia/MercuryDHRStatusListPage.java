/*
 * Builds a utilities page that shows one labelled row per instrument status and keeps those rows
 * current. The rows cover the temperature system, its status, ETC, the gap monitor, UTS,
 * accessories and auto-trim. The constructor lays out the rows, hides the gap-monitor and ETC rows
 * when the app reports IsDcr, and then fills every row once through setUpList. While the page is
 * open it observes both the instrument and the app, and update reposts the matching row refresh
 * onto the Swing event thread. Rows that depend on optional hardware (UTS, accessories, auto-trim)
 * are shown or hidden each time they are refreshed.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryPageRoleEnum;

import TelmeVia.DHRStatus.AutoTrimCommandState;
import TelmeVia.DHRStatus.ERConnectionStatus;
import TelmeVia.DHRStatus.ETCCameraStatus;
import TelmeVia.DHRStatus.LCRMeterStatus;
import TelmeVia.DHRStatus.MRConnectionStatus;
import TelmeVia.DHRStatus.OSPAccessoryStatus;
import TelmeVia.DHRStatus.UTSStatus;
import TelmeVia.DHRStatus.UVStatus;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Observable;

public class MercuryDHRStatusListPage extends MercuryBasePage {

    /**
     * The inst and dhrApp fields are assigned before initComponents and setUpList, because
     * setUpList reads both. The casts require the app to be a MercuryDHRTouchscreenApp whose
     * instrument is a MercuryDHRInstrument; otherwise construction fails with a
     * ClassCastException.
     */
    public MercuryDHRStatusListPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.UtilitiesPage);
        this.setTitle(_app.getLocalizedStringForKey("DHRStatusPageTitle"));
        inst = (MercuryDHRInstrument)app.instrument();
        dhrApp = (MercuryDHRTouchscreenApp) app;
        initComponents();
        // On DCR the two rows are only hidden. setUpList and update still write their text, so
        // they stay in the column at zero visibility rather than being removed.
        if (dhrApp.IsDcr())
        {
            gapMonitorPanel.setVisible(false);
            etcPanel.setVisible(false);
        }
        setUpList();
    }

    /**
     * Registration is paired with aboutToRemove so the page receives instrument and app events
     * only while it is open. A page whose instrument is null registers nothing and, through the
     * same guard in setUpList, shows only placeholder rows.
     */
    @Override
    public void aboutToOpen() {
        if (inst == null) return;
        inst.addObserver(this);
        dhrApp.addObserver(this);
    }

    @Override
    public void aboutToRemove() {
        if (inst == null) return;
        inst.deleteObserver(this);
        dhrApp.deleteObserver(this);
    }
    
    /**
     * Fills every row in one pass. Later events refresh only the affected row, so descriptions set
     * here are reused when update changes just the value text.
     */
    private void setUpList() {
        if (inst == null) return;

        setTempSysPanel();

        tempSysStatusPanel.setText(_app.getLocalizedStringForKey("DHRTempSysStatusLabel"),
                _app.getLocalizedStringForKey(inst.getTempSysStatus().getLocalizedStringKey()));

        gapMonitorPanel.setText(_app.getLocalizedStringForKey("DHRGapMonitorLabel"),
                _app.getLocalizedStringForKey(inst.getGapMonitorStatus().getLocalizedStringKey()));

        etcPanel.setText(_app.getLocalizedStringForKey("DHRETCLabel"),
                _app.getLocalizedStringForKey(inst.getETCStatus().getLocalizedStringKey()));

        setAccessoryPanel();
        setUtsPanel();
        setAutoTrimPanel();
    }


    /**
     * The row is visible only when the command state is neither ACCESSORY_NOT_CONNECTED nor
     * CONTROLLER_NOT_ONLINE; MercuryDHRTabbedGapPage applies the same rule to its auto-trim tab.
     * The value text comes from the operating state, not the command state, so both auto-trim
     * events must rerun this whole method.
     */
    private void setAutoTrimPanel() {
        AutoTrimCommandState autoTrimCommandState = inst.getAutoTrimCommandState();
        AutoTrimCommandState autoTrimCommandStateField = inst.autoTrimCommandState;

        if (autoTrimCommandState != AutoTrimCommandState.ACCESSORY_NOT_CONNECTED) {
            AutoTrimCommandState autoTrimCommandStateAgain = inst.getAutoTrimCommandState();
            AutoTrimCommandState autoTrimCommandStateFieldAgain = inst.autoTrimCommandState;

            if (autoTrimCommandStateAgain != AutoTrimCommandState.CONTROLLER_NOT_ONLINE) {
                autoTrimPanel.setText(_app.getLocalizedStringForKey("DHRAutoTrimLabel"),
                        _app.getLocalizedStringForKey(inst.getAutoTrimOperatingState().getLocalizedStringKey()));
                autoTrimPanel.setVisible(true);
                return;
            }
        }
        autoTrimPanel.setVisible(false);
    }

    /**
     * Any UTS status other than FITTED hides the row. As a result, the value text only ever shows
     * the fitted status string.
     */
    private void setUtsPanel() {
        if (inst.getUTSStatus() == UTSStatus.FITTED) {
            String statusStringKey = inst.getUTSStatus().getLocalizedStringKey();

            utsPanel.setText(_app.getLocalizedStringForKey("DHRUTSLabel"),
                    _app.getLocalizedStringForKey(statusStringKey));
            utsPanel.setVisible(true);
        } else {
            utsPanel.setVisible(false);
        }
    }

    /**
     * Collects at most two lines. The first comes from a priority chain: UV if fitted, else OSP if
     * connected or partially connected, else ETC camera if fitted, else ER if fitted, else MR if
     * not NOT_FITTED. Only the first match in that chain is shown, even if several accessories are
     * present. The second line is the LCR meter status read from the app.
     */
    private void setAccessoryPanel() {
        String accessoryStatusStringKey = "";
        ArrayList<String> statusList = new ArrayList<String>();

            if (inst.getUVStatus() != UVStatus.NOT_FITTED) {
                accessoryStatusStringKey = inst.getUVStatus().getLocalizedStringKey();
                statusList.add(_app.getLocalizedStringForKey(accessoryStatusStringKey));
            } else {
                if ((inst.getOspSysStatus() == OSPAccessoryStatus.Connected)
                        || (inst.getOspSysStatus() == OSPAccessoryStatus.PartiallyConnected)) {
                    accessoryStatusStringKey = inst.getOspSysStatus().getLocalizedStringKey();
                    statusList.add(_app.getLocalizedStringForKey(accessoryStatusStringKey));
                } else {
                    if (inst.getETCCameraStatus() == ETCCameraStatus.FITTED) {
                        accessoryStatusStringKey = inst.getETCCameraStatus().getLocalizedStringKey();
                        statusList.add(_app.getLocalizedStringForKey(accessoryStatusStringKey));
                    } else {
                        if (inst.getERConnectionStatus() == ERConnectionStatus.FITTED) {
                            accessoryStatusStringKey = inst.getERStatus().getLocalizedStringKey();
                            statusList.add(_app.getLocalizedStringForKey(accessoryStatusStringKey));
                        } else {
                            // The MR line combines two keys. For example, a connection text C and
                            // a status text S give "C (S)".
                            if (inst.getMRConnectionStatus() != MRConnectionStatus.NOT_FITTED) {
                                String mrConnectionStringKey = inst.getMRConnectionStatus().getLocalizedStringKey();

                                accessoryStatusStringKey = inst.getMRStatus().getLocalizedStringKey();
                                statusList.add(String.format("%s (%s)", 
                                        _app.getLocalizedStringForKey(mrConnectionStringKey),
                                        _app.getLocalizedStringForKey(accessoryStatusStringKey)));
                            }
                        }
                    }
                }
            }

        // The LCR status comes from the app rather than the instrument, which is why the app's
        // RealTimeStatusChanged notification reruns this method.
        LCRMeterStatus lcrMeterStatus = ((MercuryDHRTouchscreenApp) _app).lcrMeterStatus();
        if ((lcrMeterStatus != LCRMeterStatus.NOT_AVAILABLE)
                && (lcrMeterStatus != LCRMeterStatus.UNKNOWN)) {
            accessoryStatusStringKey= lcrMeterStatus.getLocalizedStringKey();
            statusList.add(_app.getLocalizedStringForKey(accessoryStatusStringKey));
        }

        // Joins the entries into an HTML label so the JLabel shows one per line. For example,
        // entries A and B become "<html>A<br>B</html>", and a single entry A becomes
        // "<html>A</html>". The loop empties the list as it goes, and an empty list hides the row.
        if (statusList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("<html>");
            while (statusList.size() > 0) {
                sb.append(statusList.remove(0));
                if (statusList.size() > 0) {
                    sb.append("<br>");
                } else {
                    sb.append("</html>");
                }
            }
            accessoryPanel.setText(_app.getLocalizedStringForKey("DHRAccessoryLabel"), sb.toString());
            accessoryPanel.setVisible(true);
        } else {
            accessoryPanel.setVisible(false);
        }
        // The row's visibility may have just changed, so the page is repainted.
        repaint();
    }

    /**
     * Any OSP status other than NotConnected replaces the temperature-system text with the
     * TempSysECTOsp string. For that reason OSPStatusChanged refreshes this row as well as the
     * accessory row.
     */
    private void setTempSysPanel() {
        String key = "";
        if (inst.getOspSysStatus() != OSPAccessoryStatus.NotConnected) {
            key = "TempSysECTOsp";
        } else {
            key = inst.getTempSys().getLocalizedStringKey();
        }
        
        String text = getApp().getLocalizedStringForKey(key);

        tempSysPanel.setValueText(text);
        tempSysPanel.setText(_app.getLocalizedStringForKey("DHRTempSysLabel"), text);
    }
    
    /**
     * Observable calls this on whichever thread notifies. Each refresh is therefore posted with
     * EventQueue.invokeLater so Swing components are changed only on the event thread, and the
     * event type is copied into a final local for the Runnable.
     */
    @Override
    public void update(Observable o, Object arg) {

        if ((o instanceof MercuryDHRInstrument) && (arg instanceof MercuryDHRInstrument.DHRInstEventType)) {
            final MercuryDHRInstrument.DHRInstEventType evtType =
                    (MercuryDHRInstrument.DHRInstEventType) arg;

            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    String key = "";
                    String text = "";
                    // Event types not listed here are ignored. The gap monitor, ETC and
                    // TempSysStatus cases update only the value label, relying on the description
                    // written by setUpList.
                    switch (evtType) {
                        case TempSysChanged:
                            setTempSysPanel();
                            break;
                        case GapMonitorStatusChanged:
                            key = inst.getGapMonitorStatus().getLocalizedStringKey();
                            text = getApp().getLocalizedStringForKey(key);
                            gapMonitorPanel.setValueText(text);
                            break;
                        case ETCStatusChanged:
                            key = inst.getETCStatus().getLocalizedStringKey();
                            text = getApp().getLocalizedStringForKey(key);
                            etcPanel.setValueText(text);
                            break;
                        case ETCCamStatusChanged:
                        case UVStatusChanged:
                        case MRConnStatusChanged:
                        case MRStatusChanged:
                        case ERConnStatusChanged:
                        case ERStatusChanged:
                            setAccessoryPanel();
                            break;
                        case OSPStatusChanged:
                            setAccessoryPanel();
                            setTempSysPanel();
                            break;

                        case UTSStatusChanged:
                            setUtsPanel();
                            break;

                        case TempSysStatusChanged:
                            key = inst.getTempSysStatus().getLocalizedStringKey();
                            text = getApp().getLocalizedStringForKey(key);
                            tempSysStatusPanel.setValueText(text);
                            break;

                        case AutoTrimOperatingStateChanged:
                            setAutoTrimPanel();
                            break;

                        case AutoTrimCommandStateChanged:
                            setAutoTrimPanel();
                            break;
                    }
                }
            });
        } else if ((o instanceof MercuryDHRTouchscreenApp) && (arg instanceof String)) {
            String argStr = (String) arg;

            if (arg.equals("RealTimeStatusChanged")) {
                EventQueue.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        setAccessoryPanel();
                    }
                });
            }
        }
    }

    
    /**
     * Both fields are null-guarded through inst only. setUpList, aboutToOpen and aboutToRemove
     * return early when the instrument is null.
     */
    private MercuryDHRInstrument inst; 
    private MercuryDHRTouchscreenApp dhrApp;

    
    // Variables declaration - do not modify                     
    private MercuryDHRStatusPanel accessoryPanel;
    private MercuryDHRStatusPanel autoTrimPanel;
    private MercuryDHRStatusPanel etcPanel;
    private MercuryDHRStatusPanel gapMonitorPanel;
    /**
     * A vertical BoxLayout column holding the rows. It is capped at 780 wide to match the rows'
     * maximum width and sits inside the page's FlowLayout.
     */
    private javax.swing.JPanel jPanel1;
    private MercuryDHRStatusPanel tempSysPanel;
    private MercuryDHRStatusPanel tempSysStatusPanel;
    private MercuryDHRStatusPanel utsPanel;
    // End of variables declaration                   

    private void initComponents() {

        // The order of the add calls below sets the top-to-bottom order of the rows. FlowLayout
        // with no arguments centres the column horizontally within the page.
        jPanel1 = new javax.swing.JPanel();
        tempSysPanel = new MercuryDHRStatusPanel();
        tempSysStatusPanel = new MercuryDHRStatusPanel();
        etcPanel = new MercuryDHRStatusPanel();
        gapMonitorPanel = new MercuryDHRStatusPanel();
        utsPanel = new MercuryDHRStatusPanel();
        accessoryPanel = new MercuryDHRStatusPanel();
        autoTrimPanel = new MercuryDHRStatusPanel();

        java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout();
        flowLayout1.setAlignOnBaseline(true);
        setLayout(flowLayout1);

        jPanel1.setMaximumSize(new java.awt.Dimension(780, 5850));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        
        jPanel1.add(tempSysPanel);
        jPanel1.add(tempSysStatusPanel);
        jPanel1.add(etcPanel);
        jPanel1.add(gapMonitorPanel);
        jPanel1.add(utsPanel);
        jPanel1.add(accessoryPanel);
        jPanel1.add(autoTrimPanel);

        add(jPanel1);
    }

}
