/*
 * Builds a fixed-size settings screen and keeps it in step with three instrument sources: a
 * humidity source, a cortex and a gdm, all taken from the app's instrument at construction.
 * Toggles for the event, the makeup pump and the heat exchanger write straight to the cortex.
 * Standby temperature and standby humidity are typed through the app's numeric keypad and sent
 * only when their Save button is pressed. Current values come back asynchronously: aboutToShow
 * asks each source for a reading, and update copies the resulting notices into the widgets while
 * the page observes the sources, from aboutToOpen until aboutToRemove. A screensaver row edits an
 * hours:minutes:seconds interval read from the global settings and restarts the app's timer with
 * it.
 */
package BrineRo;

import AlvaBex.AlvaBexGdmStatus;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAlert;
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
import javax.swing.LayoutStyle;
import javax.swing.text.JTextComponent;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Page created with the settings role; its base class supplies getApp and the show, open and
 * remove hooks overridden below.
 */
public class BrineRoSettingsPage extends MercuryBasePage {

    /**
     * Sources fetched once in the constructor; each is passed to addObserver, and its notices
     * drive update.
     */
    private final ISAHumidity _humidity;
    private final ISACortex _cortex;
    private final ISAGdm _gdm;
    private AlvaBexGdmStatus _gdmStatus;

    /**
     * Creates new form BrineRoSettingsPage
     */
    public BrineRoSettingsPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.SettingsPage);
        // Widgets are built before the sources are looked up. This order works because the
        // listeners wired here touch _cortex, _humidity and _gdm only when a user event fires, and
        // by then the constructor has finished.
        initComponents();
        // These casts assume the app's instrument is an IBrineRoInstrument whose cortex and gdm
        // implement ISACortex and ISAGdm; any other instrument fails here with ClassCastException.
        _cortex = (ISACortex) getApp().instrument().cortex();
        _humidity = ((IBrineRoInstrument) getApp().instrument()).getSaHumidity();
        _gdm = (ISAGdm) getApp().instrument().gdm();

    }

    @Override
    public void aboutToShow() {
        super.aboutToShow();
        
        // Asks each source for a fresh reading. The answers are not read here; they arrive later
        // as notices that update turns into text, so the two standby fields keep their previous
        // text until then.
        _humidity.requestStandbyTemperature();
        _gdm.requestStandbyHumidity();
        _cortex.requestAccessoryStatus();
        // With the switch off, the interval fields are locked. The matching unlock for the on case
        // is done in aboutToOpen and in the check box listener.
        if (!MercuryGlobalSettings.settings().getSwitchState()) {
            _screensaverTimeHTB.setEnabled(false);
            _screensaverTimeMTB.setEnabled(false);
            _screensaverTimeSTB.setEnabled(false);
        } 

        // Toggles are seeded from the cortex's current state. setSelected fires no ActionEvent, so
        // this does not echo back into the cortex setters. The pump box is inverted: it is ticked
        // when getMakeupPump returns false.
        _eventCheck.setSelected(_cortex.eventOne());
        _pumpCheck.setSelected(!_cortex.getMakeupPump());
        // Both Save buttons stay off until the keypad enables them, so showing the page again
        // cannot resend an untouched value.
        _saveButtonTemp.setEnabled(false);
        _saveButtonHumidity.setEnabled(false);
    }
    
    @Override
    public void aboutToOpen() {
        super.aboutToOpen();
        long h,m,s;
        // The stored interval parts are written into the three boxes as decimal text; for example,
        // 0, 5 and 30 become "0", "5" and "30".
        h = MercuryGlobalSettings.settings().screensaverIntervalH();
        m = MercuryGlobalSettings.settings().screensaverIntervalM();
        s = MercuryGlobalSettings.settings().screensaverIntervalS();
       
        // Save starts disabled; a keypad edit of a nonzero interval or ticking the check box
        // enables it again.
        _saveButtonScreenSaver.setEnabled(false);
        _screensaverTimeHTB.setText(String.valueOf(h));
        _screensaverTimeMTB.setText(String.valueOf(m));
        _screensaverTimeSTB.setText(String.valueOf(s));
        
        // setSelected fires the item listener only when the state actually changes. If the stored
        // switch state differs from the box, opening the page also runs
        // _screensaverCheckItemStateChanged, which writes the disposition and restarts the timer.
        if(MercuryGlobalSettings.settings().getSwitchState()) {
            _screensaverCheck.setSelected(true);
        } else {
            _screensaverCheck.setSelected(false);
        }
        if(_screensaverCheck.isSelected()) {
            _screensaverTimeHTB.setEnabled(true);
            _screensaverTimeMTB.setEnabled(true);
            _screensaverTimeSTB.setEnabled(true);
        } else {
            _screensaverTimeHTB.setEnabled(false);
            _screensaverTimeMTB.setEnabled(false);
            _screensaverTimeSTB.setEnabled(false);
        }
        
        // Registration is paired with the deleteObserver calls in aboutToRemove, so notices reach
        // this page only between open and remove.
        _humidity.addObserver(this);
        _cortex.addObserver(this);
        _gdm.addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Each source refreshes only its own field, on its read notice (not on heartbeats). Values
        // show with two decimals, e.g. 21.5 displays as "21.50".
        if (o instanceof ISAHumidity && "StandbyTemperatureChanged".equals(arg)) {
            _standbyTemperatureText.setText(String.format("%.2f", _humidity.getStandbyTemperature()));
        } else if (o instanceof ISACortex) {
            // Cortex notices are told apart by their string tag. As in aboutToShow, the pump and
            // heat exchanger boxes show the negated state, so a true getHeatExchanger leaves the
            // box unticked. These setSelected calls fire no ActionEvent, so nothing is written
            // back to the cortex.
            if (arg.equals("EventOne")) {
                _eventCheck.setSelected(_cortex.eventOne());
            } else if (arg.equals("MakeupPump")) {
                _pumpCheck.setSelected(!_cortex.getMakeupPump());
            } else if (arg.equals("SaHeatExchangerEnable")) {
                _heatExchangeCheck.setSelected(!_cortex.getHeatExchanger());
            }
        } else if (o instanceof ISAGdm && "StandbyHumidityChanged".equals(arg)) {
            _standbyHumidityText.setText(String.format("%.2f", _gdm.getStandbyHumidity()));
        }
    }

    @Override
    public void aboutToRemove() {
        // Unhooks the page so notices stop reaching its widgets; a later aboutToOpen registers it
        // again.
        _humidity.deleteObserver(this);
        _cortex.deleteObserver(this);
        _gdm.deleteObserver(this);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */

    private void initComponents() {

        // All widgets are created in one pass before any is configured, because the panels below
        // refer to several of them at once.
        jPanel2 = new JPanel();
        _innerPanel = new JPanel();
        _eventLabel1 = new JLabel();
        _eventCheck = new JCheckBox();
        _pumpLabel = new JLabel();
        _pumpCheck = new JCheckBox();
        _heatExchangeLabel = new JLabel();
        _heatExchangeCheck = new JCheckBox();
        _standbyTemperatureLabel = new JLabel();
        jPanel3 = new JPanel();
        _standbyTemperatureText = new JTextField();
        unitLB = new JLabel();
        _saveButtonTemp = new JButton();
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

        // The root uses AbsoluteLayout, so each child sits at fixed pixel coordinates; jPanel2
        // fills a 1280 by 540 area.
        setBackground(new Color(255, 255, 255));
        setLayout(new AbsoluteLayout());

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setMaximumSize(new Dimension(1280, 539));
        jPanel2.setMinimumSize(new Dimension(1280, 539));
        jPanel2.setPreferredSize(new Dimension(1280, 539));
        jPanel2.setRequestFocusEnabled(false);
        jPanel2.setLayout(new AbsoluteLayout());

        _innerPanel.setBackground(new Color(255, 255, 255));
        _innerPanel.setMinimumSize(new Dimension(1300, 600));
        _innerPanel.setPreferredSize(new Dimension(1300, 600));
        // Six rows by two columns. Cells fill left to right in add order, so each label must be
        // added just before its control. The twelve adds below produce the event, pump, heat
        // exchanger, standby temperature, standby humidity and screensaver rows. With the
        // 440-pixel height set at the end, each row gets 73 pixels (440 / 6).
        _innerPanel.setLayout(new GridLayout(6, 2));

        _eventLabel1.setFont(new Font("Tahoma", 1, 36));
        // Label and button texts are looked up by key in this bundle; getString throws
        // MissingResourceException for an absent key, and the page is then not built.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _eventLabel1.setText(bundle.getString("Event"));
        _eventLabel1.setMaximumSize(new Dimension(420, 70));
        _eventLabel1.setMinimumSize(new Dimension(420, 70));
        _eventLabel1.setPreferredSize(new Dimension(420, 70));
        _innerPanel.add(_eventLabel1);

        _eventCheck.setContentAreaFilled(false);
        _eventCheck.setHorizontalAlignment(0);
        // Image icons replace the usual box glyph: off.png when unselected and on.png when
        // selected. Both images are loaded from /resources on the classpath.
        _eventCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png")));
        _eventCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png")));
        // A click toggles the box before this listener runs, so the handler reads the new
        // selection.
        _eventCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                _eventCheckActionPerformed(evt);
            }
        });
        _innerPanel.add(_eventCheck);

        _pumpLabel.setFont(new Font("Tahoma", 1, 36));
        _pumpLabel.setText(bundle.getString("Makeup Pump"));
        _pumpLabel.setMaximumSize(new Dimension(420, 70));
        _pumpLabel.setMinimumSize(new Dimension(420, 70));
        _pumpLabel.setPreferredSize(new Dimension(420, 70));
        _innerPanel.add(_pumpLabel);

        _pumpCheck.setContentAreaFilled(false);
        _pumpCheck.setHorizontalAlignment(0);
        _pumpCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png")));
        _pumpCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png")));
        _pumpCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                _pumpCheckActionPerformed(evt);
            }
        });
        _innerPanel.add(_pumpCheck);

        _heatExchangeLabel.setFont(new Font("Tahoma", 1, 36));
        _heatExchangeLabel.setText(bundle.getString("Disable Heat Exchanger"));
        _heatExchangeLabel.setAlignmentY(0.0F);
        _heatExchangeLabel.setMaximumSize(new Dimension(420, 70));
        _heatExchangeLabel.setMinimumSize(new Dimension(420, 70));
        _heatExchangeLabel.setPreferredSize(new Dimension(420, 70));
        _innerPanel.add(_heatExchangeLabel);

        _heatExchangeCheck.setContentAreaFilled(false);
        _heatExchangeCheck.setHorizontalAlignment(0);
        _heatExchangeCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png")));
        _heatExchangeCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png")));
        _heatExchangeCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                _heatExchangeCheckActionPerformed(evt);
            }
        });
        _innerPanel.add(_heatExchangeCheck);

        _standbyTemperatureLabel.setFont(new Font("Tahoma", 1, 36));
        _standbyTemperatureLabel.setText(bundle.getString("Standby Temperature"));
        _standbyTemperatureLabel.setMaximumSize(new Dimension(420, 70));
        _standbyTemperatureLabel.setMinimumSize(new Dimension(420, 70));
        _standbyTemperatureLabel.setPreferredSize(new Dimension(420, 70));
        _innerPanel.add(_standbyTemperatureLabel);

        jPanel3.setBackground(new Color(255, 255, 255));
        // GridLayout(1, 0) places the text field, the unit label and the Save button side by side
        // in equal-width cells.
        jPanel3.setLayout(new GridLayout(1, 0));

        _standbyTemperatureText.setFont(new Font("Tahoma", 0, 36));
        _standbyTemperatureText.setMaximumSize(new Dimension(200, 100));
        _standbyTemperatureText.setMinimumSize(new Dimension(200, 100));
        _standbyTemperatureText.setName(""); // NOI18N
        _standbyTemperatureText.setPreferredSize(new Dimension(200, 100));
        // Clicking the field opens the numeric keypad; the keypad, not direct typing, is the edit
        // path wired here.
        _standbyTemperatureText.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                _standbyTemperatureTextMouseClicked(evt);
            }
        });
        jPanel3.add(_standbyTemperatureText);

        unitLB.setFont(new Font("Tahoma", 0, 36));
        unitLB.setText("\u00b0C ");
        jPanel3.add(unitLB);

        _saveButtonTemp.setBackground(new Color(102, 102, 102));
        _saveButtonTemp.setFont(new Font("Tahoma", 0, 24));
        _saveButtonTemp.setForeground(new Color(255, 255, 255));
        _saveButtonTemp.setText(bundle.getString("Save"));
        _saveButtonTemp.setMaximumSize(new Dimension(200, 100));
        _saveButtonTemp.setMinimumSize(new Dimension(200, 100));
        _saveButtonTemp.setPreferredSize(new Dimension(200, 100));
        _saveButtonTemp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                _saveButtonTempActionPerformed(evt);
            }
        });
        jPanel3.add(_saveButtonTemp);

        _innerPanel.add(jPanel3);

        _standbyHumidityLabel.setFont(new Font("Tahoma", 1, 36));
        _standbyHumidityLabel.setText(bundle.getString("Standby Humidity"));
        _standbyHumidityLabel.setMaximumSize(new Dimension(420, 70));
        _standbyHumidityLabel.setMinimumSize(new Dimension(420, 70));
        _standbyHumidityLabel.setPreferredSize(new Dimension(420, 70));
        _innerPanel.add(_standbyHumidityLabel);

        jPanel5.setBackground(new Color(255, 255, 255));
        jPanel5.setLayout(new GridLayout(1, 0));

        _standbyHumidityText.setFont(new Font("Tahoma", 0, 36));
        _standbyHumidityText.setMaximumSize(new Dimension(200, 100));
        _standbyHumidityText.setMinimumSize(new Dimension(200, 100));
        _standbyHumidityText.setName(""); // NOI18N
        _standbyHumidityText.setPreferredSize(new Dimension(200, 100));
        _standbyHumidityText.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                _standbyHumidityTextMouseClicked(evt);
            }
        });
        jPanel5.add(_standbyHumidityText);

        unitLB2.setFont(new Font("Tahoma", 0, 36));
        unitLB2.setText("%/RH");
        jPanel5.add(unitLB2);

        _saveButtonHumidity.setBackground(new Color(102, 102, 102));
        _saveButtonHumidity.setFont(new Font("Tahoma", 0, 24));
        _saveButtonHumidity.setForeground(new Color(255, 255, 255));
        _saveButtonHumidity.setText(bundle.getString("Save"));
        _saveButtonHumidity.setMaximumSize(new Dimension(200, 100));
        _saveButtonHumidity.setMinimumSize(new Dimension(200, 100));
        _saveButtonHumidity.setPreferredSize(new Dimension(200, 100));
        _saveButtonHumidity.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                _saveButtonHumidityActionPerformed(evt);
            }
        });
        jPanel5.add(_saveButtonHumidity);

        _innerPanel.add(jPanel5);

        jPanel1.setBackground(new Color(255, 255, 255));

        _screensaverTimeLB.setFont(new Font("Tahoma", 1, 36));
        _screensaverTimeLB.setText(bundle.getString("ScreensaverTime"));
        _screensaverTimeLB.setMaximumSize(new Dimension(420, 70));
        _screensaverTimeLB.setMinimumSize(new Dimension(420, 70));
        _screensaverTimeLB.setPreferredSize(new Dimension(420, 70));

        _screensaverCheck.setContentAreaFilled(false);
        _screensaverCheck.setHorizontalAlignment( 0);
        _screensaverCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png")));
        _screensaverCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png")));
        _screensaverCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                _screensaverCheckItemStateChanged(evt);
            }
        });

        // In these GroupLayout calls, -2 is PREFERRED_SIZE, -1 is DEFAULT_SIZE and 32767 is
        // Short.MAX_VALUE. The label is therefore fixed at 265 pixels wide, followed by an
        // 18-pixel gap and the check box, and the trailing container gap absorbs any spare width.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(_screensaverTimeLB, -2, 265, -2)
                .addGap(18, 18, 18)
                .addComponent(_screensaverCheck)
                .addContainerGap(-1, 32767))
);
        // Vertically the label may stretch to fill the row, and the check box is aligned to the
        // bottom edge.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(_screensaverTimeLB, -1, -1, 32767)
            .addComponent(_screensaverCheck, GroupLayout.Alignment.TRAILING, -2, 0, 32767)
                );

        _innerPanel.add(jPanel1);

        jPanel4.setBackground(new Color(255, 255, 255));

        _screensaverTimeHTB.setFont(new Font("Tahoma", 0, 24));
        _screensaverTimeHTB.setHorizontalAlignment(0);
        // These initial texts (8, 0 and 0) show only until aboutToOpen overwrites all three boxes
        // from the stored interval.
        _screensaverTimeHTB.setText("8");
        _screensaverTimeHTB.setMaximumSize(new Dimension(100, 50));
        _screensaverTimeHTB.setMinimumSize(new Dimension(100, 50));
        _screensaverTimeHTB.setName(""); // NOI18N
        _screensaverTimeHTB.setPreferredSize(new Dimension(200, 100));
        _screensaverTimeHTB.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                _screensaverTimeHTBMouseClicked(evt);
            }
        });

        unitLB1.setFont(new Font("Tahoma", 0, 36));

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

        _screensaverTimeSTB.setFont(new Font("Tahoma", 0, 24));
        _screensaverTimeSTB.setHorizontalAlignment(0);
        _screensaverTimeSTB.setText("0");
        _screensaverTimeSTB.setMaximumSize(new Dimension(100, 50));
        _screensaverTimeSTB.setMinimumSize(new Dimension(100, 50));
        _screensaverTimeSTB.setName(""); // NOI18N
        _screensaverTimeSTB.setPreferredSize(new Dimension(200, 100));
        _screensaverTimeSTB.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                _screensaverTimeSTBMouseClicked(evt);
            }
        });

        _screensaverTimeMTB.setFont(new Font("Tahoma", 0, 24));
        _screensaverTimeMTB.setHorizontalAlignment(0);
        _screensaverTimeMTB.setText("0");
        _screensaverTimeMTB.setMaximumSize(new Dimension(100, 50));
        _screensaverTimeMTB.setMinimumSize(new Dimension(100, 50));
        _screensaverTimeMTB.setName(""); // NOI18N
        _screensaverTimeMTB.setPreferredSize(new Dimension(200, 100));
        _screensaverTimeMTB.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                _screensaverTimeMTBMouseClicked(evt);
            }
        });

        jLabel1.setFont(new Font("Tahoma", 0, 24));
        jLabel1.setHorizontalAlignment(0);
        jLabel1.setText(":");

        jLabel2.setFont(new Font("Tahoma", 0, 24));
        jLabel2.setHorizontalAlignment(0);
        jLabel2.setText(":");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // One horizontal run: hours, a colon, minutes, a colon, then a column holding the seconds
        // box with unitLB1 inset 50 pixels. A gap that prefers 190 pixels and can grow comes next,
        // then Save. Each time box is fixed at 80 pixels wide and each colon at 10.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(_screensaverTimeHTB, -2, 80, -2)
                .addGap(0, 0, 0)
                .addComponent(jLabel2, -2, 10, -2)
                .addGap(0, 0, 0)
                .addComponent(_screensaverTimeMTB, -2, 80, -2)
                .addGap(0, 0, 0)
                .addComponent(jLabel1, -2, 10, -2)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGap(50, 50, 50)
                        .addComponent(unitLB1))
                    .addComponent(_screensaverTimeSTB, -2, 80, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 190, 32767)
                .addComponent(_saveButtonScreenSaver, -2, -1, -2))
);
        
        // Every entry is 70 pixels high and aligned to the top. The seconds box and Save share a
        // baseline group, and a 2-pixel gap closes the row.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
           
                    .addComponent(_screensaverTimeHTB, -2, 70, -2)
                    .addComponent(jLabel2, -2, 70, -2)
                    .addComponent(_screensaverTimeMTB, -2, 70, -2)
                    .addComponent(jLabel1, -2, 70, -2)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGap(55, 55, 55)
                        .addComponent(unitLB1))
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(_screensaverTimeSTB, -2, 70, -2)
                        .addComponent(_saveButtonScreenSaver, -2, 70, -2)))
                .addGap(2, 2, 2))
        );

        _innerPanel.add(jPanel4);

        // The constraint box, 1000 by 440 at (140, 20), is used in place of the 1300 by 600
        // preferred size set earlier, so the grid rows are sized from 440 pixels.
        jPanel2.add(_innerPanel, new AbsoluteConstraints(140, 20, 1000, 440));

        add(jPanel2, new AbsoluteConstraints(0, 0, 1280, 540));
    }

    /**
     * Writes the box state unchanged; unlike the pump and heat exchanger rows, the event row is
     * not inverted.
     */
    private void _eventCheckActionPerformed(ActionEvent evt) {
        _cortex.setEventOne(_eventCheck.isSelected());
    }

    private void _standbyTemperatureTextMouseClicked(MouseEvent evt) {
        // The keypad edits the field in place, and 0 and 100 are passed as its limits for the
        // temperature. Its boolean result, stored as valueChanged, directly sets the Save state.
        boolean valueChanged = getApp().showNumericKeypad(2,(JTextComponent)evt.getComponent(), 0, 100);
        _saveButtonTemp.setEnabled(valueChanged);
    }

    private void _saveButtonTempActionPerformed(ActionEvent evt) {
        try {
            // The field text is parsed as typed: "21.50" becomes 21.5. Empty or non-numeric text
            // throws NumberFormatException, which shows the error alert and leaves Save enabled so
            // the user can try again.
            Float f = Float.parseFloat(_standbyTemperatureText.getText());
            _humidity.setStandbyTemperature(f);
            // Save turns off only after the value has been handed to the humidity source.
            _saveButtonTemp.setEnabled(false);

        } catch (NumberFormatException e) {
            getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Number formatting error!", "Please type numbers only!");

        }
    }

    /**
     * Save is disabled only when all three texts are exactly "0". Any other text, including "00",
     * enables it; the 5-second minimum is checked later, at save time.
     */
    private void enableScreensaverSave(){
        
        if((_screensaverTimeHTB.getText().equals("0") && _screensaverTimeMTB.getText().equals("0") && _screensaverTimeSTB.getText().equals("0"))) {
            _saveButtonScreenSaver.setEnabled(false);
        } else {
            _saveButtonScreenSaver.setEnabled(true);
        }
        
    }
    
    /**
     * Converts the three boxes into one count: h*3600 + m*60 + s. For example, 1:30:15 gives 3600
     * + 1800 + 15 = 5415. Non-digit text throws NumberFormatException, which the callers catch.
     */
    private long intervalInSeconds(){
        long h,m,s;
        h = Long.parseLong(_screensaverTimeHTB.getText());
        m = Long.parseLong(_screensaverTimeMTB.getText());
        s = Long.parseLong(_screensaverTimeSTB.getText());
        
        long hSeconds = (h*60*60);
        long mSeconds = (m*60);
        long seconds = hSeconds+mSeconds+s;
        
        return seconds;
    }
    
    /**
     * Reloads the boxes from the global settings, which replaces any keypad edits that were not
     * saved.
     */
    private void setIntervalFields(){
        long h,m,s;
        h = MercuryGlobalSettings.settings().screensaverIntervalH();
        m = MercuryGlobalSettings.settings().screensaverIntervalM();
        s = MercuryGlobalSettings.settings().screensaverIntervalS(); 
        _screensaverTimeHTB.setText(String.valueOf(h));
        _screensaverTimeMTB.setText(String.valueOf(m));
        _screensaverTimeSTB.setText(String.valueOf(s));
    }
     
    private void _screensaverTimeHTBMouseClicked(MouseEvent evt) {
       
        // Clicks do nothing while the screensaver box is unticked. The keypad gets 0 and 23 for
        // hours, and the Save state is then worked out from the field contents rather than from
        // the keypad's return value.
        if(_screensaverCheck.isSelected()){
            getApp().showNumericKeypad(false, (JTextComponent)evt.getComponent(), 0, 23);
                enableScreensaverSave();
        }
    }

    private void _saveButtonScreenSaverActionPerformed(ActionEvent evt) {
        
        try {
            long h,m,s;
           
            // All three boxes are parsed first, so a bad box throws before anything is sent;
            // intervalInSeconds then parses them again for the minimum check.
            h = Long.parseLong(_screensaverTimeHTB.getText());
            m = Long.parseLong(_screensaverTimeMTB.getText());
            s = Long.parseLong(_screensaverTimeSTB.getText());
            // Intervals under 5 seconds are refused with an info alert: 0:0:4 totals 4 and is
            // refused, while 0:0:5 passes. The timer then receives h, m and s as entered, not the
            // total.
            if(intervalInSeconds()<5){
                getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO,"Screensaver Interval Error", "Screensaver interval cannot be less than 5 seconds.");
            } else {
                getApp().startTimer(h, m, s);
                _saveButtonScreenSaver.setEnabled(false);
            }
        } catch (NumberFormatException e) {
            getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Number formatting error!", "Please type numbers only!");
        }
    }

    /**
     * Seconds get the 0 and 59 pair, as minutes do, and Save is then worked out from all three
     * boxes.
     */
    private void _screensaverTimeSTBMouseClicked(MouseEvent evt) {
        if (_screensaverCheck.isSelected()) {
            getApp().showNumericKeypad(false,(JTextComponent) evt.getComponent(), 0, 59);
            enableScreensaverSave();
        } 
        
    }

    private void _screensaverTimeMTBMouseClicked(MouseEvent evt) {
        if (_screensaverCheck.isSelected()) {
            getApp().showNumericKeypad(false, (JTextComponent) evt.getComponent(), 0, 59);
            enableScreensaverSave();
        } 
    }

    private void _screensaverCheckItemStateChanged(ItemEvent evt) {
        // Ticking unlocks the fields and Save and records the disposition as true; unticking locks
        // them and records false.
        if (evt.getStateChange() == ItemEvent.SELECTED) {

            _screensaverTimeHTB.setEnabled(true);
            _screensaverTimeMTB.setEnabled(true);
            _screensaverTimeSTB.setEnabled(true);
            _saveButtonScreenSaver.setEnabled(true);
            MercuryGlobalSettings.settings().setScreensaverDisposition(true);
        } else {
            _screensaverTimeHTB.setEnabled(false);
            _screensaverTimeMTB.setEnabled(false);
            _screensaverTimeSTB.setEnabled(false);
            _saveButtonScreenSaver.setEnabled(false);
            MercuryGlobalSettings.settings().setScreensaverDisposition(false);
        }
        // Whichever way the box moved, the boxes are reset to the stored interval and the timer is
        // restarted with those values, so unsaved edits are discarded. This path also runs when
        // the setSelected call in aboutToOpen changes the box. The stored numbers go through the
        // text fields and are parsed back from there.
        setIntervalFields();
        long h,m,s;
           
        h = Long.parseLong(_screensaverTimeHTB.getText());
        m = Long.parseLong(_screensaverTimeMTB.getText());
        s = Long.parseLong(_screensaverTimeSTB.getText());
         
        getApp().startTimer(h, m, s);
    }

    private void _standbyHumidityTextMouseClicked(MouseEvent evt) {
        // Same keypad flow as the temperature field, with 0 and 85 passed as the limits.
        boolean valueChanged = getApp().showNumericKeypad(2, (JTextComponent) evt.getComponent(), 0, 85);
        _saveButtonHumidity.setEnabled(valueChanged);
    }

    private void _saveButtonHumidityActionPerformed(ActionEvent evt) {
        try {
            // Same parse-and-send rule as the temperature Save, but the value goes to the gdm; bad
            // text raises the same alert and leaves Save enabled.
            Float f = Float.parseFloat(_standbyHumidityText.getText());
            _gdm.setStandbyHumidity(f);
            _saveButtonHumidity.setEnabled(false);

        } catch (NumberFormatException e) {
            getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Number formatting error!", "Please type numbers only!");

        }
    }

    private void _pumpCheckActionPerformed(ActionEvent evt) {
        // Inverted write: a ticked box calls setEnableMakeupPump(false), matching the negated
        // getMakeupPump shown in aboutToShow and update.
        _cortex.setEnableMakeupPump(!_pumpCheck.isSelected());
    }

    private void _heatExchangeCheckActionPerformed(ActionEvent evt) {
        // The click has already toggled the box, so wasSelected holds the new state. The request
        // is its negation because the box shows the negated heat exchanger state. If the cortex
        // returns false, the box is set back: ticking gives wasSelected true and requests false,
        // and on failure setSelected(false) restores the unticked box.
        boolean wasSelected = _heatExchangeCheck.isSelected();
        boolean success = _cortex.setHeatExchangerEnabled(!wasSelected);
        if(!success)
            _heatExchangeCheck.setSelected(!wasSelected);
    }

    // Variables declaration
    private JCheckBox _eventCheck;
    private JLabel _eventLabel1;
    private JCheckBox _heatExchangeCheck;
    private JLabel _heatExchangeLabel;
    private JPanel _innerPanel;
    private JCheckBox _pumpCheck;
    private JLabel _pumpLabel;
    private JButton _saveButtonHumidity;
    private JButton _saveButtonScreenSaver;
    private JButton _saveButtonTemp;
    private JCheckBox _screensaverCheck;
    /**
     * The hours, minutes and seconds text fields; their texts are parsed as longs by
     * intervalInSeconds, by the save handler and by the check box handler, so they must hold plain
     * digits.
     */
    private JTextField _screensaverTimeHTB;
    private JLabel _screensaverTimeLB;
    private JTextField _screensaverTimeMTB;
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
    // End of variables declaration
}
