/*
 * A button-bar entry with no icons that only takes up space, with a size of 0.5 by default or the
 * given value.
 */
package FendaDex;

public class MercurySpacerButtonBarButton extends MercuryButtonBarButton {

    public MercurySpacerButtonBarButton() {
        this.setIcons(null, null, null);
        this.setSize(0.5f);
    }
    
    public MercurySpacerButtonBarButton(float percent) {
        this.setIcons(null, null, null);
        this.setSize(percent);
    }    
}
