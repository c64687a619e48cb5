/*
 * Names the three kinds of status a suite reports per run.
 */
package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

public enum TestSuiteStatusType
{
	RunStarted, 
	RunEnded, 
	RunDelay
}
