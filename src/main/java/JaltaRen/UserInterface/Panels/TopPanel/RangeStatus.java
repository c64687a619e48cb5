/*
 * Tells whether a reading lies within its range, above it or below it.
 */
package JaltaRen.UserInterface.Panels.TopPanel;

public enum RangeStatus
{
    InRange,
    High,
    Low;
}
