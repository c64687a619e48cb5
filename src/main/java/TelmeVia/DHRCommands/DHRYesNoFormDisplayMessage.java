/*
 * On each status for the yes/no form request, fetches the form on a background thread. Observers
 * get a four-element Object array of state, do-not-display-again flag, title and message. The
 * reply is an int state and one flag byte, followed by two length-prefixed UTF-8 strings only when
 * state is 0.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class DHRYesNoFormDisplayMessage extends MercuryActionStatusMessage {

    private final IMercuryInstrument _instrument;

    public DHRYesNoFormDisplayMessage(IMercuryInstrument instrument) {
        super(instrument, DHRRequestId.DHRSetYesNoFormCommand.getValue());
        _instrument = instrument;
    }

    @Override
    public void receiveStatus(int substatus, final byte[] buffer, final int startingOffset, final int dataLength) {
        final MercuryGenericGet get = new DHRMailboxGenericGet(_instrument, DHRRequestId.DHRGetYesNoFormCommand) {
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
                String title = "";
                String message = "";
                int state = bb.getInt();
                // Only a byte of exactly 1 gives true; 2 or -1 read as false.
                boolean doNotDisplayAgain = (bb.get() == 1);

                // For any nonzero state, title and message stay empty, so state 2 with flag byte 1
                // gives {2, true, "", ""}.
                if (state == 0) {
                    // Each string is an int byte count followed by that many UTF-8 bytes, with
                    // title read before message.
                    int length = bb.getInt();
                    byte[] byteArray = new byte[length];
                    bb.get(byteArray);
                    title = new String(byteArray, Charset.forName("UTF-8"));

                    length = bb.getInt();
                    byteArray = new byte[length];
                    bb.get(byteArray);
                    message = new String(byteArray, Charset.forName("UTF-8"));

                }

                DHRYesNoFormDisplayMessage.this.setChanged();
                DHRYesNoFormDisplayMessage.this.notifyObservers(new Object[]{state, doNotDisplayAgain, title, message});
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
