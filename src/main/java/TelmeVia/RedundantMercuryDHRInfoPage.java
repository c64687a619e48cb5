/*
 * Swing page that shows the instrument's name, location, serial number, IP address and network
 * mode, and lets the user edit the name and location through an on-screen keyboard. aboutToOpen
 * fills the fields, attaches edit listeners and registers the page as an observer of the cortex;
 * aboutToRemove unregisters it. postShow requests the network settings and shows a busy message;
 * the callback stores the result in _network and updatePage pushes it to the labels on the event
 * thread. Observer updates show or hide the save and network buttons from the heartbeat's progress
 * mode, and save writes back only the fields that changed before going back.
 */
package TelmeVia;

import FendaDex.IMercuryActionEx;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryEventReturnStringDelegate;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;

import com.tainstruments.mercury.common_messages.NetworkSettingsData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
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
 *
 * This class has been made redundant.
 */
public class RedundantMercuryDHRInfoPage extends MercuryBasePage
{
     /**
      * Set by the getNetwork callback in postShow and read later inside updatePage's runnable; it
      * stays null until that callback arrives.
      */
     NetworkSettingsData _network;

    private JLabel _ipAddress;
    private JTextField _location;
    private JLabel _locationLabel;
    private JTextField _name;
    private JLabel _nameLabel;
    private JButton _networkConfigButton;
    private JLabel _networkConfiguration;
    private JButton _saveButton;
    private JLabel _serialNumber;
    /**
     * jLabel3, jLabel4 and jLabel5 are the fixed captions for IP address, serial number and
     * network configuration.
     */
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    /**
     * Passes the info-page role to the base page, then builds every widget, so the fields exist
     * before aboutToOpen fills them.
     */
    public RedundantMercuryDHRInfoPage(IMercuryApp app)
    {
        super(app, MercuryPageRoleEnum.InfoPage);
        initComponents();
    }

    @Override
    public Boolean hasHelp()
    {
        return true;
    }

    /**
     * Queues all label changes on the Swing event thread, so this can be called from whatever
     * thread runs the network callback. The runnable reads _network when it runs, not when it is
     * queued.
     */
    private void updatePage(boolean success)
    {
        boolean fSuccess = success;
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run()
            {
                if(fSuccess)
                {
                        // On success the IP label and the network button are enabled. The
                        // configuration label is left disabled, as aboutToOpen set it.
                        RedundantMercuryDHRInfoPage.this._ipAddress.setText(_network.ipAddress.toString());

                        if(RedundantMercuryDHRInfoPage.this._network.isDhcp)
                        {
                            RedundantMercuryDHRInfoPage.this._networkConfiguration.setText("DHCP");
                        }
                        else
                        {
                            RedundantMercuryDHRInfoPage.this._networkConfiguration.setText("Static");
                        }
                        RedundantMercuryDHRInfoPage.this._ipAddress.setEnabled(true);
                        RedundantMercuryDHRInfoPage.this._networkConfigButton.setEnabled(true);
                }
                else
                {
                        // On failure only the IP text is cleared; both controls stay disabled.
                        RedundantMercuryDHRInfoPage.this._ipAddress.setText("");
                }
            }
        });
    }

    @Override
    public void aboutToOpen()
    {
        // Save starts disabled. The setText calls below run before the document listeners are
        // attached, so filling the fields does not enable it.
        _saveButton.setEnabled(false);
        _name.setText(instrument().instrumentName());
        _location.setText(instrument().instrumentLocation());
        _serialNumber.setText(instrument().instrumentSerialNumber());

        // These stay disabled until updatePage receives network settings.
        _ipAddress.setEnabled(false);
        _networkConfiguration.setEnabled(false);


        // Any insert, remove or attribute change in the name text turns save on.
        _name.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void insertUpdate(DocumentEvent de)
            {
                _saveButton.setEnabled(true);
            }

            @Override
            public void removeUpdate(DocumentEvent de)
            {
                _saveButton.setEnabled(true);
            }

            @Override
            public void changedUpdate(DocumentEvent de)
            {
                _saveButton.setEnabled(true);
            }
        });
        _location.getDocument().addDocumentListener(new DocumentListener()
        {

            @Override
            public void insertUpdate(DocumentEvent de)
            {
                _saveButton.setEnabled(true);
            }

            @Override
            public void removeUpdate(DocumentEvent de)
            {
                _saveButton.setEnabled(true);
            }

            @Override
            public void changedUpdate(DocumentEvent de)
            {
                _saveButton.setEnabled(true);
            }
        });

        // Registers this page so update() is called on cortex changes; with no cortex, no observer
        // is added and the buttons keep their default visibility.
        if(getApp().instrument().cortex() != null)
        {
            if(getApp().instrument().cortex() instanceof IMercuryCortex)
                instrument().cortex();
            getApp().instrument().cortex().addObserver(this);
        }
    }

    @Override
    public void aboutToRemove()
    {
        // Undoes the observer registration made in aboutToOpen, so a removed page gets no more
        // heartbeat updates.
        super.aboutToRemove();
        if(getApp().instrument().cortex() != null)
            getApp().instrument().cortex().deleteObserver(this);
    }

    @Override
    public void postShow()
    {
        super.postShow();
        // The callback stores the data, queues the label update, then holds its own thread for
        // 2000 ms before calling showBusyMessage with false. The busy message is at least that
        // long on screen after the result arrives.
        instrument().getNetwork(new IMercuryActionEx<Boolean, NetworkSettingsData>()
        {
            @Override
            public void action(Boolean success, NetworkSettingsData data)
            {
                _network = data;
                updatePage(success);
                try
                {
                    Thread.sleep(2000);
                }
                catch(InterruptedException ex)
                {
                    Logger.getLogger(RedundantMercuryDHRInfoPage.class.getName()).log(Level.SEVERE, null, ex);
                }
                getApp().showBusyMessage("", false, null);
            }
        });
        // The busy message is requested only after the network request is issued, and its text
        // comes from the app's localized strings.
        String message = getApp().getLocalizedStringForKey("BusyMessageFetchingNetWorkSettings");
        getApp().showBusyMessage(message, true, null);
    }

    @Override
    public void update(Observable o, Object arg)
    {
        // Notifications from anything other than a cortex are ignored.
        if(!(o instanceof IMercuryCortex))
            return;

        IMercuryCortex cortex = instrument().cortex();

        // Both flags come from the same check: each button is visible only while the heartbeat's
        // progress mode has kHBNormalOperation set. They are computed on the notifying thread and
        // applied on the event thread.
        final boolean saveButtonVisible = cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation);
        final boolean configueButtonVisible = cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation);

        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                RedundantMercuryDHRInfoPage.this._saveButton.setVisible(saveButtonVisible);
                RedundantMercuryDHRInfoPage.this._networkConfigButton.setVisible(configueButtonVisible);
            }
        });
    }

    /**
     * Builds a fixed 800x336 page on a GridBagLayout, with captions in column 0 and values in
     * column 2.
     */
    private void initComponents()
    {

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

        this.setMaximumSize(new Dimension(800, 336));
        this.setMinimumSize(new Dimension(800, 336));
        this.setPreferredSize(new Dimension(800, 336));

        GridBagLayout layout = new GridBagLayout();
        // The 10-pixel columns 1 and 3 and the 2-pixel odd rows are spacers. Content sits in
        // columns 0, 2 and 4 and in rows 0, 2, 4, 6, 8 and 10.
        layout.columnWidths = new int[] {0, 10, 0, 10, 0};
        layout.rowHeights = new int[] {0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0};
        this.setLayout(layout);

        _nameLabel.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        // Each caption is read from this bundle; ResourceBundle.getString throws
        // MissingResourceException if a key is absent.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _nameLabel.setText(bundle.getString("Name"));
        _nameLabel.setMaximumSize(new Dimension(300, 45));
        _nameLabel.setMinimumSize(new Dimension(300, 45));
        _nameLabel.setName(""); // NOI18N
        _nameLabel.setPreferredSize(new Dimension(300, 45));
        // Rows are name 0, location 2, serial number 4, IP address 6 and network configuration 8,
        // with save on row 10.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        this.add(_nameLabel, gridBagConstraints);
        _locationLabel.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        _locationLabel.setText(bundle.getString("Location"));
        _locationLabel.setMaximumSize(new Dimension(300, 45));
        _locationLabel.setMinimumSize(new Dimension(300, 45));
        _locationLabel.setPreferredSize(new Dimension(300, 45));
        _locationLabel.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        this.add(_locationLabel, gridBagConstraints);
        jLabel3.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        jLabel3.setText(bundle.getString("IP Address"));
        jLabel3.setMaximumSize(new Dimension(300, 45));
        jLabel3.setMinimumSize(new Dimension(300, 45));
        jLabel3.setName(""); // NOI18N
        jLabel3.setPreferredSize(new Dimension(300, 45));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        this.add(jLabel3, gridBagConstraints);
        jLabel4.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        jLabel4.setText(bundle.getString("Serial Number"));
        jLabel4.setMaximumSize(new Dimension(300, 45));
        jLabel4.setMinimumSize(new Dimension(300, 45));
        jLabel4.setPreferredSize(new Dimension(300, 45));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        this.add(jLabel4, gridBagConstraints);
        jLabel5.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        jLabel5.setText(bundle.getString("Network Configuration"));
        jLabel5.setMaximumSize(new Dimension(300, 45));
        jLabel5.setMinimumSize(new Dimension(300, 45));
        jLabel5.setName(""); // NOI18N
        jLabel5.setPreferredSize(new Dimension(300, 45));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.add(jLabel5, gridBagConstraints);
        _ipAddress.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        _ipAddress.setBorder(BorderFactory.createTitledBorder(""));
        _ipAddress.setMaximumSize(new Dimension(0, 0));
        _ipAddress.setMinimumSize(new Dimension(0, 0));
        _ipAddress.setOpaque(true);
        _ipAddress.setPreferredSize(new Dimension(250, 45));
        // Clicking the IP value opens the network settings page, just like the network button.
        _ipAddress.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                RedundantMercuryDHRInfoPage.this.mouseClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        this.add(_ipAddress, gridBagConstraints);
        _networkConfiguration.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        _networkConfiguration.setBorder(BorderFactory.createTitledBorder(""));
        _networkConfiguration.setMaximumSize(new Dimension(250, 45));
        _networkConfiguration.setMinimumSize(new Dimension(250, 45));
        _networkConfiguration.setPreferredSize(new Dimension(250, 45));
        _networkConfiguration.setRequestFocusEnabled(false);
        // The configuration value has the same click behaviour as the IP value.
        _networkConfiguration.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                RedundantMercuryDHRInfoPage.this.mouseClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.add(_networkConfiguration, gridBagConstraints);
        _networkConfigButton.setBackground(new Color(102, 102, 102));
        _networkConfigButton.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        _networkConfigButton.setForeground(new Color(255, 255, 255));
        _networkConfigButton.setText(bundle.getString("Network"));
        _networkConfigButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                _networkConfigButtonActionPerformed(evt);
            }
        });
        // gridheight 3 spans rows 6 to 8, including the spacer row, so with vertical fill the
        // button covers both the IP and the configuration rows.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.add(_networkConfigButton, gridBagConstraints);
        _location.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        _location.setBorder(BorderFactory.createTitledBorder(""));
        _location.setMaximumSize(new Dimension(400, 45));
        _location.setMinimumSize(new Dimension(400, 45));
        _location.setPreferredSize(new Dimension(400, 45));
        _location.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                _locationMousePressed(evt);
            }
        });
        // gridwidth 3 lets the location field extend from column 2 through column 4.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.add(_location, gridBagConstraints);
        _saveButton.setBackground(new Color(102, 102, 102));
        _saveButton.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        _saveButton.setForeground(new Color(255, 255, 255));
        _saveButton.setText(bundle.getString("Save"));
        _saveButton.setMaximumSize(new Dimension(100, 50));
        _saveButton.setMinimumSize(new Dimension(100, 50));
        _saveButton.setPreferredSize(new Dimension(100, 50));
        _saveButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                _saveButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.add(_saveButton, gridBagConstraints);
        _name.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        _name.setBorder(BorderFactory.createTitledBorder(""));
        _name.setMaximumSize(new Dimension(400, 45));
        _name.setMinimumSize(new Dimension(400, 45));
        _name.setPreferredSize(new Dimension(400, 45));
        _name.setRequestFocusEnabled(false);
        _name.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                _nameMousePressed(evt);
            }
        });
        // The name field spans columns 2 to 4, like the location field.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.add(_name, gridBagConstraints);
        _serialNumber.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        _serialNumber.setMaximumSize(new Dimension(400, 45));
        _serialNumber.setMinimumSize(new Dimension(400, 45));
        _serialNumber.setPreferredSize(new Dimension(400, 45));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        this.add(_serialNumber, gridBagConstraints);
    }

    /**
     * Each setter is called only if its text differs from the instrument's current value. For
     * example, editing only the location calls setInstrumentLocation alone; either way the page
     * then goes back.
     */
    private void _saveButtonActionPerformed(ActionEvent evt)
    {
        if(!_name.getText().equals(instrument().instrumentName()))
        {
            instrument().setInstrumentName(_name.getText());
        }

        if(!_location.getText().equals(instrument().instrumentLocation()))
        {
            instrument().setInstrumentLocation(_location.getText());
        }

        getApp().back();
    }

    /**
     * Opens the on-screen keyboard titled with the caption and prefilled with the current text.
     * The returned string goes back into the field, and that edit fires the document listener that
     * enables save.
     */
    private void _locationMousePressed(MouseEvent evt)
    {
        getApp().showKeyboard(_locationLabel.getText(), _location.getText(), new IMercuryEventReturnStringDelegate()
        {
            public void setString(String string)
            {
                _location.setText(string);
            }
        });
    }

    /**
     * Pushes a new network settings page on each press; the IP and configuration label clicks do
     * the same.
     */
    private void _networkConfigButtonActionPerformed(ActionEvent evt)
    {
        this.getApp().next(new MercuryDHRNetworkSettingsPage(this.getApp()));
    }

    private void mouseClicked(MouseEvent evt)
    {
        this.getApp().next(new MercuryDHRNetworkSettingsPage(this.getApp()));
    }

    /**
     * Same keyboard flow as the location field, but for the name.
     */
    private void _nameMousePressed(MouseEvent evt)
    {
          getApp().showKeyboard(_nameLabel.getText(), _name.getText(), new IMercuryEventReturnStringDelegate()
          {
              public void setString(String string)
              {
                  _name.setText(string);
              }
          });
    }
}
