/*
 * A Swing test panel with two tabs that sends text to, and shows text received from, an
 * IMailboxProtocol. On the Send tab, one button fills the message area with a prefix of a fixed
 * filler text. Another button UTF-8 encodes the area's text and passes it, with a parsed mailbox
 * index, to sendAsync, then waits for the send to finish. On the Receive tab, a handler registered
 * in the constructor refreshes the header labels and the payload area on every mailbox-received
 * event. A checkbox decides whether the payload appears as hex bytes or as UTF-8 text. The
 * components must be built before that handler is registered, because it writes to them.
 */
package TelneRel.Tabs.Mailbox;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.FormatHelper;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.ImmutableHelper;
import Dcr.UserInterface.Shared.UiHelper;

import TelneRel.TestHelper;

import FendaDex.IMercuryInstrument;

import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MailboxProtocol.MailboxDataReceivedEventArgs;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.swing.BorderFactory;

public class MailboxProtocolTab extends javax.swing.JPanel
{
    /**
     * Filler source for the Generate button, which copies a prefix of it. Its length caps how many
     * characters can be generated; asking for more makes substring throw, and the button handler
     * reports that as an error. The text holds only ASCII characters, so each one encodes to
     * exactly one UTF-8 byte when sent.
     */
    private final String testText =
            "Lorem ipsum odor amet, consectetuer adipiscing elit. Dictum gravida sagittis proin cras imperdiet; sapien taciti convallis? Et " +
            "risus vel, tincidunt orci pharetra dignissim orci ipsum. Ullamcorper platea sollicitudin curae ut consectetur cubilia tempor. Egestas " +
            "diam orci congue, maecenas porttitor ut. Magna molestie porttitor dis cubilia tincidunt quam neque dictum vulputate. Phasellus facilisis " +
            "varius vitae pellentesque ut lacinia bibendum efficitur.\n" +
            "Bibendum integer dictum; hendrerit ex felis amet. Ullamcorper risus elementum, natoque neque pharetra dictumst eget. Accumsan nulla " +
            "scelerisque fermentum massa aenean. Adipiscing sociosqu mus facilisi aliquam sodales torquent, urna velit primis. Aliquam nascetur ante " +
            "fames pretium ad aptent felis. Tempus pretium adipiscing at euismod convallis, pellentesque in mus. Amet ultricies eros class egestas " +
            "facilisis. Etiam luctus malesuada elit tortor quis nascetur curae eleifend. Ut habitasse orci per mus suspendisse sem.\n" +
            "Non viverra varius leo, pharetra ligula accumsan nibh. Adipiscing magna amet maximus, natoque facilisi conubia adipiscing. Nullam tellus " +
            "nam arcu vulputate lectus ullamcorper quisque. Nostra nec nostra imperdiet donec maecenas. Litora magnis dictum praesent ipsum pharetra " +
            "nullam mattis nunc. Consectetur quisque faucibus tempor nam cubilia. Aeget aenean ad scelerisque amet conubia imperdiet interdum.\n" +
            "Integer ultrices finibus massa aptent penatibus montes placerat. Sociosqu posuere nunc dignissim potenti mattis. Suspendisse mus " +
            "efficitur; nisl arcu sollicitudin habitasse ante. Tempor rutrum lacinia natoque integer pulvinar a. Magna torquent primis platea ornare " +
            "nibh nisl. Ipsum turpis turpis iaculis efficitur id. Dignissim nostra dui augue potenti leo quisque est. Asagittis dui mauris parturient " +
            "eros curae vivamus sagittis.\n" +
            "Vivamus nisl maecenas pellentesque porttitor egestas suspendisse tellus et. Euismod metus imperdiet euismod tincidunt nisl; per felis " +
            "lacinia ad. Suspendisse fringilla mattis laoreet cursus volutpat. Cursus vitae porttitor condimentum auctor parturient inceptos. Euismod " +
            "taciti semper vitae; iaculis morbi suspendisse. Elementum porta sagittis aenean turpis nibh class. Ac at vulputate congue, sodales pretium " +
            "leo adipiscing sollicitudin gravida. Ipsum ex diam laoreet; nibh maecenas dapibus. Maecenas augue ullamcorper molestie condimentum ad " +
            "eget?";

    private final IMercuryInstrument mercuryDhrInstrument;
    /**
     * Passed to UiHelper on every label and text-area update the receive handler makes.
     */
    private final IDcrLogger dcrLogger;
    /**
     * Delivers the mailbox-received events handled below and carries outgoing payloads through
     * sendAsync.
     */
    private final IMailboxProtocol mailboxProtocol;

    /**
     * Running number shown in the receive header. It starts at 1 and is post-incremented once per
     * event, so the first event shows 1, the second 2, and so on.
     */
    private int eventCount = 1;

    /**
     * Builds the UI, stores the three checked dependencies and subscribes to received mailboxes.
     * After this returns, every incoming event updates the Receive tab.
     */
    public MailboxProtocolTab(
        IMercuryInstrument mercuryDhrInstrument,
        IMailboxProtocol mailboxProtocol,
        IDcrLogger dcrLogger)
    {
        // Runs before the subscription below. This ensures every label and text area the handler
        // touches already exists by the time an event can arrive.
        this.initComponents();
        // The value returned by throwIfNull is what gets stored, so each final field receives the
        // argument after it has been checked.
        this.mercuryDhrInstrument = ArgumentHelper.throwIfNull(mercuryDhrInstrument, "mercuryDhrInstrument");
        this.mailboxProtocol = ArgumentHelper.throwIfNull(mailboxProtocol, "mailboxProtocol");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        // One handler serves every mailbox index. Each event replaces the header text and the
        // payload area rather than appending, so only the latest event stays visible.
        this.mailboxProtocol.getMailboxReceived().addEventHandler(new IEventHandler<IMailboxProtocol, MailboxDataReceivedEventArgs>()
        {
            @Override
            public void handleEvent(IMailboxProtocol source, MailboxDataReceivedEventArgs args)
            {
                // Example: if the third event received comes from mailbox 4, the header reads
                // "Event Count: 3, MailboxIndex: 4".
                String topMessage = String.format(
                    "Event Count: %d, MailboxIndex: %d",
                    eventCount++,
                    args.getMailboxIndex());

                UiHelper.setLabelTextSafely(receivedMailboxIdLabel, topMessage, dcrLogger);

                // Counts list elements, so the figure is bytes rather than characters. For text
                // with multi-byte UTF-8 characters, this number can exceed the length of the
                // decoded text shown below it.
                String payloadSizeMessage = String.format("Payload (%d bytes):", args.getBytes().size());
                UiHelper.setLabelTextSafely(payloadLabel, payloadSizeMessage, dcrLogger);

                // The checkbox is read as each event arrives. Toggling it changes only how later
                // payloads are rendered; the text already shown is not redrawn.
                if (rawBytesCheckBox.getModel().isSelected())
                {
                    StringBuilder stringBuilder = new StringBuilder();

                    // Puts a space before every byte except the first, so n bytes produce n hex
                    // tokens separated by n-1 single spaces, with no leading or trailing space. An
                    // empty payload yields an empty string.
                    boolean firstByte = true;
                    for (Byte dataElement : args.getBytes())
                    {
                        stringBuilder.append(firstByte ? "" : " ");
                        stringBuilder.append(FormatHelper.byteToHex(dataElement));
                        firstByte = false;
                    }

                    // The finished string is captured by the Runnable, so the posted update only
                    // assigns text and does no formatting work.
                    UiHelper.setSafely(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            receivedPayloadTextArea.setText(stringBuilder.toString());
                        }
                    }, dcrLogger);
                }
                else
                {
                    // Charset.decode replaces malformed or truncated byte sequences with the
                    // replacement character instead of throwing, so any payload can be displayed.
                    // The variable is final so the Runnable below can capture it.
                    final String message =
                            StandardCharsets.UTF_8.decode(ImmutableHelper.toByteBuffer(args.getBytes())).toString();

                    UiHelper.setSafely(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            receivedPayloadTextArea.setText(message);
                        }
                    }, dcrLogger);
                }
            }
        });
    }

    /**
     * Builds a tabbed pane with two tabs. Send holds the generation row, the mailbox index field,
     * the send button, a wrapping message area and a size label under it. Receive holds a header
     * for index and size plus a bordered payload area that takes the remaining height.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated CodeEditor">
    private void initComponents() {

        jTextField2 = new javax.swing.JTextField();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        sendTabPanel = new javax.swing.JPanel();
        sendPanel = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        charactersToGenerateTextField = new javax.swing.JTextField();
        generateMessageButton = new javax.swing.JButton();
        sendButton = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        sendMessageTextArea = new javax.swing.JTextArea();
        sendMessageSizeLabel = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        sendMailboxIndexTextField = new javax.swing.JTextField();
        receiveTabPanel = new javax.swing.JPanel();
        headerPanel = new javax.swing.JPanel();
        receivedMailboxIdLabel = new javax.swing.JLabel();
        payloadLabel = new javax.swing.JLabel();
        rawBytesCheckBox = new javax.swing.JCheckBox();
        payloadPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        receivedPayloadTextArea = new javax.swing.JTextArea();
        jTextField2.setText("jTextField2");
        sendPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jLabel7.setText("Message Size to Generate:");
        charactersToGenerateTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // Default length requested by the Generate button; it is parsed only when the button is
        // clicked.
        charactersToGenerateTextField.setText("200");
        generateMessageButton.setText("Generate Messasge");
        generateMessageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateMessageButtonActionPerformed(evt);
            }
        });
        sendButton.setText("Send To TRIOS");
        sendButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sendButtonActionPerformed(evt);
            }
        });
        sendMessageTextArea.setColumns(20);
        sendMessageTextArea.setLineWrap(true);
        sendMessageTextArea.setRows(5);
        jScrollPane3.setViewportView(sendMessageTextArea);
        sendMessageSizeLabel.setText("jLabel8");
        jLabel6.setText("Mailbox Index (0-9):");
        sendMailboxIndexTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // Default mailbox index sent with each message. The label gives 0 to 9, but the send
        // handler only parses the text as an integer.
        sendMailboxIndexTextField.setText("0");
        javax.swing.GroupLayout sendPanelLayout = new javax.swing.GroupLayout(sendPanel);
        sendPanel.setLayout(sendPanelLayout);
        // The top row keeps its fields at fixed widths, and a stretchable gap before the mailbox
        // label absorbs extra width. The message area below spans the full width.
        sendPanelLayout.setHorizontalGroup(
            sendPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(sendPanelLayout.createSequentialGroup()
                .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 137, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(charactersToGenerateTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 44, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(generateMessageButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 95, Short.MAX_VALUE)
                .addComponent(jLabel6)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sendMailboxIndexTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 46, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(sendButton, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addComponent(jScrollPane3)
            .addGroup(sendPanelLayout.createSequentialGroup()
                .addComponent(sendMessageSizeLabel)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        sendPanelLayout.setVerticalGroup(
            sendPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(sendPanelLayout.createSequentialGroup()
                .addGroup(sendPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(charactersToGenerateTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(generateMessageButton)
                    .addComponent(sendButton)
                    .addComponent(jLabel6)
                    .addComponent(sendMailboxIndexTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sendMessageSizeLabel))
        );
        javax.swing.GroupLayout sendTabPanelLayout = new javax.swing.GroupLayout(sendTabPanel);
        sendTabPanel.setLayout(sendTabPanelLayout);
        sendTabPanelLayout.setHorizontalGroup(
            sendTabPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(sendPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        sendTabPanelLayout.setVerticalGroup(
            sendTabPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(sendPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jTabbedPane1.addTab("Send", sendTabPanel);
        receivedMailboxIdLabel.setText("MailboxIndex:");
        payloadLabel.setText("Payload:");
        rawBytesCheckBox.setText("Show Raw Bytes");
        javax.swing.GroupLayout headerPanelLayout = new javax.swing.GroupLayout(headerPanel);
        headerPanel.setLayout(headerPanelLayout);
        headerPanelLayout.setHorizontalGroup(
            headerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(headerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(headerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(headerPanelLayout.createSequentialGroup()
                        .addComponent(receivedMailboxIdLabel)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(headerPanelLayout.createSequentialGroup()
                        .addComponent(payloadLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(rawBytesCheckBox)))
                .addContainerGap())
        );
        headerPanelLayout.setVerticalGroup(
            headerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(headerPanelLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(receivedMailboxIdLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(headerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(payloadLabel)
                    .addComponent(rawBytesCheckBox))
                .addGap(7, 7, 7))
        );
        // Nested borders give a 4-pixel margin outside an etched line and 4 pixels of padding
        // inside it.
        payloadPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(4, 4, 4, 4),
            javax.swing.BorderFactory.createCompoundBorder(
                BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(4, 4, 4, 4))));
        // Read-only and wrapping, since every received event overwrites its whole content.
        receivedPayloadTextArea.setEditable(false);
        receivedPayloadTextArea.setBackground(new java.awt.Color(240, 240, 240));
        receivedPayloadTextArea.setColumns(20);
        receivedPayloadTextArea.setLineWrap(true);
        receivedPayloadTextArea.setRows(5);
        jScrollPane1.setViewportView(receivedPayloadTextArea);
        javax.swing.GroupLayout payloadPanelLayout = new javax.swing.GroupLayout(payloadPanel);
        payloadPanel.setLayout(payloadPanelLayout);
        payloadPanelLayout.setHorizontalGroup(
            payloadPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE)
        );
        payloadPanelLayout.setVerticalGroup(
            payloadPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
        );
        javax.swing.GroupLayout receiveTabPanelLayout = new javax.swing.GroupLayout(receiveTabPanel);
        receiveTabPanel.setLayout(receiveTabPanelLayout);
        receiveTabPanelLayout.setHorizontalGroup(
            receiveTabPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(headerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(payloadPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        receiveTabPanelLayout.setVerticalGroup(
            receiveTabPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(receiveTabPanelLayout.createSequentialGroup()
                .addComponent(headerPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(payloadPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jTabbedPane1.addTab("Receive", receiveTabPanel);
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane1)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Example: entering 200 puts the first 200 characters of testText into the send area. A blank
     * or non-numeric entry makes parseInt throw. A negative count, or one above the filler's
     * length, makes substring throw. In each failing case the area is left unchanged and the
     * exception goes to TestHelper.showError.
     */
    private void generateMessageButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_generateMessageButtonActionPerformed
    {//GEN-HEADEREND:event_generateMessageButtonActionPerformed
        try
        {
            String numberText = charactersToGenerateTextField.getText();
            int numberOfcharatersToGenerate = Integer.parseInt(numberText);

            String message = testText.substring(0, numberOfcharatersToGenerate);
            sendMessageTextArea.setText(message);
        }
        catch (Exception ex)
        {
            TestHelper.showError(this, ex);
        }
    }//GEN-LAST:event_generateMessageButtonActionPerformed

    /**
     * Sends the current message to the parsed mailbox and waits for completion. A parse failure
     * stops the handler before anything is sent.
     */
    private void sendButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_sendButtonActionPerformed
    {//GEN-HEADEREND:event_sendButtonActionPerformed
        try
        {
            int mailboxIndex = Integer.parseInt(this.sendMailboxIndexTextField.getText());
            // The encoded byte count equals the character count only while the text is ASCII; an
            // edited message with other characters produces more bytes. The buffer's limit marks
            // the end of the encoded data.
            ByteBuffer byteBuffer = StandardCharsets.UTF_8.encode(sendMessageTextArea.getText());
            // The last argument is passed as 0 as it stands. Calling get() waits for the
            // asynchronous send to finish on the Swing event thread, so a failure reported through
            // that result reaches the catch below rather than going unnoticed.
            this.mailboxProtocol.sendAsync(mailboxIndex, ImmutableHelper.listFromByteBuffer(byteBuffer), 0).get();
        } 
        catch (Exception ex)
        {
            // Parse errors and send failures alike are handed to TestHelper.showError, with this
            // panel as the first argument.
            TestHelper.showError(this, ex);
        }
    }//GEN-LAST:event_sendButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField charactersToGenerateTextField;
    private javax.swing.JButton generateMessageButton;
    private javax.swing.JPanel headerPanel;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTextField jTextField2;
    private javax.swing.JLabel payloadLabel;
    private javax.swing.JPanel payloadPanel;
    /**
     * Selects hex rendering when checked and UTF-8 text when unchecked for each event received
     * afterwards.
     */
    private javax.swing.JCheckBox rawBytesCheckBox;
    private javax.swing.JPanel receiveTabPanel;
    /**
     * Overwritten with the event count and mailbox index on every received event.
     */
    private javax.swing.JLabel receivedMailboxIdLabel;
    /**
     * Holds only the most recent payload, either as hex tokens or as decoded text.
     */
    private javax.swing.JTextArea receivedPayloadTextArea;
    private javax.swing.JButton sendButton;
    /**
     * Parsed as the mailbox index each time Send is pressed.
     */
    private javax.swing.JTextField sendMailboxIndexTextField;
    private javax.swing.JLabel sendMessageSizeLabel;
    /**
     * Filled by Generate but still editable; whatever text it holds when Send is pressed is what
     * gets encoded and sent.
     */
    private javax.swing.JTextArea sendMessageTextArea;
    private javax.swing.JPanel sendPanel;
    private javax.swing.JPanel sendTabPanel;
// End of variables declaration//GEN-END:variables
}
