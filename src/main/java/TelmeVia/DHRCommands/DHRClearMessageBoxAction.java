/*
 * Sends an empty-payload command whose id the caller chooses, with a completion adapter labelled
 * with that id's description.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;

import java.nio.ByteBuffer;

public class DHRClearMessageBoxAction extends DHRMailboxGenericAction {

    public DHRClearMessageBoxAction(IMercuryInstrument instrument, DHRRequestId requestId) {
        super(instrument, requestId.getValue(), new MercuryCommandCompletionAdapter(instrument.app(), requestId.getDescription()));
    }

    public void sendAction() {
        // Zero-byte payload, so the request id alone identifies the command.
        ByteBuffer bb = this.getMessageBuffer(0);
        send(bb.array());
    }

}
