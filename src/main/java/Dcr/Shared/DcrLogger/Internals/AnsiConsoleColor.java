package Dcr.Shared.DcrLogger.Internals;

import Dcr.Shared.ArgumentHelper;

/**
 * this class represents the ANSI console colors as constants.
 */
final class AnsiConsoleColor
{
	
	// region PRIVATE STATIC MEMBERS
	
	private Integer hashCode;
	
	// region ANSI CODE CONSTANTS
	
	/**
	 * ANSI console code to reset the default text color.
	 */
	private static final String RESET = "\u001B[0m";
	
	/**
	 * ANSI console code to set the text color to black.
	 */
	private static final String BLACK = "\u001B[0;30m";
	
	/**
	 * ANSI console code to set the text color to red.
	 */
	private static final String RED = "\u001B[0;31m";
	
	/**
	 * ANSI console code to set the text color to green.
	 */
	private static final String GREEN = "\u001B[0;32m";
	
	/**
	 * ANSI console code to set the text color to yellow.
	 */
	private static final String YELLOW = "\u001B[0;33m";
	
	/**
	 * ANSI console code to set the text color to blue.
	 */
	private static final String BLUE = "\u001B[0;34m";
	
	/**
	 * ANSI console code to set the text color to purple.
	 */
	private static final String PURPLE = "\u001B[0;35m";
	
	/**
	 * ANSI console code to set the text color to cyan.
	 */
	private static final String CYAN = "\u001B[0;36m";
	
	/**
	 * ANSI console code to set the text color to white.
	 */
	private static final String WHITE = "\u001B[0;37m";
	
	/**
	 * ANSI console code to the bold-faced text color to black.
	 */
	private static final String BLACK_BOLD = "\u001B[1;30m";
	
	/**
	 * ANSI console code to the bold-faced text color to red.
	 */
	private static final String RED_BOLD = "\u001B[1;31m";
	
	/**
	 * ANSI console code to the bold-faced text color to green.
	 */
	private static final String GREEN_BOLD = "\u001B[1;32m";
	
	/**
	 * ANSI console code to the bold-faced text color to yellow.
	 */
	private static final String YELLOW_BOLD = "\u001B[1;33m";
	
	/**
	 * ANSI console code to the bold-faced text color to blue.
	 */
	private static final String BLUE_BOLD = "\u001B[1;34m";
	
	/**
	 * ANSI console code to the bold-faced text color to purple.
	 */
	private static final String PURPLE_BOLD = "\u001B[1;35m";
	
	/**
	 * ANSI console code to the bold-faced text color to cyan.
	 */
	private static final String CYAN_BOLD = "\u001B[1;36m";
	
	/**
	 * ANSI console code to the bold-faced text color to white.
	 */
	private static final String WHITE_BOLD = "\u001B[1;37m";
	
	/**
	 * ANSI console code to underline the text color in black.
	 */
	private static final String BLACK_UNDERLINED = "\u001B[4;30m";
	
	/**
	 * ANSI console code to underline the text color in red.
	 */
	private static final String RED_UNDERLINED = "\u001B[4;31m";
	
	/**
	 * ANSI console code to underline the text color in green.
	 */
	private static final String GREEN_UNDERLINED = "\u001B[4;32m";
	
	/**
	 * ANSI console code to underline the text color in yellow.
	 */
	private static final String YELLOW_UNDERLINED = "\u001B[4;33m";
	
	/**
	 * ANSI console code to underline the text color in blue.
	 */
	private static final String BLUE_UNDERLINED = "\u001B[4;34m";
	
	/**
	 * ANSI console code to underline the text color in purple.
	 */
	private static final String PURPLE_UNDERLINED = "\u001B[4;35m";
	
	/**
	 * ANSI console code to underline the text color in cyan.
	 */
	private static final String CYAN_UNDERLINED = "\u001B[4;36m";
	
	/**
	 * ANSI console code to underline the text color in white.
	 */
	private static final String WHITE_UNDERLINED = "\u001B[4;37m";
	
	/**
	 * ANSI console code to set the text to a black background.
	 */
	private static final String BLACK_BACKGROUND = "\u001B[40m";
	
	/**
	 * ANSI console code to set the text to a red background.
	 */
	private static final String RED_BACKGROUND = "\u001B[41m";
	
	/**
	 * ANSI console code to set the text to a green background.
	 */
	private static final String GREEN_BACKGROUND = "\u001B[42m";
	
	/**
	 * ANSI console code to set the text to a yellow background.
	 */
	private static final String YELLOW_BACKGROUND = "\u001B[43m";
	
	/**
	 * ANSI console code to set the text to a blue background.
	 */
	private static final String BLUE_BACKGROUND = "\u001B[44m";
	
	/**
	 * ANSI console code to set the text to a purple background.
	 */
	private static final String PURPLE_BACKGROUND = "\u001B[45m";
	
	/**
	 * ANSI console code to set the text to a cyan background.
	 */
	private static final String CYAN_BACKGROUND = "\u001B[46m";
	
	/**
	 * ANSI console code to set the text to a white background.
	 */
	private static final String WHITE_BACKGROUND = "\u001B[47m";
	
	/**
	 * ANSI console code to set brighter text color to black.
	 */
	private static final String BLACK_BRIGHT = "\u001B[0;90m";
	
	/**
	 * ANSI console code to set brighter text color to red.
	 */
	private static final String RED_BRIGHT = "\u001B[0;91m";
	
	/**
	 * ANSI console code to set brighter text color to green.
	 */
	private static final String GREEN_BRIGHT = "\u001B[0;92m";
	
	/**
	 * ANSI console code to set brighter text color to yellow.
	 */
	private static final String YELLOW_BRIGHT = "\u001B[0;93m";
	
	/**
	 * ANSI console code to set brighter text color to blue.
	 */
	private static final String BLUE_BRIGHT = "\u001B[0;94m";
	
	/**
	 * ANSI console code to set brighter text color to purple.
	 */
	private static final String PURPLE_BRIGHT = "\u001B[0;95m";
	
	/**
	 * ANSI console code to set brighter text color to cyan.
	 */
	private static final String CYAN_BRIGHT = "\u001B[0;96m";
	
	/**
	 * ANSI console code to set brighter text color to white.
	 */
	private static final String WHITE_BRIGHT = "\u001B[0;97m";
	
	/**
	 * ANSI console code to set a bolder and brighter text color to black.
	 */
	private static final String BLACK_BOLD_BRIGHT = "\033[1;90m";
	
	/**
	 * ANSI console code to set a bolder and brighter text color to red.
	 */
	private static final String RED_BOLD_BRIGHT = "\033[1;91m";
	
	/**
	 * ANSI console code to set a bolder and brighter text color to green.
	 */
	private static final String GREEN_BOLD_BRIGHT = "\033[1;92m";
	
	/**
	 * ANSI console code to set a bolder and brighter text color to yellow.
	 */
	private static final String YELLOW_BOLD_BRIGHT = "\033[1;93m";
	
	/**
	 * ANSI console code to set a bolder and brighter text color to blue.
	 */
	private static final String BLUE_BOLD_BRIGHT = "\033[1;94m";
	
	/**
	 * ANSI console code to set a bolder and brighter text color to purple.
	 */
	private static final String PURPLE_BOLD_BRIGHT = "\033[1;95m";
	
	/**
	 * ANSI console code to set a bolder and brighter text color to cyan.
	 */
	private static final String CYAN_BOLD_BRIGHT = "\033[1;96m";
	
	/**
	 * ANSI console code to set a bolder and brighter text color to white.
	 */
	private static final String WHITE_BOLD_BRIGHT = "\033[1;97m";
	
	/**
	 * ANSI console code to set a brighter text background to black.
	 */
	private static final String BLACK_BACKGROUND_BRIGHT = "\u001B[0;100m";
	
	/**
	 * ANSI console code to set a brighter text background to red.
	 */
	private static final String RED_BACKGROUND_BRIGHT = "\u001B[0;101m";
	
	/**
	 * ANSI console code to set a brighter text background to green.
	 */
	private static final String GREEN_BACKGROUND_BRIGHT = "\u001B[0;102m";
	
	/**
	 * ANSI console code to set a brighter text background to yellow.
	 */
	private static final String YELLOW_BACKGROUND_BRIGHT = "\u001B[0;103m";
	
	/**
	 * ANSI console code to set a brighter text background to blue.
	 */
	private static final String BLUE_BACKGROUND_BRIGHT = "\u001B[0;104m";
	
	/**
	 * ANSI console code to set a brighter text background to purple.
	 */
	private static final String PURPLE_BACKGROUND_BRIGHT = "\u001B[0;105m";
	
	/**
	 * ANSI console code to set a brighter text background to cyan.
	 */
	private static final String CYAN_BACKGROUND_BRIGHT = "\u001B[0;106m";
	
	/**
	 * ANSI console code to set a brighter text background to white.
	 */
	private static final String WHITE_BACKGROUND_BRIGHT = "\u001B[0;107m";
	
	/**
	 * ANSI console code to reset the text color to the default value.
	 */
	public static final AnsiConsoleColor Normal = new AnsiConsoleColor( RESET );
	
	/**
	 * ANSI console code to set the text color to black.
	 */
	public static final AnsiConsoleColor black = new AnsiConsoleColor( BLACK );
	
	/**
	 * ANSI console code to set the text color to red.
	 */
	public static final AnsiConsoleColor red = new AnsiConsoleColor( RED );
	
	/**
	 * ANSI console code to set the text color to green.
	 */
	public static final AnsiConsoleColor green = new AnsiConsoleColor( GREEN );
	
	/**
	 * ANSI console code to set the text color to yellow.
	 */
	public static final AnsiConsoleColor yellow = new AnsiConsoleColor( YELLOW );
	
	/**
	 * ANSI console code to set the text color to blue.
	 */
	public static final AnsiConsoleColor blue = new AnsiConsoleColor( BLUE );
	
	/**
	 * ANSI console code to set the text color to purple.
	 */
	public static final AnsiConsoleColor purple = new AnsiConsoleColor( PURPLE );
	
	/**
	 * ANSI console code to set the text color to cyan.
	 */
	public static final AnsiConsoleColor cyan = new AnsiConsoleColor( CYAN );
	
	/**
	 * ANSI console code to set the text color to white.
	 */
	public static final AnsiConsoleColor white = new AnsiConsoleColor( WHITE );
	
	/**
	 * ANSI console code to set the boldfaced text color to black.
	 */
	public static final AnsiConsoleColor blackBold = new AnsiConsoleColor( BLACK_BOLD );
	
	/**
	 * ANSI console code to set the boldfaced text color to red.
	 */
	public static final AnsiConsoleColor redBold = new AnsiConsoleColor( RED_BOLD );
	
	/**
	 * ANSI console code to set the boldfaced text color to green.
	 */
	public static final AnsiConsoleColor greenBold = new AnsiConsoleColor( GREEN_BOLD );
	
	/**
	 * ANSI console code to set the boldfaced text color to yellow.
	 */
	public static final AnsiConsoleColor yellowBold = new AnsiConsoleColor( YELLOW_BOLD );
	
	/**
	 * ANSI console code to set the boldfaced text color to blue.
	 */
	public static final AnsiConsoleColor blueBold = new AnsiConsoleColor( BLUE_BOLD );
	
	/**
	 * ANSI console code to set the boldfaced text color to purple.
	 */
	public static final AnsiConsoleColor purpleBold = new AnsiConsoleColor( PURPLE_BOLD );
	
	/**
	 * ANSI console code to set the boldfaced text color to cyan.
	 */
	public static final AnsiConsoleColor cyanBold = new AnsiConsoleColor( CYAN_BOLD );
	
	/**
	 * ANSI console code to set the boldfaced text color to white.
	 */
	public static final AnsiConsoleColor whiteBold = new AnsiConsoleColor( WHITE_BOLD );
	
	/**
	 * ANSI console code to set the underlined text color to black.
	 */
	public static final AnsiConsoleColor blackUnderlined = new AnsiConsoleColor( BLACK_UNDERLINED );
	
	/**
	 * ANSI console code to set the underlined text color to red.
	 */
	public static final AnsiConsoleColor redUnderlined = new AnsiConsoleColor( RED_UNDERLINED );
	
	/**
	 * ANSI console code to set the underlined text color to green.
	 */
	public static final AnsiConsoleColor greenUnderlined = new AnsiConsoleColor( GREEN_UNDERLINED );
	
	/**
	 * ANSI console code to set the underlined text color to yellow.
	 */
	public static final AnsiConsoleColor yellowUnderlined = new AnsiConsoleColor( YELLOW_UNDERLINED );
	
	/**
	 * ANSI console code to set the underlined text color to blue.
	 */
	public static final AnsiConsoleColor blueUnderlined = new AnsiConsoleColor( BLUE_UNDERLINED );
	
	/**
	 * ANSI console code to set the underlined text color to purple.
	 */
	public static final AnsiConsoleColor purpleUnderlined = new AnsiConsoleColor( PURPLE_UNDERLINED );
	
	/**
	 * ANSI console code to set the underlined text color to cyan.
	 */
	public static final AnsiConsoleColor cyanUnderlined = new AnsiConsoleColor( CYAN_UNDERLINED );
	
	/**
	 * ANSI console code to set the underlined text color to white.
	 */
	public static final AnsiConsoleColor whiteUnderlined = new AnsiConsoleColor( WHITE_UNDERLINED );
	
	/**
	 * ANSI console code to set the text background to black.
	 */
	public static final AnsiConsoleColor blackBackground = new AnsiConsoleColor( BLACK_BACKGROUND );
	
	/**
	 * ANSI console code to set the text background to red.
	 */
	public static final AnsiConsoleColor redBackground = new AnsiConsoleColor( RED_BACKGROUND );
	
	/**
	 * ANSI console code to set the text background to green.
	 */
	public static final AnsiConsoleColor greenBackground = new AnsiConsoleColor( GREEN_BACKGROUND );
	
	/**
	 * ANSI console code to set the text background to yellow.
	 */
	public static final AnsiConsoleColor yellowBackground = new AnsiConsoleColor( YELLOW_BACKGROUND );
	
	/**
	 * ANSI console code to set the text background to blue.
	 */
	public static final AnsiConsoleColor blueBackground = new AnsiConsoleColor( BLUE_BACKGROUND );
	
	/**
	 * ANSI console code to set the text background to purple.
	 */
	public static final AnsiConsoleColor purpleBackground = new AnsiConsoleColor( PURPLE_BACKGROUND );
	
	/**
	 * ANSI console code to set the text background to cyan.
	 */
	public static final AnsiConsoleColor cyanBackground = new AnsiConsoleColor( CYAN_BACKGROUND );
	
	/**
	 * ANSI console code to set the text background to white.
	 */
	public static final AnsiConsoleColor whiteBackground = new AnsiConsoleColor( WHITE_BACKGROUND );
	
	/**
	 * ANSI console code to set a brighter text color to black.
	 */
	public static final AnsiConsoleColor blackBright = new AnsiConsoleColor( BLACK_BRIGHT );
	
	/**
	 * ANSI console code to set a brighter text color to red.
	 */
	public static final AnsiConsoleColor redBright = new AnsiConsoleColor( RED_BRIGHT );
	
	/**
	 * ANSI console code to set a brighter text color to green.
	 */
	public static final AnsiConsoleColor greenBright = new AnsiConsoleColor( GREEN_BRIGHT );
	
	/**
	 * ANSI console code to set a brighter text color to yellow.
	 */
	public static final AnsiConsoleColor yellowBright = new AnsiConsoleColor( YELLOW_BRIGHT );
	
	/**
	 * ANSI console code to set a brighter text color to blue.
	 */
	public static final AnsiConsoleColor blueBright = new AnsiConsoleColor( BLUE_BRIGHT );
	
	/**
	 * ANSI console code to set a brighter text color to purple.
	 */
	public static final AnsiConsoleColor purpleBright = new AnsiConsoleColor( PURPLE_BRIGHT );
	
	/**
	 * ANSI console code to set a brighter text color to cyan.
	 */
	public static final AnsiConsoleColor cyanBright = new AnsiConsoleColor( CYAN_BRIGHT );
	
	/**
	 * ANSI console code to set a brighter text color to white.
	 */
	public static final AnsiConsoleColor whiteBright = new AnsiConsoleColor( WHITE_BRIGHT );
	
	/**
	 * ANSI console code to set a bolder text color to black.
	 */
	public static final AnsiConsoleColor blackBoldBright = new AnsiConsoleColor( BLACK_BOLD_BRIGHT );
	
	/**
	 * ANSI console code to set a bolder text color to red.
	 */
	public static final AnsiConsoleColor redBoldBright = new AnsiConsoleColor( RED_BOLD_BRIGHT );
	
	/**
	 * ANSI console code to set a bolder text color to green.
	 */
	public static final AnsiConsoleColor greenBoldBright = new AnsiConsoleColor( GREEN_BOLD_BRIGHT );
	
	/**
	 * ANSI console code to set a bolder text color to yellow.
	 */
	public static final AnsiConsoleColor yellowBoldBright = new AnsiConsoleColor( YELLOW_BOLD_BRIGHT );
	
	/**
	 * ANSI console code to set a bolder text color to blue.
	 */
	public static final AnsiConsoleColor blueBoldBright = new AnsiConsoleColor( BLUE_BOLD_BRIGHT );
	
	/**
	 * ANSI console code to set a bolder text color to purple.
	 */
	public static final AnsiConsoleColor purpleBoldBright = new AnsiConsoleColor( PURPLE_BOLD_BRIGHT );
	
	/**
	 * ANSI console code to set a bolder text color to cyan.
	 */
	public static final AnsiConsoleColor cyanBoldBright = new AnsiConsoleColor( CYAN_BOLD_BRIGHT );
	
	/**
	 * ANSI console code to set a bolder text color to white.
	 */
	public static final AnsiConsoleColor whiteBoldBright = new AnsiConsoleColor( WHITE_BOLD_BRIGHT );
	
	/**
	 * ANSI console code to set a brighter text background to black.
	 */
	public static final AnsiConsoleColor blackBackgroundBright = new AnsiConsoleColor( BLACK_BACKGROUND_BRIGHT );
	
	/**
	 * ANSI console code to Set a brighter text background to red.
	 */
	public static final AnsiConsoleColor redBackgroundBright = new AnsiConsoleColor( RED_BACKGROUND_BRIGHT );
	
	/**
	 * ANSI console code to set a brighter text background to green.
	 */
	public static final AnsiConsoleColor greenBackgroundBright = new AnsiConsoleColor( GREEN_BACKGROUND_BRIGHT );
	
	/**
	 * ANSI console code to set a brighter text background to yellow.
	 */
	public static final AnsiConsoleColor yellowBackgroundBright = new AnsiConsoleColor( YELLOW_BACKGROUND_BRIGHT );
	
	/**
	 * ANSI console code to set a brighter text background to blue.
	 */
	public static final AnsiConsoleColor blueBackgroundBright = new AnsiConsoleColor( BLUE_BACKGROUND_BRIGHT );
	
	/**
	 * ANSI console code to set a brighter text background to purple.
	 */
	public static final AnsiConsoleColor purpleBackgroundBright = new AnsiConsoleColor( PURPLE_BACKGROUND_BRIGHT );
	
	/**
	 * ANSI console code to set a brighter text background to cyan.
	 */
	public static final AnsiConsoleColor cyanBackgroundBright = new AnsiConsoleColor( CYAN_BACKGROUND_BRIGHT );
	
	/**
	 * ANSI console code to set a brighter text background to white.
	 */
	public static final AnsiConsoleColor whiteBackgroundBright = new AnsiConsoleColor( WHITE_BACKGROUND_BRIGHT );
	
	// endregion ANSI CODE CONSTANTS
	
	// endregion PRIVATE STATIC MEMBERS
	
	// region PRIVATE INSTANCE MEMBERS
	
	// region CONSTRUCTOR
	
	/**
	 * Constructor.
	 * @param code the corresponding ANSI console code.
	 */
	private AnsiConsoleColor( final String code ) { this.code = ArgumentHelper.throwIfNull( code, "code" ); }
	
	// endregion CONSTRUCTOR
	
	/**
	 * the ANSI console code of this color.
	 */
	private final String code;
	
	// region GETTER/SETTER METHODS
	
	/**
	 * get the corresponding ANSI console code.
	 * @return the corresponding ANSI console code.
	 */
	public String getCode() { return this.code; }
	
	// endregion GETTER/SETTER METHODS
	
	// region OVERRIDDEN METHODS
	
	@Override
	public boolean equals( final Object obj )
	{
		// Instances compare by their escape code alone. Two constants built from the same code
		// would be equal.
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		if (obj instanceof AnsiConsoleColor) {
			final AnsiConsoleColor other = (AnsiConsoleColor)obj;
			return ( ((this.code == null) && (other.getCode() == null))
				|| ((this.code != null) && (this.code.equals( other.getCode() ))) );
		}
		
		return false;
	}
	
	@Override
	public int hashCode()
	{
		// The hash is computed on first use and cached. It depends only on code, like equals, so
		// equal colors hash alike. Concurrent first calls compute the same value.
		if (this.hashCode == null) {
			this.hashCode = this.code.hashCode();
		}
		return hashCode;
	}
	
	// endregion OVERRIDDEN METHODS
	
	// endregion PRIVATE INSTANCE MEMBERS
	
}
