/*
 * Russian entries for the localized string bundle: ResourceBundle loads this class for Russian
 * locales, and the inherited lookup methods answer key queries from the pairs that getContents
 * hands back.
 */
package FendaDex;

import java.util.ListResourceBundle;

public class MercuryStringResource_ru extends ListResourceBundle
{
	/**
	 * Each inner array must hold the key first and the Russian text second, because
	 * ListResourceBundle reads them in that order; a row with fewer than two elements makes
	 * loading fail. "Park" and "LidClose" map to the same text. The letter after the word in
	 * SampleA to SampleC is a Java Unicode escape, which becomes a single character at compile
	 * time.
	 */
	static Object[][] _contents = new Object[][]
	{
			{"All", "Все"},
			
			{"Park", "Крышка закрыта"},
			{"Tray1", "Лоток 1"},
			{"Sample", "Образец"},
			{"Reference", "Эталон"},
			
			{"GripperCellOpen", "Зажим - открыть ячейку"},
			{"GripperTrayOpen", "Зажим - открыть лоток"},
			{"GripperClose", "Зажим закрыт"},
			
			{"LidOpen", "Крышка открыта"},
			{"LidClose", "Крышка закрыта"},
			{"WasteBin", "Корзина"},
			{"LoadPosition", "Положение загрузки"},
			{"UnloadPosition", "Положение выгрузки"},
			{"PunchPosition", "Положение перфорации"},
			{"FurnaceClose", "Положение закрытия печи"},
			
			
			
			{"InvalidCooler", "Неверный охладитель"},
			{"FinnedCooler", "Оребренный охладитель"},
			{"QuenchCooler", "Быстрый охладитель"},
			{"LNPCooler", "Охладитель LNP"},
			{"RCS_40", "RCS 40"},
			{"RCS_90", "RCS 90"},
			{"RCS_120", "RCS 120"},
			
			{"Ok", "Ok"},
			{"Cancel", "Отмена"},
			{"Yes", "Да"},
			{"No", "Нет"},
			
			{"IDLE", "Простаивает"},
			{"PRETEST", "Перед тестом"},
			{"TEST", "Тест"},
			{"POST_TEST", "После теста"},
			
			{"Network Error", "Ошибка сети"},
			
			{"Alert!", "Предупреждение!"},
			{"Tare failed!", "Сбой тарирования!"},
			{"Tare succeeded!", "Тарирование успешное!"},
			{"Idle", "Простаивает"},

			{"kHBNormalOperation", "Простаивает"},
			{"kHBTareInProgress", "Тарируется"},
			{"kHBPcuMotionActive", "Перемещение"},
			{"kHBPcuPositionCalibration", "Калибровка положения"},
			{"kHBWeightCalInProgress", "Калибровка по весу"},
			{"kHBCalibrationInProgress", "Калибровка"},
			{"kHBFirmwareUpdateInProgress", "Обновление прибора"},
			{"kHBPreWeighInProgress", "Предварительное взвешивание"},
			{"kHBFurnaceMotionActive", "Перемещение"},
			{"kHBSuspensionCalInProgress", "Калибровка подвеса"},
			{"kHBLvdtRangeCalInProgress", "Калибровка интервала"},
			{"SampleA", "Образец \u0410"},
			{"SampleB", "Образец \u0412"},
			{"SampleC", "Образец \u0421"},
			{"ReferenceM", "Эталон"},
			{"It doesn't look like you are connected to the network.", "Возможно, вы не соединены с сетью."},
			{"Force", "СИЛА"},
			{"Probe", "ЩУП"},
			{"SuspensionAlignment", "ПОДВЕС"},
			{"Sample Length", "ОБРАЗЕЦ"},
			{"Range", "ИНТЕРВАЛ"}
	};

	/**
	 * Hands back the static array itself rather than a copy; the bundle copies its rows into an
	 * internal map on the first lookup.
	 */
	@Override
	protected Object[][] getContents()
	{
		return _contents;
	}
}
