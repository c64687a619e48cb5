/*
 * Tracks furnace and VCR state from TPVMFC heartbeats and sends open or close furnace commands.
 * Each heartbeat overwrites the state flags from one status word. toggleFurnace reads those flags
 * to choose a command, so its choice is only as fresh as the last heartbeat. Open and close each
 * send a four-byte little-endian flag through an action whose completion adapter only logs.
 */
package QuaviVel;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryHeartbeat;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.BitSet;

public class QuaviVelTPVMFCNode extends MercuryNode implements INanoTPVMFC {

	boolean _isVcrOpen = false;
	boolean _isFurnaceOpen = false;
	boolean _isFurnaceMiddle = false;
	boolean _isFurnaceIndeterminate = false;
	boolean _isDirectionUp = false;
	boolean _isFurnaceMoving = false;
	/**
	 * Last travel direction seen while the furnace moved through the middle position; it holds the
	 * value of _up or _down and is read by toggleFurnace when the furnace stops there.
	 */
	int _previousDirection = 0;
	int _up = 1;
	int _down = 0;
	
	public QuaviVelTPVMFCNode(IMercuryInstrument instrument) {
		super(instrument,MercuryNodeRoleEnum.TPVMFC);
		// Points the inherited request-id fields at the TPVMFC ids for firmware version, errors
		// and heartbeat.
		_versionRequestId =  QuaviVelRequestId.TPVMFCFirmWareVersion.getValue();
		_errorsRequestId =  QuaviVelRequestId.TPVMFCErrors.getValue();
		_heartbeatRequestId =  QuaviVelRequestId.TPVMFCGetHeartbeatStatus.getValue();
		_heartbeatStatusId =  QuaviVelRequestId.TPVMFCHeartBeatStatus.getValue();
	}	
	
	public boolean isVcrOpen() {
		return _isVcrOpen;
	}
	public boolean isFurnaceOpen() {
		return _isFurnaceOpen;
	}
	public boolean isFurnaceMiddle() {
		return _isFurnaceMiddle;
	}
	public boolean isFurnaceIndeterminate() {
		return _isFurnaceIndeterminate;
	}
	public boolean isDirectionUp() {
		return _isDirectionUp;
	}
	public boolean isFurnaceMoving() {
		return _isFurnaceMoving;
	}

	void setIsVcrOpen(boolean b) {
		// Observers get VCR_DISPOSITION only on a real change, so repeated heartbeats with the
		// same bit stay silent.
		if(b != _isVcrOpen) {
			_isVcrOpen = b;
			setChanged();
			notifyObservers("VCR_DISPOSITION");
		}
	}

	@Override
	public void heartbeatReceived(MercuryHeartbeat heartbeat) {
		super.heartbeatReceived(heartbeat);
		// BitSet.valueOf numbers bits from the least significant end, so a word of 11 (binary
		// 1011) sets bits 0, 1 and 3: VCR open, moving, in the middle, direction down.
		long[] reserved = {heartbeat.reserved()[3]};	// furnace state is word 3
		BitSet bits = BitSet.valueOf(reserved);
		// Only the VCR flag goes through a notifying setter; the furnace flags are assigned
		// directly.
		setIsVcrOpen(bits.get(0));
		_isFurnaceMoving = bits.get(1);
		_isFurnaceOpen = bits.get(4);
		_isDirectionUp = bits.get(2);
		_isFurnaceMiddle = bits.get(3);
		// The direction is kept only while moving through the middle, so a later stop there keeps
		// it; for the word 11 it becomes _down.
		if(_isFurnaceMiddle && _isFurnaceMoving) {
			if(_isDirectionUp) {
				_previousDirection = _up;
			} else {
				_previousDirection = _down;
			}
		}
	}

	@Override
	public void openFurnace() {
		MercuryGenericAction action = new MercuryGenericAction(instrument(), QuaviVelRequestId.FurnaceOpenCommand,
				new MercuryCommandCompletionAdapter() {
			// These callbacks only log after delegating to the adapter; no furnace state is
			// updated from the reply.
			@Override
			public void receiveAck() {
				super.receiveAck();
				System.out.println("FurnaceOpenCommand: ACK");
			}
			@Override
			public void receiveNak(int errorCode) {
				super.receiveNak(errorCode);
				System.out.println(String.format("FurnaceOpenCommand: NAK %d",errorCode));
			}
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
				super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
				System.out.println(String.format("FurnaceOpenCommand: RSP %d",statusCode));
			}
		});
		// Payload is the int 1 as bytes 01 00 00 00; closeFurnace sends 0 the same way.
		action.send(ByteBuffer.allocate(Integer.BYTES).order(ByteOrder.LITTLE_ENDIAN).putInt(1).array());
	}

	@Override
	public void closeFurnace() {
		MercuryGenericAction action = new MercuryGenericAction(instrument(), QuaviVelRequestId.FurnaceCloseCommand,
				new MercuryCommandCompletionAdapter() {
			@Override
			public void receiveAck() {
				super.receiveAck();
				System.out.println("FurnaceCloseCommand: ACK");
			}
			@Override
			public void receiveNak(int errorCode) {
				super.receiveNak(errorCode);
				System.out.println(String.format("FurnaceCloseCommand: NAK %d",errorCode));
			}
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
				super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
				System.out.println(String.format("FurnaceCloseCommand: RSP %d",statusCode));
			}
		});
		action.send(ByteBuffer.allocate(Integer.BYTES).order(ByteOrder.LITTLE_ENDIAN).putInt(0).array());
	}
	
	@Override
	public void toggleFurnace() {
		// An open furnace is closed; otherwise a moving one gets the command matching its travel:
		// up closes, down opens.
		if(_isFurnaceOpen) {
			closeFurnace();
		} else {
			if(_isFurnaceMoving) {
				if(_isDirectionUp) {
					closeFurnace();	// moving up, close
				} else {
					openFurnace(); // moving down, open
				}
			} else {
				if(_isFurnaceMiddle) {
					// reverse direction
					switch(_previousDirection) {
					case 0:
						openFurnace();
						break;
					case 1:
						closeFurnace();
						break;
					}
				} else {
					// Stopped and neither open nor in the middle, so it is treated as closed.
					openFurnace(); // closed last time
				}
			}
		}
	}
	
}
