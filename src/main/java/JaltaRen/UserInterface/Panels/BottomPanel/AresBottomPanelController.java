/*
 * Maps instrument connection and running-state events onto the view's start and stop buttons, and
 * runs the start-test and stop commands on a background pool. getReadyForDisplay subscribes the
 * two handlers, and close unsubscribes them once. Each asynchronous method returns a Future that
 * completes after the link command has finished and its outcome has been reported.
 */
package JaltaRen.UserInterface.Panels.BottomPanel;

import JaltaRen.Services.AresLink.Enums.ConnectedStateEnum;
import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Panels.BasePanelController;

import Shared.ArgumentHelper;
import Shared.IEventHandler;
import Shared.Logger.ILogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class AresBottomPanelController extends BasePanelController<IAresBottomPanel> implements IAresBottomPanelController
{
    public AresBottomPanelController(IAresLinkWrapper aresLink, IAresInstrument instrument, IExceptionManager exceptionManager, ILogger logger)
    {
        super(aresLink, instrument, exceptionManager);

        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        // The handlers are built once and kept in final fields, so close can remove the very
        // instances that getReadyForDisplay added.
        this.connectedStateChangedHandler = new IEventHandler<IAresInstrument, ConnectedStateEnum>() {
            @Override
            public void handleEvent(IAresInstrument source, ConnectedStateEnum newConnectedState) {
                // Start is enabled only for ConnectedStateEnum.Online; every other state disables
                // it.
                getView().setStartEnable( newConnectedState == ConnectedStateEnum.Online);
            }
        };

        this.runningStateChangedHandler = new IEventHandler<IAresInstrument, String>() {
            @Override
            public void handleEvent(IAresInstrument source, String runningState) {
                // Any running-state change enables stop, whatever the new state string is.
                getView().setStopEnable(true);
            }
        };
    }

    private final ILogger logger;

    @Override
    public void getReadyForDisplay()
    {
        try {
            this.getInstrument().getConnectedStateChanged().addEventHandler(this.connectedStateChangedHandler);
            this.getInstrument().getRunningStateChanged().addEventHandler(this.runningStateChangedHandler);
        }
        catch (Exception ex)
        {
            // A failure here goes to the exception manager, and the first handler may already be
            // registered by then.
            this.getExceptionManager().handleException(ex);
        }
    }


    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {

        // Runs only once: a reentrant call returns, and closed is set even if removing a handler
        // throws.
        synchronized (this.synchronizer)
        {
            if (this.closed || this.isClosing)
            {
                return;
            }

            this.isClosing = true;

            try
            {
                this.getInstrument().getConnectedStateChanged().removeEventHandler(this.connectedStateChangedHandler);
                this.getInstrument().getRunningStateChanged().removeEventHandler(this.runningStateChangedHandler);
            }
            finally
            {
                this.closed = true;
                this.isClosing = false;
            }
        }
    }

    private final IEventHandler<IAresInstrument,ConnectedStateEnum> connectedStateChangedHandler;
    private final IEventHandler<IAresInstrument,String> runningStateChangedHandler;

    /**
     * The static cached pool is shared by every controller instance. It creates threads as needed
     * and reuses idle ones.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();


    @Override
    public Future stopActionAsync()
    {
        // The returned Future wraps a Runnable, so its get() yields null. It completes only after
        // the link command's own Future has been waited on and any error has been handed to the
        // exception manager.
        return executorService.submit(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    IAresLinkWrapper linkWrapper = getAresLink();
                    Future f = linkWrapper.stopActionCommandAsync();
                    f.get();
                }
                catch (Exception ex)
                {
                    getExceptionManager().handleException(ex, "Stop action command failed");

                }
                finally
                {
                    // Completion is logged whether the command succeeded or failed.
                    logger.info("Stop action command completed");
                }
            }
        });
    }

    @Override
    public Future startTestActionAsync()
    {
        return executorService.submit(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    IAresLinkWrapper linkWrapper = getAresLink();
                    Future f = linkWrapper.startTestActionCommandAsync();
                    f.get();
                }
                catch (Exception ex)
                {
                    getExceptionManager().handleException(ex, "Start Test action command failed");
                }
                finally
                {
                    logger.info("Start Test action command completed");
                }
            }
        });
    }
}
