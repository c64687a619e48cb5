/*
 * English text table for the touchscreen interface, stored as a ListResourceBundle whose keys are
 * the names of the LocalizedStringId constants. The static initializer runs once when the class
 * loads. It builds one two-slot row per enum constant, placed at that constant's ordinal, and
 * fills the key slot with the constant's name and the value slot with null. It then writes English
 * text into the value slot of each id it lists. getContents hands the finished table to the
 * ResourceBundle machinery, and getKeyIndex and getValueIndex tell IDcrStringResource callers
 * which slot of a row holds the key and which holds the text.
 */
package Dcr;

import Dcr.UserInterface.Shared.ResourceManager.IDcrStringResource;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;

import java.util.ListResourceBundle;

/**
 * Serves as both a standard ResourceBundle and an IDcrStringResource, so code holding the
 * interface can read rows from getContents using the key and value positions reported here instead
 * of hard-coding 0 and 1.
 */
public class DcrStringResource_en extends ListResourceBundle implements IDcrStringResource {

    /**
     * Slot of each row that holds the key string; getKeyIndex returns it.
     */
    public static final int KEY_INDEX = 0;
    /**
     * Slot of each row that holds the localized text; getValueIndex returns it.
     */
    public static final int VALUE_INDEX = 1;

    /**
     * One row per LocalizedStringId constant, with row i belonging to the constant whose ordinal
     * is i, so the row count always equals LocalizedStringId.values().length.
     */
    private static final Object[][] _contents;

    static {
        // populate the contents with every key and a null value
        _contents = new Object[LocalizedStringId.values().length][2];
        // Every constant gets a row before any text is assigned, so the assignments below can
        // index by ordinal without going out of bounds. A constant added to the enum gets a row
        // here automatically, with a null value until a line below sets its text.
        for(LocalizedStringId stringId : LocalizedStringId.values()) {
            // The row position comes from the ordinal, not from the loop count, so the constant
            // with ordinal 5 always fills row 5 whatever order values() iterates in.
            int index = stringId.ordinal();

            _contents[index] = new Object[2];
            // The key is the constant's name() string. A lookup through getString with the text
            // "GoHomePhrase" therefore matches the row of LocalizedStringId.GoHomePhrase.
            _contents[index][KEY_INDEX] = stringId.name();
            // Any id that no line below assigns keeps this null value.
            _contents[index][VALUE_INDEX] = null;
        }

        // Each assignment finds its row from the id's ordinal and writes only the value slot,
        // leaving the key set by the loop untouched. These lines must run after the loop, which is
        // what allocates the rows; among themselves their order does not matter.
        _contents[LocalizedStringId.BobDiameterWord.ordinal()][VALUE_INDEX] = "Bob Diameter";
        _contents[LocalizedStringId.DescriptionWord.ordinal()][VALUE_INDEX] = "Description";
        _contents[LocalizedStringId.GeometryWord.ordinal()][VALUE_INDEX] = "Geometry";
        _contents[LocalizedStringId.GoHomePhrase.ordinal()][VALUE_INDEX] = "GO HOME";
        _contents[LocalizedStringId.HighTemperatureWarningHeader.ordinal()][VALUE_INDEX] = "HIGH TEMPERATURE WARNING";
        // The literal contains a non-ASCII degree sign, so the source must be compiled with the
        // encoding it was saved in or the displayed text changes.
        _contents[LocalizedStringId.HighTemperatureWarningMessage.ordinal()][VALUE_INDEX] = "Temperature exceeds 44°C. Do not touch during this experiment.";
        _contents[LocalizedStringId.MethodWord.ordinal()][VALUE_INDEX] = "Method";
        _contents[LocalizedStringId.MillimeterAbbreviation.ordinal()][VALUE_INDEX] = "mm";
        // The English text for this id is a slash, not a word.
        _contents[LocalizedStringId.OfWord.ordinal()][VALUE_INDEX] = "/";
        _contents[LocalizedStringId.OkWord.ordinal()][VALUE_INDEX] = "OK";
        _contents[LocalizedStringId.ProcedureStepsPhrase.ordinal()][VALUE_INDEX] = "Procedure Steps";
        _contents[LocalizedStringId.RunAnotherMethodPhrase.ordinal()][VALUE_INDEX] = "RUN ANOTHER METHOD";
        // The English text is a bare "C" with no degree sign, unlike the cone-angle text further
        // down.
        _contents[LocalizedStringId.TemperatureAbbreviation.ordinal()][VALUE_INDEX] = "C";
        _contents[LocalizedStringId.TypeWord.ordinal()][VALUE_INDEX] = "Type";
        _contents[LocalizedStringId.UnRecoverableErrorHeader.ordinal()][VALUE_INDEX] = "UNRECOVERABLE ERROR";
        _contents[LocalizedStringId.UnRecoverableErrorMessageLine1.ordinal()][VALUE_INDEX] = "Check TRIOS logs for details. Clean instrument if needed.";
        _contents[LocalizedStringId.UnRecoverableErrorMessageLine2.ordinal()][VALUE_INDEX] = "Contact a service representative if problem persists.";
        _contents[LocalizedStringId.MainSystemWord.ordinal()][VALUE_INDEX] = "Main system";
        _contents[LocalizedStringId.PowerSupplyWord.ordinal()][VALUE_INDEX] = "Power supply";
        _contents[LocalizedStringId.MotorWord.ordinal()][VALUE_INDEX] = "Motor";
        _contents[LocalizedStringId.RelayWord.ordinal()][VALUE_INDEX] = "Relay";
        _contents[LocalizedStringId.BearingSensorWord.ordinal()][VALUE_INDEX] = "Bearing sensor";
        _contents[LocalizedStringId.HeadInterfaceWord.ordinal()][VALUE_INDEX] = "Head interface";
        _contents[LocalizedStringId.SystemControllerWord.ordinal()][VALUE_INDEX] = "System controller";
        _contents[LocalizedStringId.HeaterWord.ordinal()][VALUE_INDEX] = "Heater";
        _contents[LocalizedStringId.ColumnWord.ordinal()][VALUE_INDEX] = "Column";
        _contents[LocalizedStringId.GapWord.ordinal()][VALUE_INDEX] = "Gap";
        _contents[LocalizedStringId.HeadOptionsWord.ordinal()][VALUE_INDEX] = "Head options";
        _contents[LocalizedStringId.KeypadWord.ordinal()][VALUE_INDEX] = "Keypad";
        _contents[LocalizedStringId.SerialNumberWord.ordinal()][VALUE_INDEX] = "Serial Number";
        _contents[LocalizedStringId.IpAddressWord.ordinal()][VALUE_INDEX] = "IP Address";
        _contents[LocalizedStringId.LightingWord.ordinal()][VALUE_INDEX] = "Lighting";
        _contents[LocalizedStringId.ClassicModeWord.ordinal()][VALUE_INDEX] = "Classic Mode";
        _contents[LocalizedStringId.TouchscreenVersionWord.ordinal()][VALUE_INDEX] = "Touchscreen Version";
        _contents[LocalizedStringId.FirmwareVersionWord.ordinal()][VALUE_INDEX] = "Firmware Version";
        _contents[LocalizedStringId.IntensityWord.ordinal()][VALUE_INDEX] = "Intensity";
        _contents[LocalizedStringId.MethodsWord.ordinal()][VALUE_INDEX] = "Methods";
        _contents[LocalizedStringId.SettingsWord.ordinal()][VALUE_INDEX] = "Settings";
        _contents[LocalizedStringId.SystemHealthWord.ordinal()][VALUE_INDEX] = "System Health";
        _contents[LocalizedStringId.SelectNewMethodWord.ordinal()][VALUE_INDEX] = "Select new method";
        _contents[LocalizedStringId.IncorrectGeometryIdentifiedWord.ordinal()][VALUE_INDEX] = "INCORRECT GEOMETRY IDENTIFIED";

        // These values are lowercase fragments with no leading or trailing spaces; any spacing
        // between them and surrounding text has to come from whatever code joins them.
        _contents[LocalizedStringId.DisposableWord.ordinal()][VALUE_INDEX] = "disposable";
        _contents[LocalizedStringId.WithSolventTrapWord.ordinal()][VALUE_INDEX] = "with Solvent Trap";
        _contents[LocalizedStringId.ParallelPlateWord.ordinal()][VALUE_INDEX] = "Parallel Plate";
        _contents[LocalizedStringId.ConePlateWord.ordinal()][VALUE_INDEX] = "Cone Plate";
        _contents[LocalizedStringId.ConcentricCylinderWord.ordinal()][VALUE_INDEX] = "Concentric Cylinder";
        _contents[LocalizedStringId.DoubleWalledConcentricCylinderWord.ordinal()][VALUE_INDEX] = "Double Walled Concentric Cylinder";
        _contents[LocalizedStringId.MilimeterDiameterWord.ordinal()][VALUE_INDEX] = "mm Diameter";
        // Begins with a non-ASCII degree sign and no leading space, so it reads correctly only
        // when placed directly after a number.
        _contents[LocalizedStringId.DegreeConeAngleWord.ordinal()][VALUE_INDEX] = "° Cone Angle";
        _contents[LocalizedStringId.MilimeterBobDiameterWord.ordinal()][VALUE_INDEX] = "mm Bob Diameter";
        _contents[LocalizedStringId.MilimeterOutsideBobDiameterWord.ordinal()][VALUE_INDEX] = "mm Outside Bob Diameter";

        _contents[LocalizedStringId.DinConcentricCylinderWord.ordinal()][VALUE_INDEX] = "DIN Concentric Cylinder";
        // This value starts with a space character, which is kept as part of the text.
        _contents[LocalizedStringId.VaneConcentricCylinderWord.ordinal()][VALUE_INDEX] = " Vane Concentric Cylinder";
        _contents[LocalizedStringId.RecessedConcentricCylinderWord.ordinal()][VALUE_INDEX] = "Recessed Concentric Cylinder";
        _contents[LocalizedStringId.StainlessSteelWord.ordinal()][VALUE_INDEX] = "Stainless Steel";
        // The key spells the metal "Aluminium", but the English text spells it "Aluminum".
        _contents[LocalizedStringId.AluminiumWord.ordinal()][VALUE_INDEX] = "Aluminum";
        _contents[LocalizedStringId.TitaniumWord.ordinal()][VALUE_INDEX] = "Titanium";
        _contents[LocalizedStringId.StainlessSteelWithHeatBreakWord.ordinal()][VALUE_INDEX] = "Stainless Steel with Heat Break";

        _contents[LocalizedStringId.StandardWord.ordinal()][VALUE_INDEX] = "Standard";
        _contents[LocalizedStringId.SandBlastedWord.ordinal()][VALUE_INDEX] = "Sand Blasted";
        _contents[LocalizedStringId.CrossHatchedWord.ordinal()][VALUE_INDEX] = "Cross Hatched";


        // DCR Notification Msg
        _contents[LocalizedStringId.ORWord.ordinal()][VALUE_INDEX] = "OR";
        // Ends without a noun or a trailing space, so on its own it is not a complete phrase.
        _contents[LocalizedStringId.PleaseInstallAWord.ordinal()][VALUE_INDEX] = "Please install a";

        _contents[LocalizedStringId.GeometryCalibrationZeroGapPrompt.ordinal()][VALUE_INDEX] = "Zero the Gap";
        _contents[LocalizedStringId.GeometryCalibrationInertiaPrompt.ordinal()][VALUE_INDEX] = "Measuring Geometry Inertia";
        _contents[LocalizedStringId.GeometryCalibrationFrictionPrompt.ordinal()][VALUE_INDEX] = "Measuring Geometry Friction";
        _contents[LocalizedStringId.GeometryCalibrationRotationalMappingPrompt.ordinal()][VALUE_INDEX] = "Measuring Geometry Rotational Mapping";

        _contents[LocalizedStringId.CalibrationWord.ordinal()][VALUE_INDEX] = "Calibration";
        _contents[LocalizedStringId.ResultsWord.ordinal()][VALUE_INDEX] = "Results";

        _contents[LocalizedStringId.OperatorWord.ordinal()][VALUE_INDEX] = "Operator";
        _contents[LocalizedStringId.ProjectWord.ordinal()][VALUE_INDEX] = "Project";
        _contents[LocalizedStringId.SampleNamePhrase.ordinal()][VALUE_INDEX] = "Sample Name";

        _contents[LocalizedStringId.SelectProjectNamePhrase.ordinal()][VALUE_INDEX] = "Select Project Name";
        _contents[LocalizedStringId.SelectOperatorNamePhrase.ordinal()][VALUE_INDEX] = "Select Operator Name";
        _contents[LocalizedStringId.RequiredWord.ordinal()][VALUE_INDEX] = "Required";

        _contents[LocalizedStringId.ScanOrTypeTheSampleNamePhrase.ordinal()][VALUE_INDEX] = "Scan Or Type In The Sample Name";
        _contents[LocalizedStringId.PressStartToStartExptPhrase.ordinal()][VALUE_INDEX] = "Press START To Start Experiment";
        _contents[LocalizedStringId.NoneWord.ordinal()][VALUE_INDEX] = "NONE";
        _contents[LocalizedStringId.AddNewOperatorPhrase.ordinal()][VALUE_INDEX] = "Add New Operator";

        _contents[LocalizedStringId.EnterOrScanSampleNameWord.ordinal()][VALUE_INDEX] = "Enter or Scan Sample Name";
        _contents[LocalizedStringId.PressNextToLoadSamplePhrase.ordinal()][VALUE_INDEX] = "Press NEXT to load the sample";
        _contents[LocalizedStringId.CorrectGeometryIdentifiedWord.ordinal()][VALUE_INDEX] = "CORRECT GEOMETRY IDENTIFIED";
        _contents[LocalizedStringId.PressNextToProceedWord.ordinal()][VALUE_INDEX] = "Press NEXT to proceed";

        // Stat Calibration
        _contents[LocalizedStringId.PressNextToStatCalibrationWord.ordinal()][VALUE_INDEX] = "Press START to begin necessary calibrations.";

        _contents[LocalizedStringId.CalibrationSuccessfulWord.ordinal()][VALUE_INDEX] = "Calibration Successful. Press NEXT to enter Sample information";
        _contents[LocalizedStringId.CalibrationStoppedWord.ordinal()][VALUE_INDEX] = "Calibration is stopped. Press START to continue";
        // The retry text names a PLAY button, while neighbouring calibration texts name START and
        // NEXT.
        _contents[LocalizedStringId.CalibrationFailedWord.ordinal()][VALUE_INDEX] = "Calibration Failed. Press PLAY to re-run Calibration";

        _contents[LocalizedStringId.Step1HeadIsMovingWord.ordinal()][VALUE_INDEX] = "Step 1 - Head is moving";
        _contents[LocalizedStringId.Step2HeadIsMovingWord.ordinal()][VALUE_INDEX] = "Step 2 - Head is moving";
        _contents[LocalizedStringId.Step3HeadIsMovingWord.ordinal()][VALUE_INDEX] = "Step 3 - Head is moving";
        // Four separate ids carry the step number in their text, so showing a fifth step would
        // need a new enum constant and a new line here.
        _contents[LocalizedStringId.Step4HeadIsMovingWord.ordinal()][VALUE_INDEX] = "Step 4 - Head is moving";

        // Procedure Steps
        _contents[LocalizedStringId.StartTimeWord.ordinal()][VALUE_INDEX] = "Start time";
        _contents[LocalizedStringId.ElapsedTimeWord.ordinal()][VALUE_INDEX] = "Elapsed time";
        _contents[LocalizedStringId.ExperimentInProgressWord.ordinal()][VALUE_INDEX] = "EXPERIMENT IN PROGRESS";

        _contents[LocalizedStringId.ExperimentSuccessWord.ordinal()][VALUE_INDEX] = "EXPERIMENT SUCCESS";
        _contents[LocalizedStringId.ExperimentCompletedWord.ordinal()][VALUE_INDEX] = "EXPERIMENT COMPLETE";
        _contents[LocalizedStringId.ExperimentFailureWord.ordinal()][VALUE_INDEX] = "EXPERIMENT FAIL";
        _contents[LocalizedStringId.ExperimentCancelledWord.ordinal()][VALUE_INDEX] = "EXPERIMENT CANCELLED";

        _contents[LocalizedStringId.SampleCleanPhrase.ordinal()][VALUE_INDEX] = "Press NEXT to clean sample";

        _contents[LocalizedStringId.EnterOperatorNameWord.ordinal()][VALUE_INDEX] = "Enter Operator Name";
        _contents[LocalizedStringId.SaveEditWord.ordinal()][VALUE_INDEX] = "SAVE EDIT";
        _contents[LocalizedStringId.CancelEditWord.ordinal()][VALUE_INDEX] = "CANCEL EDIT";
        _contents[LocalizedStringId.SampleInformationWord.ordinal()][VALUE_INDEX] = "Sample Information";
        _contents[LocalizedStringId.DateWord.ordinal()][VALUE_INDEX] = "Date";
        _contents[LocalizedStringId.TotalTimeWord.ordinal()][VALUE_INDEX] = "Total Time";
        _contents[LocalizedStringId.FileWord.ordinal()][VALUE_INDEX] = "File";
        _contents[LocalizedStringId.GeometryErrorMessage.ordinal()][VALUE_INDEX] = "Unknown Geometry Type";

        _contents[LocalizedStringId.UnknownWord.ordinal()][VALUE_INDEX] = "Unknown";
        _contents[LocalizedStringId.MaterialWord.ordinal()][VALUE_INDEX] = "Material";
        _contents[LocalizedStringId.SurfaceFinishWord.ordinal()][VALUE_INDEX] = "Surface Finish";

        // A second high-temperature text, separate from the warning message above and aimed at
        // handling the geometry while cleaning.
        _contents[LocalizedStringId.HighTemperatureWarningCleaningMessage.ordinal()][VALUE_INDEX] = "Geometry can be harmful to touch at this temperature. Use proper PPE.";

        _contents[LocalizedStringId.IUnderstandMessage.ordinal()][VALUE_INDEX] = "I UNDERSTAND";

        _contents[LocalizedStringId.WaitingForTriosConnectionMessage.ordinal()][VALUE_INDEX] = "Waiting For TRIOS Connection";

        // The words for the settings screen, including the language switch, are fixed in this
        // English table like every other entry.
        _contents[LocalizedStringId.LanguageWord.ordinal()][VALUE_INDEX] = "Language";
        _contents[LocalizedStringId.SwitchWord.ordinal()][VALUE_INDEX] = "Switch";

        _contents[LocalizedStringId.OnWord.ordinal()][VALUE_INDEX] = "On";
        _contents[LocalizedStringId.OffWord.ordinal()][VALUE_INDEX] = "Off";
    }

    /**
     * Called by ListResourceBundle when it builds its lookup. It returns the same static array on
     * every call, so all instances and callers share one table, and a write into a returned row
     * changes the text everyone sees.
     */
    @Override
    public Object[][] getContents() {
        return _contents;
    }

    /**
     * Always 0, matching the slot the static initializer fills with the constant name.
     */
    @Override
    public int getKeyIndex() {
        return KEY_INDEX;
    }

    /**
     * Always 1, matching the slot the static initializer fills with the English text or leaves
     * null.
     */
    @Override
    public int getValueIndex() {
        return VALUE_INDEX;
    }
}
