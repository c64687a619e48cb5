/*
 * Fetches and publishes the sample-info form after its status notice. A get for the matching
 * get-request runs on a new thread, and the reply is decoded as an int state followed by four
 * length-prefixed UTF-8 strings. Observers receive {state, sampleName, opt, project, notes}, in
 * the same order the set action writes the fields.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class DHRBlocklyInputSampleInfoDisplayMessage extends MercuryActionStatusMessage {

    /**
     * Instrument reused for the get created on each status notice.
     */
    private final IMercuryInstrument _instrament;

    public DHRBlocklyInputSampleInfoDisplayMessage(IMercuryInstrument instrument) {
        super(instrument, DHRRequestId.DHRSetBlocklyInputSampleInfoCommand.getValue());
        _instrament = instrument;
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
        MercuryGenericGet get = new DHRMailboxGenericGet(_instrament,
                DHRRequestId.DHRGetBlocklyInputSampleInfoCommand
        ) {
            @Override
            public void receiveAck() {
                System.out.println("DHRBlocklyInputSampleInfoDisplayMessage ack");
            }

            @Override
            public void receiveNak(int error) {
                super.receiveNak(error);
                System.out.println(String.format("DHRBlocklyInputSampleInfoDisplayMessage error encountered:%d", error));
            }

            @Override
            public void parseMessage(ByteBuffer bb) {
                // The state comes first; every string after it is a 4-byte length followed by that
                // many bytes.
                int state = bb.getInt();
                // A length of 0 reads no bytes and gives an empty string, so empty fields still
                // take up 4 bytes each.
                int length = bb.getInt();
                byte[] byteArray = new byte[checkedLength(bb, length)];
                bb.get(byteArray);
                String sampleName = new String(byteArray, Charset.forName("UTF-8"));
                length = bb.getInt();
                byteArray = new byte[checkedLength(bb, length)];
                bb.get(byteArray);
                String opt = new String(byteArray, Charset.forName("UTF-8"));
                length = bb.getInt();
                byteArray = new byte[checkedLength(bb, length)];
                bb.get(byteArray);
                String project = new String(byteArray, Charset.forName("UTF-8"));
                length = bb.getInt();
                byteArray = new byte[checkedLength(bb, length)];
                bb.get(byteArray);
                String notes = new String(byteArray, Charset.forName("UTF-8"));
                DHRBlocklyInputSampleInfoDisplayMessage.this.setChanged();
                DHRBlocklyInputSampleInfoDisplayMessage.this.notifyObservers(new Object[]{state, sampleName, opt, project, notes});
            }
        };
        // The thread is started and not joined, so receiveStatus returns before the reply is
        // parsed.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                get.get();
            }
        });
        t.start();
    }

    /**
     * Throws BufferUnderflowException when a length is negative or exceeds the remaining bytes,
     * before the array is allocated.
     */
    private static int checkedLength(ByteBuffer bb, int length) {
        if (length < 0 || length > bb.remaining()) {
            throw new BufferUnderflowException();
        }
        return length;
    }
}
