/*
 * Builds an IMailboxAction for an instrument, command id and command name.
 */
package ElveDor.MailboxProtocol;

import FendaDex.IMercuryInstrument;

public interface IMailboxActionFactory {
    IMailboxAction createMailboxAction(IMercuryInstrument mercuryInstrument, int mercuryCommandId, String mercuryCommandName);
}
