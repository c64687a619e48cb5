/*
 * Simplified Chinese string table: ResourceBundle selects this ListResourceBundle for Chinese
 * locales and answers getString queries with the pairs in _contents, passing keys it lacks to its
 * parent bundle.
 */
package FendaDex;

import java.util.ListResourceBundle;

public class MercuryStringResource_zh extends ListResourceBundle
{
	/**
	 * Unlike the Japanese and Russian tables, "Ok" is translated here rather than left as is. The
	 * comma after the final row is legal in a Java array initializer and adds no empty row.
	 */
	static Object[][] _contents = new Object[][]
	{
			{"All", "所有"},
			{"Park", "盖关闭（停靠)"},
			{"Tray1", "托架1"},
			{"Sample", "样本"},
			{"Reference", "参照"},
			{"GripperCellOpen", "夹持器打开单元"},
			{"GripperTrayOpen", "夹持器打开托架"},
			{"GripperClose", "夹持器关闭"},
			{"LidOpen", "盖子打开"},
			{"LidClose", "盖子关闭"},
			{"WasteBin", "垃圾桶"},
			{"LoadPosition", "装载位置"},
			{"UnloadPosition", "卸载位置"},
			{"PunchPosition", "冲压位置"},
			{"FurnaceClose", "炉子关闭位置"},
			
			
			{"InvalidCooler", "无效冷却器"},
			{"FinnedCooler", "翅片式冷却器"},
			{"QuenchCooler", "急冷器"},
			{"LNPCooler", "LNP冷却器"},
			{"RCS_40", "RCS 40"},
			{"RCS_90", "RCS 90"},
			{"RCS_120", "RCS 120"},
			
			{"Ok", "确认"},
			{"Cancel", "取消"},
			{"Yes", "是"},
			{"No", "否"},
			
			{"IDLE", "空闲"},
			{"PRETEST", "试验前"},
			{"TEST", "试验"},
			{"POST_TEST", "试验后"},
			
			{"Network Error", "网络错误"},
			
			{"Alert!", "警报!"},
			{"Tare failed!", "去皮失败!"},
			{"Tare succeeded!", "去皮成功!"},
			{"Idle", "空闲"},
			{"kHBNormalOperation", "空闲"},
			{"kHBTareInProgress", "去皮"},
			{"kHBPcuMotionActive", "移动"},
			{"kHBPcuPositionCalibration", "位置校准"},
			{"kHBWeightCalInProgress", "重量校准"},
			{"kHBCalibrationInProgress", "校准"},
			{"kHBFirmwareUpdateInProgress", "仪器升级中"},
			{"kHBPreWeighInProgress", "预称重"},
			{"kHBFurnaceMotionActive", "移动"},
			{"kHBSuspensionCalInProgress", "悬浮校准"},
			{"kHBLvdtRangeCalInProgress", "悬浮校准"},
			{"SampleA", "样本A"},
			{"SampleB", "样本B"},
			{"SampleC", "样本C"},
			{"ReferenceM", "参照"},
			{"It doesn't look like you are connected to the network.", "您似乎未连接到网络。"},
			{"Force", "力"},
			{"Probe", "探头"},
			{"SuspensionAlignment", "悬浮"},
			{"Sample Length", "样本"},
			{"Range", "范围"},
	};

	@Override
	protected Object[][] getContents()
	{
		// Same array on every call; because the bundle loads it only once, edits to _contents
		// after the first lookup are not seen through getString.
		return _contents;
	}
}
