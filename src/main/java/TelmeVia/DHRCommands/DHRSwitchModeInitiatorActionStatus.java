/*
 * Listens for status on the switch-mode initiator request. On each status it issues a get for the
 * initiator state on a separate thread. A reply of at least 24 bytes is decoded into command type,
 * UUID and mode, and these go to observers as a three-element Object array in that order. Shorter
 * replies are dropped without notifying anyone.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import TelmeVia.SwitchModeCommandTypeEnum;
import TelmeVia.SwitchModeEnum;

import java.nio.ByteBuffer;
import java.util.UUID;

public class DHRSwitchModeInitiatorActionStatus extends MercuryActionStatusMessage {

    private final IMercuryInstrument _instrument;

    public DHRSwitchModeInitiatorActionStatus(IMercuryInstrument instrument) {
        super(instrument, DHRRequestId.DHRSwitchModeInitiatorCommand.getValue());
        _instrument = instrument;
    }

    @Override
    public void receiveStatus(int substatus, final byte[] buffer, final int startingOffset, final int dataLength) {
        final MercuryGenericGet get = new DHRMailboxGenericGet(_instrument, DHRRequestId.DHRGetSwitchModeInitiatorCommand) {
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
                // 24 bytes is one int, two longs and one int. With fewer bytes the reads below
                // could not complete, so the method returns and observers hear nothing.
                if (bb.remaining() < 4 * 6) {
                    return;
                }

                SwitchModeCommandTypeEnum commandType = SwitchModeCommandTypeEnum.getEnumValue(bb.getInt());
                // Java evaluates arguments left to right, so the first getLong becomes the most
                // significant half. This matches how DHRSwitchModeInitiatorAction writes it.
                UUID instanceId = new UUID(bb.getLong(), bb.getLong());
                SwitchModeEnum mode = SwitchModeEnum.getEnumValue(bb.getInt());

                DHRSwitchModeInitiatorActionStatus.this.setChanged();
                DHRSwitchModeInitiatorActionStatus.this.notifyObservers(new Object[]{commandType, instanceId, mode});
            }
        };

        // Running get() on a new thread keeps receiveStatus from blocking on the reply.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                get.get();
            }
        });

        t.start();
    }
}
