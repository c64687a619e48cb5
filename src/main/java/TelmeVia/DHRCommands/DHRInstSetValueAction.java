/*
 * Writes one float setting on the instrument as an eight-byte little-endian message, addressed by
 * a value group and an item number. DHRInstGetValue uses the same ValueGroup codes and item
 * numbers to address reads.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DHRInstSetValueAction extends MercuryGenericAction
{

    private final ValueGroup _group;

    private final short _item;

    private final float _value;

    public enum ValueGroup
    {
        /**
         * Each group carries the 16-bit code written first in the message: PRM is 2, CNF is 3 and
         * SYS_CTRL is 10.
         */
        PRM((short) 2), CNF((short) 3), SYS_CTRL((short) 10);

        private short _value;

        ValueGroup(short value)
        {
            _value = value;
        }

        public short value()
        {
            return _value;
        }
    };


    /**
     * Item numbers to pass as the item argument; they are public and not final, so any code can
     * reassign them.
     */
    public static short MotorMode                = 12;
    public static short EtcLiquidNitrogenControl = 13;
    public static short UPPCirculatingMode       = 8;
    public static short UPPCirculatorFluidTemperature = 38;
    public static short MotorState               = 0;
    public static short RS232Accessory           = 1;

    public DHRInstSetValueAction(IMercuryInstrument instrument,
            ValueGroup group, short item, float value)
    {
        super(instrument, DHRRequestId.DHRSetValueCommand.getValue(),
                new MercuryCommandCompletionAdapter(instrument.app(),
                        DHRRequestId.DHRSetValueCommand.getDescription()));
        
        _group = group;
        _item = item;
        _value = value;
    }

    @Override
    public void receiveNak(final int errorCode)
    {
        super.receiveNak(errorCode);
        System.out.println("DHRSetValue NAK:" + errorCode);
    }

    @Override
    public void receiveAck()
    {
        super.receiveAck();
        System.out.println("DHRSetValue ACK");
    }

    public boolean sendAction()
    {
        // The layout is a group short, an item short, then a float; PRM with item 12 and value 1.0
        // gives bytes 02 00 0C 00 00 00 80 3F.
        ByteBuffer bb = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)// Little-endian
                .putShort(this._group.value()).putShort(this._item)
                .putFloat(this._value);
        
        return send(bb.array());
    }

    public boolean send()
    {
        return sendAction();
    }

}
