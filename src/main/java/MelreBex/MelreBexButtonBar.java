/*
 * Fills a ten-slot, one-row button bar for the app, added in this order: six spacer buttons, then
 * a back button and a home button. The two action buttons call the app's back() and home()
 * navigation. Both buttons are kept in fields after they are added.
 */
package MelreBex;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryButton;
import FendaDex.MercuryButtonBar;
import FendaDex.MercuryButtonBarButton;
import FendaDex.MercurySpacerButtonBarButton;

// Assigns actions to speciality buttons in the button bar.
/* **************************************************************************** */
/* MelreBexButtonBar                                                         */
/* **************************************************************************** */
public class MelreBexButtonBar extends MercuryButtonBar {
	MercuryButtonBarButton _backButton;
	MercuryButtonBarButton _homeButton;

	public MelreBexButtonBar(IMercuryApp app) {
        super(app);

        // The arguments 1 and 10 are passed to the base layout; only eight buttons are added
        // below.
        setLayout(1, 10);
        // Six spacers go in first, so in add order back and home come after them.
        addButton(new MercurySpacerButtonBarButton());
        addButton(new MercurySpacerButtonBarButton());
        addButton(new MercurySpacerButtonBarButton());
        addButton(new MercurySpacerButtonBarButton());
        addButton(new MercurySpacerButtonBarButton());
        addButton(new MercurySpacerButtonBarButton());

        _backButton = new MercuryButtonBarButton();
        // Back is given three icon paths, while home below is given only two.
        _backButton.setIcons("/resources/back.png", "/resources/back_pressed.png", "/resources/back_dis.png");

        // Each press runs action, which calls back() on the app returned by the base class's
        // app().
        _backButton.setAction(new IMercuryAction<IMercuryButton>() {
            public void action(IMercuryButton b) {
                app().back();
            }
        });
        addButton(_backButton);

        _homeButton = new MercuryButtonBarButton();
        _homeButton.setIcons("/resources/home.png", "/resources/home_pressed.png");

        _homeButton.setAction(new IMercuryAction<IMercuryButton>() {
            public void action(IMercuryButton b) {
                // Each press calls home() on the same app.
                app().home();
            }
        });
        addButton(_homeButton);
    }
}
