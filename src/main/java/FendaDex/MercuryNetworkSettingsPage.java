/*
 * Shows and edits the instrument's network settings: a pair of mutually exclusive DHCP and static
 * radio buttons, twelve text fields for the four octets of the IP address, subnet mask and
 * gateway, a MAC address label and a save button. When the page opens it asks the instrument for
 * its current settings and fills the controls from the callback, and the radio choice decides
 * through updateAddressFields whether the octet fields can be edited. Saving joins the octets into
 * dotted strings, sends them with the DHCP flag, shows a busy message, and then either goes back
 * or raises an alert from the callback. While open, the page observes the cortex and shows the
 * save button only in normal operation, so the observer calls in aboutToOpen and aboutToRemove
 * must stay paired.
 */
package FendaDex;

import com.tainstruments.mercury.common_messages.NetworkSettingsData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Builds on MercuryBasePage, whose aboutToOpen and aboutToRemove hooks bracket this page's cortex
 * observer registration; update is the Observer callback the cortex reaches while the page is
 * registered.
 */
public class MercuryNetworkSettingsPage extends MercuryBasePage {

    /**
     * Last settings received from the instrument; set only in the successful getNetwork callback
     * and read only there, so it stays null until a request succeeds.
     */
    NetworkSettingsData _network;

    /**
     * Controls are built first because the ButtonGroup needs both radio buttons to exist; the
     * group makes selecting one deselect the other, and at this point neither is selected.
     */
    public MercuryNetworkSettingsPage(IMercuryApp app) {
        super(app);
        initComponents();
        ButtonGroup bg = new ButtonGroup();
        bg.add(_dhcpRadio);
        bg.add(_staticRadio);
    }

    @Override
    public void aboutToOpen() {
        super.aboutToOpen();

        // On a first open neither radio is selected yet, so _staticRadio.isSelected() is false and
        // all twelve octet fields start disabled until the instrument answers.
        updateAddressFields();

        // Lets update toggle the save button; aboutToRemove deletes this same observer, and
        // dropping either call would leave the page notified after it is gone or never notified.
        getApp().instrument().cortex().addObserver(this);

        // The request is asynchronous: the controls keep their placeholder text until the callback
        // reports success.
        instrument().getNetwork(new IMercuryActionEx<Boolean, NetworkSettingsData>() {
            @Override
            public void action(Boolean success, NetworkSettingsData data) {
                // A false result skips the whole block, leaving the radios, the placeholders and
                // _network unchanged.
                if (success) {
                    _network = data;
                    // setSelected on a radio button does not fire its ActionListener, so the radio
                    // handlers do not run here; that is why updateAddressFields is called
                    // explicitly below.
                    if (_network.isDhcp)
                        _dhcpRadio.setSelected(true);
                    else
                        _staticRadio.setSelected(true);
                    updateAddressFields();
                    // Indexes 0 to 3 of each int array are read, index 0 going to the leftmost
                    // field; for example an array {192, 168, 1, 20} fills the IP fields with 192,
                    // 168, 1 and 20 from left to right.
                    _ipAddress1.setText(Integer.toString(_network.ipAddress.getIntArray()[0]));
                    _ipAddress2.setText(Integer.toString(_network.ipAddress.getIntArray()[1]));
                    _ipAddress3.setText(Integer.toString(_network.ipAddress.getIntArray()[2]));
                    _ipAddress4.setText(Integer.toString(_network.ipAddress.getIntArray()[3]));
                    _subnetMask1.setText(Integer.toString(_network.netmask.getIntArray()[0]));
                    _subnetMask2.setText(Integer.toString(_network.netmask.getIntArray()[1]));
                    _subnetMask3.setText(Integer.toString(_network.netmask.getIntArray()[2]));
                    _subnetMask4.setText(Integer.toString(_network.netmask.getIntArray()[3]));
                    _gateway1.setText(Integer.toString(_network.gateway.getIntArray()[0]));
                    _gateway2.setText(Integer.toString(_network.gateway.getIntArray()[1]));
                    _gateway3.setText(Integer.toString(_network.gateway.getIntArray()[2]));
                    _gateway4.setText(Integer.toString(_network.gateway.getIntArray()[3]));
                    // Replaces the placeholder label text with whatever the MAC object's toString
                    // returns.
                    _macAddressValue.setText(_network.MAC.toString());
                }
            }
        });
    }

    @Override
    public void aboutToRemove() {
        super.aboutToRemove();
        // Removes the observer added in aboutToOpen so cortex notifications stop reaching a page
        // that is no longer shown.
        getApp().instrument().cortex().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {

        // Notifications from any other Observable are ignored, and arg is never read.
        if (!(o instanceof IMercuryCortex)) {
            return;
        }

        // The cortex is fetched through instrument() rather than taken from o, so the check above
        // only filters by source type.
        IMercuryCortex cortex = instrument().cortex();

        // The button is visible only while the heartbeat's progress mode has kHBNormalOperation
        // set; this visibility is separate from the enabled state, which updateAddressFields
        // always sets to true.
        _saveButton.setVisible(cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
    }

    /**
     * Builds the page as three GridBag rows in column 1: row 1 holds the radio bar, row 2 the
     * absolutely placed address grid and row 3 the save button.
     */
    private void initComponents() {

        jPanel1 = jPanel1 = new MercuryGradientPanel();
        _dhcpRadio = new JRadioButton();
        _staticRadio = new JRadioButton();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        _subnetMask1 = new JTextField();
        _ipAddress1 = new JTextField();
        _gateway1 = new JTextField();
        _gateway2 = new JTextField();
        _subnetMask2 = new JTextField();
        _ipAddress2 = new JTextField();
        _gateway3 = new JTextField();
        _subnetMask3 = new JTextField();
        _ipAddress3 = new JTextField();
        _gateway4 = new JTextField();
        _subnetMask4 = new JTextField();
        _ipAddress4 = new JTextField();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        _macAddressValue = new JLabel();
        _macAddressLabel = new JLabel();
        _saveButton = new JButton();

        setMaximumSize(new Dimension(1605, 483));
        setMinimumSize(new Dimension(1605, 483));
        // Minimum and maximum sizes match, so the page stays at 1605 by 483 pixels, and with
        // default constraints GridBag centres the three rows inside that area.
        setLayout(new GridBagLayout());

        jPanel1.setBackground(new Color(102, 102, 102));
        jPanel1.setPreferredSize(new Dimension(906, 67));
        // GridLayout with no arguments lays its children out in a single row, so the two radio
        // buttons sit side by side and share the 906 pixel bar equally.
        jPanel1.setLayout(new GridLayout());

        _dhcpRadio.setBackground(new Color(153, 153, 153));
        _dhcpRadio.setFont(new Font("Tahoma", 0, 36));
        
        // Visible texts are looked up by key in this bundle; getString throws
        // MissingResourceException when a key is absent, which would stop the page from being
        // built.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _dhcpRadio.setText(bundle.getString("DHCP")); // NOI18N
        
        _dhcpRadio.setHorizontalAlignment(SwingConstants.CENTER);
        _dhcpRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _dhcpRadioActionPerformed(evt);
            }
        });
        jPanel1.add(_dhcpRadio);

        _staticRadio.setBackground(new Color(153, 153, 153));
        _staticRadio.setFont(new Font("Tahoma", 0, 36));
        _staticRadio.setText(bundle.getString("Static")); // NOI18N
        _staticRadio.setHorizontalAlignment(SwingConstants.CENTER);
        _staticRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _staticRadioActionPerformed(evt);
            }
        });
        jPanel1.add(_staticRadio);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        add(jPanel1, gridBagConstraints);

        jPanel3.setOpaque(false);
        // Every control in this panel is placed by absolute coordinates: the rows sit at y 11 (IP
        // address), 72 (subnet mask), 133 (gateway) and 194 (MAC address), and the octet columns
        // start at x 514, 621, 728 and 836.
        jPanel3.setLayout(new AbsoluteLayout());

        jLabel1.setFont(new Font("Tahoma", 0, 36));
        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1.setText(bundle.getString("IP Address:")); // NOI18N
        jLabel1.setMaximumSize(new Dimension(280, 50));
        jLabel1.setMinimumSize(new Dimension(280, 50));
        jLabel1.setPreferredSize(new Dimension(280, 50));
        jLabel1.setRequestFocusEnabled(false);
        // Row titles are right aligned in a 280 pixel column starting at x 16, so their text ends
        // at x 296, to the left of the first octet column.
        jPanel3.add(jLabel1, new AbsoluteConstraints(16, 11, 280, -1));

        jLabel2.setFont(new Font("Tahoma", 0, 36));
        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText(bundle.getString("Gateway:")); // NOI18N
        jLabel2.setMaximumSize(new Dimension(280, 50));
        jLabel2.setMinimumSize(new Dimension(280, 50));
        jLabel2.setPreferredSize(new Dimension(280, 50));
        jLabel2.setRequestFocusEnabled(false);
        jPanel3.add(jLabel2, new AbsoluteConstraints(16, 133, 280, -1));

        jLabel3.setFont(new Font("Tahoma", 0, 36));
        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText(bundle.getString("Subnet Mask:")); // NOI18N
        jLabel3.setMaximumSize(new Dimension(280, 50));
        jLabel3.setMinimumSize(new Dimension(280, 50));
        jLabel3.setPreferredSize(new Dimension(280, 50));
        jPanel3.add(jLabel3, new AbsoluteConstraints(16, 72, 280, -1));

        _subnetMask1.setFont(new Font("Tahoma", 0, 36));
        // Placeholder shown until the instrument's settings arrive in aboutToOpen; every octet
        // field starts with this same text.
        _subnetMask1.setText("10");
        // All twelve octet fields get this same listener, which routes clicks to the page's
        // mouseClicked so it can open the keypad for the clicked field.
        _subnetMask1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                MercuryNetworkSettingsPage.this.mouseClicked(evt);
            }
        });
        // Order of adding does not matter in this layout; each field's place comes only from its
        // constraints, here the first column of the subnet mask row.
        jPanel3.add(_subnetMask1, new AbsoluteConstraints(514, 72, 80, -1));

        _ipAddress1.setFont(new Font("Tahoma", 0, 36));
        _ipAddress1.setText("10");
        _ipAddress1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                MercuryNetworkSettingsPage.this.mouseClicked(evt);
            }
        });
        jPanel3.add(_ipAddress1, new AbsoluteConstraints(514, 11, 80, -1));

        _gateway1.setFont(new Font("Tahoma", 0, 36));
        _gateway1.setText("10");
        _gateway1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                MercuryNetworkSettingsPage.this.mouseClicked(evt);
            }
        });
        jPanel3.add(_gateway1, new AbsoluteConstraints(514, 133, 80, -1));

        _gateway2.setFont(new Font("Tahoma", 0, 36));
        _gateway2.setText("10");
        _gateway2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                MercuryNetworkSettingsPage.this.mouseClicked(evt);
            }
        });
        jPanel3.add(_gateway2, new AbsoluteConstraints(621, 133, 80, -1));

        _subnetMask2.setFont(new Font("Tahoma", 0, 36));
        _subnetMask2.setText("10");
        _subnetMask2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                MercuryNetworkSettingsPage.this.mouseClicked(evt);
            }
        });
        jPanel3.add(_subnetMask2, new AbsoluteConstraints(621, 72, 80, -1));

        _ipAddress2.setFont(new Font("Tahoma", 0, 36));
        _ipAddress2.setText("10");
        _ipAddress2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                MercuryNetworkSettingsPage.this.mouseClicked(evt);
            }
        });
        jPanel3.add(_ipAddress2, new AbsoluteConstraints(621, 11, 80, -1));

        _gateway3.setFont(new Font("Tahoma", 0, 36));
        _gateway3.setText("10");
        _gateway3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                MercuryNetworkSettingsPage.this.mouseClicked(evt);
            }
        });
        jPanel3.add(_gateway3, new AbsoluteConstraints(728, 133, 81, -1));

        _subnetMask3.setFont(new Font("Tahoma", 0, 36));
        _subnetMask3.setText("10");
        _subnetMask3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                MercuryNetworkSettingsPage.this.mouseClicked(evt);
            }
        });
        jPanel3.add(_subnetMask3, new AbsoluteConstraints(728, 72, 81, -1));

        _ipAddress3.setFont(new Font("Tahoma", 0, 36));
        _ipAddress3.setText("10");
        _ipAddress3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                MercuryNetworkSettingsPage.this.mouseClicked(evt);
            }
        });
        jPanel3.add(_ipAddress3, new AbsoluteConstraints(728, 11, 81, -1));

        _gateway4.setFont(new Font("Tahoma", 0, 36));
        _gateway4.setText("10");
        _gateway4.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                MercuryNetworkSettingsPage.this.mouseClicked(evt);
            }
        });
        jPanel3.add(_gateway4, new AbsoluteConstraints(836, 133, 80, -1));

        _subnetMask4.setFont(new Font("Tahoma", 0, 36));
        _subnetMask4.setText("10");
        _subnetMask4.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                MercuryNetworkSettingsPage.this.mouseClicked(evt);
            }
        });
        jPanel3.add(_subnetMask4, new AbsoluteConstraints(836, 72, 80, -1));

        _ipAddress4.setFont(new Font("Tahoma", 0, 36));
        _ipAddress4.setText("10");
        _ipAddress4.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                MercuryNetworkSettingsPage.this.mouseClicked(evt);
            }
        });
        jPanel3.add(_ipAddress4, new AbsoluteConstraints(836, 11, 80, -1));

        jLabel7.setFont(new Font("Tahoma", 0, 36));
        jLabel7.setText(".");
        // Dot separators fill the gaps between octet columns at x 598, 705 and 813; the ones at x
        // 705 and 813 sit three pixels below their row's y.
        jPanel3.add(jLabel7, new AbsoluteConstraints(705, 14, 19, -1));

        jLabel8.setFont(new Font("Tahoma", 0, 36));
        jLabel8.setText(".");
        jPanel3.add(jLabel8, new AbsoluteConstraints(705, 75, 19, -1));

        jLabel9.setFont(new Font("Tahoma", 0, 36));
        jLabel9.setText(".");
        jPanel3.add(jLabel9, new AbsoluteConstraints(705, 136, 19, -1));

        jLabel10.setFont(new Font("Tahoma", 0, 36));
        jLabel10.setText(".");
        jPanel3.add(jLabel10, new AbsoluteConstraints(598, 11, 19, 50));

        jLabel11.setFont(new Font("Tahoma", 0, 36));
        jLabel11.setText(".");
        jPanel3.add(jLabel11, new AbsoluteConstraints(598, 72, 19, 50));

        jLabel12.setFont(new Font("Tahoma", 0, 36));
        jLabel12.setText(".");
        jPanel3.add(jLabel12, new AbsoluteConstraints(598, 133, 19, 50));

        jLabel13.setFont(new Font("Tahoma", 0, 36));
        jLabel13.setText(".");
        jPanel3.add(jLabel13, new AbsoluteConstraints(813, 14, 19, -1));

        jLabel14.setFont(new Font("Tahoma", 0, 36));
        jLabel14.setText(".");
        jPanel3.add(jLabel14, new AbsoluteConstraints(813, 75, 19, -1));

        jLabel15.setFont(new Font("Tahoma", 0, 36));
        jLabel15.setText(".");
        jPanel3.add(jLabel15, new AbsoluteConstraints(813, 136, 19, -1));

        _macAddressValue.setFont(new Font("Tahoma", 0, 36));
        // Placeholder until aboutToOpen's callback writes the real MAC address.
        _macAddressValue.setText("<address>");
        _macAddressValue.setMaximumSize(new Dimension(175, 50));
        _macAddressValue.setMinimumSize(new Dimension(175, 50));
        _macAddressValue.setPreferredSize(new Dimension(175, 50));
        // The constraints give this label an explicit 400 pixel width, so the 175 pixel preferred
        // size set above does not limit it here.
        jPanel3.add(_macAddressValue, new AbsoluteConstraints(514, 194, 400, -1));

        _macAddressLabel.setFont(new Font("Tahoma", 0, 36));
        _macAddressLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        _macAddressLabel.setText(bundle.getString("MAC Address:")); // NOI18N
        _macAddressLabel.setMaximumSize(new Dimension(280, 50));
        _macAddressLabel.setMinimumSize(new Dimension(280, 50));
        _macAddressLabel.setPreferredSize(new Dimension(280, 50));
        jPanel3.add(_macAddressLabel, new AbsoluteConstraints(16, 194, 280, -1));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        add(jPanel3, gridBagConstraints);

        _saveButton.setBackground(new Color(102, 102, 102));
        _saveButton.setFont(new Font("Tahoma", 0, 24));
        _saveButton.setForeground(new Color(255, 255, 255));
        _saveButton.setText(bundle.getString("Save")); // NOI18N
        _saveButton.setMaximumSize(new Dimension(200, 100));
        _saveButton.setMinimumSize(new Dimension(200, 100));
        _saveButton.setPreferredSize(new Dimension(200, 100));
        _saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _saveButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        // Third GridBag row; update decides whether this button is visible at all.
        add(_saveButton, gridBagConstraints);
    }

    /**
     * The octet fields are editable only while Static is selected, and all twelve follow the same
     * flag; the save button is enabled whichever mode is chosen.
     */
    private void updateAddressFields() {
        _ipAddress1.setEnabled(_staticRadio.isSelected());
        _ipAddress2.setEnabled(_staticRadio.isSelected());
        _ipAddress3.setEnabled(_staticRadio.isSelected());
        _ipAddress4.setEnabled(_staticRadio.isSelected());
        _gateway1.setEnabled(_staticRadio.isSelected());
        _gateway2.setEnabled(_staticRadio.isSelected());
        _gateway3.setEnabled(_staticRadio.isSelected());
        _gateway4.setEnabled(_staticRadio.isSelected());
        _subnetMask1.setEnabled(_staticRadio.isSelected());
        _subnetMask2.setEnabled(_staticRadio.isSelected());
        _subnetMask3.setEnabled(_staticRadio.isSelected());
        _subnetMask4.setEnabled(_staticRadio.isSelected());
        _saveButton.setEnabled(true);
    }

    /**
     * Both radio handlers only refresh the enabled state; the chosen mode is read from the buttons
     * again when saving.
     */
    private void _dhcpRadioActionPerformed(ActionEvent evt) {
        updateAddressFields();
    }

    private void _staticRadioActionPerformed(ActionEvent evt) {
        updateAddressFields();
    }

    private void _saveButtonActionPerformed(ActionEvent evt) {

        String ipAddress = String.format("%s.%s.%s.%s", _ipAddress1.getText(), _ipAddress2.getText(), _ipAddress3.getText(), _ipAddress4.getText());
        String gateway = String.format("%s.%s.%s.%s", _gateway1.getText(), _gateway2.getText(), _gateway3.getText(), _gateway4.getText());
        String netmask = String.format("%s.%s.%s.%s", _subnetMask1.getText(), _subnetMask2.getText(), _subnetMask3.getText(), _subnetMask4.getText());

        Boolean success = false;
        // Arguments go as callback, DHCP flag, IP address, netmask, gateway; netmask comes before
        // gateway even though they are built in the other order above.
        success = instrument().setNetwork(new IMercuryActionEx<Boolean, String>() {
            @Override
            public void action(Boolean success, String message) {
                // Cleared before either outcome so the busy overlay does not stay over the alert
                // or the previous page. Queued on the event thread, so it also runs after the
                // message below is shown when the callback comes first (a refused address).
                java.awt.EventQueue.invokeLater(() -> getApp().showBusyMessage("", false, null));
                // On success the app navigates back; on failure the callback's message is shown in
                // an error alert with a single OK button.
                if (success)
                {
                    getApp().back();
                }
                else
                {
                    getApp().alert(
                            MercuryAlert.MercuryAlertType.OK
                            , MercuryAlert.MercuryAlertProperty.ERROR,
                            "Network Error"
                            , message);
                }
            }
        }, _dhcpRadio.isSelected(), ipAddress, netmask, gateway);

        // The busy message is shown only after setNetwork returns, and the callback's queued
        // clear is what ends it. A static save is announced as a reboot.
        String message = "Instrument will reboot.";
        if (_dhcpRadio.isSelected())
            message = "Please wait.";
        // This text is passed as is rather than looked up in the resource bundle used for the
        // page's other labels.
        getApp().showBusyMessage(message, true, null);

    }

    // Opens the numeric keypad for an address field while static addressing is selected.
    private void mouseClicked(MouseEvent evt) {
        if (_staticRadio.isSelected())
        {
            // The cast holds because only the twelve octet text fields carry this listener; the
            // keypad is limited to 0 to 255, the range of one octet.
            getApp().showNumericKeypad(false, (JTextComponent)evt.getComponent(), 0.0, 255.0);
        }
    }

    /**
     * Controls built in initComponents; each numbered octet field holds one decimal part of an
     * address, numbered 1 to 4 from left to right.
     */
    private JRadioButton _dhcpRadio;
    private JTextField _gateway1;
    private JTextField _gateway2;
    private JTextField _gateway3;
    private JTextField _gateway4;
    private JTextField _ipAddress1;
    private JTextField _ipAddress2;
    private JTextField _ipAddress3;
    private JTextField _ipAddress4;
    private JLabel _macAddressLabel;
    private JLabel _macAddressValue;
    private JButton _saveButton;
    private JRadioButton _staticRadio;
    private JTextField _subnetMask1;
    private JTextField _subnetMask2;
    private JTextField _subnetMask3;
    private JTextField _subnetMask4;
    /**
     * Row titles and dot separators; none of these labels is touched after initComponents.
     */
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel3;
}
