package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.ITimeProvider;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocolSendResponse;
import ElveDor.GuaranteedDeliveryProtocol.IGuaranteedDeliveryProtocolPOC;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

// <summary>
// Class capable of running a comms test run.
// </summary>
public class TestRunner implements ITestRunner
{
    // <summary>
    // Local variables.
    // </summary>
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Runs from every TestRunner share the static cached pool above. Each concurrent run gets its
     * own pooled thread.
     */
    private final IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol;
    private final ITimeProvider timeProvider;

    // <summary>
    // Class constructor.
    // </summary>
    // <param name="guaranteedDeliveryProtocol">Guaranteed delivery protocol to be tested.</param>
    // <param name="timeProvider">Time provider to use when calculating the time of test runs.</param>
    public TestRunner(IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol, ITimeProvider timeProvider)
    {
        // Validate the passed parameter and store it locally.
        this.guaranteedDeliveryProtocol = ArgumentHelper.throwIfNull(guaranteedDeliveryProtocol, "guaranteedDeliveryProtocol");

        // Store the passed parameter.
        this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");
    }

    // ITestRunner interface implementation
    @Override
    public Future<TestRunResult> runTestAsync(ImmutableList<Byte> bytesToSend, int sendTimeoutMS)
    {
        // Submit the test run to a background thread and return a future referencing it.
        return executorService.submit(new Callable<TestRunResult>() 
        {
            // Send failures are stored in the result instead of thrown, so the future fails only
            // if the time provider or bytesToSend.size() throws.
            @Override
            public TestRunResult call() throws Exception
            {
                // Get the time the test run was started.
                long startTime = timeProvider.getMilliSeconds();

                // Initialise the exception thrown.
                Exception exceptionThrown = null;

                // Initialise the local response.
                GuaranteedDeliveryProtocolSendResponse sendResponse = null;

                // Enclose all calls within a try/catch/finally block.
                long endTime;
                // The wait is bounded by sendTimeoutMS, so a TimeoutException is recorded like any
                // other failure. A failed cast of the result is recorded the same way. endTime is
                // read in finally so failed runs are timed too.
                try
                {
                    // Perform the test run.
                    sendResponse = (GuaranteedDeliveryProtocolSendResponse) guaranteedDeliveryProtocol.sendAsync(bytesToSend, sendTimeoutMS).get(sendTimeoutMS, TimeUnit.MILLISECONDS);
                }
                catch(Exception ex)
                {
                    // Store the exception thrown.
                    exceptionThrown = ex;
                }
                finally
                {
                    // Get the time the run test was completed.
                    endTime = timeProvider.getMilliSeconds();
                }

                // Calculate the number of bytes received.
                int receivedByteCount = 0;
                // Received bytes are counted only for an ok response. The sent count is always
                // bytesToSend.size(), even when the send failed.
                if((sendResponse != null) && sendResponse.getOk())
                {
                    // Store the number of bytes received.
                    receivedByteCount = sendResponse.getData().size();
                }

                // Return a new TestRunResult object.
                return new TestRunResult(sendResponse, exceptionThrown, startTime, endTime, bytesToSend.size(), receivedByteCount);
            }
        });
    }
}
