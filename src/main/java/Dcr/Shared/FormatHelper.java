package Dcr.Shared;

import com.google.common.collect.ImmutableList;

/**
 * The Class FormatHelper.
 */
public final class FormatHelper
{
    /**
     * Long to hex string.
     * 
     * @param value The value input.
     * 
     * @return The hex formatted string.
     */
    public static String longToHex(long value)
    {
        // Each byte is shifted down and masked before formatting, so the result is always 18
        // characters with sign bits shown as hex. For example, -1 gives "0xFFFFFFFFFFFFFFFF" and
        // 255 gives "0x00000000000000FF".
        return String.format("0x%s%s%s%s%s%s%s%s",
            byteToHex((int) ((value >> 56) & 0xFF), ""),
            byteToHex((int) ((value >> 48) & 0xFF), ""),
            byteToHex((int) ((value >> 40) & 0xFF), ""),
            byteToHex((int) ((value >> 32) & 0xFF), ""),
            byteToHex((int) ((value >> 24) & 0xFF), ""),
            byteToHex((int) ((value >> 16) & 0xFF), ""),
            byteToHex((int) ((value >> 8) & 0xFF), ""),
            byteToHex((int) (value & 0xFF), ""));
    }

    /**
     * Int to hex string.
     * 
     * @param value The value input.
     * 
     * @return The hex formatted string.
     */
    public static String intToHex(int value)
    {
        // Same scheme with four bytes, so the result is always 10 characters; 4096 gives
        // "0x00001000".
        return String.format("0x%s%s%s%s",
            byteToHex((value >> 24) & 0xFF, ""),
            byteToHex((value >> 16) & 0xFF, ""),
            byteToHex((value >> 8) & 0xFF, ""),
            byteToHex(value & 0xFF, ""));
    }

    /**
     * Short to hex string.
     * 
     * @param value The value input.
     * 
     * @return The hex formatted string.
     */
    public static String shortToHex(short value)
    {
        // The shift sign-extends, but masking keeps only 16 bits, so (short) -2 gives "0xFFFE".
        return String.format("0x%s%s",
            byteToHex((value >> 8) & 0xFF, ""),
            byteToHex(value & 0xFF, ""));
    }

    /**
     * Bytes to hex, up to 100 values.
     * 
     * @param bytes The bytes to format.
     * 
     * @return The bytes as hex string.
     */
    public static String bytesToHex(ImmutableList<Byte> bytes)
    {
        return bytesToHex(bytes, 100);
    }

    /**
     * Bytes to hex.
     * 
     * Displays something like this.
     * size(): 2050, Bytes: [ ...bunch of hex... ]
     * 
     * @param bytes               The bytes.
     * @param maxValuesToDisplay  The maximum values to display. A negative value means no maximum; 0 displays no values.
     * 
     * @return The bytes, formatted as a hex string.
     */
    public static String bytesToHex(ImmutableList<Byte> bytes, int maxValuesToDisplay)
    {
        // Null, empty and a zero limit all return this same text, which reports size 0 whatever
        // the list holds.
        if (bytes == null || bytes.size() == 0 || maxValuesToDisplay == 0)
        {
            return "size(): '0', bytes: [ ]";
        }

        int maxValues = maxValuesToDisplay;

        if (maxValuesToDisplay < 0)
        {
            maxValues = Integer.MAX_VALUE;
        }

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(String.format("size(): %d, Bytes: [ ", bytes.size()));

        // First truncate, if needed.
        if (bytes.size() > maxValues)
        {
            // Example: 10 bytes with a limit of 5 gives delta 5 and leftCount 3. Indices 0 to 2
            // print, then "...", then i jumps from 3 to 8, so indices 8 and 9 print, exactly 5
            // values in all.
            int delta = bytes.size() - maxValues;

            // Round up if odd number.
            int leftCount = maxValues / 2 + (maxValues & 1);
            int i;

            for (i = 0; i < leftCount; i++)
            {
                String text = String.format("%s%s", i > 0 ? ", " : "", byteToHex(bytes.get(i)));
                stringBuilder.append(text);
            }

            // At least one value precedes the ellipsis, because leftCount is at least 1 whenever
            // maxValues is positive.
            stringBuilder.append(", ...");

            // increment the loop counter beyond the delta.
            i += delta;

            for (; i < bytes.size(); i++)
            {
                String text = String.format(", %s", byteToHex(bytes.get(i)));
                stringBuilder.append(text);
            }
        }
        else
        {
            for (int i = 0; i < bytes.size(); i++)
            {
                String text = String.format("%s%s", i > 0 ? ", " : "", byteToHex(bytes.get(i)));
                stringBuilder.append(text);
            }
        }

        stringBuilder.append(" ]");

        return stringBuilder.toString();
    }

    /**
     * Byte to hex string.
     * 
     * @param value The value to format.
     * 
     * @return The formatted value.
     */
    public static String byteToHex(Byte value)
    {
        // Unboxing means a null element throws NullPointerException.
        return byteToHex((int) value);
    }

    /**
     * Byte to hex string.
     * 
     * @param value The value to format.
     * 
     * @return The formatted value.
     */
    public static String byteToHex(byte value)
    {
        return byteToHex((int) value);
    }

    /**
     * Byte to hex string with "0x" prefix.
     * 
     * @param value The value to format.
     * 
     * @return The formatted value.
     */
    public static String byteToHex(int value)
    {
        return byteToHex(value, "0x");
    }

    /**
     * Byte to hex string.
     * 
     * @param value  The value input.
     * @param prefix The prefix, like "0x", or something.
     * 
     * @return The hex formatted string.
     */
    public static String byteToHex(int value, String prefix)
    {
        // Each nibble is masked, so a negative or oversized int prints only its low byte: -1 gives
        // "FF", and 0x1AB gives "AB".
        return String.format("%s%s%s", prefix, nibbleToHex((value >> 4) & 0xF),
            nibbleToHex(value & 0xF));
    }

    /**
     * Nibble to hex string, using only the lowest four bits.
     * 
     * @param nibble The nibble to format.
     * 
     * @return the nibble hex value.
     */
    public static String nibbleToHex(int nibble)
    {
        // Masks again so any int is accepted. Values 0 to 9 fall to the default and print as a
        // single decimal digit.
        switch (nibble & 0xF)
        {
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
                return String.format("%d", nibble & 0xF);
        }
    }

    /**
     * Byte Dual Print.
     *
     * @param value The value input.
     *
     * @return The byte dual print string.
     */
    public static String byteDualPrint(int value)
    {
        // Only byte.
        byte byteValue = (byte) (value & 0xFF);
        // byteValue is signed, so 200 prints "-56 (0xC8)" while the hex part stays unsigned.
        return String.format("%d (%s)", byteValue, byteToHex(byteValue));
    }

    /**
     * Short Dual Print.
     *
     * @param value The value input.
     *
     * @return The short dual print string.
     */
    public static String shortDualPrint(short value)
    {
        return String.format("%d (%s)", value, shortToHex(value));
    }

    /**
     * Int Dual Print.
     *
     * @param value The value input.
     *
     * @return The int dual print string.
     */
    public static String intDualPrint(int value)
    {
        return String.format("%d (%s)", value, intToHex(value));
    }

    /**
     * Long Dual Print.
     *
     * @param value The value input.
     *
     * @return The long dual print string.
     */
    public static String longDualPrint(long value)
    {
        return String.format("%d (%s)", value, longToHex(value));
    }

    /**
     * Describes whether the item is null or not null.
     *
     * @param item The object.
     *
     * @return The matching phrase.
     */
    public static String isNull(Object item)
    {
        return isNull(item, "<null>", "<not  null>");
    }

    /**
     * Checks if is null string.
     *
     * @param item          The item to check.
     * @param nullPhrase    The null phrase.
     * @param notNullPhrase The not null phrase.
     *
     * @return The string.
     */
    public static String isNull(Object item, String nullPhrase, String notNullPhrase)
    {
        return item == null ? nullPhrase : notNullPhrase;
    }
}
