/*
 * Drives the settings dialog from an instrument. getReadyForDisplay marks the view busy, starts a
 * background poller of the light state, subscribes to health change events and registers four
 * footer handlers. It then blocks on each instrument query and pushes each result into the view.
 * Light changes queue on one shared single-thread executor, while classic mode switches and the
 * poller run on a shared cached pool. isLightOn is shared between the initial read and the poller
 * thread, and close, which cancels the poller's Future, expects getReadyForDisplay to have run
 * first.
 */
package Dcr.UserInterface.Dialogs.Settings;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.Instrument.InstrumentHealthModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.DialogControllerBase;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;
import Dcr.UserInterface.Shared.UiHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SettingsController extends DialogControllerBase<ISettingsDialog> implements ISettingsController {
    /**
     * Static, so every controller instance shares these threads; the cached pool hosts both the
     * light poller and classic mode switches.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Light sets run one at a time, in the order the controls asked for them, so the last drag
     * step of the intensity slider is the one the instrument keeps.
     */
    private static final ExecutorService lightExecutorService = Executors.newSingleThreadExecutor();
    private final IFooterManager footerManager;
    private final IDcrInstrument instrument;
    /**
     * Kept in a field so close can remove the very instance that getReadyForDisplay added.
     */
    private final IEventHandler<IDcrInstrument, InstrumentHealthModel> moduleStatesChangedHandler;
    private GetLightStateWorker getLightStateWorker;
    private Future getLightStateWorkerFuture;
    /**
     * Last light state pushed to the view; volatile because the poller thread and
     * getReadyForDisplay's thread both read and write it.
     */
    private volatile boolean isLightOn;
    private final IExceptionManager exceptionManager;

    @SuppressWarnings("LeakingThisInConstructor")
    public SettingsController(final IDcrInstrument instrument, final IFooterManager footerManager, final IExceptionManager exceptionManager, final IDcrLogger logger)
    {
        super(logger);

        this.footerManager = ArgumentHelper.throwIfNull(footerManager, "footerManager");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
        this.instrument = ArgumentHelper.throwIfNull(instrument, "instrument");
        this.moduleStatesChangedHandler = new IEventHandler<IDcrInstrument, InstrumentHealthModel>() {
            @Override
            public void handleEvent(final IDcrInstrument source, final InstrumentHealthModel modules)
            {
                getLogger().info("Entering");
                // Runs on whichever thread raises the instrument's health event.
                updateInstrumentHealth(modules);
                getLogger().info("Exiting");
            }
        };
    }

    private void updateInstrumentHealth(final InstrumentHealthModel instrumentHealthModel) {
        getLogger().info("Entering");
        // Any failure, such as a missing module entry, goes to the exception manager and skips the
        // setters after it, while the setters before it have already updated the view.
        try {
            getView().setMainSystemHealth(instrumentHealthModel.getMainSystemHealth().getHealth());
            getView().setSystemControllerHealth(instrumentHealthModel.getSystemControllerHealth().getHealth());
            getView().setPowerSupplyHealth(instrumentHealthModel.getPowerSupplyHealth().getHealth());
            getView().setHeaterHealth(instrumentHealthModel.getHeaterHealth().getHealth());
            getView().setBearingSensorHealth(instrumentHealthModel.getBearingSensorHealth().getHealth());
            getView().setColumnHealth(instrumentHealthModel.getColumnHealth().getHealth());
            getView().setRelayHealth(instrumentHealthModel.getRelayHealth().getHealth());
            getView().setHeadOptionsHealth(instrumentHealthModel.getHeadOptionsHealth().getHealth());
            getView().setMotorHealth(instrumentHealthModel.getMotorHealth().getHealth());
            getView().setGapHealth(instrumentHealthModel.getGapHealth().getHealth());
            getView().setKeypadHealth(instrumentHealthModel.getKeypadHealth().getHealth());
            getView().setHeadInterfaceHealth(instrumentHealthModel.getHeadInterfaceHealth().getHealth());
        } catch (Exception ex) {
            exceptionManager.handleException(ex);
        }
        finally {
            getLogger().info("Exiting");
        }
    }

    @Override
    public Future setLightStateAsync(final boolean isOn, final float intensity) {
        // The instrument call is awaited on the light thread, not the caller's. isLightOn is not
        // set here, so the poller reports the new state within about 500 ms.
        return lightExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    getLogger().info("Entering, isOn: %b, intensity: %.3f", isOn, intensity);
                    // get() blocks the light thread until the instrument finishes, so the next
                    // queued set cannot start before this one is done.
                    instrument.setLightStateAsync(isOn, intensity).get();
                } catch (Exception ex) {
                    exceptionManager.handleException(ex);
                } finally {
                    getLogger().info("Exiting");
                }
            }
        });
    }

    @Override
    public Future goToClassicModeAsync()
    {
        // Busy is set on the caller's thread before the task is queued and cleared in the worker's
        // finally, so it is cleared even when the switch throws.
        getView().setIsBusy(true);
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    getLogger().info("Entering");
                    UiHelper.setSafely(new Runnable() {
                        @Override
                        public void run() {
                            instrument.switchToClassicMode();
                        }
                    }, logger);
                } catch (Exception ex) {
                    exceptionManager.handleException(ex);
                } finally {
                    getView().setIsBusy(false);
                    getLogger().info("Exiting");
                }
            }
        });
    }

    @SuppressWarnings("UnusedAssignment")
    @Override
    public void getReadyForDisplay() {
        getView().setIsBusy(true);
        try {
            getLogger().info("Entering");
            // The poller starts before the first light read below, so both can write isLightOn;
            // the poller pushes to the view only when the state it reads differs from that field.
            getLightStateWorker = new GetLightStateWorker(instrument);
            getLightStateWorkerFuture = executorService.submit(getLightStateWorker);
            instrument.getInstrumentHealthStateChanged().addEventHandler(moduleStatesChangedHandler);
            // All four handlers are registered with this controller as owner, so a single
            // unRegisterAllHandlersForOwner call, in close or on navigate home, removes them all.
            // Their exceptions are only logged, not passed to the exception manager.
            footerManager.registerNavigateToHomeRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(final Object parameter1) {
                    try {
                        getLogger().info("Entering");
                        footerManager.unRegisterAllHandlersForOwner(SettingsController.this);
                        // Handlers are removed before the view closes, so later footer events no
                        // longer reach this controller.
                        getView().close();
                        getLogger().info("Exiting");
                    } catch (Exception ex) {
                        getLogger().error(ex);
                    }
                }
            });
            footerManager.registerStopRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(final Object parameter1) {
                    try {
                        getLogger().info("Entering");
                        // The returned Future is not awaited; the handler returns as soon as the
                        // stop request is issued.
                        instrument.stopAllAsync();
                        getLogger().info("Exiting");
                    } catch (Exception ex) {
                        getLogger().error(ex);
                    }
                }
            });
            footerManager.registerMoveToPreviousPageRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(final Object parameter1) {
                    try {
                        getLogger().info("Entering");
                        getView().showPreviousPage();
                        getLogger().info("Exiting");
                    } catch (Exception ex) {
                        getLogger().error(ex);
                    }
                }
            });
            footerManager.registerMoveToNextPageRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(final Object parameter1) {
                    try {
                        getLogger().info("Entering");
                        getView().showNextPage();
                        getLogger().info("Exiting");
                    } catch (Exception ex) {
                        getLogger().error(ex);
                    }
                }
            });
            // Each get() blocks this thread until the instrument answers; if one throws, the
            // values after it stay unset, but the finally still clears busy.
            isLightOn = instrument.getLightStateAsync().get();
            getView().setIsLightOn(isLightOn);
            final float intensity = instrument.getLightIntensityAsync().get();
            getView().setLightIntensity(intensity);
            getView().setSerialNumber(instrument.getInstrumentSerialNumberAsync().get());
            getView().setInstrumentIP(instrument.getInstrumentIPAsync().get());
            getView().setTouchscreenVersion(instrument.getTouchscreenVersionAsync().get());
            getView().setFirmwareVersion(instrument.getFirmwareVersionAsync().get());
            // Initial health snapshot; later changes arrive through moduleStatesChangedHandler.
            final InstrumentHealthModel instrumentHealthModel = instrument.getInstrumentHealthAsync().get();
            updateInstrumentHealth(instrumentHealthModel);
        } catch (Exception ex) {
            exceptionManager.handleException(ex);
        }
        finally {
            getView().setIsBusy(false);
            getLogger().info("Exiting");
        }
    }

    //region AutoCloseable members
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @SuppressWarnings("UnusedAssignment")
    @Override
    public void close() throws Exception {
        // be aware of possible race condition and deadlocks
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }
            isClosing = true;

            try {
                footerManager.unRegisterAllHandlersForOwner(this);
                instrument.getInstrumentHealthStateChanged().removeEventHandler(moduleStatesChangedHandler);
                // cancel(true) interrupts the poller thread, which then leaves its loop through
                // the InterruptedException catch in GetLightStateWorker.run.
                getLightStateWorkerFuture.cancel(true);
                getLightStateWorkerFuture = null;
                getLightStateWorker = null;
            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }
    //endregion

    //region Private classes
    private class GetLightStateWorker implements Runnable {
        private final IDcrInstrument instrument;
        /**
         * Sleep in milliseconds after each query, so a light change reaches the view about 500 ms
         * plus one query time later at most.
         */
        private final static int TIMER_RESEND_COMMANDS = 500;

        public GetLightStateWorker(final IDcrInstrument instrument)
        {
            this.instrument = instrument;
        }

        @Override
        public void run()
        {
            try {
                getLogger().info("GetLightStateWorker.run() is started");
                while (true)
                {
                    final boolean on = instrument.getLightStateAsync().get();
                    // Only a change is pushed, so the view is not redrawn every 500 ms while the
                    // light stays the same.
                    if (isLightOn != on) {
                        isLightOn = on;
                        getView().setIsLightOn(isLightOn);
                    }
                    Thread.sleep(TIMER_RESEND_COMMANDS);
                }
            }
            catch (InterruptedException ex)
            {
                // An interrupt from close's cancel(true), arriving in sleep or in get(), is the
                // normal way out of the loop.
                getLogger().info("GetLightStateWorker.run() was interrupted, it is expected. " + ex);
            } catch (Exception ex) {
                // Any other failure also ends the loop for good, and nothing in this class
                // restarts the poller.
                getLogger().error(ex);
            }
            finally
            {
                getLogger().info("GetLightStateWorker.run() is stopped");
            }
        }
    }
    //endregion
}
