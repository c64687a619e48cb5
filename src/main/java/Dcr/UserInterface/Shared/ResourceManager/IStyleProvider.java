/*
 * Supplies the fonts, colors and text positions that UI screens use, with one getter per visual
 * role, so callers ask by role instead of holding raw values. The getters are grouped by screen or
 * widget: dialogs, links, calibration steps, breadcrumbs, sample information, sample loading,
 * project and method selection, experiment progress and results, and bar graphs. Every method
 * takes no arguments and returns a Color, a Font or an int, and the interface declares no setters.
 */
package Dcr.UserInterface.Shared.ResourceManager;

import java.awt.Color;
import java.awt.Font;

/**
 * Interface for accessing the Style resources through getter properties.
 * The getter properties encapsulate the raw resource names.
 *
 */
public interface IStyleProvider
{

    Color getControlDarkBackgroundColor();

    Color getControlLightBackgroundColor();

    Color getPageBackgroundColor();

    Font getDialogHeaderFont();

    Color getDialogHeaderFontColor();

    /**
     * Returned as a plain int, like the other four HorizontalTextPosition getters, so no type
     * limits which values an implementation may hand back.
     */
    int getDialogHeaderHorizontalTextPosition();

    Font getDialogSubHeaderFont();

    Color getDialogSubHeaderFontColor();

    int getDialogSubHeaderHorizontalTextPosition();

    Font getDialogMessageFont();

    Color getDialogMessageFontColor();

    int getDialogMessageHorizontalTextPosition();

    Font getDialogButtonFont();

    Font getDialogSettingFont();

    Color getDialogButtonFontColor();

    int getDialogButtonHorizontalTextPosition();

    /**
     * Start and end colors form a pair; a caller painting the button gradient needs both.
     */
    Color getDialogButtonGradientStartColor();

    Color getDialogButtonGradientEndColor();

    Font getDialogLinkFont();

    Color getDialogLinkFontColor();
    
    Font getLanguageSelectFont();

    int getDialogLinkHorizontalTextPosition();

    Color getYellowDialogLinkFontColor();

    Font getCalibrationStepFont();

    Color getCalibrationStepFontColorLight();

    Color getCalibrationStepFontColorDark();

    Font getBreadCrumbFont();

    Color getBreadCrumbLinkColor();

    Color getBreadCrumbDisabledColor();

    Color getBreadCrumnbEnabledColor();

    Font getSampleInfoLabelFont();

    Color getSampleInfoLabelFontColor();

    Font getSampleInfoPromptFont();

    Color getSampleInfoPromptFontColor();

    Font getSampleInfoTextFont();

    Color getSampleInfoTextFontColor();

    Font getSampleInfoRequiredFont();

    Color getSampleInfoRequiredFontColor();

    Font getSampleInfoMessageFont();

    Color getSampleInfoMessageFontColor();

    Font getSampleLoadingTitleTextFont();

    Font getSampleLoadingInstructionsFont();

    Font getSampleLoadingActionTextFont();

    Color getSampleLoadingFontColor();

    Font getSelectProjectFont();

    Color getSelectProjectFontColor();

    Font getExperimentInProgressFont();

    /**
     * Returns a Font despite the Text suffix in its name.
     */
    Font getExperimentStartTimeText();

    Color getExperimentInProgressFontColor();

    Font getExperimentResultsHeadingFont();

    Font getExperimentResultsFilePathFont();

    Color getExperimentResultsBlackFontColor();

    Color getExperimentResultsWhiteFontColor();

    Font getMethodSelectFont();

    Font getPaginationViewFont();
    
    Color getSeparatorColor();

    Font getBarGraphMaxMinValueFont();

    Font getBarGraphCurrentValueFont();

    /**
     * The green and red bar-graph gradients each have three stops (start, intermediate, end),
     * while the grey one below has only two, so code painting them must handle both stop counts.
     */
    Color getBarGraphLinearGradientStartGreenColor();

    Color getBarGraphLinearGradientIntermediateGreenColor();

    Color getBarGraphLinearGradientEndGreenColor();

    Color getBarGraphLinearGradientStartRedColor();

    Color getBarGraphLinearGradientIntermediateRedColor();

    Color getBarGraphLinearGradientEndRedColor();

    Color getBarGraphLinearGradientStartGreyColor();

    Color getBarGraphLinearGradientEndGreyColor();

    /**
     * The border and wedge colors are separate from the gradients and are used alongside the plain
     * black color.
     */
    Color getBarGraphEmptyBorderColor();

    Color getBarGraphBlackColor();

    Color getBarGraphWedgeColor();

    Font getSampleInfoDialogHeadingFont();

    Font getSampleInfoDialogLabelFont();

    Font getSampleInfoDialogValueFont();

    Color getSampleInfoDialogLabelFontColor();

    Color getSampleInfoDialogValueFontColor();

    Font getExperimentResultsDialogHeadingFont();

    Font getExperimentResultsDialogLabelFont();

    Color getExperimentResultsLabelFontColor();

    Font getExperimentResultsDialogValueFont();

    Color getExperimentResultsValueFontColor();
}
