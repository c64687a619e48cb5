/*
 * Gives the tabbed page a smaller fixed size and tab font; the page-array constructor sets the
 * tabs only after the sized super constructor has built the pane.
 */
package FendaDex;

import java.awt.Dimension;
import java.awt.Font;

/**
 * Tabbed page for the 800x480 screens.
 */
public class MercuryTabbedPageSm extends MercuryTabbedPage
{
    public MercuryTabbedPageSm(IMercuryApp app, IMercuryPage[] pages, MercuryPageRoleEnum role)
    {
        this(app, role);
        pages(pages);
    }

    public MercuryTabbedPageSm(IMercuryApp app, MercuryPageRoleEnum role)
    {
        super(app, role, new Dimension(800, 336), new Font("Tahoma", 0, 18));
    }
}
