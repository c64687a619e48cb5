/*
 * Swing settings page that edits an accessory's standby temperature and humidity, switches an
 * event flag on the instrument's cortex, and sets the screensaver interval. The constructor builds
 * the widgets and takes the cortex and accessory from the app's instrument. aboutToOpen loads the
 * screensaver fields from the global settings and registers the page as an observer of both
 * models. aboutToShow asks the accessory for fresh standby values and syncs the event switch.
 * update then refreshes the controls from notifications, and aboutToRemove undoes the observer
 * registration made in aboutToOpen.
 */
package LandeRix;

import BelbeTec.BelbeTecCortex;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAlert.MercuryAlertProperty;
import FendaDex.MercuryAlert.MercuryAlertType;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryGlobalSettings;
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

import javax.swing.GroupLayout;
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

/**
 * Page for setting the standby temperature and humidity, the event rule, and
 * the screensaver of the TMA-RH.
 *
 */
public class LandeRixSettingsPage extends MercuryBasePage {

    /**
     * Cortex that holds the event-one flag; it is written by the event switch and observed so that
     * outside changes move the switch. It is set once in the constructor.
     */
    private final BelbeTecCortex _cortex;
    /**
     * Accessory that holds the standby temperature and humidity. The page asks it for values,
     * sends edits to it, and observes it so that a STANDBY notification refreshes both text
     * fields.
     */
    private final ITmaHa _haAcessory;

    /**
     * Ctor.
     *
     * @param app
     */
    public LandeRixSettingsPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.SettingsPage);

        // Builds every widget before the cortex and accessory are looked up, so the components
        // exist before any lifecycle or listener method touches them.
        initComponents();

        // The app's instrument must have a BelbeTecCortex as its cortex, or this cast throws
        // ClassCastException.
        _cortex = (BelbeTecCortex) this.getApp().instrument().cortex();
        // The instrument itself must be a LandeRixInstrument, or this cast throws
        // ClassCastException.
        _haAcessory = ((LandeRixInstrument) this.getApp().instrument()).getHaAcessory();
    }

    /**
     * Only requests the standby values; the text fields are filled later in update when the
     * accessory notifies with the STANDBY hint.
     */
    public void aboutToShow() {
        super.aboutToShow();

        //request numbers from accessories
        _haAcessory.requestStandByTemp();
        _haAcessory.requestStandByHumidity();

        // get and set checkbox values
        _cortex.getEvent1State();
        // Copies the cortex's current event-one value into the switch. setSelected fires no
        // ActionEvent, so this does not echo back through _eventCheck1ActionPerformed.
        _eventCheck1.setSelected(_cortex.eventOne());
        //disable save buttons
        _saveButton1.setEnabled(false);
        // Both standby save buttons start disabled and are enabled only when the numeric keypad
        // reports that the value changed.
        _saveButtonHumidity.setEnabled(false);
        // Only disables the interval fields when the switch state is off; enabling them is left to
        // aboutToOpen and the screensaver checkbox listener.
        if (!MercuryGlobalSettings.settings().getSwitchState()) {
            this._screensaverTimeHTB.setEnabled(false);
            this._screensaverTimeMTB.setEnabled(false);
            this._screensaverTimeSTB.setEnabled(false);
        }
    }
    
    @Override
    public Boolean hasHelp() {
        // Tells the base page that this page offers help.
        return true;
    }
    
    @Override
    public void aboutToOpen() {
        super.aboutToOpen();
        long h = MercuryGlobalSettings.settings().screensaverIntervalH();
        long m = MercuryGlobalSettings.settings().screensaverIntervalM();
        long s = MercuryGlobalSettings.settings().screensaverIntervalS();

        // disable the screensaver save button
        this._saveButtonScreenSaver.setEnabled(false);

        this._screensaverTimeHTB.setText(String.valueOf(h));
        this._screensaverTimeMTB.setText(String.valueOf(m));
        this._screensaverTimeSTB.setText(String.valueOf(s));

        // A JCheckBox fires an ItemEvent only when setSelected actually changes its state. A
        // change here therefore runs _screensaverCheckItemStateChanged, which writes the
        // disposition, reloads the fields and restarts the timer. An unchanged state does none of
        // this.
        if (MercuryGlobalSettings.settings().getSwitchState()) {
            _screensaverCheck.setSelected(true);
        } else {
            _screensaverCheck.setSelected(false);
        }
        // Makes the interval fields editable exactly when the checkbox is selected, whatever
        // branch set it above.
        if (_screensaverCheck.isSelected()) {
            this._screensaverTimeHTB.setEnabled(true);
            this._screensaverTimeMTB.setEnabled(true);
            this._screensaverTimeSTB.setEnabled(true);
        } else {
            this._screensaverTimeHTB.setEnabled(false);
            this._screensaverTimeMTB.setEnabled(false);
            this._screensaverTimeSTB.setEnabled(false);
        }
        // java.util.Observable ignores an observer that is already registered, so opening the page
        // again does not cause duplicate update calls.
        _cortex.addObserver(this);
        _haAcessory.addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // The two checks are independent: one notification is handled by the cortex branch, the
        // accessory branch, or both if the object implements both types.
        if (o instanceof BelbeTecCortex) {
            BelbeTecCortex cortex = (BelbeTecCortex) o;
            // Only the value 1 selects the switch; 0 or any other value clears it.
            if (cortex.event1 == 1) {
                _eventCheck1.setSelected(true);
            } else {
                _eventCheck1.setSelected(false);
            }
        }
        if (o instanceof ITmaHa) {
            // The accessory's notification argument is treated as a String hint. Only "STANDBY" is
            // acted on, and every other hint is ignored.
            String hintAsString = (String) arg;
            if (hintAsString.equals("STANDBY")) {
                // Both fields are refreshed from the accessory's current values on a single
                // STANDBY hint, whichever value was requested.
                _standbyTemperatureText.setText(String.valueOf(_haAcessory.getStandbyTemp()));
                _standbyHumidityText.setText(String.valueOf(_haAcessory.getStandbyHumidity()));
            }
        }
    }

    /**
     * On exiting, stop listening
     */
    public void aboutToRemove() {
        // Stops both models from calling update once the page is gone. This pairs with the
        // registration in aboutToOpen.
        _cortex.deleteObserver(this);
        _haAcessory.deleteObserver(this);
    }

   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {
      // All widgets are created first and then configured and nested, so later steps can add them
      // to their parent panels.
      jPanel2 = new JPanel();
      _innerPanel = new JPanel();
      _eventLabel1 = new JLabel();
      _eventCheck1 = new JCheckBox();
      _standbyTemperatureLabel = new JLabel();
      jPanel3 = new JPanel();
      _standbyTemperatureText = new JTextField();
      unitLB = new JLabel();
      _saveButton1 = new JButton();
      _standbyHumidityLabel = new JLabel();
      jPanel5 = new JPanel();
      _standbyHumidityText = new JTextField();
      unitLB2 = new JLabel();
      _saveButtonHumidity = new JButton();
      jPanel1 = new JPanel();
      _screensaverTimeLB = new JLabel();
      _screensaverCheck = new JCheckBox();
      jPanel4 = new JPanel();
      _screensaverTimeHTB = new JTextField();
      unitLB1 = new JLabel();
      _saveButtonScreenSaver = new JButton();
      _screensaverTimeSTB = new JTextField();
      _screensaverTimeMTB = new JTextField();
      jLabel1 = new JLabel();
      jLabel2 = new JLabel();

      setBackground(new Color(255, 255, 255));
      setLayout(new AbsoluteLayout());

      jPanel2.setBackground(new Color(255, 255, 255));
      jPanel2.setMaximumSize(new Dimension(1280, 539));
      jPanel2.setMinimumSize(new Dimension(1280, 539));
      jPanel2.setPreferredSize(new Dimension(1280, 539));
      jPanel2.setRequestFocusEnabled(false);
      jPanel2.setLayout(new AbsoluteLayout());

      _innerPanel.setBackground(new Color(255, 255, 255));
      // GridLayout with 5 rows and 8 added cells gets (8 + 5 - 1) / 5 = 2 columns. Each row is a
      // label or label panel on the left and its control on the right, and the fifth row stays
      // empty.
      _innerPanel.setLayout(new GridLayout(5, 2));

      _eventLabel1.setFont(new Font("Tahoma", 1, 36)); // NOI18N
      // Every visible caption except the unit labels and colons comes from this bundle. A missing
      // key throws MissingResourceException during construction.
      ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx");
      _eventLabel1.setText(bundle.getString("Event")); // NOI18N
      _eventLabel1.setMaximumSize(new Dimension(420, 70));
      _eventLabel1.setMinimumSize(new Dimension(420, 70));
      _eventLabel1.setPreferredSize(new Dimension(420, 70));
      _innerPanel.add(_eventLabel1);

      _eventCheck1.setContentAreaFilled(false);
      _eventCheck1.setHorizontalAlignment(SwingConstants.CENTER);
      _eventCheck1.setIcon(new ImageIcon(getClass().getResource("/resources/off.png")));
      _eventCheck1.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png")));
      // An ActionListener fires only on user clicks, not on programmatic setSelected, so only user
      // toggles reach the cortex.
      _eventCheck1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            _eventCheck1ActionPerformed(evt);
         }
      });
      _innerPanel.add(_eventCheck1);

      _standbyTemperatureLabel.setFont(new Font("Tahoma", 1, 36)); // NOI18N
      _standbyTemperatureLabel.setText(bundle.getString("Standby Temperature")); // NOI18N
      _standbyTemperatureLabel.setMaximumSize(new Dimension(420, 70));
      _standbyTemperatureLabel.setMinimumSize(new Dimension(420, 70));
      _standbyTemperatureLabel.setPreferredSize(new Dimension(420, 70));
      _innerPanel.add(_standbyTemperatureLabel);

      jPanel3.setBackground(new Color(255, 255, 255));
      jPanel3.setLayout(new GridLayout(1, 0));

      _standbyTemperatureText.setFont(new Font("Tahoma", 0, 36));
      _standbyTemperatureText.setMaximumSize(new Dimension(200, 100));
      _standbyTemperatureText.setMinimumSize(new Dimension(200, 100));
      _standbyTemperatureText.setName("");
      _standbyTemperatureText.setPreferredSize(new Dimension(200, 100));
      // Values are entered through the app's numeric keypad, which opens on a click on the field.
      _standbyTemperatureText.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            _standbyTemperatureTextMouseClicked(evt);
         }
      });
      jPanel3.add(_standbyTemperatureText);

      unitLB.setFont(new Font("Tahoma", 0, 36));
      // Unit text is a literal and is not looked up in the bundle.
      unitLB.setText("°C ");
      jPanel3.add(unitLB);

      _saveButton1.setBackground(new Color(102, 102, 102));
      _saveButton1.setFont(new Font("Tahoma", 0, 24));
      _saveButton1.setForeground(new Color(255, 255, 255));
      _saveButton1.setText(bundle.getString("Save")); // NOI18N
      _saveButton1.setMaximumSize(new Dimension(200, 100));
      _saveButton1.setMinimumSize(new Dimension(200, 100));
      _saveButton1.setPreferredSize(new Dimension(200, 100));
      _saveButton1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            _saveButton1ActionPerformed(evt);
         }
      });
      jPanel3.add(_saveButton1);

      _innerPanel.add(jPanel3);

      _standbyHumidityLabel.setFont(new Font("Tahoma", 1, 36)); // NOI18N
      _standbyHumidityLabel.setText(bundle.getString("Standby Humidity")); // NOI18N
      _standbyHumidityLabel.setMaximumSize(new Dimension(420, 70));
      _standbyHumidityLabel.setMinimumSize(new Dimension(420, 70));
      _standbyHumidityLabel.setPreferredSize(new Dimension(420, 70));
      _innerPanel.add(_standbyHumidityLabel);

      jPanel5.setBackground(new Color(255, 255, 255));
      jPanel5.setLayout(new GridLayout(1, 0));

      _standbyHumidityText.setFont(new Font("Tahoma", 0, 36)); // NOI18N
      _standbyHumidityText.setMaximumSize(new Dimension(200, 100));
      _standbyHumidityText.setMinimumSize(new Dimension(200, 100));
      _standbyHumidityText.setName("");
      _standbyHumidityText.setPreferredSize(new Dimension(200, 100));
      _standbyHumidityText.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            _standbyHumidityTextMouseClicked(evt);
         }
      });
      jPanel5.add(_standbyHumidityText);

      unitLB2.setFont(new Font("Tahoma", 0, 36)); // NOI18N
      unitLB2.setText("%/RH");
      jPanel5.add(unitLB2);

      _saveButtonHumidity.setBackground(new Color(102, 102, 102));
      _saveButtonHumidity.setFont(new Font("Tahoma", 0, 24)); // NOI18N
      _saveButtonHumidity.setForeground(new Color(255, 255, 255));
      _saveButtonHumidity.setText(bundle.getString("Save")); // NOI18N
      _saveButtonHumidity.setMaximumSize(new Dimension(200, 100));
      _saveButtonHumidity.setMinimumSize(new Dimension(200, 100));
      _saveButtonHumidity.setPreferredSize(new Dimension(200, 100));
      _saveButtonHumidity.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            _saveButtonHumidityActionPerformed(evt);
         }
      });
      jPanel5.add(_saveButtonHumidity);

      _innerPanel.add(jPanel5);

      jPanel1.setBackground(new Color(255, 255, 255));

      _screensaverTimeLB.setFont(new Font("Tahoma", 1, 36)); // NOI18N
      _screensaverTimeLB.setText(bundle.getString("ScreensaverTime")); // NOI18N
      _screensaverTimeLB.setMaximumSize(new Dimension(420, 70));
      _screensaverTimeLB.setMinimumSize(new Dimension(420, 70));
      _screensaverTimeLB.setPreferredSize(new Dimension(420, 70));

      _screensaverCheck.setContentAreaFilled(false);
      _screensaverCheck.setHorizontalAlignment(SwingConstants.CENTER);
      _screensaverCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png")));
      _screensaverCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png")));
      // An ItemListener, unlike the event switch's ActionListener, also fires on programmatic
      // setSelected calls such as the one in aboutToOpen.
      _screensaverCheck.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent evt) {
            _screensaverCheckItemStateChanged(evt);
         }
      });

      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      // Label fixed at 265 px, an 18 px gap, then the checkbox at its preferred width, with at
      // least 8 px to the container edge.
      jPanel1Layout.setHorizontalGroup(
         jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(_screensaverTimeLB, GroupLayout.PREFERRED_SIZE, 265, GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addComponent(_screensaverCheck)
            .addContainerGap(8, Short.MAX_VALUE))
      );
      jPanel1Layout.setVerticalGroup(
         jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(_screensaverTimeLB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .addComponent(_screensaverCheck, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
      );

      _innerPanel.add(jPanel1);

      jPanel4.setBackground(new Color(255, 255, 255));

      _screensaverTimeHTB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
      _screensaverTimeHTB.setHorizontalAlignment(JTextField.CENTER);
      // Initial texts of the three interval fields are overwritten by aboutToOpen before the page
      // is used.
      _screensaverTimeHTB.setText("8");
      _screensaverTimeHTB.setMaximumSize(new Dimension(100, 50));
      _screensaverTimeHTB.setMinimumSize(new Dimension(100, 50));
      _screensaverTimeHTB.setName("");
      _screensaverTimeHTB.setPreferredSize(new Dimension(200, 100));
      _screensaverTimeHTB.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            _screensaverTimeHTBMouseClicked(evt);
         }
      });

      unitLB1.setFont(new Font("Tahoma", 0, 36)); // NOI18N

      _saveButtonScreenSaver.setBackground(new Color(102, 102, 102));
      _saveButtonScreenSaver.setFont(new Font("Tahoma", 0, 24)); // NOI18N
      _saveButtonScreenSaver.setForeground(new Color(255, 255, 255));
      _saveButtonScreenSaver.setText(bundle.getString("Save")); // NOI18N
      _saveButtonScreenSaver.setMaximumSize(new Dimension(200, 100));
      _saveButtonScreenSaver.setMinimumSize(new Dimension(200, 100));
      _saveButtonScreenSaver.setPreferredSize(new Dimension(200, 100));
      _saveButtonScreenSaver.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            _saveButtonScreenSaverActionPerformed(evt);
         }
      });

      _screensaverTimeSTB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
      _screensaverTimeSTB.setHorizontalAlignment(JTextField.CENTER);
      _screensaverTimeSTB.setText("0");
      _screensaverTimeSTB.setMaximumSize(new Dimension(100, 50));
      _screensaverTimeSTB.setMinimumSize(new Dimension(100, 50));
      _screensaverTimeSTB.setName("");
      _screensaverTimeSTB.setPreferredSize(new Dimension(200, 100));
      _screensaverTimeSTB.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            _screensaverTimeSTBMouseClicked(evt);
         }
      });

      _screensaverTimeMTB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
      _screensaverTimeMTB.setHorizontalAlignment(JTextField.CENTER);
      _screensaverTimeMTB.setText("0");
      _screensaverTimeMTB.setMaximumSize(new Dimension(100, 50));
      _screensaverTimeMTB.setMinimumSize(new Dimension(100, 50));
      _screensaverTimeMTB.setName("");
      _screensaverTimeMTB.setPreferredSize(new Dimension(200, 100));
      _screensaverTimeMTB.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            _screensaverTimeMTBMouseClicked(evt);
         }
      });

      jLabel1.setFont(new Font("Tahoma", 0, 24)); // NOI18N
      jLabel1.setHorizontalAlignment(JLabel.CENTER);
      jLabel1.setText(":");

      jLabel2.setFont(new Font("Tahoma", 0, 24)); // NOI18N
      jLabel2.setHorizontalAlignment(JLabel.CENTER);
      jLabel2.setText(":");

      GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
      jPanel4.setLayout(jPanel4Layout);
      // Row reads H : M : S then Save. The widths are 80 + 10 + 80 + 10 + 80 px, a 46 px gap, and
      // a 153 px button, 459 px in all. unitLB1 shares the seconds column at a 50 px offset.
      jPanel4Layout.setHorizontalGroup(
         jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jPanel4Layout.createSequentialGroup()
            .addComponent(_screensaverTimeHTB, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, 0)
            .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, 0)
            .addComponent(_screensaverTimeMTB, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, 0)
            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
            .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGroup(jPanel4Layout.createSequentialGroup()
                  .addGap(50, 50, 50)
                  .addComponent(unitLB1))
               .addComponent(_screensaverTimeSTB, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
            .addGap(46, 46, 46)
            .addComponent(_saveButtonScreenSaver, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE))
      );
      // All controls are 70 px tall, with a 2 px gap below. unitLB1 sits 55 px down in its own
      // sequential group.
      jPanel4Layout.setVerticalGroup(
         jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jPanel4Layout.createSequentialGroup()
            .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(_screensaverTimeHTB, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
               .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
               .addComponent(_screensaverTimeMTB, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
               .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
               .addGroup(jPanel4Layout.createSequentialGroup()
                  .addGap(55, 55, 55)
                  .addComponent(unitLB1))
               .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(_screensaverTimeSTB, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                  .addComponent(_saveButtonScreenSaver, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)))
            .addGap(2, 2, 2))
      );

      _innerPanel.add(jPanel4);

      // The inner grid is placed at (180, 20) and is 920 × 360 px, so each of the 5 rows is 72 px
      // tall and each of the 2 columns 460 px wide.
      jPanel2.add(_innerPanel, new AbsoluteConstraints(180, 20, 920, 360));

      // The page holds only jPanel2, fixed at 1280 × 530 px from the top-left corner.
      add(jPanel2, new AbsoluteConstraints(0, 0, 1280, 530));
   }// </editor-fold>//GEN-END:initComponents

    private void _eventCheck1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event__eventCheck1ActionPerformed
        // Sends the switch's new state straight to the cortex; there is no separate save step for
        // the event flag.
        _cortex.setEventOne(_eventCheck1.isSelected());
    }//GEN-LAST:event__eventCheck1ActionPerformed

    private void _standbyTemperatureTextMouseClicked(MouseEvent evt) {//GEN-FIRST:event__standbyTemperatureTextMouseClicked
        // The keypad edits the clicked field within 0.0 to 100.0 and returns whether the value
        // changed. That result becomes the save button's enabled state, so an unchanged value
        // disables it.
        boolean valueChanged = getApp().showNumericKeypad(2, (JTextComponent) evt.getComponent(), 0.0, 100.0);
        _saveButton1.setEnabled(valueChanged);
    }//GEN-LAST:event__standbyTemperatureTextMouseClicked

    private void _saveButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event__saveButton1ActionPerformed
        try {
            // Empty or non-numeric text throws NumberFormatException. The alert is shown and the
            // button stays enabled so the user can retry.
            Float f = Float.parseFloat(_standbyTemperatureText.getText());
            _haAcessory.setStandbyTemp(f);
            // The button is disabled only after a successful parse and send.
            _saveButton1.setEnabled(false);
        } catch (NumberFormatException e) {
            getApp().alert(MercuryAlertType.OK, MercuryAlertProperty.ERROR, "Number formatting error!", "Please type numbers only!");
        }
    }//GEN-LAST:event__saveButton1ActionPerformed

    /**
     * Enables the screensaver save button unless all interval fields are
     * zero. Called at the end of each screensaver field mouse click method
     */
    private void enableScreensaverSave() {
        // Save is disabled only when all three fields read exactly "0". For example, 0:0:0
        // disables it and 0:1:0 enables it. The 5 second minimum is checked separately on save.
        if (_screensaverTimeHTB.getText().equals("0")
                && _screensaverTimeMTB.getText().equals("0")
                && _screensaverTimeSTB.getText().equals("0")) {
            _saveButtonScreenSaver.setEnabled(false);
        }else{
            _saveButtonScreenSaver.setEnabled(true);
        }
    }
    
    private long intervalInSeconds() {
        // Non-numeric text throws NumberFormatException to the caller. The save handler catches
        // it, but the earlier parse there already fails on the same text.
        long h = Long.parseLong(this._screensaverTimeHTB.getText());
        long m = Long.parseLong(this._screensaverTimeMTB.getText());
        long s = Long.parseLong(this._screensaverTimeSTB.getText());
        // Converts to seconds, for example 1:02:03 gives 1 × 3600 + 2 × 60 + 3 = 3723.
        long seconds = h * 60l * 60l ;
        seconds += m * 60l ;
        seconds += s;

        return seconds;
    }
    
    /**
     * Method to reset the text field values for the screensaver
     */
    private void setIntervalFields() {
        // Reloads the stored interval, so any unsaved edits in the three fields are discarded.
        long h = MercuryGlobalSettings.settings().screensaverIntervalH();
        long m = MercuryGlobalSettings.settings().screensaverIntervalM();
        long s = MercuryGlobalSettings.settings().screensaverIntervalS();

        this._screensaverTimeHTB.setText(String.valueOf(h));
        this._screensaverTimeMTB.setText(String.valueOf(m));
        this._screensaverTimeSTB.setText(String.valueOf(s));
    }

    private void _screensaverTimeHTBMouseClicked(MouseEvent evt) {//GEN-FIRST:event__screensaverTimeHTBMouseClicked
        if (this._screensaverCheck.isSelected()) {
            // The keypad limits hours to 0 to 23. Its return value is ignored here, and the save
            // button follows the all-zero check instead. Clicks do nothing while the screensaver
            // checkbox is cleared.
            getApp().showNumericKeypad(false, (JTextComponent) evt.getComponent(), 0.0, 23.0);
            enableScreensaverSave();
        }
    }//GEN-LAST:event__screensaverTimeHTBMouseClicked

    private void _saveButtonScreenSaverActionPerformed(ActionEvent evt) {//GEN-FIRST:event__saveButtonScreenSaverActionPerformed
        try {
            // Parsing first means non-numeric text reaches the catch before the interval check.
            // intervalInSeconds parses the same text again.
            long h = Long.parseLong(this._screensaverTimeHTB.getText());
            long m = Long.parseLong(this._screensaverTimeMTB.getText());
            long s = Long.parseLong(this._screensaverTimeSTB.getText());
            // For example, 0:00:04 gives 4 seconds and is rejected with an info alert, leaving the
            // button enabled. 0:00:05 gives 5 and is accepted.
            if (intervalInSeconds() < 5){
                getApp().alert(MercuryAlertType.OK, MercuryAlertProperty.INFO, "Screensaver Interval Error", "Screensaver interval cannot be less than 5 seconds.");
            }else{
                // Starts the app's screensaver timer with the entered hours, minutes and seconds,
                // then disables save until the next edit.
                getApp().startTimer(h, m, s);
                this._saveButtonScreenSaver.setEnabled(false);
            }
        } catch (NumberFormatException e) {
            getApp().alert(MercuryAlertType.OK, MercuryAlertProperty.ERROR, "Number formatting error!", "Please type numbers only!");
        }

    }//GEN-LAST:event__saveButtonScreenSaverActionPerformed

    private void _screensaverTimeSTBMouseClicked(MouseEvent evt) {//GEN-FIRST:event__screensaverTimeSTBMouseClicked
        if (this._screensaverCheck.isSelected()) {
            // Seconds are limited to 0 to 59 by the keypad. Save is then re-evaluated from all
            // three fields.
            getApp().showNumericKeypad(false, (JTextComponent) evt.getComponent(), 0.0, 59.0);
            enableScreensaverSave();
        }
    }//GEN-LAST:event__screensaverTimeSTBMouseClicked

    private void _screensaverTimeMTBMouseClicked(MouseEvent evt) {//GEN-FIRST:event__screensaverTimeMTBMouseClicked
        if (this._screensaverCheck.isSelected()) {
            // Minutes are limited to 0 to 59, like seconds.
            getApp().showNumericKeypad(false, (JTextComponent) evt.getComponent(), 0.0, 59.0);
            enableScreensaverSave();
        }
    }//GEN-LAST:event__screensaverTimeMTBMouseClicked

    private void _screensaverCheckItemStateChanged(ItemEvent evt) {//GEN-FIRST:event__screensaverCheckItemStateChanged
        // Enable text fields and button
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            this._screensaverTimeHTB.setEnabled(true);
            this._screensaverTimeMTB.setEnabled(true);
            this._screensaverTimeSTB.setEnabled(true);
            // Enable the save button
            this._saveButtonScreenSaver.setEnabled(true);
            MercuryGlobalSettings.settings().setScreensaverDisposition(true);
        } // Disable text fields and button
        else {
            this._screensaverTimeHTB.setEnabled(false);
            this._screensaverTimeMTB.setEnabled(false);
            this._screensaverTimeSTB.setEnabled(false);
            // Disable the save button
            this._saveButtonScreenSaver.setEnabled(false);
            MercuryGlobalSettings.settings().setScreensaverDisposition(false);
        }
        // Fields are reset from the global settings before the timer starts. Toggling therefore
        // restarts the timer with the stored interval, not with unsaved typed values, on both
        // selection and clearing.
        setIntervalFields();
        long h = Long.parseLong(this._screensaverTimeHTB.getText());
        long m = Long.parseLong(this._screensaverTimeMTB.getText());
        long s = Long.parseLong(this._screensaverTimeSTB.getText());
        getApp().startTimer(h, m, s);
    }//GEN-LAST:event__screensaverCheckItemStateChanged

    private void _saveButtonHumidityActionPerformed(ActionEvent evt) {//GEN-FIRST:event__saveButtonHumidityActionPerformed
        try {
            // Same flow as the temperature save: a bad number shows an alert and keeps the button
            // enabled, and a good one is sent and disables it.
            Float f = Float.parseFloat(_standbyHumidityText.getText());
            _haAcessory.setStandbyHumidity(f);
            _saveButtonHumidity.setEnabled(false);
        } catch (NumberFormatException e) {
            getApp().alert(MercuryAlertType.OK, MercuryAlertProperty.ERROR, "Number formatting error!", "Please type numbers only!");
        }
    }//GEN-LAST:event__saveButtonHumidityActionPerformed

    private void _standbyHumidityTextMouseClicked(MouseEvent evt) {//GEN-FIRST:event__standbyHumidityTextMouseClicked
        // Humidity is limited to 0.0 to 100.0. The save button is enabled only when the keypad
        // reports a change.
        boolean valueChanged = getApp().showNumericKeypad(2, (JTextComponent) evt.getComponent(), 0.0, 100.0);
        _saveButtonHumidity.setEnabled(valueChanged);
    }//GEN-LAST:event__standbyHumidityTextMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
   private JCheckBox _eventCheck1;
   private JLabel _eventLabel1;
   private JPanel _innerPanel;
   private JButton _saveButton1;
   private JButton _saveButtonHumidity;
   private JButton _saveButtonScreenSaver;
   /**
    * Screensaver on/off switch. Its selection decides whether the interval fields accept keypad
    * input.
    */
   private JCheckBox _screensaverCheck;
   /**
    * Hours of the screensaver interval as text; it is parsed with Long.parseLong on save and on
    * toggle.
    */
   private JTextField _screensaverTimeHTB;
   private JLabel _screensaverTimeLB;
   private JTextField _screensaverTimeMTB;
   /**
    * Seconds of the interval; together with hours and minutes it must total at least 5 seconds to
    * be saved.
    */
   private JTextField _screensaverTimeSTB;
   private JLabel _standbyHumidityLabel;
   private JTextField _standbyHumidityText;
   private JLabel _standbyTemperatureLabel;
   private JTextField _standbyTemperatureText;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel3;
   private JPanel jPanel4;
   private JPanel jPanel5;
   private JLabel unitLB;
   private JLabel unitLB1;
   private JLabel unitLB2;
   // End of variables declaration//GEN-END:variables
}
