/*
 * Sends a torque set-point to the instrument as one little-endian float; ACK and NAK go to the
 * base class before being printed.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DHRInstSetTorqueAction extends MercuryGenericAction
{

    private final float _torque;

    public DHRInstSetTorqueAction(IMercuryInstrument instrument, float torque)
    {
        super(instrument, DHRRequestId.DHRSetTorqueCommand.getValue(),
                new MercuryCommandCompletionAdapter(instrument.app(),
                        DHRRequestId.DHRSetTorqueCommand.getDescription()));
        
        _torque = torque;
    }

    @Override
    public void receiveNak(final int errorCode)
    {
        super.receiveNak(errorCode);
        System.out.println("DHRInstSetTorqueAction NAK:" + errorCode);
    }

    @Override
    public void receiveAck()
    {
        super.receiveAck();
        System.out.println("DHRInstSetTorqueAction ACK");
    }

    public boolean sendAction()
    {
        /*
         * Message is four bytes.
         * 
         * Float (torque) encoded in little endian.
         */

        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                .putFloat(_torque);

        // A torque of 2.0 goes out as bytes 00 00 00 40; no range check is applied to the value.
        return send(bb.array());
    }

    public boolean send()
    {
        // Delegates, so either entry point sends the same payload.
        return sendAction();
    }
}
