/*
 * Enumerates request identifiers, each pairing an integer code with a display string; getValue
 * supplies the code and getDescription the text, and both are fixed when the constant is declared.
 */
package FendaDex;

public enum MercuryRequestId {
    /**
     * The integer codes are literal values given per constant, and the description is stored
     * separately, so the text a constant reports is whatever is passed here rather than its
     * name().
     */
    GetModelType(0x13, "GetModelType"),
    IsModulatedEnabled(0x14, "IsModulatedEnabled"),
    GetEventOne(0x15, "GetEventOne"),
    SetEventOne(0x10017, "SetEventOne"),
    GetEventTwo(0x16, "GetEventTwo"),
    SetEventTwo(0x10018, "SetEventTwo"),
    GetHeatExchangerEnable ( 0x02000013, "GetHeatExchangerEnable " ),
    SetHeatExchangerEnable ( 0x0201000E, "SetHeatExchangerEnable " ),
    GetStandbyTemp(0x01006001, "GetStandbyTemp"),
    SetStandbyTemp(0x01016001, "SetStandbyTemp"),
    GetCoolerType(0x01006002, "GetCoolerType"),
    SetCoolerType(0x01016002, "SetCoolerType"),
    GetAirCool(0x01028000, "GetAirCool"),
    SetAirCool(0x01018000, "SetAirCool"),
    SetDefSampleFlowRate(0x01018001, "SetDefSampleFlowRate"),
    ClearProcedure(0x10019, "ClearProcedure"),
    ModifyProcedure(0x0104000B, "ModifyProcedure"),
    GetNetworkSettings(0x5, "GetNetworkSettings"),
    GetAutoFill(0x0100A000, "GetAutoFill"),
    SetAutoFill(0x0101A000, "SetAutoFill"),
    GetLnpPumpOn(0x0100A003, "GetLnpPumpOn"),
    SetLnpPumpOn(0x0101A003, "SetLnpPumpOn"),
    GetLnpFillOn(0x0100A004, "GetLnpFillOn"),
    SetLnpFillOn(0x0101A004, "SetLnpFillOn"),
    SaveCurrentTankLevelEmpty(0x0101A005, "SaveCurrentTankLevelEmpty"),
    SaveCurrentTankLevelFull(0x0101A006, "SaveCurrentTankLevelFull"),
    RestoreEmptyToDefault(0x0101A007, "RestoreEmptyToDefault"),
    RestoreFullToDefault(0x0101A008, "RestoreFullToDefault"),
    CalibrateFull(0x0101A009, "CalibrateFull"),
    GetProcedureStatus(0x9, "GetProcedureStatus"),
    SetProcedure(0x01010000, "SetProcedureDSCTESTING"),
    ModifyProcedureChangedStatus(0x0104000B, "ModifyProcedureChangedStatus"),
    ProcedureStatusChangedStatus(0x20003, "ProcedureStatusChangedStatus"),
    ;

    /**
     * Set once in the constructor and never reassigned, so a constant's code and text stay the
     * same for the life of the program.
     */
    private final int _value;
    private final String _description;

    MercuryRequestId(int value, String description) {
        _value = value;
        _description = description;
    }

    /**
     * Returns the code from the constant's declaration; for example GetModelType gives 0x13, which
     * is 19 in decimal.
     */
    public int getValue() {
        return _value;
    }

    public String getDescription() {
        return _description;
    }
}
