/*
 * Shows a calibration page for one probe type, with a Start button, an instruction text, a probe
 * image, a control-state label and live force and dimension-change readouts. While the page is
 * open it observes four sources: realtime signals, probe calibration status, probe control status
 * and the instrument's fep. They are registered in aboutToOpen and dropped in aboutToRemove. Each
 * notification first refreshes the Start button and busy overlay, then updates the readouts, or
 * reacts to a probe change or a finished calibration by alerting and going back. Start hands the
 * work to the shared probe calibration page, found by role, after writing this page's probe type
 * into it.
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Subclasses reuse the layout and observer handling through the protected constructor, changing
 * the page role, the probe type and the displayed probe name.
 */
public class ExpansionProbeCalibrationPage extends MercuryBasePage {

    private Object bean;
    private final ImageIcon expansionProbe = new ImageIcon(getClass().getResource("/resources/expansion.png"));

    /**
     * Ordinal of BelbeTecProbeCalibrationPage.ProbeTypeEnum for the probe this page calibrates. It
     * is written into the shared calibration page on Start and compared with the fep's probe when
     * a PROBE_CHANGED hint arrives.
     */
    private final int probeType;

    /**
     * Default page with the expansion probe role and ordinal. The null name keeps the title and
     * instruction texts that initComponents sets.
     */
    public ExpansionProbeCalibrationPage(IMercuryApp app) {
        this(app, MercuryPageRoleEnum.ExpansionProbePage, BelbeTecProbeCalibrationPage.ProbeTypeEnum.Expansion.ordinal(), null);
    }

    /** With a probe name, the title and the instruction name that probe instead of the expansion probe. */
    protected ExpansionProbeCalibrationPage(IMercuryApp app, MercuryPageRoleEnum role, int probeType, String probeName) {
        super(app, role);
        this.probeType = probeType;
        // initComponents must run before the name override, because it creates the title label and
        // instruction area and gives them their default texts.
        initComponents();
        if (probeName != null) {
            // For example, with probeName "Film" the title becomes "Film Probe" and the
            // instruction ends "with film probe."
            expansionTitleLB.setText(probeName + " Probe");
            instructionTA.setText("Press START button to start probe calibration with " + probeName.toLowerCase() + " probe.");
        }
    }
    /**
     * These status sources are created afresh on each aboutToOpen. aboutToRemove reads them again
     * to unregister the same instances.
     */
    MercuryProbeCalibrationStatus _probeCalibrationStatus;
    BelbeTecProbeControlStatus _probeControlStatus;
    MercuryRealtimeSignalsStatusEx _rtsstatus;

    @Override
    public void update(Observable o, Object arg) {
        // This runs for every notification from any observed source, so the Start button and busy
        // overlay are re-evaluated each time an update arrives.
        this.updateButtons();

        // Looking for TMA message coming from TRIOS
        if (o instanceof BelbeTecFep) {
            // Fep notifications are cast to String, so they must carry a non-null String hint for
            // the equals check below.
            String hintAsString = (String) arg;
            if (hintAsString.equals("PROBE_CHANGED")) {
                BelbeTecFep fep = (BelbeTecFep) o;
                // This page starts calibration by setting its own probe type (see
                // startButtonActionPerformed), so a PROBE_CHANGED hint reporting any other probe
                // means the selection moved away from this page's probe, and the page closes.
                if (fep.probe != probeType) {
                    // Show the alert later on the event dispatch thread
                    EventQueue.invokeLater(new Runnable() {

                        public void run() {
                            if (getApp() != null) {
                                // Inform user about the probe change then go back
                                getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO,
                                        "Probe Change", "Probe is changed from TRIOS");
                                getApp().back();
                            }
                        }
                    });
                }
            }
        }

        if (o instanceof MercuryRealtimeSignalsStatusEx) {
            /* Update current probe status */
            MercuryRealtimeSignalsStatusEx rtss = (MercuryRealtimeSignalsStatusEx) o;
            // The model type picks which entries of the signal array hold force and dimension
            // change. Only BcmTMARH uses different indices (12 and 80); every other model keeps 37
            // and 173.
            MercuryModelType mmt = instrument().cortex().modelType();
            /* Default RT signal indices */
            int forceSignal = 37;
            int dimensionChangeSignal = 173;
            switch (mmt) {
                case BcmTMARH:
                    forceSignal = 12;
                    dimensionChangeSignal = 80;
                    break;
                default:
                    break;
            }
             
            // Force is shown with four decimals and dimension change with three. For example, a
            // force of 1.5 prints "1.5000 N" and a dimension change of 2.0 prints "2.000 μm". Both
            // indices must lie within the signals array.
            forceValueLB.setText(String.format("%.4f N", rtss.signals()[forceSignal]));
            dimensionLBValue.setText(String.format("%.3f μm", rtss.signals()[dimensionChangeSignal]));
        }

        if (o instanceof MercuryProbeCalibrationStatus) {
            MercuryProbeCalibrationStatus status = (MercuryProbeCalibrationStatus) o;
            // Any calibration status report removes the busy overlay that updateButtons shows
            // during calibration. The removal and the result alert below are both queued to the
            // event dispatch thread, in that order.
            EventQueue.invokeLater(new Runnable() {

                public void run() {
                    getApp().showBusy(false, null);
                }
            });
            // _done selects the outcome: 2 reports a stop by the user, 0 reports success, and
            // every other value is treated as a failure. In each case the page goes back only if
            // the alert is answered OK.
            if (status._done == 2) {
                EventQueue.invokeLater(new Runnable() {

                    public void run() {
                        if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, "User stopped",
                                "Probe calibration was stopped by user!") == MercuryAlert.MercuryAlertAnswer.OK) {
                            getApp().back();
                        }
                    }
                });
            } else if (status._done == 0) {
                EventQueue.invokeLater(new Runnable() {

                    public void run() {
                        if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, "SUCCESS",
                                "Probe calibration done successfully!") == MercuryAlert.MercuryAlertAnswer.OK) {
                            getApp().back();
                        }
                    }
                });
            } else {
                EventQueue.invokeLater(new Runnable() {

                    public void run() {
                        if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Fail",
                                "Probe calibration failed!") == MercuryAlert.MercuryAlertAnswer.OK) {
                            getApp().back();
                        }
                    }
                });
            }
        }

        if (o instanceof BelbeTecProbeControlStatus) {
            BelbeTecProbeControlStatus status = (BelbeTecProbeControlStatus) o;
            // _controlState is used as an ordinal of ProbeControlStateEnum, so it must lie between
            // 0 and values().length - 1. The label shows that constant's toString.
            statusLB.setText(BelbeTecProbeCalibrationPage.ProbeControlStateEnum.values()[status._controlState].toString());
        }
    }

    /**
     * Updates the Start button according to the instrument's progress mode. If the instrument
     * is not at kHBNormalOperation, Start button will be disabled, otherwise it is enabled.
     * If a calibration is in progress, a busy page will pop up and user can click STOP to
     * stop the calibration movement.
     */
    public void updateButtons() {
        // Swing components are changed only inside this runnable, which runs on the event dispatch
        // thread.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                IMercuryCortex cortex = _app.instrument().cortex();
                // Each call starts from enabled and then disables Start when kHBNormalOperation is
                // not set. No earlier state carries over.
                startButton.setEnabled(true);
                if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
                    startButton.setEnabled(false);
                }
                if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBCalibrationInProgress)) {
                    // The busy overlay carries a stop-motion delegate, which is how its STOP
                    // action reaches the instrument. The overlay is removed when a calibration
                    // status report arrives in update.
                    getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
                }
            }
        });
    }

    @Override
    public void aboutToOpen() {
        this.updateButtons();
        // New status objects are made on each open and registered together with the fep, so all
        // four sources feed update until aboutToRemove.
        _probeCalibrationStatus = new MercuryProbeCalibrationStatus(getApp().instrument());
        _probeControlStatus = new BelbeTecProbeControlStatus(getApp().instrument());
        _rtsstatus = new MercuryRealtimeSignalsStatusEx(getApp().instrument());
        _rtsstatus.addObserver(this);
        _probeCalibrationStatus.addObserver(this);
        _probeControlStatus.addObserver(this);
        getApp().instrument().fep().addObserver(this);
    }

    @Override
    public void aboutToRemove() {
        // Unregisters from the same four sources using the fields set in aboutToOpen, so this call
        // must follow a matching aboutToOpen.
        getApp().instrument().fep().deleteObserver(this);
        _rtsstatus.deleteObserver(this);
        _probeCalibrationStatus.deleteObserver(this);
        _probeControlStatus.deleteObserver(this);
    }

    /**
     * Set the bean of the page.
     * @param bean any class
     */
    public void setObject(Object bean) {
        this.bean = bean;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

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

        // Minimum, maximum and preferred sizes are all equal, which fixes the page at 1280 by 539
        // pixels.
        setMaximumSize(new Dimension(1280, 539));
        setMinimumSize(new Dimension(1280, 539));
        setName(""); // NOI18N
        setPreferredSize(new Dimension(1280, 539));
        setLayout(new GridBagLayout());

        expansionTitleLB.setFont(new Font("Tahoma", 0, 42));   // NOI18N
        expansionTitleLB.setHorizontalAlignment(SwingConstants.CENTER);
        expansionTitleLB.setText("Expansion Probe");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // The title spans six grid columns from column 1 on row 1, above the instruction, status,
        // image and readouts.
        gridBagConstraints.gridwidth = 6;
        add(expansionTitleLB, gridBagConstraints);

        instructionTA.setEditable(false);
        instructionTA.setColumns(20);
        instructionTA.setFont(new Font("Monospaced", 0, 24));
        instructionTA.setLineWrap(true);
        instructionTA.setRows(5);
        instructionTA.setText("Press START button to start probe calibration with expansion probe.");
        instructionTA.setAutoscrolls(false);
        instructionTA.setMaximumSize(new Dimension(200, 100));
        jScrollPane1.setViewportView(instructionTA);
        instructionTA.setWrapStyleWord(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The instruction area is the only component with weights, so it takes all extra space in
        // the grid.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(30, 30, 30, 30);
        add(jScrollPane1, gridBagConstraints);

        dimensionLB.setFont(new Font("Tahoma", 0, 24));   // NOI18N
        dimensionLB.setHorizontalAlignment(SwingConstants.LEFT);
        dimensionLB.setText("Dimension Change:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        // dimensionLB shares cell (2,3) with forceLB. WEST anchoring places it at mid-height while
        // forceLB sits NORTHEAST, so Force appears above Dimension Change.
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 15, 0, 0);
        add(dimensionLB, gridBagConstraints);

        statusLB.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        statusLB.setHorizontalAlignment(SwingConstants.CENTER);
        statusLB.setText("Idle");
        statusLB.setToolTipText("");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        // statusLB shares cell (2,2) with probeImage. PAGE_END keeps the status text at the bottom
        // of that cell, while the image is anchored at PAGE_START.
        gridBagConstraints.anchor = GridBagConstraints.PAGE_END;
        gridBagConstraints.insets = new Insets(30, 0, 20, 0);
        add(statusLB, gridBagConstraints);

        dimensionLBValue.setFont(new Font("Tahoma", 1, 24));  // NOI18N
        dimensionLBValue.setHorizontalAlignment(SwingConstants.LEFT);
        dimensionLBValue.setText("0.000 μm");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // dimensionLBValue shares cell (3,3) with forceValueLB. It is anchored WEST against the
        // other's NORTHWEST, so each value lines up with its label in column 2.
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 5, 0, 5);
        add(dimensionLBValue, gridBagConstraints);

        startButton.setFont(new Font("Dialog", 0, 36)); // NOI18N
        startButton.setIcon(new ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
        ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        // The button text comes from the key "Start" in the MercuryStringResourceEx bundle. A
        // missing key makes getString throw MissingResourceException.
        startButton.setText(bundle.getString("Start"));
        startButton.setBorder(null);
        startButton.setBorderPainted(false);
        // With no border and no filled content area, the green icons alone draw the button: one
        // image each for normal, disabled and pressed, with the text centered on them.
        startButton.setContentAreaFilled(false);
        startButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/green_button_dis.png"))); // NOI18N
        startButton.setHorizontalTextPosition(SwingConstants.CENTER);
        startButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/green_button_pressed.png"))); // NOI18N
        // Clicks are forwarded to startButtonActionPerformed.
        startButton.addActionListener(new ActionListener() {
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
        add(startButton, gridBagConstraints);

        forceLB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        forceLB.setHorizontalAlignment(SwingConstants.LEFT);
        forceLB.setText("Force:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(10, 15, 0, 0);
        add(forceLB, gridBagConstraints);

        forceValueLB.setFont(new Font("Tahoma", 1, 24)); // NOI18N
        forceValueLB.setHorizontalAlignment(SwingConstants.LEFT);
        forceValueLB.setText("0.000 N");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 5, 5, 5);
        add(forceValueLB, gridBagConstraints);

        probeImage.setIcon(new ImageIcon(getClass().getResource("/resources/expansionModified.png"))); // NOI18N
        probeImage.setToolTipText("");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new Insets(30, 30, 0, 30);
        add(probeImage, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void startButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_startButtonActionPerformed
        // Looks up the shared calibration page by role and casts it. The calibration runs there,
        // and its outcome comes back to this page through the MercuryProbeCalibrationStatus
        // observer.
        BelbeTecProbeCalibrationPage pageInMemory = (BelbeTecProbeCalibrationPage) getApp().find(MercuryPageRoleEnum.ProbeCalibrationPage);
        // The probe must be set before calibProbe runs, and it is also the value update compares
        // against when a probe change arrives.
        pageInMemory.probe = probeType;
        pageInMemory.calibProbe();  // Start expansion probe calibration
    }//GEN-LAST:event_startButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel dimensionLB;
    private JLabel dimensionLBValue;
    private JLabel expansionTitleLB;
    private JLabel forceLB;
    private JLabel forceValueLB;
    private JTextArea instructionTA;
    private JScrollPane jScrollPane1;
    private JLabel probeImage;
    private JButton startButton;
    private JLabel statusLB;
    // End of variables declaration//GEN-END:variables
}
