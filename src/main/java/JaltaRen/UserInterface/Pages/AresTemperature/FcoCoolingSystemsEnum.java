/*
 * Selectable cooling systems, None included; the temperature controller takes one together with a
 * target temperature in setFcoCoolingSystemAsync.
 */
package JaltaRen.UserInterface.Pages.AresTemperature;

public enum FcoCoolingSystemsEnum
{
    None,
    AmbientAir,
    AmbientGas,
    LN2,
    ACS,
    ChilledNitrogenAmbientAir,
    ChilledNitrogenAmbientGas,
    ChilledAirAmbientAir,
    ChilledAirAmbientGas,
}
