/*
 * Reads one float setting from the instrument, chosen by a value group and an item number. get()
 * sends a four-byte request holding the group and then the item. The static getValue pairs a
 * private instance with a lock object, sends the request, and waits up to one second for
 * receiveResponse to store the value and notify. Instances made through the public constructor
 * have no lock object, so their responses are not decoded.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericGet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DHRInstGetValue extends MercuryGenericGet
{
    private final DHRInstSetValueAction.ValueGroup _group;

    private final short _item;

    private float _value;

    /**
     * Monitor shared with getValue; when it is null, responses are not parsed.
     */
    private Object _waitObj;

    private boolean _valueReceived;

    public DHRInstGetValue(IMercuryInstrument instrument, DHRInstSetValueAction.ValueGroup group, short item)
    {
        this(instrument, group, item, null);
    }

    private DHRInstGetValue(IMercuryInstrument instrument, DHRInstSetValueAction.ValueGroup group, short item, Object waitObj)
    {
        super(instrument, DHRRequestId.DHRGetValueCommand.getValue(),
                new MercuryCommandCompletionAdapter(instrument.app(), DHRRequestId.DHRGetValueCommand.getDescription()));

        _group = group;
        _item = item;
        _waitObj = waitObj;
    }

    @Override
    public void receiveAck()
    {
        System.out.println("DHRGetValueCommand ack");
    }

    @Override
    public void receiveNak(final int error) {
        super.receiveNak(error);
        System.out.println(String.format("DHRGetValueCommand error encountered:%d", error));
    }

    @Override
    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength)
    {
        super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);

        // Handle commands this command is waiting for
        if (_waitObj != null)
        {
            try
            {
                synchronized (_waitObj)
                {
                    // Response layout, little-endian: a short item, a second short, then the
                    // float; the two shorts are read only to advance to the value. A reply shorter
                    // than eight bytes throws and is logged below, and notify is skipped, so the
                    // waiter times out.
                    ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                    short item = bb.getShort();
                    short val1 = bb.getShort();
                    _value = bb.getFloat();
                    _valueReceived = true;

                    _waitObj.notify();
                }
            } catch (Exception ex)
            {
                Logger.getLogger("DefaultLogger").log(Level.SEVERE, "DHRInstGetValue", ex);
            }
        }
    }

    @Override
    public boolean get()
    {
        // Cleared before each request so that a flag from an earlier call is not taken as this
        // reply.
        _valueReceived = false;

        byte[] data = new byte[4];

        // Low byte first: group PRM (2) with item 12 gives bytes 02 00 0C 00.
        data[0] = (byte) (_group.value() & 0xff);
        data[1] = (byte) (_group.value() >> 8 & 0xff);
        data[2] = (byte) (_item & 0xff);
        data[3] = (byte) (_item >> 8 & 0xff);

        return super.get(data);
    }

    public float value()
    {
        return _value;
    }

    public boolean valueReceived()
    {
        return _valueReceived;
    }

    public static float getValue(IMercuryInstrument instrument, DHRInstSetValueAction.ValueGroup group, short item)
    {
        try
        {
            Object waitObj = new Object();
            
            DHRInstGetValue instGetValue = new DHRInstGetValue(instrument, group, item, waitObj);
            instGetValue.get();

            synchronized (waitObj)
            {
                // The flag is checked under the same lock that receiveResponse holds while setting
                // it, so a reply arriving before the wait is not missed.
                if (!instGetValue.valueReceived())
                {
                    // Waits at most about one second and does not loop; if no reply came, value()
                    // returns whatever _value holds, which is 0 for a fresh instance.
                    waitObj.wait(1000);
                }
            }

            return instGetValue.value();
        } catch (Exception ex)
        {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, "DHRInstGetValue", ex);
            // Any failure, including interruption of the wait, is logged and reported as 0.
            return 0;
        }
    }
}
