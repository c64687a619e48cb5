package JaltaRen.Services.Instrument.DataModels;

/**
 * Public mutable fields; no equals override, so instances compare by identity.
 */
public class InstrumentStatusChange {

	public String StatusType;
    public StatusChangeObj statusObj;

    /**
     * Constructor
     * @param StatusType Status type of this object.
     * @param statusObj StatusChangeObj that contains the properties of this object.
     */
    public InstrumentStatusChange (String StatusType, StatusChangeObj statusObj) {
        this.StatusType = StatusType;
        this.statusObj = statusObj;
    }
}
