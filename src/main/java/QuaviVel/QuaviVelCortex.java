/*
 * Provides the cortex node for this instrument. It fetches the stored procedure, preferring a
 * modified one, and requests the initial sample weight. Each procedure fetch builds a
 * MercuryGenericGet whose response handler decodes the little-endian payload into a fresh
 * QuaviVelProcedure. With a delegate, the get runs on a new thread and the result reaches the
 * delegate. Without one, the get's boolean outcome decides between returning the procedure and
 * null. The weight reply is stored in a field and announced to observers with the argument
 * "InitialWeight".
 */
package QuaviVel;

import MivaTo.IMivaTo;

import AlvaBex.AlvaBexRequestId;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryActionDelegate;
import FendaDex.IMercuryFunc;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryCortex;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryHeartbeat;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryValue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class QuaviVelCortex extends MercuryCortex implements INanoCortex {
	 
    boolean _furnaceIsOpen = false;
    /**
     * Written by the getInitialWeight response handler on whatever thread delivers the reply; it
     * stays 0.0 until then.
     */
    double _initialWeight = 0.0;    
    MercuryValue<Integer> _lastStatusCodeValue = new MercuryValue<Integer>(0);
    
    public QuaviVelCortex(IMercuryInstrument instrument) {
        super(instrument, MercuryNodeRoleEnum.Cortex);
        // The heartbeat IDs here are fixed literals rather than QuaviVelRequestId entries.
        _versionRequestId = 0;
        _heartbeatRequestId = 0xD;
        _heartbeatStatusId = 0x20004;
    }

    @Override
    public void init() {
        super.init();

    }

    @Override
    public void requestOptions() {
        // no options in Mercury
    }

    /** called when a new heartbeat status is received */
    @Override
    public void heartbeatReceived(MercuryHeartbeat heartbeat) {
    	
    	super.heartbeatReceived(heartbeat);
    }

    /** retrieves modified Nano procedure */ 
    @Override
    public IMivaTo modifiedProcedure(final IMercuryActionDelegate action) {
        // success starts false and is set only on the synchronous path. So with a delegate this
        // method returns null at once, and the procedure reaches the caller only through
        // action.complete.
        boolean success = false;
        final MercuryValue<Integer> errorValue = new MercuryValue<Integer>(0); // for return status
        final MercuryValue<QuaviVelProcedure> _procedureValue = new MercuryValue<QuaviVelProcedure>(
                new QuaviVelProcedure());
        final MercuryGenericGet get = new MercuryGenericGet(instrument(),
                AlvaBexRequestId.CortexGetModifiedProcedure,
                errorValue, null) {

            @Override
            public void receiveNak(int errorCode) 
            {
                super.receiveNak(errorCode);
                // A NAK completes the delegate with null, so delegate code must accept a null
                // procedure.
                if ( action != null ) {
                    action.complete(null);
                }
            }
            

            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
                
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                // initFrom receives an absolute end index into data rather than a length. For
                // example, offset 8 and length 100 give 108.
                _procedureValue.value().initFrom(bb, dataLength+startingOffset);

                if ( action != null )
                {
                	action.complete(_procedureValue.value());
                }
                
            }

        };
        if (action != null) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                get.get();
                }
            });
            t.start();
        } else {
            success = get.get();
        }
        if (!success) 
            return null;
        return _procedureValue.value();
    }

    @Override
    public IMivaTo procedure(IMercuryActionDelegate action) {
        boolean success = false;
     // Check for modified procedure first
        IMivaTo procedure;
        // The modified procedure is fetched first, on the calling thread, even when a delegate is
        // given. If one exists, the delegate is completed here and the plain procedure is never
        // requested.
        if ( (procedure = modifiedProcedure(null)) != null ) {
            if ( action != null ) {
                 action.complete(procedure);
            }
            return procedure;
        }
        final MercuryValue<Integer> errorValue = new MercuryValue<Integer>(0);
        final IMercuryActionDelegate fAction = action;
        final MercuryValue<QuaviVelProcedure> procedureValue = new MercuryValue<QuaviVelProcedure>(
                new QuaviVelProcedure());
        final MercuryGenericGet get = new MercuryGenericGet(instrument(),
                AlvaBexRequestId.CortexGetProcedure,
                errorValue, null) {

            @Override
            public void receiveNak(int errorCode) {
                super.receiveNak(errorCode);
                if ( fAction != null ) {
                    fAction.complete(null);
                }
            }

            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {

                super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);

                
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                // Same end-index convention as the modified-procedure decode: startingOffset +
                // dataLength.
                procedureValue.value().initFrom(bb, dataLength+startingOffset);
                
                if ( fAction != null )
                {
                    fAction.complete(procedureValue.value());
                }
                
            }
        };
        // Same threading rule as modifiedProcedure: with a delegate, this returns null right after
        // starting the thread, and the result arrives only via fAction.
        if (action != null) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    get.get();
                }
            });
            t.start();
        } else {
            success = get.get();
        }
        if (!success) 
            return null;
        return procedureValue.value();
    }

    
    @Override
    public boolean getInitialWeight(final IMercuryAction callback) {
        // Wraps one GetSampleWeightB get in an IMercuryFunc. The func is handed to run together
        // with callback, and its result is the get's boolean outcome.
        return run(new IMercuryFunc<Boolean>() {

            @Override
            public Boolean func() {
                MercuryGenericGet get = new MercuryGenericGet(instrument(),
                                                QuaviVelRequestId.GetSampleWeightB,
                                                 new MercuryCommandCompletionAdapter() {
                        @Override
                        public void receiveResponse(int subcommand, int statusCode, byte[] data,
                                                    int startingOffset, int dataLength) {
                            // The reply must hold at least two little-endian doubles (16 bytes).
                            // The first is discarded and the second becomes the initial weight;
                            // for example, a reply of [x, 12.5] stores 12.5.
                            ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                            bb.getDouble(); // first value is skipped
                            _initialWeight = bb.getDouble();
                            
                            // setChanged must come before notifyObservers, or Observable sends
                            // nothing. The "InitialWeight" argument lets observers tell this
                            // update apart.
                            QuaviVelCortex.this.setChanged();
                            QuaviVelCortex.this.notifyObservers("InitialWeight");
                        }
                    });
                return get.get();
        }}, callback);
    }
    
	@Deprecated
    private enum QuaviVelProgressMode {

        MfcStateIdle(0x00),
        MfcStateMovingStarted(0x02),
        MfcVCRNotLocked(0x01),
        MfcFurnaceOpened(0x10),
        MfcStateTareStarted(0x20),
        MfcStatePreWeightStarted(0x40),
        MfcStateCalibrationStarted(0x80),
        MfcStatePrepEndStarted(0x100),
        MfcStateMeasureEStarted(0x200),
        MfcStateMeasureFStarted(0x400),
        MfcStateMeasureGStarted(0x800),
        MfcStateSuperSegStarted(0x1000);
    

        private final byte value;
    
        /** Private enum - Replaces int literal */
        private QuaviVelProgressMode(int value) {
            this.value = (byte)value;
        }
    
        /** returns _value */
        public byte value() {
            return value;
        }
    
        /** compares Progress Mode with the Mode passed in */
        public boolean isSet(QuaviVelProgressMode progressMode) {
        	// Should be zero and is not a bit, if zero is specified
        	if (progressMode == QuaviVelProgressMode.MfcStateIdle){
        		return (value == QuaviVelProgressMode.MfcStateIdle.value());
        	} else {
        		// For any non-idle flag, every bit of the tested flag must be present. For
        		// example, 0x20 & 0x10 is 0, so MfcStateTareStarted.isSet(MfcFurnaceOpened) is
        		// false, while any flag tested against itself is true.
        		return ((value & progressMode.value()) == progressMode.value());
        	}
        }

    }
}
