/*
 * When a status arrives for the set-method id, this class fetches the method from the instrument
 * on a new thread. It decodes the reply into a DHRDisplayMethod and hands that to its observers.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import TelmeVia.DHRDisplayMethod;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public class DHRMethodMessage  extends MercuryActionStatusMessage
{
    public DHRMethodMessage(IMercuryInstrument instrument)
    {
        super(instrument, DHRRequestId.DHRSetMethodCommand.getValue());
        _instrument = instrument;
    }

    private final IMercuryInstrument _instrument;

    public void receiveStatus(int subStatus, byte[] buffer, int startingOffset, int dataLength)
    {
        MercuryGenericGet get = new DHRMailboxGenericGet( _instrument, DHRRequestId.DHRGetMethodCommand) {

            @Override
            public void receiveAck()
            {
                System.out.println("DHRGetMethodCommand ack");
            }

            @Override
            public void receiveNak(int error) {
                super.receiveNak(error);
                System.out.println(String.format("DHRGetMethodCommand error encountered:%d", error));
            }

            @Override
            public void parseMessage(ByteBuffer bb) {

                DHRDisplayMethod method = new DHRDisplayMethod();
                // An empty body still notifies observers, with an empty DHRDisplayMethod.
                // Otherwise the layout is: int step count, one flag byte, int start index, 16-byte
                // running step id, then for each step a 16-byte id, an int length and that many
                // UTF-8 bytes.
                if(bb.remaining() > 0) {
                    int stepsIncluded = bb.getInt();

                    // Only the byte value 1 sets the flag; any other value clears it.
                    method.SetLastStepIncluded(bb.get() == 1);

                    int startIndex = bb.getInt();
                    method.SetStartIndex(startIndex);

                    // Java evaluates the arguments left to right, so the first little-endian long
                    // becomes the most significant bits.
                    UUID runningStepId = new UUID(bb.getLong(), bb.getLong());
                    method.setRunningStepId(runningStepId.toString());

                    // A negative count runs the loop zero times. One step with the summary "ab"
                    // uses 25 + 16 + 4 + 2 = 47 bytes.
                    for(int i = 0; i < stepsIncluded; i++) {
                        UUID uuid = new UUID(bb.getLong(), bb.getLong());
                        int summaryLength = bb.getInt();
                        // A length of 100 with 40 bytes left throws here. The base class logs it,
                        // and the steps already added are never published.
                        if (summaryLength < 0 || summaryLength > bb.remaining())
                            throw new BufferUnderflowException();
                        byte[] bb_str = new byte[summaryLength];
                        bb.get(bb_str);
                        String summary = new String(bb_str, Charset.forName("UTF-8"));
                        method.AddStep(uuid.toString(), summary);
                    }
                }

                DHRMethodMessage.this.setChanged();
                DHRMethodMessage.this.notifyObservers(method);
            }
        };

        Thread t = new Thread(new Runnable() {

            @Override
            public void
            run() {
                get.get();
            }
        });
        t.start();
    }
}
