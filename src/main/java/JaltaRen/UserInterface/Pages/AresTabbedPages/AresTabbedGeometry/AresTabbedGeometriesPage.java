/*
 * Wraps the single geometry child page from the factory in a tabbed container under the geometry
 * page role. The logger argument is accepted but not kept. Closing sets a flag once under a
 * private lock, and enabling is a no-op.
 */
package JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedGeometry;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPageSm;

import JaltaRen.UserInterface.Pages.IAresPageFactory;

import Shared.Logger.ILogger;

public class AresTabbedGeometriesPage extends MercuryTabbedPageSm implements IAresTabbedGeometryPage {

    public AresTabbedGeometriesPage(final IMercuryApp mercuryApp,
            final IAresPageFactory pageFactory,
            final ILogger logger) {
        // The array holds one page; the trailing comma inside the initializer is legal Java and
        // adds no element.
        super(mercuryApp, new IMercuryPage[]{
            pageFactory.getAresGeometryPage(),}, MercuryPageRoleEnum.GeometryPage);
    }

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        synchronized (this.synchronizer) {
            // Repeated calls return here, because the closed flag stays set once the first call
            // finishes.
            if (this.closed || this.isClosing) {
                return;
            }
            this.isClosing = true;
            this.closed = true;
            this.isClosing = false;
        }
    }

    @Override
    public void setPageEnabled(final boolean instrumentIsIdle) {
    }
}
