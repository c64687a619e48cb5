/*
 * Defines the application's palette and type scale as static Color and Font constants built once
 * when the class loads, then maps named UI roles such as dialogs, breadcrumbs, sample info,
 * experiment results and bar graphs onto those constants through the IStyleProvider getters.
 * Packed 0xRRGGBB integers are split into channels by the one-argument fromRGB, range-checked, and
 * turned into Color objects by the three-argument overload. Instances keep no state of their own,
 * and every getter returns a shared static value, so any number of instances behave identically.
 * Because Color and Font are immutable, callers share these instances without copies.
 */
package Dcr.UserInterface.Shared.ResourceManager;

import Dcr.Shared.ArgumentHelper;

import javax.swing.SwingConstants;
import java.awt.Color;
import java.awt.Font;

/**
 * Final and stateless; the static initializers below run once on first use of the class, before
 * any getter can be called.
 */
public final class StyleProvider implements IStyleProvider
{
    /**
     * Bounds passed to the range check for each channel in the three-argument fromRGB.
     */
    public static final int COLOR_CHANNEL_MIN_VALUE = 0;
    public static final int COLOR_CHANNEL_MAX_VALUE = 255;

    /**
     * Bounds for a packed 24-bit colour with no alpha byte; the one-argument fromRGB checks
     * against them before masking.
     */
    public static final int RGB_MIN_HEX_VALUE = 0;
    public static final int RGB_MAX_HEX_VALUE = 0xFFFFFF;

    /**
     * Positions in the three-element array that Color.RGBtoHSB fills, in its fixed order of hue,
     * saturation and brightness.
     */
    public static final int HUE_ARRAY_INDEX = 0;
    public static final int SATURATION_ARRAY_INDEX = 1;
    public static final int BRIGHTNESS_ARRAY_INDEX = 2;

    /**
     * AWT style flags are bits, so the combined style is BOLD (1) | ITALIC (2) = 3.
     */
    public static final int FONT_STYLE_PLAIN = Font.PLAIN;
    public static final int FONT_STYLE_BOLD = Font.BOLD;
    public static final int FONT_STYLE_ITALIC = Font.ITALIC;
    public static final int FONT_STYLE_BOLD_ITALIC = Font.BOLD | Font.ITALIC;


    /**
     * Packed 0xRRGGBB values; FIGMA_COLOR_RED_RGB and FIGMA_COLOR_MEDIUM_RED_RGB hold the same
     * number but are converted into separate Color objects.
     */
    public static final int FIGMA_COLOR_BLUE_RGB = 0x0077e1;
    public static final int FIGMA_COLOR_RED_RGB = 0xf30606;

    public static final int FIGMA_COLOR_BLACK_RGB = 0x000000;
    public static final int FIGMA_COLOR_DARK_GREY_RGB = 0x212121;
    public static final int FIGMA_COLOR_MEDIUM_DARK_GREY_1_RGB = 0x8C8E8E;
    public static final int FIGMA_COLOR_MEDIUM_DARK_GREY_2_RGB = 0x8f92a1;
    public static final int FIGMA_COLOR_MEDIUM_GREY_1_RGB = 0xe2e1e1;
    public static final int FIGMA_COLOR_MEDIUM_GREY_2_RGB = 0xd9d9d9;
    public static final int FIGMA_COLOR_LIGHT_GREY_RGB = 0xededec;
    public static final int FIGMA_COLOR_WHITE_RGB = 0xFFFFFF;

    public static final int FIGMA_COLOR_LIGHT_GREEN_RGB = 0x28c700;
    public static final int FIGMA_COLOR_MEDIUM_GREEN_RGB = 0x21a600;
    public static final int FIGMA_COLOR_DARK_GREEN_RGB = 0x1c8c00;
    public static final int FIGMA_COLOR_LIGHT_RED_RGB = 0xff0909;
    public static final int FIGMA_COLOR_MEDIUM_RED_RGB = 0xf30606;
    public static final int FIGMA_COLOR_DARK_RED_RGB = 0xe30505;

    /**
     * These call fromRGB during static initialization, even though fromRGB is declared at the end
     * of the class; this works because fromRGB reads only compile-time constants. A literal
     * outside the checked range here would surface as a failure to initialize the whole class
     * rather than at a later call.
     */
    public static final Color FIGMA_COLOR_BLUE = fromRGB(FIGMA_COLOR_BLUE_RGB);
    public static final Color FIGMA_COLOR_RED = fromRGB(FIGMA_COLOR_RED_RGB);


    public static final Color FIGMA_COLOR_BLACK = fromRGB(FIGMA_COLOR_BLACK_RGB);
    public static final Color FIGMA_COLOR_DARK_GREY = fromRGB(FIGMA_COLOR_DARK_GREY_RGB);
    public static final Color FIGMA_COLOR_MEDIUM_DARK_GREY_1 = fromRGB(FIGMA_COLOR_MEDIUM_DARK_GREY_1_RGB);
    public static final Color FIGMA_COLOR_MEDIUM_DARK_GREY_2 = fromRGB(FIGMA_COLOR_MEDIUM_DARK_GREY_2_RGB);
    public static final Color FIGMA_COLOR_MEDIUM_GREY_2 = fromRGB(FIGMA_COLOR_MEDIUM_GREY_2_RGB);
    public static final Color FIGMA_COLOR_MEDIUM_GREY_1 = fromRGB(FIGMA_COLOR_MEDIUM_GREY_1_RGB);
    public static final Color FIGMA_COLOR_LIGHT_GREY = fromRGB(FIGMA_COLOR_LIGHT_GREY_RGB);
    public static final Color FIGMA_COLOR_WHITE = fromRGB(FIGMA_COLOR_WHITE_RGB);

    public static final Color FIGMA_COLOR_LIGHT_GREEN = fromRGB(FIGMA_COLOR_LIGHT_GREEN_RGB);
    public static final Color FIGMA_COLOR_MEDIUM_GREEN = fromRGB(FIGMA_COLOR_MEDIUM_GREEN_RGB);
    public static final Color FIGMA_COLOR_DARK_GREEN = fromRGB(FIGMA_COLOR_DARK_GREEN_RGB);
    public static final Color FIGMA_COLOR_LIGHT_RED = fromRGB(FIGMA_COLOR_LIGHT_RED_RGB);
    public static final Color FIGMA_COLOR_MEDIUM_RED = fromRGB(FIGMA_COLOR_MEDIUM_RED_RGB);
    public static final Color FIGMA_COLOR_DARK_RED = fromRGB(FIGMA_COLOR_DARK_RED_RGB);

    /**
     * Converted once into the private pageBackgroundColor field rather than a public Color
     * constant.
     */
    public static final int PAGE_BACKGOUND_RGB = 0xedecec;
    public static final int DIALOG_BUTTON_GRADIENT_START_RGB = 0x2383d9;
    public static final int DIALOG_BUTTON_GRADIENT_END_RGB = 0x0361B5;

    /**
     * Point sizes shared by the five font tiers below; they are private, so callers get sizes only
     * through the Font constants.
     */
    private static final int FIGMA_FONT_SIZE_LARGE = 20;
    private static final int FIGMA_FONT_SIZE_MEDIUM = 18;
    private static final int FIGMA_FONT_SIZE_SMALL = 16;
    private static final int FIGMA_FONT_SIZE_EXTRA_SMALL = 14;
    private static final int FIGMA_FONT_SIZE_TINY = 12;

    /**
     * Each tier has six variants. The semi-bold variants select a separate family name and keep
     * PLAIN or ITALIC style instead of setting the BOLD flag. If a family name is not installed,
     * AWT substitutes a default family without raising an error.
     */
    public static final Font FIGMA_LARGE_FONT_REGULAR = new Font("Microsoft YaHei UI", FONT_STYLE_PLAIN, FIGMA_FONT_SIZE_LARGE);
    public static final Font FIGMA_LARGE_FONT_BOLD = new Font("Microsoft YaHei UI", FONT_STYLE_BOLD, FIGMA_FONT_SIZE_LARGE);
    public static final Font FIGMA_LARGE_FONT_SEMI_BOLD = new Font("Microsoft YaHei UI SemiBold", FONT_STYLE_PLAIN, FIGMA_FONT_SIZE_LARGE);
    public static final Font FIGMA_LARGE_FONT_ITALIC = new Font("Microsoft YaHei UI", FONT_STYLE_ITALIC, FIGMA_FONT_SIZE_LARGE);
    public static final Font FIGMA_LARGE_FONT_BOLD_ITALIC = new Font("Microsoft YaHei UI", FONT_STYLE_BOLD_ITALIC, FIGMA_FONT_SIZE_LARGE);
    public static final Font FIGMA_LARGE_FONT_SEMI_BOLD_ITALIC = new Font("Microsoft YaHei UI SemiBold", FONT_STYLE_ITALIC, FIGMA_FONT_SIZE_LARGE);

    public static final Font FIGMA_MEDIUM_FONT_REGULAR = new Font("Microsoft YaHei UI", FONT_STYLE_PLAIN, FIGMA_FONT_SIZE_MEDIUM);
    public static final Font FIGMA_MEDIUM_FONT_BOLD = new Font("Microsoft YaHei UI", FONT_STYLE_BOLD, FIGMA_FONT_SIZE_MEDIUM);
    public static final Font FIGMA_MEDIUM_FONT_SEMI_BOLD = new Font("Microsoft YaHei UI Semibold", FONT_STYLE_PLAIN, FIGMA_FONT_SIZE_MEDIUM);
    public static final Font FIGMA_MEDIUM_FONT_ITALIC = new Font("Microsoft YaHei UI", FONT_STYLE_ITALIC, FIGMA_FONT_SIZE_MEDIUM);
    public static final Font FIGMA_MEDIUM_FONT_BOLD_ITALIC = new Font("Microsoft YaHei UI", FONT_STYLE_BOLD_ITALIC, FIGMA_FONT_SIZE_MEDIUM);
    public static final Font FIGMA_MEDIUM_FONT_SEMI_BOLD_ITALIC = new Font("Microsoft YaHei UI Semibold", FONT_STYLE_ITALIC, FIGMA_FONT_SIZE_MEDIUM);

    public static final Font FIGMA_SMALL_FONT_REGULAR = new Font("Microsoft YaHei UI", FONT_STYLE_PLAIN, FIGMA_FONT_SIZE_SMALL);
    public static final Font FIGMA_SMALL_FONT_BOLD = new Font("Microsoft YaHei UI", FONT_STYLE_BOLD, FIGMA_FONT_SIZE_SMALL);
    public static final Font FIGMA_SMALL_FONT_SEMI_BOLD = new Font("Microsoft YaHei UI SemiBold", FONT_STYLE_PLAIN, FIGMA_FONT_SIZE_SMALL);
    public static final Font FIGMA_SMALL_FONT_ITALIC = new Font("Microsoft YaHei UI", FONT_STYLE_ITALIC, FIGMA_FONT_SIZE_SMALL);
    public static final Font FIGMA_SMALL_FONT_BOLD_ITALIC = new Font("Microsoft YaHei UI", FONT_STYLE_BOLD_ITALIC, FIGMA_FONT_SIZE_SMALL);
    public static final Font FIGMA_SMALL_FONT_SEMI_BOLD_ITALIC = new Font("Microsoft YaHei UI SemiBold", FONT_STYLE_ITALIC, FIGMA_FONT_SIZE_SMALL);

    public static final Font FIGMA_EXTRA_SMALL_FONT_REGULAR = new Font("Microsoft YaHei UI", FONT_STYLE_PLAIN, FIGMA_FONT_SIZE_EXTRA_SMALL);
    public static final Font FIGMA_EXTRA_SMALL_FONT_BOLD = new Font("Microsoft YaHei UI", FONT_STYLE_BOLD, FIGMA_FONT_SIZE_EXTRA_SMALL);
    public static final Font FIGMA_EXTRA_SMALL_FONT_SEMI_BOLD = new Font("Microsoft YaHei UI Semibold", FONT_STYLE_PLAIN, FIGMA_FONT_SIZE_EXTRA_SMALL);
    public static final Font FIGMA_EXTRA_SMALL_FONT_ITALIC = new Font("Microsoft YaHei UI", FONT_STYLE_ITALIC, FIGMA_FONT_SIZE_EXTRA_SMALL);
    public static final Font FIGMA_EXTRA_SMALL_FONT_BOLD_ITALIC = new Font("Microsoft YaHei UI", FONT_STYLE_BOLD_ITALIC, FIGMA_FONT_SIZE_EXTRA_SMALL);
    public static final Font FIGMA_EXTRA_SMALL_FONT_SEMI_BOLD_ITALIC = new Font("Microsoft YaHei UI Semibold", FONT_STYLE_ITALIC, FIGMA_FONT_SIZE_EXTRA_SMALL);

    public static final Font FIGMA_TINY_FONT_REGULAR = new Font("Microsoft YaHei UI", FONT_STYLE_PLAIN, FIGMA_FONT_SIZE_TINY);
    public static final Font FIGMA_TINY_FONT_BOLD = new Font("Microsoft YaHei UI", FONT_STYLE_BOLD, FIGMA_FONT_SIZE_TINY);
    public static final Font FIGMA_TINY_FONT_SEMI_BOLD = new Font("Microsoft YaHei UI Semibold", FONT_STYLE_PLAIN, FIGMA_FONT_SIZE_TINY);
    public static final Font FIGMA_TINY_FONT_ITALIC = new Font("Microsoft YaHei UI", FONT_STYLE_ITALIC, FIGMA_FONT_SIZE_TINY);
    public static final Font FIGMA_TINY_FONT_BOLD_ITALIC = new Font("Microsoft YaHei UI", FONT_STYLE_BOLD_ITALIC, FIGMA_FONT_SIZE_TINY);
    public static final Font FIGMA_TINY_FONT_SEMI_BOLD_ITALIC = new Font("Microsoft YaHei UI Semibold", FONT_STYLE_ITALIC, FIGMA_FONT_SIZE_TINY);

    /**
     * Separate private fonts used by the dialog getters; the "Bold" entries get their weight from
     * the family name with PLAIN style, and YAHEI_UI_18 also uses that family.
     */
    private static final Font YAHEI_UI_SEMIBOLD_20 = new Font("Microsoft YaHei UI Semibold", Font.PLAIN, 20);
    private static final Font YAHEI_UI_SEMIBOLD_18 = new Font("Microsoft YaHei UI Semibold", Font.PLAIN, 18);
    private static final Font YAHEI_UI_SEMIBOLD_16 = new Font("Microsoft YaHei UI Semibold", Font.PLAIN, 16);
    private static final Font YAHEI_UI_BOLD_16 = new Font("Microsoft YaHei UI Bold", Font.PLAIN, 16);
    private static final Font YAHEI_UI_BOLD_20 = new Font("Microsoft YaHei UI Bold", Font.PLAIN, 20);
    private static final Font YAHEI_UI_18 = new Font("Microsoft YaHei UI Bold", Font.PLAIN, 18);

    /**
     * Built after the RGB constant above, which is a compile-time constant, so its value is
     * available here.
     */
    private static final Color pageBackgroundColor = StyleProvider.fromRGB(PAGE_BACKGOUND_RGB);

    private static final Color dialogButtonGradientStartColor = StyleProvider.fromRGB(DIALOG_BUTTON_GRADIENT_START_RGB);
    private static final Color dialogButtonGradientEndColor = StyleProvider.fromRGB(DIALOG_BUTTON_GRADIENT_END_RGB);

    /**
     * Same number as FIGMA_COLOR_BLUE_RGB, but converted into its own Color instance.
     */
    private static final int YELLOW_DIALOG_LINK_FONT_RGB = 0x0077e1;
    private static final Color yellowDialogLinkFontColor = StyleProvider.fromRGB(YELLOW_DIALOG_LINK_FONT_RGB); //0077e1

    /**
     * Returns the AWT constant rather than FIGMA_COLOR_BLACK; both are black but are different
     * objects, so compare colours with equals, not ==.
     */
    @Override
    public Color getControlDarkBackgroundColor()
    {
        return Color.BLACK;
    }

    @Override
    public Color getControlLightBackgroundColor()
    {
        return Color.WHITE;
    }

    @Override
    public Color getPageBackgroundColor()
    {
        return StyleProvider.pageBackgroundColor;
    }

    /**
     * The same Font instance is returned for the sub-header below.
     */
    @Override
    public Font getDialogHeaderFont()
    {
        return StyleProvider.YAHEI_UI_SEMIBOLD_20;
    }

    @Override
    public Color getDialogHeaderFontColor()
    {
        return Color.BLACK;
    }

    /**
     * Horizontal position values are SwingConstants integers that callers pass to a Swing
     * text-position setter; the header is centred.
     */
    @Override
    public int getDialogHeaderHorizontalTextPosition()
    {
        return SwingConstants.CENTER;
    }

    @Override
    public Font getDialogSubHeaderFont() { return StyleProvider.YAHEI_UI_SEMIBOLD_20; }

    @Override
    public Color getDialogSubHeaderFontColor() { return Color.BLACK; }

    /**
     * LEADING follows the component's orientation, so it is the left edge in left-to-right layouts
     * and the right edge in right-to-left ones.
     */
    @Override
    public int getDialogSubHeaderHorizontalTextPosition()
    {
        return SwingConstants.LEADING;
    }

    /**
     * Messages use the 18-point semi-bold font, while the header above uses the 20-point one.
     */
    @Override
    public Font getDialogMessageFont()
    {
        return StyleProvider.YAHEI_UI_SEMIBOLD_18;
    }

    @Override
    public Font getDialogSettingFont()
    {
        return StyleProvider.YAHEI_UI_SEMIBOLD_16;
    }
    /**
     * The language and method selectors share one Font instance with the dialog button and link
     * getters.
     */
    @Override
    public Font getLanguageSelectFont() { return StyleProvider.YAHEI_UI_BOLD_20; }
    @Override
    public Font getMethodSelectFont() { return StyleProvider.YAHEI_UI_BOLD_20; }

    /**
     * Pagination uses the "Bold" family at 18 points, through the field named YAHEI_UI_18.
     */
    @Override
    public Font getPaginationViewFont()
    {
        return StyleProvider.YAHEI_UI_18;
    }

    @Override
    public Color getDialogMessageFontColor()
    {
        return Color.BLACK;
    }

    @Override
    public int getDialogMessageHorizontalTextPosition()
    {
        return SwingConstants.CENTER;
    }

    /**
     * The button text is white, drawn over the gradient defined by the two colours below.
     */
    @Override
    public Font getDialogButtonFont()
    {
        return StyleProvider.YAHEI_UI_BOLD_20;
    }

    @Override
    public Color getDialogButtonFontColor()
    {
        return Color.WHITE;
    }

    @Override
    public int getDialogButtonHorizontalTextPosition()
    {
        return SwingConstants.CENTER;
    }

    /**
     * The start colour has higher channel values than the end colour, for example red 0x23 = 35
     * against 0x03 = 3, so the gradient runs from lighter to darker.
     */
    @Override
    public Color getDialogButtonGradientStartColor()
    {
        return StyleProvider.dialogButtonGradientStartColor;
    }

    @Override
    public Color getDialogButtonGradientEndColor()
    {
        return StyleProvider.dialogButtonGradientEndColor;
    }

    @Override
    public Font getDialogLinkFont()
    {
        return StyleProvider.YAHEI_UI_BOLD_20;
    }

    @Override
    public Color getDialogLinkFontColor() { return Color.BLACK; }

    @Override
    public int getDialogLinkHorizontalTextPosition()
    {
        return SwingConstants.CENTER;
    }

    /**
     * Same RGB as the breadcrumb link colour, but backed by a separate Color instance.
     */
    @Override
    public Color getYellowDialogLinkFontColor()
    {
        return StyleProvider.yellowDialogLinkFontColor;
    }

    /**
     * The step font pairs with a light colour and a dark colour, and callers pick whichever suits
     * the background.
     */
    @Override
    public Font getCalibrationStepFont() { return StyleProvider.FIGMA_EXTRA_SMALL_FONT_SEMI_BOLD; }

    @Override
    public Color getCalibrationStepFontColorLight() { return StyleProvider.FIGMA_COLOR_WHITE; }

    @Override
    public Color getCalibrationStepFontColorDark() { return StyleProvider.FIGMA_COLOR_BLACK; }

    /**
     * Breadcrumbs use one font with three colours: blue for links, medium dark grey for disabled
     * items and black for enabled ones.
     */
    @Override
    public Font getBreadCrumbFont() { return StyleProvider.FIGMA_LARGE_FONT_SEMI_BOLD; }

    @Override
    public Color getBreadCrumbLinkColor() { return StyleProvider.FIGMA_COLOR_BLUE; }

    @Override
    public Color getBreadCrumbDisabledColor() { return StyleProvider.FIGMA_COLOR_MEDIUM_DARK_GREY_1; }

    @Override
    public Color getBreadCrumnbEnabledColor() { return StyleProvider.FIGMA_COLOR_BLACK; }

    /**
     * The sample info form combines a bold dark-grey label, an italic grey prompt, regular black
     * text and an italic red required marker.
     */
    @Override
    public Font getSampleInfoLabelFont() { return StyleProvider.FIGMA_MEDIUM_FONT_BOLD; }

    @Override
    public Color getSampleInfoLabelFontColor() { return StyleProvider.FIGMA_COLOR_DARK_GREY; }

    @Override
    public Font getSampleInfoPromptFont() { return StyleProvider.FIGMA_EXTRA_SMALL_FONT_ITALIC; }

    @Override
    public Color getSampleInfoPromptFontColor() { return StyleProvider.FIGMA_COLOR_MEDIUM_DARK_GREY_2; }

    @Override
    public Font getSampleInfoTextFont() { return StyleProvider.FIGMA_MEDIUM_FONT_REGULAR; }

    @Override
    public Color getSampleInfoTextFontColor() { return StyleProvider.FIGMA_COLOR_BLACK; }

    @Override
    public Font getSampleInfoRequiredFont() { return StyleProvider.FIGMA_MEDIUM_FONT_ITALIC; }

    /**
     * FIGMA_COLOR_RED has the same RGB value as FIGMA_COLOR_MEDIUM_RED used by the red bar-graph
     * gradient.
     */
    @Override
    public Color getSampleInfoRequiredFontColor() { return StyleProvider.FIGMA_COLOR_RED; }

    /**
     * An unqualified reference to the same static constant that the neighbouring getters qualify
     * with the class name.
     */
    @Override
    public Font getSampleInfoMessageFont() { return FIGMA_LARGE_FONT_SEMI_BOLD; }

    @Override
    public Color getSampleInfoMessageFontColor() { return StyleProvider.FIGMA_COLOR_BLACK; }

    @Override
    public Font getSampleLoadingTitleTextFont() { return StyleProvider.FIGMA_LARGE_FONT_SEMI_BOLD; }

    @Override
    public Font getSampleLoadingInstructionsFont() { return StyleProvider.FIGMA_SMALL_FONT_SEMI_BOLD; }

    @Override
    public Font getSampleLoadingActionTextFont() { return StyleProvider.FIGMA_SMALL_FONT_SEMI_BOLD; }

    @Override
    public Color getSampleLoadingFontColor() { return StyleProvider.FIGMA_COLOR_BLACK; }

    @Override
    public Font getSelectProjectFont() { return StyleProvider.FIGMA_LARGE_FONT_SEMI_BOLD; }

    @Override
    public Color getSelectProjectFontColor() { return StyleProvider.FIGMA_COLOR_BLACK; }

    @Override
    public Font getExperimentInProgressFont() { return StyleProvider.FIGMA_LARGE_FONT_SEMI_BOLD; }

    /**
     * Returns a Font despite the "Text" suffix in the name: the 16-point semi-bold one.
     */
    @Override
    public Font getExperimentStartTimeText() { return StyleProvider.FIGMA_SMALL_FONT_SEMI_BOLD; }

    @Override
    public Color getExperimentInProgressFontColor() { return StyleProvider.FIGMA_COLOR_WHITE; }

    /**
     * Bar graphs use the 12-point tier, regular for the max and min labels and semi-bold for the
     * current value.
     */
    @Override
    public Font getBarGraphMaxMinValueFont() { return StyleProvider.FIGMA_TINY_FONT_REGULAR; }

    @Override
    public Font getBarGraphCurrentValueFont() { return StyleProvider.FIGMA_TINY_FONT_SEMI_BOLD; }

    @Override
    public Font getExperimentResultsHeadingFont() { return FIGMA_SMALL_FONT_SEMI_BOLD; }

    @Override
    public Font getExperimentResultsFilePathFont() { return FIGMA_SMALL_FONT_SEMI_BOLD; }

    @Override
    public Color getExperimentResultsBlackFontColor() { return StyleProvider.FIGMA_COLOR_BLACK; }

    @Override
    public Color getExperimentResultsWhiteFontColor() { return StyleProvider.FIGMA_COLOR_WHITE; }

    /**
     * The green and red gradients each have three stops, light to medium to dark; for green the
     * start is 0x28c700 and the end is 0x1c8c00.
     */
    @Override
    public Color getBarGraphLinearGradientStartGreenColor() { return StyleProvider.FIGMA_COLOR_LIGHT_GREEN; }

    @Override
    public Color getBarGraphLinearGradientIntermediateGreenColor() { return StyleProvider.FIGMA_COLOR_MEDIUM_GREEN; }

    @Override
    public Color getBarGraphLinearGradientEndGreenColor() { return StyleProvider.FIGMA_COLOR_DARK_GREEN; }

    @Override
    public Color getBarGraphLinearGradientStartRedColor() { return StyleProvider.FIGMA_COLOR_LIGHT_RED; }

    @Override
    public Color getBarGraphLinearGradientIntermediateRedColor() { return StyleProvider.FIGMA_COLOR_MEDIUM_RED; }

    @Override
    public Color getBarGraphLinearGradientEndRedColor() { return StyleProvider.FIGMA_COLOR_DARK_RED; }

    /**
     * The grey gradient has only two stops, running from white to medium grey 1.
     */
    @Override
    public Color getBarGraphLinearGradientStartGreyColor() { return StyleProvider.FIGMA_COLOR_WHITE; }

    @Override
    public Color getBarGraphLinearGradientEndGreyColor() { return StyleProvider.FIGMA_COLOR_MEDIUM_GREY_1; }

    /**
     * The empty-bar border shares its colour with the disabled breadcrumb.
     */
    @Override
    public Color getBarGraphEmptyBorderColor() { return StyleProvider.FIGMA_COLOR_MEDIUM_DARK_GREY_1; }

    @Override
    public Color getBarGraphBlackColor() { return StyleProvider.FIGMA_COLOR_BLACK; }

    @Override
    public Color getBarGraphWedgeColor() { return StyleProvider.FIGMA_COLOR_WHITE; }

    /**
     * Medium grey 2 is used only here among the getters.
     */
    @Override
    public Color getSeparatorColor() { return StyleProvider.FIGMA_COLOR_MEDIUM_GREY_2; }

    /**
     * The dialog version of sample info uses the same label and value fonts and colours as the
     * inline form above, plus a large semi-bold heading.
     */
    @Override
    public Font getSampleInfoDialogHeadingFont() { return StyleProvider.FIGMA_LARGE_FONT_SEMI_BOLD; }

    @Override
    public Font getSampleInfoDialogLabelFont() { return StyleProvider.FIGMA_MEDIUM_FONT_BOLD; }

    @Override
    public Font getSampleInfoDialogValueFont() { return StyleProvider.FIGMA_MEDIUM_FONT_REGULAR; }

    @Override
    public Color getSampleInfoDialogLabelFontColor() { return StyleProvider.FIGMA_COLOR_DARK_GREY; }

    @Override
    public Color getSampleInfoDialogValueFontColor() { return StyleProvider.FIGMA_COLOR_BLACK; }

    /**
     * Result dialogs use the 16-point tier for labels and values, unlike the 18-point sample info
     * dialog.
     */
    @Override
    public Font getExperimentResultsDialogHeadingFont() { return StyleProvider.FIGMA_LARGE_FONT_SEMI_BOLD; }

    @Override
    public Font getExperimentResultsDialogValueFont() { return StyleProvider.FIGMA_SMALL_FONT_REGULAR; }

    @Override
    public Font getExperimentResultsDialogLabelFont() { return StyleProvider.FIGMA_SMALL_FONT_SEMI_BOLD; }

    @Override
    public Color getExperimentResultsLabelFontColor() { return StyleProvider.FIGMA_COLOR_DARK_GREY; }

    @Override
    public Color getExperimentResultsValueFontColor() { return StyleProvider.FIGMA_COLOR_BLACK; }


    public static Color fromRGB(int red, int green, int blue)
    {
        ArgumentHelper.throwIfOutOfRange(red, COLOR_CHANNEL_MIN_VALUE, COLOR_CHANNEL_MAX_VALUE, "red");
        ArgumentHelper.throwIfOutOfRange(green, COLOR_CHANNEL_MIN_VALUE, COLOR_CHANNEL_MAX_VALUE, "green");
        ArgumentHelper.throwIfOutOfRange(blue, COLOR_CHANNEL_MIN_VALUE, COLOR_CHANNEL_MAX_VALUE, "blue");

        // The array needs at least three elements because RGBtoHSB writes into the supplied array
        // at indexes 0, 1 and 2.
        float[] hsbValues = new float[3];
        Color.RGBtoHSB(red, green, blue, hsbValues);

        // getHSBColor always produces an opaque colour, and the float round trip can round a
        // channel away from the input value.
        return Color.getHSBColor(hsbValues[HUE_ARRAY_INDEX], hsbValues[SATURATION_ARRAY_INDEX], hsbValues[BRIGHTNESS_ARRAY_INDEX]);
    }

    /**
     * Accepts a packed 0xRRGGBB integer and forwards its three channels to the overload above.
     */
    public static Color fromRGB(int rgbColor)
    {
        // Negative values and values with bits above 24, such as a packed ARGB value with a
        // non-zero alpha byte, fall outside these bounds.
        ArgumentHelper.throwIfOutOfRange(rgbColor, RGB_MIN_HEX_VALUE, RGB_MAX_HEX_VALUE, "rgbColor");

        // Masks isolate each byte and shifts move it to the low end; for 0x0077e1, red = 0, green
        // = 0x77 = 119 and blue = 0xe1 = 225. The sign-extending shift cannot matter because the
        // range check has already excluded negative input.
        int red = (rgbColor & 0xFF0000) >> 16;
        int green = (rgbColor & 0x00FF00) >> 8;
        int blue = (rgbColor & 0x0000FF);

        return fromRGB(red, green, blue);
    }
}
