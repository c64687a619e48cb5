package JaltaRen.Services.Instrument.SignalHandlers;

import static Shared.ArgumentHelper.throwIfNull;
import static Shared.BitHelper.areBitsSet;
import static Shared.ImmutableHelper.inverse;

import JaltaRen.Services.Instrument.DataModels.StateObject;
import JaltaRen.Services.Instrument.DataModels.TemperatureSystemStatus;
import JaltaRen.Services.Instrument.Enums.TargetTemperatureStatusEnum;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.Services.Shared.FcoModeEnum;
import JaltaRen.UserInterface.Components.IExceptionManager;

import Shared.IEvent;
import Shared.IRunnableWithParameter;
import Shared.Logger.ILogger;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.atomic.AtomicReference;

/**
 * <p>
 * Handler for the "TempStatus" signal that contains temperature status
 * information.
 * </p>
 * 
 */
public class TempStatusSignalHandler implements IRunnableWithParameter<StateObject>
{
	/**
	 * Signal name for the TempStatus signal.
	 */
	public static final String SIGNAL_NAME = "TempStatus";
	//
	// Constants
	//

	public static final int TEMPERATURE_IDLE_FLAG_MASK = 1;
	public static final int TEMPERATURE_ON_TEMPERATURE_FLAG_MASK = 2;
	public static final int TEMPERATURE_LOW_TEMPERATURE_FLAG_MASK = 4;
	public static final int TEMPERATURE_HIGH_TEMPERATURE_FLAG_MASK = 8;
	public static final int TEMPERATURE_LIQUID_NITROGEN_READY_FLAG_MASK = 16;
	public static final int TEMPERATURE_OVEN_CLOSED_FLAG_MASK = 64;
	public static final int TEMPERATURE_OVEN_PARKED_FLAG_MASK = 128;
	public static final int TEMPERATURE_SYSTEM_MODE_MASK = 7936; // 0x00001F00
	public static final int TEMPERATURE_FILL_COMMANDED_MASK = 8192; // 0x00002000
	/**
	 * Bit 16 lies above the 16 bits covered by the other masks, so the error flag is only decoded
	 * when the status value is wider than 16 bits.
	 */
	public static final int TEMPERATURE_ERROR_FLAG_MASK = 65536; // 0x00010000

	public static final int TEMPERATURE_SYSTEM_MODE_SHIFT = 0x08;

	public static final int TEMP_MODE_ENUM_KEEP_EXISTING_MODE_INT_VALUE = 0x00;
	public static final int TEMP_MODE_ENUM_DISABLED_INT_VALUE = 0x01;
	public static final int TEMP_MODE_ENUM_FCO_ENABLED_AIR_INT_VALUE = 0x02;
	public static final int TEMP_MODE_ENUM_FCO_ENABLED_GAS_INT_VALUE = 0x03;
	public static final int TEMP_MODE_ENUM_FCO_ENABLED_LN2_INT_VALUE = 0x04;
	public static final int TEMP_MODE_ENUM_AUTO_SWITCH_ENABLED_AIR_INT_VALUE = 0x05;
	public static final int TEMP_MODE_ENUM_AUTO_SWITCH_ENABLED_GAS_INT_VALUE = 0x06;
	public static final int TEMP_MODE_ENUM_ENVIRONMENTAL_CONTROLLER_ENABLED_GAS_INT_VALUE = 0x07;

	public static final ImmutableMap<Integer, FcoModeEnum> TEMP_MODE_DECODE_MAP = buildTempModeDecodeMap();
	/**
	 * Must stay below the decode map because static fields initialise in textual order. Placed
	 * earlier, it would be built from a null decode map.
	 */
	public static final ImmutableMap<FcoModeEnum, Integer> TEMP_MODE_ENCODE_MAP = inverse(TEMP_MODE_DECODE_MAP);
	
	/**
	 * Builds the Temp Mode Decode Map.
	 * 
	 * @return The newly built Temp Mode Decode Map.
	 */
	public static ImmutableMap<Integer, FcoModeEnum> buildTempModeDecodeMap()
	{
		// Keys must stay distinct, since the builder's build throws on a duplicate key. Any new
		// mode code also needs an entry here, or decodeTemperatureSystemStatus rejects it.
		ImmutableMap.Builder<Integer, FcoModeEnum> builder = ImmutableMap.builder();
		builder.put(TEMP_MODE_ENUM_KEEP_EXISTING_MODE_INT_VALUE, FcoModeEnum.KeepExistingMode);
		builder.put(TEMP_MODE_ENUM_DISABLED_INT_VALUE, FcoModeEnum.Disabled);
		builder.put(TEMP_MODE_ENUM_FCO_ENABLED_AIR_INT_VALUE, FcoModeEnum.FcoEnabledAir);
		builder.put(TEMP_MODE_ENUM_FCO_ENABLED_GAS_INT_VALUE, FcoModeEnum.FcoEnabledGas);
		builder.put(TEMP_MODE_ENUM_FCO_ENABLED_LN2_INT_VALUE, FcoModeEnum.FcoEnabledChiller);
		builder.put(TEMP_MODE_ENUM_AUTO_SWITCH_ENABLED_AIR_INT_VALUE, FcoModeEnum.AutoSwitchEnabledAir);
		builder.put(TEMP_MODE_ENUM_AUTO_SWITCH_ENABLED_GAS_INT_VALUE, FcoModeEnum.AutoSwitchEnabledGas);
		builder.put(TEMP_MODE_ENUM_ENVIRONMENTAL_CONTROLLER_ENABLED_GAS_INT_VALUE, FcoModeEnum.EnabledEnvController);
		return builder.build();
	}
	
	//
	// Members
	//

	/**
	 * The ares instrument 
	 */
	private final IAresInstrument aresInstrument;
	
	/**
	 * The current temperature system status for the instrument.
	 */
	private final AtomicReference<TemperatureSystemStatus> currentTemperatureSystemStatus;

	/**
	 * Event that is raised when an temperature status signal is received from
	 * the instrument
	 */
	private final IEvent<IAresInstrument, TemperatureSystemStatus> temperatureSystemStatusUpdated;

	/**
	 * Event that is raised when the temperature system status changes.
	 */
	private final IEvent<IAresInstrument, TemperatureSystemStatus> temperatureSystemStatusChanged;
	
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
	 * Initializes a new instance of the TempStatusSignalHandler class.
	 * 
	 * @param aresInstrument
	 *        The ares instrument
	 * 
	 * @param currentTemperatureSystemStatus
	 *        The current temperature system status.
	 * 
	 * @param temperatureSystemStatusUpdated
	 *        Event that is raised when an temperature status signal is received
	 *        from the instrument
	 * 
	 * @param temperatureSystemStatusChanged
	 *        Event that is raised when the temperature system status changes.
	 * @param lockObject
	 *        Lock object
	 * 
	 * @param exceptionManager
	 *        The exceptionManager.
	 *        
	 * @param logger
	 *        The logger.
	 */
	public TempStatusSignalHandler(
		final IAresInstrument aresInstrument,
		final AtomicReference<TemperatureSystemStatus> currentTemperatureSystemStatus,
		final IEvent<IAresInstrument, TemperatureSystemStatus> temperatureSystemStatusUpdated,
		final IEvent<IAresInstrument, TemperatureSystemStatus> temperatureSystemStatusChanged,
		final Object lockObject,
		final IExceptionManager exceptionManager,
		final ILogger logger)
	{
		this.aresInstrument = throwIfNull(aresInstrument, "aresInstrument");
		this.currentTemperatureSystemStatus = throwIfNull(currentTemperatureSystemStatus, "currentTemperatureSystemStatus");
		this.temperatureSystemStatusUpdated = throwIfNull(temperatureSystemStatusUpdated, "temperatureSystemStatusUpdated");
		this.temperatureSystemStatusChanged = throwIfNull(temperatureSystemStatusChanged, "temperatureSystemStatusChanged");
		this.lockObject = throwIfNull(lockObject, "lockObject");
		this.exceptionManager = throwIfNull(exceptionManager, "exceptionManager");
		this.logger = throwIfNull(logger, "logger");
	}

	/**
	 * The logic that is executed when the run method is invoked
	 * 
	 * @param tempStatus
	 *        The object containing the temperature status signal.
	 */
	@Override
	public void run(final StateObject tempStatus)
	{
		try
		{
			throwIfNull(tempStatus, "tempStatus");
			this.logger.info("Entering, tempStatus: %s", tempStatus.toString());
			
			// A missing or non-numeric value throws NumberFormatException, which the catch hands
			// to the exception manager. No event fires and the stored status stays as it was.
			Integer newTemperatureStatusEncodedValue = Integer.parseInt(tempStatus.getValue());
			
			TemperatureSystemStatus newTemperatureSystemStatus = decodeTemperatureSystemStatus(newTemperatureStatusEncodedValue, TEMP_MODE_DECODE_MAP, this.logger);
			
			// Raised for every signal, repeats included, before the comparison. If a listener
			// throws, the change check is skipped and the stored status is not updated.
			this.temperatureSystemStatusUpdated.invoke(this.aresInstrument, newTemperatureSystemStatus);
			
			boolean changed = false;
			
			// Check and set under one lock so two signals carrying the same new value cannot both
			// see the old one and both raise the changed event.
			synchronized (this.lockObject)
			{
				if (!newTemperatureSystemStatus.equals(currentTemperatureSystemStatus.get()))
				{
					this.currentTemperatureSystemStatus.set(newTemperatureSystemStatus);
					changed = true;
				}
			}
			
			logger.info("changed: %b", changed);
			// Fired outside the lock so listener code never runs while holding it.
			if (changed)
			{
				this.temperatureSystemStatusChanged.invoke(this.aresInstrument, newTemperatureSystemStatus);
			}
		}
		catch (Exception ex)
		{
			this.exceptionManager.handleException(ex);
		}
		finally
		{
			this.logger.info("Exiting");
		}
	}

	/**
	 * Decodes information from an temperatureStatusEncodedValue.
	 * 
	 * @param encodedTemperatureStatus
	 *        The temperature status encoded value to decode.
	 *    
	 * @param temperatureModeDecodeMap
	 * 		  The temperature mode decode map.       
	 * 
	 * @param logger
	 *        The logger.
	 * 
	 * @return The decoded information represented as an
	 *         TemperatureSystemStatus object.
	 */
	public static TemperatureSystemStatus decodeTemperatureSystemStatus(
		int encodedTemperatureStatus, 
		ImmutableMap<Integer, FcoModeEnum> temperatureModeDecodeMap,
		ILogger logger)
	{
		throwIfNull(temperatureModeDecodeMap, "temperatureModeDecodeMap");
		throwIfNull(logger, "logger");	
		
		// The mode sits in bits 8 to 12, so this yields 0 to 31, but only 0 to 7 are mapped.
		// Example: 0x0342 gives (0x0342 & 0x1F00) >> 8 = 3, FcoEnabledGas, with the on-temperature
		// (2) and oven-closed (64) flags also set.
		final int encodedTemperatureMode = (encodedTemperatureStatus & TEMPERATURE_SYSTEM_MODE_MASK) >> TEMPERATURE_SYSTEM_MODE_SHIFT;
		// An unmapped mode fails the whole decode. When called from run, the exception goes to the
		// exception manager, no event fires and the stored status is unchanged.
		if (!temperatureModeDecodeMap.containsKey(encodedTemperatureMode))
		{
			throw new IllegalArgumentException(String.format("The encodedTemperatureMode value %d (0x%04X) extracted from encodedTemperatureStatus %d (0x%04X) does not map to a valid TempModeEnum value", encodedTemperatureMode, encodedTemperatureMode, encodedTemperatureStatus, encodedTemperatureStatus));
		}
		final FcoModeEnum temperatureMode = temperatureModeDecodeMap.get(encodedTemperatureMode);
		
		// The installed flag is always passed as true here, so only the on, low and high bits
		// decide the result.
		final TargetTemperatureStatusEnum targetTemperatureStatus = decodeTargetTemperatureStatus(
			true, areBitsSet(encodedTemperatureStatus, TEMPERATURE_ON_TEMPERATURE_FLAG_MASK), areBitsSet(encodedTemperatureStatus, TEMPERATURE_LOW_TEMPERATURE_FLAG_MASK), areBitsSet(encodedTemperatureStatus, TEMPERATURE_HIGH_TEMPERATURE_FLAG_MASK), logger);
		
		return new TemperatureSystemStatus(
			areBitsSet(encodedTemperatureStatus, TEMPERATURE_IDLE_FLAG_MASK),
			targetTemperatureStatus,            
			areBitsSet(encodedTemperatureStatus, TEMPERATURE_LIQUID_NITROGEN_READY_FLAG_MASK),
			areBitsSet(encodedTemperatureStatus, TEMPERATURE_OVEN_CLOSED_FLAG_MASK),
			areBitsSet(encodedTemperatureStatus, TEMPERATURE_OVEN_PARKED_FLAG_MASK),
			temperatureMode,
			areBitsSet(encodedTemperatureStatus, TEMPERATURE_FILL_COMMANDED_MASK),
			areBitsSet(encodedTemperatureStatus, TEMPERATURE_ERROR_FLAG_MASK));
	}
	
	/**
	 * Decodes the target temperature status from the flags
	 * 
	 * @param isTemperatureSystemInstalled
	 *        True if a temperature system is installed, false otherwise.
	 *        This value appears to always be true.
	 *        
	 * @param isOnTemp
	 *        True if the temperature system is at the target
	 *        temperature, false otherwise.
	 *        
	 * @param isTempLow
	 *        True if the temperature system is below the target
	 *        temperature, false otherwise.
	 *        
	 * @param isTempHigh
	 *        True if the temperature system is above the target
	 *        temperature, false otherwise.
	 *        
	 * @param logger  
	 *           The logger  
	 * 
	 * @return The decoded target temperature status.
	 */
	public static TargetTemperatureStatusEnum decodeTargetTemperatureStatus(
		Boolean isTemperatureSystemInstalled, 
		Boolean isOnTemp, 
		Boolean isTempLow, 
		Boolean isTempHigh, 
		ILogger logger)
	{
		logger.info("Entering, isTemperatureSystemInstalled: %b, isOnTemp: %b, isTempLow: %b, isTempHigh: %b", isTemperatureSystemInstalled, isOnTemp, isTempLow, isTempHigh);		
		// && binds tighter than ||, so this reads: not installed, or on temperature, or both low
		// and high. On temperature outranks low or high, and the contradictory low-plus-high pair
		// counts as at target.
		if (!isTemperatureSystemInstalled || isOnTemp || isTempLow && isTempHigh)
		{
			return TargetTemperatureStatusEnum.AtTarget;
		}
		
		if (isTempLow)
		{
			return TargetTemperatureStatusEnum.BelowTarget;
		}
		
		if (isTempHigh)
		{
			return TargetTemperatureStatusEnum.AboveTarget;
		}
		
		// Reached only when none of the three flags is set. This is logged as an error but not
		// thrown, so the decode still succeeds.
		logger.error("A temperature system is installed, but all three flags, isOnTemp, isTempLow, isTempHigh are false. Defaulting to AtTarget.");
		return TargetTemperatureStatusEnum.AtTarget;
	}
	
	/**
	 * Decodes the temperature mode from the encoded value
	 * 
	 * @param value
	 *        The encoded value.
	 * 
	 * @param intTempModeMap
	 *        The map from encoded values to temperature modes.
	 * 
	 * @return The decoded temperature mode.
	 */
	public static FcoModeEnum decodeTempMode(int value, ImmutableMap<Integer, FcoModeEnum> intTempModeMap)
	{
		throwIfNull(intTempModeMap, "intTempModeMap");
		if (!intTempModeMap.containsKey(value))
		{
			throw new IllegalArgumentException(String.format("The value %d does not map to a valid TempModeEnum value", value));
		}
		
		return intTempModeMap.get(value);
	}
}
