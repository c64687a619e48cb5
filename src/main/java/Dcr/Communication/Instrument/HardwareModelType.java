/*
 * Hardware models an instrument can report, plus an Unknown value.
 */
package Dcr.Communication.Instrument;

public enum HardwareModelType {
    DCR,

    HR10,

    HR20,

    HR30,

    Unknown
}
