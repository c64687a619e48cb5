/*
 * Works out how a message travels over the multi-mailbox link by sending it through an in-memory
 * loopback and showing the header that carried it. setContent stores the text and its UTF-8 bytes,
 * then queues the send on a single worker thread. The header callback that createLoopback
 * registers on the far end's mailboxes stores each data block's header in sentHeader; the worker
 * clears that field before sendWhenConnected and reads it afterwards. The Send button passes the
 * stored bytes to the response form, which runs its own loopback through the same two static
 * helpers, and then switches to that form's page.
 */
package TelneRel;

import Dcr.Communication.Shared.ChecksumCrc32;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.FormatHelper;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.ImmutableHelper;
import Dcr.Shared.TimeoutHelperFactory;
import Dcr.UserInterface.Shared.UiHelper;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocol;
import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocolSendResponse;
import ElveDor.GuaranteedDeliveryProtocol.IGuaranteedDeliveryProtocolPOC;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryMessageTypes;
import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MailboxProtocol.MailboxDataReceivedEventArgs;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxHeader;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxHeaderResponse;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChecksumCalculator;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxHeaderFactory;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxMessageTypes;

import TelneRel.Tabs.GuaranteedDelivery.GuaranteedDeliveryChannelFactory;
import TelneRel.Tabs.MultiMailbox.MockMailboxProtocol;

import com.google.common.collect.ImmutableList;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class SendMessageContentForm extends javax.swing.JPanel {
    /**
     * Timeout of each send through the loopback, and the longest wait for its connection.
     */
    static final int TIMEOUT_MS = 30000;
    /**
     * Last text given to setContent; the Send button sends bytes, not this string.
     */
    private String message;
    /**
     * Replaced with a new array on each setContent rather than changed in place, so a send already
     * holding the old array is unaffected.
     */
    private byte[] bytes;
    private MainFrame mainFrame;
    /**
     * Counts Send presses; it is read and incremented only inside invokeLater, on the event
     * thread.
     */
    private int counter;
    /**
     * Runs the calculations one at a time, off the event thread.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private final IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol;
    /**
     * Multi-mailbox header of the last data block that reached the far end.
     */
    private volatile MultiMailboxHeader sentHeader;
    
    public SendMessageContentForm(JFrame parent) {
        // parent must be a MainFrame, or this cast throws ClassCastException.
        mainFrame = (MainFrame)parent;
        initComponents();
        message = "";
        // Empty rather than null, so a Send pressed before any setContent sends zero bytes.
        bytes = new byte[]{};
        // Built with the form, so it has connected by the time a message is calculated.
        guaranteedDeliveryProtocol = createLoopback(new FakeTimeProvider(2023, 1, 2, 3, 4, 5), new NullLogger(), true, new IRunnableWithParameter<MultiMailboxHeader>() {
            public void run(MultiMailboxHeader header) {
                // Runs on whichever thread delivers mailbox events; volatile makes the write
                // visible to the worker thread.
                sentHeader = header;
            }
        });
    }
    
    /**
     * Keeps the message and its UTF-8 bytes, then sends the bytes through the loopback and shows
     * the multi-mailbox header that carried them to the far end: its mailbox count, its byte count
     * (the guaranteed delivery header and the message), its status code and its checksum. A failed
     * send shows its error code instead.
     */
    public void setContent(String message)
    {
        this.message = message;
        // UTF-8 gives the byte count, not the character count: "Hello" becomes 5 bytes, while "é"
        // alone becomes 2.
        bytes = message.getBytes(StandardCharsets.UTF_8);
        final byte[] bytesToSend = bytes;
        // The message rows change at once, before the send; the other rows wait for the worker.
        expectedMessageLB.setText(message);
        actualMessageTF.setText(message);
        // Returns at once; with one worker thread, sends queue up and run in order.
        executorService.submit(new Runnable() {
            public void run() {
                String error = "";
                // Mailbox count, byte count, status code and checksum, in that order; they stay
                // empty when the send fails or throws, which clears both value columns.
                String[] values = {"", "", "", ""};
                try {
                    // Cleared first so a header from an earlier send can never be shown for this
                    // one.
                    sentHeader = null;
                    GuaranteedDeliveryProtocolSendResponse response = sendWhenConnected(guaranteedDeliveryProtocol, bytesToSend);
                    // Read after the response, by which time the callback has stored the header of
                    // the block that reached the far end.
                    MultiMailboxHeader header = sentHeader;
                    if (!response.getOk()) {
                        // Only the error code is shown here, not the error's detail text.
                        error = response.getError().getCode().toString();
                    } else {
                        // The array is assigned only after all four elements are built, so a null
                        // header throws into the catch with values still empty.
                        values = new String[]{Integer.toString(header.getMailboxCount()), Integer.toString(header.getBufferSize()), FormatHelper.byteToHex(header.getStatusCode()), FormatHelper.intToHex(header.getBufferChecksum())};
                    }
                } catch (Exception ex) {
                    // Timeouts, interruption and any other exception show as their toString in the
                    // error label.
                    error = ex.toString();
                }
                final String errorText = error;
                // values is reassigned above, so it is copied to a final local that the Runnable
                // can capture.
                final String[] valueTexts = values;
                // Label and field changes are handed to UiHelper.setSafely instead of being made
                // directly on the worker thread.
                UiHelper.setSafely(new Runnable() {
                    public void run() {
                        errorContentLB.setText(errorText);
                        // Each value goes into both the expected label and the actual field of its
                        // row.
                        expectedMailBoxCountLB.setText(valueTexts[0]);
                        actualMailBoxCountTF.setText(valueTexts[0]);
                        expectedTotalByteCountLB.setText(valueTexts[1]);
                        actualTotalByteCountTF.setText(valueTexts[1]);
                        expectedStatusCodeLB.setText(valueTexts[2]);
                        actualStatusCodeTF.setText(valueTexts[2]);
                        expectedErrorDetectionLB.setText(valueTexts[3]);
                        actualErrorDetectionTF.setText(valueTexts[3]);
                    }
                });
            }
        });
    }

    /**
     * Builds a guaranteed delivery protocol over the project's in-memory mailbox mocks, with a
     * second one at the far end that answers every message with the same bytes; both are built as
     * GuaranteedDeliveryProtocolIntegrationTestPanel builds its own, here on the given clock and
     * logger. headerHandler gets the multi-mailbox header of each data block that arrives at the
     * far end (farEnd true) or back at this end.
     */
    static IGuaranteedDeliveryProtocolPOC createLoopback(ITimeProvider timeProvider, IDcrLogger dcrLogger, boolean farEnd, final IRunnableWithParameter<MultiMailboxHeader> headerHandler)
    {
        // Two mailbox mocks pointed at each other; setRemote is called in both directions so
        // blocks can travel each way.
        MockMailboxProtocol nearMailboxes = new MockMailboxProtocol();
        MockMailboxProtocol farMailboxes = new MockMailboxProtocol();
        nearMailboxes.setRemote(farMailboxes);
        farMailboxes.setRemote(nearMailboxes);

        // Registered before the protocols, so it sees each block before they act on it. Messages
        // to and from this end's outgoing channel 2 start in its first mailbox with their
        // multi-mailbox header; in a data block that header is a Send, and so is the guaranteed
        // delivery header after it (its second byte is the message type).
        final MultiMailboxHeaderFactory headerFactory = new MultiMailboxHeaderFactory(new MultiMailboxChecksumCalculator(new ChecksumCrc32()), dcrLogger);
        // Half the near mock's mailbox count, for example 4 if it had 8; it is used for either end
        // because both mocks come from the same no-argument constructor.
        final int channel2BaseMailboxIndex = nearMailboxes.getMailboxCount() / 2;
        (farEnd ? farMailboxes : nearMailboxes).getMailboxReceived().addEventHandler(new IEventHandler<IMailboxProtocol, MailboxDataReceivedEventArgs>() {
            public void handleEvent(IMailboxProtocol source, MailboxDataReceivedEventArgs args) {
                // Only the first mailbox of channel 2 starts with the multi-mailbox header, so
                // every other mailbox is skipped.
                if (args.getMailboxIndex() != channel2BaseMailboxIndex) {
                    return;
                }
                // A block that does not deserialize gives getOk() false and is ignored.
                MultiMailboxHeaderResponse header = headerFactory.deserialize(args.getBytes());
                // The && order matters: the byte after the header is read only once the header has
                // parsed as a Send. Pings and other guaranteed delivery message types leave the
                // stored header alone. If the header were 16 bytes, the byte checked would be at
                // index 17.
                if (header.getOk() && header.getData().getMessageType() == MultiMailboxMessageTypes.Send.getValue()
                        && args.getBytes().get(headerFactory.getHeaderSize() + 1) == GuaranteedDeliveryMessageTypes.Send.getValue()) {
                    // Runs on the thread that delivers the mailbox event, before the protocols
                    // handle that block.
                    headerHandler.run(header.getData());
                }
            }
        });

        // One timeout factory on the given clock, shared by both ends.
        TimeoutHelperFactory timeoutHelperFactory = new TimeoutHelperFactory(timeProvider);
        // The far end takes channel 1 first and channel 2 second, the reverse of the near end, so
        // each end's outgoing channel pairs with the other end's incoming one.
        IGuaranteedDeliveryProtocolPOC farProtocol = new GuaranteedDeliveryProtocol(
                GuaranteedDeliveryChannelFactory.create(MultiMailboxChannel.Channel1, farMailboxes, dcrLogger),
                GuaranteedDeliveryChannelFactory.create(MultiMailboxChannel.Channel2, farMailboxes, dcrLogger),
                timeProvider, timeoutHelperFactory, dcrLogger);
        // Every message the far end receives is answered with the same bytes. The future from
        // respondAsync is not awaited; the answer travels back while the near end's send waits for
        // it.
        farProtocol.getBytesReceived().addEventHandler(new IEventHandler<IGuaranteedDeliveryProtocolPOC, ImmutableList<Byte>>() {
            public void handleEvent(IGuaranteedDeliveryProtocolPOC source, ImmutableList<Byte> bytesReceived) {
                source.respondAsync(bytesReceived, TIMEOUT_MS);
            }
        });
        // Only the near end is returned, and the caller sends on it; the far end answers through
        // the echo handler registered above.
        return new GuaranteedDeliveryProtocol(
                GuaranteedDeliveryChannelFactory.create(MultiMailboxChannel.Channel2, nearMailboxes, dcrLogger),
                GuaranteedDeliveryChannelFactory.create(MultiMailboxChannel.Channel1, nearMailboxes, dcrLogger),
                timeProvider, timeoutHelperFactory, dcrLogger);
    }

    /**
     * Sends the bytes once the protocol's first ping has connected it, about 5 s after it was
     * built, and returns the far end's answer.
     */
    static GuaranteedDeliveryProtocolSendResponse sendWhenConnected(IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol, byte[] bytes) throws Exception
    {
        // Polls every 100 ms, at most TIMEOUT_MS / 100 = 300 times, so it stops waiting after
        // about 30 s and then sends whether or not the protocol is connected.
        for (int waitedMS = 0; !guaranteedDeliveryProtocol.getIsConnected() && waitedMS < TIMEOUT_MS; waitedMS += 100) {
            Thread.sleep(100);
        }
        // sendAsync gets TIMEOUT_MS, and get waits the same 30 s; if the future is not done by
        // then, get throws TimeoutException, which both forms catch and show as text.
        return guaranteedDeliveryProtocol.sendAsync(ImmutableHelper.listFromBytes(bytes), TIMEOUT_MS).get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds a fixed 800 by 400 panel: the error label and its red text at top left, the centred
     * title, a 300 px grid, then the Send button centred at the bottom and the log button in the
     * corner.
     */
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
        // AbsoluteLayout places each child by the x, y, width and height given in its
        // AbsoluteConstraints.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        TitleLB.setFont(new java.awt.Font("Arial", 1, 24));
        TitleLB.setHorizontalAlignment(SwingConstants.CENTER);
        TitleLB.setText("Send Message");
        add(TitleLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 0, 400, 50));

        gridPanel.setBackground(new java.awt.Color(255, 255, 255));
        gridPanel.setMaximumSize(new java.awt.Dimension(800, 300));
        gridPanel.setMinimumSize(new java.awt.Dimension(800, 300));
        gridPanel.setPreferredSize(new java.awt.Dimension(800, 300));
        // Six rows by three columns with a 5 px horizontal gap, filled in add order: the heading
        // row, then a name, expected value and actual value for each row (6 × 3 = 18 components);
        // adding or moving one shifts every later cell.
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
        // These initial texts stay in place until setContent, or the worker it starts, overwrites
        // them.
        expectedMessageLB.setText("Hello");
        gridPanel.add(expectedMessageLB);

        actualMessageTF.setFont(new java.awt.Font("Tahoma", 0, 18));
        actualMessageTF.setHorizontalAlignment(SwingConstants.LEFT);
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
        // Centred: x 270 plus width 260 ends at 530, leaving 270 px on each side of the 800 px
        // panel.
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
        add(errorLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 60, 50));

        errorContentLB.setFont(new java.awt.Font("Tahoma", 0, 18));
        errorContentLB.setForeground(new java.awt.Color(255, 51, 51));
        add(errorContentLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 0, 80, 50));
    }

    private void sendButtonActionPerformed(ActionEvent evt)
    {
        // Already on the event thread here; invokeLater defers the send until this event has been
        // handled.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                System.out.println("Calculate button pressed");
                
                // Each press sends the bytes from the last setContent, not whatever is currently
                // typed into the actual message field.
                ResponseMessageContentForm responseForm = mainFrame.getResponsePanel();
                // counter++ % 4 yields 0, 1, 2, 3, 0, …; once counter wraps past Integer.MAX_VALUE
                // to negative values, Java's % gives -3 to 0 instead.
                responseForm.sendMessage(bytes, counter++ % 4);
                // The page switches straight away; its values fill in when the response form's
                // worker finishes.
                mainFrame.showPage("ResponseMessageContentFormCard");
            }
        });
    }

    private void logButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // invokeLater only defers the page switch until the current button event has been handled.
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
