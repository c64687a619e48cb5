/*
 * An 800 by 400 page where the user types a test message into a scrolling text area, then either
 * passes it to the send page or opens the log page. Both buttons go through the MainFrame given to
 * the constructor. The calculate handler copies the text into the frame's SendMessageContentForm
 * before switching cards, so that page already holds the text when it becomes visible. Components
 * sit at absolute pixel positions, so moving one means editing its constraint coordinates.
 */
package TelneRel;

import javax.swing.JFrame;

public class CalculateForm extends javax.swing.JPanel {
    private final MainFrame mainFrame;
    
    public CalculateForm(JFrame frame) {
        // The cast ties this page to MainFrame: any other JFrame throws ClassCastException here,
        // before any component exists.
        mainFrame = (MainFrame)frame;
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        testLB = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        messageTA = new javax.swing.JTextArea();
        calculateBT = new javax.swing.JButton();
        titleLB = new javax.swing.JLabel();
        logButton = new javax.swing.JButton();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(800, 400));
        setMinimumSize(new java.awt.Dimension(800, 400));
        setPreferredSize(new java.awt.Dimension(800, 400));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        testLB.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        testLB.setText("Test Message :");
        // AbsoluteConstraints take x, y, width and height, and -1 for width and height keeps the
        // label at its preferred size.
        add(testLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 100, -1, -1));

        // Both scroll bars always show, so long unwrapped lines stay reachable and the viewport
        // size does not change as text grows.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setName("textArea"); // NOI18N

        messageTA.setColumns(20);
        messageTA.setFont(new java.awt.Font("Arial", 0, 16)); // NOI18N
        messageTA.setRows(5);
        jScrollPane1.setViewportView(messageTA);

        // The scroll pane covers y 130 to 340, which leaves 10 pixels above the buttons that start
        // at y 350.
        add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 130, 800, 210));

        calculateBT.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        calculateBT.setText(" Calculate Expected Values");
        calculateBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                calculateBTActionPerformed(evt);
            }
        });
        add(calculateBT, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 350, 400, 50));

        titleLB.setFont(new java.awt.Font("Arial", 1, 24)); // NOI18N
        titleLB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titleLB.setText("Send Message");
        add(titleLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, -1, 800, 50));

        logButton.setBackground(new java.awt.Color(51, 51, 51));
        // The icon is looked up from the classpath root. If the image is absent, getResource
        // returns null and the ImageIcon constructor fails, so the page cannot be built.
        logButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/activityImage.png"))); // NOI18N
        logButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        logButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logButtonActionPerformed(evt);
            }
        });
        // The 50 by 50 log button fills the bottom-right corner, from x 750 to 800 and y 350 to
        // 400.
        add(logButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(750, 350, 50, 50));
    }// </editor-fold>//GEN-END:initComponents

    private void calculateBTActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_calculateBTActionPerformed
        // The text is read inside this queued task, so the value sent is whatever the area holds
        // when the task runs on the event thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                System.out.println("Calculate button pressed");
                SendMessageContentForm sendForm = mainFrame.getSendPanel();
                // The content is filled in before the card switch, so the send page is up to date
                // when it becomes the visible card.
                sendForm.setContent(messageTA.getText());
                mainFrame.showPage("SendMessageContentFormCard");
            }
        });
    }//GEN-LAST:event_calculateBTActionPerformed

    private void logButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_logButtonActionPerformed
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                System.out.println("Log button pressed");
                // This only changes the visible card. The typed message stays in the text area,
                // because the card layout keeps this page rather than rebuilding it.
                mainFrame.showPage("LogFormCard");
            }
        });
    }//GEN-LAST:event_logButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton calculateBT;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton logButton;
    private javax.swing.JTextArea messageTA;
    private javax.swing.JLabel testLB;
    private javax.swing.JLabel titleLB;
    // End of variables declaration//GEN-END:variables
}
