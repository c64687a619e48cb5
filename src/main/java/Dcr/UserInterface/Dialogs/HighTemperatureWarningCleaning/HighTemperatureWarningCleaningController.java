/*
 * Shows a warning while the instrument is too hot and reports acceptance through a callback.
 * getReadyForDisplay attaches a temperature handler to the instrument. When a reading compares as
 * anything other than 1 against the limit, that handler runs the callback with true and closes the
 * view. Pressing OK through okAsync detaches the handler, runs the same callback with true and
 * closes the view on a background thread. close detaches the handler at most once.
 */
package Dcr.UserInterface.Dialogs.HighTemperatureWarningCleaning;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.Shared.MathHelper;
import Dcr.UserInterface.Dialogs.DialogControllerBase;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class HighTemperatureWarningCleaningController
		extends DialogControllerBase<IHighTemperatureWarningCleaningDialog>
		implements IHighTemperatureWarningCleaningController {

	/**
	 * Static, so one cached pool serves every instance, and okAsync work runs on it rather than on
	 * the caller's thread.
	 */
	private static final ExecutorService executorService = Executors.newCachedThreadPool();
	private final IRunnableWithParameter<Boolean> acceptRiskCallback;
	private final IDcrInstrument dcrInstrument;
	private final float safeTemperatureLimit;
	/**
	 * Built once in the constructor so that the instance added in getReadyForDisplay is the same
	 * one that okAsync and close later remove.
	 */
	private final IEventHandler<IDcrInstrument, Float> temperatureChangedHandler;
	private final IExceptionManager exceptionManager;

	public HighTemperatureWarningCleaningController(
			IRunnableWithParameter<Boolean> acceptRiskCallback,
			IDcrInstrument dcrInstrument,
			float safeTemperatureLimit,
			IExceptionManager exceptionManager,
			IDcrLogger logger) {

		super(logger);

		this.acceptRiskCallback = ArgumentHelper.throwIfNull(acceptRiskCallback, "acceptRiskCallback");
		this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
		this.safeTemperatureLimit = safeTemperatureLimit;
		this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
		this.temperatureChangedHandler = new IEventHandler<IDcrInstrument, Float>() {
			@Override
			public void handleEvent(IDcrInstrument source, Float temperature) {
				try {

					// Any result other than 1 from compareFloats, with precision argument 2, leads
					// to the same outcome as pressing OK. Failures here are only logged, not
					// passed to the exception manager.
					if (MathHelper.compareFloats(temperature, safeTemperatureLimit, 2) != 1) {

						acceptRiskCallback.run(true);
						DialogHelper.closeDialog(getView(), logger);
					}
				} catch (Exception ex) {
					logger.error(ex);
				}
			}
		};
	}

	@Override
	public void getReadyForDisplay() {

        try {
            getLogger().info("Entering");
            getView().setIsBusy(true);

            // Temperature checks start only here, so no reading can close the view before it has
            // been prepared. The busy flag is cleared in finally even if adding the handler
            // throws.
            dcrInstrument.getTemperatureChanged().addEventHandler(temperatureChangedHandler);

        } finally {
        	getView().setIsBusy(false);
            getLogger().info("Exiting");
        }
	}

	@Override
	public Future okAsync() {
		return executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {

					// Detaching first stops further temperature events from reaching the handler
					// before the callback runs and the view closes.
					dcrInstrument.getTemperatureChanged().removeEventHandler(temperatureChangedHandler);
					acceptRiskCallback.run(true);

					DialogHelper.closeDialog(getView(), logger);

				} catch (Exception ex) {
					// Errors go to the exception manager inside the task, so the returned Future
					// completes normally.
					exceptionManager.handleException(ex);
				}
			}
		});
	}

    //region Autoclosable Implementation
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // The lock and the two flags let the body run only once, and later calls do nothing.
        // closed is set in finally, so a failed removal is not retried.
        synchronized (synchronizer) {
            if(!closed && !isClosing) {

                isClosing = true;

                try {

                    dcrInstrument.getTemperatureChanged().removeEventHandler(temperatureChangedHandler);

                }  finally {

                    closed = true;
                    isClosing = false;
                }
            }
        }
    }
    //endregion
}
