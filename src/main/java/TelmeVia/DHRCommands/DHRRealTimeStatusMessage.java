/*
 * When a status arrives for the set-real-time-status id, this class fetches real-time status on a
 * new thread. The fields it decodes depend on the mailbox version read from the header. The
 * results go to observers as an Object array.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import TelmeVia.DHRStatus.LCRMeterStatus;

import java.nio.ByteBuffer;

public class DHRRealTimeStatusMessage  extends MercuryActionStatusMessage
{
    public DHRRealTimeStatusMessage ( IMercuryInstrument instrument )
    {
        super ( instrument, DHRRequestId.DHRSetRealTimeStatusCommand.getValue() );
        _instrument = instrument;
    }
    private final IMercuryInstrument _instrument;

    public void
    receiveStatus (    int    substatus,
                       byte[] buffer,
                       int    offset,
                       int    length
    )
    {
        MercuryGenericGet get = new DHRMailboxGenericGet( _instrument, DHRRequestId.DHRGetRealTimeStatusCommand )
        {
            @Override
            public void
            receiveAck()
            {
                System.out.println("ack");
            }

            @Override
            public void
            receiveNak ( int error )
            {
                super.receiveNak(error);
                System.out.println(String.format("error encountered:%d", error));
            }

            @Override
            public void
            parseMessage ( ByteBuffer bb )
            {
                // The display status is read at every version.
                int displayStatus = bb.getInt();

                // Versions 4 and below have no meter field, so the reading stays at this
                // NOT_AVAILABLE value.
                int lcrMeterStatus = LCRMeterStatus.NOT_AVAILABLE.getValue();
                // These limits are published for versions 3 and below, which carry no limits.
                float temperatureUpperLimit = 600;
                float temperatureLowerLimit = -160;
                // Version 4 adds two floats, lower limit first. Version 5 also adds an int, so the
                // body is 16 bytes at version 5 and 12 bytes at version 4. The base class rejects
                // versions above 5.
                if (mailboxVersion > 3)
                {
                    temperatureLowerLimit = bb.getFloat();
                    temperatureUpperLimit = bb.getFloat();

                }
                if (mailboxVersion > 4)
                {
                    lcrMeterStatus = bb.getInt();
                }

                DHRRealTimeStatusMessage.this.setChanged();
                // Observers get the values by position as a boxed Integer, Float, Float and
                // Integer.
                DHRRealTimeStatusMessage.this.notifyObservers(new Object [] {displayStatus, temperatureLowerLimit, temperatureUpperLimit, lcrMeterStatus });
            }
        };

        Thread t = new Thread(new Runnable()
        {
            @Override
            public void
            run()
            {
                get.get();
            }
        });
        t.start();
    }
}
