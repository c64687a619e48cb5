/*
 * Builds a new MailboxAction on each call, pairing it with a MercuryCommandCompletionAdapter made
 * from the instrument's app() and the command name. Each action gets its own logger from the
 * logger factory under the MailboxAction class.
 */
package ElveDor.MailboxProtocol;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;

public class MailboxActionFactory implements IMailboxActionFactory {
    private final IDcrLoggerFactory dcrLoggerFactory;
    private final IDcrLogger dcrLogger;
    
    public MailboxActionFactory(IDcrLoggerFactory dcrLoggerFactory, IDcrLogger dcrLogger) {
        this.dcrLoggerFactory = ArgumentHelper.throwIfNull(dcrLoggerFactory, "dcrLoggerFactory");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
    }
    
    @Override
    public IMailboxAction createMailboxAction(IMercuryInstrument mercuryInstrument, int mercuryCommandId, String mercuryCommandName) {
        // A fresh adapter per action, so each action's completion is tied to its own command name.
        MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter = new MercuryCommandCompletionAdapter(mercuryInstrument.app(), mercuryCommandName);
        // The command id is passed in the constructor slot MailboxAction names mercurySubStatus.
        return new MailboxAction(mercuryInstrument, mercuryCommandId, mercuryCommandCompletionAdapter, this.dcrLoggerFactory.getLogger(MailboxAction.class));
    }
}
