/*
 * Five health states for a firmware component, including Unknown and Offline.
 */
package JaltaRen.Shared.Constants;

public enum  FirmwareComponentHealth
{
    Unknown,
    Ok,
    Warning,
    Errored,
    Offline;
}
