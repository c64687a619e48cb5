/*
 * Shows and edits the instrument's network configuration on one Swing page: a DHCP/static choice,
 * four numeric fields each for the IPv4 address, subnet mask and gateway, and a read-only MAC
 * address. Opening the page registers it as an instrument observer and asks the instrument for its
 * current settings, whose callback fills the fields and sets which ones can be edited. In static
 * mode, clicking an octet field hands it to the on-screen keypad for entry. Save joins the octet
 * fields into dotted strings, asks for confirmation when static addressing is chosen, sends them
 * with setNetwork, and shows a busy message until the callback either goes back or restarts the
 * instrument. aboutToOpen and aboutToRemove must be called in pairs, so that the observer added on
 * open is removed on close.
 */
package TelmeVia;

import FendaDex.IMercuryActionEx;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryGradientPanel;
import FendaDex.MercuryNumericKeypadPanelSm;

import com.tainstruments.mercury.common_messages.NetworkSettingsData;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.ButtonGroup;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A page of the app's page framework. It holds no network state of its own beyond the last fetched
 * settings; everything sent on save is read back from the text fields.
 */
public class MercuryDHRNetworkSettingsPage extends MercuryBasePage
{
	/**
	 * Set only in the getNetwork success callback and read only there, to fill the fields. It
	 * stays null until the first successful fetch. Save does not read it.
	 */
	NetworkSettingsData _network;
    /** Creates new form MercuryDHRNetworkSettingsPage */
    public MercuryDHRNetworkSettingsPage(IMercuryApp app)
    {
        // The base page must be built with the app first, because getApp(), instrument() and _app
        // are used by every later handler.
        super(app);
        // Creates every component, so it has to run before the radios are grouped and the keypad
        // is set up below. Both of those lines would fail on null fields otherwise.
        initComponents();

        // Grouping makes the two radios mutually exclusive, so exactly one can be selected once
        // the fetch has chosen one. updateAddressFields and mouseClicked test only _staticRadio,
        // which depends on this exclusivity. Before the fetch callback runs, neither radio is
        // selected.
        ButtonGroup bg = new ButtonGroup();
        bg.add(_dhcpRadio);
        bg.add(_staticRadio);
        
        // The keypad is configured once here. mouseClicked later only switches which text field it
        // writes into.
        _keypad.setValueProperties(255, 0, false, 0, false);
    }

    /**
     * Runs each time the page is about to be shown. It registers for instrument notifications and
     * starts an asynchronous read of the current settings, so the fields keep their initial texts
     * until the reply arrives.
     */
    public void aboutToOpen()
    {
        super.aboutToOpen();
        // Registering here pairs with deleteObserver in aboutToRemove. Without that removal, a
        // closed page would keep receiving update calls and touching its Swing components.
        getApp().instrument().addObserver(this);

        // get network settings from instrument...
        instrument().getNetwork(new IMercuryActionEx<Boolean,NetworkSettingsData>()
        {
            // On failure nothing is changed. The radios stay as they were, the octet fields keep
            // their previous or initial "10" text, and the MAC label keeps "<address>".
            public void action(Boolean success, NetworkSettingsData data) {
                if (success) {
                    _network = data;
                    // Picks the radio that matches the instrument's mode. Because the radios share
                    // a ButtonGroup, selecting one clears the other.
                    if (_network.isDhcp) {
                        _dhcpRadio.setSelected(true);
                    } else {
                        _staticRadio.setSelected(true);
                    }
                    // Each address object yields an int array whose index 0 is the leftmost octet.
                    // For example, an array {10, 0, 0, 5} fills the four IP fields with "10", "0",
                    // "0" and "5". Save later rejoins them in the same field order.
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

                    // A programmatic setSelected does not fire the radios' ActionListeners. The
                    // enabled state of the fields must therefore be refreshed explicitly here, or
                    // it would not match the fetched mode.
                    updateAddressFields();
                    // Replaces the "<address>" placeholder with the MAC object's toString text. No
                    // other code writes this label, so it is display-only.
                    _macAddressValue.setText(_network.MAC.toString());
                }
            }
        });
    }

    /**
     * Undoes the registration made in aboutToOpen once the page is leaving the screen.
     */
    public void aboutToRemove()
    {
        super.aboutToRemove();
        getApp().instrument().deleteObserver(this);
    }


    /**
     * Any notification from the instrument, whatever its arg, makes the save button visible.
     * Notifications from any other Observable are ignored.
     */
    public void update(Observable o, Object arg) {
        if (! (o instanceof IMercuryInstrument)) {
            return;
        }

        // The notification may arrive on a thread other than the Swing event thread, and Swing
        // components must be changed only on that thread. invokeLater moves the change there.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                _saveButton.setVisible(true);
            }
        });
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the page layout. The page is a fixed 800x336 absolute layout holding the radio
        // strip, the address grid, the save button and the keypad.
        jPanel1 = jPanel1 = new MercuryGradientPanel();
        _dhcpRadio = new javax.swing.JRadioButton();
        _staticRadio = new javax.swing.JRadioButton();
        _saveButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        _ipAddressLabel = new javax.swing.JLabel();
        _subnetMaskLabel = new javax.swing.JLabel();
        _gatewayLabel = new javax.swing.JLabel();
        _ipAddress1 = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        _ipAddress2 = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        _ipAddress3 = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        _ipAddress4 = new javax.swing.JTextField();
        _subnetMask1 = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        _subnetMask2 = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        _subnetMask3 = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        _subnetMask4 = new javax.swing.JTextField();
        _gateway1 = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        _gateway2 = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        _gateway3 = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        _gateway4 = new javax.swing.JTextField();
        _macAddressLabel = new javax.swing.JLabel();
        _macAddressValue = new javax.swing.JLabel();
        _keypad = new FendaDex.MercuryNumericKeypadPanelSm();

        // Minimum, preferred and maximum sizes are set to the same value, so the page never
        // resizes. The absolute coordinates below rely on this size.
        setMaximumSize(new java.awt.Dimension(800, 336));
        setMinimumSize(new java.awt.Dimension(800, 336));
        setPreferredSize(new java.awt.Dimension(800, 336));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        // A one-row grid with zero columns makes each added radio take an equal share of the strip
        // width.
        jPanel1.setLayout(new java.awt.GridLayout(1, 0));

        _dhcpRadio.setBackground(new java.awt.Color(255, 255, 255));
        _dhcpRadio.setFont(new java.awt.Font("Tahoma", 0, 18));
        // Every user-visible caption on this page except the placeholders is looked up in this
        // bundle by its English key. A missing key makes getString throw MissingResourceException
        // while the page is being built.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _dhcpRadio.setText(bundle.getString("DHCP"));
        // Clicking a radio fires an action event, which reaches updateAddressFields through
        // _dhcpRadioActionPerformed. This is the only path by which user changes to the mode
        // update the fields.
        _dhcpRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _dhcpRadioActionPerformed(evt);
            }
        });

        jPanel1.add(_dhcpRadio);

        _staticRadio.setBackground(new java.awt.Color(255, 255, 255));
        _staticRadio.setFont(new java.awt.Font("Tahoma", 0, 18));
        _staticRadio.setText(bundle.getString("Static"));
        _staticRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _staticRadioActionPerformed(evt);
            }
        });

        jPanel1.add(_staticRadio);

        // A width of 550 with a height of -1 fixes the strip's width and lets it use its preferred
        // height. It sits directly above the address grid, which is placed at y 80.
        add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(234, 45, 550, -1));

        _saveButton.setBackground(new java.awt.Color(102, 102, 102));
        _saveButton.setFont(new java.awt.Font("Tahoma", 0, 18));
        _saveButton.setForeground(new java.awt.Color(255, 255, 255));
        _saveButton.setText(bundle.getString("Save"));
        _saveButton.setMaximumSize(new java.awt.Dimension(200, 100));
        _saveButton.setMinimumSize(new java.awt.Dimension(200, 100));
        _saveButton.setPreferredSize(new java.awt.Dimension(200, 100));
        // Save is wired only to this listener. Every network change made from this page starts in
        // _saveButtonActionPerformed.
        _saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _saveButtonActionPerformed(evt);
            }
        });

        add(_saveButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 260, 148, 54));

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        // In the grid, column 0 holds the row captions. In the subnet and gateway rows, columns 1
        // to 7 alternate octet field, dot label, octet field, and so on.
        jPanel2.setLayout(new java.awt.GridBagLayout());

        _ipAddressLabel.setFont(new java.awt.Font("Tahoma", 0, 18));
        _ipAddressLabel.setText(bundle.getString("IP Address:"));
        _ipAddressLabel.setMaximumSize(new java.awt.Dimension(300, 45));
        _ipAddressLabel.setMinimumSize(new java.awt.Dimension(300, 45));
        _ipAddressLabel.setPreferredSize(new java.awt.Dimension(300, 45));
        _ipAddressLabel.setRequestFocusEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(_ipAddressLabel, gridBagConstraints);

        _subnetMaskLabel.setFont(new java.awt.Font("Tahoma", 0, 18));
        _subnetMaskLabel.setText(bundle.getString("Subnet Mask:"));
        _subnetMaskLabel.setMaximumSize(new java.awt.Dimension(200, 45));
        _subnetMaskLabel.setMinimumSize(new java.awt.Dimension(200, 45));
        _subnetMaskLabel.setPreferredSize(new java.awt.Dimension(200, 45));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(_subnetMaskLabel, gridBagConstraints);

        _gatewayLabel.setFont(new java.awt.Font("Tahoma", 0, 18));
        _gatewayLabel.setText(bundle.getString("Gateway:"));
        _gatewayLabel.setMaximumSize(new java.awt.Dimension(200, 45));
        _gatewayLabel.setMinimumSize(new java.awt.Dimension(200, 45));
        _gatewayLabel.setPreferredSize(new java.awt.Dimension(200, 45));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // ipadx and ipady add one pixel of internal padding to this caption. Apart from the MAC
        // caption, the other captions do not have it.
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(_gatewayLabel, gridBagConstraints);

        _ipAddress1.setFont(new java.awt.Font("Tahoma", 0, 18));
        // "10" is only the initial text. It is overwritten when the fetch succeeds and stays in
        // place if it fails.
        _ipAddress1.setText("10");
        _ipAddress1.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
        _ipAddress1.setMaximumSize(new java.awt.Dimension(50, 40));
        _ipAddress1.setMinimumSize(new java.awt.Dimension(50, 40));
        _ipAddress1.setOpaque(false);
        _ipAddress1.setPreferredSize(new java.awt.Dimension(50, 40));
        // The same handler is attached to all twelve octet fields. It is the only way a field is
        // connected to the keypad.
        _ipAddress1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MercuryDHRNetworkSettingsPage.this.mouseClicked(evt);
            }
        });

        // These fields use default constraints rather than explicit coordinates, unlike the subnet
        // and gateway rows. Their placement depends on the order in which components are added to
        // jPanel2.
        jPanel2.add(_ipAddress1, new java.awt.GridBagConstraints());

        jLabel10.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Each dot label only separates two octet fields and carries no data. Save inserts its own
        // dots when it builds the address strings.
        jLabel10.setText(".");
        jLabel10.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel10.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel10.setPreferredSize(new java.awt.Dimension(15, 40));
        jLabel10.setRequestFocusEnabled(false);
        jPanel2.add(jLabel10, new java.awt.GridBagConstraints());

        _ipAddress2.setFont(new java.awt.Font("Tahoma", 0, 18));
        _ipAddress2.setText("10");
        _ipAddress2.setMaximumSize(new java.awt.Dimension(50, 40));
        _ipAddress2.setMinimumSize(new java.awt.Dimension(50, 40));
        _ipAddress2.setPreferredSize(new java.awt.Dimension(50, 40));
        _ipAddress2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MercuryDHRNetworkSettingsPage.this.mouseClicked(evt);
            }
        });

        jPanel2.add(_ipAddress2, new java.awt.GridBagConstraints());

        jLabel7.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText(".");
        jLabel7.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel7.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel7.setPreferredSize(new java.awt.Dimension(15, 40));
        jPanel2.add(jLabel7, new java.awt.GridBagConstraints());

        _ipAddress3.setFont(new java.awt.Font("Tahoma", 0, 18));
        _ipAddress3.setText("10");
        _ipAddress3.setMaximumSize(new java.awt.Dimension(50, 40));
        _ipAddress3.setMinimumSize(new java.awt.Dimension(50, 40));
        _ipAddress3.setPreferredSize(new java.awt.Dimension(50, 40));
        _ipAddress3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MercuryDHRNetworkSettingsPage.this.mouseClicked(evt);
            }
        });

        jPanel2.add(_ipAddress3, new java.awt.GridBagConstraints());

        jLabel13.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel13.setText(".");
        jLabel13.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel13.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel13.setPreferredSize(new java.awt.Dimension(15, 40));
        jPanel2.add(jLabel13, new java.awt.GridBagConstraints());

        _ipAddress4.setFont(new java.awt.Font("Tahoma", 0, 18));
        _ipAddress4.setText("10");
        _ipAddress4.setMaximumSize(new java.awt.Dimension(50, 40));
        _ipAddress4.setMinimumSize(new java.awt.Dimension(50, 40));
        _ipAddress4.setPreferredSize(new java.awt.Dimension(50, 40));
        _ipAddress4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MercuryDHRNetworkSettingsPage.this.mouseClicked(evt);
            }
        });

        jPanel2.add(_ipAddress4, new java.awt.GridBagConstraints());

        _subnetMask1.setFont(new java.awt.Font("Tahoma", 0, 18));
        _subnetMask1.setText("10");
        _subnetMask1.setMaximumSize(new java.awt.Dimension(50, 40));
        _subnetMask1.setMinimumSize(new java.awt.Dimension(50, 40));
        _subnetMask1.setPreferredSize(new java.awt.Dimension(50, 40));
        _subnetMask1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MercuryDHRNetworkSettingsPage.this.mouseClicked(evt);
            }
        });

        // Explicit cell coordinates place the subnet row at y 1. Its octet fields go in the odd
        // columns 1, 3, 5 and 7, and the dot labels go in the even columns between them.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        jPanel2.add(_subnetMask1, gridBagConstraints);

        jLabel11.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel11.setText(".");
        jLabel11.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel11.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel11.setPreferredSize(new java.awt.Dimension(15, 40));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        jPanel2.add(jLabel11, gridBagConstraints);

        _subnetMask2.setFont(new java.awt.Font("Tahoma", 0, 18));
        _subnetMask2.setText("10");
        _subnetMask2.setMaximumSize(new java.awt.Dimension(50, 40));
        _subnetMask2.setMinimumSize(new java.awt.Dimension(50, 40));
        _subnetMask2.setPreferredSize(new java.awt.Dimension(50, 40));
        _subnetMask2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MercuryDHRNetworkSettingsPage.this.mouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        jPanel2.add(_subnetMask2, gridBagConstraints);

        jLabel8.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel8.setText(".");
        jLabel8.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel8.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel8.setPreferredSize(new java.awt.Dimension(15, 40));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        jPanel2.add(jLabel8, gridBagConstraints);

        _subnetMask3.setFont(new java.awt.Font("Tahoma", 0, 18));
        _subnetMask3.setText("10");
        _subnetMask3.setMaximumSize(new java.awt.Dimension(50, 40));
        _subnetMask3.setMinimumSize(new java.awt.Dimension(50, 40));
        _subnetMask3.setPreferredSize(new java.awt.Dimension(50, 40));
        _subnetMask3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MercuryDHRNetworkSettingsPage.this.mouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        jPanel2.add(_subnetMask3, gridBagConstraints);

        jLabel14.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel14.setText(".");
        jLabel14.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel14.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel14.setPreferredSize(new java.awt.Dimension(15, 40));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        jPanel2.add(jLabel14, gridBagConstraints);

        _subnetMask4.setFont(new java.awt.Font("Tahoma", 0, 18));
        _subnetMask4.setText("10");
        _subnetMask4.setMaximumSize(new java.awt.Dimension(50, 40));
        _subnetMask4.setMinimumSize(new java.awt.Dimension(50, 40));
        _subnetMask4.setPreferredSize(new java.awt.Dimension(50, 40));
        _subnetMask4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MercuryDHRNetworkSettingsPage.this.mouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        jPanel2.add(_subnetMask4, gridBagConstraints);

        _gateway1.setFont(new java.awt.Font("Tahoma", 0, 18));
        _gateway1.setText("10");
        _gateway1.setMaximumSize(new java.awt.Dimension(50, 40));
        _gateway1.setMinimumSize(new java.awt.Dimension(50, 40));
        _gateway1.setPreferredSize(new java.awt.Dimension(50, 40));
        _gateway1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MercuryDHRNetworkSettingsPage.this.mouseClicked(evt);
            }
        });

        // The gateway row uses the same column pattern as the subnet row, at y 2, so the octets
        // line up vertically.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        jPanel2.add(_gateway1, gridBagConstraints);

        jLabel12.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel12.setText(".");
        jLabel12.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel12.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel12.setPreferredSize(new java.awt.Dimension(15, 40));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        jPanel2.add(jLabel12, gridBagConstraints);

        _gateway2.setFont(new java.awt.Font("Tahoma", 0, 18));
        _gateway2.setText("10");
        _gateway2.setMaximumSize(new java.awt.Dimension(50, 40));
        _gateway2.setMinimumSize(new java.awt.Dimension(50, 40));
        _gateway2.setPreferredSize(new java.awt.Dimension(50, 40));
        _gateway2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MercuryDHRNetworkSettingsPage.this.mouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        jPanel2.add(_gateway2, gridBagConstraints);

        jLabel9.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText(".");
        jLabel9.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel9.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel9.setPreferredSize(new java.awt.Dimension(15, 40));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        jPanel2.add(jLabel9, gridBagConstraints);

        _gateway3.setFont(new java.awt.Font("Tahoma", 0, 18));
        _gateway3.setText("10");
        _gateway3.setMaximumSize(new java.awt.Dimension(50, 40));
        _gateway3.setMinimumSize(new java.awt.Dimension(50, 40));
        _gateway3.setPreferredSize(new java.awt.Dimension(50, 40));
        _gateway3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MercuryDHRNetworkSettingsPage.this.mouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        jPanel2.add(_gateway3, gridBagConstraints);

        jLabel15.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel15.setText(".");
        jLabel15.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel15.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel15.setPreferredSize(new java.awt.Dimension(15, 40));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        jPanel2.add(jLabel15, gridBagConstraints);

        _gateway4.setFont(new java.awt.Font("Tahoma", 0, 18));
        _gateway4.setText("10");
        _gateway4.setMaximumSize(new java.awt.Dimension(50, 40));
        _gateway4.setMinimumSize(new java.awt.Dimension(50, 40));
        _gateway4.setPreferredSize(new java.awt.Dimension(50, 40));
        _gateway4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MercuryDHRNetworkSettingsPage.this.mouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        jPanel2.add(_gateway4, gridBagConstraints);

        _macAddressLabel.setFont(new java.awt.Font("Tahoma", 0, 18));
        _macAddressLabel.setText(bundle.getString("MAC Address:"));
        _macAddressLabel.setMaximumSize(new java.awt.Dimension(200, 45));
        _macAddressLabel.setMinimumSize(new java.awt.Dimension(200, 45));
        _macAddressLabel.setPreferredSize(new java.awt.Dimension(200, 45));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(_macAddressLabel, gridBagConstraints);

        _macAddressValue.setFont(new java.awt.Font("Tahoma", 0, 18));
        // "<address>" is shown until a successful fetch replaces it with the real MAC text.
        _macAddressValue.setText("<address>");
        _macAddressValue.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        _macAddressValue.setMaximumSize(null);
        _macAddressValue.setMinimumSize(null);
        _macAddressValue.setName("");
        _macAddressValue.setPreferredSize(new java.awt.Dimension(245, 40));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // Spanning seven columns lets the MAC text take the width of a whole octet row instead of
        // squeezing into column 1.
        gridBagConstraints.gridwidth = 7;
        jPanel2.add(_macAddressValue, gridBagConstraints);

        add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(234, 80, 550, -1));
        // The keypad sits at the left edge, with -1 sizes so it uses its preferred width and
        // height. The radio strip, address grid and save button start at x 234 or further right.
        add(_keypad, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 45, -1, -1));
    }//GEN-END:initComponents

    /**
     * Enables the twelve octet fields only while static is selected, and disables them in DHCP
     * mode. JComponent.setEnabled does not reach a container's children, so each field is set one
     * by one; the jPanel2 call alone would leave them editable.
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
        
        jPanel2.setEnabled(_staticRadio.isSelected());
        // Save is enabled on every call, so any mode change or completed fetch makes it clickable
        // regardless of the mode chosen.
        _saveButton.setEnabled(true);
    }
    
    /**
     * Selecting DHCP locks the octet fields against editing.
     */
    private void _dhcpRadioActionPerformed(ActionEvent evt) {//GEN-FIRST:event__dhcpRadioActionPerformed
        updateAddressFields();
    }//GEN-LAST:event__dhcpRadioActionPerformed

    /**
     * Selecting static unlocks the octet fields for keypad entry.
     */
    private void _staticRadioActionPerformed(ActionEvent evt) {//GEN-FIRST:event__staticRadioActionPerformed
        updateAddressFields();
    }//GEN-LAST:event__staticRadioActionPerformed

    private void _saveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event__saveButtonActionPerformed
    	String ipAddress = String.format("%s.%s.%s.%s", _ipAddress1.getText(), _ipAddress2.getText(), _ipAddress3.getText(), _ipAddress4.getText());
    	String gateway = String.format("%s.%s.%s.%s", _gateway1.getText(), _gateway2.getText(), _gateway3.getText(), _gateway4.getText());
    	String netmask = String.format("%s.%s.%s.%s", _subnetMask1.getText(), _subnetMask2.getText(), _subnetMask3.getText(), _subnetMask4.getText());
    	
    	// Only a static change asks for confirmation, because a successful static save restarts
    	// the instrument. Any answer other than OK leaves the page through back() and sends
    	// nothing.
    	if (_staticRadio.isSelected()) {
	    	MercuryAlert.MercuryAlertAnswer answer = getApp().alert(MercuryAlert.MercuryAlertType.OKCANCEL, MercuryAlert.MercuryAlertProperty.CAUTION, "", "Instrument will restart automatically after network configuration change. Do you want to continue?");
	    	if (answer != MercuryAlert.MercuryAlertAnswer.OK) {
	    		getApp().back();
	    		return;
	    	}
    	}
    	
        Boolean success = false;
        // The arguments go in the order DHCP flag, address, netmask, gateway, which differs from
        // the order the local strings are built above. Keep that order if you change either the
        // call or the locals.
        success = instrument().setNetwork(new IMercuryActionEx<Boolean,String>()
        {
            // The callback first clears the busy message shown below. On success, DHCP mode simply
            // leaves the page, while static mode asks the instrument to restart. On failure, the
            // error text s is shown in an alert and the page stays open.
            public void action(Boolean b, String s) {
            	getApp().showBusyMessage("", false, null);
                if (b) {
                	if (_dhcpRadio.isSelected()) {
                		getApp().back();
                	} else {
                		instrument().cortex().restart();
                	}
                } else {
                	getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Network Error", s);
                }
            }
        }, _dhcpRadio.isSelected(), ipAddress, netmask, gateway);
 
        // The busy text matches the outcome the callback will produce: a reboot notice for static
        // mode, or a plain wait for DHCP mode. The true flag shows it, and the callback's false
        // call removes it.
        String message = "Instrument will reboot.";
        if (_dhcpRadio.isSelected()) {
        	message = "Please wait.";
        }
        getApp().showBusyMessage(message, true, null);
    }//GEN-LAST:event__saveButtonActionPerformed

    /**
     * Lets the keypad edit only while static addressing is selected. A click in DHCP mode does
     * nothing.
     */
    private void mouseClicked(java.awt.event.MouseEvent evt)
    {//GEN-FIRST:event_mouseClicked
        if(_staticRadio.isSelected())
        {
        	// The cast to JTextField holds because this handler is attached only to the twelve
        	// octet fields in initComponents.
        	JTextField component = (JTextField) evt.getComponent();
        	// Selects the field's whole current text before the field is handed to the keypad.
        	component.selectAll();
            // The keypad is given the app and the clicked field. Each click moves keypad input to
            // a different field, so only one field is the keypad's target at a time.
            _keypad.setFields(_app, (JTextComponent)evt.getComponent());
        }
    }//GEN-LAST:event_mouseClicked


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButton _dhcpRadio;
    /**
     * The four gateway fields in left-to-right order. Field 1 receives index 0 of the fetched
     * gateway array, and save joins them in this same order.
     */
    private javax.swing.JTextField _gateway1;
    private javax.swing.JTextField _gateway2;
    private javax.swing.JTextField _gateway3;
    private javax.swing.JTextField _gateway4;
    private javax.swing.JLabel _gatewayLabel;
    /**
     * The four address fields, ordered and indexed like the gateway fields. They are enabled only
     * in static mode.
     */
    private javax.swing.JTextField _ipAddress1;
    private javax.swing.JTextField _ipAddress2;
    private javax.swing.JTextField _ipAddress3;
    private javax.swing.JTextField _ipAddress4;
    private javax.swing.JLabel _ipAddressLabel;
    /**
     * One keypad serves every octet field. mouseClicked sets which field it currently writes to.
     */
    private MercuryNumericKeypadPanelSm _keypad;
    private javax.swing.JLabel _macAddressLabel;
    /**
     * Display-only MAC text. It is written in the fetch callback and never sent back by save.
     */
    private javax.swing.JLabel _macAddressValue;
    /**
     * Enabled by updateAddressFields and made visible by update on any instrument notification.
     * Its listener starts the whole save sequence.
     */
    private javax.swing.JButton _saveButton;
    /**
     * The static choice. Its selection state drives which fields can be edited, whether the keypad
     * responds to clicks, and whether save asks for confirmation.
     */
    private javax.swing.JRadioButton _staticRadio;
    /**
     * The four subnet mask fields, ordered and indexed like the gateway fields. They are sent as
     * the netmask argument of setNetwork.
     */
    private javax.swing.JTextField _subnetMask1;
    private javax.swing.JTextField _subnetMask2;
    private javax.swing.JTextField _subnetMask3;
    private javax.swing.JTextField _subnetMask4;
    private javax.swing.JLabel _subnetMaskLabel;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    /**
     * The strip that holds the two grouped radios.
     */
    private javax.swing.JPanel jPanel1;
    /**
     * The grid panel of captions, octet fields, dot labels and the MAC row. updateAddressFields
     * toggles its enabled flag together with the fields.
     */
    private javax.swing.JPanel jPanel2;
    // End of variables declaration//GEN-END:variables

}
