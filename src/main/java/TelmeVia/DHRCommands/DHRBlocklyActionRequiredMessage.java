/*
 * Reacts to a status notice for the action-required command by fetching the details with a
 * separate get and passing them to observers. receiveStatus does not read its own arguments; it
 * only triggers the get. The reply is an int state followed by two length-prefixed UTF-8 strings,
 * and it is published as the array {state, title, message}.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class DHRBlocklyActionRequiredMessage extends MercuryActionStatusMessage {

    /**
     * Kept so that the get created on each status notice is bound to the same instrument this
     * message was built with.
     */
    private final IMercuryInstrument _instrament;

    public DHRBlocklyActionRequiredMessage(IMercuryInstrument instrument) {
        super(instrument, DHRRequestId.DHRSetBlocklyActionRequiredCommand.getValue());
        _instrament = instrument;
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
        MercuryGenericGet get = new DHRMailboxGenericGet(_instrament,
                DHRRequestId.DHRGetBlocklyActionRequiredCommand
        ) {
            @Override
            public void receiveAck() {
                System.out.println("DHRBlocklyActionRequiredDisplayMessage ack");
            }

            @Override
            public void receiveNak(int error) {
                super.receiveNak(error);
                System.out.println(String.format("DHRBlocklyActionRequiredDisplayMessage error encountered:%d", error));
            }

            @Override
            public void parseMessage(ByteBuffer bb) {
                int state = bb.getInt();
                int length = bb.getInt();
                // Each string is a 4-byte length followed by that many bytes; checkedLength
                // rejects a bad length before the array is allocated.
                byte[] byteArray = new byte[checkedLength(bb, length)];
                bb.get(byteArray);
                String title = new String(byteArray, Charset.forName("UTF-8"));
                length = bb.getInt();
                byteArray = new byte[checkedLength(bb, length)];
                bb.get(byteArray);
                String message = new String(byteArray, Charset.forName("UTF-8"));
                DHRBlocklyActionRequiredMessage.this.setChanged();
                DHRBlocklyActionRequiredMessage.this.notifyObservers(new Object[]{state,title,message});
            }
        };
        // get.get() runs on a new thread that is never joined, so receiveStatus returns at once
        // and observers may be notified after it has returned.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                get.get();
            }
        });
        t.start();
    }

    /**
     * Guards a length read from the reply: a negative value, or one larger than the bytes left
     * (e.g. 10 with 6 remaining), throws BufferUnderflowException instead of allocating a
     * wrong-sized array; a length of 0 gives an empty string.
     */
    private static int checkedLength(ByteBuffer bb, int length) {
        if (length < 0 || length > bb.remaining()) {
            throw new BufferUnderflowException();
        }
        return length;
    }
}
