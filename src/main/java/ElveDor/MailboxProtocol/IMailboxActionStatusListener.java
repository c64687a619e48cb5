/*
 * Exposes the event raised when mailbox data arrives for this listener.
 */
package ElveDor.MailboxProtocol;

import Dcr.Shared.IEvent;

public interface IMailboxActionStatusListener {
    public IEvent<IMailboxActionStatusListener, MailboxDataReceivedEventArgs> getMailboxReceived();
}
