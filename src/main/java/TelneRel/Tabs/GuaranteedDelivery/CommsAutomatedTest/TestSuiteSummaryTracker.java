/*
 * Collects TestRunResult values from the suite thread and reduces them to a TestSuiteSummary on
 * demand. A fair one-permit semaphore guards the reference to an immutable result list. update
 * swaps in a new list with the result appended. calculateSummary reads the current list under the
 * permit and then walks it outside, because a later update replaces the reference rather than
 * changing that list. An InterruptedException while waiting for the permit is rethrown wrapped in
 * DcrException.
 */
package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

import Dcr.Shared.DcrException;
import Dcr.Shared.ImmutableHelper;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Semaphore;

public final class TestSuiteSummaryTracker implements ITestSuiteSummaryTracker
{
	private ImmutableList<TestRunResult> testRunResults;
	private final Semaphore semaphore; 
	
	public TestSuiteSummaryTracker()
	{
		this.testRunResults = ImmutableList.<TestRunResult>of();
		
		semaphore = new Semaphore(1, true /* fair */);
	}
	
	@Override
	public void update(
			TestRunResult testRunResult)
	{
		try
		{
			semaphore.acquire();
			
			try
			{
				testRunResults = ImmutableHelper.append(testRunResults, testRunResult);
			}
			finally
			{
				semaphore.release();
			}
		}
		catch (Exception ex)
		{
			throw new DcrException(ex);
		}
	}

	@Override
	public TestSuiteSummary calculateSummary()
	{
		try
		{
			int successCount = 0;
			int failureCount = 0;

			// These start at opposite extremes so the first counted run replaces them; with no
			// counted run they reach the summary unchanged.
			double throughputLowestBytePerS = Double.MAX_VALUE;
			double throughputHighestBytePerS = Double.MIN_VALUE;		
			
			long bytesTransmittedTotal = 0;
			int bytesTransmittedSmallest = Integer.MAX_VALUE;
			int bytesTransmittedLargest = Integer.MIN_VALUE;
			
			long elapsedTimeTotalMS = 0;
			int elapsedTimeMinMS = Integer.MAX_VALUE;
			int elapsedTimeMaxMS = Integer.MIN_VALUE;
			
			int exceptionsThrownTotal = 0;
			
			ImmutableList<TestRunResult> results;

			semaphore.acquire();

			try
			{
				results = this.testRunResults;
			}
			finally
			{
				semaphore.release();
			}
			
			for (TestRunResult result : results)
			{
				// A result with an exception adds only to the exception total and skips every
				// response, byte and time figure.
				if (result.getExceptionThrown() != null)
				{
					exceptionsThrownTotal++;
					continue;
				}

				// The response's ok flag decides success or failure, so the two counts sum to
				// runCount.
				successCount += result.getResponse().getOk() ? 1 : 0;
				failureCount += result.getResponse().getOk() ? 0 : 1;
				
				int elapsedTime = result.getElapsedTimeMS();
				elapsedTimeTotalMS += elapsedTime;
				elapsedTimeMinMS = elapsedTime < elapsedTimeMinMS ? elapsedTime : elapsedTimeMinMS;
				elapsedTimeMaxMS = elapsedTime > elapsedTimeMaxMS ? elapsedTime : elapsedTimeMaxMS;
				
				// Skipping zero elapsed time avoids dividing by zero; such a run still adds to the
				// byte and elapsed figures. For example, 500 bytes in 250 ms gives 500 * 1000 /
				// 250 = 2000 bytes per second.
				if (elapsedTime > 0)
				{
					double throughputBytePerS = (result.getTotalByteCount() * 1000.00) / elapsedTime;
					
					throughputLowestBytePerS = throughputBytePerS < throughputLowestBytePerS ? throughputBytePerS : throughputLowestBytePerS;
					throughputHighestBytePerS = throughputBytePerS > throughputHighestBytePerS ? throughputBytePerS : throughputHighestBytePerS;
				}
				
				int bytesTransmitted = result.getTotalByteCount();
				bytesTransmittedTotal += bytesTransmitted;
				bytesTransmittedSmallest = bytesTransmitted < bytesTransmittedSmallest ? bytesTransmitted : bytesTransmittedSmallest;
				bytesTransmittedLargest = bytesTransmitted > bytesTransmittedLargest ? bytesTransmitted : bytesTransmittedLargest;
			}

			// Exception runs are left out, so 5 results with 1 exception divide by 4.
			int runCount = (results.size() - exceptionsThrownTotal);
			double successPercent = runCount == 0 ? -1 : (double) (successCount * 100) / runCount;
			double failurePercent = runCount == 0 ? -1 : (double) (failureCount * 100) / runCount;

			double bytesTransmittedAverage = runCount == 0 ? -1 : (double) bytesTransmittedTotal / runCount;
			
			double elapsedTimeAverageMS = runCount == 0 ? -1 : (double) (elapsedTimeTotalMS) / (double) (runCount);
			
			// Runs of 1000 bytes in 100 ms and 1000 bytes in 900 ms give 2000 * 1000 / 1000 = 2000
			// bytes per second, while their per-run rates are 10000 and about 1111.
			double throughputAverageBytePerS = elapsedTimeTotalMS == 0 ? -1 : bytesTransmittedTotal * 1000.00 / (double) (elapsedTimeTotalMS);
			
			return new TestSuiteSummary(
					-1,
					runCount,
					exceptionsThrownTotal,
					successCount,
					failureCount,
					successPercent,
					failurePercent,
					
					throughputAverageBytePerS,
					throughputLowestBytePerS,
					throughputHighestBytePerS,
					
					bytesTransmittedTotal,
					bytesTransmittedAverage,
					bytesTransmittedSmallest,
					bytesTransmittedLargest,

					elapsedTimeTotalMS,
					elapsedTimeAverageMS,
					elapsedTimeMinMS,
					elapsedTimeMaxMS);
		}
		catch (Exception ex)
		{
			throw new DcrException(ex);
		}
	}
}
