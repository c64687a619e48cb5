/*
 * Keeps a local copy of two float settings, standby temperature and standby humidity, for an
 * instrument node in the HA role. Each setting has a request method and a set method. The request
 * method issues a get and stores the little-endian float from the reply. The set method sends the
 * new value as a 4-byte little-endian float and stores it once a response arrives. init registers
 * observers on two status messages, so a change reported by the instrument schedules a fresh
 * request on the AWT event thread. The getters only return the cached fields, which stay 0 until a
 * reply has been handled.
 */
package LandeRix;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.Observer;

public class BelbeTecHumidityAcessory extends MercuryNode implements ITmaHa {

	/**
	 * Written only from response callbacks, either a get reply or the response to a set action.
	 */
	private float _standbyTemp;
	private float _standbyHumidity;
	
	// sent when the standby temp status of this instrument changes
    public class MercuryStandbyTempStatusChanged extends MercuryActionStatusMessage {
    	public MercuryStandbyTempStatusChanged(IMercuryInstrument instrument) {
    		// Uses the same id that setStandbyTemp sends its action with.
    		super(instrument, 100769796);
    	}
    }
    
    // sent when the standby humidity status of this instrument changes
    public class MercuryStandbyHumidityStatusChanged extends MercuryActionStatusMessage {
    	public MercuryStandbyHumidityStatusChanged(IMercuryInstrument instrument) {
    		super(instrument, 100769800);
    	}
    }
    
	@SuppressWarnings("unchecked")
	public BelbeTecHumidityAcessory(IMercuryInstrument instrument)
	{
		super(instrument, MercuryNodeRoleEnum.HA);
		
		// request and status ids used by this node
		_versionRequestId = 100704258;
		_heartbeatRequestId = 100704256;
		_heartbeatStatusId = 100835329;
		_errorsRequestId = 100704257;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void init() {
		super.init();
		
		// The observer hands the work to the AWT event queue instead of requesting inline, so the
		// new get is issued on the event thread after the notification has returned.
		MercuryStandbyTempStatusChanged _standbyTempActionStatus = new MercuryStandbyTempStatusChanged(instrument());
		_standbyTempActionStatus.addObserver(new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						requestStandByTemp();
					}
				});
			}
		});
		
		MercuryStandbyHumidityStatusChanged _standbyHumidityActionStatus = new MercuryStandbyHumidityStatusChanged(instrument());
		_standbyHumidityActionStatus.addObserver(new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						requestStandByHumidity();
					}
				});
			}
		});
	}

	@Override
	public float getStandbyTemp() {
		return _standbyTemp;
	}

	@Override
	public void requestStandByTemp() {
		MercuryGenericGet get = new MercuryGenericGet(instrument(), 100704261, new MercuryCommandCompletionAdapter() {
			@Override
			public void receiveResponse(int subcommand, int statusCode,	byte[] data, int startingOffset, int dataLength) {
				// Reads the first four bytes after startingOffset; a reply shorter than four bytes
				// makes getFloat throw BufferUnderflowException.
				ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
				BelbeTecHumidityAcessory.this._standbyTemp = bb.getFloat();
				System.out.println(" standbyTemp: " + BelbeTecHumidityAcessory.this._standbyTemp);
				setChanged();
				// The temperature and humidity replies both pass the argument STANDBY, so an
				// observer must read both getters to learn which value changed.
				notifyObservers("STANDBY");
			}
		});
		get.get();
	}

	@Override
	public void setStandbyTemp(final Float temp) {
		final Float tempCopy = temp;
		MercuryGenericAction action = new MercuryGenericAction(instrument(), 100769796, new MercuryCommandCompletionAdapter() {
			@Override
			public void receiveResponse(final int subcommand, final int statusCode,	byte[] data, int startingOffset, int dataLength) {
				System.out.println("RSP");
				// The cache takes the requested value only when a response arrives, so
				// getStandbyTemp keeps returning the old value until then.
				BelbeTecHumidityAcessory.this._standbyTemp = tempCopy;
			}
		});
		
		// A null temp throws NullPointerException here on unboxing, before anything is sent; 20.5f
		// goes out as its IEEE 754 bytes, low byte first.
		ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(temp);
		Boolean b = action.send(bb.array());
	}

	@Override
	public void requestStandByHumidity() {
		MercuryGenericGet get = new MercuryGenericGet(instrument(), 100704263, new MercuryCommandCompletionAdapter() {
			@Override
			public void receiveResponse(int subcommand, int statusCode,	byte[] data, int startingOffset, int dataLength) {
				ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
				BelbeTecHumidityAcessory.this._standbyHumidity = bb.getFloat();
				System.out.println("standbyHumidity: " + BelbeTecHumidityAcessory.this._standbyHumidity);
				setChanged();
				notifyObservers("STANDBY");
			}
		});
		get.get();
	}

	@Override
	public void setStandbyHumidity(final Float humidity) {
		MercuryGenericAction action = new MercuryGenericAction(instrument(), 100769800, new MercuryCommandCompletionAdapter() {
			@Override
			public void receiveResponse(final int subcommand, final int statusCode,	byte[] data, int startingOffset, int dataLength) {
				System.out.println("RSP");
				// As with temperature, the cached humidity changes only after the instrument
				// responds.
				BelbeTecHumidityAcessory.this._standbyHumidity = humidity;
			}
		});
		
		ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(humidity);
		Boolean b = action.send(bb.array());
	}

	@Override
	public float getStandbyHumidity() {
		return _standbyHumidity;
	}
}
