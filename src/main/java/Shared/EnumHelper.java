package Shared;

public final class EnumHelper {
    /**
     * Failures return defaultValue with a message instead of throwing. Case-insensitive matching
     * scans the names; case-sensitive matching needs the exact name.
     */
    public static <T extends Enum<T>> TryParseResult<T> tryParse(final Class<T> classT, final String text, final T defaultValue, final boolean caseSensitive) {
        try {
            if (!caseSensitive) {
                // A null text matches nothing here, since equalsIgnoreCase(null) is false.
                for (T enumEntry : classT.getEnumConstants()) {
                    if (enumEntry.name().equalsIgnoreCase(text)) {
                        return new TryParseResult<T>(enumEntry);
                    }
                }
                return new TryParseResult<T>(
                        false, defaultValue, String.format("Could not find a matching entry for Enum valyue '%s' in Enum '%s'", text, classT.getName()));
            } else {
                //Returns the enum constant of the specified enum type with the specified name. The name must match exactly an identifier used to declare an enum constant in this type. (Extraneous whitespace characters are not permitted.)
                try {
                    // valueOf throws on a null text or an unknown name, and both become a failed
                    // result.
                    return new TryParseResult<T>(Enum.valueOf(classT, text));
                } catch (Exception ex) {
                    return new TryParseResult<T>(false, defaultValue, ex.getMessage());
                }
            }
        } catch (Exception ex) {
            return new TryParseResult<T>(false, defaultValue, ex.getMessage());
        }
    }

    /**
     * The default is null, so a failed parse carries a null value.
     */
    public static <T extends Enum<T>> TryParseResult<T> tryParseCaseSensitive(final Class<T> classT, final String text) {
        return tryParse(classT, text, null, true);
    }

    public static <T extends Enum<T>> TryParseResult<T> tryParseIgnoreCase(final Class<T> classT, final String text) {
        return tryParse(classT, text, null, false);
    }
}
