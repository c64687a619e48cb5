/*
 * When a status arrives for the set-notification id, this class fetches the notification result on
 * a new thread. It decodes a display state, and for an added notification also an alert property,
 * a title and a message. It then passes all four to its observers.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryAlert;
import FendaDex.MercuryGenericGet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class DHRNotificationDisplayMessage extends  MercuryActionStatusMessage {
    /**
     * Decoding uses each constant's position in values(), not its value field. The two match now,
     * so reordering or inserting constants changes how replies are read.
     */
    public enum DisplayState
    {
        ADD_NOTIFICATION ( 0 ),
        CLOSE ( 1 ),
        NEXT ( 2 ),
        PREVIOUS ( 3 ),
        ;

        public int getValue()
        {
            return value;
        }

        private int value;

        DisplayState ( int i )
        {
            value = i;
        }
    };

    public DHRNotificationDisplayMessage(IMercuryInstrument instrument)
    {
        super(instrument, DHRRequestId.DHRSetNotificationCommand.getValue());
        _instrument = instrument;
    }

    private final IMercuryInstrument _instrument;

    public void receiveStatus(int subStatus, byte[] buffer, int startingOffset, int dataLength)
    {
        MercuryGenericGet get = new DHRMailboxGenericGet( _instrument, DHRRequestId.DHRGetNotificationResultCommand) {

            @Override
            public void receiveAck()
            {
                System.out.println("ack");
            }

            @Override
            public void receiveNak(int error) {
                super.receiveNak(error);
                System.out.println(String.format("error encountered:%d", error));
            }

            @Override
            public void parseMessage(ByteBuffer bb) {
                // There is no size check before this read. A body under 4 bytes throws
                // BufferUnderflowException, which the base class logs.
                int state = bb.getInt();
                // A state such as 4 or -1 returns silently, and observers are not notified.
                if (state < 0 || state >= DisplayState.values().length)
                    return;

                DisplayState st = DisplayState.values() [state];
                // For CLOSE, NEXT and PREVIOUS only the state is read, and observers get these
                // defaults: CAUTION, an empty title and an empty message.
                MercuryAlert.MercuryAlertProperty prop = MercuryAlert.MercuryAlertProperty.CAUTION;
                String title = "";
                String message = "";

                if (st == DisplayState.ADD_NOTIFICATION )
                {
                    int proptype = bb.getInt();
                     // The alert property is also chosen by position. An out-of-range index
                     // returns silently.
                     if (proptype < 0 || proptype >= MercuryAlert.MercuryAlertProperty.values().length )
                        return;

                    prop = MercuryAlert.MercuryAlertProperty.values() [proptype];

                    // The title and the message are each an int length followed by UTF-8 bytes.
                    // The title "Hi" with an empty message needs 4 + 4 + 4 + 2 + 4 = 18 bytes
                    // after the header.
                    int title_length = bb.getInt();
                    if (title_length < 0 || title_length > bb.remaining())
                        throw new BufferUnderflowException();
                    byte[] bb_str = new byte[title_length];
                    bb.get(bb_str);
                    title = new String(bb_str, Charset.forName("UTF-8"));
                    int msg_length = bb.getInt();
                    if (msg_length < 0 || msg_length > bb.remaining())
                        throw new BufferUnderflowException();
                    bb_str = new byte[msg_length];
                    bb.get(bb_str);
                    message = new String(bb_str, Charset.forName("UTF-8"));
                }
                DHRNotificationDisplayMessage.this.setChanged();
                // Observers read the values by position: state, property, title, message.
                DHRNotificationDisplayMessage.this.notifyObservers(new Object[] { st, prop, title, message });
            }
        };

        // Each status starts its own thread, so receiveStatus does not block on the reply.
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
