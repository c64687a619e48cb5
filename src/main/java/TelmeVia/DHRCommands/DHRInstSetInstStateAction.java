/*
 * Asks the instrument to lock or home its bearing by sending the chosen state as a four-byte
 * little-endian integer; acknowledgements and rejections go to the base class and are then
 * printed.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DHRInstSetInstStateAction extends MercuryGenericAction
{
    public enum InstState
    {
        BearingLock, BearingHome,
    };

    private final int _state;

    public DHRInstSetInstStateAction(IMercuryInstrument instrument,
            InstState state)
    {
        super(instrument, DHRRequestId.DHRSetInstState.getValue(),
                new MercuryCommandCompletionAdapter(instrument.app(),
                        DHRRequestId.DHRSetInstState.getDescription()));

        // The ordinal is the wire code, so BearingLock sends 0 and BearingHome sends 1; reordering
        // the enum would change what the instrument receives.
        _state = state.ordinal();
    }

    @Override
    public void receiveNak(final int errorCode)
    {
        super.receiveNak(errorCode);
        
        System.out.println("DHRInstSetInstStatus NAK:"+errorCode);
    }

    @Override
    public void receiveAck()
    {
        super.receiveAck();
        
        System.out.println("DHRInstSetInstStatus ACK");
    }

    public boolean sendAction()
    {
        /**
         * 
         * 0 InstBrakeLock - Lock instrument bearing
         * 1 InstBrakeHome - Home instrument bearing 
         * 
         * Message is four bytes long encoding the value as unsigned int 32 in
         * little endian order.
         * 
         **/

        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(_state);

        // BearingHome goes out as bytes 01 00 00 00.
        return send(bb.array());
    }

    public boolean send()
    {
        // send() only delegates, so both entry points build the same payload.
        return sendAction();
    }
}
