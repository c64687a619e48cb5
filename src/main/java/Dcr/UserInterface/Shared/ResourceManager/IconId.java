/*
 * Names every icon the UI can request. ImageProvider uses a constant as the key into its
 * iconPathMap, whose inner map picks a path per IconStyleId, and then loads that path through
 * IImageCreator. The constants carry no data of their own, so the link from a constant to its
 * files lives entirely in that injected map.
 */
package Dcr.UserInterface.Shared.ResourceManager;

/**
 * Unique names for each of the icons which are stored on the file system.
 * The enum is used by ImageProvider.getIcon to get the Icon for the UI.
 * Do not add any other data to this enum.
 *
 */
public enum IconId
{
    SettingsButton,
    HomeButton,
    StopButton,
    BackButton,
    ForwardButton,
    HeadDownButton,
    HeadUpButton,
    PageBackButton,
    PageNextButton,
    GapControlBackground,
    FooterBackground,
    RefreshButton,
    LockedButton,
    UnlockedButton,
    StartButton,
    FilterButton,
    HealthyStatusIcon,
    WarningStatusIcon,
    CriticalStatusIcon,
    BlueButton,
    DarkDialogBackground,
    WhiteInsetBackground,
    HighTemperatureIcon,
    SpinnerLarge,
    AdditionalInformation,
    MethodSelect,
    MethodBackground,    
    YellowInsetBackground,    
    AlertRedIcon,
    CloseButtonMedium,
    CloseButtonSmall,
    SwitchButton,
    SettingsRefreshButton,
    InstrumentBadgeDcr,
    InstrumentBadgeHR10,
    InstrumentBadgeHR20,
    InstrumentBadgeHR30,
    InstrumentHighTemperatureIcon,
    InstrumentNormalTemperatureIcon,
    HeaderVerticalSeparator,
    HorizontalSeparator,
    NotFound,
    TALogo,
    ToggleButtonOn,
    ToggleButtonOff,
    YellowBlackInsetBackground,
    GeometryCalibrationNotStartedBackground,
    GeometryCalibrationProcessingBackground,
    GeometryCalibrationCompletedBackground,
    GeometryCalibrationPausedBackground,
    GeometryCalibrationErroredBackground,
    SpinnerSmall,
    GeometryCalibrationCompletedIcon,
    GeometryCalibrationPausedIcon,
    GeometryCalibrationErroredIcon,
    RequiredTextBackground,
    OptionalTextBackgroud,
    CorrectGeometryCheckIcon,
    SingleSelectBackground,
    AddButton,
    BlackWhiteInsetBackground,
    HeaderBackground,
    HeaderShadowBackground,
    BlackBlackInsetBackground,
    GreenWhiteInsetBackground,
    CriteriaSuccessIcon,
    MethodSuccessIcon,
    BlueWhiteInsetBackground,
    MethodCompletedIcon,
    CriteriaCompletedIcon,
    RedWhiteInsetBackground,
    MethodFailureIcon,
    CriteriaFailureIcon,    
    YellowWhiteInsetBackground,
    MethodCancelledIcon,
    YellowBlackBackground,
    ClearButton,
    GrayWhiteInsetBackground,
    YellowWhiteDialogInsetBackground,
    AxialForceOk,
    AxialForceLow,
    AxialForceHigh,
    /**
     * Adding a constant here is not enough: without an iconPathMap entry for it,
     * ImageProvider.getIcon and getAllIconStyles throw DcrException, and getIcon also throws when
     * the requested style is absent from that entry.
     */
    LanguageSelectButton
}
