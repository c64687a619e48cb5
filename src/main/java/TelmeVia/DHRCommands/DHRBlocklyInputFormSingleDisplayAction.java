/*
 * Sends the value entered in a single-field input form: the state, the return string with a length
 * prefix, then three zero ints.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;

import java.nio.ByteBuffer;

public class DHRBlocklyInputFormSingleDisplayAction extends DHRMailboxGenericAction {

    private final int _state;
    private final String _returnString;

    public DHRBlocklyInputFormSingleDisplayAction(IMercuryInstrument instrument, int state, String returnString) {
        super(instrument, DHRRequestId.DHRSetBlocklyInputFormSingleCommand);
        _state = state;
        _returnString = returnString;
    }

    public void sendAction() {
        // getBytes() uses the platform default charset, and the length prefix counts these bytes,
        // not characters.
        byte[] returnStringBytes = _returnString.getBytes();
        // state, length-prefixed return string, then three zero ints (one plain, two empty text lengths)
        ByteBuffer bb = getMessageBuffer(
                                            4 + 
                                            ( 4 + returnStringBytes.length ) + 
                                            4 + 
                                            ( 4 + 0 ) +
                                            ( 4 + 0 )
        );
        // For "abc" the buffer is 4 + (4+3) + 4 + 4 + 4 = 23 bytes, and these puts fill it
        // exactly.
        bb
        .putInt(_state)
        .putInt(returnStringBytes.length)
        .put(returnStringBytes)
        .putInt(0)
        .putInt(0)
        .putInt(0);
        send(bb.array());
    }
}
