/*
 * Swing test panel that runs a guaranteed delivery protocol over two channels of one mailbox
 * protocol. The user sends the text in the send area, which can be regenerated first, within a
 * typed timeout. The panel then shows the returned status, the data or error detail, the elapsed
 * time and the throughput. Incoming messages go from the protocol's bytes-received event into a
 * bounded queue. A background worker drains that queue, shows each message and answers it with a
 * reply built from the reply text area. The constructor must run initComponents before anything
 * else, because every later step reads or writes those widgets. A nullable send future is the only
 * state that makes the send button toggle between starting and cancelling a send.
 */
package TelneRel.Tabs.GuaranteedDelivery;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.DcrLoggerFactory;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.ExceptionHelper;
import Dcr.Shared.FormatHelper;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.ImmutableHelper;
import Dcr.Shared.TimeProvider;
import Dcr.Shared.TimeoutHelperFactory;
import Dcr.UserInterface.Shared.UiHelper;

import TelneRel.DcrTestHelper;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocolSendResponse;
import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocol;
import ElveDor.GuaranteedDeliveryProtocol.IGuaranteedDeliveryProtocolPOC;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryChannel;
import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.awt.Cursor;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Holds the protocol instance, the queue between the receive event and the worker, and the
 * send/cancel state, so one panel owns one protocol session for its whole lifetime.
 */
public class GuaranteedDeliveryProtocolIntegrationTestPanel extends javax.swing.JPanel {

    /**
     * Static, so every panel instance shares it. Each panel's worker holds one pooled thread for
     * good, and each send borrows another thread until its task ends. A cached pool starts new
     * threads as needed, so a long-running worker never blocks a send.
     */
    private final static ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Capacity of the incoming queue. Once this many received messages are waiting for the worker,
     * the next add throws instead of blocking the protocol's event thread.
     */
    private static final int MAX_ACKNOWLEDGE_QUEUE_SIZE = 1024;
    private final IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol;
    private final IDcrLogger dcrLogger;
    /**
     * Counts completed sends that reached the label update, starting at 1 for the first. It is
     * incremented only inside the send task and used only to number the "Message N Returned"
     * label.
     */
    private int triosResponseCount = 0;
    /**
     * Counts received messages, starting at 1 for the first. It is incremented only by the worker
     * and used only for the "Message N Received" label.
     */
    private int triosMessageCount = 0;
    /**
     * Hand-off point between the protocol's receive event, which only enqueues, and the worker
     * thread, which takes and processes. This keeps the slow work of updating the UI and sending
     * the reply off the event thread.
     */
    private final ArrayBlockingQueue<ImmutableList<Byte>> incomingEventQueue;
    /**
     * Null means no send is running, and the send button then starts one. Non-null means a send
     * task is in flight, and the button cancels it. Both the send task's finally block and the
     * cancel branch set it back to null.
     */
    private Future sendFuture;

    public GuaranteedDeliveryProtocolIntegrationTestPanel(IMailboxProtocol mailboxProtocol, IDcrLogger dcrLogger) {
        // Must come first: the checkbox, labels and text areas touched below are created here, so
        // moving this later would cause a NullPointerException.
        initComponents();

        // Stored only after the null check, so the event handlers and the worker never see a null
        // logger.
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        // Selected by default, so each send regenerates a fresh test message of the configured
        // size unless the user unticks it.
        generateMessageOnSendCheckBox.getModel().setSelected(true);

        ITimeProvider timeProvider = new TimeProvider();

        new TimeoutHelperFactory(timeProvider);

        new DcrLoggerFactory(ImmutableMap.of(), dcrLogger);
        // Channel1 carries traffic into this panel and Channel2 carries traffic out. Both wrap the
        // same mailbox protocol, and the protocol constructor below takes the outgoing channel
        // first.
        IGuaranteedDeliveryChannel incomingChannel = GuaranteedDeliveryChannelFactory.create(
            MultiMailboxChannel.Channel1,
            mailboxProtocol,
            dcrLogger
        );
        IGuaranteedDeliveryChannel outgoingChannel = GuaranteedDeliveryChannelFactory.create(
            MultiMailboxChannel.Channel2,
            mailboxProtocol,
            dcrLogger
        );
        guaranteedDeliveryProtocol = new GuaranteedDeliveryProtocol(outgoingChannel, incomingChannel, timeProvider, new TimeoutHelperFactory(timeProvider), dcrLogger);

        // Created before the handler is registered, because the handler closes over this queue and
        // may fire as soon as it is attached.
        this.incomingEventQueue = new ArrayBlockingQueue<>(MAX_ACKNOWLEDGE_QUEUE_SIZE);
        // Runs on the protocol's event thread and does no more than log and enqueue, so the
        // protocol is not held up by UI work or by sending the reply.
        this.guaranteedDeliveryProtocol.getBytesReceived().addEventHandler(new IEventHandler<IGuaranteedDeliveryProtocolPOC, ImmutableList<Byte>>() {
            @Override
            public void handleEvent(IGuaranteedDeliveryProtocolPOC source, ImmutableList<Byte> bytesReceived) {
                try {
                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("Entering, bytesReceived: %s", FormatHelper.bytesToHex(bytesReceived));
                        }
                    });

                    // ArrayBlockingQueue.add throws IllegalStateException once 1024 messages are
                    // waiting. The catch below then shows the error, and that message is not
                    // queued.
                    incomingEventQueue.add(bytesReceived);

                    dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return "bytesReceived has been queued.";
                        }
                    });
                } catch (Exception ex) {
                    // Failures are reported in a dialog and are not rethrown into the protocol's
                    // event dispatch.
                    DcrTestHelper.showError(GuaranteedDeliveryProtocolIntegrationTestPanel.this, ex);
                }
            }
        });

        // The CheckBox.
        this.prefixDateTimeCheckBox.getModel().setSelected(true);

        validate();
        repaint();

        // Generate the initial message.
        this.generateMessageButtonActionPerformed(null);

        // The worker is submitted after the receive handler is in place. Messages that arrive
        // before the worker starts simply wait in the queue.
        executorService.submit(new EventProcessingWorker(
            this.incomingEventQueue,
            this.guaranteedDeliveryProtocol,
            dcrLogger
        ));

        // Keeps the connection label in step with later changes. Events can arrive on a non-UI
        // thread, which is why setIsConnected goes through UiHelper.
        this.guaranteedDeliveryProtocol.getIsConnectedChanged().addEventHandler(new IEventHandler<IGuaranteedDeliveryProtocolPOC, Boolean>() {
            @Override
            public void handleEvent(IGuaranteedDeliveryProtocolPOC source, Boolean isConnected) {
                setIsConnected(GuaranteedDeliveryProtocolIntegrationTestPanel.this, isConnectedLabel, isConnected);
            }
        });

        // Sets the label from the current state right away. Without this, the label would keep the
        // designer text "Connected: FALSE" until the first change event, even if the protocol is
        // already connected.
        setIsConnected(this, this.isConnectedLabel, this.guaranteedDeliveryProtocol.getIsConnected());
    }

    /**
     * Formats the flag in upper case and writes it through UiHelper, so any thread may call it.
     * For example, true gives "Connected: TRUE". A null flag makes toString throw, which is caught
     * and shown in a dialog over the given parent.
     */
    public static void setIsConnected(JPanel parent, JLabel label, Boolean isConnected) {
        try {
            String message = String.format("Connected: %s", isConnected.toString().toUpperCase());
            UiHelper.setLabelTextSafely(label, message, null);
        } catch (Exception ex) {
            DcrTestHelper.showError(parent, ex);
        }
    }

    /**
     * Non-static inner class, so it can reach the outer panel's widgets and message counter. The
     * queue, protocol and logger are passed in explicitly, even though the outer fields hold the
     * same objects.
     */
    private class EventProcessingWorker implements Runnable {

        private final ArrayBlockingQueue<ImmutableList<Byte>> incomingEventQueue;
        private final IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol;
        private final IDcrLogger dcrLogger;
        /**
         * SimpleDateFormat is not thread-safe. It is safe to use here only because each worker
         * instance uses its own copy from its single thread.
         */
        private final SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("HH:mm:ss.SSS");
        /**
         * Groups thousands in byte counts. For example, 1234 is shown as "1,234".
         */
        private final DecimalFormat byteReceviedCountFormat = new DecimalFormat("#,###");

        public EventProcessingWorker(
            ArrayBlockingQueue<ImmutableList<Byte>> incomingEventQueue,
            IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol,
            IDcrLogger dcrLogger
        ) {
            this.incomingEventQueue = incomingEventQueue;
            this.guaranteedDeliveryProtocol = guaranteedDeliveryProtocol;
            this.dcrLogger = dcrLogger;
        }

        /**
         * Loops for the life of the process. Each pass takes one message, shows it, and sends one
         * reply before taking the next, so replies go out in the order the messages arrived.
         */
        @Override
        public void run() {
            while (true) {
                try {
                    // Blocks until the receive handler enqueues a message.
                    ImmutableList<Byte> bytesReceived = incomingEventQueue.take();

                    // Decodes the received bytes as UTF-8. UTF-8 is also what textToBytes uses for
                    // sending, so text round-trips unchanged.
                    String message = StandardCharsets.UTF_8.decode(ImmutableHelper.toByteBuffer(bytesReceived)).toString();
                    UiHelper.setTextAreaTextSafely(
                        GuaranteedDeliveryProtocolIntegrationTestPanel.this.receivedMessageTextArea,
                        message,
                        dcrLogger
                    );

                    // The counter is pre-incremented, so the first message is labelled "Message 1
                    // Received". A null list is counted as 0 bytes.
                    UiHelper.setLabelTextSafely(
                        GuaranteedDeliveryProtocolIntegrationTestPanel.this.messageReceivedLabel,
                        String.format(
                            "Message %d Received (%s bytes):",
                            ++GuaranteedDeliveryProtocolIntegrationTestPanel.this.triosMessageCount,
                            this.byteReceviedCountFormat.format(bytesReceived == null ? 0 : bytesReceived.size())
                        ),
                        dcrLogger
                    );

                    StringBuilder builder = new StringBuilder();
                    // Reads the checkbox state at reply time, so toggling it affects the next
                    // reply without restarting the worker.
                    if (GuaranteedDeliveryProtocolIntegrationTestPanel.this.prefixDateTimeCheckBox.getModel().isSelected()) {
                        builder.append(this.simpleDateFormat.format(new Date()) + ": ");
                    }

                    // The byte count here is the size of the received message, not of the reply.
                    builder.append(
                        String.format(
                            "Received %s bytes, Message: ",
                            this.byteReceviedCountFormat.format(bytesReceived == null ? 0 : bytesReceived.size())
                        )
                    );

                    // Reads the reply text through UiHelper and falls back to "" if that fails.
                    // For example, with the default reply text, 1234 bytes received at
                    // 14:03:07.250 and the prefix box ticked, the reply is "14:03:07.250: Received
                    // 1,234 bytes, Message: Tag, you're it!".
                    builder.append(
                        UiHelper.getSafely(
                            new Callable<String>() {
                                @Override
                                public String call() throws Exception {
                                    return GuaranteedDeliveryProtocolIntegrationTestPanel.this.responseToSendTextArea.getText();
                                }
                            },
                            "",
                            dcrLogger
                        )
                    );

                    // Encodes the reply as UTF-8. The reply always carries the prefix text, so it
                    // is never empty here.
                    ImmutableList<Byte> bytesToSend =  textToBytes(builder.toString());
                    // Passes a 20000 ms timeout to the protocol and also waits up to 20000 ms on
                    // the future. A TimeoutException from get lands in the catch below like any
                    // other failure.
                    GuaranteedDeliveryProtocolSendResponse response = this.guaranteedDeliveryProtocol.respondAsync(
                        bytesToSend,
                        20000
                    ).get(20000, TimeUnit.MILLISECONDS);
                } catch (Exception ex) {
                    // Any exception, including an interrupt during take, is shown in a dialog and
                    // the loop goes on with the next message, so one bad message does not stop
                    // later replies.
                    DcrTestHelper.showError(GuaranteedDeliveryProtocolIntegrationTestPanel.this, ex);
                }
            }
        }
    }

    /**
     * Builds the widget tree. The send area sits in the top half of a vertical split and the
     * receive/reply area in the bottom half. The constructor depends on every field assigned here.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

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
        messageReturnedLabel = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        responseStatusMessageTextArea = new javax.swing.JTextArea();
        jLabel1 = new javax.swing.JLabel();
        sendTimeoutTextField = new javax.swing.JTextField();
        generateMessageOnSendCheckBox = new javax.swing.JCheckBox();
        isConnectedLabel = new javax.swing.JLabel();
        receivePanel = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        responseSplitPane = new javax.swing.JSplitPane();
        leftPanel = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        receivedMessageTextArea = new javax.swing.JTextArea();
        messageReceivedLabel = new javax.swing.JLabel();
        rightPanel = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        prefixDateTimeCheckBox = new javax.swing.JCheckBox();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        responseToSendTextArea = new javax.swing.JTextArea();

        // The outer 4-pixel empty border and BorderLayout let mainPanel fill the panel with a
        // small margin.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        setLayout(new java.awt.BorderLayout());

        mainPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        mainPanel.setLayout(new java.awt.BorderLayout());

        titleLabel.setFont(new java.awt.Font("Verdana", 1, 12)); // NOI18N
        titleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titleLabel.setText("Guaranteed Delivery Protocol Integration Test");
        titleLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        mainPanel.add(titleLabel, java.awt.BorderLayout.PAGE_START);

        // The top section starts at 400 pixels. A resize weight of 0.5 gives the top and bottom
        // halves equal shares of any later resize.
        sendReceiveSplitPane.setDividerLocation(400);
        sendReceiveSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        sendReceiveSplitPane.setResizeWeight(0.5);

        sendPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEtchedBorder(), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        sendPanel.setLayout(new java.awt.BorderLayout());

        jLabel3.setFont(new java.awt.Font("Verdana", 3, 12)); // NOI18N
        jLabel3.setText("Send to TRIOS");
        jLabel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        sendPanel.add(jLabel3, java.awt.BorderLayout.PAGE_START);

        jLabel7.setText("Message Size (unlimited)");

        sendSizeTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The default size of generated test messages. DcrTestHelper.setTestText reads this field
        // when a message is generated.
        sendSizeTextField.setText("10000");

        generateMessageButton.setText("Generate");
        generateMessageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateMessageButtonActionPerformed(evt);
            }
        });

        sendMessageTextArea.setColumns(20);
        sendMessageTextArea.setLineWrap(true);
        sendMessageTextArea.setRows(5);
        jScrollPane1.setViewportView(sendMessageTextArea);

        sendButton.setText("Send Message");
        sendButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sendButtonActionPerformed(evt);
            }
        });

        // Shows the outcome of the last send. The status line and the data or error detail are
        // filled in by the send task.
        instrumentResponsePanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED), "TRIOS Response"), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));

        jLabel8.setText("Message Type:");

        // Starts as "<not set>", and nothing in this panel sets it later.
        responseMessageTypeLabel.setText("<not set>");

        jLabel9.setText("Status code:");

        responseStatusCode.setText("<not set>");

        messageReturnedLabel.setText("Message Returned:");

        // Read-only, because it only displays the returned data or the error detail from the last
        // send.
        responseStatusMessageTextArea.setEditable(false);
        responseStatusMessageTextArea.setBackground(new java.awt.Color(240, 240, 240));
        responseStatusMessageTextArea.setColumns(20);
        responseStatusMessageTextArea.setLineWrap(true);
        responseStatusMessageTextArea.setRows(5);
        jScrollPane2.setViewportView(responseStatusMessageTextArea);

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
                            .addComponent(messageReturnedLabel))
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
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
                .addComponent(messageReturnedLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE))
        );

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

        jLabel1.setText("Timeout (ms):");

        sendTimeoutTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The default timeout in milliseconds. The send task parses it with Integer.parseInt, so
        // non-numeric text makes that send fail with a dialog.
        sendTimeoutTextField.setText("30000");

        generateMessageOnSendCheckBox.setText("Generate Message on Send");

        isConnectedLabel.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        isConnectedLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        // A placeholder only. The constructor overwrites it with the real connection state after
        // the protocol is built.
        isConnectedLabel.setText("Connected: FALSE");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(sendButton)
                        .addGap(25, 25, 25)
                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 77, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(sendTimeoutTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(37, 37, 37)
                        .addComponent(generateMessageOnSendCheckBox)
                        .addContainerGap(285, Short.MAX_VALUE))
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(9, 9, 9)
                        .addComponent(jLabel7)
                        .addGap(18, 18, 18)
                        .addComponent(sendSizeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(generateMessageButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(isConnectedLabel))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(sendSizeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(generateMessageButton)
                    .addComponent(isConnectedLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(sendButton)
                    .addComponent(sendTimeoutTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(generateMessageOnSendCheckBox))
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

        // The received-message pane on the left starts 300 pixels wide. A weight of 0.5 splits any
        // extra width evenly with the reply pane.
        responseSplitPane.setDividerLocation(300);
        responseSplitPane.setResizeWeight(0.5);

        leftPanel.setLayout(new java.awt.BorderLayout());

        // Read-only display of the last received message, written by the worker thread through
        // UiHelper.
        receivedMessageTextArea.setEditable(false);
        receivedMessageTextArea.setBackground(new java.awt.Color(240, 240, 240));
        receivedMessageTextArea.setColumns(20);
        receivedMessageTextArea.setLineWrap(true);
        receivedMessageTextArea.setRows(5);
        jScrollPane4.setViewportView(receivedMessageTextArea);

        leftPanel.add(jScrollPane4, java.awt.BorderLayout.CENTER);

        messageReceivedLabel.setText("Message Received:");
        messageReceivedLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 4, 1));
        leftPanel.add(messageReceivedLabel, java.awt.BorderLayout.PAGE_START);

        responseSplitPane.setLeftComponent(leftPanel);

        rightPanel.setLayout(new java.awt.BorderLayout());

        jPanel3.setPreferredSize(new java.awt.Dimension(416, 25));

        jLabel2.setText("Response To Send Back:");

        // Its state is read by the worker before each reply to decide whether to prepend a
        // HH:mm:ss.SSS timestamp.
        prefixDateTimeCheckBox.setText("Prefix Date/Time");

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 124, Short.MAX_VALUE)
                .addComponent(prefixDateTimeCheckBox)
                .addGap(59, 59, 59))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(prefixDateTimeCheckBox)
                    .addComponent(jLabel2))
                .addGap(0, 2, Short.MAX_VALUE))
        );

        rightPanel.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        jPanel5.setLayout(new java.awt.BorderLayout());

        responseToSendTextArea.setColumns(20);
        responseToSendTextArea.setLineWrap(true);
        responseToSendTextArea.setRows(5);
        // The default body of every reply. The worker reads this area fresh for each received
        // message, so edits take effect on the next reply.
        responseToSendTextArea.setText("Tag, you're it!");
        responseToSendTextArea.setWrapStyleWord(true);
        jScrollPane3.setViewportView(responseToSendTextArea);

        jPanel5.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        rightPanel.add(jPanel5, java.awt.BorderLayout.CENTER);

        responseSplitPane.setRightComponent(rightPanel);

        jPanel4.add(responseSplitPane, java.awt.BorderLayout.CENTER);

        receivePanel.add(jPanel4, java.awt.BorderLayout.CENTER);

        sendReceiveSplitPane.setRightComponent(receivePanel);

        mainPanel.add(sendReceiveSplitPane, java.awt.BorderLayout.CENTER);

        add(mainPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Also called directly with null, from the constructor and before a send. It shows the wait
     * cursor while DcrTestHelper fills the send area from the size field, and always restores the
     * default cursor in finally, even when generation fails.
     */
    private void generateMessageButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_generateMessageButtonActionPerformed
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            DcrTestHelper.setTestText(this.sendSizeTextField, this.sendMessageTextArea);
        } catch (Exception ex) {
            DcrTestHelper.showError(this, ex);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }//GEN-LAST:event_generateMessageButtonActionPerformed

    /**
     * Starts a send when none is in flight and cancels the running one otherwise. The button label
     * switches between "Send Message" and "Cancel Send" to match. The send itself runs on the
     * shared pool, so this handler returns right away.
     */
    private void sendButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sendButtonActionPerformed
        try {
            this.dcrLogger.info(new Callable<String>() {
                @Override
                public String call() {
                    return "Entering";
                }
            });
            this.dcrLogger.info(new Callable<String>() {
                @Override
                public String call() {
                    return String.format("this.sendFuture: %s", FormatHelper.isNull(GuaranteedDeliveryProtocolIntegrationTestPanel.this.sendFuture));
                }
            });
            // Null means idle, so this click starts a send. Any other value means a send is
            // running and the click cancels it.
            if (this.sendFuture == null) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                this.sendButton.setText("Cancel Send");

                this.dcrLogger.info(new Callable<String>() {
                    @Override
                    public String call() {
                        return String.format("this.generateMessageOnSendCheckBox.getModel().isSelected(): %b", GuaranteedDeliveryProtocolIntegrationTestPanel.this.generateMessageOnSendCheckBox.getModel().isSelected());
                    }
                });
                // Regenerates the message before the task is submitted, so the task reads the new
                // text and not the old one.
                if (generateMessageOnSendCheckBox.getModel().isSelected()) {
                    generateMessageButtonActionPerformed(null);
                }

                // The Future is stored so a second click can cancel it. The task itself clears the
                // field when it ends.
                this.sendFuture = GuaranteedDeliveryProtocolIntegrationTestPanel.executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GuaranteedDeliveryProtocolIntegrationTestPanel.this.dcrLogger.info(new Callable<String>() {
                                @Override
                                public String call() {
                                    return "Entering run()";
                                }
                            });

                            // Wall-clock start in milliseconds, taken before the timeout is parsed
                            // and the text is encoded. Those steps are therefore part of the
                            // reported elapsed time.
                            long startTimeMS = new Date().getTime();
                            // The value is read through UiHelper and falls back to "-1" if that
                            // read fails. Integer.parseInt then throws on non-numeric text, and
                            // the catch below shows the error.
                            int sendTimeout = Integer.parseInt(UiHelper.getSafely(new Callable<String>() {
                                @Override
                                public String call() {
                                    return GuaranteedDeliveryProtocolIntegrationTestPanel.this.sendTimeoutTextField.getText();
                                }
                            },
                                "-1",
                                GuaranteedDeliveryProtocolIntegrationTestPanel.this.dcrLogger
                            ));

                            GuaranteedDeliveryProtocolIntegrationTestPanel.this.dcrLogger.info(new Callable<String>() {
                                @Override
                                public String call() {
                                    return String.format("sendTimeout: %d", sendTimeout);
                                }
                            });

                            // Takes a UTF-8 snapshot of the send area at this moment. Edits made
                            // after this point do not change the message in flight.
                            ImmutableList<Byte> bytesToSend = getBytes(GuaranteedDeliveryProtocolIntegrationTestPanel.this.sendMessageTextArea);
                            GuaranteedDeliveryProtocolIntegrationTestPanel.this.dcrLogger.info(new Callable<String>() {
                                @Override
                                public String call() {
                                    return String.format("bytesToSend.size(): %d", bytesToSend.size());
                                }
                            });

                            // The same timeout goes to the protocol and to the wait on its future,
                            // so the wait ends by then even if the protocol has not finished.
                            Future<GuaranteedDeliveryProtocolSendResponse> future = GuaranteedDeliveryProtocolIntegrationTestPanel.this.guaranteedDeliveryProtocol.sendAsync(bytesToSend, sendTimeout);
                            GuaranteedDeliveryProtocolSendResponse response = future.get(sendTimeout, TimeUnit.MILLISECONDS);

                            GuaranteedDeliveryProtocolIntegrationTestPanel.this.dcrLogger.info(new Callable<String>() {
                                @Override
                                public String call() {
                                    return String.format("response: %s", response);
                                }
                            });

                            long endTimeMS = new Date().getTime();
                            // For example, a send that ends 2500 ms after it started gives 2.5
                            // seconds, which the "#0.0" pattern shows as "2.5".
                            double elapsedTimeS = (endTimeMS - startTimeMS) / 1000.0;
                            String elapsedTimeText = new DecimalFormat("#0.0").format(elapsedTimeS);

                            // Counts the bytes sent plus the returned data only on success. For
                            // example, 10000 sent and 20 returned is 10020 bytes, and 10020 / 2.5
                            // gives 4008.0 bytes/s, shown as "4,008.0". If the elapsed time is 0,
                            // the double division gives Infinity instead of throwing.
                            long bytesTransmitted = bytesToSend.size() + (response.getOk() ? response.getData().size() : 0);
                            double speedBytesPerSecond = bytesTransmitted / elapsedTimeS;
                            String speedText = new DecimalFormat("#,##0.0").format(speedBytesPerSecond);

                            DecimalFormat decimalFormat = new DecimalFormat("#,##0.000");
                            GuaranteedDeliveryProtocolIntegrationTestPanel.this.dcrLogger.info(new Callable<String>() {
                                @Override
                                public String call() {
                                    return String.format(
                                        "endTimeMS: %d, startTimeMS: %d, elapsedTimeS: %s, bytesSent: %d, bytesReceived: %d, bytesTransmitted: %d, throughput: %s bytes/s",
                                        endTimeMS,
                                        startTimeMS,
                                        decimalFormat.format(elapsedTimeS),
                                        bytesToSend.size(),
                                        response.getData() == null ? 0 : response.getData().size(),
                                        bytesTransmitted,
                                        decimalFormat.format(speedBytesPerSecond)
                                    );
                                }
                            });

                            // Starts with "Ok" on success or the error code otherwise, then adds
                            // timing. For example: "Ok, Elapsed Time: 2.5s, Throughput Rate:
                            // 4,008.0 bytes/s".
                            String responseText = (response.getOk() ? "Ok" : response.getError().getCode().toString()) +
                                String.format(", Elapsed Time: %ss, Throughput Rate: %s bytes/s", elapsedTimeText, speedText);

                            GuaranteedDeliveryProtocolIntegrationTestPanel.this.dcrLogger.info(new Callable<String>() {
                                @Override
                                public String call() {
                                    return String.format("responseText: %s", responseText);
                                }
                            });

                            // Pre-increments the counter, so the first completed send is labelled
                            // "Message 1 Returned".
                            UiHelper.setLabelTextSafely(
                                GuaranteedDeliveryProtocolIntegrationTestPanel.this.messageReturnedLabel,
                                String.format("Message %d Returned", ++GuaranteedDeliveryProtocolIntegrationTestPanel.this.triosResponseCount),
                                GuaranteedDeliveryProtocolIntegrationTestPanel.this.dcrLogger
                            );
                            UiHelper.setLabelTextSafely(
                                GuaranteedDeliveryProtocolIntegrationTestPanel.this.responseStatusCode,
                                responseText,
                                GuaranteedDeliveryProtocolIntegrationTestPanel.this.dcrLogger
                            );

                            // On success this shows the returned data as text. On failure it shows
                            // the error detail instead.
                            String message = response.getOk() ? DcrTestHelper.bytesToText(response.getData()) : response.getError().getDetail();
                            GuaranteedDeliveryProtocolIntegrationTestPanel.this.dcrLogger.info(new Callable<String>() {
                                @Override
                                public String call() {
                                    return String.format("message.length(): %s", message.length());
                                }
                            });
                            UiHelper.setTextAreaTextSafely(
                                GuaranteedDeliveryProtocolIntegrationTestPanel.this.responseStatusMessageTextArea,
                                message,
                                GuaranteedDeliveryProtocolIntegrationTestPanel.this.dcrLogger
                            );
                        } catch (Exception ex) {
                            // Covers parse failures, timeouts, protocol errors and cancellation.
                            // Each is logged at error level and then shown in a dialog.
                            GuaranteedDeliveryProtocolIntegrationTestPanel.this.dcrLogger.error(new Callable<String>() {
                                @Override
                                public String call() {
                                    return String.format("ex: %s", ExceptionHelper.format(ex));
                                }
                            });

                            DcrTestHelper.showError(GuaranteedDeliveryProtocolIntegrationTestPanel.this, ex);
                        } finally {
                            // Runs on every exit path, so after a success, a failure or a cancel
                            // the button returns to "Send Message" and the next click starts a new
                            // send.
                            GuaranteedDeliveryProtocolIntegrationTestPanel.this.sendFuture = null;
                            GuaranteedDeliveryProtocolIntegrationTestPanel.this.setCursor(Cursor.getDefaultCursor());
                            GuaranteedDeliveryProtocolIntegrationTestPanel.this.sendButton.setText("Send Message");

                            GuaranteedDeliveryProtocolIntegrationTestPanel.this.dcrLogger.info(new Callable<String>() {
                                @Override
                                public String call() {
                                    return "Exiting run()";
                                }
                            });
                        }
                    }
                });
            } else {
                try {
                    this.dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return "Entering cancel()";
                        }
                    });

                    // Passing true interrupts the pool thread. That thread then leaves its
                    // blocking get and runs its own catch and finally.
                    this.sendFuture.cancel(true);
                } catch (Exception ex) {
                    this.dcrLogger.error(new Callable<String>() {
                        @Override
                        public String call() {
                            return String.format("ex: %s", ExceptionHelper.format(ex));
                        }
                    });
                    DcrTestHelper.showError(this, ex);
                } finally {
                    // Resets the state here as well as in the task's finally. This makes the
                    // button usable again right away, without waiting for the interrupted task to
                    // unwind.
                    this.sendFuture = null;
                    setCursor(Cursor.getDefaultCursor());
                    this.sendButton.setText("Send Message");
                    this.dcrLogger.info(new Callable<String>() {
                        @Override
                        public String call() {
                            return "Exiting cancel()";
                        }
                    });
                }
            }
        } catch (Exception ex) {
            // Failures in the click handler itself are only logged, at info level, and no dialog
            // is shown, unlike failures inside the task.
            this.dcrLogger.info(new Callable<String>() {
                @Override
                public String call() {
                    return String.format("ex: %s", ExceptionHelper.format(ex));
                }
            });
        } finally {
            this.dcrLogger.info(new Callable<String>() {
                @Override
                public String call() {
                    return "Exiting";
                }
            });
        }
    }//GEN-LAST:event_sendButtonActionPerformed

    /**
     * Reads the area's whole text and encodes it with the same rules as textToBytes.
     */
    private static ImmutableList<Byte> getBytes(JTextArea textArea) {
        return textToBytes(textArea.getText());
    }

    /**
     * Null and empty text both give an empty list. Any other text is encoded as UTF-8, so "Tag"
     * becomes 3 bytes and "é" becomes 2 bytes. The worker decodes received bytes with the same
     * charset.
     */
    private static ImmutableList<Byte> textToBytes(String text) {
        if (text == null || text.isEmpty()) {
            return ImmutableList.of();
        }

        ByteBuffer byteBuffer = StandardCharsets.UTF_8.encode(text);
        return ImmutableHelper.listFromByteBuffer(byteBuffer);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton generateMessageButton;
    /**
     * Its state is read when the send button is clicked, before the send task is submitted.
     */
    private javax.swing.JCheckBox generateMessageOnSendCheckBox;
    private javax.swing.JPanel instrumentResponsePanel;
    private javax.swing.JLabel isConnectedLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JPanel leftPanel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel messageReceivedLabel;
    private javax.swing.JLabel messageReturnedLabel;
    /**
     * Read from the worker thread through its button model for every reply.
     */
    private javax.swing.JCheckBox prefixDateTimeCheckBox;
    private javax.swing.JPanel receivePanel;
    private javax.swing.JTextArea receivedMessageTextArea;
    private javax.swing.JLabel responseMessageTypeLabel;
    private javax.swing.JSplitPane responseSplitPane;
    private javax.swing.JLabel responseStatusCode;
    private javax.swing.JTextArea responseStatusMessageTextArea;
    /**
     * Read from the worker thread through UiHelper.getSafely for every reply, with "" as the
     * fallback.
     */
    private javax.swing.JTextArea responseToSendTextArea;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JButton sendButton;
    /**
     * Written by DcrTestHelper.setTestText when a message is generated, and read by the send task
     * through getBytes.
     */
    private javax.swing.JTextArea sendMessageTextArea;
    private javax.swing.JPanel sendPanel;
    private javax.swing.JSplitPane sendReceiveSplitPane;
    private javax.swing.JTextField sendSizeTextField;
    /**
     * Read by each send task through UiHelper.getSafely and parsed as milliseconds.
     */
    private javax.swing.JTextField sendTimeoutTextField;
    private javax.swing.JLabel titleLabel;
    // End of variables declaration//GEN-END:variables
}
