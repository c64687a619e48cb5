/*
 * Sends one instrument control command, encoded as its int code, and reports whether sending
 * succeeded.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;

import java.nio.ByteBuffer;

public class DHRTriosInstCtrlCmdAction extends DHRMailboxGenericAction {

    private final CtrolCommand _command;

    public DHRTriosInstCtrlCmdAction(IMercuryInstrument instrument, CtrolCommand command) {
        super(instrument, DHRRequestId.DHRSetTriosInstCtrlCmdCommand);
        _command = command;
    }

    /**
     * Each constant carries the int written on the wire: Unknown is -1 and
     * MotorToAlignmentPosition is 0.
     */
    public enum CtrolCommand {
        Unknown(-1),
        MotorToAlignmentPosition(0);

        private int value;
        CtrolCommand(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public boolean sendAction() {
        final ByteBuffer bb = getMessageBuffer(4)
                .putInt(_command.getValue());
        return send(bb.array());
    }

    /**
     * The no-argument send is routed through sendAction, so callers of the generic send still get
     * the encoded command. sendAction calls the byte[] overload, so this does not recurse.
     */
    @Override
    public boolean send() {
        return sendAction();
    }
}
