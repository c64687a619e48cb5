package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

// <summary>
// Interface implemented by an object capable of providing status reports on a comms test run.
// </summary>
public interface ITestSuiteStatus
{
    // <summary>
    // Property providing the status type.
    // </summary>
    TestSuiteStatusType getStatusType();
}
