/*
 * Shows the answer a guaranteed delivery loopback gives back for a payload. The send form hands
 * over its bytes through sendMessage, which queues the send on a single worker thread. The link is
 * built and driven by SendMessageContentForm.createLoopback and sendWhenConnected. The loopback's
 * header callback watches this end's mailboxes and stores the header of each returning data block
 * in returnedHeader; the worker clears that field before a send and reads it afterwards. The
 * results fill a six-row label grid, and the log button switches the main frame to the log page.
 */
package TelneRel;

import Dcr.Shared.FormatHelper;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Shared.UiHelper;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocolSendResponse;
import ElveDor.GuaranteedDeliveryProtocol.IGuaranteedDeliveryProtocolPOC;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxHeader;

import java.awt.EventQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class ResponseMessageContentForm extends javax.swing.JPanel {
    /**
     * Set from the constructor's parent; the log button uses it to switch pages.
     */
    private MainFrame mainFrame;
    /**
     * Last payload handed to sendMessage; the send itself works from a local copy of the
     * reference.
     */
    private byte[] payload;
    /**
     * Text of the last error, empty after a successful send; written on the worker thread.
     */
    private String errorMessage;
    /**
     * Runs the sends one at a time, off the event thread.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private final IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol;
    /**
     * Multi-mailbox header of the last data block that came back from the far end.
     */
    private volatile MultiMailboxHeader returnedHeader;
    
    public ResponseMessageContentForm(JFrame parent) {
        // parent must be a MainFrame, or this cast throws ClassCastException.
        mainFrame = (MainFrame)parent;
        initComponents();
        // The same loopback as the send form's, built with the form so it has connected by the
        // first Send.
        guaranteedDeliveryProtocol = SendMessageContentForm.createLoopback(new FakeTimeProvider(2023, 1, 2, 3, 4, 5), new NullLogger(), false, new IRunnableWithParameter<MultiMailboxHeader>() {
            public void run(MultiMailboxHeader header) {
                // Runs on whichever thread delivers mailbox events; volatile makes the write
                // visible to the worker thread that reads it.
                returnedHeader = header;
            }
        });
    }
    
    /**
     * The send form calls this with counter++ % 4, so counter is 0 to 3 until that int wraps.
     * Sends the payload through the loopback and shows what comes back: the status code and
     * error message of the send, the multi-mailbox header that carried the answer (mailbox count,
     * byte count, checksum) and the answer itself.
     */
    public void sendMessage(byte[] payload, int counter)
    {
        this.payload = payload;
        // Copied to a final local so the anonymous Runnable can read it, and so a later call that
        // replaces the payload field cannot change a send that is still queued.
        final byte[] bytesToSend = payload;
        // Returns at once; because the executor has one thread, queued sends run in order and
        // never overlap.
        executorService.submit(new Runnable() {
            public void run() {
                // One cell per value row, in the order the UI runnable reads them; any cell left
                // empty clears its label.
                String[] values = {"", "", "", "", "", ""};
                try {
                    // Cleared first so a header left over from an earlier send can never be shown
                    // for this one.
                    returnedHeader = null;
                    GuaranteedDeliveryProtocolSendResponse response = SendMessageContentForm.sendWhenConnected(guaranteedDeliveryProtocol, bytesToSend);
                    // Read only after the response is back, by which time the callback has stored
                    // the answer's header if a data block came back.
                    MultiMailboxHeader header = returnedHeader;
                    // A failed send fills only the status code and error rows; the mailbox, byte
                    // count, checksum and payload rows stay empty.
                    if (!response.getOk()) {
                        errorMessage = response.getError().getDetail();
                        values[0] = response.getError().getCode().toString();
                        values[1] = errorMessage;
                    } else {
                        errorMessage = "";
                        // The new array is assigned only after every element is built, so if
                        // header is null the NullPointerException reaches the catch with values
                        // still six empty strings; on success cells 0 to 5 hold status code, empty
                        // error, mailbox count, byte count, checksum and payload text.
                        values = new String[]{FormatHelper.byteToHex(header.getStatusCode()), errorMessage, Integer.toString(header.getMailboxCount()), Integer.toString(header.getBufferSize()), FormatHelper.intToHex(header.getBufferChecksum()), DcrTestHelper.bytesToText(response.getData())};
                    }
                } catch (Exception ex) {
                    // Timeouts, interruption and any other exception show only their toString, in
                    // the error row.
                    errorMessage = ex.toString();
                    values[1] = errorMessage;
                }
                // values is reassigned above, so it cannot be captured directly; this final copy
                // is what the Runnable reads.
                final String[] valueTexts = values;
                // Label changes are handed to UiHelper.setSafely instead of being made directly on
                // the worker thread.
                UiHelper.setSafely(new Runnable() {
                    public void run() {
                        expectedStatusCodeLB.setText(valueTexts[0]);
                        errorMsgContentLB.setText(valueTexts[1]);
                        expectedMailBoxCountLB.setText(valueTexts[2]);
                        expectedTotalByteCountLB.setText(valueTexts[3]);
                        expectedErrorDetectionLB.setText(valueTexts[4]);
                        expectedMessageLB.setText(valueTexts[5]);
                    }
                });
            }
        });
    }

    /**
     * Builds a fixed 800 by 400 panel: a title strip across the top, a 300 px high grid below it
     * and the log button in the bottom right corner.
     */
    private void initComponents()
    {                          
        TitleLB = new javax.swing.JLabel();
        gridPanel = new javax.swing.JPanel();
        blankLB1 = new javax.swing.JLabel();
        expectedLB = new javax.swing.JLabel();
        statusCodeLB = new javax.swing.JLabel();
        expectedStatusCodeLB = new javax.swing.JLabel();
        errorMsgLB = new javax.swing.JLabel();
        errorMsgContentLB = new javax.swing.JLabel();
        mailBoxCountLB = new javax.swing.JLabel();
        expectedMailBoxCountLB = new javax.swing.JLabel();
        totalByteCountLB = new javax.swing.JLabel();
        expectedTotalByteCountLB = new javax.swing.JLabel();
        errorDetectionLB = new javax.swing.JLabel();
        expectedErrorDetectionLB = new javax.swing.JLabel();
        messageLB = new javax.swing.JLabel();
        expectedMessageLB = new javax.swing.JLabel();
        logButton = new javax.swing.JButton();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(800, 400));
        setMinimumSize(new java.awt.Dimension(800, 400));
        setPreferredSize(new java.awt.Dimension(800, 400));
        // AbsoluteLayout places each child by the x, y, width and height given in its
        // AbsoluteConstraints.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        TitleLB.setFont(new java.awt.Font("Arial", 1, 24)); 
        TitleLB.setHorizontalAlignment(SwingConstants.CENTER);
        TitleLB.setText("Response Message");
        add(TitleLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, -1, 800, 50));

        gridPanel.setBackground(new java.awt.Color(255, 255, 255));
        gridPanel.setMaximumSize(new java.awt.Dimension(800, 300));
        gridPanel.setMinimumSize(new java.awt.Dimension(800, 300));
        gridPanel.setPreferredSize(new java.awt.Dimension(800, 300));
        // Seven rows by two columns, filled in add order: the blank cell and the Values heading,
        // then six label and value pairs (7 × 2 = 14 components); adding or moving one shifts
        // every later cell.
        gridPanel.setLayout(new java.awt.GridLayout(7, 2));
        gridPanel.add(blankLB1);

        expectedLB.setFont(new java.awt.Font("Tahoma", 1, 18));
        expectedLB.setHorizontalAlignment(SwingConstants.LEFT);
        expectedLB.setText("Values");
        gridPanel.add(expectedLB);

        statusCodeLB.setFont(new java.awt.Font("Tahoma", 1, 18)); 
        statusCodeLB.setHorizontalAlignment(SwingConstants.CENTER);
        statusCodeLB.setText("Status Code");
        gridPanel.add(statusCodeLB);

        expectedStatusCodeLB.setFont(new java.awt.Font("Tahoma", 0, 18)); 
        expectedStatusCodeLB.setHorizontalAlignment(SwingConstants.LEFT);
        gridPanel.add(expectedStatusCodeLB);

        errorMsgLB.setFont(new java.awt.Font("Tahoma", 1, 18)); 
        errorMsgLB.setHorizontalAlignment(SwingConstants.CENTER);
        errorMsgLB.setText("Error Message");
        gridPanel.add(errorMsgLB);

        errorMsgContentLB.setFont(new java.awt.Font("Tahoma", 0, 18)); 
        errorMsgContentLB.setHorizontalAlignment(SwingConstants.LEFT);
        gridPanel.add(errorMsgContentLB);

        mailBoxCountLB.setFont(new java.awt.Font("Tahoma", 1, 18)); 
        mailBoxCountLB.setHorizontalAlignment(SwingConstants.CENTER);
        mailBoxCountLB.setText("MailBox Count");
        gridPanel.add(mailBoxCountLB);

        expectedMailBoxCountLB.setFont(new java.awt.Font("Tahoma", 0, 18)); 
        expectedMailBoxCountLB.setHorizontalAlignment(SwingConstants.LEFT);
        gridPanel.add(expectedMailBoxCountLB);

        totalByteCountLB.setFont(new java.awt.Font("Tahoma", 1, 18)); 
        totalByteCountLB.setHorizontalAlignment(SwingConstants.CENTER);
        totalByteCountLB.setText("Total Byte Count");
        gridPanel.add(totalByteCountLB);

        expectedTotalByteCountLB.setFont(new java.awt.Font("Tahoma", 0, 18)); 
        expectedTotalByteCountLB.setHorizontalAlignment(SwingConstants.LEFT);
        expectedTotalByteCountLB.setHorizontalTextPosition(SwingConstants.LEFT);
        gridPanel.add(expectedTotalByteCountLB);

        errorDetectionLB.setFont(new java.awt.Font("Tahoma", 1, 18));
        errorDetectionLB.setHorizontalAlignment(SwingConstants.CENTER);
        errorDetectionLB.setText("Error Detection");
        gridPanel.add(errorDetectionLB);

        expectedErrorDetectionLB.setFont(new java.awt.Font("Tahoma", 0, 18)); 
        expectedErrorDetectionLB.setHorizontalAlignment(SwingConstants.LEFT);
        gridPanel.add(expectedErrorDetectionLB);

        messageLB.setFont(new java.awt.Font("Tahoma", 1, 18));
        messageLB.setHorizontalAlignment(SwingConstants.CENTER);
        messageLB.setText("Payload");
        gridPanel.add(messageLB);

        expectedMessageLB.setFont(new java.awt.Font("Tahoma", 0, 18)); 
        expectedMessageLB.setHorizontalAlignment(SwingConstants.LEFT);
        gridPanel.add(expectedMessageLB);

        add(gridPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 50, 800, 300));

        logButton.setBackground(new java.awt.Color(51, 51, 51));
        // The leading slash makes getResource look the icon up from the root of the classpath.
        logButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/activityImage.png")));
        logButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        logButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logButtonActionPerformed(evt);
            }
        });
        add(logButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(750, 350, 50, 50));
    }                        

    private void logButtonActionPerformed(java.awt.event.ActionEvent evt) {                                          
        // Already on the event thread here; invokeLater only defers the page switch until this
        // event has been handled.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                System.out.println("Log button pressed");
                mainFrame.showPage("LogFormCard");                
            }
        });
    }                                         

    // Variables declaration - do not modify                     
    private javax.swing.JLabel TitleLB;
    private javax.swing.JLabel blankLB1;
    private javax.swing.JLabel errorDetectionLB;
    private javax.swing.JLabel errorMsgContentLB;
    private javax.swing.JLabel errorMsgLB;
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
    private javax.swing.JLabel statusCodeLB;
    private javax.swing.JLabel totalByteCountLB;
}
