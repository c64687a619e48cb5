package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

// <summary>
// Abstract base class from which all TestSuiteStatus objects must derive.
// </summary>
public abstract class BaseTestSuiteStatus implements ITestSuiteStatus
{
    // <summary>
    // Local variables.
    // </summary>
    private final TestSuiteStatusType statusType;

    // <summary>
    // Protected class constructor.
    // </summary>
    // Derived classes must call this constructor only.
    // <param name="statusType">Status type.</param>
    protected BaseTestSuiteStatus(TestSuiteStatusType statusType)
    {
        // Each derived class passes its own fixed constant, so the type is known from the concrete
        // class and never changes after construction.
        this.statusType = statusType;
    }

    // ITestSuiteStatus interface implementation
    @Override
    public TestSuiteStatusType getStatusType()
    {
        // Return the status type.
        return this.statusType;
    }
}
