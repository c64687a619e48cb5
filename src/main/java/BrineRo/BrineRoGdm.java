/*
 * Keeps a local copy of the GDM node's standby humidity and keeps it in step with the instrument.
 * A read sends a get request, decodes the little-endian float in the reply, caches it in
 * _standbyHumidity and notifies observers with "StandbyHumidityChanged"; a write sends the float
 * as four little-endian bytes and caches the requested value once a response arrives. After the
 * first read, init listens for status messages tied to the SetStandbyHumidity id and re-reads the
 * value, unless the _aboutToSetStandbyHumidity flag shows that the status follows this object's
 * own write. For that reason the flag has to be raised before the write is sent.
 */
package BrineRo;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryValue;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.Observer;

public class BrineRoGdm extends MercuryNode implements ISAGdm
{
    final MercuryValue<Integer> _lastStatusCodeValue = new MercuryValue<>(0);     
    
    /**
     * Points the inherited version, heartbeat, heartbeat-status and active-errors request ids at
     * the GDM entries of BrineRoRequestId.
     */
    public BrineRoGdm(IMercuryInstrument instrument)
    {
        super(instrument, MercuryNodeRoleEnum.Gdm);
        
        _versionRequestId = BrineRoRequestId.GdmRequestId.GetVersion.getValue();
        _heartbeatRequestId = BrineRoRequestId.GdmRequestId.GetHeartbeat.getValue();
        _heartbeatStatusId = BrineRoRequestId.GdmRequestId.StatusHeartbeat.getValue();
        _errorsRequestId = BrineRoRequestId.GdmRequestId.GetActiveErrors.getValue();
    }

    @Override
    public void init()
    {
       // Base initialisation runs before the first standby-humidity read is issued.
       super.init();
       requestStandbyHumidity();    
       
       MercuryStandbyHumidityStatusChanged _standbyHumidityStatus = 
            new MercuryStandbyHumidityStatusChanged(instrument());
       
        _standbyHumidityStatus.addObserver(new Observer() 
            {
                @Override
                public void update(Observable o, Object arg) 
                {                     
                    // A true flag means this status follows setStandbyHumidity, which caches the
                    // value on its own response, so no re-read is needed.
                    if (!_aboutToSetStandbyHumidity.value())
                    {
                        // The re-read is posted to the AWT event queue, so the get is issued on
                        // the event thread and not on the thread delivering the status.
                        EventQueue.invokeLater(new Runnable() 
                        {
                            @Override
                            public void run() 
                            {
                                requestStandbyHumidity();
                            }
                        });
                    }
                    
                    // The flag is cleared on every notification, so only the first status after a
                    // write is skipped. For example, a write followed by a status skips the
                    // re-read, and a later status caused elsewhere triggers one.
                    _aboutToSetStandbyHumidity.setValue(false);
                }        
            });
    }
    
    //STANDBY HUMIDITY
    
    /**
     * Standby Humidity floating-point value.
     */
    private Float _standbyHumidity = 0f;
     
    /**
     * Raised by setStandbyHumidity and lowered by the status observer in init. It decides whether
     * a status notification triggers a fresh read.
     */
    final MercuryValue<Boolean> _aboutToSetStandbyHumidity =
            new MercuryValue<>(false);
    
    @Override
    public void requestStandbyHumidity()
    {
        MercuryGenericGet get = 
           new MercuryGenericGet(instrument(), 
                   BrineRoRequestId.GdmRequestId.GetStandbyHumidity,   
                   new MercuryCommandCompletionAdapter()
         {
             @Override
             public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength)
             {
                 // The buffer's position starts at startingOffset, so getFloat reads the first
                 // four bytes of the reply window as little-endian. If dataLength is below 4, a
                 // BufferUnderflowException is thrown.
                 ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                 _standbyHumidity = bb.getFloat();

                 System.out.println("Received standby humidity value");

                 // Observable only delivers notifyObservers after setChanged, so the two calls
                 // must stay in this order.
                 setChanged();
                 notifyObservers("StandbyHumidityChanged");
             }    
         });

        
        // Sends the request; the value arrives later through receiveResponse.
        get.get();
    }
    
    @Override
    public float getStandbyHumidity()
    {
        // Returns the cached value, which is 0 until the first reply or acknowledged write.
        return _standbyHumidity;
    }

    @Override
    public void setStandbyHumidity(final float humidity)
    {
        // Raised before the action is sent, so the status that this write produces does not start
        // a redundant read.
        _aboutToSetStandbyHumidity.setValue(true);

        MercuryGenericAction action = 
            new MercuryGenericAction(instrument(), 
                BrineRoRequestId.GdmRequestId.SetStandbyHumidity,    
                new MercuryCommandCompletionAdapter()
            {
                @Override
                public void receiveResponse(int subcommand, int statusCode,byte[] data, int startingOffset, int dataLength)
                {
                    System.out.println("RSP");
                    // The cache takes the requested value on any response, whatever the
                    // statusCode.
                    _standbyHumidity = humidity;
                }
            });

        // Four-byte little-endian payload. For example, 50.0f is 0x42480000 and goes out as the
        // bytes 00 00 48 42.
        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
          .putFloat(humidity);

        action.send(bb.array());
    }  

    @Override
    public Boolean airCool() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setAirCool(Boolean b) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setCellPurge(float f) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * A status message keyed to the SetStandbyHumidity id. Its observers hear about that action,
     * whoever sent it.
     */
    public class MercuryStandbyHumidityStatusChanged extends MercuryActionStatusMessage
    {
        public MercuryStandbyHumidityStatusChanged(IMercuryInstrument instrument)
        {
            super(instrument, BrineRoRequestId.GdmRequestId.SetStandbyHumidity.getValue());
        }    
    }
}
