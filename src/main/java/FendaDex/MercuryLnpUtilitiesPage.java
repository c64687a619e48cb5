package FendaDex;

import SelleVia.IDSCCortex;
import SelleVia.SelleViaSignalResource;

import java.net.URL;
import java.util.Observable;

import javax.swing.text.JTextComponent;

/**
 * This page shows the LNP pump, manual fill, AutoFill, tank level and flange temperature. It
 * observes the LNP, the instrument and the cortex from aboutToOpen until aboutToRemove.
 */
public class MercuryLnpUtilitiesPage extends MercuryBasePage {

    /**
     * This is taken from the instrument once in the constructor. Registration, removal and every
     * read use this same reference.
     */
    IMercuryLnp _ln2pNode;

    // Signal ordinal for the flange temperature signal in IMercuryInstrument.realTimeSignals()
    int _flangeTemperature_signalOrdinal;

    // URL of image to display in the graphics panel.
    URL _imageURL;

    /**
     * Creates new form MercuryLnpUtilitiesPage
     */
    public MercuryLnpUtilitiesPage(IMercuryApp app) {
        // initComponents runs last because it builds MercuryLnpImagePanel from _imageURL. The URL
        // must already be set before that call.
        super(app, MercuryPageRoleEnum.LnpCalibrationPage);

        // Flange temperature comes from this ordinal in the real-time signals array.
        _flangeTemperature_signalOrdinal = SelleViaSignalResource.SignalId.IdFlangeC.ordinal();

        // Convenience variable pointing to the LNP Node.
        _ln2pNode = app.instrument().lnp();

        // URL of image to display in the graphics panel.
        _imageURL = getClass().getResource("/resources/LNCS_line.jpg");

        // Initialize the GUI components and layout.
        initComponents();
    }

    /**
     * Each observer registered here has a matching deleteObserver in aboutToRemove. Registering
     * one without removing it keeps the page receiving updates after it has left the screen.
     */
    @Override
    public void aboutToOpen() {
        // Add this class as an observer to the IMercuryLnp node to receive
        // asynchronous update events of interest.
        _ln2pNode.addObserver(this);

        // Add this class as an observer to the IMercuryInstrument node to receive
        // asynchronous update events of interest.  In this case, we're really 
        // interested in receiving notice of the MercuryEventType.RealTimeSignals
        // event which is fired each time the real-time signals change.
        _app.instrument().addObserver(this);
    
        // Also add this class as an observer to the cortex node to 
        // know when the cooler type has changed.
        MercuryNode cortex = (MercuryNode) getApp().instrument().cortex();
        // The cortex is registered through a MercuryNode cast. aboutToRemove uses the same cast on
        // the same instrument().cortex() so that the same object is unregistered.
        cortex.addObserver (this);
    }
    
    /**
     * This mirrors aboutToOpen. All three nodes are unregistered through the same references used
     * to register them.
     */
    @Override
    public void aboutToRemove() {
        // It's a good idea to remove the observer when leaving the
        // page.
        _ln2pNode.deleteObserver(this);
        
        // Also, remove this class from being an observer of the IMercuryInstrument node.
        _app.instrument().deleteObserver(this);
    
        // Also remove this class from being an observer of the cortex node.
        MercuryNode cortex = (MercuryNode) getApp().instrument().cortex();
        cortex.deleteObserver(this);
    }

    /**
     * enableControls runs before super.aboutToShow(), so the controls reflect the current online
     * and cooler state when the page is shown.
     */
    @Override
    public void aboutToShow() {
        
        // Get the cortex.
        IDSCCortex cortex = (IDSCCortex) getApp().instrument().cortex();
        
        // Set up the appearance of the page depending on whether LNP is
        // the selected cooler and whether LNP is online.
        enableControls();

        // Also, call super.aboutToShow().
        super.aboutToShow();
    }

    
    /**
     * The online state alone decides whether the controls are enabled. The cooler selection only
     * changes the header text. While online, the controls stay usable even if LNP is not the
     * selected cooler.
     */
    private void enableControls() {
        
        // Get the cortex.
        // The cortex keeps track of the cooler type.
        IDSCCortex cortex = (IDSCCortex) getApp().instrument().cortex();

        // Determine if LNP is the selected cooler type.
        boolean selected = (cortex.coolerType() == MercuryCoolerType.LNPCooler);

        // If not online, disable the controls for the LNP.
        if (_ln2pNode.isOnline()) {
            // Both branches read their header text through getLocalizedStringForKey. This replaces
            // the "LNP" text that initComponents loaded from the resource bundle.
            if (selected) {
                _lnpLabel.setText (getApp().getLocalizedStringForKey("LNP"));
            }
            else {
                _lnpLabel.setText (getApp().getLocalizedStringForKey("LnpNotSelectedCooler"));
            }

            // LNP is online, so get the Pump On state from the LNP node.
            boolean b = _ln2pNode.getPumpOn();
            _lnpPumpCheck.setSelected(b);
            
            // Set the LNP manfill state.
            b = _ln2pNode.getFillOn();
            _manFillCheck.setSelected(b);
            
            // Set the LNP autofill state.
            b = _ln2pNode.getAutoFillMode();
            _autoFillCheck.setSelected(b);
            
            // Display the current values of the tank level, AutoFill level, and flange temperature.
            setTankLevelValue();
            setFlangeTempValue();
            setAutoFillLevelValue();

            // Enable all the components.
            _autoFillLevelTextField.setEnabled(true);
            _lnpPumpCheck.setEnabled(true);
            _manFillCheck.setEnabled(true);
            _autoFillCheck.setEnabled(true);
            _tankLevelTextLabel.setEnabled(true);
            _flangeTempTextLabel.setEnabled(true);
        }
        else {
            // LNP is not in online mode.
            _lnpLabel.setText (getApp().getLocalizedStringForKey("LnpOffline"));
            // The value fields are blanked while offline so that stale readings are not shown
            // beside disabled controls.
            _tankLevelTextLabel.setText("");
            _flangeTempTextLabel.setText("");
            _autoFillLevelTextField.setText("");

            // Disable all the components.
            _autoFillLevelTextField.setEnabled(false);
            _lnpPumpCheck.setEnabled(false);
            _manFillCheck.setEnabled(false);
            _autoFillCheck.setEnabled(false);
            _tankLevelTextLabel.setEnabled(false);
            _flangeTempTextLabel.setEnabled(false);
        }
    }

    /**
     * One decimal is used with a literal percent sign; for example, 87.5 is shown as "87.5 %". The
     * same value goes to the graphics panel, so the text and the image stay in step.
     */
    private void setAutoFillLevelValue () {
        // Read the AutoFill level from the IMercuryLnp node.
        float value = _ln2pNode.getAutoFillLevel();

        // Set the text label.
        _autoFillLevelTextField.setText(String.format("%.1f %%", value));

        // Pass the AutoFill level to the graphics panel.
        ((MercuryLnpImagePanel) _graphicsPanel).setAutoFillLevel (value);
    }
    
    /**
     * Negative readings are clamped to zero before both the label and the graphics panel are
     * updated. For example, -3.2 is shown as "0.0 %". Values above 100 are passed through
     * unchanged.
     */
    private void setTankLevelValue () {
        // Read the tank level from the IMercuryLnp node.
        float value = _ln2pNode.getgetTankLevelPercentFullValue();

        // If the value is negative, set it to zero before displaying
        // and updating the graphics panel.
        if (value < 0.0f)
            value = 0.0f;
        // Set the text label.
        _tankLevelTextLabel.setText(String.format("%.1f %%", value));

        // Pass the tank level to the graphics panel.
        ((MercuryLnpImagePanel) _graphicsPanel).setPercentFull (value);
    }
    
    /**
     * Every early return leaves the label showing its previous text.
     * _flangeTemperature_signalOrdinal indexes realTimeSignals() directly, so that array must be
     * longer than the ordinal, or ArrayIndexOutOfBoundsException is thrown.
     */
    private void setFlangeTempValue () {
        // Two layers of protection against unexpected null pointers.
        if (_app == null) {
            System.out.println("app is null in setFlangeTempValue()");
            return;
        }
        
        if (_app.instrument() == null) {
            System.out.println("_app.instrument() is null in setFlangeTempValue()");
            return;
        }
        
        // An array of the current real-time signals.
        float[] rts = _app.instrument().realTimeSignals();
        
        // One more possible null pointer trap.
        if (rts == null) {
            System.out.println("rts is null in MercuryLnpCalibrationPage.setFlangeTempValue().");
            return;
        }
        
        // Get the flange temperature from the real-time signals array.
        float value = rts[_flangeTemperature_signalOrdinal];

        // Set the flange temperature.
        value = _app.instrument().realTimeSignals()[_flangeTemperature_signalOrdinal];

        // Get the engineering units string.
        String unitsString = _app.unitsForSignalOrdinal(_flangeTemperature_signalOrdinal);
        
        // Formatted signal value.
        String floatString;

        // Test the value against infinity and the single-precision coded values
        // for DNE, INF, MAX, NAN to determine whether it's legitimate.
        // Display two digits after the decimal place.
        if (Float.POSITIVE_INFINITY != value &&
            Float.NEGATIVE_INFINITY != value &&
            MercuryConstants.SM_FLT_DNE != value &&
            MercuryConstants.SM_FLT_INF != value &&
            MercuryConstants.SM_FLT_MAX != value &&
            MercuryConstants.SM_FLT_NAN != value) {
            // Two decimals are used, with the units appended directly and no separator. For
            // example, -150.456 becomes "-150.46" followed by unitsString, so any space must come
            // from the units string.
            floatString = String.format("%.2f", value);
        }
        else {
            // Infinities and the four MercuryConstants codes are shown as "---" instead of a
            // number.
            floatString = "---";
        }
        
        // Display the value followed by its units.
        _flangeTempTextLabel.setText(String.format("%s%s",
                floatString,
                unitsString));
    }

    /**
     * The type of arg depends on the source. It is a MercuryEventType from the instrument and a
     * String from the cortex and the LNP. Any other type throws ClassCastException at the cast. A
     * null String from the cortex or the LNP throws at equals().
     */
    @Override
    public void update(Observable o, Object arg) {
        // If the update is for the instrument and the real-time signals
        // changed, update the flange temperature value.
        if (o instanceof IMercuryInstrument) {
            // The sender itself is checked for null signals, and setFlangeTempValue then reads the
            // same instrument through _app.
            IMercuryInstrument instrument = (IMercuryInstrument) o;
            MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType) arg;

            if (et == MercuryInstrument.MercuryEventType.RealTimeSignals) {
                // Signals that are not yet available are ignored here. setFlangeTempValue checks
                // for null as well.
                if (instrument.realTimeSignals() == null)
                    return;
                
                setFlangeTempValue ();
            }
        }
        
        // If the update is for the cortex and it was indicated that the
        // cooler type was changed, update the controls on this page
        // to show LNP status based on possible changes to cooler type.
        if (o instanceof IMercuryCortex) {
            String notification = (String) arg;
            if (notification.equals("CoolerTypeChanged")) {
                enableControls();
            }
        }
        
        // If the update is for the LNP object, determine if it's heartbeat (still alive)
        // and update the controls accordingly.
        if (o instanceof IMercuryLnp) {
            String notification = (String) arg;
            // Only a heartbeat runs the full enableControls pass, which redoes the online/offline
            // and cooler-type handling. Other LNP notifications only refresh the values below.
            if (notification.equals("HEARTBEAT")) {
                enableControls();
            }
            
            // This runs for every LNP notification, heartbeat or not, after the heartbeat handling
            // above.
            setTankLevelValue();

            // All other updates require a call to the IMercuryLnp node to fetch and display
            // pump, manual fill, AutoFill mode and AutoFill level.
            _lnpPumpCheck.setSelected(_ln2pNode.getPumpOn());
            _manFillCheck.setSelected(_ln2pNode.getFillOn());
            _autoFillCheck.setSelected(_ln2pNode.getAutoFillMode());
            
            // If the AutoFill level text box is in editing mode,
            // don't overwrite. Otherwise, do display the value.
            if (!_autoFillLevelEditInProgress)
                setAutoFillLevelValue();
            
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        _lnpLabel = new javax.swing.JLabel();
        _lnpAutoFillLabel = new javax.swing.JLabel();
        _lnpPumpCheck = new javax.swing.JCheckBox();
        _manFillCheck = new javax.swing.JCheckBox();
        _lnpTankLevelLabel = new javax.swing.JLabel();
        _lnpFlangeTempLabel = new javax.swing.JLabel();
        _lnpManualFillLabel = new javax.swing.JLabel();
        _lnpAutoFillLevelLabel = new javax.swing.JLabel();
        _lnpPumpLabel = new javax.swing.JLabel();
        _autoFillCheck = new javax.swing.JCheckBox();
        _autoFillLevelTextField = new javax.swing.JTextField();
        _tankLevelTextLabel = new javax.swing.JLabel();
        _flangeTempTextLabel = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator4 = new javax.swing.JSeparator();
        // _imageURL is read here, so the constructor must assign it before calling initComponents.
        _graphicsPanel = new MercuryLnpImagePanel(_imageURL);
        jSeparator2 = new javax.swing.JSeparator();

        setMaximumSize(new java.awt.Dimension(1280, 539));
        setMinimumSize(new java.awt.Dimension(1280, 539));
        setName(""); // NOI18N
        setPreferredSize(new java.awt.Dimension(1280, 539));
        setLayout(new java.awt.GridBagLayout());

        _lnpLabel.setFont(new java.awt.Font("Tahoma", 1, 36)); // NOI18N
        // Texts loaded from this bundle are only initial values. enableControls overwrites
        // _lnpLabel through the app's localized strings.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx"); // NOI18N
        _lnpLabel.setText(bundle.getString("LNP")); // NOI18N
        _lnpLabel.setMaximumSize(new java.awt.Dimension(580, 70));
        _lnpLabel.setMinimumSize(new java.awt.Dimension(580, 70));
        _lnpLabel.setPreferredSize(new java.awt.Dimension(580, 70));
        _lnpLabel.setRequestFocusEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        add(_lnpLabel, gridBagConstraints);

        _lnpAutoFillLabel.setFont(new java.awt.Font("Lucida Sans", 0, 36)); // NOI18N
        _lnpAutoFillLabel.setText(bundle.getString("LNP AutoFill")); // NOI18N
        _lnpAutoFillLabel.setMaximumSize(new java.awt.Dimension(350, 70));
        _lnpAutoFillLabel.setMinimumSize(new java.awt.Dimension(350, 70));
        _lnpAutoFillLabel.setPreferredSize(new java.awt.Dimension(350, 70));
        _lnpAutoFillLabel.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        add(_lnpAutoFillLabel, gridBagConstraints);

        _lnpPumpCheck.setContentAreaFilled(false);
        _lnpPumpCheck.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        _lnpPumpCheck.setMaximumSize(new java.awt.Dimension(160, 73));
        _lnpPumpCheck.setMinimumSize(new java.awt.Dimension(160, 73));
        _lnpPumpCheck.setPreferredSize(new java.awt.Dimension(160, 73));
        _lnpPumpCheck.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        _lnpPumpCheck.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _lnpPumpCheckActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        add(_lnpPumpCheck, gridBagConstraints);

        _manFillCheck.setContentAreaFilled(false);
        _manFillCheck.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        _manFillCheck.setMaximumSize(new java.awt.Dimension(160, 73));
        _manFillCheck.setMinimumSize(new java.awt.Dimension(160, 73));
        _manFillCheck.setName(""); // NOI18N
        _manFillCheck.setPreferredSize(new java.awt.Dimension(160, 73));
        _manFillCheck.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        _manFillCheck.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _manFillCheckActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        add(_manFillCheck, gridBagConstraints);

        _lnpTankLevelLabel.setFont(new java.awt.Font("Lucida Sans", 0, 36)); // NOI18N
        _lnpTankLevelLabel.setText(bundle.getString("LNP Tank Level")); // NOI18N
        _lnpTankLevelLabel.setMaximumSize(new java.awt.Dimension(280, 70));
        _lnpTankLevelLabel.setMinimumSize(new java.awt.Dimension(280, 70));
        _lnpTankLevelLabel.setName("");
        _lnpTankLevelLabel.setPreferredSize(new java.awt.Dimension(280, 70));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        add(_lnpTankLevelLabel, gridBagConstraints);
        _lnpTankLevelLabel.getAccessibleContext().setAccessibleDescription("");

        _lnpFlangeTempLabel.setFont(new java.awt.Font("Lucida Sans", 0, 36)); // NOI18N
        _lnpFlangeTempLabel.setText(bundle.getString("LNP Flange Temp")); // NOI18N
        _lnpFlangeTempLabel.setMaximumSize(new java.awt.Dimension(280, 70));
        _lnpFlangeTempLabel.setMinimumSize(new java.awt.Dimension(280, 70));
        _lnpFlangeTempLabel.setName("");
        _lnpFlangeTempLabel.setPreferredSize(new java.awt.Dimension(280, 70));
        _lnpFlangeTempLabel.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        add(_lnpFlangeTempLabel, gridBagConstraints);

        _lnpManualFillLabel.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _lnpManualFillLabel.setText(bundle.getString("LNP ManFill")); // NOI18N
        _lnpManualFillLabel.setMaximumSize(new java.awt.Dimension(350, 70));
        _lnpManualFillLabel.setMinimumSize(new java.awt.Dimension(350, 70));
        _lnpManualFillLabel.setPreferredSize(new java.awt.Dimension(350, 70));
        _lnpManualFillLabel.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        add(_lnpManualFillLabel, gridBagConstraints);

        _lnpAutoFillLevelLabel.setFont(new java.awt.Font("Lucida Sans", 0, 36)); // NOI18N
        _lnpAutoFillLevelLabel.setText(bundle.getString("LNP AutoFill Level")); // NOI18N
        _lnpAutoFillLevelLabel.setMaximumSize(new java.awt.Dimension(280, 70));
        _lnpAutoFillLevelLabel.setMinimumSize(new java.awt.Dimension(280, 70));
        _lnpAutoFillLevelLabel.setName("");
        _lnpAutoFillLevelLabel.setPreferredSize(new java.awt.Dimension(280, 70));
        _lnpAutoFillLevelLabel.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        add(_lnpAutoFillLevelLabel, gridBagConstraints);

        _lnpPumpLabel.setFont(new java.awt.Font("Lucida Sans", 0, 36)); // NOI18N
        _lnpPumpLabel.setText(bundle.getString("LNP Pump")); // NOI18N
        _lnpPumpLabel.setMaximumSize(new java.awt.Dimension(350, 70));
        _lnpPumpLabel.setMinimumSize(new java.awt.Dimension(350, 70));
        _lnpPumpLabel.setPreferredSize(new java.awt.Dimension(350, 70));
        _lnpPumpLabel.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        add(_lnpPumpLabel, gridBagConstraints);

        _autoFillCheck.setContentAreaFilled(false);
        _autoFillCheck.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        _autoFillCheck.setMaximumSize(new java.awt.Dimension(160, 73));
        _autoFillCheck.setMinimumSize(new java.awt.Dimension(160, 73));
        _autoFillCheck.setName(""); // NOI18N
        _autoFillCheck.setPreferredSize(new java.awt.Dimension(160, 73));
        _autoFillCheck.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        _autoFillCheck.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _autoFillCheckActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        add(_autoFillCheck, gridBagConstraints);

        _autoFillLevelTextField.setFont(new java.awt.Font("Lucida Sans", 0, 36)); // NOI18N
        _autoFillLevelTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // The placeholder texts here, on _tankLevelTextLabel and on _flangeTempTextLabel only show
        // the layout. They are replaced by enableControls or cleared when the LNP is offline.
        _autoFillLevelTextField.setText("100.0 0%");
        _autoFillLevelTextField.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        _autoFillLevelTextField.setMaximumSize(new java.awt.Dimension(200, 64));
        _autoFillLevelTextField.setMinimumSize(new java.awt.Dimension(200, 64));
        _autoFillLevelTextField.setName("");
        _autoFillLevelTextField.setOpaque(false);
        _autoFillLevelTextField.setPreferredSize(new java.awt.Dimension(200, 64));
        _autoFillLevelTextField.setRequestFocusEnabled(false);
        _autoFillLevelTextField.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                _autoFillLevelTextFieldMouseReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        add(_autoFillLevelTextField, gridBagConstraints);

        _tankLevelTextLabel.setFont(new java.awt.Font("Lucida Sans", 0, 36)); // NOI18N
        _tankLevelTextLabel.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        _tankLevelTextLabel.setText("100 %"); // NOI18N
        _tankLevelTextLabel.setMaximumSize(new java.awt.Dimension(200, 64));
        _tankLevelTextLabel.setMinimumSize(new java.awt.Dimension(200, 64));
        _tankLevelTextLabel.setName("");
        _tankLevelTextLabel.setPreferredSize(new java.awt.Dimension(200, 64));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        add(_tankLevelTextLabel, gridBagConstraints);

        _flangeTempTextLabel.setFont(new java.awt.Font("Lucida Sans", 0, 36)); // NOI18N
        _flangeTempTextLabel.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        _flangeTempTextLabel.setText("-222.22 °C");
        _flangeTempTextLabel.setToolTipText("");
        _flangeTempTextLabel.setMaximumSize(new java.awt.Dimension(240, 64));
        _flangeTempTextLabel.setMinimumSize(new java.awt.Dimension(240, 64));
        _flangeTempTextLabel.setName("");
        _flangeTempTextLabel.setPreferredSize(new java.awt.Dimension(240, 64));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        add(_flangeTempTextLabel, gridBagConstraints);
        _flangeTempTextLabel.getAccessibleContext().setAccessibleName("");

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 20, 0);
        add(jSeparator1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        add(jSeparator4, gridBagConstraints);

        _graphicsPanel.setBackground(new java.awt.Color(255, 255, 255));
        _graphicsPanel.setMaximumSize(new java.awt.Dimension(520, 540));
        _graphicsPanel.setMinimumSize(new java.awt.Dimension(520, 540));
        _graphicsPanel.setPreferredSize(new java.awt.Dimension(520, 540));
        _graphicsPanel.setRequestFocusEnabled(false);
        _graphicsPanel.setVerifyInputWhenFocusTarget(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 8;
        add(_graphicsPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 14, 0, 14);
        add(jSeparator2, gridBagConstraints);

        getAccessibleContext().setAccessibleName("LNP Calibration Page");
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The pump state is forwarded only when the LNP reports isEnabled(). Otherwise the checkbox
     * keeps its toggled state until the next LNP update sets it back from getPumpOn().
     */
    private void _lnpPumpCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__lnpPumpCheckActionPerformed
        // Set the LNP pump state based on the state of the pump checkbox, if the LNP is enabled.
        if (getApp().instrument().lnp().isEnabled())
            getApp().instrument().lnp().setPumpOn(_lnpPumpCheck.isSelected());
    }//GEN-LAST:event__lnpPumpCheckActionPerformed

    /**
     * Unlike the pump, the manual fill state is sent whether or not the LNP reports isEnabled().
     */
    private void _manFillCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__manFillCheckActionPerformed
        // Set the LNP manual fill state based on the state of the manual fill checkbox.
        getApp().instrument().lnp().setFillOn(_manFillCheck.isSelected());
    }//GEN-LAST:event__manFillCheckActionPerformed

    /**
     * The AutoFill mode is also sent without checking isEnabled().
     */
    private void _autoFillCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__autoFillCheckActionPerformed
        // Set the LNP AutoFill state based on the state of the AutoFill checkbox.
        getApp().instrument().lnp().setAutoFillMode(_autoFillCheck.isSelected());
    }//GEN-LAST:event__autoFillCheckActionPerformed

    /**
     * This is true only while the keypad opened from _autoFillLevelTextFieldMouseReleased is being
     * used.
     */
    boolean _autoFillLevelEditInProgress = false;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox _autoFillCheck;
    private javax.swing.JTextField _autoFillLevelTextField;
    private javax.swing.JLabel _flangeTempTextLabel;
    private javax.swing.JPanel _graphicsPanel;
    private javax.swing.JLabel _lnpAutoFillLabel;
    private javax.swing.JLabel _lnpAutoFillLevelLabel;
    private javax.swing.JLabel _lnpFlangeTempLabel;
    private javax.swing.JLabel _lnpLabel;
    private javax.swing.JLabel _lnpManualFillLabel;
    private javax.swing.JCheckBox _lnpPumpCheck;
    private javax.swing.JLabel _lnpPumpLabel;
    private javax.swing.JLabel _lnpTankLevelLabel;
    private javax.swing.JCheckBox _manFillCheck;
    private javax.swing.JLabel _tankLevelTextLabel;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator4;
    // End of variables declaration//GEN-END:variables

    private void _autoFillLevelTextFieldMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__autoFillLevelTextFieldMouseReleased
        // The field is disabled whenever the LNP is offline, so the keypad only opens while the
        // LNP is online.
        if (_autoFillLevelTextField.isEnabled()) {
            // This flag is raised before the keypad opens, so LNP updates that arrive while the
            // keypad is up leave the field's text alone. update() reads this flag before calling
            // setAutoFillLevelValue.
            _autoFillLevelEditInProgress = true;
            
            // Launch the numeric keypad to handle the entry of AutoFill percentage for the LNP.
            JTextComponent tc = (JTextComponent) evt.getComponent();
            // When this returns true, the new text in tc is parsed and sent to the LNP and to the
            // graphics panel. When it returns false, nothing is sent.
            boolean valueChanged = getApp().showNumericKeypad(1, tc, 0.0, 100.0);
            
            if (valueChanged) {
                // The keypad must leave a bare number in the field. The "87.5 %" form written by
                // setAutoFillLevelValue would make Float.parseFloat throw NumberFormatException,
                // so only text entered through the keypad can reach this line.
                float value = Float.parseFloat(tc.getText());
                getApp().instrument().lnp().setAutoFillLevel(value);
                ((MercuryLnpImagePanel) _graphicsPanel).setAutoFillLevel (value);
            }
            
            // The flag is cleared so that LNP updates refresh the AutoFill level field again.
            _autoFillLevelEditInProgress = false;
        }
    }//GEN-LAST:event__autoFillLevelTextFieldMouseReleased
}
