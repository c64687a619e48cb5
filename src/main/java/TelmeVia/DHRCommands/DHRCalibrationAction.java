/*
 * Sends a calibration command as two 4-byte ints, the action code and the tare gap, 8 bytes in
 * all.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;

import java.nio.ByteBuffer;

public class DHRCalibrationAction extends DHRMailboxGenericAction {

    private final int _action;
    private final int _tareGap;

    public DHRCalibrationAction(IMercuryInstrument instrument, int action, int tareGap) {
        super(instrument, DHRRequestId.DHRSetCalibrationCommand);
        _action = action;
        _tareGap = tareGap;
    }

    public void sendAction() {
        // Both values are written exactly as given; no range check is made here.
        ByteBuffer bb = getMessageBuffer(4 + 4);
        bb
        .putInt(_action)
        .putInt(_tareGap);
        send(bb.array());
    }
}
