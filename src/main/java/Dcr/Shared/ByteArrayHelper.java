package Dcr.Shared;

public final class ByteArrayHelper
{
    /**
     *
     * @param bytes The bytes.
     *
     * @return The bytes, formatted as hex and separated by ", ".
     */
    public static final String bytesToString(byte[] bytes)
    {
        // Example: {0x0A, (byte) 0xFF} gives "{ 0A, FF }". Null and empty arrays get their own
        // text without prefix or suffix.
        return bytesToString(bytes, ", ", "{ null }", "{ empty }", "{ ", " }");
    }

    /**
     *
     * @param bytes         The bytes to convert to a string.
     * @param delimiter     The delimiter between each byte.
     * @param nullResponse  Response if the bytes array is "null".
     * @param emptyResponse Response if the bytes array is empty.
     * @param prefix        Text to start the list.
     * @param suffix        Text after the list.
     *
     * @return The bytes, formatted as hex and separated by the delimiter.
     */
    public static final String bytesToString(byte[] bytes, String delimiter, String nullResponse, String emptyResponse,
        String prefix, String suffix)
    {
        if (bytes == null)
        {
            return nullResponse;
        }

        if (bytes.length == 0)
        {
            return emptyResponse;
        }

        StringBuilder stringBuilder = new StringBuilder(prefix);
        boolean first = true;

        for (byte value : bytes)
        {
            // %02X prints a byte's unsigned bits, so -1 gives "FF". The delimiter goes only before
            // the second and later bytes.
            String text = String.format("%s%02X", first ? "" : delimiter, value);
            stringBuilder.append(text);
            first = false;
        }

        stringBuilder.append(suffix);

        return stringBuilder.toString();
    }
}
