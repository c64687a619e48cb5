/*
 * Runs a guaranteed delivery round trip entirely in memory. The constructor pairs four
 * MockMultiMailboxProtocol objects into two directions, builds two GuaranteedDeliveryProtocol
 * instances on channels over them, and registers an answering handler on
 * triosGuaranteedDeliveryProtocol. A Send click hands sendAsync to the shared executor and writes
 * the outcome back to the response fields. Meanwhile the handler fills the received-message area
 * and replies through respondAsync. sendFuture is shared between the Swing click handler and the
 * executor task, and triosMessageCount carries over from one received message to the next.
 * initComponents has to run before anything else in the constructor, because the handler and the
 * initial message read and write the components it creates.
 */
package TelneRel.Tabs.GuaranteedDelivery;

import Dcr.Communication.Shared.ChecksumCrc32;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.ITimeoutHelperFactory;
import Dcr.Shared.ImmutableHelper;
import Dcr.Shared.TimeProvider;
import Dcr.Shared.TimeoutHelperFactory;
import Dcr.UserInterface.Shared.UiHelper;

import TelneRel.DcrTestHelper;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocol;
import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocolSendResponse;
import ElveDor.GuaranteedDeliveryProtocol.IGuaranteedDeliveryProtocolPOC;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryChannel;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryChecksumCalculator;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryHeaderFactory;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryValidator;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryChannel;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryChecksumCalculator;
import ElveDor.MultiMailboxProtocol.IMultiMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;

import com.google.common.collect.ImmutableList;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Form with a send area and a receive area split top and bottom. It has fields for message size,
 * timeout and a reply text. Two guaranteed delivery protocols talk to each other over in-memory
 * mocks: Send goes out through the touchscreen one and shows what comes back; the TRIOS one shows
 * each message it receives and answers it with the reply text.
 */
public class GuaranteedDeliveryProtocolLoopbackTestPanel
        extends javax.swing.JPanel
{
    /**
     * Runs the sends, so the Send button stays clickable and can cancel one.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Used by the send task for its UI updates. The answering handler uses the constructor's
     * dcrLogger parameter instead, which is the same object.
     */
    private final IDcrLogger dcrLogger;
    /**
     * The touchscreen side, which Send goes out through.
     */
    private final IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol;
    /**
     * Incremented only on the TRIOS protocol's event thread, once for each message received.
     */
    private int triosMessageCount = 0;
    /**
     * Non-null while a send is in flight, when the Send button cancels it.
     */
    private Future sendFuture;

    /**
     * Everything built here lives as long as the panel. Afterwards the two protocols and four
     * mocks are reachable only through guaranteedDeliveryProtocol and the registered handler.
     */
    public GuaranteedDeliveryProtocolLoopbackTestPanel(
            IDcrLogger dcrLogger)
    {
        // Runs before the rest because the check box setting and the initial message below use the
        // components it creates.
        this.initComponents();
        this.dcrLogger = dcrLogger;

        // One MockMultiMailboxProtocol pair for each direction: the touchscreen's outgoing channel
        // is the TRIOS side's incoming one, and the reverse. Each protocol connects with its first
        // ping, about 5 s after it is built; a send before then comes back NotConnected.
        ITimeProvider timeProvider = new TimeProvider();
        // One time provider and timeout helper factory serve all four channels and both protocols.
        ITimeoutHelperFactory timeoutHelperFactory = new TimeoutHelperFactory(timeProvider);
        // Both ends of this pair use Channel2, and both ends of the reply pair below use Channel1,
        // so each direction keeps one channel value at both ends.
        MockMultiMailboxProtocol touchOutgoing = new MockMultiMailboxProtocol(MultiMailboxChannel.Channel2);
        MockMultiMailboxProtocol triosIncoming = new MockMultiMailboxProtocol(MultiMailboxChannel.Channel2);
        // Each end is given the other through setRemote, in both directions of the pair.
        touchOutgoing.setRemote(triosIncoming);
        triosIncoming.setRemote(touchOutgoing);
        MockMultiMailboxProtocol triosOutgoing = new MockMultiMailboxProtocol(MultiMailboxChannel.Channel1);
        MockMultiMailboxProtocol touchIncoming = new MockMultiMailboxProtocol(MultiMailboxChannel.Channel1);
        triosOutgoing.setRemote(touchIncoming);
        touchIncoming.setRemote(triosOutgoing);
        // Both protocols take the outgoing mock's channel first and the incoming mock's second.
        // Since touchOutgoing and triosIncoming are a pair, the first protocol's outgoing channel
        // meets the second protocol's incoming one, and likewise the other way.
        this.guaranteedDeliveryProtocol = new GuaranteedDeliveryProtocol(
            createChannel(touchOutgoing, timeoutHelperFactory, dcrLogger),
            createChannel(touchIncoming, timeoutHelperFactory, dcrLogger),
            timeProvider,
            timeoutHelperFactory,
            dcrLogger);
        // Kept only as a local. The handler below answers through the source passed to it rather
        // than through this variable.
        IGuaranteedDeliveryProtocolPOC triosGuaranteedDeliveryProtocol = new GuaranteedDeliveryProtocol(
            createChannel(triosOutgoing, timeoutHelperFactory, dcrLogger),
            createChannel(triosIncoming, timeoutHelperFactory, dcrLogger),
            timeProvider,
            timeoutHelperFactory,
            dcrLogger);

        // The TRIOS side answers as the integration panel's worker does: an optional time prefix,
        // the byte count, then the reply text. The protocol raises this event on its own worker
        // thread, so waiting for the reply here holds up only the next received message.
        triosGuaranteedDeliveryProtocol.getBytesReceived().addEventHandler(new IEventHandler<IGuaranteedDeliveryProtocolPOC, ImmutableList<Byte>>()
        {
            // Runs once per received message, in this order: show the text, bump and show the
            // count, build the reply, then block until respondAsync finishes or 20 s pass.
            @Override
            public void handleEvent(
                    IGuaranteedDeliveryProtocolPOC source,
                    ImmutableList<Byte> bytesReceived)
            {
                try
                {
                    // Formatted once and used in both the label and the reply. For example, 1234
                    // bytes gives "1,234".
                    String byteCount = new DecimalFormat("#,###").format(bytesReceived.size());
                    // DcrTestHelper.bytesToText turns the received bytes into the text shown in
                    // the left pane.
                    UiHelper.setTextAreaTextSafely(GuaranteedDeliveryProtocolLoopbackTestPanel.this.receivedMessageTextArea, DcrTestHelper.bytesToText(bytesReceived), dcrLogger);
                    // The pre-increment makes the first message read "Message 1 Received (1,234
                    // bytes):". The count rises even if the label update then fails, and nothing
                    // here resets it.
                    UiHelper.setLabelTextSafely(
                        GuaranteedDeliveryProtocolLoopbackTestPanel.this.messageReceivedLabel,
                        String.format("Message %d Received (%s bytes):", ++GuaranteedDeliveryProtocolLoopbackTestPanel.this.triosMessageCount, byteCount),
                        dcrLogger);

                    StringBuilder builder = new StringBuilder();
                    // The check box is read on the handler's thread for each message, so toggling
                    // it changes the next reply.
                    if (GuaranteedDeliveryProtocolLoopbackTestPanel.this.prefixDateTimeCheckBox.getModel().isSelected())
                    {
                        // Uses 24-hour time with milliseconds, for example "14:03:07.250: ". With
                        // the default reply text and a 1000-byte message, the whole reply then
                        // reads "14:03:07.250: Received 1,000 bytes, Message: Tag, you're it!".
                        builder.append(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + ": ");
                    }
                    builder.append(String.format("Received %s bytes, Message: ", byteCount));
                    // The reply text is read when each message arrives, so edits in the right pane
                    // apply to the next reply.
                    builder.append(UiHelper.getSafely(new Callable<String>()
                    {
                        @Override
                        public String call()
                        {
                            // Called through UiHelper.getSafely, and returns the reply area's full
                            // current text.
                            return GuaranteedDeliveryProtocolLoopbackTestPanel.this.responseToSendTextArea.getText();
                        }
                    }, "", dcrLogger));
                    // textToBytes encodes the reply as UTF-8. The same 20000 ms goes to
                    // respondAsync and to the wait, independent of the send timeout field. A wait
                    // that runs out throws TimeoutException into the catch below.
                    source.respondAsync(textToBytes(builder.toString()), 20000).get(20000, TimeUnit.MILLISECONDS);
                }
                catch (Exception ex)
                {
                    // Any exception here, a reply timeout included, goes to
                    // DcrTestHelper.showError on this panel rather than escaping to the protocol's
                    // thread.
                    DcrTestHelper.showError(GuaranteedDeliveryProtocolLoopbackTestPanel.this, ex);
                }
            }
        });

        // Replies carry the time prefix unless the user clears the box.
        this.prefixDateTimeCheckBox.getModel().setSelected(true);

        // Generate the initial message.
        this.generateMessageButtonActionPerformed(null);
    }

    /**
     * One guaranteed delivery channel over a mock, built as GuaranteedDeliveryChannelLoopbackPanel
     * builds its two: the validator and the header factory share one CRC32 calculator.
     */
    private static IGuaranteedDeliveryChannel createChannel(
        IMultiMailboxProtocol multiMailboxProtocol,
        ITimeoutHelperFactory timeoutHelperFactory,
        IDcrLogger dcrLogger)
    {
        // A new calculator is built per call, so the four channels built in the constructor each
        // get their own. GuaranteedDeliveryChannelFactory differs: there, both layers share one
        // checksum object.
        IGuaranteedDeliveryChecksumCalculator checksumCalculator = new GuaranteedDeliveryChecksumCalculator(new ChecksumCrc32());
        return new GuaranteedDeliveryChannel(
            multiMailboxProtocol,
            new GuaranteedDeliveryValidator(checksumCalculator, dcrLogger),
            new GuaranteedDeliveryHeaderFactory(checksumCalculator, dcrLogger),
            timeoutHelperFactory,
            dcrLogger);
    }

    /**
     * Reads the whole text of the area and encodes it through textToBytes. It is called on the
     * send executor's thread.
     */
    private static ImmutableList<Byte> getBytes(
        JTextArea textArea)
    {
        return textToBytes(textArea.getText());
    }

    /**
     * Encodes text as UTF-8, so the byte count can exceed the character count. For example, "Tag,
     * you're it!" is 15 bytes, while "é" alone is 2.
     */
    private static ImmutableList<Byte> textToBytes(
        String text)
    {
        // Null or empty text gives an empty list without going through the encoder.
        if (text == null ||
            text.isEmpty())
        {
            return ImmutableList.of();
        }

        ByteBuffer byteBuffer = StandardCharsets.UTF_8.encode(text);
        // The encoded buffer is turned into the ImmutableList<Byte> form that sendAsync and
        // respondAsync take.
        return ImmutableHelper.listFromByteBuffer(byteBuffer);
    }

    /**
     * Fills the send area with test text through DcrTestHelper.setTestText, given the size field
     * and the area. evt is never read, which is why the constructor can pass null.
     */
    private void generateMessageButtonActionPerformed(
        ActionEvent evt)
    {
        try
        {
            // Shows the wait cursor for the length of the call. The finally below puts the default
            // cursor back even when generation fails.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            DcrTestHelper.setTestText(this.sendSizeTextField, this.sendMessageTextArea);
        }
        catch (Exception ex)
        {
            // Exceptions are shown on this panel rather than thrown to the caller, so the
            // constructor still completes when generation fails.
            DcrTestHelper.showError(this, ex);
        }
        finally
        {
            this.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Sends the typed message, or cancels the send in flight, as the integration panel does. The
     * response fields show the status with the elapsed time and throughput, then the returned
     * text or the error detail.
     */
    private void sendButtonActionPerformed(
        ActionEvent evt)
    {
        if (this.sendFuture != null)
        {
            // cancel(true) interrupts the executor thread, so its blocking get throws. That task's
            // catch reports the exception, and its finally resets the same fields this branch
            // resets.
            this.sendFuture.cancel(true);
            this.sendFuture = null;
            this.setCursor(Cursor.getDefaultCursor());
            // The idle state is restored here at once, before the interrupted task's own finally
            // runs.
            this.sendButton.setText("Send Message");
            return;
        }

        // These updates run on the Swing event thread before the task is submitted, so the button
        // already reads "Cancel Send" when the task starts.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.sendButton.setText("Cancel Send");
        this.responseMessageTypeLabel.setText("Send in progress...");
        // Clearing the status fields first keeps a previous result from showing while this send
        // runs.
        this.responseStatusCode.setText("");
        this.responseStatusMessageTextArea.setText("");
        // The future is kept so the next click can cancel the send. The task itself sets it back
        // to null when it ends.
        this.sendFuture = executorService.submit(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Text that is not a number throws here and is shown like any failed send.
                    int sendTimeout = Integer.parseInt(GuaranteedDeliveryProtocolLoopbackTestPanel.this.sendTimeoutTextField.getText());
                    // The message is read and encoded on the executor thread after the click, so
                    // it is whatever the send area holds when the task starts.
                    ImmutableList<Byte> bytesToSend = getBytes(GuaranteedDeliveryProtocolLoopbackTestPanel.this.sendMessageTextArea);
                    // Timing starts just before sendAsync, so the elapsed time covers the send,
                    // the other side's handling and its reply.
                    long startTimeMS = new Date().getTime();
                    // The timeout field serves twice: as the protocol's send timeout and as the
                    // limit on waiting for the future, whose expiry throws TimeoutException into
                    // the catch below. The default 30000 ms outlasts the 20000 ms the answering
                    // handler waits for its own reply.
                    GuaranteedDeliveryProtocolSendResponse response = GuaranteedDeliveryProtocolLoopbackTestPanel.this.guaranteedDeliveryProtocol.sendAsync(bytesToSend, sendTimeout).get(sendTimeout, TimeUnit.MILLISECONDS);
                    // Converts milliseconds to seconds: a 2500 ms round trip gives 2.5.
                    double elapsedTimeS = (new Date().getTime() - startTimeMS) / 1000.0;
                    // Counts bytes both ways on success and only the sent bytes on failure. For
                    // example, 1000 sent plus 60 returned over 2.5 s gives 1060 / 2.5 = 424.0
                    // bytes/s.
                    long bytesTransmitted = bytesToSend.size() + (response.getOk() ? response.getData().size() : 0);
                    // The status reads "Ok" or the error code, then the timings, for example "Ok,
                    // Elapsed Time: 2.5s, Throughput Rate: 424.0 bytes/s". "#,##0.0" adds
                    // grouping, so 40018 bytes/s shows as "40,018.0".
                    String responseText = (response.getOk() ? "Ok" : response.getError().getCode().toString()) +
                        String.format(", Elapsed Time: %ss, Throughput Rate: %s bytes/s", new DecimalFormat("#0.0").format(elapsedTimeS), new DecimalFormat("#,##0.0").format(bytesTransmitted / elapsedTimeS));

                    // The message type label becomes "Send" only once a response is in. Until then
                    // it keeps "Send in progress...".
                    UiHelper.setLabelTextSafely(GuaranteedDeliveryProtocolLoopbackTestPanel.this.responseMessageTypeLabel, "Send", GuaranteedDeliveryProtocolLoopbackTestPanel.this.dcrLogger);
                    UiHelper.setLabelTextSafely(GuaranteedDeliveryProtocolLoopbackTestPanel.this.responseStatusCode, responseText, GuaranteedDeliveryProtocolLoopbackTestPanel.this.dcrLogger);
                    // On success the area shows the returned bytes as text. On failure it shows
                    // the error's detail instead.
                    UiHelper.setTextAreaTextSafely(
                        GuaranteedDeliveryProtocolLoopbackTestPanel.this.responseStatusMessageTextArea,
                        response.getOk() ? DcrTestHelper.bytesToText(response.getData()) : response.getError().getDetail(),
                        GuaranteedDeliveryProtocolLoopbackTestPanel.this.dcrLogger);
                }
                catch (Exception ex)
                {
                    // Parse errors in the timeout field, a wait that times out, and the
                    // interruption from a cancel click all end up here.
                    DcrTestHelper.showError(GuaranteedDeliveryProtocolLoopbackTestPanel.this, ex);
                }
                finally
                {
                    // Runs on every outcome, so the next click starts a new send instead of
                    // cancelling. The cursor and button text also go back to their idle state.
                    GuaranteedDeliveryProtocolLoopbackTestPanel.this.sendFuture = null;
                    GuaranteedDeliveryProtocolLoopbackTestPanel.this.setCursor(Cursor.getDefaultCursor());
                    GuaranteedDeliveryProtocolLoopbackTestPanel.this.sendButton.setText("Send Message");
                }
            }
        });
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // Every component is created before any is configured or nested. The constructor and the
        // handlers then assume all of these fields are non-null once this method returns.
        this.mainPanel = new javax.swing.JPanel();
        this.titleLabel = new javax.swing.JLabel();
        this.sendReceiveSplitPane = new javax.swing.JSplitPane();
        this.sendPanel = new javax.swing.JPanel();
        this.jLabel3 = new javax.swing.JLabel();
        this.jPanel1 = new javax.swing.JPanel();
        this.jLabel7 = new javax.swing.JLabel();
        this.sendSizeTextField = new javax.swing.JTextField();
        this.generateMessageButton = new javax.swing.JButton();
        this.jScrollPane1 = new javax.swing.JScrollPane();
        this.sendMessageTextArea = new javax.swing.JTextArea();
        this.sendButton = new javax.swing.JButton();
        this.jPanel2 = new javax.swing.JPanel();
        this.instrumentResponsePanel = new javax.swing.JPanel();
        this.jLabel8 = new javax.swing.JLabel();
        this.responseMessageTypeLabel = new javax.swing.JLabel();
        this.jLabel9 = new javax.swing.JLabel();
        this.responseStatusCode = new javax.swing.JLabel();
        this.jLabel10 = new javax.swing.JLabel();
        this.jScrollPane2 = new javax.swing.JScrollPane();
        this.responseStatusMessageTextArea = new javax.swing.JTextArea();
        this.jLabel1 = new javax.swing.JLabel();
        this.sendTimeoutTextField = new javax.swing.JTextField();
        this.receivePanel = new javax.swing.JPanel();
        this.jLabel6 = new javax.swing.JLabel();
        this.jPanel4 = new javax.swing.JPanel();
        this.responseSplitPane = new javax.swing.JSplitPane();
        this.leftPanel = new javax.swing.JPanel();
        this.jScrollPane4 = new javax.swing.JScrollPane();
        this.receivedMessageTextArea = new javax.swing.JTextArea();
        this.messageReceivedLabel = new javax.swing.JLabel();
        this.rightPanel = new javax.swing.JPanel();
        this.jPanel3 = new javax.swing.JPanel();
        this.jLabel2 = new javax.swing.JLabel();
        this.prefixDateTimeCheckBox = new javax.swing.JCheckBox();
        this.jPanel5 = new javax.swing.JPanel();
        this.jScrollPane3 = new javax.swing.JScrollPane();
        this.responseToSendTextArea = new javax.swing.JTextArea();

        // Leaves a 4-pixel empty margin around the whole panel, as
        // GuaranteedDeliveryChannelIntegrationPanel does.
        this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        this.setLayout(new java.awt.BorderLayout());

        this.mainPanel.setBorder(BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        this.mainPanel.setLayout(new java.awt.BorderLayout());

        // Font style 1 is Font.BOLD. The section headings below use 3, which is bold plus italic.
        this.titleLabel.setFont(new java.awt.Font("Verdana", 1, 12)); // NOI18N
        this.titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.titleLabel.setText("Guaranteed Delivery Protocol Integration Test");
        this.titleLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        this.mainPanel.add(this.titleLabel, java.awt.BorderLayout.PAGE_START);

        // The vertical split starts with the send area 400 px tall. A resize weight of 0.5 gives
        // each half an equal share of any extra height.
        this.sendReceiveSplitPane.setDividerLocation(400);
        this.sendReceiveSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        this.sendReceiveSplitPane.setResizeWeight(0.5);

        this.sendPanel.setBorder(BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        this.sendPanel.setLayout(new java.awt.BorderLayout());

        this.jLabel3.setFont(new java.awt.Font("Verdana", 3, 12)); // NOI18N
        this.jLabel3.setText("Send to TRIOS");
        this.jLabel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        this.sendPanel.add(this.jLabel3, java.awt.BorderLayout.PAGE_START);

        this.jLabel7.setText("Message Size (unlimited)");

        this.sendSizeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        // This default size is what setTestText gets for the initial message the constructor
        // generates.
        this.sendSizeTextField.setText("1000");

        this.generateMessageButton.setText("Generate");
        // Clicks go to generateMessageButtonActionPerformed, the same method the constructor calls
        // with a null event.
        this.generateMessageButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(
                    java.awt.event.ActionEvent evt)
            {
                GuaranteedDeliveryProtocolLoopbackTestPanel.this.generateMessageButtonActionPerformed(evt);
            }
        });

        this.sendMessageTextArea.setColumns(20);
        this.sendMessageTextArea.setLineWrap(true);
        this.sendMessageTextArea.setRows(5);
        this.jScrollPane1.setViewportView(this.sendMessageTextArea);

        this.sendButton.setText("Send Message");
        // Each click either starts a send or cancels the one in flight, depending on sendFuture.
        this.sendButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(
                    java.awt.event.ActionEvent evt)
            {
                GuaranteedDeliveryProtocolLoopbackTestPanel.this.sendButtonActionPerformed(evt);
            }
        });

        // The titled border marks this block as holding the result of each send.
        this.instrumentResponsePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED), "TRIOS Response"), BorderFactory.createEmptyBorder(4, 4, 4, 4)));

        this.jLabel8.setText("Message Type:");

        // These placeholders stay until the first send, which replaces them with "Send in
        // progress..." and an empty status.
        this.responseMessageTypeLabel.setText("<not set>");

        this.jLabel9.setText("Status code:");

        this.responseStatusCode.setText("<not set>");

        this.jLabel10.setText("Status Message:");

        // Read-only, with a gray background. The send button handler clears it and the send task
        // fills it.
        this.responseStatusMessageTextArea.setEditable(false);
        this.responseStatusMessageTextArea.setBackground(new java.awt.Color(240, 240, 240));
        this.responseStatusMessageTextArea.setColumns(20);
        this.responseStatusMessageTextArea.setLineWrap(true);
        this.responseStatusMessageTextArea.setRows(5);
        this.jScrollPane2.setViewportView(this.responseStatusMessageTextArea);

        javax.swing.GroupLayout instrumentResponsePanelLayout = new javax.swing.GroupLayout(this.instrumentResponsePanel);
        this.instrumentResponsePanel.setLayout(instrumentResponsePanelLayout);
        instrumentResponsePanelLayout.setHorizontalGroup(
                instrumentResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(instrumentResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(this.jScrollPane2)
                .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                .addGroup(instrumentResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                .addComponent(this.jLabel8)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.responseMessageTypeLabel))
                .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                .addComponent(this.jLabel9)
                .addGap(18, 18, 18)
                .addComponent(this.responseStatusCode))
                .addComponent(this.jLabel10))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        instrumentResponsePanelLayout.setVerticalGroup(
                instrumentResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                .addGroup(instrumentResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(this.jLabel8)
                .addComponent(this.responseMessageTypeLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(instrumentResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(this.jLabel9)
                .addComponent(this.responseStatusCode))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.jLabel10)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(this.jPanel2);
        this.jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(this.instrumentResponsePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.instrumentResponsePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        this.jLabel1.setText("Timeout (ms):");

        this.sendTimeoutTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        // The default timeout is in milliseconds and is parsed as an int on each send.
        this.sendTimeoutTextField.setText("30000");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(this.jScrollPane1)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(9, 9, 9)
                .addComponent(this.jLabel7)
                .addGap(18, 18, 18)
                .addComponent(this.sendSizeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(this.generateMessageButton))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(this.sendButton)
                .addGap(25, 25, 25)
                .addComponent(this.jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 77, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.sendTimeoutTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(464, Short.MAX_VALUE))
                .addComponent(this.jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(this.jLabel7)
                .addComponent(this.sendSizeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(this.generateMessageButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(this.sendButton)
                .addComponent(this.sendTimeoutTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(this.jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        this.sendPanel.add(this.jPanel1, java.awt.BorderLayout.CENTER);

        this.sendReceiveSplitPane.setTopComponent(this.sendPanel);

        this.receivePanel.setLayout(new java.awt.BorderLayout());

        this.jLabel6.setFont(new java.awt.Font("Verdana", 3, 12)); // NOI18N
        this.jLabel6.setText("Received from TRIOS");
        this.jLabel6.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        this.receivePanel.add(this.jLabel6, java.awt.BorderLayout.PAGE_START);

        this.jPanel4.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        this.jPanel4.setLayout(new java.awt.BorderLayout());

        // Splits the receive area left and right: the received message on the left, at 300 px, and
        // the reply editor on the right.
        this.responseSplitPane.setDividerLocation(300);
        this.responseSplitPane.setResizeWeight(0.5);

        this.leftPanel.setLayout(new java.awt.BorderLayout());

        // Not editable here. The answering handler fills it with each received message.
        this.receivedMessageTextArea.setEditable(false);
        this.receivedMessageTextArea.setBackground(new java.awt.Color(240, 240, 240));
        this.receivedMessageTextArea.setColumns(20);
        this.receivedMessageTextArea.setLineWrap(true);
        this.receivedMessageTextArea.setRows(5);
        this.jScrollPane4.setViewportView(this.receivedMessageTextArea);

        this.leftPanel.add(this.jScrollPane4, java.awt.BorderLayout.CENTER);

        this.messageReceivedLabel.setText("Message Received:");
        this.messageReceivedLabel.setBorder(BorderFactory.createEmptyBorder(1, 1, 4, 1));
        this.leftPanel.add(this.messageReceivedLabel, java.awt.BorderLayout.PAGE_START);

        this.responseSplitPane.setLeftComponent(this.leftPanel);

        this.rightPanel.setLayout(new java.awt.BorderLayout());

        // A fixed preferred height of 25 px keeps the reply header row from growing in the
        // BorderLayout's top slot.
        this.jPanel3.setPreferredSize(new java.awt.Dimension(416, 25));

        this.jLabel2.setText("Response To Send Back:");

        // The constructor selects this once the components exist, so the time prefix is on by
        // default.
        this.prefixDateTimeCheckBox.setText("Prefix Date/Time");

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 124, Short.MAX_VALUE)
                .addComponent(this.prefixDateTimeCheckBox)
                .addGap(59, 59, 59))
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(this.prefixDateTimeCheckBox)
                .addComponent(this.jLabel2))
                .addGap(0, 2, Short.MAX_VALUE))
        );

        this.rightPanel.add(this.jPanel3, java.awt.BorderLayout.PAGE_START);

        this.jPanel5.setLayout(new java.awt.BorderLayout());

        this.responseToSendTextArea.setColumns(20);
        this.responseToSendTextArea.setLineWrap(true);
        this.responseToSendTextArea.setRows(5);
        // This is the default reply text. The handler reads whatever this area holds when each
        // message arrives.
        this.responseToSendTextArea.setText("Tag, you're it!");
        this.responseToSendTextArea.setWrapStyleWord(true);
        this.jScrollPane3.setViewportView(this.responseToSendTextArea);

        this.jPanel5.add(this.jScrollPane3, java.awt.BorderLayout.CENTER);

        this.rightPanel.add(this.jPanel5, java.awt.BorderLayout.CENTER);

        this.responseSplitPane.setRightComponent(this.rightPanel);

        this.jPanel4.add(this.responseSplitPane, java.awt.BorderLayout.CENTER);

        this.receivePanel.add(this.jPanel4, java.awt.BorderLayout.CENTER);

        // On a vertical split pane the right component is the bottom one, so the receive area sits
        // below the send area.
        this.sendReceiveSplitPane.setRightComponent(this.receivePanel);

        this.mainPanel.add(this.sendReceiveSplitPane, java.awt.BorderLayout.CENTER);

        this.add(this.mainPanel, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton generateMessageButton;
    private javax.swing.JPanel instrumentResponsePanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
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
    /**
     * Read through its model on the answering handler's thread for each received message.
     */
    private javax.swing.JCheckBox prefixDateTimeCheckBox;
    private javax.swing.JPanel receivePanel;
    /**
     * Set by the answering handler on each received message.
     */
    private javax.swing.JTextArea receivedMessageTextArea;
    private javax.swing.JLabel responseMessageTypeLabel;
    private javax.swing.JSplitPane responseSplitPane;
    /**
     * Holds the status line with timings built by the send task.
     */
    private javax.swing.JLabel responseStatusCode;
    private javax.swing.JTextArea responseStatusMessageTextArea;
    /**
     * Its text ends every reply the answering handler sends.
     */
    private javax.swing.JTextArea responseToSendTextArea;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JButton sendButton;
    private javax.swing.JTextArea sendMessageTextArea;
    private javax.swing.JPanel sendPanel;
    private javax.swing.JSplitPane sendReceiveSplitPane;
    private javax.swing.JTextField sendSizeTextField;
    /**
     * Parsed by the send task. The same value limits both the send and the wait for it.
     */
    private javax.swing.JTextField sendTimeoutTextField;
    private javax.swing.JLabel titleLabel;
    // End of variables declaration//GEN-END:variables

}
