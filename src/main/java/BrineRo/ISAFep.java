/*
 * Tare operations added to the base front end: list the pans, read the tare state, send a tare
 * list and tare it.
 */
package BrineRo;

import FendaDex.IMercuryFep;
import FendaDex.MercuryTarePan;

import java.util.List;

public interface ISAFep extends IMercuryFep 
{

	public MercuryTarePan[] getListOfPans();
	public int getTareStateStatus();
	public boolean SendTareList(List<Integer> tarePans);
	public Boolean TarePanList();

}
