/*
 * Read-only, observable view of layout and instrument settings: padding, margins, panel background
 * colours, gap and temperature limits with their jog steps and slopes, font size and a simulator
 * flag. Settings implements it by extending java.util.Observable and passes a SettingsPropertyEnum
 * constant to observers when a value changes.
 */
package Dcr.UserInterface.Shared;

import java.awt.Color;

/**
 * Observable Setting interface
 */
@Deprecated
public interface ISettings extends IObservable
{
    int getPaddingLeft();
    int getPaddingRight();
    int getPaddingTop();
    int getPaddingBottom();

    int getMarginLeft();
    int getMarginRight();
    int getMarginTop();
    int getMarginBottom();

    Color getTopPanelBackgroundColor();
    Color getLeftNavigationPanelBackgroundColor();
    Color getRightNavigationPanelBackgroundColor();
    Color getMainContentPanelBackgroundColor();

    long getInstrumentMinGap();
    long getInstrumentMaxGap();
    long getInstrumentGapJogDelta();
    double getInstrumentGapSlope();
    double getInstrumentMinTemperature();
    double getInstrumentMaxTemperature();
    double getInstrumentTemperatureJogDelta();
    double getInstrumentTemperatureSlope();
    float getFontSize();

    boolean getIsSimulator();

}
