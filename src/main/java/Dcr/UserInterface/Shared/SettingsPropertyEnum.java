/*
 * Identifies which Settings property changed; Settings passes one constant as the observer
 * argument. There is one constant for each notifying setter, and none for the simulator flag.
 */
package Dcr.UserInterface.Shared;

public enum SettingsPropertyEnum
{
    PaddingLeft,
    PaddingRight,
    PaddingTop,
    PaddingBottom,
    MarginLeft,
    MarginRight,
    MarginTop,
    MarginBottom,
    TopPanelBackgroundColor,
    LeftNavigationPanelBackgroundColor,
    RightNavigationPanelBackgroundColor,
    MainContentPanelBackgroundColor,
    InstrumentMinGap,
    InstrumentMaxGap,
    InstrumentGapJogDelta,
    InstrumentGapSlope,
    InstrumentMinTemperature,
    InstrumentMaxTemperature,
    InstrumentTemperatureJogDelta,
    InstrumentTemperatureSlope,
    FontSize
}
