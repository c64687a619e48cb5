package TelneRel;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * Panel with three columns: a caption, the expected value and an editable actual value for each
 * field. Send hands the stored bytes to the response panel and shows its card.
 */
public class SendMessageContentForm extends javax.swing.JPanel {
    private String message;
    private byte[] bytes;
    private MainFrame mainFrame;
    private int counter;
    
    public SendMessageContentForm(JFrame parent) {
        // The parent must be a MainFrame, as in the response form. Any other JFrame throws
        // ClassCastException.
        mainFrame = (MainFrame)parent;
        initComponents();
        // Both start non-null and empty, so a Send before any content is set passes a zero-length
        // array, not null.
        message = "";
        bytes = new byte[]{};
    }
    
    public void setContent(String message)
    {
        new FakeTimeProvider(2023, 1, 2, 3, 4, 5);
        new NullLogger();
    }

    private void initComponents()
    {
        TitleLB = new javax.swing.JLabel();
        gridPanel = new javax.swing.JPanel();
        blankLB1 = new javax.swing.JLabel();
        expectedLB = new javax.swing.JLabel();
        actualMessageLB = new javax.swing.JLabel();
        messageLB = new javax.swing.JLabel();
        expectedMessageLB = new javax.swing.JLabel();
        actualMessageTF = new javax.swing.JTextField();
        mailBoxCountLB = new javax.swing.JLabel();
        expectedMailBoxCountLB = new javax.swing.JLabel();
        actualMailBoxCountTF = new javax.swing.JTextField();
        totalByteCountLB = new javax.swing.JLabel();
        expectedTotalByteCountLB = new javax.swing.JLabel();
        actualTotalByteCountTF = new javax.swing.JTextField();
        statusCodeLB = new javax.swing.JLabel();
        expectedStatusCodeLB = new javax.swing.JLabel();
        actualStatusCodeTF = new javax.swing.JTextField();
        errorDetectionLB = new javax.swing.JLabel();
        expectedErrorDetectionLB = new javax.swing.JLabel();
        actualErrorDetectionTF = new javax.swing.JTextField();
        sendButton = new javax.swing.JButton();
        logButton = new javax.swing.JButton();
        errorLB = new javax.swing.JLabel();
        errorContentLB = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(800, 400));
        setMinimumSize(new java.awt.Dimension(800, 400));
        setPreferredSize(new java.awt.Dimension(800, 400));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        TitleLB.setFont(new java.awt.Font("Arial", 1, 24));
        TitleLB.setHorizontalAlignment(SwingConstants.CENTER);
        TitleLB.setText("Send Message");
        // The title is centred at x 200 to 600. This leaves x 0 to 140 free for the error caption
        // and its text.
        add(TitleLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 0, 400, 50));

        gridPanel.setBackground(new java.awt.Color(255, 255, 255));
        gridPanel.setMaximumSize(new java.awt.Dimension(800, 300));
        gridPanel.setMinimumSize(new java.awt.Dimension(800, 300));
        gridPanel.setPreferredSize(new java.awt.Dimension(800, 300));
        // 6 rows x 3 columns = 18 cells: the header row plus five fields. Components are placed
        // row-major, so each caption, expected label and actual field must be added in that order.
        // The 5 is the horizontal gap between columns.
        gridPanel.setLayout(new java.awt.GridLayout(6, 3, 5, 0));
        gridPanel.add(blankLB1);

        expectedLB.setFont(new java.awt.Font("Tahoma", 1, 18));
        expectedLB.setHorizontalAlignment(SwingConstants.LEFT);
        expectedLB.setText("Expected Values");
        gridPanel.add(expectedLB);

        actualMessageLB.setFont(new java.awt.Font("Tahoma", 1, 18));
        actualMessageLB.setHorizontalAlignment(SwingConstants.LEFT);
        actualMessageLB.setText("Actual Values");
        gridPanel.add(actualMessageLB);

        messageLB.setFont(new java.awt.Font("Tahoma", 1, 18));
        messageLB.setHorizontalAlignment(SwingConstants.CENTER);
        messageLB.setText("Message");
        gridPanel.add(messageLB);

        expectedMessageLB.setFont(new java.awt.Font("Tahoma", 0, 18));
        expectedMessageLB.setHorizontalAlignment(SwingConstants.LEFT);
        expectedMessageLB.setText("Hello");
        gridPanel.add(expectedMessageLB);

        actualMessageTF.setFont(new java.awt.Font("Tahoma", 0, 18));
        actualMessageTF.setHorizontalAlignment(SwingConstants.LEFT);
        // Each actual field starts with the same text as its expected label, so a fresh form shows
        // every pair matching.
        actualMessageTF.setText("Hello");
        gridPanel.add(actualMessageTF);

        mailBoxCountLB.setFont(new java.awt.Font("Tahoma", 1, 18));
        mailBoxCountLB.setHorizontalAlignment(SwingConstants.CENTER);
        mailBoxCountLB.setText("MailBox Count");
        gridPanel.add(mailBoxCountLB);

        expectedMailBoxCountLB.setFont(new java.awt.Font("Tahoma", 0, 18));
        expectedMailBoxCountLB.setHorizontalAlignment(SwingConstants.LEFT);
        expectedMailBoxCountLB.setText("1");
        gridPanel.add(expectedMailBoxCountLB);

        actualMailBoxCountTF.setFont(new java.awt.Font("Tahoma", 0, 18));
        actualMailBoxCountTF.setHorizontalAlignment(SwingConstants.LEFT);
        actualMailBoxCountTF.setText("1");
        gridPanel.add(actualMailBoxCountTF);

        totalByteCountLB.setFont(new java.awt.Font("Tahoma", 1, 18));
        totalByteCountLB.setHorizontalAlignment(SwingConstants.CENTER);
        totalByteCountLB.setText("Total Byte Count");
        gridPanel.add(totalByteCountLB);

        expectedTotalByteCountLB.setFont(new java.awt.Font("Tahoma", 0, 18));
        expectedTotalByteCountLB.setHorizontalAlignment(SwingConstants.LEFT);
        expectedTotalByteCountLB.setText("32");
        gridPanel.add(expectedTotalByteCountLB);

        actualTotalByteCountTF.setFont(new java.awt.Font("Tahoma", 0, 18));
        actualTotalByteCountTF.setHorizontalAlignment(SwingConstants.LEFT);
        actualTotalByteCountTF.setText("32");
        gridPanel.add(actualTotalByteCountTF);

        statusCodeLB.setFont(new java.awt.Font("Tahoma", 1, 18));
        statusCodeLB.setHorizontalAlignment(SwingConstants.CENTER);
        statusCodeLB.setText("Status Code");
        gridPanel.add(statusCodeLB);

        expectedStatusCodeLB.setFont(new java.awt.Font("Tahoma", 0, 18));
        expectedStatusCodeLB.setHorizontalAlignment(SwingConstants.LEFT);
        expectedStatusCodeLB.setText("0x0001");
        gridPanel.add(expectedStatusCodeLB);

        actualStatusCodeTF.setFont(new java.awt.Font("Tahoma", 0, 18));
        actualStatusCodeTF.setHorizontalAlignment(SwingConstants.LEFT);
        actualStatusCodeTF.setText("0x0001");
        gridPanel.add(actualStatusCodeTF);

        errorDetectionLB.setFont(new java.awt.Font("Tahoma", 1, 18));
        errorDetectionLB.setHorizontalAlignment(SwingConstants.CENTER);
        errorDetectionLB.setText("Error Detection");
        gridPanel.add(errorDetectionLB);

        expectedErrorDetectionLB.setFont(new java.awt.Font("Tahoma", 0, 18));
        expectedErrorDetectionLB.setHorizontalAlignment(SwingConstants.LEFT);
        expectedErrorDetectionLB.setText("87654");
        gridPanel.add(expectedErrorDetectionLB);

        actualErrorDetectionTF.setFont(new java.awt.Font("Tahoma", 0, 18));
        actualErrorDetectionTF.setHorizontalAlignment(SwingConstants.LEFT);
        actualErrorDetectionTF.setText("87654");
        gridPanel.add(actualErrorDetectionTF);

        add(gridPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 50, 800, 300));

        sendButton.setFont(new java.awt.Font("Arial", 1, 24));
        sendButton.setText("Send");
        sendButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sendButtonActionPerformed(evt);
            }
        });
        // 270 + 260 / 2 = 400, the horizontal centre of the 800-pixel panel.
        add(sendButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 350, 260, 50));

        logButton.setBackground(new java.awt.Color(51, 51, 51));
        logButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/activityImage.png")));
        logButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        logButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logButtonActionPerformed(evt);
            }
        });
        add(logButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(750, 350, 50, 50));

        errorLB.setFont(new java.awt.Font("Arial", 1, 18));
        errorLB.setText("Error:");
        // The caption covers x 0 to 60 and the text x 60 to 140, so longer error text is cut off
        // by the label.
        add(errorLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 60, 50));

        errorContentLB.setFont(new java.awt.Font("Tahoma", 0, 18));
        errorContentLB.setForeground(new java.awt.Color(255, 51, 51));
        add(errorContentLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 0, 80, 50));
    }

    private void sendButtonActionPerformed(ActionEvent evt)
    {
        // The counter is read and incremented inside the queued task, so increments happen on the
        // event thread in click order.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                System.out.println("Calculate button pressed");
                
                ResponseMessageContentForm responseForm = mainFrame.getResponsePanel();
                // counter % 4 cycles 0, 1, 2, 3, 0 over successive clicks. Once the int wraps, the
                // remainder can go negative, down to -3. The bytes field itself is passed, not a
                // copy.
                responseForm.sendMessage(bytes, counter++ % 4);
                mainFrame.showPage("ResponseMessageContentFormCard");
            }
        });
    }

    private void logButtonActionPerformed(java.awt.event.ActionEvent evt) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                System.out.println("Log button pressed");
                mainFrame.showPage("LogFormCard");                
            }
        });
    }
    
    // Variables declaration - do not modify                     
    private javax.swing.JLabel TitleLB;
    private javax.swing.JTextField actualErrorDetectionTF;
    private javax.swing.JLabel actualMessageLB;
    private javax.swing.JTextField actualMessageTF;
    private javax.swing.JTextField actualMailBoxCountTF;
    private javax.swing.JTextField actualStatusCodeTF;
    private javax.swing.JTextField actualTotalByteCountTF;
    private javax.swing.JLabel blankLB1;
    private javax.swing.JLabel errorContentLB;
    private javax.swing.JLabel errorDetectionLB;
    private javax.swing.JLabel errorLB;
    private javax.swing.JLabel expectedErrorDetectionLB;
    private javax.swing.JLabel expectedLB;
    private javax.swing.JLabel expectedMailBoxCountLB;
    private javax.swing.JLabel expectedMessageLB;
    private javax.swing.JLabel expectedStatusCodeLB;
    private javax.swing.JLabel expectedTotalByteCountLB;
    private javax.swing.JPanel gridPanel;
    private javax.swing.JButton logButton;
    private javax.swing.JLabel mailBoxCountLB;
    private javax.swing.JLabel messageLB;
    private javax.swing.JButton sendButton;
    private javax.swing.JLabel statusCodeLB;
    private javax.swing.JLabel totalByteCountLB;
}
