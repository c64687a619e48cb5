/*
 * Holds the humidity node's standby temperature and keeps it in step with the instrument.
 * requestStandbyTemperature sends a get, decodes the little-endian float reply into
 * _standbyTemperature and notifies observers with "StandbyTemperatureChanged".
 * setStandbyTemperature sends four little-endian bytes and caches the requested value when the
 * response comes back. init reads the value once, then re-reads it whenever a
 * SetStandbyTemperature status arrives that was not preceded by a local write, which
 * _aboutToSetStandbyTemp records.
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

public class BrineRoHumidity extends MercuryNode implements ISAHumidity
{
    final MercuryValue<Integer> _lastStatusCodeValue = new MercuryValue<>(0);     
    
    /**
     * Sets the inherited version, heartbeat, heartbeat-status and active-errors request ids from
     * the humidity entries of BrineRoRequestId.
     */
    public BrineRoHumidity(IMercuryInstrument instrument)
    {
        super(instrument, MercuryNodeRoleEnum.Humidity);
        
        _versionRequestId = BrineRoRequestId.HumidityRequestId.GetVersion.getValue();
        _heartbeatRequestId = BrineRoRequestId.HumidityRequestId.GetHeartbeat.getValue();
        _heartbeatStatusId = BrineRoRequestId.HumidityRequestId.StatusHeartbeat.getValue();
        _errorsRequestId = BrineRoRequestId.HumidityRequestId.GetActiveErrors.getValue();
    }

    @Override
    public void init()
    {
       super.init();
       // The first read is sent right after base initialisation, so the cache starts from the
       // instrument's value rather than 0.
       requestStandbyTemperature();    
       
       MercuryStandbyTempStatusChanged _standbyTempStatus = 
            new MercuryStandbyTempStatusChanged(instrument());
       
        _standbyTempStatus.addObserver(new Observer() 
            {
                @Override
                public void update(Observable o, Object arg) 
                {                     
                    // Skips the re-read when the status follows this object's own
                    // setStandbyTemperature, whose response already updates the cache.
                    if (!_aboutToSetStandbyTemp.value())
                    {
                        // Posting to the event queue makes the get run on the AWT event thread.
                        EventQueue.invokeLater(new Runnable() 
                        {
                            @Override
                            public void run() 
                            {
                                requestStandbyTemperature();
                            }
                        });
                    }
                    
                    // Cleared on every status, so only one status per local write is ignored.
                    _aboutToSetStandbyTemp.setValue(false);
                }        
            });
    }
    
    //STANDBY TEMPERATURE
    
    /**
     * Standby Temperature floating-point value.
     */
    private Float _standbyTemperature = 0f;
     
    /**
     * Set by setStandbyTemperature before sending and cleared by the status observer. It separates
     * self-caused status messages from outside changes.
     */
    final MercuryValue<Boolean> _aboutToSetStandbyTemp =
            new MercuryValue<>(false);
    
    @Override
    public void requestStandbyTemperature()
    {
        MercuryGenericGet get = 
           new MercuryGenericGet(instrument(), 
                   BrineRoRequestId.HumidityRequestId.GetStandbyTemperature,   
                   new MercuryCommandCompletionAdapter()
         {
             @Override
             public void receiveResponse(int subcommand, int statusCode,byte[] data, int startingOffset, int dataLength)
             {
                // Decodes four bytes at startingOffset as a little-endian float. A reply shorter
                // than four bytes throws BufferUnderflowException.
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                _standbyTemperature = bb.getFloat();

                // Without setChanged, notifyObservers would not reach any observer.
                setChanged();
                notifyObservers("StandbyTemperatureChanged");
             }    
         });

        
        get.get();
    }
    
    @Override
    public float getStandbyTemperature()
    {
        // Returns the cached value: 0 before any reply, otherwise the last read or acknowledged
        // write.
        return _standbyTemperature;
    }

    @Override
    public void setStandbyTemperature(final float temp)
    {
        // Must be set before send, or a fast status could trigger an unneeded read.
        _aboutToSetStandbyTemp.setValue(true);

        MercuryGenericAction action = 
            new MercuryGenericAction(instrument(), 
                BrineRoRequestId.HumidityRequestId.SetStandbyTemperature,    
                new MercuryCommandCompletionAdapter()
            {
                @Override
                public void receiveResponse(int subcommand, int statusCode,byte[] data, int startingOffset, int dataLength)
                {
                    System.out.println("RSP");
                    // The cache is updated from the requested value, not from the reply data, and
                    // on any statusCode.
                    _standbyTemperature = temp;
                }
            });

        // For example, 25.0f is 0x41C80000 and is sent as 00 00 C8 41.
        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
          .putFloat(temp);

        action.send(bb.array());
    }  

    public class MercuryStandbyTempStatusChanged extends MercuryActionStatusMessage
    {
        public MercuryStandbyTempStatusChanged(IMercuryInstrument instrument)
        {
            super(instrument, BrineRoRequestId.HumidityRequestId.SetStandbyTemperature.getValue());
        }    
    }
}
