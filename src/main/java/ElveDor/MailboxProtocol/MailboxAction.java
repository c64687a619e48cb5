/*
 * Sends a mailbox payload through the DHR mailbox action base class. sendAction asks the base for
 * a message buffer sized to the payload, copies the bytes in and sends the buffer's whole backing
 * array.
 */
package ElveDor.MailboxProtocol;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.ImmutableHelper;

import FendaDex.IMercuryCommandCompletion;
import FendaDex.IMercuryInstrument;

import TelmeVia.DHRCommands.DHRMailboxGenericAction;

import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;

public final class MailboxAction extends DHRMailboxGenericAction implements IMailboxAction {
    private final IDcrLogger dcrLogger;
    
    public MailboxAction(IMercuryInstrument mercuryInstrument, int mercurySubStatus, IMercuryCommandCompletion mercuryCommandCompletionDelegate, IDcrLogger dcrLogger) {
        super(mercuryInstrument, mercurySubStatus, mercuryCommandCompletionDelegate);
        // These checks run after the base constructor has already received the same values.
        ArgumentHelper.throwIfNull(mercuryInstrument, "mercuryInstrument");
        ArgumentHelper.throwIfNull(mercuryCommandCompletionDelegate, "mercuryCommandCompletionDelegate");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
    }
    
    @Override
    public void sendAction(ImmutableList<Byte> buffer) {
        // put writes the payload at the buffer's current position, and array() returns the entire
        // backing array regardless of position, so send gets every byte of the buffer from
        // getMessageBuffer.
        ByteBuffer byteBuffer = this.getMessageBuffer(buffer.size()).put(ImmutableHelper.toByteBuffer(buffer));
        this.send(byteBuffer.array());
    }
}
