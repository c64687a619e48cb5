/*
 * Shows one legend entry: a small status circle beside right-aligned text. setText replaces the
 * text. setImage picks the circle's color from a tare state: green for Tared, yellow for Untared
 * and red for any other state. initComponents builds both labels with a green circle and
 * placeholder text and lays them out. It must run before setText or setImage, because those
 * methods use the labels it creates.
 */
package FendaDex;

import javax.swing.ImageIcon;

public class TarePanelKey extends javax.swing.JPanel
{
    /**
     * Creates new form TarePanelKey
     */
    public TarePanelKey()
    {
        initComponents();
    }

    public void setText(String txt)
    {
        lblDesc.setText(txt);
    }
    
    /**
     * Each call loads a fresh icon from the classpath; a null tareState throws
     * NullPointerException at the switch.
     */
    public void setImage(MercuryTareStateEnum tareState)
    {
        switch (tareState)
        {
            case Tared:
                lblImage.setIcon(
                        new ImageIcon(
                            getClass().getResource(
                                    "/resources/status_Circle_Small_Green.png")));  
                break;
                
            case Untared:
                lblImage.setIcon(
                        new ImageIcon(
                            getClass().getResource(
                                    "/resources/status_Circle_Small_Yellow.png")));  
                break;
                
            // Any MercuryTareStateEnum constant other than Tared and Untared falls here and shows
            // red.
            default:
                lblImage.setIcon(
                        new ImageIcon(
                            getClass().getResource(
                                "/resources/status_Circle_Small_Red.png")));  
                break;
        }
    }

    private void initComponents()
    {

        lblImage = new javax.swing.JLabel();
        lblDesc = new javax.swing.JLabel();

        setBackground(java.awt.Color.white);

        lblImage.setBackground(java.awt.Color.white);
        lblImage.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        // The circle starts green until setImage is called.
        lblImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Small_Green.png"))); // NOI18N

        lblDesc.setBackground(java.awt.Color.white);
        lblDesc.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        lblDesc.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Placeholder text, shown until setText is called.
        lblDesc.setText("jLabel1");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the circle gets a fixed 33-pixel slot, then a related gap, then the
        // description at its natural width, with trailing space taking up any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(lblImage, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblDesc)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, both labels are fixed at 41 pixels and aligned on their text baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(lblImage, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDesc, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }

    /**
     * Both labels are created in initComponents, so they are null until the constructor has called
     * it.
     */
    private javax.swing.JLabel lblDesc;
    private javax.swing.JLabel lblImage;
}
