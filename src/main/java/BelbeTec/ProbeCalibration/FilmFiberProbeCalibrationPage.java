/*
 * Runs the film/fiber probe calibration screen. It shows live force and dimension-change readings,
 * the control state and instructions, and lets the user start or continue calibration and set the
 * auto-offset gauge length. The page observes four sources: the front end, realtime signals,
 * calibration status and probe control status. update routes each notification by the notifier's
 * type. Commands and parameters go to the page found under ProbeCalibrationPage, which must be a
 * BelbeTecProbeCalibrationPage. aboutToOpen subscribes the page and pushes the initial auto-offset
 * choice, and aboutToRemove must follow it to unsubscribe from the same status instances.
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
import javax.swing.text.JTextComponent;

/**
 * Swing page registered under the FilmFiberProbePage role. Its widgets are built once, in the
 * constructor, while its observers are attached and detached each time the page opens and closes.
 */
public class FilmFiberProbeCalibrationPage extends MercuryBasePage {

    private Object bean;
    public FilmFiberProbeCalibrationPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.FilmFiberProbePage);

        // The front end must be a BelbeTecFep or this cast throws. It is stored before
        // initComponents so that aboutToOpen can later read its gauge block length.
        tmafep = (BelbeTecFep) app.instrument().fep();
        initComponents();
    }
    private final ImageIcon expansionProbe = new ImageIcon(this.getClass().getResource("/resources/expansion.png"));
    /**
     * Status objects are created anew in every aboutToOpen and kept in these fields so that
     * aboutToRemove can detach this page from exactly the instances it registered on.
     */
    MercuryProbeCalibrationStatus _probeCalibrationStatus;
    BelbeTecProbeControlStatus _probeControlStatus;
    MercuryRealtimeSignalsStatusEx _rtsstatus;
    int doAutoOffset = 1;
    /**
     * Gauge block length in millimetres, replaced by the front end's value whenever a
     * START_PROBECAL hint arrives.
     */
    double gaugeBlockLength = 5.0;
    boolean flag = false;
    /**
     * Last probe control state received. updateButtons reads it: 10 shows the Continue button and
     * gauge block instruction, 0 restores Start, and other values show the busy indicator during
     * calibration.
     */
    int _state = 0;
    BelbeTecFep tmafep;

    @Override
    public void update(Observable o, Object arg) {
        // Every notification, whatever its source, first queues a button refresh. The refresh runs
        // later on the event thread, so when update itself runs on that thread the refresh sees
        // the _state written further down in this same call.
        updateButtons();
        if (o instanceof BelbeTecFep) {
            // The front end's notification argument must be a String hint. Another type makes this
            // cast throw, and a null makes the equals calls below throw.
            String hintAsString = (String) arg;

            if (hintAsString.equals("PROBE_CHANGED"))
            {
                final BelbeTecFep fep = (BelbeTecFep) o;
                // 8 is the film/fiber probe
                if (fep.probe != 8) {
                    // The alert and the return to the previous page are posted to the Swing event
                    // thread. The runnable does nothing if getApp returns null when it finally
                    // runs.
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
            if (hintAsString.equals("START_PROBECAL")) {
                final BelbeTecFep fep = (BelbeTecFep) o;
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // setSelected fires the check box's item listener only when the selection
                        // actually changes. That listener passes the new choice to the calibration
                        // page and enables or disables the length field, so this branch updates
                        // both.
                        if (fep.autoOffset == 0) {
                            _autoOffsetSwith.setSelected(false);
                        } else {
                            _autoOffsetSwith.setSelected(true);
                        }
                        gaugeBlockLength = fep.gaugeBlockLength;

                        // Locale.ROOT keeps a dot as the decimal separator, so
                        // startButtonActionPerformed can parse the text back with
                        // Double.parseDouble. For example, a length of 5.0 is shown as "5.00".
                        AutoOffsetTB.setText(String.format(java.util.Locale.ROOT, "%.2f", gaugeBlockLength));
                        System.out.println("UPDATE CALLED:" + doAutoOffset);
                    }
                });

            }
        }
        if (o instanceof MercuryRealtimeSignalsStatusEx) {
            final MercuryRealtimeSignalsStatusEx rtss = (MercuryRealtimeSignalsStatusEx) o;
            int forceSignal;
            int dimensionChangeSignal;
            // The model type is read on every realtime notice, so the chosen signal indices follow
            // the instrument currently connected.
            MercuryModelType mmt = instrument().cortex().modelType();
            // signal indices differ per instrument model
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
            // Force is shown with four decimals in newtons, and dimension change with three
            // decimals in micrometres.
            forceValueLB.setText(String.format("%.4f N", rtss.signals()[forceSignal]));
            dimensionLBValue.setText(String.format("%.3f \u03BCm", rtss.signals()[dimensionChangeSignal]));

        }
        if (o instanceof MercuryProbeCalibrationStatus) {
            final MercuryProbeCalibrationStatus status = (MercuryProbeCalibrationStatus) o;

            // The busy indicator is cleared on every calibration status notice, before the outcome
            // in _done is inspected.
            getApp().showBusy(false, null);
            
        // _done: 2 = stopped by user, 0 = success, otherwise failed
        if(status._done == 2)
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                             // Each outcome posts its alert to the event thread and returns to the
                             // previous page only when the answer is OK. Otherwise the page stays
                             // open.
                             if(getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, "User stopped", "Probe calibration was stopped by user!") == MercuryAlert.MercuryAlertAnswer.OK)
                                    getApp().back();
                     }
                    });
            else if(status._done == 0)
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                             if(getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, "SUCCESS", "Probe calibration done successfully!") == MercuryAlert.MercuryAlertAnswer.OK)
                                    getApp().back();
                     }
                    });
            else
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                             if(getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Fail", "Probe calibration failed!") == MercuryAlert.MercuryAlertAnswer.OK)
                                    getApp().back();
                     }
                    });
        }
        if (o instanceof BelbeTecProbeControlStatus) {
            final BelbeTecProbeControlStatus status = (BelbeTecProbeControlStatus) o;
            // _controlState is used as an ordinal into ProbeControlStateEnum. It must lie between
            // zero and the enum's size minus one, or the lookup throws
            // ArrayIndexOutOfBoundsException before _state is updated.
            statusLB.setText(BelbeTecProbeCalibrationPage.ProbeControlStateEnum.values()[status._controlState].toString());
            _state = status._controlState;
        }
    }

    /**
     * Recomputes which controls are usable from the heartbeat progress flags and the last control
     * state. All widget changes happen inside a runnable on the Swing event thread.
     */
    public void updateButtons() {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                IMercuryCortex cortex = _app.instrument().cortex();
                // Start is enabled first and then disabled while a procedure is in progress. The
                // calibration check comes after it, so states 10 and 0 can re-enable the button
                // even while the procedure flag is set.
                startButton.setEnabled(true);
                if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBProcedureInProgress)) {
                    startButton.setEnabled(false);
                }
                if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBCalibrationInProgress)) {
                    // The offset switch and length field stay locked for the whole calibration;
                    // the value sent at Start is the one that counts.
                    _autoOffsetSwith.setEnabled(false);
                    AutoOffsetTB.setEnabled(false);
                    // State 10 clears the busy indicator but keeps the stop-motion callback, and
                    // swaps the button to Continue. The next click therefore takes the
                    // continueCalibProbe branch.
                    if (_state == 10) {
                        getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
                        startButton.setEnabled(true);
                        startButton.setText("Continue");
                        instructionTA.setText("Insert 5 mm gauge block and press CONTINUE button to continue with calibration.");
                    } else if (_state == 0) {
                        startButton.setEnabled(true);
                        startButton.setText("Start");
                    } else {
                        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
                    }
                }
            }
        });
    }

    @Override
    public void aboutToOpen() {
        // The offset controls are unlocked here, before the queued refresh runs, so that refresh
        // can lock them again if a calibration is already in progress.
        updateButtons();
        _autoOffsetSwith.setEnabled(true);
        AutoOffsetTB.setEnabled(true);
        // The page registered under ProbeCalibrationPage must be a BelbeTecProbeCalibrationPage,
        // or this cast throws. That page carries the calibration parameters and runs the commands.
        BelbeTecProbeCalibrationPage pageInMemory = (BelbeTecProbeCalibrationPage) getApp().find(MercuryPageRoleEnum.ProbeCalibrationPage);
        // Each opening builds new status objects and registers this page on them and on the front
        // end; aboutToRemove unsubscribes these same objects.
        _probeCalibrationStatus = new MercuryProbeCalibrationStatus(getApp().instrument());
        _probeControlStatus = new BelbeTecProbeControlStatus(getApp().instrument());
        _rtsstatus = new MercuryRealtimeSignalsStatusEx(getApp().instrument());
        _rtsstatus.addObserver(this);
        _probeCalibrationStatus.addObserver(this);
        _probeControlStatus.addObserver(this);
        getApp().instrument().fep().addObserver(this);
        // The field is filled from the front end's stored length, not from gaugeBlockLength, which
        // changes only on a START_PROBECAL hint.
        AutoOffsetTB.setText(String.format(java.util.Locale.ROOT, "%.2f", tmafep.gaugeBlockLength));
        // The item listener fires only on changes, so the switch's current state, selected by
        // default in initComponents, is pushed to the calibration page explicitly here.
        if (_autoOffsetSwith.isSelected()) {
            pageInMemory.doAutoOffset = 1;
        } else {
            pageInMemory.doAutoOffset = 0;
        }
    }

    @Override
    public void aboutToRemove() {
        // Removes this page from the four sources registered in aboutToOpen. It depends on
        // aboutToOpen having run first, because the status fields are null until then.
        getApp().instrument().fep().deleteObserver(this);
        _rtsstatus.deleteObserver(this);
        _probeCalibrationStatus.deleteObserver(this);
        _probeControlStatus.deleteObserver(this);
    }

    public void setObject(Object bean) {
        this.bean = bean;
    }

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
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        AutoOffsetTB = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        _autoOffsetSwith = new javax.swing.JCheckBox();

        // The page holds one fixed-size white panel in the centre of a BorderLayout, and that
        // panel arranges its children on a GridBagLayout.
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setMaximumSize(new java.awt.Dimension(1280, 539));
        jPanel1.setMinimumSize(new java.awt.Dimension(1280, 539));
        jPanel1.setName(""); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(1280, 539));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        expansionTitleLB.setFont(new java.awt.Font("Tahoma", 0, 42)); // NOI18N
        expansionTitleLB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        expansionTitleLB.setText("Film/Fiber Probe");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 6;
        jPanel1.add(expansionTitleLB, gridBagConstraints);

        instructionTA.setEditable(false);
        instructionTA.setColumns(20);
        instructionTA.setFont(new java.awt.Font("Monospaced", 0, 24)); // NOI18N
        instructionTA.setLineWrap(true);
        instructionTA.setRows(5);
        instructionTA.setText("Press START button to start probe calibration with film/fiber probe.");
        instructionTA.setAutoscrolls(false);
        instructionTA.setMaximumSize(new java.awt.Dimension(200, 100));
        jScrollPane1.setViewportView(instructionTA);
        instructionTA.setWrapStyleWord(true);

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
        gridBagConstraints.insets = new java.awt.Insets(10, 15, 0, 0);
        jPanel1.add(dimensionLB, gridBagConstraints);

        statusLB.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        statusLB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        statusLB.setText("Idle");
        statusLB.setToolTipText("");
        // statusLB shares cell (2,2) with probeImage. Anchoring one to PAGE_END and the other to
        // PAGE_START places the status text below the image within the same cell.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_END;
        gridBagConstraints.insets = new java.awt.Insets(30, 0, 20, 0);
        jPanel1.add(statusLB, gridBagConstraints);

        dimensionLBValue.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
        dimensionLBValue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        dimensionLBValue.setText("0000.000 μm");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 5);
        jPanel1.add(dimensionLBValue, gridBagConstraints);

        startButton.setFont(new java.awt.Font("Dialog", 0, 36)); // NOI18N
        startButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx"); // NOI18N
        // The button label comes from the bundle's "Start" entry. startButtonActionPerformed
        // chooses between starting and continuing by comparing this text with START, ignoring
        // case.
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
        // The start button and the auto-offset panel share cell (1,3). The 400-pixel left inset
        // pushes the button right, while the panel is anchored WEST.
        gridBagConstraints.insets = new java.awt.Insets(0, 400, 0, 0);
        jPanel1.add(startButton, gridBagConstraints);

        forceLB.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        forceLB.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        forceLB.setText("Force:");
        // forceLB shares cell (2,3) with dimensionLB. The NORTHEAST anchor lifts it above the
        // centred dimension label, and forceValueLB at NORTHWEST does the same in column 3.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 15, 0, 0);
        jPanel1.add(forceLB, gridBagConstraints);

        forceValueLB.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
        forceValueLB.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        forceValueLB.setText("0000.000 N");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 5, 5);
        jPanel1.add(forceValueLB, gridBagConstraints);

        probeImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tensionModified.png"))); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new java.awt.Insets(30, 30, 0, 30);
        jPanel1.add(probeImage, gridBagConstraints);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        jLabel2.setText("Auto Offset: ");
        jPanel2.add(jLabel2);

        AutoOffsetTB.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        AutoOffsetTB.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        AutoOffsetTB.setToolTipText("");
        AutoOffsetTB.setMaximumSize(new java.awt.Dimension(200, 100));
        AutoOffsetTB.setMinimumSize(new java.awt.Dimension(200, 100));
        AutoOffsetTB.setPreferredSize(new java.awt.Dimension(120, 50));
        // A click does not request focus on the field; the mouse listener opens the numeric keypad
        // instead.
        AutoOffsetTB.setRequestFocusEnabled(false);
        AutoOffsetTB.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                AutoOffsetTBMouseClicked(evt);
            }
        });
        jPanel2.add(AutoOffsetTB);

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        jLabel1.setText("mm");
        jLabel1.setPreferredSize(new java.awt.Dimension(50, 50));
        jPanel2.add(jLabel1);

        _autoOffsetSwith.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        // The switch starts selected, matching doAutoOffset = 1. No item event fires for this
        // initial value, which is why aboutToOpen copies it across.
        _autoOffsetSwith.setSelected(true);
        _autoOffsetSwith.setContentAreaFilled(false);
        _autoOffsetSwith.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _autoOffsetSwith.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        _autoOffsetSwith.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        _autoOffsetSwith.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        _autoOffsetSwith.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                _autoOffsetSwithItemStateChanged(evt);
            }
        });
        jPanel2.add(_autoOffsetSwith);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jPanel2, gridBagConstraints);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    /**
     * Looks up the calibration page again on each click. With the Start label it sends probe 8 and
     * the offset length and calls calibProbe; with any other label it calls continueCalibProbe.
     */
    private void startButtonActionPerformed(java.awt.event.ActionEvent evt) {

        BelbeTecProbeCalibrationPage pageInMemory = (BelbeTecProbeCalibrationPage) getApp().find(MercuryPageRoleEnum.ProbeCalibrationPage);
        if (startButton.getText().equalsIgnoreCase("START")) {
            pageInMemory.probe = 8;
            AutoOffsetTB.setEnabled(false);
            String text = AutoOffsetTB.getText();
            // mm -> um
            pageInMemory.gaugeOffsetLength = (long) (Double.parseDouble(text) * 1000);
            pageInMemory.calibProbe();
        } else {
            AutoOffsetTB.setEnabled(false);
            pageInMemory.continueCalibProbe();
        }
}

    /**
     * Keeps the calibration page's doAutoOffset in step with the switch: 1 with the length field
     * editable, 0 with the field locked.
     */
    private void _autoOffsetSwithItemStateChanged(java.awt.event.ItemEvent evt) {

        BelbeTecProbeCalibrationPage pageInMemory = (BelbeTecProbeCalibrationPage) getApp().find(MercuryPageRoleEnum.ProbeCalibrationPage);
        if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            pageInMemory.doAutoOffset = 1;
            AutoOffsetTB.setEnabled(true);
        } else {
            pageInMemory.doAutoOffset = 0;
            AutoOffsetTB.setEnabled(false);
        }
}

    /**
     * The keypad opens only while auto offset is on. It edits the clicked text field and is passed
     * 1.0 and 10.0 along with it.
     */
    private void AutoOffsetTBMouseClicked(java.awt.event.MouseEvent evt) {
        if (_autoOffsetSwith.isSelected()) {
            getApp().showNumericKeypadTma(true, (JTextComponent) evt.getComponent(), 1.0, 10.0);
        }
}


    /**
     * Holds the gauge length as millimetre text. It is read and converted only when the Start
     * branch of the button handler runs.
     */
    private javax.swing.JTextField AutoOffsetTB;
    /**
     * Its state is copied into the calibration page's doAutoOffset by the item listener and again
     * in aboutToOpen.
     */
    private javax.swing.JCheckBox _autoOffsetSwith;
    private javax.swing.JLabel dimensionLB;
    private javax.swing.JLabel dimensionLBValue;
    private javax.swing.JLabel expansionTitleLB;
    private javax.swing.JLabel forceLB;
    private javax.swing.JLabel forceValueLB;
    private javax.swing.JTextArea instructionTA;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel probeImage;
    private javax.swing.JButton startButton;
    private javax.swing.JLabel statusLB;

}
