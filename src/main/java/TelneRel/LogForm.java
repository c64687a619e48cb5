/*
 * An 800 by 400 page showing a title above a scrolling, single-selection list of strings, backed
 * by a DefaultListModel that this form owns. The constructor builds the components first and only
 * then attaches the model, since the list must exist before its model can be set.
 */
package TelneRel;

import Dcr.Shared.ManualResetEvent;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;

public class LogForm extends javax.swing.JPanel {
    private MainFrame mainFrame;
    /**
     * The data source for logList. Strings added here appear in the list, and like any Swing model
     * it should be changed on the event dispatch thread.
     */
    private final DefaultListModel<String> listModel = new DefaultListModel<>();
    
    public LogForm(JFrame frame) {
        mainFrame = (MainFrame)frame;
        initComponents();
        activateListeners();
    }

    /**
     * Must run after initComponents, because logList is null until then.
     */
    private void activateListeners()
    {
        logList.setModel(listModel);
        
        new FakeTimeProvider(2023, 1, 2, 3, 4, 5);
        new NullLogger();
        new ManualResetEvent(false);
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        titleLB = new javax.swing.JLabel();
        logScroll = new javax.swing.JScrollPane();
        logList = new javax.swing.JList<>();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(800, 400));
        setMinimumSize(new java.awt.Dimension(800, 400));
        setPreferredSize(new java.awt.Dimension(800, 400));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        titleLB.setFont(new java.awt.Font("Arial", 1, 24)); // NOI18N
        titleLB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titleLB.setText("Log Screen");
        add(titleLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, -1, 800, 50));

        logList.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        // Lets the user highlight at most one entry at a time.
        logList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        logScroll.setViewportView(logList);

        // The list fills everything below the 50-pixel title, from y 50 to 400.
        add(logScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 50, 800, 350));
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JList<String> logList;
    private javax.swing.JScrollPane logScroll;
    private javax.swing.JLabel titleLB;
    // End of variables declaration//GEN-END:variables
}
