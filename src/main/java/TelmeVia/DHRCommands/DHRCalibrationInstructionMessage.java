/*
 * Fetches calibration instructions after their status notice and hands them to observers as
 * {instruction, geomType, calTime, tareGap}. receiveStatus starts a get for the matching
 * get-request on a new thread. The reply's first two ints are mapped to calibration enums, the
 * third is taken as it is, and a fourth is read only for one mailbox version.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import TelmeVia.CalibrationGeomType;
import TelmeVia.CalibrationType;

import java.nio.ByteBuffer;

public class DHRCalibrationInstructionMessage extends MercuryActionStatusMessage {

    /**
     * Instrument used for the get built on each status notice.
     */
    private final IMercuryInstrument _instrument;

    public DHRCalibrationInstructionMessage(IMercuryInstrument instrument) {
        super(instrument, DHRRequestId.DHRSetCalibrationInstructionCommand.getValue());
        _instrument = instrument;
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
        MercuryGenericGet get = new DHRMailboxGenericGet(_instrument,
                DHRRequestId.DHRGetCalibrationInstructionCommand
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
                // A reply shorter than 8 bytes ends the parse silently: no exception is thrown and
                // no notification is sent, so observers see nothing.
                if(bb.remaining() < 8){
                    return;
                }
                    
                CalibrationType instruction = CalibrationType.getEnumValue(bb.getInt());
                CalibrationGeomType geomType = CalibrationGeomType.getEnumValue(bb.getInt());
                int calTime = bb.getInt();
                // Default used when the version check below fails, so any mailbox version other
                // than 3 reports a tare gap of 1.
                int tareGap = 1;
                // only mailbox version 3 carries the tare gap
                if(this.mailboxVersion == 3){
                    tareGap = bb.getInt();
                }
                DHRCalibrationInstructionMessage.this.setChanged();
                DHRCalibrationInstructionMessage.this.notifyObservers(new Object[]{instruction, geomType, calTime, tareGap});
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
