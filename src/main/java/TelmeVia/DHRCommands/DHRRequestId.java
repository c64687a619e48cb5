/*
 * Maps each instrument request to a fixed int id and a text label. Mailbox gets and actions pass
 * getValue() as the request id and getDescription() as the completion adapter's label. Set-named
 * ids and DHRSwitchModeInitiatorCommand/DHRSwitchModeReplierCommand have 0x0801 in the upper half.
 * Get-named ids have 0x0800 and the same lower half as their Set partner, and status ids have
 * 0x0802.
 */
package TelmeVia.DHRCommands;

/**
 * Each label spells the constant's own name. When renaming a constant, change its string too, or
 * logs and adapters will show the old name.
 */
public  enum                     DHRRequestId
{
   // Enum Items
   // ----------
   DHRSetSpeedCommand                                    (0x08010001, "DHRSetSpeedCommand"),
   /**
    * This first group takes consecutive ids from 0x08010001 to 0x08010005, with no Get partners.
    */
   DHRSetTorqueCommand                                   (0x08010002, "DHRSetTorqueCommand"),
   DHRSetTemperatureCommand                              (0x08010003, "DHRSetTemperatureCommand"),
   DHRSetGapCommand                                      (0x08010004, "DHRSetGapCommand"),
   DHRSetHumidityCommand                                 (0x08010005, "DHRSetHumidityCommand"),

   /**
    * Ids 0x2BD to 0x2C3 run consecutively, and 0x2C4 to 0x2C6 continue that run after the next
    * block. The list is not in numeric order.
    */
   DHRSetDisplacementZeroCommand                         (0x080102BD, "DHRSetDisplacementZeroCommand"),
   DHRSetNormalForceZeroCommand                          (0x080102BE, "DHRSetNormalForceZeroCommand"),
   DHRSetGapTareCommand                                  (0x080102BF, "DHRSetGapTareCommand"),
   DHRSetGapZeroCommand                                  (0x080102C0, "DHRSetGapZeroCommand"),
   DHRSetGapGeometryCommand                              (0x080102C1, "DHRSetGapGeometryCommand"),
   DHRSetGapTrimCommand                                  (0x080102C2, "DHRSetGapTrimCommand"),
   DHRSetGapLoadingCommand                               (0x080102C3, "DHRSetGapLoadingCommand"),

   /**
    * These 0x25A–0x262 ids sit between the 0x2C? runs. Only some of them have Get partners below.
    */
   DHRSetAxialForceCommand                               (0x0801025A, "DHRSetAxialForceCommand"),
   DHRSetTempSysIdleCommand                              (0x080102C4, "DHRSetTempSysIdleCommand"),
   DHRSetStopCommand                                     (0x080102C5, "DHRSetStopCommand"),
   DHRSetGapStopCommand                                  (0x080102C6, "DHRSetGapStopCommand"),
   DHRSetValueCommand                                    (0x0801025B, "DHRSetValueCommand"),
   DHRSetSampleLighting                                  (0x0801025C, "DHRSetSampleLighting"),
   DHRSetInstState                                       (0x0801025D, "DHRSetInstState"),
   DHRSetDisplayBackLight                                (0x08010260, "DHRSetDisplayBackLight"),
   DHRSetAutoTrimCommand                                 (0x08010262, "DHRSetAutoTrimCommand"),
   DHRSetKeypadOptionsCommand                            (0x08010191, "DHRSetKeypadOptionsCommand"),
   DCRSetConcentricCylinderTemperatureOffsetCommand      (0x08010321, "DCRSetConcentricCylinderTemperatureOffsetCommand"),

   /**
    * This status id shares its lower half, 0x00D3, with DHRGetMasterIpCommand. Only the third byte
    * differs: 02 against 00.
    */
   DHRStatusMasterIp                                     (0x080200D3, "DHRStatusMasterIp"),

   /**
    * This status id has no Set or Get partner.
    */
   DHRStatusPowerOffRequest                              (0x080200CD, "DHRStatusPowerOffRequest"  ),

   DHRGetMasterIpCommand                                 (0x080000D3, "DHRGetMasterIpCommand"),

   /**
    * The name reads "Last", but the lower half matches DHRSetAxialForceCommand, 0x025A.
    */
   DHRGetLastAxialForceCommand                           (0x0800025A, "DHRGetLastAxialForceCommand"),
   DHRGetValueCommand                                    (0x0800025B, "DHRGetValueCommand"),
   DHRGetSampleLighting                                  (0x0800025C, "DHRGetSampleLighting"),

   DHRGetModuleRuntimeCode                               (0x0800025E, "DHRGetModuleRuntimeCode"),
   DHRGetModulePOSTCode                                  (0x0800025F, "DHRGetModulePOSTCode"),

   DHRGetDisplayBackLight                                (0x08000260, "DHRGetDisplayBackLight"),

   DCRGetConcentricCylinderTemperatureOffsetCommand      (0x08000321, "DCRGetConcentricCylinderTemperatureOffsetCommand"),

   /**
    * From here on, most ids come in Set/Get pairs that differ only by 0x00010000. For example,
    * 0x0801012D and 0x0800012D.
    */
   DHRSetWarningDisplayCommand                           (0x0801012D, "DHRSetWarningDisplayCommand"),
   DHRGetWarningDisplayCommand                           (0x0800012D, "DHRGetWarningDisplayCommand"),

   DHRSetTriosRealTimeSignalsCommand                      (0x0801012E, "DHRSetTriosRealTimeSignalsCommand"),
   DHRGetTriosRealTimeSignalsCommand                      (0x0800012E, "DHRGetTriosRealTimeSignalsCommand"),

   /**
    * DHRRealTimeStatusMessage takes its status id from the Set constant and fetches with the Get
    * constant.
    */
   DHRSetRealTimeStatusCommand                           (0x0801012F, "DHRSetRealTimeStatusCommand"),
   DHRGetRealTimeStatusCommand                           (0x0800012F, "DHRGetRealTimeStatusCommand"),

   DHRSetRunTestCommand                                  (0x08010130, "DHRSetRunTestCommand"),
   DHRGetRunTestCommand                                  (0x08000130, "DHRGetRunTestCommand"),

   /**
    * DHRMethodMessage uses this pair in the same way.
    */
   DHRSetMethodCommand                                   (0x08010131, "DHRSetMethodCommand"),
   DHRGetMethodCommand                                   (0x08000131, "DHRGetMethodCommand"),
   DHRSetTAMessageBoxCommand                             (0x08010132, "DHRSetTAMessageBoxCommand"),
   DHRGetTAMessageBoxResultCommand                       (0x08000132, "DHRGetTAMessageBoxResultCommand"),

   /**
    * DHRNotificationDisplayAction sends on this Set id, and DHRNotificationDisplayMessage listens
    * on it before fetching with the result Get id.
    */
   DHRSetNotificationCommand                             (0x08010133, "DHRSetNotificationCommand"),
   DHRGetNotificationResultCommand                       (0x08000133, "DHRGetNotificationResultCommand"),

   DHRSetGapSettingStatusFormCommand                     (0x08010134, "DHRSetGapSettingStatusFormCommand"),
   DHRGetGapSettingStatusFormCommand                     (0x08000134, "DHRGetGapSettingStatusFormCommand"),

   DHRSetYesNoFormCommand                                (0x08010135, "DHRSetYesNoFormCommand"),
   DHRGetYesNoFormCommand                                (0x08000135, "DHRGetYesNoFormCommand"),

   /**
    * The number in each name equals the lower half in decimal: 331 is 0x14B and 340 is 0x154. The
    * next number, 0x155, is already taken by DHRSetInstKeyedOptionsCommand.
    */
   ArSetRheoGuideMailBox331Command                       (0x0801014B, "ArSetRheoGuideMailBox331Command"),
   ArGetRheoGuideMailBox331Command                       (0x0800014B, "ArGetRheoGuideMailBox331Command"),
   ArSetRheoGuideMailBox332Command                       (0x0801014C, "ArSetRheoGuideMailBox332Command"),
   ArGetRheoGuideMailBox332Command                       (0x0800014C, "ArGetRheoGuideMailBox332Command"),
   ArSetRheoGuideMailBox333Command                       (0x0801014D, "ArSetRheoGuideMailBox333Command"),
   ArGetRheoGuideMailBox333Command                       (0x0800014D, "ArGetRheoGuideMailBox333Command"),
   ArSetRheoGuideMailBox334Command                       (0x0801014E, "ArSetRheoGuideMailBox334Command"),
   ArGetRheoGuideMailBox334Command                       (0x0800014E, "ArGetRheoGuideMailBox334Command"),
   ArSetRheoGuideMailBox335Command                       (0x0801014F, "ArSetRheoGuideMailBox335Command"),
   ArGetRheoGuideMailBox335Command                       (0x0800014F, "ArGetRheoGuideMailBox335Command"),
   ArSetRheoGuideMailBox336Command                       (0x08010150, "ArSetRheoGuideMailBox336Command"),
   ArGetRheoGuideMailBox336Command                       (0x08000150, "ArGetRheoGuideMailBox336Command"),
   ArSetRheoGuideMailBox337Command                       (0x08010151, "ArSetRheoGuideMailBox337Command"),
   ArGetRheoGuideMailBox337Command                       (0x08000151, "ArGetRheoGuideMailBox337Command"),
   ArSetRheoGuideMailBox338Command                       (0x08010152, "ArSetRheoGuideMailBox338Command"),
   ArGetRheoGuideMailBox338Command                       (0x08000152, "ArGetRheoGuideMailBox338Command"),
   ArSetRheoGuideMailBox339Command                       (0x08010153, "ArSetRheoGuideMailBox339Command"),
   ArGetRheoGuideMailBox339Command                       (0x08000153, "ArGetRheoGuideMailBox339Command"),
   ArSetRheoGuideMailBox340Command                       (0x08010154, "ArSetRheoGuideMailBox340Command"),
   ArGetRheoGuideMailBox340Command                       (0x08000154, "ArGetRheoGuideMailBox340Command"),

   /**
    * The ids resume at 0x136 here, continuing the run that ended at 0x135 above.
    */
   DHRSetBlocklyInputFormSingleCommand                   (0x08010136, "DHRSetBlocklyInputFormSingleCommand"),
   DHRGetBlocklyInputFormSingleCommand                   (0x08000136, "DHRGetBlocklyInputFormSingleCommand"),

   DHRSetGeometryInfoCommand                             (0x08010137, "DHRSetGeometryInfoCommand"),
   DHRGetGeometryInfoCommand                             (0x08000137, "DHRGetGeometryInfoCommand"),

   DHRSetSampleInfoCommand                               (0x08010138, "DHRSetSampleInfoCommand"),
   DHRGetSampleInfoCommand                               (0x08000138, "DHRGetSampleInfoCommand"),

   /**
    * DHRMasterInfoMessage listens on the Set id and fetches with the Get id.
    */
   DHRSetMasterInfoCommand                               (0x08010139, "DHRSetMasterInfoCommand"),
   DHRGetMasterInfoCommand                               (0x08000139, "DHRGetMasterInfoCommand"),

   DHRSetCalibrationInstructionCommand                   (0x0801013A, "DHRSetCalibrationInstructionCommand"),
   DHRGetCalibrationInstructionCommand                   (0x0800013A, "DHRGetCalibrationInstructionCommand"),

   /**
    * This id, like DHRSetTouchscreenAppVersionCommand and DHRSetTriosInstCtrlCmdCommand, has no
    * Get partner.
    */
   DHRSetCalibrationCommand                              (0x0801013B, "DHRSetCalibrationCommand"),

   DHRSetInstValueSetBySenderCommand                     (0x0801013C, "DHRSetInstValueSetBySenderCommand"),
   DHRGetInstValueSetBySenderCommand                     (0x0800013C, "DHRGetInstValueSetBySenderCommand"),

   DHRSetBlocklyInputButtonPairCommand                   (0x0801013D, "DHRSetBlocklyInputButtonPairCommand"),
   DHRGetBlocklyInputButtonPairCommand                   (0x0800013D, "DHRGetBlocklyInputButtonPairCommand"),

   DHRSetBlocklyInputSampleInfoCommand                   (0x0801013E, "DHRSetBlocklyInputSampleInfoCommand"),
   DHRGetBlocklyInputSampleInfoCommand                   (0x0800013E, "DHRGetBlocklyInputSampleInfoCommand"),

   DHRSetBlocklyActionRequiredCommand                    (0x0801013F, "DHRSetBlocklyActionRequiredCommand"),
   DHRGetBlocklyActionRequiredCommand                    (0x0800013F, "DHRGetBlocklyActionRequiredCommand"),

   DHRSetFastTrackLoadPageButtonPressedCommand           (0x08010140, "DHRSetFastTrackLoadPageButtonPressedCommand"),
   DHRGetFastTrackLoadPageButtonPressedCommand           (0x08000140, "DHRGetFastTrackLoadPageButtonPressedCommand"),

   DHRSetFastTrackLoadPageDisplayCommand                 (0x08010141, "DHRSetFastTrackLoadPageDisplayCommand"),
   DHRGetFastTrackLoadPageDisplayCommand                 (0x08000141, "DHRGetFastTrackLoadPageDisplayCommand"),

   DHRSetTouchscreenAppVersionCommand                    (0x08010142, "DHRSetTouchscreenAppVersionCommand"),

   DHRSetTriosInstCtrlCmdCommand                         (0x08010143, "DHRSetTriosInstCtrlCmdCommand"),

   /**
    * These two names lack "Set", but their ids follow the Set pattern.
    */
   DHRSwitchModeInitiatorCommand                         (0x08010144, "DHRSwitchModeInitiatorCommand"),
   DHRGetSwitchModeInitiatorCommand                      (0x08000144, "DHRGetSwitchModeInitiatorCommand"),

   DHRSwitchModeReplierCommand                           (0x08010145, "DHRSwitchModeReplierCommand"),
   DHRGetSwitchModeReplierCommand                        (0x08000145, "DHRGetSwitchModeReplierCommand"),

   DHRSetInstKeyedOptionsCommand                         (0x08010155, "DHRSetInstKeyedOptionsCommand"),
   /**
    * The semicolon ends the constant list. A new constant needs an id that no other constant uses.
    */
   DHRGetInstKeyedOptionsCommand                         (0x08000155, "DHRGetInstKeyedOptionsCommand");







   //
   // Class Methods
   // -------------
   public int
      getValue()
   {
      // This is the raw id passed to the Mercury base classes as the request id.
      return _value;
   }


   /**
    * Passed as the second argument of MercuryCommandCompletionAdapter by DHRMailboxGenericGet's
    * enum constructor.
    */
   public String
      getDescription()
   {
      return _description;
   }


   //
   // Class Members
   // -------------
   private final int    _value;
   private final String _description;


   //
   // Class Constructor
   // -----------------
   DHRRequestId
   (  int    value,
      String description
   )
   {
      // Both fields are final and set only here, so each constant's id and label never change.
      _value = value;
      _description = description;
   }
}
