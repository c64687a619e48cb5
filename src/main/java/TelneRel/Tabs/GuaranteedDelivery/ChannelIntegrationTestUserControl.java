/*
 * Builds a Swing panel for trying out a guaranteed-delivery channel by hand. It sends generated
 * text, pings the peer, shows whatever arrives and tracks the connection state. The constructor
 * wires the channel's data-received handler and its connection-changed event to the receive area
 * and the status label, then seeds a default message. The Send button toggles between starting a
 * background send on a static thread pool and cancelling that send; the sendFuture field marks
 * whether one is in flight. Ping and the respond-to-ping checkbox act on the channel directly from
 * their button handlers, and text travels both ways as UTF-8 bytes.
 */
package TelneRel.Tabs.GuaranteedDelivery;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.Shared.ImmutableHelper;
import Dcr.UserInterface.Shared.UiHelper;

import TelneRel.DcrTestHelper;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryStatusCodes;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryErrorResponse;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryChannel;

import com.google.common.collect.ImmutableList;

import java.awt.Cursor;
import java.util.concurrent.Future;

/**
 * The panel has two halves in a vertical split: the send controls and the latest response on top,
 * the most recent received message below.
 */
public class ChannelIntegrationTestUserControl extends javax.swing.JPanel
{
    //  STATIC METHODS AND FIELDS
    private static final java.util.concurrent.ExecutorService executorService = java.util.concurrent.Executors.newCachedThreadPool();

    //  NON-STATIC METHODS AND FIELDS
    private final IGuaranteedDeliveryChannel guaranteedDeliveryChannel;
    private final IDcrLogger dcrLogger;
    /**
     * Counts every data-received callback since construction and is never reset. It numbers the
     * received-message label text.
     */
    private int receivedMessageCount = 0;
    /**
     * Non-null only while a send started here has neither finished nor been cancelled. The Send
     * button reads it to decide between starting a send and cancelling one.
     */
    private java.util.concurrent.Future sendFuture;

    public ChannelIntegrationTestUserControl(
            IGuaranteedDeliveryChannel guaranteedDeliveryChannel,
            String channel,
            IDcrLogger dcrLogger)
    {
        // Must run first, because it creates every component that the rest of the constructor and
        // the handlers below touch, including titleLabel and isConnectedLabel.
        this.initComponents();

        this.guaranteedDeliveryChannel = ArgumentHelper.throwIfNull(guaranteedDeliveryChannel, "guranteedDeliveryChannel");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        // With channel A this gives Guaranteed Delivery Channel A Integration Test. A null channel
        // is formatted as the text null by String.format.
        String title = java.lang.String.format("Guaranteed Delivery Channel %s Integration Test", channel);
        this.titleLabel.setText(title);
        // A weight of 0.5 hands half of any extra height to each side of the divider. It repeats
        // the value already set while building the components.
        this.sendReceiveSplitPane.setResizeWeight(0.5);

        //  set up handler to handle received data
        this.guaranteedDeliveryChannel.registerDataReceivedHandler(new IRunnableWithParameter<com.google.common.collect.ImmutableList<Byte>>()
        {
            @Override
            public void run(com.google.common.collect.ImmutableList<Byte> data)
            {
                try
                {
                    // Incremented before decoding, so a message that fails to decode still takes a
                    // number.
                    ++receivedMessageCount;
                    // Decodes with UTF-8, the same charset textToBytes uses when this panel sends.
                    String message = java.nio.charset.StandardCharsets.UTF_8.decode(ImmutableHelper.toByteBuffer(data)).toString();
                    UiHelper.setTextAreaTextSafely(receivedMessageTextArea, message, dcrLogger);
                    // For example, the third message of 1234 bytes shows as Message 3 Received
                    // (1,234 bytes): under a locale that groups thousands with commas. The figure
                    // counts raw bytes, not characters.
                    UiHelper.setLabelTextSafely(
                            messageReceivedLabel,
                            java.lang.String.format("Message %d Received (%s bytes):", receivedMessageCount, java.text.NumberFormat.getInstance().format(data.size())),
                            dcrLogger);
                }
                catch (Exception ex)
                {
                    // Any failure in decoding or display is caught here and handed to showError
                    // instead of propagating out of run.
                    DcrTestHelper.showError(ChannelIntegrationTestUserControl.this, ex);
                }
            }
        });

        // Overrides the 1000 set while building the components, so the first generated message
        // uses a size of 100.
        this.sendSizeTextField.setText("100");
        // A null event is acceptable because the handler never reads its argument. This fills the
        // send area before the user clicks anything.
        this.generateMessageButtonActionPerformed(null);

        //  set up a handler for the IsConnectedChanged event
        this.guaranteedDeliveryChannel.getIsConnectedChanged().addEventHandler(new IEventHandler<IGuaranteedDeliveryChannel, Boolean>()
        {
            @Override
            public void handleEvent(
                    IGuaranteedDeliveryChannel source,
                    Boolean isConnected)
            {
                // Connection changes are routed through the static setIsConnected, with this panel
                // as the parent for any error dialog.
                ChannelIntegrationTestUserControl.setIsConnected(ChannelIntegrationTestUserControl.this, ChannelIntegrationTestUserControl.this.isConnectedLabel, isConnected);
            }
        });
        // Reads the current state once, after subscribing. This replaces the built-in Connected:
        // FALSE text, so the label matches the channel even if no change event ever fires.
        setIsConnected(this, this.isConnectedLabel, this.guaranteedDeliveryChannel.getIsConnected());
    }

    //  update the IsConnected label to match the argument
    public static void setIsConnected(javax.swing.JPanel parent, javax.swing.JLabel label, Boolean isConnected)
    {
        try
        {
            String text = java.lang.String.format("Connected: %s", isConnected.toString().toUpperCase());
            UiHelper.setLabelTextSafely(label, text, null);
        }
        catch (Exception ex)
        {
            DcrTestHelper.showError(parent, ex);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // Creates every component before any is configured, so the configuration and layout code
        // below can reference them in any order.
        mainPanel = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        sendReceiveSplitPane = new javax.swing.JSplitPane();
        sendPanel = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        sendSizeTextField = new javax.swing.JTextField();
        generateMessageButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        sendMessageTextArea = new javax.swing.JTextArea();
        sendButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        instrumentResponsePanel = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        responseMessageTypeLabel = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        responseStatusCode = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        responseStatusMessageTextArea = new javax.swing.JTextArea();
        jLabel1 = new javax.swing.JLabel();
        sendTimeoutTextField = new javax.swing.JTextField();
        sendPingButton = new javax.swing.JButton();
        respondToPingCheckBox = new javax.swing.JCheckBox();
        isConnectedLabel = new javax.swing.JLabel();
        receivePanel = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        receivedMessageTextArea = new javax.swing.JTextArea();
        messageReceivedLabel = new javax.swing.JLabel();

        // Adds a 4-pixel outer margin. The BorderLayout lets mainPanel, added at the centre, fill
        // the whole panel.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        setLayout(new java.awt.BorderLayout());

        // Frames the content with a black one-pixel line and 4 pixels of padding inside it.
        mainPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        mainPanel.setLayout(new java.awt.BorderLayout());

        // Font style 1 is bold. The title text set here is a placeholder that the constructor
        // replaces with one naming the channel.
        titleLabel.setFont(new java.awt.Font("Verdana", 1, 12)); // NOI18N
        titleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titleLabel.setText("Channel x Integration Test");
        titleLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        mainPanel.add(titleLabel, java.awt.BorderLayout.PAGE_START);

        // The top pane starts 300 pixels tall. In a vertical split the top component is the send
        // side, and the right component, set later, sits at the bottom.
        sendReceiveSplitPane.setDividerLocation(300);
        sendReceiveSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        sendReceiveSplitPane.setResizeWeight(0.5);

        sendPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEtchedBorder(), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        sendPanel.setLayout(new java.awt.BorderLayout());

        // Font style 3 is bold plus italic.
        jLabel3.setFont(new java.awt.Font("Verdana", 3, 12)); // NOI18N
        jLabel3.setText("Send to TRIOS");
        jLabel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        sendPanel.add(jLabel3, java.awt.BorderLayout.PAGE_START);

        jLabel7.setText("Message Size (unlimited)");

        sendSizeTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Placeholder size; the constructor changes it to 100 before the first Generate.
        sendSizeTextField.setText("1000");

        generateMessageButton.setText("Generate");
        generateMessageButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                generateMessageButtonActionPerformed(evt);
            }
        });

        // Line wrap keeps long generated messages within the visible width instead of running as
        // one long scrolling row.
        sendMessageTextArea.setColumns(20);
        sendMessageTextArea.setLineWrap(true);
        sendMessageTextArea.setRows(5);
        jScrollPane1.setViewportView(sendMessageTextArea);

        sendButton.setText("Send Message");
        sendButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                sendButtonActionPerformed(evt);
            }
        });

        // A titled, raised etched border with inner padding groups the results of the last send or
        // ping.
        instrumentResponsePanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED), "TRIOS Response"), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));

        jLabel8.setText("Message Type:");

        // Only the ping handler writes this label; the send worker updates just the status code
        // and the status message.
        responseMessageTypeLabel.setText("<not set>");

        jLabel9.setText("Status code:");

        responseStatusCode.setText("<not set>");

        jLabel10.setText("Status Message:");

        // Read-only; the gray background sets it apart from the editable send area.
        responseStatusMessageTextArea.setEditable(false);
        responseStatusMessageTextArea.setBackground(new java.awt.Color(240, 240, 240));
        responseStatusMessageTextArea.setColumns(20);
        responseStatusMessageTextArea.setLineWrap(true);
        responseStatusMessageTextArea.setRows(5);
        jScrollPane2.setViewportView(responseStatusMessageTextArea);

        // Lays out a left-aligned column: the type row, the status-code row, the Status Message
        // caption, then a scroll area stretched to the full width.
        javax.swing.GroupLayout instrumentResponsePanelLayout = new javax.swing.GroupLayout(instrumentResponsePanel);
        instrumentResponsePanel.setLayout(instrumentResponsePanelLayout);
        instrumentResponsePanelLayout.setHorizontalGroup(
            instrumentResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(instrumentResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                        .addGroup(instrumentResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                                .addComponent(jLabel8)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(responseMessageTypeLabel))
                            .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                                .addComponent(jLabel9)
                                .addGap(18, 18, 18)
                                .addComponent(responseStatusCode))
                            .addComponent(jLabel10))
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        // The bottom scroll area may shrink to its default minimum, prefers 23 pixels and grows
        // without limit, so extra height in this panel goes to the status message.
        instrumentResponsePanelLayout.setVerticalGroup(
            instrumentResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                .addGroup(instrumentResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(responseMessageTypeLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(instrumentResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(responseStatusCode))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel10)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE))
        );

        // jPanel2 only wraps the response panel so that it stretches in both directions, with a
        // container gap above it.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(instrumentResponsePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(instrumentResponsePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel1.setText("send timeout:");

        sendTimeoutTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Parsed as an int each time Send or Ping runs. Non-numeric text makes parseInt throw, and
        // each path reports that through showError.
        sendTimeoutTextField.setText("30000");

        sendPingButton.setText("Send Ping");
        sendPingButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                sendPingButtonActionPerformed(evt);
            }
        });

        // Starts checked, and its handler runs only when the user toggles it, so the channel's
        // ping handler is left unchanged at construction.
        respondToPingCheckBox.setSelected(true);
        respondToPingCheckBox.setText("Respond To Ping");
        respondToPingCheckBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                respondToPingCheckBoxActionPerformed(evt);
            }
        });

        // Font style 0 is plain. The text set here is replaced by the constructor from the
        // channel's real state.
        isConnectedLabel.setFont(new java.awt.Font("Segoe UI Black", 0, 12)); // NOI18N
        isConnectedLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        isConnectedLabel.setText("Connected: FALSE");

        // Lays out the send area in rows: the size field and Generate, with the connection label
        // pushed right by a stretchable gap; then the message area; then timeout, Send, Ping and
        // the checkbox; then the response panel.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(sendTimeoutTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 61, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(sendButton)
                        .addGap(64, 64, 64)
                        .addComponent(sendPingButton, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(respondToPingCheckBox)
                        .addContainerGap(51, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addGap(18, 18, 18)
                        .addComponent(sendSizeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(generateMessageButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(isConnectedLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 179, javax.swing.GroupLayout.PREFERRED_SIZE))))
        );
        // Vertically, the message scroll area keeps its preferred height and the response panel
        // takes all the remaining space.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel7)
                        .addComponent(sendSizeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(generateMessageButton))
                    .addComponent(isConnectedLabel, javax.swing.GroupLayout.Alignment.TRAILING))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(respondToPingCheckBox, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(sendButton)
                        .addComponent(jLabel1)
                        .addComponent(sendTimeoutTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(sendPingButton)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        sendPanel.add(jPanel1, java.awt.BorderLayout.CENTER);

        sendReceiveSplitPane.setTopComponent(sendPanel);

        receivePanel.setLayout(new java.awt.BorderLayout());

        jLabel6.setFont(new java.awt.Font("Verdana", 3, 12)); // NOI18N
        jLabel6.setText("Received from TRIOS");
        jLabel6.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        receivePanel.add(jLabel6, java.awt.BorderLayout.PAGE_START);

        jPanel4.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        jPanel4.setLayout(new java.awt.BorderLayout());

        receivedMessageTextArea.setEditable(false);
        receivedMessageTextArea.setBackground(new java.awt.Color(240, 240, 240));
        receivedMessageTextArea.setColumns(20);
        receivedMessageTextArea.setLineWrap(true);
        receivedMessageTextArea.setRows(5);
        jScrollPane4.setViewportView(receivedMessageTextArea);

        jPanel4.add(jScrollPane4, java.awt.BorderLayout.CENTER);

        messageReceivedLabel.setText("Message Received:");
        messageReceivedLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 4, 1));
        jPanel4.add(messageReceivedLabel, java.awt.BorderLayout.PAGE_START);

        receivePanel.add(jPanel4, java.awt.BorderLayout.CENTER);

        // Puts the receive side below the divider.
        sendReceiveSplitPane.setRightComponent(receivePanel);

        mainPanel.add(sendReceiveSplitPane, java.awt.BorderLayout.CENTER);

        add(mainPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Called by the Generate button, by the constructor and at the start of every send, each time
     * with an event it ignores. DcrTestHelper.setTestText receives the size field and the send
     * area. The finally block restores the cursor whether generation succeeds or fails.
     */
    private void generateMessageButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_generateMessageButtonActionPerformed
    {//GEN-HEADEREND:event_generateMessageButtonActionPerformed
        try
        {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            DcrTestHelper.setTestText(sendSizeTextField, sendMessageTextArea);
        }
        catch (Exception ex)
        {
            DcrTestHelper.showError(this, ex);
        }
        finally
        {
            this.setCursor(Cursor.getDefaultCursor());
        }
    }//GEN-LAST:event_generateMessageButtonActionPerformed

    private void sendButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_sendButtonActionPerformed
    {//GEN-HEADEREND:event_sendButtonActionPerformed
        // Acts as a toggle keyed on sendFuture. When it is null this starts a send on the shared
        // pool and relabels the button Cancel Send; otherwise it cancels the running send.
        if (this.sendFuture == null)
        {
            // The wait cursor stays until the worker's finally block, or a cancel, restores it.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            this.sendButton.setText("Cancel Send");

            //  create the test text to send
            this.generateMessageButtonActionPerformed(null);

            //  send the message on a background thread
            this.sendFuture = executorService.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Read on the worker thread when it starts, so the timeout used is
                        // whatever the field holds at that moment.
                        int sendTimeout = Integer.parseInt(sendTimeoutTextField.getText());

                        // Encodes the whole send area as UTF-8. An empty area yields an empty
                        // list, which is still passed to sendAsync.
                        com.google.common.collect.ImmutableList<Byte> bytesToSend = ChannelIntegrationTestUserControl.getBytes(sendMessageTextArea);

                        //  send the data
                        Future<GuaranteedDeliveryErrorResponse> future = guaranteedDeliveryChannel.sendAsync(
                                bytesToSend,
                                sendTimeout);

                        //  block until a response is available
                        GuaranteedDeliveryErrorResponse response = future.get();

                        //  update UI with the results of communication
                        responseStatusCode.setText(response.getOk() ? "Ok" : response.getError().getCode().toString());
                        responseStatusMessageTextArea.setText(response.getOk() ? "<none>" : response.getError().getDetail());
                    }
                    catch (Exception ex)
                    {
                        // Parse errors and send failures land here. So does the interruption from
                        // cancel(true) when it hits the worker while it is blocked in get.
                        DcrTestHelper.showError(ChannelIntegrationTestUserControl.this, ex);
                    }
                    finally
                    {
                        // Clearing the field re-arms the button for a new send. This runs whether
                        // the send succeeded, failed or was interrupted.
                        sendFuture = null;
                        ChannelIntegrationTestUserControl.this.setCursor(Cursor.getDefaultCursor());
                        sendButton.setText("Send Message");
                    }
                }
            });
        }
        else
        {
            try
            {
                // Passing true interrupts the worker thread if it is running, which can break it
                // out of its blocking get.
                sendFuture.cancel(true);
            }
            catch (Exception ex)
            {
                DcrTestHelper.showError(this, ex);
            }
            finally
            {
                // The state resets here immediately, without waiting for the worker to reach its
                // own finally block.
                sendFuture = null;
                this.setCursor(Cursor.getDefaultCursor());
                sendButton.setText("Send Message");
            }
        }
    }//GEN-LAST:event_sendButtonActionPerformed

    /**
     * Unlike Send, this waits on the calling event thread in get until the ping completes, so the
     * wait cursor stays for the whole round trip. The response fields are cleared first and the
     * type label is given progress text.
     */
    private void sendPingButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_sendPingButtonActionPerformed
    {//GEN-HEADEREND:event_sendPingButtonActionPerformed
        try
        {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            int timeoutMS = Integer.parseInt(sendTimeoutTextField.getText());
            responseMessageTypeLabel.setText("Ping in progress...");
            responseStatusCode.setText("");
            responseStatusMessageTextArea.setText("");

            //  send the ping and wait for the response
            GuaranteedDeliveryErrorResponse response = guaranteedDeliveryChannel.pingAsync(timeoutMS).get();

            responseMessageTypeLabel.setText("Ping");
            responseStatusCode.setText(response.getOk() ? "Ok" : response.getError().getCode().toString());
            responseStatusMessageTextArea.setText(response.getOk() ? "<none>" : response.getError().getDetail());
        }
        catch (Exception ex)
        {
            DcrTestHelper.showError(this, ex);
        }
        finally
        {
            // DEFAULT_CURSOR here is the same predefined cursor that getDefaultCursor returns in
            // the other handlers.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }//GEN-LAST:event_sendPingButtonActionPerformed

    /**
     * When checked, this passes null to registerPingHandler instead of a handler. When unchecked,
     * it installs a handler that, whenever the channel calls it, waits one second and returns an
     * UnsupportedProtocolVersion error with fixed detail text.
     */
    private void respondToPingCheckBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_respondToPingCheckBoxActionPerformed
    {//GEN-HEADEREND:event_respondToPingCheckBoxActionPerformed
        try
        {
            if (respondToPingCheckBox.getModel().isSelected())
            {
                this.guaranteedDeliveryChannel.registerPingHandler(null);
            }
            else
            {
                this.guaranteedDeliveryChannel.registerPingHandler(new java.util.concurrent.Callable<GuaranteedDeliveryErrorResponse>()
                {
                    @Override
                    public GuaranteedDeliveryErrorResponse call() throws Exception
                    {
                        // The one-second sleep runs on whatever thread invokes the handler,
                        // delaying the response it returns.
                        Thread.sleep(1000);
                        return new GuaranteedDeliveryErrorResponse(
                                GuaranteedDeliveryStatusCodes.UnsupportedProtocolVersion,
                                "This is a bogus error message!");
                    }
                });
            }
        }
        catch (Exception ex)
        {
            DcrTestHelper.showError(this, ex);
        }
    }//GEN-LAST:event_respondToPingCheckBoxActionPerformed

    /**
     * Reads the text area's current text. The send worker calls this from its background thread.
     */
    private static com.google.common.collect.ImmutableList<Byte> getBytes(javax.swing.JTextArea textArea)
    {
        return textToBytes(textArea.getText());
    }

    //  encode the provided text using the UTF-8 charset
    private static com.google.common.collect.ImmutableList<Byte> textToBytes(java.lang.String text)
    {
        // Null or empty text returns an empty list without encoding anything.
        if (text == null || text.isEmpty())
        {
            return ImmutableList.of();
        }

        // For example, the text héllo encodes to 6 bytes, because é takes two bytes in UTF-8. The
        // returned buffer has position 0 and its limit at the encoded length.
        java.nio.ByteBuffer byteBuffer = java.nio.charset.StandardCharsets.UTF_8.encode(text);
        return ImmutableHelper.listFromByteBuffer(byteBuffer);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton generateMessageButton;
    private javax.swing.JPanel instrumentResponsePanel;
    /**
     * Written only through setIsConnected.
     */
    private javax.swing.JLabel isConnectedLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel messageReceivedLabel;
    private javax.swing.JPanel receivePanel;
    private javax.swing.JTextArea receivedMessageTextArea;
    /**
     * Its checked state decides which ping handler the checkbox action registers.
     */
    private javax.swing.JCheckBox respondToPingCheckBox;
    private javax.swing.JLabel responseMessageTypeLabel;
    /**
     * Written by both the send worker and the ping handler, with Ok or an error code.
     */
    private javax.swing.JLabel responseStatusCode;
    private javax.swing.JTextArea responseStatusMessageTextArea;
    private javax.swing.JButton sendButton;
    /**
     * Source of the bytes sent. It is filled by the Generate path and can be edited by the user
     * between sends.
     */
    private javax.swing.JTextArea sendMessageTextArea;
    private javax.swing.JPanel sendPanel;
    private javax.swing.JButton sendPingButton;
    private javax.swing.JSplitPane sendReceiveSplitPane;
    /**
     * Size input for generated messages, passed to DcrTestHelper.setTestText.
     */
    private javax.swing.JTextField sendSizeTextField;
    /**
     * A single timeout text shared by sends and pings.
     */
    private javax.swing.JTextField sendTimeoutTextField;
    private javax.swing.JLabel titleLabel;
    // End of variables declaration//GEN-END:variables
}
