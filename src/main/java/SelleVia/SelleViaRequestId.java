/*
 * Lists request ids, each pairing an int request value with a text description; the constructor
 * stores both and the getters return them unchanged.
 */
package SelleVia;

/**
 *
 * MercuryRequestIds communicate the intended purposes of MercuryMessage objects.
 */
public enum SelleViaRequestId {
    /**
     * The unprefixed constants come first, then the Autosampler, Cortex and Pca groups. Every
     * constant carries a different value, so an int maps back to at most one constant.
     */
    GetHeatFlowType(0x100000A, "GetHeatFlowType"),
    GetLicensedHeatFlowType(0x1000014, "GetLicensedHeatFlowType"),
    SetLicensedOptions(0x10016, "SetLicensedOptions"),
    SaveAutosamplerCalibrationToFlash(0x1012012, "SaveAutosamplerCalibrationToFlash"),

    AutosamplerGetStoreCalibration(0x1002005, "AutosamplerGetStoreCalibration"),
    /**
     * Here and on the next line the description differs from the constant name. Code that matches
     * on getDescription() must therefore use the description string, not name().
     */
    AutosamplerGetStoreMultisamplePlatformCalibration(0x1002006, "AutosamplerGetStoredMultisamplePlatformCalibration"),
    AutosamplerSaveCalibrationTableToFlash(0x1012013, "AutosamplerSaveMultisampleCalibrationTableToFlash"),
    AutosamplerSaveMultisamplePlatformCalibrationTableToFlash(0x1012016, "AutosamplerSaveMultisamplePlatformCalibrationTableToFlash"),
    AutosamplerMovePan(0x1012005, "AutosamplerMovePan"),
    AutosamplerSingleAxisGoToLoc(0x1012001, "AutosamplerSingleAxisGoToLoc"),
    AutosamplerSingleAxisMoveDist(0x1012002, "AutosamplerSingleAxisMoveDist"),
    AutosamplerSetGripperOpenCell(0x101200E, "AutosamplerSetGripperOpenCell"),
    AutosamplerSetGripperOpenTray(0x101200D, "AutosamplerSetGripperOpenTray"),
    AutosamplerSetGripperClose(0x101200C, "AutosamplerSetGripperClose"),
    AutosamplerSetCalLocationToCurrentLocation(0x101200B, "AutosamplerSetCalLocationToCurrentLocation"),
    AutosamplerSetMultisamplePlatformCalLocationToCurrentLocation(0x1012017, "AutosamplerSetMultisamplePlatformCalLocationToCurrentLocation"),
    AutosamplerResetHome(0x1012007, "AutosamplerResetHome"),
    AutosamplerResetPanStatus(0x101200F, "AutosamplerResetPanStatus"),
    AutosamplerMoveLidCommand(0x1012006, "AutosamplerMoveLidCommand"),
    AutosamplerSingleAxisHomeCommand(0x1012000, "AutosamplerSingleAxisHomeCommand"),
    AutosamplerStopMotionCommand(0x1012004, "AutosamplerStopMotionCommand"),
    AutosamplerIsEnabled(0x19, "AutosamplerIsEnabled"),
    AutosamplerSetIsEnabled(0x1001B, "AutosamplerSetIsEnabled"),
    AutosamplerGoToShipPosition(0x1012014, "AutosamplerGoToShipPosition"),
    AutosamplerServiceStatusToggle(0x1012015, "AutosamplerServiceStatusToggle"),
    AutosamplerRecalculateMSSecondaryPlatformCal(0x1012018, "AutosamplerRecalculateMSSecondaryPlatformCal"),
    AutosamplerMoveToTargetCoordinate(0x101201D, "AutosamplerMoveToTargetCoordinate"),

    CortexGetFileSize(0xB, "CortexGetFileSize"),
    CortexReadFile(0x7, "CortexReadFile"),
    CortexGetModifiedProcedure(0x100000C, "CortexGetModifiedProcedure"),
    CortexGetProcedure(0x1000000, "CortexGetProcedure"),
    CortexGetMultisampleProcedure(0x1000015, "CortexGetMultisampleProcedure"),
    CortexGetMultisampleModifiedProcedure(0x1000016, "CortexGetMultisampleModifiedProcedure"),

    PcaToggleShutter(0x101C000, "PcaToggleShutter"),
    PcaGetShutterState(0x100C005, "PcaGetShutterState"),
    PcaGetEnabled(0x100C000, "PcaGetEnabled"),
    PcaSetEnabled(0x101C001, "PcaSetEnabled"),
    PcaGetUseThirdParty(0x100C006, "PcaGetUseThirdParty"),
    PcaSetUseThirdParty(0x101C002, "PcaSetUseThirdParty");
    
    /**
     * MercuryRequestId constructor.
     *
     * @param value request id value.
     * @param description value description.
     */
    SelleViaRequestId(int value, String description) {
        // Enum constructors run once per constant when the class loads, so both fields are fixed
        // for the life of the program.
        _value = value;
        _description = description;
    }
    
    /**
     * MercuryRequestId value.
     */
    private final int _value;

    /**
     * @return the _value
     */
    public int getValue() {
        // Returns the int from the constant's declaration, for example 0x1012005 for
        // AutosamplerMovePan.
        return _value;
    }
    
    /**
     * MercuryRequestId description.
     */
    private final String _description;

    /**
     * @return the _description
     */
    public String getDescription() {
        // Returns the declared description, which is not always identical to name().
        return _description;
    }
}
