/*
 * Sends the replier's answer to a switch mode: command type, instance UUID, mode and a respond
 * value, packed as int, two longs, int, int. Ack and nak are only logged to standard output.
 * DHRSwitchModeReplierActionStatus decodes the same field order.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;

import TelmeVia.SwitchModeCommandTypeEnum;
import TelmeVia.SwitchModeEnum;
import TelmeVia.SwitchModeRespondEnum;

import java.nio.ByteBuffer;
import java.util.UUID;

public class DHRSwitchModeReplierAction extends DHRMailboxGenericAction {
    private final SwitchModeCommandTypeEnum commandType;
    private final UUID instanceId;
    private final SwitchModeEnum mode;
    private final SwitchModeRespondEnum respond;

    public DHRSwitchModeReplierAction(IMercuryInstrument instrument, SwitchModeCommandTypeEnum commandType,
                                UUID instanceId, SwitchModeEnum mode, SwitchModeRespondEnum respond) {
        super(instrument, DHRRequestId.DHRSwitchModeReplierCommand);

        this.commandType = commandType;
        this.instanceId = instanceId;
        this.mode = mode;
        this.respond = respond;
    }

    public void sendAction() {
        // 4 * 7 = 28 bytes: the 24-byte initiator layout plus 4 for the respond value, which is
        // appended last. Keep this order in step with the status parser, which reads the fields by
        // position.
        final ByteBuffer bb = getMessageBuffer(4 * 7)
                .putInt(commandType.getSwitchModeCommandTypeEnum())
                .putLong(instanceId.getMostSignificantBits())
                .putLong(instanceId.getLeastSignificantBits())
                .putInt(mode.getSwitchModeEnum())
                .putInt(respond.getSwitchModeRespondEnum());
        send(bb.array());
    }

    @Override
    public void receiveAck() {
        System.out.println("DHRSwitchModeReplierAction ack");
    }

    @Override
    public void receiveNak(final int errorCode) {
        System.out.println("DHRSwitchModeReplierAction nak: " + errorCode);
    }
}
