package Dcr.Shared;

import Dcr.Communication.Instrument.AxialForceStatus;
import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Shared.DcrLogger.IDcrLogger;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Class which could be used to detect head stuck issues on a new thread.
 * 
 */
public class HeadStuckDetector implements IHeadStuckDetector
{
    private final IDcrInstrument dcrInstrument;
    private final IDcrLogger logger;
    private final ITimeProvider timeProvider;
    private final IEvent<IHeadStuckDetector, Boolean> headStuckChanged;
    /**
     * Recent gap velocities in gap units per second, oldest first, kept to at most
     * numberOfGapValuesToAverage entries.
     */
    private final Deque<Double> gapVelocityQueue;
    private static final long TIME_INTERVAL = 1000L;
    /**
     * Shared by every detector; each detectHeadStuckAsync call occupies its own pooled thread
     * until its loop ends.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Instantiates a new head stuck detector.
     *
     * @param dcrInstrument the dcrinstrument for head stuck detection.
     * @param timeProvider  the time provider for head stuck detection.
     * @param logger        the logger for logging information.
     */
    public HeadStuckDetector(IDcrInstrument dcrInstrument, ITimeProvider timeProvider, IDcrLogger logger)
    {
        this.gapVelocityQueue = new ArrayDeque<Double>();
        this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
        this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        this.headStuckChanged = new Event<IHeadStuckDetector, Boolean>();
    }

    /**
     * Initiates a head stuck detection, sampling after every TIME_INTERVAL(1000) milliseconds. Samples taken with
     * no elapsed time between them are not added to the velocity queue. The time from timeProvider is in mSecs.
     *
     * @param gapVelocityThreshold        The velocityThreshold.
     * @param desiredGapPosition          The desiredPosition.
     * @param numberOfGapValuesToAverage  The numberOfValueToAverage.
     *
     * @return The future. (task)
     */
    @Override
    public Future detectHeadStuckAsync(final double gapVelocityThreshold, final double desiredGapPosition, final int numberOfGapValuesToAverage)
    {
        // The Future completes once detection ends: the target gap is reached, a stuck head is
        // reported, or an exception is logged. Exceptions are logged, not rethrown, so get() does
        // not surface them.
        return executorService.submit(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    detect(new ArrayDeque<Double>(), gapVelocityThreshold, desiredGapPosition, numberOfGapValuesToAverage, timeProvider, dcrInstrument, headStuckChanged, HeadStuckDetector.this, logger);
                }
                catch (Exception ex)
                {
                    logger.error(ex);
                }
            }
        });
    }

    public void detect(Deque<Double> gapVelocityQueue, double gapVelocityThreshold, double desiredGapPosition, int numberOfGapValuesToAverage, ITimeProvider timeProvider, IDcrInstrument dcrInstrument, IEvent<IHeadStuckDetector, Boolean> sampleStuckChanged, IHeadStuckDetector source, IDcrLogger logger)
    {
        try
        {
            double currGap = dcrInstrument.getGapAsync().get();
            double currTime = timeProvider.getMilliSeconds();

            //While we haven't got to the desired gap position yet, check for head stuck
            while (MathHelper.compareDoubles(currGap, desiredGapPosition, 0) != 0)
            {
                try
                {
                    // The fixed one-second sleep sets the sampling rate, so a full window spans
                    // roughly numberOfGapValuesToAverage seconds.
                    TimeUnit.MILLISECONDS.sleep(TIME_INTERVAL);
                }
                catch (InterruptedException ex)
                {
                    logger.error(ex);
                    logger.info("Head stuck task is cancelled!");
                    Thread.currentThread().interrupt();
                }
                AxialForceStatus force = dcrInstrument.getForceStatusAsync().get();
                double newGap = dcrInstrument.getGapAsync().get();
                double newTime = timeProvider.getMilliSeconds(); // measure in mSec

                // if the force status is Ok then don't add to the queue and reset the time to now.
                if (force.equals(AxialForceStatus.Ok))
                {
                    currGap = newGap;
                    currTime = newTime;
                    gapVelocityQueue.clear();
                    continue;
                }

                // if there is some time between samples, then add the velocity to the queue
                double elapsedTimeSeconds = (newTime - currTime) / 1000.0;
                logger.info("elapsedTimeSeconds : " + elapsedTimeSeconds);
                // Samples with no measurable elapsed time are skipped to avoid dividing by zero.
                if (MathHelper.compareDoubles(elapsedTimeSeconds, 0.0, 2) != 0)
                {
                    logger.info("newGap : " + newGap);
                    logger.info("currGap : " + currGap);
                    logger.info("Math.abs(newGap - currGap) : " + Math.abs(newGap - currGap));
                    double gapVelocity = Math.abs(newGap - currGap) / elapsedTimeSeconds;
                    gapVelocityQueue.offer(gapVelocity);
                }

                // The reference point advances even when the sample was skipped.
                currGap = newGap;
                currTime = newTime;
                double velocityAvg = Double.NaN;
                // At most one velocity is added per pass, so removing one keeps the queue at no
                // more than numberOfGapValuesToAverage.
                if (gapVelocityQueue.size() > numberOfGapValuesToAverage)
                {
                    gapVelocityQueue.poll();
                }
                for (double eachElement : gapVelocityQueue)
                {
                    logger.info("eachElement : " + eachElement);
                }
                //check if the queue is ready for average, e.g. we have numberOfValuesToAverage items in the queue
                if (isQueueReadyForAveraging(gapVelocityQueue, numberOfGapValuesToAverage))
                {
                    // calculate the avg velocity of recent samples
                    velocityAvg = calculateAverage(gapVelocityQueue);

                    logger.info("velocityAvg : " + velocityAvg);

                    //if the average velocity is below threshold and then stuck is detected
                    if ((MathHelper.compareDoubles(velocityAvg, gapVelocityThreshold, 2) == -1) && MathHelper.compareDoubles(currGap, desiredGapPosition, 0) != 0)
                    {
                        // Stuck means a full window averages below the threshold while the target
                        // gap is still not reached. Detection stops after this single event.
                        logger.warning("Head is stuck!");
                        raiseHeadStuckEvent(logger, gapVelocityQueue, sampleStuckChanged, source);
                        break;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            logger.error(ex);
        }
    }

    /**
     * Averaging needs exactly the requested count. With a window of 3, the first average comes on
     * the third non-Ok sample with elapsed time.
     */
    public static boolean isQueueReadyForAveraging(Deque<Double> gapVelocityQueue, int numberOfGapValuesToAverage)
    {
        return gapVelocityQueue.size() == numberOfGapValuesToAverage;
    }

    public static double calculateAverage(Deque<Double> gapVelocityQueue)
    {
        double sum = 0;
        for (double gapValue : gapVelocityQueue)
        {
            sum += gapValue;
        }
        // An empty queue averages to 0 rather than NaN.
        return gapVelocityQueue.isEmpty() ? 0 : sum / gapVelocityQueue.size();
    }

    public static void raiseHeadStuckEvent(IDcrLogger logger, Deque<Double> gapVelocityQueue, IEvent<IHeadStuckDetector, Boolean> headStuckChanged, IHeadStuckDetector source)
    {
        logger.warning("Raising head stuck event");
        // The window is emptied before handlers run, and handlers receive true as the event data.
        gapVelocityQueue.clear();
        headStuckChanged.invoke(source, true);
    }

    /**
     * Gets the head stuck delegate.
     *
     * @return The head stuck delegate.
     */
    @Override
    public IEvent<IHeadStuckDetector, Boolean> getHeadStuckChanged()
    {
        return this.headStuckChanged;
    }
}
