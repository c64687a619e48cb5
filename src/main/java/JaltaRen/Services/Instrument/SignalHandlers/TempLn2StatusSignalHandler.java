package JaltaRen.Services.Instrument.SignalHandlers;

import static Shared.ArgumentHelper.throwIfNull;

import JaltaRen.Services.Instrument.DataModels.CoolerConnectionStatus;
import JaltaRen.Services.Instrument.DataModels.SignalObject;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;

import Shared.IEvent;
import Shared.IRunnableWithParameter;
import Shared.Logger.ILogger;

import java.util.concurrent.atomic.AtomicReference;

/**
 * <p>
 * Handler for the "TempLn2Status" signal that contains temperature status
 * information. This signal is the status of the cooler connection
 * </p>
 * 
 */
public final class TempLn2StatusSignalHandler implements IRunnableWithParameter<SignalObject>
{

	/**
	 * Signal name for the TempLn2Status signal.
	 */
	public static final String SIGNAL_NAME = "TempLn2Status";

	/**
	 * The instrument that is raising the signal.
	 */
	private final IAresInstrument aresInstrument;

	/**
	 * The current cooler connection status for the instrument.
	 */
	private final AtomicReference<CoolerConnectionStatus> currentCoolerConnectionStatus;

	/**
	 * Event that is raised when an temperature status signal is received from
	 * the instrument
	 */
	private final IEvent<IAresInstrument, CoolerConnectionStatus> coolerConnectionStatusUpdated;

	/**
	 * Event that is raised when the cooler connection status changes.
	 */
	private final IEvent<IAresInstrument, CoolerConnectionStatus> coolerConnectionStatusChanged;

	/**
	 * Lock object
	 */
	private final Object lockObject;
	
	/**
	 * The exception manager
	 */
	private final IExceptionManager exceptionManager;
	
	/**
	 * The logger
	 */
	private final ILogger logger;

	/**
	 * Initializes a new instance of the TempLn2StatusSignalHandler class.
	 * 
	 * @param aresInstrument
	 *        The instrument that is raising the signal.
	 * @param currentCoolerConnectionStatus
	 *        The current cooler connection status for the instrument.
	 * @param coolerConnectionStatusUpdated
	 *        Event that is raised when an temperature status signal is received
	 *        from the instrument
	 * @param coolerConnectionStatusChanged
	 *        Event that is raised when the cooler connection status changes.
	 * @param lockObject
	 *        Lock object
	 * @param exceptionManager
	 *        The exception manager
	 * @param logger
	 *        The logger
	 */  
	public TempLn2StatusSignalHandler(
		final IAresInstrument aresInstrument,
		final AtomicReference<CoolerConnectionStatus> currentCoolerConnectionStatus,
		final IEvent<IAresInstrument, CoolerConnectionStatus> coolerConnectionStatusUpdated,
		final IEvent<IAresInstrument, CoolerConnectionStatus> coolerConnectionStatusChanged,
		final Object lockObject,
		final IExceptionManager exceptionManager,
		final ILogger logger)
	{
		this.aresInstrument = throwIfNull(aresInstrument, "aresInstrument");
		this.currentCoolerConnectionStatus = throwIfNull(currentCoolerConnectionStatus, "currentCoolerConnectionStatus");
		this.coolerConnectionStatusUpdated = throwIfNull(coolerConnectionStatusUpdated, "coolerConnectionStatusUpdated");
		this.coolerConnectionStatusChanged = throwIfNull(coolerConnectionStatusChanged, "coolerConnectionStatusChanged");
		this.lockObject = throwIfNull(lockObject, "lockObject");
		this.exceptionManager = throwIfNull(exceptionManager, "exceptionManager");
		this.logger = throwIfNull(logger, "logger");
	}

	/**
	 * The logic that is executed when the run method is invoked
	 * 
	 * @param ln2StatusSignal
	 *        The object containing the temperature status signal.
	 */
	@Override
	public void run(final SignalObject ln2StatusSignal)
	{
		try
		{
			throwIfNull(ln2StatusSignal, "ln2StatusSignal");
			logger.info("Entering, ln2StatusSignal: %s", ln2StatusSignal.toString());
			
			// A missing or non-numeric value throws NumberFormatException, which the catch hands
			// to the exception manager. No event fires and the stored status stays as it was.
			int ln2StatusEncodedValue = Integer.parseInt(ln2StatusSignal.getValue());
			logger.info("ln2StatusEncodedValue: %d", ln2StatusEncodedValue);
			
			CoolerConnectionStatus newCoolerConnectionStatus = decodeLn2Status(ln2StatusEncodedValue, logger);
			
			// Raised for every signal, repeats included, before the comparison. If a listener
			// throws, the change check is skipped and the stored status is not updated.
			this.coolerConnectionStatusUpdated.invoke(this.aresInstrument, newCoolerConnectionStatus);
			
			boolean changed = false;
			
			// Check and set under one lock so two signals carrying the same new value cannot both
			// see the old one and both raise the changed event.
			synchronized (this.lockObject)
			{
				if (!newCoolerConnectionStatus.equals(this.currentCoolerConnectionStatus.get()))
				{
					this.currentCoolerConnectionStatus.set(newCoolerConnectionStatus);
					changed = true;
				}
			}
			
			logger.info("changed: %b", changed);
			// Fired outside the lock so listener code never runs while holding it.
			if (changed)
			{
				this.coolerConnectionStatusChanged.invoke(this.aresInstrument, newCoolerConnectionStatus);
			}
		}
		catch (Exception ex)
		{
			this.exceptionManager.handleException(ex);
		}
		finally
		{
			logger.info("Exiting");
		}
	}

	/**
	 * Decodes information from an ln2StatusEncodedValue.
	 * 
	 * @param encodedLn2StatusValue
	 *        The ln2 status encoded value to decode.
	 * @param logger
	 *        The logger
	 * @return The decoded information represented as an CoolerConnectionStatus
	 *         object.
	 */
	public static CoolerConnectionStatus decodeLn2Status(int encodedLn2StatusValue, ILogger logger)
	{
		// Only the low three bits hold the connection code, while the error test reads bits 5 and
		// 6 of the full value. Example: 0x25 gives code 5, which matches neither connection, and
		// 0x25 & 0x60 = 0x20, so the status is errored.
		final int encodedCoolerConnectionStatusValue = encodedLn2StatusValue & 0x07;
		logger.info("encodedCoolerConnectionStatusValue: %d", encodedCoolerConnectionStatusValue);
		
		// Codes 1 and 2 both count as LN2 connected and code 4 as chiller connected. Any other
		// code, including 0, leaves both false rather than failing.
		final Boolean isLn2Connected = encodedCoolerConnectionStatusValue == 1 || encodedCoolerConnectionStatusValue == 2;
		final Boolean isChillerConnected = encodedCoolerConnectionStatusValue == 4;
		final Boolean isErrored = (encodedLn2StatusValue & 0x60) != 0;
		
		logger.info("isLn2Connected: %b, isChillerConnected: %b, isErrored: %b", isLn2Connected, isChillerConnected, isErrored);
		
		return new CoolerConnectionStatus(isLn2Connected, isChillerConnected, isErrored);
	}
}
