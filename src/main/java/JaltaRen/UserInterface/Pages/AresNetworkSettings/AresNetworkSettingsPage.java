/*
 * A Swing page for viewing and editing a device's IPv4 network settings, with a choice between
 * DHCP and a static address. A static address is entered as a dotted quad in three rows (IP
 * address, subnet mask, gateway), each made of four text fields. On opening, the controller is
 * asked to load the current values, and it pushes them back through setNetworkConfig, setIp,
 * setSubnetMask and setDefaultGateway. The three address setters call setOctets, which splits a
 * dotted string into its four fields and falls back to a default when the given string is not
 * valid. A shared document filter keeps every field an integer from 0 to 255. Save joins the
 * fields into strings, asks for confirmation and waits on the controller's asynchronous update;
 * the static radio button decides which inputs are editable, and close shuts the controller down
 * at most once.
 */
package JaltaRen.UserInterface.Pages.AresNetworkSettings;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAlert;
import FendaDex.MercuryNumericKeypadPanelSm;
import FendaDex.MercuryPageRoleEnum;

import JaltaRen.Services.AresLink.Enums.NetworkConfigurationEnum;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Pages.AresBasePage;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.TextHelper;
import Shared.UiHelper;

import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Works as the view half of a page/controller pair: the inherited controller field receives Save
 * requests and the close call, and it feeds values in through the IAresNetworkSettingsPage
 * setters.
 */
public class AresNetworkSettingsPage
        extends AresBasePage<IAresNetworkSettingsPageController>
        implements IAresNetworkSettingsPage {


    /**
     * Used both as the fallback in setOctets when a received IP string is invalid or all zeros,
     * and as the value loaded when the user switches to static.
     */
    public static final String DEFAULT_IP_ADDRESS = "192.168.1.128";
    public static final String DEFAULT_SUBNET = "255.255.255.0";
    public static final String DEFAULT_GATEWAY = "192.168.1.1";

    /**
     * Assigned after initComponents, so nothing that runs during component construction may log.
     */
    private final ILogger logger;

    /**
     * Builds the Swing components first, then installs one range filter on all twelve octet
     * fields; the filter calls need the fields that initComponents creates.
     */
    public AresNetworkSettingsPage(IMercuryApp app, IAresNetworkSettingsPageController controller, IExceptionManager exceptionManager, ILogger logger) {
        super(app, MercuryPageRoleEnum.NetworkSettingsPage, controller, exceptionManager);

        // Must run before the setDocumentFilter calls below, because the text fields are null
        // until initComponents creates them.
        initComponents();

        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        // One instance serves all twelve fields, which is fine because the filter holds only its
        // fixed min and max and reads the text from whichever document it is filtering.
        NumberOnlyDocumentFilter numberOnlyDocumentFilter = new NumberOnlyDocumentFilter(0,255);

        // From here on every change to these fields, including the setText calls in setOctets,
        // goes through the filter; a value such as 300 is silently refused and the field keeps its
        // old text.
        setDocumentFilter(ipAddress1, numberOnlyDocumentFilter);
        setDocumentFilter(ipAddress2, numberOnlyDocumentFilter);
        setDocumentFilter(ipAddress3, numberOnlyDocumentFilter);
        setDocumentFilter(ipAddress4, numberOnlyDocumentFilter);

        setDocumentFilter(subnetMask1, numberOnlyDocumentFilter);
        setDocumentFilter(subnetMask2, numberOnlyDocumentFilter);
        setDocumentFilter(subnetMask3, numberOnlyDocumentFilter);
        setDocumentFilter(subnetMask4, numberOnlyDocumentFilter);

        setDocumentFilter(gateway1, numberOnlyDocumentFilter);
        setDocumentFilter(gateway2, numberOnlyDocumentFilter);
        setDocumentFilter(gateway3, numberOnlyDocumentFilter);
        setDocumentFilter(gateway4, numberOnlyDocumentFilter);
    }

    /**
     * Assumes the field's document is an AbstractDocument, which is what a plain JTextField uses
     * by default; any other Document type would fail the cast with a ClassCastException.
     */
    public static void setDocumentFilter(JTextField textField, DocumentFilter documentFilter) {
        ((AbstractDocument)textField.getDocument()).setDocumentFilter(documentFilter);
    }

    /**
     * Turns the whole page on or off. The twelve address fields need two conditions, enable and a
     * selected static radio, so disabling the page always disables them. Re-enabling the page in
     * DHCP mode keeps them off.
     */
    @Override
    public void setPageEnabled(final boolean enable)
    {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {

                //IP, gateway and subnet mask text fields should be enabled only if:
                //1. enable==true, and
                //2. static is selected
                boolean enableStaticIPFields = enable && staticRadio.isSelected();
                ipAddress1.setEnabled(enableStaticIPFields);
                ipAddress2.setEnabled(enableStaticIPFields);
                ipAddress3.setEnabled(enableStaticIPFields);
                ipAddress4.setEnabled(enableStaticIPFields);
                gateway1.setEnabled(enableStaticIPFields);
                gateway2.setEnabled(enableStaticIPFields);
                gateway3.setEnabled(enableStaticIPFields);
                gateway4.setEnabled(enableStaticIPFields);
                subnetMask1.setEnabled(enableStaticIPFields);
                subnetMask2.setEnabled(enableStaticIPFields);
                subnetMask3.setEnabled(enableStaticIPFields);
                subnetMask4.setEnabled(enableStaticIPFields);

                // Unlike updateAddressFields, this enables the keypad whenever the page is
                // enabled, whatever the radio state.
                staticRadio.setEnabled(enable);
                dhcpRadio.setEnabled(enable);
                keypad.setEnabled(enable);
            }
        });
    }


    /**
     * Builds the layout with absolute positions inside an 800x336 page; each component's place
     * comes from an AbsoluteConstraints (x, y, width, height), where -1 means the preferred size
     * is used.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        dhcpRadio = new javax.swing.JRadioButton();
        staticRadio = new javax.swing.JRadioButton();
        inputPanel = new javax.swing.JPanel();
        ipAddressLabel = new javax.swing.JLabel();
        subnetMaskLabel = new javax.swing.JLabel();
        gatewayLabel = new javax.swing.JLabel();
        ipAddress1 = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        ipAddress2 = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        ipAddress3 = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        ipAddress4 = new javax.swing.JTextField();
        subnetMask1 = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        subnetMask2 = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        subnetMask3 = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        subnetMask4 = new javax.swing.JTextField();
        gateway1 = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        gateway2 = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        gateway3 = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        gateway4 = new javax.swing.JTextField();
        keypad = new MercuryNumericKeypadPanelSm();
        saveButton = new javax.swing.JButton();

        // Minimum, preferred and maximum are all set to 800x336, so the page does not resize with
        // its container.
        setMaximumSize(new java.awt.Dimension(800, 336));
        setMinimumSize(new java.awt.Dimension(800, 336));
        setPreferredSize(new java.awt.Dimension(800, 336));
        setLayout(new AbsoluteLayout());

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new AbsoluteLayout());

        dhcpRadio.setBackground(new java.awt.Color(255, 255, 255));
        // Putting both radios in one ButtonGroup makes them mutually exclusive, so only one of
        // DHCP or static can be selected at a time.
        buttonGroup1.add(dhcpRadio);
        dhcpRadio.setFont(new java.awt.Font("Tahoma", 0, 18));
        // Every user-visible label text is looked up by key in this bundle; a missing key makes
        // getString throw MissingResourceException while the page is being built.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx"); // NOI18N
        dhcpRadio.setText(bundle.getString("DHCP")); // NOI18N
        dhcpRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dhcpRadioActionPerformed(evt);
            }
        });
        jPanel1.add(dhcpRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 0, -1, 40));

        buttonGroup1.add(staticRadio);
        staticRadio.setFont(new java.awt.Font("Tahoma", 0, 18));
        staticRadio.setText(bundle.getString("Static")); // NOI18N
        staticRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                staticRadioActionPerformed(evt);
            }
        });
        jPanel1.add(staticRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, -10, -1, 60));

        inputPanel.setBackground(new java.awt.Color(255, 255, 255));
        inputPanel.setLayout(new AbsoluteLayout());

        ipAddressLabel.setFont(new java.awt.Font("Tahoma", 0, 18));
        ipAddressLabel.setText(bundle.getString("IP Address:")); // NOI18N
        ipAddressLabel.setMaximumSize(new java.awt.Dimension(300, 45));
        ipAddressLabel.setMinimumSize(new java.awt.Dimension(300, 45));
        ipAddressLabel.setPreferredSize(new java.awt.Dimension(300, 45));
        ipAddressLabel.setRequestFocusEnabled(false);
        // The rows sit at y = 20, 60 and 100 inside inputPanel, one each for IP address, subnet
        // mask and gateway, with their labels at x = 50.
        inputPanel.add(ipAddressLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 20, 120, -1));

        subnetMaskLabel.setFont(new java.awt.Font("Tahoma", 0, 18));
        subnetMaskLabel.setText(bundle.getString("Subnet Mask:")); // NOI18N
        subnetMaskLabel.setMaximumSize(new java.awt.Dimension(200, 45));
        subnetMaskLabel.setMinimumSize(new java.awt.Dimension(200, 45));
        subnetMaskLabel.setPreferredSize(new java.awt.Dimension(200, 45));
        inputPanel.add(subnetMaskLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 60, 120, -1));

        gatewayLabel.setFont(new java.awt.Font("Tahoma", 0, 18));
        gatewayLabel.setText(bundle.getString("Gateway:")); // NOI18N
        gatewayLabel.setMaximumSize(new java.awt.Dimension(200, 45));
        gatewayLabel.setMinimumSize(new java.awt.Dimension(200, 45));
        gatewayLabel.setPreferredSize(new java.awt.Dimension(200, 45));
        inputPanel.add(gatewayLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 100, 120, -1));

        ipAddress1.setFont(new java.awt.Font("Tahoma", 0, 18));
        ipAddress1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ipAddress1.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
        ipAddress1.setMaximumSize(new java.awt.Dimension(50, 40));
        ipAddress1.setMinimumSize(new java.awt.Dimension(50, 40));
        ipAddress1.setPreferredSize(new java.awt.Dimension(50, 40));
        // All twelve octet fields share inputTextFieldMouseClicked, which is how a tapped field
        // gets bound to the on-screen keypad.
        ipAddress1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                inputTextFieldMouseClicked(evt);
            }
        });
        // Each row is four 50-pixel fields at x = 190, 260, 330 and 400, with 20-pixel dot labels
        // at x = 240, 310 and 380 between them. For example, field one spans 190 to 240, its dot
        // 240 to 260, and field two begins at 260.
        inputPanel.add(ipAddress1, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 20, -1, -1));

        jLabel10.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel10.setText("."); // NOI18N
        jLabel10.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel10.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel10.setPreferredSize(new java.awt.Dimension(15, 40));
        jLabel10.setRequestFocusEnabled(false);
        inputPanel.add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 20, 20, -1));

        ipAddress2.setFont(new java.awt.Font("Tahoma", 0, 18));
        ipAddress2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ipAddress2.setMaximumSize(new java.awt.Dimension(50, 40));
        ipAddress2.setMinimumSize(new java.awt.Dimension(50, 40));
        ipAddress2.setPreferredSize(new java.awt.Dimension(50, 40));
        ipAddress2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                inputTextFieldMouseClicked(evt);
            }
        });
        inputPanel.add(ipAddress2, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 20, -1, -1));

        jLabel7.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("."); // NOI18N
        jLabel7.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel7.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel7.setPreferredSize(new java.awt.Dimension(15, 40));
        inputPanel.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 20, 20, -1));

        ipAddress3.setFont(new java.awt.Font("Tahoma", 0, 18));
        ipAddress3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ipAddress3.setMaximumSize(new java.awt.Dimension(50, 40));
        ipAddress3.setMinimumSize(new java.awt.Dimension(50, 40));
        ipAddress3.setPreferredSize(new java.awt.Dimension(50, 40));
        ipAddress3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                inputTextFieldMouseClicked(evt);
            }
        });
        inputPanel.add(ipAddress3, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 20, -1, -1));

        jLabel13.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel13.setText("."); // NOI18N
        jLabel13.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel13.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel13.setPreferredSize(new java.awt.Dimension(15, 40));
        inputPanel.add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 20, 20, -1));

        ipAddress4.setFont(new java.awt.Font("Tahoma", 0, 18));
        ipAddress4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ipAddress4.setMaximumSize(new java.awt.Dimension(50, 40));
        ipAddress4.setMinimumSize(new java.awt.Dimension(50, 40));
        ipAddress4.setPreferredSize(new java.awt.Dimension(50, 40));
        ipAddress4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                inputTextFieldMouseClicked(evt);
            }
        });
        inputPanel.add(ipAddress4, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 20, -1, -1));

        subnetMask1.setFont(new java.awt.Font("Tahoma", 0, 18));
        subnetMask1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        subnetMask1.setMaximumSize(new java.awt.Dimension(50, 40));
        subnetMask1.setMinimumSize(new java.awt.Dimension(50, 40));
        subnetMask1.setPreferredSize(new java.awt.Dimension(50, 40));
        subnetMask1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                inputTextFieldMouseClicked(evt);
            }
        });
        inputPanel.add(subnetMask1, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 60, -1, -1));

        jLabel11.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel11.setText("."); // NOI18N
        jLabel11.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel11.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel11.setPreferredSize(new java.awt.Dimension(15, 40));
        inputPanel.add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 60, 20, -1));

        subnetMask2.setFont(new java.awt.Font("Tahoma", 0, 18));
        subnetMask2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        subnetMask2.setMaximumSize(new java.awt.Dimension(50, 40));
        subnetMask2.setMinimumSize(new java.awt.Dimension(50, 40));
        subnetMask2.setPreferredSize(new java.awt.Dimension(50, 40));
        subnetMask2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                inputTextFieldMouseClicked(evt);
            }
        });
        inputPanel.add(subnetMask2, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 60, -1, -1));

        jLabel8.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel8.setText("."); // NOI18N
        jLabel8.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel8.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel8.setPreferredSize(new java.awt.Dimension(15, 40));
        inputPanel.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 60, 20, -1));

        subnetMask3.setFont(new java.awt.Font("Tahoma", 0, 18));
        subnetMask3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        subnetMask3.setMaximumSize(new java.awt.Dimension(50, 40));
        subnetMask3.setMinimumSize(new java.awt.Dimension(50, 40));
        subnetMask3.setPreferredSize(new java.awt.Dimension(50, 40));
        subnetMask3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                inputTextFieldMouseClicked(evt);
            }
        });
        inputPanel.add(subnetMask3, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 60, -1, -1));

        jLabel14.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel14.setText("."); // NOI18N
        jLabel14.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel14.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel14.setPreferredSize(new java.awt.Dimension(15, 40));
        inputPanel.add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 60, 20, -1));

        subnetMask4.setFont(new java.awt.Font("Tahoma", 0, 18));
        subnetMask4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        subnetMask4.setMaximumSize(new java.awt.Dimension(50, 40));
        subnetMask4.setMinimumSize(new java.awt.Dimension(50, 40));
        subnetMask4.setPreferredSize(new java.awt.Dimension(50, 40));
        subnetMask4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                inputTextFieldMouseClicked(evt);
            }
        });
        inputPanel.add(subnetMask4, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 60, -1, -1));

        gateway1.setFont(new java.awt.Font("Tahoma", 0, 18));
        gateway1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        gateway1.setMaximumSize(new java.awt.Dimension(50, 40));
        gateway1.setMinimumSize(new java.awt.Dimension(50, 40));
        gateway1.setPreferredSize(new java.awt.Dimension(50, 40));
        gateway1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                inputTextFieldMouseClicked(evt);
            }
        });
        inputPanel.add(gateway1, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 100, -1, -1));

        jLabel12.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel12.setText("."); // NOI18N
        jLabel12.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel12.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel12.setPreferredSize(new java.awt.Dimension(15, 40));
        inputPanel.add(jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 100, 20, -1));

        gateway2.setFont(new java.awt.Font("Tahoma", 0, 18));
        gateway2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        gateway2.setMaximumSize(new java.awt.Dimension(50, 40));
        gateway2.setMinimumSize(new java.awt.Dimension(50, 40));
        gateway2.setPreferredSize(new java.awt.Dimension(50, 40));
        gateway2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                inputTextFieldMouseClicked(evt);
            }
        });
        inputPanel.add(gateway2, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 100, -1, -1));

        jLabel9.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText("."); // NOI18N
        jLabel9.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel9.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel9.setPreferredSize(new java.awt.Dimension(15, 40));
        inputPanel.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 100, 20, -1));

        gateway3.setFont(new java.awt.Font("Tahoma", 0, 18));
        gateway3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        gateway3.setMaximumSize(new java.awt.Dimension(50, 40));
        gateway3.setMinimumSize(new java.awt.Dimension(50, 40));
        gateway3.setPreferredSize(new java.awt.Dimension(50, 40));
        gateway3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                inputTextFieldMouseClicked(evt);
            }
        });
        inputPanel.add(gateway3, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 100, -1, -1));

        jLabel15.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel15.setText("."); // NOI18N
        jLabel15.setMaximumSize(new java.awt.Dimension(15, 40));
        jLabel15.setMinimumSize(new java.awt.Dimension(15, 40));
        jLabel15.setPreferredSize(new java.awt.Dimension(15, 40));
        inputPanel.add(jLabel15, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 100, 20, -1));

        gateway4.setFont(new java.awt.Font("Tahoma", 0, 18));
        gateway4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        gateway4.setMaximumSize(new java.awt.Dimension(50, 40));
        gateway4.setMinimumSize(new java.awt.Dimension(50, 40));
        gateway4.setPreferredSize(new java.awt.Dimension(50, 40));
        gateway4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                inputTextFieldMouseClicked(evt);
            }
        });
        inputPanel.add(gateway4, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 100, -1, -1));

        // The input panel is placed to the right of the keypad, which sits at the top-left corner
        // of jPanel1.
        jPanel1.add(inputPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 40, 530, 160));
        jPanel1.add(keypad, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        saveButton.setBackground(new java.awt.Color(102, 102, 102));
        saveButton.setFont(new java.awt.Font("Tahoma", 0, 18));
        saveButton.setForeground(new java.awt.Color(255, 255, 255));
        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/Apply_normal.png"))); // NOI18N
        saveButton.setText(bundle.getString("Save")); // NOI18N
        saveButton.setActionCommand("");
        saveButton.setBorder(null);
        saveButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/Apply_disabled.png"))); // NOI18N
        // Save starts disabled. It is enabled only by a radio action or by clicking a field while
        // static is selected, so just opening the page or having values loaded by the controller
        // does not enable it.
        saveButton.setEnabled(false);
        saveButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        saveButton.setMaximumSize(new java.awt.Dimension(90, 35));
        saveButton.setMinimumSize(new java.awt.Dimension(90, 35));
        saveButton.setOpaque(false);
        saveButton.setPreferredSize(new java.awt.Dimension(90, 35));
        saveButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/Apply_pressed.png"))); // NOI18N
        // The handler runs the confirmation dialog and the blocking controller call; see
        // saveButtonActionPerformed.
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        jPanel1.add(saveButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(590, 220, 110, -1));

        // The outer panel is inset 60 by 33 pixels within the page and is 680x270.
        add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 33, 680, 270));
    }//GEN-END:initComponents


    /**
     * Makes the twelve address fields and the keypad editable only while static is selected,
     * reading the radio state at call time; callers therefore update the radio selection before
     * calling this. The page-level enable flag is not consulted here.
     */
    private void updateAddressFields() {
        ipAddress1.setEnabled(staticRadio.isSelected());
        ipAddress2.setEnabled(staticRadio.isSelected());
        ipAddress3.setEnabled(staticRadio.isSelected());
        ipAddress4.setEnabled(staticRadio.isSelected());
        gateway1.setEnabled(staticRadio.isSelected());
        gateway2.setEnabled(staticRadio.isSelected());
        gateway3.setEnabled(staticRadio.isSelected());
        gateway4.setEnabled(staticRadio.isSelected());
        subnetMask1.setEnabled(staticRadio.isSelected());
        subnetMask2.setEnabled(staticRadio.isSelected());
        subnetMask3.setEnabled(staticRadio.isSelected());
        subnetMask4.setEnabled(staticRadio.isSelected());
        // Here the keypad follows the radio state, so in DHCP mode it is disabled even if the page
        // itself is enabled.
        keypad.setEnabled(staticRadio.isSelected()); //keypad cares about which radio button is selected
    }

    /**
     * Runs when the page is about to be shown: it configures the keypad, asks the controller to
     * load the current settings, and then applies the radio-driven enable state.
     */
    @Override
    public void aboutToOpen() {
        super.aboutToOpen();

        // The keypad setup, the load request and the field update run in this order inside a
        // single Runnable passed to UiHelper.setSafely.
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                //set value properties just once on about to open
                keypad.setValueProperties(1000000f,0f,false,0,false);

                //load current values from the controller
                controller.getReadyForDisplay();
                // Comes after getReadyForDisplay because that call can change the radio selection
                // through setNetworkConfig, and this line reads that selection.
                updateAddressFields(); //updating fields should be last, as it uses the static radio state
            }
        });
    }

    /**
     * Closes the page, which also closes the controller, when the page is being removed; a failure
     * in close is logged rather than passed on, so removal itself goes ahead.
     */
    @Override
    public void aboutToRemove() {
        super.aboutToRemove();
        try
        {
            close();
        }
        catch(Exception ex)
        {
            // Because close marks the page closed in a finally block, a logged failure here still
            // leaves the page closed, and close will not try again.
            logger.error(ex);
        }
    }

    /**
     * Fills the IP row from a dotted string, substituting DEFAULT_IP_ADDRESS when the string is
     * invalid or all zeros; any failure is logged and the fields keep their earlier contents.
     */
    private void settingIP(String ip)
    {
        try
        {
            setOctets(
                    ip, DEFAULT_IP_ADDRESS,
                    ipAddress1, ipAddress2, ipAddress3, ipAddress4
            );
        }
        catch(IllegalArgumentException argEx)
        {
            // setOctets signals the both-invalid case with a plain RuntimeException, not
            // IllegalArgumentException, so that case is logged by the general catch below.
            logger.error("Caught argument exception while splitting IP address ", argEx);
        }
        catch(Exception ex)
        {
            logger.error(ex);
        }
    }

    /**
     * Same pattern as settingIP for the subnet row, with DEFAULT_SUBNET as the fallback.
     */
    private void settingSubnet(String subnetMask)
    {
        try
        {
            setOctets(
                    subnetMask, DEFAULT_SUBNET,
                    subnetMask1, subnetMask2, subnetMask3, subnetMask4
            );
        }
        catch(IllegalArgumentException argEx)
        {
            logger.error("Caught argument exception while splitting subnet address ", argEx);
        }
        catch(Exception ex)
        {
            logger.error(ex);
        }
    }

    /**
     * Same pattern as settingIP for the gateway row, with DEFAULT_GATEWAY as the fallback.
     */
    private void settingGateway(String defaultGateway)
    {
        try
        {
            setOctets(
                    defaultGateway, DEFAULT_GATEWAY,
                    gateway1, gateway2, gateway3, gateway4
            );
        }
        catch(IllegalArgumentException argEx)
        {
            logger.error("Caught argument exception while splitting gateway address ", argEx);
        }
        catch(Exception ex)
        {
            logger.error(ex);
        }
    }

    /**
     * Chooses which dotted string to show and writes its four parts into the four fields in order.
     * The given string wins if it is valid and not 0.0.0.0. Otherwise the default is used if it is
     * valid. If neither is valid, the method throws and the fields are left unchanged.
     */
    public static void setOctets(String ipV4String, String defaultIPv4String,
                                 JTextField octect1TextField, JTextField octect2TextField,
                                 JTextField octect3TextField, JTextField octect4TextField)
    {
        boolean isIpV4StringValid = TextHelper.isValidIPv4(ipV4String);
        boolean isDefaultIPv4StringValid = TextHelper.isValidIPv4(defaultIPv4String);

        // Exits before any field is touched, so a failure never leaves a row half overwritten.
        if (!isIpV4StringValid && !isDefaultIPv4StringValid)
            throw new RuntimeException(String.format("Both ipV4String ('%s') and defaultIPv4String ('%s') are invalid", ipV4String, defaultIPv4String));

        String ipv4 = null;
        if (isIpV4StringValid && isDefaultIPv4StringValid) {
            //both are valid, use second if first is 0.0.0.0
            ipv4 = !"0.0.0.0".equals(ipV4String) ? ipV4String : defaultIPv4String;
        }
        else if (!isIpV4StringValid && isDefaultIPv4StringValid) {
            //first is invalid and second is valid, use second
            ipv4 = defaultIPv4String;
        }
        else {
            //first is valid and second is invalid, use first
            ipv4 = ipV4String;
        }

        // The regex escape is needed because split takes a regular expression, and an unescaped
        // dot would match every character. The four indexes below rely on isValidIPv4 accepting
        // only strings with four dot-separated parts.
        String[] ipVParts = ipv4.split("\\.");

        // Each setText passes through the field's document filter, so on this page a part outside
        // 0 to 255 is refused and that field keeps its previous text while the others still
        // change.
        octect1TextField.setText(ipVParts[0]);
        octect2TextField.setText(ipVParts[1]);
        octect3TextField.setText(ipVParts[2]);
        octect4TextField.setText(ipVParts[3]);
    }

    /**
     * Switching to DHCP disables the address fields and the keypad and enables Save. The last
     * octet values stay in the fields.
     */
    private void dhcpRadioActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dhcpRadioActionPerformed

        evt.getActionCommand();

        // The update goes through UiHelper.setSafely, as all of this page's component changes do.
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                updateAddressFields();
                saveButton.setEnabled(true);
            }
        });
    }//GEN-LAST:event_dhcpRadioActionPerformed

    /**
     * Switching to static replaces whatever the fields held with the three defaults, enables the
     * fields and keypad, and enables Save.
     */
    private void staticRadioActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_staticRadioActionPerformed

        evt.getActionCommand();

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                // setIp and the two setters below each queue their own setSafely call from inside
                // this one. updateAddressFields on the next lines only reads the radio state, so
                // its result does not depend on whether the defaults have been written yet.
                setIp(DEFAULT_IP_ADDRESS);
                setSubnetMask(DEFAULT_SUBNET);
                setDefaultGateway(DEFAULT_GATEWAY);
                // Handling the radio click is what makes the fields editable; selecting the radio
                // in code through setNetworkConfig does not raise this action event.
                updateAddressFields();
                saveButton.setEnabled(true);
            }
        });
    }//GEN-LAST:event_staticRadioActionPerformed

    /**
     * Saves the settings. Save is disabled, the three rows are joined into dotted strings, and the
     * user must confirm with OK. The controller's update is then awaited and a busy message is
     * shown.
     */
    private void saveButtonActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    // Disabled first so a second press cannot start another save while the dialog
                    // or the controller call is pending.
                    saveButton.setEnabled(false);

                    String ipAddress = String.format("%s.%s.%s.%s", ipAddress1.getText(), ipAddress2.getText(), ipAddress3.getText(), ipAddress4.getText());
                    String gateway = String.format("%s.%s.%s.%s", gateway1.getText(), gateway2.getText(), gateway3.getText(), gateway4.getText());
                    String netmask = String.format("%s.%s.%s.%s", subnetMask1.getText(), subnetMask2.getText(), subnetMask3.getText(), subnetMask4.getText());

                    // The controller is not called until the user has answered this OK/Cancel
                    // caution dialog.
                    MercuryAlert.MercuryAlertAnswer answer = getApp().alert(
                            MercuryAlert.MercuryAlertType.OKCANCEL,
                            MercuryAlert.MercuryAlertProperty.CAUTION,
                            "",
                            "Instrument will need to be power cycled after network configuration change. Do you want to continue?");

                    // On any answer other than OK, Save is re-enabled and nothing is sent.
                    if (answer != MercuryAlert.MercuryAlertAnswer.OK) {
                        saveButton.setEnabled(true);
                        return;
                    }

                    // The address strings are sent in DHCP mode too, and get() blocks this
                    // Runnable until the asynchronous update finishes or fails.
                    controller.updateNetworkConfigAsync(
                            staticRadio.isSelected() ? NetworkConfigurationEnum.STATIC : NetworkConfigurationEnum.DHCP,
                            ipAddress, netmask, gateway).get();

                    // Shown only after the update completes without an exception.
                    String message = "Network setting changed. Cycle power on instrument.";
                    getApp().showBusyMessage(message, true, null);
                }
                catch (Exception ex) {
                    // On failure the exception manager is given the error and Save stays disabled,
                    // since only the cancel path re-enables it.
                    exceptionManager.handleException(ex, "Save network settings action failed");
                }

            }
        });
    }//GEN-LAST:event_saveButtonActionPerformed

    /**
     * A click on an octet field, in static mode only, selects its text so the next input replaces
     * it, enables Save, and binds the keypad to that field.
     */
    private void inputTextFieldMouseClicked (java.awt.event.MouseEvent evt) {//GEN-FIRST:event_inputTextFieldMouseClicked
        //fields can only be changed when static is selected
        if (staticRadio.isSelected()) {
            // Every listener registered with this handler is on a JTextField, so the cast holds
            // for each of them.
            JTextField component = ((JTextField) evt.getComponent());
            component.selectAll();
            if (!saveButton.isEnabled())
                saveButton.setEnabled(true);
            // Keypad entries into the field still pass through the field's 0-to-255 document
            // filter.
            keypad.setFields(_app, (javax.swing.text.JTextComponent) evt.getComponent());
        }
    }//GEN-LAST:event_inputTextFieldMouseClicked

    /**
     * Selects the radio for the given mode and applies the matching field enable state. Selecting
     * in code raises no action event, so the fields are not reset to defaults and Save stays as it
     * was.
     */
    @Override
    public void setNetworkConfig(final NetworkConfigurationEnum config) {
        logger.info("Setting network config value: %s", config);

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                // The static radio is set first and the DHCP radio second, and updateAddressFields
                // then reads the final selection.
                staticRadio.setSelected(config == NetworkConfigurationEnum.STATIC);
                dhcpRadio.setSelected(config == NetworkConfigurationEnum.DHCP);
                updateAddressFields();
            }
        });
    }

    /**
     * Called by the controller, and by the static radio handler, to fill the IP row; invalid input
     * falls back to the default as described in setOctets.
     */
    @Override
    public void setIp(final String ip) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                logger.info("Setting ip value : " + ip);
                try
                {
                    // settingIP already catches every Exception, so the catch below only covers
                    // errors that escape it.
                    settingIP(ip);
                }
                catch(Exception ex)
                {
                    logger.error("Exception occured while deserializing IP Adress value :", ex);
                }
            }
        });
    }

    /**
     * Fills the subnet row the same way setIp fills the IP row.
     */
    @Override
    public void setSubnetMask(final String subnetMask) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                logger.info("Setting subnet mask value : " + subnetMask);
                try
                {
                    settingSubnet(subnetMask);
                }
                catch(Exception ex)
                {
                    logger.error("Exception occured while deserializing subnet mask value :", ex);
                }
            }
        });
    }

    /**
     * Fills the gateway row the same way setIp fills the IP row.
     */
    @Override
    public void setDefaultGateway(final String defaultGateway) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                logger.info("Setting default gateway mask value : " + defaultGateway);
                try
                {
                    settingGateway(defaultGateway);
                }
                catch(Exception ex)
                {
                    logger.error("Exception occured while deserializing Default gateway value :", ex);
                }
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton dhcpRadio;
    private javax.swing.JTextField gateway1;
    private javax.swing.JTextField gateway2;
    private javax.swing.JTextField gateway3;
    private javax.swing.JTextField gateway4;
    private javax.swing.JLabel gatewayLabel;
    private javax.swing.JPanel inputPanel;
    private javax.swing.JTextField ipAddress1;
    private javax.swing.JTextField ipAddress2;
    private javax.swing.JTextField ipAddress3;
    private javax.swing.JTextField ipAddress4;
    private javax.swing.JLabel ipAddressLabel;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    /**
     * Shared by all twelve fields; inputTextFieldMouseClicked rebinds it to the most recently
     * clicked field.
     */
    private MercuryNumericKeypadPanelSm keypad;
    /**
     * Its enabled state is the page's record of whether there is something to save: off at start,
     * during a save and after a failed save.
     */
    private javax.swing.JButton saveButton;
    /**
     * Its selection decides whether the address fields and the keypad accept input.
     */
    private javax.swing.JRadioButton staticRadio;
    private javax.swing.JTextField subnetMask1;
    private javax.swing.JTextField subnetMask2;
    private javax.swing.JTextField subnetMask3;
    private javax.swing.JTextField subnetMask4;
    private javax.swing.JLabel subnetMaskLabel;
    // End of variables declaration//GEN-END:variables

    public static void numberOnlyTextField_KeyTyped_Handler(KeyEvent keyEvent) {
        // Consuming a key-typed event stops Swing from inserting that character, so only digits
        // pass; this check alone does not limit the range.
        if (!Character.isDigit(keyEvent.getKeyChar()))
            keyEvent.consume();
    }

    /**
     * Together these make close idempotent: closed stops repeat calls, and isClosing marks a close
     * in progress. Both are read and written inside synchronized (synchronizer).
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * Closes the controller at most once. Repeat or concurrent calls return at once, and the page
     * is marked closed even if controller.close throws, in which case the exception still reaches
     * the caller.
     */
    @Override
    public void close() throws Exception {
        synchronized (synchronizer)
        {
            // Because the lock is held for the whole method, a second caller waits for the first
            // to finish and then returns here with closed already set.
            if (closed || isClosing)
                return;

            isClosing = true;
            try
            {
                controller.close();
            }
            finally
            {
                // Running in finally means a failed controller.close is never retried by later
                // calls.
                closed = true;
                isClosing = false;
            }
        }
    }


    /**
     * A document filter that allows an edit only if the field's whole resulting text parses as an
     * int within min to max. remove is not overridden, so deleting characters is always allowed.
     */
    private class NumberOnlyDocumentFilter
            extends DocumentFilter {

        private int min;
        private int max;

        /**
         * The bounds are swapped if given in reverse order. For example, (255, 0) becomes min 0
         * and max 255.
         */
        public NumberOnlyDocumentFilter(int min, int max) {
            super();

            if (max < min) {
                int temp = max;
                max = min;
                min = temp;
            }

            this.min = min;
            this.max = max;
        }

        /**
         * Tests the text as it would be after the insert rather than just the inserted piece. For
         * example, typing 3 into 25 gives 253, which is allowed, while typing 6 gives 256, which
         * is refused with no error.
         */
        @Override
        public void insertString(FilterBypass bypass, int offset, String text, AttributeSet attributes) throws BadLocationException {
            // Reads the current text through the bypass's document so the check sees exactly what
            // the edit will modify.
            StringBuilder sb = new StringBuilder(bypass.getDocument().getText(0, bypass.getDocument().getLength()));
            sb.insert(offset, text);
            if (test(sb.toString()))
                bypass.insertString(offset, text, attributes);
        }

        /**
         * Covers typing over a selection and setText. Replacing the whole text with the empty
         * string gives an empty candidate, which fails to parse, so setText("") is refused and the
         * old text stays.
         */
        @Override
        public void replace(FilterBypass bypass, int offset, int length, String text, AttributeSet attributes) throws BadLocationException {
            StringBuilder sb = new StringBuilder(bypass.getDocument().getText(0, bypass.getDocument().getLength()));
            // StringBuilder.replace takes start and end indexes, so the end is offset plus length.
            // For example, replacing 2 characters at offset 1 of 192 with 5 gives 15.
            sb.replace(offset, offset + length, text);

            if (test(sb.toString()))
                bypass.replace(offset, length, text, attributes);
        }

        /**
         * Accepts leading zeros, since parseInt("007") is 7. Anything non-numeric or too long for
         * an int counts as out of range.
         */
        private boolean test(String val) {
            try {
                int number = Integer.parseInt(val);
                return number >= min && number <= max;
            }
            catch (NumberFormatException e) {
                // Empty, non-numeric and int-overflowing text all end up here and are rejected.
                return false;
            }
        }
    }
}
