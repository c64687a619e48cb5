/*
 * Settings screen laid out as a 5x2 grid of label/control rows: it toggles the event flag and air
 * cooling, sends the autosampler to its ship position, and edits and saves the standby
 * temperature. aboutToOpen creates the GDM status object and registers this page as observer of it
 * and of the cortex node, and aboutToRemove undoes both and closes the status, so the two calls
 * must be paired. aboutToShow copies current instrument values into the controls, and update()
 * keeps them in step with later notifications. To get the AlvaBex status object and skip
 * temperature handling, HideDsc has to run before aboutToOpen.
 */
package FendaDex;

import AlvaBex.AlvaBexGdmStatus;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class MercurySettingsPage
extends MercuryBasePage
{
    /**
     * Null until aboutToOpen runs, so aboutToShow, aboutToRemove and the air-cool refresh in
     * update() all rely on aboutToOpen having been called first.
     */
    private MercuryGdmStatus _status;
    /**
     * Starts true and is cleared only by HideDsc; it picks the status class and gates loading,
     * refreshing and saving the standby temperature.
     */
    private boolean _isDsc=true;
    private JCheckBox _airCoolCheck;
    private JLabel _airCoolLabel;
    private JCheckBox _englishCheckbox;
    private JLabel _englishLabel;
    private JCheckBox _eventCheck;
    private JLabel _eventLabel;
    private JButton _gotoShipButton;
    private JPanel _gotoShipButtonPanel;
    private JPanel _innerPanel;
    private JButton _saveButton;
    private JLabel _shipLabel;
    private JLabel _standbyTemperatureLabel;
    private JTextField _standbyTemperatureText;
    private JPanel jPanel3;

    public MercurySettingsPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.SettingsPage);
        this.initComponents();
    }

    /**
     * Hides the temperature label, text field and Save button but leaves their grid cells in
     * place, since GridLayout sizes invisible children too; an already created _status is not
     * replaced.
     */
    public void HideDsc(){
        _standbyTemperatureLabel.setVisible(false);
        _standbyTemperatureText.setVisible(false);
        _saveButton.setVisible(false);
        _isDsc=false;
    }
    @Override
    public void aboutToOpen() {
        // Locale.equals compares language, country and variant, so a locale such as en_US leaves
        // the English box unchecked.
        if (this.getApp().locale().equals(new Locale("en"))) {
            _englishCheckbox.setSelected(true);
        }
        else {
            _englishCheckbox.setSelected(false);
        }
        if (_isDsc) {
            _status = new MercuryGdmStatus(this.getApp().instrument());
        }
        else
            _status = new AlvaBexGdmStatus(this.getApp().instrument());
        _status.addObserver(this);
        // The BcmDSC25P model gets no air-cool or ship rows; removing them leaves fewer children
        // in the 5x2 grid, and their listeners stay attached.
        if (this.instrument().cortex().modelType() == MercuryModelType.BcmDSC25P) {
            _innerPanel.remove(_airCoolCheck);
            _innerPanel.remove(_airCoolLabel);
            _innerPanel.remove(_shipLabel);
            _innerPanel.remove(_gotoShipButtonPanel);
        }
        // The cast assumes the cortex is a MercuryNode; update() recognises its notifications
        // through the IMercuryCortex check.
        MercuryNode _cortexNode = (MercuryNode)this.getApp().instrument().cortex();
        _cortexNode.addObserver(this);
    }

    @Override
    public void aboutToRemove() {
        // Observers are removed before close so that closing the status cannot notify this page
        // while it is being torn down.
        _status.deleteObserver(this);
        _status.close();
        MercuryNode _cortexNode = (MercuryNode)this.getApp().instrument().cortex();
        _cortexNode.deleteObserver(this);
    }

    @Override
    public void aboutToShow() {
        super.aboutToShow();
        // Refreshed on every show rather than once at open, so values changed elsewhere appear
        // when the page returns.
        _eventCheck.setSelected(this.getApp().instrument().cortex().eventOne());
        _airCoolCheck.setSelected(_status.airCoolState());
        // Save stays disabled until the numeric keypad reports an edited value.
        _saveButton.setEnabled(false);
        if (_isDsc)
            _standbyTemperatureText.setText(String.format("%.2f", this.getApp().instrument().fep().standbyTemp()));
    }

    /**
     * Only these four labels follow a locale change; the air-cool, Save and English texts keep
     * what initComponents loaded from the bundle.
     */
    @Override
    public void localeChanged() {
        _shipLabel.setText(this.getApp().getLocalizedStringForKey("Ship"));
        _gotoShipButton.setText(this.getApp().getLocalizedStringForKey("ShipGo"));
        _eventLabel.setText(this.getApp().getLocalizedStringForKey("Event"));
        _standbyTemperatureLabel.setText(this.getApp().getLocalizedStringForKey("Standby Temperature"));
    }

    /**
     * GridLayout(5,2) fills left to right, so the add order below fixes the rows: event, air cool,
     * ship, standby temperature, English. The inner panel is placed at x 180, y 20 with size
     * 920x360 on the 1280x539 page.
     */
    private void initComponents() {
        this._innerPanel = new JPanel();
        this._eventLabel = new JLabel();
        this._eventCheck = new JCheckBox();
        this._airCoolLabel = new JLabel();
        this._airCoolCheck = new JCheckBox();
        this._shipLabel = new JLabel();
        this._gotoShipButtonPanel = new JPanel();
        this._gotoShipButton = new JButton();
        this._standbyTemperatureLabel = new JLabel();
        this.jPanel3 = new JPanel();
        this._standbyTemperatureText = new JTextField();
        this._saveButton = new JButton();
        this._englishLabel = new JLabel();
        this._englishCheckbox = new JCheckBox();

        this.setMaximumSize(new Dimension(1280, 539));
        this.setMinimumSize(new Dimension(1280, 539));
        this.setPreferredSize(new Dimension(1280, 539));
        this.setRequestFocusEnabled(false);
        this.setLayout(new AbsoluteLayout());

        this._innerPanel.setBackground(new Color(255, 255, 255));
        this._innerPanel.setLayout(new GridLayout(5, 2));

        this._eventLabel.setFont(new Font("Tahoma", 1, 36));
        // The bundle is read once here with the default locale; later text changes go through
        // getLocalizedStringForKey in localeChanged.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        this._eventLabel.setText(bundle.getString("Event"));
        this._eventLabel.setMaximumSize(new Dimension(420, 70));
        this._eventLabel.setMinimumSize(new Dimension(420, 70));
        this._eventLabel.setPreferredSize(new Dimension(420, 70));
        this._innerPanel.add(this._eventLabel);

        this._eventCheck.setContentAreaFilled(false);
        // Alignment 0 is SwingConstants.CENTER, and the on/off images below replace the
        // look-and-feel check box.
        this._eventCheck.setHorizontalAlignment(0);
        this._eventCheck.setIcon(new ImageIcon(this.getClass().getResource("/resources/off.png"))); // NOI18N
        this._eventCheck.setSelectedIcon(new ImageIcon(this.getClass().getResource("/resources/on.png"))); // NOI18N
        this._eventCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _eventCheckActionPerformed(evt);
            }
        });
        this._innerPanel.add(this._eventCheck);

        this._airCoolLabel.setFont(new Font("Tahoma", 1, 36));
        this._airCoolLabel.setText(bundle.getString("Air Cool"));
        this._airCoolLabel.setMaximumSize(new Dimension(420, 70));
        this._airCoolLabel.setMinimumSize(new Dimension(420, 70));
        this._airCoolLabel.setPreferredSize(new Dimension(420, 70));
        this._innerPanel.add(this._airCoolLabel);

        this._airCoolCheck.setContentAreaFilled(false);
        this._airCoolCheck.setHorizontalAlignment(0);
        this._airCoolCheck.setIcon(new ImageIcon(this.getClass().getResource("/resources/off.png"))); // NOI18N
        this._airCoolCheck.setSelectedIcon(new ImageIcon(this.getClass().getResource("/resources/on.png"))); // NOI18N
        this._airCoolCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _airCoolCheckActionPerformed(evt);
            }
        });
        this._innerPanel.add(this._airCoolCheck);

        this._shipLabel.setFont(new Font("Tahoma", 1, 36));
        this._shipLabel.setText(bundle.getString("Ship"));
        this._shipLabel.setMaximumSize(new Dimension(420, 70));
        this._shipLabel.setMinimumSize(new Dimension(420, 70));
        this._shipLabel.setPreferredSize(new Dimension(420, 70));
        this._innerPanel.add(this._shipLabel);

        this._gotoShipButtonPanel.setLayout(new GridLayout(1, 0));

        _gotoShipButton.setBackground(new Color(102, 102, 102));
        _gotoShipButton.setFont(new Font("Tahoma", 0, 24));
        _gotoShipButton.setForeground(new Color(255, 255, 255));
        _gotoShipButton.setText(bundle.getString("ShipGo"));
        _gotoShipButton.setMaximumSize(new Dimension(200, 100));
        _gotoShipButton.setMinimumSize(new Dimension(200, 100));
        _gotoShipButton.setPreferredSize(new Dimension(200, 100));
        _gotoShipButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _gotoShipButtonActionPerformed(evt);
            }
        });
        this._gotoShipButtonPanel.add(_gotoShipButton);

        this._innerPanel.add(this._gotoShipButtonPanel);

        this._standbyTemperatureLabel.setFont(new Font("Tahoma", 1, 36));
        this._standbyTemperatureLabel.setText(bundle.getString("Standby Temperature"));
        this._standbyTemperatureLabel.setMaximumSize(new Dimension(420, 70));
        this._standbyTemperatureLabel.setMinimumSize(new Dimension(420, 70));
        this._standbyTemperatureLabel.setPreferredSize(new Dimension(420, 70));
        this._innerPanel.add(this._standbyTemperatureLabel);

        this.jPanel3.setBackground(new Color(255, 255, 255));
        this.jPanel3.setLayout(new GridLayout(1, 0));

        this._standbyTemperatureText.setFont(new Font("Tahoma", 0, 36));
        this._standbyTemperatureText.setMaximumSize(new Dimension(200, 100));
        this._standbyTemperatureText.setMinimumSize(new Dimension(200, 100));
        this._standbyTemperatureText.setName("");
        this._standbyTemperatureText.setPreferredSize(new Dimension(200, 100));
        // A mouse listener rather than typing drives edits: a click opens the app's numeric keypad
        // on this field.
        this._standbyTemperatureText.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                _standbyTemperatureTextMouseClicked(evt);
            }
        });
        this.jPanel3.add(this._standbyTemperatureText);

        this._saveButton.setBackground(new Color(102, 102, 102));
        this._saveButton.setFont(new Font("Tahoma", 0, 24));
        this._saveButton.setForeground(new Color(255, 255, 255));
        this._saveButton.setText(bundle.getString("Save"));
        this._saveButton.setMaximumSize(new Dimension(200, 100));
        this._saveButton.setMinimumSize(new Dimension(200, 100));
        this._saveButton.setPreferredSize(new Dimension(200, 100));
        this._saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _saveButtonActionPerformed(evt);
            }
        });
        this.jPanel3.add(this._saveButton);
        // Save and the text field share one cell through jPanel3's single-row grid.
        this._saveButton.getAccessibleContext().setAccessibleDescription("");

        this._innerPanel.add(this.jPanel3);

        this._englishLabel.setFont(new Font("Tahoma", 1, 36));
        // The English row is hidden and its label disabled, so it fills the last grid row with
        // blank cells.
        this._englishLabel.setText("English");
        this._englishLabel.setEnabled(false);
        this._englishLabel.setVisible(false);
        this._englishLabel.setMaximumSize(new Dimension(420, 70));
        this._englishLabel.setMinimumSize(new Dimension(420, 70));
        this._englishLabel.setPreferredSize(new Dimension(420, 70));
        this._innerPanel.add(this._englishLabel);

        this._englishCheckbox.setBackground(new Color(255, 255, 255));
        this._englishCheckbox.setVisible(false);
        this._englishCheckbox.setHorizontalAlignment(0);
        this._englishCheckbox.setIcon(new ImageIcon(this.getClass().getResource("/resources/off.png"))); // NOI18N
        this._englishCheckbox.setSelectedIcon(new ImageIcon(this.getClass().getResource("/resources/on.png"))); // NOI18N
        this._englishCheckbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _englishCheckboxTouched(evt);
            }
        });
        this._innerPanel.add(this._englishCheckbox);
        this.add(this._innerPanel, new AbsoluteConstraints(180, 20, 920, 360));
    }

    /**
     * Selected switches the app to "en", cleared switches it to "es"; no other locales are offered
     * here.
     */
    private void _englishCheckboxTouched(ActionEvent evt) {
        JCheckBox cb = (JCheckBox)evt.getSource();
        if (cb.isSelected()) {
            this.getApp().setLocale(new Locale("en"));
        }
        else {
            this.getApp().setLocale(new Locale("es"));
        }
    }

    private void _standbyTemperatureTextMouseClicked(MouseEvent evt) {
        // The keypad's boolean result drives Save, so Save turns on only after the keypad reports
        // a changed value.
        boolean valueChanged= this.getApp().showNumericKeypad(2, (JTextComponent)evt.getComponent(), 20.0, 100.0);
        _saveButton.setEnabled(valueChanged);
    }

    /**
     * Parses the field text, such as "37.50" to 37.5, and writes it to the fep only in DSC mode;
     * Save is disabled only after a successful write.
     */
    private void _saveButtonActionPerformed(ActionEvent evt) {
        try {
            if (_isDsc) {
                Float f = Float.parseFloat(_standbyTemperatureText.getText());
                this.instrument().fep().setStandbyTemp(f);
                _saveButton.setEnabled(false);
            }
        }catch(NumberFormatException e)
        {
            // On a parse failure Save stays enabled, so the user can correct the value and press
            // it again.
            this.getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR,"Number formatting error!","Please type numbers only!");
        }
    }

    private void _airCoolCheckActionPerformed(ActionEvent evt) {
        // The box already shows the clicked state; update() later resets it if the status object
        // reports a different air-cool value.
        this.getApp().instrument().gdm().setAirCool(_airCoolCheck.isSelected());
    }

    private void _eventCheckActionPerformed(ActionEvent evt) {
        // The cortex reports back through the "EventOne" notification, which update() uses to
        // re-read the flag.
        this.getApp().instrument().cortex().setEventOne(_eventCheck.isSelected());
    }

    private void _gotoShipButtonActionPerformed(ActionEvent evt) {
        Logger.getLogger("DefaultLogger").log(Level.INFO, "MercuryInstrument: gotoShipButton pressed.");

        // The user must confirm with YES before any motion starts; any other answer does nothing.
        MercuryAlert.MercuryAlertAnswer answer = this.getApp().alert(MercuryAlert.MercuryAlertType.YESNO,
                                                          MercuryAlert.MercuryAlertProperty.QUESTION,
                                                          this.getApp().getLocalizedStringForKey("gotoShipTitle"),
                                                          this.getApp().getLocalizedStringForKey("gotoShipPrompt"));

        if (answer == MercuryAlert.MercuryAlertAnswer.YES){
            // The ship request's callback hides the busy indicator and ignores its Boolean
            // argument; the indicator is shown right after the request is issued.
            _app.instrument().autoSampler().ship(new IMercuryAction<Boolean>() {
                public void action(Boolean b) {
                    _app.showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
                }

            });

            _app.showBusy(true, new MercuryStopMotionCallbackDelegate(_app));
        }

    }

    /**
     * Status notifications resync the air-cool box only when it differs; cortex notifications
     * carry a non-null String name in arg, and only "EventOne" and, in DSC mode,
     * "StandbyTemperatureChanged" are acted on.
     */
    public void update(Observable o, Object arg) {
        if (o instanceof MercuryGdmStatus){
            MercuryGdmStatus status=(MercuryGdmStatus)o;

            if (_airCoolCheck.isSelected()!=status.airCoolState()){
                _airCoolCheck.setSelected(_status.airCoolState());
            }
        }

        if (o instanceof IMercuryCortex){
            String notification = ( String )arg;
            if (notification.equals("EventOne"))
                _eventCheck.setSelected(this.getApp().instrument().cortex().eventOne());
            else if (notification.equals("StandbyTemperatureChanged") && _isDsc)
                _standbyTemperatureText.setText(String.format("%.2f", this.getApp().instrument().fep().standbyTemp()));
        }
    }
}
