package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.ITimeProvider;

import ElveDor.GuaranteedDeliveryProtocol.IGuaranteedDeliveryProtocolPOC;

// <summary>
// Factory class implementing the ITestRunnerFactory interface.
// </summary>
public class TestRunnerFactory implements ITestRunnerFactory
{
    // <summary>
    // Local variables.
    // </summary>
    private final IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol;
    /**
     * Both dependencies are checked once here and handed to every runner. All runners from one
     * factory therefore drive the same protocol instance and time provider.
     */
    private final ITimeProvider timeProvider;

    // <summary>
    // Class constructor.
    // </summary>
    // <param name="guaranteedDeliveryProtocol">Guaranteed delivery protocol to be tested.</param>
    // <param name="timeProvider">Time provider to use when calculating the time of test runs.</param>
    public TestRunnerFactory(IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol, ITimeProvider timeProvider)
    {
        // Validate and store the passed parameter.
        this.guaranteedDeliveryProtocol = ArgumentHelper.throwIfNull(guaranteedDeliveryProtocol, "guaranteedDeliveryProtocol");
        
        // Store the passed parameter.
        this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");        
    }

    // ITestRunnerFactory interface implementation
    @Override
    public TestRunner create()
    {
        // Return a new instance of the TestRunner class.
        return new TestRunner(guaranteedDeliveryProtocol, timeProvider);
    }
}
