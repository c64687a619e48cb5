/*
 * Builds the About page as two tabs, versions then options, handed to MercuryTabbedPage with the
 * AboutPage role.
 */
package FendaDex;

public class MercuryTabbedAboutPage extends MercuryTabbedPage
{
    public MercuryTabbedAboutPage(IMercuryApp app)
    {
        super(app, new IMercuryPage[] { new MercuryVersionsPage(app),
                                       new MercuryOptionsPage(app) }, 
                                       MercuryPageRoleEnum.AboutPage);
    }
    
}
