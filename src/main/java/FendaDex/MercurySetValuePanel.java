/*
 * Shows one labelled number with a unit and a Set button, and passes the edited value to a
 * caller-supplied action when Set is pressed. The value is entered through the app's numeric
 * keypad, which opens when the field is clicked and is bounded by the int limits and decimal
 * places stored by setFields. The full constructor starts with Set disabled. Each keypad result
 * then enables or disables Set, and a completed action disables it again. With the no-argument
 * constructor, _app and _action stay null until setFields supplies them, so the field must not be
 * clicked before then.
 */
package FendaDex;

public class MercurySetValuePanel extends javax.swing.JPanel {
    
    IMercuryApp _app;
    IMercuryAction _action;
    /**
     * Keypad bounds passed to showNumericKeypad. setFields fills them by truncating the float
     * limits, so 12.7 becomes 12.
     */
    private int numericLimitLower = 0;
    private int numericLimitUpper = 300;
    /**
     * Used only by the keypad. The text written by setFields always has two decimals, whatever
     * this holds.
     */
    private int numDecimalPlaces = 2;
    /**
     * While true, clicks on the field open no keypad. setDisabled compares against it to skip
     * repeated calls.
     */
    private boolean _isDisabled = false;
    private String _unit = "";
    
    
    /** Creates new form MercurySetValuePanel */
    public MercurySetValuePanel(String description, Float value, IMercuryApp app, IMercuryAction<Float> action) {
        initComponents();
        setToolTipText(null);
        _app = app;
        _action = action;
        _description.setText(description);
        // Float.toString gives "1.5" for 1.5f, unlike the two-decimal text from setFields. value
        // must not be null.
        _valueEdit.setText(value.toString());

        // Replaces the plain Tahoma 36 font set in initComponents with bold (style 1) Lucida Sans
        // 34.
        _description.setFont(new java.awt.Font("Lucida Sans", 1, 34)); // NOI18N
        
        // Disable the Save btn
        _saveButton.setEnabled(false);
        _isDisabled = false;
    }
    
    /** Creates new form MercurySetValuePanel */
    public MercurySetValuePanel() {
        initComponents();
        setToolTipText(null);
        
        _description.setText("description");
        _valueEdit.setText("value");

        _description.setFont(new java.awt.Font("Lucida Sans", 1, 34)); // NOI18N
    }
    
    public void setDisabled(boolean isDisabled) {
        // Returns when the state is unchanged, so setDisabled(false) on a fresh panel leaves Set
        // disabled. A true-to-false change turns Set on whether or not the value was edited.
        if (_isDisabled == isDisabled)
            return;
        _isDisabled = isDisabled;
        // Enable/disable Save btn
        _saveButton.setEnabled(!_isDisabled);
        _valueEdit.setEnabled(!_isDisabled);
    }
    
    public boolean getIsDisabledState() {
        return _isDisabled;
    }
    
    /**
     * Rebinds app and action and refreshes the text and unit. Set's enabled state and the limits
     * are left as they were.
     */
    public void setFields(String description, Float value, String unit, IMercuryApp app, IMercuryAction<Float> action) {
        _app = app;
        _action = action;
        _description.setText(description);
        // Uses the default locale, so 1.5f may read "1.50" or "1,50". Save converts the text back
        // through _app.localizedStringToFloat rather than Float.parseFloat.
        _valueEdit.setText(String.format("%.2f", value));
        _unit = unit;
        unitLB.setText(_unit);

        _description.setFont(new java.awt.Font("Lucida Sans", 1, 34)); // NOI18N
    }
    
    /**
     * intValue truncates toward zero, so a min of -0.5 becomes 0 and a max of 99.9 becomes 99.
     */
    public void setFields(String description, Float value, Float minValue, Float maxValue, int numDecimalPlaces, IMercuryApp app, String unit, IMercuryAction<Float> action) {
        setFields(description, value, unit, app, action);
        numericLimitUpper = maxValue.intValue();
        numericLimitLower = minValue.intValue();
        this.numDecimalPlaces = numDecimalPlaces;
        _unit = unit;
    }

    public void setUnits(String unitsString) {
        _unit = unitsString;
        unitLB.setText(_unit);
    }
    
    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        _description = new javax.swing.JLabel();
        _saveButton = new javax.swing.JButton();
        _valueEdit = new javax.swing.JTextField();
        unitLB = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        // Equal min, max and preferred sizes fix the row at 1060x70 in any parent layout that
        // honours them.
        setMaximumSize(new java.awt.Dimension(1060, 70));
        setMinimumSize(new java.awt.Dimension(1060, 70));
        setName(""); // NOI18N
        setPreferredSize(new java.awt.Dimension(1060, 70));

        _description.setBackground(new java.awt.Color(255, 102, 153));
        _description.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _description.setText("jLabel1");

        _saveButton.setBackground(new java.awt.Color(102, 102, 102));
        _saveButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _saveButton.setForeground(new java.awt.Color(255, 255, 255));
        // The caption is looked up under key "Set" in resources/MercuryStringResourceEx. getString
        // throws MissingResourceException if the key is absent.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx"); // NOI18N
        _saveButton.setText(bundle.getString("Set")); // NOI18N
        _saveButton.setMaximumSize(new java.awt.Dimension(200, 100));
        _saveButton.setMinimumSize(new java.awt.Dimension(200, 100));
        _saveButton.setPreferredSize(new java.awt.Dimension(200, 100));
        _saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _saveButtonActionPerformed(evt);
            }
        });

        _valueEdit.setFont(new java.awt.Font("Tahoma", 0, 30)); // NOI18N
        _valueEdit.setMaximumSize(new java.awt.Dimension(200, 100));
        _valueEdit.setMinimumSize(new java.awt.Dimension(200, 100));
        _valueEdit.setName(""); // NOI18N
        _valueEdit.setPreferredSize(new java.awt.Dimension(200, 100));
        // The keypad opens only from a completed click on the field. Typing directly into the
        // field never enables Set.
        _valueEdit.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _valueEditMouseClicked(evt);
            }
        });

        unitLB.setFont(new java.awt.Font("Tahoma", 0, 26)); // NOI18N
        unitLB.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(_description, javax.swing.GroupLayout.PREFERRED_SIZE, 527, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(_valueEdit, javax.swing.GroupLayout.PREFERRED_SIZE, 124, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(unitLB, javax.swing.GroupLayout.PREFERRED_SIZE, 91, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(_saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(136, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(_description, javax.swing.GroupLayout.DEFAULT_SIZE, 51, Short.MAX_VALUE)
                        .addComponent(_valueEdit, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(unitLB, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(_saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );
    }

    private void _saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // With no action bound, pressing Set does nothing and Set stays enabled.
            if (_action != null)
            {
                // A NumberFormatException here shows the error alert, skips the action and leaves
                // Set enabled so the user can press it again.
                Float f = _app.localizedStringToFloat(_valueEdit.getText());
                _action.action(f);
                // Reached only after the action returns, so if the action throws, Set stays
                // enabled.
                _saveButton.setEnabled(false);
            }
        } catch (NumberFormatException e)
            {
                _app.alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Number formatting error!", "Please type numbers only!");
            }        
    }

    private void _valueEditMouseClicked(java.awt.event.MouseEvent evt) {
        if (_isDisabled) {
            // Do nothing
        } else {
            // The keypad edits the field in place within the limits. Its result alone decides Set,
            // so closing it without a change disables Set even when an earlier edit is still
            // unsaved.
            boolean valueChanged = _app.showNumericKeypad(numDecimalPlaces, (javax.swing.text.JTextComponent)evt.getComponent(), numericLimitLower, numericLimitUpper);
            _saveButton.setEnabled(valueChanged);
        }
    }
    
    
    // Variables declaration
    private javax.swing.JLabel _description;
    private javax.swing.JButton _saveButton;
    private javax.swing.JTextField _valueEdit;
    private javax.swing.JLabel unitLB;
    // End of variables declaration
    
}
