/*
 * Fetches and publishes the button-pair input form after its status notice. receiveStatus starts a
 * get for the matching get-request on a new thread and does not wait for it. The reply holds two
 * ints, state and selection, then four length-prefixed UTF-8 strings in fixed order: title,
 * prompt, first button text and second button text. Observers receive a six-element array in that
 * same order, so consumers index it by position.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class DHRBlocklyInputButtonPairDisplayMessage extends MercuryActionStatusMessage {
    /**
     * Instrument reused for the get that is created on each status notice.
     */
    private final IMercuryInstrument _instrament;

    public DHRBlocklyInputButtonPairDisplayMessage(IMercuryInstrument instrument) {
        super(instrument, DHRRequestId.DHRSetBlocklyInputButtonPairCommand.getValue());
        _instrament = instrument;
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
        MercuryGenericGet get = new DHRMailboxGenericGet(_instrament,
                DHRRequestId.DHRGetBlocklyInputButtonPairCommand
        ) {
            @Override
            public void receiveAck() {
                System.out.println("DHRBlocklyInputButtonPairDisplayMessage ack");
            }

            @Override
            public void receiveNak(int error) {
                super.receiveNak(error);
                System.out.println(String.format("DHRBlocklyInputButtonPairDisplayMessage error encountered:%d", error));
            }

            @Override
            public void parseMessage(ByteBuffer bb) {
                // The field order is fixed: one read out of sequence shifts every later field and
                // usually ends in a bad length.
                int state = bb.getInt();
                int selection = bb.getInt();
                // A length of 5 consumes the next five bytes, and the following length starts
                // directly after them, with no padding.
                int length = bb.getInt();
                byte[] byteArray = new byte[checkedLength(bb, length)];
                bb.get(byteArray);
                String title = new String(byteArray, Charset.forName("UTF-8"));
                length = bb.getInt();
                byteArray = new byte[checkedLength(bb, length)];
                bb.get(byteArray);
                String prompt = new String(byteArray, Charset.forName("UTF-8"));
                length = bb.getInt();
                byteArray = new byte[checkedLength(bb, length)];
                bb.get(byteArray);
                String button1Text = new String(byteArray, Charset.forName("UTF-8"));
                length = bb.getInt();
                byteArray = new byte[checkedLength(bb, length)];
                bb.get(byteArray);
                String button2Text = new String(byteArray, Charset.forName("UTF-8"));
                DHRBlocklyInputButtonPairDisplayMessage.this.setChanged();
                DHRBlocklyInputButtonPairDisplayMessage.this.notifyObservers(new Object[]{state,selection,title,prompt,button1Text,button2Text});
            }
        };
        // The get runs on its own thread so the status callback is not held while the reply is
        // fetched and parsed.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                get.get();
            }
        });
        t.start();
    }

    /**
     * Throws BufferUnderflowException for a negative length or one past the remaining bytes, so a
     * corrupt length fails before allocation; a zero length is allowed and yields an empty string.
     */
    private static int checkedLength(ByteBuffer bb, int length) {
        if (length < 0 || length > bb.remaining()) {
            throw new BufferUnderflowException();
        }
        return length;
    }
}
