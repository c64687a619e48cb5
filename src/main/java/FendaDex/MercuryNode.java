/*
 * Tracks one instrument node's liveness, version and active errors, and publishes changes to
 * Observers. init creates a status listener and requests a heartbeat. Every heartbeat, whether
 * from a get response, the listener or notifyOffline, goes through heartbeatReceived. That method
 * stores it, notifies "HEARTBEAT", and on a background thread requests the version and, when
 * errors are flagged, the error list. The responses arrive in callbacks that replace _version and
 * _errors and notify again, so observers can be called from several threads.
 */
package FendaDex;

import com.tainstruments.mercury.cii_client_helpers.StatusMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

/* base node representation.  containing all node attributes and convenience bits */

public class MercuryNode extends Observable implements IMercuryNode,Observer {
    
    IMercuryInstrument _instrument;    
    protected MercuryHeartbeat _heartbeat;
    protected MercuryVersion _version;
    protected MercuryNodeRoleEnum _role;
    /**
     * Command identifiers passed to MercuryGenericGet for the version, heartbeat and error
     * requests and to the status listener; they are read each time a request or listener is built,
     * so a new value takes effect on the next one.
     */
    protected int _versionRequestId;
    protected int _heartbeatRequestId;
    protected int _heartbeatStatusId;
    protected int _errorsRequestId;
    
    //set once the node has been seen online.
    //this is used for the node status page panels so we show only present nodes
    boolean _isPresent = false;
    
    HeartbeatStatusListener _heartbeatStatusListener;
    /**
     * Each errors response clears and refills this same list in place, so the object returned by
     * errors() stays the same across refreshes.
     */
    ArrayList<MercuryNodeError> _errors = new ArrayList<>();
    
    public MercuryNode(IMercuryInstrument instrument,MercuryNodeRoleEnum role) {
        _instrument = instrument;        
        _role = role;
    }
            
    @Override
    public boolean processMessage(MelreBexMessage message) {
        boolean processed = false;
        
        return false;
    }
    
    @Override
    public ArrayList<MercuryNodeError> errors() {
        return _errors;
    }
        
    @Override
    public IMercuryInstrument instrument() {
        return _instrument;
    }
    
    @Override 
    public MercuryNodeRoleEnum role() {
        return _role;
    }
    
   @Override
    public void init() {       
       // init runs again on every offline-to-online transition; the null check keeps one listener
       // for the node's lifetime.
       if( _heartbeatStatusListener == null ) {
           _heartbeatStatusListener = new HeartbeatStatusListener(_instrument);
       }
       
       requestHeartbeat();
    }
   
    public void requestHeartbeat() {
        MercuryGenericGet get = new MercuryGenericGet(_instrument,_heartbeatRequestId,new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                // Polled responses go through heartbeatReceived, the same path as status messages
                // and notifyOffline.
                MercuryHeartbeat heartbeat = new MercuryHeartbeat(data, startingOffset, dataLength);                
                heartbeatReceived(heartbeat);
            }

            @Override public void saveSequenceNumber(int i) {}
        });
        get.get();
    }
        
    public static long getUnsignedInt(int x) {
        // Masks the sign-extended long to 32 bits, e.g. -1 becomes 4294967295.
        return x & 0xFFFFFFFFL;
    }
    
    @Override
    public void requestErrors() {
        // Captured so the inner callback hands the node itself, not the adapter, to each
        // MercuryNodeError.
        final IMercuryNode me = this;
        
        MercuryGenericGet get = new MercuryGenericGet(_instrument,_errorsRequestId,new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                // Cleared before parsing, so a reply with no records leaves the list empty.
                _errors.clear();
                
                ByteBuffer bb = ByteBuffer.wrap(data,startingOffset,dataLength).order(ByteOrder.LITTLE_ENDIAN);
                
                // The payload holds back-to-back records, each read by the MercuryNodeError
                // constructor from this shared buffer, which advances its position.
                while (bb.position() < bb.limit()) {
                    int start = bb.position();
                    MercuryNodeError error = new MercuryNodeError(me,bb);
                    // The constructor logs and swallows parse failures. If it consumed nothing,
                    // e.g. fewer than 4 bytes remained so the first getInt threw without moving,
                    // looping again would never end, so parsing stops and that record is dropped.
                    if( bb.position() == start )
                        break;
                    _errors.add(error);
                }
            }            
        });
        get.get();
    }
    
    /**
     * Set by an offline heartbeat and cleared by an online one; it starts false, so the first
     * online heartbeat does not trigger a re-init.
     */
    boolean _wasOffline = false;
    
    public void heartbeatReceived(MercuryHeartbeat heartbeat) {
        System.out.println(String.format("node:%s %s",role().toString(),heartbeat.toString()));
        
        // Fires "NodeErrorState" early only when an online heartbeat shows errors just cleared
        // compared with the previous one; _heartbeat is set first so observers read the new state.
        // The opposite transition is notified from the worker thread after errors are requested.
        if( (_heartbeat != null) && heartbeat.isOnline() && (_heartbeat.hasActiveErrors() != heartbeat.hasActiveErrors()) && (!heartbeat.hasActiveErrors()) ) {
            _heartbeat = heartbeat;
            setChanged();
            notifyObservers("NodeErrorState");
        }
        
        _heartbeat = heartbeat;
        final MercuryHeartbeat fHeartbeat = heartbeat;
        // Follow-up requests run off the calling thread; isOnline() here reads _heartbeat when the
        // thread runs, which may already be a newer heartbeat than fHeartbeat.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {         
                if( isOnline() ) {
                    _isPresent = true;                    
                    requestVersion();
                    
                    if( fHeartbeat.hasActiveErrors() ) {
                        MercuryNode.this.requestErrors();
                        setChanged();
                        notifyObservers("NodeErrorState");
                    }
                    
                    //on the transition from offline to online, call full init()
                    if( _wasOffline ) {
                        System.out.println("about to init()");
                        // init() reuses the existing listener and requests a fresh heartbeat;
                        // _wasOffline is cleared only after it returns.
                        init();
                    }
                    _wasOffline = false;                    
                } else {
                    _wasOffline = true;
                }
                        
            }
        });
        t.start();
        
        // setChanged is needed before every notify; without it Observable.notifyObservers does
        // nothing.
        setChanged();
        notifyObservers("HEARTBEAT");
    }
        
    @Override 
    public void requestVersion() {        
        MercuryGenericGet get = new MercuryGenericGet(_instrument,_versionRequestId,new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {     
                // Observers get the same "HEARTBEAT" tag used for heartbeats, so panels refresh
                // their version label from version().
                setChanged();
                _version = new MercuryVersion(data, startingOffset, dataLength);    
                notifyObservers("HEARTBEAT");
            }            
        });
        get.get();        
    }
        
    @Override
    public void notifyOffline() {
        // Routes a default-constructed heartbeat through heartbeatReceived, so offline tracking
        // and observer notification happen as for any received heartbeat.
        heartbeatReceived(new MercuryHeartbeat());
    }
    
    @Override public MercuryHeartbeat heartbeat() {
        return _heartbeat;
    }
    
    @Override 
    public MercuryVersion version() { 
        // Never returns null: falls back to UnknownVersion until the first version response
        // arrives.
        if( _version != null )
            return _version;
        
        return MercuryVersion.UnknownVersion;
    }
    
    @Override 
    public boolean isOnline() { 
        // No heartbeat yet counts as offline.
        if( _heartbeat == null )
            return false;
        
        return _heartbeat.isOnline(); 
    }
    
    @Override 
    public boolean isEnabled() { 
        return true;
    }
    
    @Override 
    public boolean isOptional() { 
        return false;
    }
    
    @Override 
    public boolean isRequired() { 
        return false;
    }
    
    //NOTE: see notes above the member var
    @Override 
    public boolean isPresent() { 
        return _isPresent; 
    }
    
    @Override
    public String toString() {
        return String.format("%s %s",role().getDescription(),version());
    }
    
    /**
     * With an action, runs func on a new thread, passes its result to action and returns true at
     * once; exceptions there are logged instead of reaching the caller. With a null action, func
     * runs on the caller's thread and its result is returned. func must be non-null in both cases.
     */
    public Boolean run(final IMercuryFunc<Boolean> func, final IMercuryAction<Boolean> action) {
        final IMercuryFunc<Boolean> fFunc = func;
        final IMercuryAction<Boolean> fAction = action;
                    
        if( action != null ) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    fAction.action(fFunc.func());
                }                
            });
            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    Logger.getLogger("DefaultLogger").log(Level.SEVERE,String.format("exception thrown in MercuryNode.run(): %s",e.toString()),e);
                }
            });
            t.start();
            return true;
        } else
            return func.func();
    }    

    @Override
    public void update(Observable o, Object arg) { }
    
    private class HeartbeatStatusListener extends StatusMessage {
        
        /**
         * Passes the instrument's client and _heartbeatStatusId, read at construction, to the
         * StatusMessage base. Each status delivered to receiveStatus is parsed as a heartbeat and
         * handled like a polled one.
         */
        public HeartbeatStatusListener(IMercuryInstrument instrument) {
            super(instrument.ciiClient(),_heartbeatStatusId);
        }

        @Override
        public void receiveStatus (int substatus, byte[] buffer, int startingOffset, int dataLength) {
            heartbeatReceived(new MercuryHeartbeat(buffer, startingOffset, dataLength));
        }        
    }
}
