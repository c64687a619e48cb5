/*
 * Fits text into a Swing component's inner area by measuring it with the component's font,
 * splitting it into lines at a word separator, attaching an ellipsis and reporting the text that
 * did not fit. truncateText looks up a static map from BreakAlgorithm to a callable and hands it a
 * TruncateParameters bundle. The preserve-words path measures the area, works out how many lines
 * fit, then fills lines either forward (ellipsis at the end) or over the reversed word order
 * (ellipsis at the beginning). getRemainder walks the built lines against the source text to find
 * unplaced words, and callers run it before the ellipsis is attached. Instances hold only the
 * logger and close state; every measuring and splitting helper is static.
 */
package Shared.Truncator;

import Shared.ArgumentHelper;
import Shared.ICallableWithParameter;
import Shared.Logger.ILogger;
import Shared.TaiException;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Instances differ only in the logger they pass on; all the work is in static methods that can
 * also be called directly.
 */
public class Truncator implements ITruncator
{
	/**
	 * Defaults applied by the two-argument truncateText overload.
	 */
	public static final String DEFAULT_ELLIPSIS = "...";
	public static final Character DEFAULT_WORD_SEPERATOR = ' ';
	public static final BreakAlgorithm DEFAULT_WORD_WRAP_ALGORITHM = BreakAlgorithm.PreserveWords;
	public static final EllipsisPosition DEFAULT_ELLIPSIS_POSITION = EllipsisPosition.End;

	/**
	 * Handed to each call through TruncateParameters, from which the preserve-words paths pass it
	 * to getRemainder.
	 */
	private final ILogger logger;

	/**
	 * Fails fast if any BreakAlgorithm value has no entry in algorithmMap, so truncateText's
	 * lookup can never miss for a non-null algorithm.
	 */
	public Truncator(ILogger dcrLogger)
	{
		this.logger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

		StringBuilder builder = new StringBuilder();

		boolean allAlgorithmsPresent = true;

		// Collects every unmapped value first, so one exception names all of them rather than just
		// the first.
		for (BreakAlgorithm algorithm : BreakAlgorithm.values())
		{
			if (!algorithmMap.containsKey(algorithm))
			{
				allAlgorithmsPresent = false;

				builder.append(String.format(" %s", algorithm));
			}
		}

		if (!allAlgorithmsPresent)
		{
			throw new TaiException("The following truncation algorithms do not has a supporting function:",
					builder.toString());
		}
	}

	@Override
	public ITruncatorResult truncateText(JComponent component, String message)
	{
		return truncateText(component, message, DEFAULT_ELLIPSIS, DEFAULT_WORD_SEPERATOR, DEFAULT_WORD_WRAP_ALGORITHM,
				DEFAULT_ELLIPSIS_POSITION);
	}

	@Override
	public ITruncatorResult truncateText(JComponent component, String message, String ellipsis,
			Character wordSeparator, BreakAlgorithm wordWrapAlgorithm, EllipsisPosition ellipsisPosition)
	{
		// Every enum value is mapped, as the constructor checks, so the chosen callable gets a
		// fresh parameter bundle for each call.
		return algorithmMap.get(wordWrapAlgorithm).call(
				new TruncateParameters(component, message, ellipsis, wordSeparator, ellipsisPosition, logger));
	}
	
	/**
	 * Returns the whole message as a single line, reporting no truncation and a null remainder,
	 * whereas the preserve-words paths report an empty string.
	 */
	public static ITruncatorResult trucateTextBreakWords(final TruncateParameters truncateParameters)
	{
		return new ITruncatorResult()
		{			
			@Override
			public boolean getIsTruncated()
			{
				return false;
			}
			
			@Override
			public ImmutableList<String> getTruncated()
			{
				return ImmutableList.of(truncateParameters.getMessage());
			}
			
			@Override
			public String getRemainder()
			{
				return null;
			}
		};
	}

/**
 * Reverses the word order of one line and joins it with the same separator, e.g. "a b c" becomes
 * "c b a"; on any exception it prints it and returns "".
 */
private static String reverseSentence(String sentence, Character wordSeperator) {
	try {
        String separator = wordSeperator.toString();
        // String.split takes a regular expression, and a lone backslash is not a valid pattern, so
        // it is escaped by doubling.
        if (wordSeperator.equals('\\')) {
            separator = separator + "\\";
        }
        // split drops trailing empty strings, so the trailing separator the line builders leave
        // behind vanishes: "f e d " becomes "d e f".
        String[] words = sentence.split(separator);
        StringBuilder reversed = new StringBuilder();
        for (int i = words.length - 1; i >= 0; i--) {
            reversed.append(words[i]);
            if (i > 0) {
                reversed.append(wordSeperator.toString());
            }
        }
        return reversed.toString();
    } catch (Exception ex) {
    	System.out.println(ex.toString());
    	return "";
    }
}

/**
 * Reverses both the list order and the words in each entry on a copy, e.g. ["a b", "c d"] becomes
 * ["d c", "b a"].
 */
private static List<String> reverseSentences(List<String> sentences, char wordSeperator) {
    List<String> reversedSentences = new ArrayList<>(sentences);
    Collections.reverse(reversedSentences);
    for (int i = 0; i < reversedSentences.size(); i++) {
        reversedSentences.set(i, reverseSentence(reversedSentences.get(i), wordSeperator));
    }
    return reversedSentences;
}

/**
 * Measures the component's inner area and the text, then hands off to the end or beginning variant
 * with the line count and ellipsis width already worked out.
 */
public static ITruncatorResult truncateTextPreserveWords(TruncateParameters truncateParameters) {
    Dimension effectiveSize = calculateEffectiveSize(truncateParameters.getComponent());
    String text = truncateParameters.getMessage();
    int width = effectiveSize.width;
    int height = effectiveSize.height;

    // A 1x1 offscreen image supplies a Graphics for measuring, so the component need not be
    // displayed yet.
    BufferedImage dummyImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    Graphics graphics = dummyImage.getGraphics();
    FontMetrics fontMetrics = graphics.getFontMetrics(truncateParameters.getComponent().getFont());
    Rectangle2D textBounds = fontMetrics.getStringBounds(text, graphics);
    Rectangle2D ellipsisBounds = fontMetrics.getStringBounds(truncateParameters.getEllipsis(), graphics);
    
    double ellipsisWidth = ellipsisBounds.getWidth();
    
    // Whole lines only: an inner height of 50 with a string height of 16 gives floor(3.125) = 3
    // lines.
    int numberOfLines = (int) Math.floor(height / textBounds.getHeight());
    EllipsisPosition ellipsisPosition = truncateParameters.getEllipsisPosition();

    boolean canTextFile = canTextFit(text, width, height, fontMetrics, graphics);
    
    // Only End takes the forward path; any other position goes to the beginning variant.
    if (ellipsisPosition == EllipsisPosition.End) {
        return truncateTextPreserveWords_End(truncateParameters, numberOfLines, text, fontMetrics, graphics, width, ellipsisWidth, canTextFile);
    } else {
        return truncateTextPreserveWords_Beginning(truncateParameters, numberOfLines, text, fontMetrics, graphics, width, ellipsisWidth, canTextFile);
    }
}

/**
 * Builds lines over the reversed word order, so the first line built holds the text's last words;
 * each line is turned back to reading order as it is stored.
 */
public static ITruncatorResult truncateTextPreserveWords_Beginning(TruncateParameters truncateParameters, int numberOfLines, 
		String text, FontMetrics fontMetrics, Graphics graphics, int width, double ellipsisWidth, boolean canTextFile) {

    ArrayList<String> lines = new ArrayList<>();
    StringBuilder lineBuilder = new StringBuilder();
    // Tokenizing the reversed text lets lines fill from the end of the message backward.
    String reversedOriginalText = reverseSentence(text, truncateParameters.getWordSeparator());
    StringTokenizer tokenizer = new StringTokenizer(reversedOriginalText, truncateParameters.getWordSeparator().toString(), false);

    for (int i = 0; i < numberOfLines; i++) {
        boolean firstToken = true;
        boolean firstLine = i == 0;

        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            String tempLine = lineBuilder.length() == 0 ? token : lineBuilder.toString() + truncateParameters.getWordSeparator() + token;
            firstToken = false;
            
            Rectangle2D lineBounds = fontMetrics.getStringBounds(tempLine, graphics);
            double lineLength = lineBounds.getWidth() + (firstLine ? ellipsisWidth : 0);
         
            // The token that overflows closes the current line and starts the next builder,
            // keeping its trailing separator.
            if (lineLength >= width) {
                lines.add(reverseSentence(lineBuilder.toString(), truncateParameters.getWordSeparator()));
                lineBuilder = new StringBuilder(token).append(truncateParameters.getWordSeparator());
                break;
            } else {
                lineBuilder.append(token).append(truncateParameters.getWordSeparator());
                if (!tokenizer.hasMoreTokens()) {
                    lines.add(reverseSentence(lineBuilder.toString(), truncateParameters.getWordSeparator()));
                }
            }
        }
    }

    // When everything fits, only the line order is restored and no ellipsis is added.
    if (canTextFile) {
        Collections.reverse(lines);
        final ImmutableList<String> reversedImmutableList = ImmutableList.copyOf(lines);
        return new ITruncatorResult() {
        	@Override
        	public boolean getIsTruncated() {
        		return false;
        	}
        	
        	@Override
        	public ImmutableList<String> getTruncated() {
        		return reversedImmutableList;
        	}
        	
        	@Override
        	public String getRemainder() {
        		return "";
        	}
        };
    }

    Collections.reverse(lines);
    // Reversing again gives lines that match the reversed original word for word, which
    // getRemainder needs; its result is reversed back to reading order.
    List<String> reversedSentences = reverseSentences(lines, truncateParameters.getWordSeparator());
    final ImmutableList<String> reversedImmutableList = ImmutableList.copyOf(reversedSentences);
    String remainder = reverseSentence(getRemainder(reversedImmutableList, reversedOriginalText, truncateParameters.getWordSeparator(), truncateParameters.getLogger()), 
    		truncateParameters.getWordSeparator());
    // A remainder of only whitespace counts as not truncated.
    final boolean isTruncated = !remainder.trim().isEmpty();

    // The list is now in display order, so index 0 is the top line, where the beginning ellipsis
    // goes.
    if (!lines.isEmpty()) {
        String firstLine = lines.get(0);
        String truncatedLine = addEllipsis(truncateParameters, firstLine, fontMetrics, graphics, width, true);
        lines.set(0, truncatedLine);
    }

    final ImmutableList<String> truncatedLines = ImmutableList.copyOf(lines);
    graphics.dispose();
    return new ITruncatorResult() {
    	@Override
    	public boolean getIsTruncated() {
    		return isTruncated;
    	}
    	
    	@Override
    	public ImmutableList<String> getTruncated() {
    		return truncatedLines;
    	}
    	
    	@Override
    	public String getRemainder() {
    		return remainder;
    	}
    };
}

/**
 * Fills lines forward from the start of the text, reserving room for the ellipsis only on the last
 * allowed line.
 */
public static ITruncatorResult truncateTextPreserveWords_End(TruncateParameters truncateParameters, int numberOfLines, 
		String text, FontMetrics fontMetrics, Graphics graphics, int width, double ellipsisWidth, boolean canTextFile) {

    // At least one line is required, since the ellipsis is later placed on the last element of the
    // list.
    ArgumentHelper.throwIfLessThan(numberOfLines, 1, "numberOfLines");

    ArrayList<String> lines = new ArrayList<>();
    StringBuilder lineBuilder = new StringBuilder();

    // Text that fits is returned whole as one line, with no ellipsis and an empty remainder.
    if (canTextFile) {
        lines.add(text);
        return new ITruncatorResult() {
        	@Override
        	public boolean getIsTruncated() {
        		return false;
        	}
        	
        	@Override
        	public ImmutableList<String> getTruncated() {
        		return ImmutableList.copyOf(lines);
        	}
        	
        	@Override
        	public String getRemainder() {
        		return "";
        	}
        };
    }

    StringTokenizer tokenizer = new StringTokenizer(text, truncateParameters.getWordSeparator().toString(), false);

    for (int i = 0; i < numberOfLines; i++) {
        boolean firstToken = true;
        // Only this line adds the ellipsis width when measuring, so the ellipsis attached later
        // has room.
        boolean lastLine = i == numberOfLines - 1;

        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            String tempLine = lineBuilder.length() == 0 ? token : lineBuilder.toString() + truncateParameters.getWordSeparator() + token;
            firstToken = false;

            Rectangle2D lineBounds = fontMetrics.getStringBounds(tempLine, graphics);
            double lineLength = lineBounds.getWidth() + (lastLine ? ellipsisWidth : 0);

            // A line ends at the token that overflows it; the builder then restarts with that token,
            // and the last token is committed with its line.
            if (lineLength >= width) {
                lines.add(lineBuilder.toString());
                lineBuilder = new StringBuilder(token);
                if (!tokenizer.hasMoreTokens() && !lastLine) {
                    lines.add(lineBuilder.toString());
                }
                break;
            } else {
                // The separator goes before each token, so a line built from an empty builder
                // starts with one; later steps tokenize lines, so it drops out there.
                lineBuilder.append(truncateParameters.getWordSeparator()).append(token);
                if (!tokenizer.hasMoreTokens()) {
                    lines.add(lineBuilder.toString());
                    break;
                }
            }
        }
    }

    // Computed before the ellipsis is attached, otherwise the ellipsis would be consumed from the
    // text as if it were a word.
    String remainder = getRemainder(ImmutableList.copyOf(lines), text, truncateParameters.getWordSeparator(), truncateParameters.getLogger());
    final boolean isTruncated = !remainder.trim().isEmpty();

    String lastLine = lines.get(lines.size() - 1);
    String truncatedLine = addEllipsis(truncateParameters, lastLine, fontMetrics, graphics, width, true);
    lines.set(lines.size() - 1, truncatedLine);

    final ImmutableList<String> truncatedLines = ImmutableList.copyOf(lines);
    return new ITruncatorResult() {
    	@Override
    	public boolean getIsTruncated() {
    		return isTruncated;
    	}
    	
    	@Override
    	public ImmutableList<String> getTruncated() {
    		return truncatedLines;
    	}
    	
    	@Override
    	public String getRemainder() {
    		return remainder;
    	}
    };
}

	/**
	 * preserveWord picks word-level trimming; otherwise characters are dropped one at a time.
	 */
	public static String addEllipsis(TruncateParameters truncateParameters, String line,
			FontMetrics fontMetrics, Graphics graphics, int width, boolean preserveWord)
	{
		return preserveWord
				? addEllipsisTrimByWord(truncateParameters, line, fontMetrics, graphics, width)
				: addEllipsisTrimByCharacter(truncateParameters, line, fontMetrics, graphics, width);
	}

	/**
	 * Grows a candidate word by word with the ellipsis attached, e.g. "a...", "a b...", "a b
	 * c...". Returns the last candidate narrower than width (the ellipsis alone if none is), or the
	 * one built with the final word.
	 * An empty line returns "".
	 */
	public static String addEllipsisTrimByWord(TruncateParameters truncateParameters, String line,
			FontMetrics fontMetrics, Graphics graphics, int width)
	{
		Character wordSeparator = truncateParameters.getWordSeparator();
		String ellipsis = truncateParameters.getEllipsis();
		EllipsisPosition ellipsisPosition = truncateParameters.getEllipsisPosition();

		StringTokenizer tokenizer = new StringTokenizer(line, wordSeparator.toString(), false);
		StringBuilder lineBuilder = new StringBuilder();

		String tempLine = "";
		boolean firstToken = true;

		while (tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken();

			// Beginning puts the ellipsis before the words, any other position after them; either
			// way leading words are kept and trailing ones are dropped.
			if (ellipsisPosition == EllipsisPosition.Beginning)
			{
				tempLine = firstToken
						? ellipsis.concat(token)
						: ellipsis.concat(lineBuilder.toString()).concat(wordSeparator.toString()).concat(token);
			}
			else
			{
				tempLine = firstToken
						? token.concat(ellipsis)
						: lineBuilder.toString().concat(wordSeparator.toString()).concat(token).concat(ellipsis);
			}

			firstToken = false;

			Rectangle2D lineBounds = fontMetrics.getStringBounds(tempLine, graphics);
			double lineLength = lineBounds.getWidth();

			// If adding the next one made it too wide, bail
			if (lineLength >= width || tokenizer.hasMoreTokens() == false)
			{
				// Example: width 40, "a..." is 20 wide, "a b..." is 35 and "a b c..." is 48, so
				// the builder holding "a b" gives "a b...".
				if (lineLength >= width)
				{
					tempLine = ellipsisPosition == EllipsisPosition.Beginning
							? ellipsis.concat(lineBuilder.toString())
							: lineBuilder.toString().concat(ellipsis);
				}
				break;
			}

			// Since that didn't make it too big, keep the current word
			// (likewise since this has been used, it will no longer be the first word
			if (lineBuilder.length() > 0)
			{
				lineBuilder.append(wordSeparator);
			}

			lineBuilder.append(token);
		}

		return tempLine;
	}

	/**
	 * Appends the ellipsis and drops the last character until the result fits, e.g. "hello..."
	 * then "hell..." and so on.
	 */
	public static String addEllipsisTrimByCharacter(TruncateParameters truncateParameters, String line,
			FontMetrics fontMetrics, Graphics graphics, int width)
	{
		String tmpLine = line;
		String newLine = tmpLine.concat(truncateParameters.getEllipsis());

		// Stops once nothing is left, so the ellipsis alone is returned even if it is wider than
		// width.
		while (doesLineFit(newLine, fontMetrics, graphics, width) == false && tmpLine.isEmpty() == false)
		{
			tmpLine = chop(tmpLine);

			newLine = tmpLine.concat(truncateParameters.getEllipsis());
		}

		return newLine;
	}

	/**
	 * Null, empty and single-character input all give "", so the trimming loop always ends.
	 */
	public static String chop(String text)
	{
		if (text == null || text.isEmpty() || text.length() == 1)
		{
			return "";
		}

		return text.substring(0, text.length() - 1);
	}

	/**
	 * Simulates wrapping to count the lines the text needs, then compares that count with how many
	 * lines of font height fit in height.
	 */
	private static boolean canTextFit(String text, int width, int height, FontMetrics fontMetrics, Graphics graphics)
	{
	    // Splits on space and newline and returns the delimiters as tokens, so explicit line
	    // breaks can be counted; the configured word separator is not used here.
	    StringTokenizer tokenizer = new StringTokenizer(text, " \n", true);
	    StringBuilder lineBuilder = new StringBuilder();
	    int numberOfLines = 1;

	    while (tokenizer.hasMoreTokens())
	    {
	        String token = tokenizer.nextToken();

	        // An explicit newline always starts a new line, whatever the current width.
	        if (token.equals("\n"))
	        {
	            numberOfLines++;
	            lineBuilder.setLength(0); // Start a new line
	            continue;
	        }

	        String tempLine = lineBuilder.length() == 0 ? token : lineBuilder.toString() + " " + token;
	        Rectangle2D lineBounds = fontMetrics.getStringBounds(tempLine, graphics);
	        double lineWidth = lineBounds.getWidth();

	        // An overflowing token starts the next line; trimming turns a lone space token into an
	        // empty start.
	        if (lineWidth > width)
	        {
	            numberOfLines++;
	            lineBuilder.setLength(0); // Start a new line
	            lineBuilder.append(token.trim()); // Add the current token to the new line, trimming leading/trailing spaces
	        }
	        else
	        {
	            lineBuilder.append(token);
	        }
	    }

	    double textHeight = fontMetrics.getHeight();
	    // With a font height of 16 and height 50, at most 3 lines fit.
	    int maxLines = (int) Math.floor(height / textHeight);

	    return numberOfLines <= maxLines;
	}

	/**
	 * Uses the component's own font, its current Graphics and its border-adjusted width.
	 */
	public static boolean doesLineFit(String line, JComponent component)
	{
		Font font = component.getFont();
		FontMetrics fontMetrics = component.getFontMetrics(font);
		Graphics graphics = component.getGraphics();

		Dimension effectiveDimension = calculateEffectiveSize(component);

		return doesLineFit(line, fontMetrics, graphics, effectiveDimension.width);
	}

	/**
	 * Inclusive: a line exactly as wide as width counts as fitting.
	 */
	public static boolean doesLineFit(String line, FontMetrics fontMetrics, Graphics graphics, int width)
	{
		return fontMetrics.getStringBounds(line, graphics).getWidth() <= width;
	}

	/**
	 * Returns the part of originalText that is not covered by the words in lines, read in order.
	 */
	public static String getRemainder(ImmutableList<String> lines, String originalText, Character wordSeparator,
			ILogger dcrLogger)
	{
		if (originalText == null || originalText.isEmpty()) {
			return "";
		}

		if (lines == null || lines.isEmpty()) {
			return originalText;
		}

		String trimmedText = originalText;

		for (String line : lines)
		{
			StringTokenizer tokenizer = new StringTokenizer(line, wordSeparator.toString(), false);

			while (tokenizer.hasMoreTokens())
			{
				String token = tokenizer.nextToken();

				// Separators between words in the source are skipped before each token is matched.
				trimmedText = removeLeadingWordSeparator(trimmedText, wordSeparator);
				
				if (!trimmedText.startsWith(token))
				{
				}

				// Cuts the token's length from the front, so lines must hold the original's words
				// in the same order. Example: "a bb ccc" with the line "a bb" leaves " ccc", and
				// the final strip gives "ccc".
				trimmedText = trimmedText.substring(token.length());
			}
		}

		return removeLeadingWordSeparator(trimmedText, wordSeparator);
	}

	/**
	 * Strips every leading copy of the separator; null or empty text gives "" and a null separator
	 * leaves the text unchanged.
	 */
	public static String removeLeadingWordSeparator(String originalText, Character wordSeparator)
	{
		if (originalText == null || originalText.isEmpty()) {
			return "";
		}

		if (wordSeparator == null) {
			return originalText;
		}

		String trimmedText = originalText;

		while ((trimmedText.length() > 0) && (trimmedText.charAt(0) == wordSeparator))
		{
			trimmedText = trimmedText.substring(1);
		}

		return trimmedText;
	}

	/**
	 * Gives the area inside the border. A component that has not been laid out reports 0x0, so its
	 * maximum size is used instead.
	 */
	public static Dimension calculateEffectiveSize(JComponent component)
	{
		int width = component.getWidth();
		int height = component.getHeight();

		// Only both being zero triggers the fallback; a single zero side is kept as it is.
		if (width == 0 && height == 0)
		{
			width = component.getMaximumSize().width;
			height = component.getMaximumSize().height;
		}

		Border border = component.getBorder();

		// Example: 200x60 with insets of 5 on every side gives 190x50. The result can be negative
		// if the insets exceed the size.
		if (border != null)
		{
			final Insets insets = border.getBorderInsets(component);

			width -= (insets.left + insets.right);
			height -= (insets.top + insets.bottom);
		}

		return new Dimension(width, height);
	}

	/**
	 * Adapts the break-words method to the callable shape that algorithmMap stores.
	 */
	private static final ICallableWithParameter<ITruncatorResult, TruncateParameters> breakWordsRunnable = new ICallableWithParameter<ITruncatorResult, TruncateParameters>()
	{
		@Override
		public ITruncatorResult call(TruncateParameters parameters)
		{
			return trucateTextBreakWords(parameters);
		}
	};

	private static final ICallableWithParameter<ITruncatorResult, TruncateParameters> preserveWordsRunnable = new ICallableWithParameter<ITruncatorResult, TruncateParameters>()
	{
		@Override
		public ITruncatorResult call(TruncateParameters parameters)
		{
			return truncateTextPreserveWords(parameters);
		}
	};

	/**
	 * Declared after both callables, because static fields initialize in textual order and
	 * ImmutableMap rejects null values.
	 */
	private static final ImmutableMap<BreakAlgorithm, ICallableWithParameter<ITruncatorResult, TruncateParameters>> algorithmMap = ImmutableMap
			.of(BreakAlgorithm.BreakWords, breakWordsRunnable, BreakAlgorithm.PreserveWords, preserveWordsRunnable);

	/**
	 * Guarded by synchronizer; only close reads or writes these flags.
	 */
	private volatile boolean closed = false;
	private volatile boolean isClosing = false;
	private final Object synchronizer = new Object();

	/**
	 * Idempotent: the first call marks the instance closed and later calls return at once. No
	 * resources are held, so nothing else is released.
	 */
	@Override
	public void close() throws Exception
	{
		synchronized (synchronizer)
		{
			if (closed || isClosing)
			{
				return;
			}

			isClosing = true;

			closed = true;

			isClosing = false;
		}
	}
}
