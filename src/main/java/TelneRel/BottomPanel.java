/*
 * A fixed 800 by 80 strip holding one full-size button, labelled Restart Test, that sends the
 * owning MainFrame back to its CalculateFormCard page. The constructor stores the frame as a
 * MainFrame before building the button, and the press handler later reaches the frame through that
 * field.
 */
package TelneRel;

import javax.swing.JFrame;

public class BottomPanel extends javax.swing.JPanel {
    private MainFrame mainFrame;
    
    public BottomPanel(JFrame frame) {
        // The cast throws ClassCastException for any JFrame that is not a MainFrame, so this panel
        // only works inside MainFrame.
        mainFrame = (MainFrame)frame;
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        exitButton = new javax.swing.JButton();

        setMaximumSize(new java.awt.Dimension(800, 80));
        setMinimumSize(new java.awt.Dimension(800, 80));
        setPreferredSize(new java.awt.Dimension(800, 80));
        setLayout(new java.awt.BorderLayout());

        exitButton.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
        exitButton.setText("Restart Test");
        exitButton.setMaximumSize(new java.awt.Dimension(800, 80));
        exitButton.setMinimumSize(new java.awt.Dimension(800, 80));
        exitButton.setPreferredSize(new java.awt.Dimension(800, 80));
        // Listens for mousePressed rather than an action event, so the switch fires on press, and
        // keyboard activation of the button does not trigger it.
        exitButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                exitButtonMousePressed(evt);
            }
        });
        add(exitButton, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void exitButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_exitButtonMousePressed
        // The card switch is queued on the event dispatch thread and runs after the current mouse
        // event has been handled.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                System.out.println("Exit button pressed");
                mainFrame.showPage("CalculateFormCard");
            }
        });
    }//GEN-LAST:event_exitButtonMousePressed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton exitButton;
    // End of variables declaration//GEN-END:variables
}
