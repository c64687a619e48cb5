/*
 * Runs a suite of guaranteed-delivery send tests on a background thread. Each run builds generated
 * test data of a random size, waits a random delay, hands the bytes to a new ITestRunner from the
 * factory, and waits for its result up to the timeout. Every outcome, including an exception, goes
 * to the shared ITestSuiteSummaryTracker, and the tracker's summary becomes the value of the
 * Future that startTestingAsync returns. Listeners on statusUpdated see a delay status, then a
 * run-started status, then a run-ended status. stopTestingAsync clears keepRunning and cancels the
 * current run's future under lock.
 */
package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.Event;
import Dcr.Shared.IEvent;
import Dcr.Shared.ITimeProvider;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocolSendResponse;
import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliverySendAsyncErrorCodes;

import TelneRel.DcrTestHelper;

import com.google.common.collect.ImmutableList;

import java.util.Date;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class TestSuiteRunner implements ITestSuiteRunner {

	/**
	 * Shared by every instance; a cached pool gives each submitted suite loop its own thread and
	 * reuses idle threads.
	 */
	private static final ExecutorService executorService = Executors.newCachedThreadPool();

	private final IEvent<ITestSuiteRunner, ITestSuiteStatus> statusUpdated;

	/**
	 * Loop-continue flag: set true just before submission, set false by stopTestingAsync, and
	 * checked before each run.
	 */
	private volatile boolean keepRunning;
	private final ITestRunnerFactory testRunnerFactory;
	private final ITimeProvider timeProvider;
	private final ITestSuiteSummaryTracker testSuiteSummaryTracker;
	private final Random random;
	
	/**
	 * Future of the run in progress, written by the suite thread under lock so that
	 * stopTestingAsync cancels the current run; it is null until the first run starts.
	 */
	private Future<TestRunResult> testRunnerFuture;
	private final Object lock;

	public TestSuiteRunner(
			ITestRunnerFactory testRunnerFactory,
			ITimeProvider timeProvider,
			ITestSuiteSummaryTracker testSuiteSummaryTracker,
			Random random) {
		this.testRunnerFactory = ArgumentHelper.throwIfNull(testRunnerFactory, "testRunnerFactory");
		this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");
		this.testSuiteSummaryTracker = ArgumentHelper.throwIfNull(testSuiteSummaryTracker, "testSuiteSummaryTracker");
		this.random = ArgumentHelper.throwIfNull(random, "random");

		lock = new Object();

		this.statusUpdated = new Event<ITestSuiteRunner, ITestSuiteStatus>();
	}

	@Override
	public IEvent<ITestSuiteRunner, ITestSuiteStatus> getStatusUpdated() {
		return statusUpdated;
	}

	@Override
	public Future<TestSuiteSummary> startTestingAsync(
			int minBytesToSend,
			int maxBytesToSend,
			int minDelayBetweenSendMS,
			int maxDelayBetweenSendMS,
			boolean runForever,
			int maxNumberOfRuns,
			int timeoutMS) {

		ArgumentHelper.throwIfLessThan(minBytesToSend, 0, "minBytesToSend");
		ArgumentHelper.throwIfLessThan(maxBytesToSend, 0, "maxBytesToSend");
		ArgumentHelper.throwIfLessThan(minDelayBetweenSendMS, 0, "minDelayBetweenSendMS");
		ArgumentHelper.throwIfLessThan(maxDelayBetweenSendMS, 0, "maxDelayBetweenSendMS");
		ArgumentHelper.throwIfLessThan(maxNumberOfRuns, 0, "maxNumberOfRuns");
		ArgumentHelper.throwIfLessThan(timeoutMS, 1, "timeoutMS");

		// Equal bounds are allowed; getRandomInt then returns that exact value.
		if (minBytesToSend > maxBytesToSend)
		{
			throw new IllegalArgumentException(String.format("minBytesToSend (%d) cannot be greater than maxBytesToSend (%d)", minBytesToSend, maxBytesToSend));
		}

		if (minDelayBetweenSendMS > maxDelayBetweenSendMS)
		{
			throw new IllegalArgumentException(String.format("minDelayBetweenSendMS (%d) cannot be greater than maxDelayBetweenSendMS (%d)", minDelayBetweenSendMS, maxDelayBetweenSendMS));
		}
		
		Callable<TestSuiteSummary> testRunner = new Callable<TestSuiteSummary>() {
			
			@Override
			public TestSuiteSummary call()
			{
				// With runForever false and maxNumberOfRuns 0, the loop body never runs and the
				// summary comes from whatever the tracker already holds.
				int maxRuns = runForever ? Integer.MAX_VALUE : maxNumberOfRuns;

				// Loop to send the messages, the loop will exit when the desired number of runs have been performed, 
				// or until 'stopTestingAsync' sets status flag to indicate the test should exit.
				for (int runNumber = 1; runNumber <= maxRuns && getKeepRunning(); runNumber++)
				{
					boolean runStarted = false;
					try
					{
						ITestRunner testRunner = testRunnerFactory.create();

						// Determine the byte count to send in this test run
						int bytesToSendCount = getRandomInt(random, minBytesToSend, maxBytesToSend);

						// Only use delay after the first run
						int nextSendDelay = (runNumber == 1) ? 0 : getRandomInt(random, minDelayBetweenSendMS, maxDelayBetweenSendMS);
	
						ImmutableList<Byte> bytesToSend = DcrTestHelper.textToBytes(DcrTestHelper.generateTestData(bytesToSendCount));
	
						// Raised even for the zero delay of run 1, so listeners see a delay status
						// before each run that gets this far.
						raiseDelayStatus(TestSuiteRunner.this, statusUpdated, runNumber, nextSendDelay);
	
						if (nextSendDelay > 0)
						{
							Thread.sleep(nextSendDelay);
						}
	
						raiseRunStartedStatus(TestSuiteRunner.this, statusUpdated, runNumber, timeProvider.now());
						// Set only after the start status is raised, so the catch raises a
						// run-ended status only for runs whose start listeners were notified.
						runStarted = true;
						
						// Publishing the future under lock pairs with stopTestingAsync, which
						// cancels whatever future is stored here.
						synchronized(lock)
						{ 
							testRunnerFuture = testRunner.runTestAsync(bytesToSend, timeoutMS);
						}
						
						// A timeout throws TimeoutException and a cancel from stopTestingAsync
						// throws CancellationException; both reach the catch below.
						TestRunResult testRunResult = testRunnerFuture.get(timeoutMS, TimeUnit.MILLISECONDS);
						testSuiteSummaryTracker.update(testRunResult);
						
						raiseRunEndedStatus(TestSuiteRunner.this, statusUpdated, runNumber, testRunResult);
					}
					catch (Exception ex)
					{
						// Every failure, before or after the start status, is recorded in the
						// tracker with the exception alone.
						testSuiteSummaryTracker.update(new TestRunResult(ex));
						if (runStarted)
						{
							// Run-ended listeners read the response, so this result also carries a
							// failed one.
							long endTimeMS = timeProvider.getMilliSeconds();
							// The catch time is passed for both time arguments, alongside a
							// response carrying the Exception error code and the exception's text.
							TestRunResult exceptionResult = new TestRunResult(new GuaranteedDeliveryProtocolSendResponse(GuaranteedDeliverySendAsyncErrorCodes.Exception, ex.toString()), ex, endTimeMS, endTimeMS, 0, 0);
							raiseRunEndedStatus(TestSuiteRunner.this, statusUpdated, runNumber, exceptionResult);
						}
					}
				}
				
				// The summary covers every result the tracker holds; this runner never clears the
				// tracker, so reusing one tracker across suites mixes their results.
				return testSuiteSummaryTracker.calculateSummary();
			}
		};
		
		// Set before submit so the new loop passes its first check even if an earlier stop left
		// the flag false.
		setKeepRunning(true);
		return executorService.submit(testRunner);
	}

	private boolean getKeepRunning()
	{
		boolean tempKeepRunning;
		synchronized (lock)
		{
			tempKeepRunning = this.keepRunning;
		}
		return tempKeepRunning;
	}
	
	private void setKeepRunning(boolean value)
	{
		synchronized (lock)
		{
			keepRunning = value;
		}
	}

	public static void raiseDelayStatus(
			ITestSuiteRunner testSuiteRunner,
			IEvent<ITestSuiteRunner, ITestSuiteStatus> statusUpdatedEvent,
			int runNumber,
			int runDelayMS)
	{
		ITestSuiteStatus status = new TestSuiteRunDelayStatus(runNumber, runDelayMS);
		statusUpdatedEvent.invoke(testSuiteRunner, status);
	}

	public static void raiseRunStartedStatus(
			ITestSuiteRunner testSuiteRunner,
			IEvent<ITestSuiteRunner, ITestSuiteStatus> statusUpdatedEvent,
			int runNumber,
			Date startDateTime)
	{
		ITestSuiteStatus status = new TestSuiteRunStartedStatus(runNumber, startDateTime);
		statusUpdatedEvent.invoke(testSuiteRunner, status);
	}

	public static void raiseRunEndedStatus(
			ITestSuiteRunner testSuiteRunner,
			IEvent<ITestSuiteRunner, ITestSuiteStatus> statusUpdatedEvent, 
			int runNumber,
			TestRunResult testRunResult)
	{
		ITestSuiteStatus status = new TestSuiteRunEndedStatus(runNumber, testRunResult);
		statusUpdatedEvent.invoke(testSuiteRunner, status);
	}

	/**
	 * Returns a value in [minValue, maxValue) because Random.nextInt(bound) excludes bound: min 10
	 * and max 20 give 10 through 19, and maxValue itself comes back only when both bounds are
	 * equal.
	 */
	public static int getRandomInt(Random random, int minValue, int maxValue)
	{
		// An empty range has only one possible value
		if (maxValue == minValue)
		{
			// Also keeps nextInt from receiving a bound of 0, which it rejects with
			// IllegalArgumentException.
			return minValue;
		}

		// For minValue 0 this gives the same result as the general branch below.
		if (minValue == 0)
		{
			return random.nextInt(maxValue);
		}
		else
		{
			return random.nextInt(maxValue - minValue) + minValue;
		}
	}

	@Override
	public Future<Boolean> stopTestingAsync() {
		// Holding lock here stops the suite thread from storing a new run's future between
		// clearing the flag and cancelling.
		synchronized (lock) {
			try
			{
				setKeepRunning(false);
				// Interrupts the current run's task. Before any run has started, testRunnerFuture
				// is null, so this throws and the method returns false, although the flag is
				// already cleared.
				testRunnerFuture.cancel(true);
				return new CompletedFuture<Boolean>(true);
			}
			catch (Exception ex)
			{
				return new CompletedFuture<Boolean>(false);
			}
		}
	}
}
