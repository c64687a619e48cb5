/*
 * German strings for keys of the base bundle. When both are loaded as one family through
 * ResourceBundle.getBundle with a German locale, this bundle is searched first. Any key missing
 * here falls back to the base bundle's English text; examples are PunchLowerPosition,
 * kHBDryingInProgress, StageMotor and CC_FAC. Some values are the same in both languages, such as
 * "RCS 40".
 */
package FendaDex;

public class MercuryStringResource_de extends java.util.ListResourceBundle {

    /**
     * Keys must match the base bundle exactly, including case and spaces as in "Sample Length", or
     * the lookup falls back instead of finding the German text. As in the base bundle, null keys
     * or values make building the lookup table throw NullPointerException.
     */
    static Object[][] _contents = new Object[][] {
        {"All", "Alle"},
        {"Park", "Deckel geschlossen (parken)"},
        {"Tray1", "Tablett 1"},
        {"Sample", "Probe"},
        {"Reference", "Referenz"},
        {"GripperCellOpen", "Greifer geöffnete Zelle"},
        {"GripperTrayOpen", "Greifer geöffnetes Tablett"},
        {"GripperClose", "Greifer geschlossen"},
        {"LidOpen", "Deckel geöffnet"},
        {"LidClose", "Deckel geschlossen"},
        {"WasteBin", "Abfallbehälter"},
        {"LoadPosition", "Ladeposition"},
        {"UnloadPosition", "Entladeposition"},
        {"PunchPosition", "Stanzposition"},
        {"FurnaceClose", "Ofen geschlossene Position"},
        
        {"InvalidCooler", "Unzulässiger Kühler"},
        {"FinnedCooler", "Lamellenkühler"},
        {"QuenchCooler", "Schockkühler"},
        {"LNPCooler", "LNP Kühler"},
        {"RCS_40", "RCS 40"},
        {"RCS_90", "RCS 90"},
        {"RCS_120", "RCS 120"},
        
        {"Ok", "OK"},
        {"Cancel", "Abbrechen"},
        {"Yes", "Ja"},
        {"No", "Nein"},
        
        {"IDLE", "LEERLAUF"},
        {"PRETEST", "Vortest"},
        {"TEST", "Test"},
        {"POST_TEST", "Nachtest"},
        
        {"Network Error", "Netzwerkfehler"},
        {"Alert!", "Warnung"},
        {"Tare failed!", "Tarieren fehlgeschlagen!"},
        {"Tare succeeded!", "Tarieren erfolgreich!"},
        {"It doesn't look like you are connected to the network.", "Anscheinend sind Sie nicht mit dem Netzwerk verbunden."},
        {"Idle", "Leerlauf"},
        
		{"kHBNormalOperation", "Leerlauf"},
		{"kHBTareInProgress", "Wird tariert" },
		{"kHBPcuMotionActive", "In Bewegung" },
		{"kHBPcuPositionCalibration", "Positionskalibrierung" },
		{"kHBWeightCalInProgress", "Massenkalibrierung" },
		{"kHBCalibrationInProgress", "Kalibrierung"},
                {"kHBFirmwareUpdateInProgress", "Gerät wird aktualisiert" },
		{"kHBPreWeighInProgress", "Vorwiegen"},		
                {"kHBFurnaceMotionActive", "In Bewegung"},
		{"kHBSuspensionCalInProgress", "Federungskalibrierung"},
		{"kHBLvdtRangeCalInProgress", "Bereichskalibrierung"},
		          
        {"SampleA", "Probe A"},
        {"SampleB", "Probe B"},
        {"SampleC", "Probe C"},
        {"ReferenceM", "Referenz"},
        {"Force", "KRAFT"},
        {"Probe", "SONDE"},
        {"SuspensionAlignment", "FEDERUNG"},
        {"Sample Length", "PROBE"},
        {"Range", "BEREICH"},
    };

    /**
     * Hands back the static array without copying it.
     */
    @Override
    protected Object[][] getContents()
    {
        return _contents;
    }
}
