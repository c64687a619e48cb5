/*
 * Common contract for every instrument node: it knows its instrument and role, is initialized, and
 * can request version and error data. It reports its errors, heartbeat, version, and whether it is
 * online, present, enabled, optional or required. Each node observes and can be observed, and
 * processMessage returns a boolean for every message passed in.
 */
package FendaDex;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public interface IMercuryNode extends Observer {
    
    IMercuryInstrument instrument();
    
    MercuryNodeRoleEnum role();
    
    void init();
    void requestVersion();
    void requestErrors();

    ArrayList<MercuryNodeError> errors();
    MercuryHeartbeat heartbeat();
    MercuryVersion version();
    boolean isOnline();
    void notifyOffline();

    public boolean isPresent();
    public boolean isEnabled();
    public boolean isOptional();
    public boolean isRequired();

    void addObserver(Observer observer);
    void deleteObserver(Observer observer);
    
    public boolean processMessage(MelreBexMessage message);
    
    public void update(Observable observable, java.lang.Object arg);
           
}
