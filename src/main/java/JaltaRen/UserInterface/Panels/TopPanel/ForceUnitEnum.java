/*
 * Force units the top panel accepts; each one selects its own range limits.
 */
package JaltaRen.UserInterface.Panels.TopPanel;

public enum ForceUnitEnum
{
	Newton, GramForce, Dyne
}
