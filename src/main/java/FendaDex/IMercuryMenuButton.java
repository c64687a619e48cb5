/*
 * Button variant that re-declares setEnabled from the button contract.
 */
package FendaDex;

public interface IMercuryMenuButton extends IMercuryButton {
    void setEnabled(boolean enabled);
}
