/*
 * Lists the numeric command and status ids exchanged with the instrument, each with a readable
 * description. Status classes obtain their id through getValue, as AlvaBexPcuStatus does with
 * PCUPanMoveStatus and AlvaBexGdmStatus does with GDMControlStatusReport.
 */
package AlvaBex;

public enum AlvaBexRequestId {
    IsHighResEnabled(0x2000011, "IsHighResEnabled"),
    IsDtaEnabled(0x200001a, "IsDtaEnabled"),
    /**
     * Distinct from GetPCUPanMoveStatus below. This is the id AlvaBexPcuStatus listens on.
     */
    PCUPanMoveStatus(0x302300c, "PCUPanMoveStatus"),
    SetHeatExchangerEnabled(0x201000e, "SetHeatExchangerEnabled"),
    IsHeatExchangerEnabled(0x2000013, "IsHeatExchangerEnabled"),
    GetHeartbeatStatus(0x3001001, "GetHeartbeatStatus"),
    /**
     * Descriptions do not always equal the constant names, as here and for the furnace,
     * stop-motion and temp-calibration commands, so names and descriptions are not
     * interchangeable.
     */
    GetAccessoryStatus(0x2020002, "AccessoryStatus"),
    GetPCUPanPunchAvailability(0x3003010, "GetPCUPanPunchAvailability"),
    GetLoadedPanId(0x3003017, "GetLoadedPanId"),
    GetPCULoaderType(0x300300f, "GetPCULoaderType"),
    GetPCUPanMoveStatus(0x300300c, "GetPCUPanMoveStatus"),
    GetFurnaceType(0x3003012, "GetFurnaceType"),
    OpenFurnaceCommand(0x3013000, "OpenFurnace"),
    CloseFurnaceCommand(0x3013001, "CloseFurnace"),
    AutosamplerStopMotionCommand(0x3013002, "StopMotion"),
    SetCalibrationPosition(0x3013008, "SetCalibrationPosition"),
    MotorControlCommand(0x301300b, "MotorControlCommand"),
    LoadPan(0x3013012, "LoadPan"),
    UnLoadPan(0x3013013, "UnLoadPan"),
    MovePanToFront(0x3013014, "MovePanToFront"),
    PunchPan(0x3013015, "PunchPan"),
    BeginPCUPositionCalibrations(0x3013017, "BeginPCUPositionCalibrations"),
    EndPCUPositionCalibrations(0x3013018, "EndPCUPositionCalibrations"),
    ResetAllMotors(0x3013019, "ResetAllMotors"),
    SetTempCalibrationPosition(0x301301a, "SetTempCalPos"),
    UndoTempCalibrationPosition(0x301301b, "UndoTempCalPos"),
    /**
     * AlvaBexGdmStatus is built on this id.
     */
    GDMControlStatusReport(0x1028003, "GDMControlStatusReport"),
    TransducerFirmWareVersion(0x3001000, "TransducerFirmWareVersion"),
    TransducerHeartBeatStatus(0x3021002, "TransducerHeartBeatStatus"),
    TransducerErrors(0x3001002, "TransducerErrors"),
    GetTareStatus(0x3001008, "GetTareStatus"),
    TareChangeStatus(0x3021007, "TareChangeStatus"),
    SetPanListForTare(0x301100f, "SetPanListForTare"),
    TareStateChangeStatus(0x3021008, "TareStateChangeStatus"),
    TareList(0x301100a, "TareList"),
    CortexGetModifiedProcedure(0x2000002, "CortexGetModifiedProcedure"),
    CortexGetProcedure(0x2000001, "CortexGetProcedure"),
    CortexGetInitialWeight(0x200000a, "CortexGetInitialWeight"),
    /**
     * This shares its description with CortexGetInitialWeight but has a different id, so a
     * description cannot identify a constant uniquely.
     */
    CortexGetInitialReferenceWeight(0x300000f, "CortexGetInitialWeight"),
    ;


    /**
     * Holds the wire id; this enum has no lookup from an id back to a constant.
     */
    private final int _value;
    private final String _description;

    AlvaBexRequestId(int value, String description) {
        _value = value;
        _description = description;
    }

    public int getValue() {
        return _value;
    }

    public String getDescription() {
        return _description;
    }
}
