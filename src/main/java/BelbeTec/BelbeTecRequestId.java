/*
 * Lists the request identifiers the BelbeTec pages send to the instrument, each pairing a 32-bit
 * integer code with a description equal to the constant's name.
 */
package BelbeTec;

public enum BelbeTecRequestId {

    /**
     * No two constants share a value, so each code names one constant; keep any new code distinct.
     */
    CortexGetProcedure(0x06000001, "CortexGetProcedure"),
    CortexGetModifiedProcedure(0x06000002, "CortexGetModifiedProcedure"),

    FurnaceOpenCmd(0x06012009, "FurnaceOpenCmd"),
    FurnaceCloseCmd(0x0601200A, "FurnaceCloseCmd"),
    MeasureSampleLengthCmd(0x06012017, "MeasureSampleLengthCmd"),
    ZeroProbeLengthCmd(0x06012018, "ZeroProbeLengthCmd"),
    MoveProbeUpCmd(0x06012015, "MoveProbeUpCmd"),
    MoveProbeDownCmd(0x06012014, "MoveProbeDownCmd"),
    SetForceCmd(0x06012008, "SetForceCmd"),
    StartForceCalCmd(0x06012004, "StartForceCalCmd"),
    ContinueForceCalCmd(0x06012005, "ContinueForceCalCmd"),

    ForceCalStatus(0x06022004, "ForceCalStatus"),

    GetForceCalStatus(0x06002002, "GetForceCalStatus"),
    GetForceCal(0x06002003, "GetForceCal"),
    GetProbeType(0x0600200D, "GetProbeType"),

    ProbeTypeCmd(0x0601201B, "ProbeTypeCmd"),
    SetProbeCalCmd(0x0601201A, "SetProbeCalCmd"),

    StopProbeMotionCmd(0x00010007, "StopProbeMotionCmd"),

    StartForceCoilCal(0x06012001, "StartForceCoilCal"),
    ContinueForceCoilCal(0x06012002, "ContinueForceCoilCal"),
    /**
     * RangeCalibration, ContinueRangeCal and GetProbeType are the identifiers the range
     * calibration page sends.
     */
    RangeCalibration(0x06012020, "RangeCalibration"),
    StageMotorCalibration(0x06012025, "StageMotorCalibration"),
    ContinueStageMotorCalibration(0x06012026, "ContinueStageMotorCalibration"),
    ProbeCalibration(0x06012019, "ProbeCalibration"),
    ContinueProbeCalibration(0x06012027, "ContinueProbeCalibration"),
    PreLoad(0x0601201E, "PreLoad"),
    ContinueRangeCal(0x06012021, "ContinueRangeCal"),
    ProbeUpMotor(0x06012022, "ProbeUpMotor"),
    ProbeDownMotor(0x06012023, "ProbeDownMotor"),
    GetPreload(0x06002011, "GetPreload"),

    ProbeControlStatus(0x06022006, "ProbeControlStatus"),

    SetForceCalCmd(0x06002007, "SetForceCalCmd"),

    GetStandByTemp(0x06002004, "GetStandByTemp"),
    SetStandByTemp(0x0601200D, "SetStandByTemp"),
    GetInitialLength(0x06002014, "GetInitialLength"),
    GetStartProbeCal(0x06002022, "GetStartProbeCal"),

    SetGoToStandby(0x0601201C, "SetGoToStandby"),
    GoToStandby(0x0600200F, "GoToStandby"),
    GetCoolerType(0x0600200E, "GetCoolerType");

    /**
     * Fixed at construction; getValue returns it unchanged wherever a request needs its integer
     * code.
     */
    private final int _value;
    private final String _description;

    private BelbeTecRequestId(int value, String description) {
        this._value = value;
        this._description = description;
    }

    public int getValue() {
        return this._value;
    }

    /**
     * Returns the text given in the constant list, which for every constant here matches name().
     */
    public String getDescription() {
        return this._description;
    }

}
