/*
 * Japanese key/value table for the program's localized strings: a ListResourceBundle that
 * ResourceBundle picks for Japanese locales, serving the entries in _contents through the
 * inherited getString calls.
 */
package FendaDex;

import java.util.ListResourceBundle;

public class MercuryStringResource_ja extends ListResourceBundle
{
	/**
	 * Rows pair a lookup key with its Japanese text. Several keys may share one text, as "Idle"
	 * and "kHBNormalOperation" both do, while keys differ by case, so "IDLE" and "Idle" are looked
	 * up separately. Keys absent here fall through to the parent bundle.
	 */
	static Object[][] _contents = new Object[][]
	{
			{"All", "すべて"},
			{"Park", "リッド閉(パーク)"},
			{"Tray1", "トレイ1"},
			{"Sample", "サンプル"},
			{"Reference", "リファレンス"},
			{"GripperCellOpen", "グリッパーセル開"},
			{"GripperTrayOpen", "グリッパートレイ開"},
			{"GripperClose", "グリッパー閉"},
			{"LidOpen", "リッド開"},
			{"LidClose", "リッド閉"},
			{"WasteBin", "廃棄ビン"},
			{"LoadPosition", "コマンド位置"},
			{"UnloadPosition", "アップロード位置"},
			{"PunchPosition", "パンチ位置"},
			{"FurnaceClose", "ファーナス閉"},
			
			{"InvalidCooler", "無効な冷却装置"},
			{"FinnedCooler", "フィン付き冷却装置"},
			{"QuenchCooler", "クエンチクーラー"},
			{"LNPCooler", "LNP冷却装置"},
			{"RCS_40", "RCS 40"},
			{"RCS_90", "RCS 90"},
			{"RCS_120", "RCS 120"},
			
			{"Ok", "Ok"},
			{"Cancel", "キャンセル"},
			{"Yes", "はい"},
			{"No", "いいえ"},
			
			{"IDLE", "アイドル"},
			{"PRETEST", "テスト前"},
			{"TEST", "テスト"},
			{"POST_TEST", "テスト後"},
			
			{"Network Error", "ネットワークエラー"},
			
			{"Alert!", "アラート!"},
			{"Tare failed!", "テアが失敗しました!"},
			{"Tare succeeded!", "テアが成功しました!"},
			{"Idle", "アイドル"},

			{"kHBNormalOperation", "アイドル"},
			{"kHBTareInProgress", "テア中"},
			{"kHBPcuMotionActive", "移動中"},
			{"kHBPcuPositionCalibration", "位置較正"},
			{"kHBWeightCalInProgress", "重量較正"},
			{"kHBCalibrationInProgress", "較正"},
			{"kHBFirmwareUpdateInProgress", "装置アップグレード中"},
			{"kHBPreWeighInProgress", "事前測定"},
			{"kHBFurnaceMotionActive", "移動中"},
			{"kHBSuspensionCalInProgress", "サスペンション較正"},
			{"kHBLvdtRangeCalInProgress", "範囲較正"},

			{"SampleA", "サンプルA"},
			{"SampleB", "サンプルB"},
			{"SampleC", "サンプルC"},
			{"ReferenceM", "リファレンスM"},
			{"It doesn't look like you are connected to the network.", "ネットワークに接続していない可能性があります"},
			
			{"Force", "荷重"},
			{"Probe", "プローブ"},
			{"SuspensionAlignment", "サスペンション調整"},
			{"Sample Length", "サンプル長"},
			{"Range", "範囲"}
	};

	@Override
	protected Object[][] getContents()
	{
		// The inherited lookup builds its map from this array on first use and fails with a
		// NullPointerException if any key or value is null.
		return _contents;
	}
}
