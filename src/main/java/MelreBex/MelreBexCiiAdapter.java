/*
 * Routes CII status traffic from the app's instrument to handlers. init wraps the instrument in a
 * MelreBexInstrument, runs its natsDemo and init, and only then calls initStatuses. initStatuses
 * builds three handlers. A GDM listener filtered on substatus 0x01028004 decodes eight
 * little-endian values into a GDMDiagnosticsStatus and publishes them as JSON through the
 * MelreBexInstrument. A raw listener and the client's unhandled-status handler only print a node
 * label for six known substatus codes. Every inner message class reads the adapter's shared
 * _subject, which the GDM listener's substatus constructor sets.
 */
package MelreBex;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryInstrument;
import FendaDex.IMercuryPublisher;
import FendaDex.MercuryRequestId;
import FendaDex.MercuryStatusMessage;

import com.google.gson.Gson;
import com.tainstruments.mercury.common_instrument_interface.ReceiveStatusHandler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/* **************************************************************************** */
/* MelreBexCiiAdapter                                                        */
/*                                                                              */
/* Class organizes all CII incoming                                             */
/* **************************************************************************** */
public class MelreBexCiiAdapter {

	// ******************************************************************************
	// DATA MEMBERS
	// ******************************************************************************
    IMercuryApp _ciiApp;
    /**
     * Set only in init and passed to the GDM listener as its publisher, so it is null until init
     * runs.
     */
    MelreBexInstrument _nInstrument;
    
    /**
     * Both listeners are assigned only in initStatuses and are kept for the adapter's lifetime.
     */
    MelreBexGDMStatusListener _gdmDiagnosticsStatusListener;
    MercuryRawStatusListener _statusListener;

    /**
     * Shared by every MelreBexStatusMessage of this adapter. Only the substatus constructor of
     * MelreBexGDMStatusListener sets it, so all of them publish on that subject.
     */
    String _subject;
    
    // ******************************************************************************
    // CONSTRUCTOR
    // ******************************************************************************
    public MelreBexCiiAdapter(IMercuryApp ciiApp) {
    	// Stores the app only; no listener exists until init is called.
    	_ciiApp = ciiApp;
    }

    // ******************************************************************************
    // initStatuses
    // ******************************************************************************
    void initStatuses() {
    	// Needs _nInstrument already set by init; called alone, this would hand the listener a
    	// null publisher.
    	_gdmDiagnosticsStatusListener = new MelreBexGDMStatusListener(_ciiApp.instrument(), _nInstrument);
    	
        // Passes substatus -1 to the base message, unlike the fixed GDM filter above.
        _statusListener = new MercuryRawStatusListener(_ciiApp.instrument());

        // Catches all unhandled status messages from cii
        _ciiApp.instrument().ciiClient().registerUnhandledStatusHandler(new ReceiveStatusHandler() {
            public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
                // An empty node marks a code not in the table, so nothing is printed for it. For
                // example, 0x01028002 prints GDM, while 0x01028004 prints nothing.
                String node = "";
                switch(substatus) {
	                case 0x00020004: node = "CORTEX"; break;
	                case 0x01026004: node = "FEP"; break;
	                case 0x01028002: node = "GDM"; break;
	                case 0x01022001: node = "AS"; break;
	                case 0x01024004: node = "FCM"; break;
	                case 0x0102C001: node = "PCA"; break;
	                default: break;
                }
                if(!node.isEmpty()) {
                	System.out.println(node);
                }
            }
        });
    }

	// ******************************************************************************
	// init
	// ******************************************************************************
    public void init() {
    	// Order matters here: the instrument must exist and be initialised before initStatuses
    	// passes it on as a publisher.
    	_nInstrument = new MelreBexInstrument(_ciiApp.instrument());
    	_nInstrument.natsDemo();
    	
        _nInstrument.init();
        
        initStatuses();
    }
   
	// ******************************************************************************
	// MelreBexStatusMessage
	// ******************************************************************************
    public class MelreBexStatusMessage extends  MercuryStatusMessage {
        IMercuryPublisher _publisher;
        
		public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
			// The base class handles the status first, and only then is it published, so
			// overriding subclasses can refresh their data before payload() is read.
			super.receiveStatus(substatus, buffer, startingOffset, dataLength);
            publish();
		}
        
        public String subject() {
            // Returns the adapter-wide subject, which stays null unless a GDM listener was built
            // with its substatus constructor.
            return _subject;
        }
        
        public String payload() {
            // Returns the constant text "payload"; MelreBexGDMStatusListener overrides it with
            // JSON.
            return "payload";
        }
        
        public void publish() {
            // subject() and payload() are both overridable, so a subclass's versions decide what
            // is sent.
            _publisher.publish(subject(), payload());
        }

        public MelreBexStatusMessage(IMercuryInstrument instrument, int subStatus, IMercuryPublisher publisher) {
            super(instrument, subStatus);
            _publisher = publisher;
        }

        /**
         * Unlike the substatus constructor of the GDM listener, this path never sets _subject.
         */
        public MelreBexStatusMessage(IMercuryInstrument instrument, MercuryRequestId requestId, IMercuryPublisher publisher) {
            super(instrument, requestId);
            _publisher = publisher;
        }
    }
    
    // ******************************************************************************
    // GDMDiagnosticsStatus
    // ******************************************************************************
	public class GDMDiagnosticsStatus
	{
		public GDMDiagnosticsStatus() {
			
		}
		
        /**
         * These defaults stay in place until the first GDM status overwrites them, so a publish
         * before then carries 1.1 through 8.8.
         */
        public float supply15V	= 1.1f;	// 15V supply
		public float supply5VUSB = 2.2f;	// USB bus 5V supply
		public int spareDAC = 3;			// spare output
		public float pressure = 4.4f;		// pressure
		public float boardTemp = 5.5f;		// board temperature
		public float supply24V = 6.6f; 	// 24V supply
		public float supply5V = 7.7f;		// 5V supply
        public float supply3_3V = 8.8f;	// 3.3V supply
	}

	// ******************************************************************************
	// MelreBexGDMStatusListener
	// ******************************************************************************
    public class MelreBexGDMStatusListener extends  MelreBexStatusMessage {

    	/**
    	 * A single instance is overwritten in place by each incoming status and read back by
    	 * payload().
    	 */
    	GDMDiagnosticsStatus _gdmDiagnosticsStatus = new GDMDiagnosticsStatus();
    	
        // Listen to incoming GDM status
        public MelreBexGDMStatusListener(IMercuryInstrument instrument, IMercuryPublisher publisher) {
            // Only substatus 0x01028004 reaches this listener.
            super(instrument, 0x01028004, publisher); // filter for GDM status

        	// Builds a five-part dotted subject from the MAC text, giving for example "<MAC
        	// text>.GDM.1.STATUS.0x01028004".
        	String mac = _ciiApp.instrument().getNetwork().MAC.toString();
        	String role = "GDM";
            String address = "1";
            String type = "STATUS";
            String command = "0x01028004";
            
            // Writes the adapter's shared field, so a second GDM listener built this way would
            // replace the subject for every message.
            _subject = String.format("%s.%s.%s.%s.%s", mac, role, address, type, command);//"[{emitterMAC}.{role}.{role address}.{type}.{command}]"
        }

        public MelreBexGDMStatusListener(IMercuryInstrument instrument, MercuryRequestId requestId, IMercuryPublisher publisher) {
            // This constructor leaves _subject as it was.
            super(instrument, requestId, publisher);
        }

		// *************************************************************************
		// receiveStatus
		// *************************************************************************
		public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
			// Holds this listener's lock while all eight fields are overwritten.
			synchronized(this) {
				// Reading starts at startingOffset, and the limit is startingOffset + dataLength.
				// The eight 4-byte reads need 32 bytes; with fewer, getFloat or getInt throws
				// BufferUnderflowException.
				ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength);
				// Bytes are read low byte first, so 00 00 80 3F decodes as 1.0f.
				bb.order(ByteOrder.LITTLE_ENDIAN);
	        	_gdmDiagnosticsStatus.supply15V = bb.getFloat();	            
	        	_gdmDiagnosticsStatus.supply5VUSB = bb.getFloat();	            
	        	// The third value, at bytes 8 to 11, is read as an int, not a float.
	        	_gdmDiagnosticsStatus.spareDAC = bb.getInt();	            
	        	_gdmDiagnosticsStatus.pressure = bb.getFloat();	            
	        	_gdmDiagnosticsStatus.boardTemp = bb.getFloat();
	        	_gdmDiagnosticsStatus.supply24V = bb.getFloat();
	        	_gdmDiagnosticsStatus.supply5V = bb.getFloat();
	        	_gdmDiagnosticsStatus.supply3_3V = bb.getFloat();
			}
			// Published after the fields are read, so the message carries this status.
			super.receiveStatus(substatus, buffer, startingOffset, dataLength);
		}

		// *************************************************************************
		// payload
		// *************************************************************************
        public String payload() {
        	// Gson serialises the public fields of the status object, for example
        	// {"supply15V":1.1,"supply5VUSB":2.2,"spareDAC":3,...} before any status arrives.
        	Gson gson = new Gson();
        	String json = gson.toJson(_gdmDiagnosticsStatus);

        	// Prints the JSON to standard output on every publish.
        	System.out.println("GDM STATUS ABOUT OT PUBLISH " + json);
        	
        	return json;
        }
    }
	
	// ******************************************************************************
	// MercuryRawStatusListener
	// ******************************************************************************
    public class MercuryRawStatusListener extends MercuryStatusMessage {
		// *************************************************************************
		// CONSTRUCTOR
		// *************************************************************************
        public MercuryRawStatusListener(IMercuryInstrument instrument) {
            // Registers with substatus -1 and no publisher; this class only prints.
            super(instrument, -1);
        }

		// *************************************************************************
		// receiveStatus
		// *************************************************************************
		public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
			// Uses the same six-code table as the unhandled-status handler and only prints the
			// matching label.
			String node = "";
	        switch(substatus) {
	            case 0x00020004: node = "CORTEX"; break;
	            case 0x01026004: node = "FEP"; break;
	            case 0x01028002: node = "GDM"; break;
	            case 0x01022001: node = "AS"; break;
	            case 0x01024004: node = "FCM"; break;
	            case 0x0102C001: node = "PCA"; break;
	            default: break;
	        }
	        if(!node.isEmpty()) {
	        	System.out.println(node);
	        }
		}
    }

}
