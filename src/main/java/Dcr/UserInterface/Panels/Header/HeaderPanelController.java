/*
 * Keeps the instrument header view in step with the instrument. The header shows the temperature,
 * a high-temperature warning, the axial force status, and the model badge and name.
 * getReadyForDisplay subscribes two event handlers to the instrument and then queues a one-off
 * fetch of temperature, model and name on a shared thread pool. Later temperature and force events
 * arrive through those handlers. Both paths send temperature through updateTemperature, which
 * rounds readings, ignores unchanged ones and keeps the last shown value in temperatureReading.
 * close removes the same handler instances and marks the controller closed, so a second call does
 * no further work.
 */
package Dcr.UserInterface.Panels.Header;

import Dcr.Communication.Instrument.AxialForceStatus;
import Dcr.Communication.Instrument.HardwareModelType;
import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.MathHelper;
import Dcr.UserInterface.ControllerBase;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HeaderPanelController
                 extends ControllerBase<IHeaderPanel>
                 implements IHeaderPanelController
{
    /**
     * Private members
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    private final IDcrInstrument dcrInstrument;
    private final float safeTemperatureLimit;
    /**
     * Starts at High, so a first High event counts as no change and leaves the view untouched;
     * only a status different from the last one is pushed.
     */
    private AxialForceStatus previousForceStatus = AxialForceStatus.High;
    private final IEventHandler<IDcrInstrument, Float> temperatureChangedHandler;
    private final IEventHandler<IDcrInstrument, AxialForceStatus> axialForceStatusChangedHandler;
    /**
     * NaN until the first valid reading arrives, and set back to NaN after any invalid one.
     */
    private float temperatureReading = Float.NaN;

    /**
     * Constructor
     * @param dcrInstrument
     * @param safeTemperatureLimit
     * @param logger
     */
    public HeaderPanelController(IDcrInstrument dcrInstrument, float safeTemperatureLimit, IDcrLogger logger)
    {
        super(logger);
        this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
        this.safeTemperatureLimit = safeTemperatureLimit;

        // Both handlers are kept in fields so close can remove the exact instances that
        // getReadyForDisplay added.
        this.temperatureChangedHandler = new IEventHandler<IDcrInstrument, Float>()
        {
            @Override
            public void handleEvent(IDcrInstrument source, Float temperature)
            {
                updateTemperature(temperature);
            }
        };

        this.axialForceStatusChangedHandler = new IEventHandler<IDcrInstrument, AxialForceStatus>()
        {
            @Override
            public void handleEvent(IDcrInstrument source, AxialForceStatus currentForceStatus)
            {
                // Filters repeats: starting from High, the events High, High, Low, Low reach the
                // view only once, with Low.
                if (previousForceStatus.equals(currentForceStatus) == false)
                {
                    previousForceStatus = currentForceStatus;
                    getView().setAxialForceStatus(currentForceStatus);
                }
            }
        };
    }

    /**
     * Updates the temperature if it has changed
     * @param temperature
     */
    private void updateTemperature(float temperature)
    {
        if (MathHelper.validateFloat(temperature) == true)
        {
            // Rounds to two decimals, e.g. 36.456 -> 3645.6 -> 3646 -> 36.46, so jitter below that
            // step does not refresh the view. Two rounded readings a step apart may differ by a
            // little under 0.01 in float, so they are compared to three decimals.
            float incomingTemperature = (float) (Math.round((temperature * 100.0)) / 100.0);
            if (MathHelper.compareFloats(this.temperatureReading, incomingTemperature, 3) != 0)
            {
                getLogger().info("Temperature changed to %f", incomingTemperature);
                this.temperatureReading = incomingTemperature;
                // The warning shows unless the comparison returns -1, so a reading equal to the
                // limit at two decimals turns it on; for example 40.00 with a limit of 40.
                getView().showHighTemperatureWarning(MathHelper.compareFloats(this.temperatureReading, this.safeTemperatureLimit, 2) != -1);
                getView().setTemperature(this.temperatureReading);
            }
        }
        else
        {
            // Runs on every invalid reading, with no change check: the stored value is cleared,
            // the warning hidden and NaN shown each time.
            getLogger().warning("Invalid temperature reading : %f", temperature);
            this.temperatureReading = Float.NaN;
            getView().showHighTemperatureWarning(false);
            getView().setTemperature(Float.NaN);
        }
    }

    /**
     * Attempts to update the header values (e.g. badge, temperature, name)
     */
    private void updateView()
    {
        try
        {
            // The fetch runs on a pool thread, so getReadyForDisplay returns without waiting for
            // the instrument.
            executorService.submit(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            getLogger().info("Entering");
                            // Each get() blocks this pool thread until its future completes. The
                            // three reads run in order, and an exception from any of them skips
                            // the remaining updates and is only logged.
                            updateTemperature(dcrInstrument.getCurrentTemperatureAsync().get());
                            getView().setInstrumentBadge(dcrInstrument.getHardwareModelTypeAsync().get());
                            getView().setInstrumentName(dcrInstrument.getInstrumentNameAsync().get());
                            getLogger().info("Exiting");
                        }
                        catch (Exception ex)
                        {
                            getLogger().error(ex);
                        }
                    }
                }
            );
        }
        catch (Exception ex)
        {
            // Catches failures of the submission itself, for example the pool rejecting the task,
            // rather than failures of the fetch.
            getLogger().error(ex);
        }
    }

    @Override
    public void postInitUpdate() { }

    @Override
    public void getReadyForDisplay()
    {
        getLogger().info("Entering");
        // Busy is cleared in finally even if subscribing fails. Because updateView only queues the
        // fetch, the busy period does not cover the instrument reads.
        BusyManager.setIsBusy(true);

        try
        {
            // Handlers are added before the initial fetch, so a change reported while that fetch
            // is under way still reaches the view.
            this.dcrInstrument.getTemperatureChanged().addEventHandler(this.temperatureChangedHandler);
            this.dcrInstrument.getAxialForceStatusChanged().addEventHandler(this.axialForceStatusChangedHandler);
            updateView();
        }
        catch (Exception ex)
        {
            getLogger().error(ex);
        }
        finally
        {
            BusyManager.setIsBusy(false);
            getLogger().info("Exiting");
        }
    }

    /**
     * Flags to manage the dispose state of the controller
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception
    {
        // The lock makes concurrent close calls run one at a time, and the flags let only the
        // first one remove the handlers.
        synchronized (this.synchronizer)
        {
            getLogger().info("Entering");

            if (this.closed == true || this.isClosing == true)
                return;

            this.isClosing = true;

            /** Release resources here */
            try
            {
                this.dcrInstrument.getTemperatureChanged().removeEventHandler(this.temperatureChangedHandler);
                this.dcrInstrument.getAxialForceStatusChanged().removeEventHandler(this.axialForceStatusChangedHandler);
            }
            finally
            {
                // Set in finally, so the controller counts as closed even if removing a handler
                // throws; that exception still reaches the caller and "Exiting" is not logged.
                this.closed = true;
                this.isClosing = false;
            }
            getLogger().info("Exiting");
        }
    }

}
