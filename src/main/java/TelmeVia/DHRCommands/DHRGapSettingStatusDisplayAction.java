/*
 * Sends the response to the gap-setting status form as a single 4-byte int action code.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;

import java.nio.ByteBuffer;

public class DHRGapSettingStatusDisplayAction extends DHRMailboxGenericAction {

    private final int _action;

    public DHRGapSettingStatusDisplayAction(IMercuryInstrument instrument, int action) {
        super(instrument, DHRRequestId.DHRSetGapSettingStatusFormCommand);
        _action = action;
    }

    public void sendAction() {
        // A 4-byte buffer holding just the action, written as given with no range check.
        ByteBuffer bb = getMessageBuffer(4);
        bb.putInt(_action);
        send(bb.array());
    }
}
