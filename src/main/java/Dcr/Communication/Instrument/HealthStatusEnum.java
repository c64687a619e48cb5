/*
 * Health levels for an instrument subsystem, from Healthy down to Offline or NotApplicable.
 */
package Dcr.Communication.Instrument;

public enum HealthStatusEnum {
    Healthy,

    Warning,

    Critical,

    Offline,

    NotApplicable
}
