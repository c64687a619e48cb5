/*
 * Eight FCO mode choices, from keeping the current mode or disabling it to the enabled variants.
 */
package JaltaRen.Services.Shared;

public enum FcoModeEnum
{
    KeepExistingMode,
    Disabled,
    FcoEnabledAir,
    FcoEnabledGas,
    FcoEnabledChiller,
    AutoSwitchEnabledAir,
    AutoSwitchEnabledGas,
    EnabledEnvController;
}
