/*
 * Fetches and publishes the single-field input form after its status notice, running the get for
 * the matching get-request on a new thread. The reply is decoded as state, a length-prefixed
 * return string, an int input mode, then a length-prefixed title and prompt, with all strings in
 * UTF-8. Observers receive {state, returnString, inputMode, title, prompt}.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class DHRBlocklyInputFormSingleDisplayMessage extends MercuryActionStatusMessage {
    /**
     * Instrument used for the get built on each status notice.
     */
    private final IMercuryInstrument _instrament;

    public DHRBlocklyInputFormSingleDisplayMessage(IMercuryInstrument instrument) {
        super(instrument, DHRRequestId.DHRSetBlocklyInputFormSingleCommand.getValue());
        _instrament = instrument;
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
        MercuryGenericGet get = new DHRMailboxGenericGet(_instrament,
                DHRRequestId.DHRGetBlocklyInputFormSingleCommand
        ) {
            @Override
            public void receiveAck() {
                System.out.println("DHRBlocklyInputFormSingleDisplayMessage ack");
            }

            @Override
            public void receiveNak(int error) {
                super.receiveNak(error);
                System.out.println(String.format("DHRBlocklyInputFormSingleDisplayMessage error encountered:%d", error));
            }

            @Override
            public void parseMessage(ByteBuffer bb) {
                // Read against the set action's payload, the three trailing zeros there would
                // decode here as input mode 0 and an empty title and prompt.
                int state = bb.getInt();
                int length = bb.getInt();
                byte[] byteArray = new byte[checkedLength(bb, length)];
                bb.get(byteArray);
                String returnString = new String(byteArray, Charset.forName("UTF-8"));
                // The input mode is a bare int between two strings, so it is read without a length
                // prefix.
                int inputMode = bb.getInt();
                length = bb.getInt();
                byteArray = new byte[checkedLength(bb, length)];
                bb.get(byteArray);
                String title = new String(byteArray, Charset.forName("UTF-8"));
                length = bb.getInt();
                byteArray = new byte[checkedLength(bb, length)];
                bb.get(byteArray);
                String prompt = new String(byteArray, Charset.forName("UTF-8"));
                DHRBlocklyInputFormSingleDisplayMessage.this.setChanged();
                DHRBlocklyInputFormSingleDisplayMessage.this.notifyObservers(new Object[]{state,returnString,inputMode,title,prompt});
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
     * Rejects a negative length or one past the bytes left with BufferUnderflowException before
     * any array is allocated; a zero length yields an empty string.
     */
    private static int checkedLength(ByteBuffer bb, int length) {
        if (length < 0 || length > bb.remaining()) {
            throw new BufferUnderflowException();
        }
        return length;
    }
}
