/*
 * Supplies the German user-interface texts as a ListResourceBundle whose keys are the names of the
 * LocalizedStringId constants. A static initializer builds one two-column row per constant. Each
 * row sits at the constant's ordinal, holds the constant's name in the key column, and then
 * receives its German text in the value column. ListResourceBundle calls getContents to read these
 * rows when it builds its lookup table. The IDcrStringResource methods report which column holds
 * the key and which holds the value. Because the table is static, it is built once when the class
 * is initialized and is shared by every instance.
 */
package Dcr;

import Dcr.UserInterface.Shared.ResourceManager.IDcrStringResource;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;

import java.util.ListResourceBundle;

/**
 * When ResourceBundle.getBundle is asked for the base name Dcr.DcrStringResource with a German
 * locale, the _de suffix makes it choose this class, and the locale-less DcrStringResource becomes
 * its parent for keys not found here.
 */
public class DcrStringResource_de extends ListResourceBundle implements IDcrStringResource
{
    /**
     * This is the String array used to store the ID,Value pairs for the German language.
	 */
	private static final Object[][] _contents;
	
    /**	This is an array index used to fetch the ID of a single entry in a {@link #_contents} */
	public static final int KEY_INDEX = 0;
    
    /**	This is an array index used to fetch the Value of a single entry in a {@link #_contents} */
    public static final int VALUE_INDEX = 1;

    /**
     * Runs once when the class is initialized, before getContents can be called on any instance,
     * so the table is complete before ListResourceBundle first reads it. ListResourceBundle throws
     * NullPointerException for any row whose key or value is null when it builds its lookup, so
     * every constant needs a value assigned below.
     */
    static 
    {
        // First initialize all to null
        _contents = new Object[LocalizedStringId.values().length][2];
        
        int index;
        // Row position equals the ordinal, so the table has exactly one row per constant in
        // declaration order; for example, with 5 constants the array is 5 by 2, and the constant
        // of ordinal 2 fills row 2 with its name and a null value.
        for (LocalizedStringId stringId : LocalizedStringId.values())
        {
            index = stringId.ordinal();
            // Each row gets its own two-element array, so no two rows share storage and setting
            // one value cannot change another row.
            _contents[index] = new Object [2];
            // The key is the constant's name, so a translation is read with
            // getString(stringId.name()); renaming a constant changes the key every caller must
            // use.
            _contents[index][DcrStringResource_de.KEY_INDEX] = stringId.name();
            // Null marks a value that has not been assigned yet; the assignments that follow
            // replace it.
            _contents[index][DcrStringResource_de.VALUE_INDEX] = null;
        }

        // Each assignment below overwrites only the value column of the row chosen by the
        // constant's ordinal and leaves the key untouched; a constant named twice keeps the later
        // value, and a constant not named keeps null.
        _contents[LocalizedStringId.BobDiameterWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Lot-Durchmesser";;
        _contents[LocalizedStringId.DescriptionWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Beschreibung";
        _contents[LocalizedStringId.GeometryWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Geometrie";
        _contents[LocalizedStringId.GoHomePhrase.ordinal()][DcrStringResource_de.VALUE_INDEX] = "ZUR STARTSEITE";
        _contents[LocalizedStringId.HighTemperatureWarningHeader.ordinal()][DcrStringResource_de.VALUE_INDEX] = "WARNHINWEIS HOHE TEMPERATUR";
        // Umlauts, the sharp s and the degree sign are written as Unicode escapes, which the Java
        // compiler turns into characters before parsing, so these strings come out the same
        // whatever encoding the source file is compiled with.
        _contents[LocalizedStringId.HighTemperatureWarningMessage.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Die Temperatur \u00fcbersteigt 44\u00b0C. W\u00e4hrend dieses Experiments nicht ber\u00fchren.";
        _contents[LocalizedStringId.MethodWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Methode";
        _contents[LocalizedStringId.MillimeterAbbreviation.ordinal()][DcrStringResource_de.VALUE_INDEX] = "mm";
        // The value here is a symbol rather than a word, so wherever this key is shown the German
        // text displays only a slash.
        _contents[LocalizedStringId.OfWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "/";
        _contents[LocalizedStringId.OkWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "OK";
        _contents[LocalizedStringId.ProcedureStepsPhrase.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Schritte des Verfahrens";
        _contents[LocalizedStringId.RunAnotherMethodPhrase.ordinal()][DcrStringResource_de.VALUE_INDEX] = "ANDERE METHODE AUSF\u00dcHREN";
        _contents[LocalizedStringId.TemperatureAbbreviation.ordinal()][DcrStringResource_de.VALUE_INDEX] = "C";
        _contents[LocalizedStringId.TypeWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Typ";
        _contents[LocalizedStringId.UnRecoverableErrorHeader.ordinal()][DcrStringResource_de.VALUE_INDEX] = "NICHT BEHEBBARER FEHLER";
        _contents[LocalizedStringId.UnRecoverableErrorMessageLine1.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Einzelheiten sind in den TRIOS-Protokollen zu finden. Ger\u00e4t bei Bedarf reinigen.";
        _contents[LocalizedStringId.UnRecoverableErrorMessageLine2.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Einen Kundendienstmitarbeiter kontaktieren, falls das Problem weiterhin besteht.";
        _contents[LocalizedStringId.MainSystemWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Hauptsystem";
        _contents[LocalizedStringId.PowerSupplyWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Netzteil";
        _contents[LocalizedStringId.MotorWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Motor";
        _contents[LocalizedStringId.RelayWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Relais";
        _contents[LocalizedStringId.BearingSensorWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Lagersensor";
        _contents[LocalizedStringId.HeadInterfaceWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Head interface";
        _contents[LocalizedStringId.SystemControllerWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Systemsteuerung";
        _contents[LocalizedStringId.HeaterWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Heizung";
        _contents[LocalizedStringId.ColumnWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Spalte";
        _contents[LocalizedStringId.GapWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Spalt";
        _contents[LocalizedStringId.HeadOptionsWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Kopf-Optionen";
        _contents[LocalizedStringId.KeypadWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Zahlenblock";
        _contents[LocalizedStringId.SerialNumberWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Seriennummer";
        _contents[LocalizedStringId.IpAddressWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "IP-Adresse";
        _contents[LocalizedStringId.LightingWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Beleuchtung";
        _contents[LocalizedStringId.ClassicModeWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Klassischer Modus";
        _contents[LocalizedStringId.TouchscreenVersionWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Touchscreen-Version";
        _contents[LocalizedStringId.FirmwareVersionWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Firmware-Version";
        _contents[LocalizedStringId.IntensityWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Intensit\u00e4t";
        _contents[LocalizedStringId.MethodsWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Methoden";
        _contents[LocalizedStringId.SettingsWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Einstellungen";
        _contents[LocalizedStringId.SystemHealthWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Systemzustand";
        _contents[LocalizedStringId.SelectNewMethodWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Neue Methode ausw\u00e4hlen";
        _contents[LocalizedStringId.IncorrectGeometryIdentifiedWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "FALSCHE GEOMETRIE IDENTIFIZIERT";
        _contents[LocalizedStringId.DisposableWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Einweg";
        _contents[LocalizedStringId.WithSolventTrapWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "mit L\u00f6sungsmittelfalle";
        _contents[LocalizedStringId.ParallelPlateWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Parallelplatte";
        _contents[LocalizedStringId.ConePlateWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Kegel-Platte";
        _contents[LocalizedStringId.ConcentricCylinderWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Konzentrischer Zylinder";
        _contents[LocalizedStringId.DoubleWalledConcentricCylinderWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Doppelwandiger konzentrischer Zylinder";
        // This value and the three after it begin with a unit symbol and contain no number, so the
        // figure they describe has to be supplied by whatever code shows them.
        _contents[LocalizedStringId.MilimeterDiameterWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "mm Durchmesser";
        _contents[LocalizedStringId.DegreeConeAngleWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "\u00b0 Kegel-Winkel";
        _contents[LocalizedStringId.MilimeterBobDiameterWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "mm Lot-Durchmesser";
        _contents[LocalizedStringId.MilimeterOutsideBobDiameterWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "mm Lot-Au\u00dfendurchmesser";
        _contents[LocalizedStringId.DinConcentricCylinderWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Konzentrischer DIN-Zylinder";
        _contents[LocalizedStringId.VaneConcentricCylinderWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = " Konzentrischer Fl\u00fcgelzellenzylinder";
        _contents[LocalizedStringId.RecessedConcentricCylinderWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Versenkter konzentrischer Zylinder";
        _contents[LocalizedStringId.StainlessSteelWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Edelstahl";
        _contents[LocalizedStringId.AluminiumWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Aluminium";
        _contents[LocalizedStringId.TitaniumWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Titan";
        _contents[LocalizedStringId.StainlessSteelWithHeatBreakWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Edelstahl mit Hitzeschutz";
        _contents[LocalizedStringId.StandardWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Standard";
        _contents[LocalizedStringId.SandBlastedWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Sandgestrahlt";
        _contents[LocalizedStringId.CrossHatchedWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Kreuzschraffur";
        _contents[LocalizedStringId.ORWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "ODER";
        _contents[LocalizedStringId.PleaseInstallAWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Installalieren ";
        _contents[LocalizedStringId.GeometryCalibrationZeroGapPrompt.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Spalt auf Null stellen";
        _contents[LocalizedStringId.GeometryCalibrationInertiaPrompt.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Geometrie-Messung Tr\u00e4gheit";
        _contents[LocalizedStringId.GeometryCalibrationFrictionPrompt.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Geometrie-Messung Reibung";
        _contents[LocalizedStringId.GeometryCalibrationRotationalMappingPrompt.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Geometrie-Messung Rotationsmapping";
        _contents[LocalizedStringId.CalibrationWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Kalibrierung";
        _contents[LocalizedStringId.ResultsWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Ergebnisse";
        _contents[LocalizedStringId.OperatorWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Bediener";
        _contents[LocalizedStringId.ProjectWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Projekt";
        _contents[LocalizedStringId.SampleNamePhrase.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Probenname";
        _contents[LocalizedStringId.SelectProjectNamePhrase.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Projektnamen ausw\u00e4hlen";
        _contents[LocalizedStringId.SelectOperatorNamePhrase.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Bedienernamen ausw\u00e4hlen";
        _contents[LocalizedStringId.RequiredWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Erforderlich";
        _contents[LocalizedStringId.ScanOrTypeTheSampleNamePhrase.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Probennamen scannen oder eingeben";
        _contents[LocalizedStringId.PressStartToStartExptPhrase.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Auf START dr\u00fccken, um das Experiment zu starten";
        _contents[LocalizedStringId.NoneWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "KEINE";
        _contents[LocalizedStringId.AddNewOperatorPhrase.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Neuen Bediener hinzuf\u00fcgen";
        _contents[LocalizedStringId.EnterOrScanSampleNameWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Probennamen eingeben oder scannen";
        _contents[LocalizedStringId.PressNextToLoadSamplePhrase.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Auf WEITER dr\u00fccken, um die Probe zu laden";
        _contents[LocalizedStringId.CorrectGeometryIdentifiedWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "KORREKTE GEOMETRIE IDENTIFIZIERT";
        _contents[LocalizedStringId.PressNextToProceedWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Auf WEITER dr\u00fccken, um fortzufahren";
        _contents[LocalizedStringId.PressNextToStatCalibrationWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Auf START dr\u00fccken, um mit den erforderlichen Kalibrierungen zu beginnen.";
        _contents[LocalizedStringId.CalibrationSuccessfulWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Die Kalibrierung war erfolgreich. Auf WEITER dr\u00fccken, um die Probeninformationen einzugeben";
        _contents[LocalizedStringId.CalibrationStoppedWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Die Kalibrierung wurde gestoppt. Zum Fortfahren auf START dr\u00fccken";
        _contents[LocalizedStringId.CalibrationFailedWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Die Kalibrierung ist fehlgeschlagen. Auf WIEDERGABE dr\u00fccken, um die Kalibrierung erneut auszuf\u00fchren";
        _contents[LocalizedStringId.Step1HeadIsMovingWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Schritt 1 \u2013 Kopf bewegt sich";
        _contents[LocalizedStringId.Step2HeadIsMovingWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Schritt 2 \u2013 Kopf bewegt sich";
        _contents[LocalizedStringId.Step3HeadIsMovingWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Schritt 3 \u2013 Kopf bewegt sich";
        _contents[LocalizedStringId.Step4HeadIsMovingWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Schritt 4 \u2013 Kopf bewegt sich";
        _contents[LocalizedStringId.StartTimeWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Startzeit";
        _contents[LocalizedStringId.ElapsedTimeWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Verstrichene Zeit";
        _contents[LocalizedStringId.ExperimentInProgressWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "EXPERIMENT L\u00c4UFT";
        _contents[LocalizedStringId.ExperimentSuccessWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "EXPERIMENT-ERFOLG";
        _contents[LocalizedStringId.ExperimentCompletedWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "EXPERIMENT ABGESCHLOSSEN";
        _contents[LocalizedStringId.ExperimentFailureWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "EXPERIMENT-FEHLER";
        _contents[LocalizedStringId.ExperimentCancelledWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "EXPERIMENT-ABBRUCH";
        _contents[LocalizedStringId.SampleCleanPhrase.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Auf WEITER dr\u00fccken, um die Probe zu reinigen";
        _contents[LocalizedStringId.EnterOperatorNameWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Bedienernamen eingeben";
        _contents[LocalizedStringId.SaveEditWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "BEARBEITUNG SPEICHERN";
        _contents[LocalizedStringId.CancelEditWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "BEARBEITUNG ABBRECHEN";
        _contents[LocalizedStringId.SampleInformationWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Probeninformationen";
        _contents[LocalizedStringId.DateWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Datum";
        _contents[LocalizedStringId.TotalTimeWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Gesamtzeit";
        _contents[LocalizedStringId.FileWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Datei";
        _contents[LocalizedStringId.GeometryErrorMessage.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Unbekannter Geometrietyp";
        _contents[LocalizedStringId.UnknownWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Unbekannt";
        _contents[LocalizedStringId.MaterialWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Material";
        _contents[LocalizedStringId.SurfaceFinishWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Oberfl\u00e4cheng\u00fcte";
        _contents[LocalizedStringId.HighTemperatureWarningCleaningMessage.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Bei dieser Temperatur kann die Ber\u00fchrung von Geometrie sch\u00e4dlich sein. Geeignete PSA verwenden.";
        _contents[LocalizedStringId.IUnderstandMessage.ordinal()][DcrStringResource_de.VALUE_INDEX] = "ICH VERSTEHE";
        _contents[LocalizedStringId.WaitingForTriosConnectionMessage.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Waiting for TRIOS connection";
        _contents[LocalizedStringId.LanguageWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Sprache";
        _contents[LocalizedStringId.SwitchWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Switch";
        _contents[LocalizedStringId.OnWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "On";
        _contents[LocalizedStringId.OffWord.ordinal()][DcrStringResource_de.VALUE_INDEX] = "Off";
    }

    /**
     * This method returns the reference of the {@link #_contents} array.  The return type is 
     * Object of an array of Object arrays. For example:
     * <p>
     * <code>{new Object [] {IdentifyThisString, TranslatedString}, new Object [] {nextId1, nextValue1}, ...}</code>
     */
    @Override
    public Object[][] getContents() 
    {
        // Returns the shared static array itself rather than a copy, so a change made by any
        // caller would be seen by every instance and every later call.
        return _contents;
    }

    /**
     * This method returns the index of a key in the {@link #_contents} array.
     * 
     * @return int - An index in a one-dimensional array.
     */
    @Override
    public int getKeyIndex()
    {
        // Returns 0, the column of each row that holds the constant's name, so code working
        // through the IDcrStringResource interface can read keys from getContents without assuming
        // the layout.
        return KEY_INDEX;
    }
    
    /**
     * This method returns the index of a value in the {@link #_contents} array.
     * 
     * @return int - An index in a one-dimensional array.
     */
    @Override
    public int getValueIndex()
    {
        // Returns 1, the column holding the German text; together with getKeyIndex it lets a
        // caller walk getContents row by row, reading row[1] as the display text for the key in
        // row[0].
        return VALUE_INDEX;
    }
}
