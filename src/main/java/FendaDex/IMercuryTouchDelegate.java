/*
 * A single no-argument callback, touched(), that implementers supply.
 */
package FendaDex;

public interface IMercuryTouchDelegate {

    public void touched();
}
