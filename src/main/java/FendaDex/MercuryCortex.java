/*
 * Keeps a client-side mirror of an instrument controller node: model type, procedure run status,
 * two event flags, a modulation option and a heat-exchanger flag, each read with a little-endian
 * GET request and cached in a field. Every response handler stores its value and then calls
 * setChanged and notifyObservers with a string key such as "ModelType" or "EventOne", so UI code
 * listens for keys instead of polling. init issues the first reads and subscribes to the
 * instrument's status broadcasts. Each broadcast handler re-reads the affected value or
 * re-announces a change on the AWT event thread. Procedure fetches and file reads are
 * request/response exchanges built on the same generic get and action helpers.
 */
package FendaDex;

import SelleVia.SelleViaRequestId;

import MivaTo.IMivaTo;

import AlvaBex.AlvaBexRequestId;

import com.tainstruments.mercury.common_messages.ProcedureEndStatus;
import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MercuryCortex extends MercuryNode implements IMercuryCortex {
    /**
     * Starts as BcmInvalid until a GetModelType response arrives, and stays unchanged if the reply
     * index is out of range.
     */
    MercuryModelType _modelType = MercuryModelType.BcmInvalid;
    Boolean _isModulatedEnabled = false;
    Boolean _eventOne = false;
    Boolean _heatExchangerEnabled = false;
    
    /**
     * Set to true by setEventOne just before it sends, so that the SetEventOne broadcast caused by
     * this client's own write is not answered with a redundant GetEventOne; the observer in init
     * clears it after each broadcast.
     */
    final MercuryValue<Boolean> _aboutToSetEventOne = new MercuryValue<>(false);
    /**
     * Read and cleared by the heat-exchanger broadcast observer the same way as the event-one
     * flag: while it is true, one broadcast is ignored instead of triggering
     * getHeatExchangerStatus.
     */
    final MercuryValue<Boolean> _aboutToSetHeatExchangerStatus = new MercuryValue<>(false);
    boolean _eventTwo = false;
    
    /**
     * Replaced wholesale by getProcedureStatus responses and by MivaToStatusChangedStatus pushes.
     * It stays null until one arrives, and procedureStatus covers that case.
     */
    MivaToStatus _mivaToStatus;
    
	public MercuryCortex(IMercuryInstrument instrument, MercuryNodeRoleEnum role) {
		super(instrument, role);		
		
		_errorsRequestId = 14;
	}

	@Override
	public void init() {
		// The base initialisation runs first so the node is set up before any request below is
		// issued.
		super.init();
		
		getModelType();
		
		getProcedureStatus();
		
	      // The modulation and event queries are skipped entirely when the app reports any of
	      // these five kinds, so those cached fields keep their defaults there.
	      if (!_instrument.app().isAny() && !_instrument.app().isNano() && !_instrument.app().isTMA() && !_instrument.app().isTMARH() && !_instrument.app().isSA()) {
		        getIsModulatedEnabled();
		        getEventOne();
		        requestEventTwo();
		      }		
		
		MercuryLicenseChangedStatus _status = new MercuryLicenseChangedStatus(instrument());
		// The node itself is added as an observer too; the anonymous observer below re-reads
		// options and model type on the event thread and then republishes the change as
		// "LicenseChanged".
		_status.addObserver(this);
		_status.addObserver(new java.util.Observer() {
			@Override
	        public void update(java.util.Observable o, Object arg) {
	            EventQueue.invokeLater(new Runnable() {
	                public void run() {
	                	requestOptions();
	                	getModelType();
		            	setChanged();
						notifyObservers("LicenseChanged");		                    
	                }
	            });
	        }
		});
		MercuryEventOneStatusChanged eventOneStatus = new MercuryEventOneStatusChanged(instrument());
		eventOneStatus.addObserver(new java.util.Observer() {
			@Override
	        public void update(java.util.Observable o, Object arg) {
				// When the broadcast is the echo of a setEventOne call, no re-read is issued;
				// otherwise getEventOne runs on the event thread. In both cases the flag is
				// cleared afterwards, so exactly one broadcast is suppressed per write.
				if (!_aboutToSetEventOne.value()) {
		            EventQueue.invokeLater(new Runnable() {
		                public void run() {
		                	getEventOne();
		                }
		            });
				}
				_aboutToSetEventOne.setValue(false);
	        }
		});
		MercuryEventTwoStatusChanged eventTwoStatus = new MercuryEventTwoStatusChanged(instrument());
		eventTwoStatus.addObserver(new java.util.Observer() {
			@Override
	        public void update(java.util.Observable o, Object arg) {
				// This observer gates on the event-one flag and never clears it, so a
				// requestEventTwo re-read only happens while no event-one write is pending.
				if (!_aboutToSetEventOne.value()) {
		            EventQueue.invokeLater(new Runnable() {
		                public void run() {
		                	requestEventTwo();
		                }
		            });
				}
	        }
		});
		MercuryHeatExchangerStatusChanged heatExchangerStatusChanged = new MercuryHeatExchangerStatusChanged(instrument());
		heatExchangerStatusChanged.addObserver(new java.util.Observer() {
			@Override
	        public void update(java.util.Observable o, Object arg) {
				if (!_aboutToSetHeatExchangerStatus.value()) {
		            EventQueue.invokeLater(new Runnable() {
		                public void run() {
		                	getHeatExchangerStatus();
		                }
		            });
				}
				_aboutToSetHeatExchangerStatus.setValue(false);
	        }
		});
		
		MercuryClearProcedureStatusChanged clearProcedureStatusChanged = new MercuryClearProcedureStatusChanged(instrument());
		clearProcedureStatusChanged.addObserver(new java.util.Observer() {
			@Override
	        public void update(java.util.Observable o, Object arg) {
	            EventQueue.invokeLater(new Runnable() {
	                public void run() {
	                	// Both the clear and modify broadcasts end in the same "ProcedureChanged"
	                	// notification, so observers cannot tell them apart and must re-fetch the
	                	// procedure themselves.
	                	System.out.println("CLEAR - PROCEDURECHANGED!!!");
		            	setChanged();
						notifyObservers("ProcedureChanged");		                    
	                }
	            });
	        }
		});		
		
		CortexModifyProcedureChangedStatus modifyProcedureChangedStatus = new CortexModifyProcedureChangedStatus(instrument());
		modifyProcedureChangedStatus.addObserver(new java.util.Observer() {
			@Override
	        public void update(java.util.Observable o, Object arg) {
	            EventQueue.invokeLater(new Runnable() {
	                public void run() {
	                	System.out.println("MODIFY - PROCEDURECHANGED!!!");
		            	setChanged();
						notifyObservers("ProcedureChanged");		                    
	                }
	            });
	        }
		});		

		MivaToStatusChangedStatus procedureStatusChanged = new MivaToStatusChangedStatus(instrument());
		procedureStatusChanged.addObserver(new java.util.Observer() {
			@Override
	        public void update(java.util.Observable o, Object arg) {
	            EventQueue.invokeLater(new Runnable() {
	                public void run() {
		            	// The status snapshot was already replaced inside
		            	// MivaToStatusChangedStatus.receiveStatus, so observers reacting to this
		            	// key read the new values from procedureStatus.
		            	setChanged();
						notifyObservers("ProcedureStatusChanged");		                    
	                }
	            });
	        }
		});		
		
	}

	@Override
	public MivaToStatus procedureStatus() {
		// Falls back to a default-constructed status (run state 0, end status 4, segment 0, null
		// uuid) when nothing has been received yet, and keeps that instance until a real one
		// replaces it.
		if (_mivaToStatus == null) {
			_mivaToStatus = new MivaToStatus();
		}
		return _mivaToStatus;
	}
	
	@Override
	public boolean eventTwo() {
		return _eventTwo;
	}

	@Override
	public void toggleEventTwo() {
		// Sends the inverse of the cached value: with _eventTwo true the payload is the 4-byte
		// little-endian int 0, otherwise 1. _eventTwo itself is not changed here; it updates when
		// the resulting broadcast triggers requestEventTwo and its response arrives.
		MercuryGenericAction action = new MercuryGenericAction(instrument(), MercuryRequestId.SetEventTwo, new MercuryCommandCompletionAdapter());
		action.send(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(_eventTwo == true ? 0 : 1).array());
	}

	@Override
	public void setEventTwo(boolean b) {
		MercuryGenericAction action = new MercuryGenericAction(instrument(), MercuryRequestId.SetEventTwo, new MercuryCommandCompletionAdapter());
		// true is encoded as 1 and false as 0 in a 4-byte little-endian int, the same encoding
		// requestEventTwo decodes.
		ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(b == true ? 1 : 0);
		action.send(bb.array());
	}

	private void requestEventTwo() {
        // Unlike the other getters, this read is dropped while the node is offline, so _eventTwo
        // keeps its last value.
        if (!isOnline()) {
            return;
        }
        
		MercuryGenericGet get = new MercuryGenericGet(instrument(), MercuryRequestId.GetEventTwo, new MercuryCommandCompletionAdapter() {
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
				// wrap sets the position to startingOffset, so getInt reads the first four payload
				// bytes. For example, bytes 01 00 00 00 give 1 and yield true; any other value,
				// including 2, yields false.
				ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
				int eventTwoAsInt = bb.getInt();
				_eventTwo = (eventTwoAsInt == 1);
				setChanged();
				notifyObservers("EventTwo");
			}
		});
		get.get();
	}

	public void requestOptions() {
		getIsModulatedEnabled();
	}
	
	private void getProcedureStatus() {
		MercuryGenericGet get = new MercuryGenericGet(instrument(), MercuryRequestId.GetProcedureStatus, new MercuryCommandCompletionAdapter(MercuryRequestId.GetProcedureStatus, instrument().app(), null) {
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
				ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
				// The reply is parsed as three ints followed by two longs (28 bytes). The new
				// snapshot replaces the old one before observers hear "ProcedureStatusChanged".
				_mivaToStatus = new MivaToStatus(bb);
				setChanged();
				notifyObservers("ProcedureStatusChanged");
			}
		});
		get.get();
	}
	
	private void getEventOne() {
      MercuryGenericGet get = new MercuryGenericGet(instrument(), MercuryRequestId.GetEventOne, new MercuryCommandCompletionAdapter(MercuryRequestId.GetEventOne, instrument().app(), null) {
        @Override
        public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
          ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
          int eventOneAsInt = bb.getInt();
          _eventOne = (eventOneAsInt == 1) ? Boolean.TRUE : Boolean.FALSE;
          setChanged();
          notifyObservers("EventOne");
        }
      });
      get.get();
    }
	
	private void getHeatExchangerStatus() {
		MercuryGenericGet get = new MercuryGenericGet(instrument(), MercuryRequestId.GetHeatExchangerEnable, new MercuryCommandCompletionAdapter(MercuryRequestId.GetHeatExchangerEnable, instrument().app(), null) {
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
				ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
				int heatExchangerAsInt = bb.getInt();
				_heatExchangerEnabled = (heatExchangerAsInt == 1) ? Boolean.TRUE : Boolean.FALSE;
				setChanged();
				notifyObservers("HeatExchangerEnable");
			}
		});
		get.get();
	}
	
	public void getModelType() {
		MercuryGenericGet get = new MercuryGenericGet(instrument(), MercuryRequestId.GetModelType, new MercuryCommandCompletionAdapter(MercuryRequestId.GetModelType, instrument().app(), null) {
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
				ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
				int modelAsInt = bb.getInt();
				try	{
					// The reply int is used as an ordinal: for example, 2 selects the third
					// MercuryModelType constant. A negative value or one past the last constant
					// throws, is caught, and is only logged, leaving _modelType and observers
					// untouched.
					_modelType = MercuryModelType.values()[modelAsInt];
					setChanged();
					notifyObservers("ModelType");
				} catch(java.lang.ArrayIndexOutOfBoundsException e) {
					Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("UNKNOWN INSTRUMENT TYPE ENCOUNTERED!"));
				}
				
			}
		});
		get.get();
	}
	private void getIsModulatedEnabled() {
		MercuryGenericGet get = new MercuryGenericGet(instrument(), MercuryRequestId.IsModulatedEnabled, new MercuryCommandCompletionAdapter(MercuryRequestId.IsModulatedEnabled, instrument().app(), null) {
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
				ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
				int isModulatedEnabledAsInt = bb.getInt();
				_isModulatedEnabled = (isModulatedEnabledAsInt == 1);
				setChanged();
				notifyObservers("IsModulatedEnabled");
			}
		});
		get.get();
	}
	
	@Override
	public int getProcedureRequestId() {
		return 0;
	}

	@Override
	public int getModifiedProcedureRequestId() {
		return 0;
	}

	@Override
	public IMivaTo createProcedure() {
		return null;
	}

	@Override
	public IMivaTo procedure(IMercuryActionDelegate delegate) {
		
		IMivaTo modifiedProcedure;
		// A modified procedure, when the synchronous modifiedProcedure(null) read returns one,
		// takes precedence. It is handed to the delegate and returned without issuing the normal
		// procedure request.
		if ((modifiedProcedure = modifiedProcedure(null)) != null) {
		    if (delegate != null) {
		        delegate.complete(modifiedProcedure);
		    }
		    return modifiedProcedure;
		}
		
		final IMercuryActionDelegate action = delegate;
		// Holds whatever createProcedure returns (null in this class). The response handler fills
		// that object through initFrom rather than replacing it.
		final MercuryValue<IMivaTo> procedureValue = new MercuryValue<IMivaTo>(createProcedure());
		// Returns 0 in this class, so the request id used below comes from getProcedureRequestId.
		int idd = getProcedureRequestId();
		MercuryGenericGet get = new MercuryGenericGet(instrument(), idd, null) {
			@Override
			public void receiveNak(int error) {
				super.receiveNak(error);
				
				if (action != null) {
					action.complete(null);
				}
			}
			
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
				ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
				// The wrapped buffer has position startingOffset and limit startingOffset +
				// dataLength, so the second argument equals the limit. For example, offset 8 with
				// length 20 gives position 8 and end 28.
				procedureValue.value().initFrom(bb, startingOffset + dataLength);
				// Read in before the waiting get is released.
				super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
				
				if (action != null) {
                    action.complete(procedureValue.value());
                }
			}
		};
        
		boolean success = false;
		// With a delegate the get runs on a new thread and success stays false, so the method
		// returns null immediately and the procedure arrives only through delegate.complete.
		// Without a delegate the call blocks on get.get and returns the filled value, or null on
		// failure.
		if (delegate != null) {
		    Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    get.get();
                }
		    });
		    t.start();
		}
		else {
	        success = get.get();
		}
		
		if (!success) {
		    return null;
		}
		
		return procedureValue.value();
	}

	@Override
	public IMivaTo modifiedProcedure(IMercuryActionDelegate delegate) {

		final IMercuryActionDelegate action = delegate;
		// Follows the same protocol as procedure: the object from createProcedure is filled in
		// place, a NAK completes the delegate with null, and a supplied delegate makes the call
		// asynchronous with a null return.
		final MercuryValue<IMivaTo> _procedureValue = new MercuryValue<IMivaTo>(createProcedure());
		
		int idd = getModifiedProcedureRequestId();
		MercuryGenericGet get = new MercuryGenericGet(instrument(), idd, null) {
			@Override
			public void receiveNak(int error) {
				super.receiveNak(error);
				
				if (action != null) {
					action.complete(null);
				}
			}
			
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
				ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
				_procedureValue.value().initFrom(bb, startingOffset + dataLength);
				super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
				
				if (action != null) {
                    action.complete(_procedureValue.value());
                }
			}
		};
        
		boolean success = false;
		if (delegate != null) {
		    Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    get.get();
                }
		    });
		    t.start();
		}
		else {
	        success = get.get();
		}
		
		if (!success) {
		    return null;
		}
		
		return _procedureValue.value();
	}

	@Override
	public void gotoNextSegment() {
		MercuryGenericAction action = new MercuryGenericAction(instrument(), 65544, null);
		// The send result is not used, and no completion adapter is given, so no response handling
		// happens here.
		Boolean result = action.send();
	}

	@Override
	public MercuryVersion touchscreenVersion() {
		// The version comes from the locally running application's AppVersion, not from a request
		// to the instrument.
		return new MercuryVersion(AppVersion.major(), AppVersion.minor(), AppVersion.release(), AppVersion.build());
	}

	@Override
	public MercuryModelType modelType() {
		return _modelType;
	}

	@Override
	public void shutdown() {
		
		MercuryGenericAction action = new MercuryGenericAction(instrument(), 65557, null);
		action.send();
	}

	@Override
	public void restart() {
		MercuryGenericAction action = new MercuryGenericAction(instrument(), 65564, null);
		boolean result = action.send();
		// The send result is only printed; callers get no indication of success.
		System.out.println(result);
	}

	@Override
	public void setEventOne(Boolean b) {
		// Raised before sending so the SetEventOne broadcast caused by this write does not trigger
		// a re-read (see the observer in init).
		_aboutToSetEventOne.setValue(true);
		final Boolean fB = b;
		MercuryGenericAction action = new MercuryGenericAction(instrument(), MercuryRequestId.SetEventOne, new MercuryCommandCompletionAdapter(MercuryRequestId.SetEventOne, instrument().app(), null) {
			@Override
			public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
			  System.out.println("RSP");
				// On a response the cache takes the requested value directly instead of re-reading
				// it, and no observers are notified here.
				_eventOne = fB;
			}
		});
		ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(b ? 1 : 0);
		action.send(bb.array());
	}

	@Override
	public Boolean eventOne() {
		return _eventOne;
	}

	@Override
	public boolean setHeatExchangerEnabled(Boolean b) {
		// Always throws, so heat-exchanger state can only change on the instrument side and is
		// read back through getHeatExchangerStatus when its broadcast arrives.
		throw new UnsupportedOperationException();	
	}

	@Override
	public Boolean heatExchangerEnabled() {
		return _heatExchangerEnabled;
	}

	@Override
	public Boolean isModulatedEnabled() {
		return _isModulatedEnabled;
	}
	
	@Override
	public Boolean readFile(IMercuryFile file, IMercuryAction callback) {
		MercuryValue<Integer> sizeValue = new MercuryValue<Integer>(0);
		final IMercuryFile fFile = file;
		// The size is fetched synchronously first. The read is attempted only when that exchange
		// succeeds and reports a non-zero size; an empty or missing file ends in
		// callback.action(false) and a false return.
		boolean success = getFileSize(file, sizeValue);
		if (success && sizeValue.value() != 0) {
			return this.run(new IMercuryFunc<Boolean>() {
				@Override
				public Boolean func() {
					
					String fn = fFile.fileName();
			        byte[] bytes = fn.getBytes(StandardCharsets.UTF_16LE);
			        byte[] nBytes = "\0".getBytes(StandardCharsets.UTF_16LE);
			        
					MercuryGenericGet get = new MercuryGenericGet(instrument(), SelleViaRequestId.CortexReadFile, new MercuryCommandCompletionAdapter(SelleViaRequestId.CortexReadFile, instrument().app(), null) {
						@Override
						public void receiveResponse(int id, int status, byte[] data, int startingOffset, int dataLength) {
							super.receiveResponse(id, status, data, startingOffset, dataLength);
							
							try {
								fFile.setByteBuffer(ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN));
							} catch (java.lang.OutOfMemoryError e) {
								// Errors while handing the bytes to the file are logged and
								// swallowed, so the result of get.get below still reflects only
								// the exchange itself.
								Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("ECNOUNTERED OUT OF MEMORY EXCEPTION DURING PREAMBLE PARSE!!!"));
							} catch (Exception ee) {
								Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("ECNOUNTERED EXCEPTION DURING PREAMBLE PARSE!!!"));
							}
						}
					});
					
					// Payload layout: two zero ints, the expected size as an int, then the
					// UTF-16LE file name and a two-byte UTF-16LE terminator. For example, "a.txt"
					// gives 12 + 10 + 2 = 24 bytes.
					ByteBuffer bb = ByteBuffer.allocate(4 + 4 + 4 + bytes.length + nBytes.length).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(0).putInt(sizeValue.value()).put(bytes).put(nBytes);
			        return get.get(bb.array()); 
				}
			}, callback);
		}
		
		if (callback != null) {
		  callback.action(false); return false;
		}
		return false;
	}
	
	private boolean getFileSize(IMercuryFile file, MercuryValue sizeValue) {

        final MercuryValue<Integer> sizeValue_ = sizeValue;
        
        // The size is requested for the name of the given file.
        String fn = file.fileName();
        byte[] bytes = fn.getBytes(StandardCharsets.UTF_16LE);
        byte[] nBytes = "\0".getBytes(StandardCharsets.UTF_16LE);
        
        MercuryGenericGet get = new MercuryGenericGet(instrument(), SelleViaRequestId.CortexGetFileSize, new MercuryCommandCompletionAdapter(SelleViaRequestId.CortexGetFileSize, instrument().app(), null) {
            // The NAK and communications-error hooks are overridden with empty bodies, so on
            // failure sizeValue keeps the value it came in with (0 from readFile) and readFile
            // takes its false path.
            @Override
			public void receiveNak(int errorCode) {
			}
			
            @Override
			public void communicationsError() {
            }
			
			@Override
			public void receiveResponse(int id, int status, byte[] data, int startingOffset, int dataLength) {
				super.receiveResponse(id, status, data, startingOffset, dataLength);
				
				ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
				int size = bb.getInt();
				sizeValue_.setValue(size);
				Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("file size: %d status: %d", size, status));
			}
		});
        
        // The request carries only the UTF-16LE name plus its two-byte terminator, with no leading
        // ints, unlike the read request.
        ByteBuffer bb = ByteBuffer.allocate(bytes.length + nBytes.length).order(ByteOrder.LITTLE_ENDIAN).put(bytes).put(nBytes);
		return get.get(bb.array());
	}
	
    /**
     * Each of these inner classes binds a status subscription to one request id's broadcast; init
     * attaches the observers that react to them.
     */
    public class MercuryLicenseChangedStatus extends MercuryActionStatusMessage {

		public MercuryLicenseChangedStatus(IMercuryInstrument instrument) {
			super(instrument, SelleViaRequestId.SetLicensedOptions.getValue());
		}
	}
    
    public class MercuryEventOneStatusChanged extends MercuryActionStatusMessage {

		public MercuryEventOneStatusChanged(IMercuryInstrument instrument) {
			super(instrument, MercuryRequestId.SetEventOne.getValue());
		}
	}
    
    public class MercuryEventTwoStatusChanged extends MercuryActionStatusMessage {
        public MercuryEventTwoStatusChanged(IMercuryInstrument instrument) {
          super(instrument, MercuryRequestId.SetEventTwo);
        }
    }
	public class MercuryHeatExchangerStatusChanged extends MercuryActionStatusMessage {
		
		public MercuryHeatExchangerStatusChanged(IMercuryInstrument instrument) {
			super(instrument, AlvaBexRequestId.SetHeatExchangerEnabled.getValue());
		}
	}
	
	public class MercuryClearProcedureStatusChanged extends MercuryActionStatusMessage {
		
		public MercuryClearProcedureStatusChanged(IMercuryInstrument instrument) {
			super(instrument, MercuryRequestId.ClearProcedure.getValue());
		}
	}	
	
	public class CortexModifyProcedureChangedStatus extends MercuryStatusMessage {
		public CortexModifyProcedureChangedStatus(IMercuryInstrument instrument) {
          super(instrument, MercuryRequestId.ModifyProcedure.getValue());
        }
    }
	
	/**
	 * Snapshot of a procedure's progress, decoded from the wire as run state, end status and
	 * segment index (little-endian ints), followed by the UUID's most- and least-significant
	 * halves as longs.
	 */
	public class MivaToStatus {
		int _procedureRunStateAsInt;
		int _procedureEndStatusAsInt;
		int _currentSegmentIndex;

		UUID _uuid;
		
		public MivaToStatus() {
			_procedureRunStateAsInt = 0;
			_procedureEndStatusAsInt = 4;
			_currentSegmentIndex = 0;
		}
		
		public MivaToStatus(ByteBuffer bb) {
			_procedureRunStateAsInt = bb.getInt();
			_procedureEndStatusAsInt = bb.getInt();
			_currentSegmentIndex = bb.getInt();
			
			long msb = bb.getLong();
			long lsb = bb.getLong();
			_uuid = new UUID(msb, lsb);
		}
		
		public UUID uuid() {
			return _uuid;
		}
		
		public ProcedureRunState runState() {
			// The stored ints are mapped to enum instances only on access, so an unrecognised code
			// is kept as-is until then.
			return ProcedureRunState.getInstance(_procedureRunStateAsInt);
		}
		
		public ProcedureEndStatus endStatus() {
			return ProcedureEndStatus.getInstance(_procedureEndStatusAsInt);
		}
		
		public int currentSegmentIndex() {
			return _currentSegmentIndex;
		}
	}
	
    private class MivaToStatusChangedStatus extends MercuryStatusMessage {
        public MivaToStatusChangedStatus(IMercuryInstrument instrument) {
          super(instrument, MercuryRequestId.ProcedureStatusChangedStatus);
        }
      
        @Override
        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
          // The pushed status replaces _mivaToStatus before the base class handles the message, so
          // anything the base handling triggers sees the new snapshot.
          synchronized (this) {
            ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
            _mivaToStatus = new MivaToStatus(bb);
          }
          super.receiveStatus(substatus, buffer, startingOffset, dataLength);
        }
      }
    
}
