package JaltaRen.Services.Instrument.DataModels;

/**
 * Holds only a status type, in a public field that callers can reassign.
 */
public class RawStatus {
    public String StatusType;

    /**
     * Constructor
     * @param StatusType Status type of the object.
     */
    public RawStatus(String StatusType){
        this.StatusType = StatusType;
    }
}
