/*
 * Sends a yes/no form state together with a do-not-display-again flag.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;

import java.nio.ByteBuffer;

public class DHRYesNoFormDisplayAction extends DHRMailboxGenericAction {

    private final int _state;
    private final boolean _doNotDisplayAgain;

    public DHRYesNoFormDisplayAction(IMercuryInstrument instrument, int state, boolean doNotDisplayAgain) {
        super(instrument, DHRRequestId.DHRSetYesNoFormCommand);
        _state = state;
        _doNotDisplayAgain = doNotDisplayAgain;
    }

    public void sendAction() {
        byte b = (byte) (_doNotDisplayAgain ? 1 : 0);
        // 13 bytes: 4 for the state, 1 for the flag, and two zero ints in the spots where the
        // form's get reply carries the title and message lengths.
        final ByteBuffer bb = getMessageBuffer(13)
                .putInt(_state)
                .put(b)
                .putInt(0)
                .putInt(0);

        send(bb.array());
    }
}
