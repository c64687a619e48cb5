/*
 * Responds to a status message for the set-geometry request by sending a get-geometry request from
 * a new thread. It parses the reply into a list of five strings and hands that list to this
 * message's observers. The list order is always current gap, loading gap, geometry name, flags and
 * alignment position, so observers can index it by position whether or not the reply held data.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/*
 * DHRGeometryInfoMessage
 * 
 * Get and parses the geometry info from the Mercurys.
 *
 */

public class DHRGeometryInfoMessage extends MercuryActionStatusMessage
{
    private final IMercuryInstrument _instrument;
    /**
     * Multiplier of one million applied to both gap values before they are formatted with a um
     * unit.
     */
    private final double mToum = 1000000.0;
    
    public DHRGeometryInfoMessage(IMercuryInstrument instrument)
    {
        // Registered under the set-geometry request id; the data itself comes from the separate
        // get-geometry request built in receiveStatus.
        super(instrument, DHRRequestId.DHRSetGeometryInfoCommand.getValue());
        _instrument = instrument;
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer,
            int startingOffset, int dataLength)
    {        
        // The incoming status buffer is not read; the fresh get request supplies the data, and its
        // parseMessage override decodes it.
        MercuryGenericGet get = new DHRMailboxGenericGet(_instrument, DHRRequestId.DHRGetGeometryInfoCommand) {
            
            @Override
            public void receiveAck()
            {
                System.out.println("ack");
            }

            @Override
            public void receiveNak(final int error) {
                super.receiveNak(error);
                System.out.println(String.format("DHRGetGeometryInfoCommand error encountered:%d", error));
            }
            
            @Override
            public void parseMessage(ByteBuffer bb)
            {
                /*
                 * struct ConfigFilePrmSection {
                 *      uint8 sectionVersion;
                 *      double currentGap;
                 *      double loadingGap;
                 *
                 *      if (sectionVersion >= 2) {
                 *          uint32_t selectFlags; // GeometryPresenceFlags
                 *          uint32_t alignmentPosition; // GeometryAlignmentPositions
                 *      }
                 *
                 *      wchar_t currentGeometry[256]; // Null terminated.
                 * }
                 */
                
                List<String> geometryInfo = new ArrayList<>();
                
                int geometryType = -1;
                int alignmentPosition = Integer.MIN_VALUE;

                // More than 16 bytes are required, which covers both doubles plus at least one
                // further byte; otherwise the else branch fills the list with placeholders.
                if (bb.remaining() > 16)
                {
                    double gap = bb.getDouble();
                    // For example, a gap of 0.0015 becomes "1500.00 um".
                    String gapStr = String.format("%.2f um", gap * mToum);
                    geometryInfo.add(gapStr);
                    
                    double loadingGap = bb.getDouble();
                    String loadingGapString = String.format("%.2f um", loadingGap * mToum);
                    geometryInfo.add(loadingGapString);
                    
                    // Flags and alignment are read only when the mailbox version is 2 or higher
                    // and eight bytes remain; otherwise they keep -1 and Integer.MIN_VALUE.
                    if (mailboxVersion >= 2 && bb.remaining() >= 8)
                    {
                        geometryType = bb.getInt();
                        alignmentPosition = bb.getInt();
                    }
                    
                    // Every byte left in the buffer, including any terminator or padding, is
                    // decoded as UTF-8 to form the name.
                    byte[] byteArray = new byte[bb.remaining()];
                    bb.get(byteArray);
                    String name = new String(byteArray, java.nio.charset.Charset.forName("UTF-8"));

                    geometryInfo.add(name);
                    geometryInfo.add(Integer.toString(geometryType));
                    geometryInfo.add(Integer.toString(alignmentPosition));
                }
                else
                {
                    // Three empty strings keep the type and alignment at indexes 3 and 4, the same
                    // positions as in the data branch.
                    geometryInfo.add("");
                    geometryInfo.add("");
                    geometryInfo.add("");
                    geometryInfo.add(Integer.toString(geometryType));
                    geometryInfo.add(Integer.toString(alignmentPosition));
                }

                DHRGeometryInfoMessage.this.setChanged();
                DHRGeometryInfoMessage.this.notifyObservers(geometryInfo);
            }
        };
        
        // The request is issued from a new thread rather than from the one that delivered the
        // status.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                get.get();
            }
        });

        t.start();
    }
}
