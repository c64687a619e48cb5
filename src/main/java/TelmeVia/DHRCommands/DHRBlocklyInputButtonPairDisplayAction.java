/*
 * Sends the user's choice on the button-pair input form as a fixed payload: state, selected
 * button, then four zero ints.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;

import java.nio.ByteBuffer;

public class DHRBlocklyInputButtonPairDisplayAction extends DHRMailboxGenericAction {

    private final int _state;
    private final int _returnSelection;

    public DHRBlocklyInputButtonPairDisplayAction(IMercuryInstrument instrument, int state, int returnSelection) {
        super(instrument, DHRRequestId.DHRSetBlocklyInputButtonPairCommand);
        _state = state;
        _returnSelection = returnSelection;
    }

    public void sendAction() {
        // Six 4-byte ints make 24 bytes, and this size must equal what the puts below write, or
        // the last put overflows the buffer.
        ByteBuffer bb = getMessageBuffer(4 + 4 + 4 + 4 + 4 + 4);
        // the four trailing zeros are empty length-prefixed text fields
        bb
        .putInt(_state)
        .putInt(_returnSelection)
        .putInt(0)
        .putInt(0)
        .putInt(0)
        .putInt(0);
        send(bb.array());
    }
}
