/*
 * Wraps one IntegrationTestUserControl, bound to channel 1 of the given mailbox protocol, in a
 * panel with a 4-pixel empty border.
 */
package TelneRel.Tabs.MultiMailbox.Tabs;

import Dcr.Shared.DcrLogger.IDcrLogger;

import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MultiMailboxProtocol.IMultiMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class Channel1IntegrationTab extends JPanel
{
	public Channel1IntegrationTab(IMailboxProtocol mailboxProtocol, IDcrLogger dcrLogger)
	{
		// Sets BorderLayout before the control is added, so the CENTER constraint below takes
		// effect.
		this.initComponents();

		IMultiMailboxProtocol multiMailboxProtocol = MultiMailboxProtocolFactory.create(mailboxProtocol, MultiMailboxChannel.Channel1, dcrLogger);
		JPanel integrationTestUserControl = new IntegrationTestUserControl(multiMailboxProtocol, dcrLogger);
		// CENTER lets the control fill the panel inside the border.
		this.add(integrationTestUserControl, BorderLayout.CENTER);
	}

	// region Methods
	// region Initialization
	private void initComponents()
	{
		// 4 pixels of empty space on each of the four sides.
		this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		this.setLayout(new BorderLayout());
	}
	// endregion
	// endregion
}
