/*
 * Decodes pan-move status reports into a pan id and an AlvaBexPanMoveStatus, then notifies
 * observers. Each report replaces the stored values under the object's lock, and observers are
 * told after the lock is released.
 */
package AlvaBex;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryStatusMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

    public class AlvaBexPcuStatus extends MercuryStatusMessage {
        int _panId;

        public int getPanId() {
            return _panId;
        }

        /**
         * Stays null until the first report with a known code arrives.
         */
        AlvaBexPanMoveStatus _panMoveStatus;

        public AlvaBexPanMoveStatus getPanMoveStatus() {
            return _panMoveStatus;
        }

        public AlvaBexPcuStatus(IMercuryInstrument instrument) {
            super(instrument, AlvaBexRequestId.PCUPanMoveStatus.getValue());
        }

        @Override
        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
            synchronized (this) {

                // note: reading 8 bytes:
                ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                // 4 bytes; 1 int:
                _panId = bb.getInt();

                // 4 bytes; 1 int:
                int panMoveStatusAsInt = bb.getInt();

                // interpret the int as an enum:
                switch (panMoveStatusAsInt) {
                    // Codes 0 to 4 map in order. For example, payload 05 00 00 00 03 00 00 00
                    // gives pan id 5 and Done.
                    case 0:
                        _panMoveStatus = AlvaBexPanMoveStatus.None;
                        break;
                    case 1:
                        _panMoveStatus = AlvaBexPanMoveStatus.Loading;
                        break;
                    case 2:
                        _panMoveStatus = AlvaBexPanMoveStatus.Unloading;
                        break;
                    case 3:
                        _panMoveStatus = AlvaBexPanMoveStatus.Done;
                        break;
                    case 4:
                        _panMoveStatus = AlvaBexPanMoveStatus.Failed;
                        break;
                    // An unknown code leaves the previous move status in place, while the pan id
                    // is still updated.
                    default:
                        // unexpected value coming back
                        System.out.println("Unexpected Pan Move Status: " + panMoveStatusAsInt);
                        break;
                }
            }

            // Observers are notified for every report, including ones with an unknown code.
            setChanged();
            notifyObservers();
        }
}
