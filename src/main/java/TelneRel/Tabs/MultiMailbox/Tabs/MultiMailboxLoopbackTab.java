/*
 * Runs two multi-mailbox protocol stacks in one Swing panel, one for the TRIOS side and one for
 * the instrument side, joined through a pair of mock mailboxes that point at each other. Text
 * generated or typed on one side is encoded as UTF-8 bytes and sent through that side's stack. The
 * other side's data handler decodes it and shows it in its receive area. Each send runs on a
 * shared thread pool and blocks there on the reply future, then shows the reply's status in the
 * response panel under the sending side. One shared pending-send field turns either send button
 * into a cancel button while a send is in flight. The constructor must build the widgets before
 * the protocols, because the handlers and generators it wires up write into those widgets.
 */
package TelneRel.Tabs.MultiMailbox.Tabs;

import Dcr.Communication.Shared.ChecksumCrc32;
import Dcr.Communication.Shared.IChecksum;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.ITimeoutHelperFactory;
import Dcr.Shared.ImmutableHelper;
import Dcr.Shared.TimeProvider;
import Dcr.Shared.TimeoutHelperFactory;
import Dcr.UserInterface.Shared.UiHelper;

import TelneRel.DcrTestHelper;
import TelneRel.Tabs.MultiMailbox.MockMailboxProtocol;

import ElveDor.MultiMailboxProtocol.IMultiMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.IMultiMailboxChecksumCalculator;
import ElveDor.MultiMailboxProtocol.Internals.IMultiMailboxHeaderFactory;
import ElveDor.MultiMailboxProtocol.Internals.IMultiMailboxValidator;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChecksumCalculator;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxErrorResponse;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxHeaderFactory;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxValidator;
import ElveDor.MultiMailboxProtocol.MultiMailboxProtocol;

import com.google.common.collect.ImmutableList;

import java.awt.Cursor;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JTextArea;

/**
 * Allows use to send message between a simulated TRIOS and instrument side
 * with Multi-Mailbox implementation
 */
public class MultiMailboxLoopbackTab extends javax.swing.JPanel {

    /**
     * One cached pool is shared by every instance of this tab. It makes threads as sends need them
     * and reuses idle ones, so the blocking wait for a reply never runs on the Swing event thread,
     * where it would freeze the window.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * The lower-level mailboxes for each side. The constructor points each at the other through
     * setRemote, and that link is the only connection between the two stacks.
     */
    private final MockMailboxProtocol triosMailboxProtocol;
    private final MockMailboxProtocol instrumentMailboxProtocol;
    /**
     * The multi-mailbox layers built over those mailboxes. Sending through one yields a future of
     * the error response, and its registered handler is given received data as an immutable byte
     * list.
     */
    private final IMultiMailboxProtocol triosMultiMailboxProtocol;
    private final IMultiMailboxProtocol instrumentMultiMailboxProtocol;

    /**
     * The single pending send shared by both send buttons. Null means idle. Non-null means a send
     * is in flight, and a press of either button then cancels it instead of starting another. Both
     * the worker's finally block and the cancel branch set it back to null.
     */
    private Future sendFuture;

    /**
     * initComponents has to come first: the receive handlers and the generate calls below use text
     * areas and fields that it creates, and they would meet null fields otherwise.
     */
    public MultiMailboxLoopbackTab() {
        initComponents();
        // A resize weight of 0.5 gives half of any extra width to each side, so the two halves
        // stay balanced as the window grows.
        leftRightSplitPane.setResizeWeight(0.5d);

        triosMailboxProtocol = new MockMailboxProtocol();
        instrumentMailboxProtocol = new MockMailboxProtocol();

        // Linking the mailboxes in both directions makes this a loopback: either side's outgoing
        // traffic goes to the other side's mailbox.
        triosMailboxProtocol.setRemote(instrumentMailboxProtocol);
        instrumentMailboxProtocol.setRemote(triosMailboxProtocol);

        // setup trios side protocol
        final IDcrLogger triosDcrLogger = DcrTestHelper.getTestLogger();
        // Each side gets its own checksum, calculator, validator, header factory and timeout
        // helper factory. None of these objects are shared between the sides, so state in one
        // stack's parts cannot leak into the other's.
        final IChecksum triosChecksum = new ChecksumCrc32();
        // The same calculator is handed to both the validator and the header factory. Incoming
        // headers are therefore checked with the same CRC-32 calculation that outgoing headers are
        // built with.
        final IMultiMailboxChecksumCalculator triosChecksumCalculator = new MultiMailboxChecksumCalculator(triosChecksum);
        final ITimeProvider triosTimeProvider = new TimeProvider();
        final IMultiMailboxValidator triosMultiMailboxValidator = new MultiMailboxValidator(triosChecksumCalculator, triosDcrLogger);
        final IMultiMailboxHeaderFactory triosMultiMailboxHeaderFactory = new MultiMailboxHeaderFactory(triosChecksumCalculator, triosDcrLogger);
        // Timeouts for this side are measured through the TimeProvider built just above.
        final ITimeoutHelperFactory triosTimeoutHelperFactory = new TimeoutHelperFactory(triosTimeProvider);

        // Both stacks are set to Channel1 and configured alike, differing only in the mailbox each
        // one wraps.
        triosMultiMailboxProtocol = new MultiMailboxProtocol(triosMailboxProtocol, triosMultiMailboxValidator,
                triosMultiMailboxHeaderFactory, MultiMailboxChannel.Channel1, triosTimeoutHelperFactory, triosDcrLogger);

        // Runs with each block of data the TRIOS stack receives. The bytes are decoded as UTF-8,
        // the encoding textToBytes uses when sending, so text round-trips intact. For example, "é"
        // arrives as the two bytes 0xC3 0xA9 and decodes back to one character.
        triosMultiMailboxProtocol.registerDataReceivedHandler(new IRunnableWithParameter<ImmutableList<Byte>>() {
            @Override
            public void run(final ImmutableList<Byte> data) {
                // Any failure in decoding or display is shown in a dialog over this tab rather
                // than thrown back into the protocol that called the handler.
                try {
                    // Charset.decode replaces malformed byte sequences with the replacement
                    // character instead of throwing, so a corrupted payload still shows up as
                    // text.
                    final String message = StandardCharsets.UTF_8.decode(ImmutableHelper.toByteBuffer(data)).toString();

                    // The decoded message goes into the TRIOS side's receive area.
                    UiHelper.setTextAreaTextSafely(triosReceivedMessageTextArea, message, triosDcrLogger);
                } catch (Exception ex) {
                    DcrTestHelper.showError(MultiMailboxLoopbackTab.this, ex);
                }
            }
        });

        // The size field must hold a value before the generator runs, because the generator takes
        // its size from this field.
        touchSendSizeTextField.setText("100");

        // The handler never reads its event argument, so passing null fills the instrument side's
        // send area at startup just as a button press would.
        touchGenerateMessageButtonActionPerformed(null);

        // setup instrument side protocol
        final IDcrLogger instrumentDcrLogger = DcrTestHelper.getTestLogger();
        final IChecksum instrumentChecksum = new ChecksumCrc32();
        final IMultiMailboxChecksumCalculator instrumentChecksumCalculator = new MultiMailboxChecksumCalculator(instrumentChecksum);
        final ITimeProvider instrumentTimeProvider = new TimeProvider();
        final IMultiMailboxValidator instrumentMultiMailboxValidator = new MultiMailboxValidator(instrumentChecksumCalculator, instrumentDcrLogger);
        final IMultiMailboxHeaderFactory instrumentMultiMailboxHeaderFactory = new MultiMailboxHeaderFactory(instrumentChecksumCalculator, instrumentDcrLogger);
        final ITimeoutHelperFactory instrumentTimeoutHelperFactory = new TimeoutHelperFactory(instrumentTimeProvider);

        instrumentMultiMailboxProtocol = new MultiMailboxProtocol(instrumentMailboxProtocol, instrumentMultiMailboxValidator,
                instrumentMultiMailboxHeaderFactory, MultiMailboxChannel.Channel1, instrumentTimeoutHelperFactory, instrumentDcrLogger);

        // Mirror of the TRIOS handler: data reaching the instrument stack is decoded as UTF-8 and
        // shown in the instrument side's receive area.
        instrumentMultiMailboxProtocol.registerDataReceivedHandler(new IRunnableWithParameter<ImmutableList<Byte>>() {

            @Override
            public void run(final ImmutableList<Byte> data) {
                try {
                    final String message = StandardCharsets.UTF_8.decode(ImmutableHelper.toByteBuffer(data)).toString();

                    // The message goes into the instrument side's receive area, so a TRIOS send
                    // shows up here.
                    UiHelper.setTextAreaTextSafely(instrumentReceivedMessageTextArea, message, triosDcrLogger);
                } catch (Exception ex) {
                    DcrTestHelper.showError(MultiMailboxLoopbackTab.this, ex);
                }
            }
        });

        // Set before the generate call for the same reason as on the instrument side: the
        // generator reads its size from this field.
        triosSendSizeTextField.setText("100");

        // Fills the TRIOS send area, so both sides have a message ready to send as soon as the tab
        // appears.
        triosGenerateMessageButtonActionPerformed(null);
    }

    /**
     * Builds the whole widget tree. A horizontal split holds the TRIOS side on the left and the
     * instrument side on the right. Each side is a vertical split of a send half and a receive
     * area. The send half holds a size field, a Generate button, a message area, a send button and
     * a response panel. Every component field used by the constructor and handlers is assigned
     * here.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        leftRightSplitPane = new javax.swing.JSplitPane();
        triosPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        triosSplitPane = new javax.swing.JSplitPane();
        triosSendPanel = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        triosSendSizeTextField = new javax.swing.JTextField();
        triosGenerateMessageButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        triosSendMessageTextArea = new javax.swing.JTextArea();
        triosSendButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        instrumentResponsePanel = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        instrumentResponseMessageTypeLabel = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        instrumentResponseStatusCode = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        instrumentResponseStatusMessageTextArea = new javax.swing.JTextArea();
        triosReceivePanel = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        triosReceivedMessageTextArea = new javax.swing.JTextArea();
        jLabel12 = new javax.swing.JLabel();
        touchPanel = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        touchSplitPane = new javax.swing.JSplitPane();
        touchReceivePanel = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        instrumentReceivedMessageTextArea = new javax.swing.JTextArea();
        jLabel11 = new javax.swing.JLabel();
        touchSendPanelPanel = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel13 = new javax.swing.JLabel();
        touchSendSizeTextField = new javax.swing.JTextField();
        touchGenerateMessageButton = new javax.swing.JButton();
        jScrollPane5 = new javax.swing.JScrollPane();
        touchSendMessageTextArea = new javax.swing.JTextArea();
        touchSendButton = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        triosResponsePanel = new javax.swing.JPanel();
        jLabel14 = new javax.swing.JLabel();
        triosResponseMessageTypeLabel = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        triosResponseStatusCode = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        jScrollPane6 = new javax.swing.JScrollPane();
        triosResponseStatusMessageTextArea = new javax.swing.JTextArea();

        // A 4-pixel empty margin surrounds the tab, and BorderLayout lets the split pane added in
        // CENTER fill the rest.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        setLayout(new java.awt.BorderLayout());

        // The divider starts 600 pixels from the left edge. The 0.5 weight then splits any extra
        // width evenly between the sides.
        leftRightSplitPane.setDividerLocation(600);
        leftRightSplitPane.setResizeWeight(0.5);

        // A compound border: a black line outside and 4 pixels of padding inside.
        triosPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        triosPanel.setLayout(new java.awt.BorderLayout());

        // Font style 1 is Font.BOLD. This heading uses 12 points, while the instrument side's
        // heading uses 14.
        jLabel1.setFont(new java.awt.Font("Verdana", 1, 12)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("TRIOS Side");
        jLabel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        triosPanel.add(jLabel1, java.awt.BorderLayout.PAGE_START);

        // The divider starts 300 pixels down. The 0.5 weight shares extra height equally between
        // the send and receive halves.
        triosSplitPane.setDividerLocation(300);
        triosSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        triosSplitPane.setResizeWeight(0.5);

        triosSendPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEtchedBorder(), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        triosSendPanel.setLayout(new java.awt.BorderLayout());

        // Style 3 is Font.BOLD combined with Font.ITALIC.
        jLabel3.setFont(new java.awt.Font("Verdana", 3, 12)); // NOI18N
        jLabel3.setText("Send");
        jLabel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        triosSendPanel.add(jLabel3, java.awt.BorderLayout.PAGE_START);

        // The label gives the size range. The field below is a plain JTextField with no input
        // constraint, and its number is only read when the generator runs.
        jLabel7.setText("Message Size (1 - 4946)");

        // Right-aligned, as for a number. It starts at 100, and the constructor sets it to 100
        // again before generating.
        triosSendSizeTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        triosSendSizeTextField.setText("100");

        triosGenerateMessageButton.setText("Generate");
        // Forwards the click to triosGenerateMessageButtonActionPerformed, which the constructor
        // also calls directly.
        triosGenerateMessageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                triosGenerateMessageButtonActionPerformed(evt);
            }
        });

        // Line wrap keeps long generated messages visible without horizontal scrolling. The 20
        // columns and 5 rows only set the preferred size.
        triosSendMessageTextArea.setColumns(20);
        triosSendMessageTextArea.setLineWrap(true);
        triosSendMessageTextArea.setRows(5);
        jScrollPane1.setViewportView(triosSendMessageTextArea);

        // The button text changes to "Cancel Send" while a send is pending and back to "Send
        // Message" when the send ends or is cancelled.
        triosSendButton.setText("Send Message");
        triosSendButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                triosSendButtonActionPerformed(evt);
            }
        });

        // Shows the reply status for messages sent from the TRIOS side.
        // triosSendButtonActionPerformed writes the status code and status message fields inside
        // it.
        instrumentResponsePanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED), "Instrument Response"), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));

        jLabel8.setText("Message Type:");

        // The placeholder stays until a send completes and its reply status is written.
        instrumentResponseMessageTypeLabel.setText("<not set>");

        jLabel9.setText("Status code:");

        instrumentResponseStatusCode.setText("<not set>");

        jLabel10.setText("Status Message:");

        // Read-only with a grey background, like the other output areas in this tab.
        instrumentResponseStatusMessageTextArea.setEditable(false);
        instrumentResponseStatusMessageTextArea.setBackground(new java.awt.Color(240, 240, 240));
        instrumentResponseStatusMessageTextArea.setColumns(20);
        instrumentResponseStatusMessageTextArea.setLineWrap(true);
        instrumentResponseStatusMessageTextArea.setRows(5);
        jScrollPane2.setViewportView(instrumentResponseStatusMessageTextArea);

        // Three caption rows sit above a scrollable status message area.
        javax.swing.GroupLayout instrumentResponsePanelLayout = new javax.swing.GroupLayout(instrumentResponsePanel);
        instrumentResponsePanel.setLayout(instrumentResponsePanelLayout);
        // The trailing container gap can grow to Short.MAX_VALUE, so it takes the extra width and
        // the caption rows stay at their preferred width. The scroll pane spans the full width.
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
                                .addComponent(instrumentResponseMessageTypeLabel))
                            .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                                .addComponent(jLabel9)
                                .addGap(18, 18, 18)
                                .addComponent(instrumentResponseStatusCode))
                            .addComponent(jLabel10))
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        // BASELINE alignment keeps each caption and its value on one text baseline. The status
        // area prefers 134 pixels and can grow without limit, so it takes any spare height.
        instrumentResponsePanelLayout.setVerticalGroup(
            instrumentResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                .addGroup(instrumentResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(instrumentResponseMessageTypeLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(instrumentResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(instrumentResponseStatusCode))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel10)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE))
        );

        // jPanel2 only wraps the response panel, adding a container gap above it and letting it
        // stretch both ways.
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

        // Row by row: the size caption, the 50-pixel size field and Generate, followed by a
        // 350-pixel preferred gap that can shrink or grow. Then the full-width message area, the
        // send button left-aligned with a flexible gap after it, and jPanel2 indented by one
        // pixel.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel7)
                .addGap(18, 18, 18)
                .addComponent(triosSendSizeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(triosGenerateMessageButton)
                .addContainerGap(350, Short.MAX_VALUE))
            .addComponent(jScrollPane1)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(triosSendButton)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the message area is held at its preferred height, and jPanel2 at the bottom
        // can grow to Short.MAX_VALUE, so the response panel takes all remaining height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(triosSendSizeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(triosGenerateMessageButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(triosSendButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The finished send form fills the CENTER of the send panel, below the "Send" heading.
        triosSendPanel.add(jPanel1, java.awt.BorderLayout.CENTER);

        // For a vertical split, the top component is the upper half, so on this side the send form
        // sits above the receive area.
        triosSplitPane.setTopComponent(triosSendPanel);

        // The receive panel has a heading at PAGE_START and the received-message area in CENTER.
        triosReceivePanel.setLayout(new java.awt.BorderLayout());

        jLabel6.setFont(new java.awt.Font("Verdana", 3, 12)); // NOI18N
        jLabel6.setText("Receive");
        jLabel6.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        triosReceivePanel.add(jLabel6, java.awt.BorderLayout.PAGE_START);

        jPanel4.setLayout(new java.awt.BorderLayout());

        // Read-only and grey, because only the data handler writes here.
        triosReceivedMessageTextArea.setEditable(false);
        triosReceivedMessageTextArea.setBackground(new java.awt.Color(240, 240, 240));
        triosReceivedMessageTextArea.setColumns(20);
        triosReceivedMessageTextArea.setLineWrap(true);
        triosReceivedMessageTextArea.setRows(5);
        jScrollPane4.setViewportView(triosReceivedMessageTextArea);

        // The scroll pane in CENTER takes all the space left beside the "Message Received:"
        // caption.
        jPanel4.add(jScrollPane4, java.awt.BorderLayout.CENTER);

        jLabel12.setText("Message Received:");
        jPanel4.add(jLabel12, java.awt.BorderLayout.PAGE_START);

        triosReceivePanel.add(jPanel4, java.awt.BorderLayout.CENTER);

        // On a vertical split, setRightComponent sets the bottom component, so the receive area
        // sits below the send form on the TRIOS side.
        triosSplitPane.setRightComponent(triosReceivePanel);

        triosPanel.add(triosSplitPane, java.awt.BorderLayout.CENTER);

        // The TRIOS side takes the left half of the outer split.
        leftRightSplitPane.setLeftComponent(triosPanel);

        // The instrument side uses the same line-and-padding border as the TRIOS side, but its
        // vertical split is ordered the other way: receive on top, send below.
        touchPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        touchPanel.setLayout(new java.awt.BorderLayout());

        // Bold at 14 points, slightly larger than the TRIOS heading.
        jLabel2.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Instrument Side");
        jLabel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        touchPanel.add(jLabel2, java.awt.BorderLayout.PAGE_START);

        // Same divider position and resize weight as the TRIOS side's vertical split.
        touchSplitPane.setDividerLocation(300);
        touchSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        touchSplitPane.setResizeWeight(0.5);

        touchReceivePanel.setLayout(new java.awt.BorderLayout());

        jLabel5.setFont(new java.awt.Font("Verdana", 3, 12)); // NOI18N
        jLabel5.setText("Receive");
        jLabel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        touchReceivePanel.add(jLabel5, java.awt.BorderLayout.PAGE_START);

        jPanel3.setLayout(new java.awt.BorderLayout());

        // Read-only and grey. The instrument data handler writes messages sent from the TRIOS side
        // here.
        instrumentReceivedMessageTextArea.setEditable(false);
        instrumentReceivedMessageTextArea.setBackground(new java.awt.Color(240, 240, 240));
        instrumentReceivedMessageTextArea.setColumns(20);
        instrumentReceivedMessageTextArea.setLineWrap(true);
        instrumentReceivedMessageTextArea.setRows(5);
        jScrollPane3.setViewportView(instrumentReceivedMessageTextArea);

        jPanel3.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        jLabel11.setText("Message Received:");
        jPanel3.add(jLabel11, java.awt.BorderLayout.PAGE_START);

        touchReceivePanel.add(jPanel3, java.awt.BorderLayout.CENTER);

        // The receive area is the top component here, the reverse of the TRIOS side.
        touchSplitPane.setTopComponent(touchReceivePanel);

        touchSendPanelPanel.setLayout(new java.awt.BorderLayout());

        jLabel4.setFont(new java.awt.Font("Verdana", 3, 12)); // NOI18N
        jLabel4.setText("Send");
        jLabel4.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        touchSendPanelPanel.add(jLabel4, java.awt.BorderLayout.PAGE_START);

        // Same caption as the TRIOS side. The generator reads the number from the field below.
        jLabel13.setText("Message Size (1 - 4946)");

        // Right-aligned and starting at 100, matching the TRIOS side's size field.
        touchSendSizeTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        touchSendSizeTextField.setText("100");

        touchGenerateMessageButton.setText("Generate");
        // Forwards the click to touchGenerateMessageButtonActionPerformed, which the constructor
        // also calls with a null event.
        touchGenerateMessageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                touchGenerateMessageButtonActionPerformed(evt);
            }
        });

        // Wraps lines like the TRIOS send area. Its text is read by the worker thread when a send
        // starts.
        touchSendMessageTextArea.setColumns(20);
        touchSendMessageTextArea.setLineWrap(true);
        touchSendMessageTextArea.setRows(5);
        jScrollPane5.setViewportView(touchSendMessageTextArea);

        // Toggles between starting a send and cancelling the pending one, depending on whether
        // sendFuture is set.
        touchSendButton.setText("Send Message");
        touchSendButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                touchSendButtonActionPerformed(evt);
            }
        });

        // Holds the reply status for sends from the instrument side.
        // touchSendButtonActionPerformed writes its status code and status message fields.
        triosResponsePanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED), "Instrument Response"), javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));

        jLabel14.setText("Message Type:");

        triosResponseMessageTypeLabel.setText("<not set>");

        jLabel15.setText("Status code:");

        triosResponseStatusCode.setText("<not set>");

        jLabel16.setText("Status Message:");

        triosResponseStatusMessageTextArea.setEditable(false);
        triosResponseStatusMessageTextArea.setBackground(new java.awt.Color(240, 240, 240));
        triosResponseStatusMessageTextArea.setColumns(20);
        triosResponseStatusMessageTextArea.setLineWrap(true);
        triosResponseStatusMessageTextArea.setRows(5);
        jScrollPane6.setViewportView(triosResponseStatusMessageTextArea);

        // Same three-row caption layout as the instrument response panel. The only difference is a
        // 116-pixel preferred height for the status area.
        javax.swing.GroupLayout triosResponsePanelLayout = new javax.swing.GroupLayout(triosResponsePanel);
        triosResponsePanel.setLayout(triosResponsePanelLayout);
        triosResponsePanelLayout.setHorizontalGroup(
            triosResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(triosResponsePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(triosResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane6)
                    .addGroup(triosResponsePanelLayout.createSequentialGroup()
                        .addGroup(triosResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(triosResponsePanelLayout.createSequentialGroup()
                                .addComponent(jLabel14)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(triosResponseMessageTypeLabel))
                            .addGroup(triosResponsePanelLayout.createSequentialGroup()
                                .addComponent(jLabel15)
                                .addGap(18, 18, 18)
                                .addComponent(triosResponseStatusCode))
                            .addComponent(jLabel16))
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        triosResponsePanelLayout.setVerticalGroup(
            triosResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(triosResponsePanelLayout.createSequentialGroup()
                .addGroup(triosResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(triosResponseMessageTypeLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(triosResponsePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(triosResponseStatusCode))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel16)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane6, javax.swing.GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE))
        );

        // jPanel6 wraps the response panel with a gap above it, as jPanel2 does on the TRIOS side.
        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(triosResponsePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(triosResponsePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Same row structure as jPanel1, but the gap after Generate prefers 250 pixels instead of
        // 350.
        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel13)
                .addGap(18, 18, 18)
                .addComponent(touchSendSizeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(touchGenerateMessageButton)
                .addContainerGap(250, Short.MAX_VALUE))
            .addComponent(jScrollPane5)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addComponent(touchSendButton)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The message area keeps its preferred height, and jPanel6 at the bottom absorbs the
        // remaining height.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(touchSendSizeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(touchGenerateMessageButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(touchSendButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The send form fills the CENTER of the instrument send panel, below its "Send" heading.
        touchSendPanelPanel.add(jPanel5, java.awt.BorderLayout.CENTER);

        // As the bottom component, the send form sits below the receive area on this side.
        touchSplitPane.setRightComponent(touchSendPanelPanel);

        touchPanel.add(touchSplitPane, java.awt.BorderLayout.CENTER);

        // The instrument side takes the right half of the outer split.
        leftRightSplitPane.setRightComponent(touchPanel);

        // The outer split fills the tab through BorderLayout CENTER.
        add(leftRightSplitPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Fills the TRIOS send area with test text through DcrTestHelper, using the size from the
     * field beside it. Any exception from the helper is shown in a dialog over this tab instead of
     * reaching the event thread. The event argument is never read, which is why the constructor
     * can pass null.
     */
    private void triosGenerateMessageButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_triosGenerateMessageButtonActionPerformed
        try {
            DcrTestHelper.setTestText(triosSendSizeTextField, triosSendMessageTextArea);
        } catch (Exception ex) {
            DcrTestHelper.showError(this, ex);
        }
    }//GEN-LAST:event_triosGenerateMessageButtonActionPerformed

    /**
     * With no send pending, this starts one. With a send pending, from either side, it cancels
     * that send instead. The reply status goes to the instrument response panel under this side's
     * send form.
     */
    private void triosSendButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_triosSendButtonActionPerformed
        if (sendFuture == null) {
            // The wait cursor and the "Cancel Send" text mark the pending state until the worker's
            // finally block or the cancel branch restores them.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            triosSendButton.setText("Cancel Send");

            // The work goes to the shared pool so the blocking get below stays off the event
            // thread. The returned future is stored so that a second press can cancel it.
            sendFuture = executorService.submit(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The text is read when the task runs, not when the button is pressed, and
                        // it is encoded to UTF-8 bytes by textToBytes.
                        final ImmutableList<Byte> bytesToSend = getBytes(triosSendMessageTextArea);

                        // sendAsync hands back a future that completes with the error response for
                        // this message.
                        final Future<MultiMailboxErrorResponse> future = triosMultiMailboxProtocol.sendAsync(bytesToSend, 0);

                        // Blocks this worker until the response future completes. A cancel from
                        // the button interrupts this thread, which ends the wait with an exception
                        // that is handled below.
                        final MultiMailboxErrorResponse response = future.get();

                        instrumentResponseStatusCode.setText(
                                response.getOk() ? "Ok" : response.getError().getCode().toString());
                        instrumentResponseStatusMessageTextArea.setText(
                                response.getOk() ? "<none>" : response.getError().getDetail());
                    } catch (Exception ex) {
                        // Failures, including an interrupted wait after a cancel, are reported in
                        // a dialog over this tab.
                        DcrTestHelper.showError(MultiMailboxLoopbackTab.this, ex);
                    } finally {
                        // Runs after success, failure and interruption alike, so the tab returns
                        // to idle however the send ends.
                        sendFuture = null;
                        setCursor(Cursor.getDefaultCursor());
                        triosSendButton.setText("Send Message");
                    }
                }
            });
        } else {
            // cancel(true) interrupts the worker if the task is running. A task that has not
            // started yet will not run at all.
            try {
                sendFuture.cancel(true);
            } catch (Exception ex) {
                DcrTestHelper.showError(this, ex);
            } finally {
                // The tab is reset at once, without waiting for the worker. The worker's own
                // finally block then clears the field again once its wait ends.
                sendFuture = null;
                setCursor(Cursor.getDefaultCursor());
                triosSendButton.setText("Send Message");
            }
        }
    }//GEN-LAST:event_triosSendButtonActionPerformed

    /**
     * Fills the instrument send area from its size field through DcrTestHelper. The constructor
     * calls it with a null event, which the method never reads.
     */
    private void touchGenerateMessageButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_touchGenerateMessageButtonActionPerformed
        try {
            // Any exception from the helper is shown in a dialog rather than thrown to the caller.
            DcrTestHelper.setTestText(touchSendSizeTextField, touchSendMessageTextArea);
        } catch (Exception ex) {
            DcrTestHelper.showError(this, ex);
        }
    }//GEN-LAST:event_touchGenerateMessageButtonActionPerformed

    /**
     * Mirror of the TRIOS send handler. It sends from the instrument stack and writes the reply
     * status into the response panel under the instrument send form. It shares sendFuture with the
     * TRIOS button.
     */
    private void touchSendButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_touchSendButtonActionPerformed
        if (sendFuture == null) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            touchSendButton.setText("Cancel Send");

            sendFuture = executorService.submit(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The instrument send area is read and encoded on the worker thread when
                        // the task starts.
                        final ImmutableList<Byte> bytesToSend = getBytes(touchSendMessageTextArea);

                        // The same sendAsync call as on the TRIOS side, but through the instrument
                        // stack, so the message lands in the TRIOS receive area.
                        final Future<MultiMailboxErrorResponse> future = instrumentMultiMailboxProtocol.sendAsync(bytesToSend, 0);

                        // Blocks until the response future completes. An interrupt from a cancel
                        // ends the wait with an exception.
                        final MultiMailboxErrorResponse response = future.get();

                        triosResponseStatusCode.setText(
                                response.getOk() ? "Ok" : response.getError().getCode().toString());
                        triosResponseStatusMessageTextArea.setText(
                                response.getOk() ? "<none>" : response.getError().getDetail());
                    } catch (Exception ex) {
                        DcrTestHelper.showError(MultiMailboxLoopbackTab.this, ex);
                    } finally {
                        // Restores the idle state after any outcome, including a cancel.
                        sendFuture = null;
                        setCursor(Cursor.getDefaultCursor());
                        touchSendButton.setText("Send Message");
                    }
                }
            });
        } else {
            try {
                // Interrupts the pending worker if it is running, or stops it from ever starting.
                sendFuture.cancel(true);
            } catch (Exception ex) {
                DcrTestHelper.showError(this, ex);
            } finally {
                // Resets the tab straight away. The worker's finally block resets it again when
                // the worker finishes.
                sendFuture = null;
                setCursor(Cursor.getDefaultCursor());
                touchSendButton.setText("Send Message");
            }
        }
    }//GEN-LAST:event_touchSendButtonActionPerformed

    /**
     * Reads the area's current text and hands it to textToBytes.
     */
    private static ImmutableList<Byte> getBytes(final JTextArea textArea) {
        return textToBytes(textArea.getText());
    }

    /**
     * Null or empty text yields an empty list, so an empty message area sends zero bytes. Other
     * text is UTF-8 encoded, so the byte count can exceed the character count. For example, "ab"
     * gives 2 bytes, while "aé" gives 3 because é takes two bytes in UTF-8.
     */
    private static ImmutableList<Byte> textToBytes(final String text) {
        if (text == null || text.isEmpty()) {
            return ImmutableList.of();
        } else {
            // Charset.encode replaces unmappable input, such as an unpaired surrogate, instead of
            // throwing, so any string from the text area produces bytes.
            ByteBuffer byteBuffer = StandardCharsets.UTF_8.encode(text);

            // The encoded buffer's remaining bytes become the immutable list that sendAsync takes.
            return ImmutableHelper.listFromByteBuffer(byteBuffer);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextArea instrumentReceivedMessageTextArea;
    /**
     * Stays "<not set>", because neither send worker writes a message type.
     */
    private javax.swing.JLabel instrumentResponseMessageTypeLabel;
    private javax.swing.JPanel instrumentResponsePanel;
    /**
     * Written by the TRIOS send worker with "Ok" or the error code of the reply.
     */
    private javax.swing.JLabel instrumentResponseStatusCode;
    private javax.swing.JTextArea instrumentResponseStatusMessageTextArea;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JScrollPane jScrollPane6;
    private javax.swing.JSplitPane leftRightSplitPane;
    private javax.swing.JButton touchGenerateMessageButton;
    private javax.swing.JPanel touchPanel;
    private javax.swing.JPanel touchReceivePanel;
    private javax.swing.JButton touchSendButton;
    private javax.swing.JTextArea touchSendMessageTextArea;
    private javax.swing.JPanel touchSendPanelPanel;
    /**
     * Read by the instrument side's generator for the length of its test message.
     */
    private javax.swing.JTextField touchSendSizeTextField;
    private javax.swing.JSplitPane touchSplitPane;
    private javax.swing.JButton triosGenerateMessageButton;
    private javax.swing.JPanel triosPanel;
    private javax.swing.JPanel triosReceivePanel;
    private javax.swing.JTextArea triosReceivedMessageTextArea;
    private javax.swing.JLabel triosResponseMessageTypeLabel;
    private javax.swing.JPanel triosResponsePanel;
    /**
     * Written by the instrument send worker with "Ok" or the error code of the reply.
     */
    private javax.swing.JLabel triosResponseStatusCode;
    private javax.swing.JTextArea triosResponseStatusMessageTextArea;
    private javax.swing.JButton triosSendButton;
    private javax.swing.JTextArea triosSendMessageTextArea;
    private javax.swing.JPanel triosSendPanel;
    /**
     * Read by the TRIOS side's generator for the length of its test message.
     */
    private javax.swing.JTextField triosSendSizeTextField;
    private javax.swing.JSplitPane triosSplitPane;
    // End of variables declaration//GEN-END:variables

}
