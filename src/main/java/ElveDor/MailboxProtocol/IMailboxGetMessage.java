/*
 * Requests mailbox contents through get and reports received data through an event.
 */
package ElveDor.MailboxProtocol;

import Dcr.Shared.IEvent;

public interface IMailboxGetMessage {
    public IEvent<IMailboxGetMessage, MailboxDataReceivedEventArgs> getMailboxReceived();
    public boolean get();
}
