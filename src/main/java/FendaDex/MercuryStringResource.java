/*
 * Default English strings for the application, held as key and display-text pairs that
 * ListResourceBundle turns into lookups. Callers pass the keys, so some keys are whole English
 * phrases. The display text can differ from its key: "Park" gives "Lid Closed (Park)", and "Sample
 * Length" gives "SAMPLE".
 */
package FendaDex;

public class MercuryStringResource extends java.util.ListResourceBundle
{

	/**
	 * Every key and value must be non-null, or ListResourceBundle throws NullPointerException when
	 * it builds its lookup table. If a key appears twice, the later pair wins. Keys are case
	 * sensitive, so "IDLE" and "Idle" are separate entries.
	 */
	static Object[][] _contents = new Object[][]
	{
		{"All", "All"},
		{"Park", "Lid Closed (Park)"},
		{"Tray1", "Tray 1"},
		{"Sample", "Sample"},
		{"Reference", "Reference"},
		{"GripperCellOpen", "Gripper Open Cell"},
                {"GripperTrayOpen", "Gripper Open Tray"},
		{"GripperClose", "Gripper Closed"},
		{"LidOpen", "Lid Open"},
		{"LidClose", "Lid Close"},
		{"WasteBin", "Waste Bin"},
		{"LoadPosition", "Load Position"},
		{"UnloadPosition", "Unload Position"},
		{"PunchPosition", "Punch Position"},
		{"PunchLowerPosition", "Punch Lower Position"},
		{"PunchDrivePosition", "Punch Drive Position"},
		{"FurnaceClose", "Furnace Close Position"},
		{"HumidityChamberClose", "Humidity Chamber Close"},
		{"InvalidCooler", "Invalid Cooler"},
		{"FinnedCooler", "Finned Cooler"},
		{"QuenchCooler", "Quench Cooler"},
		{"LNPCooler", "LNP Cooler"},
		{"RCS_40", "RCS 40"},
		{"RCS_90", "RCS 90"},
		{"RCS_120", "RCS 120"},
		{"RCS_80L", "RCS-80L"},
		{"CC_FAC", "CC-FAC"},
		
		{"Ok", "Ok"},
		{"Cancel", "Cancel"},
		{"Yes", "Yes"},
		{"No", "No"},
		{"IDLE", "Idle"},
		{"PRETEST", "Pretest"},
		{"TEST", "Test"},
		{"POST_TEST", "Post Test"},
		{"Network Error", "Network Error"},
		{"Alert!", "Alert!"},
		{"Tare failed!", "Tare failed!"},
		{"Tare succeeded!", "Tare succeeded!"},
		{"It doesn't look like you are connected to the network.", "It doesn't look like you are connected to the network."},
		{"Idle", "Idle"},

		{"kHBNormalOperation", "Idle"},
		{"kHBTareInProgress", "Taring" },
		{"kHBPcuMotionActive", "Moving" },
		{"kHBPcuPositionCalibration", "Position Calibration" },
		{"kHBWeightCalInProgress", "Weight Calibration" },
		{"kHBCalibrationInProgress", "Calibration"},
		{"kHBFirmwareUpdateInProgress", "Instrument Upgrading" },
		{"kHBPreWeighInProgress", "Preweigh"},		
		{"kHBFurnaceMotionActive", "Moving"},
		{"kHBSuspensionCalInProgress", "Suspension Calibration"},
		{"kHBLvdtRangeCalInProgress", "Range Calibration"},
		{"kHBStageMotorCalInProgress", "Shuttle Motor Calibration"},
		{"kHBDryingInProgress", "Drying"},
						

		{"SampleA", "Sample A"}, 
		{"SampleB", "Sample B"},
		{"SampleC", "Sample C"},
		{"ReferenceM", "Reference"},
		{"Force", "FORCE"},
		{"Probe", "PROBE"},
		{"SuspensionAlignment", "SUSPENSION"},
		{"Sample Length", "SAMPLE"},
		{"Range", "RANGE"},
		{"Pressure Gasline 4", "Pressure Gasline 4"},
		{"StageMotor", "SHUTTLE MOTOR"},
		{"Probe Motor", "SHUTTLE LIMITS"},
	};

	/**
	 * Returns the shared static array itself; ListResourceBundle reads it when the bundle first
	 * builds its table.
	 */
	@Override
	protected Object[][] getContents()
	{
		return _contents;
	}
}
