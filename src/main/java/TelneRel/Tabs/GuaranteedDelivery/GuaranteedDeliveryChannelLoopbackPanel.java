/*
 * Builds a Swing test panel that joins two GuaranteedDeliveryChannel instances end to end over a
 * pair of MockMultiMailboxProtocol objects, so that one side's sends and pings reach the other
 * side inside a single process. The left half drives the channel labelled TRIOS. The right half
 * drives the channel labelled Instrument Side, whose widgets are named with either touch or
 * instrument. Each half has a generate and send area, a timeout field, a ping button, a
 * respond-to-ping checkbox and a read-only receive area. Sends run on a shared static thread pool
 * and are tracked by one sendFuture field, while pings block inside their button handler. Both
 * show the returned GuaranteedDeliveryErrorResponse in the response area on the sending side, and
 * text travels as UTF-8 bytes in both directions.
 */
package TelneRel.Tabs.GuaranteedDelivery;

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

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryStatusCodes;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryChannel;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryChecksumCalculator;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryErrorResponse;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryHeaderFactory;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryValidator;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryChannel;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryChecksumCalculator;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryHeaderFactory;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryValidator;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;

import com.google.common.collect.ImmutableList;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Each instance owns its own pair of mock links and its own two channels; only the executor below
 * is static, so it is shared by every instance of the panel.
 */
public class GuaranteedDeliveryChannelLoopbackPanel extends JPanel
{

    /**
     * A cached pool starts a new thread when a send is submitted and none is idle, and reuses idle
     * threads otherwise. Because the field is static, the pool outlives any one panel.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    
    /**
     * Mock link under the TRIOS channel. It is built on MultiMailboxChannel.Channel1, the same
     * channel number as its partner below.
     */
    private final MockMultiMailboxProtocol triosMultiMailboxProtocol;
    /**
     * Mock link under the instrument channel, paired with the TRIOS mock in the constructor.
     */
    private final MockMultiMailboxProtocol instrumentMultiMailboxProtocol;
    /**
     * Channel for the left half. Its sends are answered in the instrumentResponse widgets, and its
     * received data goes to triosReceivedMessageTextArea.
     */
    private final IGuaranteedDeliveryChannel triosGuaranteedDeliveryChannel;
    /**
     * Channel for the right half. Its sends are answered in the triosResponse widgets, and its
     * received data goes to instrumentReceivedMessageTextArea.
     */
    private final IGuaranteedDeliveryChannel instrumentGuaranteedDeliveryChannel;
    /**
     * Both send handlers share this field, and it holds the pending task of whichever send was
     * started last. A null value makes the next send press start a send, and a non-null value
     * makes it cancel instead. The raw Future type is enough because only cancel is ever called on
     * it.
     */
    private Future sendFuture;
    
    /**
     * Wires the two halves in a fixed order: widgets first, then the mock pair, then each side's
     * channel stack with its receive handler, and finally the initial 100-size test text for each
     * send area.
     */
    public GuaranteedDeliveryChannelLoopbackPanel()
    {
        // Must run first, because every widget field stays null until initComponents assigns it,
        // and the receive handlers and generate calls below write into those widgets.
        initComponents();
        //Setup initial divider location
        leftRightSplitPane.setResizeWeight(0.5);
        
        //Setup the MultiMailboxProtocol Layer
        triosMultiMailboxProtocol = new MockMultiMailboxProtocol(MultiMailboxChannel.Channel1);
        // Both mocks use the same channel number, so traffic sent on one end arrives on the
        // matching channel of the other.
        instrumentMultiMailboxProtocol = new MockMultiMailboxProtocol(MultiMailboxChannel.Channel1);
        // Each mock is given the other as its remote. This cross-linking is what turns the two
        // channels into a loopback pair; linking only one direction would leave the other side's
        // sends with nowhere to go.
        triosMultiMailboxProtocol.setRemote(instrumentMultiMailboxProtocol);
        instrumentMultiMailboxProtocol.setRemote(triosMultiMailboxProtocol);
    
        //Setup the TRIOS IGuaranteedDeliveryChannel Layer
        final IDcrLogger triosDcrLogger = DcrTestHelper.getTestLogger();
        // This side gets its own CRC-32 checksum, time provider and helper objects. The two ends
        // share no protocol objects apart from the mock link.
        IChecksum triosChecksum = new ChecksumCrc32();
        // The validator and the header factory receive this one calculator, so this side computes
        // and checks checksums with a single CRC-32 instance.
        IGuaranteedDeliveryChecksumCalculator triosChecksumCalculator = new GuaranteedDeliveryChecksumCalculator(triosChecksum);
        ITimeProvider triosTimeProvider = new TimeProvider();
        // The validator and header factory log through this side's test logger, which keeps
        // TRIOS-side messages apart from the instrument side's.
        IGuaranteedDeliveryValidator triosGuaranteedDeliveryValidator = new GuaranteedDeliveryValidator(triosChecksumCalculator, triosDcrLogger);
        IGuaranteedDeliveryHeaderFactory triosGuaranteedDeliveryHeaderFactory = new GuaranteedDeliveryHeaderFactory(triosChecksumCalculator, triosDcrLogger);
        // Timeouts passed to sendAsync and pingAsync are measured by helpers built from this
        // side's time provider.
        ITimeoutHelperFactory triosTimeoutHelperFactory = new TimeoutHelperFactory(triosTimeProvider);
        // The channel is stacked on the TRIOS mock. Anything it sends leaves through that mock
        // toward the instrument mock.
        triosGuaranteedDeliveryChannel = new GuaranteedDeliveryChannel(triosMultiMailboxProtocol, triosGuaranteedDeliveryValidator, triosGuaranteedDeliveryHeaderFactory, triosTimeoutHelperFactory, triosDcrLogger);
        // The channel calls this handler with the payload of each message it delivers to the TRIOS
        // side. The payload is displayed as text in the left receive area.
        triosGuaranteedDeliveryChannel.registerDataReceivedHandler(new IRunnableWithParameter<ImmutableList<Byte>>()
        {
            @Override
            public void run(ImmutableList<Byte> data) 
            {
                try
                {
                    // Decodes with UTF-8, the same charset textToBytes uses when sending. For
                    // example, the 6 bytes of "héllo" come back as the 5-character string.
                    String message = StandardCharsets.UTF_8.decode(ImmutableHelper.toByteBuffer(data)).toString();
                    UiHelper.setTextAreaTextSafely(triosReceivedMessageTextArea, message, triosDcrLogger);
                    // The label counts bytes, not characters, and formats them for the default
                    // locale. For example, 1234 bytes appears as "1,234" under an English locale.
                    UiHelper.setLabelTextSafely(triosReceivedMessageLabel, String.format("Message Received (%s bytes):", NumberFormat.getInstance().format(data.size())), triosDcrLogger);
                }
                catch(Exception ex)
                {
                    // A decode or display failure is shown in a dialog and does not propagate out
                    // of run, back into the channel's delivery code.
                    DcrTestHelper.showError(GuaranteedDeliveryChannelLoopbackPanel.this, ex);
                }
            }
        });
        //Generate initial message
        touchSendSizeTextField.setText("100");
        // The event argument is never read by the generate handler, so null is acceptable here.
        // This fills the instrument-side send area from its size field, just set to "100".
        touchGenerateMessageButtonActionPerformed(null);
        
        
        //Setup the instrument IGuaranteedDeliveryChannel Layer
        final IDcrLogger instrumentDcrLogger = DcrTestHelper.getTestLogger();
        // The instrument side gets a full stack built independently, with the same shape as the
        // TRIOS one: its own CRC-32, time provider, validator, header factory and timeout factory.
        IChecksum instrumentChecksum = new ChecksumCrc32();
        IGuaranteedDeliveryChecksumCalculator instrumentChecksumCalculator = new GuaranteedDeliveryChecksumCalculator(instrumentChecksum);
        ITimeProvider instrumentTimeProvider = new TimeProvider();
        IGuaranteedDeliveryValidator instrumentGuaranteedDeliveryValidator = new GuaranteedDeliveryValidator(instrumentChecksumCalculator, instrumentDcrLogger);
        IGuaranteedDeliveryHeaderFactory instrumentGuaranteedDeliveryHeaderFactory = new GuaranteedDeliveryHeaderFactory(instrumentChecksumCalculator, instrumentDcrLogger);
        ITimeoutHelperFactory instrumentTimeoutHelperFactory = new TimeoutHelperFactory(instrumentTimeProvider);
        // Stacked on the instrument mock, this channel receives whatever the TRIOS channel sends,
        // and the reverse.
        instrumentGuaranteedDeliveryChannel = new GuaranteedDeliveryChannel(instrumentMultiMailboxProtocol, instrumentGuaranteedDeliveryValidator, instrumentGuaranteedDeliveryHeaderFactory, instrumentTimeoutHelperFactory, instrumentDcrLogger);
        // This handler receives messages delivered to the instrument side and shows them in the
        // right half's receive area.
        instrumentGuaranteedDeliveryChannel.registerDataReceivedHandler(new IRunnableWithParameter<ImmutableList<Byte>>()
        {
            @Override
            public void run(ImmutableList<Byte> data) 
            {
                try
                {
                    // UTF-8 decoding mirrors the TRIOS handler, so a message sent from the left
                    // appears here with the same text.
                    String message = StandardCharsets.UTF_8.decode(ImmutableHelper.toByteBuffer(data)).toString();
                    UiHelper.setTextAreaTextSafely(instrumentReceivedMessageTextArea, message, triosDcrLogger);
                    UiHelper.setLabelTextSafely(instrumentReceivedMessageLabel, String.format("Message Received (%s bytes):", NumberFormat.getInstance().format(data.size())), triosDcrLogger);
                }
                catch(Exception ex)
                {
                    // As on the TRIOS side, failures go to a dialog instead of escaping into the
                    // channel.
                    DcrTestHelper.showError(GuaranteedDeliveryChannelLoopbackPanel.this, ex);
                }
            }
        });
        //Generate initial message
        triosSendSizeTextField.setText("100");
        // Generates the TRIOS side's initial 100-size message. After this, both send areas hold
        // text and a first send can be made without pressing Generate.
        triosGenerateMessageButtonActionPerformed(null);
        
        
    }
    

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // All widgets are created before any container is configured. Each one must later be added
        // to a layout or it never appears.
        leftRightSplitPane = new JSplitPane();
        triosPanel = new JPanel();
        jLabel1 = new JLabel();
        triosSplitPane = new JSplitPane();
        triosSendPanel = new JPanel();
        jLabel3 = new JLabel();
        jPanel1 = new JPanel();
        jLabel7 = new JLabel();
        triosSendSizeTextField = new JTextField();
        triosGenerateMessageButton = new JButton();
        jScrollPane1 = new JScrollPane();
        triosSendMessageTextArea = new JTextArea();
        triosSendButton = new JButton();
        jPanel2 = new JPanel();
        instrumentResponsePanel = new JPanel();
        jLabel8 = new JLabel();
        instrumentResponseMessageTypeLabel = new JLabel();
        jLabel9 = new JLabel();
        instrumentResponseStatusCode = new JLabel();
        jLabel10 = new JLabel();
        jScrollPane2 = new JScrollPane();
        instrumentResponseStatusMessageTextArea = new JTextArea();
        jLabel11 = new JLabel();
        triosSendButtonTimeoutTextField = new JTextField();
        triosPingButton = new JButton();
        triosRespondToPingCheckBox = new JCheckBox();
        triosReceivePanel = new JPanel();
        jLabel6 = new JLabel();
        jPanel4 = new JPanel();
        jScrollPane4 = new JScrollPane();
        triosReceivedMessageTextArea = new JTextArea();
        triosReceivedMessageLabel = new JLabel();
        touchPanel = new JPanel();
        jLabel2 = new JLabel();
        touchSplitPane = new JSplitPane();
        touchReceivePanel = new JPanel();
        jLabel5 = new JLabel();
        jPanel3 = new JPanel();
        jScrollPane3 = new JScrollPane();
        instrumentReceivedMessageTextArea = new JTextArea();
        instrumentReceivedMessageLabel = new JLabel();
        touchSendPanelPanel = new JPanel();
        jLabel4 = new JLabel();
        jPanel5 = new JPanel();
        jLabel13 = new JLabel();
        touchSendSizeTextField = new JTextField();
        touchGenerateMessageButton = new JButton();
        jScrollPane5 = new JScrollPane();
        touchSendMessageTextArea = new JTextArea();
        touchSendButton = new JButton();
        jPanel6 = new JPanel();
        triosResponsePanel = new JPanel();
        jLabel14 = new JLabel();
        triosResponseMessageTypeLabel = new JLabel();
        jLabel15 = new JLabel();
        triosResponseStatusCode = new JLabel();
        jLabel16 = new JLabel();
        jScrollPane6 = new JScrollPane();
        triosResponseStatusMessageTextArea = new JTextArea();
        jLabel12 = new JLabel();
        instrumentSendButtonTimeoutTextField = new JTextField();
        touchSendPingButton = new JButton();
        touchRespondToPingCheckBox = new JCheckBox();

        // A 4-pixel empty margin surrounds the whole panel. BorderLayout lets the left/right split
        // pane, added at the end, fill all the remaining space.
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        setLayout(new java.awt.BorderLayout());

        // The divider starts 600 pixels from the left. A resize weight of 0.5 gives each half an
        // equal share of any width gained or lost later.
        leftRightSplitPane.setDividerLocation(600);
        leftRightSplitPane.setResizeWeight(0.5);

        // The left half gets a black line border with 4 pixels of padding inside it.
        triosPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        triosPanel.setLayout(new java.awt.BorderLayout());

        // Font style 1 is Font.BOLD. The Send and Receive section labels further down use style 3,
        // which is bold and italic together.
        jLabel1.setFont(new Font("Verdana", 1, 12));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("TRIOS Side");
        jLabel1.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        // PAGE_START places the heading above the vertical split pane, which takes the CENTER
        // position.
        triosPanel.add(jLabel1, java.awt.BorderLayout.PAGE_START);

        // In the left half, the send area sits above the receive area, starting at 300 pixels, and
        // extra height is split evenly.
        triosSplitPane.setDividerLocation(300);
        triosSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        triosSplitPane.setResizeWeight(0.5);

        // An etched border with padding sets the send area apart from the receive area below it.
        triosSendPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        triosSendPanel.setLayout(new java.awt.BorderLayout());

        jLabel3.setFont(new Font("Verdana", 3, 12));
        jLabel3.setText("Send");
        jLabel3.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        triosSendPanel.add(jLabel3, java.awt.BorderLayout.PAGE_START);

        // Caption for the size field that the Generate button reads through
        // DcrTestHelper.setTestText.
        jLabel7.setText("Message Size (unlimited)");

        triosSendSizeTextField.setHorizontalAlignment(JTextField.RIGHT);
        // Default size text. The constructor sets the same value again before the first generate.
        triosSendSizeTextField.setText("100");

        triosGenerateMessageButton.setText("Generate");
        // Each listener only forwards to a named handler method further down, where the actual
        // behaviour is written.
        triosGenerateMessageButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                triosGenerateMessageButtonActionPerformed(evt);
            }
        });

        // Line wrapping keeps long generated messages inside the visible width instead of
        // scrolling sideways.
        triosSendMessageTextArea.setColumns(20);
        triosSendMessageTextArea.setLineWrap(true);
        triosSendMessageTextArea.setRows(5);
        jScrollPane1.setViewportView(triosSendMessageTextArea);

        triosSendButton.setText("Send Message");
        // This button both starts and cancels a send; its text flips to "Cancel Send" while a send
        // is pending.
        triosSendButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                triosSendButtonActionPerformed(evt);
            }
        });

        // Although named instrumentResponsePanel, this panel sits inside the TRIOS send area and
        // shows the outcome of sends and pings made by the TRIOS channel.
        instrumentResponsePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Instrument Response"), BorderFactory.createEmptyBorder(4, 4, 4, 4)));

        jLabel8.setText("Message Type:");

        // Shows "<not set>" until the first send or ping sets it to "Send" or "Ping".
        instrumentResponseMessageTypeLabel.setText("<not set>");

        jLabel9.setText("Status code:");

        // Set to "Ok", or to the error code's text, once a send or ping completes.
        instrumentResponseStatusCode.setText("<not set>");

        jLabel10.setText("Status Message:");

        instrumentResponseStatusMessageTextArea.setEditable(false);
        instrumentResponseStatusMessageTextArea.setBackground(new Color(240, 240, 240));
        instrumentResponseStatusMessageTextArea.setColumns(20);
        instrumentResponseStatusMessageTextArea.setLineWrap(true);
        instrumentResponseStatusMessageTextArea.setRows(5);
        jScrollPane2.setViewportView(instrumentResponseStatusMessageTextArea);

        // GroupLayout needs every component placed in both the horizontal group and the vertical
        // group. Adding a widget to only one of them makes layout fail at runtime.
        GroupLayout instrumentResponsePanelLayout = new GroupLayout(instrumentResponsePanel);
        instrumentResponsePanel.setLayout(instrumentResponsePanelLayout);
        // Horizontally, the status scroll pane spans the full width. The three label rows share
        // one left edge, and a trailing gap that can stretch takes up the slack.
        instrumentResponsePanelLayout.setHorizontalGroup(
            instrumentResponsePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(instrumentResponsePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                        .addGroup(instrumentResponsePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                                .addComponent(jLabel8)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(instrumentResponseMessageTypeLabel))
                            .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                                .addComponent(jLabel9)
                                .addGap(18, 18, 18)
                                .addComponent(instrumentResponseStatusCode))
                            .addComponent(jLabel10))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        // Vertically the rows stack as type, code, message caption, then the scroll pane. The
        // pane's preferred height is 344 and it can grow without limit, so it absorbs extra
        // height.
        instrumentResponsePanelLayout.setVerticalGroup(
            instrumentResponsePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(instrumentResponsePanelLayout.createSequentialGroup()
                .addGroup(instrumentResponsePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(instrumentResponseMessageTypeLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(instrumentResponsePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(instrumentResponseStatusCode))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel10)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE))
        );

        // jPanel2 only wraps the response panel, adding a container gap above it and letting it
        // stretch in both directions.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(instrumentResponsePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(instrumentResponsePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel11.setText("timeout (ms):");

        triosSendButtonTimeoutTextField.setHorizontalAlignment(JTextField.TRAILING);
        // Default timeout of 5000 ms. Both the TRIOS send and the TRIOS ping parse this field with
        // Integer.parseInt each time they run.
        triosSendButtonTimeoutTextField.setText("5000");

        triosPingButton.setText("Send Ping");
        // The TRIOS ping handler runs on the event thread and waits there for the result.
        triosPingButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                triosPingButtonActionPerformed(evt);
            }
        });

        // The box starts ticked. setSelected fires no ActionEvent, so registerPingHandler is not
        // called until the user clicks the box.
        triosRespondToPingCheckBox.setSelected(true);
        triosRespondToPingCheckBox.setText("Respond To Ping");
        triosRespondToPingCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                triosRespondToPingCheckBoxActionPerformed(evt);
            }
        });

        // jPanel1 stacks four rows: the size/Generate row, the message text area, the
        // send/timeout/ping/checkbox row, and the response panel.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Fixed preferred widths keep the size field at 83 pixels, the timeout field at 56 and the
        // ping button at 96. The final gap, from 0 to 60 and able to grow without limit, absorbs
        // extra width in the button row.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel7)
                .addGap(18, 18, 18)
                .addComponent(triosSendSizeTextField, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(triosGenerateMessageButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jScrollPane1)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(triosSendButton)
                .addGap(18, 18, 18)
                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(triosSendButtonTimeoutTextField, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                .addGap(44, 44, 44)
                .addComponent(triosPingButton, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(triosRespondToPingCheckBox)
                .addGap(0, 60, Short.MAX_VALUE))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Rows with several widgets use BASELINE alignment so that labels, fields and buttons
        // share a text line. Only the response panel, at the bottom, grows vertically.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(triosSendSizeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(triosGenerateMessageButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(triosSendButton)
                    .addComponent(jLabel11)
                    .addComponent(triosSendButtonTimeoutTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(triosPingButton)
                    .addComponent(triosRespondToPingCheckBox))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // jPanel1 fills the send area below its "Send" heading.
        triosSendPanel.add(jPanel1, java.awt.BorderLayout.CENTER);

        // For a vertical split, the top component is the upper pane; here that is the send area.
        triosSplitPane.setTopComponent(triosSendPanel);

        triosReceivePanel.setLayout(new java.awt.BorderLayout());

        jLabel6.setFont(new Font("Verdana", 3, 12));
        jLabel6.setText("Receive");
        jLabel6.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        triosReceivePanel.add(jLabel6, java.awt.BorderLayout.PAGE_START);

        jPanel4.setLayout(new java.awt.BorderLayout());

        triosReceivedMessageTextArea.setEditable(false);
        triosReceivedMessageTextArea.setBackground(new Color(240, 240, 240));
        triosReceivedMessageTextArea.setColumns(20);
        triosReceivedMessageTextArea.setLineWrap(true);
        triosReceivedMessageTextArea.setRows(5);
        jScrollPane4.setViewportView(triosReceivedMessageTextArea);

        jPanel4.add(jScrollPane4, java.awt.BorderLayout.CENTER);

        triosReceivedMessageLabel.setText("Message Received:");
        jPanel4.add(triosReceivedMessageLabel, java.awt.BorderLayout.PAGE_START);

        triosReceivePanel.add(jPanel4, java.awt.BorderLayout.CENTER);

        // On a vertical split, setRightComponent sets the bottom pane, so the receive area sits
        // under the send area.
        triosSplitPane.setRightComponent(triosReceivePanel);

        triosPanel.add(triosSplitPane, java.awt.BorderLayout.CENTER);

        // The TRIOS half is the left side of the outer split.
        leftRightSplitPane.setLeftComponent(triosPanel);

        // The right half uses the same line border and padding as the left.
        touchPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        touchPanel.setLayout(new java.awt.BorderLayout());

        // This heading is 14-point bold, while the TRIOS heading is 12-point.
        jLabel2.setFont(new Font("Verdana", 1, 14));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Instrument Side");
        jLabel2.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        touchPanel.add(jLabel2, java.awt.BorderLayout.PAGE_START);

        // The right half is laid out the other way round from the left: receive on top, send
        // below, again starting at 300 pixels with an even split.
        touchSplitPane.setDividerLocation(300);
        touchSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        touchSplitPane.setResizeWeight(0.5);

        touchReceivePanel.setLayout(new java.awt.BorderLayout());

        jLabel5.setFont(new Font("Verdana", 3, 12));
        jLabel5.setText("Receive");
        jLabel5.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        touchReceivePanel.add(jLabel5, java.awt.BorderLayout.PAGE_START);

        jPanel3.setLayout(new java.awt.BorderLayout());

        // Read-only display for messages that the instrument channel delivers, filled by the
        // handler registered in the constructor.
        instrumentReceivedMessageTextArea.setEditable(false);
        instrumentReceivedMessageTextArea.setBackground(new Color(240, 240, 240));
        instrumentReceivedMessageTextArea.setColumns(20);
        instrumentReceivedMessageTextArea.setLineWrap(true);
        instrumentReceivedMessageTextArea.setRows(5);
        jScrollPane3.setViewportView(instrumentReceivedMessageTextArea);

        jPanel3.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        // Placeholder caption, replaced with "Message Received (N bytes):" when a message arrives.
        instrumentReceivedMessageLabel.setText("Message Received:");
        jPanel3.add(instrumentReceivedMessageLabel, java.awt.BorderLayout.PAGE_START);

        touchReceivePanel.add(jPanel3, java.awt.BorderLayout.CENTER);

        // The receive area takes the top of the instrument split.
        touchSplitPane.setTopComponent(touchReceivePanel);

        touchSendPanelPanel.setLayout(new java.awt.BorderLayout());

        jLabel4.setFont(new Font("Verdana", 3, 12));
        jLabel4.setText("Send");
        jLabel4.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        touchSendPanelPanel.add(jLabel4, java.awt.BorderLayout.PAGE_START);

        jLabel13.setText("Message Size (unlimited)");

        touchSendSizeTextField.setHorizontalAlignment(JTextField.RIGHT);
        // Default size, read by touchGenerateMessageButtonActionPerformed through
        // DcrTestHelper.setTestText.
        touchSendSizeTextField.setText("100");

        touchGenerateMessageButton.setText("Generate");
        // Forwards to the instrument side's generate handler.
        touchGenerateMessageButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                touchGenerateMessageButtonActionPerformed(evt);
            }
        });

        touchSendMessageTextArea.setColumns(20);
        touchSendMessageTextArea.setLineWrap(true);
        touchSendMessageTextArea.setRows(5);
        jScrollPane5.setViewportView(touchSendMessageTextArea);

        touchSendButton.setText("Send Message");
        // Start/cancel toggle for instrument-side sends. It tests the same sendFuture field as the
        // TRIOS send button.
        touchSendButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                touchSendButtonActionPerformed(evt);
            }
        });

        // Although named triosResponsePanel, this panel sits inside the instrument send area and
        // shows the result of sends and pings made by the instrument channel.
        triosResponsePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Instrument Response"), BorderFactory.createEmptyBorder(4, 4, 4, 4)));

        jLabel14.setText("Message Type:");

        // Stays "<not set>" until the instrument side first sends or pings.
        triosResponseMessageTypeLabel.setText("<not set>");

        jLabel15.setText("Status code:");

        triosResponseStatusCode.setText("<not set>");

        jLabel16.setText("Status Message:");

        triosResponseStatusMessageTextArea.setEditable(false);
        triosResponseStatusMessageTextArea.setBackground(new Color(240, 240, 240));
        triosResponseStatusMessageTextArea.setColumns(20);
        triosResponseStatusMessageTextArea.setLineWrap(true);
        triosResponseStatusMessageTextArea.setRows(5);
        jScrollPane6.setViewportView(triosResponseStatusMessageTextArea);

        // Same structure as the TRIOS-side response layout, except that the status scroll pane's
        // preferred height is 116.
        GroupLayout triosResponsePanelLayout = new GroupLayout(triosResponsePanel);
        triosResponsePanel.setLayout(triosResponsePanelLayout);
        triosResponsePanelLayout.setHorizontalGroup(
            triosResponsePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(triosResponsePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(triosResponsePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane6)
                    .addGroup(triosResponsePanelLayout.createSequentialGroup()
                        .addGroup(triosResponsePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(triosResponsePanelLayout.createSequentialGroup()
                                .addComponent(jLabel14)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(triosResponseMessageTypeLabel))
                            .addGroup(triosResponsePanelLayout.createSequentialGroup()
                                .addComponent(jLabel15)
                                .addGap(18, 18, 18)
                                .addComponent(triosResponseStatusCode))
                            .addComponent(jLabel16))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        triosResponsePanelLayout.setVerticalGroup(
            triosResponsePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(triosResponsePanelLayout.createSequentialGroup()
                .addGroup(triosResponsePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(triosResponseMessageTypeLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(triosResponsePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(triosResponseStatusCode))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel16)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane6, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE))
        );

        // Wrapper that puts a top gap above the instrument-side response panel and lets it
        // stretch.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(triosResponsePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(triosResponsePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel12.setText("timeout (ms):");

        instrumentSendButtonTimeoutTextField.setHorizontalAlignment(JTextField.TRAILING);
        // Default timeout of 5000 ms, parsed by both the instrument send and the instrument ping.
        instrumentSendButtonTimeoutTextField.setText("5000");

        touchSendPingButton.setText("Send Ping");
        // The instrument ping handler also blocks the event thread until its ping completes.
        touchSendPingButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                touchSendPingButtonActionPerformed(evt);
            }
        });

        // Starts ticked, and as on the left, no ping handler is registered until the user clicks
        // it.
        touchRespondToPingCheckBox.setSelected(true);
        touchRespondToPingCheckBox.setText("Respond To Ping");
        touchRespondToPingCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                touchRespondToPingCheckBoxActionPerformed(evt);
            }
        });

        // Mirrors jPanel1, but the first row ends in a container gap of at least 215 pixels and
        // the button row ends in a gap that starts at 0.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel13)
                .addGap(18, 18, 18)
                .addComponent(touchSendSizeTextField, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(touchGenerateMessageButton)
                .addContainerGap(215, Short.MAX_VALUE))
            .addComponent(jScrollPane5)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addComponent(touchSendButton)
                .addGap(18, 18, 18)
                .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(instrumentSendButtonTimeoutTextField, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addGap(31, 31, 31)
                .addComponent(touchSendPingButton, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(touchRespondToPingCheckBox)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical order matches the TRIOS send area: size row, text area, button row, then the
        // stretching response panel.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(touchSendSizeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(touchGenerateMessageButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(touchSendButton)
                    .addComponent(jLabel12)
                    .addComponent(instrumentSendButtonTimeoutTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(touchSendPingButton)
                    .addComponent(touchRespondToPingCheckBox))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // jPanel5 fills the instrument send area below its "Send" heading.
        touchSendPanelPanel.add(jPanel5, java.awt.BorderLayout.CENTER);

        // As with the left split, setRightComponent on a vertical split sets the bottom pane, here
        // the send area.
        touchSplitPane.setRightComponent(touchSendPanelPanel);

        touchPanel.add(touchSplitPane, java.awt.BorderLayout.CENTER);

        // The instrument half becomes the right side of the outer split.
        leftRightSplitPane.setRightComponent(touchPanel);

        // The outer split fills the whole panel, which uses BorderLayout.
        add(leftRightSplitPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Refills the TRIOS send area from the size field through DcrTestHelper.setTestText. The event
     * is never read, which is why the constructor can call this with null. Any exception is
     * reported in a dialog instead of propagating to Swing.
     */
    private void triosGenerateMessageButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_triosGenerateMessageButtonActionPerformed
    {//GEN-HEADEREND:event_triosGenerateMessageButtonActionPerformed
        try
        {
            DcrTestHelper.setTestText(triosSendSizeTextField, triosSendMessageTextArea);
        }
        catch (Exception ex)
        {
            DcrTestHelper.showError(this, ex);
        }
    }//GEN-LAST:event_triosGenerateMessageButtonActionPerformed

    /**
     * Toggles between two actions. With no send pending, it starts a background send of the TRIOS
     * text. With a send pending, it cancels the stored task and resets the button and cursor.
     */
    private void triosSendButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_triosSendButtonActionPerformed
    {//GEN-HEADEREND:event_triosSendButtonActionPerformed
        // A null sendFuture means no send started by either button is pending, so this press
        // starts one.
        if(sendFuture == null)
        {
            // The cursor and button text change before the task is submitted, so the button
            // already reads "Cancel Send" while the task waits for a pool thread.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            triosSendButton.setText("Cancel Send");
            // The returned Future is kept so that a second press can cancel this task with
            // cancel(true).
            sendFuture = executorService.submit(new Runnable()
            {

                @Override
                public void run()
                {
                    try
                    {
                        // Parsed on the worker thread each time. Text such as "5s" throws
                        // NumberFormatException, which goes to the catch below, so nothing is sent
                        // and the dialog shows the error.
                        int timeoutMS = Integer.parseInt(triosSendButtonTimeoutTextField.getText());
                        // The bytes are read from the text area when the task runs, not when the
                        // button was pressed. Empty text becomes an empty list through
                        // textToBytes.
                        ImmutableList<Byte> bytesToSend = getBytes(triosSendMessageTextArea);
                        // Clears the previous result so a stale "Ok" or error cannot be mistaken
                        // for the outcome of this send.
                        instrumentResponseMessageTypeLabel.setText("Send in progress...");
                        instrumentResponseStatusCode.setText("");
                        instrumentResponseStatusMessageTextArea.setText("");
                        // The channel receives the payload and the timeout in milliseconds, for
                        // example 5000 from the default field value.
                        Future<GuaranteedDeliveryErrorResponse> future = triosGuaranteedDeliveryChannel.sendAsync(bytesToSend, timeoutMS);
                        // Blocks the worker thread until the channel's future completes. If
                        // cancel(true) interrupts the thread while it waits here, get throws
                        // InterruptedException, which the catch below reports.
                        GuaranteedDeliveryErrorResponse response = future.get();
                        instrumentResponseMessageTypeLabel.setText("Send");
                        instrumentResponseStatusCode.setText(response.getOk() ? "Ok" : response.getError().getCode().toString());
                        instrumentResponseStatusMessageTextArea.setText(response.getOk() ? "<none>" : response.getError().getDetail());
                    }
                    catch (Exception ex)
                    {
                        // Shows parse errors, interruption and channel failures, which get may
                        // wrap in ExecutionException, all in the same dialog.
                        DcrTestHelper.showError(GuaranteedDeliveryChannelLoopbackPanel.this, ex);
                    }
                    finally
                    {
                        // Runs after success, failure or interruption alike. It clears sendFuture
                        // so that the next press starts a new send, and restores the cursor and
                        // button text.
                        sendFuture = null;
                        setCursor(Cursor.getDefaultCursor());
                        triosSendButton.setText("Send Message");
                    }
                }

            });
        }
        else
        {
            try
            {
                // cancel(true) interrupts the worker thread if it is running. If the task has
                // already finished, cancel returns false and changes nothing.
                sendFuture.cancel(true);
            }
            catch (Exception ex)
            {
                DcrTestHelper.showError(this, ex);
            }
            finally
            {
                // Resets at once, without waiting for the worker's own finally block, which later
                // performs the same three resets.
                sendFuture = null;
                setCursor(Cursor.getDefaultCursor());
                triosSendButton.setText("Send Message");
            }

        }
    }//GEN-LAST:event_triosSendButtonActionPerformed

    /**
     * Refills the instrument send area from its size field. Like the TRIOS version, it ignores the
     * event, so the constructor can pass null.
     */
    private void touchGenerateMessageButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_touchGenerateMessageButtonActionPerformed
    {//GEN-HEADEREND:event_touchGenerateMessageButtonActionPerformed
        try
        {
            DcrTestHelper.setTestText(touchSendSizeTextField, touchSendMessageTextArea);
        }
        catch (Exception ex)
        {
            DcrTestHelper.showError(this, ex);
        }
    }//GEN-LAST:event_touchGenerateMessageButtonActionPerformed

    /**
     * Same start/cancel toggle as the TRIOS send handler, but it sends through the instrument
     * channel and reports into the triosResponse widgets shown on the instrument side.
     */
    private void touchSendButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_touchSendButtonActionPerformed
    {//GEN-HEADEREND:event_touchSendButtonActionPerformed
        // Because sendFuture is shared with the TRIOS handler, it is non-null here whenever either
        // side's send task is pending.
        if(sendFuture == null)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            touchSendButton.setText("Cancel Send");
            sendFuture = executorService.submit(new Runnable()
            {

                @Override
                public void run()
                {
                    try
                    {
                        // Reads the instrument side's own timeout field. A non-numeric value ends
                        // in the catch, and nothing is sent.
                        int timeoutMS = Integer.parseInt(instrumentSendButtonTimeoutTextField.getText());
                        ImmutableList<Byte> bytesToSend = getBytes(touchSendMessageTextArea);
                        triosResponseMessageTypeLabel.setText("Send in progress...");
                        triosResponseStatusCode.setText("");
                        triosResponseStatusMessageTextArea.setText("");
                        // Sends the instrument text toward the TRIOS channel through the paired
                        // mocks.
                        Future<GuaranteedDeliveryErrorResponse> future = instrumentGuaranteedDeliveryChannel.sendAsync(bytesToSend, timeoutMS);
                        // Waits on the worker thread; an interrupt from cancel(true) surfaces
                        // here.
                        GuaranteedDeliveryErrorResponse response = future.get();
                        triosResponseMessageTypeLabel.setText("Send");
                        triosResponseStatusCode.setText(response.getOk() ? "Ok" : response.getError().getCode().toString());
                        triosResponseStatusMessageTextArea.setText(response.getOk() ? "<none>" : response.getError().getDetail());
                    }
                    catch (Exception ex)
                    {
                        DcrTestHelper.showError(GuaranteedDeliveryChannelLoopbackPanel.this, ex);
                    }
                    finally
                    {
                        // Unconditional reset so the button becomes usable again after any
                        // outcome.
                        sendFuture = null;
                        setCursor(Cursor.getDefaultCursor());
                        touchSendButton.setText("Send Message");
                    }
                }

            });
        }
        else
        {
            try
            {
                // Interrupts the running instrument send task if it has started, and has no effect
                // if it has finished.
                sendFuture.cancel(true);
            }
            catch (Exception ex)
            {
                DcrTestHelper.showError(this, ex);
            }
            finally
            {
                // Immediate reset; the worker's finally block repeats it when the task ends.
                sendFuture = null;
                setCursor(Cursor.getDefaultCursor());
                touchSendButton.setText("Send Message");
            }

        }
    }//GEN-LAST:event_touchSendButtonActionPerformed

    /**
     * Sends a ping from the TRIOS channel and waits for its result on the calling thread. For a
     * button press that is the Swing event thread, so the panel stays unresponsive until
     * pingAsync's future completes or fails. There is no cancel path.
     */
    private void triosPingButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_triosPingButtonActionPerformed
    {//GEN-HEADEREND:event_triosPingButtonActionPerformed
        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Uses the same timeout field as TRIOS sends. A bad value skips the ping and shows a
            // dialog, and the finally block still restores the cursor.
            int timeoutMS = Integer.parseInt(triosSendButtonTimeoutTextField.getText());
            instrumentResponseMessageTypeLabel.setText("Ping in progress...");
            instrumentResponseStatusCode.setText("");
            instrumentResponseStatusMessageTextArea.setText("");
            // pingAsync is given the timeout, and get waits for whatever response the instrument
            // side produces, such as the delayed error from its custom ping handler.
            GuaranteedDeliveryErrorResponse response = (GuaranteedDeliveryErrorResponse) triosGuaranteedDeliveryChannel.pingAsync(timeoutMS).get();
            instrumentResponseMessageTypeLabel.setText("Ping");
            instrumentResponseStatusCode.setText(response.getOk() ? "Ok" : response.getError().getCode().toString());
            instrumentResponseStatusMessageTextArea.setText(response.getOk() ? "<none>" : response.getError().getDetail());
        }
        catch (Exception ex)
        {
            DcrTestHelper.showError(this, ex);
        }
        finally
        {
            // Restores the normal cursor whether the ping succeeded, failed or never started.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }//GEN-LAST:event_triosPingButtonActionPerformed

    /**
     * Runs after a click, so the box already shows its new state. Ticked passes null to
     * registerPingHandler. Unticked installs a handler that waits 1000 ms and then returns an
     * UnsupportedProtocolVersion error. Pings from the instrument side then see that error about a
     * second later.
     */
    private void triosRespondToPingCheckBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_triosRespondToPingCheckBoxActionPerformed
    {//GEN-HEADEREND:event_triosRespondToPingCheckBoxActionPerformed
        try
        {
            //Toggle on and off whether or not the TRIOS will not respond to pings
            if(triosRespondToPingCheckBox.getModel().isSelected())
            {
                // The box is ticked, so the TRIOS channel is given null in place of a custom ping
                // handler.
                triosGuaranteedDeliveryChannel.registerPingHandler(null);
            }
            else
            {
                // The box is unticked, so a custom handler is registered for pings the TRIOS
                // channel receives.
                triosGuaranteedDeliveryChannel.registerPingHandler(new Callable<GuaranteedDeliveryErrorResponse>()
                {
                    @Override
                    public GuaranteedDeliveryErrorResponse call() throws Exception
                    {
                        // The one-second pause makes the delayed reply visible on the pinging
                        // side, and it is well under the default 5000 ms timeout.
                        Thread.sleep(1000);
                        // Returns a fixed error code and a fixed detail string, which the pinging
                        // side displays as its status code and status message.
                        return new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.UnsupportedProtocolVersion, "This is a bogus error message!");
                    }
                });
            }
        }
        catch (Exception ex)
        {
            DcrTestHelper.showError(this, ex);
        }
    }//GEN-LAST:event_triosRespondToPingCheckBoxActionPerformed

    /**
     * Same toggle as the TRIOS checkbox, applied to the instrument channel. Ticked passes null,
     * and unticked installs the delayed UnsupportedProtocolVersion reply.
     */
    private void touchRespondToPingCheckBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_touchRespondToPingCheckBoxActionPerformed
    {//GEN-HEADEREND:event_touchRespondToPingCheckBoxActionPerformed
        //Toggle on and off whether or not the instrument will not respond to pings
        try
        {
            if(touchRespondToPingCheckBox.getModel().isSelected())
            {
                // The box is ticked, so the instrument channel gets null as its ping handler.
                instrumentGuaranteedDeliveryChannel.registerPingHandler(null);
            }
            else
            {
                // The box is unticked, so pings arriving at the instrument side are answered by
                // this handler.
                instrumentGuaranteedDeliveryChannel.registerPingHandler(new Callable<GuaranteedDeliveryErrorResponse>()
                {
                    @Override
                    public GuaranteedDeliveryErrorResponse call() throws Exception
                    {
                        // Waits one second before replying, so the TRIOS-side ping visibly stays
                        // "in progress".
                        Thread.sleep(1000);
                        return new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.UnsupportedProtocolVersion, "This is a bogus error message!");
                    }
                });
            }
        }
        catch (Exception ex)
        {
            DcrTestHelper.showError(this, ex);
        }
    }//GEN-LAST:event_touchRespondToPingCheckBoxActionPerformed

    /**
     * Instrument-side version of the ping button. It uses the instrument timeout field, pings
     * through the instrument channel and blocks the event thread until the result arrives.
     */
    private void touchSendPingButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_touchSendPingButtonActionPerformed
    {//GEN-HEADEREND:event_touchSendPingButtonActionPerformed
        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            int timeoutMS = Integer.parseInt(instrumentSendButtonTimeoutTextField.getText());
            triosResponseMessageTypeLabel.setText("Ping in progress...");
            triosResponseStatusCode.setText("");
            triosResponseStatusMessageTextArea.setText("");
            // No cast is needed here because the result of get is assigned directly to
            // GuaranteedDeliveryErrorResponse.
            GuaranteedDeliveryErrorResponse response = instrumentGuaranteedDeliveryChannel.pingAsync(timeoutMS).get();
            triosResponseMessageTypeLabel.setText("Ping");
            triosResponseStatusCode.setText(response.getOk() ? "Ok" : response.getError().getCode().toString());
            triosResponseStatusMessageTextArea.setText(response.getOk() ? "<none>" : response.getError().getDetail());
        }
        catch (Exception ex)
        {
            DcrTestHelper.showError(this, ex);
        }
        finally
        {
            // Resets the cursor even when parsing or the ping throws.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }//GEN-LAST:event_touchSendPingButtonActionPerformed


    /**
     * Reads the text area's current contents and converts them with textToBytes. Both send tasks
     * call it from a pool thread.
     */
    private static ImmutableList<Byte> getBytes(JTextArea textArea)
    {
        return textToBytes(textArea.getText());
    }

    /**
     * Converts text to an immutable list of UTF-8 bytes. For example, "abc" gives 3 bytes and "é"
     * gives 2, so the byte count can exceed the character count.
     */
    private static ImmutableList<Byte> textToBytes(String text)
    {
        // Null and empty text both return an empty list without calling the encoder.
        if(text == null || text.isEmpty())
        {
            return ImmutableList.of();
        }
        // Charset.encode replaces characters it cannot encode, such as a lone surrogate, with the
        // charset's replacement bytes instead of throwing.
        ByteBuffer byteBuffer = StandardCharsets.UTF_8.encode(text);
        return ImmutableHelper.listFromByteBuffer(byteBuffer);
    }
    
        
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel instrumentReceivedMessageLabel;
    /**
     * Written only by the instrument channel's receive handler, with the decoded text of each
     * delivered message.
     */
    private JTextArea instrumentReceivedMessageTextArea;
    /**
     * Despite its name, this label is in the TRIOS half. It shows "Send in progress...", "Ping in
     * progress...", "Send" or "Ping" for TRIOS-side operations.
     */
    private JLabel instrumentResponseMessageTypeLabel;
    private JPanel instrumentResponsePanel;
    /**
     * TRIOS-side result code: "Ok", the error code text, or empty while an operation runs.
     */
    private JLabel instrumentResponseStatusCode;
    private JTextArea instrumentResponseStatusMessageTextArea;
    /**
     * Timeout in milliseconds for instrument-side sends and pings, parsed as an int each time it
     * is used.
     */
    private JTextField instrumentSendButtonTimeoutTextField;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    /**
     * Outer split with TRIOS on the left and the instrument side on the right.
     */
    private JSplitPane leftRightSplitPane;
    /**
     * Widgets whose names start with touch belong to the instrument half on the right.
     */
    private JButton touchGenerateMessageButton;
    private JPanel touchPanel;
    private JPanel touchReceivePanel;
    /**
     * Checkbox that picks the instrument channel's ping handler: null when ticked, the delayed
     * error handler when unticked.
     */
    private JCheckBox touchRespondToPingCheckBox;
    /**
     * Button whose text switches between "Send Message" and "Cancel Send" for instrument-side
     * sends.
     */
    private JButton touchSendButton;
    private JTextArea touchSendMessageTextArea;
    private JPanel touchSendPanelPanel;
    private JButton touchSendPingButton;
    /**
     * Size text handed to DcrTestHelper.setTestText when the instrument side generates a message.
     */
    private JTextField touchSendSizeTextField;
    private JSplitPane touchSplitPane;
    /**
     * Widgets whose names start with trios belong to the left half.
     */
    private JButton triosGenerateMessageButton;
    private JPanel triosPanel;
    private JButton triosPingButton;
    private JPanel triosReceivePanel;
    private JLabel triosReceivedMessageLabel;
    /**
     * Written only by the TRIOS channel's receive handler, with decoded UTF-8 text.
     */
    private JTextArea triosReceivedMessageTextArea;
    /**
     * Checkbox that picks the TRIOS channel's ping handler, following the same ticked/unticked
     * rule as the instrument box.
     */
    private JCheckBox triosRespondToPingCheckBox;
    /**
     * Despite its name, this label sits in the instrument half and reports instrument-side sends
     * and pings.
     */
    private JLabel triosResponseMessageTypeLabel;
    private JPanel triosResponsePanel;
    private JLabel triosResponseStatusCode;
    private JTextArea triosResponseStatusMessageTextArea;
    /**
     * Button whose text switches between "Send Message" and "Cancel Send" for TRIOS sends.
     */
    private JButton triosSendButton;
    /**
     * Timeout in milliseconds for TRIOS sends and pings; the default is 5000.
     */
    private JTextField triosSendButtonTimeoutTextField;
    private JTextArea triosSendMessageTextArea;
    private JPanel triosSendPanel;
    /**
     * Size text read by the TRIOS Generate handler.
     */
    private JTextField triosSendSizeTextField;
    private JSplitPane triosSplitPane;
    // End of variables declaration//GEN-END:variables

   
}
