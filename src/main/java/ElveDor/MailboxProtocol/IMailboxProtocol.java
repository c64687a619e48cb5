/*
 * Contract for a mailbox channel: connection state with connected, disconnected and state-change
 * events, an event for received mailbox data, and the mailbox count and size. sendAsync sends data
 * to one mailbox by index with a timeout and returns a Future of the send response.
 */
package ElveDor.MailboxProtocol;

import Dcr.Shared.IEvent;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;

public interface IMailboxProtocol {
    IEvent<IMailboxProtocol, Object> getConnected();
    IEvent<IMailboxProtocol, Object> getDisconnected();
    IEvent<IMailboxProtocol, Boolean> getIsConnectedChanged();
    public boolean getIsConnected();
    public IEvent<IMailboxProtocol, MailboxDataReceivedEventArgs> getMailboxReceived();
    public int getMailboxCount();
    public int getMailboxSize();
    public Future<MailboxSendResponse> sendAsync(int mailboxIndex, ImmutableList<Byte> data, int timeoutInMilliseconds);
}
