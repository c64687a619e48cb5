/*
 * Compact row with a labelled number, its unit and an icon Apply button that passes the parsed
 * value to a caller-supplied action. Input comes either from an embedded
 * MercuryNumericKeypadPanelSm or, when none is set, from the app's popup keypad. The embedded
 * keypad is linked to this field when the field is pressed or focused. Set follows the text
 * itself: every caret update reparses the field with Float.parseFloat and enables Set only when
 * the number lies within the inclusive int limits and the panel is not disabled. Calls that touch
 * the keypad check isLinked to see whether it is currently bound to this field.
 */
package FendaDex;

import java.awt.Dimension;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MercurySetValuePanelSm extends javax.swing.JPanel {
    
    IMercuryApp _app;
    IMercuryAction _action;
    private int numericLimitLower = 0;
    private int numericLimitUpper = 300;
    private int numDecimalPlaces = 2;
    private boolean _isDisabled = false;
    private String _unit = "";
    /**
     * When null, pressing or tabbing into the field falls back to _app.showNumericKeypadSm popups.
     */
    private MercuryNumericKeypadPanelSm _keypadPanel = null;
    
    
    /** Creates new form MercurySetValuePanelSm */
    public MercurySetValuePanelSm(String description, Float value, IMercuryApp app, IMercuryAction<Float> action) {
        initComponents();
        setToolTipText(null);
        _app = app;
        _action = action;
        _description.setText(description);
        // Float.toString gives "1.5" for 1.5f, and value must not be null. Set's state is
        // recomputed later by the caret listener, setDisabled, setLimits and the longer setFields.
        _valueEdit.setText(value.toString());
        _isDisabled = false;
    }
    
    /** Creates new form MercurySetValuePanelSm */
    public MercurySetValuePanelSm() {
        initComponents();
        setToolTipText(null);
        
        _description.setText("description");
        // Empty text never passes valueIsValid, so any recomputation leaves Set disabled until a
        // number is entered.
        _valueEdit.setText("");
    }
    
    public void setDisabled(boolean isDisabled) {
        // A repeated call with the same state returns before Set is recomputed.
        if (_isDisabled == isDisabled)
            return;
        _isDisabled = isDisabled;
        // Enable/disable Save btn
        _saveButton.setEnabled(valueIsValid() && !_isDisabled);
        _valueEdit.setEnabled(!_isDisabled);
        // The keypad is switched on or off only while it is linked to this field, so a keypad
        // bound to another field is left alone.
        if (_keypadPanel != null && _keypadPanel.isLinked(_valueEdit)) {
            _keypadPanel.setPanelEnabled(!isDisabled);
        }
    }
    
    public boolean getIsDisabledState() {
        return _isDisabled;
    }
    
    public void setDescriptionSize(Dimension d)
    {
        // Only the preferred size changes. FlowLayout places components at their preferred size,
        // so this is the width that counts.
        _description.setPreferredSize(d);
        this.repaint();
    }
    
    public void setFields(String description, Float value, String unit, IMercuryApp app, IMercuryAction<Float> action) {
        _app = app;
        _action = action;
        _description.setText(description);
        // Two decimals with a dot separator, so 1.5f shows as "1.50". valueIsValid parses this
        // text with Float.parseFloat.
        _valueEdit.setText(String.format(java.util.Locale.ROOT, "%.2f", value));
        _unit = unit;
        unitLB.setText(_unit);
    }
    
    /**
     * The limits are cut to int, so a max of 99.9 becomes 99 and "99.5" then fails valueIsValid.
     * Save is recomputed here, as in setLimits.
     */
    public void setFields(String description, Float value, String unit, IMercuryApp app, IMercuryAction<Float> action, Float minValue, Float maxValue, int numDecimalPlaces) {
        setFields(description, value, unit, app, action);
        numericLimitUpper = maxValue.intValue();
        numericLimitLower = minValue.intValue();
        this.numDecimalPlaces = numDecimalPlaces;
        _unit = unit;
        _saveButton.setEnabled(valueIsValid() && !_isDisabled);
    }
    
    public void setLimits(float minValue,float maxValue)
    {
        // Casts truncate toward zero: setLimits(0.5f, 10.9f) stores 0..10, so "10.5" then fails
        // valueIsValid.
        numericLimitUpper = (int)maxValue;
        numericLimitLower = (int)minValue;
        _saveButton.setEnabled(valueIsValid() && !_isDisabled);

    }
    public void setKeypadPanel(MercuryNumericKeypadPanelSm keypadPanel) {
        // Stores the keypad without linking it. Linking happens on the next press or focus, or
        // through setKeyPad.
        _keypadPanel = keypadPanel;
    }
    public void setAndLinkKeypadPanel(MercuryNumericKeypadPanelSm keypadPanel) {
        _keypadPanel = keypadPanel;
        // Linking needs _app, so call this after a constructor or setFields that supplied one.
        // Otherwise only the reference is stored.
        if (_keypadPanel != null && _app != null && _valueEdit != null) {
            _keypadPanel.setFields(_app, _valueEdit);
        }
    }
    public void setValue(String value) {
        _valueEdit.setText(value);
        // Calls the keypad's setFields again only when the keypad is already linked here. A keypad
        // serving another field is left with it.
        resetKeyPad();
    }
            
    public void resetKeyPad() {
        if (_keypadPanel != null && _keypadPanel.isLinked(_valueEdit)) {
            _keypadPanel.setFields(_app, _valueEdit);
        }
    }
    
    public void setKeyPad(boolean forceReset){
        // Links when the keypad is unlinked or bound elsewhere, or always when forceReset is true.
        // resetKeyPad, by contrast, only repeats an existing link.
        if (_keypadPanel != null && (_keypadPanel.isLinked(_valueEdit) == false || forceReset)) {
            _keypadPanel.setFields(_app, _valueEdit);
        }        
    }
    
    
    public void setUnits(String unitsString) {
        _unit = unitsString;
        unitLB.setText(_unit);
    }
    
    /**
     * Raw text, which may be empty, out of range or not a number.
     */
    public String getValue(){
        return _valueEdit.getText();
    }
    
    private boolean valueIsValid()
    {
        try{
            // Float.parseFloat ignores the locale, so "12.5" parses while "12,5" throws and counts
            // as invalid. "NaN" parses but fails both comparisons. With limits 0..300, "300" and
            // "0.0" pass and "300.01" fails.
            float value = Float.parseFloat(_valueEdit.getText());
            return (value >= numericLimitLower) && (value <= numericLimitUpper);      
        } catch(NumberFormatException e){
            return false;
        }        
    }
    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        _description = new javax.swing.JLabel();
        _valueEdit = new javax.swing.JTextField();
        unitLB = new javax.swing.JLabel();
        _saveButton = new javax.swing.JButton();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(780, 45));
        setMinimumSize(new java.awt.Dimension(300, 45));
        setName(""); // NOI18N
        // Lays the four components out left to right in add order at their preferred sizes,
        // wrapping to a new line if the panel is narrower than their total.
        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        _description.setBackground(new java.awt.Color(255, 102, 153));
        _description.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        _description.setText("jLabel1");
        _description.setMaximumSize(new java.awt.Dimension(250, 35));
        _description.setMinimumSize(new java.awt.Dimension(250, 35));
        _description.setName(""); // NOI18N
        _description.setPreferredSize(new java.awt.Dimension(250, 35));
        add(_description);

        _valueEdit.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _valueEdit.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        _valueEdit.setMaximumSize(new java.awt.Dimension(100, 35));
        _valueEdit.setMinimumSize(new java.awt.Dimension(100, 35));
        _valueEdit.setName(""); // NOI18N
        _valueEdit.setPreferredSize(new java.awt.Dimension(100, 35));
        // Runs on each caret move, so validity is rechecked as the text changes.
        _valueEdit.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                _valueEditCaretUpdate(evt);
            }
        });
        _valueEdit.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _valueEditMousePressed(evt);
            }
        });
        _valueEdit.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                _valueEditFocusGained(evt);
            }
        });
        add(_valueEdit);

        unitLB.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        unitLB.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Placeholder until setFields or setUnits replaces it.
        unitLB.setText("rad/s");
        unitLB.setFocusable(false);
        unitLB.setMaximumSize(new java.awt.Dimension(70, 35));
        unitLB.setMinimumSize(new java.awt.Dimension(70, 35));
        unitLB.setName(""); // NOI18N
        unitLB.setPreferredSize(new java.awt.Dimension(70, 35));
        add(unitLB);

        _saveButton.setBackground(new java.awt.Color(102, 102, 102));
        _saveButton.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _saveButton.setForeground(new java.awt.Color(255, 255, 255));
        // The icons must be on the classpath under /resources. A missing file makes getResource
        // return null and building the ImageIcon fails.
        _saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/Apply_normal.png"))); // NOI18N
        _saveButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/Apply_disabled.png"))); // NOI18N
        _saveButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        _saveButton.setMaximumSize(new java.awt.Dimension(90, 35));
        _saveButton.setMinimumSize(new java.awt.Dimension(90, 35));
        _saveButton.setOpaque(false);
        _saveButton.setPreferredSize(new java.awt.Dimension(90, 35));
        _saveButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/Apply_pressed.png"))); // NOI18N
        _saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _saveButtonActionPerformed(evt);
            }
        });
        add(_saveButton);
    }

    private void _saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            if (_action != null)
            {
                // Parsed the same way as in valueIsValid but without the range check. Set is
                // enabled only for in-range text unless a popup result enabled it.
                Float f = Float.parseFloat(_valueEdit.getText());
                _action.action(f);
            }
        } catch (NumberFormatException e)
        {
            // On bad text the action is skipped and the alert needs a non-null _app.
            _app.alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Number formatting error!", "Please type numbers only!");
        }
        // Runs after both success and failure, calling the keypad's setFields for this field even
        // if it is already linked here.
        setKeyPad(true);   
    }

    private void _valueEditCaretUpdate(javax.swing.event.CaretEvent evt) {
        _saveButton.setEnabled(valueIsValid() && !_isDisabled);
    }

    /**
     * With an embedded keypad, focus and mouse press do the same thing, so either way of entering
     * the field links it. The popup comes up from focus only when focus is reached by traversal: a
     * click opens it from the press, and focus coming back when the popup closes must not reopen it.
     */
    private void _valueEditFocusGained(java.awt.event.FocusEvent evt) {
        if (_isDisabled) {
            // Do nothing
        } else {
            if (_keypadPanel != null) {
                // Highlights the whole current value and forces the selection to show while the
                // keypad is linked.
                _valueEdit.selectAll();
                _valueEdit.getCaret().setSelectionVisible(true);
                _keypadPanel.setFields(_app, _valueEdit);
            } else if (evt.getCause().name().startsWith("TRAVERSAL")) {
                boolean valueChanged = _app.showNumericKeypadSm(numDecimalPlaces, _valueEdit, numericLimitLower, numericLimitUpper);
                // A popup closed without a change disables Set even if the text is valid, until
                // the next caret update recomputes it.
                _saveButton.setEnabled(valueChanged);
            }
        }
    }

    private void _valueEditMousePressed(java.awt.event.MouseEvent evt) {
        if (_isDisabled) {
            // Do nothing
        } else {
            if (_keypadPanel != null) {
                _valueEdit.selectAll();
                _valueEdit.getCaret().setSelectionVisible(true);
                _keypadPanel.setFields(_app, _valueEdit);
            } else { 
                // Same popup path as focus by traversal, with the same effect on Set.
                boolean valueChanged = _app.showNumericKeypadSm(numDecimalPlaces, _valueEdit, numericLimitLower, numericLimitUpper);
                _saveButton.setEnabled(valueChanged);
            }
        }
        // Logged on every press, disabled or not. A record at Level.ALL is published only when the
        // logger's level is ALL.
        Logger.getLogger("DefaultLogger").log(Level.ALL, "mouse pressed in inputbox", "");
    }
    
    
    // Variables declaration
    private javax.swing.JLabel _description;
    private javax.swing.JButton _saveButton;
    private javax.swing.JTextField _valueEdit;
    private javax.swing.JLabel unitLB;
    // End of variables declaration
    
}
