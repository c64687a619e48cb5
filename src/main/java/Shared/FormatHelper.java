package Shared;

import com.google.common.collect.ImmutableList;

/**
 * Provides helper methods for converting scalar data types into their expected textual format.
 */
public final class FormatHelper
{
    /**
     * Returns a string representation of the 64-bit {@code value} in hexadecimal format.
     *
     * @param value
     *            The 64-bit value.
     * @return Returns a string representation of the 64-bit {@code value} in hexadecimal format.
     */
    public static String longToHex(final long value)
    {
        // Bytes are written most significant first with no prefix of their own, so the result is
        // always "0x" plus 16 digits, e.g. 255 gives "0x00000000000000FF".
        return String.format("0x%s%s%s%s%s%s%s%s", byteToHex((int)((value >> 56) & 0xFF), ""), byteToHex((int)((value >> 48) & 0xFF), ""), byteToHex((int)((value >> 40) & 0xFF), ""), byteToHex((int)((value >> 32) & 0xFF), ""),
                byteToHex((int)((value >> 24) & 0xFF), ""), byteToHex((int)((value >> 16) & 0xFF), ""), byteToHex((int)((value >> 8) & 0xFF), ""), byteToHex((int)(value & 0xFF), ""));
    }

    /**
     * Returns a string representation of the 32-bit {@code value} in hexadecimal format.
     *
     * @param value
     *            The 32-bit value.
     * @return Returns a string representation of the 32-bit {@code value} in hexadecimal format.
     */
    public static String intToHex(final int value)
    {
        // Always 8 digits after "0x"; the masks make negative values print in two's complement,
        // e.g. -1 gives "0xFFFFFFFF".
        return String.format("0x%s%s%s%s", byteToHex((value >> 24) & 0xFF, ""), byteToHex((value >> 16) & 0xFF, ""), byteToHex((value >> 8) & 0xFF, ""), byteToHex(value & 0xFF, ""));
    }

    /**
     * Returns a string representation of the 16-bit {@code value} in hexadecimal format.
     *
     * @param value
     *            The 16-bit value.
     * @return Returns a string representation of the 16-bit {@code value} in hexadecimal format.
     */
    public static String shortToHex(final short value)
    {
        // The shift sign-extends the short, but the 0xFF mask keeps only the low byte, e.g. -2
        // gives "0xFFFE".
        return String.format("0x%s%s", byteToHex((value >> 8) & 0xFF, ""), byteToHex(value & 0xFF, ""));
    }

    /**
     * Returns a string representation of the byte collection {@code bytes}, in the following format: "size(): {@code bytes.size()}, Bytes: [ {@code byte_value[0]}{, 
     * {@code byte_value[n]} }* ]", showing at most 100 values.
     *
     * @param bytes
     *            The collection of bytes to display the string representation of.
     * @return Returns a string representation of the byte collection {@code bytes}.
     */
    public static String bytesToHex(final ImmutableList<Byte> bytes)
    {
        return bytesToHex(bytes, 100);
    }

    /**
     * Returns a string representation of the byte collection {@code bytes}, in the following format: "size(): {@code bytes.size()}, Bytes: [ {@code byte_value[0]}{, 
     * {@code byte_value[n]} }* ]". When there are more values than {@code maxValuesToDisplay}, the middle values are replaced by "...".
     *
     * @param bytes
     *            The collection of bytes to display the string representation of.
     * @param maxValuesToDisplay
     *            The maximum number of values to display in the returned string; a negative value means no limit.
     * @return Returns a string representation of the byte collection {@code bytes}.
     */
    public static String bytesToHex(final ImmutableList<Byte> bytes, final int maxValuesToDisplay)
    {
        // A zero limit returns the same text as an empty list, even when bytes exist, so the real
        // size is not shown.
        if (bytes == null || bytes.size() == 0 || maxValuesToDisplay == 0)
        {
            return "size(): '0', bytes: [ ]";
        }

        // create a set of data, each byte separated by a comma, encapsulated by the size of the byte array.
        final int maxValuesToDisplay2 = maxValuesToDisplay < 0 ? Integer.MAX_VALUE : maxValuesToDisplay;
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format("size(): %d, Bytes: [ ", bytes.size()));

        // Elision keeps the first leftCount and the last (limit - leftCount) values, so exactly
        // the limit is shown.
        if (bytes.size() > maxValuesToDisplay2)
        {
            final int delta = bytes.size() - maxValuesToDisplay2;
            // This is the limit divided by two, rounded up. For 10 bytes with limit 5: delta is 5
            // and leftCount is 3, so indices 0 to 2 print, then "...", then 8 and 9.
            final int leftCount = maxValuesToDisplay2 / 2 + (maxValuesToDisplay2 & 1);
            int i;
            String text;
            for (i = 0; i < leftCount; i++)
            {
                text = String.format("%s%s", (i > 0 ? ", " : ""), byteToHex(bytes.get(i)));
                stringBuilder.append(text);
            }

            stringBuilder.append(", ...");

            // After the left loop i equals leftCount, so adding delta skips exactly the hidden
            // middle values.
            i += delta;
            for (; i < bytes.size(); i++)
            {
                text = String.format(", %s", byteToHex(bytes.get(i)));
                stringBuilder.append(text);
            }
        }
        else
        {
            for (int i = 0; i < bytes.size(); i++)
            {
                final String text = String.format("%s%s", (i > 0 ? ", " : ""), byteToHex(bytes.get(i)));
                stringBuilder.append(text);
            }
        }
        stringBuilder.append(" ]");
        return stringBuilder.toString();
    }

    /**
     * Returns a string representation of the 8-bit signed {@code value} in hexadecimal format.
     *
     * @param value
     *            The 8-bit value.
     * @return Returns a string representation of the 8-bit signed {@code value} in hexadecimal format.
     */
    public static String byteToHex(final Byte value)
    {
        // A null Byte throws NullPointerException while unboxing.
        return byteToHex(value.byteValue());
    }

    /**
     * Returns a string representation of the 8-bit {@code value} in hexadecimal format.
     *
     * @param value
     *            The 8-bit value.
     * @return Returns a string representation of the 8-bit {@code value} in hexadecimal format.
     */
    public static String byteToHex(final byte value)
    {
        return byteToHex((int)value);
    }

    /**
     * Returns a string representation of the 8-bit {@code value} in hexadecimal format with the prefix string "0x".
     *
     * @param value
     *            The 8-bit value.
     * @return Returns a string representation of the 8-bit {@code value} in hexadecimal format.
     */
    public static String byteToHex(final int value)
    {
        return byteToHex(value, "0x");
    }

    /**
     * Returns a string representation of the 8-bit {@code value} in hexadecimal format.
     *
     * @param value
     *            The 8-bit value.
     * @param prefixText
     *            The non-null prefix text
     * @return Returns a string representation of the 8-bit {@code value} in hexadecimal format.
     */
    public static String byteToHex(final int value, final String prefixText)
    {
        // Only the low 8 bits are printed, e.g. 0x1A3 gives "0xA3" and a byte of -1 gives "0xFF".
        // A null prefix prints as "null".
        return String.format("%s%s%s", prefixText, nibbleToHex((value >> 4) & 0x0F), nibbleToHex(value & 0x0F));
    }

    /**
     * Returns a string representation of the 4-bit {@code nibble} in hexadecimal format.
     *
     * @param nibble
     *            The 4-bit value to get a string representation of in hexadecimal format. This value is expected to lie in the range [0, 0xF]. Any value not in the expected range will
     *            be limited to the expect range using the bit-wise AND 0x0F operation.
     * @return Returns string representation of the nibble {@code nibble} in hexadecimal format.
     */
    public static String nibbleToHex(final int nibble)
    {
        // The mask keeps one hex digit; digits above 9 are printed upper-case.
        switch (nibble & 0x0F)
        {
            case 0:
                return "0";

            case 1:
                return "1";

            case 2:
                return "2";

            case 3:
                return "3";

            case 4:
                return "4";

            case 5:
                return "5";

            case 6:
                return "6";

            case 7:
                return "7";

            case 8:
                return "8";

            case 9:
                return "9";

            case 10:
                return "A";

            case 11:
                return "B";

            case 12:
                return "C";

            case 13:
                return "D";

            case 14:
                return "E";

            case 15:
                return "F";

            default:
                return String.format("%d", nibble & 0x0F);
        }
    }

    /**
     * Returns a string representation displaying the byte value and associated hex representation in the following format: '{@code value}' ('{@code value_in_hex}')
     *
     * @param value
     *            The value to get the string representation of.
     * @return Returns a string representation displaying the byte value and associated hex representation in the following format: '{@code value}' ('{@code value_in_hex}')
     */
    public static String byteDualPrint(final int value)
    {
        // The value is cut to its low byte and printed signed, e.g. 200 gives "-56 (0xC8)".
        final byte byteValue = (byte)(value & 0xFF);
        return String.format("%d (%s)", byteValue, byteToHex(byteValue));
    }

    /**
     * Returns a string representation displaying the short value and associated hex representation in the following format: '{@code value}' ('{@code value_in_hex}')
     *
     * @param value
     *            The value to get the string representation of.
     * @return Returns a string representation displaying the short value and associated hex representation in the following format: '{@code value}' ('{@code value_in_hex}')
     */
    public static String shortDualPrint(final short value)
    {
        return String.format("%d (%s)", value, shortToHex(value));
    }

    /**
     * Returns a string representation displaying the int value and associated hex representation in the following format: '{@code value}' ('{@code value_in_hex}')
     *
     * @param value
     *            The value to get the string representation of.
     * @return Returns a string representation displaying the int value and associated hex representation.
     */
    public static String intDualPrint(final int value)
    {
        return String.format("%d (%s)", value, intToHex(value));
    }

    /**
     * Returns a string representation displaying the long value and associated hex representation in the following format: '{@code value}' ('{@code value_in_hex}')
     *
     * @param value
     *            The value to get the string representation of.
     * @return Returns a string representation displaying the long value and associated hex representation.
     */
    public static String longDualPrint(final long value)
    {
        return String.format("%d (%s)", value, longToHex(value));
    }

    /**
     * Returns a string whose value is dependent on the null state of the object {@code item}. If the object {@code item} is null, the phrase "{@code <null>}" is returned, and
     * "{@code <not  null>}" otherwise.
     *
     * @param item
     *            The object to determine whether it is {@code null} or not.
     * @return Returns "{@code <null>}" if the object {@code item} is null, and "{@code <not  null>}" otherwise.
     */
    public static String isNull(final Object item)
    {
        // The not-null phrase contains two spaces; code matching this text must use it exactly.
        return isNull(item, "<null>", "<not  null>");
    }

    /**
     * Returns a string whose value is dependent on the null state of the object {@code item}. If the object is null, {@code item}, {@code nullPhrase} is returned, otherwise, string
     * {@code notNullPhrase} is returned.
     *
     * @param item
     *            The object to determine whether it is {@code null} or not.
     * @param nullPhrase
     *            The phrase returned when object {@code item} is {@code null}.
     * @param notNullPhrase
     *            The phrase returned when object {@code item} is not {@code null}.
     * @return Returns string {@code nullPhrase} if the object {@code item} is {@code null}, otherwise, it returns string {@code notNullPhrase} if object {@code item} is not {@code null}.
     */
    public static String isNull(final Object item, final String nullPhrase, final String notNullPhrase)
    {
        return item == null ? nullPhrase : notNullPhrase;
    }
}
