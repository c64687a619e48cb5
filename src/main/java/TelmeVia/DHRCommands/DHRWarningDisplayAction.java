/*
 * Sends whether the warning should be displayed, as a single byte 1 or 0 at the start of a
 * four-byte message. DHRWarningDisplayMessage reads that first byte back.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;

import java.nio.ByteBuffer;

public class DHRWarningDisplayAction extends DHRMailboxGenericAction {

    private final boolean _doDisplay;

    public DHRWarningDisplayAction(IMercuryInstrument instrument, boolean doDisplay) {
        super(instrument, DHRRequestId.DHRSetWarningDisplayCommand);
        _doDisplay = doDisplay;
    }

    public void sendAction() {
        byte b = (byte) (_doDisplay ? 1 : 0);
        final ByteBuffer bb = getMessageBuffer(4).put(b);
        send(bb.array());
    }
}
