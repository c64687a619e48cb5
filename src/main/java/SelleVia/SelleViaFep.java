/*
 * Acts as the Fep-role node, adding standby control to the base node: it caches the standby
 * temperature, reads it at init and whenever an outside change is reported, and can send a new
 * temperature or a go-to-standby command. A set raises _aboutToSetStandbyTemp, so the status
 * message it provokes does not trigger a re-read, and the watcher clears the flag on every status.
 * Reads notify observers with StandbyTemperatureChanged.
 */
package SelleVia;

import FendaDex.IMercuryFep;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryRequestId;
import FendaDex.MercuryValue;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.Observer;

public class SelleViaFep extends MercuryNode implements IMercuryFep {

    public SelleViaFep(IMercuryInstrument instrument) {
        super(instrument, MercuryNodeRoleEnum.Fep);
        _versionRequestId = 0x01006004;

        _heartbeatRequestId = 0x01006005;
        _heartbeatStatusId = 0x01026004;

        _errorsRequestId = 0x01006006;
    }

    @Override
    public void init() {
        super.init();

        // The first read is asynchronous, so standbyTemp returns 0.0 until its response arrives.
        getStandbyTemp();

        //
        //  Create a higher level model of standby temperature changes
        MercuryStandbyTempStatusChanged _standbyTempStatus = new MercuryStandbyTempStatusChanged(instrument());
        _standbyTempStatus.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Only a status that no local set preceded causes a refresh, which is posted to
                // the AWT event queue instead of run inside the notification.
                if (!_aboutToSetStandbyTemp.value()) {
                    //
                    //  for outside changes
                    EventQueue.invokeLater(new Runnable() { public void run() { getStandbyTemp(); }});
                }
                _aboutToSetStandbyTemp.setValue(false);
            }
        });
    }

    @Override
    public void goToStandby() {
        // Sent with no payload and a default completion adapter, so nothing here acts on the
        // response.
        MercuryGenericAction action = new MercuryGenericAction(instrument(), 0x01016000, new MercuryCommandCompletionAdapter());
        action.send();
    }

    private Float _standbyTemperature = 0.0f;

    @Override
    public void setStandbyTemp(Float f) {
        // Raised before sending, so the status this set causes is treated as local and the watcher
        // skips its re-read.
        _aboutToSetStandbyTemp.setValue(true);
        final Float temperature = f;
        MercuryGenericAction action = new MercuryGenericAction(instrument(), MercuryRequestId.SetStandbyTemp, new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                System.out.println("RSP");
                // The cache takes the new value only once the instrument responds.
                _standbyTemperature = temperature;
            }
        });

        // The float goes out as four little-endian IEEE 754 bytes; 25.0 is sent as 00 00 C8 41.
        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(f);
        action.send(bb.array());
    }

    @Override
    public Float standbyTemp() {
        return _standbyTemperature;
    }

    private void getStandbyTemp() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(), MercuryRequestId.GetStandbyTemp, new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                // Reads the first four payload bytes as a little-endian float; a payload shorter
                // than four bytes throws BufferUnderflowException.
                _standbyTemperature = bb.getFloat();
                setChanged();
                notifyObservers("StandbyTemperatureChanged");
            }
        });
        get.get();
    }

    /**
     * Status message keyed to the SetStandbyTemp request id; init observes one to detect standby
     * changes.
     */
    public class MercuryStandbyTempStatusChanged extends MercuryActionStatusMessage {
        public MercuryStandbyTempStatusChanged(IMercuryInstrument instrument) {
            super(instrument, MercuryRequestId.SetStandbyTemp.getValue());
        }
    }

    final MercuryValue<Boolean> _aboutToSetStandbyTemp = new MercuryValue<Boolean>(false);
}
