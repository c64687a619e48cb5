/*
 * Declares the instrument as a whole: it is an Observer, links back to the app, and exposes its
 * nodes both as a list and through a typed accessor for each kind of node. Callers read live
 * values (real-time signals, temperature, pressure, sample weight), procedure and syslog status,
 * identity and network settings, and start or stop procedures. Network settings are set or read
 * with callbacks that receive a Boolean together with a message or settings data, and connect,
 * disconnect and ciiClient manage the client link.
 */
package FendaDex;

import com.tainstruments.mercury.common_instrument_interface.CiiClient;
import com.tainstruments.mercury.common_messages.NetworkSettingsData;
import com.tainstruments.mercury.common_messages.ProcedureStatus;

import java.util.ArrayList;
import java.util.Observer;

public interface IMercuryInstrument extends Observer {
    
    public IMercuryApp app();
    public void setApp(IMercuryApp app);
    
    public ArrayList<IMercuryNode> nodes();
    public IMercuryLnp lnp();
    public IMercuryAutosampler autoSampler();
    public IMercuryCortex cortex();
    public IMercuryFep fep();
    public IMercuryPcu pcu();
    public IMercuryFcm fcm();
    public IMercuryGdm gdm();
    public IMercuryTransducer transducer();
    public IMercuryPca pca();

    /**
     * Syslog-derived status.
     * @return MercurySyslogStatus
     */
    public MercurySyslogStatus syslogStatus();

    public boolean hasErrors();
    
    public boolean isOnline();
    
    /**
     * Real-time values come as a float array, while signalNameFor and commonTimeSignalOrdinal work
     * with int signal ordinals.
     */
    public float[] realTimeSignals();
    
    public ProcedureStatus procedureStatus();
    public String instrumentStatusAsString();
    
    public float currentTemperature();
    public float currentPressure();
    public float ambientTemperature();
    public float currentSampleWeight();
    public String currentSampleWeightAsFormattedString();
    
    public String instrumentName();
    public String instrumentLocation();
    public String instrumentSerialNumber();
    
    public void addObserver(Observer observer);
    public void deleteObserver(Observer observer);

    /**
     * Returns a Boolean at once and also hands a Boolean and a String to the callback.
     */
    public Boolean setNetwork(IMercuryActionEx<Boolean, String> callback, boolean useDhcp,
                              String address, String subnet, String gateway);
    public NetworkSettingsData getNetwork();
    public void getNetwork(IMercuryActionEx<Boolean, NetworkSettingsData> callback);
    
    public void setInstrumentName(String name);
    public boolean setInstrumentLocation(String location);
    public void startProcedure();
    public void stopProcedure();

    public CiiClient ciiClient();
    public boolean connect();
    public void disconnect();

    public String signalNameFor(int signalOrdinal);
    public int commonTimeSignalOrdinal();

    public void setPublisher(IMercuryPublisher publisher);
    public IMercuryPublisher publisher();
}
