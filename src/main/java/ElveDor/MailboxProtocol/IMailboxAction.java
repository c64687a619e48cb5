/*
 * Contract for sending a mailbox payload given as an immutable byte list.
 */
package ElveDor.MailboxProtocol;

import com.google.common.collect.ImmutableList;

public interface IMailboxAction {
    void sendAction(ImmutableList<Byte> buffer);
}
