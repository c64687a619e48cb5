/*
 * Shows an instrument's name, location and serial number, shows its IP address and network
 * configuration, and sends edits to an IAresInformationPageController. The constructor builds
 * every component once, at a large scale, in initComponents. aboutToOpen then clears the panel,
 * re-adds the same components at a smaller scale in setSmLayout and asks the controller to get
 * ready for display. Values arrive through the public setters, which normalise text before writing
 * it into a field or label; taps on the name and location fields open the app's on-screen
 * keyboard, whose result comes back through those same setters. Save pushes the edited texts to
 * the controller and navigates back once that finishes, the Network button and both network value
 * labels open the network settings page, and close shuts the controller down at most once.
 */
package JaltaRen.UserInterface.Pages.AresInformation;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryEventReturnStringDelegate;
import FendaDex.MercuryPageRoleEnum;

import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Pages.AresBasePage;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.TextHelper;
import Shared.UiHelper;

import com.tainstruments.mercury.common_messages.NetworkSettingsData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;

/**
 * The controller, exceptionManager and getApp() used throughout are inherited from AresBasePage,
 * which the constructor fills before any component exists.
 */
public class AresInformationPage extends AresBasePage<IAresInformationPageController> implements IAresInformationPage {

    NetworkSettingsData _network;
    /**
     * Used by the text setters, which log every value they write, and by aboutToRemove to record a
     * failed close; it is final and assigned only in the constructor.
     */
    private final ILogger logger;

    /**
     * Builds and lays out all components before the logger is stored, which works only because
     * nothing reached from initComponents logs; event handlers that do log can only fire after
     * construction returns.
     */
    public AresInformationPage(IMercuryApp app, IAresInformationPageController controller, IExceptionManager exceptionManager,
                               ILogger logger)
    {
        super(app, MercuryPageRoleEnum.InfoPage, controller, exceptionManager);
        // Runs ahead of the logger check, so a missing resource bundle or key fails construction
        // before the logger argument is examined.
        initComponents();
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }

    @Override
    public void aboutToOpen()
    {
        // Base behaviour runs first; the relayout and data request below are handed to
        // UiHelper.setSafely rather than run inline.
        super.aboutToOpen();
        UiHelper.setSafely(new Runnable(){
            public void run() {
                // The small layout must be in place before getReadyForDisplay, so any values the
                // controller pushes through the setters land in components that are already
                // attached to the panel.
                setSmLayout();
                controller.getReadyForDisplay();
            }                  
        });
    }
    
    @Override
    public void aboutToRemove()
    {
        // Base removal runs before the controller is closed, and any exception from close is only
        // logged, so a failing controller cannot stop the page being removed.
        super.aboutToRemove();
        try{
            this.close();
        }
        catch (Exception ex){
            logger.error(ex);
        }
    }
        
    @Override
    public void setPageEnabled(boolean enable)
    {
        // Enables or disables only the five value components and the two buttons; the five caption
        // labels stay enabled, so the captions remain readable while input is blocked.
        UiHelper.setSafely(new Runnable(){
            public void run() { 
                locationValueLB.setEnabled(enable);
                nameValueLB.setEnabled(enable);
                networkConfigValueLB.setEnabled(enable);
                serialNumberValueLB.setEnabled(enable);
                networkConfigButton.setEnabled(enable);
                saveButton.setEnabled(enable);
                ipAddressValueLB.setEnabled(enable);
            }                   
        });
    }
    
    /**
     * Rebuilds the page in place for an 800 by 336 area: removeAll detaches every component, then
     * each of the same instances is re-added with an 18 point font, smaller sizes and tighter grid
     * gaps. Because the instances are reused, their listeners and current text survive the
     * rebuild. Any exception is passed to exceptionManager instead of propagating out of
     * aboutToOpen.
     */
    private void setSmLayout()
    {
        try{
            // Without this, the components added by initComponents would stay attached with their
            // old constraints; calling add again on an attached component would move it, but
            // clearing first leaves no stale entries in the layout.
            removeAll();
            
            setMaximumSize(new Dimension(800, 336));
            setMinimumSize(new Dimension(800, 336));
            setPreferredSize(new Dimension(800, 336));
            
            GridBagLayout layout = new GridBagLayout(); 
            // Content sits in columns 0, 2 and 4, each with a zero minimum width, while columns 1
            // and 3 are fixed 10 pixel gaps between captions, values and the Network button.
            layout.columnWidths = new int[] {0, 10, 0, 10, 0};
            // Content rows are the even indices 0 to 10 (name, location, serial number, IP
            // address, network configuration, Save), and the odd rows are 2 pixel spacers between
            // them.
            layout.rowHeights = new int[] {0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0};
            setLayout(layout);

            _nameLabel.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
            _nameLabel.setMaximumSize(new Dimension(300, 45));
            _nameLabel.setMinimumSize(new Dimension(300, 45));
            // Clears the component name, which is separate from the displayed caption text set in
            // initComponents.
            _nameLabel.setName(""); 
            _nameLabel.setPreferredSize(new Dimension(300, 45));
            GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            add(_nameLabel, gridBagConstraints);  

            _locationLabel.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
            _locationLabel.setMaximumSize(new Dimension(300, 45));
            _locationLabel.setMinimumSize(new Dimension(300, 45));
            _locationLabel.setPreferredSize(new Dimension(300, 45));
            _locationLabel.setRequestFocusEnabled(false);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 2;
            add(_locationLabel, gridBagConstraints);

            jLabel3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
            jLabel3.setMaximumSize(new Dimension(300, 45));
            jLabel3.setMinimumSize(new Dimension(300, 45));
            jLabel3.setName(""); 
            jLabel3.setPreferredSize(new Dimension(300, 45));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 6;
            add(jLabel3, gridBagConstraints);

            jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
            jLabel4.setMaximumSize(new Dimension(300, 45));
            jLabel4.setMinimumSize(new Dimension(300, 45));
            jLabel4.setPreferredSize(new Dimension(300, 45));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 4;
            add(jLabel4, gridBagConstraints);

            jLabel5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
            jLabel5.setMaximumSize(new Dimension(300, 45));
            jLabel5.setMinimumSize(new Dimension(300, 45));
            jLabel5.setName(""); 
            jLabel5.setPreferredSize(new Dimension(300, 45));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 8;
            // The network caption is stretched across the whole width of column 0 here, whereas
            // initComponents lets it span two columns; at this size it is kept to the caption
            // column only.
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            add(jLabel5, gridBagConstraints);

            ipAddressValueLB.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
            ipAddressValueLB.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
            // A zero minimum lets GridBagLayout shrink this label all the way down when the panel
            // is narrower than the preferred 250 pixels, while the other value widgets keep fixed
            // minimums.
            ipAddressValueLB.setMaximumSize(new Dimension(0, 0));
            ipAddressValueLB.setMinimumSize(new Dimension(0, 0));
            ipAddressValueLB.setOpaque(true);
            ipAddressValueLB.setPreferredSize(new Dimension(250, 45));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 6;
            add(ipAddressValueLB, gridBagConstraints);

            networkConfigValueLB.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
            networkConfigValueLB.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
            networkConfigValueLB.setMaximumSize(new Dimension(250, 45));
            networkConfigValueLB.setMinimumSize(new Dimension(250, 45));
            networkConfigValueLB.setPreferredSize(new Dimension(250, 45));
            networkConfigValueLB.setRequestFocusEnabled(false);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 8;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            add(networkConfigValueLB, gridBagConstraints);

            networkConfigButton.setBackground(new Color(102, 102, 102));
            networkConfigButton.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
            networkConfigButton.setForeground(new Color(255, 255, 255));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 4;
            gridBagConstraints.gridy = 6;
            // Spans rows 6 to 8, so with VERTICAL fill the button stretches from the IP address
            // row, across the spacer, to the network configuration row.
            gridBagConstraints.gridheight = 3;
            gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
            add(networkConfigButton, gridBagConstraints);

            locationValueLB.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
            locationValueLB.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
            locationValueLB.setMaximumSize(new Dimension(400, 45));
            locationValueLB.setMinimumSize(new Dimension(400, 45));
            locationValueLB.setPreferredSize(new Dimension(400, 45));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 2;
            // Covers columns 2 to 4, so the 400 pixel location field can extend past the IP column
            // into the Network button column; WEST keeps it left-aligned with the other values.
            gridBagConstraints.gridwidth = 3;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            add(locationValueLB, gridBagConstraints);

            saveButton.setBackground(new Color(102, 102, 102));
            saveButton.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
            saveButton.setForeground(new Color(255, 255, 255));
            saveButton.setMaximumSize(new Dimension(100, 50));
            saveButton.setMinimumSize(new Dimension(100, 50));
            saveButton.setPreferredSize(new Dimension(100, 50));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 10;
            // Same grid cell as in initComponents, but without the internal padding, so the button
            // takes its plain 100 by 50 preferred size.
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
            add(saveButton, gridBagConstraints);

            nameValueLB.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
            nameValueLB.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
            nameValueLB.setMaximumSize(new Dimension(400, 45));
            nameValueLB.setMinimumSize(new Dimension(400, 45));
            nameValueLB.setPreferredSize(new Dimension(400, 45));
            nameValueLB.setRequestFocusEnabled(false); 
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.gridwidth = 3;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            add(nameValueLB, gridBagConstraints);

            serialNumberValueLB.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
            serialNumberValueLB.setMaximumSize(new Dimension(400, 45));
            serialNumberValueLB.setMinimumSize(new Dimension(400, 45));
            serialNumberValueLB.setPreferredSize(new Dimension(400, 45));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 4;
            gridBagConstraints.gridwidth = 3;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            add(serialNumberValueLB, gridBagConstraints);

        }catch (Exception ex){
           // Reports layout failures through the shared exception manager; a failure part-way
           // leaves only the components added before it on the panel.
           exceptionManager.handleException(ex, "Exception while setting small layout");
        }
    }

    //////////////////////////////////
    //             Other            //
    //////////////////////////////////

    private volatile boolean closed = false;
    /**
     * Set only while controller.close is running under the lock. Since Java monitors are
     * reentrant, a call back into close from the same thread during that time sees it and returns
     * at once instead of closing the controller twice.
     */
    private volatile boolean isClosing = false;
    /**
     * Private lock object, so outside code that locks on the page itself cannot interfere with
     * closing.
     */
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            // A second or nested call returns without touching the controller; only the first call
            // gets past this check.
            if (closed || isClosing) {
                return;
            }
            isClosing = true;
            try {
                controller.close();
            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }
    
    private JLabel _locationLabel;
    private JLabel _nameLabel;
    protected javax.swing.JLabel ipAddressValueLB;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    protected javax.swing.JTextField locationValueLB;
    protected javax.swing.JTextField nameValueLB;
    private javax.swing.JButton networkConfigButton;
    protected javax.swing.JLabel networkConfigValueLB;
    private javax.swing.JButton saveButton;
    protected javax.swing.JLabel serialNumberValueLB;
    
    /**
     * Creates every widget, gives the captions their text from the resource bundle, wires the
     * click and action handlers, and places everything on the same 5 by 11 grid that setSmLayout
     * later reuses, but with 36 point fonts, an 800 by 366 size and wider gaps.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        _nameLabel = new JLabel();
        _locationLabel = new JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        ipAddressValueLB = new javax.swing.JLabel();
        networkConfigValueLB = new javax.swing.JLabel();
        networkConfigButton = new javax.swing.JButton();
        locationValueLB = new javax.swing.JTextField();
        saveButton = new javax.swing.JButton();
        nameValueLB = new javax.swing.JTextField();
        serialNumberValueLB = new javax.swing.JLabel();

        setMaximumSize(new java.awt.Dimension(800, 366));
        setMinimumSize(new java.awt.Dimension(800, 366));
        setPreferredSize(new java.awt.Dimension(800, 366));
        java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
        // The column gaps are 40 pixels and the row gaps 15 pixels, against 10 and 2 in the small
        // layout.
        layout.columnWidths = new int[] {0, 40, 0, 40, 0};
        layout.rowHeights = new int[] {0, 15, 0, 15, 0, 15, 0, 15, 0, 15, 0};
        setLayout(layout);

        _nameLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 36));
        // ResourceBundle.getBundle throws MissingResourceException if the bundle cannot be found,
        // and each getString below does the same for a missing key, so either case aborts
        // construction.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _nameLabel.setText(bundle.getString("Name"));
        _nameLabel.setMaximumSize(new java.awt.Dimension(386, 50));
        _nameLabel.setMinimumSize(new java.awt.Dimension(386, 50));
        _nameLabel.setPreferredSize(new java.awt.Dimension(386, 50));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        add(_nameLabel, gridBagConstraints1);

        _locationLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 36));
        _locationLabel.setText(bundle.getString("Location"));
        _locationLabel.setMaximumSize(new java.awt.Dimension(386, 50));
        _locationLabel.setMinimumSize(new java.awt.Dimension(386, 50));
        _locationLabel.setPreferredSize(new java.awt.Dimension(386, 50));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        add(_locationLabel, gridBagConstraints1);
        
        jLabel3.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 36));
        jLabel3.setText(bundle.getString("IP Address"));
        jLabel3.setMaximumSize(new java.awt.Dimension(386, 50));
        jLabel3.setMinimumSize(new java.awt.Dimension(386, 50));
        jLabel3.setPreferredSize(new java.awt.Dimension(386, 50));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        add(jLabel3, gridBagConstraints1);

        jLabel4.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 36));
        jLabel4.setText(bundle.getString("Serial Number"));
        jLabel4.setMaximumSize(new java.awt.Dimension(386, 50));
        jLabel4.setMinimumSize(new java.awt.Dimension(386, 50));
        jLabel4.setPreferredSize(new java.awt.Dimension(386, 50));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        add(jLabel4, gridBagConstraints1);

        jLabel5.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 36));
        jLabel5.setText(bundle.getString("Network Configuration"));
        // Zero minimum and maximum sizes leave only the 386 by 50 preferred size in force;
        // gridwidth 2 below lets the caption spill into the 40 pixel gap column to its right.
        jLabel5.setMaximumSize(new java.awt.Dimension(0, 0));
        jLabel5.setMinimumSize(new java.awt.Dimension(0, 0));
        jLabel5.setPreferredSize(new java.awt.Dimension(386, 50));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(jLabel5, gridBagConstraints1);

        ipAddressValueLB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 36));
        ipAddressValueLB.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        ipAddressValueLB.setMaximumSize(new java.awt.Dimension(0, 0));
        ipAddressValueLB.setMinimumSize(new java.awt.Dimension(0, 0));
        ipAddressValueLB.setPreferredSize(new java.awt.Dimension(300, 60));
        // Clicking the IP address label goes to the same network settings navigation as the
        // Network button.
        ipAddressValueLB.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ipAddressLBMouseClicked(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 6;
        add(ipAddressValueLB, gridBagConstraints1);

        networkConfigValueLB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 36));
        networkConfigValueLB.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        networkConfigValueLB.setMaximumSize(new java.awt.Dimension(250, 49));
        networkConfigValueLB.setMinimumSize(new java.awt.Dimension(250, 49));
        networkConfigValueLB.setPreferredSize(new java.awt.Dimension(250, 60));
        // The network configuration label deliberately reuses the IP label's handler, so clicking
        // either label opens the network settings page.
        networkConfigValueLB.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ipAddressLBMouseClicked(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(networkConfigValueLB, gridBagConstraints1);

        networkConfigButton.setBackground(new java.awt.Color(102, 102, 102));
        networkConfigButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 24));
        networkConfigButton.setForeground(new java.awt.Color(255, 255, 255));
        networkConfigButton.setText(bundle.getString("Network"));
        networkConfigButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                networkConfigButtonActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(networkConfigButton, gridBagConstraints1);

        locationValueLB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 36));
        locationValueLB.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        locationValueLB.setMaximumSize(new java.awt.Dimension(386, 50));
        locationValueLB.setMinimumSize(new java.awt.Dimension(386, 50));
        locationValueLB.setPreferredSize(new java.awt.Dimension(460, 60));
        // The keyboard opens on mouse press rather than a full click, so it appears as soon as the
        // field is touched.
        locationValueLB.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                locationValueLBMousePressed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(locationValueLB, gridBagConstraints1);

        saveButton.setBackground(new java.awt.Color(102, 102, 102));
        saveButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 24));
        saveButton.setForeground(new java.awt.Color(255, 255, 255));
        saveButton.setText(bundle.getString("Save"));
        saveButton.setDisabledIcon(null);
        saveButton.setMaximumSize(new java.awt.Dimension(100, 200));
        saveButton.setMinimumSize(new java.awt.Dimension(100, 200));
        saveButton.setPreferredSize(new java.awt.Dimension(100, 200));
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Internal padding is added to the button's size in the grid cell: with a preferred size
        // of 100 by 200, ipadx 100 and ipady -100 give a 200 by 100 cell request.
        gridBagConstraints1.ipadx = 100;
        gridBagConstraints1.ipady = -100;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(saveButton, gridBagConstraints1);

        nameValueLB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 36));
        nameValueLB.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        nameValueLB.setMaximumSize(new java.awt.Dimension(386, 50));
        nameValueLB.setMinimumSize(new java.awt.Dimension(386, 50));
        nameValueLB.setPreferredSize(new java.awt.Dimension(460, 60));
        // Clicking the name field does not take keyboard focus, so its text is edited only through
        // the on-screen keyboard opened on press.
        nameValueLB.setRequestFocusEnabled(false);
        nameValueLB.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                nameValueLBMousePressed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(nameValueLB, gridBagConstraints1);

        serialNumberValueLB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 36));
        // The minimum and maximum sizes are unused at this width; HORIZONTAL fill across gridwidth
        // 3 stretches the label over columns 2 to 4, and the text arrives through setSerialNumber.
        serialNumberValueLB.setMaximumSize(new java.awt.Dimension(100, 200));
        serialNumberValueLB.setMinimumSize(new java.awt.Dimension(100, 200));
        serialNumberValueLB.setPreferredSize(new java.awt.Dimension(389, 60));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(serialNumberValueLB, gridBagConstraints1);
        
    }//GEN-END:initComponents

    /**
     * Sends the current name, location and serial number texts to the controller, waits for the
     * update to complete, then returns to the previous page.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        UiHelper.setSafely(new Runnable(){
            public void run() {
                try{
                    // get() blocks until the asynchronous update finishes and rethrows its
                    // failure, so navigation happens only after a successful save; the serial
                    // number is read from its label even though the user cannot edit it here.
                    controller.updateInstrumentInfoAsync(nameValueLB.getText(), locationValueLB.getText(), serialNumberValueLB.getText()).get();
                    // Skipped whenever the update or get() throws; the catch below reports the
                    // failure and the page stays open with the user's edits intact.
                    getApp().back();
                }                  
                catch (Exception ex) {
                    exceptionManager.handleException(ex, "Saving information action failed");
                }             
            }
        });
    }//GEN-LAST:event_saveButtonActionPerformed

    /**
     * Opens the on-screen keyboard for the location, titled with the location caption and
     * pre-filled with the current value.
     */
    private void locationValueLBMousePressed(java.awt.event.MouseEvent evt) {
        UiHelper.setSafely(new Runnable(){
            public void run() {
                // The delegate sends the keyboard result through setLocation, so typed text gets
                // the same length check as values pushed by the controller.
                getApp().showKeyboard(_locationLabel.getText(), locationValueLB.getText(), new IMercuryEventReturnStringDelegate(){                      
                    public void setString(String text){
                        setLocation(text);
                    }
                });
            }           
        });
    }
    
    /**
     * Works like the location handler, but for the name, routing the result through
     * setInstrumentName and its maximum-name-length check.
     */
    private void nameValueLBMousePressed(java.awt.event.MouseEvent evt) {
        UiHelper.setSafely(new Runnable(){
            public void run() {
                getApp().showKeyboard(_nameLabel.getText(), nameValueLB.getText(), new IMercuryEventReturnStringDelegate(){                  
                    public void setString(String text){
                        setInstrumentName(text);
                    }
                });
            }           
        });
    }
    
    /**
     * Shared by both the IP address label and the network configuration label; the mouse event
     * itself is not inspected.
     */
    private void ipAddressLBMouseClicked(java.awt.event.MouseEvent evt) {
        UiHelper.setSafely(new Runnable(){
            public void run() {
                // Asks the app's page factory for the page registered under the
                // NetworkSettingsPage role and moves forward to it, leaving this page on the
                // navigation path for back().
                getApp().next(getApp().pageFactory().pageFor(MercuryPageRoleEnum.NetworkSettingsPage));
            }           
        });
    }
    
    /**
     * Performs the same navigation as clicking either network label.
     */
    private void networkConfigButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_networkConfigButtonActionPerformed
        UiHelper.setSafely(new Runnable(){
            public void run() {
                getApp().next(getApp().pageFactory().pageFor(MercuryPageRoleEnum.NetworkSettingsPage));
            }           
        });
    }//GEN-LAST:event_networkConfigButtonActionPerformed

    @Override
    public void setInstrumentName(String name)
    {
        // Checked against the controller's maximum name length before display, so neither the
        // keyboard nor the controller can put unchecked text into the field.
        name = TextHelper.checkText(name, controller.getMaximumNameLength());
        logger.info("Setting instrument name value : " + name);
        // The text is written through UiHelper with the logger passed along, rather than by
        // calling setText directly.
        UiHelper.setTextFieldTextSafely(nameValueLB, name, logger);
    }
    @Override
    public void setLocation(String location)
    {
        // Same pattern as setInstrumentName, but limited by the controller's maximum location
        // length.
        location = TextHelper.checkText(location, controller.getMaximumLocationLength());
        logger.info("Setting location value : " + location);
        UiHelper.setTextFieldTextSafely(locationValueLB, location, logger);
    }
   
    @Override
    public void setSerialNumber(String serialNumber)
    {
        // The serial number goes to a label, not a text field, so the label setter is used here
        // after the length check.
        serialNumber = TextHelper.checkText(serialNumber, controller.getMaximumSerialNumberLength());
        logger.info("Setting serial number value : " + serialNumber);
        UiHelper.setLabelTextSafely(serialNumberValueLB, serialNumber, logger);
    }
   
    @Override
    public void setIp(String ip)
    {
        // Only null-handling and trimming are applied here, with no length limit: null becomes an
        // empty string and "  x  " becomes "x".
        ip = (ip == null) ? "" : ip.trim();
        logger.info("Setting ip value : " + ip);
        UiHelper.setLabelTextSafely(ipAddressValueLB, ip, logger);
    }
   
    @Override
    public void setNetworkConfig(String config)
    {
        // Normalised the same way as setIp, null giving an empty label and surrounding whitespace
        // being removed, before being written to the network configuration label.
        config = (config == null) ? "" : config.trim();
        logger.info("Setting network config value : " + config);
        UiHelper.setLabelTextSafely(networkConfigValueLB, config, logger);
    }
}
