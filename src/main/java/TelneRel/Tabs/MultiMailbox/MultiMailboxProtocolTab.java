/*
 * Hosts two integration tabs, one for channel 1 and one for channel 2, both built on the
 * mailboxProtocol passed in. The constructor builds the tab container first, then creates time,
 * timeout, logger, action and status-listener factories. Only the passed-in protocol and logger go
 * to the channel tabs.
 */
package TelneRel.Tabs.MultiMailbox;

import Dcr.Shared.DcrLogger.DcrLoggerFactory;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.ITimeoutHelperFactory;
import Dcr.Shared.TimeProvider;
import Dcr.Shared.TimeoutHelperFactory;

import TelneRel.Tabs.MultiMailbox.Tabs.Channel1IntegrationTab;
import TelneRel.Tabs.MultiMailbox.Tabs.Channel2IntegrationTab;

import FendaDex.IMercuryInstrument;

import ElveDor.MailboxProtocol.IMailboxActionFactory;
import ElveDor.MailboxProtocol.IMailboxActionStatusListenerFactory;
import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MailboxProtocol.MailboxActionFactory;
import ElveDor.MailboxProtocol.MailboxActionStatusListenerFactory;

import com.google.common.collect.ImmutableMap;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MultiMailboxProtocolTab extends JPanel
{
	/**
	 * No argument is null-checked here.
	 */
	public MultiMailboxProtocolTab(IMercuryInstrument mercuryDhrInstrument, IMailboxProtocol mailboxProtocol, IDcrLogger dcrLogger)
	{
		// Creates mainTab, which the addTab calls below need.
		this.initComponents();

		ITimeProvider timeProvider = new TimeProvider();
		ITimeoutHelperFactory timeoutHelperFactory = new TimeoutHelperFactory(timeProvider);
		// An empty map is passed, along with the logger it wraps.
		IDcrLoggerFactory dcrLoggerFactory = new DcrLoggerFactory(ImmutableMap.of(), dcrLogger);
		IMailboxActionFactory mailboxActionFactory = new MailboxActionFactory(dcrLoggerFactory, dcrLogger);
		IMailboxActionStatusListenerFactory mailboxActionStatusListenerFactory = new MailboxActionStatusListenerFactory(mercuryDhrInstrument, dcrLoggerFactory, dcrLogger);

		// A single protocol instance backs both channel tabs, so both channels' traffic passes
		// through it. It is the instrument's one instance, passed in: MailboxProtocol.create
		// refuses the fresh factories above once the link has created it.
		JPanel channel1Tab = new Channel1IntegrationTab(mailboxProtocol, dcrLogger);
		JPanel channel2Tab = new Channel2IntegrationTab(mailboxProtocol, dcrLogger);

		// Tabs keep insertion order: channel 1 is index 0, channel 2 is index 1.
		this.mainTab.addTab("Channel 1 Integration", channel1Tab);
		this.mainTab.addTab("Channel 2 Integration", channel2Tab);
	}

	// region Fields
	private JTabbedPane mainTab;
	// endregion

	// region Methods
	// region Initialization
	private void initComponents()
	{
		this.mainTab = new JTabbedPane();

		this.setLayout(new BorderLayout());

		add(this.mainTab, BorderLayout.CENTER);
	}
	// endregion
	// endregion
}
