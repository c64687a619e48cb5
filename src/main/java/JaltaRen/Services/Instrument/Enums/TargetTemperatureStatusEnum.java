package JaltaRen.Services.Instrument.Enums;

/**
 * The status of a temperature system relative to its target temperature.
 */
public enum TargetTemperatureStatusEnum
{
	/**
	 * At Target
	 */
	AtTarget,
	/**
	 * Below Target
	 */
	BelowTarget,
	/**
	 * Above Target
	 */
	AboveTarget
}
