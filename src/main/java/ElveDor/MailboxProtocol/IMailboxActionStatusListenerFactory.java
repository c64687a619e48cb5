/*
 * Creates a status listener bound to an instrument, a DHR request id and one mailbox index.
 */
package ElveDor.MailboxProtocol;

import FendaDex.IMercuryInstrument;

import TelmeVia.DHRCommands.DHRRequestId;

public interface IMailboxActionStatusListenerFactory {
    IMailboxActionStatusListener createMailboxActionStatusListener(IMercuryInstrument mercuryInstrument, DHRRequestId dhrRequestId, int mailboxIndex);
}
