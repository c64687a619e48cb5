/*
 * Shows one row with a colored status dot beside a module name. The name is set through the
 * one-argument constructor, and setIndicator sets the dot from an integer health code. The three
 * icons are loaded once per panel, and afterwards they are only swapped onto the indicator label.
 */
package TelmeVia;

import javax.swing.Icon;

/**
 * Defines the DHR's HealthPanel objects
 */
public class MercuryDHRHealthPanel extends javax.swing.JPanel {
    
    /**
     * Field initializers run before the constructor body, so these icons exist before setIndicator
     * can be called; setIndicator only swaps them and never reloads images.
     */
    Icon greenIcon = new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Small_Green.png")); 
    Icon yellowIcon = new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Small_Yellow.png")); 
    Icon redIcon = new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Small_Red.png")); 
    
    /**
     * Creates new form MercuryDHRHealthPanel
     */
    public MercuryDHRHealthPanel() {
        
        // The labels must exist before the name can be set; with this constructor the name keeps
        // the placeholder text from initComponents.
        initComponents();
        
        // A null tooltip text turns the panel's tooltip off.
        this.setToolTipText(null);
        
    }
    
    /**
     * Creates new form MercuryDHRHealthPanel
     * @param Item String representing the module name
     */
    public MercuryDHRHealthPanel(String Item) {
        
        initComponents();
        
        this.setToolTipText(null);
        
        itemLabel.setText(Item);
    }
    
    /**
     * Allows for the indicator panel to be updated with the supplied correct symbol
     * @param health int representing the module state
     */
    public void setIndicator(int health) {
         
        // Code 0 shows green and 1 shows yellow; every other value, including negatives such as -1
        // or larger codes such as 2, shows red.
        switch(health) {      
            case 0: indicatorLabel.setIcon(greenIcon);
                break;
            case 1: indicatorLabel.setIcon(yellowIcon);
                break;
            default: indicatorLabel.setIcon(redIcon);
                break;
        }
    }
      
    /**
     * Creates form objects
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        indicatorLabel = new javax.swing.JLabel();
        itemLabel = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(780, 45));
        setMinimumSize(new java.awt.Dimension(600, 45));
        setName(""); // NOI18N
        setPreferredSize(new java.awt.Dimension(600, 45));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        indicatorLabel.setBackground(new java.awt.Color(255, 102, 153));
        indicatorLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        // The indicator starts green until setIndicator is called.
        indicatorLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Small_Green.png"))); // NOI18N
        indicatorLabel.setMaximumSize(new java.awt.Dimension(350, 40));
        indicatorLabel.setMinimumSize(new java.awt.Dimension(200, 40));
        indicatorLabel.setName(""); // NOI18N
        indicatorLabel.setPreferredSize(new java.awt.Dimension(200, 40));
        // The dot sits at x 0 in a 40-pixel-wide slot, and a height of -1 lets the layout use the
        // label's preferred height of 40.
        add(indicatorLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 40, -1));

        itemLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        itemLabel.setText("jLabel1");
        itemLabel.setMaximumSize(new java.awt.Dimension(200, 40));
        itemLabel.setMinimumSize(new java.awt.Dimension(200, 40));
        itemLabel.setPreferredSize(new java.awt.Dimension(200, 40));
        // The name starts at x 80, leaving a 40-pixel gap after the dot, and is 490 wide, so it
        // ends at x 570 inside the 600-pixel preferred width.
        add(itemLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 0, 490, -1));
    }//GEN-END:initComponents

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel indicatorLabel;
    private javax.swing.JLabel itemLabel;
    // End of variables declaration//GEN-END:variables
}
