/*
 * Builds and drives a fixed-size settings screen with switch-style check boxes that mirror
 * instrument state, plus an editor for the screensaver interval. On open, the page reads the
 * stored screensaver settings and takes the instrument's cortex. It also creates gdm and accessory
 * status objects and registers itself as observer of all three, then unregisters and closes them
 * on removal. User clicks on the event, air-cool and heat-exchanger switches are pushed to the
 * instrument, while observer notifications arriving in update pull instrument state back into
 * those switches. The hour, minute and second fields are edited through the app's numeric keypad,
 * and the save button or the screensaver switch restarts the app timer.
 */
package AlvaBex;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryGdmStatus;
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
import java.util.Observable;
import java.util.ResourceBundle;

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

/**
 * Overrides the base page's open, show and remove callbacks; the cortex and both status fields
 * stay null until aboutToOpen runs, so aboutToShow, update and the click handlers assume the page
 * has been opened first.
 */
public class AlvaBexSettingsPage extends MercuryBasePage {

   /**
    * Held as the cortex interface but cast to AlvaBexCortex wherever observer registration is
    * needed, so the instrument's cortex must be that concrete type.
    */
   private ITGACortex _tgaCortex = null;
   /**
    * Created fresh on every open and closed on every removal; it supplies the air-cool state read
    * in aboutToShow and update.
    */
   private AlvaBexGdmStatus  _gdmStatus;
   /**
    * Like the gdm status, owned by one open/remove cycle; its notifications drive the
    * heat-exchanger switch through update.
    */
   private AlvaBexAccessoryStatus _alvaBexAccessoryStatus;

   /** Creates new form AlvaBexSettingsPage */
   public AlvaBexSettingsPage(IMercuryApp app) {
      // The page role tells the base page which slot this page fills; initComponents must run
      // after super so the base is set up before child components are added.
      super(app, MercuryPageRoleEnum.SettingsPage);
      
      initComponents();
   }
   
   /**
    * Prepares the page each time it opens, before it is shown: it fills the screensaver controls
    * from global settings and wires up the observers.
    */
   @Override
   public void aboutToOpen() {
       // The stored interval is split into hours, minutes and seconds, matching the three text
       // fields, so no conversion is needed here.
       long h = MercuryGlobalSettings.settings().screensaverIntervalH(); 
       long m = MercuryGlobalSettings.settings().screensaverIntervalM();
       long s = MercuryGlobalSettings.settings().screensaverIntervalS();
       
        // The language row is built in initComponents but hidden on every open, so its label and
        // panel never show on this page as written.
        _languageLabel.setVisible(false);
        _languagePanel.setVisible(false);
        // Save starts disabled and is only enabled again by enableScreensaverSave after a keypad
        // edit, so reopening the page discards any pending-save state.
        _saveButtonScreenSaver.setEnabled(false); 
       //Populating fields with screensaver interval values
       _screensaverTimeHTB.setText(String.valueOf(h));
       // These texts are what intervalInSeconds and the save handler later parse, so they must
       // stay plain decimal numbers.
       _screensaverTimeMTB.setText(String.valueOf(m));
       _screensaverTimeSTB.setText(String.valueOf(s));
       
       
       //Checking screensaver's switch state
       if(MercuryGlobalSettings.settings().getSwitchState())
            _screensaverCheck.setSelected(true);
       else
           _screensaverCheck.setSelected(false);
      // aboutToShow, update and the heat exchanger handler depend on _tgaCortex, _gdmStatus and
      // _alvaBexAccessoryStatus being set here, and every observer added here is removed again
      // in aboutToRemove.
      _tgaCortex = (ITGACortex)getApp().instrument().cortex();
      ((AlvaBexCortex)_tgaCortex).addObserver(this);
      AlvaBexCortex myTgaCortex = (AlvaBexCortex)_tgaCortex;
      // Called for its effect only; the value is discarded, and the switch is set later from
      // isHeatExchangerEnabled in aboutToShow or from an IsHeatExchangerEnabled notification.
      myTgaCortex.getHeatExchangerEnabled();
      
      // The panel uses a one-row GridLayout, so each added component shares the row width with the
      // placeholder panel added in initComponents.
      _languagePanel.add(new MercuryLanguagePanel(getApp()));
      
      _gdmStatus = new AlvaBexGdmStatus(getApp().instrument());
      _gdmStatus.addObserver(this);
      
      // Built from instrument() here rather than getApp().instrument() as for the gdm status; both
      // are passed to their status objects at construction.
      _alvaBexAccessoryStatus = new AlvaBexAccessoryStatus(instrument()); 
      _alvaBexAccessoryStatus.addObserver(this);
   }
   
   /**
    * Undoes aboutToOpen: both status objects lose this observer and are closed, and the cortex
    * only loses the observer registration, since it was not created here.
    */
   @Override
   public void aboutToRemove() {
      _gdmStatus.deleteObserver(this);
      _gdmStatus.close();
      _alvaBexAccessoryStatus.deleteObserver(this);
      _alvaBexAccessoryStatus.close();
      
      
      ((AlvaBexCortex)_tgaCortex).deleteObserver(this);
   }

   /**
    * Runs after aboutToOpen and copies live instrument state into the four device switches.
    * setSelected fires no ActionEvent, so these writes are not sent back to the instrument.
    */
   @Override
   public void aboutToShow() {
       super.aboutToShow(); 
       
       _eventCheck.setSelected(_tgaCortex.eventOne());
       _event2Check.setSelected(_tgaCortex.eventTwo());
       // Air-cool state comes from the gdm status, while the event and heat-exchanger switches are
       // read from the cortex.
       _airCoolCheck.setSelected(_gdmStatus.airCoolState());
       _heatExchangeCheck.setSelected(_tgaCortex.isHeatExchangerEnabled());
       
       //Disabling interval editing if screensaver is switched off
       if(!MercuryGlobalSettings.settings().getSwitchState())
       {
           _screensaverTimeHTB.setEnabled(false);
           _screensaverTimeMTB.setEnabled(false);
           _screensaverTimeSTB.setEnabled(false);
       }
   }
   
   /**
    * Dispatches on the type of the notifying object, so one page can observe the gdm status, the
    * accessory status and the cortex at once; a source matching none of the instanceof tests is
    * ignored.
    */
   public void update(Observable o, Object arg) {
      if (o instanceof MercuryGdmStatus) {
         MercuryGdmStatus status = (MercuryGdmStatus)o;
         // Only writes when the switch differs from the reported state, so an unchanged
         // notification leaves the check box untouched.
         if (_airCoolCheck.isSelected() != status.airCoolState())
            _airCoolCheck.setSelected(_gdmStatus.airCoolState());
      }
      if (o instanceof AlvaBexAccessoryStatus) {
          AlvaBexAccessoryStatus status = (AlvaBexAccessoryStatus)o;
          // The heat-exchanger switch can be driven from two sources, this accessory status and
          // the cortex notifications below; whichever arrives last decides what is shown.
          if (_heatExchangeCheck.isSelected() != status.heatExchangerState())
             _heatExchangeCheck.setSelected(status.heatExchangerState());       
      }
      if (o instanceof AlvaBexCortex) {
          // Cortex notifications are expected to carry a String name as arg; each recognised name
          // re-reads one value from the cortex, and any other name changes nothing.
          String notification = (String)arg;
          if (notification.equals("EventOne"))
              _eventCheck.setSelected(getApp().instrument().cortex().eventOne());
          if (notification.equals("EventTwo"))
              _event2Check.setSelected(getApp().instrument().cortex().eventTwo());
          // HeatExchangerEnable reads heatExchangerEnabled through the app's cortex, while
          // IsHeatExchangerEnabled reads isHeatExchangerEnabled through the stored cortex.
          if (notification.equals("HeatExchangerEnable")) 
              _heatExchangeCheck.setSelected(getApp().instrument().cortex().heatExchangerEnabled());
          if (notification.equals("IsHeatExchangerEnabled"))
              _heatExchangeCheck.setSelected(_tgaCortex.isHeatExchangerEnabled());
      }      

   }
   
   /**
    * Re-reads the label texts through the app's localisation using the same keys the resource
    * bundle uses in initComponents. The screensaver label and save button are not refreshed here.
    */
   public void localeChanged() {
      _eventLabel.setText(getApp().getLocalizedStringForKey("Event"));
      _event2Label.setText(getApp().getLocalizedStringForKey("Event2"));
      _airCoolLabel.setText(getApp().getLocalizedStringForKey("Air Cool"));
      _heatExchangeLabel.setText(getApp().getLocalizedStringForKey("Heat Exchanger"));
      _languageLabel.setText(getApp().getLocalizedStringForKey("Language"));
   }
   
   /**
    * Returns a Boolean object rather than a primitive, which reports to the app that this page has
    * help available.
    */
   public Boolean hasHelp() { return true; }
   
   
   // Variables declaration - do not modify//GEN-BEGIN:variables
   private JButton _saveButtonScreenSaver;
   private JCheckBox _airCoolCheck;
   private JLabel _airCoolLabel;
   private JCheckBox _event2Check;
   private JLabel _event2Label;
   private JCheckBox _eventCheck;
   private JLabel _eventLabel;
   private JCheckBox _heatExchangeCheck;
   private JLabel _heatExchangeLabel;
   private JLabel _languageLabel;
   private JPanel _languagePanel;
   private JCheckBox _screensaverCheck;
   private JLabel _screensaverTimeLB;
   private JTextField _screensaverTimeHTB;
   private JTextField _screensaverTimeMTB;
   private JTextField _screensaverTimeSTB;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel3;
   private JPanel jPanel4;
   private JLabel unitLB1;
   // End of variables declaration//GEN-END:variables
   
   
   private void initComponents() {//GEN-BEGIN:initComponents

        jPanel1 = new JPanel();
        _eventLabel = new JLabel();
        _eventCheck = new JCheckBox();
        _event2Label = new JLabel();
        _event2Check = new JCheckBox();
        _airCoolLabel = new JLabel();
        _airCoolCheck = new JCheckBox();
        _heatExchangeLabel = new JLabel();
        _heatExchangeCheck = new JCheckBox();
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
        jPanel2 = new JPanel();

        // Minimum, preferred and maximum size are all 1280 by 539, so layout managers cannot
        // stretch or shrink the page.
        setMaximumSize(new Dimension(1280, 539));
        setMinimumSize(new Dimension(1280, 539));
        setPreferredSize(new Dimension(1280, 539));

        jPanel1.setBackground(new Color(255, 255, 255));
        // Five rows by two columns gives ten cells, filled in add order: four label/switch pairs,
        // then the screensaver label/switch panel and the time-fields panel as the fifth row.
        jPanel1.setLayout(new GridLayout(5, 2));

        _eventLabel.setFont(new Font("Tahoma", 1, 36));
        // The bundle only gives the initial texts; localeChanged later replaces most of them
        // through the app's lookup.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _eventLabel.setText(bundle.getString("Event"));
        _eventLabel.setAlignmentY(0.0F);
        _eventLabel.setMaximumSize(new Dimension(420, 70));
        _eventLabel.setMinimumSize(new Dimension(420, 70));
        _eventLabel.setPreferredSize(new Dimension(420, 70));
        jPanel1.add(_eventLabel);

        _eventCheck.setContentAreaFilled(false);
        // Each device switch swaps between the off and on images instead of drawing a normal check
        // box, and setContentAreaFilled(false) keeps the background from painting behind them.
        _eventCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png")));
        _eventCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png")));
        // An ActionListener fires only on user clicks, not on setSelected, which keeps
        // programmatic updates from aboutToShow and update from being sent to the instrument.
        _eventCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _eventCheckActionPerformed(evt);
            }
        });
        jPanel1.add(_eventCheck);

        _event2Label.setFont(new Font("Tahoma", 1, 36));
        _event2Label.setText(bundle.getString("Event2"));
        _event2Label.setAlignmentY(0.0F);
        _event2Label.setMaximumSize(new Dimension(420, 70));
        _event2Label.setMinimumSize(new Dimension(420, 70));
        _event2Label.setPreferredSize(new Dimension(420, 70));
        jPanel1.add(_event2Label);

        _event2Check.setContentAreaFilled(false);
        _event2Check.setIcon(new ImageIcon(getClass().getResource("/resources/off.png")));
        _event2Check.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png")));
        _event2Check.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _event2CheckActionPerformed(evt);
            }
        });
        jPanel1.add(_event2Check);

        _airCoolLabel.setFont(new Font("Tahoma", 1, 36));
        _airCoolLabel.setText(bundle.getString("Air Cool"));
        _airCoolLabel.setAlignmentY(0.0F);
        _airCoolLabel.setMaximumSize(new Dimension(420, 70));
        _airCoolLabel.setMinimumSize(new Dimension(420, 70));
        _airCoolLabel.setPreferredSize(new Dimension(420, 70));
        jPanel1.add(_airCoolLabel);

        _airCoolCheck.setContentAreaFilled(false);
        _airCoolCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png")));
        _airCoolCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png")));
        _airCoolCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _airCoolCheckActionPerformed(evt);
            }
        });
        jPanel1.add(_airCoolCheck);

        _heatExchangeLabel.setFont(new Font("Tahoma", 1, 36));
        _heatExchangeLabel.setText(bundle.getString("Heat Exchanger"));
        _heatExchangeLabel.setAlignmentY(0.0F);
        _heatExchangeLabel.setMaximumSize(new Dimension(420, 70));
        _heatExchangeLabel.setMinimumSize(new Dimension(420, 70));
        _heatExchangeLabel.setPreferredSize(new Dimension(420, 70));
        jPanel1.add(_heatExchangeLabel);

        _heatExchangeCheck.setContentAreaFilled(false);
        _heatExchangeCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png")));
        _heatExchangeCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png")));
        _heatExchangeCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _heatExchangeCheckActionPerformed(evt);
            }
        });
        jPanel1.add(_heatExchangeCheck);

        jPanel4.setBackground(new Color(255, 255, 255));

        _screensaverTimeLB.setFont(new Font("Tahoma", 1, 36));
        _screensaverTimeLB.setText(bundle.getString("ScreensaverTime"));
        _screensaverTimeLB.setMaximumSize(new Dimension(420, 70));
        _screensaverTimeLB.setMinimumSize(new Dimension(420, 70));
        _screensaverTimeLB.setPreferredSize(new Dimension(420, 70));

        _screensaverCheck.setContentAreaFilled(false);
        _screensaverCheck.setHorizontalAlignment(SwingConstants.CENTER);
        _screensaverCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png")));
        _screensaverCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png")));
        // Unlike the device switches, this one uses an ItemListener, which also fires on
        // setSelected. Selecting it in aboutToOpen therefore runs
        // _screensaverCheckItemStateChanged, updating the disposition and restarting the timer.
        _screensaverCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                _screensaverCheckItemStateChanged(evt);
            }
        });

        // Places the screensaver label at a fixed 260 width followed by its switch; both are
        // aligned to the bottom by the flexible top gap.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(_screensaverTimeLB, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(_screensaverCheck)
                .addContainerGap(32, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(_screensaverTimeLB, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_screensaverCheck, GroupLayout.Alignment.TRAILING)))
        );

        jPanel1.add(jPanel4);

        jPanel3.setBackground(new Color(255, 255, 255));
        // Absolute positions lay the row out as hours at x 0, a colon at 80, minutes at 90, a
        // colon at 170, seconds at 180, then the save button at 300.
        jPanel3.setLayout(new AbsoluteLayout());

        _screensaverTimeHTB.setFont(new Font("Tahoma", 0, 24));
        _screensaverTimeHTB.setHorizontalAlignment(SwingConstants.CENTER);
        // These defaults are overwritten from global settings in aboutToOpen before the page is
        // shown.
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
        jPanel3.add(_screensaverTimeHTB, new AbsoluteConstraints(0, 0, 80, 70));

        unitLB1.setFont(new Font("Tahoma", 0, 36));
        // A width and height of -1 let the label take its preferred size at the fixed position.
        jPanel3.add(unitLB1, new AbsoluteConstraints(230, 55, -1, -1));

        _saveButtonScreenSaver.setBackground(new Color(102, 102, 102));
        _saveButtonScreenSaver.setFont(new Font("Tahoma", 0, 24));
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
        jPanel3.add(_saveButtonScreenSaver, new AbsoluteConstraints(300, 0, 160, 70));

        _screensaverTimeSTB.setFont(new Font("Tahoma", 0, 24));
        _screensaverTimeSTB.setHorizontalAlignment(SwingConstants.CENTER);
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
        jPanel3.add(_screensaverTimeSTB, new AbsoluteConstraints(180, 0, 80, 70));

        _screensaverTimeMTB.setFont(new Font("Tahoma", 0, 24));
        _screensaverTimeMTB.setHorizontalAlignment(SwingConstants.CENTER);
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

        // An empty panel with a 479 by 73 minimum size keeps the language row's space reserved
        // before a language panel is added.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 479, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 73, Short.MAX_VALUE)
        );

        _languagePanel.add(jPanel2);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Two horizontal rows share the page: the language row pushed right by a flexible gap of
        // at least 301, and the settings grid indented by 160 at a fixed 959 width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(301, Short.MAX_VALUE)
                .addComponent(_languageLabel, GroupLayout.PREFERRED_SIZE, 479, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(_languagePanel, GroupLayout.PREFERRED_SIZE, 479, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(21, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(160, 160, 160)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 959, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 366, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 74, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(_languageLabel, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_languagePanel, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }//GEN-END:initComponents

   /**
    * Pushes the new switch state to the cortex without checking a result, so the switch is
    * corrected only if a later EventOne notification reports otherwise.
    */
   private void _eventCheckActionPerformed(ActionEvent evt) {//GEN-FIRST:event__eventCheckActionPerformed
      getApp().instrument().cortex().setEventOne(_eventCheck.isSelected());
	
      
   }//GEN-LAST:event__eventCheckActionPerformed

   /**
    * Sends the switch state to the gdm without checking a result; the switch only changes back if
    * the gdm status later notifies a different air-cool state through update.
    */
   private void _airCoolCheckActionPerformed(ActionEvent evt) {//GEN-FIRST:event__airCoolCheckActionPerformed
      boolean b=_airCoolCheck.isSelected();
      getApp().instrument().gdm().setAirCool(b);
      b=_airCoolCheck.isSelected();
      System.out.println("b="+b);
   }//GEN-LAST:event__airCoolCheckActionPerformed

   /**
    * By the time this runs the click has already toggled the switch, so wasSelected is the new
    * state. For example, if a click turns the switch on and the cortex returns false, it is set
    * back to off.
    */
   private void _heatExchangeCheckActionPerformed(ActionEvent evt) {//GEN-FIRST:event__heatExchangeCheckActionPerformed
      boolean wasSelected = _heatExchangeCheck.isSelected();
      boolean success = _tgaCortex.setHeatExchangerEnabled(_heatExchangeCheck.isSelected());
      if (success !=  true)
      _heatExchangeCheck.setSelected(!wasSelected);
      
   }//GEN-LAST:event__heatExchangeCheckActionPerformed

    /**
     * Save is disabled only when all three texts are exactly "0"; for example "0", "1", "0"
     * enables it, since one minute is a non-empty interval.
     */
    private void enableScreensaverSave()
    {
        if(_screensaverTimeHTB.getText().equals("0") &&
                _screensaverTimeMTB.getText().equals("0") &&
                _screensaverTimeSTB.getText().equals("0"))
        {
                _saveButtonScreenSaver.setEnabled(false);
        }
        else
                _saveButtonScreenSaver.setEnabled(true);
    }
    
    /**
     * Converts the three fields to a total in seconds; for example 1, 30, 0 gives 3600 plus 1800,
     * which is 5400. Non-numeric text throws NumberFormatException to the caller.
     */
    private long intervalInSeconds()
    {
        long h = Long.parseLong(_screensaverTimeHTB.getText());
        long m = Long.parseLong(_screensaverTimeMTB.getText());
        long s = Long.parseLong(_screensaverTimeSTB.getText());

        long seconds = h*60*60;
        seconds += m*60;
        seconds += s;
        
        return seconds;
    }
    
    /**
     * Restores the three fields from the stored settings, discarding any edits made on the keypad.
     */
    private void setIntervalFields()
    {
       long h = MercuryGlobalSettings.settings().screensaverIntervalH(); 
       long m = MercuryGlobalSettings.settings().screensaverIntervalM();
       long s = MercuryGlobalSettings.settings().screensaverIntervalS();        
        
       _screensaverTimeHTB.setText(String.valueOf(h));
       _screensaverTimeMTB.setText(String.valueOf(m));
       _screensaverTimeSTB.setText(String.valueOf(s));
    }
    
    /**
     * Disabled fields ignore clicks, so the keypad only opens while the screensaver switch is on.
     * The save state is then checked against the text as it stands when the keypad call returns.
     */
    private void _screensaverTimeHTBMouseClicked(MouseEvent evt) {//GEN-FIRST:event__screensaverTimeHTBMouseClicked
        if (evt.getComponent().isEnabled()) {
            // Passes 0 and 23 where the minute and second fields pass 0 and 59.
            getApp().showNumericKeypad(false, (JTextComponent)evt.getComponent(), 0, 23);
            enableScreensaverSave();
        }
        
    }//GEN-LAST:event__screensaverTimeHTBMouseClicked

    /**
     * Validates and applies the edited interval. Unparsable text shows an error alert, and totals
     * under 5 seconds show an info alert; for example 0, 0, 4 is rejected, while 0, 0, 5 restarts
     * the timer.
     */
    private void _saveButtonScreenSaverActionPerformed(ActionEvent evt) {//GEN-FIRST:event__saveButtonScreenSaverActionPerformed
        try
        {
            // Parsing here, inside the try, means a bad field is caught before intervalInSeconds
            // parses the same texts again.
            long h = Long.parseLong(_screensaverTimeHTB.getText());
            long m = Long.parseLong(_screensaverTimeMTB.getText());
            long s = Long.parseLong(_screensaverTimeSTB.getText());

            if(intervalInSeconds() < 5)
            {
                this.getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, "Screensaver Interval Error", "Screensaver interval cannot be less than 5 seconds.");
            }
            else
            {
                //Overriding the timer task with new delay
                getApp().startTimer(h, m, s);               
                                
               // Disabled after a successful save so it cannot be pressed again until another
               // keypad edit calls enableScreensaverSave.
               _saveButtonScreenSaver.setEnabled(false);
            }
        }
        catch (NumberFormatException e)
        {
            this.getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Number formatting error!", "Please type numbers only!");
        }
    }//GEN-LAST:event__saveButtonScreenSaverActionPerformed

    /**
     * Seconds field handler; it opens the keypad with the same 0 and 59 bounds as the minutes
     * field.
     */
    private void _screensaverTimeSTBMouseClicked(MouseEvent evt) {//GEN-FIRST:event__screensaverTimeSTBMouseClicked
         if (evt.getComponent().isEnabled()) {   
        getApp().showNumericKeypad(false, (JTextComponent)evt.getComponent(), 0, 59);
        enableScreensaverSave();
      }
    }//GEN-LAST:event__screensaverTimeSTBMouseClicked

    private void _screensaverTimeMTBMouseClicked(MouseEvent evt) {//GEN-FIRST:event__screensaverTimeMTBMouseClicked
         if (evt.getComponent().isEnabled()) {   
        getApp().showNumericKeypad(false, (JTextComponent)evt.getComponent(), 0, 59);
          enableScreensaverSave();
      }
    }//GEN-LAST:event__screensaverTimeMTBMouseClicked

    /**
     * getStateChange returns ItemEvent.SELECTED, which is 1, when the switch turns on; any other
     * value is treated as turning it off.
     */
    private void _screensaverCheckItemStateChanged(ItemEvent evt) {//GEN-FIRST:event__screensaverCheckItemStateChanged
        int j = evt.getStateChange();
        if(j == 1)
        {
            _screensaverTimeHTB.setEnabled(true);
            _screensaverTimeMTB.setEnabled(true);
            _screensaverTimeSTB.setEnabled(true);

            // Records the on/off choice in global settings, which getSwitchState reads back when
            // the page is next opened and shown.
            MercuryGlobalSettings.settings().setScreensaverDisposition(true);
        }
        else
        {
            _screensaverTimeHTB.setEnabled(false);
            _screensaverTimeMTB.setEnabled(false);
            _screensaverTimeSTB.setEnabled(false);
            // Turning the screensaver off also disables save, so an interval cannot be saved while
            // the fields are locked.
            _saveButtonScreenSaver.setEnabled(false);
            
            MercuryGlobalSettings.settings().setScreensaverDisposition(false);
        }

            // Runs in both branches: the fields are reset to the stored interval and the timer is
            // restarted with it, so unsaved keypad edits are dropped when the switch is toggled.
            setIntervalFields();            
            //Overriding the timer task with new delay
            {
                long h = Long.parseLong(_screensaverTimeHTB.getText());
                long m = Long.parseLong(_screensaverTimeMTB.getText());
                long s = Long.parseLong(_screensaverTimeSTB.getText());            
            getApp().startTimer(h, m, s);
            }
    }//GEN-LAST:event__screensaverCheckItemStateChanged

    /**
     * Same pattern as the first event switch: the state goes to the cortex unchecked, and only an
     * EventTwo notification re-syncs the switch.
     */
    private void _event2CheckActionPerformed(ActionEvent evt) {//GEN-FIRST:event__event2CheckActionPerformed
        getApp().instrument().cortex().setEventTwo(_event2Check.isSelected());
    }//GEN-LAST:event__event2CheckActionPerformed
   
}
