/*
 * Renders a byte array as hexadecimal text, either in a default brace-and-comma form or through
 * the overload, where the caller picks the delimiter, prefix, suffix and the texts for null and
 * empty input.
 */
package Shared;

public final class ByteArrayHelper {
    public final static String bytesToString(final byte[] bytes) {
        return bytesToString(bytes, ", ", "{ null }", "{ empty }", "{ ", " }");
    }

    public final static String bytesToString(
            final byte[] bytes,
            final String delimiter,
            final String nullResponse,
            final String emptyResponse,
            final String prefix,
            final String suffix) {
        if (bytes == null) {
            return nullResponse;
        }
        if (bytes.length == 0) {
            return emptyResponse;
        }
        StringBuilder stringBuilder = new StringBuilder(prefix);
        boolean first = true;
        for (byte value : bytes) {
            // %02X prints each byte as two uppercase hex digits, with a negative byte printed
            // unsigned, and the delimiter goes before every byte but the first, so {1, -1} gives
            // "{ 01, FF }".
            String text = String.format("%s%02X", first ? "" : delimiter, value);
            stringBuilder.append(text);
            first = false;
        }
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }
}
