/*
 * Keeps a signals page in step with the instrument's realtime signal status. Opening the page
 * subscribes one handler to the instrument's change event and pulls the current status. Both that
 * pull and each event feed one update routine, which rebuilds the page's panels when the set of
 * signal names differs and otherwise pushes each signal's value and units. Closing drops the
 * cached status and unsubscribes, and it runs only once until the page is opened again.
 */
package JaltaRen.UserInterface.Pages.AresSignals;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.DataModels.RealtimeSignalsStatus;
import JaltaRen.Services.Instrument.DataModels.SignalObject;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.IEventHandler;
import Shared.Logger.ILogger;

import java.util.HashSet;
import java.util.Set;

public final class AresSignalsPageController extends BaseController<IAresSignalsPage> implements IAresSignalsPageController {

    private final ILogger logger;

    /**
     * Creates a new instance of AresSignalsPageController
     *
     * @param aresLink
     * @param instrument
     * @param exceptionManager
     * @param logger
     */
    public AresSignalsPageController(IAresLinkWrapper aresLink, IAresInstrument instrument, IExceptionManager exceptionManager, ILogger logger) {
        super(aresLink, instrument, exceptionManager);

        // Validate parameters
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        // Each instrument event goes through the same update path as the initial pull, so both are
        // handled the same way.
        realTimeSignalsChangedHandler = new IEventHandler<IAresInstrument, RealtimeSignalsStatus>() {
            @Override
            public void handleEvent(IAresInstrument source, RealtimeSignalsStatus newStatus) {
                applySignalsUpdate(newStatus);
            }
        };
    }

    private final IEventHandler<IAresInstrument, RealtimeSignalsStatus> realTimeSignalsChangedHandler;
    /**
     * Keeps the handler from being added twice when the page is shown again without a close; close
     * resets it so a later open subscribes again.
     */
    private boolean eventHandlerRegistered = false;
    /**
     * Last status shown on the page; null means nothing is shown, and the equality and name checks
     * compare against it.
     */
    private RealtimeSignalsStatus signalList;

    /**
     * This is called when the Page associated with this controller has opened and is ready for data to be displayed
     */
    @Override
    public void getReadyForDisplay() {
        try {
            synchronized (synchronizer) {
                // Reopening after a close clears the flag, so a later close unsubscribes again
                // instead of returning early.
                closed = false;
            }

            if (!eventHandlerRegistered) {
                // Add an event handler to listen to the RealTimeSignalsChanged event
                getInstrument().getRealTimeSignalsChanged().addEventHandler(realTimeSignalsChangedHandler);
                eventHandlerRegistered = true;
            }

            refreshSignalsFromInstrument();
        } catch (Exception ex) {
            getExceptionManager().handleException(ex);
        }
    }

    private void refreshSignalsFromInstrument() {
        applySignalsUpdate(getInstrument().getRealTimeSignals());
    }

    // When the signal set changes, the page needs to rebuild its panels. For same-shaped updates, only those panels
    // need updating.
    private void applySignalsUpdate(RealtimeSignalsStatus newStatus) {
        if (newStatus == null) {
            if (signalList != null) {
                signalList = null;
                getView().initializeSignals(null);
            }
            return;
        }
        // An equal status needs no work; equality here is whatever RealtimeSignalsStatus.equals
        // defines.
        if (newStatus.equals(signalList)) {
            return;
        }
        // Computed before signalList is replaced, because the check needs the old status; going
        // from names {A,B} to {A,C} rebuilds, while new values for A and B only update.
        boolean rebuildList = signalNamesChanged(signalList, newStatus);
        signalList = newStatus;
        if (rebuildList) {
            getView().initializeSignals(signalList);
        } else if (signalList.getSignals() != null) {
            for (SignalObject eachSignal : signalList.getSignals()) {
                getView().updateSignal(eachSignal.getName(), eachSignal.getValue(), eachSignal.getUnits());
            }// for each signal
        }
    }

    /**
     * Names are compared as sets, so order and duplicates are ignored, and a null status or null
     * list counts as having no names.
     */
    private static boolean signalNamesChanged(RealtimeSignalsStatus previous, RealtimeSignalsStatus current) {
        return !signalNames(previous).equals(signalNames(current));
    }

    private static Set<String> signalNames(RealtimeSignalsStatus status) {
        Set<String> names = new HashSet<>();
        if (status != null && status.getSignals() != null) {
            for (SignalObject signal : status.getSignals()) {
                // Signals without a name are left out, so they never cause a rebuild on their own.
                if (signal.getName() != null) {
                    names.add(signal.getName());
                }
            }
        }
        return names;
    }

    // keep track if this controller has been closed already
    private volatile boolean closed = false;
    // keep track if it is in the process of being closed
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            // A repeated close, including one re-entered from the same thread while closing,
            // returns at once.
            if (closed || isClosing) {
                return;
            }

            isClosing = true;
            try {
                signalList = null;

                if (eventHandlerRegistered) {
                    getInstrument().getRealTimeSignalsChanged().removeEventHandler(realTimeSignalsChangedHandler);
                    eventHandlerRegistered = false;
                }
            } finally {
                // Set in finally so the controller counts as closed even if unsubscribing throws.
                closed = true;
                isClosing = false;
            }
        }
    }
}
