package Dcr;

import Dcr.UserInterface.Shared.ResourceManager.IDcrStringResource;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;

import java.util.ListResourceBundle;

/**
 * Chinese-language bundle. ResourceBundle picks it through the "_zh" suffix on the class name when
 * the requested language is Chinese, so the class name must stay the base name plus that suffix.
 * Keys are LocalizedStringId constant names, not hand-written strings.
 */
public class DcrStringResource_zh extends ListResourceBundle implements IDcrStringResource
{
    /**
     * ListResourceBundle reads each row as {key, value}, with the key in slot 0 and the value in
     * slot 1. These two constants only name those slots, so they must stay 0 and 1.
     */
    public static final int KEY_INDEX = 0;
    public static final int VALUE_INDEX = 1;

    /**
     * One row per LocalizedStringId constant, stored at that constant's ordinal. The table is
     * built once when the class initializes and is shared by every instance of this bundle.
     */
    private static final Object[][] _contents;

    static {
        // Sizing by values().length keeps every ordinal in range. A newly added enum constant gets
        // a row automatically, but its value stays null until an assignment below is added for it.
        _contents = new Object[LocalizedStringId.values().length][2];

        // This loop must run before the assignments below. It writes every key, so the later lines
        // only need to fill the value slot of a row that already has its key.
        for (LocalizedStringId stringId : LocalizedStringId.values()) {
            // The ordinal is only the row position; lookups go by the key string. Reordering the
            // enum constants therefore doesn't change which text a key returns, but renaming a
            // constant changes its key.
            int index = stringId.ordinal();
            _contents[index] = new Object[2];

            // Set the key name
            _contents[index][KEY_INDEX] = stringId.name();

            // Set it to null for now
            _contents[index][VALUE_INDEX] = null;
        }

        // Every constant needs a non-null value here. ListResourceBundle throws
        // NullPointerException while building its lookup table if any row has a null key or value,
        // and that makes every lookup in this bundle fail, not just the one for the missing key.
        // Assigning the same constant twice silently keeps the later text. Example: the row at
        // OkWord.ordinal() ends up as {"OkWord", "确定"}.
        _contents[LocalizedStringId.BobDiameterWord.ordinal()][VALUE_INDEX] = "锤直径"; //"Bob Diameter"
        _contents[LocalizedStringId.DescriptionWord.ordinal()][VALUE_INDEX] = "说明"; //"Description"
        _contents[LocalizedStringId.GeometryWord.ordinal()][VALUE_INDEX] = "夹具";//"Geometry"
        _contents[LocalizedStringId.GoHomePhrase.ordinal()][VALUE_INDEX] = "恢复原位";//"Go Home"
        _contents[LocalizedStringId.HighTemperatureWarningHeader.ordinal()][VALUE_INDEX] = "高温警告";//"High Temperature Warning"
        _contents[LocalizedStringId.HighTemperatureWarningMessage.ordinal()][VALUE_INDEX] = "温度超过 44°C。在此实验期间请勿触摸。";//"Temperature is above 44°C. Do not touch during this experiment."
        _contents[LocalizedStringId.MethodWord.ordinal()][VALUE_INDEX] = "方法";//"Method"
        _contents[LocalizedStringId.MillimeterAbbreviation.ordinal()][VALUE_INDEX] = "mm";//"mm"
        _contents[LocalizedStringId.OfWord.ordinal()][VALUE_INDEX] = "/";//"of"
        _contents[LocalizedStringId.OkWord.ordinal()][VALUE_INDEX] = "确定";//"ok"
        _contents[LocalizedStringId.ProcedureStepsPhrase.ordinal()][VALUE_INDEX] = "程序步骤";//"Procedure Steps"
        _contents[LocalizedStringId.RunAnotherMethodPhrase.ordinal()][VALUE_INDEX] = "运行另一种方法";//"Run another method?"
        _contents[LocalizedStringId.TemperatureAbbreviation.ordinal()][VALUE_INDEX] = "C";//"C"
        _contents[LocalizedStringId.TypeWord.ordinal()][VALUE_INDEX] = "类型";//"Type"
        _contents[LocalizedStringId.UnRecoverableErrorHeader.ordinal()][VALUE_INDEX] = "不可恢复的错误";//"Un-recoverable Error"
        _contents[LocalizedStringId.UnRecoverableErrorMessageLine1.ordinal()][VALUE_INDEX] = "有关详细信息，请查看 TRIOS 日志。必要时清洁仪器。";//"Please see the TRIOS log for the detailed information and clean the instrument if needed.";
        _contents[LocalizedStringId.UnRecoverableErrorMessageLine2.ordinal()][VALUE_INDEX] = "如果问题仍然存在，请联系服务代表。";//"If the issue persists then please contact service representative.";
        _contents[LocalizedStringId.MainSystemWord.ordinal()][VALUE_INDEX] = "主系统";//"Main System"
        _contents[LocalizedStringId.PowerSupplyWord.ordinal()][VALUE_INDEX] = "电源";//"Power Supply"
        _contents[LocalizedStringId.MotorWord.ordinal()][VALUE_INDEX] = "电机";//"Motor"
        _contents[LocalizedStringId.RelayWord.ordinal()][VALUE_INDEX] = "继电器";//"Relay"
        _contents[LocalizedStringId.BearingSensorWord.ordinal()][VALUE_INDEX] = "轴承传感器";//"Bearing Sensor"
        _contents[LocalizedStringId.HeadInterfaceWord.ordinal()][VALUE_INDEX] = "Head interface";//"Head interface"
        _contents[LocalizedStringId.SystemControllerWord.ordinal()][VALUE_INDEX] = "系统控制器";//"System Controller"
        _contents[LocalizedStringId.HeaterWord.ordinal()][VALUE_INDEX] = "加热器";//"Heater"
        _contents[LocalizedStringId.ColumnWord.ordinal()][VALUE_INDEX] = "柱子";//"Column"
        _contents[LocalizedStringId.GapWord.ordinal()][VALUE_INDEX] = "间隙";//"Gap"
        _contents[LocalizedStringId.HeadOptionsWord.ordinal()][VALUE_INDEX] = "头部选项";//"Head Options"
        _contents[LocalizedStringId.KeypadWord.ordinal()][VALUE_INDEX] = "按键音";//"Keypad"
        _contents[LocalizedStringId.SerialNumberWord.ordinal()][VALUE_INDEX] = "序列号";//"Serial Number"
        _contents[LocalizedStringId.IpAddressWord.ordinal()][VALUE_INDEX] = "IP 地址";//"IP Address"
        _contents[LocalizedStringId.LightingWord.ordinal()][VALUE_INDEX] = "照明";//"Lighting"
        _contents[LocalizedStringId.ClassicModeWord.ordinal()][VALUE_INDEX] = "经典模式";//"Classic Mode"
        _contents[LocalizedStringId.TouchscreenVersionWord.ordinal()][VALUE_INDEX] = "触摸屏版本";//"Touchscreen Version"
        _contents[LocalizedStringId.FirmwareVersionWord.ordinal()][VALUE_INDEX] = "固件版本";//"Firmware Version"
        _contents[LocalizedStringId.IntensityWord.ordinal()][VALUE_INDEX] = "强度";//"Intensity"
        _contents[LocalizedStringId.MethodsWord.ordinal()][VALUE_INDEX] = "方法";//"Methods"
        _contents[LocalizedStringId.SettingsWord.ordinal()][VALUE_INDEX] = "设置";//"Settings"
        _contents[LocalizedStringId.SystemHealthWord.ordinal()][VALUE_INDEX] = "系统健康";//"System Health"
        _contents[LocalizedStringId.SelectNewMethodWord.ordinal()][VALUE_INDEX] = "选择新方法";//"Select new Method"
        _contents[LocalizedStringId.IncorrectGeometryIdentifiedWord.ordinal()][VALUE_INDEX] = "识别出错误的夹具";//"Incorrect Geometry identified"
        _contents[LocalizedStringId.DisposableWord.ordinal()][VALUE_INDEX] = "一次性";//"Disposable"
        _contents[LocalizedStringId.WithSolventTrapWord.ordinal()][VALUE_INDEX] = "带溶剂捕集器";//"With Solvent Trap"
        _contents[LocalizedStringId.ParallelPlateWord.ordinal()][VALUE_INDEX] = "平行板";//"Parallel Plate"
        _contents[LocalizedStringId.ConePlateWord.ordinal()][VALUE_INDEX] = "锥板";//"Cone Plate"
        _contents[LocalizedStringId.ConcentricCylinderWord.ordinal()][VALUE_INDEX] = "同心圆筒";//"Concentric Cylinder"
        _contents[LocalizedStringId.DoubleWalledConcentricCylinderWord.ordinal()][VALUE_INDEX] = "双壁同心圆筒";//"Double Walled Concentric Cylinder"
        _contents[LocalizedStringId.MilimeterDiameterWord.ordinal()][VALUE_INDEX] = "mm 直径";//"mm diameter"
        _contents[LocalizedStringId.DegreeConeAngleWord.ordinal()][VALUE_INDEX] = "° 圆锥角";//"° cone angle"
        _contents[LocalizedStringId.MilimeterBobDiameterWord.ordinal()][VALUE_INDEX] = "mm 鲍勃直径";//"mm Bob Diameter"
        _contents[LocalizedStringId.MilimeterOutsideBobDiameterWord.ordinal()][VALUE_INDEX] = "mm 鲍勃外径";//"mm Outside Bob Diameter"
        _contents[LocalizedStringId.DinConcentricCylinderWord.ordinal()][VALUE_INDEX] = "DIN 同心圆筒";//"DIN Concentric Cylinder"
        _contents[LocalizedStringId.VaneConcentricCylinderWord.ordinal()][VALUE_INDEX] = " 叶片同心圆筒";//"Vane Concentric Cylinder"
        _contents[LocalizedStringId.RecessedConcentricCylinderWord.ordinal()][VALUE_INDEX] = "嵌入式同心圆筒";//"Recessed Concentric Cylinder"
        _contents[LocalizedStringId.StainlessSteelWord.ordinal()][VALUE_INDEX] = "不锈钢";//"Stainless Steel"
        _contents[LocalizedStringId.AluminiumWord.ordinal()][VALUE_INDEX] = "铝";//"Aluminium"
        _contents[LocalizedStringId.TitaniumWord.ordinal()][VALUE_INDEX] = "钛";//"Titanium"
        _contents[LocalizedStringId.StainlessSteelWithHeatBreakWord.ordinal()][VALUE_INDEX] = "带隔热功能的不锈钢";//"Stainless Steel with Heat Break"
        _contents[LocalizedStringId.StandardWord.ordinal()][VALUE_INDEX] = "标准";//"Standard"
        _contents[LocalizedStringId.SandBlastedWord.ordinal()][VALUE_INDEX] = "喷砂处理";//"Sand Blasted"
        _contents[LocalizedStringId.CrossHatchedWord.ordinal()][VALUE_INDEX] = "交叉刻划";//"Cross Hatched"
        _contents[LocalizedStringId.ORWord.ordinal()][VALUE_INDEX] = "或者";//"OR"
        _contents[LocalizedStringId.PleaseInstallAWord.ordinal()][VALUE_INDEX] = "请安装一个";//"Please install a"
        _contents[LocalizedStringId.GeometryCalibrationZeroGapPrompt.ordinal()][VALUE_INDEX] = "将间隙归零";//"Zero the Gap"
        _contents[LocalizedStringId.GeometryCalibrationInertiaPrompt.ordinal()][VALUE_INDEX] = "测量夹具惯性";//"Measure the Geometry Inertia"
        _contents[LocalizedStringId.GeometryCalibrationFrictionPrompt.ordinal()][VALUE_INDEX] = "测量夹具摩擦";//"Measure the Geometry Friction"
        _contents[LocalizedStringId.GeometryCalibrationRotationalMappingPrompt.ordinal()][VALUE_INDEX] = "测量夹具旋转映射";//"Measure the Geometry Rotational Mapping"
        _contents[LocalizedStringId.CalibrationWord.ordinal()][VALUE_INDEX] = "校准";//"Calibration"
        _contents[LocalizedStringId.ResultsWord.ordinal()][VALUE_INDEX] = "结果";//"Results"
        _contents[LocalizedStringId.OperatorWord.ordinal()][VALUE_INDEX] = "操作员";//"Operator"
        _contents[LocalizedStringId.ProjectWord.ordinal()][VALUE_INDEX] = "项目";//"Project"
        _contents[LocalizedStringId.SampleNamePhrase.ordinal()][VALUE_INDEX] = "样本名称";//"Sample Name"
        _contents[LocalizedStringId.SelectProjectNamePhrase.ordinal()][VALUE_INDEX] = "选择项目名称";//"Select Project name"
        _contents[LocalizedStringId.SelectOperatorNamePhrase.ordinal()][VALUE_INDEX] = "选择操作员姓名";//"Select Operator name"
        _contents[LocalizedStringId.RequiredWord.ordinal()][VALUE_INDEX] = "必填项";//"Required"
        _contents[LocalizedStringId.ScanOrTypeTheSampleNamePhrase.ordinal()][VALUE_INDEX] = "扫描或键入样本名称";//"Scan or type the sample name"
        _contents[LocalizedStringId.PressStartToStartExptPhrase.ordinal()][VALUE_INDEX] = "按下“开始”以开始实验";//"Press Start to start Experiment"
        _contents[LocalizedStringId.NoneWord.ordinal()][VALUE_INDEX] = "无";//"None"
        _contents[LocalizedStringId.AddNewOperatorPhrase.ordinal()][VALUE_INDEX] = "添加新操作员";//"Add new Operator"
        _contents[LocalizedStringId.EnterOrScanSampleNameWord.ordinal()][VALUE_INDEX] = "输入或扫描样品名称";//"Enter or scan sample name"
        _contents[LocalizedStringId.PressNextToLoadSamplePhrase.ordinal()][VALUE_INDEX] = "按“下一步”加载样本";//"Press Next to load a sample"
        _contents[LocalizedStringId.CorrectGeometryIdentifiedWord.ordinal()][VALUE_INDEX] = "识别出正确的夹具";//"Correct Geometry identified"
        _contents[LocalizedStringId.PressNextToProceedWord.ordinal()][VALUE_INDEX] = "按“下一步”继续";//"Press Next to proceed"
        _contents[LocalizedStringId.PressNextToStatCalibrationWord.ordinal()][VALUE_INDEX] = "按“开始”以开始必要的校准。";//"Press Start to start the necessary Calibrations."
        _contents[LocalizedStringId.CalibrationSuccessfulWord.ordinal()][VALUE_INDEX] = "校准成功。按“下一步”输入样本信息";//"Calibration successful. Press Next to proceed to enter sample information"
        _contents[LocalizedStringId.CalibrationStoppedWord.ordinal()][VALUE_INDEX] = "校准已停止。按“开始”以继续";//"Calibration stopped. Press Start to continue"
        _contents[LocalizedStringId.CalibrationFailedWord.ordinal()][VALUE_INDEX] = "校准失败。按“启动”重新运行校准";//"Calibration failed. Press Start to re-run Calibration"
        _contents[LocalizedStringId.Step1HeadIsMovingWord.ordinal()][VALUE_INDEX] = "第 1 步 - 头部在移动";//"Step 1 - head is moving"
        _contents[LocalizedStringId.Step2HeadIsMovingWord.ordinal()][VALUE_INDEX] = "第 2 步 - 头部在移动";//"Step 2 - head is moving"
        _contents[LocalizedStringId.Step3HeadIsMovingWord.ordinal()][VALUE_INDEX] = "第 3 步 - 头部在移动";//"Step 3 - head is moving"
        _contents[LocalizedStringId.Step4HeadIsMovingWord.ordinal()][VALUE_INDEX] = "第 4 步 - 头部在移动";//"Step 4 - head is moving"
        _contents[LocalizedStringId.StartTimeWord.ordinal()][VALUE_INDEX] = "开始时间";//"Start Time"
        _contents[LocalizedStringId.ElapsedTimeWord.ordinal()][VALUE_INDEX] = "已用时间";//"Elapsed Time"
        _contents[LocalizedStringId.ExperimentInProgressWord.ordinal()][VALUE_INDEX] = "实验正在进行中";//"Experiment in progress"
        _contents[LocalizedStringId.ExperimentSuccessWord.ordinal()][VALUE_INDEX] = "实验成功";//"Experiment success"
        _contents[LocalizedStringId.ExperimentCompletedWord.ordinal()][VALUE_INDEX] = "实验完成";//"Experiment completed"
        _contents[LocalizedStringId.ExperimentFailureWord.ordinal()][VALUE_INDEX] = "实验失败";//"Experiment failure"
        _contents[LocalizedStringId.ExperimentCancelledWord.ordinal()][VALUE_INDEX] = "实验取消";//"Experiment cancelled"
        _contents[LocalizedStringId.SampleCleanPhrase.ordinal()][VALUE_INDEX] = "按“下一步”清理样品";//"Press Next to clean the sample"
        _contents[LocalizedStringId.EnterOperatorNameWord.ordinal()][VALUE_INDEX] = "输入操作员姓名";//"Enter Operator name"
        _contents[LocalizedStringId.SaveEditWord.ordinal()][VALUE_INDEX] = "保存编辑";//"Save Edit"
        _contents[LocalizedStringId.CancelEditWord.ordinal()][VALUE_INDEX] = "取消编辑";//"Cancel Edit"
        _contents[LocalizedStringId.SampleInformationWord.ordinal()][VALUE_INDEX] = "样本信息";//"Sample Information"
        _contents[LocalizedStringId.DateWord.ordinal()][VALUE_INDEX] = "日期";//"Date"
        _contents[LocalizedStringId.TotalTimeWord.ordinal()][VALUE_INDEX] = "总时间";//"Total Time"
        _contents[LocalizedStringId.FileWord.ordinal()][VALUE_INDEX] = "文件";//"File"
        _contents[LocalizedStringId.GeometryErrorMessage.ordinal()][VALUE_INDEX] = "未知夹具类型"; //unknown geometry type
        _contents[LocalizedStringId.UnknownWord.ordinal()][VALUE_INDEX] = "未知";//"Unknown"
        _contents[LocalizedStringId.MaterialWord.ordinal()][VALUE_INDEX] = "材料";//"Material"
        _contents[LocalizedStringId.SurfaceFinishWord.ordinal()][VALUE_INDEX] = "表面处理";//"Surface Finish"
        _contents[LocalizedStringId.HighTemperatureWarningCleaningMessage.ordinal()][VALUE_INDEX] = "在这种温度下，触摸夹具可能造成伤害。使用适当的 PPE。";//"At this temperature, touching the Geometry may cause injury. Use appropriate PPE."
        _contents[LocalizedStringId.IUnderstandMessage.ordinal()][VALUE_INDEX] = "我明白";//"I Understand"
        _contents[LocalizedStringId.WaitingForTriosConnectionMessage.ordinal()][VALUE_INDEX] = "Waiting For TRIOS Connection";
        _contents[LocalizedStringId.LanguageWord.ordinal()][VALUE_INDEX] = "话";//"Speech"
        _contents[LocalizedStringId.SwitchWord.ordinal()][VALUE_INDEX] = "转换";//"Switch"
        _contents[LocalizedStringId.OnWord.ordinal()][VALUE_INDEX] = "打开";//"On"
        _contents[LocalizedStringId.OffWord.ordinal()][VALUE_INDEX] = "关上";//"Off"
    }

    /**
     * Returns the shared static array itself. ListResourceBundle copies these pairs into its own
     * map on the first lookup, so changes written into this array after that are not seen by
     * lookups through this bundle.
     */
    @Override
    public Object[][] getContents() {
        return _contents;
    }

    /**
     * Lets code that works through IDcrStringResource find the key slot without hard-coding 0.
     */
    @Override
    public int getKeyIndex() {
        return KEY_INDEX;
    }

    /**
     * Lets code that works through IDcrStringResource find the value slot without hard-coding 1.
     */
    @Override
    public int getValueIndex() {
        return VALUE_INDEX;
    }
}
