/*
 * Reacts to status on the switch-mode replier request by fetching the replier state with a get on
 * a background thread. Replies of at least 28 bytes are decoded into command type, UUID, mode and
 * respond. Observers receive these as a four-element Object array in that order. Shorter replies
 * produce no notification.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import TelmeVia.SwitchModeCommandTypeEnum;
import TelmeVia.SwitchModeEnum;
import TelmeVia.SwitchModeRespondEnum;

import java.nio.ByteBuffer;
import java.util.UUID;

public class DHRSwitchModeReplierActionStatus extends MercuryActionStatusMessage {

    private final IMercuryInstrument _instrument;

    public DHRSwitchModeReplierActionStatus(IMercuryInstrument instrument) {
        super(instrument, DHRRequestId.DHRSwitchModeReplierCommand.getValue());
        _instrument = instrument;
    }

    @Override
    public void receiveStatus(int substatus, final byte[] buffer, final int startingOffset, final int dataLength) {
        // The status payload is ignored; the status only serves as the trigger for this follow-up
        // read.
        final MercuryGenericGet get = new DHRMailboxGenericGet(_instrument, DHRRequestId.DHRGetSwitchModeReplierCommand) {
            @Override
            public void receiveAck() {
                System.out.println("ack");
            }

            @Override
            public void receiveNak(int error) {
                super.receiveNak(error);
                System.out.println(String.format("error encountered:%d", error));
            }

            @Override
            public void parseMessage(ByteBuffer bb) {
                // 28 bytes covers int, long, long, int, int. A 24-byte, initiator-shaped reply
                // fails this check and is dropped.
                if (bb.remaining() < 4 * 7) {
                    return;
                }

                SwitchModeCommandTypeEnum commandType = SwitchModeCommandTypeEnum.getEnumValue(bb.getInt());
                // Arguments are evaluated left to right, so the most significant half is read
                // first, matching the order DHRSwitchModeReplierAction writes.
                UUID instanceId = new UUID(bb.getLong(), bb.getLong());
                SwitchModeEnum mode = SwitchModeEnum.getEnumValue(bb.getInt());
                SwitchModeRespondEnum respond = SwitchModeRespondEnum.getEnumValue(bb.getInt());

                DHRSwitchModeReplierActionStatus.this.setChanged();
                DHRSwitchModeReplierActionStatus.this.notifyObservers(new Object[]{commandType, instanceId, mode, respond});
            }
        };

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                get.get();
            }
        });

        t.start();
    }
}
