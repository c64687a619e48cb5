/*
 * One numbered line in a list of steps: a number label, which also shows a running icon, and a
 * wrapped HTML description. The constructor derives an id from the step number. setRunning
 * compares a given id with it to show or clear the icon, so calling it on every panel with the
 * same id marks at most one panel.
 */
package JaltaRen.UserInterface.Components;

import FendaDex.IMercuryApp;

import Shared.UiHelper;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

@SuppressWarnings("serial")
public class AresStepPanel extends javax.swing.JPanel {

    /**
     * Becomes "step id" followed by the step number, e.g. step 3 gives "step id3"; callers of
     * setRunning must build the same string.
     */
    private String _stepId = "step id";
    
    public AresStepPanel(IMercuryApp app, String description, int stepNumber) {
        initComponents();

        _stepId+=stepNumber;
        
        Font f = _descriptionLabel.getFont();
        // Only the font family is replaced, by the app's required font; the style and the size of
        // 18 from initComponents are kept.
        _descriptionLabel.setFont(new Font(app.fontRequired(), f.getStyle(), f.getSize()));
       
        // The div width comes from the label's preferred width of 700 px, so long descriptions
        // wrap inside the label instead of widening it.
        description = String.format("<html><div style=\"width:%dpx;lineheight:20px\">%s</div><html>", _descriptionLabel.getPreferredSize().width, description);
        
        _descriptionLabel.setText(description); 
        
        _descriptionLabel.repaint();
        
        // Steps are numbered from zero but shown from one: stepNumber 0 displays "1.".
        _runningLabel.setText(String.format("%d.",stepNumber + 1));
        this.repaint();        
    }
    
    public void setRunning(final String runningStepId) {        
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                // Exact string match: a non-matching id, including a null one, clears the icon, so
                // the same call switches one panel on and every other panel off.
                if (_stepId.equals(runningStepId)) {
                    // The running icon is loaded from the classpath again on each matching call.
                    _runningLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/running_sm.png")));      
                }
                else 
                {
                    _runningLabel.setIcon(null);
                }

                // Revalidate is needed because adding or removing the icon changes the number
                // label's content size.
                AresStepPanel.this.revalidate();
                AresStepPanel.this.repaint();
            }
        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        _runningLabel = new javax.swing.JLabel();
        _descriptionLabel = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setAlignmentX(0.0F);
        setMaximumSize(new java.awt.Dimension(740, 100));
        setMinimumSize(new java.awt.Dimension(740, 50));
        setRequestFocusEnabled(false);

        _runningLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _runningLabel.setMaximumSize(new java.awt.Dimension(50, 50));
        _runningLabel.setMinimumSize(new java.awt.Dimension(50, 50));
        _runningLabel.setPreferredSize(new java.awt.Dimension(40, 50));

        _descriptionLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _descriptionLabel.setText("Temperature");
        _descriptionLabel.setMaximumSize(new java.awt.Dimension(700, 100));
        _descriptionLabel.setMinimumSize(new java.awt.Dimension(700, 50));
        _descriptionLabel.setPreferredSize(new java.awt.Dimension(700, 50));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The description is fixed at 653 px horizontally and 50 px vertically, so text that wraps
        // beyond that height is clipped.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(_runningLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(_descriptionLabel, GroupLayout.PREFERRED_SIZE, 653, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(37, Short.MAX_VALUE)
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(_runningLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(_descriptionLabel, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel _descriptionLabel;
    private javax.swing.JLabel _runningLabel;
    // End of variables declaration//GEN-END:variables
}
