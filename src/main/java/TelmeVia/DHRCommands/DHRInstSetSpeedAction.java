/*
 * Sends a speed set-point to the instrument as one little-endian float; acknowledgements and
 * rejections go to the base class and are then printed.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DHRInstSetSpeedAction extends MercuryGenericAction
{
    private final float _speed;

    public DHRInstSetSpeedAction(IMercuryInstrument instrument, float speed)
    {
        super(instrument, DHRRequestId.DHRSetSpeedCommand.getValue(),
                new MercuryCommandCompletionAdapter(instrument.app(),
                        DHRRequestId.DHRSetSpeedCommand.getDescription()));
        
        _speed = speed;
    }

    @Override
    public void receiveNak(final int errorCode)
    {
        super.receiveNak(errorCode);
        
        System.out.println("DHRSetSpeed NAK:" + errorCode);
    }

    @Override
    public void receiveAck()
    {
        super.receiveAck();
        
        System.out.println("DHRSpeed ACK");
    }

    public boolean sendAction()
    {
        /*
         * Message is four bytes long encoding the value as single-precision
         * float in little endian order.
         */

        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                .putFloat(_speed);

        // A speed of 1.0 goes out as bytes 00 00 80 3F, the IEEE 754 single-precision value with
        // its low byte first.
        return send(bb.array());
    }

    public boolean send()
    {
        // Delegates, so send() and sendAction() produce the same four-byte message.
        return sendAction();
    }
}
