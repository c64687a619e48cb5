/*
 * Builds the fixed 1280x170 bottom bar of the touch screen: start, stop, lid open/close,
 * autosampler reset, back, home and help buttons, plus a clickable node status strip holding the
 * version text. It observes the instrument and recomputes which buttons are enabled on the Swing
 * event thread whenever the procedure status changes. It also registers as the app's delegate, so
 * the app reports each new page, which decides whether help is visible and whether back shows a
 * forward arrow. Lid and reset actions show a busy overlay that their completion callback removes,
 * and while a procedure runs they ask the user first.
 */
package FendaDex;

import com.tainstruments.mercury.common_messages.ProcedureEndStatus;
import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class MercuryBottomPanel extends javax.swing.JPanel implements Observer, IMercuryAppDelegate {

    IMercuryApp _app;
    IMercuryInstrument _instrument;
    /**
     * Maps each node to the label whose background shows its heartbeat: green when online without
     * errors, yellow when online with active errors, red when offline; nodes missing from the map
     * are skipped by every colour update.
     */
    HashMap<IMercuryNode, JLabel> _heartbeatStatusAssociation;
    private JButton _backButton;
    private JButton _helpButton;
    private JButton _homeButton;
    private JLayeredPane _layeredPane;
    private JPanel _nodeStatusPanel;
    private JButton _openButton;
    private JButton _resetButton;
    private JButton _startButton;
    private JButton _stopButton;
    private JLabel _versionLabel;

    /**
     * Creates new form MercuryBottomPanel
     */
    public MercuryBottomPanel(IMercuryApp application) {
        // initComponents runs first because every following statement uses the buttons and labels
        // it creates.
        this.initComponents();
        this._app = application;
        // Registering as delegate makes the app call currentPage on this panel when the displayed
        // page changes.
        this._app.setDelegate(this);

        _instrument = _app.instrument();
        this._heartbeatStatusAssociation = new HashMap<IMercuryNode, JLabel>();

        // Start and stop begin disabled and help hidden; updateButtons, posted to the event queue
        // below, and currentPage set their real state afterwards.
        this._startButton.setEnabled(false);
        this._stopButton.setEnabled(false);
        this._helpButton.setVisible(false);

        // Observing the instrument makes update run on its notifications, so the buttons follow
        // procedure status changes.
        _app.instrument().addObserver(this);
        updateButtons();

        _versionLabel.setText(_instrument.cortex().touchscreenVersion().toString());


        // For each node the label colour is set once from the current heartbeat, and an observer
        // is attached that repeats the same colouring on every later notification from that node.
        for (final IMercuryNode n : this._instrument.nodes()) {
            MercuryNode node = (MercuryNode) n;
            if (this._heartbeatStatusAssociation.containsKey(n)) {
                JLabel l = this._heartbeatStatusAssociation.get(n);

                if (node.heartbeat().isOnline()) {
                    if (node.heartbeat().hasActiveErrors()) {
                        l.setBackground(Color.YELLOW);
                    } else {
                        l.setBackground(Color.GREEN);
                    }
                } else {
                    l.setBackground(Color.RED);
                }
            }

            node.addObserver(
                    new Observer() {

                        // Besides recolouring the node's label, a notification from the
                        // autosampler enables reset and open when it is online and disables both
                        // when it is offline.
                        public void update(Observable o, Object arg) {
                            IMercuryNode n = (IMercuryNode) o;
                            if (_heartbeatStatusAssociation.containsKey(n)) {
                                JLabel l = _heartbeatStatusAssociation.get(n);

                                if (n.heartbeat().isOnline()) {
                                    if (n.heartbeat().hasActiveErrors()) {
                                        l.setBackground(Color.YELLOW);
                                    } else {
                                        l.setBackground(Color.GREEN);
                                    }
                                } else {
                                    l.setBackground(Color.RED);
                                }
                            }

                            if (n instanceof IMercuryAutosampler) {
                                _resetButton.setEnabled(n.isOnline());
                                _openButton.setEnabled(n.isOnline());

                            }
                        }
                    });
        }

    }

    @Override
    protected void paintComponent(Graphics g) {
        // The background image is loaded from the class path on every repaint and drawn at the
        // top-left after the default painting, so it covers the cleared background, while child
        // components, painted afterwards, appear on top of it.
        java.awt.Image image = new ImageIcon(getClass().getResource("/resources/bottom_bar.png")).getImage();
        super.paintComponent(g);
        g.drawImage(image, 0, 0, this);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        _nodeStatusPanel = new JPanel();
        _versionLabel = new JLabel();
        _layeredPane = new JLayeredPane();
        _startButton = new JButton();
        _stopButton = new JButton();
        _openButton = new JButton();
        _resetButton = new JButton();
        _backButton = new JButton();
        _homeButton = new JButton();
        _helpButton = new JButton();

        // Minimum, maximum and preferred sizes are all 1280x170, so the surrounding layout keeps
        // the bar at a fixed size.
        setMaximumSize(new Dimension(1280, 170));
        setMinimumSize(new Dimension(1280, 170));
        setPreferredSize(new Dimension(1280, 170));
        setLayout(new AbsoluteLayout());

        _nodeStatusPanel.setOpaque(false);
        // Clicking the status strip opens the node status page.
        _nodeStatusPanel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                _nodeStatusPanelMouseClicked(evt);
            }
        });

        _versionLabel.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        _versionLabel.setForeground(new Color(255, 255, 255));
        _versionLabel.setText("0.0.0.0");


        GroupLayout _nodeStatusPanelLayout = new GroupLayout(_nodeStatusPanel);
        _nodeStatusPanel.setLayout(_nodeStatusPanelLayout);
        _nodeStatusPanelLayout.setHorizontalGroup(_nodeStatusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(_versionLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
        );
        _nodeStatusPanelLayout.setVerticalGroup(_nodeStatusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, _nodeStatusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_versionLabel, GroupLayout.DEFAULT_SIZE, 18, Short.MAX_VALUE))
        );

        // A width of -1 makes AbsoluteLayout use the strip's preferred width; the strip sits at y
        // 137 with height 30, along the bottom of the 170-pixel bar.
        add(_nodeStatusPanel, new AbsoluteConstraints(0, 137, -1, 30));

        _layeredPane.setPreferredSize(new Dimension(1130, 131));
        // Every button is added with default GridBagConstraints, so the buttons line up in one row
        // in the order they are added, and the row is centred in the 1130x131 pane.
        _layeredPane.setLayout(new GridBagLayout());

        _startButton.setIcon(new ImageIcon(getClass().getResource("/resources/start.png"))); // NOI18N
        _startButton.setBorder(null);
        _startButton.setBorderPainted(false);
        _startButton.setContentAreaFilled(false);
        // The separate disabled and pressed icons carry the button's visual state, since neither
        // border nor content area is painted.
        _startButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/start_dis.png"))); // NOI18N
        _startButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/start_pressed.png"))); // NOI18N
        _startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _startButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_startButton, new GridBagConstraints());

        _stopButton.setIcon(new ImageIcon(getClass().getResource("/resources/stop.png"))); // NOI18N
        _stopButton.setBorder(null);
        _stopButton.setBorderPainted(false);
        _stopButton.setContentAreaFilled(false);
        _stopButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/stop_dis.png"))); // NOI18N
        _stopButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/stop_pressed.png"))); // NOI18N
        _stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _stopButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_stopButton, new GridBagConstraints());

        _openButton.setIcon(new ImageIcon(getClass().getResource("/resources/open_close.png"))); // NOI18N
        _openButton.setBorder(null);
        _openButton.setBorderPainted(false);
        _openButton.setContentAreaFilled(false);
        _openButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/open_close_dis.png"))); // NOI18N
        _openButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/open_close_pressed.png"))); // NOI18N
        _openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _openButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_openButton, new GridBagConstraints());

        _resetButton.setIcon(new ImageIcon(getClass().getResource("/resources/reset_auto.png"))); // NOI18N
        _resetButton.setBorder(null);
        _resetButton.setBorderPainted(false);
        _resetButton.setContentAreaFilled(false);
        _resetButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/reset_auto_dis.png"))); // NOI18N
        _resetButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/reset_auto_pressed.png"))); // NOI18N
        _resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _resetButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_resetButton, new GridBagConstraints());

        _backButton.setIcon(new ImageIcon(getClass().getResource("/resources/back.png"))); // NOI18N
        _backButton.setBorder(null);
        _backButton.setBorderPainted(false);
        _backButton.setContentAreaFilled(false);
        _backButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/back_dis.png"))); // NOI18N
        _backButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/back_pressed.png"))); // NOI18N
        _backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _backButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_backButton, new GridBagConstraints());

        _homeButton.setIcon(new ImageIcon(getClass().getResource("/resources/home.png"))); // NOI18N
        _homeButton.setBorderPainted(false);
        _homeButton.setContentAreaFilled(false);
        _homeButton.setMaximumSize(new Dimension(131, 131));
        _homeButton.setMinimumSize(new Dimension(131, 131));
        _homeButton.setPreferredSize(new Dimension(131, 131));
        _homeButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/home_pressed.png"))); // NOI18N
        _homeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _homeButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_homeButton, new GridBagConstraints());

        // The button pane starts at x 68 and keeps its preferred height of 131.
        add(_layeredPane, new AbsoluteConstraints(68, 0, 1130, -1));

        _helpButton.setIcon(new ImageIcon(getClass().getResource("/resources/70-x-70-alert-ques.png"))); // NOI18N
        _helpButton.setBorderPainted(false);
        _helpButton.setContentAreaFilled(false);
        _helpButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _helpButton.setMaximumSize(new Dimension(70, 70));
        _helpButton.setMinimumSize(new Dimension(70, 70));
        _helpButton.setPreferredSize(new Dimension(70, 70));
        _helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _helpButtonActionPerformed(evt);
            }
        });
        // The help button sits to the right of the button row at (1210, 100), at its 70x70
        // preferred size.
        add(_helpButton, new AbsoluteConstraints(1210, 100, -1, -1));
    }// </editor-fold>//GEN-END:initComponents

    private void _startButtonActionPerformed(ActionEvent evt) {

        // Start and stop go straight to the instrument; whether they can be pressed at all is
        // decided by updateButtons.
        _app.instrument().startProcedure();
    }

    private void _stopButtonActionPerformed(ActionEvent evt) {

        _app.instrument().stopProcedure();
    }

    private void _openButtonActionPerformed(ActionEvent evt) {

        // Lid handling depends on run state: while idle the lid toggles at once; while a procedure
        // runs, a closed lid is opened only after a YES to the localized warning, and any other
        // lid state toggles without asking.
        ProcedureStatusData status = this._instrument.procedureStatus().get();

        if (status.runState == ProcedureRunState.IDLE) {
            // The busy overlay is shown right after the toggle request is issued and is hidden by
            // the callback when the autosampler reports completion, whatever Boolean it passes.
            _app.instrument().autoSampler().toggleLidState(new IMercuryAction<Boolean>() {
                public void action(Boolean obj) {
                    _app.showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
                }

            });
            _app.showBusy(true, new MercuryStopMotionCallbackDelegate(_app));
        } else {
            if (_instrument.autoSampler().lidState() == MercuryLidState.Close) {

                if (_app.alert(MercuryAlert.MercuryAlertType.YESNO, MercuryAlert.MercuryAlertProperty.QUESTION, _app.getLocalizedStringForKey("TestInProgress"), _app.getLocalizedStringForKey("LidOpenWarning")) == MercuryAlert.MercuryAlertAnswer.YES) {
                    _app.instrument().autoSampler().toggleLidState(new IMercuryAction<Boolean>() {
                        public void action(Boolean obj) {
                            _app.showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
                        }

                    });
                    _app.showBusy(true, new MercuryStopMotionCallbackDelegate(_app));
                }
            } else {
                _app.instrument().autoSampler().toggleLidState(new IMercuryAction<Boolean>() {
                    public void action(Boolean obj) {
                        _app.showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
                    }

                });
                _app.showBusy(true, new MercuryStopMotionCallbackDelegate(_app));
            }
        }
    }

    private void _resetButtonActionPerformed(ActionEvent evt) {

        // While idle the autosampler resets at once; during a run it resets only after a YES to
        // the reset warning, and a NO changes nothing and shows no busy overlay.
        ProcedureStatusData status = this._instrument.procedureStatus().get();
        IMercuryApp app = _app;
        if (status.runState == ProcedureRunState.IDLE) {
            _app.instrument().autoSampler().reset(new IMercuryAction<Boolean>() {
                public void action(Boolean obj) {
                    _app.showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
                }
            });
            _app.showBusy(true, new MercuryStopMotionCallbackDelegate(_app));
        } else {

            if (_app.alert(MercuryAlert.MercuryAlertType.YESNO, MercuryAlert.MercuryAlertProperty.QUESTION, _app.getLocalizedStringForKey("TestInProgress"), _app.getLocalizedStringForKey("ResetWarning")) == MercuryAlert.MercuryAlertAnswer.YES) {
                _app.instrument().autoSampler().reset(new IMercuryAction<Boolean>() {
                    public void action(Boolean obj) {
                        _app.showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
                    }

                });
                _app.showBusy(true, new MercuryStopMotionCallbackDelegate(_app));

            }
        }
    }

    /**
     * Back and home hand navigation to the app.
     */
    private void _backButtonActionPerformed(ActionEvent evt) {

        _app.back();
    }

    private void _homeButtonActionPerformed(ActionEvent evt) {

        _app.home();
    }

    /**
     * Opens the current page's help; the button is visible only after currentPage has found that
     * the page has help.
     */
    private void _helpButtonActionPerformed(ActionEvent evt) {

        _app.currentPage().showHelp();
    }

    private void _nodeStatusPanelMouseClicked(MouseEvent evt) {

        // Each click hands a newly built node status page to the app's next.
        _app.next(new MercuryNodeStatusPage(_app));

    }

    private void updateButtons() {
        // The state is recomputed inside invokeLater, so the button changes run on the Swing event
        // thread even when the instrument notification arrives on another thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {

                ProcedureStatusData psd = _app.instrument().procedureStatus().get();
                ProcedureEndStatus endStatus = _app.instrument().procedureStatus().get().endStatus;
                ProcedureRunState runState = _app.instrument().procedureStatus().get().runState;

                // An all-zero GUID counts as no procedure loaded, so start stays disabled;
                // otherwise start is enabled only while the end status is NOT_RUN, so a loaded
                // procedure that has already finished keeps start disabled.
                if (psd.guid.compareTo(new UUID(0, 0)) != 0) {
                    _startButton.setEnabled(endStatus == ProcedureEndStatus.NOT_RUN);
                } else {
                    _startButton.setEnabled(false);
                }

                // Stop and reset are opposites here: while idle stop is off and reset on, and
                // while running it is the reverse.
                if (runState == ProcedureRunState.IDLE) {

                    _stopButton.setEnabled(false);
                    _resetButton.setEnabled(true);

                } else {
                    _stopButton.setEnabled(true);
                    _resetButton.setEnabled(false);

                }
                // An offline autosampler overrides the run-state result, so reset is disabled, and
                // open follows the online flag in every case.
                if (_app.instrument().autoSampler().isOnline() == false) {
                    _resetButton.setEnabled(false);
                }
                _openButton.setEnabled(_app.instrument().autoSampler().isOnline());
            }
        });
    }

    public void update(Observable obj, Object arg) {

        // Only instrument notifications are handled, and their argument is cast to the
        // instrument's event type, so any other argument type fails the cast.
        if (obj instanceof IMercuryInstrument) {
            MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType) arg;
            if (et == MercuryInstrument.MercuryEventType.RealTimeSignals) {
            }

            // Did the procedure state change?
            if (et == MercuryInstrument.MercuryEventType.ProcedureStatusChanged) {
                // A procedure status change re-evaluates the enabled state of start, stop, reset
                // and open together.
                this.updateButtons();
            }


        }

    }

    /**
     * Called by the app, as its delegate, when the displayed page changes; help is visible only
     * for pages that have help, and the back button shows the forward icon when the page asks for
     * a continue button, so the same button serves both roles.
     */
    public void currentPage(IMercuryPage page) {
        if (page.hasHelp()) {
            _helpButton.setVisible(true);
        } else {
            _helpButton.setVisible(false);
        }
        if (page.showContinueButton()) {
            _backButton.setIcon(new ImageIcon(getClass().getResource("/resources/forward.png")));
        } else {
            _backButton.setIcon(new ImageIcon(getClass().getResource("/resources/back.png")));
        }
    }

    public void setEnableFunction(String functionName, Boolean enable) {

    }

}
