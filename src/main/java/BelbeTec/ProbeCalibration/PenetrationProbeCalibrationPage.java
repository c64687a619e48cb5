/*
 * Shows a calibration page for the penetration probe, with the live force and dimension-change
 * readings and a start button that runs the calibration on the shared probe calibration page. The
 * page listens to a realtime-signals status, a calibration status, a probe-control status and the
 * front-end processor, all subscribed in aboutToOpen and unsubscribed in aboutToRemove, so those
 * two calls must come in that order. Every notification goes through update, which refreshes the
 * button and busy state first and then handles whichever observable sent it. A finished
 * calibration, or a probe change away from this probe, shows an alert and navigates back.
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

import java.awt.EventQueue;
import java.util.Observable;
import java.util.ResourceBundle;

/**
 * The page registers under the PenetrationProbePage role, which the base constructor receives
 * before the Swing components are built.
 */
public class PenetrationProbeCalibrationPage extends MercuryBasePage {

    private final javax.swing.ImageIcon expansionProbe = new javax.swing.ImageIcon(getClass().getResource("/resources/expansion.png"));

    private Object bean;

    /**
     * Created fresh on each aboutToOpen, so aboutToRemove unsubscribes from the same instance that
     * was subscribed.
     */
    MercuryProbeCalibrationStatus _probeCalibrationStatus;

    BelbeTecProbeControlStatus _probeControlStatus;
    
    MercuryRealtimeSignalsStatusEx _rtsstatus;

    int controlState = 1;

    /**
     * Creates new form PenetrationProbeCalibrationPage
     *
     * @param app
     */
    public PenetrationProbeCalibrationPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.PenetrationProbePage);
        initComponents();
    }

    @Override
    public void update(Observable observable, Object argument) {
        // This runs for every notification, whatever its source, so the start button and busy
        // display track the heartbeat progress mode on each signal update as well.
        updateButtons();

        if (observable instanceof BelbeTecFep) {
            // When the source is the front-end processor, the argument must be a non-null String,
            // because it is cast and then compared with equals.
            String hintAsString = (String) argument;
            if (hintAsString.equals("PROBE_CHANGED")) {
                BelbeTecFep fep = (BelbeTecFep) observable;
                // The value 2 is the probe number that the start button assigns before
                // calibrating. A change to any other probe means this page no longer applies, so
                // the user is told and the page goes back. The alert and navigation are queued on
                // the event thread.
                if (fep.probe != 2) {
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            if (getApp() != null) {
                                getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, "Probe Change", "Probe is changed from TRIOS");
                                getApp().back();
                            }
                        }
                    });
                }
            }
        }

        if (observable instanceof MercuryRealtimeSignalsStatusEx) {
            MercuryRealtimeSignalsStatusEx rtss = (MercuryRealtimeSignalsStatusEx) observable;
            MercuryModelType mmt = instrument().cortex().modelType();
            int forceSignal, dimensionChangeSignal;
            // The indices into the signals array depend on the instrument model. For example, on
            // BcmTMARH a force value of 1.23456 at index 12 is shown as "1.2346 N". On any other
            // model the force comes from index 37 and the dimension change from index 173.
            switch (mmt) {
                case BcmTMARH:
                    forceSignal = 12; 
                    dimensionChangeSignal = 80;
                    break;
                default:
                    forceSignal = 37;
                    dimensionChangeSignal = 173;
                    break;
            }
            forceValueLB.setText(String.format("%.4f N", rtss.signals()[forceSignal]));
            // The dimension change uses three decimals and the force uses four, so 2.5 is shown as
            // "2.500 μm".
            dimensionLBValue.setText(String.format("%.3f μm", rtss.signals()[dimensionChangeSignal]));
        }

        if (observable instanceof MercuryProbeCalibrationStatus) {
            final MercuryProbeCalibrationStatus status = (MercuryProbeCalibrationStatus) observable;
            // Any calibration status notification clears the busy display before the outcome is
            // examined. The result alert is queued after this, so it appears with the busy display
            // already gone.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    getApp().showBusy(false, null);
                }
            });
            // user stopped it
            if (status._done == 2) {
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, "User stopped", "Probe calibration was stopped by user!") == MercuryAlert.MercuryAlertAnswer.OK) {
                            getApp().back();
                        }
                    }
                });
            } else if (status._done == 0) {
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, "SUCCESS", "Probe calibration done successfully!") == MercuryAlert.MercuryAlertAnswer.OK) {
                            getApp().back();
                        }
                    }
                });
            } else {
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Fail", "Probe calibration failed!") == MercuryAlert.MercuryAlertAnswer.OK) {
                            getApp().back();
                        }
                    }
                });
            }
        }

        if (observable instanceof BelbeTecProbeControlStatus) {
            final BelbeTecProbeControlStatus status = (BelbeTecProbeControlStatus) observable;
            // _controlState is used directly as an index into the enum constants. It must be a
            // valid ordinal of ProbeControlStateEnum, or the lookup throws an
            // ArrayIndexOutOfBoundsException.
            statusLB.setText(BelbeTecProbeCalibrationPage.ProbeControlStateEnum.values()[status._controlState].toString());           
        }

    }

    /**
     * The button state and busy display are derived from the heartbeat's progress mode on each
     * call. This work is queued, and the showBusy(false) in update is queued after it, so the busy
     * display is cleared even while the calibration flag is still set.
     */
    public void updateButtons() {

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                IMercuryCortex cortex = _app.instrument().cortex();
                
                // The button is re-enabled on each call and then disabled again unless the
                // heartbeat reports normal operation. Its state therefore follows the current
                // heartbeat rather than any earlier value.
                startButton.setEnabled(true);
                
                if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
                    startButton.setEnabled(false);
                }
                if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBCalibrationInProgress)) {
                    // The busy display gets a stop-motion callback, which gives the user a way to
                    // halt the running calibration from the busy overlay.
                    getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
                }
            }
        });  
    }

    /**
     * This is called when the page is opened
     */
    @Override
    public void aboutToOpen() {
        // Button state is refreshed before any subscription, so the page shows the current
        // heartbeat state even before the first notification arrives.
        updateButtons();

        _probeCalibrationStatus = new MercuryProbeCalibrationStatus(getApp().instrument());
        _probeControlStatus = new BelbeTecProbeControlStatus(getApp().instrument());

        _rtsstatus = new MercuryRealtimeSignalsStatusEx(getApp().instrument());
        // The realtime status is subscribed first, so live force and dimension readings can arrive
        // before the calibration and control statuses are registered.
        _rtsstatus.addObserver(this);
        
        _probeCalibrationStatus.addObserver(this);
        _probeControlStatus.addObserver(this);

        // The front-end processor is the source of the PROBE_CHANGED hint handled in update.
        getApp().instrument().fep().addObserver(this);
    }

    /**
     * This is called when the page is closed
     */
    @Override
    public void aboutToRemove() {
        // remove ourselves from any notification lists
        getApp().instrument().fep().deleteObserver(this);
        // These fields are only assigned in aboutToOpen. Calling this before the page has been
        // opened would dereference null.
        _rtsstatus.deleteObserver(this);
        _probeCalibrationStatus.deleteObserver(this);
        _probeControlStatus.deleteObserver(this);
    }

    /**
     * If this page requires an object to execute properly, it will be passed in
     * here.
     *
     * @param bean
     */
    public void setObject(Object bean) {
        // The object is only stored here; nothing else in this page reads it.
        this.bean = bean;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        expansionTitleLB = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        instructionTA = new javax.swing.JTextArea();
        dimensionLB = new javax.swing.JLabel();
        statusLB = new javax.swing.JLabel();
        dimensionLBValue = new javax.swing.JLabel();
        startButton = new javax.swing.JButton();
        forceLB = new javax.swing.JLabel();
        forceValueLB = new javax.swing.JLabel();
        probeImage = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        // The panel has a fixed size of 1280 by 539 because its minimum, preferred and maximum
        // sizes are all the same.
        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setMaximumSize(new java.awt.Dimension(1280, 539));
        jPanel1.setMinimumSize(new java.awt.Dimension(1280, 539));
        jPanel1.setName(""); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(1280, 539));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        expansionTitleLB.setFont(new java.awt.Font("Tahoma", 0, 42)); // NOI18N
        expansionTitleLB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        expansionTitleLB.setText("Penetration Probe");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 6;
        // The title spans six grid columns in row 1, above the instruction area and the readouts.
        jPanel1.add(expansionTitleLB, gridBagConstraints);

        instructionTA.setEditable(false);
        instructionTA.setColumns(20);
        instructionTA.setFont(new java.awt.Font("Monospaced", 0, 24)); // NOI18N
        instructionTA.setLineWrap(true);
        instructionTA.setRows(5);
        instructionTA.setText("Press START button to start probe calibration with penetration probe.");
        instructionTA.setAutoscrolls(false);
        instructionTA.setMaximumSize(new java.awt.Dimension(200, 100));
        jScrollPane1.setViewportView(instructionTA);
        instructionTA.setWrapStyleWord(true);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        // Only the instruction scroll pane has nonzero weights, so it takes all extra space in the
        // grid.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(30, 30, 30, 30);
        jPanel1.add(jScrollPane1, gridBagConstraints);

        dimensionLB.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        dimensionLB.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        dimensionLB.setText("Dimension Change:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 15, 0, 0);
        jPanel1.add(dimensionLB, gridBagConstraints);

        statusLB.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        statusLB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        statusLB.setText("Idle");
        statusLB.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        // statusLB and probeImage share grid cell (2,2). Their anchors put the status text at the
        // bottom of the cell and the image at the top.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_END;
        gridBagConstraints.insets = new java.awt.Insets(30, 0, 20, 0);
        jPanel1.add(statusLB, gridBagConstraints);

        dimensionLBValue.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
        dimensionLBValue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        dimensionLBValue.setText("0.000 μm");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 5);
        jPanel1.add(dimensionLBValue, gridBagConstraints);

        startButton.setFont(new java.awt.Font("Dialog", 0, 36)); // NOI18N
        startButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
        // The button caption is looked up under the key "Start". If that key is missing, getString
        // throws a MissingResourceException and the page cannot be built.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        startButton.setText(bundle.getString("Start"));        
        startButton.setBorder(null);
        startButton.setBorderPainted(false);
        startButton.setContentAreaFilled(false);
        startButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button_dis.png"))); // NOI18N
        startButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        startButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button_pressed.png"))); // NOI18N
        // The listener only forwards to startButtonActionPerformed, so the start behavior lives in
        // that method.
        startButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 20, 20);
        jPanel1.add(startButton, gridBagConstraints);

        forceLB.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        forceLB.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        forceLB.setText("Force:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        // forceLB shares cell (2,3) with dimensionLB. The NORTHEAST anchor places "Force:" at the
        // top right of the cell, and dimensionLB sits on the left edge via its WEST anchor.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 15, 0, 0);
        jPanel1.add(forceLB, gridBagConstraints);

        forceValueLB.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
        forceValueLB.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        forceValueLB.setText("0.000 N");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        // forceValueLB shares cell (3,3) with dimensionLBValue, and its NORTHWEST anchor places it
        // above the dimension reading.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 5, 5);
        jPanel1.add(forceValueLB, gridBagConstraints);

        probeImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/penetrationModified.png"))); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new java.awt.Insets(30, 30, 0, 30);
        jPanel1.add(probeImage, gridBagConstraints);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void startButtonActionPerformed(java.awt.event.ActionEvent evt) { //GEN-FIRST:event_startButtonActionPerformed
        // The calibration runs on the page registered for the ProbeCalibrationPage role, and this
        // cast requires that page to be a BelbeTecProbeCalibrationPage.
        BelbeTecProbeCalibrationPage pageInMemory = (BelbeTecProbeCalibrationPage) getApp().find(MercuryPageRoleEnum.ProbeCalibrationPage);
        // The probe must be set before calibProbe runs, and the value 2 must match the probe
        // number that update treats as this page's own.
        pageInMemory.probe = 2;
        pageInMemory.calibProbe();
    }//GEN-LAST:event_startButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel dimensionLB;
    private javax.swing.JLabel dimensionLBValue;
    private javax.swing.JLabel expansionTitleLB;
    private javax.swing.JLabel forceLB;
    private javax.swing.JLabel forceValueLB;
    private javax.swing.JTextArea instructionTA;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel probeImage;
    private javax.swing.JButton startButton;
    private javax.swing.JLabel statusLB;
    // End of variables declaration//GEN-END:variables
}
