/*
 * Implements IMailboxProtocol by handing each send straight to a paired peer instance instead of
 * any transport. Two instances are linked with setRemote, and sendAsync on one calls
 * raiseMailboxReceivedEvent on its peer, which waits 100 ms and then fires the peer's
 * mailboxReceived event. Connection state is always reported as connected. setRemote must be
 * called before sendAsync, or the send fails inside the try and comes back as an error response.
 */
package TelneRel.Tabs.MultiMailbox;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.Event;
import Dcr.Shared.IEvent;

import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MailboxProtocol.MailboxDataReceivedEventArgs;
import ElveDor.MailboxProtocol.MailboxProtocol;
import ElveDor.MailboxProtocol.MailboxSendErrorCodes;
import ElveDor.MailboxProtocol.MailboxSendResponse;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;

public class MockMailboxProtocol implements IMailboxProtocol
{
	/**
	 * Peer that receives this instance's sends; null until setRemote is called.
	 */
	private MockMailboxProtocol remoteMailBoxProtocol;

	/*region IMailboxProtocol*/

	// region Events
	private IEvent<IMailboxProtocol, Object> connected = new Event<>();
	public IEvent<IMailboxProtocol, Object> getConnected()
	{
		return this.connected;
	}

	private IEvent<IMailboxProtocol, Object> disconnected = new Event<>();
	public IEvent<IMailboxProtocol, Object> getDisconnected()
	{
		return this.disconnected;
	}

	private IEvent<IMailboxProtocol, Boolean> isConnectedChanged = new Event<>();
	public IEvent<IMailboxProtocol, Boolean> getIsConnectedChanged()
	{
		return this.isConnectedChanged;
	}

	private final IEvent<IMailboxProtocol, MailboxDataReceivedEventArgs> mailboxReceived = new Event<>();
	public IEvent<IMailboxProtocol, MailboxDataReceivedEventArgs> getMailboxReceived()
	{
		return this.mailboxReceived;
	}
	// endregion

	// region Properties
	public boolean getIsConnected()
	{
		// Always connected, whatever the peer state.
		return true;
	}
	// endregion

	// region Methods
	public int getMailboxCount()
	{
		// Reports the same limits MailboxProtocol defines, so callers size buffers as they would
		// against that class.
		return MailboxProtocol.MAILBOX_COUNT;
	}

	public int getMailboxSize()
	{
		return MailboxProtocol.MAX_BUFFER_SIZE;
	}

	/**
	 * Delivery runs on the calling thread, including the peer's 100 ms sleep and all its
	 * listeners, so the returned future is already complete.
	 */
	public Future<MailboxSendResponse> sendAsync(int mailboxIndex, ImmutableList<Byte> buffer, int timeoutMS)
	{
		try
		{
			this.remoteMailBoxProtocol.raiseMailboxReceivedEvent(mailboxIndex, buffer);
			return new CompletedFuture<MailboxSendResponse>(MailboxSendResponse.SUCCESS);
		}
		catch (Exception ex)
		{
			// A null peer, an interrupted sleep or a listener exception all land here and become
			// an Exception-coded response carrying the message, rather than a thrown error.
			return new CompletedFuture<MailboxSendResponse>(new MailboxSendResponse(MailboxSendErrorCodes.Exception, ex.getMessage()));
		}
	}
	// endregion
	/*endregion */

	public void setRemote(MockMailboxProtocol remoteMailBoxProtocol)
	{
		// The link is one-way; for replies in both directions each instance must be given the
		// other.
		this.remoteMailBoxProtocol = ArgumentHelper.throwIfNull(remoteMailBoxProtocol, "remoteMailBoxProtocol");
	}

	/**
	 * Called on the receiving instance by the sender, so the listeners see this instance as the
	 * event source.
	 */
	public void raiseMailboxReceivedEvent(int mailboxIndex, ImmutableList<Byte> buffer) throws Exception
	{
		//simulate a delay
		Thread.sleep(100);

		MailboxDataReceivedEventArgs eventArgs = new MailboxDataReceivedEventArgs(mailboxIndex, buffer);
		// Listeners run synchronously on the sender's thread before sendAsync returns.
		this.mailboxReceived.invoke(this, eventArgs);
	}
}
