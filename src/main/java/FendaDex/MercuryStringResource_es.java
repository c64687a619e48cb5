/*
 * Spanish string table for ResourceBundle lookup: ResourceBundle.getBundle selects this class for
 * Spanish locales, and getContents supplies the key/value pairs that the inherited getString and
 * getObject search.
 */
package FendaDex;

import java.util.ListResourceBundle;

public class MercuryStringResource_es extends ListResourceBundle
{
	/**
	 * Each row is {key, translated text}, and keys are case-sensitive, so "IDLE" and "Idle" are
	 * separate entries. A key absent here, such as "UnloadPosition", is looked up in the parent
	 * bundle, and a MissingResourceException follows if no bundle in the chain has it.
	 */
	static Object[][] _contents = new Object[][]
	{
			{"All", "Todos"},
			{"Park", "Tapa de Cierre (Parque)"},
			{"Tray1", "Bandeja Uno"},
			{"Sample", "Muestra"},
			{"Reference", "Referencia"},
			{"GripperCellOpen", "Pinza Abierta Móvil"},
			{"GripperTrayOpen", "Abra la bandeja Pinza"},
			{"GripperClose", "Pinza Cerrar"},
			{"LidOpen", "Tapa Abierta"},
			{"LidClose", "Tapa Cerrar"},
			{"WasteBin", "Cubo de la Basura"},
			{"LoadPosition", "Cargar Posición"},
			{"PunchPosition", "Posición de perforación"},
			{"FurnaceClose", "Horno Cerrar"},
			
			{"Ok", "Ok"},
			{"Cancel", "Cancelar"},
			{"Yes", "Sí"},
			{"No", "No"},
			
			{"IDLE", "Ocioso"},
			{"PRETEST", "Prueba de pre"},
			{"TEST", "Prueba"},
			{"POST_TEST", "Prueba de puesto"},
			
			{"Network Error", "Error de red"},
			
			{"Alert!", "Alerte!"},
			{"Idle", "Ocioso"},
			{"Taring", "Tarado"},
			{"Tare failed!", "Tare a échoué!"},
			{"Tare succeeded!", "Tare réussi!"},

			{"kHBTareInProgress", "Tarado"},
			{"kHBPcuMotionActive", "Emocionante"},
			{"kHBPcuPositionCalibration", "Calibración de posición"},
			{"kHBWeightCalInProgress", "Pesa de calibración"},
			{"kHBFirmwareUpdateInProgress", "La actualización instrumento"},
			{"kHBPreWeighInProgress", "Preweigh"},
			{"kHBFurnaceMotionActive", "Emocionante"},
			{"It doesn't look like you are connected to the network.", "No se ve como que está conectado a la red."},
	};

	@Override
	protected Object[][] getContents()
	{
		// Returns the shared array itself; the bundle reads it once into its own cached map.
		return _contents;
	}
}
