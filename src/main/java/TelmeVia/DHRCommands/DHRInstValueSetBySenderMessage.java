/*
 * Responds to a status message for the set-by-sender request by sending the matching get request
 * from a new thread. It decodes the returned int into the list of SetItem values whose bits are
 * set and passes that list to this message's observers. Replies shorter than four bytes produce no
 * notification.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DHRInstValueSetBySenderMessage extends MercuryActionStatusMessage
{
    private final IMercuryInstrument _instrument;

    public DHRInstValueSetBySenderMessage(IMercuryInstrument instrument)
    {
        super(instrument, DHRRequestId.DHRSetInstValueSetBySenderCommand.getValue());
        _instrument = instrument;
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer,
            int startingOffset, int dataLength)
    {        
        MercuryGenericGet get = new DHRMailboxGenericGet(_instrument, DHRRequestId.DHRGetInstValueSetBySenderCommand) {
            
            @Override
            public void receiveAck()
            {
                System.out.println("ack");
            }

            @Override
            public void receiveNak(final int error) {
                super.receiveNak(error);
                System.out.println(String.format("error encountered:%d", error));
            }
            
            @Override
            public void parseMessage(ByteBuffer bb)
            {                
                if (bb.remaining() < 4)
                {
                    return;
                }
                
                int value = bb.getInt();
                List<DHRInstValueSetBySenderAction.SetItem> items = new ArrayList<>();
                // Bit i maps to SetItem.values()[i], the inverse of how
                // DHRInstValueSetBySenderAction builds the mask. A value of 1 yields
                // [ETCLN2CtrlOption], and any set bit at or beyond the number of constants indexes
                // past the array and throws.
                for(int i = 0; i < 32; ++i) {
                    if(((value >> i) & 1) == 1) {
                        items.add(DHRInstValueSetBySenderAction.SetItem.values()[i]);
                    }
                }
                
                // A value of zero still notifies, with an empty list.
                DHRInstValueSetBySenderMessage.this.setChanged();
                DHRInstValueSetBySenderMessage.this.notifyObservers(items);
            }
        };
        
        Thread t = new Thread(new Runnable() {
            public void run() {
                get.get();
            }
        });

        t.start();
    }
}
