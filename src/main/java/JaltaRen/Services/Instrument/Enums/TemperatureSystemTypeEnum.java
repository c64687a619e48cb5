package JaltaRen.Services.Instrument.Enums;

/**
 * The type of temperature system.
 */
public enum TemperatureSystemTypeEnum
{
	/**
	 * Unknown
	 */
	Unknown,
	/**
	 * None
	 */
	None,
	/**
	 * Oven Air
	 */
	OvenAir,
	/**
	 * Oven Gas
	 */
	OvenGas,
	/**
	 * Oven LN2 
	 */
	OvenLN2,
	/**
	 * Oven LN2 Air 
	 */
	OvenLN2Air,
	/**
	 * Oven LN2 Gas 
	 */
	OvenLN2Gas,
	/**
	 * Oven Off 
	 */
	OvenOff,
	/**
	 * Bath 
	 */
	Bath,
	/**
	 * Peltier 
	 */
	Peltier,
	/**
	 * EHP 
	 */
	EHP,
	/**
	 * PeltierCou 
	 */
	PeltierCou,
	/**
	 * Dma Furnace 
	 */
	DmaFurnace,
	/**
	 * Dma Purge 
	 */
	DmaPurge,
	/**
	 * Dma NPC 
	 */
	DmaNPC,
	/**
	 * Dma GCA 
	 */
	DmaGCA,
	/**
	 * Dma ACS2 
	 */
	DmaACS2,
	/**
	 * Dma ACS3 
	 */
	DmaACS3,
	/**
	 * Dma ACS4 
	 */
	DmaACS4,
	/**
	 * Dma RH 
	 */
	DmaRH,
	/**
	 * DMA RH  Invld 
	 */
	DMARHInvld,
	/**
	 * RSA Immersion 
	 */
	RSAImmersion
}
