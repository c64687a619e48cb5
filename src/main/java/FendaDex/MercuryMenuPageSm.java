/*
 * The menu page sized for small screens: an 800 by 336 page with a 760 by 300 button grid.
 */
package FendaDex;

import java.awt.Dimension;

/**
 * Menu page for the 800x480 screens.
 */
public class MercuryMenuPageSm extends MercuryMenuPage
{
    public MercuryMenuPageSm(IMercuryApp app, MercuryPageRoleEnum role)
    {
        super(app, role, new Dimension(800, 336), new Dimension(760, 300));
    }
}
