/*
 * Pairs each new listener with its own MailboxGetMessage for the given request id and mailbox
 * index. The listener then triggers that getter on each status message. The instrument passed to
 * the constructor is not stored; the one given to createMailboxActionStatusListener is used for
 * both objects.
 */
package ElveDor.MailboxProtocol;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;

import FendaDex.IMercuryInstrument;

import TelmeVia.DHRCommands.DHRRequestId;

public class MailboxActionStatusListenerFactory implements IMailboxActionStatusListenerFactory {
    private final IDcrLoggerFactory dcrLoggerFactory;
    private final IDcrLogger dcrLogger;
    
    public MailboxActionStatusListenerFactory(IMercuryInstrument mercuryInstrument, IDcrLoggerFactory dcrLoggerFactory, IDcrLogger dcrLogger) {
        this.dcrLoggerFactory = ArgumentHelper.throwIfNull(dcrLoggerFactory, "dcrLoggerFactory");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
    }
    
    @Override
    public IMailboxActionStatusListener createMailboxActionStatusListener(IMercuryInstrument mercuryInstrument, DHRRequestId dhrRequestId, int mailboxIndex) {
        // The MailboxGetMessage constructor rejects a negative mailboxIndex, so such a call fails
        // here before any listener exists.
        MailboxGetMessage mailboxGetMessage = new MailboxGetMessage(mercuryInstrument, dhrRequestId, mailboxIndex);
        return new MailboxActionStatusListener(mercuryInstrument, dhrRequestId, mailboxGetMessage, this.dcrLoggerFactory.getLogger(MailboxActionStatusListener.class));
    }
}
