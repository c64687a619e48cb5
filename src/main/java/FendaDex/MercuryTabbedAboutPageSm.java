/*
 * Builds the small-screen About page from two basic help tabs carrying the hints "swipe right" and
 * "swipe left, or tap tab", with the AboutPage role.
 */
package FendaDex;

public class MercuryTabbedAboutPageSm extends MercuryTabbedPageSm
{
    public MercuryTabbedAboutPageSm(IMercuryApp app)
    {
        super(app, new IMercuryPage[] { new MercuryBasicHelpPageSm(app, 
                                       "swipe right"),
                                       new MercuryBasicHelpPageSm(app, 
                                       "swipe left, or tap tab")}, 
                                       MercuryPageRoleEnum.AboutPage);
    }
    
}
