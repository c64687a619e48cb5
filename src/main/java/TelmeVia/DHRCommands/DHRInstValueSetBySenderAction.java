/*
 * Sends a bit mask of SetItem choices as one int after the mailbox header, where ordinal i sets
 * bit i.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;

import java.nio.ByteBuffer;

public class DHRInstValueSetBySenderAction extends DHRMailboxGenericAction
{
    public enum SetItem {
        ETCLN2CtrlOption
    }
    
    private int value = 0;
    
    public DHRInstValueSetBySenderAction(IMercuryInstrument instrument, SetItem[] setItems)
    {
        super(instrument, DHRRequestId.DHRSetInstValueSetBySenderCommand);
        for (SetItem item : setItems) {
            int offset = item.ordinal();
            // OR makes duplicates harmless: ETCLN2CtrlOption (ordinal 0) gives 1, and an empty
            // array gives 0.
            value |= 1 << offset;
        }
    }

    public void sendAction() {
        ByteBuffer bb = getMessageBuffer(4)
                .putInt(value);
        
        send(bb.array());
    }
}
