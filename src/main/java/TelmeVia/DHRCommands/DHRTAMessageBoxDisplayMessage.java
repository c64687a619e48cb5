/*
 * On each status for the TA message box request, fetches the box state on a background thread and
 * decodes it. The reply starts with an int state. Only a negative state is followed by a buttons
 * int and three length-prefixed UTF-8 strings for title, message and content. Observers get a
 * five-element Object array of state, buttons, title, message and content.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class DHRTAMessageBoxDisplayMessage extends MercuryActionStatusMessage {

    private final IMercuryInstrument _instrument;


    public DHRTAMessageBoxDisplayMessage(IMercuryInstrument instrument) {
        super(instrument, DHRRequestId.DHRSetTAMessageBoxCommand.getValue());
        _instrument = instrument;
    }

    @Override
    public void receiveStatus(int substatus, final byte[] buffer, final int startingOffset, final int dataLength) {
        final MercuryGenericGet get = new DHRMailboxGenericGet(_instrument, DHRRequestId.DHRGetTAMessageBoxResultCommand) {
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
                int state = bb.getInt();
                int buttons = 0;
                String title = "";
                String message = "";
                String content = "";
                // For a zero or positive state the other fields keep their defaults, so state 3
                // gives {3, 0, "", "", ""}.
                if (state < 0) {
                    buttons = bb.getInt();
                    // Each string is an int byte count followed by that many UTF-8 bytes. The
                    // three strings are read back to back in title, message, content order, so the
                    // order here must match the sender's.
                    int length = bb.getInt();
                    byte[] byteArray = new byte[length];
                    bb.get(byteArray);
                    title = new String(byteArray, Charset.forName("UTF-8"));

                    length = bb.getInt();
                    byteArray = new byte[length];
                    bb.get(byteArray);
                    message = new String(byteArray, Charset.forName("UTF-8"));

                    length = bb.getInt();
                    byteArray = new byte[length];
                    bb.get(byteArray);
                    content = new String(byteArray, Charset.forName("UTF-8"));
                }
                DHRTAMessageBoxDisplayMessage.this.setChanged();
                // state and buttons are boxed to Integer inside the array, so observers cast by
                // position.
                DHRTAMessageBoxDisplayMessage.this.notifyObservers(new Object[]{state, buttons, title, message, content});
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
