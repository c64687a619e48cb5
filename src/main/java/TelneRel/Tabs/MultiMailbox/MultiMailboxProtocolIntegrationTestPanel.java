/*
 * Builds a panel with two tabs, each holding an IntegrationTestUserControl bound to a
 * multi-mailbox protocol for channel 1 or channel 2. Both protocols are created over the same
 * IMailboxProtocol, so both channels' traffic goes through that one instance. The Swing components
 * are built first, and the channel controls are added to them afterwards.
 */
package TelneRel.Tabs.MultiMailbox;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.DcrLoggerFactory;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.TimeProvider;
import Dcr.Shared.TimeoutHelperFactory;

import TelneRel.Tabs.MultiMailbox.Tabs.IntegrationTestUserControl;
import TelneRel.Tabs.MultiMailbox.Tabs.MultiMailboxProtocolFactory;

import FendaDex.IMercuryInstrument;

import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MultiMailboxProtocol.IMultiMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;

import com.google.common.collect.ImmutableMap;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MultiMailboxProtocolIntegrationTestPanel extends JPanel
{
	public MultiMailboxProtocolIntegrationTestPanel(
		IMercuryInstrument mercuryDhrInstrument,
		IMailboxProtocol mailboxProtocol,
		IDcrLogger dcrLogger
	)
	{
		// Only the instrument and logger are null-checked here; mailboxProtocol goes to the
		// factory unchecked.
		mercuryDhrInstrument = ArgumentHelper.throwIfNull(mercuryDhrInstrument, "mercuryDhrInstrument");
		dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

		// Must run before the adds below, because channel1Panel and channel2Panel are null until
		// initComponents creates them.
		initComponents();

		ITimeProvider timeProvider = new TimeProvider();
		new TimeoutHelperFactory(timeProvider);
		new DcrLoggerFactory(ImmutableMap.of(), dcrLogger);

		// The channel argument is the only difference between the two protocol instances.
		IMultiMailboxProtocol multiMailboxProtocolChannel1 = MultiMailboxProtocolFactory.create(mailboxProtocol, MultiMailboxChannel.Channel1, dcrLogger);
		JPanel integrationTestChannel1UserControl = new IntegrationTestUserControl(multiMailboxProtocolChannel1, dcrLogger);

		IMultiMailboxProtocol multiMailboxProtocolChannel2 = MultiMailboxProtocolFactory.create(mailboxProtocol, MultiMailboxChannel.Channel2, dcrLogger);
		JPanel integrationTestChannel2UserControl = new IntegrationTestUserControl(multiMailboxProtocolChannel2, dcrLogger);

		// Each channel panel uses BorderLayout, so CENTER makes the control fill its tab.
		this.channel1Panel.add(integrationTestChannel1UserControl, BorderLayout.CENTER);
		this.channel2Panel.add(integrationTestChannel2UserControl, BorderLayout.CENTER);

		// The controls are added after initComponents laid out the panel, so layout is redone and
		// the panel is redrawn to show them.
		this.validate();
		this.repaint();
	}

	// region Fields
	private JPanel channel1Panel;
	private JPanel channel2Panel;
	private JTabbedPane jTabbedPane1;
	// endregion

	// region Methods
	// region Initialization
	private void initComponents()
	{
		// Tabs are added in order, so Channel 1 is tab index 0 and Channel 2 is index 1.
		this.jTabbedPane1 = new JTabbedPane();
		this.channel1Panel = new JPanel();
		this.channel2Panel = new JPanel();

		// region JFrame Properties
		this.setLayout(new BorderLayout());
		// endregion

		// region Channel 1
		this.channel1Panel.setLayout(new BorderLayout());

		this.jTabbedPane1.addTab("Channel 1", this.channel1Panel);
		// endregion

		// region Channel 2
		this.channel2Panel.setLayout(new BorderLayout());
		this.jTabbedPane1.addTab("Channel 2", this.channel2Panel);
		// endregion

		this.add(this.jTabbedPane1, BorderLayout.CENTER);
	}
	// endregion
	// endregion
}
