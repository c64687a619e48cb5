/*
 * Swing page that runs probe calibration with the volumetric probe and shows live force and
 * dimension readings. aboutToOpen creates fresh calibration, control and realtime-signal status
 * objects and registers the page as an Observer of each of them and of the instrument's fep.
 * aboutToRemove unregisters those same instances, so it must follow aboutToOpen. Every
 * notification goes through update, which refreshes the start button and then, depending on the
 * source type, updates the reading labels, updates the control-state label, or posts an alert and
 * calls back(). The start button hands the calibration itself to the shared probe-calibration
 * page, which it finds by role.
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

import javax.swing.ImageIcon;

public class DilatometerProbeCalibrationPage extends MercuryBasePage {

    private Object bean;
    private final ImageIcon dilatometerProbe = new ImageIcon(this.getClass().getResource("/resources/expansion.png"));

    /**
     * Created anew in each aboutToOpen and kept here so that aboutToRemove can unregister the same
     * instances this page observes.
     */
    MercuryProbeCalibrationStatus _probeCalibrationStatus;
    BelbeTecProbeControlStatus _probeControlStatus;
    MercuryRealtimeSignalsStatusEx _rtsstatus;

    /**
     * Only builds the widgets; no observer is registered until aboutToOpen runs.
     */
    public DilatometerProbeCalibrationPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.VolumetricProbePage);
        initComponents();

    }

    /**
     * Called by each observed object; the instanceof checks choose the branch, and the fep branch
     * expects arg to be a String hint.
     */
    @Override
    public void update(Observable o, Object arg) {
        // Runs on every notification, whatever its source, so the button state and the busy
        // overlay follow the heartbeat as often as signals arrive.
        updateButtons();

        if (o instanceof BelbeTecFep) {
            // The cast and the equals call run on any fep notification, so a non-String arg throws
            // ClassCastException and a null arg throws NullPointerException.
            String hintAsString = (String)arg;
            if (hintAsString.equals("PROBE_CHANGED")) {
                BelbeTecFep fep =(BelbeTecFep)o;
                // Any probe value other than 6, which is the value the start button writes into
                // the calibration page, triggers the probe-change alert followed by back().
                if(fep.probe != 6){
                    // Posted to the event dispatch thread, where Swing UI work belongs; getApp is
                    // checked for null inside the runnable, at the moment it actually runs.
                    EventQueue.invokeLater(new Runnable() {
                        @Override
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

        if (o instanceof MercuryRealtimeSignalsStatusEx) {
            MercuryRealtimeSignalsStatusEx rtss = (MercuryRealtimeSignalsStatusEx) o;
            int forceSignal, dimensionChangeSignal;
            // The signal indices depend on the instrument model: BcmTMARH reads force at index 12
            // and dimension change at 80, and every other model reads them at 37 and 173.
            MercuryModelType mmt = this.instrument().cortex().modelType();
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
            // Four decimals, so a force signal of 1.23456 shows as "1.2346 N".
            forceValueLB.setText(String.format("%.4f N", rtss.signals()[forceSignal]));
            // Three decimals plus the micro sign, so a dimension-change value of 12.3456 shows as
            // "12.346 μm".
            dimensionLBValue.setText(String.format("%.3f \u03bcm", rtss.signals()[dimensionChangeSignal]));
        }

        if (o instanceof MercuryProbeCalibrationStatus) {
            MercuryProbeCalibrationStatus status = (MercuryProbeCalibrationStatus) o;
            // Every calibration status notification ends the busy state first, whatever the
            // outcome checked below.
            this.getApp().showBusy(false,null);
            // _done selects the outcome: 2 is a stop by the user, 0 is success, and any other
            // value is failure; in each case back() runs only if the alert returns OK.
            if (status._done == 2) {
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, "User stopped", "Probe calibration was stopped by user!") == MercuryAlert.MercuryAlertAnswer.OK) {
                            getApp().back();
                        }
                    }
                });
            } else if (status._done == 0) {
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, "SUCCESS", "Probe calibration done successfully!") == MercuryAlert.MercuryAlertAnswer.OK) {
                            getApp().back();
                        }
                    }
                });

            } else {
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Fail", "Probe calibration failed!") == MercuryAlert.MercuryAlertAnswer.OK) {
                            getApp().back();
                        }
                    }
                });
            }
        }

        if (o instanceof BelbeTecProbeControlStatus) {
            BelbeTecProbeControlStatus status = (BelbeTecProbeControlStatus) o;
            // _controlState indexes the enum in declaration order, so 0 shows the first constant's
            // text; a negative or too-large value throws ArrayIndexOutOfBoundsException.
            statusLB.setText(BelbeTecProbeCalibrationPage.ProbeControlStateEnum.values()[status._controlState].toString());
        }
    }

    /**
     * Public, and also called from aboutToOpen; all of its work is posted to the event dispatch
     * thread, so the button state changes only after this call returns.
     */
    public void updateButtons() {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                IMercuryCortex cortex = _app.instrument().cortex();
                // The button is enabled first and then disabled unless kHBNormalOperation is set,
                // so it ends up disabled whenever that bit is clear.
                startButton.setEnabled(true);
                if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
                    startButton.setEnabled(false);
                }

                // While kHBCalibrationInProgress is set, the busy overlay is shown with a
                // MercuryStopMotionCallbackDelegate for the app; the calibration-status branch of
                // update clears it.
                if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBCalibrationInProgress)) {
                    getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
                }
            }
        });
    }

    @Override
    public void aboutToOpen() {
        // Fresh status objects are created on every open, and the fields are assigned before any
        // observer is added, so update never runs before they hold these instances.
        this.updateButtons();
        this._probeCalibrationStatus = new MercuryProbeCalibrationStatus(getApp().instrument());
        this._probeControlStatus = new BelbeTecProbeControlStatus(getApp().instrument());
        this._rtsstatus = new MercuryRealtimeSignalsStatusEx(getApp().instrument());
        this._rtsstatus.addObserver(this);
        this._probeCalibrationStatus.addObserver(this);
        this._probeControlStatus.addObserver(this);
        this.getApp().instrument().fep().addObserver(this);
    }

    @Override
    public void aboutToRemove() {
        // Removes this page from the same four observables that aboutToOpen registered; without a
        // prior aboutToOpen the status fields are still null and this throws NullPointerException.
        this.getApp().instrument().fep().deleteObserver(this);
        this._rtsstatus.deleteObserver(this);
        this._probeCalibrationStatus.deleteObserver(this);
        this._probeControlStatus.deleteObserver(this);


    }

    public void setObject(Object bean) {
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

        // BorderLayout, with the single panel added to CENTER at the end, so the panel fills the
        // page.
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        // The minimum, maximum and preferred sizes are all 1280 by 539, which pins the panel to
        // that size.
        jPanel1.setMaximumSize(new java.awt.Dimension(1280, 539));
        jPanel1.setMinimumSize(new java.awt.Dimension(1280, 539));
        jPanel1.setName(""); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(1280, 539));
        // GridBag rows: row 1 holds the title across six columns, row 2 holds the instructions,
        // the status and the probe image, and row 3 holds the start button and the two readings.
        jPanel1.setLayout(new java.awt.GridBagLayout());

        expansionTitleLB.setFont(new java.awt.Font("Tahoma", 0, 42)); // NOI18N
        expansionTitleLB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        expansionTitleLB.setText("Volumetric Probe");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 6;
        jPanel1.add(expansionTitleLB, gridBagConstraints);

        // Read-only text that wraps at word boundaries (setWrapStyleWord below) inside the scroll
        // pane.
        instructionTA.setEditable(false);
        instructionTA.setColumns(20);
        instructionTA.setFont(new java.awt.Font("Monospaced", 0, 24)); // NOI18N
        instructionTA.setLineWrap(true);
        instructionTA.setRows(5);
        instructionTA.setText("Press START button to start probe calibration with volumetric probe.");
        instructionTA.setAutoscrolls(false);
        instructionTA.setMaximumSize(new java.awt.Dimension(200, 100));
        jScrollPane1.setViewportView(instructionTA);
        instructionTA.setWrapStyleWord(true);

        // This is the only cell with weights, so the instruction area at column 1, row 2 takes all
        // spare width and height.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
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
        // The status label and the probe image both occupy column 2, row 2; status anchors to
        // PAGE_END and the image to PAGE_START, so they sit at the bottom and top of the shared
        // area.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_END;
        gridBagConstraints.insets = new java.awt.Insets(30, 0, 20, 0);
        jPanel1.add(statusLB, gridBagConstraints);

        dimensionLBValue.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
        dimensionLBValue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        dimensionLBValue.setText("0.000 \u03BCm");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 5);
        jPanel1.add(dimensionLBValue, gridBagConstraints);

        // Only the icon images are drawn: the border and content fill are turned off, there are
        // separate normal, disabled and pressed images, and the text is centred over them.
        startButton.setFont(new java.awt.Font("Dialog", 0, 36)); // NOI18N
        startButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
        // The button caption comes from the Start key of the MercuryStringResourceEx bundle; a
        // missing bundle or key throws MissingResourceException.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx"); // NOI18N
        startButton.setText(bundle.getString("Start")); // NOI18N
        startButton.setBorder(null);
        startButton.setBorderPainted(false);
        startButton.setContentAreaFilled(false);
        startButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button_dis.png"))); // NOI18N
        startButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        startButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button_pressed.png"))); // NOI18N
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
        // The force label shares column 2, row 3 with the dimension label, and only the anchors
        // separate them: NORTHEAST here versus WEST there; the value labels in column 3 do the
        // same with NORTHWEST and WEST.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 15, 0, 0);
        jPanel1.add(forceLB, gridBagConstraints);

        forceValueLB.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
        forceValueLB.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Starts with three decimals; the first realtime update switches it to the four-decimal
        // format that update uses.
        forceValueLB.setText("0.000 N");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 5, 5);
        jPanel1.add(forceValueLB, gridBagConstraints);

        probeImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/volumetric_modified.png"))); // NOI18N
        probeImage.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new java.awt.Insets(30, 30, 0, 30);
        jPanel1.add(probeImage, gridBagConstraints);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void startButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_startButtonActionPerformed
        // Assumes the page registered under ProbeCalibrationPage is a
        // BelbeTecProbeCalibrationPage; a page of any other type throws ClassCastException at this
        // cast.
        BelbeTecProbeCalibrationPage pageInMemory = (BelbeTecProbeCalibrationPage) this.getApp().find(MercuryPageRoleEnum.ProbeCalibrationPage);
        // Writes 6 to the shared page's probe field before calibProbe runs; update treats a fep
        // probe value of 6 as the one that keeps this page open.
        pageInMemory.probe = 6;
        pageInMemory.calibProbe();
    }//GEN-LAST:event_startButtonActionPerformed

    // Variables declaration//GEN-BEGIN:variables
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
