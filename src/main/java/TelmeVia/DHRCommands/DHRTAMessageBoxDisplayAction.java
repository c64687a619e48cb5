/*
 * Sends a dialog result for the TA message box as a single int in a four-byte message. It uses the
 * same request id that DHRTAMessageBoxDisplayMessage monitors for status.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;

import java.nio.ByteBuffer;

public class DHRTAMessageBoxDisplayAction extends DHRMailboxGenericAction {

    private final int _dialogResult;

    public DHRTAMessageBoxDisplayAction(IMercuryInstrument instrument, int dialogResult) {
        super(instrument, DHRRequestId.DHRSetTAMessageBoxCommand);
        _dialogResult = dialogResult;
    }

    public void sendAction() {

        final ByteBuffer bb = getMessageBuffer(4)
                .putInt(_dialogResult);
        send(bb.array());
    }
}
