/*
 * Shows an instrument's name, location, serial number and network settings on a Swing page, and
 * lets the user edit the name and location. aboutToOpen fills the fields from the instrument and
 * registers the page as an observer of the cortex. postShow then fetches the network settings
 * asynchronously, and updatePage writes them into the labels on the event thread. update changes
 * whether the Save and Network buttons are shown as the cortex heartbeat changes. The Save button
 * writes back only the values that changed, and the Network button, the IP label and the
 * configuration label all open the network settings page.
 */
package FendaDex;

import com.tainstruments.mercury.common_messages.NetworkSettingsData;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Lifecycle order is constructor, then aboutToOpen, postShow and aboutToRemove. Fields built in
 * initComponents are reused by both layouts.
 */
public class MercuryInfoPage extends MercuryBasePage {

    /**
     * Null until the getNetwork callback in postShow stores the data. updatePage reads it only
     * when that callback reported success.
     */
    NetworkSettingsData _network;
    /**
     * Passed to the on-screen keyboard as the characters it should refuse. The same nine
     * characters appear as a regex character class in _locationMousePressed and _nameMousePressed,
     * so the two must be kept in step.
     */
    private String _invalidChars = "<>" +         //greater than, less than
                ":\"\\/|" +          //colon, double quote, backslash, fwd slash, pipe
                "?*";                //question, asterisk

    /**
     * initComponents must run here, before any lifecycle method runs, because aboutToOpen and the
     * layouts dereference the component fields it creates.
     */
    public MercuryInfoPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.InfoPage);
        initComponents();
    }

    @Override
    public Boolean hasHelp() {
        return true;
    }

    /**
     * Copies the flag into a final local so the anonymous Runnable can capture it. The Runnable is
     * posted with invokeLater so the label updates run on the Swing event dispatch thread,
     * whichever thread delivers the callback.
     */
    private void updatePage(boolean success) {
        final boolean fSuccess = success;
        EventQueue.invokeLater(new Runnable(){
            @Override
            public void run() {
                if (fSuccess) {
                    // Safe to dereference only because postShow assigns _network before calling
                    // updatePage with success set to true.
                    _ipAddress.setText(_network.ipAddress.toString());
                    // The DHCP flag picks the label text: true shows "DHCP" and false shows
                    // "Static".
                    if(_network.isDhcp) {
                        _networkConfiguration.setText("DHCP");
                    }
                    else {
                        _networkConfiguration.setText("Static");
                    }
                    // Re-enables the IP label and the Network button, which aboutToOpen disabled.
                    // _networkConfiguration keeps the disabled state aboutToOpen gave it.
                    _ipAddress.setEnabled(true);
                    _networkConfigButton.setEnabled(true);
                }
                else {
                    // On failure only the IP text is cleared. The configuration label and the
                    // button keep whatever state aboutToOpen left.
                    _ipAddress.setText("");
                }
            }
        });
    }


    @Override
    public void aboutToOpen() {
        // Save starts disabled and is enabled only by the document listeners below once the user
        // edits name or location.
        _saveButton.setEnabled(false);
        _name.setText(instrument().instrumentName());
        _location.setText(instrument().instrumentLocation());
        _serialNumber.setText(instrument().instrumentSerialNumber());
        // The network fields stay disabled until postShow's fetch succeeds and updatePage enables
        // them.
        _ipAddress.setEnabled(false);
        _networkConfiguration.setEnabled(false);
        // The fields are filled just above, before this call adds its listeners, so that fill is
        // not reported to them. Any later insert, removal or attribute change enables Save.
        _name.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                _saveButton.setEnabled(true);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                _saveButton.setEnabled(true);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                _saveButton.setEnabled(true);
            }
        });
        _location.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                _saveButton.setEnabled(true);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                _saveButton.setEnabled(true);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                _saveButton.setEnabled(true);
            }
        });

        // Visibility is only set here when the cortex is an IMercuryCortex, because
        // getSetVisibility reads its heartbeat. A null cortex fails this test and is not
        // registered as observed below.
        if (getApp().instrument().cortex() instanceof IMercuryCortex) {
            // Both buttons follow the same normal-operation test, so editing controls appear and
            // disappear together.
            _saveButton.setVisible(getSetVisibility());
            _networkConfigButton.setVisible(getSetVisibility());

        }

        // Registers this page so the cortex's notifications reach update. aboutToRemove deletes
        // the same registration with the same null check.
        if (getApp().instrument().cortex() != null)
            getApp().instrument().cortex().addObserver(this);
    }

    @Override
    public void aboutToRemove() {
        // The base class runs its teardown before this page stops observing the cortex.
        super.aboutToRemove();
        if (getApp().instrument().cortex() != null)
            getApp().instrument().cortex().deleteObserver(this);
    }

    /**
     * Starts the network-settings request, then shows a localized busy message. The callback
     * stores the data, queues the label update, waits two seconds and hides the message by passing
     * an empty string and false.
     */
    @Override public void postShow() {
        super.postShow();
        instrument().getNetwork(new IMercuryActionEx<Boolean, NetworkSettingsData>() {
            @Override public void action(Boolean success, NetworkSettingsData data) {
                // Assigned before updatePage so that the Runnable it posts reads the data from
                // this response.
                _network = data;
                updatePage(success);
                // keep the busy message up briefly before dismissing it
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(MercuryInfoPage.class.getName()).log(Level.SEVERE, null, ex);
                }
                getApp().showBusyMessage("", false, null);
            }
        });
        // Looks up the busy text by key through the app, so the wording comes from the app's
        // localized strings.
        String message = getApp().getLocalizedStringForKey("BusyMessageFetchingNetWorkSettings");
        getApp().showBusyMessage(message, true, null);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications from any observable that is not an IMercuryCortex are ignored. For a
        // cortex, each notification recomputes the visibility of both buttons from the current
        // heartbeat.
        if (!(o instanceof  IMercuryCortex)) return;
        _saveButton.setVisible(getSetVisibility());
        _networkConfigButton.setVisible(getSetVisibility());

    }

    /**
     * Rebuilds the same components in an 800x336 grid with 18-point fonts and narrower gaps.
     * removeAll comes first so no component is added twice. Texts, listeners and the label strings
     * set in initComponents carry over, so this must run after initComponents.
     */
    protected void setSmLayout() {
        removeAll();
        setMaximumSize(new Dimension(800, 336));
        setMinimumSize(new Dimension(800, 336));
        setPreferredSize(new Dimension(800, 336));
        GridBagLayout layout = new GridBagLayout();
        // Even columns hold components, and columns 1 and 3 are 10-pixel spacers. The labels sit
        // in column 0, the values in column 2 and the Network button in column 4.
        layout.columnWidths = new int[] {0, 10, 0, 10, 0};
        // Even rows hold content and odd rows are 2-pixel spacers: name at row 0, location 2,
        // serial 4, IP 6, network configuration 8 and Save 10.
        layout.rowHeights = new int[] {0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0};
        setLayout(layout);

        // Font style 0 is plain. Every text in this layout uses size 18, half the 36 used by
        // initComponents.
        _nameLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _nameLabel.setMaximumSize(new java.awt.Dimension(300, 45));
        _nameLabel.setMinimumSize(new java.awt.Dimension(300, 45));
        _nameLabel.setName("");
        _nameLabel.setPreferredSize(new java.awt.Dimension(300, 45));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(_nameLabel, gridBagConstraints);

        _locationLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _locationLabel.setMaximumSize(new java.awt.Dimension(300, 45));
        _locationLabel.setMinimumSize(new java.awt.Dimension(300, 45));
        _locationLabel.setPreferredSize(new java.awt.Dimension(300, 45));
        _locationLabel.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        add(_locationLabel, gridBagConstraints);

        jLabel3.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabel3.setMaximumSize(new java.awt.Dimension(300, 45));
        jLabel3.setMinimumSize(new java.awt.Dimension(300, 45));
        jLabel3.setName("");
        jLabel3.setPreferredSize(new java.awt.Dimension(300, 45));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        add(jLabel3, gridBagConstraints);

        jLabel4.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabel4.setMaximumSize(new java.awt.Dimension(300, 45));
        jLabel4.setMinimumSize(new java.awt.Dimension(300, 45));
        jLabel4.setPreferredSize(new java.awt.Dimension(300, 45));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        add(jLabel4, gridBagConstraints);

        jLabel5.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabel5.setMaximumSize(new java.awt.Dimension(300, 45));
        jLabel5.setMinimumSize(new java.awt.Dimension(300, 45));
        jLabel5.setName("");
        jLabel5.setPreferredSize(new java.awt.Dimension(300, 45));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(jLabel5, gridBagConstraints);

        _ipAddress.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _ipAddress.setBorder(BorderFactory.createTitledBorder(""));
        // The maximum and minimum sizes are 0x0 while the preferred size is 250x45. If the panel
        // cannot give preferred sizes, GridBagLayout falls back to minimum sizes and this label
        // can collapse to nothing.
        _ipAddress.setMaximumSize(new java.awt.Dimension(0, 0));
        _ipAddress.setMinimumSize(new java.awt.Dimension(0, 0));
        _ipAddress.setOpaque(true);
        _ipAddress.setPreferredSize(new java.awt.Dimension(250, 45));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        add(_ipAddress, gridBagConstraints);

        _networkConfiguration.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _networkConfiguration.setBorder(BorderFactory.createTitledBorder(""));
        _networkConfiguration.setMaximumSize(new java.awt.Dimension(250, 45));
        _networkConfiguration.setMinimumSize(new java.awt.Dimension(250, 45));
        _networkConfiguration.setPreferredSize(new java.awt.Dimension(250, 45));
        _networkConfiguration.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(_networkConfiguration, gridBagConstraints);

        _networkConfigButton.setBackground(new java.awt.Color(102, 102, 102));
        _networkConfigButton.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _networkConfigButton.setForeground(new java.awt.Color(255, 255, 255));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 6;
        // gridheight 3 spans rows 6 to 8, covering the IP row, its spacer and the configuration
        // row. Vertical fill stretches the button to that full height.
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(_networkConfigButton, gridBagConstraints);

        _location.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _location.setBorder(BorderFactory.createTitledBorder(""));
        _location.setMaximumSize(new java.awt.Dimension(400, 45));
        _location.setMinimumSize(new java.awt.Dimension(400, 45));
        _location.setPreferredSize(new java.awt.Dimension(400, 45));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        // gridwidth 3 spans columns 2 to 4, so the location field can extend under the Network
        // button's column. The west anchor keeps it aligned with the other values.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(_location, gridBagConstraints);

        _saveButton.setBackground(new java.awt.Color(102, 102, 102));
        _saveButton.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _saveButton.setForeground(new java.awt.Color(255, 255, 255));
        _saveButton.setMaximumSize(new java.awt.Dimension(100, 50));
        _saveButton.setMinimumSize(new java.awt.Dimension(100, 50));
        _saveButton.setPreferredSize(new java.awt.Dimension(100, 50));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(_saveButton, gridBagConstraints);

        _name.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _name.setBorder(BorderFactory.createTitledBorder(""));
        _name.setMaximumSize(new java.awt.Dimension(400, 45));
        _name.setMinimumSize(new java.awt.Dimension(400, 45));
        _name.setPreferredSize(new java.awt.Dimension(400, 45));
        _name.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(_name, gridBagConstraints);

        _serialNumber.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _serialNumber.setMaximumSize(new java.awt.Dimension(400, 45));
        _serialNumber.setMinimumSize(new java.awt.Dimension(400, 45));
        _serialNumber.setPreferredSize(new java.awt.Dimension(400, 45));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(_serialNumber, gridBagConstraints);
    }


    // editing controls are only shown while the instrument is in normal operation
    protected boolean getSetVisibility() {
        IMercuryCortex cortex = instrument().cortex();

        return cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation);
    }

    /**
     * Creates every component and lays it out at full size, 1280x539 with 36-point labels. It also
     * loads the visible texts from the MercuryStringResourceEx bundle and attaches the mouse and
     * action listeners. setSmLayout reuses all of this without redoing it.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        
        _nameLabel = new JLabel();
        _locationLabel = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        _ipAddress = new JLabel();
        _networkConfiguration = new JLabel();
        _networkConfigButton = new JButton();
        _location = new JTextField();
        _saveButton = new JButton();
        _name = new JTextField();
        _serialNumber = new JLabel();

        setMaximumSize(new Dimension(1280, 539));
        setMinimumSize(new Dimension(1280, 539));
        setPreferredSize(new Dimension(1280, 539));
        GridBagLayout layout = new GridBagLayout();
        // The layout has the same alternating content and spacer scheme as setSmLayout, but the
        // spacer columns are 40 pixels wide and the spacer rows 15 pixels high.
        layout.columnWidths = new int[] {0, 40, 0, 40, 0};
        layout.rowHeights = new int[] {0, 15, 0, 15, 0, 15, 0, 15, 0, 15, 0};
        setLayout(layout);
     
        _nameLabel.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        // ResourceBundle.getBundle throws MissingResourceException if the bundle is absent, as
        // does getString for a missing key. Keys such as "IP Address" contain spaces and must
        // match the bundle exactly.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _nameLabel.setText(bundle.getString("Name"));
        _nameLabel.setMaximumSize(new java.awt.Dimension(386, 50));
        _nameLabel.setMinimumSize(new java.awt.Dimension(386, 50));
        _nameLabel.setPreferredSize(new java.awt.Dimension(386, 50));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(_nameLabel, gridBagConstraints);

        _locationLabel.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
       _locationLabel.setText(bundle.getString("Location"));
        _locationLabel.setMaximumSize(new java.awt.Dimension(386, 50));
        _locationLabel.setMinimumSize(new java.awt.Dimension(386, 50));
        _locationLabel.setPreferredSize(new java.awt.Dimension(386, 50));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        add(_locationLabel, gridBagConstraints);

        jLabel3.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        jLabel3.setText(bundle.getString("IP Address"));
        jLabel3.setMaximumSize(new java.awt.Dimension(386, 50));
        jLabel3.setMinimumSize(new java.awt.Dimension(386, 50));
        jLabel3.setPreferredSize(new java.awt.Dimension(386, 50));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        add(jLabel3, gridBagConstraints);

        jLabel4.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
       jLabel4.setText(bundle.getString("Serial Number"));
        jLabel4.setMaximumSize(new java.awt.Dimension(386, 50));
        jLabel4.setMinimumSize(new java.awt.Dimension(386, 50));
        jLabel4.setPreferredSize(new java.awt.Dimension(386, 50));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        add(jLabel4, gridBagConstraints);

        jLabel5.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        jLabel5.setText(bundle.getString("Network Configuration"));
        // gridwidth 2 lets this label spread into the first spacer column with horizontal fill.
        // The 0x0 minimum lets it shrink when space runs short.
        jLabel5.setMaximumSize(new java.awt.Dimension(0, 0));
        jLabel5.setMinimumSize(new java.awt.Dimension(0, 0));
        jLabel5.setPreferredSize(new java.awt.Dimension(386, 50));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(jLabel5, gridBagConstraints);

        _ipAddress.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _ipAddress.setBorder(BorderFactory.createTitledBorder(""));
        _ipAddress.setMaximumSize(new java.awt.Dimension(0, 0));
        _ipAddress.setMinimumSize(new java.awt.Dimension(0, 0));
        _ipAddress.setPreferredSize(new java.awt.Dimension(300, 60));
        // Clicking the IP label opens the network settings page, the same as the Network button.
        _ipAddress.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MercuryInfoPage.this.mouseClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        add(_ipAddress, gridBagConstraints);

        _networkConfiguration.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _networkConfiguration.setBorder(BorderFactory.createTitledBorder(""));
        _networkConfiguration.setMaximumSize(new java.awt.Dimension(250, 49));
        _networkConfiguration.setMinimumSize(new java.awt.Dimension(250, 49));
        _networkConfiguration.setPreferredSize(new java.awt.Dimension(250, 60));
        // The configuration label is wired to the same navigation as the IP label and the button.
        _networkConfiguration.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MercuryInfoPage.this.mouseClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(_networkConfiguration, gridBagConstraints);

        _networkConfigButton.setBackground(new java.awt.Color(102, 102, 102));
        _networkConfigButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _networkConfigButton.setForeground(new java.awt.Color(255, 255, 255));
        _networkConfigButton.setText(bundle.getString("Network"));
        // Routes button presses to the handler that opens the network settings page.
        _networkConfigButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _networkConfigButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(_networkConfigButton, gridBagConstraints);

        _location.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _location.setBorder(BorderFactory.createTitledBorder(""));
        _location.setMaximumSize(new java.awt.Dimension(386, 50));
        _location.setMinimumSize(new java.awt.Dimension(386, 50));
        _location.setPreferredSize(new java.awt.Dimension(460, 60));
        // Pressing in the field opens the app's on-screen keyboard instead of relying on direct
        // typing.
        _location.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _locationMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(_location, gridBagConstraints);

        _saveButton.setBackground(new java.awt.Color(102, 102, 102));
        _saveButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _saveButton.setForeground(new java.awt.Color(255, 255, 255));
        _saveButton.setText(bundle.getString("Save"));
        _saveButton.setMaximumSize(new java.awt.Dimension(100, 200));
        _saveButton.setMinimumSize(new java.awt.Dimension(100, 200));
        _saveButton.setPreferredSize(new java.awt.Dimension(100, 200));
        _saveButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _saveButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // GridBagLayout sizes the button from its minimum plus the internal padding. The height
        // becomes 200 - 100 = 100 pixels and the width 100 + 100 = 200 pixels.
        gridBagConstraints.ipadx = 100;
        gridBagConstraints.ipady = -100;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(_saveButton, gridBagConstraints);

        _name.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _name.setBorder(BorderFactory.createTitledBorder(""));
        _name.setMaximumSize(new java.awt.Dimension(386, 50));
        _name.setMinimumSize(new java.awt.Dimension(386, 50));
        _name.setPreferredSize(new java.awt.Dimension(460, 60));
        // With focus requests off, clicks do not move the keyboard focus into the name field. The
        // mousePressed listener below opens the on-screen keyboard instead.
        _name.setRequestFocusEnabled(false);
        _name.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _nameMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(_name, gridBagConstraints);

        // Serial number is shown read-only as a label. aboutToOpen sets it from the instrument and
        // nothing on this page writes it back.
        _serialNumber.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _serialNumber.setMaximumSize(new java.awt.Dimension(100, 200));
        _serialNumber.setMinimumSize(new java.awt.Dimension(100, 200));
        _serialNumber.setPreferredSize(new java.awt.Dimension(389, 60));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(_serialNumber, gridBagConstraints);
    }//GEN-END:initComponents

    /**
     * Each setter is called only when the field differs from the instrument's current value, so an
     * unchanged field sends nothing. An emptied field differs and is sent. The page then goes back
     * in either case.
     */
    private void _saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__saveButtonActionPerformed
        if(!_name.getText().equals(instrument().instrumentName()))
            instrument().setInstrumentName(_name.getText());
        if(!_location.getText().equals(instrument().instrumentLocation()))
            instrument().setInstrumentLocation(_location.getText());
        // Navigation happens right after the setter calls, without waiting for any result from
        // them.
        this.getApp().back();
    }//GEN-LAST:event__saveButtonActionPerformed

    /**
     * Opens the keyboard titled with the label's text and seeded with the current text after
     * removing the refused characters. For example, "Lab/2" is seeded as "Lab2". The delegate
     * writes the result back into the field, which fires the document listener and enables Save.
     */
    private void _locationMousePressed(MouseEvent evt) {//GEN-FIRST:event__locationMousePressed
        // In the Java literal "\\\\" becomes the regex escape for one backslash, so the class
        // matches the same nine characters as _invalidChars.
        getApp().showKeyboard(_locationLabel.getText(),
                _location.getText().replaceAll("[<>:\"\\\\/|?*]", ""),
                new IMercuryEventReturnStringDelegate() {
                    @Override
                    public void setString(String text) {
                        _location.setText(text);
                    }
                },
                _invalidChars);
    }//GEN-LAST:event__locationMousePressed

    /**
     * Works like _locationMousePressed for the name field, using the name label as the keyboard
     * title and writing the result into _name.
     */
    private void _nameMousePressed(MouseEvent evt) {//GEN-FIRST:event__namePressed
        getApp().showKeyboard(_nameLabel.getText(),
                _name.getText().replaceAll("[<>:\"\\\\/|?*]", ""),
                new IMercuryEventReturnStringDelegate() {
                    @Override
                    public void setString(String text) {
                        _name.setText(text);
                    }
                },
                _invalidChars);
        
    }//GEN-LAST:event__namePressed

    /**
     * Asks the page factory for the network settings page and builds a new
     * MercuryNetworkSettingsPage when the factory returns null. The page is then pushed with next,
     * so back returns here.
     */
    private void mouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mouseClicked
        IMercuryPage nextPage = getApp().pageFactory().pageFor(MercuryPageRoleEnum.NetworkSettingsPage);
        if (nextPage == null) {
            nextPage = new MercuryNetworkSettingsPage(getApp());
        }
        getApp().next(nextPage);
    }//GEN-LAST:event_mouseClicked

    /**
     * Uses the same lookup, fallback and navigation as the label click handler above.
     */
    private void _networkConfigButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__networkConfigButtonActionPerformed
        IMercuryPage nextPage = getApp().pageFactory().pageFor(MercuryPageRoleEnum.NetworkSettingsPage);
        if (nextPage == null) {
            nextPage = new MercuryNetworkSettingsPage(getApp());
        }
        getApp().next(nextPage);
    }//GEN-LAST:event__networkConfigButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    protected JLabel _ipAddress;
    /**
     * Name and location are the two editable fields. _saveButtonActionPerformed compares their
     * text with the instrument's values.
     */
    protected JTextField _location;
    private JLabel _locationLabel;
    protected JTextField _name;
    private JLabel _nameLabel;
    private JButton _networkConfigButton;
    protected JLabel _networkConfiguration;
    private JButton _saveButton;
    /**
     * Filled only by aboutToOpen from the instrument's serial number.
     */
    protected JLabel _serialNumber;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    // End of variables declaration//GEN-END:variables
}
