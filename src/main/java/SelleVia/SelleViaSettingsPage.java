/*
 * Builds and drives a settings page where the operator toggles an event flag and air cooling, sets
 * a standby temperature, and configures a screensaver interval in hours, minutes and seconds.
 * initComponents lays out the Swing widgets once, at construction. aboutToOpen loads the stored
 * screensaver interval and subscribes the page as an observer of a new MercuryGdmStatus, the
 * instrument's fep and its cortex; aboutToRemove undoes those subscriptions and closes the status
 * object. aboutToShow refreshes the controls from the instrument each time the page appears, and
 * update keeps them in sync as the observed objects notify changes. Fields are edited through the
 * app's numeric keypad on mouse click, and two separate save buttons push the temperature to the
 * fep and the interval to the app's timer.
 */
package SelleVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryFep;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryGdmStatus;
import FendaDex.MercuryGlobalSettings;
import FendaDex.MercuryLanguagePanel;
import FendaDex.MercuryModelType;
import FendaDex.MercuryNode;
import FendaDex.MercuryPageRoleEnum;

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

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class SelleViaSettingsPage extends MercuryBasePage  {
    
    /**
     * Created in aboutToOpen and closed in aboutToRemove; it is null before the first open, so
     * aboutToShow and update depend on aboutToOpen having run first.
     */
    private MercuryGdmStatus _status;
    boolean _screensaverDisposition = false;
    private JCheckBox _airCoolCheck;
    private JLabel _airCoolLabel;
    private JCheckBox _eventCheck;
    private JLabel _eventLabel;
    private JPanel _innerPanel;
    private JLabel _languageLabel;
    private JPanel _languagePanel;
    private JButton _saveButton;
    private JButton _saveButtonScreenSaver;
    private JCheckBox _screensaverCheck;
    private JTextField _screensaverTimeHTB;
    private JLabel _screensaverTimeLB;
    private JTextField _screensaverTimeMTB;
    private JTextField _screensaverTimeSTB;
    private JLabel _standbyTemperatureLabel;
    private JTextField _standbyTemperatureText;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JLabel unitLB;
    private JLabel unitLB1;

    // End of variables declaration
        
    public SelleViaSettingsPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.SettingsPage);
        // All widgets are built here, before any lifecycle call, so aboutToOpen, aboutToShow and
        // localeChanged can rely on these fields being non-null.
        initComponents();
    }
    
    @Override
    public void aboutToOpen()
    {
        super.aboutToOpen();
        // The three stored interval parts are shown as plain decimal text, replacing the
        // placeholder values 8, 0 and 0 that initComponents put in the fields.
        long h = MercuryGlobalSettings.settings().screensaverIntervalH();
        long m = MercuryGlobalSettings.settings().screensaverIntervalM();
        long s = MercuryGlobalSettings.settings().screensaverIntervalS();
        // The language row is hidden on open even though initComponents makes the label visible; a
        // MercuryLanguagePanel is still added to the hidden panel below.
        _languageLabel.setVisible(false);
        _languagePanel.setVisible(false);
        // The screensaver save button starts disabled and is re-enabled only by a keypad edit in
        // one of the three time fields.
        _saveButtonScreenSaver.setEnabled(false);
        _screensaverTimeHTB.setText(String.valueOf(h));
        _screensaverTimeMTB.setText(String.valueOf(m));
        _screensaverTimeSTB.setText(String.valueOf(s));
        // The checkbox mirrors the stored switch state; when setSelected actually changes the
        // state, Swing fires the ItemListener, which runs _screensaverCheckItemStateChanged and
        // restarts the timer.
        if (MercuryGlobalSettings.settings().getSwitchState() == true) {
            _screensaverCheck.setSelected(true);
        }
        else {
            _screensaverCheck.setSelected(false);
        }
        // A fresh status object is made on every open, and it is registered along with the fep and
        // cortex, so update receives notifications from all three sources until aboutToRemove.
        _status = new MercuryGdmStatus(getApp().instrument());
        _status.addObserver(this);
        instrument().fep().addObserver(this);
        // On the BcmDSC25P model the air cool label and checkbox are taken out of the grid,
        // leaving six cells; the checkbox object still exists, so aboutToShow and update keep
        // setting its state without it being shown.
        if (instrument().cortex().modelType() == MercuryModelType.BcmDSC25P) {
            _innerPanel.remove(_airCoolCheck);
            _innerPanel.remove(_airCoolLabel);
        }
        _languagePanel.add(new MercuryLanguagePanel(getApp()));
        // The cortex is cast to MercuryNode to reach addObserver; aboutToRemove repeats the same
        // cast so that the deregistration matches this registration.
        MercuryNode cortex =(MercuryNode)getApp().instrument().cortex();
        cortex.addObserver(this);
    }
    
    @Override
    public void aboutToRemove()
    {
        super.aboutToRemove();
        // Deregisters from the same three sources that aboutToOpen registered with, and closes
        // _status, so the next open starts with a new status object.
        _status.deleteObserver(this);
        _status.close();
        instrument().fep().deleteObserver(this);
        MercuryNode cortex =(MercuryNode)getApp().instrument().cortex();
        cortex.deleteObserver(this);
    }
    
    @Override
    public void aboutToShow()
    {
        super.aboutToShow();
        // Each control is reloaded from live instrument state on every show, because values may
        // have changed while the page was hidden.
        _eventCheck.setSelected(getApp().instrument().cortex().eventOne());
        _airCoolCheck.setSelected(_status.airCoolState());
        // The temperature save button stays disabled until the keypad reports a changed value.
        _saveButton.setEnabled(false);
        // Air cool can be toggled only while the procedure run state value is 0; update
        // re-evaluates this on ProcedureStatusChanged.
        _airCoolCheck.setEnabled(instrument().cortex().procedureStatus().runState().getValue() == 0);
        // This only disables the fields. When the switch is on they are left as they were, and
        // _screensaverCheckItemStateChanged is what enables them.
        if (MercuryGlobalSettings.settings().getSwitchState() == false) {
            _screensaverTimeHTB.setEnabled(false);
            _screensaverTimeMTB.setEnabled(false);
            _screensaverTimeSTB.setEnabled(false);
        }
        // Shown with two decimals in the default locale; for example, 37.5 becomes 37.50.
        // _saveButtonActionPerformed reads it back with localizedStringToFloat.
        _standbyTemperatureText.setText(String.format("%.2f", getApp().instrument().fep().standbyTemp()));
        // The unit text comes from the app, looked up by the ordinal of the IdTemperature signal.
        unitLB.setText(_app.unitsForSignalOrdinal(SelleViaSignalResource.SignalId.IdTemperature.ordinal()));
    }
    
    @Override
    public void localeChanged() 
    {
        // Re-applies translated text to each label and button that initComponents first filled
        // from the resource bundle; the unit and colon labels are not touched.
        _eventLabel.setText(getApp().getLocalizedStringForKey("Event"));
        _standbyTemperatureLabel.setText(getApp().getLocalizedStringForKey("Standby Temperature"));
        _airCoolLabel.setText(getApp().getLocalizedStringForKey("Air Cool"));
        _languageLabel.setText(getApp().getLocalizedStringForKey("Language"));
        _saveButton.setText(getApp().getLocalizedStringForKey("Save"));
        _screensaverTimeLB.setText(getApp().getLocalizedStringForKey("ScreensaverTime"));
        _saveButtonScreenSaver.setText(getApp().getLocalizedStringForKey("Save"));
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        _innerPanel = new JPanel();
        _eventLabel = new JLabel();
        _eventCheck = new JCheckBox();
        _airCoolLabel = new JLabel();
        _airCoolCheck = new JCheckBox();
        _standbyTemperatureLabel = new JLabel();
        jPanel3 = new JPanel();
        _standbyTemperatureText = new JTextField();
        unitLB = new JLabel();
        _saveButton = new JButton();
        jPanel2 = new JPanel();
        _screensaverTimeLB = new JLabel();
        _screensaverCheck = new JCheckBox();
        jPanel1 = new JPanel();
        _screensaverTimeHTB = new JTextField();
        unitLB1 = new JLabel();
        _saveButtonScreenSaver = new JButton();
        _screensaverTimeSTB = new JTextField();
        _screensaverTimeMTB = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        _languageLabel = new JLabel();
        _languagePanel = new JPanel();

        // The page is fixed at 1280 by 539 and uses AbsoluteLayout, so every direct child is
        // placed by explicit x, y, width and height constraints.
        setMaximumSize(new Dimension(1280, 539));
        setMinimumSize(new Dimension(1280, 539));
        setPreferredSize(new Dimension(1280, 539));
        setRequestFocusEnabled(false);
        setLayout(new AbsoluteLayout());

        _innerPanel.setBackground(new Color(255, 255, 255));
        // Cells fill row by row in add order, so each label is followed by its control. The eight
        // children fill four rows, the last pairing jPanel2 with jPanel1.
        _innerPanel.setLayout(new GridLayout(5, 2));

        _eventLabel.setFont(new Font("Tahoma", 1, 36)); // NOI18N
        // Initial texts come from this bundle; localeChanged later replaces them with the app's
        // localized strings for the same keys.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _eventLabel.setText(bundle.getString("Event"));
        _eventLabel.setMaximumSize(new Dimension(420, 70));
        _eventLabel.setMinimumSize(new Dimension(420, 70));
        _eventLabel.setPreferredSize(new Dimension(420, 70));
        _innerPanel.add(_eventLabel);

        _eventCheck.setContentAreaFilled(false);
        _eventCheck.setHorizontalAlignment(SwingConstants.LEFT);
        // Off and on images replace the checkbox glyph and the content area is unfilled, so the
        // checked state shows only as which image is drawn.
        _eventCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        _eventCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        _eventCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _eventCheckActionPerformed(evt);
            }
        });
        _innerPanel.add(_eventCheck);

        _airCoolLabel.setFont(new Font("Tahoma", 1, 36)); // NOI18N
        _airCoolLabel.setText(bundle.getString("Air Cool"));
        _airCoolLabel.setMaximumSize(new Dimension(420, 70));
        _airCoolLabel.setMinimumSize(new Dimension(420, 70));
        _airCoolLabel.setPreferredSize(new Dimension(420, 70));
        _innerPanel.add(_airCoolLabel);

        _airCoolCheck.setContentAreaFilled(false);
        _airCoolCheck.setHorizontalAlignment(SwingConstants.LEFT);
        _airCoolCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        _airCoolCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        _airCoolCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _airCoolCheckActionPerformed(evt);
            }
        });
        _innerPanel.add(_airCoolCheck);

        _standbyTemperatureLabel.setFont(new Font("Tahoma", 1, 36)); // NOI18N
        _standbyTemperatureLabel.setText(bundle.getString("Standby Temperature"));
        _standbyTemperatureLabel.setMaximumSize(new Dimension(420, 70));
        _standbyTemperatureLabel.setMinimumSize(new Dimension(420, 70));
        _standbyTemperatureLabel.setPreferredSize(new Dimension(420, 70));
        _innerPanel.add(_standbyTemperatureLabel);

        jPanel3.setBackground(new Color(255, 255, 255));
        jPanel3.setLayout(new AbsoluteLayout());

        _standbyTemperatureText.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        _standbyTemperatureText.setMaximumSize(new Dimension(200, 100));
        _standbyTemperatureText.setMinimumSize(new Dimension(200, 100));
        _standbyTemperatureText.setName(""); // NOI18N
        _standbyTemperatureText.setPreferredSize(new Dimension(150, 70));
        // The value is edited through a mouse click that opens the numeric keypad, not by typing
        // straight into the field.
        _standbyTemperatureText.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                _standbyTemperatureTextMouseClicked(evt);
            }
        });
        // In jPanel3 the field sits at x 0, the unit label at 153 and the save button at 310, all
        // on one row.
        jPanel3.add(_standbyTemperatureText, new AbsoluteConstraints(0, 0, -1, -1));

        unitLB.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        jPanel3.add(unitLB, new AbsoluteConstraints(153, 0, 150, 70));

        _saveButton.setBackground(new Color(102, 102, 102));
        _saveButton.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _saveButton.setForeground(new Color(255, 255, 255));
        _saveButton.setText(bundle.getString("Save"));
        _saveButton.setMaximumSize(new Dimension(200, 100));
        _saveButton.setMinimumSize(new Dimension(200, 100));
        _saveButton.setPreferredSize(new Dimension(200, 100));
        _saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _saveButtonActionPerformed(evt);
            }
        });
        jPanel3.add(_saveButton, new AbsoluteConstraints(310, 0, 150, 70));
        _saveButton.getAccessibleContext().setAccessibleDescription("");

        _innerPanel.add(jPanel3);

        jPanel2.setBackground(new Color(255, 255, 255));
        // A horizontal box holding the screensaver label and its on/off checkbox; it forms the
        // left cell of the fourth grid row.
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.LINE_AXIS));

        _screensaverTimeLB.setFont(new Font("Tahoma", 1, 36)); // NOI18N
        _screensaverTimeLB.setText(bundle.getString("ScreensaverTime"));
        _screensaverTimeLB.setMaximumSize(new Dimension(420, 70));
        _screensaverTimeLB.setMinimumSize(new Dimension(420, 70));
        _screensaverTimeLB.setPreferredSize(new Dimension(300, 70));
        jPanel2.add(_screensaverTimeLB);

        _screensaverCheck.setContentAreaFilled(false);
        _screensaverCheck.setHorizontalAlignment(SwingConstants.CENTER);
        _screensaverCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        _screensaverCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        // An ItemListener rather than an ActionListener, so the programmatic setSelected in
        // aboutToOpen also triggers the handler when it changes the state.
        _screensaverCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                _screensaverCheckItemStateChanged(evt);
            }
        });
        jPanel2.add(_screensaverCheck);

        _innerPanel.add(jPanel2);

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setLayout(new AbsoluteLayout());

        _screensaverTimeHTB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _screensaverTimeHTB.setHorizontalAlignment(SwingConstants.CENTER);
        _screensaverTimeHTB.setText("8");
        _screensaverTimeHTB.setMaximumSize(new Dimension(100, 50));
        _screensaverTimeHTB.setMinimumSize(new Dimension(100, 50));
        _screensaverTimeHTB.setName(""); // NOI18N
        _screensaverTimeHTB.setPreferredSize(new Dimension(200, 100));
        _screensaverTimeHTB.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                _screensaverTimeHTBMouseClicked(evt);
            }
        });
        // The hour, minute and second fields sit at x 0, 90 and 180, each 80 wide. The colon
        // labels fill the 10-pixel gaps at 80 and 170, so the row reads H : M : S.
        jPanel1.add(_screensaverTimeHTB, new AbsoluteConstraints(0, 0, 80, 70));

        unitLB1.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        jPanel1.add(unitLB1, new AbsoluteConstraints(230, 55, -1, -1));

        _saveButtonScreenSaver.setBackground(new Color(102, 102, 102));
        _saveButtonScreenSaver.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _saveButtonScreenSaver.setForeground(new Color(255, 255, 255));
        _saveButtonScreenSaver.setText(bundle.getString("Save"));
        _saveButtonScreenSaver.setMaximumSize(new Dimension(200, 100));
        _saveButtonScreenSaver.setMinimumSize(new Dimension(200, 100));
        _saveButtonScreenSaver.setPreferredSize(new Dimension(200, 100));
        _saveButtonScreenSaver.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _saveButtonScreenSaverActionPerformed(evt);
            }
        });
        jPanel1.add(_saveButtonScreenSaver, new AbsoluteConstraints(310, 0, 150, 70));

        _screensaverTimeSTB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _screensaverTimeSTB.setHorizontalAlignment(SwingConstants.CENTER);
        _screensaverTimeSTB.setText("0");
        _screensaverTimeSTB.setMaximumSize(new Dimension(100, 50));
        _screensaverTimeSTB.setMinimumSize(new Dimension(100, 50));
        _screensaverTimeSTB.setName(""); // NOI18N
        _screensaverTimeSTB.setPreferredSize(new Dimension(200, 100));
        _screensaverTimeSTB.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                _screensaverTimeSTBMouseClicked(evt);
            }
        });
        jPanel1.add(_screensaverTimeSTB, new AbsoluteConstraints(180, 0, 80, 70));

        _screensaverTimeMTB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _screensaverTimeMTB.setHorizontalAlignment(SwingConstants.CENTER);
        _screensaverTimeMTB.setText("0");
        _screensaverTimeMTB.setMaximumSize(new Dimension(100, 50));
        _screensaverTimeMTB.setMinimumSize(new Dimension(100, 50));
        _screensaverTimeMTB.setName(""); // NOI18N
        _screensaverTimeMTB.setPreferredSize(new Dimension(200, 100));
        _screensaverTimeMTB.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                _screensaverTimeMTBMouseClicked(evt);
            }
        });
        jPanel1.add(_screensaverTimeMTB, new AbsoluteConstraints(90, 0, 80, 70));

        jLabel1.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(":");
        jPanel1.add(jLabel1, new AbsoluteConstraints(170, 0, 10, 70));

        jLabel2.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText(":");
        jPanel1.add(jLabel2, new AbsoluteConstraints(80, 0, 10, 70));

        _innerPanel.add(jPanel1);

        // The grid panel takes 1230 by 360 at the top; the language label and panel are placed
        // below it, at y 390 and 460.
        add(_innerPanel, new AbsoluteConstraints(10, 20, 1230, 360));

        _languageLabel.setFont(new Font("Tahoma", 1, 36)); // NOI18N
        _languageLabel.setText(bundle.getString("Language"));
        _languageLabel.setVisible(true);
        _languageLabel.setMaximumSize(new Dimension(420, 70));
        _languageLabel.setMinimumSize(new Dimension(420, 70));
        _languageLabel.setPreferredSize(new Dimension(420, 70));
        add(_languageLabel, new AbsoluteConstraints(20, 390, 460, 72));

        _languagePanel.setPreferredSize(new Dimension(400, 100));
        // One row with a column per child, holding the MercuryLanguagePanel instances added in
        // aboutToOpen.
        _languagePanel.setLayout(new GridLayout(1, 0));
        add(_languagePanel, new AbsoluteConstraints(20, 460, 460, 72));
    }//GEN-END:initComponents

    private void _standbyTemperatureTextMouseClicked(MouseEvent evt) {//GEN-FIRST:event__standbyTemperatureTextMouseClicked
        // The keypad edits the clicked field in place, with 20.0 and 100.0 passed as bounds, and
        // returns whether the value changed. That result alone sets the save button, so a later
        // click that returns false disables it again.
        boolean valueChanged = getApp().showNumericKeypad(2, (JTextComponent)evt.getComponent(), 20.0, 100.0);
        _saveButton.setEnabled(valueChanged);
    }//GEN-LAST:event__standbyTemperatureTextMouseClicked

    private void _saveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event__saveButtonActionPerformed
        try {
            // Text that localizedStringToFloat cannot parse throws NumberFormatException, which
            // skips the setter and the disable, so the button stays enabled for another try after
            // the error alert.
            Float f=getApp().localizedStringToFloat(_standbyTemperatureText.getText());
            instrument().fep().setStandbyTemp(f);		
            _saveButton.setEnabled(false);			
        } catch (NumberFormatException ex) {
            getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR,"Number formatting error!", "Please type numbers only!");
        }
    }//GEN-LAST:event__saveButtonActionPerformed

    private void _airCoolCheckActionPerformed(ActionEvent evt) {//GEN-FIRST:event__airCoolCheckActionPerformed
         // Sends the checkbox's new state on each click, with no separate save step; update resets
         // the box if the status reports a different state.
         getApp().instrument().gdm().setAirCool(_airCoolCheck.isSelected());
    }//GEN-LAST:event__airCoolCheckActionPerformed

    private void _eventCheckActionPerformed(ActionEvent evt) {//GEN-FIRST:event__eventCheckActionPerformed
        // The event flag is written the same immediate way; an EventOne notification from the
        // cortex re-syncs the box in update.
        getApp().instrument().cortex().setEventOne(_eventCheck.isSelected());
    }//GEN-LAST:event__eventCheckActionPerformed

    private void enableScreensaverSave()
    {
        // Save is disabled only when all three fields read exactly "0"; any other text enables it,
        // and the 5-second minimum is checked only when saving.
        if(_screensaverTimeHTB.getText().equals("0") && _screensaverTimeMTB.getText().equals("0") && _screensaverTimeSTB.getText().equals("0")) {
            _saveButtonScreenSaver.setEnabled(false);
        } else {
            _saveButtonScreenSaver.setEnabled(true);
        }
    }

    private long intervalInSeconds()
    {
        // Each field is parsed and converted to seconds; for example, 1, 2 and 3 give 3600 + 120 +
        // 3 = 3723. Non-numeric text throws NumberFormatException to the caller.
        long h = Long.parseLong(_screensaverTimeHTB.getText());
        long m = Long.parseLong(_screensaverTimeMTB.getText());
        long s = Long.parseLong(_screensaverTimeSTB.getText());
        long seconds = h * 60 * 60;
        seconds = seconds + m * 60;
        seconds = seconds + s;
        return seconds;
    }

    private void setIntervalFields()
    {
        // Reloads the stored interval into the fields, replacing any unsaved keypad edits.
        long h = MercuryGlobalSettings.settings().screensaverIntervalH();
        long m = MercuryGlobalSettings.settings().screensaverIntervalM();
        long s = MercuryGlobalSettings.settings().screensaverIntervalS();
        _screensaverTimeHTB.setText(String.valueOf(h));
        _screensaverTimeMTB.setText(String.valueOf(m));
        _screensaverTimeSTB.setText(String.valueOf(s));
    }

    private void _screensaverTimeHTBMouseClicked(MouseEvent evt) {//GEN-FIRST:event__screensaverTimeHTBMouseClicked
        // Only an enabled field opens the keypad, so the fields cannot be edited while the
        // screensaver switch is off.
        if (evt.getComponent().isEnabled())
        {
            // Hours get the bounds 0 to 23; the minute and second handlers pass 0 to 59. Either
            // way the save button is then re-evaluated from the field texts.
            getApp().showNumericKeypad(false, (JTextComponent)evt.getComponent(), 0.0, 23.0);
            enableScreensaverSave();
        }
    }//GEN-LAST:event__screensaverTimeHTBMouseClicked

    private void _saveButtonScreenSaverActionPerformed(ActionEvent evt) {//GEN-FIRST:event__saveButtonScreenSaverActionPerformed
        try
        {
            // Parsing up front sends any non-numeric field to the catch before the timer is
            // touched; intervalInSeconds then parses the same text again to get the total.
            long h = Long.parseLong(_screensaverTimeHTB.getText());
            long m = Long.parseLong(_screensaverTimeMTB.getText());
            long s = Long.parseLong(_screensaverTimeSTB.getText());
            // Intervals below 5 seconds are rejected: 0:0:4 totals 4 and shows the alert with the
            // save button still enabled, while 0:0:5 passes.
            if (intervalInSeconds() < 5) {
                getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, "Screensaver Interval Error", "Screensaver interval cannot be less than 5 seconds.");
            }
            else
            {
                // The timer receives the three parts, not the total. The button stays disabled
                // until another field edit.
                getApp().startTimer(h, m, s);
                _saveButtonScreenSaver.setEnabled(false);
            }
        }
        catch(NumberFormatException e)
        {
            getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR,"Number formatting error!", "Please type numbers only!");
        }
    }//GEN-LAST:event__saveButtonScreenSaverActionPerformed

    private void _screensaverTimeSTBMouseClicked(MouseEvent evt) {//GEN-FIRST:event__screensaverTimeSTBMouseClicked
        if (evt.getComponent().isEnabled())
        {
            getApp().showNumericKeypad(false, (JTextComponent)evt.getComponent(), 0.0, 59.0);
            enableScreensaverSave();
        }
    }//GEN-LAST:event__screensaverTimeSTBMouseClicked

    private void _screensaverTimeMTBMouseClicked(MouseEvent evt) {//GEN-FIRST:event__screensaverTimeMTBMouseClicked
        if (evt.getComponent().isEnabled())
        {
            getApp().showNumericKeypad(false, (JTextComponent)evt.getComponent(), 0.0, 59.0);
            enableScreensaverSave();
        }
    }//GEN-LAST:event__screensaverTimeMTBMouseClicked

    private void _screensaverCheckItemStateChanged(ItemEvent evt) {//GEN-FIRST:event__screensaverCheckItemStateChanged
        // Switching on only enables the fields, and save stays as it was until a keypad edit.
        // Switching off also disables save. Either way the new disposition is stored in the global
        // settings.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            _screensaverTimeHTB.setEnabled(true);
            _screensaverTimeMTB.setEnabled(true);
            _screensaverTimeSTB.setEnabled(true);
            MercuryGlobalSettings.settings().setScreensaverDisposition(true);
        }
        else {
            _screensaverTimeHTB.setEnabled(false);
            _screensaverTimeMTB.setEnabled(false);
            _screensaverTimeSTB.setEnabled(false);
            _saveButtonScreenSaver.setEnabled(false);
            MercuryGlobalSettings.settings().setScreensaverDisposition(false);
        }
        // Both branches reload the stored interval into the fields and restart the timer with it,
        // so toggling drops unsaved edits and re-arms the timer with the saved values.
        setIntervalFields();
        // setIntervalFields has just filled these fields from longs, so these parses read back the
        // values it wrote.
        long h = Long.parseLong(_screensaverTimeHTB.getText());
        long m = Long.parseLong(_screensaverTimeMTB.getText());
        long s = Long.parseLong(_screensaverTimeSTB.getText());
        getApp().startTimer(h, m, s);
    }//GEN-LAST:event__screensaverCheckItemStateChanged
    @Override
    public void update(Observable o,Object arg) {
        // The three checks are separate ifs rather than else-ifs, so an object matching more than
        // one type is handled by each matching block.
        if (o instanceof MercuryGdmStatus) {
            MercuryGdmStatus s = (MercuryGdmStatus)o;
            // The box is changed only when it disagrees with the status, so an already matching
            // state is left alone.
            if (_airCoolCheck.isSelected() != s.airCoolState()) {
                _airCoolCheck.setSelected(_status.airCoolState());
            }
        } 
        if (o instanceof IMercuryCortex) {
            // Cortex and fep notifications must carry a String key in arg; unknown keys are
            // ignored, and a non-String arg would fail the cast.
            String notification = (String) arg;
            if (notification.equals("EventOne")) {
                _eventCheck.setSelected(getApp().instrument().cortex().eventOne());
            }
            else if (notification.equals("ProcedureStatusChanged")) {
                // The same rule as aboutToShow: air cool is editable only while the run state
                // value is 0.
                _airCoolCheck.setEnabled(instrument().cortex().procedureStatus().runState().getValue() == 0);
            }
        }
        if (o instanceof IMercuryFep) {
            String notification = (String)arg;
            if (notification.equals("StandbyTemperatureChanged")) {
                // Uses the same two-decimal format as aboutToShow, so a value saved from this page
                // comes back shown to two places.
                _standbyTemperatureText.setText(String.format("%.2f", getApp().instrument().fep().standbyTemp()));
            }
        }
    }
    
}
