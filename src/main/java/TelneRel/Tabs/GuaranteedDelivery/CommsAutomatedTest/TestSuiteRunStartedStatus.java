package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

import java.util.Date;

// <summary>
// Class implementing the ITestSuiteStatus interface. Describes the commencement of test run N.
// </summary>
public class TestSuiteRunStartedStatus extends BaseTestSuiteStatus
{
    // <summary>
    // Local variables.
    // </summary>
    private final int runNumber;
    /**
     * The Date passed in is kept as the same instance and returned by getStartDateTime. Changes
     * made to it through any reference show up in this status.
     */
    private final Date startDateTime;

    // <summary>
    // Class constructor.
    // </summary>
    // <param name="runNumber">Test run number, e.g. 3 means Run 3 of N.</param>
    // <param name="startDateTime">Date and time this test run commenced.</param>
    public TestSuiteRunStartedStatus(int runNumber, Date startDateTime)
    {
        // Call the base class constructor.
        super(TestSuiteStatusType.RunStarted);

        // Store the passed values.
        this.runNumber = runNumber;
        // The base constructor fixes the type to RunStarted. Neither value is checked for null or
        // range.
        this.startDateTime = startDateTime;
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
    // Property providing the date and time this test run commenced.
    // </summary>
    public Date getStartDateTime()
    {
        // Return the date and time this test run commenced.
        return this.startDateTime;
    }
}
