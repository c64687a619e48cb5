/*
 * Base for actions whose payload follows an eight-byte header holding a mailbox version and a
 * sender id.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryCommandCompletion;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DHRMailboxGenericAction extends MercuryGenericAction
{
    private final int sender = 1;
    private final int mailboxVersion = 5;
    
    public DHRMailboxGenericAction(IMercuryInstrument instrument, int subStatus,
            IMercuryCommandCompletion commandCompletionDelegate)
    {
        super(instrument, subStatus, commandCompletionDelegate);
    }

    public DHRMailboxGenericAction(IMercuryInstrument instrument, DHRRequestId requestId)
    {
        super(instrument, requestId.getValue(), 
                new MercuryCommandCompletionAdapter(instrument.app(), requestId.getDescription()));
    }
    
    /**
     * Allocates messageSize plus 8 bytes and writes version 5 and sender 1 in little-endian order.
     * The buffer is returned positioned at byte 8, so callers put their payload next and send
     * array().
     */
    protected ByteBuffer getMessageBuffer(int messageSize) {
        ByteBuffer bb = ByteBuffer.allocate(messageSize + 8).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(mailboxVersion)
                .putInt(sender);
        return bb;
    }
}
