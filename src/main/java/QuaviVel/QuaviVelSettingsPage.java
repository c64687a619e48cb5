/*
 * Lets the user set the screensaver interval as hours, minutes and seconds and switch the
 * screensaver on or off. It also holds a language panel that stays hidden. aboutToOpen loads the
 * stored interval and switch state from MercuryGlobalSettings into the fields. Clicking an enabled
 * time field opens the app's numeric keypad with a per-field range and then re-checks whether Save
 * may be used. The on/off toggle enables or disables the fields, stores the choice in the global
 * settings and restarts the app timer. Save parses the three fields into a new timer and shows an
 * alert on non-numeric text.
 */
package QuaviVel;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryGlobalSettings;
import FendaDex.MercuryLanguagePanel;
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

public class QuaviVelSettingsPage extends MercuryBasePage {

    private JLabel _languageLabel;
    private JPanel _languagePanel;
    private JButton _saveButtonScreenSaver;
    private JCheckBox _screensaverCheck;
    /**
     * The hours, minutes and seconds fields hold decimal text. Both Save and the toggle read them
     * with Long.parseLong.
     */
    private JTextField _screensaverTimeHTB;
    private JLabel _screensaverTimeLB;
    private JTextField _screensaverTimeMTB;
    private JTextField _screensaverTimeSTB;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JLabel unitLB1;
    /**
     * Creates new form QuaviVelSettingsPage
     */
    public QuaviVelSettingsPage(IMercuryApp app) {
        // Registers the page with the SettingsPage role and then builds all components.
        super(app, MercuryPageRoleEnum.SettingsPage);
        initComponents();
    }
    @Override
    public void aboutToOpen() {
        // The language caption and panel are hidden each time the page opens, and nothing in this
        // class makes them visible again.
        _languageLabel.setVisible(false);
        _languagePanel.setVisible(false);
        // Save starts disabled. Only a keypad edit that leaves the three fields not all "0"
        // enables it.
        _saveButtonScreenSaver.setEnabled(false);
        // The stored interval is shown as three separate numbers; for example, 0 h 5 m 30 s fills
        // the fields with "0", "5" and "30".
        long h = MercuryGlobalSettings.settings().screensaverIntervalH();
        long m = MercuryGlobalSettings.settings().screensaverIntervalM();
        long s = MercuryGlobalSettings.settings().screensaverIntervalS();
        _screensaverTimeHTB.setText(String.valueOf(h));
        _screensaverTimeMTB.setText(String.valueOf(m));
        _screensaverTimeSTB.setText(String.valueOf(s));
        // If this changes the toggle's state, Swing fires the item listener, which writes the
        // disposition back and restarts the timer with the values just loaded. If the state
        // already matches, no event fires.
        if(MercuryGlobalSettings.settings().getSwitchState()){
            _screensaverCheck.setSelected(true);
        } else  
            _screensaverCheck.setSelected(false);
            // This runs on every open, whichever branch ran above, and adds a new
            // MercuryLanguagePanel to the hidden language panel each time.
            _languagePanel.add(new MercuryLanguagePanel(getApp()));
    }
    @Override
    public void aboutToShow() {
        // Only disables the time fields when the switch is off. Enabling them is left to the
        // toggle's item listener.
        if(!MercuryGlobalSettings.settings().getSwitchState()){
            _screensaverTimeHTB.setEnabled(false);
            _screensaverTimeMTB.setEnabled(false);
            _screensaverTimeSTB.setEnabled(false);
        }
    }
    @Override
    public void localeChanged() {
        // Refreshes just the language caption with the app's localized text. The other captions
        // keep their resource bundle text.
        _languageLabel.setText(getApp().getLocalizedStringForKey("Language"));
    }
    /**
     * Reports that this page has help available.
     */
    @Override
    public Boolean hasHelp() { return true; }      
    /**
     * Uses absolute positioning inside a page fixed at 1280x539. A single 70 px row holds the
     * caption, toggle, the three time fields and Save, with the language caption and panel placed
     * below it.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        _screensaverTimeHTB = new JTextField();
        unitLB1 = new JLabel();
        _saveButtonScreenSaver = new JButton();
        _screensaverTimeSTB = new JTextField();
        _screensaverTimeMTB = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        _screensaverTimeLB = new JLabel();
        _screensaverCheck = new JCheckBox();
        _languageLabel = new JLabel();
        _languagePanel = new JPanel();

        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(1280, 539));
        setMinimumSize(new Dimension(1280, 539));
        setPreferredSize(new Dimension(1280, 539));
        setLayout(new AbsoluteLayout());

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setLayout(new GridLayout(1, 2));

        jPanel3.setBackground(new Color(255, 255, 255));
        jPanel3.setLayout(new AbsoluteLayout());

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
        // Row x positions are hours at 530, ":" at 610, minutes at 620, ":" at 700, seconds at 710
        // and Save at 790. Each is 70 px high.
        jPanel3.add(_screensaverTimeHTB, new AbsoluteConstraints(530, 0, 80, 70));

        unitLB1.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        jPanel3.add(unitLB1, new AbsoluteConstraints(230, 55, -1, -1));

        _saveButtonScreenSaver.setBackground(new Color(102, 102, 102));
        _saveButtonScreenSaver.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _saveButtonScreenSaver.setForeground(new Color(255, 255, 255));
        // The Save, ScreensaverTime and Language captions come from this bundle.
        ResourceBundle rb = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
       _saveButtonScreenSaver.setText(rb.getString("Save"));
       
       
        _saveButtonScreenSaver.setMaximumSize(new Dimension(200, 100));
        _saveButtonScreenSaver.setMinimumSize(new Dimension(200, 100));
        _saveButtonScreenSaver.setPreferredSize(new Dimension(200, 100));
        _saveButtonScreenSaver.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _saveButtonScreenSaverActionPerformed(evt);
            }
        });
        jPanel3.add(_saveButtonScreenSaver, new AbsoluteConstraints(790, 0, 160, 70));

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
        jPanel3.add(_screensaverTimeSTB, new AbsoluteConstraints(710, 0, 80, 70));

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
        jPanel3.add(_screensaverTimeMTB, new AbsoluteConstraints(620, 0, 80, 70));

        jLabel1.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(":");
        jPanel3.add(jLabel1, new AbsoluteConstraints(700, 0, 10, 70));

        jLabel2.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText(":");
        jPanel3.add(jLabel2, new AbsoluteConstraints(610, 0, 10, 70));

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.LINE_AXIS));

        _screensaverTimeLB.setFont(new Font("Tahoma", 1, 36)); // NOI18N
       
       _screensaverTimeLB.setText(rb.getString("ScreensaverTime"));
        _screensaverTimeLB.setMaximumSize(new Dimension(300, 70));
        _screensaverTimeLB.setMinimumSize(new Dimension(300, 70));
        _screensaverTimeLB.setPreferredSize(new Dimension(300, 70));
        jPanel2.add(_screensaverTimeLB);

        _screensaverCheck.setContentAreaFilled(false);
        _screensaverCheck.setHorizontalAlignment(SwingConstants.CENTER);
        // The toggle is drawn with off/on images instead of the usual check box, and
        // setContentAreaFilled(false) stops the button background from covering them.
        _screensaverCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        _screensaverCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        _screensaverCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                _screensaverCheckItemStateChanged(evt);
            }
        });
        jPanel2.add(_screensaverCheck);
  

        // The caption and toggle fill the left 479 px of the row, before the time fields that
        // start at 530.
        jPanel3.add(jPanel2, new AbsoluteConstraints(0, 0, 479, 70));

        jPanel1.add(jPanel3);

        // The whole row is placed at (160, 50) and spans 959x70.
        add(jPanel1, new AbsoluteConstraints(160, 50, 959, 70));

        _languageLabel.setFont(new Font("Tahoma", 1, 36)); // NOI18N
        _languageLabel.setText(rb.getString("Language"));
        _languageLabel.setMaximumSize(new Dimension(420, 70));
        _languageLabel.setMinimumSize(new Dimension(420, 70));
        _languageLabel.setPreferredSize(new Dimension(420, 70));
        add(_languageLabel, new AbsoluteConstraints(160, 140, 479, 80));

        _languagePanel.setPreferredSize(new Dimension(400, 100));
        _languagePanel.setLayout(new GridLayout(1, 0));
        add(_languagePanel, new AbsoluteConstraints(650, 200, 479, 80));


    }

  
    /**
     * Save is disabled only when all three texts equal "0" exactly; for example, "0","0","0"
     * disables it, while "0","5","0" or "00","0","0" enables it.
     */
    private void enableScreensaverSave() {
        if (_screensaverTimeHTB.getText().equals("0") && _screensaverTimeMTB.getText().equals("0") && _screensaverTimeSTB.getText().equals("0"))
                _saveButtonScreenSaver.setEnabled(false);
        else _saveButtonScreenSaver.setEnabled(true);
        
        
    }

    /**
     * The keypad opens only for an enabled field and limits hours to 0 to 23. Save is re-evaluated
     * afterwards.
     */
    private void _screensaverTimeHTBMouseClicked(MouseEvent evt) {
        
        if(evt.getComponent().isEnabled()){
        getApp().showNumericKeypad(false, (JTextComponent)evt.getComponent(), 0.0, 23.0);
        enableScreensaverSave();
        }
    }

    /**
     * All three fields must parse as longs. Empty or non-digit text throws NumberFormatException,
     * which shows an error alert and leaves the timer unchanged.
     */
    private void _saveButtonScreenSaverActionPerformed(ActionEvent evt) {
        try{
            long h = Long.parseLong(_screensaverTimeHTB.getText());
            long m = Long.parseLong(_screensaverTimeMTB.getText());
            long s = Long.parseLong(_screensaverTimeSTB.getText());
            getApp().startTimer(h,m,s);
        } catch(NumberFormatException e)
        {
            getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Number formatting error!", "Please type numbers only!");
        }
    }

    /**
     * Same flow as the hours field, but seconds are limited to 0 to 59.
     */
    private void _screensaverTimeSTBMouseClicked(MouseEvent evt) {
        if(evt.getComponent().isEnabled()){
            getApp().showNumericKeypad(false, (JTextComponent)evt.getComponent(), 0.0, 59.0);
            enableScreensaverSave();
        }
    }

    /**
     * Same flow as the hours field, but minutes are limited to 0 to 59.
     */
    private void _screensaverTimeMTBMouseClicked(MouseEvent evt) {
        if(evt.getComponent().isEnabled()){
            getApp().showNumericKeypad(false, (JTextComponent)evt.getComponent(), 0.0, 59.0);
            enableScreensaverSave();
        }
    }

    /**
     * Turning the toggle on enables the three fields and stores true. Turning it off disables the
     * fields and Save and stores false. In both cases the timer is then restarted from the current
     * field values.
     */
    private void _screensaverCheckItemStateChanged(ItemEvent evt) {
        if(evt.getStateChange()==ItemEvent.SELECTED) {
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
        // Unlike Save, this parse has no catch, so it relies on the fields holding numeric text,
        // such as the values aboutToOpen loads.
        long h = Long.parseLong(_screensaverTimeHTB.getText());
        long m = Long.parseLong(_screensaverTimeMTB.getText());
        long s = Long.parseLong(_screensaverTimeSTB.getText());
        getApp().startTimer(h, m, s);

    }
}
