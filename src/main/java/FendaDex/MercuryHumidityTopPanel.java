/*
 * Builds the fixed-height top bar of the instrument screen: a model badge, a localized status
 * line, an error button that stays hidden until errors exist, and live temperature and
 * relative-humidity readouts drawn over a background image. The constructor lays out the widgets
 * and then subscribes to the application, the instrument and the instrument's cortex. It also adds
 * separate observers for node errors and model-type changes. Notifications funnel into update,
 * which hands widget work to the event thread and branches on the source's type. The first status,
 * heartbeat, badge and error state are drawn by one queued task after construction.
 */
package FendaDex;

import QuaviVel.INanoCortex;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * One instance observes the application, the instrument and the cortex at once, so update receives
 * enum events from one source and String hints from the others and must branch on the source's
 * type before casting arg.
 */
public final class MercuryHumidityTopPanel extends javax.swing.JPanel implements java.util.Observer {
    /**
     * Reference to a Mercury App class instance
     */
    FendaDexApp _app;

    /**
     * Creates new form MercuryHumidityTopPanel
     * @param app the application instance
     */
    public MercuryHumidityTopPanel(IMercuryApp app) {
        // Widgets must exist before anything below sets fonts or text on them. The error and
        // warning resources are loaded here, before showErrorEvent can ever read errorIcon.
        initComponents();
        // Connect the Error and Warning Button resources
        setErrorWarningButtonResources();
        // Then hide the button until it becomes necessary...
        hideErrorEvent();
        // Now initialize the members
        _app = (FendaDexApp) app;
        // Set all the labels after this code starts up
        _runningStatus.setFont(new java.awt.Font(_app.fontRequired(),
                _runningStatus.getFont().getStyle(), _runningStatus.getFont().getSize()));
        // Only the font family comes from fontRequired(); the style and size stay those set in
        // initComponents, and the LOCALECHANGED branch of update repeats the same swap.
        _statusLabel.setFont(new java.awt.Font(_app.fontRequired(),
                _statusLabel.getFont().getStyle(), _statusLabel.getFont().getSize()));
        // Replaces the text that initComponents took from the resource bundle with the
        // application's own lookup for the same key.
        _statusLabel.setText(_app.getLocalizedStringForKey("Status:"));
        // From here on, the instrument notifies update with MercuryEventType values and the
        // application notifies it with String property names.
        _app.instrument().addObserver(this);
        _app.addObserver(this);

        // A second instrument observer that acts only on NodeErrorsPresent. It casts arg to
        // MercuryEventType, so every instrument notification is expected to carry that enum.
        _app.instrument().addObserver(new java.util.Observer() {
            @Override
            public void update(Observable o, Object arg) {
                MercuryInstrument.MercuryEventType met = (MercuryInstrument.MercuryEventType) arg;
                if (met == MercuryInstrument.MercuryEventType.NodeErrorsPresent) {
                    System.out.println("NODE ERRORS reported");
                    MercuryHumidityTopPanel.this.handleErrorEvent();

                }
            }
        });

        // Cortex notifications reach update with String hints such as "HEARTBEAT".
        _app.instrument().cortex().addObserver(this);

        // Runs on the event thread after the constructor returns. Both update calls below queue
        // tasks of their own, so their label writes land after this task finishes.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Kick off the status and heartbeat display
                update((Observable) _app.instrument(), MercuryInstrument.MercuryEventType.ProcedureStatusChanged);
                // Feeds update one heartbeat so the progress-mode text appears without waiting for
                // the cortex. The cast requires the cortex to be a MercuryCortex.
                update((MercuryCortex) _app.instrument().cortex(), "HEARTBEAT");
                // Set badge image
                updateBadge();
                // Listen to model type changes
                IMercuryCortex cortex = _app.instrument().cortex();
                // The cortex is cast to MercuryNode so it can be observed directly. Its hints are
                // cast to String, and only "ModelType" redraws the badge.
                MercuryNode node = (MercuryNode) cortex;
                node.addObserver(new java.util.Observer() {

                    @Override
                    public void update(Observable o, Object hint) {
                        String hintAsString = (String) hint;
                        if (hintAsString.equals("ModelType")) {
                            updateBadge();
                        }
                    }
                });
                // Sets the button from the current error state, so errors present before any
                // NodeErrorsPresent event still show.
                handleErrorEvent();
            }

        });

    }

    /**
     * Maps the cortex's model type to a badge image from the resources. Any type without a case
     * falls to the red-X image, which is also the icon initComponents sets before the first call.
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
            default:
                _badgeLabel.setIcon(_app.getImageIconFromResources("70-x-70-alert-redX.png"));
                break;
        }
    }

    /**
     * Creates the widgets with fixed fonts and initial texts, then arranges them in one horizontal
     * row inside the panel.
     */
    private void initComponents() {

        _temeratureIcon1 = new javax.swing.JLabel();
        _badgeLabel = new javax.swing.JLabel();
        _temperature = new javax.swing.JLabel();
        _temeratureIcon = new javax.swing.JLabel();
        _statusLabel = new javax.swing.JLabel();
        _runningStatus = new javax.swing.JLabel();
        _sysErrorButton = new javax.swing.JButton();
        _humidityIcon = new javax.swing.JLabel();
        _humudity = new javax.swing.JLabel();

        _temeratureIcon1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        _temeratureIcon1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/temp_icon.png"))); // NOI18N
        _temeratureIcon1.setName(""); // NOI18N

        // Minimum, preferred and maximum sizes are equal, so a parent layout cannot stretch or
        // shrink the 1280 by 91 bar.
        setMaximumSize(new java.awt.Dimension(1280, 91));
        setMinimumSize(new java.awt.Dimension(1280, 91));
        setPreferredSize(new java.awt.Dimension(1280, 91));

        _badgeLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/70-x-70-alert-redX.png"))); // NOI18N
        _badgeLabel.setMaximumSize(new java.awt.Dimension(271, 69));
        _badgeLabel.setMinimumSize(new java.awt.Dimension(271, 69));
        _badgeLabel.setPreferredSize(new java.awt.Dimension(271, 69));

        _temperature.setFont(new java.awt.Font("Tahoma", 0, 30)); // NOI18N
        // This text stays until the first RealTimeSignals event with signals present rewrites it
        // in update.
        _temperature.setText("137.00° C");

        _temeratureIcon.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        _temeratureIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/temp_icon.png"))); // NOI18N
        _temeratureIcon.setName(""); // NOI18N

        _statusLabel.setFont(new java.awt.Font("Tahoma", 0, 30)); // NOI18N
        _statusLabel.setForeground(new java.awt.Color(102, 102, 102));
        _statusLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        _statusLabel.setLabelFor(_runningStatus);
        // Gives the caption its text at build time. ResourceBundle throws MissingResourceException
        // if the bundle or the key cannot be found.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _statusLabel.setText(bundle.getString("Status:"));

        _runningStatus.setFont(new java.awt.Font("Tahoma", 0, 30)); // NOI18N
        _runningStatus.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Stays "Unknown" until a status or heartbeat event sets it; the constructor's queued task
        // triggers both.
        _runningStatus.setText("Unknown");

        _sysErrorButton.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _sysErrorButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/red-!.png"))); // NOI18N
        _sysErrorButton.setDefaultCapable(false);
        _sysErrorButton.setMaximumSize(new java.awt.Dimension(146, 70));
        _sysErrorButton.setMinimumSize(new java.awt.Dimension(146, 70));
        _sysErrorButton.setPreferredSize(new java.awt.Dimension(146, 70));
        // Navigation is wired to mousePressed rather than an action listener, so it fires on the
        // press, not on the release.
        _sysErrorButton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _sysErrorButtonMousePressed(evt);
            }
        });

        _humidityIcon.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        _humidityIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/Rel Humidity SA icon.png"))); // NOI18N
        _humidityIcon.setName(""); // NOI18N

        _humudity.setFont(new java.awt.Font("Tahoma", 0, 30)); // NOI18N
        _humudity.setText("10.00 %RH");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Left to right the row holds a 149-pixel indent, the badge, the caption, the run state,
        // the error button, then the temperature and humidity pairs. The gaps around the status
        // text may grow up to Short.MAX_VALUE, so spare width collects there.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(149, 149, 149)

                        .addComponent(_badgeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 20, Short.MAX_VALUE)

                        .addComponent(_statusLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)

                        .addComponent(_runningStatus, javax.swing.GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)

                        .addComponent(_sysErrorButton, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)

                        .addComponent(_temeratureIcon)
                        .addGap(0, 0, 0)
                        .addComponent(_temperature)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_humidityIcon)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_humudity)
                        .addContainerGap())
        );
        // The readouts share one non-resizable parallel group that is sized to its preferred
        // height, next to the error button, which is fixed at 76 pixels. The trailing gap of 0 to
        // 15 pixels takes any leftover height.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(_runningStatus, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(_statusLabel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(_badgeLabel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(_temeratureIcon, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                        .addComponent(_humidityIcon, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                        .addComponent(_temperature, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(_humudity, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addComponent(_sysErrorButton, javax.swing.GroupLayout.PREFERRED_SIZE, 76, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 15, Short.MAX_VALUE))
        );
    }

    /**
     * Loads the error and warning labels, colors and icons into fields. Of these, showErrorEvent
     * reads only errorIcon, and it must be loaded before that method runs.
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
     * Clears any text so only the red icon shows on a white background. Enabling the button lets a
     * press open the NodeStatus page.
     */
    public void showErrorEvent() {
        _sysErrorButton.setText("");

        _sysErrorButton.setBackground(
                Color.WHITE);
        _sysErrorButton.setIcon(errorIcon);
        _sysErrorButton.setVisible(true);
        _sysErrorButton.setEnabled(true);
    }

    /**
     * The button is disabled as well as hidden. Only showErrorEvent makes it visible again.
     */
    private void hideErrorEvent() {
        _sysErrorButton.setVisible(false);
        _sysErrorButton.setEnabled(false);
    }

    /**
     * Decides from hasErrors() alone, so a later call with no errors hides the button again. Each
     * call also logs its outcome to standard output.
     */
    private void handleErrorEvent() {
        if (_app.instrument().hasErrors()) {
            System.out.println("_app.instrument().hasErrors()");
            showErrorEvent();
        } else {
            System.out.println("_app.instrument().has NO Errors()");
            hideErrorEvent();
        }
    }

    /**
     * Moves the application to the NodeStatus page.
     */
    private void _sysErrorButtonMousePressed(java.awt.event.MouseEvent evt) {
        _app.next(MercuryPageRoleEnum.NodeStatus);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The background image is reloaded from the classpath on each repaint.
        // super.paintComponent fills the background first, the image is drawn unscaled at the
        // origin, and Swing paints the child widgets afterwards, so they appear on top.
        Image image = new ImageIcon(getClass().getResource("/resources/top_bar.png")).getImage();
        super.paintComponent(g);
        g.drawImage(image, 0, 0, this);
    }

    @Override
    public void update(Observable o, final Object arg) {

        // Runs on the notifying thread and only prints TARING or IDLE from the heartbeat's tare
        // flag, without changing any widget. Because equals is called on arg, arg must not be
        // null.
        if (arg.equals("HEARTBEAT") && o instanceof INanoCortex) {
            final INanoCortex lcortex = (INanoCortex) o;
            if (lcortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBTareInProgress)) {
                System.out.println("TARING");
            } else {
                System.out.println("IDLE");
            }

        }

        // Every widget change below runs on the event thread, using the o and arg captured at
        // notification time.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {

                // Instrument branch. The source is cast to IHumidityInstrument and arg to
                // MercuryEventType, so the instrument must implement both and must notify with the
                // enum.
                if (o instanceof IMercuryInstrument) {

                    final IHumidityInstrument _instrument = (IHumidityInstrument) o;

                    final MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType) arg;

                    // While realTimeSignals() is null the readings are skipped, and the labels
                    // keep their previous text.
                    if (et == MercuryInstrument.MercuryEventType.RealTimeSignals) {
                        if (_instrument.realTimeSignals() != null) {
                            // Infinities and the instrument's sentinel constants show as "---".
                            // Other values get two decimals in the default locale, e.g. 21.5f
                            // becomes "21.50 °C".
                            float f = _instrument.currentTemperature();
                            String s = "";
                            if (java.lang.Float.POSITIVE_INFINITY == f) {
                                s = "---";
                            } else if (java.lang.Float.NEGATIVE_INFINITY == f) {
                                s = "---";
                            } else if (MercuryConstants.SM_FLT_DNE == f) {
                                s = "---";
                            } else if (MercuryConstants.SM_FLT_INF == f) {
                                s = "---";
                            } else if (MercuryConstants.SM_FLT_MAX == f) {
                                s = "---";
                            } else if (MercuryConstants.SM_FLT_NAN == f) {
                                s = "---";
                            } else {
                                s = String.format("%.2f", f);
                            }
                            _temperature.setText(String.format("%s °C", s));

                            // Humidity goes through the same test; 45f becomes "45.00 %RH",
                            // because the doubled percent sign in the format prints as a single %.
                            float r = _instrument.currentHumidity();
                            if (java.lang.Float.POSITIVE_INFINITY == r) {
                                s = "---";
                            } else if (java.lang.Float.NEGATIVE_INFINITY == r) {
                                s = "---";
                            } else if (MercuryConstants.SM_FLT_DNE == r) {
                                s = "---";
                            } else if (MercuryConstants.SM_FLT_INF == r) {
                                s = "---";
                            } else if (MercuryConstants.SM_FLT_MAX == r) {
                                s = "---";
                            } else if (MercuryConstants.SM_FLT_NAN == r) {
                                s = "---";
                            } else {
                                s = String.format("%.2f", r);
                            }
                            _humudity.setText(String.format("%s %%RH", s));

                        }
                    }

                    // A non-idle run state is always shown. IDLE is shown only when the cortex is
                    // not an IMercuryCortex; otherwise the label is left to the cortex heartbeat
                    // branch, which writes the mode names while the cortex is idle.
                    if (et == MercuryInstrument.MercuryEventType.ProcedureStatusChanged) {
                        if (_instrument.procedureStatus().get() != null) {
                            if (_app.instrument().cortex() instanceof IMercuryCortex &&
                                    _instrument.procedureStatus().get().runState != ProcedureRunState.IDLE) {
                                _runningStatus.setText(_app.getLocalizedStringForKey(_instrument.procedureStatus().get().runState.name()));
                            } else {
                                if (_app.instrument().cortex() instanceof IMercuryCortex) {
                                } else {
                                    _runningStatus.setText(_app.getLocalizedStringForKey(_instrument.procedureStatus().get().runState.name()));
                                }
                            }
                        }
                    }
                }

                // Application branch. arg is a String property name; only "LOCALECHANGED" acts,
                // and any other name is ignored.
                if (o instanceof IMercuryApp) {
                    final String propertyName = (String) arg;
                    switch (propertyName) {
                        case "LOCALECHANGED":
                            // When a status exists this writes the run-state name, so on an idle
                            // Mercury cortex the label reads the IDLE text until the next HEARTBEAT
                            // puts back the mode text.
                            if (_app.instrument().procedureStatus().get() != null) {
                                _runningStatus.setText(_app.getLocalizedStringForKey(_app.instrument().procedureStatus().get().runState.name()));
                            }
                            // Refonts both labels for the new locale and relabels the caption,
                            // keeping each label's style and size.
                            _runningStatus.setFont(new java.awt.Font(_app.fontRequired(),
                                    _runningStatus.getFont().getStyle(), _runningStatus.getFont().getSize()));
                            _statusLabel.setFont(new java.awt.Font(_app.fontRequired(),
                                    _statusLabel.getFont().getStyle(), _statusLabel.getFont().getSize()));
                            _statusLabel.setText(_app.getLocalizedStringForKey("Status:"));
                            break;
                        default:
                            break;
                    }
                }

                // Cortex branch. It reads the cortex fetched from the app rather than o, and casts
                // arg to String; hints other than "HEARTBEAT", such as "ModelType", change nothing
                // here.
                if (o instanceof MercuryCortex) {
                    IMercuryCortex cortex = _app.instrument().cortex();
                    String propertyName = (String) arg;
                    // While a procedure runs, only the drying flag rewrites the label. Otherwise
                    // the run-state text from the instrument branch stays.
                    if (cortex.procedureStatus().runState() != ProcedureRunState.IDLE) {
                        if ("HEARTBEAT".equals(propertyName)) {
                            MercuryProgressModeEx mpmx = cortex.heartbeat().progressMode();
                            if (mpmx.isSet(MercuryProgressMode.kHBDryingInProgress)) {
                                _runningStatus.setText(_app.getLocalizedStringForKey(MercuryProgressMode.kHBDryingInProgress.toString()));
                            }
                        }
                    } else {
                        // Literal mode "switch" here (just a sequential list of if test)
                        if ("HEARTBEAT".equals(propertyName)) {
                            // Each flag that is set overwrites the label in turn, so when several
                            // are set the last one tested wins. With tare and calibration both
                            // set, the label shows the calibration text. If no listed flag is set,
                            // the label keeps its previous text.
                            MercuryProgressModeEx mpmx = cortex.heartbeat().progressMode();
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

    /**
     * Error and warning appearance, filled by setErrorWarningButtonResources. The fields are
     * package-private, so other classes in FendaDex can read them.
     */
    String errorLabel;
    Color errorColor;
    ImageIcon errorIcon;
    String warningLabel;
    Color warningColor;
    ImageIcon warningIcon;
    private javax.swing.JLabel _badgeLabel;
    private javax.swing.JLabel _humidityIcon;
    private javax.swing.JLabel _humudity;

    /**
     * Written by three paths: the run state from the instrument, the mode flags from cortex
     * heartbeats, and the locale refresh. Whichever runs last decides the text.
     */
    private javax.swing.JLabel _runningStatus;
    private javax.swing.JLabel _statusLabel;
    /**
     * Made visible and enabled only in showErrorEvent, and hidden by hideErrorEvent.
     */
    private javax.swing.JButton _sysErrorButton;
    private javax.swing.JLabel _temeratureIcon;
    private javax.swing.JLabel _temeratureIcon1;
    private javax.swing.JLabel _temperature;
}
