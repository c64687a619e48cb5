/*
 * Sends one instrument command through a CiiClient and blocks the sender until a Nak, a response
 * or a timeout. Each constructor turns a request id into a sub status with getValue and funnels
 * into the private constructor, which stores the completion delegate. Most constructors also bind
 * the delegate adapter to the app and the request id. receiveAck, receiveNak and receiveResponse
 * forward to the delegate and update _success, but only a Nak or a response releases the waiting
 * sender. The send overloads default to no data, a 30 second timeout and reported errors, and all
 * of them end in the four-argument send.
 */
package FendaDex;

import SelleVia.SelleViaRequestId;

import QuaviVel.QuaviVelRequestId;

import BrineRo.ISARequestId;

import AlvaBex.AlvaBexRequestId;

import BelbeTec.BelbeTecRequestId;

import com.tainstruments.mercury.cii_client_helpers.ActionMessage;
import com.tainstruments.mercury.common_instrument_interface.CiiClient;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MercuryGenericAction extends ActionMessage {
    // Cleared when sending fails, a Nak arrives, a response carries a non-zero status or the command times out.
    boolean _success = true;
    
    // Set this value to be true when the command times out.
    boolean _timedOut = false;
    
    /// Delegate to receive the Ack, Nak and Response
    IMercuryCommandCompletion _commandCompletionDelegate;

    /// Event used to block send until the reply arrives
    MercuryManualResetEvent _event;
  
    public MercuryGenericAction(IMercuryInstrument instrument, SelleViaRequestId requestId, MercuryValue lastStatusCodeValue )
    {
        this(instrument.ciiClient(), requestId.getValue(), new MercuryCommandCompletionAdapter(requestId, instrument.app(), lastStatusCodeValue));
    }

    /**
     * The anonymous adapter's communicationsError does nothing, so a timeout on this action raises
     * no error callback, whatever the other send flags say.
     */
    public MercuryGenericAction(IMercuryInstrument instrument, SelleViaRequestId requestId, MercuryValue lastStatusCodeValue, boolean ignoreCommunicationsErrors )
    {
        this(instrument.ciiClient(), requestId.getValue(),new MercuryCommandCompletionAdapter(requestId, instrument.app(), lastStatusCodeValue) {
            @Override
            public void communicationsError()
            {
                // ignore
            }
        });
    }

    /**
     * These overloads take a caller-built adapter and overwrite its app and request id after
     * construction, so the adapter's earlier values for them are replaced.
     */
    public MercuryGenericAction(IMercuryInstrument instrument, MercuryRequestId requestId, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter)
    {
        this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
        
        mercuryCommandCompletionAdapter.setApp(instrument.app());
        mercuryCommandCompletionAdapter.setRequestId(requestId);
    }

    public MercuryGenericAction(IMercuryInstrument instrument, AlvaBexRequestId requestId, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter)
    {
        this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
        
        mercuryCommandCompletionAdapter.setApp(instrument.app());
        mercuryCommandCompletionAdapter.setRequestId(requestId);
    }

    public MercuryGenericAction(IMercuryInstrument instrument, SelleViaRequestId requestId, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter)
    {
        this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
        
        mercuryCommandCompletionAdapter.setApp(instrument.app());
        mercuryCommandCompletionAdapter.setRequestId(requestId);
    }

    /**
     * Besides the app and request id, this form also stores the value that the adapter uses as its
     * last status code.
     */
    public MercuryGenericAction(IMercuryInstrument instrument, AlvaBexRequestId requestId, MercuryValue lastStatusCodeValue, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter)
    {
        this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
        
        mercuryCommandCompletionAdapter.setApp(instrument.app());
        mercuryCommandCompletionAdapter.setRequestId(requestId);
        mercuryCommandCompletionAdapter.setStatusCodeValue(lastStatusCodeValue);
    }

    public MercuryGenericAction(IMercuryInstrument instrument, BelbeTecRequestId requestId, MercuryValue lastStatusCodeValue, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter)
    {
        this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
        
        mercuryCommandCompletionAdapter.setApp(instrument.app());
        mercuryCommandCompletionAdapter.setRequestId(requestId);
        mercuryCommandCompletionAdapter.setStatusCodeValue(lastStatusCodeValue);
    }

    public MercuryGenericAction(IMercuryInstrument instrument, ISARequestId requestId, MercuryValue lastStatusCodeValue, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter)
    {
        this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
        
        mercuryCommandCompletionAdapter.setApp(instrument.app());
        mercuryCommandCompletionAdapter.setRequestId(requestId);
        mercuryCommandCompletionAdapter.setStatusCodeValue(lastStatusCodeValue);
    }

    public MercuryGenericAction(IMercuryInstrument instrument, SelleViaRequestId requestId, MercuryValue lastStatusCodeValue, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter)
    {
        this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
        
        mercuryCommandCompletionAdapter.setApp(instrument.app());
        mercuryCommandCompletionAdapter.setRequestId(requestId);
        mercuryCommandCompletionAdapter.setStatusCodeValue(lastStatusCodeValue);
    }

    /**
     * The adapter created here gets null as its last status code value.
     */
    public MercuryGenericAction(IMercuryInstrument instrument, SelleViaRequestId requestId)
    {
        this(instrument.ciiClient(), requestId.getValue(), new MercuryCommandCompletionAdapter(requestId, instrument.app(), null));
    }

    public MercuryGenericAction(IMercuryInstrument instrument, QuaviVelRequestId requestId)
    {
        this(instrument.ciiClient(), requestId.getValue(), new MercuryCommandCompletionAdapter(requestId, instrument.app(), null));
    }

    public MercuryGenericAction(IMercuryInstrument instrument, AlvaBexRequestId requestId)
    {
        this(instrument.ciiClient(), requestId.getValue(), new MercuryCommandCompletionAdapter(requestId, instrument.app(), null));
    }

    public MercuryGenericAction(IMercuryInstrument instrument, ISARequestId requestId)
    {
        this(instrument.ciiClient(), requestId.getValue(), new MercuryCommandCompletionAdapter(requestId, instrument.app(), null));
    }

    /**
     * Unlike the neighbouring overloads, this one sets only the app on the adapter, not the
     * request id.
     */
    public MercuryGenericAction(IMercuryInstrument instrument, QuaviVelRequestId requestId, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter)
    {
        this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
        
        mercuryCommandCompletionAdapter.setApp(instrument.app());
    }

    /**
     * Takes a raw sub status and any completion delegate and configures nothing on it, so the
     * delegate must already be fully set up.
     */
    public MercuryGenericAction(IMercuryInstrument instrument, int subStatus, IMercuryCommandCompletion commandCompletionDelegate)
    {
        super(instrument.ciiClient(), subStatus);
        
        _commandCompletionDelegate = commandCompletionDelegate;
    }

    public MercuryGenericAction(IMercuryInstrument instrument, BelbeTecRequestId requestId, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter)
    {
        this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
        
        mercuryCommandCompletionAdapter.setApp(instrument.app());
        mercuryCommandCompletionAdapter.setRequestId(requestId);
    }

    public MercuryGenericAction(IMercuryInstrument instrument, ISARequestId requestId, MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter)
    {
        this(instrument.ciiClient(), requestId.getValue(), mercuryCommandCompletionAdapter);
        
        mercuryCommandCompletionAdapter.setApp(instrument.app());
        mercuryCommandCompletionAdapter.setRequestId(requestId);
    }

    /**
     * Every public constructor ends here; a null delegate is allowed because each receive method
     * checks for it.
     */
    private MercuryGenericAction(CiiClient ciiClient, int subStatus, IMercuryCommandCompletion commandCompletionDelegate)
    {
        super(ciiClient, subStatus);
        
        _commandCompletionDelegate = commandCompletionDelegate;
    }


    @Override
    public void receiveAck()
    {
        if (_commandCompletionDelegate != null)
            _commandCompletionDelegate.receiveAck();
    }

    @Override
    public void receiveNak(int errorCode)
    {
        // Failure is recorded before the event is released, so the waiting send sees false when it
        // wakes.
        _success = false;
        if (_commandCompletionDelegate != null)
            _commandCompletionDelegate.receiveNak(errorCode);

        if (_event != null) 
        {
            _event.set();
        }
    }

    @Override
    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength)
    {
        if (_commandCompletionDelegate != null) 
        {
            _commandCompletionDelegate.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
        }
        
        // Success means a zero status code, so a response with status 5 makes send return false.
        // The value is set before the event is released so the waiter reads the final result.
        _success = statusCode == 0;
        if (_event != null)
        {
            _event.set();
        }
    }

    @Override
    public boolean send()
    {
        return send(null);
    }

    public boolean send(int timeoutInMilliseconds)
    {
        return send(null, timeoutInMilliseconds);
    }

    //// The default command timeout in milliseconds. 
    @Override
    public boolean send(byte [] data)
    {
        // 30 * 1000 gives a 30000 ms wait for a reply.
        int timeoutInMilliseconds = 30 * 1000;
        return send(data, timeoutInMilliseconds);        
    }

    public boolean send(byte [] data, int timeoutInMilliseconds)
    {
        return send(data, timeoutInMilliseconds, false);        
    }

    public boolean send(byte [] data, int timeoutInMilliseconds, boolean suppressCommunicationError)
    {
        return send(data, timeoutInMilliseconds, suppressCommunicationError, false/*ignoreTimeoutError*/);
    }
    
    public boolean send(byte [] data, int timeoutInMilliseconds, boolean suppressCommunicationError, boolean ignoreTimeoutError)
    {
        // The inherited sync lock is held for the whole exchange, including the wait. A second
        // send under the same lock therefore blocks until the first completes or times out.
        synchronized (sync) {
            // A new unset event for each send stops a release left over from an earlier exchange
            // from ending this wait early.
            _event = new MercuryManualResetEvent(false);
            resetCompleted();
            // Set before sending: a Nak or response may arrive before sendAction returns.
            _success = true;
            _timedOut = false;
            // The && keeps a failure that a Nak or response recorded while sendAction was still
            // running. If sendAction returns false, no wait happens.
            _success = ciiClient.sendAction(subStatus, data, this) && _success;

            if (_success) {
                try {
                    // waitOne returns false when the timeout expires. The pending command is then
                    // deleted by its sequence number, and the action is marked as both failed and
                    // timed out.
                    if (!_event.waitOne(timeoutInMilliseconds)) {
                        ciiClient.deleteCommandInProgress(sequenceNumber);
                        _success = false;
                        _timedOut = true;
                    }
                } catch (InterruptedException ex) {
                    // An interrupt fails the send and restores the thread's interrupt flag for
                    // callers; _timedOut stays false, so no communications error is reported.
                    Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
                    _success = false;
                    Thread.currentThread().interrupt();
                }
            }

            // Only a timeout reaches communicationsError; a failed sendAction, a Nak or a bad
            // status does not. ignoreTimeoutError skips both the log and the callback, and
            // suppressCommunicationError skips only the callback.
            if (_timedOut && !ignoreTimeoutError) {
                Logger.getLogger("DefaultLogger").log(Level.SEVERE, "COMMUNICATIONS ERROR!");

                if (_commandCompletionDelegate != null) {
                    if (!suppressCommunicationError) {
                        _commandCompletionDelegate.communicationsError();
                    }
                }
            }

            // The returned value is true only if sending succeeded, the reply came in time and the
            // reply was not a Nak or a non-zero status.
            return _success;
        }
    }
}
