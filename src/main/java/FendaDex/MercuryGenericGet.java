/*
 * Sends one get request over a CiiClient and blocks the caller until a response or NAK arrives or
 * a timeout passes, passing each callback on to an optional completion delegate. Each typed
 * constructor reduces its request id to an int sub-status with getValue() and funnels into the
 * CiiClient constructor, then fills in the app and request id on the
 * MercuryCommandCompletionAdapter it was given or built. A get call creates fresh events, sends,
 * then waits on _event; receiveResponse and receiveNak, called back by the client, set that event
 * and write _success, which the waiting get then reads.
 */
package FendaDex;

import SelleVia.SelleViaRequestId;

import QuaviVel.QuaviVelRequestId;

import BrineRo.ISARequestId;

import ZalvaRix.ZalvaRixRequestId;

import AlvaBex.AlvaBexRequestId;

import BelbeTec.BelbeTecRequestId;

import com.tainstruments.mercury.cii_client_helpers.GetMessage;
import com.tainstruments.mercury.common_instrument_interface.CiiClient;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MercuryGenericGet extends GetMessage {

	/**
	 * Receives every ack, NAK and response forwarded from the callbacks below, plus
	 * communicationsError() when a get fails; it may be null, and each use below checks for that.
	 */
	IMercuryCommandCompletion _commandCompletionDelegate;
	/**
	 * Signalled by a response or a NAK, and the get methods wait on it; it is replaced with a new
	 * unset event at the start of each get, so a signal left from an earlier request cannot end
	 * the next wait.
	 */
	MercuryManualResetEvent _event;
	/**
	 * Signalled on ack only; the get methods create it but wait only on _event.
	 */
	MercuryManualResetEvent _ackEvent;
        
	/**
	 * this(...) must come first, so the adapter is configured only after the base GetMessage is
	 * built and already holds it as delegate. The adapter must be non-null here because its
	 * setters are called without a check.
	 */
	public MercuryGenericGet(IMercuryInstrument instrument, QuaviVelRequestId requestId,MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter
	) {
		this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
        mercuryCommandCompletionAdapter.setApp(instrument.app());
        mercuryCommandCompletionAdapter.setRequestId(requestId);
	}
	
	/**
	 * Builds a new adapter from the request id, the instrument's app and lastStatusCodeValue
	 * instead of taking one from the caller.
	 */
	public MercuryGenericGet(IMercuryInstrument instrument, SelleViaRequestId requestId, MercuryValue lastStatusCodeValue) {
		this(instrument.ciiClient(), requestId.getValue(), new MercuryCommandCompletionAdapter(requestId, instrument.app(), lastStatusCodeValue));
	}
	
	public MercuryGenericGet(IMercuryInstrument instrument, AlvaBexRequestId requestId, MercuryValue lastStatusCodeValue) {
		this(instrument.ciiClient(), requestId.getValue(), new MercuryCommandCompletionAdapter(requestId, instrument.app(), lastStatusCodeValue));
	}

        public MercuryGenericGet(IMercuryInstrument instrument, AlvaBexRequestId requestId, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter) {
		this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
                mercuryCommandCompletionAdapter.setApp(instrument.app());
                mercuryCommandCompletionAdapter.setRequestId(requestId);
        }
        
        public MercuryGenericGet(IMercuryInstrument instrument, BelbeTecRequestId requestId, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter) {
            
		this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
                mercuryCommandCompletionAdapter.setApp(instrument.app());
                mercuryCommandCompletionAdapter.setRequestId(requestId);
	}
	
	public MercuryGenericGet(IMercuryInstrument instrument, ISARequestId requestId, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter) {
		this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
                mercuryCommandCompletionAdapter.setApp(instrument.app());
                mercuryCommandCompletionAdapter.setRequestId(requestId);
	}
	
	/**
	 * Takes a raw int sub-status, so no typed request id is recorded on the adapter; only the app
	 * is set, and a null adapter is accepted, giving a get with no delegate.
	 */
	public MercuryGenericGet(IMercuryInstrument instrument, int requestId, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter) {
	    this(instrument.ciiClient(), requestId, mercuryCommandCompletionAdapter);
	    if (mercuryCommandCompletionAdapter != null) {
                mercuryCommandCompletionAdapter.setApp(instrument.app());
	    }
	}
	
	public MercuryGenericGet(IMercuryInstrument instrument, SelleViaRequestId requestId, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter) {
		this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
                mercuryCommandCompletionAdapter.setApp(instrument.app());
                mercuryCommandCompletionAdapter.setRequestId(requestId);
	}
	
	public MercuryGenericGet(IMercuryInstrument instrument, ZalvaRixRequestId requestId, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter) {
		this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
                mercuryCommandCompletionAdapter.setApp(instrument.app());
                mercuryCommandCompletionAdapter.setRequestId(requestId);
	}
	
	public MercuryGenericGet(IMercuryInstrument instrument, MercuryRequestId requestId, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter) {
		this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
                mercuryCommandCompletionAdapter.setApp(instrument.app());
                mercuryCommandCompletionAdapter.setRequestId(requestId);
	}
	
	/**
	 * Like the adapter-taking constructors, but also stores lastStatusCodeValue on the adapter;
	 * all setters are skipped when the adapter is null.
	 */
	public MercuryGenericGet(IMercuryInstrument instrument, SelleViaRequestId requestId, MercuryValue<Integer> lastStatusCodeValue, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter) {
		this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
		if (mercuryCommandCompletionAdapter != null) {
                    mercuryCommandCompletionAdapter.setApp(instrument.app());
                    
                    mercuryCommandCompletionAdapter.setRequestId(requestId);
                    mercuryCommandCompletionAdapter.setStatusCodeValue(lastStatusCodeValue);
                    
		}
	}
	
	public MercuryGenericGet(IMercuryInstrument instrument, BelbeTecRequestId requestId, MercuryValue<Integer> lastStatusCodeValue, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter) {
		this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
		if (mercuryCommandCompletionAdapter != null) {
                    mercuryCommandCompletionAdapter.setApp(instrument.app());
                    mercuryCommandCompletionAdapter.setRequestId(requestId);
                    mercuryCommandCompletionAdapter.setStatusCodeValue(lastStatusCodeValue);
                    
		}
	}
	
	public MercuryGenericGet(IMercuryInstrument instrument, AlvaBexRequestId requestId, MercuryValue<Integer> lastStatusCodeValue, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter) {
		this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
		if (mercuryCommandCompletionAdapter != null) {
                    mercuryCommandCompletionAdapter.setApp(instrument.app());
                    mercuryCommandCompletionAdapter.setRequestId(requestId);
                    mercuryCommandCompletionAdapter.setStatusCodeValue(lastStatusCodeValue);
		}
	}
	
	/**
	 * The constructor every other one calls: subStatus goes to GetMessage and is later passed to
	 * sendGet, and the delegate is stored as given.
	 */
	public MercuryGenericGet(CiiClient ciiClient, int subStatus, IMercuryCommandCompletion commandCompletionDelegate) {
		super(ciiClient, subStatus);
		_commandCompletionDelegate = commandCompletionDelegate;
	}

	@Override
	public void receiveAck() {
		if (_ackEvent != null) {
			_ackEvent.set();
		}
		if (_commandCompletionDelegate != null) {
			_commandCompletionDelegate.receiveAck();
		}		
	}

        @Override
	public void receiveNak(int errorCode) {
		Logger.getLogger("DefaultLogger").log(Level.SEVERE,
                        String.format("COMMUNICATIONS ERROR NAK(%d)!", errorCode));
		// Marks the request failed before waking the waiter, so get, which reads _success after
		// waitOne returns true, still takes the failure path and reports communicationsError.
		_success = false;
		
		// Null until the first get call, so a NAK before any get only records the failure and
		// notifies the delegate.
		if (_event != null) {
			_event.set();
		}
		
		if (_commandCompletionDelegate != null) {
			_commandCompletionDelegate.receiveNak(errorCode);
		}
	}
	
	@Override public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
		
		// The delegate handles the data before _event is set, so by the time a waiting get
		// returns, the delegate has already consumed the response.
		if (_commandCompletionDelegate != null) {
			_commandCompletionDelegate.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
		}
		if (_event != null) {
			_event.set();
		}
	}
	
    /**
     * Written by the callback thread in receiveNak and by the get methods; reset to true at the
     * start of each get.
     */
    Boolean _success = true;

    @Override
    public boolean get() {
        // Default call: no payload and a 5000 ms wait.
        return get(null, 5000);
    }

    public boolean get(int timeoutInMilliseconds) {
    	return get(null, timeoutInMilliseconds);
    }
    
        @Override
    public boolean get(byte[] data) {
        System.out.println("timing with data!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // A call with a payload waits 30000 ms, six times the no-payload default.
        return get(data, 30000);
    }

        
        /**
         * Same send-and-wait sequence as get(byte[], int, boolean), but without holding sync and
         * always calling communicationsError on failure.
         */
        public boolean getNEW(byte[] data, int timeoutInMilliseconds) {
    int _whereFailed = 0;

    _event = new MercuryManualResetEvent(false);
    _ackEvent = new MercuryManualResetEvent(false);

    //call resetCompleted in case we use this object again.
    resetCompleted();

    // send get request
    _success = true;
    _success = ciiClient.sendGet(subStatus, data, this) && _success;

    if (_success)
        {
            try {
                    if (!_event.waitOne(timeoutInMilliseconds)) { 
                            _whereFailed = 2;
                            ciiClient.deleteCommandInProgress(sequenceNumber);
                            _success = false;
                    }
            } catch (InterruptedException ex) {
                Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
                Thread.currentThread().interrupt();
                ciiClient.deleteCommandInProgress(sequenceNumber);
                _success = false;
            }
        }

    if (!_success) 
        {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, "COMMUNICATIONS ERROR!");
            if (_commandCompletionDelegate != null)
                _commandCompletionDelegate.communicationsError();
        } 
    
    
    
    return _success;
    
    
        }
        /**
         * This overload never suppresses the delegate's communicationsError call.
         */
        public boolean get(byte[] data, int timeoutInMilliseconds) {
            return get(data, timeoutInMilliseconds, false);
        }
    public boolean get(byte[] data, int timeoutInMilliseconds, boolean suppressCommunicationError) {
    // Holds sync for the whole send and wait, so two get calls sharing that lock run one after the
    // other instead of replacing each other's events mid-wait.
    synchronized(sync) {	
	int _whereFailed = 0;
	
        _event = new MercuryManualResetEvent(false);
        _ackEvent = new MercuryManualResetEvent(false);
	
	//call resetCompleted in case we use this object again.
	resetCompleted();
	
	// send get request
	// Set before sending: a NAK may arrive before sendGet returns.
	_success = true;
	// sendGet runs first and _success is read after it, so a NAK delivered while sendGet is still
	// running turns the result false even when sendGet returns true.
	_success = ciiClient.sendGet(subStatus, data, this) && _success;
	
	if (_success)
	    {
            try {
                // waitOne returns false when the timeout passes with no response or NAK; the
                // pending command is then dropped from the client by its sequenceNumber and the
                // get fails.
                if (!_event.waitOne(timeoutInMilliseconds)) { 
                        _whereFailed = 2;
                        ciiClient.deleteCommandInProgress(sequenceNumber);
                        _success = false;
                }
            } catch (InterruptedException ex) {
                Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
                // Restores the interrupt flag that the wait cleared, so callers further up can
                // still see the interrupt.
                Thread.currentThread().interrupt();
                ciiClient.deleteCommandInProgress(sequenceNumber);
                _success = false;
            }
	}
	
	if (!_success) 
	    {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, "COMMUNICATIONS ERROR!");
            // Example: a timeout with suppressCommunicationError true logs the error and returns
            // false but does not call communicationsError.
            if (_commandCompletionDelegate != null && !suppressCommunicationError)
                _commandCompletionDelegate.communicationsError();
	} 
	
	// True only if sendGet succeeded, no NAK arrived and a response came within the timeout.
	return _success;
    }
    }
}
