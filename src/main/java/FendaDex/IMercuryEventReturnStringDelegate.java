/*
 * Receives the entered string, as passed to the app's showKeyboard calls.
 */
package FendaDex;

public interface IMercuryEventReturnStringDelegate {
    public abstract void setString(String s);
}
