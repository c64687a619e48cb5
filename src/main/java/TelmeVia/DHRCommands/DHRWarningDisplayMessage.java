/*
 * On each status for the warning-display request, reads the current setting with a get on a
 * background thread. The setting goes to observers as a Boolean.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import java.nio.ByteBuffer;

public class DHRWarningDisplayMessage extends MercuryActionStatusMessage {

    private final IMercuryInstrument _instrument;


    public DHRWarningDisplayMessage(IMercuryInstrument instrument) {
        super(instrument, DHRRequestId.DHRSetWarningDisplayCommand.getValue());
        _instrument = instrument;
    }

    @Override
    public void receiveStatus(int substatus, final byte[] buffer, final int startingOffset, final int dataLength) {
        final MercuryGenericGet get = new DHRMailboxGenericGet(_instrument, DHRRequestId.DHRGetWarningDisplayCommand) {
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
                // Only the first byte is inspected, and any nonzero value counts as true, so 1 and
                // 0xFF both mean display. This differs from the yes/no form reply, which accepts
                // only exactly 1.
                boolean doDisplay = (bb.get() == 0 ? false : true);
                DHRWarningDisplayMessage.this.setChanged();
                DHRWarningDisplayMessage.this.notifyObservers(doDisplay);
            }
        };

        // The get runs on its own thread so the status callback returns immediately.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                get.get();
            }
        });

        t.start();
    }
}
