/*
 * Null-or-empty check for strings.
 */
package Shared;

public final class StringHelper {
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
