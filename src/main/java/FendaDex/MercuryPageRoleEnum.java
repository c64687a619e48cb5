/*
 * Enumerates the page roles of the instrument user interface, pairing each constant with a numeric
 * code and a display description that are fixed at construction and read through two getters.
 * Codes run in decimal from 0 to 25, then continue in hexadecimal from 0x20 with gaps, ending at
 * 0xFF, and every code is distinct. No method maps a code back to a constant, and descriptions are
 * not unique, so a description cannot identify a page.
 */
package FendaDex;

public enum MercuryPageRoleEnum {

  None(0, "None"),
  MainPage(1, "Main Page"),
  InfoPage(2, "Info Page"),
  AutosamplerPage(3, "Autosampler Page"),
  SignalsPage(4, "Signals Page"),
  MethodsPage(5, "Methods Page"),
  SettingsPage(6, "Settings Page"),
  AutosamplerAdjustPage(7, "Autosampler Adjust Page"),
  UtilitiesPage(8, "Utilities Page"),
  AutosamplerCalibrationAdjustPage(9, "Autosampler Calibration Adjust Page"),
  DiagnosticsPage(10, "Diagnostics Page"),
  AboutPage(11, "About"),
  VersionsPage(12, "Versions"),
  OptionsPage(13, "Options"),
  InfoMenuPage(14, "Info Menu Page"),
  AutosamplerCalibrationsPage(15, "Autosampler Calibrations Page"),
  AutosamplerUtilitiesPage(16, "Autosampler Utilities Page"),
  AutosamplerCalibrationGripperAdjustPage(17, "Autosampler Gripper Calibration Adjust Page"),
  TarePage(18, "Tare Page"),
  SampleInfoPage(19, "Sample Info Page"),
  LnpCalibrationPage(20, "LNP Calibration Page"),
  PcaDiagnosticsPage(21, "PCA Diagnostics Page"),
  SyslogPage(22, "Syslog Page"),
  LengthUtilitiesPage(23, "Measure Sample Length Utilities Page"),
  ForceUtilitiesPage(24, "Force Calibration Page"),
  Empty(25, "Empty Page"),
  
  
  /**
   * The codes jump here from 25, leaving 26 through 31 unassigned; from this point on, codes are
   * written in hexadecimal.
   */
  CalibrationPage(0x20, "Calibration Page") /** 32 */,
  SuspensionAlignPage(0x21,"Suspension Alignment Page"),
  RangeCalibrationPage(0x22, "Range Calibration Page"),
  ForceCalibrationPage(0x23, "Force Calibration Page"),
  ProbeCalibrationPage(0x24, "Probe Calibration Page"),
  /**
   * Shares its description text with ProbeCalibrationPage, so both display the same label.
   */
  ChartPage(0x25, "Probe Calibration Page"),
  MotorPage(0x26, "Motor Movement Page"),
  StageMotorPage(0x27, "Stage Motor Calibration Page"),
  
  ExpansionProbePage(0x28, "Expansion Probe Calibration Page"),
  PenetrationProbePage(0x29, "Penetration Probe Calibration Page"),
  /**
   * 0x30 is 48, so after 0x29 (41) the values 0x2A to 0x2F (42 to 47) are not assigned to any
   * constant.
   */
  FlexuralProbePage(0x30, "Flexural Probe Calibration Page"),
  HemisphericalProbePage(0x31, "Hemispherical Probe Calibration Page"),
  FilmFiberProbePage(0x32, "Film Fiber Probe Calibration Page"),
  MacroExpansionProbePage(0x33, "MacroExpansion Probe Calibration Page"),
  ServicePage(0x34, "Service Page"),
  VolumetricProbePage(0x35, "Volumetric Probe Calibration Page"),
    
  TriosDHRSignalsPage(0x36, "Trios Signals Page"),
  GapPage(0x37, "DHR Gap Page"),
  AxialForcePage(0x38, "DHR AxialForce Page"),
  SpeedPage(0x39, "DHR Speed Page"),
  UtilityInfo(0x3A, "DHR Utility Info Page"),
  /**
   * Uses the same description text as UtilityInfo.
   */
  InstrumentHealth(0x3B, "DHR Utility Info Page"),  
  AutosamplerCalibrationMenuPage(0x3C, "Autosampler Calibration Menu Page"),
  AutosamplerAssistedCalibrationPage(0x3D, "Autosampler Assisted Calibration Page"),
  NodeErrorDescription(0x3E,"Node Error Decription"),
  FurnaceAdjustPage(0x3F, "Furnace Adjust Page"),

  LoadPositionAdjustPage(0x040, "Load Position Adjust Page"),
  UnloadPositionAdjustPage(0x041, "Unload Position Adjust Page"),
  NetworkSettingsPage(0x042, "Network settings page"),

  CustomerServicePage(0x43,"Customer Service Page"),
  SaWaterLevel(0x44, "Sa Water Level"),

  HumidityChamberAdjustPage(0x45, "Humidity Chamber Adjust Page"),
  AutoTrimPage(0x46, "DHR AutoTrim Page"),
  DcrBasePanel(0x47, "DCR Base Panel"),
  GeometryPage(0x48, "Geometry Page"),
  Messages(0x49, "Messages"),

  /**
   * 0x50 follows 0x49, leaving 0x4A through 0x4F unassigned.
   */
  UtilitiesMenu(0x50, "Utilities Menu"),
  CalibrationsMenu(0x51, "Calibrations Menu"),
  LogInstrumentEvents(0x52, "ARES Instrument Event Log Viewer"),
  LogTdbErrors(0x53, "ARES Tart DB Error Log Viewer"),
  LogIseTrace(0x54, "ARES ISE Trace Viewer"),
  Transducer(0x55, "Ares Transducer Page"),

  /**
   * 0xFF (255) is the highest code and stands apart from the contiguous blocks above it.
   */
  NodeStatus(0xFF,"Node Status");
  
  /**
   * Numeric code returned by getValue; no two constants share one.
   */
  private final int _value;
  /**
   * Label returned by getDescription; several constants share the same text.
   */
  private final String _description;
  
  MercuryPageRoleEnum(int value, String description) {
      _value = value;
      _description = description;
  }
  
  public int getValue() {
      return _value;
  }
  
  public String getDescription(){
	  return _description;
  }

}
