/*
 * Three axial force states reported by the instrument: Ok, Low, High.
 */
package Dcr.Communication.Instrument;

public enum AxialForceStatus {
    Ok,

    Low,

    High
}
