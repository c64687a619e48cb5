/*
 * Sends a single auto-trim command to the instrument as a four-byte little-endian integer.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DHRInstSetAutoTrimCommandAction extends MercuryGenericAction
{
    public enum Command
    {
        /**
         * Ordinals 0, 1 and 2 match the wire codes listed in sendAction, but the constructor takes
         * a raw int and does not check its range.
         */
        Off, Up, Down
    };

    private final int _autoTrimCommand;

    public DHRInstSetAutoTrimCommandAction(IMercuryInstrument instrument, int autoTrimCommand)
    {
        super(instrument, DHRRequestId.DHRSetAutoTrimCommand.getValue(), new MercuryCommandCompletionAdapter(
                instrument.app(), DHRRequestId.DHRSetAutoTrimCommand.getDescription()));
        
        _autoTrimCommand = autoTrimCommand;
    }

    public boolean sendAction()
    {
        /**
         *  // uint32
         *  0, AutoTrimOff
         *  1, AutoTrimUp
         *  2, AutoTrimDown
         **/

        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(_autoTrimCommand);

        // A command of 2 goes out as bytes 02 00 00 00.
        return send(bb.array());
    }

    public boolean send()
    {
        return sendAction();
    }

}
