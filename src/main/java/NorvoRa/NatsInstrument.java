package NorvoRa;

import FendaDex.IMercuryActionEx;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryAutosampler;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryFcm;
import FendaDex.IMercuryFep;
import FendaDex.IMercuryGdm;
import FendaDex.IMercuryInstrument;
import FendaDex.IMercuryLnp;
import FendaDex.IMercuryNode;
import FendaDex.IMercuryPca;
import FendaDex.IMercuryPcu;
import FendaDex.IMercuryPublisher;
import FendaDex.IMercuryTransducer;
import FendaDex.MercurySyslogStatus;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tainstruments.mercury.common_instrument_interface.CiiClient;
import com.tainstruments.mercury.common_messages.NetworkSettingsData;
import com.tainstruments.mercury.common_messages.ProcedureStatus;

import io.nats.client.Connection;
import io.nats.client.Message;
import io.nats.client.Nats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * IMercuryInstrument backed by a NATS server. Subjects are prefixed with the instrument id; for
 * example, id "abc" gives "abc.runstate". Observers receive a string tag naming what
 * changed.
 */
public class NatsInstrument extends Observable implements IMercuryInstrument, Observer
{
    /**
     * Only stored by setApp and returned by app(); nothing else in this class reads it.
     */
    private IMercuryApp _app;
    /**
     * Prefix of every per-instrument subject, e.g. "<id>.get" and "<id>.action"; "heartbeat" is
     * the only subject used without it.
     */
    private final String _natsId;
    /**
     * Host part of the server URL built in connect; the port is fixed at 4222.
     */
    private final String _natsIp;
    static Logger _logger = Logger.getLogger("DefaultLogger");

    /**
     * Null until connect runs, and still set when connect later returns false, because a failed
     * request does not close it.
     */
    private Connection _nats;

    /**
     * These three stay null until connect's requests succeed; setInstrumentName and
     * setInstrumentLocation only overwrite the local copies and send nothing over NATS.
     */
    private String _instrumentName;
    private String _instrumentLocation;
    private String _instrumentSerialNumber;
    /**
     * Latest runstate payload as received; null before the first one arrives.
     */
    private String _instrumentStatusAsString;
    /**
     * Replaced whole by each realtimesignalsstatus message; null until the first one arrives,
     * which currentTemperature checks for.
     */
    JsonObject _realtimeSignalsJsonObject;

    public NatsInstrument(String natsId, String natsIp)
    {
        this._natsId = natsId;
        this._natsIp = natsIp;
    }

    @Override
    public void setApp(IMercuryApp app)
    {
        _app = app;
    }

    @Override
    public boolean connect()
    {
        String natsLogMessage;
        natsLogMessage = String.format("connecting to nats:%s",_natsIp);
        _logger.log(Level.INFO, natsLogMessage);
        try
        {
            _nats = Nats.connect("nats://" + _natsIp + ":4222");

            // Heartbeats are only printed; they change no state and notify no observer.
            _nats.subscribe("heartbeat", (msg) ->
            {
                String heartbeat = new String(msg.getData());
                System.out.println(heartbeat);
            });

            _nats.subscribe(_natsId+".realtimesignalsstatus", (msg) ->
            {
                String message = new String(msg.getData());
                System.out.println(message);
                Gson gson = new Gson(); 
                // The payload has to be a JSON object such as {"TEMP_SAMPLE": 21.5}, since
                // getAsJsonObject is called on it next and currentTemperature reads that key.
                JsonElement element = gson.fromJson(message, JsonElement.class); 

                _realtimeSignalsJsonObject = element.getAsJsonObject(); 

                // Observable delivers notifyObservers only after setChanged, so leaving this call
                // out would silence every observer.
                this.setChanged();
                // The string argument is the tag observers use to tell which cached value changed;
                // this one covers the realtime signals.
                this.notifyObservers("REALTIMESIGNALS_CHANGED");
            });

            _nats.subscribe(_natsId+".runstate", (msg) ->
            {
                String message = new String(msg.getData());
                System.out.println(message);
                // Kept as raw text, unparsed, and handed back as is by instrumentStatusAsString.
                _instrumentStatusAsString = message;
                this.setChanged();
                this.notifyObservers("INSTRUMENTSTATUS_CHANGED");
            });

            Message response;
            try
            {
                // Each query is a separate request with the 10000L timeout, in the order serial
                // number, name, location; connect returns true only after all three have answered.
                response = _nats.request(_natsId+".get", "serial number".getBytes(), 10000L);
                System.out.println(new String(response.getData()));
                _instrumentSerialNumber = new String(response.getData());

                response = _nats.request(_natsId+".get", "name".getBytes(), 10000L);
                System.out.println(new String(response.getData()));
                _instrumentName = new String(response.getData());

                response = _nats.request(_natsId+".get", "location".getBytes(), 10000L);
                System.out.println(new String(response.getData()));
                _instrumentLocation = new String(response.getData());
                return true;
            }
            catch (IOException | InterruptedException ex)
            {
                // After a request failure connect returns false, yet the connection and the three
                // subscriptions made above stay open.
                System.out.println(ex.getLocalizedMessage());
            }
        }
        catch (Exception e)
        {
            // Any other failure, including Nats.connect itself, is logged here and also ends in
            // false.
            _logger.log(Level.SEVERE, "nats connect failed", e);
        }
        return false;
    }

    @Override
    public IMercuryApp app()
    {
        return this._app;
    }

    @Override
    public String instrumentName()
    {
         return _instrumentName;
       
    }

    @Override
    public String instrumentLocation()
    {
        return _instrumentLocation;
    }

    @Override
    public String instrumentSerialNumber()
    {
        return _instrumentSerialNumber;
    }

    @Override
    public void setInstrumentName(String name)
    {
        _instrumentName = name;
    }

    @Override
    public boolean setInstrumentLocation(String location)
    {
        _instrumentLocation = location;
        // Reports success every time, because only the cached field changes.
        return true;
    }

    @Override
    public float currentTemperature()
    {
        if (_realtimeSignalsJsonObject !=null)
        {
          // Reads TEMP_SAMPLE from the latest message, so {"TEMP_SAMPLE": 21.5} gives 21.5f; the
          // key has to be present in that message.
          return _realtimeSignalsJsonObject.get("TEMP_SAMPLE").getAsFloat();  
        }
        else
        {
            // Positive infinity marks that no realtime message has come in yet.
            return Float.POSITIVE_INFINITY;
        }
        
    }
    
    @Override
    public String instrumentStatusAsString()
    {
        return _instrumentStatusAsString;
    }

    @Override
    public float[] realTimeSignals()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ArrayList<IMercuryNode> nodes()
    {
        // A new empty list on each call.
        return new ArrayList<IMercuryNode>();
    }

    @Override
    public IMercuryLnp lnp()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryAutosampler autoSampler()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryCortex cortex()
    {
        return null;
    }

    @Override
    public IMercuryFep fep()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryPcu pcu()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryFcm fcm()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryGdm gdm()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryTransducer transducer()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryPca pca()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public MercurySyslogStatus syslogStatus()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean hasErrors()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isOnline()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProcedureStatus procedureStatus()
    {
       return null;
    }

    @Override
    public float ambientTemperature()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public float currentSampleWeight()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String currentSampleWeightAsFormattedString()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Boolean setNetwork(IMercuryActionEx<Boolean, String> delegate, boolean isDhcp, String ip, String mask, String gate)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public NetworkSettingsData getNetwork()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void getNetwork(IMercuryActionEx<Boolean, NetworkSettingsData> delegate)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void startProcedure()
    {
        // NatsButtonBar's start button reaches this through app().instrument().
        sendAction("start");
    }

    @Override
    public void stopProcedure()
    {
        sendAction("stop");
    }

    /**
     * The bridge subscribed to "<id>.action" starts or stops the procedure and answers "SUCCESS".
     */
    private void sendAction(String action)
    {
        try
        {
            // Waits for the reply but discards it, so the caller is not told whether the answer
            // was SUCCESS; request errors are only printed.
            _nats.request(_natsId+".action", action.getBytes(), 10000L);
        }
        catch (IOException | InterruptedException ex)
        {
            System.out.println(ex.getLocalizedMessage());
        }
    }

    @Override
    public CiiClient ciiClient()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void disconnect()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String signalNameFor(int ordinal)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int commonTimeSignalOrdinal()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPublisher(IMercuryPublisher publisher)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMercuryPublisher publisher()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void update(Observable o, Object o1)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public float currentPressure()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
