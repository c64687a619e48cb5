/*
 * A menu button with empty text and no icons.
 */
package FendaDex;

public class MercurySpacerMenuButton extends MercuryMenuButton {

    public MercurySpacerMenuButton() {
        this.setText("");
        this.setButtonIcons(null, null, null);
    }
}
