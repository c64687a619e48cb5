package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

// <summary>
// Interface implemented by a class capable of determining a TestSuiteSummary based on the TestRunResult of the most recent runs.
// </summary>
public interface ITestSuiteSummaryTracker
{
    // <summary>
    // Method used to update the test suite details based on the result of the most recent test run.
    // </summary>
    // <param name="testRunResult">Test run result.</param>
    void update(TestRunResult testRunResult);

    // <summary>
    // Method used to calculate a summary of the overall test results.
    // </summary>
    // <returns>Test suite summary.</returns>
    TestSuiteSummary calculateSummary();

}
