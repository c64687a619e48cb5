/*
 * Responds to a status message for the set keyed-options request by sending the matching get
 * request from a new thread. It decodes the reply into a map from each known keyed-option bit mask
 * to its latest expiration date. The reply begins with a count, then one length-prefixed block
 * that is skipped, then that many pairs of a 64-bit option id and a tick-based DateTime. Each id
 * is tested against every mask in AllKeyedOptions and the map goes to this message's observers;
 * replies too short for the count, or with a bad block length, produce no notification.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*
 * DHRInstKeyedOptionsMessage
 * 
 * Status and controls for instrument keyed options
 *
 */
public class DHRInstKeyedOptionsMessage extends MercuryActionStatusMessage
{
    private final IMercuryInstrument _instrument;

    public DHRInstKeyedOptionsMessage(IMercuryInstrument instrument)
    {
        super(instrument, DHRRequestId.DHRSetInstKeyedOptionsCommand.getValue());
        _instrument = instrument;
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer,
            int startingOffset, int dataLength)
    {        
        MercuryGenericGet get = new DHRMailboxGenericGet(_instrument, DHRRequestId.DHRGetInstKeyedOptionsCommand) {
            
            @Override
            public void receiveAck()
            {
                System.out.println("ack");
            }

            @Override
            public void receiveNak(final int error) {
                super.receiveNak(error);
                System.out.println(String.format("DHRGetInstKeyedOptionsCommand error encountered:%d", error));
            }
            
            @Override
            public void parseMessage(ByteBuffer bb)
            {
                Map<Long, Date> keyedOptionsExpirationDates = new HashMap<>();
                
                // Without room for the count, the method returns before notifying observers.
                if (bb.remaining() < 4)
                {
                    return;
                }
                
                /*
                 * struct InstKeyedOptionsSection {
                 *     uint32 instrumentKeysInUse;
                 *     for (i = 0 to instrumentKeysInUse - 1) {
                 *         uint32	instrumentKeyDigitsLength;
                 *         wchar_t	instrumentKeyDigits[instrumentKeyDigitsLength]; // No terminating null!
                 *     }
                 *
                 *     uint32	        keyedOptionsEntriesInUse;
                 *     KeyedOptionDeal KeyedOptionDeals[keyedOptionsEntriesInUse];
                 *
                 *     uint32           keyedOptionsAslEntriesInUse; //
                 *     KeyedOptionDeal  keyedOptionsAsl[keyedOptionsAslEntriesInUse]; //
                 * }
                 */

                int count = bb.getInt();
                // A count of zero or less skips all decoding, so observers receive an empty map.
                if (count > 0) {
                    /*
                     * struct KeyedOptionDeal{
                     *     uint64 keyedOptionId;
                     *     DateTime keyedOptionExpiration;
                     * }
                     * The serial number is skipped.
                     */
                    
                    int snStrLength = bb.getInt();
                    // The length is checked before allocation, so a negative or oversized value
                    // ends parsing without a notification instead of throwing.
                    if (snStrLength < 0 || snStrLength > bb.remaining())
                    {
                        return;
                    }
                    byte[] snData = new byte[snStrLength]; // No terminating null
                    bb.get(snData);
                    
                    // The count read first also sets how many id/date pairs are read here. The
                    // loop does not check the remaining bytes, so a short reply makes getLong
                    // throw.
                    while(count-- > 0) {
                        long keyValue = bb.getLong();
                        Date exDate = cSharpDateTimeToDate(bb.getLong());
                        
                        for(long key : AllKeyedOptions.keySet()) {
                            // An option matches when all of its mask bits are set in the id; for
                            // example, mask 0x4 matches id 0x6 because 0x4 & 0x6 equals 0x4.
                            if((key & keyValue) == key) {
                                if(!keyedOptionsExpirationDates.containsKey(key)) {
                                    keyedOptionsExpirationDates.put(key, exDate);
                                }
                                else {
                                    // A compareTo result below zero means the stored date is
                                    // earlier, so when several pairs cover one option the latest
                                    // date wins.
                                    if(keyedOptionsExpirationDates.get(key).compareTo(exDate) < 0) {
                                        keyedOptionsExpirationDates.put(key, exDate); // Update date, we want the latest date
                                    }
                                }
                            }
                        }
                    }
                }
                
                DHRInstKeyedOptionsMessage.this.setChanged();
                DHRInstKeyedOptionsMessage.this.notifyObservers(keyedOptionsExpirationDates);
            }
        };
        
        Thread t = new Thread(new Runnable() {
            public void run() {
                get.get();
            }
        });

        t.start();
    }
    
    /**
     * Known options keyed by their bit mask, with the description as the value; the decoding loop
     * tests each key against every id.
     */
    public final static Map<Long, String> AllKeyedOptions = new HashMap<Long, String>() {{
        put(KeyedOption.DmaMode.getValue(), KeyedOption.DmaMode.getDescription());
        put(KeyedOption.TackTesting.getValue(), KeyedOption.TackTesting.getDescription());
        put(KeyedOption.AutoStrain.getValue(), KeyedOption.AutoStrain.getDescription());
        put(KeyedOption.RheoGuide.getValue(), KeyedOption.RheoGuide.getDescription());
        put(KeyedOption.Owch.getValue(), KeyedOption.Owch.getDescription());
        put(KeyedOption.FastSampling.getValue(), KeyedOption.FastSampling.getDescription());
        put(KeyedOption.Transient.getValue(), KeyedOption.Transient.getDescription());
    }};
    
    private final static long TICKS_AT_EPOCH        = 621355968000000000L; // (C#) DateTime bit 63 is kind, bits 62:0 ticks
    /**
     * Ten thousand ticks per millisecond, so one tick is 100 nanoseconds.
     */
    private final static long TICKS_PER_MILLISECOND = 10000L;

    public static java.util.Date cSharpDateTimeToDate(long ticks)
    {
        // Shifts the ticks to the Unix epoch, then converts them to milliseconds. TICKS_AT_EPOCH +
        // 10000 yields 1 ms after the epoch, and the long division truncates toward zero.
        return new java.util.Date((ticks - TICKS_AT_EPOCH) / TICKS_PER_MILLISECOND);
    }
}
