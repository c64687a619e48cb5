/*
 * An instrument with humidity support that also exposes its SA humidity node.
 */
package BrineRo;

import FendaDex.IHumidityInstrument;

public interface IBrineRoInstrument extends IHumidityInstrument
{
	ISAHumidity getSaHumidity();
}
