/*
 * Reacts to the gap-setting status notice by fetching the form state on a new thread and telling
 * observers whether to show the form. Unlike the other display messages here, observers receive a
 * single Boolean rather than an array.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import java.nio.ByteBuffer;

public class DHRGapSettingStatusDisplayMessage extends MercuryActionStatusMessage {

    /**
     * Instrument used for the get created on each status notice.
     */
    private final IMercuryInstrument _instrument;

    public DHRGapSettingStatusDisplayMessage(IMercuryInstrument instrument) {
        super(instrument, DHRRequestId.DHRSetGapSettingStatusFormCommand.getValue());
        _instrument = instrument;
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
        MercuryGenericGet get = new DHRMailboxGenericGet(_instrument,
                DHRRequestId.DHRGetGapSettingStatusFormCommand
        ) {
            @Override
            public void receiveAck() {
                System.out.println("ack");
            }

            @Override
            public void receiveNak(int error) {
                super.receiveNak(error);
                System.out.println(String.format("error encountered:%d", error));
            }

            @Override
            public void parseMessage(ByteBuffer bb) {
                // a value of 0 means the form should be shown
                boolean doDisplay = bb.getInt() == 0;
                // doDisplay is true only for 0; any other value, e.g. 1 or -1, gives false, and
                // bytes after the first int are never read.
                DHRGapSettingStatusDisplayMessage.this.setChanged();
                DHRGapSettingStatusDisplayMessage.this.notifyObservers(doDisplay);
            }
        };
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                get.get();
            }
        });
        t.start();
    }
}
