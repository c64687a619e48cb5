/*
 * Sends a switch-mode initiator request carrying a command type, an instance UUID and a target
 * mode, packed as one int, two longs and one int. Ack and nak are only printed to standard output.
 * DHRSwitchModeInitiatorActionStatus reads the same layout back.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;

import TelmeVia.SwitchModeCommandTypeEnum;
import TelmeVia.SwitchModeEnum;

import java.nio.ByteBuffer;
import java.util.UUID;

public class DHRSwitchModeInitiatorAction extends DHRMailboxGenericAction {
    private final SwitchModeCommandTypeEnum commandType;
    private final UUID instanceId;
    private final SwitchModeEnum mode;

    public DHRSwitchModeInitiatorAction(IMercuryInstrument instrument, SwitchModeCommandTypeEnum commandType,
                                UUID instanceId, SwitchModeEnum mode) {
        super(instrument, DHRRequestId.DHRSwitchModeInitiatorCommand);

        this.commandType = commandType;
        this.instanceId = instanceId;
        this.mode = mode;
    }

    public void sendAction() {
        // 4 * 6 = 24 bytes: 4 for the command type, 8 + 8 for the UUID halves and 4 for the mode.
        // The UUID is written with its most significant half first, which is the order the status
        // reader rebuilds it in.
        final ByteBuffer bb = getMessageBuffer(4 * 6)
                .putInt(commandType.getSwitchModeCommandTypeEnum())
                .putLong(instanceId.getMostSignificantBits())
                .putLong(instanceId.getLeastSignificantBits())
                .putInt(mode.getSwitchModeEnum());
        send(bb.array());
    }

    @Override
    public void receiveAck() {
        System.out.println("DHRSwitchModeInitiatorAction ack");
    }

    @Override
    public void receiveNak(final int errorCode) {
        System.out.println("DHRSwitchModeInitiatorAction nak: " + errorCode);
    }
}
