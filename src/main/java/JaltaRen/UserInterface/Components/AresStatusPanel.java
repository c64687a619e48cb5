/*
 * One row of a status display: a bold description label fixed at 250 pixels wide, then a value
 * label, laid out left to right with a 20-pixel gap. The constructor shows the given name, and
 * updatePanel later replaces both texts and colours through UiHelper.setSafely.
 */
package JaltaRen.UserInterface.Components;

import Shared.ArgumentHelper;
import Shared.UiHelper;

import java.awt.Color;

public class AresStatusPanel extends javax.swing.JPanel {

    /**
     * Fixed at construction and returned by getTypeName even after updatePanel replaces the
     * description text.
     */
    private final String name;
    
    /**
     * Rejects a null name before building components; the value label shows the text "value" until
     * the first update.
     */
    public AresStatusPanel(String name) {
        this.name = ArgumentHelper.throwIfNull(name, "name");
        initComponents();
        this.setToolTipText(null);
        descriptionLabel.setText(name);
        valueLabel.setText("value");
    }

    public String getTypeName() {
        return this.name;
    }
    
    /**
     * Description and value always receive the same colour. The Runnable captures the final
     * parameters, so the values passed in are the ones shown.
     */
    public void updatePanel (final String description, final String value, final Color color) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                descriptionLabel.setForeground(color);
                descriptionLabel.setText(description);
                valueLabel.setForeground(color);
                valueLabel.setText(value);
            }
        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        descriptionLabel = new javax.swing.JLabel();
        valueLabel = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        setMaximumSize(new java.awt.Dimension(780, 25));
        setMinimumSize(new java.awt.Dimension(600, 25));
        setName(""); // NOI18N
        setPreferredSize(new java.awt.Dimension(303, 25));
        setRequestFocusEnabled(false);
        // The fixed 250-pixel description width keeps the value labels aligned when several of
        // these panels are stacked.
        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 20, 0));

        descriptionLabel.setBackground(new java.awt.Color(255, 255, 255));
        descriptionLabel.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        descriptionLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        descriptionLabel.setText("jLabel1");
        descriptionLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        descriptionLabel.setAlignmentX(40.0F);
        descriptionLabel.setMaximumSize(new java.awt.Dimension(250, 25));
        descriptionLabel.setMinimumSize(new java.awt.Dimension(250, 25));
        descriptionLabel.setName(""); // NOI18N
        descriptionLabel.setOpaque(true);
        descriptionLabel.setPreferredSize(new java.awt.Dimension(250, 25));
        descriptionLabel.setRequestFocusEnabled(false);
        add(descriptionLabel);

        valueLabel.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        valueLabel.setText("jLabel1");
        valueLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        valueLabel.setMaximumSize(new java.awt.Dimension(500, 25));
        valueLabel.setMinimumSize(new java.awt.Dimension(100, 25));
        valueLabel.setPreferredSize(new java.awt.Dimension(100, 25));
        valueLabel.setRequestFocusEnabled(false);
        add(valueLabel);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel descriptionLabel;
    private javax.swing.JLabel valueLabel;
    // End of variables declaration//GEN-END:variables
}
