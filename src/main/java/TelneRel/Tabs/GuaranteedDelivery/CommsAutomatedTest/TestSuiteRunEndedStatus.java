package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

// <summary>
// Class implementing the ITestSuiteStatus interface. Describes the end of test run N.
// </summary>
public class TestSuiteRunEndedStatus extends BaseTestSuiteStatus
{
    // <summary>
    // Local variables.
    // </summary>
    private final int runNumber;
    /**
     * Not null-checked. The result may hold an exception with zero times and counts instead of a
     * response, so consumers should test getExceptionThrown first.
     */
    private final TestRunResult testRunResult;

    // <summary>
    // Class constructor.
    // </summary>
    // <param name="runNumber">Test run number, e.g. 3 means Run 3 of N.</param>
    // <param name="testRunResult">Result of this test run.</param>
    public TestSuiteRunEndedStatus(int runNumber, TestRunResult testRunResult)
    {
        // Call the base class constructor.
        super(TestSuiteStatusType.RunEnded);

        // Store the passed values.
        this.runNumber = runNumber;
        // The base constructor fixes the type to RunEnded, which consumers can switch on before
        // casting.
        this.testRunResult = testRunResult;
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
    // Property providing the result of this test run.
    // </summary>
    public TestRunResult getTestRunResult()
    {
        // Return the result of this test run.
        return this.testRunResult;
    }
}
