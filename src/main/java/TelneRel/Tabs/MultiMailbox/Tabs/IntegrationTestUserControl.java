/*
 * A Swing test panel for one IMultiMailboxProtocol channel. The constructor builds the widgets,
 * registers a data-received handler that shows each incoming message and a running count, and
 * keeps the connected label in step with the protocol's event. Send runs on a shared background
 * pool: it parses the timeout, turns the text into bytes, blocks on sendAsync there and writes the
 * status back through the UiHelper setters. The sendFuture field links the button to the pending
 * send, so the same button either starts a send or cancels the one in flight.
 */
package TelneRel.Tabs.MultiMailbox.Tabs;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Shared.UiHelper;

import TelneRel.DcrTestHelper;
import TelneRel.Tabs.GuaranteedDelivery.ChannelIntegrationTestUserControl;

import ElveDor.MultiMailboxProtocol.IMultiMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxErrorResponse;

import com.google.common.collect.ImmutableList;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Exercises one multi-mailbox protocol channel: sends generated or typed text with a timeout,
 * shows the send result and the received messages, and tracks the connected state. The
 * multi-mailbox layer has no ping, so unlike ChannelIntegrationTestUserControl there is none here.
 */
public class IntegrationTestUserControl extends JPanel
{
	/**
	 * One cached pool is shared by every instance of this panel; its threads block on
	 * sendAsync(...).get(), so a slow send never blocks the event thread.
	 */
	private static final ExecutorService executorService = Executors.newCachedThreadPool();

	private final IMultiMailboxProtocol multiMailboxProtocol;
	private final IDcrLogger dcrLogger;
	/**
	 * Counts every message since construction; it is never reset.
	 */
	private int receivedMessageCount = 0;
	/**
	 * Non-null while a send is pending; the send button then cancels it.
	 */
	private Future sendFuture;

	public IntegrationTestUserControl(IMultiMailboxProtocol multiMailboxProtocol, IDcrLogger dcrLogger)
	{
		// Must run first: the widget fields are assigned only in initComponents, and the handlers
		// registered below use them.
		this.initComponents();

		this.multiMailboxProtocol = ArgumentHelper.throwIfNull(multiMailboxProtocol, "multiMailboxProtocol");
		this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

		this.titleLabel.setText(String.format("Multi Mailbox %s Integration Test", multiMailboxProtocol.getChannel()));

		this.multiMailboxProtocol.registerDataReceivedHandler(new IRunnableWithParameter<ImmutableList<Byte>>()
		{
			@Override
			public void run(ImmutableList<Byte> data)
			{
				try
				{
					// The count goes up before it is shown, so the first message is reported as
					// Message 1.
					++receivedMessageCount;
					UiHelper.setTextAreaTextSafely(receivedMessageTextArea, DcrTestHelper.bytesToText(data), IntegrationTestUserControl.this.dcrLogger);
					// NumberFormat uses the default locale, so with an English locale a 1234-byte
					// message shows as "1,234 bytes".
					UiHelper.setLabelTextSafely(
							messageReceivedLabel,
							String.format("Message %d Received (%s bytes):", receivedMessageCount, java.text.NumberFormat.getInstance().format(data.size())),
							IntegrationTestUserControl.this.dcrLogger);
				}
				catch (Exception ex)
				{
					DcrTestHelper.showError(IntegrationTestUserControl.this, ex);
				}
			}
		});

		// This replaces the 1000 set in initComponents; generating right after means the send area
		// already holds a 100-character test message when the panel first appears.
		this.sendSizeTextField.setText("100");
		this.generateMessageButtonActionPerformed();

		this.multiMailboxProtocol.getIsConnectedChanged().addEventHandler(new IEventHandler<IMultiMailboxProtocol, Boolean>()
		{
			@Override
			public void handleEvent(IMultiMailboxProtocol source, Boolean isConnected)
			{
				ChannelIntegrationTestUserControl.setIsConnected(IntegrationTestUserControl.this, isConnectedLabel, isConnected);
			}
		});
		// The event only reports changes, so the label is also set once from the current state;
		// without this it would show FALSE until the first change.
		ChannelIntegrationTestUserControl.setIsConnected(this, this.isConnectedLabel, this.multiMailboxProtocol.getIsConnected());
	}

	// region Initialization
	private void initComponents()
	{
		this.titleLabel = new JLabel("Channel x Integration Test", JLabel.CENTER);
		this.sendSizeTextField = new JTextField("1000", 6);
		this.generateMessageButton = new JButton("Generate");
		this.isConnectedLabel = new JLabel("Connected: FALSE");
		this.sendMessageTextArea = new JTextArea(5, 20);
		this.sendTimeoutTextField = new JTextField("5000", 6);
		this.sendButton = new JButton("Send Message");
		this.responseStatusCodeLabel = new JLabel("Status code: <not set>");
		this.receivedMessageTextArea = new JTextArea(5, 20);
		this.messageReceivedLabel = new JLabel("Message Received:");

		// From here down, only the layout is built: the title on top, and a vertical split with
		// Send above and Received below.
		this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		this.setLayout(new BorderLayout());

		this.titleLabel.setFont(new java.awt.Font("Verdana", 1, 12));
		this.titleLabel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		this.add(this.titleLabel, BorderLayout.PAGE_START);

		// region Send
		JPanel sizePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		sizePanel.add(new JLabel("Message Size (unlimited)"));
		this.sendSizeTextField.setHorizontalAlignment(JTextField.RIGHT);
		sizePanel.add(this.sendSizeTextField);
		// Generate reruns the same method the constructor calls, which fills the send area from
		// the size field.
		this.generateMessageButton.addActionListener(evt -> generateMessageButtonActionPerformed());
		sizePanel.add(this.generateMessageButton);
		sizePanel.add(this.isConnectedLabel);

		this.sendMessageTextArea.setLineWrap(true);

		JPanel sendButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		this.sendButton.addActionListener(evt -> sendButtonActionPerformed());
		sendButtonPanel.add(this.sendButton);
		sendButtonPanel.add(new JLabel("Timeout (ms):"));
		this.sendTimeoutTextField.setHorizontalAlignment(JTextField.RIGHT);
		sendButtonPanel.add(this.sendTimeoutTextField);
		sendButtonPanel.add(this.responseStatusCodeLabel);

		JPanel sendPanel = new JPanel(new BorderLayout());
		sendPanel.setBorder(BorderFactory.createTitledBorder("Send"));
		sendPanel.add(sizePanel, BorderLayout.PAGE_START);
		sendPanel.add(new JScrollPane(this.sendMessageTextArea), BorderLayout.CENTER);
		sendPanel.add(sendButtonPanel, BorderLayout.PAGE_END);
		// endregion

		// region Receive
		this.receivedMessageTextArea.setEditable(false);
		this.receivedMessageTextArea.setLineWrap(true);
		// The light grey background marks the read-only received area.
		this.receivedMessageTextArea.setBackground(new java.awt.Color(240, 240, 240));

		JPanel receivePanel = new JPanel(new BorderLayout());
		receivePanel.setBorder(BorderFactory.createTitledBorder("Received"));
		receivePanel.add(this.messageReceivedLabel, BorderLayout.PAGE_START);
		receivePanel.add(new JScrollPane(this.receivedMessageTextArea), BorderLayout.CENTER);
		// endregion

		JSplitPane sendReceiveSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, sendPanel, receivePanel);
		// A weight of 0.5 gives each half of the split an equal share of any extra height.
		sendReceiveSplitPane.setResizeWeight(0.5);
		this.add(sendReceiveSplitPane, BorderLayout.CENTER);
	}
	// endregion

	private void generateMessageButtonActionPerformed()
	{
		try
		{
			// The wait cursor covers the text generation; finally restores the default cursor even
			// if generating fails.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			DcrTestHelper.setTestText(this.sendSizeTextField, this.sendMessageTextArea);
		}
		catch (Exception ex)
		{
			DcrTestHelper.showError(this, ex);
		}
		finally
		{
			this.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Sends the text as it stands in the send area, so typed text goes as typed; Generate refills it.
	 * While a send is pending the button cancels it.
	 */
	private void sendButtonActionPerformed()
	{
		if (this.sendFuture != null)
		{
			// cancel(true) interrupts the pool thread, which may be blocked in get() below. The
			// field is cleared at once, so the next press starts a new send.
			this.sendFuture.cancel(true);
			this.sendFuture = null;
			this.sendButton.setText("Send Message");
			return;
		}

		// Both labels change before submitting, so the button reads Cancel Send for as long as the
		// send runs.
		this.sendButton.setText("Cancel Send");
		this.responseStatusCodeLabel.setText("Status code: sending...");
		this.sendFuture = executorService.submit(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// A non-numeric timeout throws NumberFormatException here; the catch below
					// shows it as an error and finally restores the button.
					int sendTimeout = Integer.parseInt(sendTimeoutTextField.getText());
					ImmutableList<Byte> bytesToSend = DcrTestHelper.textToBytes(sendMessageTextArea.getText());

					// get() waits on this pool thread until the protocol completes the send or its
					// timeout ends it.
					MultiMailboxErrorResponse response = multiMailboxProtocol.sendAsync(bytesToSend, sendTimeout).get();

					UiHelper.setLabelTextSafely(
							responseStatusCodeLabel,
							String.format("Status code: %s", response.getOk() ? "Ok" : response.getError().getCode() + " " + response.getError().getDetail()),
							dcrLogger);
				}
				catch (Exception ex)
				{
					DcrTestHelper.showError(IntegrationTestUserControl.this, ex);
				}
				finally
				{
					// Runs after success, failure or interruption by Cancel Send, so the button
					// always returns to Send Message.
					sendFuture = null;
					UiHelper.setButtonTextSafely(sendButton, "Send Message", dcrLogger);
				}
			}
		});
	}

	// region Fields
	private JLabel titleLabel;
	private JTextField sendSizeTextField;
	private JButton generateMessageButton;
	private JLabel isConnectedLabel;
	private JTextArea sendMessageTextArea;
	private JTextField sendTimeoutTextField;
	private JButton sendButton;
	private JLabel responseStatusCodeLabel;
	private JTextArea receivedMessageTextArea;
	private JLabel messageReceivedLabel;
	// endregion
}
