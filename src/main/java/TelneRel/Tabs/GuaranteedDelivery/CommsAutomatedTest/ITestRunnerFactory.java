package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

// <summary>
// Factory interface used by objects requiring a test runner.
// </summary>
public interface ITestRunnerFactory
{
    // <summary>
    // Method used to create a test runner.
    // </summary>
    // <returns>New TestRunner instance.</returns>
    TestRunner create();
}
