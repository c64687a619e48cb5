/*
 * Fetches and publishes the fast-track load page contents after its status notice, running the get
 * on a new thread. The reply holds two length-prefixed UTF-8 strings (title and text), then four
 * visibility flags, four enabled flags and a temperature-prompt flag of one byte each, then an
 * 8-byte double. Observers receive {title, text, visible[], enabled[], showPrompt, temperature},
 * and both flag arrays are indexed 0 to 3 in wire order.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class DHRFastTrackPageDisplayMessage extends MercuryActionStatusMessage {

    private final IMercuryInstrument _instrument;

    public DHRFastTrackPageDisplayMessage(IMercuryInstrument instrument) {
        super(instrument, DHRRequestId.DHRSetFastTrackLoadPageDisplayCommand.getValue());
        _instrument = instrument;
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
        MercuryGenericGet get = new DHRMailboxGenericGet(_instrument,
                DHRRequestId.DHRGetFastTrackLoadPageDisplayCommand
        ) {
            @Override
            public void receiveAck() {
                System.out.println("DHRFastTrackLoadPageDisplayDisplayMessage ack");
            }

            @Override
            public void receiveNak(int error) {
                super.receiveNak(error);
                System.out.println(String.format("DHRFastTrackLoadPageDisplayDisplayMessage error encountered:%d", error));
            }

            @Override
            public void parseMessage(ByteBuffer bb) {
                // Unlike the other display messages, this reply has no leading state int; the
                // first int is already the title length.
                int length = bb.getInt();
                byte[] byteArray = new byte[checkedLength(bb, length)];
                bb.get(byteArray);
                String title = new String(byteArray, Charset.forName("UTF-8"));
                length = bb.getInt();
                byteArray = new byte[checkedLength(bb, length)];
                bb.get(byteArray);
                String text = new String(byteArray, Charset.forName("UTF-8"));
                // A flag is true only when its byte equals 1; 0, 2 or any other value reads as
                // false.
                boolean[] visible = new boolean[4];
                for (int i = 0; i < 4; i++) {
                    visible[i] = bb.get() == 1;
                }
                boolean[] enabled = new boolean[4];
                for (int i = 0; i < 4; i++) {
                    enabled[i] = bb.get() == 1;
                }
                boolean showTemperaurePrompt = bb.get() == 1;
                // After the two strings, 4 + 4 + 1 + 8 = 17 more bytes are needed; a shorter tail
                // makes these ByteBuffer reads throw BufferUnderflowException.
                double temperature = bb.getDouble();
                DHRFastTrackPageDisplayMessage.this.setChanged();
                DHRFastTrackPageDisplayMessage.this.notifyObservers(new Object[]{title, text, visible,enabled, showTemperaurePrompt,temperature});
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

    /**
     * Rejects a negative length, or one past the remaining bytes, before allocation; a zero length
     * gives an empty string.
     */
    private static int checkedLength(ByteBuffer bb, int length) {
        if (length < 0 || length > bb.remaining()) {
            throw new BufferUnderflowException();
        }
        return length;
    }

}
