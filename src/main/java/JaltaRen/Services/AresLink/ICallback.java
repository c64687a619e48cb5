/*
 * Single-method callback taking a String message, so a lambda can implement it.
 */
package JaltaRen.Services.AresLink;

public interface ICallback {
    void callback(String message);
}
