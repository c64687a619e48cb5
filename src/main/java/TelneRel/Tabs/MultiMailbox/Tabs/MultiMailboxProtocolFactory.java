/*
 * Builds a multi-mailbox channel in a single static call, passing everything to
 * TriosLinkFactory.createMultiMailbox.
 */
package TelneRel.Tabs.MultiMailbox.Tabs;

import Dcr.Communication.Shared.ChecksumCrc32;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.TimeProvider;
import Dcr.Shared.TimeoutHelperFactory;

import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MultiMailboxProtocol.IMultiMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;
import ElveDor.TriosLink.TriosLinkFactory;

/**
 * Builds one multi-mailbox protocol channel over a mailbox protocol, wired as TriosLink wires its
 * own: CRC32 checksums and timeouts on the system clock.
 */
public final class MultiMailboxProtocolFactory
{
	public static IMultiMailboxProtocol create(IMailboxProtocol mailboxProtocol, MultiMailboxChannel multiMailboxChannel, IDcrLogger dcrLogger)
	{
		// Each call creates its own ChecksumCrc32 and TimeoutHelperFactory, so channels built here
		// share no checksum or timeout objects.
		return TriosLinkFactory.createMultiMailbox(mailboxProtocol, multiMailboxChannel, new ChecksumCrc32(), new TimeoutHelperFactory(new TimeProvider()), dcrLogger);
	}
}
