package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

import Dcr.Shared.IEvent;

import java.util.concurrent.Future;

// <summary>
// Interface implemented by a class capable of testing a suite of test runs.
// </summary>
public interface ITestSuiteRunner
{
    // <summary>
    // Event signalled from a background thread to report the status of the current test suite.
    // </summary>
    IEvent<ITestSuiteRunner, ITestSuiteStatus> getStatusUpdated();

    // <summary>
    // Method used to asynchronously start a test.
    // </summary>
    // <param name="numberOfRuns">Number of test runs to perform within the test suite.</param>
    // <param name="minNumberOfBytesToSend">Minimum number of bytes for any one run.</param>
    // <param name="maxNumberOfBytesToSend">Maximum number of bytes for any one run.</param>
    // <param name="sendTimeoutMS">Send timeout in milliseconds.</param>
    // <param name="logTestingActivityToFile">Whether to log to file or not.</param>
    // <param name="minDelayMSBetweenTestRuns">The minimum delay to wait between any two runs.</param>
    // <param name="maxDelayMSBetweenTestRuns">The maximum delay to wait between any two runs.</param>
    // <returns>Future which will provide the eventually returned TestSuiteSummary.</returns>
    Future<TestSuiteSummary> startTestingAsync(int numberOfRuns, int minNumberOfBytesToSend, int maxNumberOfBytesToSend, int sendTimeoutMS, boolean logTestingActivityToFile, int minDelayMSBetweenTestRuns, int maxDelayMSBetweenTestRuns);

    // <summary>
    // Method used to asynchronously attempt to stop a test that is already in progress.
    // </summary>
    // <returns>Future indicating whether the stop has been initiated or not.</returns>
    Future<Boolean> stopTestingAsync();
}
