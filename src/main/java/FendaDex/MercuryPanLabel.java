/*
 * Shows a numbered circle for one item: a borderless button whose text is the id and whose icon
 * reflects a tare state, which is yellow for untared, green for tared and red for anything else.
 * Clicking toggles a selected flag that swaps the icon to blue with white text. Clicking again
 * restores black text and the icon for the last tare state passed to setBackGround, which is why
 * that state is kept in a field.
 */
package FendaDex;

import java.awt.Color;

public class MercuryPanLabel extends javax.swing.JPanel {

    /**
     * Last state given to setBackGround; null until that method is first called.
     */
    MercuryTareStateEnum _tareState;
    
    /** Creates new form MercuryPanLabel */
    public MercuryPanLabel() {
        initComponents();
    }
    public void setId(String id) {
        idButton.setText(id);
    }
    /**
     * Parses the button text, so it throws NumberFormatException unless setId was given an integer
     * string.
     */
    public int getId() {
        return Integer.parseInt(idButton.getText());
    }

    public boolean isSelected() {
        return _isSelected;
    }
    
    /**
     * Switching on a null state throws NullPointerException, so mts must not be null.
     */
    public void setBackGround(MercuryTareStateEnum mts) {
        _tareState = mts;
        
        switch (mts) {
            case Untared:
                idButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Big_Yellow.png")));
                break;
            case Tared:
                idButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Big_Green.png")));
                break;
            // Every state other than Untared and Tared shows red.
            default:
                idButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Big_Red.png")));
                break;
        }
    }
            
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        idButton = new javax.swing.JButton();

        setBackground(new java.awt.Color(255, 255, 255));

        idButton.setBackground(new java.awt.Color(255, 255, 255));
        idButton.setFont(new java.awt.Font("Tahoma", 0, 24));
        idButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Big_Green.png"))); // NOI18N
        // Default id shown until setId replaces it.
        idButton.setText("25");
        idButton.setBorder(null);
        idButton.setBorderPainted(false);
        idButton.setContentAreaFilled(false);
        // Centres the id text over the icon instead of placing it beside the icon.
        idButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        idButton.setIconTextGap(0);
        idButton.setOpaque(false);
        idButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                idButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(idButton, javax.swing.GroupLayout.PREFERRED_SIZE, 49, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(idButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40, Short.MAX_VALUE)
        );
    }// </editor-fold>

    /**
     * Changed only by button clicks; no method here sets it directly.
     */
    private boolean _isSelected = false;
    
    private void idButtonActionPerformed(java.awt.event.ActionEvent evt) {
        _isSelected = !_isSelected;
        
        if (_isSelected) {
            idButton.setForeground(Color.WHITE);
            idButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Big_Blue.png")));
        } else {
            idButton.setForeground(Color.BLACK);
            // Restores the tare colour that the blue selection icon replaced.
            setBackGround(_tareState);
        }
    }

    // Variables declaration
    private javax.swing.JButton idButton;
    // End of variables declaration

}
