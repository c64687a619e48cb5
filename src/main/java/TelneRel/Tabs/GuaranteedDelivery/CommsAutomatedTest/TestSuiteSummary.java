/*
 * Holds one immutable snapshot of a test suite's statistics; the constructor fills it and getters
 * read it. TestSuiteSummaryTracker.calculateSummary builds it from recorded run results. It
 * combines counts, percentages, throughput, byte sizes and elapsed times of runs that ended
 * without an exception. Averages and percentages hold -1 when no such run exists, and the min and
 * max fields then keep their starting extremes.
 */
package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

public final class TestSuiteSummary
{
	/**
	 * calculateSummary passes -1 here.
	 */
	private final int runCountTarget;
	/**
	 * Runs that ended without an exception; exceptionCount holds the others.
	 */
	private final int runCountActual;
	
	private final int exceptionCount;
	private final int successCount;
	private final int failureCount;
	
	/**
	 * Percent of runCountActual on a 0 to 100 scale; 3 successes out of 4 runs gives 75.0.
	 */
	private final double successPercent;
	private final double failurePercent;

	/**
	 * Total bytes over total time rather than the mean of per-run rates, so longer runs weigh
	 * more.
	 */
	private final double throughputAverageBytePerS;
	/**
	 * When no counted run had positive elapsed time, lowest stays Double.MAX_VALUE and highest
	 * stays Double.MIN_VALUE, the smallest positive double.
	 */
	private final double throughputLowestBytePerS;
	private final double throughputHighestBytePerS;
	
	private final long bytesTransmittedTotal;
	private final double bytesTransmittedAverage;
	/**
	 * Smallest stays Integer.MAX_VALUE and largest stays Integer.MIN_VALUE when no run was
	 * counted; the elapsed min and max work the same way.
	 */
	private final int bytesTransmittedSmallest;
	private final int bytesTransmittedLargest;
	
	private final long elapsedTimeTotalMS;
	private final double elapsedTimeAverageMS;
	private final int elapsedTimeMinMS;
	private final int elapsedTimeMaxMS;
	
	public TestSuiteSummary(
			int runCountTarget,
			int runCountActual,

			int exceptionCount,
			int successCount,
			int failureCount,
			
			double successPercent,
			double failurePercent,
			
			double throughputAverageBytePerS,
			double throughputLowestBytePerS,
			double throughputHighestBytePerS,
			
			long bytesTransmittedTotal,
			double bytesTransmittedAverage,
			int bytesTransmittedSmallest,
			int bytesTransmittedLargest,
			
			long elapsedTimeTotalMS, 
			double elapsedTimeAverageMS, 
			int elapsedTimeMinMS, 
			int elapsedTimeMaxMS)
	{
		this.runCountTarget = runCountTarget;
		this.runCountActual = runCountActual;
		
		this.exceptionCount = exceptionCount;
		this.successCount = successCount;
		this.failureCount = failureCount;
		
		this.successPercent = successPercent;
		this.failurePercent = failurePercent;
		
		this.throughputAverageBytePerS = throughputAverageBytePerS;
		this.throughputLowestBytePerS = throughputLowestBytePerS;
		this.throughputHighestBytePerS = throughputHighestBytePerS;
		
		this.bytesTransmittedTotal = bytesTransmittedTotal;
		this.bytesTransmittedAverage = bytesTransmittedAverage;
		this.bytesTransmittedSmallest = bytesTransmittedSmallest;
		this.bytesTransmittedLargest = bytesTransmittedLargest;

		this.elapsedTimeTotalMS = elapsedTimeTotalMS;
		this.elapsedTimeAverageMS = elapsedTimeAverageMS;
		this.elapsedTimeMinMS = elapsedTimeMinMS;
		this.elapsedTimeMaxMS = elapsedTimeMaxMS;
	}

	public int getRunCountTarget()
	{
		return runCountTarget;
	}
	
	public int getRunCountActual()
	{
		return runCountActual;
	}
	
	public int getExceptionCount()
	{
		return exceptionCount;
	}
	
	public int getSuccessCount()
	{
		return successCount;
	}
	
	public int getFailureCount()
	{
		return failureCount;
	}
	
	public double getSuccessPercent()
	{
		return successPercent;
	}
	
	public double getFailurePercent()
	{
		return failurePercent;
	}
	
	public double getThroughputAverageBytePerS()
	{
		return throughputAverageBytePerS;
	}
	
	public double getThroughputLowestBytePerS()
	{
		return throughputLowestBytePerS;
	}
	
	public double getThroughputHighestBytePerS()
	{
		return throughputHighestBytePerS;
	}
	
	public long getBytesTransmittedTotal()
	{
		return bytesTransmittedTotal;
	}
	
	public double getBytesTransmittedAverage()
	{
		return bytesTransmittedAverage;
	}
	
	public int getBytesTransmittedSmallest()
	{
		return bytesTransmittedSmallest;
	}
	
	public int getBytesTransmittedLargest()
	{
		return bytesTransmittedLargest;
	}

	public long getElapsedTimeTotalMS()
	{
		return elapsedTimeTotalMS;
	}
	
	public double getElapsedTimeAverageMS()
	{
		return elapsedTimeAverageMS;
	}
	
	public int getElapsedTimeMinMS()
	{
		return elapsedTimeMinMS;
	}
	
	public int getElapsedTimeMaxMS()
	{
		return elapsedTimeMaxMS;
	}
}
