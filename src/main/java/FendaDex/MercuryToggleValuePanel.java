/*
 * Shows one settings row: a text label beside a checkbox drawn with off and on images.
 * setParameters fills in the label, the starting state and a callback. When the user clicks the
 * checkbox and it toggles, the action listener passes the new state to that callback. getOnOff and
 * setOnOff read and set the checkbox directly, with no separate copy of the state, so the checkbox
 * is the only place the value lives.
 */
package FendaDex;

import java.awt.Font;

public class MercuryToggleValuePanel extends javax.swing.JPanel 
{
    /**
     * Stays null until setParameters runs. It is declared without a type argument, while
     * setParameters accepts only an IMercuryAction<Boolean>.
     */
    IMercuryAction _action;

    public MercuryToggleValuePanel()
    {
        initComponents();
        // This must come after initComponents, which sets a Tahoma font on the label. It replaces
        // that with Lucida Sans bold at size 34.
        _description.setFont(new Font("Lucida Sans", 1, 34));
    }
    
    public void setParameters(String description, Boolean initialState, IMercuryAction<Boolean> action)
    {
        _description.setText(description);
        // initialState is unboxed by setSelected, so a null value throws NullPointerException.
        // Setting the state in code fires no action event, so the callback is not called for the
        // initial value.
        _check.setSelected(initialState);
        _action = action;
    }
    
    public boolean getOnOff()
    {
        return _check.isSelected();
    }
    
    public void setOnOff(boolean onOff)
    {
        // This changes the checkbox only when the state differs. It never calls _action, which
        // only the checkbox's own action events reach.
        if(_check.isSelected() != onOff)
            _check.setSelected(onOff);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">    
    private void initComponents() {

        _description = new javax.swing.JLabel();
        _check = new javax.swing.JCheckBox();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(1000, 70));
        setMinimumSize(new java.awt.Dimension(1000, 70));
        setName(""); // NOI18N
        setPreferredSize(new java.awt.Dimension(1000, 70));

        _description.setBackground(new java.awt.Color(255, 255, 255));
        _description.setFont(new java.awt.Font("Tahoma", 0, 36));
        // The label text loaded from this bundle is only a default. setParameters replaces it.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx"); // NOI18N
        _description.setText(bundle.getString("Air Cool")); // NOI18N
        _description.setMaximumSize(new java.awt.Dimension(420, 70));
        _description.setMinimumSize(new java.awt.Dimension(420, 70));
        _description.setPreferredSize(new java.awt.Dimension(420, 70));

        _check.setBackground(new java.awt.Color(255, 255, 255));
        _check.setContentAreaFilled(false);
        // These two images replace the standard check mark: off.png is shown while the box is
        // cleared and on.png while it is selected.
        _check.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        _check.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        _check.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _checkMousePressed(evt);
            }
        });
        // This listener is the only route to the callback. It fires on user toggles, not on
        // setSelected calls.
        _check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _checkActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The layout fixes the label at 634 pixels wide, which overrides the 420-pixel sizes set
        // on it above. Next come an 18-pixel gap and the checkbox, then a trailing gap that grows
        // to fill the 1000-pixel row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(_description, javax.swing.GroupLayout.PREFERRED_SIZE, 634, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(_check)
                .addContainerGap(239, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(_description, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(_check))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>

    private void _checkActionPerformed(java.awt.event.ActionEvent evt) {
        // This runs after the checkbox has toggled, so the current value is the new state.
        // setParameters must have run first, or _action is null.
        _action.action(_check.isSelected());
    
    }

    private void _checkMousePressed(java.awt.event.MouseEvent evt) {
        // The new state is passed from _checkActionPerformed, which runs only when the click
        // actually toggles the checkbox.
    }
                                   



    // Variables declaration - do not modify 
    protected javax.swing.JCheckBox _check;
    protected javax.swing.JLabel _description;
    // End of variables declaration
    
}
