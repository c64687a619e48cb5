/*
 * Builds a Japanese string table with one row for every LocalizedStringId constant and exposes it
 * as a ListResourceBundle. A static initializer first creates every row with the constant's name
 * as key and a null value, then fills in Japanese text row by row, locating each row through the
 * constant's ordinal. The table is built once when the class is loaded and is shared by every
 * instance. getContents hands the table to ListResourceBundle for lookup by key, while getKeyIndex
 * and getValueIndex tell IDcrStringResource callers which column of each row holds which part.
 */
package Dcr;

import Dcr.UserInterface.Shared.ResourceManager.IDcrStringResource;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;

import java.util.ListResourceBundle;

/**
 * Both a standard resource bundle and an IDcrStringResource, so the same row layout serves key
 * lookups through ListResourceBundle and direct column access through the interface getters.
 */
public class DcrStringResource_jp extends ListResourceBundle implements IDcrStringResource
{
    /**
     * Column of each row that holds the lookup key, which is the LocalizedStringId constant's
     * name.
     */
    public static final int KEY_INDEX = 0;
    /**
     * Column of each row that holds the Japanese text; getValueIndex reports this value.
     */
    public static final int VALUE_INDEX = 1;

    /**
     * Static, so one table built during class initialization backs every instance of this bundle,
     * and getContents returns this same array each time.
     */
    private static final Object[][] _contents;
    
    static
    {
        // Row count equals the number of enum constants, so every ordinal from 0 to
        // values().length - 1 is a valid row index; adding a constant to LocalizedStringId grows
        // the table without any change here.
        _contents = new Object[LocalizedStringId.values().length][2];
        
        for (LocalizedStringId stringId : LocalizedStringId.values()) 
        {
            // Using the ordinal as the row index ties each row to its constant's position in the
            // enum, which is what lets the assignments below find the row without a search.
            int index = stringId.ordinal();

            // Gives the row a new two-element array, so each row always has exactly the key and
            // value columns before either is written.
            _contents[index] = new Object[2];
            // The key is the exact constant name, so a lookup succeeds only with the same spelling
            // and case as the enum constant, for example "OkWord".
            _contents[index][KEY_INDEX] =  stringId.name();
            // Every row starts with no text; a constant that receives no assignment below keeps
            // this null value.
            _contents[index][VALUE_INDEX] = null;
        }
                
        // Each assignment replaces the null in the value column of the row at that constant's
        // ordinal. For a constant at ordinal n, row n ends up as {constant name, Japanese text}.
        // Assignment order does not matter, because each line writes only its own row.
        _contents[LocalizedStringId.BobDiameterWord.ordinal()][VALUE_INDEX] = "ボブの直径";
        _contents[LocalizedStringId.DescriptionWord.ordinal()][VALUE_INDEX] = "詳細";
        _contents[LocalizedStringId.GeometryWord.ordinal()][VALUE_INDEX] = "ジオメトリ";
        _contents[LocalizedStringId.GoHomePhrase.ordinal()][VALUE_INDEX] = "ホームに戻る";
        _contents[LocalizedStringId.HighTemperatureWarningHeader.ordinal()][VALUE_INDEX] = "高温警告";
        // Single-string message; the header text for the same warning comes from the
        // HighTemperatureWarningHeader row just above.
        _contents[LocalizedStringId.HighTemperatureWarningMessage.ordinal()][VALUE_INDEX] = "温度が摂氏44度を超えています。°C実験中は触らないでください。";
        _contents[LocalizedStringId.MethodWord.ordinal()][VALUE_INDEX] = "メソッド";
        // Abbreviations and symbols such as this one, "OK" and the temperature letter keep the
        // same text as other languages because they are not translated.
        _contents[LocalizedStringId.MillimeterAbbreviation.ordinal()][VALUE_INDEX] = "mm";
        // Maps the connecting word to a slash, so text assembled as value, this word, value reads
        // with a slash in Japanese instead of a word.
        _contents[LocalizedStringId.OfWord.ordinal()][VALUE_INDEX] = "/";
        _contents[LocalizedStringId.OkWord.ordinal()][VALUE_INDEX] = "OK";
        _contents[LocalizedStringId.ProcedureStepsPhrase.ordinal()][VALUE_INDEX] = "手順ステップ";
        _contents[LocalizedStringId.RunAnotherMethodPhrase.ordinal()][VALUE_INDEX] = "別のメソッドを実行する";
        _contents[LocalizedStringId.TemperatureAbbreviation.ordinal()][VALUE_INDEX] = "C";
        _contents[LocalizedStringId.TypeWord.ordinal()][VALUE_INDEX] = "タイプ";
        _contents[LocalizedStringId.UnRecoverableErrorHeader.ordinal()][VALUE_INDEX] = "回復不能なエラー";
        // The unrecoverable error text is split across two ids, Line1 and Line2, and the caller
        // must fetch and display both to show the whole message.
        _contents[LocalizedStringId.UnRecoverableErrorMessageLine1.ordinal()][VALUE_INDEX] = "詳細については、TRIOS のログを確認してください。必要に応じて機器を清掃してください。";
        _contents[LocalizedStringId.UnRecoverableErrorMessageLine2.ordinal()][VALUE_INDEX] = "問題が解決しない場合は、サービス担当者に連絡してください。";
        _contents[LocalizedStringId.MainSystemWord.ordinal()][VALUE_INDEX] = "メインシステム";
        _contents[LocalizedStringId.PowerSupplyWord.ordinal()][VALUE_INDEX] = "電源";
        _contents[LocalizedStringId.MotorWord.ordinal()][VALUE_INDEX] = "モーター";
        _contents[LocalizedStringId.RelayWord.ordinal()][VALUE_INDEX] = "リレー";
        _contents[LocalizedStringId.BearingSensorWord.ordinal()][VALUE_INDEX] = "ベアリングセンサー";
        _contents[LocalizedStringId.HeadInterfaceWord.ordinal()][VALUE_INDEX] = "Head interface";
        _contents[LocalizedStringId.SystemControllerWord.ordinal()][VALUE_INDEX] = "システムコントローラー";
        _contents[LocalizedStringId.HeaterWord.ordinal()][VALUE_INDEX] = "ヒーター";
        _contents[LocalizedStringId.KeypadWord.ordinal()][VALUE_INDEX] = "Keypad";
        _contents[LocalizedStringId.ColumnWord.ordinal()][VALUE_INDEX] = "コラム";
        _contents[LocalizedStringId.GapWord.ordinal()][VALUE_INDEX] = "ギャップ";
        _contents[LocalizedStringId.HeadOptionsWord.ordinal()][VALUE_INDEX] = "ヘッドオプション";
        _contents[LocalizedStringId.SerialNumberWord.ordinal()][VALUE_INDEX] = "シリアル番号";
        _contents[LocalizedStringId.IpAddressWord.ordinal()][VALUE_INDEX] = "IP アドレス";
        _contents[LocalizedStringId.LightingWord.ordinal()][VALUE_INDEX] = "ライト";
        _contents[LocalizedStringId.ClassicModeWord.ordinal()][VALUE_INDEX] = "クラシックモード";
        _contents[LocalizedStringId.TouchscreenVersionWord.ordinal()][VALUE_INDEX] = "タッチスクリーンのバージョン";
        _contents[LocalizedStringId.FirmwareVersionWord.ordinal()][VALUE_INDEX] = "ファームウェアのバージョン";
        _contents[LocalizedStringId.IntensityWord.ordinal()][VALUE_INDEX] = "強度";
        // Holds the same text as MethodWord; values may repeat freely because only the keys must
        // differ, and each key comes from a distinct enum constant.
        _contents[LocalizedStringId.MethodsWord.ordinal()][VALUE_INDEX] = "メソッド";
        _contents[LocalizedStringId.SettingsWord.ordinal()][VALUE_INDEX] = "設定";
        _contents[LocalizedStringId.SystemHealthWord.ordinal()][VALUE_INDEX] = "システムヘルス";
        _contents[LocalizedStringId.SelectNewMethodWord.ordinal()][VALUE_INDEX] = "新しいメソッドを選択してください";
        _contents[LocalizedStringId.IncorrectGeometryIdentifiedWord.ordinal()][VALUE_INDEX] = "正しくないジオメトリが特定されました";
        _contents[LocalizedStringId.DisposableWord.ordinal()][VALUE_INDEX] = "使い捨て";
        _contents[LocalizedStringId.WithSolventTrapWord.ordinal()][VALUE_INDEX] = "溶剤トラップ付き";
        _contents[LocalizedStringId.ParallelPlateWord.ordinal()][VALUE_INDEX] = "パラレルプレート";
        _contents[LocalizedStringId.ConePlateWord.ordinal()][VALUE_INDEX] = "コーンプレート";
        _contents[LocalizedStringId.ConcentricCylinderWord.ordinal()][VALUE_INDEX] = "同心シリンダー";
        _contents[LocalizedStringId.DoubleWalledConcentricCylinderWord.ordinal()][VALUE_INDEX] = "二重壁同心シリンダー";
        // Several geometry labels begin with a unit or symbol, such as "mm" or "°", which suggests
        // a number is placed before them when the label is shown.
        _contents[LocalizedStringId.MilimeterDiameterWord.ordinal()][VALUE_INDEX] = "mm 直径";
        _contents[LocalizedStringId.DegreeConeAngleWord.ordinal()][VALUE_INDEX] = "° コーンの角度";
        _contents[LocalizedStringId.MilimeterBobDiameterWord.ordinal()][VALUE_INDEX] = "mm ボブ直径";
        _contents[LocalizedStringId.MilimeterOutsideBobDiameterWord.ordinal()][VALUE_INDEX] = "mm ボブ外径";
        _contents[LocalizedStringId.DinConcentricCylinderWord.ordinal()][VALUE_INDEX] = "DIN 同心シリンダー";
        _contents[LocalizedStringId.VaneConcentricCylinderWord.ordinal()][VALUE_INDEX] = " ベーン同心シリンダー";
        _contents[LocalizedStringId.RecessedConcentricCylinderWord.ordinal()][VALUE_INDEX] = "凹型同心シリンダー";
        _contents[LocalizedStringId.StainlessSteelWord.ordinal()][VALUE_INDEX] = "ステンレススチール";
        _contents[LocalizedStringId.AluminiumWord.ordinal()][VALUE_INDEX] = "アルミニウム";
        _contents[LocalizedStringId.TitaniumWord.ordinal()][VALUE_INDEX] = "チタン";
        _contents[LocalizedStringId.StainlessSteelWithHeatBreakWord.ordinal()][VALUE_INDEX] = "ヒートブレーク付きステンレススチール";
        _contents[LocalizedStringId.StandardWord.ordinal()][VALUE_INDEX] = "標準";
        _contents[LocalizedStringId.SandBlastedWord.ordinal()][VALUE_INDEX] = "サンドブラスト加工";
        _contents[LocalizedStringId.CrossHatchedWord.ordinal()][VALUE_INDEX] = "クロスハッチ加工";
        _contents[LocalizedStringId.ORWord.ordinal()][VALUE_INDEX] = "または";
        _contents[LocalizedStringId.PleaseInstallAWord.ordinal()][VALUE_INDEX] = "次をインストールしてください：";
        _contents[LocalizedStringId.GeometryCalibrationZeroGapPrompt.ordinal()][VALUE_INDEX] = "ゼロギャップ";
        _contents[LocalizedStringId.GeometryCalibrationInertiaPrompt.ordinal()][VALUE_INDEX] = "ジオメトリ慣性の測定";
        _contents[LocalizedStringId.GeometryCalibrationFrictionPrompt.ordinal()][VALUE_INDEX] = "ジオメトリ摩擦の測定";
        _contents[LocalizedStringId.GeometryCalibrationRotationalMappingPrompt.ordinal()][VALUE_INDEX] = "ジオメトリ回転マッピングの測定";
        _contents[LocalizedStringId.CalibrationWord.ordinal()][VALUE_INDEX] = "較正";
        _contents[LocalizedStringId.ResultsWord.ordinal()][VALUE_INDEX] = "結果";
        _contents[LocalizedStringId.OperatorWord.ordinal()][VALUE_INDEX] = "オペレータ";
        _contents[LocalizedStringId.ProjectWord.ordinal()][VALUE_INDEX] = "プロジェクト";
        _contents[LocalizedStringId.SampleNamePhrase.ordinal()][VALUE_INDEX] = "サンプル名";
        _contents[LocalizedStringId.SelectProjectNamePhrase.ordinal()][VALUE_INDEX] = "プロジェクト名を選択";
        _contents[LocalizedStringId.SelectOperatorNamePhrase.ordinal()][VALUE_INDEX] = "オペレータ名を選択";
        _contents[LocalizedStringId.RequiredWord.ordinal()][VALUE_INDEX] = "必須";
        _contents[LocalizedStringId.ScanOrTypeTheSampleNamePhrase.ordinal()][VALUE_INDEX] = "サンプル名をスキャンするか、入力してください";
        _contents[LocalizedStringId.PressStartToStartExptPhrase.ordinal()][VALUE_INDEX] = "START を押して実験を開始してください";
        _contents[LocalizedStringId.NoneWord.ordinal()][VALUE_INDEX] = "なし";
        _contents[LocalizedStringId.AddNewOperatorPhrase.ordinal()][VALUE_INDEX] = "新しいオペレータを追加";
        _contents[LocalizedStringId.EnterOrScanSampleNameWord.ordinal()][VALUE_INDEX] = "サンプル名を入力またはスキャン";
        _contents[LocalizedStringId.PressNextToLoadSamplePhrase.ordinal()][VALUE_INDEX] = "NEXT を押してサンプルをロードします";
        _contents[LocalizedStringId.CorrectGeometryIdentifiedWord.ordinal()][VALUE_INDEX] = "正しいジオメトリが特定されました";
        _contents[LocalizedStringId.PressNextToProceedWord.ordinal()][VALUE_INDEX] = "次に進むには NEXT を押してください";
        // The key name says Next, but the text tells the user to press START, so callers get
        // whichever button name is written here.
        _contents[LocalizedStringId.PressNextToStatCalibrationWord.ordinal()][VALUE_INDEX] = "START を押して必要なキャリブレーションを開始します。";
        _contents[LocalizedStringId.CalibrationSuccessfulWord.ordinal()][VALUE_INDEX] = "キャリブレーションが成功しました。NEXT を押してサンプル情報を入力してください";
        _contents[LocalizedStringId.CalibrationStoppedWord.ordinal()][VALUE_INDEX] = "キャリブレーションが停止しました。START を押して続行";
        _contents[LocalizedStringId.CalibrationFailedWord.ordinal()][VALUE_INDEX] = "キャリブレーションが失敗しました。PLAY を押してキャリブレーションを再実行してください";
        // The four numbered step strings differ only in their step number, and each one has its
        // own id and row.
        _contents[LocalizedStringId.Step1HeadIsMovingWord.ordinal()][VALUE_INDEX] = "ステップ 1 - ヘッドが移動中";
        _contents[LocalizedStringId.Step2HeadIsMovingWord.ordinal()][VALUE_INDEX] = "ステップ 2 - ヘッドが移動中";
        _contents[LocalizedStringId.Step3HeadIsMovingWord.ordinal()][VALUE_INDEX] = "ステップ 3 - ヘッドが移動中";
        _contents[LocalizedStringId.Step4HeadIsMovingWord.ordinal()][VALUE_INDEX] = "ステップ 4 - ヘッドが移動中";
        _contents[LocalizedStringId.StartTimeWord.ordinal()][VALUE_INDEX] = "開始時間";
        _contents[LocalizedStringId.ElapsedTimeWord.ordinal()][VALUE_INDEX] = "経過時間";
        _contents[LocalizedStringId.ExperimentInProgressWord.ordinal()][VALUE_INDEX] = "実験中";
        _contents[LocalizedStringId.ExperimentSuccessWord.ordinal()][VALUE_INDEX] = "実験成功";
        _contents[LocalizedStringId.ExperimentCompletedWord.ordinal()][VALUE_INDEX] = "実験完了";
        _contents[LocalizedStringId.ExperimentFailureWord.ordinal()][VALUE_INDEX] = "実験失敗";
        _contents[LocalizedStringId.ExperimentCancelledWord.ordinal()][VALUE_INDEX] = "実験はキャンセルされました";
        _contents[LocalizedStringId.SampleCleanPhrase.ordinal()][VALUE_INDEX] = "NEXT を押してサンプルをクリーニングします";
        _contents[LocalizedStringId.EnterOperatorNameWord.ordinal()][VALUE_INDEX] = "オペレータ名を入力";
        _contents[LocalizedStringId.SaveEditWord.ordinal()][VALUE_INDEX] = "編集を保存";
        _contents[LocalizedStringId.CancelEditWord.ordinal()][VALUE_INDEX] = "編集をキャンセル";
        _contents[LocalizedStringId.SampleInformationWord.ordinal()][VALUE_INDEX] = "サンプル情報";
        _contents[LocalizedStringId.DateWord.ordinal()][VALUE_INDEX] = "日付";
        _contents[LocalizedStringId.TotalTimeWord.ordinal()][VALUE_INDEX] = "合計時間";
        _contents[LocalizedStringId.FileWord.ordinal()][VALUE_INDEX] = "ファイル";
        _contents[LocalizedStringId.GeometryErrorMessage.ordinal()][VALUE_INDEX] = "不明なジオメトリタイプ";
        _contents[LocalizedStringId.UnknownWord.ordinal()][VALUE_INDEX] = "不明";
        _contents[LocalizedStringId.MaterialWord.ordinal()][VALUE_INDEX] = "素材";
        _contents[LocalizedStringId.SurfaceFinishWord.ordinal()][VALUE_INDEX] = "表面仕上げ";
        _contents[LocalizedStringId.HighTemperatureWarningCleaningMessage.ordinal()][VALUE_INDEX] = "この温度では、ジオメトリに触れると危険な場合があります。適切な PPE を使用してください。";
        _contents[LocalizedStringId.IUnderstandMessage.ordinal()][VALUE_INDEX] = "同意する";
        _contents[LocalizedStringId.WaitingForTriosConnectionMessage.ordinal()][VALUE_INDEX] = "Waiting For TRIOS Connection";
        _contents[LocalizedStringId.LanguageWord.ordinal()][VALUE_INDEX] = "言語";
        _contents[LocalizedStringId.SwitchWord.ordinal()][VALUE_INDEX] = "Switch";
        _contents[LocalizedStringId.OnWord.ordinal()][VALUE_INDEX] = "On";
        // This is the last assignment; any constant not listed above still has the null value set
        // in the loop.
        _contents[LocalizedStringId.OffWord.ordinal()][VALUE_INDEX] = "Off";
    }

    /**
     * ListResourceBundle calls this to build its key-to-value lookup. The shared static array is
     * returned directly, so any change made to it through this reference affects every instance.
     */
    @Override
    public Object[][] getContents() 
    {
        return _contents;
    }
    
    /**
     * Reports column 0 as the key column, matching where the initializer writes stringId.name().
     */
    @Override
    public int getKeyIndex()
    {
        return KEY_INDEX; 
    }

    /**
     * Reports column 1 as the value column, matching where the initializer writes the Japanese
     * text.
     */
    @Override
    public int getValueIndex() 
    { 
        return VALUE_INDEX; 
    }
}
