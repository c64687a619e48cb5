package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

import Dcr.Shared.DcrLogger.ILogWriter;

// <summary>
// Interface implemented by a class used to manage logging when testing an object implementing the IGuaranteedDeliveryProtocolPOC interface.
// </summary>
public interface ITestingLogWriter extends ILogWriter
{
    // <summary>
    // Method called to start logging the specified task to log file.
    // </summary>
    // <param name="taskInProgressText">Text identifying the task to log, e.g. comms test run.</param>
    // <returns>True if log writing was started. False if log writing was already started.</returns>
    boolean startLogging(String taskInProgressText);

    // <summary>
    // Method used to stop log writing once all pending messages have been written to the specified file.
    // </summary>
    // <param name="taskInProgressText">Text identifying the task to log, e.g. comms test run.</param>
    // <returns>True if stopping of log writing was initiated. False if log writing has already been stopped.</returns>
    boolean stopLogging(String taskInProgressText);

    // <summary>
    // Property indicating whether file logging is enabled or not.
    // </summary>
    boolean getIsLogging();
}
