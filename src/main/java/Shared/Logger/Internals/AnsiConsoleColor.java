/*
 * Holds a fixed set of ANSI terminal escape sequences, one per colour and style, each wrapped in
 * an instance exposed as a public constant. The class is final, package-private and has a private
 * constructor, so these constants are the only instances, and only code in this package can use
 * them. getCode returns the sequence to write before text. Two instances are equal when their
 * sequences are equal, and the hash code is the sequence's hash, computed once and cached. Every
 * constant has a different sequence, so no two of them compare equal.
 */
package Shared.Logger.Internals;

import Shared.ArgumentHelper;

final class AnsiConsoleColor
{
	/**
	 * Cache for hashCode; stays null until the first call.
	 */
	private Integer hashCode;

    /**
     * ESC, then [, then parameter 0, then m: SGR parameter 0 resets colour and style to the
     * terminal default.
     */
    private final static String RESET = "\u001B[0m";
    /**
     * Each sequence is ESC, [, parameters separated by ;, then m. Here 0 resets first, then 30 to
     * 37 set the foreground in the order of the names below.
     */
    private final static String BLACK = "\u001B[0;30m";    // BLACK
    private final static String RED = "\u001B[0;31m";      // RED
    private final static String GREEN = "\u001B[0;32m";    // GREEN
    private final static String YELLOW = "\u001B[0;33m";   // YELLOW
    private final static String BLUE = "\u001B[0;34m";     // BLUE
    private final static String PURPLE = "\u001B[0;35m";   // PURPLE
    private final static String CYAN = "\u001B[0;36m";     // CYAN
    private final static String WHITE = "\u001B[0;37m";    // WHITE

	/**
	 * The same foregrounds with parameter 1 in place of 0, which turns on bold but does not reset
	 * other attributes first.
	 */
	private final static String BLACK_BOLD = "\u001B[1;30m";// BLACK
	private final static String RED_BOLD = "\u001B[1;31m";  // RED
	private final static String GREEN_BOLD = "\u001B[1;32m";// GREEN
	private final static String YELLOW_BOLD = "\u001B[1;33m";// YELLOW
	private final static String BLUE_BOLD = "\u001B[1;34m"; // BLUE
	private final static String PURPLE_BOLD = "\u001B[1;35m";// PURPLE
	private final static String CYAN_BOLD = "\u001B[1;36m"; // CYAN
	private final static String WHITE_BOLD = "\u001B[1;37m";// WHITE

	/**
	 * Parameter 4 turns on underline with the same foreground codes, again without a reset.
	 */
	private final static String BLACK_UNDERLINED = "\u001B[4;30m";// BLACK
	private final static String RED_UNDERLINED = "\u001B[4;31m";  // RED
	private final static String GREEN_UNDERLINED = "\u001B[4;32m";// GREEN
	private final static String YELLOW_UNDERLINED = "\u001B[4;33m";// YELLOW
	private final static String BLUE_UNDERLINED = "\u001B[4;34m"; // BLUE
	private final static String PURPLE_UNDERLINED = "\u001B[4;35m";// PURPLE
	private final static String CYAN_UNDERLINED = "\u001B[4;36m"; // CYAN
	private final static String WHITE_UNDERLINED = "\u001B[4;37m";// WHITE

	/**
	 * 40 to 47 set only the background colour, with no reset, so the foreground and styles already
	 * set stay in place.
	 */
	private final static String BLACK_BACKGROUND = "\u001B[40m";  // BLACK
	private final static String RED_BACKGROUND = "\u001B[41m";    // RED
	private final static String GREEN_BACKGROUND = "\u001B[42m";  // GREEN
	private final static String YELLOW_BACKGROUND = "\u001B[43m"; // YELLOW
	private final static String BLUE_BACKGROUND = "\u001B[44m";   // BLUE
	private final static String PURPLE_BACKGROUND = "\u001B[45m"; // PURPLE
	private final static String CYAN_BACKGROUND = "\u001B[46m";   // CYAN
	private final static String WHITE_BACKGROUND = "\u001B[47m";  // WHITE

	/**
	 * 90 to 97 are the bright foreground colours, each after a 0 reset like the plain set.
	 */
	private final static String BLACK_BRIGHT = "\u001B[0;90m";  // BLACK
	private final static String RED_BRIGHT = "\u001B[0;91m";    // RED
	private final static String GREEN_BRIGHT = "\u001B[0;92m";  // GREEN
	private final static String YELLOW_BRIGHT = "\u001B[0;93m"; // YELLOW
	private final static String BLUE_BRIGHT = "\u001B[0;94m";   // BLUE
	private final static String PURPLE_BRIGHT = "\u001B[0;95m"; // PURPLE
	private final static String CYAN_BRIGHT = "\u001B[0;96m";   // CYAN
	private final static String WHITE_BRIGHT = "\u001B[0;97m";  // WHITE

	/**
	 * Bold, from parameter 1, combined with the bright foregrounds 90 to 97, with no reset.
	 */
	private final static String BLACK_BOLD_BRIGHT = "\u001B[1;90m";// BLACK
	private final static String RED_BOLD_BRIGHT = "\u001B[1;91m";  // RED
	private final static String GREEN_BOLD_BRIGHT = "\u001B[1;92m";// GREEN
	private final static String YELLOW_BOLD_BRIGHT = "\u001B[1;93m";// YELLOW
	private final static String BLUE_BOLD_BRIGHT = "\u001B[1;94m"; // BLUE
	private final static String PURPLE_BOLD_BRIGHT = "\u001B[1;95m";// PURPLE
	private final static String CYAN_BOLD_BRIGHT = "\u001B[1;96m"; // CYAN
	private final static String WHITE_BOLD_BRIGHT = "\u001B[1;97m";// WHITE

	/**
	 * 100 to 107 are bright backgrounds; unlike the plain backgrounds these begin with 0, so they
	 * also clear the foreground and styles.
	 */
	private final static String BLACK_BACKGROUND_BRIGHT = "\u001B[0;100m";// BLACK
	private final static String RED_BACKGROUND_BRIGHT = "\u001B[0;101m";  // RED
	private final static String GREEN_BACKGROUND_BRIGHT = "\u001B[0;102m";// GREEN
	private final static String YELLOW_BACKGROUND_BRIGHT = "\u001B[0;103m";// YELLOW
	private final static String BLUE_BACKGROUND_BRIGHT = "\u001B[0;104m"; // BLUE
	private final static String PURPLE_BACKGROUND_BRIGHT = "\u001B[0;105m"; // PURPLE
	private final static String CYAN_BACKGROUND_BRIGHT = "\u001B[0;106m";  // CYAN
	private final static String WHITE_BACKGROUND_BRIGHT = "\u001B[0;107m"; // WHITE

	/**
	 * Normal wraps the reset sequence; the other constants follow the same groups and order as the
	 * strings above.
	 */
	public final static AnsiConsoleColor Normal = new AnsiConsoleColor (RESET);
	public final static AnsiConsoleColor black = new AnsiConsoleColor (BLACK);
	public final static AnsiConsoleColor red = new AnsiConsoleColor (RED);
	public final static AnsiConsoleColor green  = new AnsiConsoleColor (GREEN);
	public final static AnsiConsoleColor yellow = new AnsiConsoleColor (YELLOW);
	public final static AnsiConsoleColor blue = new AnsiConsoleColor (BLUE);
	public final static AnsiConsoleColor purple = new AnsiConsoleColor (PURPLE);
	public final static AnsiConsoleColor cyan = new AnsiConsoleColor (CYAN);
	public final static AnsiConsoleColor white = new AnsiConsoleColor (WHITE);

	public final static AnsiConsoleColor blackBold = new AnsiConsoleColor (BLACK_BOLD);
	public final static AnsiConsoleColor redBold = new AnsiConsoleColor (RED_BOLD);
	public final static AnsiConsoleColor greenBold  = new AnsiConsoleColor (GREEN_BOLD);
	public final static AnsiConsoleColor yellowBold = new AnsiConsoleColor (YELLOW_BOLD);
	public final static AnsiConsoleColor blueBold = new AnsiConsoleColor (BLUE_BOLD);
	public final static AnsiConsoleColor purpleBold = new AnsiConsoleColor (PURPLE_BOLD);
	public final static AnsiConsoleColor cyanBold = new AnsiConsoleColor (CYAN_BOLD);
	public final static AnsiConsoleColor whiteBold = new AnsiConsoleColor (WHITE_BOLD);

	public final static AnsiConsoleColor blackUnderlined = new AnsiConsoleColor (BLACK_UNDERLINED);
	public final static AnsiConsoleColor redUnderlined = new AnsiConsoleColor (RED_UNDERLINED);
	public final static AnsiConsoleColor greenUnderlined  = new AnsiConsoleColor (GREEN_UNDERLINED);
	public final static AnsiConsoleColor yellowUnderlined = new AnsiConsoleColor (YELLOW_UNDERLINED);
	public final static AnsiConsoleColor blueUnderlined = new AnsiConsoleColor (BLUE_UNDERLINED);
	public final static AnsiConsoleColor purpleUnderlined = new AnsiConsoleColor (PURPLE_UNDERLINED);
	public final static AnsiConsoleColor cyanUnderlined = new AnsiConsoleColor (CYAN_UNDERLINED);
	public final static AnsiConsoleColor whiteUnderlined = new AnsiConsoleColor (WHITE_UNDERLINED);

	public final static AnsiConsoleColor blackBackground = new AnsiConsoleColor (BLACK_BACKGROUND);
	public final static AnsiConsoleColor redBackground = new AnsiConsoleColor (RED_BACKGROUND);
	public final static AnsiConsoleColor greenBackground  = new AnsiConsoleColor (GREEN_BACKGROUND);
	public final static AnsiConsoleColor yellowBackground = new AnsiConsoleColor (YELLOW_BACKGROUND);
	public final static AnsiConsoleColor blueBackground = new AnsiConsoleColor (BLUE_BACKGROUND);
	public final static AnsiConsoleColor purpleBackground = new AnsiConsoleColor (PURPLE_BACKGROUND);
	public final static AnsiConsoleColor cyanBackground = new AnsiConsoleColor (CYAN_BACKGROUND);
	public final static AnsiConsoleColor whiteBackground = new AnsiConsoleColor (WHITE_BACKGROUND);

	public final static AnsiConsoleColor blackBright = new AnsiConsoleColor (BLACK_BRIGHT);
	public final static AnsiConsoleColor redBright = new AnsiConsoleColor (RED_BRIGHT);
	public final static AnsiConsoleColor greenBright  = new AnsiConsoleColor (GREEN_BRIGHT);
	public final static AnsiConsoleColor yellowBright = new AnsiConsoleColor (YELLOW_BRIGHT);
	public final static AnsiConsoleColor blueBright = new AnsiConsoleColor (BLUE_BRIGHT);
	public final static AnsiConsoleColor purpleBright = new AnsiConsoleColor (PURPLE_BRIGHT);
	public final static AnsiConsoleColor cyanBright = new AnsiConsoleColor (CYAN_BRIGHT);
	public final static AnsiConsoleColor whiteBright = new AnsiConsoleColor (WHITE_BRIGHT);

	public final static AnsiConsoleColor blackBoldBright = new AnsiConsoleColor (BLACK_BOLD_BRIGHT);
	public final static AnsiConsoleColor redBoldBright = new AnsiConsoleColor (RED_BOLD_BRIGHT);
	public final static AnsiConsoleColor greenBoldBright  = new AnsiConsoleColor (GREEN_BOLD_BRIGHT);
	public final static AnsiConsoleColor yellowBoldBright = new AnsiConsoleColor (YELLOW_BOLD_BRIGHT);
	public final static AnsiConsoleColor blueBoldBright = new AnsiConsoleColor (BLUE_BOLD_BRIGHT);
	public final static AnsiConsoleColor purpleBoldBright = new AnsiConsoleColor (PURPLE_BOLD_BRIGHT);
	public final static AnsiConsoleColor cyanBoldBright = new AnsiConsoleColor (CYAN_BOLD_BRIGHT);
	public final static AnsiConsoleColor whiteBoldBright = new AnsiConsoleColor (WHITE_BOLD_BRIGHT);

	public final static AnsiConsoleColor blackBackgroundBright = new AnsiConsoleColor (BLACK_BACKGROUND_BRIGHT);
	public final static AnsiConsoleColor redBackgroundBright = new AnsiConsoleColor (RED_BACKGROUND_BRIGHT);
	public final static AnsiConsoleColor greenBackgroundBright  = new AnsiConsoleColor (GREEN_BACKGROUND_BRIGHT);
	public final static AnsiConsoleColor yellowBackgroundBright = new AnsiConsoleColor (YELLOW_BACKGROUND_BRIGHT);
	public final static AnsiConsoleColor blueBackgroundBright = new AnsiConsoleColor (BLUE_BACKGROUND_BRIGHT);
	public final static AnsiConsoleColor purpleBackgroundBright = new AnsiConsoleColor (PURPLE_BACKGROUND_BRIGHT);
	public final static AnsiConsoleColor cyanBackgroundBright = new AnsiConsoleColor (CYAN_BACKGROUND_BRIGHT);
	public final static AnsiConsoleColor whiteBackgroundBright = new AnsiConsoleColor (WHITE_BACKGROUND_BRIGHT);

	/**
	 * The escape sequence this instance stands for; equals and hashCode depend only on it.
	 */
	private final String code;

	/**
	 * The code is passed through ArgumentHelper.throwIfNull and the value it returns is stored;
	 * this runs once for each constant during class initialisation.
	 */
	private AnsiConsoleColor(String code)
	{
		this.code = ArgumentHelper.throwIfNull(code, "code");
	}

	/**
	 * Returns the raw escape sequence, which a terminal that reads ANSI SGR codes applies to the
	 * text written after it.
	 */
	public String getCode()
	{
		return this.code;
	}

	/**
	 * The same instance is equal at once; null and objects of any other type are never equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (obj instanceof AnsiConsoleColor)
		{
			AnsiConsoleColor other = (AnsiConsoleColor) obj;
			// Compares the sequence text with equals, not ==, so an instance holding an equal but
			// separate string also matches.
			return (this.code == null && other.getCode() == null) || (this.code != null && this.code.equals(other.getCode()));
		}
		else
		{
			return false;
		}
	}

	/**
	 * Built from code alone, which matches equals.
	 */
	@Override
	public int hashCode()
	{
		// Filled lazily; code is final, so if threads race they each compute the same number and
		// store it.
		if (this.hashCode == null)
		{
			this.hashCode = this.code.hashCode();
		}
		return this.hashCode;
	}
}
