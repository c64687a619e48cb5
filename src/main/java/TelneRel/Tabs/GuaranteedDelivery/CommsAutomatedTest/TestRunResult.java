package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocolSendResponse;

// <summary>
// Class containing the result of a comms test run.
// </summary>
public class TestRunResult
{
    // <summary>
    // Local variables.
    // </summary>
    private final GuaranteedDeliveryProtocolSendResponse response;
    /**
     * The exception-only constructor leaves response null and all times and counts at 0. The
     * response constructor leaves this null. Check getExceptionThrown before trusting the timing
     * or byte counts.
     */
    private final Exception exceptionThrown;
    /**
     * getElapsedTimeMS casts the difference to int, e.g. start 1000 and end 1250 give 250. A gap
     * above Integer.MAX_VALUE ms, about 24.8 days, wraps.
     */
    private final long startTimeMS;
    private final long endTimeMS;
    /**
     * getTotalByteCount adds this to receivedByteCount in int arithmetic, e.g. 100 sent and 100
     * received give 200.
     */
    private final int sentByteCount;
    /**
     * TestRunner leaves this at 0 whenever the response is missing or not ok.
     */
    private final int receivedByteCount;

    // <summary>
    // Class constructor used when an unhandled exception occurred during the test run.
    // </summary>
    // <param name="exceptionThrown">Unhandled exception that occurred as the test run.</param>
    public TestRunResult(Exception exceptionThrown)
    {
        // Use the full constructor.
        this(null, exceptionThrown, 0, 0, 0, 0);
    }

    // <summary>
    // Class constructor used when no unhandled exception occurred during the test.
    // </summary>
    // <param name="response">Response of completed test run.</param>
    // <param name="startTimeMS">Start of test run in milliseconds.</param>
    // <param name="endTimeMS">End of test run in milliseconds.</param>
    // <param name="sentByteCount">Number of bytes sent.</param>
    // <param name="receivedByteCount">Number of bytes returned.</param>
    public TestRunResult(GuaranteedDeliveryProtocolSendResponse response, long startTimeMS, long endTimeMS, int sentByteCount, int receivedByteCount)
    {
        // Use the full constructor.
        this(response, null, startTimeMS, endTimeMS, sentByteCount, receivedByteCount);
    }

    // <summary>
    // Class constructor.
    // </summary>
    // <param name="response">Response of completed test run.</param>
    // <param name="exceptionThrown">Unhandled exception that occurred as the test run.</param>
    // <param name="startTimeMS">Start of test run in milliseconds.</param>
    // <param name="endTimeMS">End of test run in milliseconds.</param>
    // <param name="sentByteCount">Number of bytes sent.</param>
    // <param name="receivedByteCount">Number of bytes returned.</param>
    public TestRunResult(GuaranteedDeliveryProtocolSendResponse response, Exception exceptionThrown, long startTimeMS, long endTimeMS, int sentByteCount, int receivedByteCount)
    {
        // Store the passed values.
        this.response = response;
        // Stored as given with no checks. Both short constructors funnel here, and the final
        // fields and absence of setters keep the result unchanged afterwards.
        this.exceptionThrown = exceptionThrown;
        this.startTimeMS = startTimeMS;
        this.endTimeMS = endTimeMS;
        this.sentByteCount = sentByteCount;
        this.receivedByteCount = receivedByteCount;
    }

    // <summary>
    // Property providing the response of the completed test run.
    // </summary>
    public GuaranteedDeliveryProtocolSendResponse getResponse()
    {
        // Return the response of the completed test run.
        return this.response;
    }

    // <summary>
    // Property providing an unhandled exception that occurred as the test run.
    // </summary>
    public Exception getExceptionThrown()
    {
        // Return the unhandled exception that occurred as the test run.
        return this.exceptionThrown;
    }

    // <summary>
    // Property providing the start of test run in milliseconds.
    // </summary>
    public long getStartTimeMS()
    {
        // Return the start of test run in milliseconds.
        return this.startTimeMS;
    }

    // <summary>
    // Property providing the end of test run in milliseconds.
    // </summary>
    public long getEndTimeMS()
    {
        // Return the end of test run in milliseconds.
        return this.endTimeMS;
    }

    // <summary>
    // Property calculating the elapsed time in milliseconds.
    // </summary>
    public int getElapsedTimeMS()
    {
        // Return the difference between the end and start of test run in milliseconds.
        return (int) (this.endTimeMS - this.startTimeMS);
    }

    // <summary>
    // Property providing the number of bytes sent.
    // </summary>
    public int getSentByteCount()
    {
        // Return the number of bytes sent.
        return this.sentByteCount;
    }

    // <summary>
    // Property providing the number of bytes returned.
    // </summary>
    public int getReceivedByteCount()
    {
        // Return the number of bytes received.
        return this.receivedByteCount;
    }

    // <summary>
    // Property providing the sum of bytes sent and received as part of this test run.
    // </summary>
    public int getTotalByteCount()
    {
        // Return the sum of bytes sent and received as part of this test run.
        return this.sentByteCount + this.receivedByteCount;
    }
}
