/*
 * Provides the shared base for an instrument reached through a CiiClient. It holds one field per
 * hardware node, plus a list of nodes that subclasses fill. The constructor registers connect and
 * disconnect handlers. On every connect, the handler creates fresh message objects for signals,
 * procedure status, name, location and serial number. It subscribes this instance to each of them
 * and to each node, then initialises the nodes. This instance is itself an Observable: update
 * translates each change it receives into a MercuryEventType for its own observers. Procedure
 * commands and network settings are sent as action messages. The network calls have asynchronous
 * variants that report through delegates.
 */
package FendaDex;

import com.tainstruments.mercury.cii_client_helpers.ActionMessage;
import com.tainstruments.mercury.common_instrument_interface.CiiClient;
import com.tainstruments.mercury.common_instrument_interface.ConnectHandler;
import com.tainstruments.mercury.common_instrument_interface.DisconnectHandler;
import com.tainstruments.mercury.common_messages.InstrumentLocation;
import com.tainstruments.mercury.common_messages.InstrumentName;
import com.tainstruments.mercury.common_messages.InvalidNetworkSettingsException;
import com.tainstruments.mercury.common_messages.InvalidTaIpAddressException;
import com.tainstruments.mercury.common_messages.NetworkSettingsData;
import com.tainstruments.mercury.common_messages.ProcedureStatus;
import com.tainstruments.mercury.common_messages.RealTimeSignals;
import com.tainstruments.mercury.common_messages.SerialNumber;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class MercuryInstrument extends Observable implements IMercuryInstrument, Observer {

	static Logger _logger = Logger.getLogger("DefaultLogger");

	MercurySyslogStatus _syslogStatus;

	@Override
	public IMercuryPublisher publisher() {
		return _publisher;
	}

	@Override
	public void setPublisher(IMercuryPublisher publisher) {
		_publisher = publisher;
    }

	@Override
	public final IMercuryApp app() {
		return _app;
		}
	@Override
	public void setApp(IMercuryApp app) {
		_app = app;
	}

    @Override
	public MercurySyslogStatus syslogStatus() {
		return _syslogStatus;
	}

	/**
	 * These values are the arguments update passes to notifyObservers, one value per kind of
	 * source change.
	 */
	public static enum MercuryEventType {
		RealTimeSignals,
		ProcedureStatusChanged,
		InstrumentNameChanged,
		InstrumentLocationChanged,
		NodeErrorsPresent,
		IsOnlineChanged
	}

	@Override
	public String signalNameFor(int ordinal) {
		throw new UnsupportedOperationException("signalNameFor");
	}

	/**
	 * An optional node counts only when it is also required, present and offline. A non-optional
	 * node counts whenever it is present and offline. For example, an optional, not-required node
	 * that is offline leaves the result true. A list with no nodes also gives true.
	 */
	@Override
	public boolean isOnline() {
		boolean isOnline = true;
		for (IMercuryNode node : _nodes) {
			if (node.isOptional()) {
			    if (node.isRequired() && node.isPresent() && !node.isOnline()) {
					isOnline = false;
			    break;
				}
			}
			else {
				if (node.isPresent() && !node.isOnline()) {
					isOnline = false;
					break;
				}
			}
		}
		return isOnline;
	}

	protected IMercuryAutosampler _autosampler = null;
	@Override
	public IMercuryAutosampler autoSampler() {
		return _autosampler;
	}

	IMercuryPublisher _publisher;
	protected IMercuryCortex _cortex;
	@Override
	public IMercuryCortex cortex() {
		return _cortex;
	}

	protected IMercuryFep _fep;
	@Override
	public IMercuryFep fep() {
		return _fep;
	}

	protected IMercuryPcu _pcu;
	@Override
	public IMercuryPcu pcu() {
		return _pcu;
	}

	protected IMercuryFcm _fcm;
	@Override
	public IMercuryFcm fcm() {
		return _fcm;
	}

	protected IMercuryGdm _gdm;
	@Override
	public IMercuryGdm gdm() {
		return _gdm;
	}

	protected IMercuryLnp _lnp;
	@Override
	public IMercuryLnp lnp() {
		return _lnp;
	}

	protected IMercuryTransducer _transducer;
	@Override
	public IMercuryTransducer transducer() {
		return _transducer;
	}

	protected IMercuryPca _pca;
	@Override
	public IMercuryPca pca() {
		return _pca;
	}

	/**
	 * Only online nodes are checked. The first one whose heartbeat reports an active critical or
	 * major error makes the result true.
	 */
	@Override
	public boolean hasErrors() {
		boolean hasErrors = false;
		for (IMercuryNode node : _nodes) {
			if (node.isOnline() && (node.heartbeat().IsCriticalErrorActive() || node.heartbeat().IsMajorErrorActive())) {
				hasErrors = true;
				break;
			}
		}
		return hasErrors;
	}

	/**
	 * 
	 * @return Integer - 0 if does not have common time signal
	 */
    @Override
	public int commonTimeSignalOrdinal() {
		return 0;
	}

	@Override
	public String instrumentSerialNumber() {
		return _serialNumber.getSynchronous();
	}

	@Override
	public String instrumentLocation() {
		return _instrumentLocation.getSynchronous();
	}

	@Override
	public float[] realTimeSignals() {
		return _realTimeSignals.get();
    }

	/**
	 * If no status has arrived yet, a synchronous fetch is made first. The status object itself is
	 * returned, not its value.
	 */
	@Override
	public ProcedureStatus procedureStatus() {
		if (_procedureStatus.get() == null) {
			_procedureStatus.getSynchronous();
		}
		return _procedureStatus;
	}

	@Override
	public String instrumentName() {
		return _instrumentName.getSynchronous();
	}

	@Override
	public void setInstrumentName(String name) {
		_instrumentName.set(name);
	}

	/**
	 * Set the instrument location
	 * 
	 * @param location to set instrument location to
	 * @return true if set succeeded, false otherwise
	 */
	@Override
	public boolean setInstrumentLocation(String location) {
		return _instrumentLocation.set(location);
	}

	/**
	 * These five are created only in the connect handler, so the getters that use them and
	 * disconnect need a connect to have happened first.
	 */
	private RealTimeSignals _realTimeSignals;
	private ProcedureStatus _procedureStatus;
	private InstrumentName _instrumentName;
	private InstrumentLocation _instrumentLocation;
	private SerialNumber _serialNumber;
	
	private final CiiClient _ciiClient;
    
    @Override
    public CiiClient ciiClient() {
        return _ciiClient;
    }

    @Override
    public float currentTemperature() {
        throw new UnsupportedOperationException("This method needs to be overridden in a base class for instruments that support Sample Weight.");
    }
    
    @Override
    public float ambientTemperature() {
        throw new UnsupportedOperationException("This method needs to be overridden in a base class for instruments that support Sample Weight.");
    }
    
    @Override
    public float currentSampleWeight() {
        throw new UnsupportedOperationException("This method needs to be overridden in a base class for instruments that support Sample Weight.");
    }
    
    @Override
    public String currentSampleWeightAsFormattedString() {
        throw new UnsupportedOperationException("This method needs to be overridden in a base class for instruments that support Sample Weight.");
    }
    
    private IMercuryApp _app;

	public MercuryInstrument() {
		// An instrument.ip system property takes priority. Without it, non-debug builds connect to
		// localhost and debug builds use a fixed address.
		String ip = System.getProperty("instrument.ip", "");
		System.out.println(ip);
		if (!ip.isEmpty())
		{
			_ciiClient = new CiiClient(ip);
		}
        else if (!MercuryConstants.BuildConfig.IsDebug()) {
            _ciiClient = new CiiClient("localhost");
        }
		else {
            _ciiClient = new CiiClient("10.52.77.133");
		}

        // The list is created empty here. Subclasses must add their nodes before the first
        // connect, because the connect handler observes and initialises only the nodes present at
        // that moment.
        _nodes = new ArrayList<IMercuryNode>();
        
        this._ciiClient.registerDisconnectHandler(new DisconnectHandler() {
            @Override
            public void disconnected() {
                _logger.log(Level.WARNING, "MERCURYINSTRUMENT:DISCONNECTED!");
                // Nodes are told they are offline on a separate thread, so the client's disconnect
                // callback returns without waiting on node observers.
                new Thread() {
                    @Override
                    @SuppressWarnings("SleepWhileInLoop")
                    public void run() {
                        for (IMercuryNode node : _nodes) {
                            node.notifyOffline();
                        }
                    }
                }.start();
            }
        });
		// The anonymous handlers below need this instrument as an Observer and as an
		// IMercuryInstrument, so it is captured here.
		IMercuryInstrument thisInstrument = this;
        this._ciiClient.registerConnectHandler(new ConnectHandler() {
            @Override
            public void connected() {
                _logger.log(Level.WARNING, "MERCURYINSTRUMENT:CONNECTED!");
                
                // The touchscreen version is sent only in non-debug builds. The combined system
                // time request below runs in every build.
                if (!MercuryConstants.BuildConfig.IsDebug()) {
					app().sendTouchscreenVersion();
                }

				app().getCombinedSystemTime();

                // New message objects are built on each connect, so observers registered on
                // earlier objects stay with those older instances.
                _realTimeSignals = new RealTimeSignals(_ciiClient);
				_procedureStatus = new ProcedureStatus(_ciiClient);
				_instrumentName = new InstrumentName(_ciiClient);
				_instrumentLocation = new InstrumentLocation(_ciiClient);
				_serialNumber = new SerialNumber(_ciiClient);

				_realTimeSignals.addObserver(thisInstrument);
				_procedureStatus.addObserver(thisInstrument);
				_instrumentName.addObserver(thisInstrument);
				_instrumentLocation.addObserver(thisInstrument);
				_serialNumber.addObserver(thisInstrument);

				_syslogStatus = new MercurySyslogStatus(thisInstrument);
				// The listener prints the formatted syslog message only when the syslog does not
				// report clear.
				_syslogStatus.addObserver(new Observer() {
					@Override
					public void update(Observable o, Object arg) {
						MercurySyslogStatus syslogStatus = (MercurySyslogStatus)o;
						if (!syslogStatus.syslog().clear()) {
							System.out.println("syslog notified:" + syslogStatus.syslog().formattedMessage());
						}
					}
				});
							
				// Each node is subscribed before init, so changes raised during init already reach
				// update.
				for (IMercuryNode node : _nodes) {
					node.addObserver(thisInstrument);
					node.init();
				}
            }
        });
	}
    
	/**
	 * <code>StopProcedure</code> subcommand of this test
	 */
	private class StopProcedure extends ActionMessage {
        
        /**
         * Constructor
         * 
         * @param ciiClient
         */
        public StopProcedure(CiiClient ciiClient) {
            // The request code is passed to ActionMessage; the acknowledgement and response
            // handlers below ignore their results, and only a NAK is logged.
            super(ciiClient, 65543);
        }
        
    
        @Override
        public void receiveAck() {
            // no-op
        }

        @Override
        public void receiveNak(int errorCode) {
            _logger.log(Level.WARNING, String.format("NAK(%d) StopProcedure", errorCode));
        }
		
		/**
		 * <code>StopProcedure</code> - receive response
		 * 
		 * @param subcommand
		 * @param statusCode
		 * @param data
		 * @param startIndex
		 * @param length
		 */
        @Override
        public void receiveResponse(int subcommand, int statusCode, byte[] data, int startIndex, int length) {
            // no-op
        }
    }

	/**
	 * <code>StartProcedure</code> subcommand of this test
	 */
	private class StartProcedure extends ActionMessage {
		
    	/**
    	 * Constructor
         * 
         * @param ciiClient
         */
        public StartProcedure(CiiClient ciiClient) {
            // This uses a different request code from StopProcedure, with the same handling: NAKs
            // are logged and everything else is ignored.
            super(ciiClient, 65542);
        }
        
        @Override
        public void receiveAck() {
	        // no-op
        }

        @Override
        public void receiveNak(int errorCode) {
            _logger.log(Level.WARNING, String.format("NAK(%d) StartProcedure", errorCode));
        }
        
        /**
         * <code>StartProcedure</code> - receive response
         * 
         * @param subcommand
         * @param statusCode
         * @param data
         * @param startIndex
         * @param length
         */
        @Override
        public void receiveResponse(int subcommand, int statusCode, byte[] data, int startIndex, int length) {
        	// no-op
        }
    }

	ByteBuffer _procedureByteBuffer;

    /**
	 * Stops a procedure
	 */
    @Override
	public void stopProcedure()
	{
        StopProcedure command = new StopProcedure(_ciiClient);
		command.send();
	}

	/**
	 * Start a Procedure
	 */
    @Override
	public void startProcedure() {

		 // The combined system time is requested before the start command is sent.
		 this.app().getCombinedSystemTime();
		 StartProcedure command = new StartProcedure(_ciiClient);
	        command.send();
	}

	/**
	 * Reads the Network Settings of an instrument
	 * 
	 * @return NetworkSettingsData when successful, null otherwise
	 */
	@Override
	public NetworkSettingsData getNetwork() {
        // The response payload is read little-endian as a 4-byte DHCP flag, then 4 IP bytes, 4
        // mask bytes, 4 gateway bytes and 6 MAC bytes, 22 bytes in all. The single-element array
        // lets the callback hand the flag back.
        final byte[] ip = new byte[4];
        final byte[] mask = new byte[4];
        final byte[] gate = new byte[4];
        final byte[] mac = new byte[6];
		final Boolean[] isDhcp = new Boolean[1];
        MercuryGenericGet get = new MercuryGenericGet(_ciiClient, MercuryRequestId.GetNetworkSettings.getValue(), 
                    new MercuryCommandCompletionAdapter(MercuryRequestId.GetNetworkSettings, app(), null) {
                @Override
                public void receiveResponse(int subcommand, int statusCode, byte[] data, int startIndex, int length) {
                    Logger.getLogger("DefaultLogger").log(Level.INFO, "getNetwork response received");
                    // An empty response leaves the arrays zeroed and the DHCP flag null.
                    if (length == 0) {
                        Logger.getLogger("DefaultLogger").log(Level.INFO, "getNetwork response received empty");
                        return;
                    }
                    try {
                        // Wrapping with startIndex and length limits the reads to the response
                        // slice. If fewer than 22 bytes arrive, the read throws and the exception
                        // is only logged, leaving the arrays partly filled.
                        ByteBuffer bb = ByteBuffer.wrap(data, startIndex, length).order(ByteOrder.LITTLE_ENDIAN);
                        int dhcp_raw = bb.getInt();
                        
                        // the DHCP flag is sent as a 4-byte integer used as a boolean
                        isDhcp[0] = (dhcp_raw != 0);
                        for (int i = 0; i < 4; i++) {
                            ip[i] = bb.get();
                        }
                        for (int i = 0; i < 4; i++) {
                            mask[i] = bb.get();
                        }
                        for (int i = 0; i < 4; i++) {
                            gate[i] = bb.get();
                        }
                        for (int i = 0; i < 6; i++) {
                            mac[i] = bb.get();
                        }
                    }
                    catch (Exception e) {
                        Logger.getLogger("DefaultLogger").log(Level.INFO, "getNetwork response exception encountered");
                    }
                }
        });

		try {
			// A false result from the generic get produces null, with no alert.
			if (!get.get()) {
				return null;
			}

			return new NetworkSettingsData(isDhcp[0], ip, mask, gate, mac);
		}
		catch (Exception e) {
			// An exception raised by the get or by building the result is shown to the user as an
			// alert, and null is returned.
			_app.alert("Network error", e.getLocalizedMessage());
		}
		return null;
	}

	@Override
	public void getNetwork(final IMercuryActionEx<Boolean,NetworkSettingsData> delegate) {
		final IMercuryInstrument that = this;
		// The blocking getNetwork runs on a new thread. The delegate receives true with the data
		// when it is non-null, and false with null otherwise.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				NetworkSettingsData nsd = that.getNetwork();
				delegate.action(nsd != null, nsd);
			}
		});
		t.start();
	}

	/**
	 * Sets the network settings for an instrument
	 * 
	 * @param isDhcp boolean indicating if DHCP should be used
	 * @param ip instrument IP address
	 * @param mask instrument network mask
	 * @param gate instrument gateway
	 * @return true if set completed without error, false otherwise
	 */
	@Override
	public Boolean setNetwork(IMercuryActionEx<Boolean,String> delegate, boolean isDhcp, String ip, String mask, String gate) {
		Boolean success = false;
        // The action uses its own request code, and its send runs later on the worker thread.
        final MercuryGenericAction action = new MercuryGenericAction(this, 65541, null);
		final boolean isDhcpValue = isDhcp;
		final String ipValue = ip;
		final String maskValue = mask;
		final String gateValue = gate;
		final IMercuryActionEx<Boolean,String> delegateRef = delegate;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = true;
				// The delegate receives this message after a send, whatever the send's result. It
				// is replaced only when validation fails.
				String errorMessage = "Action timed out.";
		        NetworkSettingsData data = null;
				try {
					// The constructor validates the strings. An invalid address or setting is
					// caught below, turning success to false and the error text into the message.
					data = new NetworkSettingsData(isDhcpValue, ipValue, maskValue, gateValue);
				}
				catch (InvalidTaIpAddressException | InvalidNetworkSettingsException ex) {
					success = false;
					errorMessage = ex.getMessage();
					Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
				}
				if (success) {
					// The data is only dereferenced when construction succeeded, since data stays
					// null otherwise.
					success = action.send(data.getByteArrayForSet());
				}
				
				if (delegateRef != null) {
					delegateRef.action(success, errorMessage);
				}
			}
		});
		t.start();
		// The worker thread has its own success variable, so this value is always false. The real
		// outcome reaches callers only through the delegate.
		return success;
	}

    ArrayList<IMercuryNode> _nodes;
    
    @Override
    public ArrayList<IMercuryNode> nodes() {
        return _nodes;
    }

	@Override
	public boolean connect() {
		System.out.println("CONNECT CALLED!!!!");
		// The argument is passed straight to CiiClient.connect. A false result ends the process.
		boolean success = _ciiClient.connect(3);
		if (!success) {
			JOptionPane.showMessageDialog(new JFrame(),"connection failed!");
			System.out.println("connection failed!");
            // After showing a dialog, the JVM exits with status 7, so callers only ever see true
            // returned.
            System.exit(7);
		}
		return success;
	}

	@Override
	public void disconnect() {
		_ciiClient.disconnect();

		// These removals rely on a connect having created the message objects.
		_realTimeSignals.deleteObserver(this);
		_procedureStatus.deleteObserver(this);
		_instrumentName.deleteObserver(this);
		_instrumentLocation.deleteObserver(this);
		_serialNumber.deleteObserver(this);

		for (IMercuryNode node : nodes()) {
			node.deleteObserver(this);
		}
		// This removes every observer on the syslog status, including the printing listener added
		// on connect.
		_syslogStatus.deleteObservers();
	}

    @Override
	public void update(Observable o, Object arg)
	{
		// notifyObservers does nothing unless the changed flag is set, and it clears the flag. So
		// each call to update emits at most one event.
		setChanged();

		if (o instanceof RealTimeSignals) {
			notifyObservers(MercuryEventType.RealTimeSignals);
		}
		if(o instanceof ProcedureStatus) {
			notifyObservers(MercuryEventType.ProcedureStatusChanged);
		}
		if(o instanceof InstrumentName) {
			notifyObservers(MercuryEventType.InstrumentNameChanged);
		}
		if(o instanceof InstrumentLocation) {
			notifyObservers(MercuryEventType.InstrumentLocationChanged);
		}
		if (o instanceof MercuryNode) {
			// Node notifications must carry a String argument. Only NodeErrorState, IsEnabled and
			// HEARTBEAT produce events; any other string is ignored.
			String s = (String)arg;
			if (s.equals("NodeErrorState")) {
				notifyObservers(MercuryEventType.NodeErrorsPresent);
			}
			if (s.equals("IsEnabled") || s.equals("HEARTBEAT")) {
				notifyObservers(MercuryEventType.IsOnlineChanged);
			}
		}
	}
}
