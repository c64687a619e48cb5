package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;

// <summary>
// Interface implemented by a class capable of running a comms test run.
// </summary>
public interface ITestRunner
{
    // <summary>
    // Method used to asynchronously run the test.
    // </summary>
    // <param name="bytesToSend">Data to send.</param>
    // <param name="sendTimeoutMS">Send timeout in milliseconds.</param>
    // <returns>Future which will provide the eventually returned TestRunResult.</returns>
    Future<TestRunResult> runTestAsync(ImmutableList<Byte> bytesToSend, int sendTimeoutMS);
}
