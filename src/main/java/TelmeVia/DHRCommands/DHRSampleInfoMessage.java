/*
 * Watches the status of the set-sample-info request. Whenever a status arrives, it fetches the
 * current sample info with a get request on a background thread. The reply is decoded into a
 * two-element list of name and operator strings, and that list is handed to this object's
 * observers. The status arguments themselves are never read.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class DHRSampleInfoMessage extends MercuryActionStatusMessage {

    private final IMercuryInstrument _instrument;

    public DHRSampleInfoMessage(IMercuryInstrument instrument) {
        super(instrument, DHRRequestId.DHRSetSampleInfoCommand.getValue());
        _instrument = instrument;
    }

    @Override
    public void receiveStatus(int substatus, final byte[] buffer, final int startingOffset, final int dataLength) {
        // A new get is built on every status. Its callbacks decode the reply and notify the
        // observers of the enclosing message, not observers of the get itself.
        final MercuryGenericGet get = new DHRMailboxGenericGet(_instrument, DHRRequestId.DHRGetSampleInfoCommand) {
            @Override
            public void receiveAck() {
                System.out.println("ack");
            }

            @Override
            public void receiveNak(int error) {
                super.receiveNak(error);
                System.out.println(String.format("DHRGetSampleInfoCommand error encountered:%d", error));
            }

            @Override
            public void parseMessage(ByteBuffer bb) {
                // The payload is an int byte count followed by that many UTF-8 bytes for the name,
                // then the same shape for the operator. For example, a count of 4 followed by the
                // bytes of "Lab1" yields the name "Lab1".
                List<String> sampleInfo = new ArrayList<String>();
                if(bb.remaining() > 0) {
                    String name;
                    String operator;
                    int length = bb.getInt();
                    byte[] byteArray = new byte[length];
                    bb.get(byteArray);
                    name = new String(byteArray, Charset.forName("UTF-8"));
                    sampleInfo.add(name);

                    length = bb.getInt();
                    byteArray = new byte[length];
                    bb.get(byteArray);
                    operator = new String(byteArray, Charset.forName("UTF-8"));
                    sampleInfo.add(operator);

                    System.out.println(name);

                }
                else {
                    // An empty reply still produces a two-element list of empty strings, so
                    // observers can read index 0 and 1 in both branches.
                    sampleInfo.add("");
                    sampleInfo.add("");
                }

                DHRSampleInfoMessage.this.setChanged();
                DHRSampleInfoMessage.this.notifyObservers(sampleInfo);
            }
        };

        // get() runs on its own thread, so receiveStatus returns without waiting for the reply.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                get.get();
            }
        });

        t.start();
    }

}
