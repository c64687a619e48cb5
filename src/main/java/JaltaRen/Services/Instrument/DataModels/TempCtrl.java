/*
 * Mutable holder of five integer status fields that are read and written directly as public
 * fields; the constructor only copies its arguments in, with no range checks.
 */
package JaltaRen.Services.Instrument.DataModels;

public class TempCtrl {
	public int StatBitsLowerEnv;
	public int StatBitsEnvDevice;
	public int DispTempStat;
	public int StatBitsOvenLn2;
	public int StatBitsFco;
	
	public TempCtrl(int StatBitsLowerEnv, int StatBitsEnvDevice, int DispTempStat, int StatBitsOvenLn2, int StatBitsFco){ 
		this.StatBitsLowerEnv = StatBitsLowerEnv;
		this.StatBitsEnvDevice = StatBitsEnvDevice;
		this.DispTempStat = DispTempStat;
		this.StatBitsOvenLn2 = StatBitsOvenLn2;
		this.StatBitsFco = StatBitsFco;
	}
}
