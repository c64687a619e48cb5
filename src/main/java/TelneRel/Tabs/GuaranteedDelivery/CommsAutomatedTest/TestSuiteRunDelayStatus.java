package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

// <summary>
// Class implementing the ITestSuiteStatus interface. Describes the current delay before test run N commences.
// </summary>
public class TestSuiteRunDelayStatus extends BaseTestSuiteStatus
{
    // <summary>
    // Local variables.
    // </summary>
    private final int runNumber;
    /**
     * Reported before the run with this number starts. Neither value is range-checked, so a 0
     * delay or any run number is passed on as given.
     */
    private final long delayMS;

    // <summary>
    // Class constructor.
    // </summary>
    // <param name="runNumber">Test run number, e.g. 3 means Run 3 of N.</param>
    // <param name="delayMS">Delay in milliseconds before this test run commences.</param>
    public TestSuiteRunDelayStatus(int runNumber, long delayMS)
    {
        // Call the base class constructor.
        super(TestSuiteStatusType.RunDelay);

        // Store the passed values.
        this.runNumber = runNumber;
        // The base constructor fixes the type to RunDelay, so consumers can cast on getStatusType
        // alone.
        this.delayMS = delayMS;
    }

    // <summary>
    // Property providing the test run number, e.g. 3 means Run 3 of N.
    // </summary>
    public int getRunNumber()
    {
        // Return the test run number.
        return this.runNumber;
    }

    // <summary>
    // Property providing the delay in milliseconds before this test run commences.
    // </summary>
    public long getDelayMS()
    {
        // Return the delay before this test run commences.
        return this.delayMS;
    }
}
