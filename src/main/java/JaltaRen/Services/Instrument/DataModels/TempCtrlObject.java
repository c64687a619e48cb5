/*
 * Pairs a status-type string with a TempCtrl, taken from the constructor's TestStatus parameter,
 * in public mutable fields.
 */
package JaltaRen.Services.Instrument.DataModels;

public class TempCtrlObject{
	public String StatusType;
	public TempCtrl TempCtrl;
	
	public TempCtrlObject(String StatusType, TempCtrl TestStatus) {
		this.StatusType = StatusType;
		this.TempCtrl = TestStatus;
	}
}
