/*
 * Settings page of the instrument UI that lets the operator toggle the event-one and air-cool
 * switches, send the autosampler to its ship position, and set and enable the screensaver
 * interval. The host app drives it through lifecycle hooks. aboutToOpen loads the stored
 * screensaver values and registers the page as an observer of a new AlvaBexGdmStatus and of the
 * cortex. aboutToShow refreshes the two switches from the instrument, and aboutToRemove must come
 * after aboutToOpen to unregister and close the status object. Widget listeners write user changes
 * straight to the instrument or the global settings, while update() pushes instrument-side changes
 * back into the checkboxes.
 */
package ZalvaRix;

import AlvaBex.AlvaBexGdmStatus;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryCortex;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryGdmStatus;
import FendaDex.MercuryGlobalSettings;
import FendaDex.MercuryLanguagePanel;
import FendaDex.MercuryNode;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryStopMotionCallbackDelegate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ZalvaRixSettingsPage extends MercuryBasePage {

    /**
     * Created in aboutToOpen and observed for air-cool state changes; closed in aboutToRemove, so
     * it is null before the first aboutToOpen.
     */
    private MercuryGdmStatus _status;
    private JCheckBox _airCoolCheck;
    private JLabel _airCoolLabel;
    private JCheckBox _eventCheck;
    private JLabel _eventLabel;
    private JButton _gotoShipButton;
    private JLabel _languageLabel;
    private JPanel _languagePanel;
    /**
     * Disabled on open and after a successful save; it is re-enabled only when a keypad edit
     * leaves the time fields not all "0".
     */
    private JButton _saveButtonScreenSaver;
    private JCheckBox _screensaverCheck;
    /**
     * Hours field, edited through the numeric keypad with a range of 0 to 23.
     */
    private JTextField _screensaverTimeHTB;
    private JLabel _screensaverTimeLB;
    /**
     * Minutes field, edited through the numeric keypad with a range of 0 to 59.
     */
    private JTextField _screensaverTimeMTB;
    /**
     * Seconds field, edited through the numeric keypad with a range of 0 to 59.
     */
    private JTextField _screensaverTimeSTB;
    private JLabel _shipLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JLabel unitLB1;

    /**
     * Creates new form ZalvaRixSettingsPage
     */
    public ZalvaRixSettingsPage(IMercuryApp app) {
        // Registers the page under the settings role. initComponents only builds and lays out
        // widgets; the live values are filled in later by aboutToOpen and aboutToShow.
        super(app, MercuryPageRoleEnum.SettingsPage);
        initComponents();
    }

    @Override
    public void aboutToOpen() {
        // The stored interval overwrites the placeholder texts "8", "0", "0" that initComponents
        // put into the fields.
        long h = MercuryGlobalSettings.settings().screensaverIntervalH();
        long m = MercuryGlobalSettings.settings().screensaverIntervalM();
        long s = MercuryGlobalSettings.settings().screensaverIntervalS();

        // The language label and panel are hidden, although a language panel is still added to
        // them below.
        _languageLabel.setVisible(false);
        _languagePanel.setVisible(false);
        // Starts disabled so that nothing is saved until the user edits a time field through the
        // keypad.
        _saveButtonScreenSaver.setEnabled(false);

        _screensaverTimeHTB.setText(String.valueOf(h));
        _screensaverTimeMTB.setText(String.valueOf(m));
        _screensaverTimeSTB.setText(String.valueOf(s));

        // The checkbox starts unselected, so when the stored switch state is true,
        // setSelected(true) fires the item listener. That listener enables the time fields, stores
        // the disposition, reloads the fields and restarts the timer. When the state is false, no
        // item event fires, because the selection does not change.
        if (MercuryGlobalSettings.settings().getSwitchState()) {
            _screensaverCheck.setSelected(true);
        } else {
            _screensaverCheck.setSelected(false);
        }

        // A fresh status object is created on every open; aboutToRemove deletes this page as its
        // observer and closes it.
        _status = new AlvaBexGdmStatus(this.getApp().instrument());
        this._status.addObserver(this);

        // The cortex is cast to MercuryNode to reach addObserver; update() then receives its
        // notifications in the IMercuryCortex branch.
        MercuryNode cortex = (MercuryNode) this.getApp().instrument().cortex();
        cortex.addObserver(this);

        _languagePanel.add(new MercuryLanguagePanel(this.getApp()));

        // Without an autosampler, the ship row's label and button are hidden, so the ship action
        // cannot be reached.
        if (!this.getApp().instrument().autoSampler().isPresent()) {
            _shipLabel.setVisible(false);
            _gotoShipButton.setVisible(false);
        }

    }

    @Override
    public void aboutToShow() {
        super.aboutToShow();

        // setSelected does not fire ActionEvents, so syncing from the instrument here does not
        // write the value back through the checkbox action listeners.
        _eventCheck.setSelected(getApp().instrument().cortex().eventOne());
        _airCoolCheck.setSelected(getApp().instrument().gdm().airCool());
        // This only disables the time fields; they are enabled by the screensaver checkbox's item
        // listener when it becomes selected.
        if (!MercuryGlobalSettings.settings().getSwitchState()) {
            _screensaverTimeHTB.setEnabled(false);
            _screensaverTimeMTB.setEnabled(false);
            _screensaverTimeSTB.setEnabled(false);
        }
    }

    @Override
    public void aboutToRemove() {
        // Reverses the registrations made in aboutToOpen, so that neither the closed status object
        // nor the cortex keeps calling update() on a removed page.
        this._status.deleteObserver(this);
        this._status.close();
        MercuryNode cortex = (MercuryNode) this.getApp().instrument().cortex();
        cortex.deleteObserver(this);
    }

    @Override
    public void localeChanged() {
        // Relabels the ship, event, language and air-cool rows and the ship button from the app's
        // localized strings; the other texts keep what initComponents set from the bundle.
        this._shipLabel.setText(this.getApp().getLocalizedStringForKey("Ship"));
        this._gotoShipButton.setText(this.getApp().getLocalizedStringForKey("ShipGo"));
        this._eventLabel.setText(this.getApp().getLocalizedStringForKey("Event"));
        this._languageLabel.setText(this.getApp().getLocalizedStringForKey("Language"));
        this._airCoolLabel.setText(this.getApp().getLocalizedStringForKey("Air Cool"));
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        _eventLabel = new JLabel();
        _eventCheck = new JCheckBox();
        _airCoolLabel = new JLabel();
        _airCoolCheck = new JCheckBox();
        _shipLabel = new JLabel();
        jPanel2 = new JPanel();
        _gotoShipButton = new JButton();
        jPanel4 = new JPanel();
        _screensaverTimeLB = new JLabel();
        _screensaverCheck = new JCheckBox();
        jPanel3 = new JPanel();
        _screensaverTimeHTB = new JTextField();
        unitLB1 = new JLabel();
        _saveButtonScreenSaver = new JButton();
        _screensaverTimeSTB = new JTextField();
        _screensaverTimeMTB = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        _languageLabel = new JLabel();
        _languagePanel = new JPanel();

        jPanel1.setBackground(new Color(255, 255, 255));
        // The grid has five rows, so Swing computes two columns: (8 components + 4) / 5 = 2. The
        // rows are event, air cool, ship, then the screensaver label panel paired with the
        // time-entry panel; the fifth row stays empty.
        jPanel1.setLayout(new GridLayout(5, 2));

        _eventLabel.setFont(new Font("Tahoma", 1, 36));
        // Supplies the initial label texts; localeChanged later replaces some of them with the
        // app's localized strings.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _eventLabel.setText(bundle.getString("Event"));
        _eventLabel.setAlignmentY(0.0F);
        _eventLabel.setMaximumSize(new Dimension(420, 70));
        _eventLabel.setMinimumSize(new Dimension(420, 70));
        _eventLabel.setPreferredSize(new Dimension(420, 70));
        jPanel1.add(_eventLabel);

        _eventCheck.setContentAreaFilled(false);
        _eventCheck.setHorizontalAlignment(SwingConstants.CENTER);
        // The off and on images replace the default checkbox look, so each switch shows as an
        // on/off toggle.
        _eventCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        _eventCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        // The action fires only on user clicks, so each toggle is written straight to the
        // instrument.
        _eventCheck.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                _eventCheckActionPerformed(evt);
            }
        });
        jPanel1.add(_eventCheck);

        _airCoolLabel.setFont(new Font("Tahoma", 1, 36));
        _airCoolLabel.setText(bundle.getString("Air Cool"));
        _airCoolLabel.setAlignmentY(0.0F);
        _airCoolLabel.setMaximumSize(new Dimension(420, 70));
        _airCoolLabel.setMinimumSize(new Dimension(420, 70));
        _airCoolLabel.setPreferredSize(new Dimension(420, 70));
        jPanel1.add(_airCoolLabel);

        _airCoolCheck.setContentAreaFilled(false);
        _airCoolCheck.setHorizontalAlignment(SwingConstants.CENTER);
        _airCoolCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        _airCoolCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        _airCoolCheck.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                _airCoolCheckActionPerformed(evt);
            }
        });
        jPanel1.add(_airCoolCheck);

        _shipLabel.setFont(new Font("Tahoma", 1, 36));
        _shipLabel.setText(bundle.getString("Autosampler Ship"));
        _shipLabel.setAlignmentY(0.0F);
        _shipLabel.setMaximumSize(new Dimension(420, 70));
        _shipLabel.setMinimumSize(new Dimension(420, 70));
        _shipLabel.setPreferredSize(new Dimension(420, 70));
        jPanel1.add(_shipLabel);

        jPanel2.setBackground(new Color(255, 255, 255));

        _gotoShipButton.setBackground(new Color(102, 102, 102));
        _gotoShipButton.setFont(new Font("Tahoma", 0, 24));
        _gotoShipButton.setForeground(new Color(255, 255, 255));
        _gotoShipButton.setText(bundle.getString("ShipGo"));
        _gotoShipButton.setMaximumSize(new Dimension(200, 100));
        _gotoShipButton.setMinimumSize(new Dimension(200, 100));
        _gotoShipButton.setPreferredSize(new Dimension(200, 100));
        _gotoShipButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                _gotoShipButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // jPanel2 prefers a 548 by 77 size and centers the 150 by 50 ship button with stretchable
        // gaps on both sides.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 548, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(_gotoShipButton, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 77, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(_gotoShipButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))));

        jPanel1.add(jPanel2);

        jPanel4.setBackground(new Color(255, 255, 255));
        // Absolute positions place the screensaver label at x=0 (350 wide) and its on/off check at
        // x=370 (150 wide).
        jPanel4.setLayout(new AbsoluteLayout());

        _screensaverTimeLB.setFont(new Font("Tahoma", 1, 36));
        _screensaverTimeLB.setText(bundle.getString("ScreensaverTime"));
        _screensaverTimeLB.setMaximumSize(new Dimension(420, 70));
        _screensaverTimeLB.setMinimumSize(new Dimension(420, 70));
        _screensaverTimeLB.setPreferredSize(new Dimension(420, 70));
        jPanel4.add(_screensaverTimeLB, new AbsoluteConstraints(0, 0, 350, 60));

        _screensaverCheck.setContentAreaFilled(false);
        _screensaverCheck.setHorizontalAlignment(SwingConstants.CENTER);
        _screensaverCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        _screensaverCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        // An item listener, unlike the action listeners, also fires on programmatic setSelected
        // changes, such as the one in aboutToOpen.
        _screensaverCheck.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {
                _screensaverCheckItemStateChanged(evt);
            }
        });
        jPanel4.add(_screensaverCheck, new AbsoluteConstraints(370, 0, 150, 60));

        jPanel1.add(jPanel4);

        jPanel3.setBackground(new Color(255, 255, 255));
        // Absolute layout lays out hours at x=0, a colon at 80, minutes at 90, a colon at 170,
        // seconds at 180 and the save button at 300, each field 80 wide and 70 high.
        jPanel3.setLayout(new AbsoluteLayout());

        _screensaverTimeHTB.setFont(new Font("Tahoma", 0, 24));
        _screensaverTimeHTB.setHorizontalAlignment(SwingConstants.CENTER);
        _screensaverTimeHTB.setText("8");
        _screensaverTimeHTB.setMaximumSize(new Dimension(100, 50));
        _screensaverTimeHTB.setMinimumSize(new Dimension(100, 50));
        _screensaverTimeHTB.setName("");
        _screensaverTimeHTB.setPreferredSize(new Dimension(200, 100));
        // Editing goes through mouse clicks that open the numeric keypad.
        _screensaverTimeHTB.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                _screensaverTimeHTBMouseClicked(evt);
            }
        });
        jPanel3.add(_screensaverTimeHTB, new AbsoluteConstraints(0, 0, 80, 70));

        unitLB1.setFont(new Font("Tahoma", 0, 36));
        // The -1 width and height make AbsoluteLayout use the label's preferred size; no text is
        // set on this label here.
        jPanel3.add(unitLB1, new AbsoluteConstraints(230, 55, -1, -1));

        _saveButtonScreenSaver.setBackground(new Color(102, 102, 102));
        _saveButtonScreenSaver.setFont(new Font("Tahoma", 0, 24));
        _saveButtonScreenSaver.setForeground(new Color(255, 255, 255));
        _saveButtonScreenSaver.setText(bundle.getString("Save"));
        _saveButtonScreenSaver.setMaximumSize(new Dimension(200, 100));
        _saveButtonScreenSaver.setMinimumSize(new Dimension(200, 100));
        _saveButtonScreenSaver.setPreferredSize(new Dimension(200, 100));
        _saveButtonScreenSaver.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                _saveButtonScreenSaverActionPerformed(evt);
            }
        });
        jPanel3.add(_saveButtonScreenSaver, new AbsoluteConstraints(300, 0, 160, 70));

        _screensaverTimeSTB.setFont(new Font("Tahoma", 0, 24));
        _screensaverTimeSTB.setHorizontalAlignment(SwingConstants.CENTER);
        _screensaverTimeSTB.setText("0");
        _screensaverTimeSTB.setMaximumSize(new Dimension(100, 50));
        _screensaverTimeSTB.setMinimumSize(new Dimension(100, 50));
        _screensaverTimeSTB.setName("");
        _screensaverTimeSTB.setPreferredSize(new Dimension(200, 100));
        _screensaverTimeSTB.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                _screensaverTimeSTBMouseClicked(evt);
            }
        });
        jPanel3.add(_screensaverTimeSTB, new AbsoluteConstraints(180, 0, 80, 70));

        _screensaverTimeMTB.setFont(new Font("Tahoma", 0, 24));
        _screensaverTimeMTB.setHorizontalAlignment(SwingConstants.CENTER);
        _screensaverTimeMTB.setText("0");
        _screensaverTimeMTB.setMaximumSize(new Dimension(100, 50));
        _screensaverTimeMTB.setMinimumSize(new Dimension(100, 50));
        _screensaverTimeMTB.setName("");
        _screensaverTimeMTB.setPreferredSize(new Dimension(200, 100));
        _screensaverTimeMTB.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                _screensaverTimeMTBMouseClicked(evt);
            }
        });
        jPanel3.add(_screensaverTimeMTB, new AbsoluteConstraints(90, 0, 80, 70));

        jLabel1.setFont(new Font("Tahoma", 0, 24));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(":");
        jPanel3.add(jLabel1, new AbsoluteConstraints(170, 0, 10, 70));

        jLabel2.setFont(new Font("Tahoma", 0, 24));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText(":");
        jPanel3.add(jLabel2, new AbsoluteConstraints(80, 0, 10, 70));

        jPanel1.add(jPanel3);

        _languageLabel.setFont(new Font("Tahoma", 1, 36));
        _languageLabel.setText(bundle.getString("Language"));
        _languageLabel.setMaximumSize(new Dimension(420, 70));
        _languageLabel.setMinimumSize(new Dimension(420, 70));
        _languageLabel.setPreferredSize(new Dimension(420, 70));

        _languagePanel.setPreferredSize(new Dimension(400, 100));
        _languagePanel.setLayout(new GridLayout(1, 0));

        // The page's own layout puts the settings grid at an 89-pixel left inset (1097 by 388).
        // Below it, after a stretchable gap of at least 62, sit the language label and panel, each
        // 460 wide and 77 high, separated by 38.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(_languageLabel, GroupLayout.PREFERRED_SIZE, 460, GroupLayout.PREFERRED_SIZE)
                                        .addGap(38, 38, 38)
                                        .addComponent(_languagePanel, GroupLayout.PREFERRED_SIZE, 460, GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                        .addGap(89, 89, 89)
                                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 1097, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(94, Short.MAX_VALUE)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 388, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 62, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(_languageLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                                .addComponent(_languagePanel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE))));
    }

    private void _eventCheckActionPerformed(ActionEvent evt) {
        // Pushes the user's toggle to the cortex; a change made elsewhere comes back through
        // update() on the "EventOne" notification.
        this.getApp().instrument().cortex().setEventOne(_eventCheck.isSelected() ? true : false);
    }

    private void _airCoolCheckActionPerformed(ActionEvent evt) {
        // Pushes the user's toggle to the gdm; update() resyncs the checkbox when the status
        // object reports a different air-cool state.
        this.getApp().instrument().gdm().setAirCool(_airCoolCheck.isSelected() ? true : false);
    }

    private void _gotoShipButtonActionPerformed(ActionEvent evt) {
        Logger.getLogger("DefaultLogger").log(Level.INFO, "MercuryInstrument: gotoShipButton pressed.");
        // The ship command is sent only if the user answers YES to the localized confirmation.
        if (this.getApp().alert(MercuryAlert.MercuryAlertType.YESNO, MercuryAlert.MercuryAlertProperty.QUESTION, getApp().getLocalizedStringForKey("gotoShipTitle"), getApp().getLocalizedStringForKey("gotoShipPrompt")) == MercuryAlert.MercuryAlertAnswer.YES) {
            // The callback ignores its Boolean result and only hides the busy indicator that the
            // following line shows.
            this.getApp().instrument().autoSampler().ship(new IMercuryAction<Boolean>() {

                @Override
                public void action(Boolean outArg) {
                    ZalvaRixSettingsPage.this.getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(ZalvaRixSettingsPage.this.getApp()));
                }
            });
            this.getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(this.getApp()));
        }
    }

    // screen saver functions
    private long intervalInSeconds() {
        // Any non-numeric field text throws NumberFormatException to the caller; the save handler
        // catches it.
        long h = Long.parseLong(_screensaverTimeHTB.getText());
        long m = Long.parseLong(_screensaverTimeMTB.getText());
        long s = Long.parseLong(_screensaverTimeSTB.getText());
        long seconds = h * 60 * 60;
        seconds += m * 6 * 60;
        // The save handler compares this total with 5. For example, with fields 0, 0 and 4 the
        // total is 4, which triggers the error alert.
        seconds += s;
        return seconds;
    }

    /**
     * Restores the three fields to the stored interval, dropping any edits that were not saved.
     */
    private void setIntervalFields() {
        long h = MercuryGlobalSettings.settings().screensaverIntervalH();
        long m = MercuryGlobalSettings.settings().screensaverIntervalM();
        long s = MercuryGlobalSettings.settings().screensaverIntervalS();

        _screensaverTimeHTB.setText(String.valueOf(h));
        _screensaverTimeMTB.setText(String.valueOf(m));
        _screensaverTimeSTB.setText(String.valueOf(s));
    }

    private void _screensaverTimeHTBMouseClicked(MouseEvent evt) {
        // Clicks on a disabled field are ignored, so the fields cannot be edited while the
        // screensaver switch is off.
        if (evt.getComponent().isEnabled()) {
            this.getApp().showNumericKeypad(false, (JTextComponent) evt.getComponent(), 0, 23);
            // Runs right after the keypad call and reads whatever text the field holds at that
            // point.
            enableScreensaverSave();
        }
    }

    private void _saveButtonScreenSaverActionPerformed(ActionEvent evt) {
        try {
            // Read the auto screen saver time fields
            long h = Long.parseLong(_screensaverTimeHTB.getText());
            long m = Long.parseLong(_screensaverTimeMTB.getText());
            long s = Long.parseLong(_screensaverTimeSTB.getText());
            // Intervals under five seconds are refused with an alert, and the save button stays
            // enabled so the user can correct and retry.
            if (intervalInSeconds() < 5L) {
                this.getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO,
                        "Screensaver Interval Error", "Screensaver interval cannot be less than 5 seconds.");
            } else {
                // The timer is restarted with the entered parts, and the button is disabled until
                // the next edit.
                this.getApp().startTimer(h, m, s);
                _saveButtonScreenSaver.setEnabled(false);
            }
        } catch (NumberFormatException e) {
            this.getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Number formatting error!", "Please type numbers only!");
        }
    }

    private void enableScreensaverSave() {
        // The check compares text, not value: only the exact string "0" in all three fields counts
        // as a zero interval and disables saving.
        if (_screensaverTimeHTB.getText().equals("0") && _screensaverTimeMTB.getText().equals("0") && _screensaverTimeSTB.getText().equals("0")) {
            _saveButtonScreenSaver.setEnabled(false);
        } else {
            _saveButtonScreenSaver.setEnabled(true);
        }
    }

    private void _screensaverTimeSTBMouseClicked(MouseEvent evt) {
        if (evt.getComponent().isEnabled()) {
            this.getApp().showNumericKeypad(false, (JTextComponent) evt.getComponent(), 0, 59);
            enableScreensaverSave();
        }

    }

    private void _screensaverTimeMTBMouseClicked(MouseEvent evt) {
        if (evt.getComponent().isEnabled()) {
            this.getApp().showNumericKeypad(false, (JTextComponent) evt.getComponent(), 0, 59);
            enableScreensaverSave();
        }
    }

    /**
     * Toggling the switch also disables the save button when it turns off, and records the
     * disposition in the global settings.
     */
    private void _screensaverCheckItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            _screensaverTimeHTB.setEnabled(true);
            _screensaverTimeMTB.setEnabled(true);
            _screensaverTimeSTB.setEnabled(true);
            MercuryGlobalSettings.settings().setScreensaverDisposition(true);
        } else {
            _screensaverTimeHTB.setEnabled(false);
            _screensaverTimeMTB.setEnabled(false);
            _screensaverTimeSTB.setEnabled(false);
            _saveButtonScreenSaver.setEnabled(false);
            MercuryGlobalSettings.settings().setScreensaverDisposition(false);
        }
        // Both branches reload the stored interval and restart the timer with it, so unsaved field
        // edits are discarded whenever the switch changes.
        setIntervalFields();
        long h = Long.parseLong(_screensaverTimeHTB.getText());
        long m = Long.parseLong(_screensaverTimeMTB.getText());
        long s = Long.parseLong(_screensaverTimeSTB.getText());
        this.getApp().startTimer(h, m, s);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Air-cool sync: the checkbox is changed only when it differs from the status object's
        // reported state, which avoids redundant updates.
        if (o instanceof MercuryGdmStatus) {
            MercuryGdmStatus status = (MercuryGdmStatus) o;
            if (_airCoolCheck.isSelected() != status.airCoolState()) {
                _airCoolCheck.setSelected(_status.airCoolState());
            }
        }
        // Cortex notifications carry a String argument, and only "EventOne" triggers a refresh of
        // the event checkbox from the cortex.
        if (o instanceof IMercuryCortex) {
            String notification = (String) arg;
            if (notification.equals("EventOne")) {
                _eventCheck.setSelected(getApp().instrument().cortex().eventOne());
            }
        }
    }

}
