/*
 * Lists the numeric request codes used to talk to the instrument's nodes, each paired with a
 * description string. Most entries come in groups of four per node (firmware version, errors,
 * heartbeat query, heartbeat status), followed by four stand-alone commands. Nodes copy these
 * codes into their request-id fields through getValue.
 */
package QuaviVel;

public enum QuaviVelRequestId {
    CMeasureFirmWareVersion (0x01002004, "CMeasureFirmWareVersion"),
    CMeasureErrors (0x01002006, "CMeasureErrors"),
    CMeasureGetHeartbeatStatus (0x01002005, "CMeasureGetHeartbeatStatus"),
    CMeasureHeartBeatStatus (0x01022004, "CMeasureHeartBeatStatus"),
    CMeasureStateStatus (0x08022000, "CMeasureStateStatus"),
    
    CpsFirmWareVersion (0x01004004, "CpsFirmWareVersion"),
    CpsErrors (0x01004006, "CpsErrors"),
    CpsGetHeartbeatStatus (0x01004005, "CpsGetHeartbeatStatus"),
    CpsHeartBeatStatus (0x01024004, "CpsHeartBeatStatus"),
    
    CurieFirmWareVersion (0x01006004, "CurieFirmWareVersion"),
    CurieErrors (0x01006006, "CurieErrors"),
    CurieGetHeartbeatStatus (0x01006005, "CurieGetHeartbeatStatus"),
    CurieHeartBeatStatus (0x01026004, "CurieHeartBeatStatus"),
    
    /**
     * The NANOCTRL and TPVMFC entries reuse the "Curie..." description strings, so getDescription
     * cannot tell those groups apart; use getValue or name() instead.
     */
    NANOCTRLFirmWareVersion (0x01008004, "CurieFirmWareVersion"),
    NANOCTRLErrors (0x01008006, "CurieErrors"),
    NANOCTRLGetHeartbeatStatus (0x01008005, "CurieGetHeartbeatStatus"),
    NANOCTRLHeartBeatStatus (0x01028004, "CurieHeartBeatStatus"),
    
    TPVMFCFirmWareVersion (0x0100A004, "CurieFirmWareVersion"),
    TPVMFCErrors (0x0100A006, "CurieErrors"),
    TPVMFCGetHeartbeatStatus (0x0100A005, "CurieGetHeartbeatStatus"),
    TPVMFCHeartBeatStatus (0x0102A004, "CurieHeartBeatStatus"),

    FurnaceOpenCommand (0x0301A01F, "FurnaceOpenCommand"),
    FurnaceCloseCommand (0x0301A01E, "FurnaceCloseCommand"),
    StartTareProcess(0x0301A00A, "StartTareProcess"),
    GetSampleWeightB(0x0100A009, "GetSampleWeightB");
    

    private final int _value;
    private final String _description;

    QuaviVelRequestId(int value, String description) {
        this._value = value;
        this._description = description;
    }

    /**
     * Returns the raw int code, e.g. NANOCTRLErrors gives 0x01008006.
     */
    public int getValue() {
        return _value;
    }

    public String getDescription() {
        return _description;
    }        
}
