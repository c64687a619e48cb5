/*
 * Reports which button was pressed on the fast-track load page, with an optional temperature, as a
 * 12-byte payload: a 4-byte int result followed by an 8-byte double.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;

import java.nio.ByteBuffer;

public class DHRFastTrackPageButtonPressedAction extends DHRMailboxGenericAction {

    private final int _dialogResult;
    private final double _temperature;

    public DHRFastTrackPageButtonPressedAction(IMercuryInstrument instrument, int dialogResult, double temperature) {
        super(instrument, DHRRequestId.DHRSetFastTrackLoadPageButtonPressedCommand);
        _dialogResult = dialogResult;
        _temperature = temperature;
    }

    /**
     * Without a temperature the double is sent as 0.0, so the payload stays 12 bytes.
     */
    public DHRFastTrackPageButtonPressedAction(IMercuryInstrument instrument, int dialogResult) {
        this(instrument, dialogResult, 0.0);
    }

    public void sendAction() {
        ByteBuffer bb = getMessageBuffer(
                4
                + 8);
        bb.putInt(_dialogResult).putDouble(_temperature);
        send(bb.array());
    }

}
