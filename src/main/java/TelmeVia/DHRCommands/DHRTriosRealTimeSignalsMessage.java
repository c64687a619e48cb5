/*
 * On each status for the real-time signals request, fetches the signal list on a background thread
 * and turns it into TriosRealTimeSignal objects for observers. The whole reply is one UTF-8
 * string. Entries are separated by '&', and within an entry up to three fields are separated by
 * newlines.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import TelmeVia.TriosRealTimeSignal;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class DHRTriosRealTimeSignalsMessage extends MercuryActionStatusMessage {

    private final IMercuryInstrument _instrument;

    public DHRTriosRealTimeSignalsMessage(IMercuryInstrument instrument) {
        super(instrument, DHRRequestId.DHRSetTriosRealTimeSignalsCommand.getValue());
        _instrument = instrument;
    }

    @Override
    public void receiveStatus(int substatus, final byte[] buffer, final int startingOffset, final int dataLength) {
        final MercuryGenericGet get = new DHRMailboxGenericGet(_instrument, DHRRequestId.DHRGetTriosRealTimeSignalsCommand) {
            @Override
            public void receiveAck() {
                System.out.println("ack");
            }

            @Override
            public void receiveNak(int error) {
                super.receiveNak(error);
                System.out.println(String.format("DHRGetTriosRealTimeSignalsCommand error encountered:%d", error));
            }

            @Override
            public void parseMessage(ByteBuffer bb) {
                // The entire remainder is taken as text; unlike the sample-info reply, there is no
                // length prefix.
                byte[] byteArray = new byte[bb.remaining()];
                bb.get(byteArray);
                String signalsString = new String(byteArray, Charset.forName("UTF-8"));

                // Example: "a\nb\nc&d\ne" splits into the entries "a\nb\nc" and "d\ne", giving
                // signals (a, b, c) and (d, e, ""). An empty reply still yields one entry, because
                // splitting an empty string returns a single empty element.
                String[] signalsArray = signalsString.split("&");
                TriosRealTimeSignal[] signals = new TriosRealTimeSignal[signalsArray.length];
                try {
                    for (int i = 0; i < signalsArray.length; i++) {
                        // String.split drops trailing empty fields, so "x\n\n" has length 1 and
                        // falls to the last branch, which fills in two empty strings.
                        String[] signal = signalsArray[i].split("\n");
                        if (signal.length == 3) {
                            signals[i] = new TriosRealTimeSignal(signal[0], signal[1],
                                    signal[2]);
                        } else if (signal.length == 2) {
                            signals[i] = new TriosRealTimeSignal(signal[0], signal[1], "");
                        } else {
                            signals[i] = new TriosRealTimeSignal(signal[0], "", "");
                        }
                    }
                } catch (final NumberFormatException e) {
                    // A NumberFormatException from any entry discards everything parsed so far, so
                    // observers get an empty array rather than a partial one.
                    signals = new TriosRealTimeSignal[0];
                }

                DHRTriosRealTimeSignalsMessage.this.setChanged();
                DHRTriosRealTimeSignalsMessage.this.notifyObservers(signals);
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
