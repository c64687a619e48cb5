/*
 * Builds a tabbed page from two pages created with the same app; it opens on the live values tab
 * because pages() selects the first tab.
 */
package FendaDex;

/**
 * Signals page with two tabs: the live signal values, then the chart of one signal against
 * another.
 */
public class MercuryTabbedSignalsPage extends MercuryTabbedPage
{
    public MercuryTabbedSignalsPage(IMercuryApp app)
    {
        super(app, new IMercuryPage[] { new MercurySignalsPage(app),
                                       new MercuryJFreeChartPage(app) },
                                       MercuryPageRoleEnum.SignalsPage);
    }
}
