/*
 * Controller that fetches the geometry list from the link service, pushes it to the page, and
 * keeps the page updated from the instrument's geometry-list-changed event. getReadyForDisplay
 * loads the list and then subscribes the handler; close unsubscribes it at most once. Selecting a
 * geometry disables the page, runs the link command on a shared thread pool, and re-enables the
 * page when the command finishes or fails.
 */
package JaltaRen.UserInterface.Pages.AresGeometry;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.DataModels.GeometryChangeStatus;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.IEventHandler;
import Shared.Logger.ILogger;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class AresGeometryPageController extends BaseController<IAresGeometryPage> implements IAresGeometryPageController  {
        private final ILogger logger;
        private final IEventHandler<IAresInstrument, GeometryChangeStatus> geometryListChangedHandler;
        /**
         * Static, so one cached pool is shared by every controller instance; threads are created
         * as submissions need them.
         */
        private final static ExecutorService executorService = Executors.newCachedThreadPool();

        public AresGeometryPageController(IAresLinkWrapper aresLink, IAresInstrument instrument, IExceptionManager exceptionManager, ILogger logger){
            super(aresLink, instrument, exceptionManager);

            this.logger = ArgumentHelper.throwIfNull(logger, "logger");

            // Forwards each change event's list to the view; a null list is logged as a warning
            // and dropped, leaving the page's current list in place.
            geometryListChangedHandler = new IEventHandler<IAresInstrument, GeometryChangeStatus>() {
                @Override
                public void handleEvent(IAresInstrument source, GeometryChangeStatus geometryListStatus) {
                    logger.info("Geometry list change event handler captured new geometry list");
                    List<String> geometryList = geometryListStatus.getGeometryList();
                    if(geometryList == null)
                    {
                        logger.warning("Geometry list received is null");
                        return;
                    }
                    for(String eachGeometry : geometryList)
                    {
                        logger.info(eachGeometry);
                    }
                    getView().updateGeometryList(geometryList);
                }
            };

        }

        /**
         * Blocks on the list command with get(), so the page stays disabled until the list arrives
         * or the call fails. The initial list is pushed before the handler is subscribed; if
         * fetching throws, subscription is skipped, and the finally block re-enables the page in
         * every case.
         */
        @Override
        public void getReadyForDisplay() {
            try
            {
                getView().setPageEnabled(false);

                List<String> geometryList = getAresLink().getGeometryListCommandAsync().get();
                if (geometryList != null)
                {
                    getView().updateGeometryList(geometryList);
                }
                getInstrument().getGeometryListChanged().addEventHandler(geometryListChangedHandler);
            }
            catch (Exception ex){
                getExceptionManager().handleException(ex);
            }
            finally
            {
                getView().setPageEnabled(true);
            }
        }

        private volatile boolean closed = false;
        private volatile boolean isClosing = false;
        private final Object synchronizer = new Object();

        @Override
        public void close() throws Exception {
            synchronized (synchronizer) {
                // Repeat calls return at once; closed is set in finally, so a failed removal is
                // not retried.
                if (closed || isClosing) return;

                isClosing = true;

                try
                {

                    getInstrument().getGeometryListChanged().removeEventHandler(geometryListChangedHandler);
                }
                finally
                {
                    closed = true;
                    isClosing = false;
                }
            }
        }

        /**
         * Disables the page on the calling thread, then runs the command on the pool and waits for
         * it there. Errors are handled inside the task, so the returned Future completes normally;
         * a null name skips the command but still reaches the finally that re-enables the page.
         */
        @Override
        public Future selectGeometryActionAsync(final String geometryName)
        {
            getView().setPageEnabled(false);
            return executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        if(geometryName == null)
                        {
                            return;
                        }
                        logger.info("Selecting geometry :"+ geometryName);
                        getAresLink().selectGeometryActionCommandAsync(geometryName).get();
                    }
                    catch(Exception ex)
                    {
                        getExceptionManager().handleException(ex, "Select geometry action failed");
                    }
                    finally
                    {
                        logger.info("Select geometry action completed ");
                        getView().setPageEnabled(true);
                    }
                }
            });
        }
    }
