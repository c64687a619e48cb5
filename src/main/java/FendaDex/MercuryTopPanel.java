/*
 * Draws the fixed-height status bar across the top of the screen: a model badge, the localized run
 * state, an error button and the current temperature. The constructor builds the components and
 * then subscribes this panel to the instrument, the application and the cortex. It also adds two
 * extra observers: one for node errors and one for model-type changes. Every notification goes
 * through update, which logs heartbeat tare state at once and defers all label changes to the
 * Swing event thread. An initial refresh is queued the same way, so the bar shows the current
 * procedure state, heartbeat mode, badge and error state before any event arrives.
 */
package FendaDex;

import QuaviVel.INanoCortex;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public final class MercuryTopPanel extends javax.swing.JPanel implements Observer {
    /**
     * Set in the constructor from the IMercuryApp passed in. Every lookup of instrument, cortex,
     * strings, fonts and images goes through it, so it must be assigned before any update or badge
     * refresh runs.
     */
    FendaDexApp _app;
        /**
         * Label, color and icon pairs for error and warning display, filled by
         * setErrorWarningButtonResources; showErrorEvent applies errorIcon.
         */
        String errorLabel;
    Color errorColor;
    ImageIcon errorIcon;
    String warningLabel;
    Color warningColor;
    ImageIcon warningIcon;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel _badgeLabel;
    private javax.swing.JLabel _runningStatus;
    private javax.swing.JLabel _statusLabel;
    private javax.swing.JButton _sysErrorButton;
    private javax.swing.JLabel _temeratureIcon;
    private javax.swing.JLabel _temperature;
    // End of variables declaration//GEN-END:variables

    public MercuryTopPanel(IMercuryApp app) {
        // Components must exist before the resource setup and the hide call touch _sysErrorButton.
        // The button starts hidden until handleErrorEvent decides otherwise.
        initComponents();
        setErrorWarningButtonResources();
        hideErrorEvent();

        // The cast ties this panel to FendaDexApp. Fonts from fontRequired replace the Tahoma set
        // in initComponents but keep its style and 36-point size, and the bundle caption is
        // replaced by the app's localized string.
        _app = (FendaDexApp) app;
        _runningStatus.setFont(new Font(_app.fontRequired(), _runningStatus.getFont().getStyle(), _runningStatus.getFont().getSize()));
        _statusLabel.setFont(new Font(_app.fontRequired(), _statusLabel.getFont().getStyle(), _statusLabel.getFont().getSize()));
        _statusLabel.setText( _app.getLocalizedStringForKey("Status:"));
        // This panel is registered on three sources, and update tells them apart by the type of
        // the Observable. The same object therefore handles instrument events, app property
        // changes and cortex heartbeats.
        _app.instrument().addObserver((Observer) this);
        _app.addObserver((Observer) this);
        // This separate observer reacts only to NodeErrorsPresent, re-checking hasErrors to show
        // or hide the error button. It runs on whichever thread notifies the instrument.
        _app.instrument().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                MercuryInstrument.MercuryEventType met = (MercuryInstrument.MercuryEventType) arg;
                if (met == MercuryInstrument.MercuryEventType.NodeErrorsPresent) {
                    System.out.println("NODE ERRORS reported");
                    handleErrorEvent();
                }
            }
        });
        _app.instrument().cortex().addObserver((Observer) this);
        // Queued on the event thread so the first refresh happens after construction finishes. It
        // calls update directly with a ProcedureStatusChanged event and a HEARTBEAT hint, filling
        // the run-state text as if those notifications had arrived.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                update((Observable) _app.instrument(), MercuryInstrument.MercuryEventType.ProcedureStatusChanged);
                update((MercuryCortex) _app.instrument().cortex(), "HEARTBEAT");
                updateBadge();
                // The cortex is also observed as a MercuryNode for the ModelType hint, which
                // redraws the badge when the reported model changes.
                MercuryNode node = (MercuryNode) _app.instrument().cortex();
                node.addObserver(new Observer() {
                    @Override
                    public void update(Observable o, Object hint) {
                        String hintAsString = (String)hint;
                        if (hintAsString.equals("ModelType")) {
                            updateBadge();
                        }
                    }
                });
                // Sets the error button from the instrument's current error state, so the button
                // matches errors already present when the panel was built.
                MercuryTopPanel.this.handleErrorEvent();
            }
        });
    }
    
/**
 * Picks the badge image from the cortex's model type, one resource per case; for example,
 * BcmDSC2500M maps to X3DSC.png. Any model type without a case falls back to the red-X alert
 * image, which initComponents also shows first.
 */
private void updateBadge() {
        switch (_app.instrument().cortex().modelType()) {
            case BcmDSC25JPN:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC25JPN.png"));
                break;
            case BcmDSC25L:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC25L.png"));
                break;
            case BcmDSC25:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC25.png"));
                break;
            case BcmDSC250:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC250.png"));
                break;
            case BcmDSC2500:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC2500.png"));
                break;
            case BcmSDT650:
                _badgeLabel.setIcon(_app.getImageIconFromResources("SDT650.png"));
                break;
            case BcmTGA55:
                _badgeLabel.setIcon(_app.getImageIconFromResources("TGA55.png"));
                break;
            case BcmTGA550:
                _badgeLabel.setIcon(_app.getImageIconFromResources("TGA550.png"));
                break;
            case BcmTGA5500:
                _badgeLabel.setIcon(_app.getImageIconFromResources("TGA5500.png"));
                break;
            case BcmSDT650LT:
                _badgeLabel.setIcon(_app.getImageIconFromResources("SDT650LT.png"));
                break;
            case BcmSDT65:
                _badgeLabel.setIcon(_app.getImageIconFromResources("SDT65.png"));
                break;
            case BcmDSC25P:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC25P.png"));
                break;
            case BcmTGANano:
                _badgeLabel.setIcon(_app.getImageIconFromResources("TGA-Nano.png"));
                break;
            case BcmDSC25M:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC25M.png"));
                break;
            case BcmDSC250M:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC250M.png"));
                break;
            case BcmDSC2500M:
                _badgeLabel.setIcon(_app.getImageIconFromResources("X3DSC.png"));
                break;
            case BcmTMA450:
                _badgeLabel.setIcon(_app.getImageIconFromResources("TMA450.png"));
                break;
            case BcmTMA450EM:
                _badgeLabel.setIcon(_app.getImageIconFromResources("TMA450EMlogo.png"));
                break;
            case BcmTMARH:
                _badgeLabel.setIcon(_app.getImageIconFromResources("TMA450RH.png"));
                break;
            case BcmSA:
                _badgeLabel.setIcon(_app.getImageIconFromResources("SA5500.png"));
                break;
            case COINCELLDSC:
                _badgeLabel.setIcon(_app.getImageIconFromResources("COINCELL.png"));
                break;
            default:
                _badgeLabel.setIcon(_app.getImageIconFromResources("70-x-70-alert-redX.png"));
                break;
        }
    }
    
    /**
     * Builds the components and a GroupLayout for a panel fixed at 1280 by 91 pixels. Minimum,
     * maximum and preferred sizes are equal, so containers cannot stretch it.
     */
    private void initComponents() {
        _badgeLabel = new javax.swing.JLabel();
        _temperature = new javax.swing.JLabel();
        _temeratureIcon = new javax.swing.JLabel();
        _statusLabel = new javax.swing.JLabel();
        _runningStatus = new javax.swing.JLabel();
        _sysErrorButton = new javax.swing.JButton();

        setMaximumSize(new java.awt.Dimension(1280, 91));
        setMinimumSize(new java.awt.Dimension(1280, 91));
        setPreferredSize(new java.awt.Dimension(1280, 91));

        // The badge shows the alert image until updateBadge runs from the queued refresh.
        _badgeLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/70-x-70-alert-redX.png"))); // NOI18N
        _badgeLabel.setMaximumSize(new java.awt.Dimension(271, 69));
        _badgeLabel.setMinimumSize(new java.awt.Dimension(271, 69));
        _badgeLabel.setPreferredSize(new java.awt.Dimension(271, 69));

        _temperature.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _temperature.setText("137.00\u00b0 C");

        _temeratureIcon.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        _temeratureIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/temp_icon.png"))); // NOI18N
        _temeratureIcon.setName(""); // NOI18N

        _statusLabel.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _statusLabel.setForeground(new java.awt.Color(102, 102, 102));
        _statusLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        _statusLabel.setLabelFor(_runningStatus);
        // The caption is first read from the MercuryStringResourceEx bundle. The constructor then
        // overwrites it with the app's localized string, and LOCALECHANGED does so again.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _statusLabel.setText(bundle.getString("Status:"));

        _runningStatus.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _runningStatus.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        _runningStatus.setText("Unknown");

        _sysErrorButton.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _sysErrorButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/red-!.png"))); // NOI18N
        _sysErrorButton.setDefaultCapable(false);
        _sysErrorButton.setMaximumSize(new java.awt.Dimension(146, 70));
        _sysErrorButton.setMinimumSize(new java.awt.Dimension(146, 70));
        _sysErrorButton.setPreferredSize(new java.awt.Dimension(146, 70));
        // Navigation happens on mouse press, routed to _sysErrorButtonMousePressed, rather than
        // through an action listener.
        _sysErrorButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _sysErrorButtonMousePressed(evt);
            }
        });

        // Horizontally the row runs: a 149-pixel left gap, the badge, a stretchable gap, the
        // caption, another stretchable gap, the run state at 433 pixels, 3 pixels, the error
        // button at 70 pixels, a gap of at least 14, then the temperature icon directly against
        // the temperature text. Vertically every component shares one row at the top with a 0 to
        // 15 pixel gap below, and the error button prefers 76 pixels.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(149, 149, 149)
                .addComponent(_badgeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(_statusLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(_runningStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 433, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(_sysErrorButton, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 14, Short.MAX_VALUE)
                .addComponent(_temeratureIcon)
                .addGap(0, 0, 0)
                .addComponent(_temperature)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(_temperature, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(_runningStatus, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(_statusLabel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(_badgeLabel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(_sysErrorButton, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE)
                    .addComponent(_temeratureIcon, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(0, 15, Short.MAX_VALUE))
        );
    }

    /**
     * Fills the error and warning display fields. The constructor calls it after initComponents
     * and before hideErrorEvent.
     */
    private void setErrorWarningButtonResources() {
        errorLabel = "Error";
        errorColor = new Color(255, 102, 102);
        errorIcon = new ImageIcon(getClass().getResource("/resources/red-!.png"));
        warningLabel = "Warning";
        warningColor = new Color(255, 255, 204);
        warningIcon = new ImageIcon(getClass().getResource("/resources/yellow-!.png"));
    }
    
        /**
         * Shows the button with the red icon, no text and a white background. It is also enabled,
         * so a press can open the node status page.
         */
        public void showErrorEvent() {
        _sysErrorButton.setText("");
        _sysErrorButton.setBackground(Color.WHITE);
        _sysErrorButton.setIcon(errorIcon);
        _sysErrorButton.setVisible(true);
        _sysErrorButton.setEnabled(true);
    }

    /**
     * Hides and disables the button together, the reverse of showErrorEvent.
     */
    private void hideErrorEvent() {
        _sysErrorButton.setVisible(false);
        _sysErrorButton.setEnabled(false);
    }

    /**
     * Chooses the button state from the instrument's current hasErrors rather than from any event,
     * so repeated or stale notifications settle on the state at the time of the call. The println
     * lines only log which branch ran.
     */
    private void handleErrorEvent() {
        if (_app.instrument().hasErrors()) {
            System.out.println("_app.instrument().hasErrors()");
            this.showErrorEvent();
        } else {
            System.out.println("_app.instrument().has NO Errors()");
            this.hideErrorEvent();
        }
    }

    /**
     * Opens the node status page, the same page the utilities System Health button opens.
     */
    private void _sysErrorButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__sysErrorButtonMousePressed
        _app.next(MercuryPageRoleEnum.NodeStatus);
}//GEN-LAST:event__sysErrorButtonMousePressed


    /**
     * super.paintComponent paints the normal background first, then top_bar.png is drawn at the
     * origin over it. Child labels are painted after this method, so the image sits behind them.
     * The image resource is loaded again on each repaint.
     */
    @Override
    protected void paintComponent(Graphics g) {
         Image img = new ImageIcon(getClass().getResource("/resources/top_bar.png")).getImage();
         super.paintComponent(g);
         g.drawImage(img, 0, 0, this);
     }

     /**
      * Single dispatcher for all three observed sources. The HEARTBEAT check runs at once on the
      * notifying thread and only prints tare state. Everything else is deferred to the event
      * thread using final copies of the arguments. Each branch is selected by the runtime type of
      * the source, so one notification can match more than one branch.
      */
     @Override
     public void update(Observable o, Object arg) {
                final Observable source = o;
                final Object sourceArg = arg;
                if  ( arg.equals("HEARTBEAT") && source instanceof INanoCortex) {
                        INanoCortex cortex = (INanoCortex) source;
                        // Console log only: TARING when the tare flag is set in the heartbeat's
                        // progress mode, otherwise IDLE, whatever other flags are set.
                        if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBTareInProgress)) {
                            System.out.println("TARING");
                        } else {
                            System.out.println("IDLE");
                }
            }
        
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
        
        // Instrument events: the argument is cast to MercuryEventType, so instrument notifications
        // must carry that enum.
        if (source instanceof IMercuryInstrument) {
            IMercuryInstrument instrument = (IMercuryInstrument) source;
            MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType) sourceArg;

            // Runs only once real-time signals exist. Infinities and the SM_FLT sentinel constants
            // show as ---. Any other value is formatted with two decimals in the default locale,
            // so 23.456 becomes 23.46 °C.
            if (et == MercuryInstrument.MercuryEventType.RealTimeSignals && instrument.realTimeSignals() != null) {
                float value = instrument.currentTemperature();
                String floatString;
                if ( Float.POSITIVE_INFINITY == value ) {
                    floatString = "---";
                }
                else if ( Float.NEGATIVE_INFINITY == value ) {
                    floatString = "---";
                }
                else if ( MercuryConstants.SM_FLT_DNE == value ) {
                    floatString = "---";
                }
                else if ( MercuryConstants.SM_FLT_INF == value ) {
                    floatString = "---";
                }
                else if ( MercuryConstants.SM_FLT_MAX == value ) {
                    floatString = "---";
                }
                else if ( MercuryConstants.SM_FLT_NAN == value ) {
                    floatString = "---";
                }
                else {
                    floatString = String.format("%.2f", value);
                }
                _temperature.setText(String.format("%s °C", floatString));
            }
            // A null procedure status leaves the run-state text unchanged.
            if (et == MercuryInstrument.MercuryEventType.ProcedureStatusChanged) {
                if (instrument.procedureStatus().get() == null) {

                }
                else {
                    // When the cortex is an IMercuryCortex, an IDLE run state is not written here;
                    // the heartbeat branch below fills the text and only does so while IDLE. Any
                    // other run state is shown by its enum name, looked up as a localized key.
                    // With any other cortex type every run state is shown, IDLE included.
                    if ( (_app.instrument().cortex() instanceof IMercuryCortex) && (instrument.procedureStatus().get().runState != ProcedureRunState.IDLE)) {
                        _runningStatus.setText(_app.getLocalizedStringForKey
                            (instrument.procedureStatus().get().runState.name()));
                    }
                    else {
                        if ( !(_app.instrument().cortex() instanceof IMercuryCortex) ) {
                        _runningStatus.setText(_app.getLocalizedStringForKey
                            (instrument.procedureStatus().get().runState.name()));
                        }
                    }
                }
            }
        }
        
        // Only LOCALECHANGED is handled among app property changes; any other property name passes
        // through the switch untouched. The argument is cast to String, so app notifications must
        // carry a String.
        if ( source instanceof IMercuryApp ) {
            String propertyName = (String) sourceArg;
            switch (propertyName) {
                case "LOCALECHANGED": {
                    // The run-state text needs a procedure status; before the first one it is left as is.
                    if (_app.instrument().procedureStatus().get() != null) {
                        _runningStatus.setText(_app.getLocalizedStringForKey
                            (_app.instrument().procedureStatus().get().runState.name()));
                    }
                    // Fonts are rebuilt from fontRequired for the new locale, keeping each label's
                    // style and size, and the caption is re-localized.
                    _runningStatus.setFont(new Font(_app.fontRequired(), _runningStatus.getFont().getStyle(), _runningStatus.getFont().getSize()));
                    _statusLabel.setFont(new Font(_app.fontRequired(), _statusLabel.getFont().getStyle(), _statusLabel.getFont().getSize()));
                    _statusLabel.setText( _app.getLocalizedStringForKey("Status:"));
                }
                break;
            }
        }

        // Heartbeat handling reads the cortex from the app rather than from the observed source.
        // The early return ends only this Runnable, so heartbeat modes never overwrite the
        // run-state text while a procedure is running.
        if ( source instanceof MercuryCortex ) {
            IMercuryCortex cortex = _app.instrument().cortex();
            String propertyName = (String) sourceArg;
            if (cortex.procedureStatus().runState() != ProcedureRunState.IDLE) {
                return;
            }
            else {
                // Each set flag overwrites the previous text, so the last matching check in this
                // order wins. For example, if both kHBNormalOperation and kHBTareInProgress are
                // set, the tare text is shown. If no listed flag is set, the text stays as it was.
                // The normal-operation key comes from the enum's toString, while the others use
                // literal keys.
                if ("HEARTBEAT".equals(propertyName)) {
                                final MercuryProgressModeEx mpmx = cortex.heartbeat().progressMode();
                                if (mpmx.isSet(MercuryProgressMode.kHBNormalOperation)) {
                                    _runningStatus.setText(_app.getLocalizedStringForKey(MercuryProgressMode.kHBNormalOperation.toString()));
                                }
                                if (mpmx.isSet(MercuryProgressMode.kHBTareInProgress)) {
                                    _runningStatus.setText(_app.getLocalizedStringForKey("kHBTareInProgress"));
                                }
                                if (mpmx.isSet(MercuryProgressMode.kHBPcuMotionActive)) {
                                    _runningStatus.setText(_app.getLocalizedStringForKey("kHBPcuMotionActive"));
                                }
                                if (mpmx.isSet(MercuryProgressMode.kHBWeightCalInProgress)) {
                                    _runningStatus.setText(_app.getLocalizedStringForKey("kHBWeightCalInProgress"));
                                }
                                if (mpmx.isSet(MercuryProgressMode.kHBPcuPositionCalibration)) {
                                    _runningStatus.setText(_app.getLocalizedStringForKey("kHBPcuPositionCalibration"));
                                }
                                if (mpmx.isSet(MercuryProgressMode.kHBFirmwareUpdateInProgress)) {
                                    _runningStatus.setText(_app.getLocalizedStringForKey("kHBFirmwareUpdateInProgress"));
                                }
                                if (mpmx.isSet(MercuryProgressMode.kHBPreWeighInProgress)) {
                                    _runningStatus.setText(_app.getLocalizedStringForKey("kHBPreWeighInProgress"));
                                }
                                if (mpmx.isSet(MercuryProgressMode.kHBFurnaceMotionActive)) {
                                    _runningStatus.setText(_app.getLocalizedStringForKey("kHBFurnaceMotionActive"));
                                }
                                if (mpmx.isSet(MercuryProgressMode.kHBCalibrationInProgress)) {
                                    _runningStatus.setText(_app.getLocalizedStringForKey("kHBCalibrationInProgress"));
                                }
                            }
                        

            }
        }
        
            }
        });
     }
}
