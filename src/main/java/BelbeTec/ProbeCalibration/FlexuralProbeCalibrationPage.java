/*
 * Swing page for calibrating the flexural probe. It shows live force and dimension-change readings
 * and the probe control state, and it has a start button that passes calibration to the shared
 * probe calibration page with probe 5. aboutToOpen creates three status observables and subscribes
 * this page to them and to the instrument's fep, and aboutToRemove unsubscribes, so the two calls
 * must come in pairs. Every notification arrives in update, which branches on the observable's
 * type: probe changes and calibration results raise an alert and go back, realtime signals refresh
 * the readings, and control status refreshes the state label.
 */
package BelbeTec.ProbeCalibration;

import BelbeTec.MercuryProbeCalibrationStatus;
import BelbeTec.BelbeTecFep;
import BelbeTec.BelbeTecProbeCalibrationPage;
import BelbeTec.BelbeTecProbeControlStatus;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryCortex;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryModelType;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryRealtimeSignalsStatusEx;
import FendaDex.MercuryStopMotionCallbackDelegate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Registered under the FlexuralProbePage role; it overrides update(Observable, Object), so it
 * receives nothing until aboutToOpen registers it.
 */
public class FlexuralProbeCalibrationPage extends MercuryBasePage
{
    private Object bean;
    
    private final ImageIcon expansionProbe = new ImageIcon(getClass().getResource("/resources/expansion.png")); 
    /**
     * These three status objects are built anew in each aboutToOpen and observed only until
     * aboutToRemove; all three are null before the first open.
     */
    MercuryProbeCalibrationStatus _probeCalibrationStatus; 
    BelbeTecProbeControlStatus _probeControlStatus;
    MercuryRealtimeSignalsStatusEx _rtsstatus;
    
    /**
     * The widgets are built here, so every label exists before any notification can reach update.
     */
    public FlexuralProbeCalibrationPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.FlexuralProbePage);
        initComponents();
    }

    /**
     * Runs once per notification from any of the four observables, and updateButtons runs first
     * for each of them. The type checks are independent if-blocks, so an observable that matches
     * none of them changes only the button state.
     */
    @Override
    public void update(Observable o, Object arg)
    {
        // Disable start button when test in progress, disable back
        updateButtons();
        // When mounted probe is changed from TRIOS
        if (o instanceof BelbeTecFep) 
        {           
            // For a fep notification, arg must be a non-null String, because both the cast and the
            // string switch need it. Hints other than PROBE_CHANGED fall through with no effect.
            String hintAsString = (String)arg;

            switch (hintAsString)
            {
                case "PROBE_CHANGED": 
                {
                    final BelbeTecFep fep = (BelbeTecFep) o; 
                    // Leave this page if the mounted probe is no longer the flexural probe (5).
                    if (fep.probe != 5)
                    {
                        // The alert and the back navigation are posted to the event dispatch
                        // thread, and getApp is rechecked there when the runnable actually runs.
                        EventQueue.invokeLater(new Runnable() {
                        @Override public void run() 
                        {
                            if (getApp() != null) 
                            {
                                getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, 
                                               "Probe Change", "Probe is changed from TRIOS");
                                getApp().back();
                            }
                        }});
                    }
                    break;
                }
            }
        }
         // Monitor force and dimension change
        if (o instanceof MercuryRealtimeSignalsStatusEx)
        {
            MercuryRealtimeSignalsStatusEx rtss = (MercuryRealtimeSignalsStatusEx) o;
            // The signal indexes depend on the instrument model: BcmTMARH reads force at index 12
            // and dimension change at 80, and every other model reads them at 37 and 173.
            MercuryModelType mmt = instrument().cortex().modelType();
            int forceSignal;
            int dimensionChangeSignal;
            switch (mmt)
            {
                case BcmTMARH:
                    forceSignal = 12;
                    dimensionChangeSignal = 80;
                    break; 
                default:
                    forceSignal = 37;
                    dimensionChangeSignal = 173;
                    break; 
            }
            // Force is shown with four decimals, so a signal of 1.23456 displays as 1.2346 N. The
            // dimension label uses three decimals with the micro sign, so 2.5 shows as 2.500 μm.
            forceValueLB.setText(String.format("%.4f N", rtss.signals()[forceSignal]));
            dimensionLBValue.setText(String.format("%.3f \u03BCm", rtss.signals()[dimensionChangeSignal]));
        }
        // Monitor status of probe calibration
        if (o instanceof MercuryProbeCalibrationStatus) 
        { 
            // The _done value picks the outcome: 2 means the user stopped calibration, 0 means
            // success, and any other value, for example 1 or -1, takes the failure branch.
            MercuryProbeCalibrationStatus status = (MercuryProbeCalibrationStatus) o;
            // Any calibration status first clears the busy indicator that updateButtons shows
            // while calibration is in progress, and only then is the result alert queued.
            getApp().showBusy(false, null); 
            // Show message with different result
            if (status._done == 2) // User stops probe calibration. 
            {
                EventQueue.invokeLater(new Runnable() {
                @Override public void run() 
                {
                    // alert returns the user's answer, so each branch goes back only when that
                    // answer is OK.
                    if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, "User stopped",
                                       "Probe calibration was stopped by user!") == MercuryAlert.MercuryAlertAnswer.OK)
                    {
                        getApp().back();
                    }
                }});
            }
            else if (status._done == 0) // Probe Calibration done, message with OK
            {
                EventQueue.invokeLater(new Runnable() {
                @Override public void run() 
                {
                    if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, "SUCCESS",
                                       "Probe calibration done successfully!") == MercuryAlert.MercuryAlertAnswer.OK)
                    {
                        getApp().back();
                    }
                }});
            }
            else 
            {
                EventQueue.invokeLater(new Runnable() {
                @Override public void run() 
                {
                    if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Fail",
                                       "Probe calibration failed!") == MercuryAlert.MercuryAlertAnswer.OK)
                    {
                        getApp().back();
                    }
                }});
            }
        }
        // Monitor the progress 
        if (o instanceof BelbeTecProbeControlStatus)
        {
           BelbeTecProbeControlStatus status = (BelbeTecProbeControlStatus) o;
           // _controlState is used as an ordinal into ProbeControlStateEnum, so a value outside 0
           // to values().length - 1 throws ArrayIndexOutOfBoundsException.
           statusLB.setText(BelbeTecProbeCalibrationPage.ProbeControlStateEnum.values()[status._controlState].toString());
        }
    }

    /**
     * The check is posted to the event dispatch thread, so this returns before the button or busy
     * state changes.
     */
    public void updateButtons()
    {
        EventQueue.invokeLater(new Runnable() {
            @Override public void run() 
            {
                IMercuryCortex cortex = _app.instrument().cortex();

                // The button is re-enabled first so that a return to normal operation lifts an
                // earlier disable; after this check it stays enabled only while kHBNormalOperation
                // is set.
                startButton.setEnabled(true);

                // Disable Start, etc if can't run tests
                if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation))
                {
                    startButton.setEnabled(false);
                }
                // Disable back button
                if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBCalibrationInProgress))
                {
                    // Because updateButtons runs on every notification, the busy indicator with
                    // its stop-motion delegate is shown again each time while the heartbeat
                    // reports calibration in progress. The next calibration status in update
                    // clears it.
                    getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
                }
            }
        });
    }

    @Override
    public void aboutToOpen()
    {
        // Running this before the subscriptions exist sets the start button from the instrument
        // state as soon as the page opens.
        updateButtons();
        // Each open builds fresh status objects, and aboutToRemove detaches this page from exactly
        // these instances.
        _probeCalibrationStatus = new MercuryProbeCalibrationStatus(getApp().instrument());
        _probeControlStatus = new BelbeTecProbeControlStatus(getApp().instrument());
        _rtsstatus = new MercuryRealtimeSignalsStatusEx(getApp().instrument());
        _rtsstatus.addObserver(this);
        _probeCalibrationStatus.addObserver(this);
        _probeControlStatus.addObserver(this);
        getApp().instrument().fep().addObserver(this);
    }

    @Override
    public void aboutToRemove()
    {
        // Needs a prior aboutToOpen, since the three status fields are null before the first open.
        getApp().instrument().fep().deleteObserver(this);
        _rtsstatus.deleteObserver(this);
        _probeCalibrationStatus.deleteObserver(this);
        _probeControlStatus.deleteObserver(this);
    }

    public void setObject(Object bean)
    {
        this.bean = bean;
    }
    
    /**
     * Builds one white panel fixed at 1280 by 539 with a GridBagLayout and places it in the page
     * centre. Row 1 holds the title across six columns, row 2 holds the instructions, state label
     * and probe image, and row 3 holds the start button and the readings.
     */
    private void initComponents() 
    {//GEN-BEGIN:initComponents
        GridBagConstraints gridBagConstraints;

        jPanel1 = new JPanel();
        expansionTitleLB = new JLabel();
        jScrollPane1 = new JScrollPane();
        instructionTA = new JTextArea();
        dimensionLB = new JLabel();
        statusLB = new JLabel();
        dimensionLBValue = new JLabel();
        startButton = new JButton();
        forceLB = new JLabel();
        forceValueLB = new JLabel();
        probeImage = new JLabel();

        setLayout(new BorderLayout());

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setMaximumSize(new Dimension(1280, 539));
        jPanel1.setMinimumSize(new Dimension(1280, 539));
        jPanel1.setName(""); // NOI18N
        jPanel1.setPreferredSize(new Dimension(1280, 539));
        jPanel1.setLayout(new GridBagLayout());

        expansionTitleLB.setFont(new Font("Tahoma", 0, 42)); // NOI18N
        expansionTitleLB.setHorizontalAlignment(SwingConstants.CENTER);
        expansionTitleLB.setText("Flexural Probe");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 6;
        jPanel1.add(expansionTitleLB, gridBagConstraints);

        instructionTA.setEditable(false);
        instructionTA.setColumns(20);
        instructionTA.setFont(new Font("Monospaced", 0, 24)); // NOI18N
        instructionTA.setLineWrap(true);
        instructionTA.setRows(5);
        instructionTA.setText("Press START button to start probe calibration with flexural probe.");
        instructionTA.setAutoscrolls(false);
        instructionTA.setMaximumSize(new Dimension(200, 100));
        jScrollPane1.setViewportView(instructionTA);

        instructionTA.setWrapStyleWord(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        // The instruction scroll pane is the only component with weights, so it takes all extra
        // space in the panel.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(30, 30, 30, 30);
        jPanel1.add(jScrollPane1, gridBagConstraints);

        dimensionLB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        dimensionLB.setHorizontalAlignment(SwingConstants.LEFT);
        dimensionLB.setText("Dimension Change:");
        gridBagConstraints = new GridBagConstraints();
        // The dimension caption and the Force caption share column 2 of row 3, and only their
        // anchors separate them: WEST for this one, NORTHEAST for Force.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 15, 0, 0);
        jPanel1.add(dimensionLB, gridBagConstraints);

        statusLB.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        statusLB.setHorizontalAlignment(SwingConstants.CENTER);
        statusLB.setText("Idle");
        statusLB.setToolTipText("");
        gridBagConstraints = new GridBagConstraints();
        // The state label and the probe image both start at column 2 of row 2; PAGE_END keeps the
        // state text at the bottom and PAGE_START keeps the image at the top.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_END;
        gridBagConstraints.insets = new Insets(30, 0, 20, 0);
        jPanel1.add(statusLB, gridBagConstraints);

        dimensionLBValue.setFont(new Font("Tahoma", 1, 24)); // NOI18N
        dimensionLBValue.setHorizontalAlignment(SwingConstants.LEFT);
        dimensionLBValue.setText("0.000 \u03BCm");
        gridBagConstraints = new GridBagConstraints();
        // The value labels share column 3 of row 3 in the same way as their captions, with WEST
        // for dimension and NORTHWEST for force.
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 5, 0, 5);
        jPanel1.add(dimensionLBValue, gridBagConstraints);

        startButton.setFont(new Font("Dialog", 0, 36)); // NOI18N
        // getResource returns null for a missing image and the ImageIcon constructor then throws,
        // so these image files must be on the classpath.
        startButton.setIcon(new ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
        // Only the button caption comes from this bundle, and a missing Start key throws
        // MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx"); //NOI18N
        startButton.setText(bundle.getString("Start"));
        startButton.setBorder(null);
        startButton.setBorderPainted(false);
        startButton.setContentAreaFilled(false);
        // This icon appears whenever updateButtons disables start outside normal operation.
        startButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/green_button_dis.png"))); // NOI18N
        startButton.setHorizontalTextPosition(SwingConstants.CENTER);
        startButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/green_button_pressed.png"))); // NOI18N
        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new Insets(0, 20, 20, 20);
        jPanel1.add(startButton, gridBagConstraints);

        forceLB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        forceLB.setHorizontalAlignment(SwingConstants.LEFT);
        forceLB.setText("Force:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(10, 15, 0, 0);
        jPanel1.add(forceLB, gridBagConstraints);

        forceValueLB.setFont(new Font("Tahoma", 1, 24)); // NOI18N
        forceValueLB.setHorizontalAlignment(SwingConstants.LEFT);
        // Starts with three decimals, although updates from the realtime signals format force with
        // four.
        forceValueLB.setText("0.000 N");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 5, 5, 5);
        jPanel1.add(forceValueLB, gridBagConstraints);

        probeImage.setIcon(new ImageIcon(getClass().getResource("/resources/3pt_bendModified.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new Insets(30, 30, 0, 30);
        jPanel1.add(probeImage, gridBagConstraints);

        add(jPanel1, BorderLayout.CENTER);
    }//GEN-END:initComponents

    private void startButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_startButtonActionPerformed
        // The calibration itself runs on the page registered under ProbeCalibrationPage, which
        // must be a BelbeTecProbeCalibrationPage for this cast to succeed. This page only sets the
        // probe before calling calibProbe, then learns progress and outcome through the status
        // observers it subscribed to in aboutToOpen.
        BelbeTecProbeCalibrationPage pageInMemory = (BelbeTecProbeCalibrationPage)
              getApp().find(MercuryPageRoleEnum.ProbeCalibrationPage);
        // Calibrate the flexural probe (probe type 5).
        pageInMemory.probe = 5;
        pageInMemory.calibProbe();
    }//GEN-LAST:event_startButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel dimensionLB;
    private JLabel dimensionLBValue;
    private JLabel expansionTitleLB;
    private JLabel forceLB;
    private JLabel forceValueLB;
    private JTextArea instructionTA;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JLabel probeImage;
    private JButton startButton;
    private JLabel statusLB;
    // End of variables declaration//GEN-END:variables
}
