/*
 * Names the four geometry calibration kinds a calibration entry can report.
 */
package Dcr.Communication.TriosLink.Models.GeometryCalibration;

public enum CalibrationTypeEnum {
    Inertia,
    Friction,
    RotationalMapping,
    ZeroGap
}
