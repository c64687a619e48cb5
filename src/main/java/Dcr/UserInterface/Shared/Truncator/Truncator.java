package Dcr.UserInterface.Shared.Truncator;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrException;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.ICallableWithParameter;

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
 * This is used to determine if Text can fit within a Component and truncates the text with an ellipsis if needed.
 */
public class Truncator implements ITruncator
{
    // Ellipsis substitute for unicode ellipsis character.
    public static final String DEFAULT_ELLIPSIS = "...";
    public static final Character DEFAULT_WORD_SEPERATOR = ' ';
    public static final BreakAlgorithm DEFAULT_WORD_WRAP_ALGORITHM = BreakAlgorithm.PreserveWords;
    public static final EllipsisPosition DEFAULT_ELLIPSIS_POSITION = EllipsisPosition.End;

    /**
     * These static adapters let the algorithm map dispatch to the static truncation methods. They
     * hold no state and are shared by all instances.
     */
    private final static ICallableWithParameter<ITruncatorResult, TruncateParameters> breakWordsRunnable = new ICallableWithParameter<ITruncatorResult, TruncateParameters>()
    {
        public ITruncatorResult call(final TruncateParameters parameters)
        {
            return Truncator.trucateTextBreakWords(parameters);
        }
    };

    private final static ICallableWithParameter<ITruncatorResult, TruncateParameters> preserveWordsRunnable = new ICallableWithParameter<ITruncatorResult, TruncateParameters>()
    {
        public ITruncatorResult call(final TruncateParameters parameters)
        {
            return Truncator.truncateTextPreserveWords(parameters);
        }
    };

    /**
     * This maintains a mapping between the {@link BreakAlgorithm} and the method used to process it.
     */
    private static final ImmutableMap<BreakAlgorithm, ICallableWithParameter<ITruncatorResult,TruncateParameters>> algorithmMap = ImmutableMap.of(
        BreakAlgorithm.BreakWords, breakWordsRunnable,
        BreakAlgorithm.PreserveWords, preserveWordsRunnable
    );

    private final IDcrLogger dcrLogger;
    /**
     * Constructor.
     *
     * @param dcrLogger
     */
    public Truncator(final IDcrLogger dcrLogger)
    {
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        // Verify that there is a method that can handle each and every option.
        final StringBuilder builder = new StringBuilder();
        // The constructor fails when a BreakAlgorithm constant has no handler, and the message
        // lists every missing constant. This keeps truncateText from looking up an absent entry.
        boolean allAlgorithmsPresent = true;
        for (final BreakAlgorithm algorithm : BreakAlgorithm.values()) {
            if (!algorithmMap.containsKey(algorithm)) {
                allAlgorithmsPresent = false;
                builder.append(String.format(" %s", algorithm));
            }
        }
        if (!allAlgorithmsPresent) {
            throw new DcrException("The following truncation algorithms do not has a supporting function:", builder.toString());
        }
    }

    // <ITrucator METHODS>
    /**
     * Truncates and inserts an elipsis if the specified message will not fit within the boundaries of the
     * specified {@link JComponent}. The default properties of the {@link Truncator} will be used
     * (<b>Note:</b> This is just a shortcut for
     * {@link #truncateText(JComponent, String, String, Character, BreakAlgorithm, EllipsisPosition)}).
     *
     * @param component
     * The component that will display the truncated text.
     *
     * @param message
     * The text to be truncated if it does not fit within the boundaries of the component.
     *
     * @return
     * An {@link ITruncatorResult} containing the truncated text and the remainder if any.
     */
    public ITruncatorResult truncateText(final JComponent component, final String message)
    {
        return truncateText(component, message, DEFAULT_ELLIPSIS, DEFAULT_WORD_SEPERATOR, DEFAULT_WORD_WRAP_ALGORITHM, DEFAULT_ELLIPSIS_POSITION);
    }

    /**
     * Truncates and inserts an elipsis if the specified message will not fit within the boundaries of the
     * specified {@link JComponent}.
     *
     * @param component
     * The component that will display the truncated text.
     *
     * @param message
     * The text to be truncated if it does not fit within the boundaries of the component.
     *
     * @param ellipsis
     * The text to insert where the truncation occurred e.g. "...". The elipsis cannot be null.
     *
     * @param wordSeparator
     * Any character used to separate words from each other.
     *
     * @param wordWrapAlgorithm
     * Determines which algorithm to use to perform the truncation.
     *
     * @param ellipsisPosition
     * Determines if the elipsis is placed at the end of the last line (End) or on the first line otherwise.
     *
     * @return
     * An {@link ITruncatorResult} containing the truncated text and the remainder if any.
     */
    public ITruncatorResult truncateText(final JComponent component, final String message, final String ellipsis, final Character wordSeparator, final BreakAlgorithm wordWrapAlgorithm, final EllipsisPosition ellipsisPosition)
    {
        // A new TruncateParameters is built on every call. It rejects a null component, message,
        // ellipsis or separator before any measuring happens.
        return algorithmMap.get(wordWrapAlgorithm).call(new TruncateParameters(component, message, ellipsis, wordSeparator, ellipsisPosition, dcrLogger));
    }
    // </ITruncator METHODS>

    /**
     * Version of the Truncate method that breaks words to fit the text in a {@link JComponent}.
     *
     * @param parameters
     *
     * @return
     * An {@link ITruncatorResult} containing the untruncated message.
     */
    public static ITruncatorResult trucateTextBreakWords(final TruncateParameters parameters)
    {
        // This path does no wrapping or measuring. It returns one line holding the whole message,
        // never marked truncated, and a null remainder, where the other paths return "".
        return new ITruncatorResult() {

            public boolean getIsTruncated()
            {
                return false;
            }

            public ImmutableList<String> getTruncated()
            {
                return ImmutableList.of(parameters.getMessage());
            }

            public String getRemainder()
            {
                return null;
            }
        };
    }

    /**
     * Reverse the order of the words in the {@link String} where each word is separated by the {@code wordSeperator}.
     *
     * @param sentence
     * The text to be reversed.
     *
     * @param wordSeperator
     * The character used to separate words in the sentence.
     *
     * @return
     * The reversed text.
     */
    private static String reverseSentence(final String sentence, final Character wordSeperator)
    {
        try {
            String separator = wordSeperator.toString();
            // A backslash has to be escaped for the regular expression used by split.
            if ('\\' == wordSeperator){
                separator = separator + "\\";
            };

            // split drops trailing empty strings, so a trailing separator vanishes. Repeated inner
            // separators stay as empty words and survive the reversal. Example with a space: "a b
            // c " gives "c  b a".
            final String [] words = sentence.split(separator);

            final StringBuilder reversed = new StringBuilder();

            for (int i = (words.length -1); i >=0; i--) {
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
     * This reverses both the list order and the word order inside each entry. It works on a copy,
     * so the caller's list is left as it was.
     */
    private static List<String> reverseSentences(final List<String> sentences, final char wordSeperator)
    {
        final List<String> reversedSentences = new ArrayList<String>(sentences);
        Collections.reverse(reversedSentences);

        for (int i = 0; i < reversedSentences.size(); i++) {
            reversedSentences.set(i, reverseSentence(reversedSentences.get(i), wordSeperator));
        }

        return reversedSentences;
    }

    /**
     * Version of the truncate method that does not break text words to fit the text in a {@link JComponent}.
     *
     * @param truncateParameters
     *
     * @return
     * An {@link ITruncatorResult} containing the truncated text and the remainder if any.
     */
    public static ITruncatorResult truncateTextPreserveWords(final TruncateParameters truncateParameters)
    {
        final Dimension effectiveSize = calculateEffectiveSize(truncateParameters.getComponent());
        final String text = truncateParameters.getMessage();
        final int width = effectiveSize.width;
        final int height = effectiveSize.height;

        // A 1x1 off-screen image supplies a Graphics for measuring. This means text can be
        // measured before the component is shown.
        final BufferedImage dummyImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        final Graphics graphics = dummyImage.getGraphics();
        final FontMetrics fontMetrics = graphics.getFontMetrics(truncateParameters.getComponent().getFont());
        final Rectangle2D textBounds = fontMetrics.getStringBounds(text, graphics);
        final Rectangle2D ellipsisBounds = fontMetrics.getStringBounds(truncateParameters.getEllipsis(), graphics);

        final double ellipsisWidth = ellipsisBounds.getWidth();

        // This is the number of lines we can fit vertically in the available height (floor ensures we never exceed the
        // actual available so e.g. if 2.9 it will only allow 2).
        final int numberOfLines = (int)Math.floor(height / textBounds.getHeight());

        final EllipsisPosition ellipsisPosition = truncateParameters.getEllipsisPosition();
        // The fit test runs once, on the full untrimmed message, before either path. It wraps only
        // at spaces and newlines and ignores the ellipsis width.
        final boolean canTextFit = canTextFit(text, width, height, fontMetrics, graphics);

        // Every position other than End, Middle included, goes to the Beginning path.
        if (ellipsisPosition == EllipsisPosition.End) {
            return truncateTextPreserveWords_End(truncateParameters, numberOfLines, text, fontMetrics, graphics, width, ellipsisWidth, canTextFit);
        } else {
            return truncateTextPreserveWords_Beginning(truncateParameters, numberOfLines, text, fontMetrics, graphics, width, ellipsisWidth, canTextFit);
        }
    }

    /**
     * Keeps the end of the message and drops its start. The words are reversed so the greedy fill
     * starts from the last word and works backwards. The ellipsis goes on the top line.
     */
    public static ITruncatorResult truncateTextPreserveWords_Beginning(final TruncateParameters truncateParameters, final int numberOfLines, final String text, final FontMetrics fontMetrics, final Graphics graphics, final int width, final double ellipsisWidth, final boolean canTextFit)
    {
        final ArrayList<String> lines = new ArrayList<String>();
        StringBuilder lineBuilder = new StringBuilder();

        /* Flip the text. */
        final String reversedOriginalText = reverseSentence(text, truncateParameters.getWordSeparator());

        // StringTokenizer returns no empty tokens, so repeated separators count as one.
        final StringTokenizer tokenizer = new StringTokenizer(reversedOriginalText, truncateParameters.getWordSeparator().toString(), false);

        //For Each line of available height
        for (int i = 0 ; i < numberOfLines; i++) {
            boolean firstToken = true;
            final boolean firstLine = (i == 0);
            while (tokenizer.hasMoreTokens()) {
                final String token = tokenizer.nextToken();

                //Get the line.
                final String tempLine = (firstToken) ? token : lineBuilder.toString() + truncateParameters.getWordSeparator() + token;
                firstToken = false;

                //Count the string width.
                final Rectangle2D lineBounds = fontMetrics.getStringBounds(tempLine, graphics);
                // Width for the ellipsis is reserved only on the first line built, which holds the
                // message's final words.
                final double lineLength = lineBounds.getWidth() + ((firstLine) ? ellipsisWidth : 0);

                // When the test line is too long, then finalise the old line and start a new one.
                if (lineLength >= width) {
                    // The overflowing token seeds the next line. Each finished line is flipped
                    // back to reading order before it is stored.
                    lines.add(reverseSentence(lineBuilder.toString(), truncateParameters.getWordSeparator()));
                    lineBuilder = new StringBuilder(token).append(truncateParameters.getWordSeparator());
                    if (!tokenizer.hasMoreTokens() && (i < numberOfLines - 1)) {
                        lines.add(reverseSentence(lineBuilder.toString(), truncateParameters.getWordSeparator()));
                    }
                    break;
                }

                // Add the token to the end of the current line and check if its all read.
                lineBuilder.append(token).append(truncateParameters.getWordSeparator());
                // Once the last word is read, the partial line is committed here, because no
                // overflow will ever commit it.
                if (!tokenizer.hasMoreTokens()) {
                    lines.add(reverseSentence(lineBuilder.toString(), truncateParameters.getWordSeparator()));
                }
            }
        }

        // Finally, reverse the lines again and construct the result.
        if (canTextFit) {
            // Lines were built last-to-first, so reversing restores top-to-bottom order.
            Collections.reverse(lines);
            final ImmutableList<String> reversedImmutableList = ImmutableList.copyOf(lines);
            return new ITruncatorResult() {

                public boolean getIsTruncated()
                {
                    return false;
                }

                public ImmutableList<String> getTruncated()
                {
                    return reversedImmutableList;
                }

                public String getRemainder()
                {
                    return "";
                }
            };
        }

        // Reverse the reverse again.
        Collections.reverse(lines);
        // The lines go back to reversed form so their words can be stripped from the reversed
        // text. The leftover is flipped again, leaving the start of the message as the remainder.
        final List<String> reversedSentences = reverseSentences(lines, truncateParameters.getWordSeparator());
        final ImmutableList<String> reversedImmutableList = ImmutableList.copyOf(reversedSentences);
        final String remainder = reverseSentence(getRemainder(reversedImmutableList, reversedOriginalText, truncateParameters.getWordSeparator(), truncateParameters.getLogger()), truncateParameters.getWordSeparator());
        // The result counts as truncated only if the remainder holds something other than
        // whitespace.
        final boolean isTruncated = !remainder.trim().isEmpty();

        // Put the ellipsis on the first line.
        final String firstLine = lines.get(0);
        // The ellipsis trims the top line, which holds the earliest words that were kept.
        final String truncatedLine = addEllipsis(truncateParameters, firstLine, fontMetrics, graphics, width, true);

        lines.set(0, truncatedLine);
        final ImmutableList<String> truncatedLines = ImmutableList.copyOf(lines);

        graphics.dispose();

        return new ITruncatorResult() {
            public boolean getIsTruncated()
            {
                    return isTruncated;
            }

            public ImmutableList<String> getTruncated()
            {
                return truncatedLines;
            }

            public String getRemainder()
            {
                return remainder;
            }
        };
    }

    /**
     * Keeps the start of the message and puts the ellipsis at the end of the last line.
     */
    public static ITruncatorResult truncateTextPreserveWords_End(final TruncateParameters truncateParameters, final int numberOfLines, final String text, final FontMetrics fontMetrics, final Graphics graphics, final int width, final double ellipsisWidth, final  boolean canTextFit)
    {
        // At least one line of height is required. This check runs even when the text would fit.
        ArgumentHelper.throwIfLessThan(numberOfLines, 1, "numberOfLines");

        // Populate at most "numberOfLines" lines.
        final ArrayList<String> lines = new ArrayList<String>();
        StringBuilder lineBuilder = new StringBuilder();

        // When canTextFit reports a fit, the message is returned as a single unwrapped entry.
        if (canTextFit) {
            lines.add(text);
            return new ITruncatorResult() {

                public boolean getIsTruncated()
                {
                    return false;
                }

                public ImmutableList<String> getTruncated()
                {
                    return ImmutableList.copyOf(lines);
                }

                public String getRemainder()
                {
                    return "";
                }
            };
        }

        final StringTokenizer tokenizer = new StringTokenizer(text, truncateParameters.getWordSeparator().toString(), false);

        // For Each line of available height
        for (int i = 0; i < numberOfLines; i++){
            boolean firstToken = true;
            final boolean lastLine = (i == (numberOfLines - 1));

            // Since we have not yet finished the tokenizer, compose a new line from the old one and the next token (word) in the sentence.
            while (tokenizer.hasMoreTokens()) {
                final String token = tokenizer.nextToken();

                // Get the line.
                final String tempLine = (firstToken) ? token : lineBuilder.toString() + truncateParameters.getWordSeparator() + token;
                firstToken = false;

                // Count the string width.
                final Rectangle2D lineBounds = fontMetrics.getStringBounds(tempLine, graphics);
                // Only the last line reserves width for the ellipsis.
                final double lineLength = lineBounds.getWidth() + ((lastLine) ? ellipsisWidth : 0);

                // When the test line is too long, then finalise the old line and start a new one.
                // Otherwise, check if we have finished the tokenizer.
                if (lineLength >= width) {
                    lines.add(lineBuilder.toString());
                    lineBuilder = new StringBuilder(token);
                    if (!tokenizer.hasMoreTokens() && !lastLine) {
                        lines.add(lineBuilder.toString());
                    }
                    break;
                }

                // Add the separator and the token and repeat the process.
                lineBuilder.append(truncateParameters.getWordSeparator()).append(token);
                if (!tokenizer.hasMoreTokens()) {
                    lines.add(lineBuilder.toString());
                    break;
                }
            }
        }

        // The remainder is what is left after the committed lines' words are stripped from the
        // front of the message.
        final String remainder = getRemainder(ImmutableList.copyOf(lines), text, truncateParameters.getWordSeparator(), truncateParameters.getLogger());
        final boolean isTruncated = !remainder.trim().isEmpty();

        final String lastLine = lines.get(lines.size() - 1);
        // preserveWord is always true here, so the last line is trimmed word by word, never
        // character by character.
        final String truncatedLine = addEllipsis(truncateParameters, lastLine, fontMetrics, graphics, width, true);

        lines.set(lines.size() - 1, truncatedLine);
        final ImmutableList<String> truncatedLines = ImmutableList.copyOf(lines);

        return new ITruncatorResult() {
            public boolean getIsTruncated()
            {
                    return isTruncated;
            }

            public ImmutableList<String> getTruncated()
            {
                return truncatedLines;
            }

            public String getRemainder()
            {
                return remainder;
            }
        };
    }


    /**
     * Trims the line and adds the ellipsis so that it fits.
     *
     * If {@code preserveWord} is <b>True</b>, then this will call
     * {@link #addEllipsisTrimByWord(TruncateParameters, String, FontMetrics, Graphics, int) AddEllipsisTrimByWord} to trim
     * the line word by word; otherwise, each character is removed until the ellipsis will fit (using
     * {@link #addEllipsisTrimByCharacter(TruncateParameters, String, FontMetrics, Graphics, int) AddEllipsisTrimByCharacter}).
     * @param truncateParameters
     *
     * @param line
     * The line to modify by trimming the text and then adding the ellipsis.
     *
     * @param fontMetrics
     *
     * @param graphics
     *
     * @param width
     *
     * @param preserveWord
     *
     * @return
     * A new line containing the ellipsis.
     */
    public static String addEllipsis(final TruncateParameters truncateParameters, final String line, final FontMetrics fontMetrics, final Graphics graphics, final int width, final boolean preserveWord)
    {
        return ((preserveWord) ? addEllipsisTrimByWord(truncateParameters, line, fontMetrics, graphics, width) : addEllipsisTrimByCharacter(truncateParameters, line, fontMetrics, graphics, width));
    }

    /**
     * Truncates the line word by word to occupy the specified {@code width} and inserts an elipsis.
     *
     * @param truncateParameters
     *
     * @param line
     * The line to modify.
     *
     * @param fontMetrics
     * This determines how wide and tall the truncated text will be.
     *
     * @param graphics
     * This is the graphics object attached to this component.
     *
     * @param width
     * The width of the bounding area.
     *
     * @return
     * A new line with the ellipsis at the beginning when the position is <b>Beginning</b>; otherwise, at the end.
     */
    public static String addEllipsisTrimByWord(final TruncateParameters truncateParameters, final String line, final FontMetrics fontMetrics, final Graphics graphics, final int width)
    {
        // Returns the last candidate that stays under width (the ellipsis alone if even the first
        // word does not), or the whole line plus the ellipsis. An empty line, or one made only of
        // separators, returns "" with no ellipsis.
        final Character wordSeparator = truncateParameters.getWordSeparator();
        final String ellipsis = truncateParameters.getEllipsis();
        final EllipsisPosition ellipsisPosition = truncateParameters.getEllipsisPosition();
        final StringTokenizer tokenizer = new StringTokenizer(line, wordSeparator.toString(), false);
        StringBuilder lineBuilder = new StringBuilder();
        String tempLine = "";
        String fittingLine = ellipsis;

        // Take as much as you can fit (as long as there is still text) by adding the ellipsis to the truncated text.
        boolean firstToken = true;
        while (tokenizer.hasMoreTokens()) {
            final String token = tokenizer.nextToken();

            // Get the line with the ellipsis and check the length.
            if (ellipsisPosition == EllipsisPosition.Beginning) {
                // Beginning puts the ellipsis before the text. End and Middle put it after.
                tempLine = (firstToken) ? ellipsis.concat(token) : ellipsis.concat(lineBuilder.toString()).concat(wordSeparator.toString()).concat(token);
            } else {
                tempLine = (firstToken) ? token.concat(ellipsis) : lineBuilder.toString().concat(wordSeparator.toString()).concat(token).concat(ellipsis);
            }
            firstToken = false;

            // Count the string width
            final Rectangle2D lineBounds = fontMetrics.getStringBounds(tempLine, graphics);
            final double lineLength = lineBounds.getWidth();

            // If we are beyond the width or we have finished the sentence (using the tokenizer), then break.
            if (lineLength >= width) {
                    tempLine = fittingLine;
                    break;
            }
            if (!tokenizer.hasMoreTokens()) {
                    break;
            }
            fittingLine = tempLine;

            // Add the token and return to the top
            if (lineBuilder.length() > 0) {
                lineBuilder.append(wordSeparator);
            }

            lineBuilder.append(token);
        }

        return tempLine;
    }

    /**
     * This will return the line (truncated) with the ellipsis appended such that it fits within the
     * width.
     *
     * @param truncateParameters
     *
     * @param line
     * The text to be truncated to fit within the width of the {@code graphics} object.
     *
     * @param fontMetrics
     * This determines how wide and tall the truncated text will be.
     *
     * @param graphics
     * This is the graphics object attached to this component.
     *
     * @param width
     * The desired width of the line.
     *
     * @return
     * The truncated line with an ellipsis appended.
     */
    public static String addEllipsisTrimByCharacter(final TruncateParameters truncateParameters, final String line, final FontMetrics fontMetrics, final Graphics graphics, final int width)
    {
        String tmpLine = line;
        String newLine = tmpLine.concat(truncateParameters.getEllipsis());

        // One character is dropped per pass until line plus ellipsis fits. Example: "abcdef" with
        // "..." tries "abcdef...", then "abcde...", and so on. Once the text is empty, the
        // ellipsis alone is returned even if it is wider than width.
        while (!doesLineFit(newLine, fontMetrics, graphics, width)) {
            // Stop removing characters when the line is empty.
            if (tmpLine.isEmpty()) {
                break;
            }

            tmpLine = chop(tmpLine);
            newLine = tmpLine.concat(truncateParameters.getEllipsis());
        }

        return newLine;
    }

    /**
     * Remove the last character in the string.
     *
     * @param text
     * The text to modify.
     *
     * @return
     * The string with the last character removed. If the text is null, empty or a single character,
     * it returns the empty string.
     */
    public static String chop(final String text)
    {
        if (text == null || text.isEmpty() || text.length() == 1) {
            return "";
        }

        return text.substring(0, text.length() - 1);
    }

    /**
     * Count the lines in paragraph form to see if it can fit in the {@code component} given that each
     * line is the full width of the {@link JComponent Component}.
     * <p>
     * <b>Note:</b> This does not count the ellipses width and can be used on an un-trimmed message.
     *
     * @param paragraph
     * The text to examine.
     *
     * @param width
     * The width of the bounding area in which the paragraph must fit.
     *
     * @param height
     * This maximum height in pixels the paragraph can have.
     *
     * @param fontMetrics
     * This determines how wide and tall the truncated text will be.
     *
     * @param graphics
     * This is the graphics object attached to this component.
     *
     * @return
     * <i>True</i> if the {@code paragraph} can fit on the number of lines available when
     * the text is wrapped based on the size of the space occupied by the {@link JComponent}; otherwise
     * <i>false</i>.
     */
    private static boolean canTextFit(final String paragraph, final int width, final int height, final FontMetrics fontMetrics, final Graphics graphics)
    {
        // Split on spaces and line feeds and treat the delimiters as tokens too.
        // Loop through and build text lines to see how many vertical lines we have and compare it to the available height.
        final StringTokenizer tokenizer = new StringTokenizer(paragraph, " \n", true);
        // Delimiters come back as tokens, so a "\n" token can count as a hard line break. Only
        // spaces and newlines split the text, whatever separator the caller chose.
        StringBuilder lineBuilder = new StringBuilder();

        // The count starts at 1, so even empty text occupies one line.
        int numberOfLines = 1;

        while (tokenizer.hasMoreTokens()) {
            final String token = tokenizer.nextToken();

            /* Count line endings  */
            if (token.equals("\n")) {
                ++numberOfLines;

                // Now, clear the line and continue looking for more words.
                lineBuilder.setLength(0);
                continue;
            }

            // Get the line, check the length.
            final String tempLine = (lineBuilder.length() == 0) ? token : lineBuilder.toString() + " " + token;

            //Count the string width
            final Rectangle2D lineBounds = fontMetrics.getStringBounds(tempLine, graphics);
            final double lineWidth = lineBounds.getWidth();

            // If we are beyond the width, then start a new line with the word.
            if (lineWidth > width) {
                ++numberOfLines;

                // Now, clear the line and continue looking for more words.
                lineBuilder.setLength(0);
                // The trim stops the new line from starting with a space when the token that
                // overflowed was a space.
                lineBuilder.append(token.trim());
                continue;
            }

            lineBuilder.append(token);
        }

        // Get the vertical space required for each line.
        final double textHeight = fontMetrics.getHeight();

        // This is the number of lines we can fit vertically in the available height.
        final int maxLines = (int)Math.floor(height / textHeight);

        // Example: height 50 with a font height of 16 allows floor(3.125) = 3 lines, so text
        // needing 4 lines does not fit.
        return (numberOfLines <= maxLines);
    }

    /**
     * Checks if the line fits within the effective width of the {@link JComponent Component}.
     *
     * @param line
     * The line of text to evaluate.
     *
     * @param component
     * This is the {@link JComponent} which must be able to hold the {@code line}.
     *
     * @return
     * <i>True</i> if the {@code line} fits within the effective width of the {@link JComponent}; otherwise
     * <i>false</i>.
     */
    public static boolean doesLineFit(final String line, final JComponent component)
    {
        // Measures with the component's own font and Graphics and the same effective width the
        // truncation paths use.
        final Font font = component.getFont();
        final FontMetrics fontMetrics = component.getFontMetrics(font);
        final Graphics graphics = component.getGraphics();
        final Dimension effectiveDimension = calculateEffectiveSize(component);

        return doesLineFit(line, fontMetrics, graphics, effectiveDimension.width);
    }

    /**
     * This will count the pixels required to store the text and see if it will fit within
     * the desired {@code width}.
     *
     * @param line
     * The text to be examined such that it will fit within the desired {@code width}.
     *
     * @param fontMetrics
     *
     * @param graphics
     *
     * @param width
     * The width the text will be allowed to occupy.
     *
     * @return
     * <i>True</i> if the line can fit within the desired {@code width}; otherwise, <i>False</i>.
     */
    public static boolean doesLineFit(final String line, final FontMetrics fontMetrics, final Graphics graphics, final int width)
    {
        //Count the string width
        final Rectangle2D lineBounds = fontMetrics.getStringBounds(line, graphics);
        final double lineWidth = lineBounds.getWidth();

        // A line exactly as wide as width still counts as fitting.
        return (lineWidth <= width);
    }

    /**
     * Removes the words of the truncated {@code lines} from the beginning of the original text and returns
     * the residual text that did not remain in the truncated text.
     * <br/>
     * <b>Note:</b> Repeating word separators are ignored and removed.
     *
     * @param lines
     * This is a list of the truncated strings.
     *
     * @param originalText
     * This is the original text before truncating.
     *
     * @param wordSeparator
     * Any character used to separate words from each other.
     *
     * @param dcrLogger
     *
     * @return
     * The empty string if the original text is null or empty; the original text if there are no lines;
     * otherwise, the text remaining after the truncated words.
     */
    public static String getRemainder(final ImmutableList<String> lines, final String originalText, final Character wordSeparator, final IDcrLogger dcrLogger)
    {
        if ((originalText == null) || originalText.isEmpty()) {
            return "";
        }

        if ((null == lines) || lines.isEmpty()) {
            return originalText;
        }

        // Precondition: the lines hold the message's words from its start, in order. For each
        // token, leading separators are skipped and then token.length() characters are cut from
        // the front. Example with a space: lines "The quick" and "brown" against "The  quick brown
        // fox" leave "fox", and the doubled space is skipped.
        String trimmedText = originalText;

        // Use each string in the collection to trim the original text.
        for (final String line : lines) {
            // Go through word by word and remove it from the original text.
            final StringTokenizer tokenizer = new StringTokenizer(line, wordSeparator.toString(), false);
            while (tokenizer.hasMoreTokens()) {
                final String token = tokenizer.nextToken();

                // Remove Leading Spaces.
                trimmedText = removeLeadingWordSeparator(trimmedText, wordSeparator);

                // A token that is not the first word in the remainder is not handled.
                if (!(trimmedText.startsWith(token))) {
                }

                trimmedText = trimmedText.substring(token.length());
            }
        }

        // Previously, we removed any repeating separators. We also need
        // to remove the separators left over from the most recently removed token.
        return removeLeadingWordSeparator(trimmedText, wordSeparator);
    }

    /**
     * This will remove any leading {@code wordSeparator}'s from the {@code originalText}.
     * @param originalText
     *
     * @param wordSeparator
     *
     * @return
     * A {@code string} without leading {@code wordSeparator}'s.
     */
    public static String  removeLeadingWordSeparator(final String originalText, final Character wordSeparator)
    {
        if ((originalText == null) || originalText.isEmpty()) {
            return "";
        }

        if (wordSeparator == null) {
            return originalText;
        }

        String trimmedText = originalText;
        while ((trimmedText.length() > 0) && (trimmedText.charAt(0) == wordSeparator)) {
            trimmedText = trimmedText.substring(1);
        }

        return trimmedText;
    }

    /**
     * Calculate the effective size of the component. This should be the area within the component's
     * edges ignoring any border.
     *
     * @param component
     * The component from which we discover the available size and border size.
     *
     * @return
     * A size object representing the bounding area available to the component.
     */
    public static Dimension calculateEffectiveSize(final JComponent component)
    {
        // Example: a 200x40 component whose border insets are 5 left, 5 right, 2 top and 2 bottom
        // yields 190x36.
        int width = component.getWidth();
        int height = component.getHeight();

        // If the component is all 0's, then use the maximum size.
        if ((width == 0) && (height == 0)) {
            // The maximum size is used only when both sides are 0, as for a component not yet laid
            // out. A single zero side is kept as it is.
            width = component.getMaximumSize().width;
            height = component.getMaximumSize().height;
        }

        // Subtract the border.
        final Border border = component.getBorder();
        // A null border subtracts nothing. Large insets can make the result zero or negative.
        if (border != null) {
            final Insets insets = border.getBorderInsets(component);
            width -= insets.left + insets.right;
            height -= insets.top + insets.bottom;
        }

        return new Dimension(width, height);
    }

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    public void close() throws Exception
    {
        // A second call returns at once. Only the flags change, and nothing else is released.
        synchronized (synchronizer) {

            if (closed || isClosing) {
                return;
            }
            isClosing = true;

            closed = true;

            isClosing = false;
        }
    }
}
