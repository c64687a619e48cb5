/*
 * Cortex node that fetches procedures and tracks an event-one status value. procedure asks for a
 * modified procedure first and falls back to the plain one. Both requests decode a little-endian
 * response into a new BelbeTecProcedure and either return it when blocking or hand it to a
 * delegate from a worker thread. init wires a status-message observer that re-reads event1 on the
 * Swing event queue and notifies this node's observers with "EVENT1".
 */
package BelbeTec;

import MivaTo.IMivaTo;

import FendaDex.IMercuryActionDelegate;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryCortex;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryValue;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.Observer;

public class BelbeTecCortex extends MercuryCortex implements IMercuryCortex {
	public BelbeTecCortex(IMercuryInstrument instrument){ 
		super(instrument, MercuryNodeRoleEnum.Cortex);
		
		// Assigned after super(...) so these ids are the ones in place when the constructor
		// returns.
		_versionRequestId = 0;
		_heartbeatRequestId = 0xd;
		_heartbeatStatusId = 0x02_00_04;
	}
	
	/**
	 * Last event-one value read by getEvent1State; reset to 0 in init and written from the
	 * response callback.
	 */
	public int event1;
	@Override
	public void init(){
		super.init();

		event1 = 0;

		MercuryEvent1StatusChanged _event1State = 
			new MercuryEvent1StatusChanged(this.instrument());
		
		// The re-read is posted with invokeLater, so getEvent1State and its blocking get run on
		// the Swing event thread rather than on the notifying thread.
		_event1State.addObserver(
			new Observer() {
				@Override 
				public void update(Observable observed, Object arg) { 
					EventQueue.invokeLater(
						new Runnable() { 
							@Override 
							public void run() { getEvent1State(); } 
				        });
				}
		});
	}

	@Override
	public void requestOptions(){

	}

	@Override
	public IMivaTo modifiedProcedure(
			IMercuryActionDelegate	action
	) {
		
		// With a delegate, the get runs on a new thread, success stays false and this method
		// returns null at once; the procedure or null then reaches the delegate from
		// receiveResponse or receiveNak. Without a delegate, it blocks and returns the procedure,
		// or null if get reports failure.
		boolean success = false;
	    final MercuryValue<Integer> errorValue = new MercuryValue<Integer>(0);
	    final IMercuryActionDelegate myAction = action;
	    final MercuryValue<BelbeTecProcedure> _procedureValue = new MercuryValue<BelbeTecProcedure>(new BelbeTecProcedure(instrument()));
	    
	    BelbeTecRequestId myRequestId = BelbeTecRequestId.CortexGetModifiedProcedure;
	    
	    final MercuryGenericGet get = new MercuryGenericGet(instrument(), myRequestId , errorValue, null) {
		
			@Override
			public void receiveNak(int errorCode) {
				super.receiveNak(errorCode);
				if (myAction != null)
					myAction.complete(null);
			}

			@Override
			public void receiveResponse(int statusId, int errorCode, 
					byte[] data, 
					int startingOffset, 
					int dataLength
			) {
				super.receiveResponse(statusId, errorCode, data, startingOffset, dataLength);
				// wrap sets the position to startingOffset and the limit to startingOffset +
				// dataLength, so initFrom gets the absolute end of the data; for example, offset 4
				// and length 20 read bytes 4 to 23 and pass 24.
				ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
				_procedureValue.value().initFrom(bb, startingOffset + dataLength);

				if (myAction != null)
					myAction.complete(_procedureValue.value());
			}
		};
		
		if (action != null) {
			// Asynchronous requests run on their own thread.
			Thread t = new Thread(
				new Runnable() {
					@Override 
					public void run() {
						get.get();
					}
				}
			);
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
		IMivaTo modifiedProcedure;
		
		// Called with a null delegate, so this lookup blocks even when the caller supplied one; a
		// non-null result is delivered synchronously and the plain procedure is never requested.
		if ((modifiedProcedure = modifiedProcedure(null)) != null) {
			if (action != null)
				action.complete(modifiedProcedure);
			
			return modifiedProcedure;
		}

	    final MercuryValue<Integer> errorValue = new MercuryValue<Integer>(0);
	    final IMercuryActionDelegate myAction = action;
	    final MercuryValue<BelbeTecProcedure> _procedureValue = new MercuryValue<BelbeTecProcedure>(new BelbeTecProcedure(instrument()));
	    
	    BelbeTecRequestId myRequestId = BelbeTecRequestId.CortexGetProcedure;
	    
	    final MercuryGenericGet get = new MercuryGenericGet(instrument(), myRequestId , errorValue, null) {
		
			@Override
			public void receiveNak(int errorCode) {
				super.receiveNak(errorCode);
				if (myAction != null)
					myAction.complete(null);
			}

			@Override
			public void receiveResponse(int statusId, int errorCode, 
					byte[] data, 
					int startingOffset, 
					int dataLength
			) {
				super.receiveResponse(statusId, errorCode, data, startingOffset, dataLength);
				ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
				
				_procedureValue.value().initFrom(bb, startingOffset + dataLength);

				if (myAction != null)
					myAction.complete(_procedureValue.value());
			}
		};
		
		if (action != null) {
			// Asynchronous requests run on their own thread.
			Thread t = new Thread(
					new Runnable() {
						@Override 
						public void run() {
							get.get();
						}
					}
			);
			t.start();
		} else {
			success = get.get();
		}
		
		if (!success)
			return null;
		
		return _procedureValue.value();
	}

	public class MercuryEvent1StatusChanged extends MercuryActionStatusMessage{

		public MercuryEvent1StatusChanged(IMercuryInstrument instrument) {
			super(instrument, 0x01_00_17);
		}
	}
	
	/**
	 * Blocking get whose response's first four bytes are read as a little-endian int into event1,
	 * then announced with "EVENT1"; setChanged must come first or notifyObservers notifies no one.
	 */
	public void getEvent1State(){
		MercuryGenericGet get = new MercuryGenericGet(instrument(), 0x15, new MercuryCommandCompletionAdapter(){
			@Override 
			public void receiveResponse(int subcommand, int id, byte[] data, int index, int length){ 
				ByteBuffer bb = ByteBuffer.wrap(data, index, length).order(ByteOrder.LITTLE_ENDIAN);
				event1 = bb.getInt();
				System.out.println(" Event1: "+event1);
				setChanged();
				notifyObservers("EVENT1");
			}
		});
		boolean flag = get.get();
		System.out.println(flag);
	}
}
