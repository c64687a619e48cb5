/*
 * Gap units the top panel accepts; gap readings have no limits.
 */
package JaltaRen.UserInterface.Panels.TopPanel;

public enum GapUnitEnum
{
	Millimeter, Micrometer
}
